/*
 * Normal-form sequence backed by one XCube, empty by default; its text and atoms come from that
 * cube.
 */
package ElmeRel;

class XDNFSequence extends NormalFormSequence {
  XCube xCube;
  
  XDNFSequence() {
    xCube = new XCube();
  }

  XDNFSequence(XCube x) {
    xCube = x;
  }

  public String toString() {
    return xCube.toString(Symbol.CONJUNCTOR,Symbol.DISJUNCTOR);
  }

  AtomSet atomSet() {
    return xCube.atomSet();
  }
}
