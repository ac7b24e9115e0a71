/*
 * Stand-in for the exception of the JDataLite JDBC-ODBC bridge: a java.sql.SQLException.
 */
package JDataLite.sql;

public class SQLException extends java.sql.SQLException {

    public SQLException(String reason) {
        super(reason);
    }
}
