/*
 * Carries a parse error message with the offending string and either a shadow string or a position
 * and length, all handed to NoFormulaException.
 */
package ElmeRel;

//Big exceptions expanded by an erroneous string and a shadow

class WordListException extends NoFormulaException
{
	WordListException(String message, String str, String shadow)
	{
		super(message, str, shadow);
	}

	WordListException(String message, String str, int from, int to)
	{
		super(message, str, from, to);
	}

}
