/*
 * Keeps elements in a Sequence sorted by a Comparator, without duplicates, and offers set
 * operations. insert places one element by a linear scan. addAll, removeAll, retainAll, isSubset
 * and isEqual walk two sorted sequences in step like a merge, always advancing the side holding
 * the smaller element. The loops use getNext to read the upcoming element and next to move past
 * it. They give correct results only when both sequences are sorted by the same comparator.
 */
package ElmeRel;

//A Sequence maintaining its elements automatically in the strict
//ascending order given by its comparator; an element equal to one
//already present is not inserted again.

class SortedSequence extends Sequence
{
	Comparator comparator;
	
	SortedSequence(Comparator comp)
	{
		comparator = comp;
	}
	
	SortedSequence(Sequence seq, Comparator comp)
	{
		comparator = comp;
		SequenceIterator it = seq.sequenceIterator();
		while(it.hasNext())
		  insert(it.next());
	}
	
	//The element at index 0 is not inserted.
	SortedSequence(Object[] array, Comparator comp)
	{
		comparator = comp;
		// Since the loop starts at 1, an array of length 0 or 1 yields an empty sequence.
		for(int idx = 1; idx < array.length; idx++)
		  insert(array[idx]);
	}
	
	void insert(Object obj)
	{
		SequenceIterator it = sequenceIterator();
		boolean insertDone = false;
		while(it.hasNext() && !insertDone)
		{
			int comp = comparator.compare(obj, it.getNext());
			// The first stored element greater than obj marks the insertion point; if there is
			// none, the loop runs out and obj is appended at the end, while a compare result of 0
			// leaves the sequence unchanged.
			if(comp < 0)
			{
				insertDone = true;
				it.add(obj);
			}
			else if(comp == 0)
			  insertDone = true;
			it.next();
		}
		
		if(!insertDone)
		  it.add(obj);
	}
	
	void addAll(SortedSequence seq)
	{
		SequenceIterator it = sequenceIterator();
		SequenceIterator autre = seq.sequenceIterator();
		// Example: this {1,3} and seq {2,3,4}: 1<2 steps this, 2 is added before 3, the two 3s
		// step both, and the leftover {4} is concatenated, giving {1,2,3,4}.
		while(it.hasNext() && autre.hasNext())
		{
			int comp =
			  comparator.compare(it.getNext(), autre.getNext());
			if(comp < 0)
			  it.next();
			else if(comp > 0)
			  it.add(autre.next());
			else
			{
				it.next();
				autre.next();
			}
		}
		// Whatever seq still holds is larger than every element here, so appending it keeps the
		// order.
		concat(autre.rest());
	}
	
	void removeAll(SortedSequence seq)
	{
		SequenceIterator it = sequenceIterator();
		SequenceIterator autre = seq.sequenceIterator();
		while(it.hasNext() && autre.hasNext())
		{
			int comp =
			  comparator.compare(it.getNext(), autre.getNext());
			if(comp < 0)
			  it.next();
			else if(comp > 0)
			  autre.next();
			else
			{
				it.removeNext();
				autre.next();
			}
		}
	}
	
	void retainAll(SortedSequence seq)
	{
		SequenceIterator it = sequenceIterator();
		SequenceIterator autre = seq.sequenceIterator();
		while(it.hasNext() && autre.hasNext())
		{
			int comp =
			  comparator.compare(it.getNext(), autre.getNext());
			if(comp < 0)
			  it.removeNext();
			else if(comp > 0)
			  autre.next();
			else
			{
				it.next();
				autre.next();
			}
		}
		// Once seq is exhausted nothing left here can occur in seq, so the remainder is dropped.
		it.removeRest();
	}
	
	boolean isSubset(SortedSequence seq)
	{
		SequenceIterator it = sequenceIterator();
		SequenceIterator autre = seq.sequenceIterator();
		boolean noSubset = false;
		while(it.hasNext() && autre.hasNext() && !noSubset)
		{
			// comp < 0 means this holds an element smaller than anything left in seq, so it cannot
			// be a subset.
			int comp =
			  comparator.compare(it.getNext(), autre.getNext());
			if(comp > 0)
			  autre.next();
			else if(comp < 0)
			  noSubset = true;
			else
			{
				it.next();
				autre.next();
			}
		}
		// True only if no element was missing and every element of this was matched; an empty this
		// is always a subset.
		return !(noSubset || it.hasNext());
	}
	
	boolean isEqual(SortedSequence seq)
	{
		SequenceIterator it = sequenceIterator();
		SequenceIterator autre = seq.sequenceIterator();
		boolean notEqual = false;
		while(it.hasNext() && autre.hasNext() && !notEqual)
		{
			int comp =
			  comparator.compare(it.next(), autre.next());
			if(comp != 0)
			  notEqual = true;
		}
		// Equal only if no pair differed and both ran out together, so a proper prefix is not
		// equal.
		return !notEqual && !(it.hasNext() || autre.hasNext());
	}
}
