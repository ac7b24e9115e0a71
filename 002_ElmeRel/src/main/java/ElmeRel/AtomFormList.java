/*
 * Keeps AtomForms in a Sequence that can grow at either end, shrink from the front, take another
 * list's elements, and be read back through a FormulaIterator or as an array.
 */
package ElmeRel;

/**   A special {@link Sequence Sequence} of {@link AtomForm AtomForm} elements.
 */
class AtomFormList extends AtomFormListForm {

  /**
   * AtomFormSet replaces this with a SortedSequence in its constructors, so subclass code casts it
   * back.
   */
  Sequence elements; // AtomForms

  boolean isAtomFormList(){ return true; }
  AtomFormList() { elements =  new Sequence();}
  AtomFormList(AtomForm atomForm){
    elements = new Sequence();
    elements.addFirst(atomForm);
  }
  int length(){
    return elements.size();
  }
  boolean isEmpty(){ return elements.isEmpty();}
  void clear(){
    elements.clear();
  }
  void addFirst(AtomForm atomForm){
    elements.addFirst(atomForm);
  }
  void addLast(AtomForm atomForm){
    elements.addLast(atomForm);
  }
  AtomForm removeFirst(){
    return (AtomForm)elements.removeFirst();
  }
  /**   Adds an atom form list to this atom form list.
   **/
  void append(AtomFormList list){
    elements.concat(list.elements);
  }
  FormulaIterator iterator(){
    return new FormulaIterator(elements);
  }

  /**
   * Sizes the array from length() and fills it in iteration order. Because the loop bound is
   * re-read on each pass, the list must not change while the array is built.
   */
  AtomForm[] atomFormArray(){
    AtomForm[] atomForms = new AtomForm[length()];
    FormulaIterator it = iterator();
    int i = 0;
    while (i < length()){
      atomForms[i] = (AtomForm)it.next();
      i++;
    }
    return atomForms;
  }
}
