// Host platform stand-in: rows of a JDBC result set; closing it closes the connection.
package kd.bos.algo;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DataSet implements AutoCloseable {

    private final ResultSet resultSet;

    public DataSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public Row next() {
        try {
            resultSet.next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return field -> {
            try {
                return resultSet.getString(field);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Override
    public void close() {
        try {
            resultSet.getStatement().getConnection().close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Row {

        String getString(String field);
    }
}
