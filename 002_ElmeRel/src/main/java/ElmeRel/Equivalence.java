/*
 * Holds a two-argument equivalence as a BoolRelation; junctands() returns a fresh list holding
 * firstArg then secondArg on every call.
 */
package ElmeRel;

class Equivalence extends BoolRelation
{
  TheoForm firstArg;
  TheoForm secondArg;

  Equivalence(TheoForm first, TheoForm second)
  {
    firstArg = first;
    secondArg = second;
  };

  boolean isEquivalence()
  {
    return true;
  };

  int arity()
  {
    return 2;
  };

  TheoFormList junctands()
  {
    TheoFormList ants = new TheoFormList(firstArg);
    ants.addLast(secondArg);
    return ants;
  };

  TheoForm firstArg()
  {
    return firstArg;
  };

  TheoForm secondArg()
  {
    return secondArg;
  };
}
