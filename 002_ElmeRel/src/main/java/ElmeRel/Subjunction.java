/*
 * Holds a two-argument Boolean junction of TheoForms and reports itself as a subjunction.
 */
package ElmeRel;

//BoolJunc with exactly two arguments of type theoFormula

class Subjunction extends BoolJunc
{
	boolean isSubjunction() {return true;}
	int arity() {return 2;}

	TheoForm firstArg;
	TheoForm secondArg;
	
	/**
	 * Builds a new two-element list, first argument then second, on every call.
	 */
	TheoFormList junctands()
	{
		TheoFormList lst = new TheoFormList(firstArg);
		lst.addLast(secondArg);
		return lst;
	}

	Subjunction(TheoForm arg1, TheoForm arg2)
	{
		firstArg= arg1;
		secondArg = arg2;
	};

	TheoForm firstArg() {return firstArg;};

	TheoForm secondArg() {return secondArg;};

}
