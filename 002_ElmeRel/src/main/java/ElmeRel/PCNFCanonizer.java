/*
 * Converts a parsed formula tree to a prime CNF by recursing over the kind of each node and
 * combining the parts with the inherited PCNF functions. Connectives map to negation, conjunction
 * and disjunction of CNFs. Relations between two formulas collapse to a constant bit. Reductions
 * turn their atom list into an AtomSet through convertAtomFormList.
 */
package ElmeRel;

/* Convert Formula to Prime CNF. */
class PCNFCanonizer extends PCNF {

  static CNF convertForm (TheoForm theoForm) {
    
    if (theoForm.isAtomForm ()) {
	Atom a = new Atom (((AtomForm) theoForm).identifier ());
	return atom (a);
    }
	
    else if (theoForm.isBoolJunc ()) {
	// Inside BoolJunc the constant bits are tested first, and anything not matched before the
	// final branch is treated as an Equijunction.
	if (theoForm.isBitValue ()) {
	    if (theoForm.isZeroBit ())
		return zeroBit ();
	    else
		return unitBit ();
		    }
	else if (theoForm.isNegation ())
	    return neg (convertForm(((Negation) theoForm).negand ()));
	else if (theoForm.isConjunction ())
	    return conj (convertFormList(((Conjunction) theoForm).junctands ()));
	else if (theoForm.isDisjunction ())
	    return disj (convertFormList(((Disjunction) theoForm).junctands ()));
	else if (theoForm.isSubjunction ())
	    return disj (neg (convertForm (((Subjunction) theoForm).firstArg ())),
			 convertForm (((Subjunction) theoForm).secondArg ()));
	else {
	    // Both sides are converted once and reused, giving (a ∧ b) ∨ (¬a ∧ ¬b) for a ↔ b, just as
	    // a subjunction a → b above becomes ¬a ∨ b.
	    CNF cnf1 = convertForm (((Equijunction) theoForm).firstArg ());
	    CNF cnf2 = convertForm (((Equijunction) theoForm).secondArg ());
	    return disj (conj (cnf1, cnf2), conj (neg (cnf1), neg (cnf2)));
	}
    }
    else if (theoForm.isBoolRelation ()) {
	// The relation is decided right away: if subval or equival holds the result is unitBit,
	// otherwise zeroBit, and no atom of either side survives.
	if (theoForm.isSubvalence ())
	    if(subval (convertForm (((Subvalence) theoForm).firstArg ()), 
		       convertForm (((Subvalence) theoForm).secondArg ())))
		return unitBit ();
	    else
		return zeroBit ();
	else
	    if (equival (convertForm (((Equivalence) theoForm).firstArg ()),
			 convertForm (((Equivalence) theoForm).secondArg ())))
		return unitBit ();
	    else
		return zeroBit ();
    }
    else if (theoForm.isExpansion ()) {
	// The expansion's atom list is never read; only the inner formula is converted, as in the
	// final branch, which treats every remaining kind as a StandReduction.
	return convertForm (((Expansion) theoForm).theoForm ());
    }
    else if (theoForm.isInfReduction ())
	return infReduct (convertForm (((InfReduction) theoForm).theoForm ()),
			  convertAtomFormList (((InfReduction) theoForm).atomFormListForm ()));
    else if (theoForm.isSupReduction ())
	return supReduct (convertForm (((SupReduction) theoForm).theoForm ()),
			  convertAtomFormList (((SupReduction) theoForm).atomFormListForm ()));
    else {
	return convertForm (((StandReduction) theoForm).theoForm ());
    }
  }

  //  Formula Sequences.
  //  -----
  
  static CNFSequence convertFormList (TheoFormList formList) {
    // Each element is converted on its own and only its litSquare is kept, which builds the
    // CNFSequence that conj and disj combine.
    FormulaIterator formIter = formList.iterator ();
    CNFSequence primeSequence = new CNFSequence ();
    while (formIter.hasNext ())
      primeSequence.litCube.addLast (convertForm ((TheoForm) formIter.next ()).litSquare);
    return primeSequence;
  }

  //  Reduction Atom-FormSets.
  //  -------------------------

  static AtomSet convertAtomFormList (AtomFormListForm atomFormListForm) {
    // An explicit list gives its own atoms, a function form gives the atoms of its converted
    // argument, and a negative function form gives an empty set.
    if (atomFormListForm.isAtomFormList ()) {
      FormulaIterator formIter = ((AtomFormList) atomFormListForm).iterator();
      AtomSet atomSet = new AtomSet();
      while (formIter.hasNext ())
	atomSet.insert (new Atom (((AtomForm) formIter.next ()).identifier ()));
      return atomSet;
      }
      else if (atomFormListForm.isAtomFormListFunction ())
	  return atomSet (convertForm (((AtomFormListFunction) atomFormListForm).argument ()));

      else if (atomFormListForm.isNegAtomFormListFunction ())
	return new AtomSet ();
      else 
	  return atomSet (convertForm (((PosAtomFormListFunction) atomFormListForm).argument ()));
    }

}

/* end of class `PCNFCanonizer.java' */
