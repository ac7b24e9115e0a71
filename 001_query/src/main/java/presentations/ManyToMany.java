/*
 * The result of a many-to-many query, whose entities come as pairs A:B: a row for each A with all
 * its Bs.
 */
package presentations;

import java.sql.Connection;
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
    StringBuffer text = new StringBuffer("<table cellSpacing=1 cellPadding=1 width='100%' border=1>");
    for (Object a : pairs.keySet())
      text.append("<tr><td bgcolor=\"#FFFFCC\"><b>").append(escapeHtml((String) a)).append("</b></td><td>")
        .append(pairs.get(a)).append("</td></tr>");
    return text.append("</table>").toString();
  }
}
