/*
 * The result of a query that has aggregates: a row for each entity with its values of the
 * aggregate attributes of the query's concept, in the order of the headers that ResultPageAdapter
 * prints for them.
 */
package presentations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Only one overload here takes a Vector of result entities, so its signature (Connection, String,
 * String, Vector, String) is not the base class's (Connection, String, String, String, String) and
 * it does not override it.
 */
public class Aggregate extends AbstractPresentation {

  /**
   * Works in two passes: first it prepares one value statement per aggregate attribute, then it
   * runs every statement for each distinct entity, giving one table cell each.
   */
  public String producePresentation(Connection conn, String queryID, String userID, Vector result, String dataset)
    throws Exception {
    // Reads the attributes of the query's "to" concept for this user; queries of category 'c'
    // match no row, and then each entity row has only its ID cell.
    PreparedStatement ps = conn.prepareStatement(
      "select  a.AttributeID, r.RelationName " +
      "from   QUERY q, ATTRIBUTES a, RELATIONS r  " +
      "where  q.QueryID = ? and  " +
      "        q.UserID = ? and " +
      "        q.CategoryID <> 'c' and " +
      "        a.ConceptID = q.ConceptToID and  " +
      "        q.UserID = a.UserID and " +
      "        a.AttributeID = r.RelationID ");
    ps.setString(1, queryID);
    ps.setString(2, userID);
    ResultSet rs = ps.executeQuery();
    Vector values = new Vector();			// per attribute: the statement that reads its values
    while (rs.next()) {
      // Looks up the value table of the attribute's relation type through DEF_TYPES; when no type
      // matches, no statement is prepared.
      PreparedStatement type = conn.prepareStatement(
        "select t.TypeTable from RELATIONS r, DEF_TYPES t where r.RelationID = ? and r.RelationType = t.TypeChar");
      type.setString(1, rs.getString(1));
      ResultSet table = type.executeQuery();
      PreparedStatement value = null;
      if (table.next()) {
        value = conn.prepareStatement("select value from " + table.getString(1).trim() +
          " where RelationID = ? and EntityID = ? order by 1");
        // Only the relation is bound here; parameter 2, the entity, is bound for each row later,
        // so one statement serves all entities.
        value.setString(1, rs.getString(1).trim());
      }
      // A null is added too, so index j still matches the j-th attribute header and its cell
      // prints "-".
      values.addElement(value);
      type.close();
    }
    ps.close();
    StringBuffer text = new StringBuffer();
    Vector seen = new Vector();
    // Entities are trimmed before the duplicate check, so "SE001 " and "SE001" give a single row.
    for (int i = 0; i < result.size(); i++) {
      String entity = ((String) result.elementAt(i)).trim();
      if (seen.contains(entity))
        continue;
      seen.addElement(entity);
      text.append("<tr><td>").append(escapeHtml(entity)).append("</td>");
      for (int j = 0; j < values.size(); j++) {
        PreparedStatement value = (PreparedStatement) values.elementAt(j);
        String cell = "";
        if (value != null) {
          value.setString(2, entity);
          ResultSet v = value.executeQuery();
          // Several values are joined in value order, e.g. a and b give "a, b".
          while (v.next())
            cell += (cell.length() > 0 ? ", " : "") + escapeHtml(v.getString(1));
        }
        text.append("<td>").append(cell.length() > 0 ? cell : "-").append("</td>");
      }
      text.append("</tr>");
    }
    return text.toString();
  }
}
