package ElmeRel;

/**
  Represents a set of atoms (a {@link SortedSequence SortedSequence} of type {@link Atom Atom}).
*/
class AtomSet extends SortedSequence {

  AtomSet(){
    super(new AtomComparator());
  }

  AtomSet(Atom[] atoms){
    super(atoms, new AtomComparator());
  }

  /**  The atom set that contains all the atoms contained in set or in set2; set2 is added to set.
  **/
  static AtomSet union(AtomSet set, AtomSet set2) {
    set.addAll(set2);
    return set;
  }

  /**  The atom set that contains all the atoms contained in set and in set2; the result set is set. 
  **/
  static AtomSet intersect(AtomSet set, AtomSet set2){
    set.retainAll(set2);
    return set;
  }

  /** The atom set that contains all the atoms contained in set without the atoms contained in set2; the result set is set. 
     */
  static AtomSet subtract(AtomSet set, AtomSet set2){
    set.removeAll(set2);
    return set;
  }

  public String toString() {
    return toString(Symbol.LEFT_BORDER, Symbol.RIGHT_BORDER, Symbol.SEPARATOR);
  }

  /** Returns the copy of an atom set.  
      @return The copy of an atom set.
     */
  AtomSet copy(){
    SequenceIterator iterator = sequenceIterator();
    AtomSet copy = new AtomSet();  // new empty atom set
    Atom atom;
    while (iterator.hasNext()){
      atom = (Atom)iterator.next(); // Atom
      copy.addLast(atom.copy());     // returns Atom
    }
    return copy;
  }  
}
