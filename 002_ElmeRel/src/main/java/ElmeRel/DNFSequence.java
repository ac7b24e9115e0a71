package ElmeRel;

/** In a DNFSequence a conjunctor connects DNFLiterals within {@link DNFClause DNFClauses} while the disjunctor connects the {@link DNFClause DNFClauses} to build a DNF.  A DNFSequence is a {@link LitCube LitCube}.
    <p>Creates a DNFSequence:   <KBD>dnfSequence = new DNFSequence()</KBD></p>
   <p>Creates a DNFSequence from a litCube: <KBD>dnfSequence = new DNFSequence(litCube)</KBD></p>
*/
class DNFSequence extends NormalFormSequence{
  LitCube litCube;

  DNFSequence(){
    litCube = new LitCube();
  }
  DNFSequence(LitCube litCube){
    this.litCube = litCube;
  }  
  AtomSet atomSet(){ return litCube.atomSet(); }

  public String toString() {
    return litCube.toString(Symbol.CONJUNCTOR, Symbol.DISJUNCTOR);
  }
}
