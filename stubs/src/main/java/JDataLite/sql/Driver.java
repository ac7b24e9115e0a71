/*
 * Stand-in for the driver of the commercial JDataLite JDBC-ODBC bridge, whose server served the
 * local MS Access source database. It contacts no host: the DSN of a URL
 * jdbc:JDataConnect://HOST/DSN:: names a settings bundle of that name on the class path (keys
 * DBUrl, DBDriver and optional DBUser, DBPwd), and connect opens the real JDBC database given
 * there. The returned Connection hands each call to that database's connection.
 */
package JDataLite.sql;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.ResourceBundle;

public class Driver {

    public Connection connect(String url, Properties info) throws SQLException {
        int host = url.indexOf("//");
        int end = url.indexOf("::");
        if (!url.startsWith("jdbc:JDataConnect:") || host < 0 || end < 0)
            throw new SQLException("Not a JDataConnect URL: " + url);
        String dsn = url.substring(url.indexOf('/', host + 2) + 1, end);
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(dsn);
            Class.forName(bundle.getString("DBDriver"));
            java.sql.Connection real = bundle.containsKey("DBUser") && bundle.containsKey("DBPwd")
                ? DriverManager.getConnection(bundle.getString("DBUrl"), bundle.getString("DBUser"), bundle.getString("DBPwd"))
                : DriverManager.getConnection(bundle.getString("DBUrl"));
            return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class[] {Connection.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage());
        } catch (Exception e) {
            throw new SQLException("No data source " + dsn + ": " + e);
        }
    }
}
