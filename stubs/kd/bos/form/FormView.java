// Host platform stand-in: a page's view and data model, playing the host. It opens a plug-in, passes on
// input, clicks, uploads and saves, and records what it is told to hide, disable, notify and open.
package kd.bos.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Save;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FormView implements IFormView, IDataModel {

    public final Set<String> hidden = new TreeSet<>();
    public final Set<String> disabled = new TreeSet<>();
    public final List<String> notifications = new ArrayList<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    private final Map<String, String> pageCache = new HashMap<>();
    private final Map<String, Image> controls = new HashMap<>();
    private final FormShowParameter parameter;
    private final AbstractFormPlugin plugin;
    private final DynamicObject data;
    private boolean changed;
    private IFormView parentView;

    /** Opens the page on the stored object of the pk, or on a new one. */
    public FormView(FormShowParameter parameter, AbstractFormPlugin plugin) {
        this.parameter = parameter;
        this.plugin = plugin;
        Object pk = parameter.getPkId();
        data = pk == null ? new DynamicObject(parameter.getFormId()) : BusinessDataServiceHelper.loadSingle(pk, parameter.getFormId());
        plugin.setView(this);
        plugin.initialize();
        EventObject event = new EventObject(this);
        if (pk == null) {
            plugin.afterCreateNewData(event);
        } else {
            plugin.afterLoadData(event);
        }
        plugin.afterBindData(event);
    }

    public void input(String key, Object value) {
        setValue(key, value);
        plugin.propertyChanged(new PropertyChangedArgs(key));
    }

    public void click(String key) {
        getControl(key).click();
    }

    public void upload(String key, String url) {
        this.<Image>getControl(key).upload(url);
    }

    public void save() {
        Save save = new Save();
        plugin.beforeDoOperation(new BeforeDoOperationEventArgs(save));
        SaveServiceHelper.update(data);
        changed = false;
        // The result is always valid and successful and carries the page's id, because this stub
        // runs no validation. The platform's save runs the entity's validators and can report an
        // invalid or failed operation.
        OperationResult result = new OperationResult(true, true, Collections.singletonList(data.get("id")));
        plugin.afterDoOperation(new AfterDoOperationEventArgs(save, result));
    }

    public void setParentView(IFormView parentView) {
        this.parentView = parentView;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return this;
    }

    @Override
    public Object getValue(String key) {
        return data.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        data.set(key, value);
        changed = true;
    }

    public boolean isDataChanged() {
        return changed;
    }

    @Override
    public void setDataChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    @Override
    public Map<String, String> getPageCache() {
        return pageCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.computeIfAbsent(key, Image::new);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        Arrays.asList(keys).forEach(visible ? hidden::remove : hidden::add);
    }

    @Override
    public void setEnable(Boolean enabled, String... keys) {
        Arrays.asList(keys).forEach(enabled ? disabled::remove : disabled::add);
    }

    /** The stand-in draws nothing to refresh. */
    @Override
    public void updateView(String key) {
    }

    @Override
    public void showErrorNotification(String message) {
        notifications.add(message);
    }
}
