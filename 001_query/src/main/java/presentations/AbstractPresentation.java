/*
 * A presentation of one entity in a result list: producePresentation gives the HTML shown with the
 * entity's ID. The Amheida pages name theirs in DataStructures.presentations: they present an
 * entity of the source database by its ID alone, show its values in its external tables of
 * DataStructures, and open that database themselves. The ArchFacet pages name theirs in the table
 * PRESENTATIONS of a dataset: they present an entity of the result of a query through the
 * dataset's connection.
 */
package presentations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import utils.DataStructures;
import utils.MyConnection;

public abstract class AbstractPresentation {

  public String producePresentation(String id) throws Exception {
    return "";
  }

  public String producePresentation(Connection conn, String entityID, String queryID, String userID, String dataset)
    throws Exception {
    return "";
  }

  /**
   * For each of the given rows of the external tables of entity kind `kind`: its label and the
   * names of the values that the entity has there, a hypothetical one marked (H); the rows
   * joined by separator.
   */
  protected String attributes(int kind, int[] rows, String id, String separator) throws Exception {
    Connection conn = MyConnection.connect(MyConnection.SOURCE_DATABASE);
    try {
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < rows.length; i++) {
        String[] table = DataStructures.externalTables[kind][rows[i]];
        String name = table[2] != null ? table[2] : table[3];
        PreparedStatement ps = conn.prepareStatement(
          "select V." + name + ", L.Hypothesis from " + table[1] + " V, " + table[4] + " L " +
          "where L." + DataStructures.selections[kind][2] + " = ? and L." + table[3] + " = V." + table[3] +
          " order by 1");
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        text.append(i == 0 ? "" : separator).append("<b>").append(table[0]).append("</b>: ");
        for (boolean first = true; rs.next(); first = false)
          text.append(first ? "" : ", ").append(escapeHtml(rs.getString(1)))
            .append("H".equals(rs.getString(2)) ? " (H)" : "");
        ps.close();
      }
      return text.toString();
    } finally {
      conn.close();
    }
  }

  protected static String escapeHtml(String s) {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
