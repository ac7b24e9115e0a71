/*
 * Turns the query web interface's request parameters into HTML result pages, written to a supplied
 * PrintWriter. The constructor reads the request, connects to the dataset's query database, works
 * out a processing state and fills the parameter and property arrays. create() then either takes
 * the grouping path or dispatches on the command to the select, display, list, explain, scope,
 * save-scope or more-info handler. The grouping path builds FROM and TO query properties, runs the
 * inherited aggregate processing and prints a grouped table. The handlers read query definitions
 * from the QUERY table and print a header, a result table and a footer, in that order, and hidden
 * form fields echo the request's values so the next submission carries the same context.
 */
package web;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import presentations.AbstractPresentation;
import presentations.Aggregate;
import presentations.AllDetails;
import presentations.ManyToMany;

import query.QueryProperties;
import query.TheQuery;

import utils.Constants;
import utils.MyConnection;
import utils.Utility;

/**
 * conn, userID, scope, state, displayQuery and explainQuery are not declared here and come from
 * ResultProcessor; the constructor fills conn, scope, state, displayQuery and explainQuery before
 * any handler reads them.
 */
public class ResultPageAdapter extends ResultProcessor {

	/**
	 * Receives every line of generated HTML; it is set once in the constructor and shared by all
	 * header, result and footer printers.
	 */
	PrintWriter out = null;

	/**
	 * True only when the request's hypothetical parameter is exactly "get", compared
	 * case-sensitively.
	 */
	boolean getHypothetical = false;

	/**
	 * Query IDs taken from the request parameters "with", "select" and "result". The select
	 * handlers may replace toQuery with the QueryToID stored for withQuery when it arrives as "0"
	 * (or "null" in processSelectAdapter).
	 */
	String
	
	withQuery,fromQuery,toQuery;
	
	/**
	 * The length is one past the highest index whose parameterN value is non-empty, so blank
	 * values in between are kept as empty strings.
	 */
	String
	parameters[] ;		//used to hold the filled parameter values

	
	/**
	 * Index k matches attribute k of the FROM query's attribute list; an entry stays null when the
	 * request lacks the matching <attr>from or <attr>to parameter.
	 */
	String
	propertiesFromParams[],	// used for filling values for
	propertiesToParams[];	// parameters meant to model entity
	                            // properties of the FROM and TO arguments

	String 
	withParam;

	
	/**
	 * When false, the result printers show only a count taken from the first result element
	 * instead of entity rows; the list and display handlers force it to true.
	 */
	boolean listResults = false;
	
	/**
	 * Dispatch key for processQueryAdapter and create(); processScopeAdapter overwrites it with
	 * "Next".
	 */
	String command;

	/**
	 * Kept so later handlers can read more parameters such as presentation, entityId, the
	 * parameterN values and the <attr>from values.
	 */
	HttpServletRequest req = null;
	/**
	 * Prefix for the database resource path and for the per-dataset icon directory
	 * "<dataset>_icons".
	 */
	String dataset;

	//---------------------------------------------------------------
	public ResultPageAdapter(
			PrintWriter p,
			HttpServletRequest req) throws Exception {
				
		// ResultProcessor receives the raw userID parameter, and the SQL below binds userID
		// exactly as given.
		super(req.getParameter("userID"));

		this.dataset = req.getParameter("dataset");
		
		// The database path is the dataset name plus a fixed suffix, e.g. dataset "demo" gives
		// "demo_resources/QueryDatabase"; every later query uses this one connection.
		conn = MyConnection.connect(dataset + "_resources/"
                + "QueryDatabase");
		
		System.out.println("connected");
		
		out = p;
		this.req =req;
		
		String hypotheticalParam = 
			this.req.getParameter("hypothetical");
		// A missing parameter leaves getHypothetical false; only an exact "get" turns it on.
		if (hypotheticalParam != null) {
			if (hypotheticalParam.equals("get")) getHypothetical = true; 
		}

		command = this.req.getParameter("command");
		displayQuery = this.req.getParameter("display");
		
		explainQuery = this.req.getParameter("explain_query");	
		
		fromQuery = this.req.getParameter("select");
		withQuery = this.req.getParameter("with");
		toQuery	  = this.req.getParameter("result");

		// A missing scope becomes "-1". The Scope command below re-reads the raw value and skips
		// all the state and parameter setup in the else branch.
		try {
			scope = this.req.getParameter("scope");
		} catch (Exception e) {
		}
		if (scope == null) {
			scope = "-1";
		}
		if ("Scope".equals(command)) {
			scope = this.req.getParameter("scope");
		} else {
			// The WITH query ID picks the grouping state directly: "10001" gives STATE_Eg and
			// "10002" gives STATE_EG. Any other value leaves state for the checks below.
			if (withQuery != null) {
				if (withQuery.equalsIgnoreCase("10001")) {
					state = Constants.STATE_Eg;
				} else if (withQuery.equalsIgnoreCase("10002")) {
					state = Constants.STATE_EG;
				}
			}
			// If no state is chosen yet, a user with at least one temporary query of category 'g'
			// is put in STATE_EA. For example, a count of 2 sets STATE_EA, while a count of 0
			// leaves state at -1.
			if (state == -1) {
				String _query = 
					"select count(CategoryID) from QUERY " +
					"where UserId = ? and " +
					"CategoryID = 'g' and isTemp='t'";

				PreparedStatement stmt = conn.prepareStatement(_query);
				stmt.setString(1, userID);
				ResultSet rs = stmt.executeQuery();
				if (rs.next()) {
					if (rs.getInt(1) > 0) {
						state = Constants.STATE_EA;
					}
				}
				rs.close();
				stmt.close();
			}
			// Every remaining case falls back to STATE_EN, so after this branch state is never -1.
			if (state == -1) state = Constants.STATE_EN;
			
			System.out.println("**********************************");
			System.out.println("\tResult STATE: " + state);
			System.out.println("**********************************");
		
			// The first getParameter call guards against null before the case-insensitive compare.
			if (req.getParameter("list_results") != null &&
				 req.getParameter("list_results").
					equalsIgnoreCase("get")) {
					listResults = true;
			}
	
			// Scans parameter0, parameter1 and so on until the first missing name, remembering one
			// past the last non-empty index. Example: parameter0="a", parameter1="",
			// parameter2="b" and parameter3 absent give steps 3; with parameter2 empty instead,
			// steps is 1 and the trailing empty value is dropped.
			int steps = 0;
			for (int i = 0; 
				 req.getParameter("parameter" + i) != null; i++) {
				if (req.getParameter("parameter" + i).length() > 0) {
					steps = i + 1;			
				}
			}
			parameters = new String[steps];
			
			for (int k = 0; k < parameters.length; k++) {
				parameters[k] = this.req.getParameter("parameter" + k);
			}
			// Property values are collected only when there is a FROM query and the state is not
			// STATE_EG. Attribute names come from the first row returned by queryAttributesArray.
			if (fromQuery != null && state != Constants.STATE_EG) {
				String fromAttrs[] = 
					(new TheQuery(conn, userID, fromQuery)).
						queryAttributesArray()[0];
				propertiesFromParams = new String[fromAttrs.length];

				for (int k = 0; k < fromAttrs.length; k++) {
					propertiesFromParams[k] = 
						this.req.getParameter(fromAttrs[k] + "from");
					// Values of "00000" or blank are kept out of the console trace only; they are
					// still stored in the array.
					if (propertiesFromParams[k] != null) {
						if (!propertiesFromParams[k].equalsIgnoreCase("00000") &&
							!(propertiesFromParams[k].trim().length()<=0)
							) {
							System.out.print(fromAttrs[k] + 
									"from: " + 
									propertiesFromParams[k] +
									" ");
						} 
					}
				}					
								
				// The TO loop uses the same FROM query's attribute names with a "to" suffix, so
				// propertiesToParams has the same length as propertiesFromParams.
				String toAttrs[] = 
					(new TheQuery(conn, userID, fromQuery)).
						queryAttributesArray()[0];
				propertiesToParams = new String[toAttrs.length];
				
				for (int k = 0; k < toAttrs.length; k++) {
					propertiesToParams[k] = 
						this.req.getParameter(toAttrs[k] + "to");
					if (propertiesToParams[k] != null) {
						// Unlike the FROM loop, this blank check does not trim, so a value made
						// only of spaces is still traced.
						if (!propertiesToParams[k].equalsIgnoreCase("00000") &&
							propertiesToParams[k].length() > 0) {
							System.out.print(toAttrs[k] + 
									"to: " + 
									propertiesToParams[k] +
									" ");
						} 
					}
				}
			}
		}
	}
	//---------------------------------------------------------------
	private Vector getAttributes() throws Exception {
		// Collects, without duplicates, the IDs of the FROM query's class attributes that have at
		// least one SYNONYMS row. printHeader echoes an <attr>from hidden field for each one. The
		// SYNONYMS rows are gathered only to test whether any exist.
		Vector byID = new Vector();
		
		Vector toQueryAttrs = 
			(new TheQuery(conn, userID, req.getParameter("select"))).classAttributes();
		
		// One statement serves every lookup; under JDBC, each new executeQuery closes the previous
		// result set of the same statement.
		Statement stmt2 = conn.createStatement();
		
		for (int i = 0; i < toQueryAttrs.size(); i++) {
			String attrId = (String) toQueryAttrs.elementAt(i);
			
			String query2 = 
				"select EntityID, EntityName from SYNONYMS where RelationID = '" +
				attrId + "' ";
			query2 += "order by 1";	
			
			Vector rels = new Vector();
			
			ResultSet rs = stmt2.executeQuery(query2);
			
			while (rs.next()) {
				rels.addElement(rs.getString(1).trim());
			}
			// The contains test keeps the vector free of repeats when the attribute list names an
			// ID twice.
			if (rels.size() > 0) {
				if (!byID.contains(attrId)) {
					byID.addElement(attrId);
				}
			}	
		}		
		stmt2.close();
		return byID;
	}	
	//---------------------------------------------------------------
	private String getPresentations(Vector presents) throws Exception {

		// Builds the HTML drop-down of presentations. Each element of presents is a String[] whose
		// [0] is the option value and [1] its label, and the option that matches the request's
		// current presentation is pre-selected.
		String toReturn = "";

		// the plain entity ID list is offered only when there are no presentations
		int needID = 1;
		
		String selectedPresent = req.getParameter("presentation");

		toReturn += "<SELECT name=\"presentation\">";

		for (int i = 0; i < presents.size(); i++) {

			needID = 0;
			
			String[] tuple = (String[]) presents.elementAt(i);
			
			toReturn += "<OPTION VALUE = \"" + tuple[0] + "\" ";
			// When the presentation parameter is missing, equals returns false, so no option is
			// selected.
			if (tuple[0].equals(selectedPresent)) {
				toReturn += " selected ";
			}
			toReturn += "> " + tuple[1];
		}
		if (needID != 0) {
			toReturn += "<OPTION VALUE = \"00000\" > list of entity IDs";
		}

		toReturn += "</SELECT>";
		
		return toReturn;
	}
	//---------------------------------------------------------------
	private static String escapeHtml(String s) {
		// A null value prints as the literal text null rather than failing, so a missing request
		// parameter shows up as that word in the attribute.
		if (s == null) {
			return "null";
		}
		// Replaces the five HTML-special characters with entities for use inside single- or
		// double-quoted attribute values; e.g. a<b&'c' becomes a&lt;b&amp;&#39;c&#39;.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	//---------------------------------------------------------------
	private static String escapeJs(String s) {
		// Null again becomes the text null.
		if (s == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	//---------------------------------------------------------------
	void printHeader() throws Exception {
		// Print header

		out.println("<HTML>");	
		// Emits the full results page head, four forms and the opening of form1. form1 stays open
		// for the result table and is closed by printFooter, so the two must be paired.
		out.println("<HEAD>");	
		out.println("<TITLE>Query Results</TITLE>");	
		
		out.println("<script language=javascript type='text/javascript'>");
		
		// getselect copies save flags and form1's save_name field into form2 for how 2, 3 or 4,
		// and then always submits form2. The onLoad call with 1 matches no branch and just submits
		// form2, refreshing the select frame.
		out.println("function getselect(how) {");
		out.println("if (how == 2) {");
		out.println("	document.form2.elements['save_query'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		out.println("}");
		out.println("else if (how == 3) {");
		out.println("	document.form2.elements['save_relation'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		out.println("}");
		out.println("else if (how == 4) {");
		out.println("	document.form2.elements['save_query'].value = 'yes';");
		out.println("	document.form2.elements['save_relation'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		
		out.println("}");
		
		out.println("document.form2.submit()");
		out.println("}");

		out.println("function update(n) {");
		out.println("var what;");
		out.println("}");
		
		// reloadExplain puts the chosen query ID into formE and posts it to the explain frame,
		// where the request's command is Explain!.
		out.println("function reloadExplain(which) {");
		out.println("	document.formE.elements['explain_query'].value=which;");
		out.println("	document.formE.submit();");
		out.println("}");

		out.println("function reload(what) {");
		out.println("document.form1.submit()");
		out.println("}");
			
		// reloadMtoM sets form1's command and form3's step, scope and one optional named field,
		// skipping that field when either argument is '-'. It then submits form3 to the select
		// frame.
		out.println("function reloadMtoM(what, where, step, varName, varVal, scope) {");
		out.println("	document.form1.command.value = what;");
		out.println("	document.form3.step.value = step;");
		out.println("	if (varName!='-' && varVal!='-')");
		out.println("		document.form3.elements[varName].value = varVal;");
		out.println("	document.form3.scope.value = scope;");
		out.println("	document.form3.submit();");
		out.println("}");
			
		
		// saveScope sets form1's command and scope and resubmits form1 to the result frame; a
		// command of "Save Scope" routes to processSaveScopeAdapter and then to
		// processDisplayAdapter.
		out.println("function saveScope(what, scope) {");
		out.println("	document.form1.command.value = what;");
		out.println("	document.form1.scope.value = scope;");
		out.println("	document.form1.submit();");
		out.println("}");		
		
		out.println("function reloadSelect() {");
		out.println("	document.form2.submit();");
		out.println("}");
				
			
		out.println("</script>");
	
		out.println("</HEAD>");	
		out.println("<BODY onLoad='getselect(1)'>");


		// formE carries only identity, scope and a fixed step of 9999; reloadExplain fills in its
		// explain_query field.
		out.println("<form method='POST' action='../servlet/Result' target='explain' id=formE name=formE>");

		out.println("<input type='hidden' name='startup' value='NO'>");
		
		out.println("<input type='hidden' text='' value='" + escapeHtml(userID) + "' name='userID'>");
		out.println("<input type='hidden' text='' value='" + escapeHtml(dataset) + "' name='dataset'>");		
		out.println("<input type='hidden' text='' value='' name='explain_query'>");		
		out.println("<input type='hidden' text='' value='Explain!' name='command'>");

		out.println("<input type='hidden' text='' value='" + escapeHtml(scope) + "' name='scope'>");	
	
		out.println("<input type='hidden' text='' value='9999' name='step'>");					

		out.println("</form>");

		
		// form3 echoes select, result, with, every parameterN and each <attr>from value, so the
		// Startup servlet can rebuild the current query in the select frame.
		out.println("<form id='form3' name='form3' method='POST' action='../servlet/Startup' target='select'>");
		
		out.println("<input type='hidden' text='' value='" + escapeHtml(scope) + "' name='scope'>");
		out.println("<input type='hidden' text='' value='" + escapeHtml(userID) + "' name='userID'>");
		out.println("<input type='hidden' text='' value='" + escapeHtml(dataset) + "' name='dataset'>");		
		out.println("<input type='hidden' name='startup' value='NO'>");
		out.println("<input type='hidden' text='' value='9999' name='step'>");		
		out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("select")) + "' " +
				"value='" + 
				escapeHtml(req.getParameter("select")) + "' " +
				"name='select'>");

		out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("result")) + "' " +
				"value='" + 
				escapeHtml(req.getParameter("result")) + "' " +
				"name='result'>");
		
		out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("with")) + "' " +
				"value='" +
				escapeHtml(req.getParameter("with")) + "' " +
				"name='with'>");
		
		out.println("<input type='hidden' name='save_query' value='NO'>");
		out.println("<input type='hidden' name='save_relation' value='NO'>");
		out.println("<input type='hidden' name='last_name' value=''>");

        // Writes one field per element of parameters, whose length the constructor set, so the
        // echoed fields end at the last non-empty parameter.
        for (int i = 0; i < this.parameters.length; i++) {
            out.println("<input type='hidden' text='" +
                    escapeHtml(req.getParameter("parameter0")) + "' " +
                    "value='" + escapeHtml(req.getParameter("parameter" + i)) + "' " +
                    "name='parameter" + i + "'>");
        }
		
        out.println("<input type='hidden' text='' value='' name='selected_A'>");        
        out.println("<input type='hidden' text='' value='' name='selected_B'>");
		out.println("<input type='hidden' text='' value='' name='selected_sets'>");
		
        // Fetched once and reused for both form3 and form1.
        Vector attrs = getAttributes();
        
        for (int i = 0; i < attrs.size(); i++) {
            out.println("<input type='hidden' text='' value='" +
                    		escapeHtml(req.getParameter((String) attrs.elementAt(i) + "from"))+ 
                    "' name='" + 
                    (String) attrs.elementAt(i) + "from'>");
        }		
		
		out.println("<input type='hidden' name='command' value ='Display!'>");

		out.println("<input type='hidden' text='' value='' name='hypothetical'>");

		out.println("<input type='hidden' text='' value='' name='presentation'>");

		out.println("<input type='hidden' text='' value='' name='description'>");

		out.println("</form>");

		
		// form2 is the target of getselect and reloadSelect and sends the select frame back to
		// step 0.
		out.println("<form method='POST' action='../servlet/Startup' target='select' id=form2 name=form2>");	
		out.println("<input type='hidden' name='startup' value='no'>");
		out.println("<input type='hidden' name='step' value=0>");

		out.println("<input type='hidden' text='' value='" + escapeHtml(scope) + "' name='scope'>");
		
		out.println("<input type='hidden' name='save_query' value='NO'>");
		out.println("<input type='hidden' name='save_relation' value='NO'>");
		out.println("<input type='hidden' name='last_name' value=''>");
		out.println("<input type='hidden' name='userID' value='" + escapeHtml(userID) + "'>");		
		out.println("<input type='hidden' name='dataset' value='" + escapeHtml(dataset) + "'>");		
		out.println("</form>");	

		// form1 posts back to this servlet in the result frame; the list icon's reload submits it
		// with the command Display!.
		out.println("<form method='POST' action='../servlet/Result' target='result' id=form1 name=form1>");	

		out.println("<table cellpadding=\"2\" cellspacing=\"2\" border=\"0\" width=\"100%\" bgcolor=\"#ffffee\"><tbody><tr>");
		out.println("<td align=\"left\" valign=\"middle\">");
			
		// The drop-down lists the presentations registered for displayQuery, so displayQuery must
		// be set before printHeader runs.
		out.println(getPresentations((new TheQuery(conn, userID, displayQuery)).getPresentations()));
		
		out.println("</td>");
		out.println("<td align=\"right\" valign=\"middle\">");
		out.println("<img src='/ArchFacet/icons/ui/list.gif' title=\"list entities\" onClick='reload(1)' value='View!'>");	
		out.println("</td>");
		out.println("</tr></tbody></table><br>");

        // These fields repeat the query context, so a Display! resubmission rebuilds the same page
        // with the newly chosen presentation.
        out.println("<input type='hidden' name='userID' value='" + escapeHtml(userID) + "'>");
		out.println("<input type='hidden' name='dataset' value='" + escapeHtml(dataset) + "'>");		
        out.println("<input type='hidden' name='scope' value='" + escapeHtml(scope) + "'>");
		out.println("<input type='hidden' text='" + escapeHtml(displayQuery) + "' " +
					"value='" + escapeHtml(displayQuery) + "' name='display'>");

        out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("select")) + "' " +
				"value='" + 
				escapeHtml(req.getParameter("select")) + "' " +
				"name='select'>");

		out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("result")) + "' " +
				"value='" + 
				escapeHtml(req.getParameter("result")) + "' " +
				"name='result'>");
		
		out.println("<input type='hidden' text='" + 
				escapeHtml(req.getParameter("with")) + "' " +
				"value='" +
				escapeHtml(req.getParameter("with")) + "' " +
				"name='with'>");
		
        for (int i = 0; i < this.parameters.length; i++) {
            out.println("<input type='hidden' text='" +
                    escapeHtml(req.getParameter("parameter0")) + "' " +
                    "value='" + escapeHtml(req.getParameter("parameter" + i)) + "' " +
                    "name='parameter" + i + "'>");
        }
        
        for (int i = 0; i < attrs.size(); i++) {
            out.println("<input type='hidden' text='' value='" +
                    		escapeHtml(req.getParameter((String) attrs.elementAt(i) + "from"))+ 
                    "' name='" + 
                    (String) attrs.elementAt(i) + "from'>");
        }
		
		out.println("<input type='hidden' name='command' value ='Display!'>");
	}
	//---------------------------------------------------------------
	void printExplainHeader() throws Exception {
		// Print header

		out.println("<HTML>");	
		// Head for an explain page, with only formE and reloadExplain, which let a user drill into
		// another query from the explanation. formE is left open for printExplainFooter.
		out.println("<HEAD>");	
		out.println("<TITLE>Query Results</TITLE>");	

		out.println("<script language=javascript type='text/javascript'>");
		
		out.println("function reloadExplain(which) {");
		out.println("	document.formE.elements['explain_query'].value=which;");
		out.println("	document.formE.submit();");
		out.println("}");
			
		out.println("</script>");
	
		out.println("</HEAD>");	
		out.println("<BODY>");	

		out.println("<form method='POST' action='../servlet/Result' target='explain' id=formE name=formE>");

		out.println("<input type='hidden' name='startup' value='NO'>");
		out.println("<input type='hidden' text='' value='" + escapeHtml(userID) + "' name='userID'>");
		out.println("<input type='hidden' text='' value='" + escapeHtml(dataset) + "' name='dataset'>");
		
		out.println("<input type='hidden' text='' value='' name='explain_query'>");		
		// explain_query_up carries the query being explained now. When the next explain request
		// contains it, processExplainAdapter shows a back button.
		out.println("<input type='hidden' text='" + escapeHtml(explainQuery) + "' value='" + escapeHtml(explainQuery) + "' name='explain_query_up'>");
		
		out.println("<input type='hidden' text='' value='Explain!' name='command'>");
		out.println("<input type='hidden' text='' value='9999' name='step'>");					
	}
	//---------------------------------------------------------------
	protected void printAggregateHeader(String groupSelect) {
		// Print header

		out.println("<HTML>");	
		// Head for the grouping pages. form1 is opened with the command Pick Selected! and left
		// open for printAggregateResult and printAggregateFooter.
		out.println("<HEAD>");	
		out.println("<TITLE>Query Results</TITLE>");	
		
		out.println("<script language=javascript type='text/javascript'>");
		
		out.println("function getselect(how) {");
		out.println("if (how == 2) {");
		out.println("	document.form2.elements['save_query'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		out.println("}");
		out.println("else if (how == 3) {");
		out.println("	document.form2.elements['save_relation'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		out.println("}");
		out.println("else if (how == 4) {");
		out.println("	document.form2.elements['save_query'].value = 'yes';");
		out.println("	document.form2.elements['save_relation'].value = 'yes';");
		out.println("	document.form2.elements['last_name'].value = document.form1.elements['save_name'].value;");
		
		out.println("}");
		
		out.println("document.form2.submit()");
		out.println("}");

		out.println("function reload(what) {");
		out.println("document.form1.submit()");
		out.println("}");
		
		out.println("</script>");
	
		out.println("</HEAD>");	
		out.println("<BODY onLoad='getselect(1)'>");
		
		
		out.println("<form method='POST' action='../servlet/Startup' target='select' id=form2 name=form2>");	
		out.println("<input type='hidden' name='startup' value='no'>");
		out.println("<input type='hidden' name='save_query' value='NO'>");
		out.println("<input type='hidden' name='save_relation' value='NO'>");
		// A non-null groupSelect sends the select frame to step 5 with the current select, result
		// and with IDs; otherwise the frame returns to step 0.
		if (groupSelect != null) {
			out.println("<input type='hidden' name='step' value=5>");
			out.println("<input type='hidden' name='select' value='" + escapeHtml(fromQuery) +"'>");
			out.println("<input type='hidden' name='result' value='" + escapeHtml(toQuery) + "'>");
			out.println("<input type='hidden' name='with' value='" + escapeHtml(withQuery) + "'>");	
		} else {
			out.println("<input type='hidden' name='step' value=0>");
		}
		out.println("<input type='hidden' name='last_name' value=''>");
		out.println("<input type='hidden' name='userID' value='" + escapeHtml(userID) + "'>");
		out.println("<input type='hidden' name='dataset' value='" + escapeHtml(dataset) + "'>");
		out.println("</form>");	

		out.println("<form method='POST' action='../servlet/Result' target='result' id=form1 name=form1>");	
		out.println("<input type='hidden' name='command' value ='Pick Selected!'>");
		
		// Captions the three grouping stages; any other state prints no caption.
		switch(state) {
			case Constants.STATE_Eg: 
				out.println("<img src=\"/ArchFacet/icons/ui/group.gif\" align=\"middle\">");
				out.println("<B>   (1) Start grouping...</B>");
				break;
			case Constants.STATE_EA:
				out.println("<img src=\"/ArchFacet/icons/ui/group.gif\" align=\"middle\">");
				out.println("<B>   (2) Continue grouping...</B>");
				break;
			case Constants.STATE_EG: 
				out.println("<img src=\"/ArchFacet/icons/ui/wrapup.gif\" align=\"middle\">");
				out.println("<B>   (3) Create the aggregate...</B>");
				break;
		}
	}
	//---------------------------------------------------------------
	void printFooter() {
		// Closes form1, opened by printHeader, and ends the page.
		out.println("</FORM>");	
		out.println("</BODY>");	
		out.println("</HTML>");	
	}
	//---------------------------------------------------------------
	void printAggregateFooter() {	

		// Closes form1, opened by printAggregateHeader.
		out.println("</FORM>");	
		out.println("</BODY>");	
		out.println("</HTML>");	
	}
	//---------------------------------------------------------------
	void printExplainFooter() {

		// Closes formE, opened by printExplainHeader.
		out.println("</FORM>");	
		out.println("</BODY>");	
		out.println("</HTML>");	
	}
	//---------------------------------------------------------------
	void processQueryAdapter() throws Exception {
		// Dispatches on the exact, case-sensitive command text. A null or unrecognised command
		// throws, and create() still closes the connection.
		if (command != null) {

			// Get It! and List! fall back to the FROM query as the query to display when the
			// request has no display parameter.
			if (command.equals("Get It!")) {
				if (displayQuery == null) {
					displayQuery = fromQuery;
				}
				processSelectAdapter();
				
			} else if (command.equals("Display!")) {
				
				processDisplayAdapter();
				
			} else if (command.equals("List!")) {
				
				if (displayQuery == null) {
					displayQuery = fromQuery;
				}
				processListAdapter();
				
			} else if (command.equals("Explain!")) {
				
				processExplainAdapter();
				
			} else if (command.equals("Scope")) {
				
				processScopeAdapter();
				
			} else if (command.equals("Save Scope")) {
				
				// Saving a scope is followed by a normal display, so the page reflects the stored
				// scope.
				processSaveScopeAdapter();
				processDisplayAdapter();

			} else if (command.equals("MoreInfo")) {
				
				processMoreInfoAdapter();
			
			} else {
				
				throw new Exception("Unknown Command!" + command);
				
			}
		} else { throw new Exception("No command given!"); }
	}	
	//---------------------------------------------------------------
	String[] breakupToArray(String arrString) {
		// Splits on commas with StringTokenizer, which drops empty tokens: "a,,b" gives [a, b],
		// while null, "" or "," give null rather than an empty array.
		if (arrString == null) {
			return null;
		} else {
			StringTokenizer token = new StringTokenizer(arrString, ",");
			if (token.countTokens() > 0) {
				// countTokens is read before any token is consumed, so the array length equals the
				// number of tokens.
				String[] retVal1 = new String[token.countTokens()];
				int cnt = 0;
				while (token.hasMoreElements()) {
					retVal1[cnt++] = token.nextToken();
				}
				return retVal1;
			} else {
				return null;
			}
		}			
	}	
	//---------------------------------------------------------------
	String[] breakupToArray(String[] arrString) {
		if (arrString == null) {
			return null;
		} else {
			// Only the first element is split; an empty array throws
			// ArrayIndexOutOfBoundsException.
			return breakupToArray(arrString[0]);
		}
	}
	//---------------------------------------------------------------
	String processGroupAdapter() throws Exception 
	{
		// Grouping uses the select preparation of processSelectAdapter4Group, which prints nothing
		// itself.
		return processSelectAdapter4Group();
	}
	//---------------------------------------------------------------
	void processAggregateAdapter(String selectedQuery) throws Exception 
	{
		// The incoming argument is overwritten. processAggregateQuery fills result and returns the
		// value that decides whether printAggregateHeader sends the select frame to step 5.
		Vector result = new Vector();
		
		selectedQuery = processAggregateQuery(result);
		printAggregateHeader(selectedQuery);
		printAggregateResult(result);
	}
	//---------------------------------------------------------------
	String processSelectAdapter4Group() throws Exception {
		
		// Prepares the FROM and TO query properties for a grouping step and returns what
		// processSelect yields, without printing anything.
		String table = "QUERY";
		// The table is chosen by string comparison, not numeric: "90000" sorts after "89999" and
		// reads LAST_QUERY, while "10001", and even "100000", sort before it and read QUERY.
		if (withQuery.compareTo("89999") > 0) {
			table = "LAST_QUERY"; 
		}
		String query = 
			"select QueryFromID, ConceptFromID, QueryToID, ConceptToID, TransID " + 
			"from " + table + " " + 
			"where UserID in ('00000', ?) and ";
                		
		query += "QueryID = ?";
		
		PreparedStatement stmt = conn.prepareStatement(query);
		stmt.setString(1, userID);
		stmt.setString(2, withQuery);
		
		ResultSet rs = stmt.executeQuery();
		
		QueryProperties qp1 = null, qp2 = null;
		
		// Only a matching row creates qp1. A stored ConceptFromID of the text "null" gives an
		// empty concept list; otherwise the list holds the one trimmed ID.
		if (rs.next()) {
			
			String[] queryId = new String[1];
			queryId[0] = fromQuery;
			
			String[] concId = null;
			if (rs.getString(2).trim().equalsIgnoreCase("null")) {
				concId = new String[0];
				
			} else {
				concId = new String[1];
				concId[0] = rs.getString(2).trim();
			}						
			
			qp1 = new QueryProperties(queryId, concId);			
		}	
		
		String fromAttrs[] = 
			(new TheQuery(conn, userID, fromQuery)).queryAttributesArray()[0];
		
		// Rebuilds the field from the request. Each FROM-attribute value that is neither blank nor
		// "00000" becomes a one-element array in qp1.discreteProperties, keyed by attribute name.
		propertiesFromParams = new String[fromAttrs.length];

		for (int k = 0; k < fromAttrs.length; k++) {
			propertiesFromParams[k] = 
				this.req.getParameter(fromAttrs[k] + "from");
			if (propertiesFromParams[k] != null) {
				if (!propertiesFromParams[k].equalsIgnoreCase("00000") &&
					!(propertiesFromParams[k].trim().length()<=0)
					) {
					String[] values = new String[1];
					values[0] = propertiesFromParams[k];
					qp1.discreteProperties.put(fromAttrs[k], values);
				} 
			}
		}
		
		rs.close();
		rs = null;
		stmt.close();
		
		// without a result query, take the one stored with the WITH query
		String[] concId2;
		// This lookup always reads QUERY, whatever table was chosen above. A stored QueryToID of
		// "null" turns back into "0", and when no row matches, concId2 keeps one null element.
		if (toQuery.equalsIgnoreCase("0")) {
			concId2 = new String[1];
			PreparedStatement toStmt = conn.prepareStatement(
									"select QueryToID, ConceptToID " +
									"from QUERY " +
									"where UserID in ('00000', ?) and " 
      	                    		+ "QueryID = ?");
			toStmt.setString(1, userID);
			toStmt.setString(2, withQuery);
			rs = toStmt.executeQuery();
			if (rs.next()) {
				this.toQuery = rs.getString(1).trim();
				if (toQuery.equalsIgnoreCase("null")) {
					toQuery = "0";
				}
				concId2[0] = rs.getString(2).trim();
			}
			toStmt.close();
		} else {
			concId2 = new String[0];
		}
		
		// The table choice is made again, by the same string comparison, for the possibly replaced
		// toQuery.
		table = "QUERY";
		if (toQuery.compareTo("89999") > 0) {
			table = "LAST_QUERY"; 
		}
		
		query = 
			"select QueryFromID, ConceptFromID, QueryToID, ConceptToID, TransID " + 
			"from " + table + " " + 
			"where UserID in ('00000', ?) and ";
                		
		query += "QueryID = ?";
		
		stmt = conn.prepareStatement(query);
		stmt.setString(1, userID);
		stmt.setString(2, toQuery);
		rs = stmt.executeQuery();		
		
		// Both branches build qp2 from toQuery and concId2 alone, so the row's columns are not
		// read and the TO side gets no property values.
		if (rs.next()) {
			String[] queryId = new String[1];
			queryId[0] = toQuery;

			qp2 = new QueryProperties(queryId, concId2);
		} else {
			String[] queryId = new String[1];
			queryId[0] = toQuery;

			qp2 = new QueryProperties(queryId, concId2);
		}
		stmt.close();
		
		if (qp1.QueryIDs != null && qp1.QueryIDs.length > 0) {}
		if (qp1.ConceptIDs != null && qp1.ConceptIDs.length > 0) {}
		if (qp1.discreteProperties != null) {}
		String[] stringArray2 = null;
		// Parent classes listed under the key C0000 are printed to the console as a trace.
		if (qp1.parentClasses.size() > 0) {
			stringArray2 = 
				(String[]) qp1.parentClasses.get("C0000");
		}
		if (stringArray2 != null && stringArray2.length > 0) {
			for (int i = 0; i < stringArray2.length; i++) {
				System.out.print(stringArray2[i] + " ");
			}
		}
		
		if (qp2.QueryIDs != null && qp2.QueryIDs.length > 0) {}
		if (qp2.ConceptIDs != null && qp2.ConceptIDs.length > 0) {}
		if (qp2.discreteProperties != null) {}
		
		// withQuery is passed in both the first and the fourth position, together with the
		// parameter values read by the constructor.
		return processSelect(withQuery, qp1, qp2, withQuery,
								this.parameters);		
	}
	//---------------------------------------------------------------
	void processListAdapter() throws Exception {
		// Lists the entity IDs from the FROM query's generated SQL. It keeps the first column and
		// skips a value equal to the one just before it, so rows a, a, b, a give a, b, a: only
		// runs of repeats collapse.
		listResults = true;
		
		Vector vector = new Vector();
		
		String select = (new TheQuery(conn, userID, fromQuery)).
		                           generateQuery(true); 

		Statement stmt = conn.createStatement();	
		try {
		ResultSet rs = stmt.executeQuery(select);
		// Because the comparison starts from the empty string, a first value of "" would also be
		// skipped.
		String tmp = "";
	
		while (rs.next()) {
			String val = rs.getString(1);
			
			if (val.compareTo(tmp) != 0) {
				vector.addElement(val);
				tmp = val;
			}
		}
		// Printing happens inside the try, so the statement is closed even if printing throws. The
		// header uses displayQuery, which the dispatcher sets to the FROM query when it is absent.
		printHeader();
		printResultAdapter(vector);

		rs.close();
		} finally {
			stmt.close();
		}
	}
	//---------------------------------------------------------------
	void processDisplayAdapter() throws Exception {
		// Shows the display query's rows with the printer that fits the query's shape.
		listResults = true;

		Vector vector = new Vector();

		TheQuery theQuery = new TheQuery(conn, userID, displayQuery);
		String query = theQuery.generateQuery(true);

		String category = theQuery.getQueryCategory();
		
		Statement stmt = conn.createStatement();
		try {
		ResultSet rs = stmt.executeQuery(query);

		// Aggregate queries and any category other than "M" keep only the first column. A
		// non-aggregate "M" query stores both columns joined by a colon, e.g. E1 and E7 give
		// "E1:E7". getIsAggregate is asked again for each row.
		while (rs.next()) {
			if (Utility.getIsAggregate(conn, userID, displayQuery) || 
				category.compareTo("M") != 0 ) {
					vector.addElement(rs.getString(1));
			} else {
				vector.addElement(rs.getString(1) + ":" + rs.getString(2));
			}
		}
		printHeader();
		// Only a non-aggregate query outside category "M" uses the single-entity printer. An
		// aggregate query of any category, or an "M" query, goes to printResultAdapterManyToMany.
		if (!Utility.getIsAggregate(conn, userID, displayQuery) && 
				category.compareTo("M") != 0 ) {
			printResultAdapter(vector);
		} else {
			printResultAdapterManyToMany(vector, category);
		}
		
		rs.close();
		} finally {
			stmt.close();
		}
	}
	//---------------------------------------------------------------
	void processExplainAdapter() throws Exception {
		// Builds the explain frame: the header, a caption with the query ID, its icons and short
		// name, the inherited explanation in bold, and then the footer.
		printExplainHeader();

		TheQuery theQuery = new TheQuery(conn, userID, explainQuery);
				
		String icon = "";
		Vector myIcons = theQuery.getIcons();
		
		// Only icons with a non-empty file name are shown, each taken from the dataset's icon
		// directory.
		for (int i = 0; i < myIcons.size(); i++) {
			String[] tuple = (String[]) myIcons.elementAt(i);
			if (tuple[1].length() > 0) {
				icon += "<img src=\"/ArchFacet/icons/" + escapeHtml(dataset) + "_icons/" + tuple[1] + "\"" +
						" align=\"middle\">";
			}			
		}
		
		String explain = "<img src=\"/ArchFacet/icons/ui/explain.gif\" title=\"EXPLAIN THIS ENTITY SET\" " +
						 "onClick=\"reloadExplain('" + escapeJs(displayQuery) + "')\">";
						 
		String qName = theQuery.getShortName();
		
		// A short name of "-" means none and is blanked out.
		if (qName.trim().equalsIgnoreCase("-")) qName = "";
							
		// A request sent from an earlier explain page carries explain_query_up, so it gets a back
		// button that steps back through browser history.
		if (req.getParameter("explain_query_up") != null) {
			out.println("<P><img src='/ArchFacet/icons/ui/explain_back.gif' " +
					"title=\"previous explanation\" onClick=\"history.go(-1)\" " +
					" value='View!'></P>");						
		} else {
			out.println("<P> </P>");	
		}
		out.println(
				"<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bgcolor=\"#ffffcc\" width=\"100%\">" +
				"<tbody><tr><td align=\"left\" valign=\"middle\">" + 
				escapeHtml(explainQuery) + "  " + icon + "  " + qName + "" + 
				"</td></tr></tbody></table>"
		);

		out.println("<P><B>" + processExplain(explainQuery) + "</B></P>");		
		
		printExplainFooter();
	}
	//---------------------------------------------------------------
	void processScopeAdapter() throws Exception {
		// The command is relabelled Next before the select path runs.
		command = "Next";
		processSelectAdapter();
	}
	//---------------------------------------------------------------
	void processMoreInfoAdapter() throws Exception {
		// Writes an HTML fragment holding the AllDetails presentation of one entity, passing "0"
		// as the query ID; create() appends the standard footer after it.
		AllDetails allDetails = new AllDetails();
		String entityId = req.getParameter("entityId");
		String output = "<h3>Additional information about Entity ID " + 
						escapeHtml(entityId) + "</h3>";
		output += allDetails.producePresentation(conn, entityId, "0", userID, 
									this.dataset);
		output += "<a href=\"#\" onClick=\"window.close()\">Close window</a>";
		
		out.println(output);
	}
	//---------------------------------------------------------------
	void processSaveScopeAdapter() throws Exception {		
		
		// Saves the current scope as a new query for the user by copying rows of an existing query
		// under newly allocated IDs.
		PreparedStatement pstmt;
		ResultSet rs;
		// New IDs follow the user's highest QueryID: a maximum of 20004 gives last 20005 and
		// toReturn 20006. With no query, or a maximum of 0 or less, toReturn is 20000 and last is
		// 19999, so toReturn - 1 always equals last.
		int toReturn = 20000;
		int last = 19999;
	
		pstmt = conn.prepareStatement("select max(QueryID) from QUERY where UserID = ?");
		pstmt.setString(1, userID);
		rs = pstmt.executeQuery();
		if (rs.next()) {
			if (rs.getInt(1) > 0) {
				last = rs.getInt(1);
				toReturn = last + 2;
				last = last + 1;
			}
		}
		pstmt.close();
	
		// Only the text before the first colon is used as the query ID, e.g. "20003:x" looks up
		// 20003, while SCOPE stores the whole string. This local hides the field, so this.scope
		// below means the full string.
		StringTokenizer tk = new StringTokenizer(this.scope, ":");
		String scope = tk.nextToken();

		pstmt = conn.prepareStatement("select queryFromID, queryToID, conceptToID " +
			    		      "from QUERY where UserID in ('00000', ?) and QueryID = ?");
		pstmt.setString(1, userID);
		pstmt.setString(2, scope);
		rs = pstmt.executeQuery();
	
		// FinalQueryID is the QueryFromID of the scope query; columns 2 and 3 are read and
		// discarded.
		rs.next();
		int FinalQueryID = rs.getInt(1);
		rs.getInt(2);
		rs.getInt(3);
		pstmt.close();

		// Copies the hierarchy parents of the FROM query to the new ID toReturn - 1, taking rows
		// owned by the user or by '00000'.
		executeWithArgs("insert into HIERARCHY " + 
 				     " select '" + Utility.formatUserID(userID) + "', " +
					 "'" + Utility.formatQueryID(toReturn-1) + "', " + 
					 "ParentUserID, ParentConceptID " + 
					 "   from HIERARCHY " + 
					 "  where  ConceptID = '" + Utility.formatQueryID(FinalQueryID) + "' and UserID in ('00000', ?)", new String[] {userID});
		
		// Copies the parents of the scope query itself to toReturn.
		executeWithArgs("insert into HIERARCHY " + 
					 " select '" + Utility.formatUserID(userID) + "', " +
					 "'" + Utility.formatQueryID(toReturn) + "', " + 
					 "ParentUserID, ParentConceptID " + 
					 "   from HIERARCHY " + 
					 "  where  ConceptID = '" + Utility.formatQueryID(Integer.parseInt(scope)) + "' and UserID in ('00000', ?)", new String[] {userID});
		
		// Also copies the parents under the FROM query's ConceptToID. Any failure of this insert
		// is ignored and the later inserts still run.
		try {
			executeWithArgs("insert into HIERARCHY " + 
					 " select '" + Utility.formatUserID(userID) + "', " +
					 "Q.ConceptToID, " + 
					 "\t\t\t\t\t H.ParentUserID, H.ParentConceptID " + 
					 "   from HIERARCHY H, QUERY Q" +
				 	 "  where H.ConceptID = '" + Utility.formatQueryID(FinalQueryID) + "'" +
					 "    and H.ConceptID = Q.QueryID and H.UserID in ('00000', ?) and Q.UserID in ('00000', ?)", new String[] {userID, userID});
		} catch (Exception e) {
		}
						
		// Duplicates the FROM query's QUERY row for the user, with toReturn in two ID columns and
		// fixed literals in the marker columns.
		executeWithArgs("insert into QUERY " + 
				     "	select '" + Utility.formatUserID(userID) + "', " +
					 "'" + toReturn + "', " + 
					 "TypeID, QueryFromID, " +
					 "'" + toReturn + "', " + 
				   	 "QueryToID, conceptToID, " + 
					 "\t\t\t\t  TransID, WithID, '-', 'd', " + 
					 "QueryDesc, dnf, '-', QueryFullName, 't', '#'" +
					 "   from  QUERY " + 
					 "  where  QueryID = '" + Utility.formatQueryID(FinalQueryID) + "' and UserID in ('00000', ?)", new String[] {userID});

		// Records the full scope string, the user and the new query ID.
		pstmt = conn.prepareStatement("insert into SCOPE values (?, ?, ?)");
		pstmt.setString(1, this.scope);
		pstmt.setString(2, userID);
		pstmt.setString(3, String.valueOf(toReturn));
		pstmt.execute();
		pstmt.close();
	
		// Copies the FROM query's parameters to the new ID.
		pstmt = conn.prepareStatement("insert into QUERY_PARAMETERS " + 
				 	 " select ?, ?, " + 
					 "	Parameter, Value " + 
					 "   from QUERY_PARAMETERS where UserID in ('00000', ?) and QueryID = ?");
		pstmt.setString(1, userID);
		pstmt.setString(2, String.valueOf(toReturn));
		pstmt.setString(3, userID);
		pstmt.setString(4, String.valueOf(FinalQueryID));
		pstmt.execute();
		pstmt.close();

	}	
	//---------------------------------------------------------------
	void processSelectAdapter() throws Exception {
		
		// Prepares the FROM and TO query properties as processSelectAdapter4Group does, but always
		// reads QUERY; it then runs processSelect and prints the results page.
		String query = "select QueryFromID, ConceptFromID, " + 
					   "       QueryToID, ConceptToID, TransID " + 
					   "from " + "QUERY" + " " +
					   "where UserID in ('00000', ?) and ";
                		
		query += "QueryID = ?";
		
		PreparedStatement stmt = conn.prepareStatement(query);
		stmt.setString(1, userID);
		stmt.setString(2, withQuery);
		
		ResultSet rs = stmt.executeQuery();
		
		QueryProperties qp1 = null, qp2 = null;
		
		if (rs.next()) {
			String[] queryId = new String[1];
			queryId[0] = fromQuery;
			
			String[] concId;
			if (rs.getString(2).trim().equalsIgnoreCase("null")) {
				concId = new String[0];
				
			} else {
				concId = new String[1];
				concId[0] = rs.getString(2).trim();
			}						
			
			qp1 = new QueryProperties(queryId, concId);			
		}	
		
		String fromAttrs[] = 
			(new TheQuery(conn, userID, fromQuery)).queryAttributesArray()[0];
				
		propertiesFromParams = new String[fromAttrs.length];

		for (int k = 0; k < fromAttrs.length; k++) {
			propertiesFromParams[k] = 
				this.req.getParameter(fromAttrs[k] + "from");
			if (propertiesFromParams[k] != null) {
				if (!propertiesFromParams[k].equalsIgnoreCase("00000") &&
					!(propertiesFromParams[k].trim().length()<=0)
					) {
					String[] values = new String[1];
					values[0] = propertiesFromParams[k];
					qp1.discreteProperties.put(fromAttrs[k], values);
				} 
			}
		}
		
		rs.close();
		rs = null;
		stmt.close();
		
		// without a result query, take the one stored with the WITH query
		String[] concId2;
		// Here "null" also triggers the lookup, not only "0".
		if (this.toQuery.equalsIgnoreCase("0") || 
			this.toQuery.equalsIgnoreCase("null")) {
				concId2 = new String[1];
				PreparedStatement toStmt = conn.prepareStatement(
							"select QueryToID, ConceptToID " +
                    		"from QUERY " +
                    		"where UserID in ('00000', ?) and " 
                    		+ "QueryID = ?");
				toStmt.setString(1, userID);
				toStmt.setString(2, withQuery);
				rs = toStmt.executeQuery();
				if (rs.next()) {
					this.toQuery = rs.getString(1).trim();
					if (toQuery.equalsIgnoreCase("null")) {
							toQuery = "0";
					}
					concId2[0] = rs.getString(2).trim();
				}
				toStmt.close();
		} else {
				concId2 = new String[0];
		}
		
		query = 
				"select QueryFromID, ConceptFromID, " + 
				"       QueryToID, ConceptToID, TransID " + 
				"from " + "QUERY" + " " +
				"where UserID in ('00000', ?) and ";
		       		
		query += "QueryID = ?";
		
		stmt = conn.prepareStatement(query);
		stmt.setString(1, userID);
		stmt.setString(2, toQuery);
		rs = stmt.executeQuery();		
		
		if (rs.next()) {
			String[] queryId = new String[1];
			queryId[0] = toQuery;

			qp2 = new QueryProperties(queryId, concId2);
		} else {
			String[] queryId = new String[1];
			queryId[0] = toQuery;

			qp2 = new QueryProperties(queryId, concId2);
		}
		stmt.close();
		
		if (qp1.QueryIDs != null && qp1.QueryIDs.length > 0) {}
		if (qp1.ConceptIDs != null && qp1.ConceptIDs.length > 0) {}
		if (qp1.discreteProperties != null) {}
		String[] stringArray2 = null;
		if (qp1.parentClasses.size() > 0) {
			stringArray2 = 
				(String[]) qp1.parentClasses.get("C0000");
		}
		
		// The result of processSelect is discarded here; printResult below supplies the rows.
		processSelect(withQuery, qp1, qp2, withQuery,
								this.parameters);
		if (qp1.QueryIDs != null && qp1.QueryIDs.length > 0) {
			System.out.println("qpFrom.QueryIDs: " + qp1.QueryIDs[0]);
		}
		if (qp1.ConceptIDs != null && qp1.ConceptIDs.length > 0) {
			System.out.println("qpFrom.ConceptIDs: " + qp1.ConceptIDs[0]);
		}
		if (qp1.discreteProperties != null) {}
		if (qp2.QueryIDs != null && qp2.QueryIDs.length > 0) {}
		if (qp2.ConceptIDs != null && qp2.ConceptIDs.length > 0) {}
		if (qp2.discreteProperties != null) {}
		
		// The header is printed only after processSelect, so the select work finishes before any
		// output.
		printHeader();

		// printResult is asked for either the list or the count, according to listResults.
		printResultAdapter(printResult(listResults));
	}
	//---------------------------------------------------------------
	void printResultAdapter(Vector result) throws Exception {
		// The scope is set before icons, name and description are read from the query.
		TheQuery theQuery = new TheQuery(conn, userID, displayQuery);
		theQuery.setScope(scope);
		
		out.println("<hr>");
		String icon = "";
		Vector myIcons = theQuery.getIcons();
		
		for (int i = 0; i < myIcons.size(); i++) {
			String[] tuple = (String[]) myIcons.elementAt(i);
			if (tuple[1].length() > 0) {
				icon += "<img src=\"/ArchFacet/icons/" + escapeHtml(dataset) + "_icons/" + tuple[1] + "\"" +
						" align=\"middle\">";
			}			
		}
		
		String explain = "<img src=\"/ArchFacet/icons/ui/explain.gif\" title=\"EXPLAIN THIS ENTITY SET\" " +
						 "onClick=\"reloadExplain('" + escapeJs(displayQuery) + "')\">";
						 
		String qName = theQuery.getShortName();
		
		// When there is no short name, the generated description appears under the query ID
		// instead.
		if (qName.trim().equalsIgnoreCase("-")) qName = 
			"<br>" + theQuery.generateDescription();
				
		out.println(
			"<table border=\"0\" width=\"100%\">" +
			"<tbody><tr><td align=\"left\" valign=\"middle\">" + 
	    	  escapeHtml(displayQuery) + "</td><td align=\"left\" valign=\"middle\">" +
			  icon + "  <B>" + qName + "</B>" + 
			 "</td><td align=\"right\" valign=\"middle\">" + explain
			  + "</td></tr></tbody></table>"
		);
	
		out.println("<hr><P><TABLE cellSpacing=1 cellPadding=1 width='100%' border=1>");

		// List mode loads the presentation class named in PRESENTATIONS for the request's
		// presentation ID and renders each entity through it.
		if (listResults) {
			AbstractPresentation presentation = null;

			String query = 
				"select PresentClass from PRESENTATIONS " +
				"where PresentID = ?";
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, req.getParameter("presentation"));
			ResultSet rs = stmt.executeQuery();
			// A missing row, or a PresentClass of the text "null", leaves presentation null, so
			// only the entity ID rows are printed.
			String presentClass = "null"; 
	
			if (rs.next()) {
				presentClass = rs.getString(1).trim();
			}	
			if (!presentClass.equalsIgnoreCase("null")) {
				// The class is loaded by name and created through its public no-argument
				// constructor; it must extend AbstractPresentation or the cast throws.
				Constructor method = 
					Class.forName(presentClass).getConstructor(null);
                
				if (method != null) {
					presentation = 
						(AbstractPresentation) method.newInstance(null);
				}
			}
			
			if (result.size() > 0) {
				String newLine = "";
				
				// A failed scope presentation is ignored and the table continues.
				try {
					String scopeStr = Utility.produceScopePresentation(conn, displayQuery, 
					                          						   userID, 
												                       1);
					out.println(scopeStr);
				} catch (Exception e) {
				}
				
				for (int i = 0; i < result.size(); i++) {
					newLine = "";
					
					if (presentation != null) {
						// A presentation failure for one entity prints the error and stack trace
						// into the page, then continues with the next entity.
						try {
							newLine += presentation.producePresentation(conn,
								((String) result.elementAt(i)).trim(),
								displayQuery, userID, this.dataset);
						} catch (Exception e) {
                            newLine = "PRESENTATION CLASS FAILED IN EXECUTION! \n";
                            out.println(e.toString());
                            e.printStackTrace(out);
                        }
					}
					out.println(
							"<TR><TD bgcolor=\"#FFFFCC\"><B>EntityID</B>");
					out.println("<a name=" + result.elementAt(i) + ">");
					out.println("</TD>");					
					
					out.println(
						"<TD BGCOLOR=\"#FFFFCC\">" + 
						result.elementAt(i) + " " +
						"</TD></TR>"
					);
					
					out.println("<TR>");

					// The presentation cell and the row end are written only when the entity
					// differs from the one before. For results E1, E1 the second E1 gets its ID
					// row but no presentation cell.
					if (!((i > 0) && 
						 (result.elementAt(i).toString().compareTo(
						   result.elementAt(i-1).toString()) == 0))) {
						if (newLine.length() != 0) {
							out.println("<TD colspan=2>" + newLine + "</TD>");
						}
						out.println("</TR>");
					}
				}
			} else {
				out.println("<TR>");
				out.println("<TD> <b>The query returned no entities!</b> </TD>");
				out.println("</TR>");
			}
		} else {
			// Count mode expects the count as the first element.
			out.println("<TR><TD>Result count: " + (String) result.elementAt(0) + "</TD></TR>");
		}
		out.println("</TABLE></P><hr>");
	}
	//---------------------------------------------------------------
	void printResultAdapterManyToMany(Vector result, String category) 
		throws Exception {
		// Prints results of aggregate or many-to-many queries, handing the whole result vector to
		// one presentation object instead of making one call per entity.
		TheQuery theQuery = new TheQuery(conn, userID, displayQuery);

		out.println("<hr>");
		String icon = "";
		Vector myIcons = theQuery.getIcons();
		
		// The query ID is bound into the heading lookup of the aggregate branch.
		String queryID =  theQuery.getQueryID();
		
		for (int i = 0; i < myIcons.size(); i++) {
			String[] tuple = (String[]) myIcons.elementAt(i);
			if (tuple[1].length() > 0) {
				icon += "<img src=\"/ArchFacet/icons/" + escapeHtml(dataset) + "_icons/" + tuple[1] + "\"" +
						" align=\"middle\">";
			}			
		}
		
		String explain = "<img src=\"/ArchFacet/icons/ui/explain.gif\" title=\"EXPLAIN THIS ENTITY SET\" " +
						 "onClick=\"reloadExplain('" + escapeJs(displayQuery) + "')\">";
						 
		String qName = theQuery.getShortName();
		
		if (qName.trim().equalsIgnoreCase("-")) qName = 
			"<br>" + theQuery.generateDescription();
						
		out.println(
			"<table border=\"0\" width=\"100%\">" +
			"<tbody><tr><td align=\"left\" valign=\"middle\">" + 
	    	  escapeHtml(displayQuery) + "</td><td align=\"left\" valign=\"middle\">" +
			  icon + "  <B>" + qName + "</B>" + 
			 "</td><td align=\"right\" valign=\"middle\">" + explain
			  + "</td></tr></tbody></table>"
		);
	
		out.println("<hr><P><TABLE cellSpacing=1 cellPadding=1 width='100%' border=1>");

		if (listResults) {

			String query = 
				"select PresentClass from PRESENTATIONS " +
				"where PresentID = ?";
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, req.getParameter("presentation"));
			ResultSet rs = stmt.executeQuery();
			String presentClass = "null"; 

			if (rs.next()) {
				presentClass = rs.getString(1).trim();
			}	

			
			//
			// A special case if the query is an aggregate
			//
			if (Utility.getIsAggregate(conn, userID, displayQuery)) {
				Aggregate presentation = null;
				
				// Column headings are an Entity column followed by the relation name of every
				// attribute of the query's ConceptToID for this user, skipping queries of category
				// 'c'.
				String headingQuery = 
					"select  a.AttributeID, r.RelationName " +
					"from   QUERY q, ATTRIBUTES a, RELATIONS r  " +
					"where  q.QueryID = ? and  " +  
					"        q.UserID = ? and " + 
					"        q.CategoryID <> 'c' and " +
					"        a.ConceptID = q.ConceptToID and  " + 
					"        q.UserID = a.UserID and " +
					"        a.AttributeID = r.RelationID ";

				PreparedStatement headingStmt = conn.prepareStatement(headingQuery);
				headingStmt.setString(1, queryID);
				headingStmt.setString(2, userID);
				ResultSet headers = headingStmt.executeQuery();
				out.println(
 						"<table cellSpacing=1 cellPadding=1 width='100%' " +
						"border=1>");
				out.println(
						"<tr><th align=left bgcolor=\"#FFFFCC\">" + 
						"Entity</td>");
				while (headers.next()) {
					headers.getString(1);
					String name = headers.getString(2);
                    out.println(
                        "<th align=left bgcolor=\"#FFFFCC\">" + 
                        name + 
                        "</th>");
				}
				out.println("</tr>");
	
				// The class named in PRESENTATIONS must extend Aggregate here.
				if (!presentClass.equalsIgnoreCase("null")) {
					Constructor method = 
						Class.forName(presentClass).getConstructor(null);
                
					if (method != null) {						
						presentation = 
							(Aggregate) method.newInstance(null);
					}
				}

				// The Aggregate presentation receives the whole result vector and returns the
				// table body.
				if (result.size() > 0) {	
					
					String newLine = "";
					if (presentation != null) {
						try {
							newLine += presentation.producePresentation(conn,
										displayQuery, userID, result,
										this.dataset); 
						} catch (Exception e) {
                            // On failure, the message and the exception text replace the output,
                            // and the stack trace goes into the page.
                            newLine = "PRESENTATION CLASS FAILED IN EXECUTION!" +
                                    e.toString();
                            e.printStackTrace(out);
                        }
					}
					out.println(newLine);
				} else {
					out.println("<TR>");
					out.println("<TD> <b>The query returned no entities!</b> </TD>");
					out.println("</TR>");
				}
			} else {						
				// Many-to-Many				
				ManyToMany presentation = null;

				if (!presentClass.equalsIgnoreCase("null")) {
					Constructor method = 
						Class.forName(presentClass).getConstructor(null);
            
					if (method != null) {						
						presentation = 
							(ManyToMany) method.newInstance(null);
					}
				}

				if (result.size() > 0) {	
					
					String newLine = "";
					String scopeLine = "";
					
					// The scope line is produced only when there is a presentation, and inside the
					// same try. A scope failure therefore leaves scopeLine empty and replaces
					// newLine with the failure message.
					if (presentation != null) {
						try {
							scopeLine += 
								Utility.produceScopePresentation(conn, displayQuery, 
								                          		 userID, 
											                     1);
							
							newLine += presentation.producePresentation(
									conn,
									displayQuery, userID, 
									result, this.dataset);
						} catch (Exception e) {
                            newLine = "PRESENTATION CLASS FAILED IN EXECUTION!" +
                                     e.toString();
                            e.printStackTrace(out);
                        }
					}
					out.println(scopeLine);
					out.println(newLine);
				} else {
					out.println("<TR>");
					out.println("<TD> <b>The query returned no entities!</b> </TD>");
					out.println("</TR>");
				}
			}
		} else {
			// Count mode expects the count as the first element.
			out.println("<TR><TD>Result count: " + (String) result.elementAt(0) + "</TD></TR>");
		}
		out.println("</TABLE></P><hr>");
	}		
	//---------------------------------------------------------------
	void printAggregateResult(Vector result) throws Exception {
	
		// Prints the grouping table: a heading row, then one row for each run of equal first
		// values.
		out.println("<hr><P><TABLE cellSpacing=1 cellPadding=1 width='100%' border=1>");

		if (result.size() > 0) {
			String[] tuple = null;

			out.println("<TR>");
			// The first heading is the name of the select query; the second depends on state.
			out.println("<TD bgcolor=\"#ffffcc\"><B>" + 
				Utility.qName(conn, userID, req.getParameter("select")) +
				"</B></TD>");
			
			String helpWith = "Values";
			
			String query = null;
			
			// STATE_EA joins the user's temporary 'g' queries to their parameter relations and
			// source query, giving "QueryName::RelationName" from the first row. STATE_EG shows
			// the escaped parameter2 value, STATE_Eg looks up the relation named by parameter0,
			// and any other state keeps Values.
			switch(state) {
				case Constants.STATE_EA: 
					query = "select RelationName, Q2.QueryName " +
						"from QUERY Q1, QUERY Q2, QUERY_PARAMETERS, RELATIONS " +
						"where Q1.isTemp = 't' and Q1.CategoryID = 'g' and " +
						"Q1.QueryID =  QUERY_PARAMETERS.QueryID and " +
						"Q1.QueryFromID = Q2.QueryID and value = RelationID and " +
						"Q1.UserID = ? and QUERY_PARAMETERS.UserID = Q1.UserID and Q2.UserID in ('00000', Q1.UserID)";	
					break;
				case Constants.STATE_EG:
					helpWith = escapeHtml(req.getParameter("parameter2"));									
					break;
				case Constants.STATE_Eg: 
					query = "select RelationName from RELATIONS where " +
							"RelationID = ?";
					break;
			}
			if (query != null) {
				PreparedStatement stmt = conn.prepareStatement(query);
				if (state == Constants.STATE_Eg) {
					stmt.setString(1, req.getParameter("parameter0"));
				} else {
					stmt.setString(1, userID);
				}
				ResultSet rs2 = stmt.executeQuery();

				if (rs2.next()) {
					helpWith = 
						rs2.getString(1).trim();
					// The STATE_Eg query has a single column, so reading column 2 throws and the
					// relation name stays on its own.
					try {
						helpWith = rs2.getString(2).trim() + "::" + helpWith;
					} catch (Exception e) {
					}
				}
				rs2.close();
			}
			out.println("<TD  bgcolor=\"#ffffcc\"><B>" + 
							helpWith + "</B></TD>");
			out.println("</TR>");
		
			String tmpP = "", values = "";
		
			// Each element is a String[] pair. Consecutive pairs whose first values match,
			// ignoring case, merge into one row; e.g. (A,x), (a,y), (B,z) give the rows A | x, y
			// and B | z.
			for (int i = 0; i < result.size(); i++) {
				tuple = (String[]) result.elementAt(i);

				if (!tmpP.equalsIgnoreCase(tuple[0])) {// new tuple
					if (values.length() > 0) { // print the old values
						out.println("<TR>");
						out.println("<TD>" + tmpP + "</TD>");
						out.println("<TD>" + values + "</TD>");
						out.println("</TR>");
					}
					tmpP = (new String(tuple[0]));
					values = (new String(tuple[1]));
				} else { // same tuple
					values += ", " + tuple[1];
				} 
			}
			// The last group is printed after the loop ends.
			if (values.length() > 0) {
				out.println("<TR>");
				out.println("<TD>" + tmpP + "</TD>");
				out.println("<TD>" + values + "</TD>");
				out.println("</TR>");
			}

		} else {
			out.println("<TR>");
			out.println("<TD> <b>The query returned no entities!</b> </TD>");
			out.println("</TR>");
		}
		out.println("</TABLE></P><hr>");
	}	
	//---------------------------------------------------------------
	public void create() throws Exception {

		long start = System.currentTimeMillis();
		
		try {
			// Grouping states above IN_GROUP take the aggregate path unless the command is
			// Explain!; everything else dispatches on the command.
			if (state > Constants.IN_GROUP && !command.equalsIgnoreCase("Explain!")) {
				processAggregateAdapter(processGroupAdapter());
				printAggregateFooter();
			} else {
				processQueryAdapter();
				printFooter();
			}
		} finally {
			// The connection is closed whatever the outcome, so a second create() would find it
			// closed; a failure to close is only logged.
			try {
				conn.close();
			} catch (Exception e) {
				System.err.println(e.toString());
			}
		}
	}
	//---------------------------------------------------------------
}
