/*
 * A zero-arity TheoForm naming an identifier, which AtomFormComparator reads directly.
 */
package ElmeRel;

class AtomForm extends TheoForm {
  String identifier;

  boolean isAtomForm(){ return true; }
  AtomForm(String s){
    identifier = s;
  }
  String identifier(){
    return identifier;
  }
  int arity(){ return 0; }

}
