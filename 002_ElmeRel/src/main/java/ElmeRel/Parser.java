/*
 * Turns text into a formula tree by recursive descent over a WordList. parse(WordList) asks
 * DecomposeHead for the leading junctor, its argument words and the tail, builds the matching
 * formula node and recurses into the argument. List forms are split further by DecomposeList into
 * a separator and its operands. Failures become a NoFormulaException carrying a message, the
 * offending text and a shadow string marking the faulty part. The constructor parses only the
 * first formula of the input, keeps the rest, and turns a failure into error fields instead of
 * throwing.
 */
package ElmeRel;

class Parser {
    
    /**
     * True only after the constructor parsed the head without a NoFormulaException; otherwise the
     * error fields are set and result stays null.
     */
    boolean correct;
    Formula result;
    String errorMessage;
    /**
     * The text reported with the error; errorShadow marks its faulty part, and both are copied
     * from the exception.
     */
    String errorString;
    String errorShadow;
    /**
     * The words that follow the first formula, which are not parsed.
     */
    String restString;
    
    /**
     * A WordListException raised while splitting the text is rethrown as a NoFormulaException with
     * the same message, string and shadow, so callers handle only one exception type.
     */
    static Formula parse(String string) throws NoFormulaException{
        try {
            WordList wordList = new WordList(string);
            return parse(wordList);
        } 
        catch(WordListException e) {
            throw new NoFormulaException(e.getMessage(), e.string, e.shadow);
        }
    }
    
    static Formula parse(WordList wordList) throws NoFormulaException{
        
        // An empty TheoFormList is the default result, returned unchanged when the head is white
        // space or the junctor matches no branch below.
        Formula formula = new TheoFormList();
        
            // Only the junctor and arg are used here, so any words in the tail are ignored by this
            // method.
            DecomposeHead wlPair1 = new DecomposeHead(wordList);
            
            // parsing WhiteWord
            if (Words.isWhiteWord(wlPair1.junctor));
            // parsing AtomForm
            else if (Words.isIdSymbol(wlPair1.junctor)){
                // The first argument word, with its leading white space cut, becomes the atom
                // identifier.
                formula = new AtomForm(Words.cutWhiteHead((String)wlPair1.arg.remove(0)));
            }
            // parsing ZeroBit
            else if (Words.isZeroBit(wlPair1.junctor)){
                formula = new ZeroBit();
            }
            // parsing UnitBit
            else if (Words.isUnitBit(wlPair1.junctor)){
                formula = new UnitBit();
            }
            
            // parsing Negation
            else if (Words.isNegator(wlPair1.junctor)){
                // Only a TheoForm may be negated, so an argument that parses to an atom list is
                // rejected.
                Formula negand = parse(wlPair1.arg);
                // The error shadow puts zeros under the junctor and the tail and ones under the
                // argument, so it has the same length as the reported text.
                if (negand.isTheoForm()){
                    formula = new Negation((TheoForm)negand);
                }
                else throw new NoFormulaException(    
                    "argument of the negation must be of type TheoForm",    
                    wlPair1.junctor + wlPair1.arg.asString() + wlPair1.tail.asString(),
                    NoFormulaException.zeroString(wlPair1.junctor.length()) +
                    NoFormulaException.unitString(wlPair1.arg.asString().length()) +
                    NoFormulaException.zeroString(wlPair1.tail.asString().length()) );
            }
            
            // parsing AtomFormListFunction and its subfunctions
            else if (Words.isAtomFormListFun(wlPair1.junctor)){
                // The three atom-list functions are parsed alike: a TheoForm argument is wrapped
                // in the matching node, and errors use the same shadow layout as negation.
                Formula argument = parse(wlPair1.arg);
                if (argument.isTheoForm()){
                    formula = new AtomFormListFunction((TheoForm)argument);
                }
                else throw new NoFormulaException(    
                    "argument of the atom list function must be of type TheoForm",    
                    wlPair1.junctor + wlPair1.arg.asString() + wlPair1.tail.asString(),
                    NoFormulaException.zeroString(wlPair1.junctor.length()) +
                    NoFormulaException.unitString(wlPair1.arg.asString().length()) +
                    NoFormulaException.zeroString(wlPair1.tail.asString().length()) );
                    
            }
            else if (Words.isNegAtomFormListFun(wlPair1.junctor)){
                Formula argument = parse(wlPair1.arg);
                if (argument.isTheoForm()){
                    formula = new NegAtomFormListFunction((TheoForm)argument);
                }
                else throw new NoFormulaException(    
                    "argument of the negative atom list function must be of type TheoForm",    
                    wlPair1.junctor + wlPair1.arg.asString() + wlPair1.tail.asString(),
                    NoFormulaException.zeroString(wlPair1.junctor.length()) +
                    NoFormulaException.unitString(wlPair1.arg.asString().length()) +
                    NoFormulaException.zeroString(wlPair1.tail.asString().length()) );        
            }
            
            else if (Words.isPosAtomFormListFun(wlPair1.junctor)){
                Formula argument = parse(wlPair1.arg);
                if (argument.isTheoForm()){
                    formula = new PosAtomFormListFunction((TheoForm)argument);
                }
                else throw new NoFormulaException(    
                    "argument of the positive atom list function must be of type TheoForm",    
                    wlPair1.junctor + wlPair1.arg.asString() + wlPair1.tail.asString(),
                    NoFormulaException.zeroString(wlPair1.junctor.length()) +
                    NoFormulaException.unitString(wlPair1.arg.asString().length()) +
                    NoFormulaException.zeroString(wlPair1.tail.asString().length()) );        
            }
            // parsing StandReduction
            else if (Words.isStandReductor(wlPair1.junctor)){
                // A standard reduction wraps a single TheoForm, unlike the infimum and supremum
                // reductions, which are list forms with an atom-list second operand.
                Formula argument = parse(wlPair1.arg);
                if (argument.isTheoForm()){
                    formula = new StandReduction((TheoForm)argument);
                }
                else throw new NoFormulaException(    
                    "argument of the standard reduction must be of type TheoForm",    
                    wlPair1.junctor + wlPair1.arg.asString() + wlPair1.tail.asString(),
                    NoFormulaException.zeroString(wlPair1.junctor.length()) +
                    NoFormulaException.unitString(wlPair1.arg.asString().length()) +
                    NoFormulaException.zeroString(wlPair1.tail.asString().length()) );                    
            }
            
            // parsing ListForm
            else if (Words.isListSymbol(wlPair1.junctor)){
                // The whole list text is saved before decomposing, because every list error below
                // reports it and shades all of it.
                String comp1String = wlPair1.arg.asString();
                // case 1: parsing AtomFormList
                DecomposeList dcList = new DecomposeList(wlPair1.arg);
                // A nested list separator marks an atom list; elements are taken one at a time
                // from firstArg, and the rest is decomposed again until argNum reaches zero.
                if (Words.isListSymbol(dcList.junctor)){
                    formula = new AtomFormList();
                    while(dcList.argNum > 0){
                        // Each element word goes through parse(String) and is cast to AtomForm, so
                        // every element must parse into an atom form.
                        Formula nextArgument = parse((String)dcList.firstArg.remove(0));
                        ((AtomFormList)formula).addLast((AtomForm) nextArgument);
                        dcList = new DecomposeList(dcList.restArg);
                    }
                }
                // case 2: decomposing a list of conjuncts
                else if (Words.isConjunctor(dcList.junctor)){
                    // Conjuncts are appended in written order. The flag turns false when an
                    // operand is not a TheoForm or the next decomposition carries another
                    // separator, and the loop then stops.
                    formula = new Conjunction();
                    boolean properConjunction = true;
                    while (properConjunction && dcList.argNum != 0){
                        Formula firstArg = parse(dcList.firstArg);
                        if (firstArg.isTheoForm()){
                            ((Conjunction)formula).conjunctands.addLast((TheoForm)firstArg);
                            dcList = new DecomposeList(dcList.restArg);
                            if (!Words.isConjunctor(dcList.junctor)) properConjunction = false;
                        }
                        else properConjunction = false;
                    }
                    // test dcList or firstArg is not a TheoForm
                    if (!properConjunction){
                        // The error shades the whole list text with ones, not just the failing
                        // operand.
                        throw new NoFormulaException(
                            "no proper conjunction", 
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));
                    }
                }
                // case 3: decomposing a list of disjuncts
                else if (Words.isDisjunctor(dcList.junctor)){
                    // Disjunctions use the same loop as conjunctions, with the disjunctor as the
                    // required separator.
                    formula = new Disjunction();
                    boolean properDisjunction = true;
                    while (properDisjunction && dcList.argNum != 0){
                        Formula firstArg = parse(dcList.firstArg);
                        if (firstArg.isTheoForm()){
                            ((Disjunction)formula).disjunctands.addLast((TheoForm)firstArg);
                            dcList = new DecomposeList(dcList.restArg);
                            if (!Words.isDisjunctor(dcList.junctor)) properDisjunction = false;
                        }
                        else properDisjunction = false;
                    }
                    // test dcList or firstArg is no TheoForm
                    if (!properDisjunction){
                        throw new NoFormulaException(
                            "no proper disjunction", 
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));
                    }
                }    
                // case 4: parsing Subjunction              
                else if (Words.isSubjunctor(dcList.junctor)){
                    // The second operand is everything in restArg, parsed as one formula.
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (firstArg.isTheoForm() && secondArg.isTheoForm()){
                        formula = new Subjunction((TheoForm)firstArg, (TheoForm)secondArg);
                    }
                    else throw new NoFormulaException(
                        "both arguments of the subjunction must be of type TheoForm",    
                        comp1String, 
                        NoFormulaException.unitString(comp1String.length()));                    
                }
                // case 5: parsing Equijunction
                else if (Words.isEquijunctor(dcList.junctor)){
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (firstArg.isTheoForm() && secondArg.isTheoForm()){
                        formula = new Equijunction((TheoForm)firstArg, (TheoForm)secondArg);
                    }
                    else throw new NoFormulaException(
                        "both arguments of the equijunction must be of type TheoForm",    
                        comp1String, 
                        NoFormulaException.unitString(comp1String.length()));                    
                }
                // parsing BoolRelation 
                // case 1: parsing Subvalence
                else if (Words.isSubvalence(dcList.junctor)){
                    // Relations take two TheoForm operands exactly as subjunction and equijunction
                    // do; only the node type differs.
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (firstArg.isTheoForm() && secondArg.isTheoForm()){
                        formula = new Subvalence((TheoForm)firstArg, (TheoForm)secondArg);
                    }
                    else throw new NoFormulaException(
                        "both arguments of the subvalence must be of type TheoForm",    
                        comp1String, 
                        NoFormulaException.unitString(comp1String.length()));                    
                }
                // case 2: parsing Equivalence
                else if (Words.isEquivalence(dcList.junctor)){
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (firstArg.isTheoForm() && secondArg.isTheoForm()){
                        formula = new Equivalence((TheoForm)firstArg, (TheoForm)secondArg);
                    }
                    else throw new NoFormulaException(
                        "both arguments of the equivalence must be of type TheoForm",    
                        comp1String, 
                        NoFormulaException.unitString(comp1String.length()));                    
                }                
                // parsing Expansion
                else if (Words.isExpander(dcList.junctor)){
                    // A TheoForm is required first and an atom-list form second, checked in that
                    // order so the first failing operand is the one named.
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (!firstArg.isTheoForm()){
                        throw new NoFormulaException(
                            "first argument of the expansion is no TheoForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else if (!secondArg.isAtomFormListForm()){
                        throw new NoFormulaException(
                            "second argument of the expansion is no AtomFormListForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else 
                        formula = new Expansion((TheoForm)firstArg, (AtomFormListForm)secondArg);
                }
                // parsing InfimumReduction
                else if (Words.isInfReductor(dcList.junctor)){
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (!firstArg.isTheoForm()){
                        throw new NoFormulaException(
                            "first argument of the infimum reduction is no TheoForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else if (!secondArg.isAtomFormListForm()){
                        throw new NoFormulaException(
                            "second argument of the infimum reduction is no AtomFormListForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else 
                        formula = new InfReduction((TheoForm)firstArg, (AtomFormListForm)secondArg);                    
                }

                // parsing SupremumReduction
                else if (Words.isSupReductor(dcList.junctor)){
                    Formula firstArg = parse(dcList.firstArg);
                    Formula secondArg = parse(dcList.restArg);
                    if (!firstArg.isTheoForm()){
                        throw new NoFormulaException(
                            "first argument of the supremum reduction is no TheoForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else if (!secondArg.isAtomFormListForm()){
                        throw new NoFormulaException(
                            "second argument of the supremum reduction is no AtomFormListForm",
                            comp1String, 
                            NoFormulaException.unitString(comp1String.length()));}
                    else 
                        formula = new SupReduction((TheoForm)firstArg, (AtomFormListForm)secondArg);                    
                }
            }
        // A list whose separator matches none of the cases leaves the default empty TheoFormList
        // as the result.
        return formula;
    }   
    /**
     * Only the head of the input is parsed, and restString keeps the remainder.
     */
    Parser (String inputString){
        try{
            WordList wordList = new WordList(inputString);
            DecomposeHead wlPair = new DecomposeHead(wordList);
            // The head is passed to parse(WordList), which decomposes it again.
            result = parse(wlPair.head());
            restString = wlPair.tail.asString();
            // Set last, so correct is true only if parse returned without throwing.
            correct = true;
        }
        catch(NoFormulaException e){
            // The error fields copy the exception, and result is left unset on this path.
            errorMessage = e.getMessage();
            errorString = e.string;
            errorShadow = e.shadow;
            correct = false;
        }
    }
}
