package ElmeRel;

/** Abstract class; its subclasses are {@link ZeroBit ZeroBit} and {@link UnitBit UnitBit}. 
*/
abstract class BitValue extends BoolJunc {
  boolean isBitValue(){ return true; }
}
