/*
 * "within P1 meters": the output entities whose coordinates (X, Y, in meters) lie within the
 * distance given as parameter 0 of the select entity's.
 */
package relations;

public class Distance extends AbstractRelation {

  public boolean possible(int from, int to) {
    return true;
  }

  public String produceFrom(int from, int to) {
    return "";
  }

  public String produceWhere(int from, int to, String[] parameters) {
    double meters = Double.parseDouble(parameters[0].trim());
    return "(TFROM.X - TTO.X) * (TFROM.X - TTO.X) + (TFROM.Y - TTO.Y) * (TFROM.Y - TTO.Y) <= "
      + meters * meters;
  }
}
