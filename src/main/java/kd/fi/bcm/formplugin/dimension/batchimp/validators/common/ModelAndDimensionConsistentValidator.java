/*
 * Checks the row's optional model and dimension references against the record of the dimension
 * being imported.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.common;

import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.common.cache.MemberReader;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * A row's model and dimension, if given, must be the import's.
 */
public class ModelAndDimensionConsistentValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        String model = getRefNumber(data, "model");
        String dimension = getRefNumber(data, "dimension");
        // With neither reference given, the dimension record is never loaded.
        if (model == null && dimension == null) {
            return Optional.empty();
        }
        DynamicObject current = MemberReader.getDimensionDynById(getContext().getDimensionId());
        // The model is checked first, so a row wrong in both gets only the model message;
        // PluginsTest's row with model {number:'M'} fails here.
        if (model != null && !model.equals(current.getString("model.number"))) {
            return Optional.of(ResManager.loadKDString("模型不一致。", "ModelAndDimensionConsistentValidator_0", "fi-bcm-formplugin", new Object[0]));
        }
        if (dimension != null && !dimension.equals(current.getString("number"))) {
            return Optional.of(ResManager.loadKDString("维度不一致。", "ModelAndDimensionConsistentValidator_1", "fi-bcm-formplugin", new Object[0]));
        }
        return Optional.empty();
    }

    @Override
    public int getWeight() {
        return 200;
    }
}
