/*
 * The result of a many-to-many query, whose entities come as pairs A:B: a row for each A with all
 * its Bs, and the two actions of the result page on the scope "query:A" of the Bs of A: Scope,
 * which continues in the select frame from the query's source set of Bs inside that scope, and Save
 * Scope, which keeps that scope as a set.
 */
package presentations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ManyToMany extends AbstractPresentation {

  public String producePresentation(Connection conn, String queryID, String userID, Vector result, String dataset)
    throws Exception {
    Map pairs = new LinkedHashMap();
    for (int i = 0; i < result.size(); i++) {
      String pair = ((String) result.elementAt(i)).trim();
      int colon = pair.indexOf(':');
      String a = pair.substring(0, colon), b = pair.substring(colon + 1);
      String bs = (String) pairs.get(a);
      pairs.put(a, bs == null ? escapeHtml(b) : bs + ", " + escapeHtml(b));
    }
    PreparedStatement ps = conn.prepareStatement("select QueryFromID from QUERY where QueryID = ? and UserID in ('00000', ?)");
    ps.setString(1, queryID);
    ps.setString(2, userID);
    ResultSet rs = ps.executeQuery();
    String bSet = rs.next() ? rs.getString(1).trim() : "-";
    ps.close();
    StringBuffer text = new StringBuffer("<table cellSpacing=1 cellPadding=1 width='100%' border=1>");
    for (Object a : pairs.keySet()) {
      String scope = escapeHtml(queryID + ":" + a);
      text.append("<tr><td bgcolor=\"#FFFFCC\"><b>").append(escapeHtml((String) a)).append("</b></td><td>")
        .append(pairs.get(a)).append("</td><td>")
        .append("<input type=\"button\" value=\"Scope\" onClick=\"reloadMtoM('Scope', 1, 1, 'select', '")
        .append(escapeHtml(bSet)).append("', '").append(scope).append("')\"> ")
        .append("<input type=\"button\" value=\"Save Scope\" onClick=\"saveScope('Save Scope', '").append(scope)
        .append("')\"></td></tr>");
    }
    return text.append("</table>").toString();
  }
}
