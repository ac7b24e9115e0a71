/*
 * Orders literal lines lexicographically by Literal.compareTo, folding its ±1 and ±2 results to -1
 * or 1.
 */
package ElmeRel;

/* Total comparator on sorted literal sequences. */

class LitLineComparator implements Comparator {

  public int compare (Object obj1, Object obj2) {
    Sequence.SequenceIterator iter1 = ((LitLine) obj1).sequenceIterator ();
    Sequence.SequenceIterator iter2 = ((LitLine) obj2).sequenceIterator ();
    while (iter1.hasNext () && iter2.hasNext ()) {
      int comp = ((Literal) iter1.next ()).compareTo ((Literal) iter2.next ());
      if (comp < 0)
	return -1;
      else if (comp > 0)
	return 1;
    }
    // All shared positions were equal, so the longer line sorts after the shorter: [¬a] comes
    // before [¬a, b].
    if (iter1.hasNext ())
      return 1;
    else if (iter2.hasNext ())
      return -1;
    else
      return 0;
  }

}

/* end of class `LitLineComparator.java' */
