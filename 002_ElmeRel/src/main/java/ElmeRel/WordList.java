/*
 * Splits a formula string into words, each kept together with the white space before it, so that
 * asString rebuilds the consumed text.
 */
package ElmeRel;

import java.util.LinkedList;
import java.util.ListIterator;

//A list of Strings inheriting the semantics of LinkedList
//together with some theory specific methods.

class WordList extends LinkedList
{

	/**
	 * Removing at from each time works because the list shifts left: from 1 to 3 on [a,b,c,d]
	 * returns [b,c] and leaves [a,d].
	 */
	WordList removeSection(int from, int to)
	{
		WordList result = new WordList();
		for(int idx = from; idx < to; idx++)
		result.add(this.remove(from));
		return result;
	}

	String asString()
	{
		String result = "";
		ListIterator it = this.listIterator();
		while(it.hasNext())
		  result += it.next();
		return result;
	}

	void cutWhiteHeads()
	{
		for(int idx = 0; idx < this.size(); idx++)
		  this.set(idx, Words.cutWhiteHead((String)this.get(idx)));
	}

	WordList() {super();}

	WordList(String term) throws WordListException
	{
		super();
		while(term.length() > 0)
		{
			try
			{
				// The loop ends only when FirstWord has consumed the whole term.
				FirstWord first = new FirstWord(term);
				this.add(first.white + first.first);
				term = first.tail;
			}
			catch(FirstWordException e)
			{
				// The error string joins the part already split with the rest that failed, and the
				// shadow is padded by zeroString over the consumed length so it lines up with that
				// rest.
				String correct = this.asString();
				throw new WordListException(e.getMessage(),
				correct + e.string,
				NoFormulaException.zeroString(correct.length()) + e.shadow);
			}
		}
	}

	/**
	 * An empty list counts as white.
	 */
	boolean isWhiteWordList()
	{
		boolean result = true;
		ListIterator it = this.listIterator();
		String actView;
		while(it.hasNext())
		{
			actView = (String)it.next();
			result = result && Words.isWhiteWord(actView);
		}
		return result;
	}

}
