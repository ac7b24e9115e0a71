/*
 * The select frame of the ArchFacet pages (/servlet/Startup): carries out what its buttons send,
 * works out the step and the state that ScriptGenerator writes the frame for, and prints the
 * frame's script and body. The buttons send through the hidden form: "Reset" with step 0 to
 * restart, with step 100 to clear the user's temporary sets; "Exit Aggregation" (step 101) to leave
 * grouping, keeping the sets named meanwhile; save_query "yes" to keep the set "select" under the
 * name last_name; other commands and the result frame's own reload just name the step.
 */
package web;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utils.Constants;
import utils.MyConnection;
import utils.Utility;

public class SelectPageCreator
{
	PrintWriter out = null;
	HttpServletRequest req = null;
	Connection conn = null;
	String userID;
	String dataset;

	public SelectPageCreator(PrintWriter pw, HttpServletRequest r) throws Exception
	{
		out = pw;
		req = r;
		userID = req.getParameter("userID");
		dataset = req.getParameter("dataset");
		conn = MyConnection.connect(dataset + "_resources/QueryDatabase");
	}

	public void create() throws Exception
	{
		int step = 0;
		try
		{
			step = Integer.parseInt(req.getParameter("step"));
		}
		catch (Exception e) {}
		String command = req.getParameter("command");
		Statement stmt = conn.createStatement();

		if ("yes".equalsIgnoreCase(req.getParameter("save_query")))
			Utility.moveLastQuery(conn, stmt, userID, req.getParameter("select"), false, false,
					req.getParameter("last_name"), false);
		if ("Reset".equals(command) && step == 100)
			Utility.deleteAndHideLastQueries(conn, stmt, userID);
		if ("Exit Aggregation".equals(command))
		{
			Vector named = temporarySets("and QueryName <> '-'");
			for (int i = 0; i < named.size(); i++)
				Utility.moveLastQuery(conn, stmt, userID, (String) named.elementAt(i), false, false, null, false);
			Utility.deleteAndHideLastQueries(conn, stmt, userID);
		}
		if (step >= 100)
			step = 0;

		ScriptGenerator generator = new ScriptGenerator(conn, req, null, userID, dataset, state(step));
		String functions = generator.generateJavascriptFunctions(step);
		out.println("<html>");
		out.println("<head>");
		out.println("<title>ArchFacet</title>");
		out.println("<script language=javascript type='text/javascript'>");
		out.println(functions);
		out.println("</script>");
		out.println(generator.generateJavascriptBody(step, null));
		try
		{
			conn.close();
		}
		catch (Exception e) {}
	}

	/** the state of the select frame at this step (Constants' presentation states) */
	int state(int step) throws Exception
	{
		String with = req.getParameter("with");
		if ("10001".equals(with) && step == 5)
			return Constants.STATE_5g;				// the description of a group
		if (temporarySets("and CategoryID = 'g'").size() == 0)
			return step + (temporarySets("").size() > 0 ? Constants.STATE_0T : Constants.STATE_0N);
		boolean aggregated = temporarySets("and CategoryID = 'a'").size() > 0;
		if (aggregated && step == 0 || "10002".equals(with) && step == 5)
			return aggregated ? Constants.STATE_5a_n : Constants.STATE_5a_1;
		return Constants.STATE_0A + step;				// grouping
	}

	/** the IDs of the user's temporary sets that meet a further condition */
	Vector temporarySets(String condition) throws Exception
	{
		Vector sets = new Vector();
		PreparedStatement s = conn.prepareStatement("select QueryID from QUERY where UserID = ? and isTemp = 't' " + condition);
		s.setString(1, userID);
		ResultSet r = s.executeQuery();
		while (r.next())
			sets.addElement(r.getString(1).trim());
		s.close();
		return sets;
	}
}
