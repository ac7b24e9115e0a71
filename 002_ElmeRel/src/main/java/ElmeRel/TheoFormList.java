/*
 * Wraps a Sequence of TheoForms and casts elements back to TheoForm when they are read. The
 * Subjunction and Subvalence junctands methods return their arguments in this form.
 */
package ElmeRel;

//A TheoFormList contains a list of TheoForms

class TheoFormList extends Formula
{
	boolean isTheoFormList() {return true;}
	
	Sequence elements;
	
	int length() {return elements.size();}

	boolean isEmpty() {return elements.isEmpty();}

	void clear() {elements.clear();}
	
	TheoFormList()
	{
		elements = new Sequence();
	}

	TheoFormList(TheoForm formula)
	{
		elements = new Sequence();
		elements.addFirst(formula);
	}

	/**
	 * Shares the AtomFormList's own Sequence rather than copying it, so later changes through
	 * either list show in both.
	 */
	TheoFormList(AtomFormList lst) {elements = lst.elements;};	
 
	void addFirst(TheoForm formula)
	{
		elements.addFirst(formula);
	}

	void addLast(TheoForm formula)
	{
		elements.addLast(formula);
	}

	TheoForm getFirst() {return (TheoForm)elements.getFirst();}

	TheoForm getLast() {return (TheoForm)elements.getLast();}

	TheoFormList rest()
	{
		TheoFormList lst = new TheoFormList();
		lst.elements = elements.rest();
		return lst;
	}

	TheoForm removeFirst()
	{
		return (TheoForm)elements.removeFirst();
	}
	
	void append(TheoFormList lst)
	{
		elements.concat(lst.elements);
	}
	
	FormulaIterator iterator()
	{
		return new FormulaIterator(elements);
	}

}
