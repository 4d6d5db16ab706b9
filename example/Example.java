/*
 * Runs the dimension plug-ins the way the platform would. main seeds the store, opens the import
 * start page with a rows file, and takes the parameters of the importing form that page shows. It
 * hands them to runImport, which creates the named plug-in and prints one result per row. It then
 * opens the currency member edit page, changes a name and saves. PluginsTest calls seed and
 * runImport directly.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.form.plugin.impt.ImportLogger;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.bcm.business.dimension.helper.DimensionLockHelper;
import kd.fi.bcm.common.BCMConstant;
import kd.fi.bcm.formplugin.dimension.batchimp.bos.BcmBatchImportStartPlugin;
import kd.fi.bcm.formplugin.dimensionnew.CurrencyMemberEdit;

/**
 * Plays the host over stubs/: imports member names, then edits a member. Arguments: store file, rows file.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Seeding comes first because the import and the edit page both read members and the
        // dimension from the store.
        seed(args[0]);
        FormShowParameter start = new FormShowParameter();
        start.setCustomParams(JSON.parseObject("{BillFormId:'bcm_currencymembertree',modelid:10,dimensionId:1,isOnlyImportName:true,"
                + "ImportPlugin:'kd.fi.bcm.formplugin.dimension.batchimp.DimMemberLocaleNameBatchUpdateImport'}"));
        FormView startView = new FormView(start, new BcmBatchImportStartPlugin());
        startView.upload("btnupload", args[1]);
        startView.click("btnok");
        // The start page turns dimensionId into BcmDimensionId, the key DimensionImportContext
        // reads, and adds ImportPlugin and the uploaded file's Url, as PluginsTest's start-page
        // test shows.
        Map<String, Object> params = startView.shownForms.get(0).getCustomParams();
        // Results are keyed by each row's position in the rows file, from 0.
        runImport(params, read((String) params.get("Url"))).forEach((row, result) -> System.out.println("Row " + row + ": " + result));
        // Expected false: save releases the dimension lock in its finally block, whatever the
        // import did.
        System.out.println("Lock held: " + DimensionLockHelper.getWorkingLockInfo(1L).isPresent());

        FormShowParameter edit = new FormShowParameter();
        edit.setFormId("bcm_currencymembertree");
        edit.setCustomParams(JSON.parseObject("{id:'103',modelId:10}"));
        FormView editView = new FormView(edit, new CurrencyMemberEdit());
        // disabled lists the fields the edit page locked; for member 103 PluginsTest expects none.
        System.out.println("Locked fields of " + editView.getValue("number") + ": " + editView.disabled);
        editView.input("name", JSON.parseObject("{\"zh_CN\":\"美利坚元\"}"));
        editView.save();
        // Shows that saving the currency member carried its new name to process member 302, as
        // PluginsTest's expected output shows.
        System.out.println("Process member USD: " + BusinessDataServiceHelper.loadSingle(302, "bcm_processmembertree").get("name"));
    }

    /** The host's import engine: runs the plug-in that the importing form names over the rows. */
    public static Map<Integer, String> runImport(Map<String, Object> params, String rows) throws Exception {
        // newInstance needs a public no-argument constructor, and a class that is not a
        // BatchImportPlugin fails here with a ClassCastException. A new instance per call also
        // starts with empty validator and handler lists.
        BatchImportPlugin plugin = (BatchImportPlugin) Class.forName((String) params.get("ImportPlugin")).newInstance();
        ImportLogger logger = new ImportLogger();
        // Each JSON object becomes one ImportBillData in file order, so list index i is row i.
        plugin.save(params, JSON.parseArray(rows, JSONObject.class).stream().map(ImportBillData::new).collect(Collectors.toList()), logger);
        return logger.getRows();
    }

    /** Seeds the store and H2 from a JSON file: {"sql":[...], "entity":[{...}, ...]}. */
    public static void seed(String storeFile) throws IOException {
        JSONObject store = JSON.parseObject(read(storeFile));
        // Every SQL statement runs on the BCM route before any entity row is saved.
        store.getJSONArray("sql").forEach(sql -> DB.execute(BCMConstant.DBROUTE, (String) sql));
        // Removing "sql" leaves only entity names as keys; otherwise the next loop would treat
        // "sql" as an entity.
        store.remove("sql");
        // Each remaining value is a list of row objects, each written as a record of the entity
        // named by its key.
        store.forEach((entity, rows) -> ((List<?>) rows).forEach(row -> SaveServiceHelper.update(new DynamicObject(entity, (JSONObject) row))));
    }

    private static String read(String file) throws IOException {
        // Reads the whole file as UTF-8, which the Chinese names in the data need.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
