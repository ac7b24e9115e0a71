/*
 * Builds one translation step whose init files the code "SELAY" under key "E", swapping the two
 * property sets unless bUsingAsDiscrete is true, while the query methods return constant strings.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class LayerWithSitEntTranslation extends TranslationProperties
{

	public LayerWithSitEntTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		// Assigned after super(...) returns, so this value wins over anything the base constructor
		// set.
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "SELAY";
			select = 0;
			discreteProperties.put("","");
			
			// When true, the sets keep their places. put stores a clone, so the map never shares
			// the local array.
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				propsFrom1.discreteProperties.clear();
				// Needs propsFrom1.QueryIDs to hold at least one slot. Only the caller's first ID
				// is carried across.
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		System.out.println("ObjectInAreaTranslation.translate()"); 
		return "'LayerWithSitEntTranslation' = 'LayerWithSitEntTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return "'SELAY' = 'SELAY' "; 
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
