// Host platform stand-in.
package kd.bos.form.plugin.impt;

import java.util.Map;
import java.util.TreeMap;

public class ImportLogger {

    private final Map<Integer, String> rows = new TreeMap<>();

    public void log(int row, long id, String error) {
        rows.put(row, error == null ? "ok, id " + id : "error: " + error);
    }

    public Map<Integer, String> getRows() {
        return rows;
    }
}
