/*
 * Pairs a theory formula with an atom list form; isInfReduction answering true makes
 * FormulaDisplay join them with "<|".
 */
package ElmeRel;

class InfReduction extends ExpansionOrReduction {
	TheoForm theoForm;
	AtomFormListForm atomFormListForm;

	boolean isInfReduction( ) {return true;}

	InfReduction(TheoForm subject, AtomFormListForm theParameter) {
		theoForm = subject;
		atomFormListForm = theParameter;
	}
	
	TheoForm theoForm( ) {
		return theoForm;
	}
	AtomFormListForm atomFormListForm( ) {
		return atomFormListForm;
	}
}
