/*
 * Wraps an XSquare as a conjunctive normal form, built either directly or from a CNF's literal
 * square, optionally relative to a given AtomSet. toString and atomSet delegate to the square,
 * with the disjunctor and conjunctor symbols passed in.
 */
package ElmeRel;

//A conjunctive normal form containing exactly the same
//atoms both in each disjunction and in whole. In addition,
//the atoms are displayed in the same order as they appear
//in the foundation set of atoms.

class XCNF extends NormalForm
{
	XSquare xSquare;
	
	XCNF(XSquare origin)
	{
		xSquare = origin;
	}
	
	XCNF(CNF origin, AtomSet relator)
	{
		xSquare = new XSquare(origin.litSquare, relator);
	}
	
	XCNF(CNF origin)
	{
		xSquare = new XSquare(origin.litSquare);
	}

	public String toString()
	{
		return xSquare.toString(Symbol.DISJUNCTOR, Symbol.CONJUNCTOR);
	}

	AtomSet atomSet()
	{
		return xSquare.atomSet();
	}

}
