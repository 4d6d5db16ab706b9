/*
 * Tests the import and edit plug-ins end to end through Example, over the seeded store. run builds
 * currency import parameters and open builds a page with a file already uploaded, so each test
 * states only what differs. Results are compared as text: run returns the logger's map, and page
 * checks join values, disabled and hidden controls and notifications into one string.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Objects;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.operate.Save;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.bcm.business.dimension.helper.DimensionLockHelper;
import kd.fi.bcm.formplugin.dimension.batchimp.bos.BcmBatchImportStartPlugin;
import kd.fi.bcm.formplugin.dimensionnew.CurrencyMemberEdit;

public class PluginsTest {

    /**
     * Runs before every test so each starts from the same seeded members; Example.main seeds again
     * on top of this.
     */
    @Before
    public void seed() throws Exception {
        Example.seed("example/store.json");
    }

    @Test
    public void exampleImportsNamesThenEditsAMember() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 with autoflush so the Chinese text compares exactly; finally
        // restores System.out even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Example.main(new String[]{"example/store.json", "example/rows.json"});
        } finally {
            System.setOut(out);
        }
        // Rows 0 to 2 update members 102 to 104. Row 3 is a share EUR with no stored EUR, row 4
        // has no number and row 5 names an unknown GBP. Afterwards the lock is free, member 103
        // (USD) opens with nothing locked, and its new name reaches process member 302.
        assertEquals("Row 0: ok, id 102\nRow 1: ok, id 103\nRow 2: ok, id 104\nRow 3: error: 共享成员“EUR”无存储成员。\nRow 4: error: 编码不能为空。\n"
                + "Row 5: error: 成员“GBP”不存在。\nLock held: false\nLocked fields of USD: []\nProcess member USD: {\"zh_CN\":\"美利坚元\"}\n", printed.toString("UTF-8"));
    }

    private static String run(String params, String rows) throws Exception {
        // A currency import over model 10 and dimension 1 with the name-update plug-in; putAll
        // lets a test's params replace any of these keys.
        JSONObject form = JSON.parseObject("{BillFormId:'bcm_currencymembertree',BcmModelId:10,BcmDimensionId:1,"
                + "ImportPlugin:'kd.fi.bcm.formplugin.dimension.batchimp.DimMemberLocaleNameBatchUpdateImport'}");
        form.putAll(JSON.parseObject(params));
        return Example.runImport(form, rows).toString();
    }

    @Test
    public void importKeepsWhatARowLeavesOutAndADryRunSavesNothing() throws Exception {
        // The first run saves a name. The dry run then reports CNY as id 102 but must leave that
        // name stored, and simplename and modifier, which neither row gave, keep their seeded
        // values.
        run("{}", "[{number:'CNY',name:{zh_CN:'元'},description:null}]");
        assertEquals("{0=ok, id 102}", run("{IsDryRunPattern:true}", "[{number:'CNY',name:{zh_CN:'圆'}}]"));
        DynamicObject cny = BusinessDataServiceHelper.loadSingle(102, "bcm_currencymembertree");
        assertEquals("元 人民币 null 1", cny.getString("name.zh_CN") + " " + cny.getString("simplename.zh_CN") + " " + cny.get("description") + " " + cny.get("modifier"));
    }

    @Test
    public void importRunsTheValidatorsOfItsDimension() throws Exception {
        // The currency rows are refused because CNY may not change its parent and model M does not
        // match the import's model.
        assertEquals("{0=error: 币种不能改上级。, 1=error: 模型不一致。}", run("{}", "[{number:'CNY',parent:{number:'USD'}},{number:'CNY',model:{number:'M'}}]"));
        // In the process dimension (3), an unknown parent X is reported as missing.
        assertEquals("{0=error: 上级“X”不存在。}", run("{BillFormId:'bcm_processmembertree',BcmDimensionId:3}", "[{number:'USD',parent:{number:'X'}}]"));
        // Entity dimension 2 in CM mode with scheme CS. The rows try a self-parent, no scheme,
        // scheme X, a 51-character number against the 50 limit, and a scheme reference with no
        // number.
        String cs = ",cslscheme:{number:'CS'}}";
        // new String(new char[51]).replace('\0', 'x') builds a run of 51 x characters.
        assertEquals("{0=error: 上级须是其他已有成员。, 1=error: 组织视图编码为空。, 2=error: 组织视图不一致。, 3=error: 编码长度不得超过50。, 4=error: 组织视图编码为空。}",
                run("{BillFormId:'bcm_entitymembertree',BcmDimensionId:2,cslscheme:'CS'}", "[{number:'Sub',parent:{number:'Sub'}" + cs
                        + ",{number:'Sub'},{number:'Sub',cslscheme:{number:'X'}},{number:'" + new String(new char[51]).replace('\0', 'x') + "'" + cs + ",{number:'Sub',cslscheme:{}}]"));
        // Holding the dimension's lock makes the whole import refuse with the busy message;
        // unlocking afterwards frees it for the tests that follow.
        DimensionLockHelper.lock(1L);
        assertEquals("{0=error: 该维度正在导入，请稍后再试。}", run("{}", "[{number:'CNY'}]"));
        DimensionLockHelper.unlock(1L);
    }

    /**
     * Every page opens on the currency tree with dimension 1 and model 10, plus the test's params,
     * and rows.json is already uploaded.
     */
    private static FormView open(AbstractFormPlugin plugin, Object pk, String params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bcm_currencymembertree");
        parameter.setPkId(pk);
        parameter.setCustomParams(JSON.parseObject("{dimensionId:1,modelId:10}"));
        parameter.getCustomParams().putAll(JSON.parseObject(params));
        FormView view = new FormView(parameter, plugin);
        view.upload("btnupload", "rows.json");
        return view;
    }

    @Test
    public void startPageSetsUpTheFormAndOpensTheImport() {
        // On the enum import form the key field shows name and is disabled, whatever the user
        // typed.
        FormView view = open(new BcmBatchImportStartPlugin(), null, "{BillFormId:'bcm_enum_new_import'}");
        view.input("keyfields", "number");
        assertEquals("name [keyfields]", view.getValue("keyfields") + " " + view.disabled);
        FormView parent = open(new BcmBatchImportStartPlugin(), null, "{}");
        // The disabled plugin entry is passed over, and the enabled one, B, becomes ImportPlugin.
        view = open(new BcmBatchImportStartPlugin(), null, "{BillFormId:'bcm_distributionentity',plugins:[{Enabled:false},{Enabled:true,ClassName:'B'}]}");
        view.setParentView(parent);
        view.click("btnok");
        FormShowParameter importing = view.shownForms.get(0);
        // Clicking ok opens the importing form in the current form, sets isImport in the parent
        // page's cache and hides three controls.
        assertEquals("bcm_batch_bos_importing InCurrentForm true [btndownload, btnpreview, radiofield]",
                importing.getFormId() + " " + importing.getOpenStyle().getShowType() + " " + parent.getPageCache().get("isImport") + " " + view.hidden);
        // TreeMap sorts the keys and null values are dropped, so the comparison depends on neither
        // map order nor unset keys.
        assertEquals("{BcmDimensionId=1, BillFormId=bcm_distributionentity, ImportPlugin=B, IsDryRunPattern=false, KeyFields=id, OpSave=save, "
                + "Type=overridenew, Url=rows.json}", new TreeMap<>(Maps.filterValues(importing.getCustomParams(), Objects::nonNull)).toString());
    }

    @Test
    public void startPageRefusesAnImportItCannotRun() {
        // The first preview opens a dry-run import.
        FormView view = open(new BcmBatchImportStartPlugin(), null, "{BillFormId:'bcm_currencymembertree',isOnlyImportName:true}");
        view.click("btnpreview");
        // H2's system_range adds 29995 members, pushing the dimension over the 30,000 limit, so
        // the next preview is refused while ok still imports directly.
        DB.execute(null, "insert into t_bcm_currencymember select 1 from system_range(1, 29995)");
        view.click("btnpreview");
        view.click("btnok");
        DimensionLockHelper.lock(1L);
        // With the lock held, ok is refused; after that, cleared key fields and then a reset file
        // each refuse ok with their own notice.
        view.click("btnok");
        DimensionLockHelper.unlock(1L);
        view.input("keyfields", null);
        view.click("btnok");
        view.click("btnresetfile");
        view.click("btnok");
        // shownForms holds only the two forms that opened: the dry-run preview and the direct
        // import.
        assertEquals("true false [当前维度已存在成员数大于3万，请使用直接导入。, “demo”正在执行数据导入，请稍后再试。, 请选择匹配规则。, 请上传数据文件后操作。]",
                view.shownForms.get(0).getCustomParam("IsDryRunPattern") + " " + view.shownForms.get(1).getCustomParam("IsDryRunPattern") + " " + view.notifications);
    }

    @Test
    public void editPageLocksWhatMayNotChangeAndSyncsOnlyASuccessfulSave() {
        // Member 101 opens unchanged with name and shielddim locked; 106 locks name and number; an
        // unknown id 9 locks nothing and shows the missing-member notice.
        FormView root = open(new CurrencyMemberEdit(), null, "{id:'101'}");
        FormView missing = open(new CurrencyMemberEdit(), null, "{id:'9'}");
        assertEquals("false [name, shielddim] [name, number] [] [该维度成员已经不存在。]", root.isDataChanged() + " " + root.disabled + " "
                + open(new CurrencyMemberEdit(), null, "{id:'106'}").disabled + " " + missing.disabled + " " + missing.notifications);
        // isstorage 2 on member 104 locks description, name, number and storagetype; issysmember 9
        // on member 103 locks only name.
        assertEquals("[description, name, number, storagetype] [name]",
                open(new CurrencyMemberEdit(), 104, "{isstorage:'2'}").disabled + " " + open(new CurrencyMemberEdit(), 103, "{issysmember:'9'}").disabled);
        // A save whose result is not a success must leave process member 302 with its seeded name.
        new CurrencyMemberEdit().afterDoOperation(new AfterDoOperationEventArgs(new Save(), new OperationResult(false, true, null)));
        assertEquals("美金", BusinessDataServiceHelper.loadSingle(302, "bcm_processmembertree").getString("name.zh_CN"));
    }
}
