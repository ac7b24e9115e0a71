package ElmeRel;

/** In a CNF disjunctors connect Literals within {@link CNFClause CNFClauses} while the conjunctor connects the {@link CNFClause CNFClauses} to build a CNF. A CNF is a {@link LitSquare LitSquare}.
    <p>Creates a CNF:   <KBD>cnf = new CNF()</KBD></p>
    <p>Creates a CNF from litSquare: <KBD>cnf = new CNF(litSquare)</KBD></p>
*/
class CNF extends NormalForm{

  LitSquare litSquare;

  CNF(){
    litSquare = new LitSquare();
  }
  CNF(LitSquare litSquare){
    this.litSquare = litSquare;
  }
  CNF(NLD nld) { litSquare = new LitSquare(nld.litLine);}

  AtomSet atomSet(){ return litSquare.atomSet(); }

  public String toString() {
    return litSquare.toString(Symbol.DISJUNCTOR, Symbol.CONJUNCTOR);
  }
}
