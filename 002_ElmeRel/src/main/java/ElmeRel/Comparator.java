package ElmeRel;

/** Comparator interface. Represents a comparison method for a prescribed {@link Sequence Sequence} class.
*/
interface Comparator {
  int compare(Object a, Object b);
}
