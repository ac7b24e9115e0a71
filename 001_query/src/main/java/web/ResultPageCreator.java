/*
 * Builds one HTML result page per request. It reads the form parameters, then runs one operation:
 * a new select, a union, an intersection, a difference or a pick. Each operation stores a numbered
 * query in PAST_QUERIES and its rows in PAST_RESULTS. The page then shows those rows, or a count
 * per group. create runs startup, printHeader, processQuery, printResult and printFooter in that
 * order over one connection, then closes it. startup fills the request fields, and the chosen
 * operation may replace from and to before printResult reads them. Table, column and class names
 * come from the shared DataStructures arrays, indexed by the selection numbers in the request.
 */
package web;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import presentations.AbstractPresentation;

import relations.AbstractRelation;

import utils.Constants;
import utils.DataStructures;
import utils.MyConnectionMSA;

public class ResultPageCreator
{
  PrintWriter out = null;
  Connection  conn = null;
  HttpServletRequest req = null;
  /**
   * Query counter read from query_count. printHeader raises it by COUNT_STEP, so count -
   * COUNT_STEP is the id the current request stores under and count - 2*COUNT_STEP is the previous
   * id.
   */
  int count;

  /**
   * Set only when hypothetical=get. processQuerySpecific then marks rows with '*' instead of
   * keeping only rows whose Hypothesis is '-'.
   */
  boolean getHypothetical = false;

  private String querySQL = "";  //set by the process* methods and shown by printResult

  /**
   * from and to index selections and are -1 when absent or not numeric; relation indexes relations
   * and falls back to 0.
   */
  private int from = -1;
  private int to = -1;
  private int relation = -1;
  /**
   * Group-by names taken from the parameter named by selections[to][4]. Null means printResult
   * lists rows instead of counting groups.
   */
  private String[] groupBys = null;
  /**
   * Values of parameter0 to parameter2, passed as they are to the relation's produceWhere.
   */
  String[] parameters = new String[3];

  //SHARED
  String[][] selections = DataStructures.selections;
  /**
   * Per selection x, externalTables[x][i] holds a label [0], a request parameter and value table
   * name [1], an optional display column [2], a value column [3] and a link table [4].
   */
  String[][][] externalTables = DataStructures.externalTables;
  boolean[][] externalHierarchies = DataStructures.externalHierarchies;
  String[][] relations = DataStructures.relations;
  String[][][] presentations = DataStructures.presentations;

  //doubles single quotes so a value can sit inside an SQL string literal
  String escapeSql(String value)
  {
    if(value == null)
    {
      return null;
    }
    // For example it's becomes it''s.
    return value.replace("'", "''");
  }

  /**
   * Stores the intersection, or with minus the difference, of past queries "from" and "with" as a
   * new query with id count - COUNT_STEP. The check query groups both ids by QueryType. Only two
   * stored queries of one type give a single row with count 2. Two types give a first row with
   * count 1 and the exception. No stored rows at all give the second exception.
   */
  void processIntersection(boolean minus) throws Exception
  {
    int pastQueryA = -1, pastQueryB = -1;
    try
    {
      // A missing or non-numeric value makes both ids -1, so the method returns without storing
      // anything.
      pastQueryA = Integer.parseInt(req.getParameter("from"));
      pastQueryB = Integer.parseInt(req.getParameter("with"));
    }
    catch(Exception e)
    {
      pastQueryA = pastQueryB = -1;
    }

    if(pastQueryA == -1 || pastQueryB == -1)
    {
      //Nothing can be done here;
      return;
    }
    if(pastQueryA == pastQueryB)
    {
      //same query on both sides
      return;
    }
    //create metadata for this output...
    Statement stmt = conn.createStatement();
    ResultSet rs = stmt.executeQuery("select QueryType, count(*) from PAST_QUERIES where QueryID in (" + pastQueryA + ", " + pastQueryB + ") group by QueryType");
    if(rs.next())
    {
      if(rs.getInt(2) != 2)
      {
        throw new Exception("Query types are different!");
      }
      else
      {
        int queryType = rs.getInt(1);
        // Both from and to take the shared type, so printResult labels and lists the new rows as
        // that selection.
        to = from = queryType;
        //insert the meta data
        stmt.execute("insert into PAST_QUERIES values (" + (count - Constants.COUNT_STEP) + ", '" + (minus?"DIFFERENCE":"INTERSECTION") + "&Query#" + pastQueryA + "&Query#" + pastQueryB + "', " + queryType + ")");
      }
    }
    else
    {
      throw new Exception("System Error - queries not present!");
    }
    //do the intersection
    String intersectionSQL = "insert into PAST_RESULTS ";
    intersectionSQL += "select " + (count - Constants.COUNT_STEP) + ", ResultID, Info from PAST_RESULTS where QueryID = " + pastQueryA + " ";
    // With minus the clause reads "not in" and keeps rows of A absent from B. Without it, it keeps
    // rows of A also in B. ResultID and Info always come from A.
    intersectionSQL += "and ResultID " + (minus?"not":"") + " in (";
    intersectionSQL += "select ResultID from PAST_RESULTS where QueryID = " + pastQueryB;
    intersectionSQL += ")";
    System.out.println(intersectionSQL);
    stmt.execute(intersectionSQL);
    querySQL = intersectionSQL;
  }

  /**
   * StringTokenizer drops empty tokens and does not trim. "a,,b" gives {a, b}, "a, b" gives {a, "
   * b"}, and "" or "," gives null.
   */
  String[] breakupToArray(String what)
  {
    StringTokenizer st = new StringTokenizer(what, ",");
    if(st.countTokens() > 0)
    {
      String[] result = new String[st.countTokens()];
      int count = 0;
      while(st.hasMoreElements())
      {
        result[count++] = st.nextToken();
      }
      return result;
    }
    else
    {
      return null;
    }
  }

  /**
   * Only the first value is split; any further values are ignored.
   */
  String[] breakupToArray(String[] what)
  {
    if(what == null)
    {
      return null;
    }
    return breakupToArray(what[0]);
  }

  /**
   * Copies the request parameters into the fields. It must run before every other step, since they
   * all read these fields.
   */
  void startup() throws Exception
  {
    String startup = req.getParameter("startup");
    if(startup!=null && startup.equals("YES"))
    {
      // startup=YES deletes every stored result and query before this request's operation runs.
      Statement stmt = conn.createStatement();
      stmt.execute("delete from PAST_RESULTS");
      stmt.execute("delete from PAST_QUERIES");
    }

    String parameterHypothetical = req.getParameter("hypothetical");
    if(parameterHypothetical != null)
    {
      if(parameterHypothetical.equals("get"))
        getHypothetical = true;
    }

    System.out.println(req.getParameter("select") + "##" + req.getParameter("result"));

    try
    {
      // select fills from and result fills to; either falls to -1 when missing or not numeric.
      from = Integer.parseInt(req.getParameter("select"));
    }
    catch(Exception e)
    {
      from = -1;
    }
    try
    {
      to = Integer.parseInt(req.getParameter("result"));
    }
    catch(Exception e)
    {
      to = -1;
    }
    try
    {
      relation = Integer.parseInt(req.getParameter("relation"));
    }
    catch(Exception e)
    {
      relation = 0;
    }
    if(to != -1)
    {
      groupBys = breakupToArray(req.getParameterValues(selections[to][4]));
      // A blank first name such as " " turns grouping off again.
      if(groupBys != null && groupBys[0].trim().length() == 0) groupBys = null;
    }
    for(int i=0;i<parameters.length;i++)
    {
      parameters[i] = req.getParameter("parameter" + i);
    }
    try
    {
      count = Integer.parseInt(req.getParameter("query_count"));
    }
    catch(Exception e)
    {
      count = 0;
    }
  }


  /**
   * Copies the rows ticked on the last page into a new query. If query_count was c, that page was
   * printed with count c and this request's count becomes c + COUNT_STEP. So the source query is c
   * - COUNT_STEP and the new query is c. When nothing is ticked, nothing is stored, but from and
   * to are still set for printResult.
   */
  void processPick() throws Exception
  {
    //locate the last operation; get its type!
    Statement stmt = conn.createStatement();
    ResultSet rs = stmt.executeQuery("select QueryType from PAST_QUERIES where QueryID = " + (count-2*Constants.COUNT_STEP));
    if(rs.next())
    {
      int queryType = rs.getInt(1);
      to = from = queryType;
      String[] selected = req.getParameterValues("results");
      if(selected != null && selected.length > 0)
      {
        String inStr = "";
        for(int i=0;i<selected.length;i++)
        {
          // Each value is trimmed, escaped and quoted, so {a, b} becomes 'a' , 'b' .
          inStr = inStr + (i==0?"'":", '") + escapeSql(selected[i].trim()) + "' ";
        }
        //record the pick as a new query
        stmt.execute("insert into PAST_QUERIES values (" + (count - Constants.COUNT_STEP) + ", 'PICK&Query#" + (count - 2*Constants.COUNT_STEP) + "', " + queryType + ")");
        //fill it in!!
        String pickSQL = "insert into PAST_RESULTS ";
        pickSQL += "select " + (count - Constants.COUNT_STEP) + ", ResultID, Info from PAST_RESULTS ";
        pickSQL += "where QueryID = " + (count-2*Constants.COUNT_STEP) + " and ";
        pickSQL += "ResultID in (" + inStr + ")";
        System.out.println(pickSQL);
        stmt.execute(pickSQL);
        querySQL = pickSQL;
      }
    }
  }

  /**
   * Without a from selection nothing is stored, and printResult still reads whatever is stored
   * under the current id.
   */
  void processSelect() throws Exception
  {
    if(from != -1)
    {
      processQuerySpecific();
    }
    else
    {
      System.out.println("FROM IS -1!!!!");
    }
  }

  /**
   * Builds and runs one insert...select that stores the keys of the "to" table linked to the
   * "from" table. It can narrow the source to a past query's results and to chosen external
   * values, then stores the query's metadata.
   */
  void processQuerySpecific() throws Exception
  {
    boolean where = false;

    int pastQuery = 0;

    try
    {
      //id of a past query whose results are used as the source set
      pastQuery = Integer.parseInt(req.getParameter("from"));
    }
    catch(Exception e)
    {
      pastQuery = -1;
    }

    // relations[relation][1] names a class loaded by reflection through its no-argument
    // constructor. A bad name throws and aborts the page.
    Constructor classConstructor = Class.forName(relations[relation][1]).getConstructor(null);
    //instantiate the adapter class
    AbstractRelation ar = (AbstractRelation)classConstructor.newInstance(null);

    Statement qType = conn.createStatement();

    if(pastQuery != -1)
    {
      // The past query's stored type replaces from, so TFROM is the table whose keys that query
      // stored.
      ResultSet rs = qType.executeQuery("select QueryType from PAST_QUERIES where QueryID = " + pastQuery);
      if(rs.next())
      {
        //override the "from" selection as a result of a past query
        from = rs.getInt(1);
      }
    }

    //make sure that this request is possible
    if(!ar.possible(from, to))
    {
      // Nothing is stored in this case; the message reaches the page through querySQL.
      querySQL = selections[from][0] + "-" + selections[to][0] + " QUERY NOT POSSIBLE!!!";
      return;
    }

    String queryDescription = selections[to][0] + " from " + selections[from][0];
    if(pastQuery != -1)
    {
      queryDescription += "&Query #" + pastQuery;
    }

    //Construct the SQL for the select query:
    //insert into PAST_RESULTS
    //select distinct <Current Query Number>, TTO.<pk>, <hypothesis marker>
    //from <from table> TFROM, <to table> TTO [, PAST_RESULTS] <relation tables> <external tables>
    //where <past query / external table conditions> and (<relation conditions>)

    querySQL = "insert into PAST_RESULTS ";
    querySQL +=( "select distinct " + (count - Constants.COUNT_STEP) + ", " + "TTO" + "." + selections[to][2] + ", ");

    // A row is marked '*' when any chosen filter's link row has Hypothesis 'H'. With no chosen
    // filter, "when 1 = 0" never holds, so every row gets ' '.
    if(getHypothetical)
    {
      querySQL += "case ";
      boolean when = false;
      for(int i=0;i<externalTables[from].length;i++)
      {
        String[] selected = req.getParameterValues(externalTables[from][i][1]);
        // A filter counts as chosen when its parameter is present and its first value is not
        // 00000. The next loops repeat this test, so tables, joins and conditions stay aligned.
        if(selected != null && !selected[0].equals("00000"))
        {
          if(!when)
          {
            querySQL+="when ";
            when = true;
          }
          else
          {
            querySQL+="or ";
          }
          querySQL += externalTables[from][i][4]+".Hypothesis = 'H' ";
        }
      }
      if(!when)
      {
        querySQL+="when 1 = 0 ";  //no filter: nothing is hypothetical
      }
      querySQL+="then '*' else ' ' ";
      querySQL+="end  ";
    }
    else
    {
      querySQL+="' ' ";
    }
    querySQL += ("from " + selections[from][1] + " " + "TFROM" + ", " + selections[to][1] + " " + "TTO" + " ");

    // PAST_RESULTS joins in only when a past query is the source.
    if(pastQuery >= 0)
    {
      querySQL += ", PAST_RESULTS ";
    }
    querySQL += (ar.produceFrom(from, to));
    for(int i=0;i<externalTables[from].length;i++)
    {
      String[] selected = req.getParameterValues(externalTables[from][i][1]);
      if(selected != null && !selected[0].equals("00000"))
      {
        querySQL+=", "+ externalTables[from][i][4] + " ";
      }
    }
    // Keeps only source keys stored under the past query. The where flag then makes every later
    // condition start with "and".
    if(pastQuery >= 0)
    {
      querySQL += "where ";
      querySQL += ("(" + "TFROM" + "." +  selections[from][2] + "= PAST_RESULTS.ResultID) ");
      querySQL += ("and (PAST_RESULTS.QueryID = " + pastQuery + ") ");
      where = true;
    }

    for(int i=0;i<externalTables[from].length;i++)
    {
      String[] selected = req.getParameterValues(externalTables[from][i][1]);
      if(selected != null && !selected[0].equals("00000"))
      {
        if(!where)
        {
          querySQL += "where (";
          where = true;
        }
        else
        {
          querySQL += "and (";
        }
        // Joins each chosen link table to the source table on the source key column.
        querySQL += ("TFROM" + "." + selections[from][2] + " = ");
        querySQL += (externalTables[from][i][4] + "." + selections[from][2]);
        querySQL += ") ";
      }
    }

    for(int i=0;i<externalTables[from].length;i++)
    {
      String[] vals = breakupToArray(req.getParameterValues(externalTables[from][i][1]));
      if(vals != null && !vals[0].equals("00000"))
      {
        if(!where)
        {
          querySQL += "where (";
          where = true;
        }
        else
        {
          querySQL += "and (";
        }
        // Adds a condition that the link table's value column must be in the chosen values.
        querySQL += (externalTables[from][i][4] + "." + externalTables[from][i][3] + " in (");
        String inStr = "";
        for(int j=0;j<vals.length;j++)
        {
          inStr = inStr + (j==0?"'":", '") + escapeSql(vals[j]) + "'";
          queryDescription += ("-" + externalTables[from][i][0] + "(" + vals[j] + ")");
        }

        if(externalHierarchies[from][i] == true)//treat hierarchy
        {
          querySQL += "select distinct (descendantID) ";
          querySQL += "from ";
          querySQL += (externalTables[from][i][1]+"_DESC");
          querySQL += " ";
          querySQL += "where nodeID in (";
          querySQL += inStr;
          querySQL += ") ";
          querySQL += "and distance < 3";
        }
        else
        {
          querySQL += inStr;
        }
        querySQL += ") ";
        if(!getHypothetical)
        {
          // Without hypothetical mode, only link rows with Hypothesis '-' count.
          querySQL += ("and (" + externalTables[from][i][4] + ".Hypothesis = '-') ");
        }
        querySQL += ") ";
      }
    }

    // The relation's own condition is always added last. It opens the where clause itself when no
    // earlier condition did.
    if(!where)
    {
      querySQL += "where (";
      where = true;
    }
    else
    {
      querySQL += "and (";
    }
    querySQL += ar.produceWhere(from, to, parameters);
    querySQL += ") ";

    if(groupBys != null)
    {
      queryDescription += "-GROUP BY-";
      for(int i=0;i<groupBys.length;i++)
      {
        queryDescription += (groupBys[i] + (i==(groupBys.length-1)?"":"&")); //separated by "&"
      }
    }

    System.out.println("processSelect: " + querySQL);

    Statement insert = conn.createStatement();
    // The stored description is the description parameter, with "&Query #n" added when a past
    // query was the source.
    queryDescription = req.getParameter("description");
    if(pastQuery!=-1)
    {
      queryDescription += "&Query #" + pastQuery;
    }
    // The metadata row is written first and records "to" as the type, so later union, intersection
    // and pick steps read this type.
    insert.execute("insert into PAST_QUERIES values (" + (count - Constants.COUNT_STEP) + ", '" + escapeSql(queryDescription) + "', " + to + ")");

    Statement stmt = conn.createStatement();
    stmt.execute(querySQL);
  }

  /**
   * Counts the current query's rows per combination of group-by values. It joins the "to" table
   * through each matched link table to its value table, then prints one table row per group and
   * returns the SQL.
   */
  String printResultSpecific() throws Exception
  {
    //get the list of external fields to group by
    int[] externalGroupByFields = getExternalGroupByFields();

    String presentationSQL = "select ";

    // Group-by names with no matching external table (-1) are skipped in all four loops. The
    // display column [2] is used when set, otherwise the value column [3].
    for(int i=0;i<externalGroupByFields.length;i++)
    {
      if(externalGroupByFields[i] == -1)
        continue;
      presentationSQL += externalTables[to][externalGroupByFields[i]][1]+".";
      if(externalTables[to][externalGroupByFields[i]][2] != null)
        presentationSQL += externalTables[to][externalGroupByFields[i]][2] + ", ";
      else
        presentationSQL += (externalTables[to][externalGroupByFields[i]][3] + ", ");
    }
    presentationSQL += ("count(*) from ");
    presentationSQL += (selections[to][1] + ", PAST_RESULTS ");

    for(int i=0;i<externalGroupByFields.length;i++)
    {
      if(externalGroupByFields[i]==-1)
        continue;
      presentationSQL += ", " + (externalTables[to][externalGroupByFields[i]][1]);
      presentationSQL += ", " + (externalTables[to][externalGroupByFields[i]][4]);
    }

    presentationSQL += " ";
    presentationSQL += ("where QueryID = " + (count - Constants.COUNT_STEP) + " ");
    presentationSQL += ("and (" + selections[to][1] + "." + selections[to][2] + "= PAST_RESULTS.ResultID) ");

    for(int i=0;i<externalGroupByFields.length;i++)
    {
      if(externalGroupByFields[i]==-1)
        continue;
      presentationSQL += " and " + (selections[to][1] + "." + selections[to][2] + " = ");
      presentationSQL += (externalTables[to][externalGroupByFields[i]][4] + "." + selections[to][2]) + " ";
      presentationSQL += " and " + (externalTables[to][externalGroupByFields[i]][4] + "." + externalTables[to][externalGroupByFields[i]][3] + " = ");
      presentationSQL += (externalTables[to][externalGroupByFields[i]][1]+"."+externalTables[to][externalGroupByFields[i]][3]);
    }

    presentationSQL += " ";
    presentationSQL += "group by ";
    String gbTables = "";
    for(int i=0;i<externalGroupByFields.length;i++)
    {
      if(externalGroupByFields[i]==-1)
        continue;
      // groupBys[i] equals externalTables[to][k][1] for every matched entry, so it names the same
      // value table. substring(1) removes the leading comma of the first item.
      gbTables += (", " + groupBys[i]+".");
      if(externalTables[to][externalGroupByFields[i]][2] != null)
        gbTables += externalTables[to][externalGroupByFields[i]][2];
      else
        gbTables += externalTables[to][externalGroupByFields[i]][3];
    }
    presentationSQL += gbTables.substring(1, gbTables.length());

    System.out.println("printResult: " + presentationSQL);

    Statement stmt = conn.createStatement();
    ResultSet rs = stmt.executeQuery(presentationSQL);
    ResultSetMetaData rsmd = rs.getMetaData();
    int columns = rsmd.getColumnCount();

    Hashtable results = new Hashtable();
    while(rs.next())
    {
      // The group key is every column but the last, each followed by a space. Rows with equal keys
      // overwrite one another, and Hashtable output does not follow query order.
      String group = "";
      for(int i=1;i<=(columns-1);i++)
      {
        group += (rs.getString(i)+" ");
      }
      results.put(group, new Integer(rs.getInt(columns)));
    }

    Enumeration groups = results.keys();
    Enumeration counts = results.elements();

    out.print("<TABLE cellSpacing=1 cellPadding=1 border=0>");
    while(groups.hasMoreElements())
    {
      out.print("<tr><td><b>" + (String)groups.nextElement() + "</b></td ><td ALIGN=RIGHT><b>" + (((Integer)counts.nextElement()).intValue()) + "<b></td></tr>");
    }
    out.print("</table>");

    return presentationSQL;
  }

  /**
   * Opens the database connection here; create closes it.
   */
  public ResultPageCreator(PrintWriter pw, HttpServletRequest r) throws Exception
  {
    out = pw;
    req = r;
    conn = MyConnectionMSA.connect();
  }

  /**
   * The order matters. printHeader must raise count before processQuery stores under count -
   * COUNT_STEP. The connection is closed even when a step throws, and a failure while closing is
   * ignored.
   */
  public void create() throws Exception
  {
    try
    {
      startup();
      printHeader();
      processQuery();
      printResult();
      printFooter();
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch(Exception e)
      {
      }
    }
  }

  void printResult() throws Exception
  {
    // With no result selection, only the header and footer are printed.
    if(to == -1)
    {
      return;
    }

    out.println("Query Result: " + selections[to][0] + "<br>");

    String presentationSQL = "";
    if(groupBys == null)
    {
      Statement stmt = conn.createStatement();
      presentationSQL = "select ResultID, Info from PAST_RESULTS where QueryID = " + (count - Constants.COUNT_STEP) + "";

      int presentationSelected = -1;
      try
      {
        // The presentation index comes from the parameter named by selections[to][5].
        // presentations[to][index][1] names a class built by reflection; a missing or bad number
        // leaves no presentation.
        presentationSelected = Integer.parseInt(req.getParameter(selections[to][5]));
      }
      catch(Exception e)
      {
        presentationSelected = -1;
      }

      AbstractPresentation ap = null;
      if(presentationSelected != -1 && presentations[to][presentationSelected][1] != null)
      {
        Constructor classConstructor = Class.forName(presentations[to][presentationSelected][1]).getConstructor(null);
        if(classConstructor != null)
          ap = (AbstractPresentation)classConstructor.newInstance(null);
      }

      System.out.println("printResult: " + presentationSQL);

      ResultSet rs = stmt.executeQuery(presentationSQL);
      out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='100%' border=1>");
      while(rs.next())
      {
        out.println("<TR>");
        // Each row is a ticked checkbox named results inside form1. Pick Selected! submits form1,
        // and processPick reads these values.
        out.println("<TD><INPUT checked type=checkbox name='results' value='" + rs.getString(1) + "'>");
        String presentationText = "";
        if(ap != null)
        {
          try
          {
            presentationText = ap.producePresentation(rs.getString(1));
          }
          catch(Exception e)
          {
            // A presentation failure on one row shows this text in its cell and the listing goes
            // on.
            presentationText = "PRESENTATION CLASS FAILED IN EXECUTION!";
          }
        }
        out.println( " " + rs.getString(1) + " " + rs.getString(2) + "</TD><TD>" + presentationText + "</TD>");
        out.println("</TR>");
      }
      out.println("</TABLE></P>");
      out.println("<center><input type='button' onCLick='reload()' value='" + "Pick Selected!" + "'></center>");
    }
    else
    {
      presentationSQL = printResultSpecific();
    }

    out.println("<hr>");
    // Both SQL texts are HTML-escaped before printing.
    out.println("<br>Selection query: <br>"+PageCreator.escapeHtml(querySQL)+"<br>");
    out.println("<hr>");
    out.println("<br>Presentation query: <br>"+PageCreator.escapeHtml(presentationSQL)+"<br>");
    out.println("<hr>");
  }

  /**
   * Maps each group-by name to the first externalTables[to] entry whose [1] equals it, or to -1.
   * For example, names {X, Y} where only entry 2 is Y give {-1, 2}.
   */
  int[] getExternalGroupByFields()
  {
    int[] result = new int[groupBys.length];
    for(int i=0;i<result.length;i++)
    {
      result[i] = -1;
    }
    for(int i=0;i<result.length;i++)
    {
      for(int j=0;j<externalTables[to].length;j++)
      {
        if(externalTables[to][j][1].equals(groupBys[i]))
        {
          result[i] = j;
          break;
        }
      }
    }
    return result;
  }


  /**
   * Stores the union of past queries "from" and "with" under id count - COUNT_STEP. It checks
   * types the same way processIntersection does. SQL union drops duplicate (ResultID, Info) rows.
   */
  void processMerge() throws Exception
  {
    int pastQueryA = -1, pastQueryB = -1;
    try
    {
      pastQueryA = Integer.parseInt(req.getParameter("from"));
      pastQueryB = Integer.parseInt(req.getParameter("with"));
    }
    catch(Exception e)
    {
      pastQueryA = pastQueryB = -1;
    }
    System.out.println("pastQueryA = " + pastQueryA + " pastQueryB = " + pastQueryB);
    if(pastQueryA == -1 || pastQueryB == -1)
    {
      //Nothing can be done here;
      return;
    }
    if(pastQueryA == pastQueryB)
    {
      //UNION of a set with itself?
      return;
    }
    //create metadata for this output...
    Statement stmt = conn.createStatement();
    ResultSet rs = stmt.executeQuery("select QueryType, count(*) from PAST_QUERIES where QueryID in (" + pastQueryA + ", " + pastQueryB + ") group by QueryType");
    if(rs.next())
    {
      if(rs.getInt(2) != 2)
      {
        throw new Exception("Query types are different!");
      }
      else
      {
        int queryType = rs.getInt(1);
        to = from = queryType;
        //insert the meta data
        stmt.execute("insert into PAST_QUERIES values (" + (count - Constants.COUNT_STEP) + ", 'UNION&Query#" + pastQueryA + "&Query#" + pastQueryB + "', " + queryType + ")");
      }
    }
    else
    {
      throw new Exception("System Error - queries not present!");
    }
    //do the merge
    String unionSQL = "insert into PAST_RESULTS ";
    unionSQL += "select " + (count - Constants.COUNT_STEP) + ", ResultID, Info from PAST_RESULTS where QueryID = " + pastQueryA + " ";
    unionSQL += "union ";
    unionSQL += "select " + (count - Constants.COUNT_STEP) + ", ResultID, Info from PAST_RESULTS where QueryID = " + pastQueryB;
    System.out.println(unionSQL);
    stmt.execute(unionSQL);
    querySQL = unionSQL;
  }

  /**
   * Dispatches on the submit button's label. An unknown label does nothing, and a missing command
   * runs a select.
   */
  void processQuery() throws Exception
  {
    String command = req.getParameter("command");
    System.out.println("Command: " + command);
    if(command != null)
    {
      if(command.equals("Get It!"))
      {
        processSelect();
      }
      else if(command.equals("Union!") )
      {
        processMerge();
      }
      else if(command.equals("Intersection!"))
      {
        processIntersection(false);
      }
      else if(command.equals("Difference!"))
      {
        processIntersection(true);
      }
      else if(command.equals("Pick Selected!"))
      {
        processPick();
      }
    }
    else
    {
      //when no command is given.
      processSelect();
    }
  }

  /**
   * Writes two forms. form2 is submitted on load to Startup in the select frame, carrying the
   * chosen selections, presentation choices and new count. form1 stays open for the result rows,
   * and printFooter closes it.
   */
  void printHeader()
  {
    out.println("<HTML>");
    out.println("<HEAD>");
    out.println("<TITLE>Query Results</TITLE>");
    out.println("<script language=javascript type='text/javascript'>");
    out.println("function getselect() {");
    out.println("document.form2.submit()");
    out.println("}");
    out.println("function reload() {");
    out.println("document.form1.submit()");
    out.println("}");
    out.println("</script>");
    out.println("</HEAD>");
    out.println("<BODY onLoad='getselect()'>");
    // This is where count gets its new value; every form value and stored id below depends on it.
    count += Constants.COUNT_STEP;

    //prepare the synchronization call...
    out.println("<form method='POST' action='../servlet/Startup' target='select' id=form2 name=form2>");
    out.println("<input type='hidden' name='startup' value='NO'>");
    // A missing selection is sent as 0.
    out.println("<input type='hidden' name='past_select' value='" + (from != -1 ? from : 0) + "'>");
    out.println("<input type='hidden' name='past_result' value='" + (to != -1 ? to : 0) + "'>");
    for(int i=0;i<selections.length;i++)
    {
      if(req.getParameter(selections[i][5]) != null)
        out.println("<input type='hidden' name='past_" + selections[i][5] + "' value='" + PageCreator.escapeHtml(req.getParameter(selections[i][5])) + "'>");
    }
    out.println("<input type='hidden' name='query_count' value ='" + count + "'>");
    out.println("</form>");

    out.println("<form method='POST' action='../servlet/Result' target='result' id=form1 name=form1>");
    out.println("<input type='hidden' name='query_count' value ='" + count + "'>");
    out.println("<input type='hidden' name='command' value ='" + "Pick Selected!" + "'>");
    out.println("<h1>Query Results</h1>");
    out.println("Query number: " + count + "<hr>");
  }

  void printFooter()
  {
    out.println("</FORM>");
    out.println("</BODY>");
    out.println("</HTML>");
  }
}
