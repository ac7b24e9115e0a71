/*
 * Sets up a translation step that stores the code "SEPOS" under key "E" in the property set that
 * ends up first. Unlike most steps here, its translate adds no join condition.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class SitEntSamePositionTranslation extends TranslationProperties
{

	public SitEntSamePositionTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, 
																									boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		// With null or empty QueryIDs nothing is stored, and the sets keep their places.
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
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				// temp was cloned first so that the old propsTo2, "E" entry included, survives
				// this call and reaches propsFrom1 on the next line.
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
		// iTable is ignored. The comparison is always true, so this fragment restricts no rows.
		return "'SitEntSamePositionTranslation' = 'SitEntSamePositionTranslation'";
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
