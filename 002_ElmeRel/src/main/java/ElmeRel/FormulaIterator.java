package ElmeRel;

/**
expresses iterator class dealing with elements in given formula using
Sequence.SequenceIterator class
*/
class FormulaIterator {

	///iterator: Sequence.SequenceIterator
	Sequence.SequenceIterator iterator;

	///FormulaIterator:Object
	FormulaIterator(Sequence formula) {
		iterator = formula.sequenceIterator( );
	}
	//~FormulaIterator:Object

	///hasNext & next
	boolean hasNext( ) {
		return iterator.hasNext( );
	}

	Formula next( ) {
		return (Formula)iterator.next( );
	}	
	//~hasNext & next
}
