/*
 * Writes the HTML query page to the servlet's PrintWriter, filling its lists from the shared
 * DataStructures tables and from rows of the database opened in the constructor. create() sets the
 * order: startup() reads the request first and may clear PAST_QUERIES and PAST_RESULTS, then the
 * header, body sections and footer are printed, and the connection is closed in a finally block.
 * The body offers selection lists, a combination block over earlier queries, and presentation
 * choices. Every button copies its label into the hidden command field and posts form1 to the
 * Result servlet. Values read in startup(), such as count, are used by the printing that follows.
 */
package web;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utils.DataStructures;
import utils.MyConnection;

public class OldSelectPageCreator
{
    //attributes
    PrintWriter out = null;
    /**
     * Opened by the constructor and closed at the end of create(), so each instance serves one
     * create() call.
     */
    Connection conn = null;
    HttpServletRequest req = null;
    /**
     * Query counter taken from the request's query_count, or 0 when it is absent or not a number;
     * printHeader() advances it by COUNT_STEP.
     */
    int count;
    /**
     * True only when the request carries hypothetical=get, the value that the checkbox printed in
     * printUI() submits.
     */
    boolean getHypothetical = false;
    private final String allString = "ALL";
    /**
     * Each label is also the value reload() writes into the hidden command field, so changing a
     * label changes what is posted.
     */
    private final String selectCommand = "Get It!";
    private final String mergeCommand = "Union!";
    private final String intersectionCommand = "Intersection!";
    private final String differenceCommand = "Difference!";
    private int COUNT_STEP = 1;
    /**
     * These hold indices into selections and relations parsed from the select, result and relation
     * fields; from and to stay -1, and relation becomes 0, when a field is missing or not a
     * number.
     */
    private int from = -1;
    private int to = -1;
    private int relation = -1;
    /**
     * Values posted by the multi-select named selections[to][4], which fillUpGroupBys() prints;
     * stays null when to is -1 or the field is absent.
     */
    private String[] groupBys = null;
    /**
     * Holds parameter0 to parameter2; its length also sets how many text boxes printUIHeader()
     * prints.
     */
    String[] parameters = new String[3];
    /**
     * Shared tables read by index: column 0 of selections is its label, columns 4 and 5 name its
     * distribution and presentation fields, and externalTables and presentations are parallel to
     * selections by first index.
     */
    String[][] selections = DataStructures.selections;
    String[][][] externalTables = DataStructures.externalTables;
    String[][] relations = DataStructures.relations;
    String[][][] presentations = DataStructures.presentations;

    void printUIHeader() throws Exception
    {
        out.println("<b>SELECTION</b> <br><br>");
        out.println("From ");
        out.println(
            "<SELECT NAME='select'>");
        // Option values are row indices, which startup() parses back into from, to and relation;
        // the first option is preselected.
        for(int i = 0; i < selections.length; i++)
        {
            out.println(
            "<OPTION value=" + i + (i == 0 ? " SELECTED " : "") + ">" +
            selections[i][0]);
        }
        out.println("</SELECT>");
        out.println("To ");
        out.println(
             "<SELECT NAME='result'>");
        for(int i = 0; i < selections.length; i++)
        {
            out.println(
            "<OPTION value=" + i + (i == 0 ? " SELECTED " : "") + ">" +
            selections[i][0]);
        }
        out.println("</SELECT>");
        out.println("Relation ");
        out.println(
             "<SELECT NAME='relation'>");
        for(int i = 0; i < relations.length; i++)
        {
            out.println(
            "<OPTION value=" + i + (i == 0 ? " SELECTED " : "") + ">" +
            relations[i][0]);
        }
        out.println("</SELECT>");
        out.println("<br>");
        out.println(" Parameters: ");
        for(int i = 0; i < parameters.length; i++)
        {
            out.println("<input type='text' name='parameter" + i + "' " +
            "SIZE='20'>");
        }
        out.println("<br>");
        out.println("Description <input type='text' name='description' SIZE='40'><br>");
        out.println("From result set: ");
        // The from list starts with ALL, followed by one entry per stored query.
        fillUpPastQueries("from");
        out.println("<br>");
    }

    void startup() throws Exception
    {
        String startup = req.getParameter("startup");
        // Only the exact value YES clears stored state, deleting every row of both tables before
        // anything is read or printed.
        if(startup != null && startup.equals("YES"))
        {
            Statement stmt = conn.createStatement();
            stmt.execute("delete from PAST_RESULTS");
            stmt.execute("delete from PAST_QUERIES");
        }
        //is hypothetical?
        String parameterHypothetical = req.getParameter("hypothetical");
        if(parameterHypothetical != null &&
           parameterHypothetical.equals("get"))
            getHypothetical = true;
        //get which selection
        try
        {
            // A missing parameter makes parseInt throw, so each catch supplies a default instead
            // of failing the page.
            from =
            Integer.parseInt(req.getParameter("select"));
        }catch(Exception e){from = -1;}
        //get with which result
        try
        {
            to =
            Integer.parseInt(req.getParameter("result"));
        } catch(Exception e){to = -1;}
        //get relation
        try
        {
            relation =
                Integer.parseInt(req.getParameter("relation"));
        }catch(Exception e){relation = 0;}
        //get group bys
        if(to != -1)
            groupBys = req.getParameterValues(selections[to][4]);

        //get parameters
        for(int i = 0; i < parameters.length; i++)
        {
            parameters[i] = req.getParameter("parameter" + i);
        }
        //obtain query_count
        try
        {
            // With the default 0, the page shows query number 0 and sends 1 to the startup form.
            count = Integer.parseInt(req.getParameter("query_count"));
        }catch(Exception e) {count = 0;}
    }

    public OldSelectPageCreator(PrintWriter pw, HttpServletRequest r)
    throws Exception
    {
        out = pw;
        req = r;
        // The connection comes from MyConnection under the name SourceDatabase; create() is the
        // only place that closes it.
        conn = MyConnection.connect("SourceDatabase");
    }

    public void create() throws Exception
    {
        try
        {
            // startup() must run before printHeader(), which advances the count that startup()
            // reads.
            startup();
            printHeader();
            printUI();
            printFooter();
        }
        finally
        {
            // Close errors are swallowed so they cannot replace an exception thrown by the
            // printing steps.
            try{conn.close();}catch(Exception e){}
        }
    }

    void printCombinationUI() throws Exception
    {
        out.println("<b>COMBINATION</b> <br><br>");
        out.println("With: ");
        // This second list of past queries, named with, pairs with the from list for union,
        // intersection and difference.
        fillUpPastQueries("with");
        out.println(
        "<input type='button' value='" + mergeCommand + "' onCLick=\"reload('" +
        mergeCommand + "')\">");
        out.println(
        "<input type='button' value='" + intersectionCommand + "' onCLick=\"reload('" +
        intersectionCommand + "')\">");
        out.println(
        "<input type='button' value='" + differenceCommand + "' onCLick=\"reload('" +
        differenceCommand + "')\">");
        out.println("<br><hr>");
    }

    int[] getExternalGroupByFields()
    {
        // Returns one entry per chosen group-by value: the first row of externalTables[to] whose
        // column 1 equals that value, or -1 if no row matches. For example, groupBys {"B"} against
        // rows whose column 1 holds "A" and "B" gives {1}. Needs groupBys non-null and to a valid
        // index.
        int [] result= new int[groupBys.length];
        for(int i = 0; i < result.length; i++)
            result[i] = -1;

        for(int i = 0; i < result.length; i++)
        {
            for(int j = 0; j < externalTables[to].length; j++)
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

    void printFinalUI()
    {
        out.println("<center><input type='button' value='" +
        selectCommand +
        "' onCLick=\"reload('" +
        selectCommand + "')\"></center>");
        out.println("<hr>");
    }

    void printUI() throws Exception
    {
        printUIHeader();
        out.println("<hr>");
        // One block is printed per selection, so externalTables needs a non-null entry at every
        // selection index.
        for(int i = 0; i < selections.length; i++)
        {
            printSelectionUISpecific(i);
            out.println("<hr>");
        }
        // When checked, the box posts hypothetical=get, which startup() turns into getHypothetical
        // on the next request.
        out.println(
        "<INPUT type=checkbox name=hypothetical value='get'>Include hypothetical");
        out.println("<hr>");
        printCombinationUI();
        printPresentationUI();
        printFinalUI();
    }

    /**
     * Reads id and field from every row of table, ordered by id, and returns two parallel vectors:
     * codes at index 0 and descriptions at index 1, so element i of each comes from the same row.
     * Both vectors are empty when the table has no rows.
     */
    Vector[] listField(String table, String field, String id)
    throws Exception
    {
        //result[0] = codes
        //result[1] = descriptions
        Vector[] result = new Vector[2];
        result[0] = new Vector();
        result[1] = new Vector();

        String sqlList = "null";
        Statement stmt = conn.createStatement();
        sqlList =
        "select " + id + ", " + field + " " +
        "from " + table + " " +
        "order by " + id;

        ResultSet rs = stmt.executeQuery(sqlList);
        while(rs.next())
        {
            result[0].addElement(rs.getString(1));
            result[1].addElement(rs.getString(2));
        }
        stmt.close();
        return result;
    }

    void fillUpPastQueries(String name) throws Exception
    {
        out.println(
        "<SELECT NAME='" + name + "'>");
        // The ALL entry always comes first, so the list is never empty.
        out.println("<OPTION VALUE='" + allString + "'>" + allString);
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery
        ("select QueryID, QueryDescription from PAST_QUERIES " +
        "order by QueryID");
        while(rs.next())
        {
            // The QueryID is the option value; the description is passed through
            // PageCreator.escapeHtml before it is written.
            out.println("<OPTION VALUE = '" +
            rs.getString(1) + "'>" + PageCreator.escapeHtml(rs.getString(2)));
        }
        stmt.close();
        out.println("</SELECT>");
    }

    void printHeader()
    {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<TITLE>Query Amheida Online</TITLE>");
        out.println("<script language=javascript type='text/javascript'>");
        // reload() copies a button's label into form1's command field and submits form1, so one
        // form serves every action.
        out.println("function reload(what) {");
        out.println("document.form1.command.value = what");
        out.println("document.form1.submit()");
        out.println("}");
        out.println("</script>");

        out.println("</HEAD>");
        out.println("<BODY>");

        // The counter is advanced before printing. With query_count=5, count becomes 6, the page
        // shows query number 5, form2 carries 6 to Startup, and form1 carries 5 to Result.
        count += COUNT_STEP;
        //invisible startup form, to communicate with Startup
        out.println("<form method='POST' action='../servlet/Startup' " +
            "target='select' id=form2 name=form2>");
        // Its startup value is NO, so posting form2 as printed does not clear stored queries.
        out.println("<input type='hidden' name='startup' value='NO'>");
        out.println("Query number: " + (count - COUNT_STEP) + "<hr>");
        out.println("<input type='hidden' name='query_count' value ='" +
        count + "'>");
        out.println("</form>");
        //main form
        out.println("<form method='POST' action='../servlet/Result' " +
            "target='result' id=form1 name=form1>");
        out.println("<input type='hidden' name='query_count' value ='" +
                    (count - COUNT_STEP) + "'>");
        // Placeholder value that stays until reload() overwrites it with a button label.
        out.println("<input type=hidden name='command' value='Not Selected'>");

        out.println("<h1>Query Amheida Online</h1>");
        out.println("<hr>");
    }

    void printFooter()
    {
        // Closes form1, opened in printHeader(), so every input printed in between is posted with
        // it.
        out.println("</FORM>");
        out.println("</BODY>");
        out.println("</HTML>");
    }

    void fillUpGroupBys()
    {
        //printing presentations
        out.println("<P><TABLE cellSpacing=1 cellPadding=1 "+
                    "width='75%' border=0><TR>");
        // Only selections with a non-null presentations entry get a list; option values are row
        // indices into presentations[i], and labels come from column 0.
        for(int i = 0; i < presentations.length; i++)
        {
            if(presentations[i] != null)
            {
                out.println("<TD>" + selections[i][0] + " presentation<br>");
                out.println("<SELECT name='" + selections[i][5] + "'> ");
                for(int row = 0; row < presentations[i].length; row++)
                {
                    out.println("<OPTION VALUE = '" +
                row + "'>" + presentations[i][row][0]);
                }
                out.println("</SELECT>");
                out.println("</TD>");
            }
        }
        out.println("</TR>");
        out.println("</TABLE></P>");

        //printing distribution subjects
        out.println("<P><TABLE cellSpacing=1 cellPadding=1 "+
                    "width='75%' border=0><TR>");
        // Each list is named selections[i][4], the name startup() reads into groupBys when to
        // equals i; values are the column-1 names that getExternalGroupByFields() maps back to row
        // indices.
        for(int i = 0; i < externalTables.length; i++)
        {
            if(externalTables[i] != null)
            {
                out.println("<TD>" + selections[i][0] +
                            " (distribution by)<br>");

                out.println("<SELECT multiple size=3 name='" + selections[i][4]
                            + "'> ");
                for(int row = 0; row < externalTables[i].length; row++)
                {
                    out.println("<OPTION VALUE = '" +
                externalTables[i][row][1] + "'>"
                + externalTables[i][row][0]);
                }
                out.println("</SELECT>");
                out.println("</TD>");
            }
        }
        out.println("</TR>");
        out.println("</TABLE></P>");
    }

    void printSelectionUISpecific(int which) throws Exception
    {
        out.println(selections[which][0] + "<br>");
        out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='75%' border=0>");
        boolean close = true;
        // Rows with a null descriptor in column 2 get no list.
        for(int row = 0; row < externalTables[which].length; row++)
        {
            if(externalTables[which][row][2] != null)
            {
                // Cells are grouped four per table row by row index: a <TR> opens at indices 0, 4
                // and 8 and closes at 3, 7 and 11, while close records whether one is still open.
                // With 6 rows, the row opened at index 4 is closed after the loop.
                if(row % 4 == 0)
                {
                     out.println("<TR>");
                     close = false;
                }
                out.println("<TD>");
                out.println("<P align=right>" +
                    externalTables[which][row][0] + " </P>  </TD><TD>");
                out.println("<SELECT multiple size=3 name='" +
                            externalTables[which][row][1] + "'> ");
                // Column 1 names both the queried table and the select's field name, column 2 the
                // shown column, and column 3 the code column.
                Vector[] list =
                listField(externalTables[which][row][1], //table
                          externalTables[which][row][2], //descriptor
                          externalTables[which][row][3]); //id
                if(list[0].size() > 0)
                {
                    for(int i = 0; i < list[0].size(); i++)
                    {
                        String key = (String) list[0].elementAt(i);
                        String element = (String) list[1].elementAt(i);
                        // The first option is preselected, so each list posts a value unless the
                        // user clears it.
                        out.println("<OPTION VALUE = '" +
                                key + "'" + (i == 0 ? " SELECTED ": "") + ">" +
                                element);
                    }
                }
                out.println("</SELECT>");
                out.println("</TD>");
                if(row % 4 == 3)
                {
                    out.println("</TR>");
                    close = true;
                }
            }
        }
        if(!close)
        {
            out.println("</TR>");
        }
        out.println("</TABLE></P>");
    }

    void printPresentationUI()
    {
        out.println("<b>PRESENTATION</b> <br><br>");
        fillUpGroupBys();
        out.println("<hr>");
    }
}
