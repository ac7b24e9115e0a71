package ElmeRel;

/* Normal form sequences. */

abstract class NormalFormSequence {
}

/* end of class `NormalFormSequence' */
