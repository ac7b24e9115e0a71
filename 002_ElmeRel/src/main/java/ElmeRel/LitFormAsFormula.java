/*
 * Turns the package's literal structures into formula trees built from AtomForm, Negation,
 * Conjunction, Disjunction, Expansion and list nodes. The overloads call down one level at a time:
 * a sequence of squares maps each square, a square maps each of its lines wrapped as NLC or NLD,
 * and a line maps each literal to an atom form or its negation. Every atom form is built fresh
 * from the atom's identifier, so the result holds no Atom objects of the input.
 */
package ElmeRel;

/* LitFormulas as Formulas. */

class LitFormAsFormula {

  // ..............................................................

  static Formula asFormula (NLC litLine) {
    // A positive literal (bitValue true) becomes a bare AtomForm and a negative one a Negation of
    // it, so the line ¬a, b gives Conjunction(¬a, b) and an empty line gives a Conjunction over an
    // empty list.
    Sequence.SequenceIterator lit_iter = litLine.litLine.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (lit_iter.hasNext ()) {
      Literal lit = (Literal) lit_iter.next ();
      if (lit.bitValue ())
	formList.addLast (new AtomForm (lit.atom ().identifier ()));
      else
	formList.addLast (new Negation (new AtomForm (lit.atom ().identifier ())));
    }
    return new Conjunction (formList);
  }


  static Formula asFormula (NLD litLine) {
    Sequence.SequenceIterator lit_iter = litLine.litLine.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (lit_iter.hasNext ()) {
      Literal lit = (Literal) lit_iter.next ();
      if (lit.bitValue ())
	formList.addLast (new AtomForm (lit.atom ().identifier ()));
      else
	formList.addLast (new Negation (new AtomForm (lit.atom ().identifier ())));
    }
    return new Disjunction (formList);
  }


  /**
   * Each line of the square is read as a conjunction, and the conjunctions are joined under one
   * Disjunction, so the lines [a, b] and [¬c] give (a ∧ b) ∨ ¬c.
   */
  static Formula asFormula (DNF litSquare) {
    Sequence.SequenceIterator linIter = litSquare.litSquare.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (linIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new NLC ((LitLine) linIter.next ())));
    return new Disjunction (formList);
  }


  /**
   * Dual of the DNF case: each line becomes a Disjunction, and all of them sit under one
   * Conjunction.
   */
  static Formula asFormula (CNF litSquare) {
    Sequence.SequenceIterator linIter = litSquare.litSquare.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (linIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new NLD ((LitLine) linIter.next ())));
    return new Conjunction (formList);
  }


  /**
   * The per-square formulas are returned as the TheoFormList itself, with no junction node around
   * them.
   */
  static Formula asFormula (DNFSequence litCube) {
    Sequence.SequenceIterator sqrIter = litCube.litCube.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (sqrIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new DNF ((LitSquare) sqrIter.next ())));
    return formList;
  }


  static Formula asFormula (CNFSequence litCube) {
    Sequence.SequenceIterator sqrIter = litCube.litCube.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (sqrIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new CNF ((LitSquare) sqrIter.next ())));
    return formList;
  }

  // ..............................................................

  static Formula asFormula (XDNF xSquare) {
    // The square is converted as a DNF and paired with the expansion atoms inside an Expansion
    // node; the cast holds because the AtomSet overload always returns an AtomFormList.
    return new Expansion ((TheoForm) LitFormAsFormula.asFormula (new DNF (xSquare.xSquare.litSquare)),
			  (AtomFormList) LitFormAsFormula.asFormula (xSquare.xSquare.xAtomSet));
  }


  static Formula asFormula (XCNF xSquare) {
    return new Expansion ((TheoForm) LitFormAsFormula.asFormula (new CNF (xSquare.xSquare.litSquare)),
			  (AtomFormList) LitFormAsFormula.asFormula (xSquare.xSquare.xAtomSet));
  }


  static Formula asFormula (XDNFSequence xCube) {
    Sequence.SequenceIterator sqrIter = xCube.xCube.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (sqrIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new XDNF ((XSquare) sqrIter.next ())));
    return formList;
  }


  static Formula asFormula (XCNFSequence xCube) {
    Sequence.SequenceIterator sqrIter = xCube.xCube.sequenceIterator ();
    TheoFormList formList = new TheoFormList ();
    while (sqrIter.hasNext ())
      formList
	.addLast ((TheoForm) LitFormAsFormula.asFormula (new XCNF ((XSquare) sqrIter.next ())));
    return formList;
  }

  // ..............................................................

  static Formula asFormula (AtomSet atomSet) {
    Sequence.SequenceIterator iter = atomSet.sequenceIterator ();
    AtomFormList atomFormSequence = new AtomFormList ();
    while (iter.hasNext ())
      atomFormSequence.elements
	.addLast (new AtomForm (((Atom) iter.next ()).identifier ()));
    return atomFormSequence;
  }

}

/* end of class `LitFormAsFormula' */
