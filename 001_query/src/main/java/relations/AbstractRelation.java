/*
 * A relation between the entity kinds of DataStructures.selections (0 Objects, 1 Contexts,
 * 2 Architectures), as DataStructures.relations names it. A query joins its select entity, the
 * table aliased TFROM, to its output entity, aliased TTO: possible tells whether the relation
 * relates the two kinds, produceFrom gives the tables it needs besides them and produceWhere the
 * condition over all of them.
 */
package relations;

public abstract class AbstractRelation {

  public abstract boolean possible(int from, int to);

  // the further tables of the FROM clause, each after a comma
  public abstract String produceFrom(int from, int to);

  public abstract String produceWhere(int from, int to, String[] parameters);

  // the condition for a FROM clause that already names, and joins to TFROM, the table
  // DataStructures.fromTo[from][to]
  public String produceCondition(int from, int to, String[] parameters) {
    return produceWhere(from, to, parameters);
  }
}
