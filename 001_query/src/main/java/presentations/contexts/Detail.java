/*
 * "Detailed": all that the external tables hold of a context, a line each.
 */
package presentations.contexts;

import presentations.AbstractPresentation;

public class Detail extends AbstractPresentation {

  public String producePresentation(String id) throws Exception {
    return attributes(1, new int[] {0, 1, 2}, id, "<br>");
  }
}
