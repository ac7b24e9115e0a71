/*
 * Represents the constant true bit, with no arguments and an empty junctand list.
 */
package ElmeRel;

//A TheoForm instance with 0-ary truth function I(1)

class UnitBit extends BitValue
{
	boolean isUnitBit() {return true;}
	
	int arity() {return 0;}
	
	TheoFormList junctands() {return new TheoFormList();}

}
