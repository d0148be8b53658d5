package com.quaneria.rayatcustomer.mssql;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the JDBC connection to the bank's SQL Server. The system property sqlmanager.url names
 * another database in its place.
 */
public class SqlManager {

    private static final String DEFAULT_URL = "jdbc:jtds:sqlserver://sql.api.example:1433/bank";

    /** Returns the connection, or null when it can't be made. Callers run it off the main thread. */
    public Connection getSQLConnection() {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            return DriverManager.getConnection(System.getProperty("sqlmanager.url", DEFAULT_URL));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
