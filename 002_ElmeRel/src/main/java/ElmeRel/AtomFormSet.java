package ElmeRel;

/** 
Atom forms without repetition, sorted increasingly by length and alphabetically.
Stored as a {@link SortedSequence SortedSequence} of {@link AtomForm AtomForms}.
*/
class AtomFormSet extends AtomFormList{

  AtomFormSet(){
    elements = new SortedSequence(new AtomFormComparator());
  }
  AtomFormSet(AtomForm atomForm){
    elements = new SortedSequence(new AtomFormComparator());
    addFirst(atomForm);
  }
  AtomFormSet(AtomFormList list){
    elements = new SortedSequence(new AtomFormComparator());
    FormulaIterator it = list.iterator();
    while (it.hasNext())
      insert(((AtomForm)it.next()));
  }
  AtomFormSet(AtomForm[] atomForms){
    elements = new SortedSequence(new AtomFormComparator());
    int i = 0;
    while (i < atomForms.length){
      insert(atomForms[i]);
      i++;
    }
  }
  /**
   * If absent, adds the atom form at a proper place in the set.
   */
  void insert(AtomForm atomForm){
    ((SortedSequence)elements).insert(atomForm);
  }
  /**
   * The union of the atom form set with the atom form set <var>atomForms</var>.
   * Operation result: The adjusted atom form set.
   */
  void addAll(AtomFormSet atomForms){
    ((SortedSequence)elements).addAll((SortedSequence)atomForms.elements);
  }
  /**
   * The set of atom forms of the atom form set that are not in the atom form set <var>atomForms</var>.
   * Operation result: The adjusted atom form set.
   */
  void removeAll(AtomFormSet atomForms){
    ((SortedSequence)elements).removeAll((SortedSequence)atomForms.elements);
  }
  /**
   * The atom forms of the atom form set which are also in the atom form set <var>atomForms</var>.
   * Operation result: The adjusted atom form set.
   */
  void retainAll(AtomFormSet atomForms){
    ((SortedSequence)elements).retainAll((SortedSequence)atomForms.elements);
  }
  boolean isSubset(AtomFormSet otherAtomForms){
    return ((SortedSequence)elements).isSubset((SortedSequence)otherAtomForms.elements);
  }
  boolean isEqual(AtomFormSet atomForms){
    return ((SortedSequence)elements).isEqual((SortedSequence)atomForms.elements);
  }
}
