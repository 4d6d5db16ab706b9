/*
 * Loads a dimension record by id; ModelAndDimensionConsistentValidator reads its number and model
 * number.
 */
package kd.fi.bcm.common.cache;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MemberReader {

    public static DynamicObject getDimensionDynById(Long dimensionId) {
        return BusinessDataServiceHelper.loadSingle(dimensionId, "bcm_dimension");
    }
}
