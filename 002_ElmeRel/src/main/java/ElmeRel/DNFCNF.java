package ElmeRel;

import java.util.Vector;

/**
 * Prints the canonical DNF, the DNF and the DNF vectors
 * (full and without negative literals) of the formula given as first argument.
 */
public class DNFCNF {

	public static void main(String[] args) {
		try {
		String dnfCanon = new ElmeRel_2().DNFCanon(args[0]);
		System.out.println("Canon: " + dnfCanon);
		String dnf = new ElmeRel_2().DNF(args[0]);
		System.out.println("DNF: " + dnf);
		Vector vector = new ElmeRel_2().DNFVector(args[0]);
		for (int i = 0; i < vector.size(); i++){
		  System.out.println("Full " + i + ": " + vector.elementAt(i).toString());
	 	}
		Vector vector1 = new ElmeRel_2().DNFVectorNoNegative(args[0]);
	    for (int i = 0; i < vector1.size(); i++){
		  System.out.println("NoNeg " + i + ": " + vector1.elementAt(i).toString());
	 	}

		} catch (Exception e) {
			e.printStackTrace(); }
	} // main
}
