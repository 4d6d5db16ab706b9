/*
 * Base of member edit pages. Subclasses name the member and tree entities, and the fields listed
 * by getSelector are copied from the stored tree record onto the page model once new data exists.
 */
package kd.fi.bcm.formplugin.dimensionnew;

import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Edit page of a dimension member. Opened with no pk, it loads the stored member named by the "id" parameter.
 */
public abstract class DimensionMemberBaseEdit extends AbstractBillPlugIn {

    protected abstract String getModelType();

    protected abstract String getTreeModelType();

    /**
     * Each name is read from the tree record and written to the page model under the same name; a
     * subclass can override this to copy other fields.
     */
    protected String getSelector() {
        return "id,number,name,simplename,description,model,dimension,parent,level,issysmember,storagetype,shielddim";
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // Loads from the tree entity by the "id" custom parameter; when nothing loads, the page
        // stays as created.
        DynamicObject member = BusinessDataServiceHelper.loadSingle(getView().getFormShowParameter().getCustomParam("id"), getTreeModelType());
        if (member != null) {
            for (String field : getSelector().split(",")) {
                getModel().setValue(field, member.get(field));
            }
        }
    }
}
