package ElmeRel;

/**
bad formatting in the input
*/
class FirstWordException extends NoFormulaException {
	///inhereted:s,begin,end

	///FirstWordException:NoFormulaException
	FirstWordException(String msg, String s, int begin, int end) {
		super(msg, s, begin, end);
	}
	//~FirstWordException:NoFormulaException
}
