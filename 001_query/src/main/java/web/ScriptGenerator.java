/*
 * Generates the HTML and JavaScript for one screen of a step-by-step query builder. The
 * constructor captures the request's selections. generateJavascriptFunctions emits a script: the
 * contents of a configured file, then reset(), numParams() and a show(n) function whose HTML for
 * the current step is built from database lookups. generateJavascriptBody emits the closing head
 * and a body that calls show on load, plus two hidden forms carrying the same fields to two
 * servlets. All generators share the instance fields, and some write to them (scope, actionFlag,
 * newStep). So generateJavascriptFunctions must run before generateJavascriptBody for the hidden
 * 'scope' field to reflect the toolbox's reset.
 */
package web;

import ElmeRel.ElmeRel_2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import query.TheQuery;
import query.TranslationProperties;

import utils.Constants;
import utils.HUtils;
import utils.Utility;

/**
 * Holds one request's worth of state: the connection and request are supplied by the caller, and
 * this class closes the statements it opens but never the connection.
 */
public class ScriptGenerator
{
	/**
	 * Connection used by every lookup and passed into TheQuery, HUtils and Utility calls and into
	 * reflectively built TranslationProperties objects.
	 */
	Connection			conn				=null;
	/**
	 * Read in the constructor and again later: the step-5 body reads parameter0..parameter2 and
	 * the default branch reads result_name straight from it.
	 */
	HttpServletRequest	req					=null;
	/**
	 * Bound into almost every query; rows owned by user '00000' are listed alongside this user's
	 * own rows, so shared queries appear for everyone.
	 */
	String				userID				=null;
	/**
	 * URL-encoded into the title frame's page name and HTML-escaped into the dataset-specific icon
	 * folder path.
	 */
	String				dataset				=null;
	Hashtable			domainHierarchy		=null;
	/**
	 * Id of the chosen operation query, from the 'with' parameter or forced to "10002" in the
	 * aggregation states. It restricts numParams for steps above 1, drives paramsTags, and is the
	 * superclass filter for the past-query table inside step 5.
	 */
	String				withQuery			=null;
	/**
	 * Id of the source query ('select' parameter). In the aggregation states the constructor
	 * replaces it with the user's highest non-'a' QueryID. Most lookups build a TheQuery from it.
	 */
	String				fromQuery			=null;
	/**
	 * Id of the result query ('result' parameter); generateJavascriptBody substitutes "0" for null
	 * in its own copy only.
	 */
	String				toQuery				=null;
	/**
	 * "-1" means no scope; any other value makes step 1 show a scope description. generateToolbox
	 * resets it to "-1" in STATE_0N and STATE_0T before the body writes it into the hidden forms.
	 */
	String				scope				="-1";
	/**
	 * Relation whose values fill the parameter2 list in the continuous-attribute editor and which
	 * is preselected in parameter0; the JavaScript resubmits with a new value when parameter0
	 * changes.
	 */
	String				currRel				="";
	/**
	 * Starts true and is cleared by generateConditionSelect when the chosen relation has no
	 * values; step 5 then leaves out the execute icon.
	 */
	boolean				actionFlag			=true;
	/**
	 * Set from the step passed to generateJavascriptFunctions; paramsTags hands newStep+1 to the
	 * past-query table it embeds, so that table's links point one step ahead.
	 */
	public int			newStep;
	boolean				skippedStep5		=false;

	/**
	* it must have the following getParameter calls:
	* req.getParameter("select"),
	* req.getParameter("with"),
	* req.getParameter("result")
	**/

	int					state				=-1;

	/**
	 * Missing currRel becomes "ENTID" and missing scope becomes "-1"; the catch blocks only run if
	 * reading the request itself throws, and then currRel becomes "" rather than "ENTID". Database
	 * failures in the aggregation lookup propagate as exceptions.
	 */
	public ScriptGenerator(Connection conn, HttpServletRequest req, Hashtable domainHierarchy, String userID, String dataset, int state) throws Exception
	{
		this.conn=conn;
		this.req=req;
		this.domainHierarchy=domainHierarchy;
		this.userID=userID;
		this.state=state;
		this.dataset=dataset;
		fromQuery=this.req.getParameter("select");
		withQuery=this.req.getParameter("with");
		toQuery=this.req.getParameter("result");

		try
		{
			currRel=this.req.getParameter("currRel");
			if (currRel==null)
			{
				currRel="ENTID";
			}
		}
		catch( Exception e )
		{
			currRel="";
		}

		try
		{
			scope=this.req.getParameter("scope");
			if (scope==null)
			{
				scope="-1";
			}
		}
		catch( Exception e )
		{
			scope="-1";
		}

		// In both aggregation states the page always works on the user's latest query, whatever
		// was posted in 'select' and 'with'.
		if (state==Constants.STATE_5a_1 || state==Constants.STATE_5a_n)
		{
			// Only this user's rows count here (no '00000'), and category 'a' rows are excluded.
			// max follows the database's ordering of the QueryID column.
			String query="select max(QueryID) from QUERY where UserID = ? and CategoryID <> 'a'";
			PreparedStatement stmt=conn.prepareStatement(query);
			stmt.setString(1, userID);
			ResultSet rs=stmt.executeQuery();
			if (rs.next())
			{
				fromQuery=rs.getString(1).trim();
			}
			rs.close();
			stmt.close();
			// Same fixed operation id that generateJavascriptBody writes into the 'with' field for
			// these two states, so both halves of the page agree.
			withQuery="10002";
		}
	}

	/**
	 * Returns JavaScript statements, each appending markup to the client-side variable output,
	 * that draw a five-cell button row. Buttons depend on state, and some cases fall through on
	 * purpose. STATE_0T adds "Clear Temp Queries" and continues into STATE_0N's "Combine".
	 * STATE_1A, STATE_5A and STATE_5a_1 add "Restart Query" and continue into STATE_0A's "Exit
	 * Aggregation". Besides the markup, STATE_0T and STATE_0N reset the scope field.
	 */
	private String generateToolbox()
	{
		String output="";
		// The Java literals contain a JavaScript statement whose string is single-quoted, so inner
		// onClick quotes are written as \\' in Java to come out as \' in the script.
		output+="	output += '<br><table cellpadding=\"2\" cellspacing=\"2\" border=\"0\" width=\"100%\" bgcolor=\"#ffffee\"><tbody><tr>';\n";

		int toolCounter=0;

		// Unlisted states add no button and get five filler cells.
		switch( state )
		{
			case Constants.STATE_1N :
			case Constants.STATE_2N :
			case Constants.STATE_5N :
			case Constants.STATE_1T :
			case Constants.STATE_5T :
			case Constants.STATE_5g :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Restart Query\"   onClick=\"reload(\\'Reset\\',0,0,\\'with\\',\\'----\\')\"></td>';\n";
				toolCounter++;
				break;
			// No break here: the Combine button below is added too, so STATE_0T ends with two
			// buttons and STATE_0N with one.
			case Constants.STATE_0T :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Clear Temp Queries\"   onClick=\"reload(\\'Reset\\',0,100,\\'-\\',\\'-\\')\"></td>';\n";
				toolCounter++;
			case Constants.STATE_0N :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Combine\" onClick=\"update(tab);restore(tab);reload(\\'Combine\\',1,2,\\'-\\')\" id=button1 name=button1></td>';";
				toolCounter++;

				// clean global scope
				scope="-1";
				break;
			case Constants.STATE_2T :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Clear Temp Queries\"   onClick=\"reload(\\'Reset\\',0,100,\\'-\\',\\'-\\')\"></td>';\n";
				toolCounter++;
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Restart Query\"   onClick=\"reload(\\'Reset\\',0,0,\\'with\\',\\'----\\')\"></td>';\n";
				toolCounter++;
				break;
			// These three cases fall into STATE_0A, giving Restart Query plus Exit Aggregation,
			// while STATE_0A alone gets only the latter.
			case Constants.STATE_1A :
			case Constants.STATE_5A :
			case Constants.STATE_5a_1 :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Restart Query\"   onClick=\"reload(\\'Reset\\',0,0,\\'with\\',\\'----\\')\"></td>';\n";
				toolCounter++;
			case Constants.STATE_0A :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Exit Aggregation\"   onClick=\"reload(\\'Exit Aggregation\\',0,101,\\'-\\',\\'-\\')\"></td>';\n";
				toolCounter++;
				break;
			case Constants.STATE_5a_n :
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><input type=\"button\" style=\"background: rgb(220,220,255) none repeat scroll 50% 0%;\" value=\"Finish Aggregation\"   onClick=\"reload(\\'Exit Aggregation\\',0,101,\\'-\\',\\'-\\')\"></td>';\n";
				toolCounter++;
				break;
			default :
				break;
		}

		// Pads the row to five cells. For example STATE_0T has toolCounter 2, so x runs 2, 3 and
		// 4: two blank cells, then the fifth cell shows the group icon when state is above
		// IN_GROUP, otherwise a blank.
		for (int x=toolCounter; x<5; x++)
		{
			if (state>Constants.IN_GROUP && x==4)
			{
				output+="	output += '<td align=\"right\" valign=\"middle\" width=\"20%\"><img src=\"/ArchFacet/icons/ui/group_light.gif\" align=\"middle\"></td>';\n";
			}
			else
			{
				output+="	output += '<td align=\"center\" valign=\"middle\" width=\"20%\"><br></td>';\n";
			}
		}

		output+="	output += '</tr></tbody></table><br>';\n";

		return output;
	}

	/**
	 * Reads the configured script file, appends reset(), numParams() and show(n), and returns the
	 * whole text. Only the switch case matching step (0, 1, 2 or 5) is generated, so show(n) draws
	 * nothing for any other n.
	 */
	String generateJavascriptFunctions(int step) throws Exception
	{
		// Recorded before show(n) is built, because paramsTags, reached from step 5, reads
		// newStep.
		newStep=step;

		// get javascript code from file
		String output="";
		String marks="bc";

		try
		{
			// The file path comes from key "JSFile" of the "UI" resource bundle and is read with
			// the platform default charset. That file must define the client helpers and variables
			// the generated code calls, such as first_time, resetHidden, reload and update.
			String JSFileName=ResourceBundle.getBundle("UI").getString("JSFile");

			BufferedReader r=new BufferedReader(new FileReader(JSFileName));
			while (true)
			{
				String S=r.readLine();
				if (S==null)
					break;
				output+=S+"\n";
			}
			r.close();
		}
		catch( Exception e )
		{
			System.err.println(e);
			throw e;
		}

		// Client-side reset() clears the hidden form fields between queries; 'relation' and
		// 'scope' go back to fixed default values rather than to empty.
		output+="function reset() {\n";
		output+="inCombination = true;\n";

		output+="	resetHidden('select', '');\n";
		output+="	resetHidden('result', '');\n";
		output+="\n";
		output+="	resetHidden('relation', '00001');\n";
		output+="	resetHidden('parameter0', '');\n";
		output+="	resetHidden('parameter1', '');\n";
		output+="	resetHidden('parameter2', '');\n";
		output+="	resetHidden('scope', '-1');\n";
		output+="\n";
		output+="	resetHidden('from', '');\n";
		output+="\n";
		output+="	resetHidden('hypothetical', '');\n";
		output+="\n";
		output+="	resetHidden('list_results', '');\n";
		output+="\n";
		output+="	resetHidden('with', '');\n";
		output+="\n";

		output+="\n";
		output+="}\n";
		output+="\n";

		// Steps 0 and 1 leave the query unfiltered, so numParams reports the count for the lowest
		// QueryID; steps above 1 count the parameters of withQuery only.
		String whereClause="";
		if (step>1)
			whereClause="and QUERY.QueryID = ? \n";

		// Counts TRANSLATION_PARAMS rows per query reachable by this user through its translation;
		// only the first row of the result is read.
		String query="";
		query+="select QUERY.QueryID, count(TypeParam) \n";
		query+="from QUERY, TRANSLATION_PARAMS \n";
		query+="where QUERY.UserID in ('00000', ?) and  \n";
		query+="QUERY.TransID = TRANSLATION_PARAMS.TransID  \n";
		query+=whereClause;
		query+="group by QUERY.QueryID \n";
		query+="order by 1 \n";
		PreparedStatement stmt1=conn.prepareStatement(query);
		stmt1.setString(1, userID);
		if (step>1)
			stmt1.setString(2, withQuery);
		ResultSet rs1=stmt1.executeQuery();

		String num_params=null;
		// No row gives a numParams() that returns 0. For example, if withQuery's translation has
		// three parameter rows at step 5, the generated function returns 3. The trans argument of
		// the generated function is not used.
		if (rs1.next())
			num_params=rs1.getString(2).trim();

		output+="function numParams(trans) {\n";
		if (num_params!=null)
		{
			output+="	return "+num_params+";\n";
			output+="}\n\n";
		}
		else
		{
			output+="	return 0;\n";
			output+="}\n\n";
		}

		output+="function show(n) {\n";
		output+="	var output = '<form name=\"myForm\" method=\"POST\">';\n";

		// add the toolbox buttons
		output+=generateToolbox();

		output+="	switch(n) {\n";

		// On the first call first_time is only cleared; later calls to show(0) clear the hidden
		// fields through reset(). The table lists categories c, d and D plus whatever
		// fillUpPastQueries_Table adds, with no superclass filter, and links to step 1.
		if (step==0)
		{
			output+="		case 0:\n";
			output+="			if (first_time)\n";
			output+="				first_time = false;\n";
			output+="			else\n";
			output+="				reset();\n";
			output+="			output +=  ";
			// fillUpPastQueries_Table returns text that starts and ends inside a JavaScript string
			// literal, so the caller supplies the opening and closing single quotes.
			output+="		 '"+fillUpPastQueries_Table("select", "cdD", null, 1, "find")+"';\n";

			output+="			break;\n";
		}

		if (step==1)
		{
			// An unknown name falls back to "Q#" followed by the id, and the result is
			// HTML-escaped before being placed in operation descriptions.
			String from=Utility.qName(conn, userID, fromQuery);

			if (from.equalsIgnoreCase(Constants.unknownQueryName))
				from="Q#"+fromQuery;
			from=escapeAttribute(from);

			output+="		case 1:\n";
			output+="			output +=   'Perform the following operation <br>';\n";

			// Scope is compared as a string; any value other than "-1" adds its description above
			// the operations.
			if (scope.compareTo("-1")!=0)
			{
				output+="			output += '"+Utility.produceScopePresentation(conn, scope, 0, userID)+"<br>';\n";
			}

			output+="			output +=   '<table cellpadding=\"2\" cellspacing=\"2\" border=\"0\" width=\"100%\"><tbody><tr>';\n";
			output+="			output +=   '<td align=\"left\" valign=\"middle\">';\n";
			// getOperationNames returns a JavaScript expression (a chain of quoted pieces joined
			// with +), so it is inserted unquoted here.
			output+="			output +=   "+getOperationNames(from)+" + '</td>';\n";
			output+="			output +=   '<td align=\"right\" valign=\"middle\">';\n";
			output+="			output +=	 '<img src=\"/ArchFacet/icons/ui/find.gif\" value=\"Next\" title=\"GO TO NEXT STEP\" onCLick=\"update(tab);reload(\\'Next\\',1,5,\\'-\\',\\'-\\')\">';\n";
			output+="			output +=   '</td>';\n";
			output+="			output +=   '</tr></tbody></table><br>';\n";
			output+="			break;\n";
		}

		// Step 2 lists past queries with checkboxes (state-dependent) and a choice of combination
		// queries, each shown by its QueryName.
		if (step==2)
		{
			output+="		case 2:\n";
			output+="		 output +=   '"+fillUpPastQueries_Table("select", "cd", null, 6, null)+"';\n";

			output+="			output +=   '<br><table cellpadding=\"2\" cellspacing=\"2\" border=\"0\" width=\"100%\"><tbody><tr>';\n";
			output+="			output +=   '<td align=\"left\" valign=\"middle\">';\n";
			output+="			output +=   'Perform the following operation:' + "+getCombinationsNames(null)+" + '</td>';\n";
			output+="			output +=   '<td align=\"right\" valign=\"middle\">';\n";
			output+="		output += '<img src=\"/ArchFacet/icons/ui/find.gif\" value=\"Get It!\" onCLick=\"reloadShadow(\\'Get It!\\',2,\\'-\\', \\'-\\')\" title=\"EXECUTE QUERY\">';\n";
			output+="			output +=   '</td>';\n";
			output+="			output +=   '</tr></tbody></table>';\n";
			output+="			break;\n";
		}

		if (step==5)
		{
			boolean[] buildQuery= { true }; // cleared when the parameters offer a query table instead of the execute button

			output+="		case 5:\n";
			output+="			output +=   '<table border=\"0\" width=\"100%\"><tbody><tr><td valign=\"middle\">"+paramsTags(buildQuery)+"</td><td align=\"right\" valign=\"bottom\">";
			// The execute icon needs both flags: values were found for the condition, and no
			// parameter was a past-query table.
			if (actionFlag)
				output+=buildQuery[0]?"<img src=\"/ArchFacet/icons/ui/find.gif\" value=\"Get It!\" onCLick=\"update(tab);reloadShadow(\\'Get It!\\',5,\\'-\\', \\'-\\')\" title=\"EXECUTE QUERY\">":"";

			output+="</td></tr></tbody></table>';\n";
			output+="			break;\n";

			System.out.print("5");
		}

		output+="	}\n";

		// add the toolbox buttons
		if (state==Constants.STATE_0N || state==Constants.STATE_0T || state==Constants.STATE_0A)
			output+=generateToolbox();

		output+="	output += '</form>';\n";

		output+="\n\n";

		// Three ways to replace the contents of the span 'myTab': a Range fragment when the DOM
		// and HTMLElement exist, innerHTML through document.all, or rewriting a layer's document.
		// The span itself is emitted by generateJavascriptBody, so both outputs must end up in the
		// same page.
		output+="	if (document.getElementById) {\n";
		output+="		if (window.HTMLElement) {\n";
		output+="			spanNode = document.getElementById('myTab');\n";
		output+="			while (spanNode.hasChildNodes()) spanNode.removeChild(spanNode.lastChild);\n";
		output+="			var range = document.createRange();\n";
		output+="			range.selectNodeContents(spanNode);\n";
		output+="			spanNode.appendChild(range.createContextualFragment(output));\n";
		output+="		}\n";
		output+="		else {\n";
		output+="			document.all('myTab').innerHTML = output;\n";
		output+="		}\n";
		output+="	}\n";
		output+="	else if (document.all)\n";
		output+="		document.all('myTab').innerHTML = output;\n";
		output+="	else if (document.layers) {\n";
		output+="		document.layers['myTab'].document.open();\n";
		output+="		document.layers['myTab'].document.writeln(output);\n";
		output+="		document.layers['myTab'].document.close();\n";
		output+="	}\n";

		rs1.close();
		stmt1.close();

		// Large coordinates scroll the window to its bottom-right corner, bringing the newly drawn
		// panel into view.
		output+="scrollTo(4000,4000);";

		output+="}\n";

		System.out.print(" ");
		return output;
	}

	/**
	 * Returns the rest of the page after the script: the closing head, a body whose onLoad calls
	 * show with this step and reloads the title frame, and two forms with the same fields.
	 * hiddenForm posts to the Startup servlet in frame 'select', and shadowForm posts to the
	 * Result servlet in frame 'result'. The local copies default to "0" so the fields stay filled
	 * without changing the instance fields.
	 */
	String generateJavascriptBody(int step, String extraOptions) throws Exception
	{
		String fromQuery=this.fromQuery;
		String toQuery=this.toQuery;

		if (fromQuery==null)
			fromQuery="0";
		if (toQuery==null)
			toQuery="0";

		String hiddenBody="";
		String shadowBody="";

		hiddenBody+="</head>\n";
		// The title frame page name is built from the dataset URL-encoded as UTF-8, e.g. a dataset
		// "my set" yields title_my+set.html.
		hiddenBody+="<body bgcolor=\"#EFEFEF\" onLoad='if (document.getElementById || document.all || document.layers) show(tab="+step+"); top.title.location.replace(\"/ArchFacet/title_"+URLEncoder.encode(dataset, "UTF-8")+".html\");'>\n";

		hiddenBody+="\n";

		// form2 posts startup=NO to the Startup servlet, and formE sends an explain request to the
		// Result servlet in frame 'explain'; the explain icons in the query tables are the only
		// ones that refer to formE.
		hiddenBody+="<form method='POST' action='/ArchFacet/servlet/Startup' target='select' id=form2 name=form2>\n";
		hiddenBody+="<input type='hidden' name='startup' value='NO'>\n";
		hiddenBody+="</form>\n\n";

		hiddenBody+="<form method='POST' action='/ArchFacet/servlet/Result' target='explain' id=formE name=formE>\n";
		hiddenBody+="<input type='hidden' name='startup' value='NO'>\n";
		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(userID)+"' name='userID'>\n";
		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(dataset)+"' name='dataset'>\n";
		hiddenBody+="<input type='hidden' text='' value='' name='explain_query'>\n";
		hiddenBody+="<input type='hidden' text='' value='Explain!' name='command'>\n";
		hiddenBody+="<input type='hidden' text='' value='9999' name='step'>\n";
		hiddenBody+="</form>\n\n";

		// Every branch opens the two forms with the same actions and targets, so the step only
		// affects the fields added further down.
		switch( step )
		{
			case 0 :
			case 1 :
			case 2 :
				hiddenBody+="<form name='hiddenForm' method='POST' action='/ArchFacet/servlet/Startup' target='select'>\n";
				shadowBody+="<form name='shadowForm' method='POST' action='/ArchFacet/servlet/Result' target='result'>\n";

				break;
			case 5 :
				hiddenBody+="<form name='hiddenForm' method='POST' action='/ArchFacet/servlet/Startup' target='select'>\n";
				shadowBody+="<form name='shadowForm' method='POST' action='/ArchFacet/servlet/Result' target='result'>\n";

				break;
			default :
				hiddenBody+="<form name='hiddenForm' method='POST' action='/ArchFacet/servlet/Startup' target='select'>\n";
				shadowBody+="<form name='shadowForm' method='POST' action='/ArchFacet/servlet/Result' target='result'>\n";

				break;
		}

		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(userID)+"' name='userID'>\n";
		shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(userID)+"' name='userID'>\n";
		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(dataset)+"' name='dataset'>\n";
		shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(dataset)+"' name='dataset'>\n";
		hiddenBody+="<input type='hidden' text='' value='' name='command'>\n";
		shadowBody+="<input type='hidden' text='' value='' name='command'>\n";
		// The step is an int, so it is written as an unquoted attribute value.
		hiddenBody+="<input type='hidden' text='' value="+step+" name='step'>\n";
		shadowBody+="<input type='hidden' text='' value="+step+" name='step'>\n";

		hiddenBody+="<input type='hidden' text='' name='startup' value='NO'>\n";
		shadowBody+="<input type='hidden' text='' name='startup' value='NO'>\n";

		// Written after the script was generated, so in STATE_0N and STATE_0T this carries the
		// "-1" set by generateToolbox.
		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(scope)+"' name='scope'>\n";
		shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(scope)+"' name='scope'>\n";
		hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(currRel)+"' name='currRel'>\n";
		shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(currRel)+"' name='currRel'>\n";

		hiddenBody+="\n";
		shadowBody+="\n";

		// Each case decides which query ids and parameter slots the forms carry. Steps 0 and 2
		// keep select and result and add empty save and selection fields. Step 1 forces result to
		// 0. Step 5 carries 'with' and the posted parameters. Any other step clears select.
		switch( step )
		{
			case 0 :
			case 2 :

				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";

				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(toQuery)+"' name='result'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(toQuery)+"' name='result'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='with'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='with'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='save_query'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='save_query'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='save_relation'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='save_relation'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='last_name'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='last_name'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter2'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter2'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='selected_A'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='selected_A'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='selected_B'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='selected_B'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='selected_sets'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='selected_sets'>\n";

				hiddenBody+="\n";
				shadowBody+="\n";

				break;
			case 1 :

				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";

				hiddenBody+="<input type='hidden' text='' value='0' name='result'>\n";
				shadowBody+="<input type='hidden' text='' value='0' name='result'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='with'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='with'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter2'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter2'>\n";

				hiddenBody+="\n";
				shadowBody+="\n";

				break;
			case 5 :
				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(fromQuery)+"' name='select'>\n";

				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(toQuery)+"' name='result'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(toQuery)+"' name='result'>\n";

				// Matches the constructor, which fixes withQuery to the same value for these
				// states.
				if (state==Constants.STATE_5a_1 || state==Constants.STATE_5a_n)
				{
					hiddenBody+="<input type='hidden' text='' value='10002' name='with'>\n";
					shadowBody+="<input type='hidden' text='' value='10002' name='with'>\n";
				}
				else
				{
					hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(withQuery)+"' name='with'>\n";
					shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(withQuery)+"' name='with'>\n";
				}

				// Adds one empty field per categorical attribute, named attribute id plus "from",
				// the same names as the dropdowns from fillUpDescreteAttributes. skippedStep5 is
				// not set anywhere in this class, so only the two aggregation states skip this.
				if (!skippedStep5 && state!=Constants.STATE_5a_1 && state!=Constants.STATE_5a_n)
				{
					Vector attributes=getAttributes();

					for (int i=0; i<attributes.size(); i++)
					{
						hiddenBody+="<input type='hidden' text='' value='' name='"+(String)attributes.elementAt(i)+"from'>\n";
						shadowBody+="<input type='hidden' text='' value='' name='"+(String)attributes.elementAt(i)+"from'>\n";
					}
				}

				// A missing request parameter becomes the text "null", because escapeAttribute
				// passes its argument through String.valueOf.
				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter0"))+"' name='parameter0'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter0"))+"' name='parameter0'>\n";
				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter1"))+"' name='parameter1'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter1"))+"' name='parameter1'>\n";
				hiddenBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter2"))+"' name='parameter2'>\n";
				shadowBody+="<input type='hidden' text='' value='"+escapeAttribute(req.getParameter("parameter2"))+"' name='parameter2'>\n";

				hiddenBody+="\n";
				shadowBody+="\n";

				break;
			default :
				hiddenBody+="<input type='hidden' text='' value='0' name='select'>\n";
				shadowBody+="<input type='hidden' text='' value='0' name='select'>\n";

				String toQueryName=toQuery;

				// The 'text' attribute carries the posted result_name alongside the id in value.
				hiddenBody+="<input type='hidden' text='"+escapeAttribute(req.getParameter("result_name"))+"' value='"+escapeAttribute(toQuery)+"' name='result'>\n";
				shadowBody+="<input type='hidden' text='"+escapeAttribute(req.getParameter("result_name"))+"' value='"+escapeAttribute(toQuery)+"' name='result'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='with'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='with'>\n";

				hiddenBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter0'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter1'>\n";
				hiddenBody+="<input type='hidden' text='' value='' name='parameter2'>\n";
				shadowBody+="<input type='hidden' text='' value='' name='parameter2'>\n";

				hiddenBody+="\n";
				shadowBody+="\n";

				break;
		}

		hiddenBody+="\n";
		shadowBody+="\n";

		// Fields common to every step, left empty for the client script to fill before submitting.
		hiddenBody+="<input type='hidden' text='' value='' name='from'>\n";
		shadowBody+="<input type='hidden' text='' value='' name='from'>\n";

		hiddenBody+="\n";
		shadowBody+="\n";

		hiddenBody+="<input type='hidden' text='' value='' name='hypothetical'>\n";
		shadowBody+="<input type='hidden' text='' value='' name='hypothetical'>\n";

		hiddenBody+="<input type='hidden' text='' value='' name='presentation'>\n";
		shadowBody+="<input type='hidden' text='' value='' name='presentation'>\n";

		hiddenBody+="\n";
		shadowBody+="\n";

		hiddenBody+="<input type='hidden' text='' value='' name='description'>\n";
		shadowBody+="<input type='hidden' text='' value='' name='description'>\n";

		hiddenBody+="</form>\n";
		shadowBody+="</form>\n";

		hiddenBody+="\n";

		// hiddenForm comes first, then shadowForm, then the span that show() fills on load.
		String output=hiddenBody+shadowBody;
		output+="\n";

		output+="<span id='myTab' style='position:absolute'></span>\n";

		output+="\n";

		output+="</body>\n";
		output+="</html>\n";

		return output;
	}

	/**
	 * Used by the 'G' parameter editor. Either branch of the test adds the attribute, so the
	 * result is the source query's class attributes in their original order with repeats dropped.
	 * The SYNONYMS lookup does not change which ones are kept.
	 */
	private Vector getAggregateAttributes() throws Exception
	{
		Vector results=new Vector();

		Vector attributes=new TheQuery(conn, userID, fromQuery).classAttributes();
		Statement stmt1=conn.createStatement();
		Statement stmt2=conn.createStatement();

		for (int j=0; j<attributes.size(); j++)
		{
			String att=(String)attributes.elementAt(j);
			String query="select EntityID, EntityName from SYNONYMS where RelationID = '"+att+"' ";
			query+="order by 1";

			Vector types=new Vector();
			// Executing again on the same Statement closes its previous ResultSet under JDBC
			// rules, so one statement serves the whole loop.
			ResultSet rs=stmt2.executeQuery(query);
			while (rs.next())
			{
				types.addElement(rs.getString(1).trim());
			}

			if (types.size()>0) // categorical or bool
			{
				if (!results.contains(att))
				{
					results.addElement(att);
				}
			}
			else
			{ // continuous
				if (!results.contains(att))
				{
					results.addElement(att);
				}
			}
		}
		stmt1.close();
		stmt2.close();

		return results;
	}

	/**
	 * Keeps only attributes with at least one SYNONYMS row, without repeats and in class-attribute
	 * order. For example, attributes [A, B, A] where only A has synonyms give [A]. Used for the
	 * step-5 hidden fields and the discrete-attribute editor, so both see the same list.
	 */
	private Vector getAttributes() throws Exception
	{
		Vector results=new Vector();

		Vector attributes=new TheQuery(conn, userID, fromQuery).classAttributes();
		Statement stmt1=conn.createStatement();
		Statement stmt2=conn.createStatement();

		for (int j=0; j<attributes.size(); j++)
		{
			String att=(String)attributes.elementAt(j);
			String query="select EntityID, EntityName from SYNONYMS where RelationID = '"+att+"' ";
			query+="order by 1";

			Vector types=new Vector();
			ResultSet rs=stmt2.executeQuery(query);
			while (rs.next())
			{
				types.addElement(rs.getString(1).trim());
			}

			if (types.size()>0) // categorical or bool
			{
				if (!results.contains(att))
				{
					results.addElement(att);
				}
			}
		}
		stmt1.close();
		stmt2.close();

		return results;
	}

	/**
	 * Builds one labelled dropdown per categorical attribute. The label is the RELATIONS name, or
	 * the id when no row exists. Options are the attribute's SYNONYMS entries ordered by EntityID,
	 * with the first one preselected. The select names end in "from" to match the hidden fields.
	 */
	private String fillUpDescreteAttributes() throws Exception
	{
		Statement stmt1=conn.createStatement();
		Statement stmt2=conn.createStatement();

		Vector results=getAttributes();

		String output="";
		output+="<P><TABLE cellSpacing=1 cellPadding=1 border=0>";

		if (results.size()==0)
		{
			output+="<B>No attributes available for this query type!<br>Proceed to the next step.</B>";
		}
		else
		{
			for (int j=0; j<results.size(); j++)
			{

				String att=(String)results.elementAt(j);
				String query="select RelationName from RELATIONS where RelationID = '"+att+"' ";
				query+="order by 1";
				ResultSet rs1=stmt1.executeQuery(query);
				String name="";
				if (rs1.next())
					name=rs1.getString(1).trim();
				else
					name=att;

				query="select EntityID, EntityName from SYNONYMS where RelationID = '"+att+"' ";
				query+="order by 1";
				ResultSet rs2=stmt2.executeQuery(query);
				output+="<TR ALIGN=LEFT VALIGN=TOP>";
				output+="<TD>";
				output+=name+"</TD><TD>";
				output+="<SELECT size=1 name=\""+att+"from\"> ";
				boolean first=true;
				while (rs2.next())
				{
					String id=rs2.getString(1).trim();
					String text=rs2.getString(2).trim();

					output+="<OPTION VALUE="+id+(first?" SELECTED ":"")+">"+text;
					first=false;
				}
				output+="</SELECT>";
				output+="</TD>";
				output+="</TR>";
			}
		}
		output+="</TABLE></P>";
		stmt1.close();
		stmt2.close();

		return output;
	}

	/**
	 * Builds a three-part condition editor over attributes with no SYNONYMS rows. parameter0 picks
	 * the relation, parameter1 the comparison and parameter2 one of the relation's existing
	 * values. Changing parameter0 copies it into hiddenForm.currRel and resubmits, so the page is
	 * rebuilt with values for the new relation.
	 */
	private String fillUpContinuousAttributes() throws Exception
	{
		Statement stmt1=conn.createStatement();
		Statement stmt2=conn.createStatement();
		String query="";
		Vector attributes=new TheQuery(conn, userID, fromQuery).classAttributes();

		String output="";

		if (attributes.size()==0)
		{
			output+="<B>No attributes available for this query type!<br>Proceed to the next step.</B>";
		}
		else
		{
			Vector results=new Vector();
			for (int j=0; j<attributes.size(); j++)
			{
				String att=(String)attributes.elementAt(j);
				query="select EntityID, EntityName from SYNONYMS where RelationID = '"+att+"' ";
				query+="order by 1";

				Vector types=new Vector();
				ResultSet rs=stmt2.executeQuery(query);
				while (rs.next())
				{
					types.addElement(rs.getString(1).trim());
				}

				// Same test as getAttributes but inverted, so an attribute lands in exactly one of
				// the two editors.
				if (types.size()==0) // continuous
				{
					if (!results.contains((String)attributes.elementAt(j)))
					{
						results.addElement((String)attributes.elementAt(j));
					}
				}
			}

			output+="<P><TABLE cellSpacing=1 cellPadding=1 border=0>";

			output+="<TD><SELECT size=1 name=\"parameter0\" onChange=\"hiddenForm.currRel.value=parameter0.value;document.hiddenForm.submit()\"> ";

			for (int j=0; j<results.size(); j++)
			{
				String att=(String)results.elementAt(j);
				query="select RelationName from RELATIONS where RelationID = '"+att+"' ";
				query+="order by 1";
				ResultSet rs1=stmt1.executeQuery(query);
				String name="";
				if (rs1.next())
					name=rs1.getString(1).trim();
				else
					name=att;

				output+="<OPTION VALUE="+att;
				// Only the relation equal to currRel is preselected; with the default "ENTID" and
				// no such attribute, the browser shows the first option.
				if (att.compareTo(currRel)==0)
				{
					output+=" SELECTED ";
				}
				output+=">"+name;
			}
			output+="</SELECT>";
			output+="</TD>";

			output+="<TD><SELECT size=1 name=\"parameter1\"> ";
			// Each condOperations row supplies the option value at index 0 and the label at index
			// 1; the first row is preselected.
			for (int i=0; i<Constants.condOperations.length; i++)
			{
				output+="<OPTION VALUE="+Constants.condOperations[i][0]+(i==0?" SELECTED ":"")+">"+Constants.condOperations[i][1];
			}
			output+="</SELECT>";
			output+="</TD>";

			output+="<TD>";
			output+=generateConditionSelect(currRel);
			output+="</TD>";

			output+="</TR>";
			output+="</TABLE></P>";
		}
		stmt1.close();
		stmt2.close();

		return output;
	}

	/**
	 * Two lookups. The first finds the value table for the relation's type by joining
	 * RELATIONS.RelationType to DEF_TYPES.TypeChar; if several rows match, the last one read wins.
	 * The second lists the distinct values in that table for the relation, limited to entities
	 * selected by the source query's generated SQL. With no values it returns a message instead of
	 * a dropdown and clears actionFlag.
	 */
	private String generateConditionSelect(String R_ID) throws SQLException, Exception
	{
		ResultSet rs=null;
		String output="";

		String	tab	="";

		String query="select t.TypeTable from DEF_TYPES t, RELATIONS r ";
		query+="where r.RelationId = ? ";
		query+=" and r.RelationType = t.TypeChar";
		PreparedStatement stmt=conn.prepareStatement(query);
		stmt.setString(1, R_ID);
		rs=stmt.executeQuery();
		while (rs.next())
		{
			tab=rs.getString(1).trim();
		}
		rs.close();
		stmt.close();

		// The source query's SQL is embedded as a subquery, so only values of entities in the
		// current result set are offered.
		String subQuery=new TheQuery(conn, userID, fromQuery).generateQuery(true);

		query="select distinct value from "+tab+" where RelationID = ? ";
		query+=" and EntityID in ("+subQuery+")";
		query+=" order by 1";

		PreparedStatement stmt2=conn.prepareStatement(query);
		stmt2.setString(1, R_ID);
		rs=stmt2.executeQuery();
		boolean found=false;

		output+="<select name=parameter2>";
		while (rs.next())
		{
			found=true;
			String value=rs.getString(1).trim();
			// The value attribute is escaped; the visible option text is written as stored.
			output+="<option value=\""+escapeAttribute(value)+"\">"+value;
		}
		output+="</select>";
		rs.close();
		stmt2.close();
		if (!found)
		{
			output="no values found!";
			actionFlag=false;
		}
		return output;
	}

	/**
	 * Returns one dropdown named parameterName listing every attribute from getAggregateAttributes
	 * by its RELATIONS name (id as fallback), first one preselected, or a message when there are
	 * none.
	 */
	private String fillUpAggregateAttributes(String parameterName) throws Exception
	{
		Statement stmt1=conn.createStatement();

		Vector attributes=getAggregateAttributes();
		String output="";

		if (attributes.size()==0)
		{
			output+="<B>No attributes available for this query type!<br>Proceed to the next step.</B>";
		}
		else
		{
			output+="<SELECT size=1 name=\""+parameterName+"\"> ";
			boolean first=true;
			for (int j=0; j<attributes.size(); j++)
			{
				String att=(String)attributes.elementAt(j);
				String query="select RelationName from RELATIONS where RelationID = '"+att+"' ";
				query+="order by 1";
				ResultSet rs1=stmt1.executeQuery(query);
				String name="";
				if (rs1.next())
					name=rs1.getString(1).trim();
				else
					name=att;

				output+="<OPTION VALUE="+att+(first?" SELECTED ":"")+">"+name;
				first=false;
			}
			output+="</SELECT>";
		}
		stmt1.close();

		return output;
	}

	/**
	 * Returns a JavaScript expression for a 'with' dropdown of operations that fit the source
	 * query. The query's type in DNF becomes a vector of conjunctions of class ids. Each
	 * conjunction gives the superclasses of its classes, and only classes present for every
	 * conjunction are kept. An operation is offered when its category passes the mask and its
	 * ConceptFromID is among the kept classes.
	 */
	private String getOperationNames(String t1) throws Exception
	{
		String queryMarks="bm";

		// The mask is tested by String.indexOf, so a category passes when its text occurs in "bm"
		// (or "bmB" in STATE_1A).
		if (state==Constants.STATE_1A)
			queryMarks+="B";

		String queryDNF=new TheQuery(conn, userID, fromQuery).getTypeDNF(); // DNF of the argument classes
		Vector vector=null; // DNF vector

		try
		{
			vector=new ElmeRel_2().DNFVectorNoNegative(queryDNF);
		}
		catch( Exception e )
		{
			e.printStackTrace();
			throw e;
		}

		Vector possible=null;

		for (int i=0; i<vector.size(); i++)
		{
			Vector possible2=new Vector();
			Vector test=(Vector)(vector.elementAt(i));
			Vector superTest=null;

			for (int j=0; j<test.size(); j++)
			{
				String candidiate=(String)test.elementAt(j);
				// The id "00000" is kept as it is, without a superclass lookup.
				if (candidiate.equalsIgnoreCase("00000"))
				{
					possible2.addElement(candidiate);
					continue;
				}

				superTest=HUtils.getSuperClasses(conn, userID, candidiate);
				// Superclass lists of two or fewer entries add nothing for that class.
				if (superTest.size()>2&&possible2!=null)
				{
					for (int k=0; k<superTest.size(); k++)
					{
						if (!possible2.contains(superTest.elementAt(k)))
							possible2.addElement(superTest.elementAt(k));
					}
				}
			}
			// Worked example: conjunction one yields [X, Y, Z] and conjunction two yields [Y, Z,
			// W], so possible becomes [Y, Z]. The first conjunction is copied whole because
			// possible is still null.
			Vector temp=new Vector();
			for (int j=0; j<possible2.size(); j++)
			// keep only the classes common to all conjunctions
			{
				if (possible!=null)
				{
					if (possible.contains(possible2.elementAt(j)))
					{
						temp.addElement(possible2.elementAt(j));
					}

				}
				else
				{
					temp.addElement(possible2.elementAt(j));
				}
			}
			possible=temp;
		}

		String output="";
		output+="'<SELECT NAME=\"with\">' + \n";

		// operations shown depend on the query type and the possible classes
		int counter=0;
		String query="select distinct QueryID, QueryDesc, CategoryID, ConceptFromID, ConceptToID, TransClass from QUERY, HIERARCHY, TRANSLATIONS ";
		query+="where QUERY.UserID in ('00000', ?) and ";
		query+="HIERARCHY.UserID in (?, '00000') and ";
		query+="QUERY.ConceptToID = HIERARCHY.ConceptID and ";
		query+="TRANSLATIONS.TransID = QUERY.TransID ";
		query+="order by 1 ";
		PreparedStatement stmt1=conn.prepareStatement(query);
		stmt1.setString(1, userID);
		stmt1.setString(2, userID);
		ResultSet rs1=stmt1.executeQuery();

		while (rs1.next())
		{

			if (queryMarks.indexOf(rs1.getString(3).trim())==-1) // category not in the query mask
				continue;

			TranslationProperties tp=null;

			String[] operations=new String[0];
			Class[] operationParams={ Class.forName("query.QueryProperties"), Class.forName("query.QueryProperties"), "".getClass(),
					operations.getClass(), boolean.class, Class.forName("java.sql.Connection") };
			// TransClass names a TranslationProperties subclass that must have this exact
			// six-argument public constructor. It is built with null query properties only to ask
			// operationAttributes(), and a class that can't be loaded makes the whole call throw.
			Constructor operationConstructor=Class.forName(rs1.getString(6).trim()).getConstructor(operationParams);
			Object[] params={ null, null, "", operations, new Boolean(false), conn };
			if (operationConstructor!=null)
				tp=(TranslationProperties)operationConstructor.newInstance(params);
			// In STATE_1A an operation is kept only if operationAttributes() returns
			// OPERATION_ATTRIBUTES_TO or its category starts with 'a'.
			if (state==Constants.STATE_1A&&tp.operationAttributes()!=Constants.OPERATION_ATTRIBUTES_TO&&rs1.getString(3).trim().charAt(0)!='a')
				continue;

			boolean	takeItOut	=false;

			if (tp!=null)
				switch( 10 )
				{
					case 1 :
						if (possible.contains(rs1.getString(5).trim()))
							takeItOut=true;
						break;
					case 10 :
						if (possible.contains(rs1.getString(4).trim()))
							takeItOut=true;
						break;
					case 11 :
						if (possible.contains(rs1.getString(4).trim())||possible.contains(rs1.getString(5).trim()))
							takeItOut=true;
						break;
					default :
						if (possible.contains(rs1.getString(4).trim())||possible.contains(rs1.getString(5).trim()))
							takeItOut=true;
						break;
				}

			if (takeItOut)
			{
				String qDesc=rs1.getString(2).trim();

				// Each [..] tag becomes the source name with a space on each side, and the
				// character before '[' is dropped. Then each {..} becomes "...", again dropping
				// the character before '{'. For example "Filter [Q] by {c}" with name Alpha gives
				// "Filter Alpha  by...".
				boolean barFlag=true;
				int pos=0;
				while (barFlag)
				{
					barFlag=false;

					int pos2=qDesc.indexOf('[');
					int pos3=qDesc.indexOf(']');
					if (pos2!=-1&&pos3!=-1)
					{
						qDesc=qDesc.substring(0, pos2-1)+' '+t1+' '+qDesc.substring(pos3+1, qDesc.length());
						barFlag=true;
						pos=pos3+1;
					}

				}

				pos=0;
				while (qDesc.indexOf("{", pos)!=-1)
				{
					int pos2=qDesc.indexOf('{');
					int pos3=qDesc.indexOf('}');
					if (pos2!=-1&&pos3!=-1)
					{
						qDesc=qDesc.substring(0, pos2-1)+"..."+qDesc.substring(pos3+1, qDesc.length());
						barFlag=true;
						pos=pos3+1;
					}
				}

				// Option text is the rewritten description; the first matching operation is
				// preselected.
				output+="'<OPTION value="+rs1.getString(1).trim()+(counter==0?" SELECTED ":"")+">"+qDesc+"' + \n";
				counter++;
			}
		}
		stmt1.close();
		output+="'</SELECT>'";

		return output;
	}

	/**
	 * Returns a JavaScript expression for a 'with' dropdown of queries. With t1 null the mask is
	 * "s" and each option shows its QueryName. Otherwise the mask is "b" and the description has
	 * [..] replaced by t1 and {..} by "...". Each row's TransClass is still instantiated by
	 * reflection, so it must load and have the six-argument constructor.
	 */
	private String getCombinationsNames(String t1) throws Exception
	{
		String QueryMask="b";
		if (t1==null)
		{
			QueryMask="s";
		}

		String output="";
		output+="'<SELECT NAME=\"with\">' + \n";
		int counter=0;
		String query="select distinct QueryID, QueryDesc, CategoryID, ConceptFromID, ConceptToID, TransClass, QueryName from QUERY, HIERARCHY, TRANSLATIONS ";
		query+="where QUERY.UserID in ('00000', ?) and ";
		query+="HIERARCHY.UserID in (?, '00000') and ";
		query+="ConceptToID = ConceptID and ";
		query+="TRANSLATIONS.TransID = QUERY.TransID ";
		query+="order by 1 ";
		PreparedStatement stmt1=conn.prepareStatement(query);
		stmt1.setString(1, userID);
		stmt1.setString(2, userID);
		ResultSet rs1=stmt1.executeQuery();

		while (rs1.next())
		{
			if (QueryMask.indexOf(rs1.getString(3).trim())==-1)
				continue;

			TranslationProperties tp=null;

			String[] operations=new String[0];
			Class[] operationParams={ Class.forName("query.QueryProperties"), Class.forName("query.QueryProperties"), "".getClass(),
					operations.getClass(), boolean.class, Class.forName("java.sql.Connection") };
			Constructor operationConstructor=Class.forName(rs1.getString(6).trim()).getConstructor(operationParams);
			Object[] params={ null, null, "", operations, new Boolean(false), conn };
			if (operationConstructor!=null)
				tp=(TranslationProperties)operationConstructor.newInstance(params);

			String qDesc=rs1.getString(2).trim();
			if (t1==null)
			{
				qDesc=rs1.getString(7).trim();
			}
			else
			{
				boolean barFlag=true;
				while (barFlag)
				{
					barFlag=false;
					int pos=qDesc.indexOf('[');
					int pos2=qDesc.indexOf(']');
					if (pos!=-1&&pos2!=-1)
					{
						qDesc=qDesc.substring(0, pos-1)+' '+t1+' '+qDesc.substring(pos2+1, qDesc.length());
						barFlag=true;
					}
					pos=qDesc.indexOf('{');
					pos2=qDesc.indexOf('}');
					if (pos!=-1&&pos2!=-1)
					{
						// Unlike getOperationNames, the character before '{' is kept here.
						qDesc=qDesc.substring(0, pos)+"..."+qDesc.substring(pos2+1, qDesc.length());
						barFlag=false;
					}
				}
			}
			output+="'<OPTION value="+rs1.getString(1).trim()+(counter==0?" SELECTED ":"")+">"+qDesc+"' + \n";
			counter++;
		}
		stmt1.close();

		output+="'</SELECT>'";

		return output;
	}

	/**
	 * Builds the parameter editor for the operation in withQuery: its description is split at {..}
	 * tags, and one input per TRANSLATION_PARAMS row is placed between the pieces. Inputs are
	 * named parameter0, parameter1 and so on by row position. Writing false into build[0] tells
	 * the caller to hide the execute icon.
	 */
	private String paramsTags(boolean[] build) throws Exception
	{

		String Q_ID="";

		String output="";

		Q_ID=withQuery;

		String query="select QueryDesc, TransID, CategoryID from QUERY where UserID in ('00000', ?) and QueryID = ?";
		PreparedStatement s=conn.prepareStatement(query);
		s.setString(1, userID);
		s.setString(2, Q_ID);
		ResultSet rs=s.executeQuery();
		String description=null;
		String transaction=null;
		// Defaults to 'a' and is replaced by the first character of CategoryID when the operation
		// row exists.
		char typ='a';
		if (rs.next())
		{
			description=rs.getString(1).trim();
			transaction=rs.getString(2).trim();
			typ=rs.getString(3).charAt(0);
		}
		rs.close();
		s.close();

		if (state==Constants.STATE_5a_n) // aggregations
			description="To the query {qname}, add the aggregate {aggr} and name it {name}";

		Vector v=new Vector();
		boolean barFlag=true;
		int p=0;
		while (barFlag)
		{
			barFlag=false;

			int p2=description.indexOf('[', p);
			int p3=description.indexOf(']', p);

			if (p2!=-1&&p3!=-1)
			{ // replace a [..] tag with the name of the source query
				String fromName=Utility.qName(conn, userID, fromQuery);
				if (fromName.equalsIgnoreCase(Constants.unknownQueryName))
					fromName="Q#"+fromQuery;
				fromName=escapeAttribute(fromName);

				description=description.substring(0, p2-1)+' '+fromName+' '+description.substring(p3+1, description.length());
				barFlag=true;
				p=p3+1;
			}
		}

		// Splits on {..} tags, keeping the text between them. For example "To the query {qname},
		// add the aggregate {aggr} and name it {name}" yields ["To the query ", ", add the
		// aggregate ", " and name it "]. Nothing follows the last tag, so no trailing piece is
		// added.
		p=0;
		int i=0;
		while (description.indexOf("{", i)!=-1)
		{
			int p2=description.indexOf("{", i);
			int p3=description.indexOf("}", p2);
			v.addElement(description.substring(i, p2));
			i=p3+1;
		}
		if (i<description.length())
			v.addElement(description.substring(i, description.length()));

		// Parameter rows come in NumParam order, which decides which text piece precedes each
		// input: piece 0, input 0, piece 1, input 1, and so on.
		int counter=1;
		query="";
		query="select NumParam, TypeParam \n";
		query+="from TRANSLATION_PARAMS \n";
		query+="where TransID = '"+transaction+"' \n";
		query+="order by 1  \n";

		Statement stmt1=conn.createStatement();
		ResultSet rs1=stmt1.executeQuery(query);
		i=0;

		output+=(String)v.elementAt(i);

		while (rs1.next())
		{
			switch( rs1.getString(2).trim().charAt(0) )
			{
				case 'Q' : // past queries to choose from
					// The embedded table filters past queries by withQuery's superclasses and
					// links to the step after the current one.
					output+=fillUpPastQueries_Table("parameter"+i, "cd", withQuery, newStep+1, "select");
					build[0]=false; // hide the execute button

					break;
				case 'T' : // result name

					// Only in the aggregation-naming state does the first text parameter show the
					// source query's current name, read-only; elsewhere it is an empty box.
					if (state==Constants.STATE_5a_n&&i==0)
					{
						query="select QueryName from QUERY where UserID = ? and ";
						query+="QueryID = ?";
						PreparedStatement s2=conn.prepareStatement(query);
						s2.setString(1, userID);
						s2.setString(2, fromQuery);
						ResultSet rs3=s2.executeQuery();
						if (rs3.next())
						{
							output+=" <input type=\"text\" bgcolor=\"#EFEFEF\" readonly name=\"parameter"+i+"\" value=\""+escapeAttribute(rs3.getString(1))+"\" SIZE=\"20\"> ";
						}
						rs3.close();
						s2.close();
					}
					else
					{
						output+=" <input type=\"text\" name=\"parameter"+i+"\" SIZE=\"20\"> ";
					}
					break;
				case 'M' : // aggregation method
					output+=" <SELECT name=\"parameter"+i+"\" size=1> ";
					for (int j=0; j<Constants.aggregationOperations.length; j++)
					{
						output+="<OPTION VALUE="+Constants.aggregationOperations[j]+(j==0?" SELECTED":"")+">"+Constants.aggregationOperations[j];
					}
					output+="</SELECT>";
					break;
				case 'G' : // aggregate on
					// The source query's name decides between a placeholder and the attribute
					// dropdown.
					if (Utility.qName(conn, userID, fromQuery).equalsIgnoreCase("last group"))
					{
						output+="<b> fix later </b>";
					}
					else
					{
						output+=fillUpAggregateAttributes("parameter"+i)+"";
					}
					break;
				case 'F' : // numeric
					output+=" <input type=\"text\" name=\"parameter"+i+"\" SIZE=\"5\"> ";
					break;
				case 'A' : // discrete attributes
					// The discrete editor names its dropdowns after attributes, not parameterN, so
					// those values travel in the attribute+"from" fields.
					output+=fillUpDescreteAttributes();
					break;
				case 'C' : // continuous attributes
					// The continuous editor always uses parameter0..parameter2, whatever the row
					// position.
					output+=fillUpContinuousAttributes();
					break;
			}
			// Advances for every row, including unrecognised type letters, so the text pieces stay
			// aligned with rows.
			i++;
			if (i<v.size())
				output+=(String)v.elementAt(i);
		}
		rs1.close();
		stmt1.close();

		return output;
	}

	/**
	 * Returns a table of the user's and shared queries as text inside a JavaScript string literal.
	 * k is the field name and no the step number passed to the client reload calls. queryMark
	 * lists allowed categories, and a non-null combine keeps only queries under combine's
	 * superclasses. A non-null action adds the Action header cell. Row icons depend on the raw
	 * state value and on whether the query is temporary.
	 */
	private String fillUpPastQueries_Table(String k, String queryMark, String combine, int no, String action)
												throws Exception
	{
		String query="";
		String output="";

		Vector superConcepts=new Vector();

		if (combine!=null)
		{
			superConcepts=HUtils.getAllSuperClasses(conn, userID, combine, false);
		}

		int terCounter=0;
		String terID=null;

		// Group states count the user's temporary queries and take the highest id among them; the
		// count limits the wrap-up icon and the id limits STATE_5A to a single row.
		if (state>Constants.IN_GROUP)
		{
			query="select count(distinct QueryID), max(QueryID) from QUERY where QUERY.UserID in (?) and isTemp = 't'";
			PreparedStatement count=conn.prepareStatement(query);
			count.setString(1, userID);
			ResultSet rs=count.executeQuery();
			while (rs.next())
			{
				terCounter=rs.getInt(1);
				terID=rs.getString(2);
			}
			rs.close();
			count.close();
		}

		// "aM" is always allowed, and group states also allow "agdD". The test uses indexOf, so
		// the category text must occur in this string.
		String allowedClasses="";
		allowedClasses+=queryMark;
		allowedClasses+="aM";
		if (state>Constants.IN_GROUP)
			allowedClasses+="agdD";

		// holds the header cell at first, then the action cell of the latest row
		String actions=(action!=null?"'<th valign=\"middle\" align=\"center\">Action</th>' + \n":"");

		output+="<table cellpadding=2 cellspacing=2 border=1 width=\"100%\">' + \n";
		output+="'<tbody>' +  \n";
		output+="'<tr bgcolor=\"#eeeeff\">' +  \n";
		output+="'<th valign=\"middle\" align=\"center\"> #</th>' +  \n";
		output+="'<th valign=\"middle\" align=\"center\">Query History</th>' + \n";
		output+="'<th valign=\"middle\" align=\"center\">Results</th>' +  \n";
		output+=actions+"'</tr>' +\n";

		int terSeen=0;

		query="select distinct QueryID, QueryName, CategoryID, Qcount, QueryFullName, isTemp from QUERY, HIERARCHY ";
		query+="where QUERY.UserID in ('00000', ?) and ";
		query+="HIERARCHY.UserID in (?, '00000') and ";
		query+="ConceptToID = ConceptID ";
		query+="order by 1 ";
		PreparedStatement stmt1=conn.prepareStatement(query);
		stmt1.setString(1, userID);
		stmt1.setString(2, userID);
		ResultSet rs1=stmt1.executeQuery();

		while (rs1.next())
		{
			if (allowedClasses.indexOf(rs1.getString(3).trim())==-1)
				continue;
			Vector superAnswer=HUtils.getAllSuperClasses(conn, userID, rs1.getString(1).trim(), false);

			// With combine null, superConcepts stays empty and HUtils.isSubClassOf decides whether
			// that still admits each row.
			if (!(HUtils.isSubClassOf(superConcepts, superAnswer)))
				continue;

			String IDc="";
			String image="";

			// STATE_5A lists temporary queries only, and of those only the one with the highest id
			// (terID).
			if (rs1.getString(6).trim().charAt(0)!='t'&&state==Constants.STATE_5A)
				continue;
			if (rs1.getString(6).trim().charAt(0)=='t'&&state==Constants.STATE_5A&&!rs1.getString(1).trim().equalsIgnoreCase(terID))
				continue;

			if (rs1.getString(6).trim().charAt(0)=='t')
			{
				switch( state )
				{
					case 0 :
					case 10 :
						image+="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reload(\\'Next\\',1,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  ";
						image+="<img src=\"/ArchFacet/icons/ui/list.gif\" title=\"list entities\" onClick=\"update(tab);restore(tab);reloadShadow(\\'List!\\',1,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  ";
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					case 2 :
					case 12 :
						IDc="<INPUT type=checkbox name=\"checkbox"+rs1.getString(1).trim()+"\" value=\""+rs1.getString(1).trim()+"\" onClick=\"chkClick(\\'"+rs1.getString(1).trim()+"\\')\">";
						break;
					case 5 :
					case 15 :
					case 55 :
					case 65 :
						String temp="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reloadShadow(\\'Get It!\\',101,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  ";
						temp+=image;
						actions="'<td valign=\"middle\" align=\"center\">"+temp+"</td>' +  \n";
						break;
					case 50 :
						// only the latest temporary set can be wrapped up
						if (terSeen==terCounter-1&&rs1.getString(3).charAt(0)!='g')
						{
							image+="<img src=\"/ArchFacet/icons/ui/wrapup.gif\" title=\"create aggregates\" value=\"wrap up!\"  onClick=\"update(tab);restore(tab);reloadWrapUp(\\'List!\\',1,5, \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  ";
						}
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					default :
						break;
				}

				String icon="";
				TheQuery localQuery=new TheQuery(conn, userID, rs1.getString(1).trim());
				// Each entry is a String array whose element 1 is an icon file name; empty names
				// are skipped and the rest load from the dataset's icon folder.
				Vector icons=localQuery.getIcons();
				for (int i=0; i<icons.size(); i++)
				{
					String[] temp=(String[])icons.elementAt(i);
					if (temp[1].length()>0)
						icon+="<img src=\"/ArchFacet/icons/"+escapeAttribute(dataset)+"_icons/"+temp[1]+"\" align=\"middle\">";
				}

				String rename="";
				// The rename box and save icon appear only for temporary rows in STATE_0T and
				// STATE_0N; reloadRename receives the row's id.
				if (state==Constants.STATE_0T||state==Constants.STATE_0N)
				{
					rename="  <input type=\"text\" title=\"type a name for this entity set\" name=\"rename"+rs1.getString(1).trim()+"\" SIZE=\"20\">";
					rename+="<img src=\"/ArchFacet/icons/ui/save.gif\" title=\"save this entity set\" name=\"save\" align=\"middle\" onCLick=\"reloadRename(\\'"+rs1.getString(1).trim()+"\\')\">";
				}

				String explain="<img src=\"/ArchFacet/icons/ui/explain.gif\" title=\"EXPLAIN THIS ENTITY SET\" onClick=\"reloadExplain(\\'"+rs1.getString(1).trim()+"\\')\">";

				output+="'<tr bgcolor=\"#ffffff\">' + \n";
				output+="'<td valign=\"middle\" align=\"center\">"+IDc+rs1.getString(1).trim()+"</td>' + \n";
				output+="'<td valign=\"middle\" align=\"left\">";
				output+="<table border=\"0\" width=\"100%\"><tbody><tr><td valign=\"middle\">"+icon+rename+"</td><td align=\"right\" valign=\"middle\">"+explain+"</td></tr></tbody></table>";
				output+="</td>' + \n";
				output+="'<td valign=\"middle\" align=\"center\">"+rs1.getString(4).trim()+"</td>' +  \n";
				output+=actions;

				output+="'</tr>' +  \n";

				terSeen++;

			}
			else
			{
				String CursorBg="";

				switch( state )
				{
					// Non-temporary rows get find, list and grouping icons in that left-to-right
					// order, because each is prepended in turn. Grouping sends 'Display!' for
					// category M rows and 'List!' otherwise.
					case 0 :
						if (rs1.getString(3).trim().compareTo("M")==0)
						{
							image="<img src=\"/ArchFacet/icons/ui/group.gif\" title=\"start grouping\" onClick=\"update(tab);restore(tab);reloadGrouping(\\'Display!\\',1,5, \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						}
						else
						{
							image="<img src=\"/ArchFacet/icons/ui/group.gif\" title=\"start grouping\" onClick=\"update(tab);restore(tab);reloadGrouping(\\'List!\\',1,5, \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						}
						image="<img src=\"/ArchFacet/icons/ui/list.gif\" title=\"list entities\" onClick=\"update(tab);restore(tab);reloadShadow(\\'List!\\',1,"+no+",\\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						image="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reload(\\'Next\\',1,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					case 2 :
					case 12 :
						IDc="<INPUT type=checkbox name=\"checkbox"+rs1.getString(1).trim()+"\" value=\""+rs1.getString(1).trim()+"\" onClick=\"chkClick(\\'"+rs1.getString(1).trim()+"\\')\">";
						break;
					case 5 :
					case 15 :
						image="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reloadShadow(\\'Get It!\\',11,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					case 10 :
						image="<img src=\"/ArchFacet/icons/ui/list.gif\" title=\"list entities\" onClick=\"update(tab);restore(tab);reloadShadow(\\'List!\\',1,"+no+",\\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						image="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reload(\\'Next\\',1,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					case 50 :
					case 55 :
					case 65 :
						image="<img src=\"/ArchFacet/icons/ui/find.gif\" title=\"select entities from this set\" onClick=\"update(tab);restore(tab);reload(\\'Next\\',1,"+no+", \\'"+k+"\\', \\'"+rs1.getString(1).trim()+"\\')\">  "+image;
						actions="'<td valign=\"middle\" align=\"center\">"+image+"</td>' +  \n";
						break;
					default :
						break;
				}

				String icon="";

				TheQuery localQuery=new TheQuery(conn, userID, rs1.getString(1).trim());
				Vector icons=localQuery.getIcons();
				for (int i=0; i<icons.size(); i++)
				{
					String[] temp=(String[])icons.elementAt(i);
					if (temp[1].length()>0)
						icon+="<img src=\"/ArchFacet/icons/"+escapeAttribute(dataset)+"_icons/"+temp[1]+"\" align=\"middle\">";
				}

				String rename="";

				// Lists the attributes attached to the query's target concept for this user,
				// skipping category 'c' queries. Each becomes an aggregate icon whose tooltip is
				// the query name, "::", and the relation name.
				query="select ATTRIBUTES.AttributeID, RELATIONS.RelationName from QUERY, ATTRIBUTES, RELATIONS ";
				query+="where ";
				query+="QueryID = '"+rs1.getString(1).trim()+"' and  ";
				query+="QUERY.UserID = ? and  ";
				query+="CategoryID <> 'c' and ";
				query+="ATTRIBUTES.ConceptID = QUERY.ConceptToID and ";
				query+="QUERY.UserID = ATTRIBUTES.UserID and ";
				query+="ATTRIBUTES.AttributeID = RELATIONS.RelationID";

				PreparedStatement stmt2=conn.prepareStatement(query);
				stmt2.setString(1, userID);
				ResultSet rs2=stmt2.executeQuery();

				String aggregations=" ";
				while (rs2.next())
				{
					aggregations+="<img src=\"/ArchFacet/icons/ui/aggregate.gif\"  title=\""+escapeAttribute(rs1.getString(2).trim())+"::"+rs2.getString(2)+"\" align=\"middle\">";
				}
				rs2.close();
				stmt2.close();

				// Category 'c' rows get a darker grey background than other non-temporary rows.
				if (rs1.getString(3).trim().charAt(0)=='c')
				{
					CursorBg="'<tr bgcolor=\"#dddddd\">' + \n";
				}
				else
				{
					CursorBg="'<tr bgcolor=\"#eeeeee\">' + \n";
				}

				String explain="<img src=\"/ArchFacet/icons/ui/explain.gif\" title=\"EXPLAIN THIS ENTITY SET\" onClick=\"reloadExplain(\\'"+rs1.getString(1).trim()+"\\')\">";

				output+=CursorBg;
				output+="'<td valign=\"middle\" align=\"center\">"+IDc+rs1.getString(1).trim()+"</td>' + \n";
				output+="'<td valign=\"middle\" align=\"left\">";
				output+="<table border=\"0\" width=\"100%\"><tbody><tr><td valign=\"middle\">"+icon+"  <B>"+escapeAttribute(rs1.getString(2).trim())+"</B>"+aggregations+"</td><td align=\"right\" valign=\"middle\">"+explain+"</td></tr></tbody></table>";
				output+="</td>' + \n";
				output+="'<td valign=\"middle\" align=\"center\">"+rs1.getString(4).trim()+"</td>' +  \n";
				output+=actions;

				output+="'</tr>' +  \n";
			}

		}

		// The footer repeats the header; actions has by now been overwritten by row cells, so it
		// is reset to the header cell when an action column was requested.
		if (action!=null)
			actions="'<th valign=\"middle\" align=\"center\">Action</th>' + \n";
		output+="'<tr bgcolor=\"#eeeeff\">' +  \n";
		output+="'<th valign=\"middle\" align=\"center\"> #</th>' +  \n";
		output+="'<th valign=\"middle\" align=\"center\">Query History</th>' + \n";
		output+="'<th valign=\"middle\" align=\"center\">Results</th>' +  \n";
		output+=actions+"'</tr>' +\n";
		output+="'</tbody></table>";
		stmt1.close();

		return output;
	}

	/**
	 * Replaces the five characters & < > " and ' with HTML entities and copies everything else
	 * unchanged; null becomes the text "null". For example O'Neil & "Co" becomes O&#39;Neil &amp;
	 * &quot;Co&quot;. Turning ' into &#39; also keeps names from ending the single-quoted
	 * JavaScript literals this markup is placed in.
	 */
	private static String escapeAttribute(String value)
	{
		String s=String.valueOf(value);
		StringBuffer b=new StringBuffer(s.length());
		for (int i=0; i<s.length(); i++)
		{
			char c=s.charAt(i);
			switch( c )
			{
				case '&' :
					b.append("&amp;");
					break;
				case '<' :
					b.append("&lt;");
					break;
				case '>' :
					b.append("&gt;");
					break;
				case '"' :
					b.append("&quot;");
					break;
				case '\'' :
					b.append("&#39;");
					break;
				default :
					b.append(c);
					break;
			}
		}
		return b.toString();
	}
}
