/*
 * Sets up a translation step that records the code "SEMAT" under key "E" in the first property
 * set, swapping in propsTo2 first when not used as discrete, and returns constant SQL pieces from
 * translate and where.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class MaterialsForSitEntTranslation extends TranslationProperties
{

	public MaterialsForSitEntTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		// Null is checked before length, so neither null nor empty input throws. Both leave the
		// property sets alone.
		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "SEMAT";
			select = 3;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				// Order matters here. The clone keeps propsTo2, with its "E" entry, before
				// replaceWith is applied to it, and the second call then hands that copy to
				// propsFrom1.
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
		System.out.println("MaterialsForSitEntTranslation.translate()");
		return "'MaterialsForSitEntTranslation' = 'MaterialsForSitEntTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return "'MO' = 'MO' "; 
	}	
	
	public String translateTo()
	{
		return "1.EntityID1";
	}
	
	public char translationCategory()
	{
		// Every instance reports the fixed category 'd'.
		return 'd';
	}
}
