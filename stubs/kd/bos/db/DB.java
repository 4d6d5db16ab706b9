// Host platform stand-in: SQL runs on one in-memory H2 database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import kd.bos.algo.DataSet;

public class DB {

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:bcm;DB_CLOSE_DELAY=-1");
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        try {
            return new DataSet(connect().createStatement().executeQuery(sql));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void execute(DBRoute route, String sql) {
        try (Connection connection = connect()) {
            connection.createStatement().execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
