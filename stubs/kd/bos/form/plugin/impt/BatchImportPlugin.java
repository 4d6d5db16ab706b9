// Host platform stand-in: the import engine creates the plug-in that the importing form names and
// hands it that form's parameters and the rows.
package kd.bos.form.plugin.impt;

import java.util.List;
import java.util.Map;

public abstract class BatchImportPlugin {

    public abstract void save(Map<String, Object> params, List<ImportBillData> rows, ImportLogger logger);
}
