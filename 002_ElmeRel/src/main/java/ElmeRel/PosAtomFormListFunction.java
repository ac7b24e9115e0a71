/*
 * Wraps a TheoForm as the argument of the positive atom-list function; the canonizer takes the
 * atoms of that argument's converted DNF, and the type test returns true.
 */
package ElmeRel;

/** positive atom list function
*/
class PosAtomFormListFunction extends AtomFormListForm{
    /** function argument
    */
    TheoForm argument;
    
    /** constructor creates a new <code>PosAtomFormListFunction</code>.
    * <br>var: arg - function argument
    */
    PosAtomFormListFunction(TheoForm arg){
        argument = arg;
    }
    /** argument of the positive atom list function
    */
    TheoForm argument(){
        return argument;
    }
    /** true, since this is a positive atom list function
    */
    boolean isPosAtomFormListFunction(){
        return true;
    }
}
