/*
 * Carries a parse error message with the offending string and either a shadow string or a position
 * and length, all handed to NoFormulaException.
 */
package ElmeRel;

//Big exceptions expanded by an erroneous string and a shadow

class WordListException extends NoFormulaException
{
	WordListException(String big, String str, String shadow)
	{
		super(big, str, shadow);
	}

	WordListException(String big, String str, int pos, int len)
	{
		super(big, str, pos, len);
	}

}
