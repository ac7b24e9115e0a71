package ElmeRel;

/* Normal forms. */

abstract class NormalForm {
}

/* end of class `NormalForm' */
