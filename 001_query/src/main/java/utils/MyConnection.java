/*
 * Opens JDBC connections through DriverManager, either from a named ResourceBundle or from an
 * explicit URL and driver class name, and records in EXECUTE_BEFORE_ADDING whether the source
 * asked for the "execute" mode.
 */
package utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ResourceBundle;

public class MyConnection{

  public static final String QUERY_DATABASE = "QueryDatabase";
  public static final String SOURCE_DATABASE = "SourceDatabase";

   /**
    * The ResourceBundle overload reads this from the optional "execute" key and leaves the
    * previous value when the key is missing; both explicit overloads always set it to true.
    */
   public static boolean EXECUTE_BEFORE_ADDING = false;
   
  public static Connection connect(String dataBase) throws Exception {
    System.out.println("The dbName is "+dataBase);
    // The bundle must define DBUrl and DBDriver; a missing key throws out of connect.
    ResourceBundle bundle = ResourceBundle.getBundle(dataBase);
    String url = bundle.getString("DBUrl");
    String dr = bundle.getString("DBDriver");
    try{
    	EXECUTE_BEFORE_ADDING = (bundle.getString("execute").equalsIgnoreCase("true"));
    }
    catch (Exception y){}
    
    String user = null;
    String pass = null;
    // DBUser and DBPwd are optional. If DBUser is present but DBPwd is missing, user is set while
    // pass stays null, so the connection uses the URL alone.
    try {
      user = bundle.getString("DBUser");
      pass = bundle.getString("DBPwd");
    }catch(Exception e){}
    // Loading and instantiating the driver class by name must come before DriverManager can serve
    // the URL.
    Class.forName(dr). newInstance();
    Connection con;
    // without both user and password the url alone is used
    if ((user==null) || (pass==null))
    	con = DriverManager.getConnection(url);
    else{
      	con = DriverManager.getConnection(url,user,pass);

    		}
    return con;
  }

  public static Connection connect(String url, String dr) throws Exception{
  	EXECUTE_BEFORE_ADDING = true;
	Class.forName(dr).newInstance();
	Connection con = DriverManager.getConnection(url);
	return con;
  }

  // with user and password
  public static Connection connect(String url, String dr, String user, String pass) throws Exception{
	EXECUTE_BEFORE_ADDING = true;
    Class.forName(dr). newInstance();
    Connection con = DriverManager.getConnection(url,user,pass);

    return con;
  }

}
