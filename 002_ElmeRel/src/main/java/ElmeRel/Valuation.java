/*
 * Pairs an array of atoms with a parallel array of truth values of the same length. It looks up an
 * atom's value as a UnitBit or ZeroBit and compares itself with another valuation. isZero and
 * increase let it step through all assignments as a binary counter. It can also restrict itself to
 * a subset of atoms and turn itself into a literal list, Conjunction or Disjunction.
 */
package ElmeRel;

//Valuation assigns truth values to a sequence of atoms with fixed order.

class Valuation
{
	final String negPrefix = "-";
	final String posPrefix = "+";
	final String leftParen = "[";
	final String rightParen = "]";

	AtomForm[] atoms;
	boolean[] values;

//A Valuation has a length equal to its number of atoms. 

	int size() {return atoms.length;}

//Returns a printable identifier for this Valuation.

	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append(leftParen);
		for(int idx = 0; idx < atoms.length; idx++)
		{
			if(values[idx])
			  result.append(posPrefix);
			else
			  result.append(negPrefix);
			result.append(atoms[idx].identifier());
		}
		result.append(rightParen);
		return result.toString();
	}

//Returns the value of an atom as unit or zero bit, or the atom itself
//if it is not part of this Valuation.

	TheoForm apply(AtomForm argument)
	{
		// Atoms are matched by AtomFormComparator rather than by reference, and the first match
		// wins.
		AtomFormComparator comp = new AtomFormComparator();
		for(int idx = 0; idx < atoms.length; idx++)
		{
			if(comp.compare(atoms[idx], argument) == 0)
			{
				if(values[idx])
				  return new UnitBit();
				else
				  return new ZeroBit();
			}
		}
		return argument;
	}

	/**
	 * Keeps the given arrays themselves, so later changes by the caller show in this Valuation.
	 */
	Valuation(AtomForm[] set, boolean[] vals)
	{
		atoms = set;
		values = vals;
	}

	Valuation(AtomFormSet set, boolean[] vals)
	{
		// Atoms are copied in the set's iteration order; vals is expected to follow that same
		// order.
		atoms = new AtomForm[set.length()];
		FormulaIterator it = set.iterator();
		for(int idx = 0; idx < set.length(); idx++)
		  atoms[idx] = (AtomForm)it.next();
		values = vals;
	}

//If no values are given, all of them are set to false.

	Valuation(AtomForm[] set)
	{
		atoms = set;
		values = new boolean[set.length];
		for(int idx = 0; idx < set.length; idx++)
		  values[idx] = false;
	}

	Valuation(AtomFormSet set)
	{
		atoms = new AtomForm[set.length()];
		FormulaIterator it = set.iterator();
		for(int idx = 0; idx < set.length(); idx++)
		  atoms[idx] = (AtomForm)it.next();
		values = new boolean[set.length()];
		for(int idx = 0; idx < set.length(); idx++)
		  values[idx] = false;
	}

	AtomFormSet atoms()
	{
		AtomFormSet set = new AtomFormSet();
		for(int idx = 0; idx < atoms.length; idx++)
		  set.addLast(atoms[idx]);
		return set;
	}

//compareTo returns 0 if the valuations are equal; if they are not
//it returns a value derived from the position of the first difference,
//negative if this Valuation is the lower one with respect to the
//order of atoms and values resp.

	int compareTo(Valuation autre)
	{
		AtomFormComparator comp = new AtomFormComparator();
		int result;
		// result is the index of the first difference, returned as result+1 with a sign; atoms
		// decide before values and false ranks below true, so [-a,+b] against [-a,-b] returns 2.
		for(result = 0; result < atoms.length; result++)
		{
			if(result >= autre.atoms.length)
			  return result+1;
			int diff = comp.compare(atoms[result], autre.atoms[result]);
			if(diff < 0)
			  return -(result+1);
			if(diff > 0)
			  return result+1;
			if(values[result])
			{
				if(autre.values[result])
				  continue;
				else
				  return result+1;
			}
			else
			{
				if(autre.values[result])
				  return -(result+1);
			}
		}
		// Reaching here means this is a prefix of autre: equal lengths give 0, while a longer
		// autre gives -(length+1), e.g. -2 for one atom against two.
		if(result == autre.atoms.length)
		  return 0;
		else
		  return -(result+1);
	}

	/**
	 * An empty valuation counts as zero.
	 */
	boolean isZero()
	{
		boolean result = true;
		for(int idx = 0; idx < size(); idx++)
		  if(values[idx])
		  {
			  result = false;
			  break;
		  }
		return result;
	}
	
	/**
	 * Adds one with values[0] as the lowest bit: [true, true, false] becomes [false, false, true];
	 * when all are true they wrap to false, so isZero marks the end of a full cycle.
	 */
	void increase()
	{
		int idx = 0;
		while(idx < size() && values[idx])
		  values[idx++] = false;
		if(idx < size())
		  values[idx] = true;
	}

	Valuation subValuation(AtomFormSet atoms)
	{
		// The kept atoms come from this valuation, and each value is read back through apply.
		AtomFormSet valAtoms = atoms();
		valAtoms.retainAll(atoms);
		boolean[] vals = new boolean[valAtoms.length()];
		FormulaIterator it = valAtoms.iterator();
		for(int idx = 0; idx < valAtoms.length(); idx++)
		{
			AtomForm atom = (AtomForm)it.next();
			// The cast holds because every atom left in valAtoms is found here, so apply returns a
			// bit rather than the atom.
			if(((BitValue)apply(atom)).isZeroBit())
			  vals[idx] = false;
			else
			  vals[idx] = true;
		}
		return new Valuation(valAtoms, vals);
	}
	
//Returns the literals of this Valuation: the atom for a true value,
//its negation for a false one.

	TheoFormList literalList()
	{
		TheoFormList result = new TheoFormList();
		for(int idx = 0; idx < size(); idx++)
		  if(values[idx])
		    result.addLast(atoms[idx]);          //Append positive literal
		  else
		    result.addLast(new Negation(atoms[idx]));  //Append negative ...

		return result;
	}

//nlc joins the literals into a Conjunction, nld into a Disjunction.

	Conjunction nlc() {return new Conjunction(literalList());}

	Disjunction nld() {return new Disjunction(literalList());}

}
