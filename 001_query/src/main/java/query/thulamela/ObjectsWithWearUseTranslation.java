/*
 * Configures one translation step: init adds the code "WUSOB" under key "E" to whichever property
 * set ends up first and may swap the two sets, after which translate and where supply fixed SQL
 * fragments.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class ObjectsWithWearUseTranslation extends TranslationProperties
{

	public ObjectsWithWearUseTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		// Set after the base constructor has run, so it replaces any value assigned there.
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "WUSOB";
			select = 3;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				// Added to propsTo2 before the swap below, so the entry travels through temp into
				// propsFrom1.
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				propsFrom1.discreteProperties.clear();
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		System.out.println("WearUseForObjectsTranslation.translate()");
		// iTable is unused. The first comparison always holds, so only the E1FROM/ETO1 join
		// narrows rows.
		return "'WearUseForObjectsTranslation' = 'WearUseForObjectsTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return "'WU' = 'WU' "; 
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
