/*
 * Reads the import's settings from the host's parameter map on each call, so it sees later changes
 * to that map.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

import java.util.Map;
import java.util.Objects;

import kd.fi.bcm.common.util.LongUtil;
import kd.fi.bcm.fel.common.StringUtils;

public class DimensionImportContext {

    private final Map<String, Object> params;

    public DimensionImportContext(Map<String, Object> params) {
        this.params = params;
    }

    public String getEntityName() {
        return (String) params.get("BillFormId");
    }

    /**
     * A blank or missing value gives 0.
     */
    public long getModelId() {
        return LongUtil.toLong2(params.get("BcmModelId"));
    }

    /**
     * A blank or missing value gives 0, which would then also name the lock.
     */
    public long getDimensionId() {
        return LongUtil.toLong2(params.get("BcmDimensionId"));
    }

    /**
     * Only a Boolean true counts; the text "true" reads as false.
     */
    public boolean isDryRun() {
        return Boolean.TRUE.equals(params.get("IsDryRunPattern"));
    }

    public String getCslscheme() {
        return Objects.toString(params.get("cslscheme"), null);
    }

    /**
     * CM mode is on when cslscheme is set and not empty; only then does CslSchemeValidator compare
     * rows.
     */
    public boolean isCM() {
        return !StringUtils.isEmpty(getCslscheme());
    }
}
