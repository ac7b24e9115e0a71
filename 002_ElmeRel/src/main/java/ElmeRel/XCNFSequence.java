/*
 * Wraps an XCube, a new one by default, as a sequence of such normal forms. Printing and the atom
 * set are delegated to the cube, using the same symbols as XCNF.
 */
package ElmeRel;

//Sequences of conjunctive normal forms whose disjunctions contain
//exactly the same atoms and in addition
//in the same order as they appear in the foundation set of atoms.

class XCNFSequence extends NormalFormSequence
{
	XCube xCube;
	
	XCNFSequence()
	{
		xCube = new XCube();
	}
	
	XCNFSequence(XCube origin)
	{
		xCube = origin;
	}

	public String toString()
	{
		return xCube.toString(Symbol.DISJUNCTOR, Symbol.CONJUNCTOR);
	}

	AtomSet atomSet()
	{
		return xCube.atomSet();
	}
}
