/*
 * Defines one translation step: init places the code "ARMAN" under key "E" in the property set
 * that ends up first, exchanging the two sets when bUsingAsDiscrete is false, and the remaining
 * methods return fixed values.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class ManufactureForArtifactTranslation extends TranslationProperties
{

	public ManufactureForArtifactTranslation(QueryProperties propsFrom1, QueryProperties propsTo2, String sAttrName, String[] QueryIDs, boolean bUsingAsDiscrete, Connection db) throws Exception  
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
			query[0] = "ARMAN";
			select = 3;
			discreteProperties.put("","");
			
			if (bUsingAsDiscrete )
				propsFrom1.continuousProperties.put("E",query.clone()); //the line which does all the work
			else
			{
				propsTo2.continuousProperties.put("E",query.clone());
				QueryProperties temp =  (QueryProperties)propsTo2.clone();
				propsTo2.replaceWith(propsFrom1);
				propsFrom1.replaceWith(temp);
				// After the exchange, propsFrom1 holds the old propsTo2, whose discrete properties
				// are dropped here.
				propsFrom1.discreteProperties.clear();
				propsFrom1.QueryIDs[0] = QueryIDs[0];
			}
		}
	}

	/*ETO1, E1FROM, E2FROM, ... E5FROM.value */
	public String translate(int iTable) 
	{
		System.out.println("ManufactureForArtifactTranslation.translate()");
		// iTable is ignored. The self-comparison is always true, which leaves E1FROM.value =
		// ETO1.EntityID1 as the only condition that filters.
		return "'ManufactureForArtifactTranslation' = 'ManufactureForArtifactTranslation' and \n"+
		"E1FROM.value = ETO1.EntityID1 ";
	}

	/*Where clause */
	public String where() 
	{ 
		// This text is always true, so the step adds no filter to the where clause.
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
