/*
 * Holds static lookup tables for the three entity kinds (Objects, Contexts, Architectures). For
 * each kind they give the main table, the ID column, the link tables for external attributes,
 * whether those attributes form hierarchies, and the available presentation classes. The tables
 * are parallel arrays: index 0 is Objects, 1 is Contexts and 2 is Architectures across selections,
 * fromTo, externalTables, externalHierarchies and presentations. Any row added to one array
 * therefore needs a matching row in the others.
 */
package utils;

/**
 * Each selections row is {label, table, ID column, prefix, group key, presentation key}. A fromTo
 * row is {from, middle, to}, where null marks a missing end; Objects has no "to" table, and
 * Architectures has no "from" table.
 */
public class DataStructures {

  // entity selections: label, table, ID column, prefix, group and presentation keys
  public static String[][] selections =
	  {
	  	  {"Objects","OBJS","ObjectID","O","group_object","presentation_object"},
		  {"Contexts","CTXTS","ContextID","C","group_context","presentation_context"},
		  {"Architectures","ARCHS","ArchitectureID","A","group_architecture","presentation_architecture"}
	  };


// queries translations
//===================================================================================

    // String[][] fromTo = { {<TableFrom>,<MiddleTable>,TableTo} }
    // FromTo will provide path in selection for external queries
    // fromTo and select both have "Objects", "Contexts", "Architectures", in the same order
	public static String[][] fromTo = 
		{
			{"OBJS","OBJ_CTXT",null},
			{"OBJ_CTXT","CTXTS","ARCH_CTXT"},
			{null,"ARCH_CTXT","ARCHS"}
		};


//  objectQueryExternalTable lists table(s) that can be used to do queries of the entity type.
  	public static String[][] objectQueryExternalTable =
      	new String[][]{
            			{"Context","CTXTS",null,"ContextID","OBJ_CTXT"},
            			{"Period", "PERIODS","PeriodName","PeriodID","OBJ_PERIOD"},
	            		{"Culture","CULTURES","CultureName","CultureID","OBJ_CULTURE"},
    	        		{"Generic name","NAMES_GEN","GenericName","GenericID","OBJ_NAME_GEN"},
			            {"Primary name","NAMES_PRIM","PrimaryName","PrimaryID","OBJ_NAME_PRIM"},
				        {"Material","MATERIALS","MaterialName","MaterialID","OBJ_MATERIAL"},
			        	{"Manuf, technique","MANUF_TECHS_O","ManuTechName","ManuTechID","OBJ_MANUF_TECH"},
	        		    {"Tool mark","TOOL_MARKS","ToolMarkName","ToolMarkID","OBJ_TOOL_MARK"},
	      		     	{"Decoration","DECORATIONS","DecorationName","DecorationID","OBJ_DECORATION"},
	      		    	{"Marking","MARKINGS","MarkingName","MarkingID","OBJ_MARKING"}
    	          		} ;

  // flag if columns translated are in hierarchies
  public static boolean[] objectExternalHierarchy =  // in the same order as objectQueryExternalTable
  {false,true,true,true,true,true,false,false,false,false	};

  // similarly to objectQueryExternalTable
  public static String[][] contextQueryExternalTable = new String[][] {
      {"Context type","CTXT_TYPES","TypeName","TypeID","CTXT_CTXT_TYPE"},
      {"Interpretive category","CATS_INT","InterpretiveName","InterpretiveID","CTXT_CAT_INT"},
      {"Alternative category","CATS_ALT","AlternativeName","AlternativeID","CTXT_CAT_ALT"}
  } ;

  /**
   * The length must equal the number of rows in contextQueryExternalTable, which is 3. In the same
   * way objectExternalHierarchy has 10 entries for 10 rows, and its index 1 (Period) is true.
   */
  public static boolean[] contextExternalHierarchy = // in the same order as contextQueryExternalTable
     {false, false, false} ;

  /**
   * Each row is {label, table, name column, ID column, link table}. In the object table, the
   * Context row has a null name column.
   */
  public static String[][] architectureQueryExternalTable = new String[][] {
      {"Feature","FEATURES_A","FeatureName","FeatureID", "ARCH_FEATURES_A"},
      {"Element","ELEMENTS_A","ElementName","ElementID", "ARCH_ELEMENTS_A"},
      {"Fabric","FABRICS_A","FabricName","FabricID", "ARCH_FABRICS_A"},
      {"Manuf. Technique","MANUF_TECHS_A","ManuTechName","ManuTechID", "ARCH_MANUF_TECH_A"}
  } ;

  public static boolean[] architectureExternalHierarchy =
  {false,false,false,false} ;

  /**
   * externalTables[k] and externalHierarchies[k] describe the entity kind at selections[k]; for
   * example, index 1 pairs the context tables with their three false flags.
   */
  public static String[][][] externalTables =
  	{
  	  objectQueryExternalTable,
  	  contextQueryExternalTable,
      architectureQueryExternalTable
    };

  // whether hierarchies or not
  public static boolean[][] externalHierarchies =
      {
          objectExternalHierarchy,
          contextExternalHierarchy,
          architectureExternalHierarchy
  };
//===================================================================================

  // silly table to show the relations available between input table ID and output table ID
  public static String[][] relations =
  {{"select entity is in output entity","relations.Plain"},
   {"output entity is in select entity","relations.Plain"},
   {"within P1 meters","relations.Distance"},
  };

  /**
   * Suffixes appended to a name to form its descendants and ascendants variants.
   */
  public final static String descendantsSuffix = "_DESC";
  public final static String ascendantsSuffix = "_ASC";


// Presentation
final public static String[][] objectPresentation =
{
{"Blank",null},
{"Culture/Generic","presentations.objects.Short"},
{"Fancy","presentations.objects.Fancy"},
} ;
/**
 * Each row is {label, presentation class name}; "Blank" has a null class, so callers must handle
 * the null before loading the class by name.
 */
final public static String[][] contextPresentation =
{
{"Blank",null},
{"Type/interpretive","presentations.contexts.Short"},
{"Detailed","presentations.contexts.Detail"},
} ;

/**
 * Architectures offer only the blank presentation.
 */
final public static String[][] architecturePresentation =
{
{"Blank",null},
} ;


/**
 * Indexed like selections: presentations[2] is architecturePresentation.
 */
final public static String[][][] presentations =
{
objectPresentation,
contextPresentation,
architecturePresentation,
};

} // class
