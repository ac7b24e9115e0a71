/*
 * Computes the prime form of a set of literal lines by repeated pairwise comparison through
 * PairPrimes. current is the work queue and previous holds lines already accepted. nextRound
 * collects accepted lines that have already been compared with the head of current, and added
 * gathers resolvents found for that head. Each oneStep compares the two heads and moves lines
 * between these squares. result() repeats oneStep until current and added are both empty, then
 * returns nextRound followed by previous.
 */
package ElmeRel;

/** 
 * @see LitLine
 */

class PrimeProcedure {

    LitSquare current;
    LitSquare nextRound;
    LitSquare previous;
    LitSquare added;
    int stepCounter;
    boolean terminated = false;
    LitSquare result;

    /**
     * creates a new <code>PrimeProcedure</code> instance.
     *
     */
    PrimeProcedure (LitSquare square) {
	current = square;
	nextRound = new LitSquare();
	previous = new LitSquare();
	added = new LitSquare();
	stepCounter = 0;
    }
    PrimeProcedure (LitSquare square, LitSquare otherSquare) {
	current = square;
	nextRound = new LitSquare();
	// The second square counts as already accepted, so the lines of the first are compared against it
	// and against each other.
	previous = otherSquare;
	added = new LitSquare();
	stepCounter = 0;
    }
    
    /** returns the prime form applying the prime form procedure
     */
    LitSquare result(){
	while (!terminated){
	    oneStep();
	}
	return result;
    }
    /** computing primes adding resolvents and shifting contexts
     */
    void oneStep(){
	stepCounter ++;
	if (current.isEmpty()){
	    if (added.isEmpty()){
		terminated = true;
		result = new LitSquare();
		result.concat(nextRound);
		result.concat(previous);
	    }
	    else {
		// Pending resolvents become the new queue, and all accepted lines are gathered back into
		// previous.
		current = added;
		nextRound.concat(previous);
		previous = nextRound;
		nextRound  = new LitSquare();
		added = new LitSquare();	
	    }
	}
	else {
	    if (previous.isEmpty()){
		// The head has been compared with every accepted line without being absorbed, so it joins
		// them, and previous is rebuilt from nextRound; its resolvents are queued.
		nextRound.addFirst(current.removeFirst());
		previous = nextRound;
		nextRound  = new LitSquare();
		current.concat(added);
		added = new LitSquare();
	    }
	    else {
		PairPrimes pp = 
		    new PairPrimes((LitLine)current.getFirst(),
				   (LitLine)previous.getFirst());
		
		switch (pp.complementaryLiterals){
		case 0:
		    switch (pp.firstOnlyLiterals){
		    case 0:
			// all literals of firstPrime exist in secondPrime
			switch (pp.secondOnlyLiterals){
			case 0:
			    // firstPrime = secondPrime 
			    current.removeFirst();
			    nextRound.concat(previous);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added.clear();
			    break;
			default:
			    // secondPrime is superset of firstPrime 
			    nextRound.addFirst(current.removeFirst());
			    previous.removeFirst();
			    // The head absorbs an accepted line, so the remaining accepted lines are queued
			    // again to be checked against the new set.
			    current.concat(previous);
			    current.concat(added);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added = new LitSquare();
			}
			break;
		    default:
			switch (pp.secondOnlyLiterals){
			case 0:
			    // firstPrime is superset of secondPrime
			    current.removeFirst();
			    nextRound.concat(previous);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added.clear();
			    break;
			default:
			    // neither prime absorbs the other
			    nextRound.addLast(previous.removeFirst());	
			}
			break;
		    }
		    break;
		    
		case 1:
		    switch (pp.firstOnlyLiterals){
		    case 0:
			// all literals of firstPrime except for one exist in secondPrime
			switch (pp.secondOnlyLiterals){
			case 0:
			    // both primes differ only in one complementary literal
			    current.removeFirst();
			    // The resolvent replaces both lines and is queued at the end to be checked like
			    // any other line.
			    current.addLast(pp.firstPrime);
			    previous.removeFirst();
			    nextRound.concat(previous);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added.clear();
			    break;
			default:
			    // the resolvent absorbs secondPrime
			    nextRound.addFirst(current.removeFirst());
			    current.addLast(pp.secondPrime);
			    previous.removeFirst();
			    current.concat(previous);
			    current.concat(added);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added = new LitSquare();
			}
			break;
			
		    default:
			switch (pp.secondOnlyLiterals){
			case 0:
			    // proper shrinking of firstPrime 
			    current.removeFirst();
			    current.addLast(pp.firstPrime);
			    nextRound.concat(previous);
			    previous = nextRound;
			    nextRound = new LitSquare();
			    added.clear();
			    break;
			    
			default:
			    // the resolvent is a new third prime
			    nextRound.addLast(previous.removeFirst());	
			    // The resolvent waits in added until the head has been compared with every
			    // accepted line.
			    added.addFirst(pp.thirdPrime);
			}
			break;
		    }
		    break;
		    
		default:
		    // more than one complementary literal   
		    nextRound.addLast(previous.removeFirst());	
		    break;
		}
	    }
	}    
    }
}
