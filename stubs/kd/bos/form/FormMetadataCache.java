// Host platform stand-in: each form's entity has the form's id.
package kd.bos.form;

public class FormMetadataCache {

    public static FormConfig getFormConfig(String formId) {
        return () -> formId;
    }

    public interface FormConfig {

        String getEntityTypeId();
    }
}
