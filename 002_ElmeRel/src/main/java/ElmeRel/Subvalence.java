/*
 * Holds a two-argument Boolean relation of TheoForms, reporting itself as a subvalence with arity
 * 2.
 */
package ElmeRel;

//BoolRelation with exactly two arguments of type theoFormula

class Subvalence extends BoolRelation
{
	boolean isSubvalence() {return true;}
	
	TheoForm firstArg;
	TheoForm secondArg;
	
	int arity() {return 2;}

	/**
	 * Returns a newly built list holding the first argument, then the second.
	 */
	TheoFormList junctands()
	{
	 	TheoFormList lst = new TheoFormList(firstArg);
	 	lst.addLast(secondArg);
	 	return lst;
	}

	Subvalence(TheoForm arg1, TheoForm arg2)
	{
		firstArg= arg1;
		secondArg = arg2;
	};

	TheoForm firstArg() {return firstArg;};

	TheoForm secondArg(){return secondArg;};

}
