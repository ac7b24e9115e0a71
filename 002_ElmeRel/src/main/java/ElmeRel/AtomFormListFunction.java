package ElmeRel;

/** An atom form list function with a {@link TheoForm theoform} as argument.
 */
class AtomFormListFunction extends AtomFormListForm {

  TheoForm argument;
  AtomFormListFunction(TheoForm t){ argument = t; }
  TheoForm argument(){ return argument; }
  boolean isAtomFormListFunction(){ return true; }
}
