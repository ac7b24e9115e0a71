/*
 * Casts both arguments to Atom and delegates to Atom.compareTo.
 */
package ElmeRel;

class AtomComparator implements Comparator{
  public int compare(Object a, Object b){
    return ((Atom)a).compareTo((Atom)b);
  }
}
