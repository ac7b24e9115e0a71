/*
 * Pairs a stand TheoForm with an AtomFormListForm as a sup reduction, storing both as given and
 * returning them unchanged through its accessors.
 */
package ElmeRel;

//An expansion or reduction formula with sup reductor.
//The first argument of a theoFormula is a theoFormula itself, 
//the second argument is of type atomFormListForm.

class SupReduction extends ExpansionOrReduction
{
	boolean isSupReduction() {return true;}
	
	TheoForm theoForm;
	
	AtomFormListForm atomFormListForm;
	
	SupReduction(TheoForm stand, AtomFormListForm cstFormList)
	{
		theoForm = stand;
		atomFormListForm = cstFormList;
	}

	TheoForm theoForm() {return theoForm;}
	
	AtomFormListForm atomFormListForm() {return atomFormListForm;}

}
