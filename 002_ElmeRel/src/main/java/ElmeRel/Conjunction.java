package ElmeRel;

/** The elements are conjunctands, enclosed in a {@link TheoFormList TheoFormList} object conjunctands.
       <UL>
	 <LI>Conjunction() <KBD>conjunction = new Conjunction()</KBD></LI>
	 <LI>Conjunction(conjunctand) <KBD>conjunction = new Conjunction(conjunctand)</KBD></LI>
	 <LI>Conjunction(conjunctand1, conjunctand2) <KBD>conjunction = new Conjunction(conjunctand1, conjunctand2)</KBD></LI>
	 <LI>Conjunction(conjunctands) <KBD>conjunction = new Conjunction(conjunctands)</KBD></LI>
       </UL>
*/
class Conjunction extends BoolJunc {
  TheoFormList conjunctands;
  int arity(){ return conjunctands.length(); }

  Conjunction(){
    conjunctands = new TheoFormList();
  }
  Conjunction(TheoForm firstConjunctand) {
    conjunctands = new TheoFormList(firstConjunctand);
  }
 Conjunction(TheoForm firstConjunctand, TheoForm secondConjunctand) {
    conjunctands = new TheoFormList(firstConjunctand);
    conjunctands.addLast(secondConjunctand);
  }
  Conjunction(TheoFormList b){
    conjunctands = b;
  }
  boolean isConjunction(){ return true; }
  TheoFormList junctands(){
    return conjunctands;
  }
  FormulaIterator iterator(){
    return new FormulaIterator(conjunctands.elements);
  }
}
