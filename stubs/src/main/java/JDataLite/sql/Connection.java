/*
 * Stand-in for the connection of the JDataLite JDBC-ODBC bridge: a java.sql.Connection; the
 * stand-in Driver returns one that hands each call to the real database's connection.
 */
package JDataLite.sql;

public interface Connection extends java.sql.Connection {
}
