package ElmeRel;

/** In a DNF conjunctors connect literals within {@link DNFClause DNFClauses} while the disjunctor connects the {@link DNFClause DNFClauses} to build a DNF. A DNF is a {@link LitSquare LitSquare}.  A DNFClause is a {@link LitLine LitLine}. A literal is a {@link Literal Literal}.
    <p>Creates a DNF:   <KBD>dnf = new DNF()</KBD></p>
     <p>Creates a DNF from litSquare: <KBD>dnf = new DNF(litSquare)</KBD></p>
*/
class DNF extends NormalForm{

  LitSquare litSquare;

  DNF(){
    litSquare = new LitSquare();
  }
  DNF(LitSquare litSquare){
    this.litSquare = litSquare;
  }
  DNF(NLC nlc) { litSquare = new LitSquare(nlc.litLine);}

  AtomSet atomSet(){ return litSquare.atomSet(); }

  public String toString() {
    return litSquare.toString(Symbol.CONJUNCTOR, Symbol.DISJUNCTOR);
  }

}
