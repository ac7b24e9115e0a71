package ElmeRel;

/** Abstract class for boolean relations with a first and a second argument.
*/
abstract class BoolRelation extends TheoForm {
  boolean isBoolRelation(){ return true; }
  abstract TheoForm firstArg();
  abstract TheoForm secondArg();
}
