/*
 * Holds a disjunction as a list of disjunctands whose length is its arity. The list given to the
 * list constructor is stored as it is, and both junctands() and iterator() work on that same
 * stored list.
 */
package ElmeRel;

class Disjunction extends BoolJunc
{
  TheoFormList disjunctands;

  int arity()
  {
    return disjunctands.length();
  };

  Disjunction()
  {
    disjunctands = new TheoFormList();
  };

  Disjunction(TheoForm first)
  {
    disjunctands = new TheoFormList(first);
  };

  Disjunction(TheoForm first, TheoForm second)
  {
    disjunctands = new TheoFormList(first);
    disjunctands.addLast(second);
  };

  Disjunction(TheoFormList ants)
  {
    disjunctands = ants;
  };


  boolean isDisjunction()
  {
    return true;
  };

  TheoFormList junctands()
  {
    return disjunctands;
  };

  FormulaIterator iterator()
  {
    return new FormulaIterator(disjunctands.elements);
  };

}
