/*
 * Root of the formula types, holding only boolean kind tests that all answer false; each subclass
 * overrides the tests that fit it, as InfReduction does with isInfReduction.
 */
package ElmeRel;

abstract class Formula {

	///FORMULA classification:Object
	boolean isTheoForm( ) {return false;}
	boolean isAtomForm( ) {return false;}

	/**
	 * FormulaDisplay tests a group such as isTheoForm or isBoolJunc before the specific kind, so a
	 * formula is printed only when every test along its chain answers true.
	 */
	boolean isBoolJunc( ) {return false;}
	boolean isExpansionOrReduction( ) {return false;}

	boolean isBitValue( ) {return false;}
	boolean isZeroBit( ) {return false;}
	boolean isUnitBit( ) {return false;}
	boolean isNegation( ) {return false;}
	boolean isConjunction( ) {return false;}
	boolean isDisjunction( ) {return false;}
	boolean isSubjunction( ) {return false;}
	boolean isEquijunction( ) {return false;}


	boolean isSubvalence( ) {return false;}
	boolean isEquivalence( ) {return false;}

	boolean isExpansion( ) {return false;}
	boolean isInfReduction( ) {return false;}
	boolean isSupReduction( ) {return false;}
	boolean isStandReduction( ) {return false;}

	boolean isBoolRelation( ) {return false;}

	boolean isAtomFormListForm( ) {return false;}
	boolean isAtomFormListFunction( ) {return false;}
	boolean isNegAtomFormListFunction( ) {return false;}
	boolean isPosAtomFormListFunction( ) {return false;}

	boolean isTheoFormList( ) {return false;}
	boolean isAtomFormList( ) {return false;}
	//~FORMULA classification:Object
}
