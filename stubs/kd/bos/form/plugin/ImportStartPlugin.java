// Host platform stand-in: an upload fills filepath; btnresetfile clears it.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.bos.form.control.Image;

public class ImportStartPlugin extends AbstractFormPlugin implements Image.UploadListener {

    @Override
    public void upload(String url) {
        getModel().setValue("filepath", url);
    }

    @Override
    public void click(EventObject evt) {
        if ("btnresetfile".equals(((Control) evt.getSource()).getKey())) {
            getModel().setValue("filepath", null);
        }
    }
}
