/*
 * Abstract base for expansion and reduction nodes, each exposing a body formula and an atom list
 * form.
 */
package ElmeRel;

abstract class ExpansionOrReduction extends TheoForm {

    boolean isExpansionOrReduction() {return true;}

    abstract TheoForm theoForm();

    abstract AtomFormListForm atomFormListForm();

}
