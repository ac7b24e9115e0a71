/*
 * Turns formula trees into text. line recurses through the kind tests of Formula and writes
 * everything in bracket notation on one line; custom first tries that line and, when it is longer
 * than screenSpace, breaks the formula over several lines, passing a growing margin and a
 * shrinking screenSpace down to each part. The negator, conjunctor and disjunctor strings are
 * shared state, set to stroke notation by the constructor and switchable with setArithmAsDefault
 * before rendering.
 */
package ElmeRel;

class FormulaDisplay extends Words {

	///defaultNegator: String, defaultConjunctor: String, defaultDisjunctor: String,
	///junctorSpace: String, theoFormListSeparator: String, atomSeparator: String
	String defaultNegator;
	String defaultConjunctor;
	String defaultDisjunctor;
	/**
	 * junctorSpace goes on both sides of a binary junctor, so with one space a conjunction of a
	 * and b reads "[a , b]" in stroke notation.
	 */
	String junctorSpace = makeSpace(1);
	/**
	 * A newline, so a multi-member TheoFormList from line spans several lines and its length
	 * counts every member.
	 */
	String theoFormListSeparator = "\n";
	String atomSeparator = makeSpace(1);

	///FormulaDisplay:Words
	FormulaDisplay() {
		setStrokeAsDefault();
	}

	String makeSpace(int howMany) {
		String space = "";
		for (int i = 0; i < howMany; i++)
			space = space + " ";
		return space;
	}


	///setStandardNotation:BLACKFORMULA (based & standard notation)
	void setStrokeAsDefault() {
		defaultNegator = "'";
		defaultConjunctor = ",";
		defaultDisjunctor = ";";
	}

	/**
	 * Changes only the three junctor strings; "->", "<->" and the other fixed symbols stay as they
	 * are.
	 */
	void setArithmAsDefault() {
		defaultNegator = "-";
		defaultConjunctor = "*";
		defaultDisjunctor = "+";
	}
	//~setStandardNotation:BLACKFORMULA

	///line:BLACKFORMULA
	/**
	Gives a string expressing the formula input in bracket notation
	as a single line
	*/
	String line(Formula input) {
		String o = "";
		if (input.isTheoForm()) {
			if (input.isAtomForm()) 
				o = o + ((AtomForm)input).identifier;
			else if (input.isBoolJunc()) {
				if (input.isBitValue()) {
					if (input.isZeroBit()) 
						o = o + "?";
					else if (input.isUnitBit()) 
						o = o + "!";
				} else if (input.isNegation()) 
					o = o + defaultNegator + line(((Negation)input).negand( ));
				else if (input.isConjunction()) {
					o = o + "[";
					// Arity 0 prints the junctor alone, "[,]", and arity 1 puts it in front, "[,
					// a]", so such junctions stay distinct from their single member.
					if (((Conjunction)input).arity( ) == 0) 
						o = o + defaultConjunctor;
					else if (((Conjunction)input).arity( ) == 1) 
						o = o + defaultConjunctor + junctorSpace + 
						line((Formula)((Conjunction)input).junctands( ).elements.getFirst( ));
					else 
						for (FormulaIterator fIt = ((Conjunction)input).junctands( ).iterator( ); fIt.hasNext( ); ) {
							// Members are joined with junctorSpace, junctor and junctorSpace, and
							// none follows the last one, checked by hasNext after the call.
							o = o + line(fIt.next( ));
							if (fIt.hasNext( )) 
								o = o + junctorSpace + defaultConjunctor + junctorSpace;
						}
					o = o + "]";
				} else if (input.isDisjunction( )) {
					o = o + "[";
					if (((Disjunction)input).arity( ) == 0) 
						o = o + defaultDisjunctor;
					else if (((Disjunction)input).arity( ) == 1) 
						o = o + defaultDisjunctor + junctorSpace + line((Formula)((Disjunction)input).junctands( ).elements.getFirst( ));
					else {
						for (FormulaIterator fIt = ((Disjunction)input).junctands( ).iterator( ); fIt.hasNext( ); ) {
							o = o + line(fIt.next( ));
							if (fIt.hasNext( )) 
								o = o + junctorSpace + defaultDisjunctor + junctorSpace;
						}
					}
					o = o + "]";
				} else if (input.isSubjunction( )) {
					o = o + "["; 
					o = o + line(((Subjunction)input).firstArg( ));
					o = o + junctorSpace + "->" + junctorSpace;
					o = o + line(((Subjunction)input).secondArg( ));
					o = o + "]";
				} else if (input.isEquijunction( )) {
					o = o + "["; 
					o = o + line(((Equijunction)input).firstArg( ));
					o = o + junctorSpace + "<->" + junctorSpace;
					o = o + line(((Equijunction)input).secondArg( ));
					o = o + "]";
				}
			} else if (input.isBoolRelation( )) {
				if (input.isSubvalence( )) {
					o = o + "["; 
					o = o + line(((Subvalence)input).firstArg( ));
					o = o + junctorSpace + "=>" + junctorSpace;
					o = o + line(((Subvalence)input).secondArg( ));
					o = o + "]";
				} else if (input.isEquivalence( )) {
					o = o + "["; 
					o = o + line(((Equivalence)input).firstArg( ));
					o = o + junctorSpace + "<=>" + junctorSpace;
					o = o + line(((Equivalence)input).secondArg( ));
					o = o + "]";
				}
			} else if (input.isExpansionOrReduction( )) {
				if (input.isExpansion( )) {			
					o = o + "[";
					o = o + line(((Expansion)input).theoForm( ));
					o = o + junctorSpace + "||" + junctorSpace;
					o = o + line(((Expansion)input).atomFormListForm( ));
					o = o + "]";	
				} else if (input.isInfReduction( )) {
					o = o + "[";
					o = o + line(((InfReduction)input).theoForm( ));
					o = o + junctorSpace + "<|" + junctorSpace;
					o = o + line(((InfReduction)input).atomFormListForm( ));
					o = o + "]";	
				} else if (input.isSupReduction( )) {
					o = o + "["; 
					o = o + line(((SupReduction)input).theoForm( ));
					o = o + junctorSpace + "|>" + junctorSpace;
					o = o + line(((SupReduction)input).atomFormListForm( ));
					o = o + "]";	
				} else if (input.isStandReduction( )) {
					o = o + "@|"; 
					o = o + line(((StandReduction)input).theoForm( ));
				}
			}
		} else if (input.isAtomFormListForm( )) {
			if (input.isAtomFormList( )) {
				o = o + "[";
				for (FormulaIterator fIt = ((AtomFormList)input).iterator( ); fIt.hasNext( ); ) {
					o = o + line(fIt.next( ));
					if (fIt.hasNext( )) 
						o = o + atomSeparator;
				}
				o = o + "]";
			} else if (input.isAtomFormListFunction( ))
				o = o + "@" + line(((AtomFormListFunction)input).argument( ));
			else if (input.isNegAtomFormListFunction( ))
				o = o + "-@" + line(((NegAtomFormListFunction)input).argument( ));
			else if (input.isPosAtomFormListFunction( ))
				o = o + "+@" + line(((PosAtomFormListFunction)input).argument( ));
		} else if (input.isTheoFormList( )) {
			for (FormulaIterator fIt = ((TheoFormList)input).iterator( ); fIt.hasNext( ); ) {
				o = o + line(fIt.next( ));
				if (fIt.hasNext( )) 
					o = o + theoFormListSeparator;
			}
		}
		return o;
	}
	//~line:BLACKFORMULA

	///block:BLACKFORMULA
	String block(Formula input) {
		// With screenSpace 0 nothing with a non-empty line fits, so each composite part is broken
		// up as far as custom allows; atoms and bit values are still printed by line.
		return custom(input, 0);
	}
	//~block:BLACKFORMULA

	///custom:BLACKFORMULA
	/**
	outputs an input line if it fits into screen space of length screenSpace
	otherwise it outputs a block procedure result
	*/
	String custom(Formula input, int screenSpace) {
		return custom(input, 0, screenSpace);
	}
	/**
	outputs the formula as one line if it fits into screenSpace,
	otherwise lays it out over several lines indented by margin
	*/
	String custom(Formula input, int margin, int screenSpace) {
		// margin is the column this text starts at, used to indent continuation lines; screenSpace
		// is the width left from there, and every prefix written in front of a part is subtracted
		// from it before recursing.
		String o = "";
		if (input.isTheoForm( )) {
			if (input.isAtomForm( )) 
				o = o + line(input);
			else if (input.isBoolJunc( )) {
				if (input.isBitValue( )) 
					o = o + line(input);
				else if (input.isNegation( )) 
					o = o + defaultNegator + 
					custom(((Negation)input).negand( ), margin + defaultNegator.length( ), 
						screenSpace - defaultNegator.length( ));
				else {
					// Junctions are tried as one line first; only when that is longer than
					// screenSpace are the junctands laid out one per line.
					String junction = line(input);
					if (junction.length( ) <= screenSpace)
						o = junction;
					else {
						TheoFormList junctands = ((BoolJunc)input).junctands( );
						String matrix = "[";
						String matrixBeginCore = "";
						// With zero or one junctand the junctor is folded into the opening, "[,"
						// or "[;", and no further line needs a prefix, so matrixBeginCore stays
						// empty.
						if (junctands.length( ) <= 1) {
							if (input.isConjunction( ))
								matrix = matrix + defaultConjunctor;
							else if (input.isDisjunction( ))
								matrix = matrix + defaultDisjunctor; 
						} else {
								if (input.isConjunction( ))
									matrixBeginCore = defaultConjunctor;			
								else if (input.isDisjunction( )) 
									matrixBeginCore = defaultDisjunctor; 
								else if (input.isSubjunction( ))
									matrixBeginCore = "->";
								else if (input.isEquijunction( ))
									matrixBeginCore = "<->";
						}
						// Pads the shorter of opening and core so continuation lines line up: for
						// "<->" the opening becomes "[  ", three columns wide like the core; for
						// "," both are one column and junctor is just "[".
						String junctor;
						if (matrix.length( ) < matrixBeginCore.length( ))
							junctor = matrix + makeSpace(matrixBeginCore.length( ) - matrix.length( ));
						else junctor = matrix + makeSpace(matrix.length( ) - matrixBeginCore.length( ));
						o = custom(junctands, margin, screenSpace, junctor , matrixBeginCore, "]");
					}
				}
			} else if (input.isBoolRelation( )) {
				// A relation has no junctand list, so its two arguments are copied into a new
				// TheoFormList to reuse the same column layout as a binary junction.
				String relation = line(input);
				if (relation.length( ) <= screenSpace)
					o = relation;
				else {
					TheoFormList junctands = new TheoFormList( ); 
					junctands.addLast(((BoolRelation)input).firstArg( ));
					junctands.addLast(((BoolRelation)input).secondArg( ));
					String matrix = "[";					
					String matrixBeginCore = "";
					if (input.isSubvalence( ))
						matrixBeginCore = "=>";
					else if (input.isEquivalence( ))
						matrixBeginCore = "<=>";
					String junctor;
					if (matrix.length( ) < matrixBeginCore.length( ))
						junctor = matrix + makeSpace(matrixBeginCore.length( ) - matrix.length( ));
					else junctor = matrix + makeSpace(matrix.length( ) - matrixBeginCore.length( ));
					o = custom(junctands, margin, screenSpace, junctor, matrixBeginCore, "]");
				}
			} else if (input.isExpansionOrReduction( )) {
				String expOrRedux = line(input);
				if (expOrRedux.length( ) <= screenSpace)
					o = expOrRedux;
				else if (input.isStandReduction( ))
					o = "@|" +
					custom(((StandReduction)input).theoForm( ), margin + "@|".length( ), 
					screenSpace - "@|".length( )); 
				else {
					// Expansion and the reductions put the theory formula after the padded opening
					// and the atom list form on a second line after the junctor, e.g. "[ a" then
					// "|| [x y]]" at the same margin.
					String matrix = "[";
					String matrixBeginCore = "";
					if (input.isExpansion( ))
						matrixBeginCore = "||";
					else if (input.isInfReduction( ))
						matrixBeginCore = "<|";
					else if (input.isSupReduction( ))
						matrixBeginCore = "|>";
					String matrixBegin;
					if (matrix.length( ) < matrixBeginCore.length( ))
						matrixBegin = matrix + makeSpace(matrixBeginCore.length( ) - matrix.length( ));
					else matrixBegin = matrix + makeSpace(matrix.length( ) - matrixBeginCore.length( ));

					String matrixEnd = "]";

					// Both operands are indented by the opening's width, two for "[ ", and the
					// second also gives up one column for the closing "]".
					int newMargin = margin + matrixBegin.length( );
					int leftSpace = screenSpace - matrixBegin.length( );

					o = matrixBegin + custom(((ExpansionOrReduction)input).theoForm( ), newMargin, leftSpace) +
					"\n" + makeSpace(margin) + matrixBeginCore +
					custom(((ExpansionOrReduction)input).atomFormListForm( ), newMargin, leftSpace - matrixEnd.length( )) +
						matrixEnd;
				}
			}
		} else if (input.isAtomFormListForm( )) {
			// An atom list that does not fit is filled greedily, putting atoms on the current line
			// while they fit and wrapping the rest under the first atom.
			String formList = line(input);
			if (formList.length( ) <= screenSpace)
				o = formList;
			else if (input.isAtomFormList( )) {
				String beginBracket = "[";				
				o = beginBracket;
				FormulaIterator fIt = ((AtomFormList)input).iterator( );
				// Both brackets are charged against every line. Example: screenSpace 7 and atoms a
				// b c d give available 5; a, b and c use all 5 columns with separators, so d wraps
				// and the result is "[a b c" then " d]".
				int available = screenSpace - (beginBracket.length( ) + "]".length( ));
				int availableForAtomsOnLine = available;
				for (int lineNumber = 0; fIt.hasNext( ); ) {
					String argument = line((AtomForm)fIt.next( ));
					// The first atom of the output is placed even if it is wider than available,
					// as is the first atom after each wrap.
					if (lineNumber == 0) {
						o = o + argument;
						availableForAtomsOnLine -= argument.length( ); 
						lineNumber++;
					} else 
						if (argument.length( ) <= availableForAtomsOnLine) {
							o = o + atomSeparator + argument;
							availableForAtomsOnLine -= (argument.length( ) + atomSeparator.length( ));
							lineNumber++;
						} else {
							// Indents by margin plus the bracket width, and available, not the
							// remainder, is reset for the new line.
							o = o + "\n" + makeSpace(margin + beginBracket.length( )) + argument;
							availableForAtomsOnLine = available - argument.length( );
							lineNumber = 1;
						}
				}
				o = o + "]";
			} else {
				// Function forms print their prefix and hand the argument a margin and screenSpace
				// shifted by the prefix length.
				if (input.isAtomFormListFunction( )) {
					int startLength = "@".length( );
					o = "@" + 
						custom(((AtomFormListFunction)input).argument( ), margin + startLength, screenSpace - startLength);
				} else if (input.isNegAtomFormListFunction( )) {
					int startLength = "-@".length( );
					o = "-@" + 
						custom(((NegAtomFormListFunction)input).argument( ), margin + startLength, screenSpace - startLength);
				} else if (input.isPosAtomFormListFunction( )) {
					int startLength = "+@".length( );
					o = "+@" + 
						custom(((PosAtomFormListFunction)input).argument( ), margin + startLength, screenSpace - startLength);
				}
			}
		} else if (input.isTheoFormList( )) {
			String line = line(input);
			if (line.length( ) <= screenSpace) 
				o = line;
			else { 
				// A list that does not fit has no opening or closing, and each later member is
				// placed after a newline, margin spaces and one space.
				o = custom((TheoFormList)input, margin, screenSpace, "", " ", "");
			}
		}
		return o;
	}
	/**
	lays out the members of input one below the other: the first after
	matrixBegin, each further one on a new line after matrixBeginCore,
	closed by matrixEnd
	*/
	String custom(TheoFormList input, int margin, int screenSpace, String matrixBegin,
		String matrixBeginCore, String matrixEnd) {
		// An empty list yields just matrixBegin followed by matrixEnd.
		FormulaIterator fIt = input.iterator( );
		String o = matrixBegin;
		if (fIt.hasNext( )) {
			TheoForm currentJunctand = (TheoForm)fIt.next( ); 
			// Every member is laid out with the same margin and width, those left after
			// matrixBegin, whatever prefix the later lines actually carry.
			int newMargin = margin + matrixBegin.length( );
			int newScreenSpace = screenSpace - matrixBegin.length( );
			String junctandBlock = custom(currentJunctand, newMargin, newScreenSpace);
			o = o + junctandBlock;
			// Continuation lines start at margin, so matrixBeginCore takes the columns that
			// matrixBegin took on the first line; the padding done by the callers keeps them
			// equal.
			String space = "\n" + makeSpace(margin) + matrixBeginCore;
			while (fIt.hasNext( )) { 
				o = o + space;
				junctandBlock = custom((TheoForm)fIt.next( ), newMargin, newScreenSpace);
				o = o + junctandBlock;
			}
		}
		return o + matrixEnd;
	}
	//~custom:BLACKFORMULA
}
