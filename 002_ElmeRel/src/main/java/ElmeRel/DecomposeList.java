/*
 * Splits one parenthesized word list into its junctor, its first argument and a word list for the
 * rest, so a caller can peel a formula apart one argument at a time. Whenever more arguments
 * remain, the rest is rebuilt in parenthesized form so it can be fed to another DecomposeList: "(
 * A & B & C )" gives A and "( B & C )", then B and "( & C )", then C and "( & )", which ends with
 * argNum 0. The list passed in is changed by remove calls and may itself become restArg.
 * DecomposeHead splits off the leading arguments. Every failure is thrown as a
 * DecomposeListException carrying the text read so far and a shadow string of equal length, in
 * which unitString pieces mark the offending words and zeroString pieces cover the context.
 */
package ElmeRel;

class DecomposeList
{
  /**
   * Junctor word of the list; "[]" is used both for the empty list and for a list of identifiers.
   */
  String junctor;
  /**
   * Set by the branch taken: 0 when no argument remains, 1 for a unary junction, 2 for a binary
   * one, the identifier count for an identifier list, and -2 when the same junctor repeats and
   * more arguments follow in restArg.
   */
  int argNum;
  WordList firstArg;  // first argument or word list of first argument, depending on junctor
  /**
   * Remaining words: a parenthesized list that can be decomposed again in the identifier, unary,
   * repeated-junctor and reductor-identifier cases, but the bare second argument for the other
   * binary junctors.
   */
  WordList restArg;
  /**
   * The checks run in this order so that later branches can read list.get(1) and list.get(2)
   * without a range check: size at least 2, both outer parens, then "()" returns before index 2 is
   * ever read.
   */
  DecomposeList(WordList list) throws DecomposeListException
  {
    // In these three checks the shadow is unitString over the whole text, marking the entire list
    // as faulty.
    if (list.size() < 2)
      {
        String mess = "size of argument word list in DecomposeList < 2";
        String listString = list.asString();
        String shadowListString = 
          NoFormulaException.unitString(listString.length());
        throw new DecomposeListException(mess,listString,shadowListString);
      };
    if (!Words.isLeftParen((String) list.get(0)))
      {
        String mess = "argument in DecomposeList must begin with left paren";
        String listString = list.asString();
        String shadowListString = 
          NoFormulaException.unitString(listString.length());
        throw new DecomposeListException(mess,listString,shadowListString);
      };
    if (!Words.isRightParen((String) list.get(list.size()-1)))
      {
        String mess = "argument in DecomposeList must end with right paren";
        String listString = list.asString();
        String shadowListString = 
          NoFormulaException.unitString(listString.length());
        throw new DecomposeListException(mess,listString,shadowListString);
      };
    if (list.size() == 2)
      {
        junctor = "[]";
        argNum = 0;
        firstArg = new WordList();
        restArg = new WordList();
        return;
      };
    // The second word decides the branch, so "( a )" also lands here: the loop checks a alone,
    // argNum is 1 and restArg becomes "( )".
    if (Words.isIdentifier((String) list.get(1)) &&
        (Words.isIdentifier((String) list.get(2))
         || Words.isRightParen((String) list.get(2))))
      {
        boolean ok = true;
        int i=1;
        // Checks indices 1 up to size-2, every word between the parens; ok turns false at the
        // first non-identifier and the loop stops there.
        while (i < list.size()-1 && ok)
          {
            ok = Words.isIdentifier((String) list.get(i++));
          };
        if (ok)
          {
            junctor = "[]";
            // Counts the words between the parens, e.g. 3 for "( a b c )" of size 5.
            argNum = list.size()-2;
            firstArg = new WordList();
            // Removing index 1 both yields the first identifier and shortens the caller's list, so
            // restArg becomes "( b c )" and shares storage with it.
            firstArg.add(list.remove(1));
            restArg = list;
            return;
          }
        else
          {
            String mess = 
              "list starts as identifier list, but something goes wrong";
            String listString = list.asString();
            String shadowListString = 
              NoFormulaException.unitString(listString.length());
            throw new DecomposeListException(mess,listString,shadowListString);
          }
      }
    else if (Words.isConjunctor((String) list.get(1)) || 
             Words.isDisjunctor((String) list.get(1)))
      {
        // "( & )" with no arguments keeps its junctor and gets argNum 0; this is where a chain of
        // unary rests ends.
        if (list.size() == 3)
          {
            junctor = (String) list.remove(1);
            argNum = 0;
            firstArg = new WordList();
            restArg = new WordList();
            return;
          }
        else
          {
            // Strip "(", the junctor and the final ")" so DecomposeHead sees only the argument
            // words.
            String open = (String) list.remove(0);
            String op   = (String) list.remove(0);
            String close = (String) list.remove(list.size()-1);
            DecomposeHead parts = null;
            try
              {
                // head() is taken as the single argument and tail as whatever words follow it.
                parts = new DecomposeHead(list);
              }
            catch (DecomposeHeadException e) 
              {
                // The stripped words are prefixed and appended again with zeroString shadows so
                // that e.shadow from DecomposeHead stays aligned with the full text.
                String openString = open+op;
                String shadowOpenString = 
                  NoFormulaException.zeroString(openString.length());
                String closeString = close;
                String shadowCloseString = 
                  NoFormulaException.zeroString(closeString.length());
                String listString = openString+e.string+closeString;
                String shadowListString = 
                  shadowOpenString+e.shadow+shadowCloseString;
                throw new DecomposeListException(e.getMessage(),
                                                 listString,
                                                 shadowListString);
              };
            // Words left after the head mean a second argument with no binary junctor; only the
            // tail is marked with unitString.
            if (parts.tail.size() != 0)
              {
                String mess = "unary junction, but more than one argument";
                String listString = 
                  open+op+parts.head().asString()+parts.tail.asString()+close;
                String shadowListString = 
                  NoFormulaException.zeroString((open+op+
                                                 parts.head().asString()).length())+
                  NoFormulaException.unitString(parts.tail.asString().length())+
                  NoFormulaException.zeroString(close.length());
                throw new DecomposeListException(mess,listString,
                                                 shadowListString);
              };
            // restArg becomes "( op )", e.g. "( & A )" gives firstArg A and restArg "( & )", which
            // a later DecomposeList turns into argNum 0.
            junctor = op;
            argNum = 1;
            firstArg = parts.head();
            restArg = parts.tail;
            restArg.add(0,op);
            restArg.add(0,open);
            restArg.add(close);
            return; // unary junction
          }
      }
    else
      {
        // Infix form "( A op ... )": only "(" is removed, so the closing ")" stays in the words
        // and ends up in DecomposeHead's tail.
        String open = (String) list.remove(0);
        DecomposeHead parts = null;
        try
          {
            parts = new DecomposeHead(list);
          }
        catch (DecomposeHeadException e) 
          {
            String openString = open;
            String shadowOpenString = 
              NoFormulaException.zeroString(openString.length());
            throw new DecomposeListException(e.getMessage(),
                                             openString+e.string, 
                                             shadowOpenString+e.shadow);
          };
        firstArg = parts.head();
        // An empty tail means the words ran out after the first argument, so the open paren is
        // marked as unmatched.
        if (parts.tail.size() == 0)
          {
            String mess = "left paren has no corresponding right closing paren";
            String openString = open;
            String shadowOpenString = 
              NoFormulaException.unitString(openString.length());
            String firstArgString = parts.head().asString();
            String shadowFirstArgString = 
              NoFormulaException.zeroString(firstArgString.length());
            throw new DecomposeListException(mess,
                                             openString+firstArgString,
                                             shadowOpenString+shadowFirstArgString);
          };
        // The word after the first argument must be a junctor; removing it leaves the tail
        // starting at the second argument.
        String op = (String) parts.tail.remove(0);
        if (Words.isConjunctor(op) || Words.isDisjunctor(op))
          {
            try
              {
                junctor = op;
                // Splits off the second argument; op then becomes the word right after it.
                parts = new DecomposeHead(parts.tail);
                op = (String) parts.tail.remove(0);
                if (Words.isRightParen(op))
                  {
                    // "( A & B )" ends here: restArg is rebuilt as "( & B )", so the next
                    // decomposition takes the unary branch and yields B.
                    argNum = 2;
                    restArg = parts.head();
                    parts.tail.add(0,op);
                    restArg.addAll(parts.tail);
                    restArg.add(0,junctor);
                    restArg.add(0,open);
                  }
                else if (Words.equalStrings(junctor,op))
                  {
                    // the same junctor repeated: more arguments follow
                    argNum = -2;
                    // For "( A & B & C )", restArg is "( B & C )", the same junction with A
                    // dropped, ready to be decomposed again.
                    restArg = parts.head();
                    parts.tail.add(0,op);
                    restArg.addAll(parts.tail);
                    restArg.add(0,open);
                  }
                else
                  {
                    // Any other word after the second argument is rejected; the shadow marks only
                    // that word and leaves the text before and after it unmarked.
                    String mess = 
                      (new StringBuffer(junctor)).append(" or ")
                      .append("]").append(" expected").toString();
                    String helpString = 
                      open+firstArg.asString()+junctor+parts.head().asString();
                    String shadowHelpString = 
                      NoFormulaException.zeroString(helpString.length());
                    String opString = op;
                    String shadowOpString =
                      NoFormulaException.unitString(opString.length());
                    String listString = parts.tail.asString();
                    String shadowListString = 
                      NoFormulaException.zeroString(listString.length());
                    throw new DecomposeListException(mess,
                                                     helpString+opString+listString,
                                                     shadowHelpString+shadowOpString+shadowListString);
                  };
              }
            catch (DecomposeHeadException e) 
              {
                String helpString = open+firstArg.asString()+junctor;
                String shadowHelpString = 
                  NoFormulaException.zeroString(helpString.length());
                throw new DecomposeListException(e.getMessage(),
                                                 helpString+e.string,
                                                 shadowHelpString+e.shadow);
              };
          }
        else
          {
            // These junctors take exactly two arguments, so after the second one only the closing
            // paren may remain, and restArg is the bare second argument without parens.
            if (Words.isSubjunctor(op) || Words.isEquijunctor(op) ||
                Words.isSubvalence(op) || Words.isEquivalence(op))
              {
                try
                  {
                    parts = new DecomposeHead(parts.tail);
                    junctor = op;
                    argNum = 2;
                    restArg = parts.head();
                    // A tail of size 1 is just the closing ")"; any longer tail is marked entirely
                    // with unitString.
                    if (parts.tail.size() != 1)
                      {
                        String mess = "only the right paren expected here";
                        String helpString = 
                          open+firstArg.asString()+junctor+restArg.asString();
                        String listString = parts.tail.asString();
                        String shadowListString = 
                          NoFormulaException.zeroString(helpString.length())+
                          NoFormulaException.unitString(listString.length());
                        throw new DecomposeListException(mess,
                                                         helpString+listString,
                                                         shadowListString);
                      };
                  }
                catch (DecomposeHeadException e) 
                  {
                    String helpString = open+firstArg.asString()+op;
                    String shadowHelpString = 
                      NoFormulaException.zeroString(helpString.length());
                    throw new DecomposeListException(e.getMessage(),
                                                     helpString+e.string,
                                                     shadowHelpString+e.shadow);
                  };
              }
            else if (Words.isExpander(op) || Words.isInfReductor(op)|| 
                     Words.isSupReductor(op))
              {
                // When an identifier or ")" follows the junctor, the second operand is kept as a
                // word list, e.g. "( A op x y )" gives restArg "( x y )" and "( A op )" gives "(
                // )".
                if (Words.isIdentifier((String) parts.tail.get(0)) || 
                    Words.isRightParen((String) parts.tail.get(0)))
                  {
                    junctor = op;
                    argNum = 2;
                    restArg = parts.tail;
                    restArg.add(0,open);
                  }
                else
                  {
                    try
                      {
                        // Otherwise the second operand is a formula and is checked like the other
                        // binary junctors.
                        parts = new DecomposeHead(parts.tail);
                        junctor = op;
                        argNum = 2;
                        restArg = parts.head();
                        if (parts.tail.size() != 1)
                          {
                            String mess = "only the right paren expected here";
                            String helpString = 
                              open+firstArg.asString()+junctor+restArg.asString();
                            String listString = parts.tail.asString();
                            String shadowListString = 
                              NoFormulaException.zeroString(helpString.length())+
                              NoFormulaException.unitString(listString.length());
                            throw new DecomposeListException(mess,
                                                             helpString+listString,
                                                             shadowListString);
                          };
                      }
                    catch (DecomposeHeadException e) 
                      {
                        String helpString = open+firstArg.asString()+op;
                        String shadowHelpString = 
                          NoFormulaException.zeroString(helpString.length());
                        throw new DecomposeListException(e.getMessage(),
                                                         helpString+e.string,
                                                         shadowHelpString+e.shadow);
                      };
                  };
              }
            else
              {
                // The word after the first argument is no recognised junctor; only that word is
                // marked.
                String mess = "junctor expected";
                String openString = open+firstArg.asString();
                String shadowOpenString = 
                  NoFormulaException.zeroString(openString.length());
                String listString = parts.tail.asString();
                String shadowListString = 
                  NoFormulaException.zeroString(listString.length());
                throw new DecomposeListException(mess,
                                                 openString+op+listString,
                                                 shadowOpenString+
                                                 NoFormulaException.unitString(op.length())+
                                                 shadowListString);
              };
          };
      };
  }
}
