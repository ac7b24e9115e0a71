package ElmeRel;

/**
methods on literal squares and cubes: prime forms, dual junctions,
negation, covering tests and reducts
*/
class Junc extends Tools {

	///Junc:Tools
	static LitSquare makePrime(LitSquare square) {
		return new PrimeProcedure(square.copy( )).result( );
	}
	static LitSquare makePrime(LitSquare square, LitSquare otherOne) {
		return new PrimeProcedure(square.copy( ), otherOne.copy( )).result( );
	}
	static LitSquare makePrime(LitCube cube) {
		LitCube copy = cube.copy( );
		LitSquare square = new LitSquare( );
		for (Sequence.SequenceIterator cIT = copy.sequenceIterator( ); cIT.hasNext( );) {
			square.concat((LitSquare)cIT.next( ));
		}
		return new PrimeProcedure(square).result( );
	}
	
	/**
	merges every line of prop1 with every line of prop2 and returns
	the prime form of the result
	*/
	static LitSquare dualJunc(LitSquare prop1, LitSquare prop2) {
		Sequence.SequenceIterator it1 = prop1.sequenceIterator( );
		LitCube newCube = new LitCube( );
		while (it1.hasNext( )) {
			Sequence.SequenceIterator it2 = prop2.sequenceIterator( );
			while (it2.hasNext( )) 
				newCube.addLast(mergePair((LitLine)it1.getNext( ), (LitLine)it2.next( )));
			it1.next( );
		}
		return makePrime(newCube);
	}

	/**
	combines all squares of the cube by dualJunc; an empty cube gives
	a square holding one empty line
	*/
	static LitSquare dualJunc(LitCube cube) {
		if (cube.size( ) == 0) {
			return new LitSquare(new LitLine( )); 
		} else {
			Sequence.SequenceIterator it = cube.sequenceIterator( );
			LitSquare combined = (LitSquare)it.next( );
			while (it.hasNext( )) 
				combined = dualJunc(combined, (LitSquare)it.next( ));
			return combined;
		}
	}

	/**
	dual form of prop
	*/
	static LitSquare dualize(LitSquare prop) {
		return dualJunc(litSquareExplode(prop));
	}

	/**
	negation of prop: its literals inverted, then dualized
	*/
	static LitSquare negate(LitSquare prop) {
		return dualize(invertLiterals(prop));
	}

	/**
	Tells if line is implied by square
	*/
	static boolean covered(LitLine line, LitSquare given) {
		for (Sequence.SequenceIterator sIt = given.sequenceIterator( );
			sIt.hasNext( );) { 
				if (subLitLine((LitLine)sIt.next( ), line))
					return true;
			}
		return false;
	}
	/**
	tells if given includes squareToTest as a square is said to imply or cover another
	*/
	static boolean covered(LitSquare squareToTest, LitSquare given) {
		for (Sequence.SequenceIterator sIt = squareToTest.sequenceIterator( );
			sIt.hasNext( );) 
				if (! covered((LitLine)sIt.next( ), given))
					return false;
		return true;
	}
	/**
	Test if given line implies square
	*/
	static boolean coCovered(LitSquare given, LitLine line) {
		for (Sequence.SequenceIterator sIt = given.sequenceIterator( );
			sIt.hasNext( );) { 
				if (subLitLine(line, (LitLine)sIt.next( )))
					return true;
			}
		return false;
	}

	/**
	Tells if given implies squareToTest as a square is said to imply or cover another
	*/
	static boolean coCovered(LitSquare given, LitSquare squareToTest) {
		for (Sequence.SequenceIterator sIt = squareToTest.sequenceIterator( );
			sIt.hasNext( );) 
				if (! coCovered(given, (LitLine)sIt.next( )))
					return false;
		return true;
	}

	static LitSquare coReduct(LitSquare given, AtomSet vals) {
		return dualize(contraReduct(dualize(given), vals));
	}
	/**
	keeps the lines of given whose atoms all lie in vals
	*/
	static LitSquare contraReduct(LitSquare given, AtomSet vals) {
		Sequence.SequenceIterator sIt = given.sequenceIterator( );
		LitSquare result = new LitSquare( );
		for (; sIt.hasNext( );) {
				LitLine line = (LitLine)sIt.next( );
				if (line.atomSet( ).isSubset(vals)) 
					result.addLast(line);
		}
		return result;
	}
	///~Junc:Tools
}
