/*
 * Generic base for action rules that follow a hardware model of type T. Each rule registers with
 * the hardware model service when it is constructed. When the service reports that a model was
 * created, hwModelCreated runs the subclass's evaluate and then subscribes to hardware changes.
 * Subclasses bind a model with setModel before calling notifyStates to listen for property
 * changes. hwModelDestroyed detaches from the model and disables the rule. Most callbacks are
 * empty here so that subclasses override only what they need.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.ItemAccessor;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractHWModelRule<T extends HwModel> extends
        ActionRule implements ItemAccessor, HwModelListener,
        PropertyChangeListener, Observer {
    private static final String notInitializedMessage;
    private T model;
    /**
     * Shared by every rule subclass. notifyStates registers listeners normally only while it is
     * zero.
     */
    public static int updateCount;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] current = buffer;
                int index = pos;
                while (true) {
                    char c = current[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 51;
                            break;
                        case 1:
                            key = 112;
                            break;
                        case 2:
                            key = 35;
                            break;
                        case 3:
                            key = 60;
                            break;
                        default:
                            key = 124;
                            break;
                    }
                    current[index] = (char) (c ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    current = buffer;
                    index = limit;
                }
                phase = 1;
                continue;
            }
            if (limit <= pos) {
                notInitializedMessage = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
    }

    public AbstractHWModelRule() {
        // Registration happens in the constructor, so every instance is known to the service
        // before any model exists.
        getHwModelService().addHWModelListener(this);
    }

    protected void notifyStates(String... args) {
        int count = updateCount;
        // A model must be set first. After hwModelDestroyed clears it, calls throw until setModel
        // is called again.
        if(model == null)
            throw new IllegalStateException(notInitializedMessage);
        if(args == null)
        {
            model.addListener(this);
            // With a null argument and a zero counter, the rule listens to the whole model and
            // returns.
            if(count == 0)
                return;
        }
        String as[] = args;
        int i = 0;
        int j = as.length;
        do
        {
            if(i >= j)
                break;
            String s = as[i];
            model.addListener(this, new String[] {
                s
            });
            i++;
        } while(count == 0);
        // With a nonzero count, at most the first name is registered before this throws.
        if(count != 0)
            throw new IllegalStateException(notInitializedMessage);
    }

    protected static BTSHwModelService getHwModelService() {
        // The service is looked up on each call rather than cached.
        return (BTSHwModelService)PoseidonRuntime.getRuntime().getService(com.nokia.em.bts.common.hwmodel.BTSHwModelService.class);
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {}

    @Override
    public void hwModelDestroyed() {
        if(model != null)
        {
            model.removeListener(this);
            // Clearing the model makes notifyStates fail until a new model is bound, and the rule
            // stays disabled until a subclass enables it again.
            model = null;
        }
        setEnabled(false);
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationregistry) {}

    protected void evaluate() {}

    @Override
    public final void hwModelCreated() {
        // evaluate runs before the change listener is added, so a subclass does its first
        // evaluation before it can receive any hardware change callbacks.
        evaluate();
        getHwModelService().addHWChangeListener(this);
    }

    @Override
    public void unitAdded(HwModel hwmodel) {}

    @Override
    public void unitLost(HwModel hwmodel) {}

    @Override
    public void unitRemoved(HwModel hwmodel) {}

    @Override
    public void update(Observable observable, Object obj) {}
}
