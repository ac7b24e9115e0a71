/*
 * Evaluates and transforms propositional formulas built from TheoForm and AtomFormListForm nodes.
 * atoms collects the atomic formulas of any formula, and negAtoms and posAtoms use it to test each
 * atom: they substitute both bit values through val and compare the two results with equivalent.
 * eval simplifies a formula bottom-up, folding bit values out of junctions and reducing Boolean
 * relations and reductions to bits through valid, satisfiable, subvalent and equivalent. Those
 * deciders and the normal-form builders all step a Valuation over atoms(f), substituting with val
 * and simplifying with eval, until increase() brings the valuation back to zero.
 */
package ElmeRel;

class Eval {

    /**
     * Maps only ZeroBit to false; every other BitValue counts as true.
     */
    static boolean asBoolean(BitValue x) {
	if (x.isZeroBit()) {
	    return false;
	} else
	    return true;
    }

    /**
     * Inverse of asBoolean: returns a new UnitBit for true and a new ZeroBit for false.
     */
    static BitValue bitValue(boolean b) {
	if (b)
	    return new UnitBit();
	else
	    return new ZeroBit();
    }

    /**
     * Recursively gathers atomic formulas into a new set. Bit values, Boolean relations and
     * unmatched reduction kinds contribute no atoms and return the empty set.
     */
    static AtomFormSet atoms(Formula f) {

	AtomFormSet A = new AtomFormSet();

	if (f.isTheoForm()) {
	    if (f.isAtomForm()) {
		A.insert((AtomForm) f);
		return A;
	    } else
		if (f.isBoolJunc()) {
		    if (f.isBitValue())
			return A;
		    else if (f.isNegation()) {
			// A negation has exactly the atoms of its negand, so the recursive result replaces A
			// directly.
			A = atoms(((Negation) f).negand());
			return A;
		    } else if (f.isConjunction()) {
			FormulaIterator FI;
			FI = ((Conjunction) f).iterator();
			while (FI.hasNext()) {
			    // Each junctand is cast to TheoForm and its atoms are merged into A with addAll.
			    A.addAll(atoms(FI.next()));
			}
			return A;
		    } else if (f.isDisjunction()) {
			FormulaIterator FI;
			FI = ((Disjunction) f).iterator();
			while (FI.hasNext()) {
			    A.addAll(atoms(FI.next()));
			}
			return A;
		    } else if (f.isSubjunction()) {
			A.addAll(atoms(((Subjunction) f).firstArg()));
			A.addAll(atoms(((Subjunction) f).secondArg()));
			return A;
		    } else if (f.isEquijunction()) {
			A.addAll(atoms(((Equijunction) f).firstArg()));
			A.addAll(atoms(((Equijunction) f).secondArg()));
			return A;
		    }
		} else
		    if (f.isBoolRelation()) {
			return A;
		    } else
			if (f.isExpansionOrReduction()) {
			    if (f.isExpansion()) {
				A.addAll(atoms(((Expansion) f).theoForm()));
				// An expansion contributes both the atoms of its body and the atoms named in its
				// atom list form.
				A.addAll(atoms(((Expansion) f).atomFormListForm()));
				return A;
			    } else
				if (f.isInfReduction()) {
				    // Only the listed atoms of an InfReduction are collected, not those of its
				    // body.
				    A.addAll
					(atoms
					 (((InfReduction) f).atomFormListForm()));
				    return A;
				} else
				    if (f.isSupReduction()) {
					A.addAll
					    (atoms
					     (((SupReduction) f).atomFormListForm()));
					return A;
				    } else
					if (f.isStandReduction()) {
					    // For a StandReduction only the atoms its body actually depends on are
					    // taken, via posAtoms.
					    A.addAll
						(posAtoms
						 (((StandReduction) f).theoForm())
						 );
					    return A;
					}
			    // Otherwise drop to bottom
			    // and return the "empty" set.
			}

	} else
	    if (f.isAtomFormListForm()) {

		if (f.isAtomFormList()) {
		    FormulaIterator FI = ((AtomFormList) f).iterator();
		    while (FI.hasNext()) {
			A.insert((AtomForm) FI.next());
		    }
		    return A;
		} else
		    if (f.isAtomFormListFunction()) {
			// Atom-list functions delegate to their argument: plain ones to atoms, negative ones
			// to negAtoms and positive ones to posAtoms.
			return atoms(((AtomFormListFunction) f).argument());
		    } else
			if (f.isNegAtomFormListFunction()) {
			    return negAtoms
				(((NegAtomFormListFunction) f).argument());
			} else
			    if (f.isPosAtomFormListFunction()) {
				return posAtoms
				    (((PosAtomFormListFunction) f).argument());
			    }


	    } else
		if (f.isTheoFormList()) {
		    // A formula list yields the union of the atoms of all its members.
		    FormulaIterator FI = ((TheoFormList) f).iterator();
		    while (FI.hasNext()) {
			A.addAll(atoms(FI.next()));
		    }
		    return A;
		}

	// Otherwise should not be reached

	System.out.println
	    ("Program error in Eval.atoms(f) with f ="
	     );
	System.out.println(f.toString());
	return A;
    }


    /**
     * Computes the atoms of f first, then keeps those on which f does not depend.
     */
    static AtomFormSet negAtoms(TheoForm f) {
	AtomFormSet A = atoms(f);
	return negAtoms(f, A);
    }

    private static
	AtomFormSet negAtoms(TheoForm f, AtomFormSet A) {

	// An atom a is kept when f with a set to 0 and f with a set to 1 are equivalent, so the value
	// of f never changes with a. Example: for p & (q | !q), q is kept because both substitutions
	// reduce to p, while p is dropped because 0 and q | !q differ.
	AtomFormSet B = new AtomFormSet();
	FormulaIterator FI = A.iterator();
	while (FI.hasNext()) {
	    AtomForm a = (AtomForm) FI.next();
	    if (equivalent
		(Eval.val(f, a, new ZeroBit()),
		 Eval.val(f, a, new UnitBit())))
		B.insert(a);
	}
	return B;
    }



    /**
     * Complement of negAtoms within atoms(f): keeps the atoms whose two substitutions are not
     * equivalent, so for p & (q | !q) only p is kept.
     */
    static AtomFormSet posAtoms(TheoForm f) {
	AtomFormSet A = atoms(f);
	return posAtoms(f, A);
    }

    private static
	AtomFormSet posAtoms(TheoForm f, AtomFormSet A) {

	AtomFormSet B = new AtomFormSet();
	FormulaIterator FI = A.iterator();
	while (FI.hasNext()) {
	    AtomForm a = (AtomForm) FI.next();
	    if (!equivalent
		(Eval.val(f, a, new ZeroBit()),
		 Eval.val(f, a, new UnitBit())))
		B.insert(a);
	}
	return B;
    }







    /**
     * Simplifies a formula recursively. Bit values are folded out of negations, junctions,
     * subjunctions and equijunctions. Boolean relations and reductions are decided to bits where
     * possible. Atom-list forms become atom sets, and formula lists are evaluated member by
     * member.
     */
    static Formula eval(Formula f) {

	if (f.isTheoForm()) {
	    if (f.isAtomForm()) {
		return f;
	    } else
		if (f.isBoolJunc()) {
		    if (f.isBitValue())
			return f;
		    else if (f.isNegation()) {
			// When the negand evaluates to a bit, the opposite bit is returned; any other result
			// is wrapped in a new Negation.
			TheoForm ev = (TheoForm) 
			    eval(((Negation) f).negand());
			if (ev.isBitValue()) {
			    if (ev.isZeroBit())
				return new UnitBit();
			    else return new ZeroBit();
			} else return new Negation(ev);
		    } else
			if (f.isConjunction()) {

			    TheoFormList TFL
				= ((Conjunction) f).junctands();
			    // An empty conjunction is the neutral case and evaluates to 1.
			    if (TFL.isEmpty())
				return new UnitBit();
			    else {
				// The first junctand is evaluated before the rest, so a 0 short-circuits without
				// touching the remaining junctands and a 1 is simply dropped.
				TheoForm tf
				    = (TheoForm) eval(TFL.getFirst());
				TheoFormList TFLhead = TFL.rest();
				if (tf.isZeroBit())
				    return tf;
				else if (tf.isUnitBit())
				    return eval(new Conjunction(TFLhead));
				else {
				    // Evaluating the rest gives a bit, a conjunction or a single formula; a
				    // conjunction is flattened by putting tf in front. Example: for (p, 1, q), tf
				    // = p and the rest (1, q) evaluates to q, so the result is Conjunction(p, q).
				    TheoForm tfHead
					= (TheoForm) 
					eval(new Conjunction(TFLhead));
				    if (tfHead.isZeroBit())
					return tfHead;
				    else if (tfHead.isUnitBit())
					return tf;
				    else if (tfHead.isConjunction()) {
					TheoFormList TFLhead2
					    = ((Conjunction) tfHead)
					    .junctands();
					TFLhead2.addFirst(tf);
					return new Conjunction(TFLhead2);
				    } else
					return new Conjunction (tf, tfHead);
				}
			    }
			} else
			    if (f.isDisjunction()) {
				TheoFormList TFL
				    = ((Disjunction) f).junctands();
				// Mirrors the conjunction case with the bit roles swapped: an empty list is 0, a 0
				// junctand is dropped and a 1 short-circuits.
				if (TFL.isEmpty())
				    return new ZeroBit();
				else {
				    TheoForm tf
					= (TheoForm) eval(TFL.getFirst());
				    TheoFormList TFLhead = TFL.rest();
				    if (tf.isZeroBit())
					return eval(new Disjunction(TFLhead));
				    else if (tf.isUnitBit())
					return tf;
				    else {
					TheoForm tfHead
					    = (TheoForm) 
					    eval(new Disjunction(TFLhead));
					if (tfHead.isZeroBit())
					    return tf;
					else if (tfHead.isUnitBit())
					    return tfHead;
					else if (tfHead.isDisjunction()) {
					    TheoFormList TFLhead2
						= ((Disjunction) tfHead)
						.junctands();
					    TFLhead2.addFirst(tf);
					    return new Disjunction(TFLhead2);
					} else
					    return new Disjunction
						(tf, tfHead);
				    }
				}
			    } else
				if (f.isSubjunction()) {
				    // A false antecedent makes the subjunction 1 without evaluating the
				    // consequent; a true one reduces it to the evaluated consequent.
				    TheoForm tfA
					= (TheoForm) eval
					(((Subjunction)f).firstArg());
				    if (tfA.isZeroBit())
					return new UnitBit();
				    else if (tfA.isUnitBit())
					return (TheoForm)
					    eval(((Subjunction)f).secondArg());
				    else {
					TheoForm tfB
					    = (TheoForm) eval
					    (((Subjunction)f).secondArg());
					// With a non-bit antecedent, a 0 consequent leaves the negated antecedent and
					// a 1 consequent gives 1.
					if (tfB.isZeroBit())
					    return new Negation(tfA);
					else if (tfB.isUnitBit())
					    return tfB;
					else return new Subjunction(tfA, tfB);
				    }
				} else
				    if (f.isEquijunction()) {
					TheoForm tfA
					    = (TheoForm) eval
					    (((Equijunction)f).firstArg());
					// A bit on the first side turns the equijunction into the second side or its
					// negation; the Negation is built before eval so that it is simplified too.
					if (tfA.isZeroBit())
					    return eval
						(new Negation
						 (((Equijunction)f).secondArg()))
						;
					else if (tfA.isUnitBit())
					    return eval
						(((Equijunction)f).secondArg());
					else {
					    TheoForm tfB
						= (TheoForm) eval
						(((Equijunction)f).secondArg());
					    if (tfB.isZeroBit())
						return new Negation(tfA);
					    else if (tfB.isUnitBit())
						return tfA;
					    else return new Equijunction(tfA, tfB);
					}
				    }
		} else
		    if (f.isBoolRelation()) {
			// Subvalence is a relation, so every branch returns a bit. With a 1 antecedent the
			// consequent must be valid, with a 0 consequent the negated antecedent must be valid,
			// and otherwise subvalent decides.
			if (f.isSubvalence()) {
			    TheoForm tfA
				= (TheoForm) eval
				(((Subvalence)f).firstArg());
			    if (tfA.isZeroBit())
				return new UnitBit();
			    else if (tfA.isUnitBit()) {
				TheoForm tfB
				    = (TheoForm) eval
				    (((Subvalence)f).secondArg());
				if (tfB.isBitValue())
				    return tfB;
				else
                                    return bitValue(valid(tfB));
			    } else {
				TheoForm tfB
				    = (TheoForm) eval
				    (((Subvalence)f).secondArg());
				if (tfB.isZeroBit())
				    return bitValue(valid(new Negation(tfA)));
				else if (tfB.isUnitBit())
                                    return new UnitBit();
				else
				    return bitValue(subvalent(tfA, tfB));
			    }
			} else
			    if (f.isEquivalence()) {
				// Both sides are evaluated up front. Each bit/non-bit combination then reduces to
				// the validity of one side, the validity of its negation, or the general
				// equivalent test.
				TheoForm tfA
				    = (TheoForm) eval
				    (((Equivalence)f).firstArg());
				TheoForm tfB
				    = (TheoForm) eval
				    (((Equivalence)f).secondArg());
				if (tfA.isZeroBit())
				    if (tfB.isZeroBit())
					return new UnitBit();
				    else if (tfB.isUnitBit())
					return tfA;
				    else return bitValue(valid(new Negation(tfB)));
				else if (tfA.isUnitBit())
				    if (tfB.isZeroBit())
					return tfB;
				    else if (tfB.isUnitBit())
					return tfA;
				    else return bitValue(valid(tfB));
				else {
				    if (tfB.isZeroBit())
					return bitValue(valid(new Negation(tfA)));
				    else if (tfB.isUnitBit())
					return bitValue(valid(tfA));
				    else return bitValue(equivalent(tfA, tfB));
				}
			    }
		    } else
			if (f.isExpansionOrReduction()) {
			    if (f.isExpansion()) {
				// An expansion evaluates to its body alone; the atom list is dropped.
				return eval(((Expansion) f).theoForm());
			    } else
				if (f.isInfReduction()) {
				    // A non-bit body stays inside an InfReduction only while it still mentions a
				    // listed atom; otherwise the result is the validity of the body. Example: body
				    // p & q over list {r} shares no atom, so the result is the bit of valid(p &
				    // q), which is 0.
				    TheoForm g
					= (TheoForm) eval
					(((InfReduction) f).theoForm());
				    if (g.isBitValue())
					return g;
				    else {
					AtomFormSet A
					    = atoms
					    (((InfReduction) f)
					     .atomFormListForm());
					AtomFormSet B = atoms(g);
					B.retainAll(A);
					if (B.isEmpty())
					    return bitValue(valid(g));
					else
					    return new InfReduction(g, A);
				    }
				} else
				    if (f.isSupReduction()) {
					// Same as InfReduction, except the bit is decided by satisfiability when no
					// listed atom occurs in the body.
					TheoForm g
					    = (TheoForm) eval
					    (((SupReduction) f).theoForm());
					if (g.isBitValue())
					    return g;
					else {
					    AtomFormSet A
						= atoms
						(((SupReduction) f)
						 .atomFormListForm());
					    AtomFormSet B = atoms(g);
					    B.retainAll(A);
					    if (B.isEmpty())
						return bitValue(satisfiable(g));
					    else
						return new SupReduction(g, A);
					}
				    } else
					if (f.isStandReduction()) {
					    // The body is evaluated, substituted under a new Valuation over its own
					    // atoms, and evaluated again.
					    TheoForm g
						= (TheoForm) eval
						(((StandReduction) f)
						 .theoForm());
					    return eval(val(g, new Valuation(atoms(g))));
					}
			}
	} else
	    if (f.isAtomFormListForm()) {

		if (f.isAtomFormList()) {
		    // Atom-list forms evaluate to AtomFormSets, which eval returns as a Formula.
		    return atoms(f);
		} else
		    if (f.isAtomFormListFunction()) {
			return atoms(((AtomFormListFunction) f).argument());
		    } else
			if (f.isNegAtomFormListFunction()) {
			    return negAtoms
				(((NegAtomFormListFunction) f).argument());
			} else
			    if (f.isPosAtomFormListFunction()) {
				return posAtoms
				    (((PosAtomFormListFunction) f).argument());
			    }


	    } else
		if (f.isTheoFormList()) {
		    // A formula list is evaluated member by member into a new list, keeping the order.
		    TheoFormList B = new TheoFormList();
		    FormulaIterator FI = ((TheoFormList) f).iterator();
		    while (FI.hasNext()) {
			B.addLast((TheoForm) eval(FI.next()));
		    }
		    return B;
		}

	// Otherwise should not be reached

	System.out.println
	    ("Program error in Eval.atoms(f) with f ="
	     );
	System.out.println(f.toString());
	return new ZeroBit();
    }


    /**
     * Substitutes the values of v into f without simplifying: v.apply decides what each atom
     * becomes, and the structure is rebuilt from new nodes. Boolean relations are returned
     * unchanged.
     */
    static TheoForm val(TheoForm f, Valuation v) {
	if (f.isAtomForm()) return v.apply((AtomForm) f);
	else
	    if (f.isBoolJunc()) {
		if (f.isBitValue()) {
		    return f;
		} else
		    if (f.isNegation()) {
			return new Negation
			    (val(((Negation) f).negand(),
				 v)
			     );
		    } else
			if (f.isConjunction()) {
			    return new Conjunction
				(listVal(((Conjunction) f).junctands(), v));
			} else
			    if (f.isDisjunction()) {
				return new Disjunction
				    (listVal(((Disjunction) f).junctands(), v));
			    } else
				if (f.isSubjunction()) {
				    return new Subjunction
					(val(((Subjunction) f).firstArg(), v),
					 val(((Subjunction) f).secondArg(), v));
				} else
				    if (f.isEquijunction()) {
					return new Equijunction
					    (val(((Equijunction) f).firstArg(), v),
					     val(((Equijunction) f).secondArg(), v));
				    }
	    } else
		if (f.isBoolRelation()) {
		    return f;
		} else
		    if (f.isExpansionOrReduction()) {
			if (f.isExpansion()) {
			    // The atoms assigned by v are removed from the expansion's list, so the new list
			    // names only atoms not yet substituted.
			    AtomFormSet A = atoms(((Expansion) f).atomFormListForm());
			    A.removeAll(v.atoms());
			    return new Expansion
				(val(((Expansion) f).theoForm(), v),
				 A);
			} else
			    if (f.isInfReduction()) {
				AtomFormSet A
				    = atoms
				    (((InfReduction) f).atomFormListForm());
				// The body of a reduction is substituted only with v.subValuation(A), the part of
				// v taken for the listed atoms. The atoms v assigns are then removed from the
				// list.
				Valuation u = v.subValuation(A);
				A.removeAll(v.atoms());
				return new InfReduction
				    (val(((InfReduction) f).theoForm(), u),
				     A);
			    } else
				if (f.isSupReduction()) {
				    AtomFormSet A
					= atoms
					(((SupReduction) f).atomFormListForm());
				    Valuation u = v.subValuation(A);
				    A.removeAll(v.atoms());
				    return new SupReduction
					(val(((SupReduction) f).theoForm(), u),
					 A);
				} else
				    if (f.isStandReduction()) {
					return new StandReduction
					    (val(((StandReduction) f).theoForm(), v));
				    }
		    }

	// Otherwise should not be reached

	System.out.println
	    ("Program error in Eval.val(f,v) with"
	     );
	System.out.println(f.toString());
	System.out.println(v.toString());
	return new ZeroBit();
    }







    /**
     * Applies val to each member and returns a new list in the same order.
     */
    static TheoFormList listVal(TheoFormList L, Valuation v) {
	FormulaIterator FI = L.iterator();
	TheoFormList M = new TheoFormList();
	while (FI.hasNext()) {
	    M.addLast(val((TheoForm) FI.next(), v));
	}
	return M;
    }



    /**
     * Builds a one-atom valuation that gives a the value c, so only a is substituted.
     */
    static TheoForm val(TheoForm f, AtomForm a, BitValue c) {
	boolean[] b = new boolean[1];
	if (c.isZeroBit()) b[0] = false;
	else b[0] = true;
	AtomFormSet AA = new AtomFormSet(a);
	Valuation v = new Valuation(AA, b);
	return val(f, v);
    }







    /**
     * Evaluates f first so that relations and reductions are reduced, then checks the valuations
     * over the atoms of f.
     */
    static boolean valid(TheoForm f) {
	/* Argument may be non-elementary/a theorem */
	TheoForm g = (TheoForm) eval(f);
	/* Now guaranteed to be sentential/elementary */
	Valuation v = new Valuation(atoms(f));
	return valid(g, v);
    }

    /**
     * Returns false at the first valuation under which f evaluates to 0. The do-while tests the
     * starting valuation before increase() is called, and it stops once isZero() reports that v
     * has wrapped back.
     */
    private static boolean valid(TheoForm f, Valuation v) {
	/* Argument is guaranteed to be sentential/elementary */
	do {
	    if (((TheoForm) eval(val(f, v))).isZeroBit()) return false;
	    v.increase();
	} while (!v.isZero());
	return true;
    }


    static boolean satisfiable(TheoForm f) {
	/* Argument may be non-elementary/a theorem */
	TheoForm g = (TheoForm) eval(f);
	/* Now guaranteed to be sentential/elementary */
	Valuation v = new Valuation(atoms(f));
	return satisfiable(g, v);
    }

    /**
     * Dual of valid: returns true at the first valuation under which f evaluates to 1, and false
     * once v has wrapped back to zero.
     */
    private static boolean satisfiable(TheoForm f, Valuation v) {
	/* Argument is guaranteed to be sentential/elementary */
	do {
	    if (((TheoForm) eval(val(f, v))).isUnitBit()) return true;
	    v.increase();
	} while (!v.isZero());
	return false;
    }



    /**
     * f is subvalent to g when the subjunction f -> g is valid.
     */
    static boolean subvalent(TheoForm f, TheoForm g) {
	TheoForm h = new Subjunction(f, g);
	return valid(h);
    }




    /**
     * Equivalence is decided as validity of the equijunction of f and g.
     */
    static boolean equivalent(TheoForm f, TheoForm g) {
	TheoForm h = new Equijunction(f, g);
	return valid(h);
    }


    /**
     * Collects v.nlc() for every valuation under which f evaluates to 1 and joins them in a
     * disjunction. Example: for f = p, only p = 1 contributes, giving a one-member disjunction. A
     * formula with no true valuation gives the empty disjunction, which eval turns into 0.
     */
    static Disjunction ndnf(TheoForm f) {

	TheoFormList L = new TheoFormList();
	AtomFormSet A = atoms(f);
	Valuation v = new Valuation(A);
	do {
	    if (((TheoForm) eval(val(f, v))).isUnitBit()) {
		L.addLast(v.nlc());
	    }
	    v.increase();
	} while (!v.isZero());
	return new Disjunction(L);
    }

    /**
     * Dual of ndnf: collects v.nlc() for the valuations under which f evaluates to 0 and joins
     * them in a conjunction; an empty result evaluates to 1.
     */
    static Conjunction ncnf(TheoForm f) {

	TheoFormList L = new TheoFormList();
	AtomFormSet A = atoms(f);
	Valuation v = new Valuation(A);
	do {
	    if (((TheoForm) eval(val(f, v))).isZeroBit()) {
		L.addLast(v.nlc());
	    }
	    v.increase();
	} while (!v.isZero());
	return new Conjunction(L);
    }


    /**
     * Same as ndnf, but wraps the disjunction in an Expansion over atoms(f).
     */
    static Expansion xndnf(TheoForm f) {
	TheoFormList L = new TheoFormList();
	AtomFormSet A = atoms(f);
	Valuation v = new Valuation(A);
	do {
	    if (((TheoForm) eval(val(f, v))).isUnitBit()) {
		L.addLast(v.nlc());
	    }
	    v.increase();
	} while (!v.isZero());
	return new Expansion(new Disjunction(L), A);
    }


    /**
     * Same as ncnf, but wraps the conjunction in an Expansion over atoms(f).
     */
    static Expansion xncnf(TheoForm f) {
	TheoFormList L = new TheoFormList();
	AtomFormSet A = atoms(f);
	Valuation v = new Valuation(A);
	do {
	    if (((TheoForm) eval(val(f, v))).isZeroBit()) {
		L.addLast(v.nlc());
	    }
	    v.increase();
	} while (!v.isZero());
	return new Expansion(new Conjunction(L), A);
    }

}
