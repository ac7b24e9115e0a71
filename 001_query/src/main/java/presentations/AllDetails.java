/*
 * All that a dataset holds about one entity: its relations of the ER table by name, with the names
 * of their values, and its values in the value table of each type of DEF_TYPES. As the presentation
 * of a query's result (any query but "0") it also links the entity to the command MoreInfo, which
 * shows this presentation in a window of its own.
 */
package presentations;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class AllDetails extends AbstractPresentation {

  public String producePresentation(Connection conn, String entityID, String queryID, String userID, String dataset)
    throws Exception {
    StringBuffer text = new StringBuffer("<table cellSpacing=1 cellPadding=1 border=0>");
    PreparedStatement ps = conn.prepareStatement(
      "select R.RelationName, ER.RelationID, ER.EntityID2, S.EntityName from ER " +
      "left join RELATIONS R on R.RelationID = ER.RelationID " +
      "left join SYNONYMS S on S.RelationID = ER.RelationID and S.EntityID = ER.EntityID2 " +
      "where ER.EntityID1 = ? order by 2, 3");
    ps.setString(1, entityID);
    row(text, ps.executeQuery());
    ps.close();
    Statement stmt = conn.createStatement();
    ResultSet types = stmt.executeQuery("select TypeTable from DEF_TYPES order by TypeChar");
    while (types.next()) {
      ps = conn.prepareStatement(
        "select R.RelationName, V.RelationID, V.value, null from " + types.getString(1).trim() + " V " +
        "left join RELATIONS R on R.RelationID = V.RelationID where V.EntityID = ? order by 2, 3");
      ps.setString(1, entityID);
      row(text, ps.executeQuery());
      ps.close();
    }
    stmt.close();
    text.append("</table>");
    if (!"0".equals(queryID)) {
      String url = "/ArchFacet/servlet/Result?command=MoreInfo&entityId=" + URLEncoder.encode(entityID, "UTF-8") +
        "&userID=" + URLEncoder.encode(userID, "UTF-8") + "&dataset=" + URLEncoder.encode(dataset, "UTF-8");
      text.append("<a href=\"#\" onClick=\"window.open('").append(escapeHtml(url))
        .append("', 'MoreInfo', 'width=600,height=400,scrollbars=yes'); return false;\">more information</a>");
    }
    return text.toString();
  }

  // a line a relation: its name (or ID) and its values, each by name where the value has one
  private static void row(StringBuffer text, ResultSet rs) throws Exception {
    String relation = null;
    while (rs.next()) {
      String value = rs.getString(4) != null ? rs.getString(4) : rs.getString(3);
      if (rs.getString(2).equals(relation)) {
        text.append(", ").append(escapeHtml(value));
        continue;
      }
      if (relation != null)
        text.append("</td></tr>");
      relation = rs.getString(2);
      text.append("<tr><td valign=top><b>").append(escapeHtml(rs.getString(1) != null ? rs.getString(1) : relation))
        .append("</b></td><td>").append(escapeHtml(value));
    }
    if (relation != null)
      text.append("</td></tr>");
    rs.close();
  }
}
