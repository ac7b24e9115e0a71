/*
 * "Fancy": all that the external tables hold of an object, a line each.
 */
package presentations.objects;

import presentations.AbstractPresentation;

public class Fancy extends AbstractPresentation {

  public String producePresentation(String id) throws Exception {
    return attributes(0, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, id, "<br>");
  }
}
