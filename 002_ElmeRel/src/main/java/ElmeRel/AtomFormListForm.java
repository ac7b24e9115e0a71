package ElmeRel;

/** The abstract class from which {@link AtomFormList AtomFormList} and {@link AtomFormListFunction AtomFormListFunction} are inherited. The subclass {@link AtomFormList AtomFormList} implements a list of atom forms. The subclass {@link AtomFormListFunction AtomFormListFunction} holds a {@link TheoForm theoform} as argument.
 */
abstract class AtomFormListForm extends  Formula {
  boolean isAtomFormListForm(){ return true; }
}
