package ElmeRel;

/** Specifies the comparison of two {@link AtomForm AtomForm}s. Two atom forms are compared by comparing their identifiers; first by the lengths and then, if they have the same length, by alphabetical order.
 */
class AtomFormComparator implements Comparator{

  /**@param a An AtomForm, expected to have a "String" identifier
   * @param b Another AtomForm
   * @return -2 if the first has shorter identifier than the second, 2 if it is the opposite case, -1 if same length and alphabetically smaller, 1 if same length and alphabetically larger, 0 if the same identifiers.
   */
  public int compare(Object a, Object b){
    String stringa = ((AtomForm)a).identifier;
    String stringb = ((AtomForm)b).identifier;
    if (stringa.length() < stringb.length())
      return -2;
    if (stringa.length() > stringb.length())
      return 2;
    int comp = stringa.compareTo(stringb);
    if (comp < 0)
      return(-1);
    if (comp > 0)
      return(1);
    return 0;
  }
  /**@param a Any object
   * @return <CODE>false</CODE>, always.
   */
  public boolean equals(Object a){ 
     return false;
 } 
}
