/*
 * Defines one translation step whose init writes the code "POSSE" under key "E", exchanging the
 * two property sets when bUsingAsDiscrete is false, and whose other methods return fixed strings
 * and the category 'd'.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class SitEntAtPositionTranslation extends TranslationProperties
{

	public SitEntAtPositionTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "POSSE";
			select = 0;
			discreteProperties.put("","");
			
			// In the discrete case no exchange happens. The entry is a clone, so the map holds its
			// own array.
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				// Drops the discrete properties that arrived with the old propsTo2.
				propsFrom1.discreteProperties.clear();
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		System.out.println("SitEntAtPositionTranslation.translate()");
		return "'SitEntAtPositionTranslation' = 'SitEntAtPositionTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		// This text is always true, so the step contributes no filtering to the where clause.
		return " 'POSSE' = 'POSSE' "; 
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
