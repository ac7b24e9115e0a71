/*
 * Sets up a translation step that stores a two-entry array, "SELAY" twice, under key "E". Its
 * translate joins E2FROM.value to E1FROM.value instead of to ETO1.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class SitEntSameLayerTranslation extends TranslationProperties
{

	public SitEntSameLayerTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, 
																									boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			// Both slots hold the same code, and the clone below copies the whole array.
			String [] query  = new String [2];
			query[0] = "SELAY";
			query[1]= "SELAY";
			
			select = 0;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				propsFrom1.discreteProperties.clear();
				// Only QueryIDs[0] is copied, even though the "E" array has two entries.
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		// iTable is not read and nothing is printed. The always-true label is joined with the
		// E2FROM/E1FROM equality.
		return "'SitEntSameLayerTranslation' = 'SitEntSameLayerTranslation' \n and E2FROM.value = E1FROM.value ";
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
