/*
 * Turns a parsed formula tree into a prime DNF by recursing on its structure and combining the
 * pieces with the inherited PDNF operations. convertForm dispatches on the kind of formula.
 * convertFormList turns lists of junctands into a DNFSequence for the n-ary conj and disj.
 * convertAtomFormList turns atom-list forms into an AtomSet for the reductions, and calls
 * convertForm again when the list is given as a function of a formula. Boolean relations are
 * decided during conversion and collapse to the unit or zero bit.
 */
package ElmeRel;

/** canonisation
 */
class PDNFCanonizer extends PDNF{
    
    
    /** converts a formula into a DNF
     * <br>var: form - a formula
     */
    static DNF convertForm(TheoForm form){
        if (form.isAtomForm()){
            // Only the identifier of the atom form is carried into the new Atom.
            Atom atom = new Atom(((AtomForm)form).identifier());
            return atom(atom);
        }
        else if (form.isBoolJunc()){
            DNF dnf1;
            if (form.isBitValue()){
                if (form.isZeroBit())
                    return zeroBit();
                else // unit bit
                    return unitBit();
            }                      
            else {  
                if (form.isNegation()){
                    dnf1 = convertForm(((Negation)form).negand());
                    return neg(dnf1);
                }
                else if (form.isConjunction())
                    return conj(convertFormList(((Conjunction)form).junctands()));
                else if (form.isDisjunction())
                    return disj(convertFormList(((Disjunction)form).junctands()));
                else if (form.isSubjunction()) {
                    // A subjunction a → b becomes ¬a ∨ b, so its first argument is negated before
                    // the disjunction.
                    dnf1 = neg(convertForm(((Subjunction)form).firstArg())); 
                    DNF dnf2 = convertForm(((Subjunction)form).secondArg());
                    return disj(dnf1, dnf2);
                }
                else {  // equijunction
                    dnf1 = convertForm(((Equijunction)form).firstArg()); 
                    DNF dnf2 = convertForm(((Equijunction)form).secondArg());
                    // The equijunction is expanded as (a∧b) ∨ (¬a∧¬b); each side is converted once
                    // and the result is reused in both conjunctions.
                    return disj(conj(dnf1, dnf2), conj(neg(dnf1), neg(dnf2)));
                }
            }
        }
        else if (form.isBoolRelation()){
            if (form.isSubvalence()){ 
                // The relation is evaluated on the converted arguments and its truth becomes a
                // constant, so its operands never appear in the result.
                boolean bool = subval(
                    convertForm(((Subvalence)form).firstArg()), 
                    convertForm(((Subvalence)form).secondArg()));
                if (bool)
                    return unitBit();
                else
                    return zeroBit();
            }
            else { // equivalence
                boolean bool = equival(
                    convertForm(((Equivalence)form).firstArg()), 
                    convertForm(((Equivalence)form).secondArg()));
                if (bool)
                    return unitBit();
                else
                    return zeroBit();
            }
        }
        else if (form.isExpansion()){  // trivial
            // The atom list of the expansion is not consulted; only its formula is converted.
            return convertForm(((Expansion)form).theoForm());
        }
        else if (form.isInfReduction())
            return infReduct(
                convertForm(((InfReduction)form).theoForm()),
                convertAtomFormList(((InfReduction)form).atomFormListForm()));
        else if (form.isSupReduction())
            return supReduct(convertForm(((SupReduction)form).theoForm()),
                convertAtomFormList(((SupReduction)form).atomFormListForm()));
        else // standard reduction, trivial
            return convertForm(((StandReduction)form).theoForm());
    }

    /** converts a sequence of formulas into a sequence of DNFs
     * <br>var: formList - a list of formulas
     */
    static DNFSequence convertFormList(TheoFormList formList){
        FormulaIterator formIt = formList.iterator();
        DNFSequence resList = new DNFSequence();
        while (formIt.hasNext()){
            DNF dnf = convertForm((TheoForm)formIt.next());
            // Only the square of each converted DNF is kept, in list order.
            resList.litCube.addLast(dnf.litSquare);
        }              
        return resList;
    }
    
    /** converts an atom form list into an atom list 
     * <br>var: atomFormList in AtomFormListForm
     */
    static AtomSet convertAtomFormList(AtomFormListForm atomFormList){
        if (atomFormList.isAtomFormList()){
            FormulaIterator it = ((AtomFormList)atomFormList).iterator();
            AtomSet resList = new AtomSet();
            while(it.hasNext()){
                // Each element is cast to AtomForm, and only its identifier enters the set.
                resList.insert(new Atom(((AtomForm)it.next()).identifier()));
            }
            return resList;
        }
        else if (atomFormList.isAtomFormListFunction()){
            // The atoms are those of the converted DNF of the argument, so the argument is
            // converted in full first.
            return atomSet(convertForm(((AtomFormListFunction) atomFormList).argument()));
        }
        else if (atomFormList.isNegAtomFormListFunction()){
            // The negative list function always yields an empty set, and its argument is never
            // converted.
            return new AtomSet();
        }
        else { // isPosAtomFormListFunction  
            // Handled exactly like the plain atom-list function.
            return atomSet(convertForm(((PosAtomFormListFunction)atomFormList).argument()));
        }
    }

}
