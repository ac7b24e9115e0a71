/*
 * Holds shared constants: button captions, codes for operations on attributes, numeric
 * presentation-state codes, SQL aggregate and comparison operator names, and a small set of test
 * constraints. All members are static, so they are read without an instance. Most are final, but
 * COUNT_STEP and the two test-constraint arrays can be reassigned at runtime.
 */
package utils;

public class Constants {

	// captions on select panel buttons
	public static final String allString = "ALL";
	public static final String selectCommand = "Get It!";
	public static final String mergeCommand = "Union!";
	public static final String intersectionCommand = "Intersection!";
	public static final String differenceCommand = "Difference!";
	public static final String pickCommand = "Pick Selected!";
	public static final String saveLastQueryCommand = "Save Query!";
	public static final String saveLastRelationCommand = "Save Relation!";
	public static final String saveLastQueryRelationCommand = "Save Query and Relation!";
	public static final String displayCommand = "Display!";
	public static final String listCommand = "List!";
	public static final String combineCommand = "Combine";
	public static final String explainCommand = "Explain!";
	public static final String attributesCommand = "Attributes";
	public static final String nextCommand = "Next";
	public static final String scopeCommand = "Scope";
	public static final String saveScopeCommand = "Save Scope";
	public static final String moreInfoCommand = "MoreInfo";


    /**
     * This marker is a literal string and not a real query name, so any code that compares against
     * it must use equals.
     */
    public static final String unknownQueryName = "#X#";

	// additional information in Tables that is not in the original resultSet
	// So far it is only the count
    public static int COUNT_STEP = 1;

	// operation on attributes
	public static final int OPERATION_ATTRIBUTES_FROM = 10;	// narrows from here
	public static final int OPERATION_ATTRIBUTES_TO   =  1; // with these to
	public static final int OPERATION_ATTRIBUTES_AND  = 11;
	public static final int OPERATION_ATTRIBUTES_OR   =  0;

  
	// PRESENTATION STATES (EXPLANATIONS in QCat mathematical notation for switching)

	public static final int STATE_0N = 0; 	// w/o translations,
	/**
	 * The state codes form bands of ten. The "with translations" codes are the matching "without"
	 * codes plus 10: STATE_2N is 2 and STATE_2T is 12, while STATE_5N is 5 and STATE_5T is 15.
	 */
	public static final int STATE_1N = 1; 	// count for 1 text
	public static final int STATE_2N = 2; 	// count for 2 texts,
	public static final int STATE_5N = 5; 	// ... 5 or more texts,

	public static final int STATE_0T = 10; 	// with translations,
	public static final int STATE_1T = 11; 	// count for 1 text
	public static final int STATE_2T = 12; 	// count for 2 texts,
	public static final int STATE_5T = 15; 	// ...5 or more texts,
	public static final int STATE_EN = 19; 	// count for the QKom query

    /**
     * The error and nested-result codes, 28 and 29, sit just below IN_GROUP (30), outside the 0 to
     * 19 translation bands.
     */
    public static final int STATE_XT = 28; 	// count for the Query with errors.
    public static final int STATE_RN = 29; 	// count for the nested Query with results.

	/*	"if a text is in a QKom query..."*/
	public static final int IN_GROUP  = 30; 	// count for a query in QKom

	// group of queries 'OR'
	public static final int STATE_0A = 50;
	public static final int STATE_1A = 51; 	// count for 1 text
	public static final int STATE_5A = 55; 	// ... 5 or more texts, "OR"

	// description for a group
	public static final int STATE_5g = 65; 	// for 5 or more queries, "OR"

        // if a text is in QKom...
	public static final int STATE_5a_1 = 75; 	// for only 1 text.
	public static final int STATE_5a_n = 76; 	// for more than 1 texts.

        // showing this text in QKom is useful, QKom is useful
	public static final int   STATE_EA = 95; 	// in QKom
	/**
	 * The three QKom codes 95, 96 and 97 are consecutive, and STATE_XA (99) closes the range.
	 */
	public static final int   STATE_EG = 96; 	// in QKom
	public static final int   STATE_Eg = 97; 	// in QKom

    public static final int STATE_XA = 99; 	// count for a query with error


    /**
     * These are the standard SQL aggregate function names, written in upper case as they appear in
     * SQL text.
     */
    public static final String[] aggregationOperations = {"COUNT","SUM","MIN","MAX","AVG"};
	/**
	 * Each row pairs a mnemonic with its SQL operator, for example {"GE", ">="}. Finding an
	 * operator means scanning the rows and comparing column 0.
	 */
	public static final String[][] condOperations =   // NOTE that this is not a hash
		{
			{"EQ","="},
			{"GT",">"},
			{"LT","<"},
			{"GE",">="},
			{"LE","<="},
			{"NE","!="}
		};



    /**
     * The two arrays run in parallel by index: FINDT (index 0) has no values, and OBCUL (index 1)
     * has the values "00004" and "00005".
     */
    public static String[] testConstraintsRelation = {"FINDT","OBCUL"};
    public static String[][] testConstraintsValues = {{},{"00004","00005"}};



}
