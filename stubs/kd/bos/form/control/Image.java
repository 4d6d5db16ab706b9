// Host platform stand-in.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

public class Image extends Control {

    private final List<UploadListener> uploadListeners = new ArrayList<>();

    public Image(String key) {
        super(key);
    }

    public void addUploadListener(UploadListener listener) {
        uploadListeners.add(listener);
    }

    public void upload(String url) {
        uploadListeners.forEach(listener -> listener.upload(url));
    }

    public interface UploadListener {

        void upload(String url);
    }
}
