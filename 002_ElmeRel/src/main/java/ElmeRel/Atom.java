/*
 * Wraps one identifier string as a cloneable, serializable atom that AtomComparator orders and
 * copy duplicates into a new Atom.
 */
package ElmeRel;

import java.io.Serializable;

class Atom implements Cloneable, Serializable {

  private String identifier;

  Atom(String ident){
    identifier = ident;
  }
  String identifier(){
    return identifier;
  }
  /**
   * Length decides first, so "q" against "ab" gives -2. Only equal lengths fall back to String
   * order, mapped to -1 or 1.
   */
  int compareTo(Atom otherAtom){
    if (identifier.length() < otherAtom.identifier.length())
      return -2;
    if (identifier.length() > otherAtom.identifier.length())
      return 2;
    int comp = identifier.compareTo(otherAtom.identifier);
    if (comp < 0)
      return(-1);
    if (comp > 0)
      return(1);
    return 0;
  }
  public String toString(){
    return identifier;
  }
 Atom copy(){
   return new Atom(identifier());
 }
}
