/*
 * Sets up one translation step: init records the code "LAYSE" under key "E" in whichever property
 * set ends up first, and translate, where, translateTo and translationCategory return constant
 * values.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class SitEntInLayerTranslation extends TranslationProperties
{

	public SitEntInLayerTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		// Placed after super(...), so it overrides any operationOutputType set by the base
		// constructor.
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "LAYSE";
			select = 0;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				// Hands temp, the copy of propsTo2 taken before the previous line with its "E"
				// entry, to propsFrom1. That is why temp had to be cloned first.
				propsFrom1.replaceWith(temp);
				propsFrom1.discreteProperties.clear();
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		// iTable is never read. The literal equality always holds, which leaves the E1FROM/ETO1
		// join as the only restriction.
		System.out.println("SitEntInLayerTranslation.translate()");
		return "'SitEntInLayerTranslation' = 'SitEntInLayerTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return " 'LAYSE' = 'LAYSE' "; 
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
