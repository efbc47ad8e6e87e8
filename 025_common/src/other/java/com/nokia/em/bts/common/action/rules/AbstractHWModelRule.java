/*
 * Generic base for UI action rules that follow one hardware model. The constructor registers the
 * rule with the BTSHwModelService. When the service reports the model created, the subclass's
 * initialize runs and only then is the rule added as a hardware change listener. When the model is
 * destroyed, the rule detaches from it and is disabled. Subclasses call setHwModel and then
 * updateSubscriptions to listen for named properties. The listener callbacks are empty here, so
 * subclasses override only the ones they need.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractHWModelRule <T extends HwModel>
    extends ActionRule
    implements HwChangeListener, HwModelListener, PropertyChangeListener, Observer
{

    public AbstractHWModelRule()
    {
        super();
        // Because of this call, each rule is registered with the service as soon as it is
        // constructed, before any model is set.
        getHwModelService().addHWModelListener(this);
    }

    /**
     * Each name is subscribed with its own addListener call; a null array uses the model's
     * addListener overload without names instead. Example: with ruleCount at zero, names {a, b}
     * make two addListener calls and the method returns normally.
     */
    protected void updateSubscriptions(String... astring)
    {
        int i = ruleCount;
        // This is the case when called before setHwModel or after hwModelDestroyed has cleared the
        // model.
        if(hwModel == null)
            throw new IllegalStateException(errorMessage);
        if(astring == null) {
            hwModel.addListener(this);
            if(i == 0)
                return;
        }
        String as[] = astring;
        int j = as.length;
        for(int k = 0; k < j; k++) {
            String s = as[k];
            hwModel.addListener(this, new String[] {
                s
            });
            if(i != 0)
                break;
        }
        if(i != 0)
            throw new IllegalStateException(errorMessage);
    }

    protected static BTSHwModelService getHwModelService()
    {
        // The service is looked up from the runtime on every call rather than cached.
        return (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    public T getHwModel()
    {
        return hwModel;
    }

    public void setHwModel(T t)
    {
        hwModel = t;
    }

    @Override
    public void hwModelDestroyed()
    {
        // The null check skips the removal on a repeated destroy notice; the rule is disabled
        // either way.
        if(hwModel != null) {
            hwModel.removeListener(this);
            hwModel = null;
        }
        setEnabled(false);
    }

    protected void initialize()
    {
    }

    @Override
    public final void hwModelCreated()
    {
        // initialize runs before the change listener is added, so a subclass can set its model and
        // subscriptions before any change callback arrives. The method is final, so this order
        // holds for every subclass.
        initialize();
        getHwModelService().addHWChangeListener(this);
    }

    @Override
    public void hwModelAdded(HwModel hwmodel)
    {
    }

    @Override
    public void hwModelUpdated(HwModel hwmodel)
    {
    }

    @Override
    public void hwModelRemoved(HwModel hwmodel)
    {
    }

    @Override
    public void update(Observable observable, Object obj)
    {
    }

    @Override
    public void validationChanged(ValidationResult validationresult)
    {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
    }

    // XOR-decodes a string constant with this class's key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 18;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 67;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 101;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Null until a subclass calls setHwModel, and reset to null when the model is destroyed.
     */
    private T hwModel;
    private static final String errorMessage = decode("");
    public static int ruleCount = 0;

}
