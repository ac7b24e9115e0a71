package ElmeRel;

/** In a CNFSequence disjunctors connect CNFLiterals within {@link CNFClause CNFClauses} while the conjunctor connects the {@link CNFClause CNFClauses} to build a CNF.  A CNFSequence is a {@link LitCube LitCube}.
    <p>Creates a CNFSequence:   <KBD>cnfSequence = new CNFSequence()</KBD></p>
   <p>Creates a CNFSequence from litCube: <KBD>cnfSequence = new CNFSequence(litCube)</KBD></p>
*/
class CNFSequence extends NormalFormSequence{
  LitCube litCube;

  CNFSequence(){
    litCube = new LitCube();
  }
  CNFSequence(LitCube litCube){
    this.litCube = litCube;
  }

  AtomSet atomSet(){ return litCube.atomSet(); }

  public String toString() {
    return litCube.toString(Symbol.DISJUNCTOR, Symbol.CONJUNCTOR);
  }
}
