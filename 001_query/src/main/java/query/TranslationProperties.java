/*
 * The translation of an operation into the SQL that TheQuery builds: the operation's query ID, the
 * relations of the ER tables ETO that it joins (discreteProperties), which table its result is read
 * from (select), the type of its result (operationOutputType: 0 the union of the types of both
 * sides, 1 the type of the "to" side, 10 that of the "from" side, 11 their intersection) and its
 * SQL pieces. Subclasses override init, which the constructor calls, and the SQL pieces. This class
 * itself is the translation of the operations that need no SQL of their own: a starting class
 * query, an attribute selection, union (00600), intersection (00700) and difference (00800), and
 * the grouping (10001) and aggregate (10002) operations: it takes the entities of the "from" side
 * that are also entities of the "to" side.
 */
package query;

import java.sql.Connection;
import java.util.Hashtable;

import utils.Constants;

public class TranslationProperties
{
	public String queryID;									// the operation's query ID
	public Hashtable discreteProperties = new Hashtable();	// relation -> String[] entity IDs
	public int select = 0;									// 0: result from the first ETO table
	public int operationOutputType = Constants.OPERATION_ATTRIBUTES_FROM;
	public boolean swapEntitiesInDescription = false;
	public boolean notTo = false;							// result not in the "to" queries

	public TranslationProperties (QueryProperties from, QueryProperties to, String queryID, String parameters[],
			boolean usingAsDiscrete, Connection conn) throws Exception {
		this.queryID = queryID;
		init (from, to, parameters, usingAsDiscrete, conn);
	}

	public void init (QueryProperties from, QueryProperties to, String parameters[], boolean usingAsDiscrete,
			Connection conn) throws Exception {
		if ("00600".equals(queryID))
			operationOutputType = Constants.OPERATION_ATTRIBUTES_OR;
		else if ("00700".equals(queryID))
			operationOutputType = Constants.OPERATION_ATTRIBUTES_AND;
	}

	public int getSelect() {
		return select;
	}

	/* the condition that joins EFROM1 to the ETO table after the iTable ones of the translation */
	public String translate (int iTable) {
		return "EFROM1.EntityID1 = ETO" + (iTable + 1) + ".EntityID1 ";
	}

	/* the condition that closes the where clause */
	public String where () {
		return "'-' = '-' ";
	}

	/* the ETO column, after "ETO", that the "to" queries restrict */
	public String translateTo () {
		return "1.EntityID1";
	}

	public char translationCategory () {
		if ("10001".equals(queryID))
			return 'g';										// a grouping step
		if ("10002".equals(queryID))
			return 'a';										// an aggregate
		return 'd';
	}

	/* the attributes of its result: those of one side, the other, or both (Constants.OPERATION_ATTRIBUTES_*) */
	public int operationAttributes () {
		return operationOutputType;
	}
}
