/*
 * Wraps a single stand TheoForm as an expansion or reduction formula that reports itself as a
 * stand reduction.
 */
package ElmeRel;

//An expansion or reduction formula with stand reductor and without
//matrix. A theoFormula whose first argument (the stand) is of type
//theoFormula as well.

class StandReduction extends ExpansionOrReduction
{
	boolean isStandReduction() {return true;}
	
	TheoForm theoForm;
	
	StandReduction(TheoForm stand) {theoForm = stand;}
	
	TheoForm theoForm() {return theoForm;}
	
	/**
	 * A new AtomFormList is built on every call.
	 */
	AtomFormListForm atomFormListForm() {return new AtomFormList();}
	
}
