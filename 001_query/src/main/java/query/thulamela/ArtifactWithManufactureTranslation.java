/*
 * Sets up one translation step: init stores the code "MANAR" under key "E" in whichever property
 * set ends up first, and the other methods return fixed query text and values.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class ArtifactWithManufactureTranslation extends TranslationProperties
{

	public ArtifactWithManufactureTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
	{
		super(propsFrom1, propsTo2, sAttrName, QueryIDs, bUsingAsDiscrete, db);
		operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
	}	

	public void init(QueryProperties propsFrom1, QueryProperties propsTo2, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception 
	{
		swapEntitiesInDescription = true;

		// With null or empty QueryIDs nothing below runs, and both property sets stay as they were
		// passed in.
		if ((QueryIDs!=null) && (QueryIDs.length>0))
		{
			String [] query  = new String [1];
			query[0] = "MANAR";
			select = 3;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				// temp must be cloned before propsTo2.replaceWith runs, so that propsFrom1 then
				// receives the old propsTo2 together with the "E" entry just added.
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
		System.out.println("ManufactureForArtifactTranslation.translate()");
		// iTable is not read. The literal compared with itself is always true, so only the
		// E1FROM/ETO1 join restricts rows.
		return "'ManufactureForArtifactTranslation' = 'ManufactureForArtifactTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		return "'MAN' = 'MAN' "; 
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
