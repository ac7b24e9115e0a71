/*
 * "Type/interpretive": a context's types and interpretive categories.
 */
package presentations.contexts;

import presentations.AbstractPresentation;

public class Short extends AbstractPresentation {

  public String producePresentation(String id) throws Exception {
    return attributes(1, new int[] {0, 1}, id, "; ");
  }
}
