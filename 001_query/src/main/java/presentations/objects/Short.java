/*
 * "Culture/Generic": an object's cultures and generic names.
 */
package presentations.objects;

import presentations.AbstractPresentation;

public class Short extends AbstractPresentation {

  public String producePresentation(String id) throws Exception {
    return attributes(0, new int[] {2, 3}, id, "; ");
  }
}
