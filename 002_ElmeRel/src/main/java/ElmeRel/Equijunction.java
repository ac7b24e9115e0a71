/*
 * Holds a two-argument equijunction; junctands() builds a new two-element list on every call, so
 * adding to it leaves both fields unchanged.
 */
package ElmeRel;

class Equijunction extends BoolJunc
{
  TheoForm firstArg;
  TheoForm secondArg;

  Equijunction(TheoForm first, TheoForm second)
  {
    firstArg = first;
    secondArg = second;
  };

  boolean isEquijunction()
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
