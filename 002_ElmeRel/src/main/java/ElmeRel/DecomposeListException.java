/*
 * Carries a DecomposeList failure: its message, the text read, and either a same-length shadow or
 * start and end positions.
 */
package ElmeRel;

class DecomposeListException extends NoFormulaException
{
  DecomposeListException (String mess, String string, String shadow)
  {
    super(mess,string,shadow);
  };

  DecomposeListException (String mess,String string, int stringStart, int stringEnd)
  {
    super(mess,string,stringStart,stringEnd);
  };

}
