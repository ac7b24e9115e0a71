/*
 * Bit value that reports itself as zero, with arity zero and no junctands.
 */
package ElmeRel;

class ZeroBit extends BitValue {
  boolean isZeroBit() {
    return true;
  }

  int arity() {
    return 0;
  }

  TheoFormList junctands() {
    // Each call returns a new empty list.
    return new TheoFormList();
  }
}
