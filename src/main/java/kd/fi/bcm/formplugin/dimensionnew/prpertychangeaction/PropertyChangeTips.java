/*
 * Holds a page-opening step shared by the member edit pages.
 */
package kd.fi.bcm.formplugin.dimensionnew.prpertychangeaction;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class PropertyChangeTips {

    /**
     * Marks the opened page unchanged, so the tip about unsaved changes shows only after the user changes a
     * property.
     */
    public static void afterOpenPage(IDataModel model, IFormView view) {
        model.setDataChanged(false);
    }
}
