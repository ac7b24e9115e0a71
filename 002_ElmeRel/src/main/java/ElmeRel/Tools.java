/*
 * Collects static helpers over literal lines (LitLine), squares of lines (LitSquare) and cubes of
 * squares (LitCube). They merge two sorted lines, split lines and squares into single-literal
 * pieces, flip literal signs, sort a square, and compare lines and squares. The line-walking
 * helpers read Literal.compareTo as follows: 0 means equal, ±1 complementary, and ±2 different
 * atoms, with the sign telling which literal comes first.
 */
package ElmeRel;

//A tool collection with general handsome tools.

class Tools
{
	
	/**
	 * Returns an empty square when the lines hold a complementary pair, else a square with one
	 * line merging both sorted lines with equal literals kept once; for example [x, z] and [y, z],
	 * with x ranked before y and y before z, give [x, y, z].
	 */
	static LitSquare mergePair(LitLine ln1, LitLine ln2)
	{
		LitSquare result = new LitSquare();
		LitLine newLine = new LitLine();
		Sequence.SequenceIterator it1 = ln1.sequenceIterator();
		Sequence.SequenceIterator it2 = ln2.sequenceIterator();
		int comparisonResult = 0;
		while(it1.hasNext() && it2.hasNext())
		{
			comparisonResult =
			  ((Literal)it1.getNext()).compareTo((Literal)it2.getNext());
			switch(comparisonResult)
			{
				case -2:                       //Literals have different atoms
				  newLine.addLast(it1.next());
				  break;
				case -1:                       //Literals are complementary
					return result;
				case 0:                        //Literals are equal
				  newLine.addLast(it1.next());
				  it2.next();
				  break;
				case 1:                        //Literals are complementary
				  return result;
				case 2:                        //Literals have different atoms
				  newLine.addLast(it2.next());
			}
		}

		// Once either line is exhausted, the other's remaining literals are appended unchanged.
		newLine.concat(it1.rest());
		newLine.concat(it2.rest());
		result.addLast(newLine);
		return result;
	}

	/**
	 * Turns each literal into a one-literal line of its own.
	 */
	static LitSquare litLineExplode(LitLine someLine)
	{
		LitSquare result = new LitSquare();
		Sequence.SequenceIterator it = someLine.sequenceIterator();
		while(it.hasNext())
		  result.addLast(new LitLine((Literal)it.next()));
		return result;
	}

	/**
	 * Explodes every line, giving one square per line of the input.
	 */
	static LitCube litSquareExplode(LitSquare someSquare)
	{
		LitCube result = new LitCube();
		Sequence.SequenceIterator it = someSquare.sequenceIterator();
		while(it.hasNext())
		  result.addLast(litLineExplode((LitLine)it.next()));
		return result;
	}

//The following procedure inverts the bit sign of every literal
//of a standard conjunction or disjunction without changing the sequence
//of its lines, i.e. it transforms a conjunction (disjunction) in a
//bisociated disjunction (conjunction) without regarding the sorting.

	static LitSquare invertLiterals(LitSquare expression)
	{
		LitSquare result = new LitSquare();
		LitLine actualLine;
		LitLine newLine;
		Literal actualLiteral;
		Sequence.SequenceIterator it = expression.sequenceIterator();
		while(it.hasNext())
		{
			actualLine = (LitLine)it.next();
			newLine = new LitLine();
			Sequence.SequenceIterator literals = actualLine.sequenceIterator();
			while(literals.hasNext())
			{
				actualLiteral = (Literal)literals.next();
				newLine.addLast(new Literal(
				  !actualLiteral.bitValue(), actualLiteral.atom()));
			}
			result.addLast(newLine);
		}
		return result;
	}
	
	static LitSquare sortLitSquare(LitSquare rawSquare)
	{
		// The sorted copy drops lines that LitLineComparator rates equal, so the result may be
		// shorter than the input.
		SortedSequence sorted =
		  new SortedSequence(rawSquare, new LitLineComparator());
		LitSquare result = new LitSquare();
		while(!sorted.isEmpty())
		  result.addLast(sorted.removeFirst());
		return result;
	}

	/**
	 * True only when both lines have the same length and pairwise equal literals.
	 */
	static boolean equal(LitLine line, LitLine autre)
	{
		boolean result = true;
		Sequence.SequenceIterator it = line.sequenceIterator();
		Sequence.SequenceIterator it2 = autre.sequenceIterator();
		while(it.hasNext() && it2.hasNext() && result)
		  result =
			((Literal)it.next()).compareTo((Literal)it2.next()) == 0;
		return result && !(it.hasNext() || it2.hasNext());
	}

	static boolean equal(LitSquare square, LitSquare autre)
	{
		boolean result = true;
		Sequence.SequenceIterator it = square.sequenceIterator();
		Sequence.SequenceIterator it2 = autre.sequenceIterator();
		while(it.hasNext() && it2.hasNext() && result)
		  result = equal((LitLine)it.next(), (LitLine)it2.next());
		return result && !(it.hasNext() || it2.hasNext());
	}
	
	/**
	 * True when every literal of line also occurs in autre, both being sorted; a literal of line
	 * ranked before autre's current one cannot appear later, so the answer turns false.
	 */
	static boolean subLitLine(LitLine line, LitLine autre)
	{
		boolean result = true;
		Sequence.SequenceIterator it = line.sequenceIterator();
		Sequence.SequenceIterator it2 = autre.sequenceIterator();
		int comp;
		while(it.hasNext() && it2.hasNext() && result)
		{
		  comp =
			((Literal)it.getNext()).compareTo((Literal)it2.getNext());
			if(comp < 0)
			  result = false;
			else if(comp > 0)
			  it2.next();
			else
			{
				it.next();
				it2.next();
			}
		}
		return result && !it.hasNext();
	}
	
}
