/*
 * Holds the current thread's import context between save's set and remove. Outside that window
 * getImportContext returns null, so a validator calling getContext().getEntityName() there would
 * throw.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

public class ImportContextHolder {

    private static final ThreadLocal<DimensionImportContext> CONTEXT = new ThreadLocal<>();

    public static DimensionImportContext getImportContext() {
        return CONTEXT.get();
    }

    public static void setImportContext(DimensionImportContext context) {
        CONTEXT.set(context);
    }

    public static void remove() {
        CONTEXT.remove();
    }
}
