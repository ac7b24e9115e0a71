/*
 * The plain containment of entities: an object is in a context, a context in an architecture.
 * The table DataStructures.fromTo[from][to] links the two kinds by their ID columns; entities of
 * the same kind are related to themselves.
 */
package relations;

import utils.DataStructures;

public class Plain extends AbstractRelation {

  public boolean possible(int from, int to) {
    return DataStructures.fromTo[from][to] != null;
  }

  public String produceFrom(int from, int to) {
    if (from == to)
      return "";
    return ", " + DataStructures.fromTo[from][to] + " ";
  }

  public String produceWhere(int from, int to, String[] parameters) {
    String fromID = DataStructures.selections[from][2];
    String toID = DataStructures.selections[to][2];
    if (from == to)
      return "TFROM." + fromID + " = TTO." + toID;
    String link = DataStructures.fromTo[from][to];
    return "TFROM." + fromID + " = " + link + "." + fromID + " and " + link + "." + toID + " = TTO." + toID;
  }
}
