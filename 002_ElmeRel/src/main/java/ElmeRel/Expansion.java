/*
 * Expansion node that pairs a body formula with the atom list form it ranges over, and reports
 * isExpansion as true.
 */
package ElmeRel;

class Expansion extends ExpansionOrReduction {

    boolean isExpansion() {return true;}

    TheoForm theoForm;

    AtomFormListForm atomFormListForm;

    Expansion(TheoForm theoForm, AtomFormListForm atomFormListForm) {
	this.theoForm = theoForm;
	this.atomFormListForm = atomFormListForm;
    }

    TheoForm theoForm() {
	return theoForm;
    }

    AtomFormListForm atomFormListForm() {
	return atomFormListForm;
    }
}
