/*
 * Configures a translation whose continuous property "E" holds the single code SEWEN, and supplies
 * the fixed SQL fragments that join E1FROM.value to ETO1.EntityID1. The constructor runs the
 * superclass constructor and then sets operationOutputType to 1. In init, the attributes flag
 * chooses the side: when it is true, "E" is added to selectedQDK; when it is false, "E" is added
 * to selectedQAK and the two QueryProperties objects then exchange content. The translate, where
 * and translateTo methods return constant text.
 */
package query.thulamela;

import java.sql.Connection;

import query.QueryProperties;
import query.TranslationProperties;

import utils.Constants;

public class WearEnvForSitEntTranslation extends TranslationProperties{
  public WearEnvForSitEntTranslation (QueryProperties selectedQDK,
                               QueryProperties selectedQAK,
                               String s,
			       String[] q2,
			       boolean attributes,
			       Connection c) throws Exception
  {
    super(selectedQDK,selectedQAK,s,q2,attributes,c);
    operationOutputType = Constants.OPERATION_ATTRIBUTES_TO;
  }

  public void init(QueryProperties selectedQDK,
		QueryProperties selectedQAK,
		String[] q2,
		boolean attributes,
		Connection c) throws Exception
  {
    // The flag is set before the early return, so it holds even when q2 is null or empty.
    swapEntitiesInDescription = true;
    // Without q2 nothing else is configured; this guard also protects the q2[0] read further down.
    if (q2 == null || q2.length <= 0) return;
    String[] temp = {"SEWEN"};
    select = 3;
    // The inherited discreteProperties always gets a single entry with an empty key and an empty
    // value.
    discreteProperties.put("", ""); /* empty discrete property vector */
    if (attributes)
      selectedQDK.continuousProperties.put("E", temp.clone());
    else {
      // Each put stores its own clone of temp, so no two maps share one array.
      selectedQAK.continuousProperties.put("E", temp.clone());

      // swap
      QueryProperties swap = (QueryProperties)selectedQAK.clone();
      // The clone of selectedQAK, which already holds "E", is taken before selectedQAK is
      // overwritten with selectedQDK's content; the clone is then moved into selectedQDK.
      selectedQAK.replaceWith(selectedQDK);
      selectedQDK.replaceWith(swap);
      // After the swap, selectedQDK keeps no discrete properties, and its first query ID becomes
      // q2[0], so QueryIDs needs at least one slot.
      selectedQDK.discreteProperties.clear();
      selectedQDK.QueryIDs[0] = q2[0];
    }
  }

  public String translate (int i)
  {System.out.println("WearEnvForSitEntTranslation.translate()");
    // Argument i is unused; the always-true self-comparison labels the clause in the SQL text
    // without changing its result.
    return
	"'WearEnvForSitEntTranslation' = 'WearEnvForSitEntTranslation' and \n"+
	"E1FROM.value = ETO1.EntityID1 ";
  }
    public String where()
    {
    	return "'WE' = 'WE' ";
    }
   public String translateTo(){ 
      return "1.EntityID1";
   }
  public char translationCategory()
  {
    return 'd';
  }
}
