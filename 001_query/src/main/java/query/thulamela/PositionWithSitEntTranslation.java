/*
 * Sets up a translation step: init files the code "SEPOS" under key "E" in the property set that
 * ends up first, and the query methods return constants, with the join in translate being the only
 * real condition.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class PositionWithSitEntTranslation extends TranslationProperties
{

	public PositionWithSitEntTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		// Null or empty QueryIDs skips the whole setup, so only swapEntitiesInDescription changes.
		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "SEPOS";
			select = 0;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				// The clone keeps propsTo2's state, new "E" entry included, so it is still
				// available after propsTo2.replaceWith(propsFrom1) and can be handed to
				// propsFrom1.
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				propsFrom1.discreteProperties.clear();
				// This fails unless propsFrom1.QueryIDs has a first slot. Only QueryIDs[0] is
				// copied.
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		System.out.println("ObjectInAreaTranslation.translate()");
		return "'PositionWithSitEntTranslation' = 'PositionWithSitEntTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return "'SEPOS' = 'SEPOS' "; 
	}	
	
	public String translateTo()
	{
		return "1.EntityID1";
	}
	
	public char translationCategory()
	{
		return 'd';
	}
}
