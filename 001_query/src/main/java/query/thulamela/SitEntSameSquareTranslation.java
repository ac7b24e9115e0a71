/*
 * Configures a translation step that records the code "SESQR" under key "E" in whichever property
 * set ends up first. Its translate, like where, returns only an always-true comparison.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class SitEntSameSquareTranslation extends TranslationProperties
{

	public SitEntSameSquareTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, 
																									boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		// Set after the base constructor runs, so this value overrides any set there.
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "SESQR";
			
			select = 0;
			discreteProperties.put("","");
			
			// In the discrete case the sets stay as given, and only the cloned array is added.
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				// Discards the discrete properties that came across from the old propsTo2.
				propsFrom1.discreteProperties.clear();
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		// There is no join and no use of iTable. The returned comparison always holds and filters
		// nothing.
		return "'SitEntSameSquareTranslation' = 'SitEntSameSquareTranslation'";
		}

	/*Where clause */
	public String where() 
	{ 
		return "'SESQR' = 'SESQR' "; 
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
