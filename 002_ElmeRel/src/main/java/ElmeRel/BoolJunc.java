package ElmeRel;

/** Abstract class; its subclasses are {@link ZeroBit ZeroBit}, {@link UnitBit UnitBit}, {@link Conjunction Conjunction},  {@link Disjunction Disjunction} and  {@link Parenthesis Parenthesis} The subclasses  {@link ZeroBit ZeroBit} and {@link UnitBit UnitBit} are  subsumed under the superclass {@link BitValue BitValue}. 
*/
abstract class BoolJunc extends TheoForm {
  boolean isBoolJunc(){ return true; }
  abstract int arity();
  abstract TheoFormList junctands();
}
