/*
 * Drives the start page of the import dialog. afterBindData hides buttons and presets the import
 * type and match field for each BillFormId, and propertyChanged re-forces the match field for two
 * forms. OK and Preview both call importData, with preview as a dry run. That path checks the file
 * and match rule, refuses preview on very large dimensions, and stops while the dimension is
 * locked by another import. It then opens bcm_batch_bos_importing in the current form, with a
 * parameter map built from the model and the caller's custom parameters.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.bos;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.dlock.DLockInfo;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Operations;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.plugin.ImportStartPlugin;
import kd.fi.bcm.business.dimension.helper.DimensionLockHelper;
import kd.fi.bcm.common.BCMConstant;
import kd.fi.bcm.common.cache.MemberReader;
import kd.fi.bcm.common.util.LongUtil;

public class BcmBatchImportStartPlugin extends ImportStartPlugin {

    /**
     * Resource project id passed to every ResManager.loadKDString call here.
     */
    private final static String FI_BCM_FORMPLUGIN = "fi-bcm-formplugin";

    /**
     * Bill forms whose preview button is hidden in afterBindData.
     */
    private final List<String> UN_HAVE_BTN_PRE_VIEW = Lists.newArrayList(
            "bcm_permissionclass",
            "bcm_auth_import",
            "bcm_memberperm",
            "bcm_perm_roleperm",
            "bcm_exchagerate",
            "bcm_convertdiffentity",
            "bcm_commadjust_tpl_import",
            "bcm_chkformulasetting",
            "fidm_dataset_single");

    /**
     * Only these bill forms keep the template download button; all others hide it.
     */
    private final Set<String> SHOW_DOWNLOAD_TMPL_FORM = Sets.newHashSet("bcm_memberlistimp","bcm_commadjust_tpl_import");

    @Override
    public void initialize() {
        // 注册事件
        this.addClickListeners("btnok", "btndownload", "btnresetfile", "btnpreview");
        Image uploadImage = this.getControl("btnupload");
        uploadImage.addUploadListener(this);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        IFormView view = this.getView();
        FormShowParameter showParam = view.getFormShowParameter();
        String userDefinedPro = (String) showParam.getCustomParam("fromUserDefinedPropertyImport");
        String defaultValue = (String) showParam.getCustomParam("fromDimDefaultValue");
        // Imports of user-defined properties or default values never offer preview.
        if(StringUtils.isNotEmpty(userDefinedPro) || StringUtils.isNotEmpty(defaultValue)) {
            this.getView().setVisible(false, "btnpreview");
        }

        String billFormId = (String) showParam.getCustomParam("BillFormId");
        // 这些单据不显示预览按钮
        if(UN_HAVE_BTN_PRE_VIEW.contains(billFormId) || "bcm_distributionentity".equals(billFormId)){
            this.getView().setVisible(false, "btnpreview");
        }

        //该单据模板需要单独预留下载
        if(!SHOW_DOWNLOAD_TMPL_FORM.contains(billFormId)){
            this.getView().setVisible(false, "btndownload");
        }

        // Distribution entity import is fixed to overridenew matched on id. Its radio choice is
        // hidden, and both option panels are refreshed to show the new values.
        if("bcm_distributionentity".equals(billFormId)){
            this.getView().setVisible(false, "radiofield");
            this.getModel().setValue("radiofield2",true);
            this.getModel().setValue("importtype", "overridenew");
            this.getModel().setValue("keyfields","id");
            this.getView().updateView("flexpanelap6");
            this.getView().updateView("flexpanelap7");
        }

        // Enum import always matches on name, and the match field is locked.
        if("bcm_enum_new_import".equals(billFormId)){
            this.getModel().setValue("keyfields","name");
            this.getView().setVisible(false, "labelap4","btndownload","btnpreview");
            this.getView().setEnable(false, "keyfields");
        }

        // Data lock settings only allow new records, so plannumber is set here but never sent,
        // because KeyFields is skipped for new. propertyChanged also rewrites the field to name.
        if("bcm_datalocksettingimpt".equals(billFormId)){
            this.getView().setVisible(false, "radiofield2");
            this.getView().setVisible(false, "radiofield1");
            this.getModel().setValue("importtype", "new");
            this.getView().updateView("importtype");
            this.getModel().setValue("keyfields","plannumber");
            this.getView().setVisible(false, "labelap4","btndownload","btnpreview");
            this.getView().setEnable(false, "keyfields");
        }

        // My-company member import is fixed to override matched on number, with preview hidden.
        if("bcm_mycompanymemberimp".equals(billFormId)){
            this.getModel().setValue("radiofield1",true);
            this.getModel().setValue("importtype", "override");
            this.getView().setVisible(false, "radiofield","radiofield2","btnpreview");
            this.getModel().setValue("keyfields","number");
            this.getView().setEnable(false, "keyfields");
            this.getView().updateView("flexpanelap6");
            this.getView().updateView("flexpanelap7");
        }

        if("bcm_datasortmemberimp".equals(billFormId) || "bcm_rulememberimp".equals(billFormId) ){
            this.getView().setVisible(false, "btnpreview");
        }

        // Any non-null isOnlyImportName value forces override by number and hides the other import
        // modes.
        if (showParam.getCustomParam("isOnlyImportName") != null) {
            getModel().setValue("radiofield1",true);
            getModel().setValue("keyfields","number");
            getModel().setValue("importtype", "override");
            getView().setVisible(false, "radiofield", "radiofield2");
            getView().updateView("flexpanelap6");
            getView().updateView("flexpanelap7");
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // This runs on every property change, not only on keyfields, so for these two forms the
        // match field is reset to name and stays locked.
        super.propertyChanged(e);

        String billFormId = (String) this.getView().getFormShowParameter().getCustomParam("BillFormId");
        if("bcm_enum_new_import".equals(billFormId) || "bcm_datalocksettingimpt".equals(billFormId)){
            this.getModel().setValue("keyfields","name");
            this.getView().setEnable(false, "keyfields");
        }
    }


    @Override
    public void click(EventObject evt) {
        // The event source is cast to Control to read its key.
        String eventKey = ((Control) evt.getSource()).getKey();

        // 确定
        if ("btnok".equalsIgnoreCase(eventKey)) {
            // 导入
            importData(false);
        }
        // 预览
        else if ("btnpreview".equalsIgnoreCase(eventKey)) {
            importData(true);
        }
        else {
            // Other keys, such as btndownload and btnresetfile, fall through to the standard
            // import start behaviour.
            super.click(evt);
        }
    }



    /**
     * The checks run in order: an uploaded file, then a match rule unless the type is new, then
     * dimension size and lock. The first failure shows a notification and stops.
     */
    private void importData(boolean isDryRun) {
        String url = (String) this.getModel().getValue("filepath");
        if (StringUtils.isBlank(url)) {
            this.getView().showErrorNotification(ResManager.loadKDString("请上传数据文件后操作。","BcmBatchImportStartPlugin_0",FI_BCM_FORMPLUGIN,new Object[0]));
            return;
        }
        if (!Objects.equals("new", this.getModel().getValue("importtype")) && StringUtils.isBlank(this.getModel().getValue("keyfields"))) {
            this.getView().showErrorNotification(ResManager.loadKDString("请选择匹配规则。","BcmBatchImportStartPlugin_1",FI_BCM_FORMPLUGIN,new Object[0]));
            return;
        }
        if(this.getView().getFormShowParameter().getCustomParam("dimensionId") != null) {
            long dimensionId = Long.parseLong(this.getView().getFormShowParameter().getCustomParam("dimensionId").toString());
            // The member count query runs only for previews, because of the short-circuit. A
            // preview on a dimension with more than 30000 members is refused.
            if(isDryRun && querDimMemberSize() > 30000) {
                this.getView().showErrorNotification(String.format(ResManager.loadKDString("当前维度已存在成员数大于3万，请使用直接导入。", "BcmBatchImportStartPlugin_2", FI_BCM_FORMPLUGIN, new Object[0])));
                return;
            }
            // If another import holds the dimension lock, its owner is shown and nothing is
            // opened.
            Optional<DLockInfo> lockInfo = DimensionLockHelper.getWorkingLockInfo(dimensionId);
            if(lockInfo.isPresent()) {
                this.getView().showErrorNotification(String.format(ResManager.loadKDString("“%s”正在执行数据导入，请稍后再试。", "BcmBatchImportPlugin_4", FI_BCM_FORMPLUGIN,
                        new Object[0]), lockInfo.get().getOwner()));
                return;
            }
        }
        // 导入
        importData(url, isDryRun);
    }

    /**
     * Returns 0 when the dimension cannot be loaded, the id is 0, or no member table is set.
     * Otherwise it counts rows of that table whose fdimensionid equals the id.
     */
    public int querDimMemberSize() {
        Long dimId = LongUtil.toLong2(this.getView().getFormShowParameter().getCustomParam("dimensionId"));
        DynamicObject dimDyn = MemberReader.getDimensionDynById(dimId);
        if (dimDyn == null || dimId == 0L || StringUtils.isBlank(dimDyn.getString("membertable"))) {
            return 0;
        }
        String queryDataSql = String.format("select count(1) as num from %s " + " where fdimensionid  = %s",
                dimDyn.getString("membertable"), dimId);
        try (DataSet countDataSet = DB.queryDataSet("BatchImport_querDimMemberSize", BCMConstant.DBROUTE,
                queryDataSql)) {
            if (countDataSet != null) {
                // A count query yields a single row, read as a string and parsed. For example,
                // "42" returns 42.
                String count = countDataSet.next().getString("num");
                return Integer.parseInt(count);
            }
        }
        return 0;
    }

    /**
     * Packs everything the importing form needs into one custom parameter map and opens it in
     * place of this form.
     */
    private void importData(String url, boolean isDryRun) {
        IFormView view = this.getView();
        FormShowParameter showParam = view.getFormShowParameter();

        String billFormId = (String) showParam.getCustomParam("BillFormId");
        if("bcm_distributionentity".equals(billFormId)){
            // Marks the parent page cache so the distribution entity list can tell that an import
            // was started.
            view.getParentView().getPageCache().put("isImport","true");
        }
        // 列表名称
        String listName = (String) showParam.getCustomParam("ListName");
        String serviceAppId = view.getFormShowParameter().getServiceAppId();
        String checkRightAppId =  (String) showParam.getCustomParam("CheckRightAppId");
        // 支持的操作
        Operations ops = EntityMetadataCache.getDataEntityOperations(FormMetadataCache.getFormConfig(billFormId).getEntityTypeId());
        // 打开导入界面
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("bcm_batch_bos_importing");
        showParameter.getOpenStyle().setShowType(ShowType.InCurrentForm);

        Map<String, Object> params = new HashMap<>(16);
        String importType = (String) this.getModel().getValue("importtype");
        params.put("Type", importType);
        // KeyFields is sent only for override modes, matching the check in importData.
        if (!Objects.equals("new", importType)) {
            params.put("KeyFields", this.getModel().getValue("keyfields"));
        }
        params.put("IsDryRunPattern", isDryRun);
        params.put("ServiceAppId", serviceAppId);
        params.put("CheckRightAppId", checkRightAppId);
        params.put("BillFormId", billFormId);
        params.put("RealPermissionEntityId",showParam.getCustomParam("RealPermissionEntityId"));
        params.put("ListName", listName);
        params.put("OpSave", ops.getSave());
        params.put("Url", url);
        // 导入插件
        params.put("ImportPlugin", getImportPlugin(showParam));
        // 枚举维度的自定义参数
        params.put("enumitemId",showParam.getCustomParam("enumitemId"));
        params.put("BcmModelId", showParam.getCustomParam("modelid"));
        params.put("BcmDimensionId", showParam.getCustomParam("dimensionId"));
        // 自定义属性及默认值导入
        String definedPro = (String) showParam.getCustomParam("fromUserDefinedPropertyImport");
        String defaultValue = (String) showParam.getCustomParam("fromDimDefaultValue");
        // Only fixed marker strings are forwarded, not the caller's values, so the receiver can
        // test the key's presence.
        if(StringUtils.isNotEmpty(definedPro)) {
            params.put("fromUserDefinedPropertyImport", "userDefinedPropertyImport");
        }
        if(StringUtils.isNotEmpty(defaultValue)) {
            params.put("fromDimDefaultValue", "DimDefaultValueBatchImport");
        }
        params.put("OperateKey", showParam.getCustomParam("OperateKey"));
        params.put("cslscheme", showParam.getCustomParam("cslscheme"));
        showParameter.setCustomParams(params);
        // The parent page id and close callback are copied, so the importing form reports back to
        // the same caller that opened this start form.
        showParameter.setParentPageId(view.getFormShowParameter().getParentPageId());
        showParameter.setCloseCallBack(view.getFormShowParameter().getCloseCallBack());
        view.showForm(showParameter);
    }

    @SuppressWarnings("unchecked")
    private String getImportPlugin(FormShowParameter showParam) {
        String pluginName = (String) showParam.getCustomParam("ImportPlugin");
        if (StringUtils.isBlank(pluginName)) {
            List<Map<String, Object>> plugins = (List<Map<String, Object>>) showParam.getCustomParam("plugins");
            if (plugins != null) {
                for (Map<String, Object> p : plugins) {
                    if (Boolean.TRUE.equals(p.get("Enabled"))) {
                        return (String) p.get("ClassName");
                    }
                }
            }
        }
        return pluginName;
    }
}
