/*
 * Edit-form plugin for currency dimension members, built on the base member edit, with
 * bcm_currencymember as the model type and bcm_currencymembertree as the tree type. After load it
 * disables fields based on the isstorage and issysmember custom parameters, and after binding it
 * locks shielddim on level-1 members. For new data it reads the member named by the id parameter
 * and locks fields for certain system members and for children of the process-dimension TCF
 * member. After a successful save it copies the member's name onto the process-dimension member
 * with the same number and model.
 */
package kd.fi.bcm.formplugin.dimensionnew;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.Save;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.epbs.business.paramsetting.ParamSettingServiceHelper;
import kd.fi.bcm.common.enums.StorageTypeEnum;
import kd.fi.bcm.formplugin.dimensionnew.prpertychangeaction.PropertyChangeTips;

/**
 * 币种成员管理
 *
 */
public class CurrencyMemberEdit extends DimensionMemberBaseEdit {

    @Override
    protected String getModelType() {
        return "bcm_currencymember";
    }

    @Override
    protected String getTreeModelType() {
        return "bcm_currencymembertree";

    }


    @Override
    public void afterLoadData(final EventObject e) {
        super.afterLoadData(e);
        FormShowParameter fParameter = this.getView().getFormShowParameter();
        // When isstorage equals StorageTypeEnum.SHARE.index, the name, number, storagetype and
        // description fields are disabled.
        String storagetypecurrency = (String)fParameter.getCustomParam("isstorage");

        //存储共享禁用控件
        if(StorageTypeEnum.SHARE.index.equals(storagetypecurrency)) {
            this.getView().setEnable(false, "name");
            this.getView().setEnable(false, "number");
            this.getView().setEnable(false, "storagetype");
            this.getView().setEnable(false, "description");
        }
		//系统成员在未开启名称导入参数时不允许修改名称
        String issysmember = (String)fParameter.getCustomParam("issysmember");
        // Name is disabled only when issysmember is "9" and the isShowMemberNameImportButton
        // parameter, read with 0L, is false.
        if("9".equals(issysmember)&&!ParamSettingServiceHelper.getBoolean(0L, "isShowMemberNameImportButton")){
            this.getView().setEnable(false, "name");
        }
        // Clearing the changed flag keeps the freshly loaded member from counting as modified.
        this.getModel().setDataChanged(false);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        setRootMemberProp();
        PropertyChangeTips.afterOpenPage(this.getModel(), this.getView());
    }

    /**
     * 当前成员如果是根节点，shielddim字段不可编辑
     */
    private void setRootMemberProp() {
        Integer level = (Integer) this.getModel().getValue("level");
        // Level is null-checked before unboxing, and only level 1 locks shielddim.
        if (level != null && level == 1) {
            this.getView().setEnable(false, "shielddim");
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // 获取参数数据
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        String id = (String) showParameter.getCustomParam("id");
        QFilter fdimenId = new QFilter("id", "=", id);
        QFilter[] filters = new QFilter[]{fdimenId};
        // The tree entity is queried by the id parameter, and any result other than exactly one
        // row shows an error and stops.
        DynamicObjectCollection dcs = QueryServiceHelper.query(this.getClass().getName(), getTreeModelType(), getSelector(), filters, "");
        if (dcs == null || dcs.size()!=1) {
            this.getView().showErrorNotification(ResManager.loadKDString("该维度成员已经不存在。", "CurrencyMemberEdit_1","fi-bcm-formplugin",new Object[0]));
            this.getModel().setDataChanged(false);
            return;
        }
        DynamicObject dynamicObject = dcs.get(0);
        // issysmember is compared as a string, and either "1" or "2" disables name.
        if ("1".equals(dynamicObject.getString("issysmember")) || "2".equals(dynamicObject.getString("issysmember"))) {
            //系统成员不允许修改名称
            this.getView().setEnable(false, "name");
        }
        //流程维度TCF创建的子节点不能修改名称和编码
        if (isTCFCurrency(id)) {
            this.getView().setEnable(false, "name");
            this.getView().setEnable(false, "number");
        }
        this.getModel().setDataChanged(false);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        super.beforeDoOperation(e);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    private boolean isTCFCurrency(String id) {
        // 查询流程维度中的TCF成员
        QFilter filter = new QFilter("number", "=", "TCF");
        // Zero or several TCF matches in the process tree for this modelId make the method return
        // false.
        QFilter filter2 = new QFilter("model.id","=",this.getView().getFormShowParameter().getCustomParam("modelId"));
        QFilter[] filters = {filter,filter2};
        DynamicObjectCollection dcs = QueryServiceHelper.query(this.getClass().getName(), "bcm_processmembertree", "id", filters, "");
        if(dcs==null || dcs.size()!=1) return  false;
        // 校验上级是不是TCF
        filter = new QFilter("parent", "=", dcs.get(0).getString("id"));
        filter2 = new QFilter("model.id","=",this.getView().getFormShowParameter().getCustomParam("modelId"));
        filters = new QFilter[]{filter,filter2};
        dcs = QueryServiceHelper.query(this.getClass().getName(), "bcm_currencymembertree", "number", filters, "");
        List<String> ls = new ArrayList<>();
        if(dcs!=null&&dcs.size()>0) {
            for (DynamicObject dynamicObject : dcs) {
                ls.add(dynamicObject.getString("number"));
            }
        }
        return  ls.contains(this.getModel().getValue("number"));
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        super.afterDoOperation(e);
        if (e.getOperationResult() == null) {
            return;
        }
        // A save counts as successful only when both validation and the operation succeeded.
        boolean issuccess = e.getOperationResult().getValidateResult().isSuccess() && e.getOperationResult().isSuccess();
        List<Object> ids = e.getOperationResult().getSuccessPkIds();
        if (e.getSource() instanceof Save && issuccess) {
            // Only the first successful primary key is reloaded, and a missing record ends the
            // sync.
            DynamicObject obj = BusinessDataServiceHelper.loadSingle(ids.get(0), "bcm_currencymembertree");
            if (obj == null) {
                return;
            }
            QFilter filter = new QFilter("number", "=", obj.getString("number"));
            QFilter filter2 = new QFilter("model.id", "=", obj.getLong("model.id"));
            QFilter[] filters = {filter, filter2};
            // The process member is matched on the same number and model id. Its name is
            // overwritten with the currency member's name and saved, and without a match nothing
            // changes.
            DynamicObject dc = BusinessDataServiceHelper.loadSingle("bcm_processmembertree", "id,number,name", filters);
            if (dc != null) {
                dc.set("name", obj.get("name"));
                SaveServiceHelper.update(dc);
            }
        }
    }
}
