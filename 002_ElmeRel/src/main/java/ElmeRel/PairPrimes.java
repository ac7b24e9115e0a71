/*
 * Compares two sorted literal lines, read as conjunctive terms, and decides in its constructor
 * which of them survive and whether their resolvent is a new prime. One merge pass over both lines
 * counts the literals found only in the first line, only in the second, in both, and in
 * complementary pairs. The same pass builds copies of the lines and of the resolvent, leaving out
 * the complementary literals. The counts then decide which of firstPrime, secondPrime and
 * thirdPrime stay set. PrimeProcedure reads the counters and lines directly.
 */
package ElmeRel;

/** pair of primes 
 */
class PairPrimes {
    
    /** the first prime implicant
     */
    LitLine firstPrime;
    /** the second prime implicant
     */
    LitLine secondPrime;
    /** the third prime implicant, the resolvent of the pair
     */
    LitLine thirdPrime;
    /** the number of prime implicants of the actual pair of primes
     */
    short numberOfPrimes;
    /** the counter for literals occurring only in the first line
     */
    int firstOnlyLiterals;
    /** the counter for literals occurring only in the second line
     */
    int secondOnlyLiterals;
    /** the counter for literals common to both lines
     */
    int commonLiterals;
    /** the counter for complementarity pairs
     */
    int complementaryLiterals;
    /** true, if neither prime of the pair is absorbed, false otherwise
     */
    boolean minimalPair;
    
    /**
     * creates a new <code>PairPrimes</code> instance.
     *
     */
    PairPrimes (LitLine l1, LitLine l2) {
        // All three lines start empty and fill during the merge; later branches may replace them
        // with the input lines or null.
        firstPrime = new LitLine();
        secondPrime = new LitLine();
        thirdPrime = new LitLine();
        firstOnlyLiterals = 0;
        secondOnlyLiterals = 0;
        commonLiterals = 0;
        complementaryLiterals = 0;
        Sequence.SequenceIterator seqI1 = l1.sequenceIterator();
        Sequence.SequenceIterator seqI2 = l2.sequenceIterator();
        
        // walk through both lines, comparing their literals pairwise
        while (seqI1.hasNext() && seqI2.hasNext()){
            Literal lit1 = (Literal) seqI1.getNext();
            Literal lit2 = (Literal) seqI2.getNext();
            // From the cases below: 0 means equal literals, ±1 the same atom with opposite sign,
            // -2 means lit1 comes first and 2 means lit2 comes first.
            int byCompare = lit1.compareTo(lit2);
            switch (byCompare){
            case -2:
                // literal only in the first line
                firstOnlyLiterals++;
                // Only the iterator whose literal was taken moves on, so the other literal is
                // compared again in the next round.
                thirdPrime.addLast(seqI1.getNext());
                firstPrime.addLast(seqI1.next());
                continue;
            case -1:
            case 1:
                // complementary pair, kept in neither line
                complementaryLiterals++;
                // Both iterators advance and the atom is left out of all three lines, which is
                // what makes thirdPrime the resolvent.
                seqI1.next();
                seqI2.next();
                continue;
            case 0:
                // common literal
                commonLiterals++;
                thirdPrime.addLast(seqI1.getNext());
                firstPrime.addLast(seqI1.next());
                secondPrime.addLast(seqI2.next());
                continue;
            case 2:
                // literal only in the second line
                secondOnlyLiterals++;
                thirdPrime.addLast(seqI2.getNext());
                secondPrime.addLast(seqI2.next());
                continue;
            default:
                continue;
            }
        }
        
        // firstPrime and secondPrime have different lengths
        while (seqI1.hasNext()){
            firstPrime.addLast(seqI1.getNext());
            thirdPrime.addLast(seqI1.next());
            firstOnlyLiterals++;
        }
        
        while (seqI2.hasNext()){
            secondPrime.addLast(seqI2.getNext());
            thirdPrime.addLast(seqI2.next());
            secondOnlyLiterals++;
        }
        // Example: a b c against a ¬b d gives common 1 (a), complementary 1 (b), first-only 1 (c)
        // and second-only 1 (d), so case 1 keeps both lines and thirdPrime becomes a c d.
        switch (complementaryLiterals){
            // there is no complementary Literal 
        case 0:
            if (firstOnlyLiterals == 0){
                // firstPrime is contained in secondPrime
                if (secondOnlyLiterals == 0){   
                    // The lines are identical, so the copy in firstPrime stands for both.
                    secondPrime = thirdPrime = null;
                    numberOfPrimes = 1;
                    minimalPair = false;
                }
                else {
                    // firstPrime absorbs secondPrime
                    secondPrime = thirdPrime = null;
                    numberOfPrimes = 1;
                    minimalPair = false;
                }
            } 
            else {
                if (secondOnlyLiterals == 0){
                    // secondPrime absorbs firstPrime
                    firstPrime = secondPrime;
                    secondPrime = thirdPrime = null;
                    numberOfPrimes = 1;
                    minimalPair = false;
                }
                else {
                    thirdPrime = null;
                    numberOfPrimes = 2;
                    minimalPair = true;
                }                                    
            }
            break;
        case 1:
            if (firstOnlyLiterals == 0){
                if (secondOnlyLiterals == 0){   
                    // the resolvent absorbs both primes
                    secondPrime = null;
                    thirdPrime = null;
                    numberOfPrimes = 1;
                    minimalPair = false;
                }
                else {
                    // the resolvent replaces secondPrime
                    firstPrime = l1;
                    thirdPrime = null; 
                    numberOfPrimes = 2;
                    minimalPair = false;
                }
            } 
            else {
                if (secondOnlyLiterals == 0){
                    // the resolvent replaces firstPrime
                    secondPrime = l2;
                    thirdPrime = null;
                    numberOfPrimes = 2;
                    minimalPair = false;
                }
                else {
                    // the resolvent is a new third prime
                    firstPrime = l1;
                    secondPrime = l2;
                    numberOfPrimes = 3;
                    minimalPair = true;
                }                                    
            }
            break;
        // With two or more complementary pairs no resolvent is kept, and both input lines stay as
        // they are.
        default:
            minimalPair = true;
            numberOfPrimes = 2;
            firstPrime = l1;
            secondPrime = l2;
            thirdPrime = null;
        }
    }
}
