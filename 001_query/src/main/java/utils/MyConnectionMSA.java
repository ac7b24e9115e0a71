/*
 * Opens a JDataLite connection to a fixed local URL, passing the rtrMode property set to "1". Any
 * SQLException is rethrown as a plain Exception that carries only its text.
 */
package utils;

import JDataLite.sql.Connection;
import JDataLite.sql.Driver;
import JDataLite.sql.SQLException;

import java.util.Properties;

// connect to a local MS Access
public class MyConnectionMSA {

	public static Connection connect() throws Exception {
    { try {
			Properties props = new Properties();
			props.put("rtrMode","1");

			Driver d = new Driver();

			String URL = "jdbc:JDataConnect://127.0.0.1"+"/SourceMSA::";

			return d.connect(URL, props);
				}
				catch (SQLException ex) {
					throw new Exception(ex.toString());
				}
		}
	}

}
