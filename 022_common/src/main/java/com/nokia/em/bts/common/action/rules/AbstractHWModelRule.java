package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

/**
 * This class is a abstract action rules class. Action rule is used for controlling action enablement and visibility.
 * Note that the controlling of both cases must not be done in same rule instance.
 * @param <T> the generic type
 */
public abstract class AbstractHWModelRule<T extends ObjectModel> extends ActionRule implements HWChangeListener, BTSHwModelListener,
    PropertyChangeListener, Observer {

    private T myObjectModel;


    /**
     * Instantiates a new abstract hw model rule.
     */
    public AbstractHWModelRule() {
        // Registers in the constructor, so the hardware model service has to be available when any
        // rule is created.
        getHWModelService().addHWModelListener(this);
    }

    /**
     * Register property change listeners.
     *
     * @param properties Property names to bind to
     */
    protected void listenProperties(String... properties) {
        // setObjectModel must run before this; a null properties array listens to every property,
        // otherwise one listener is added per name.
        if (myObjectModel != null) {
            if (properties == null) {
                myObjectModel.addPropertyChangeListener(this);
            } else {
                for (String p : properties) {
                    myObjectModel.addPropertyChangeListener(this, p);
                }
            }
        } else {
            throw new IllegalStateException("Object model to be listened has not been set!");
        }
    }

    /**
     * Gets the hW model service.
     *
     * @return the hW model service
     */
    protected static BTSHwModelService getHWModelService() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /**
     * Gets the object model.
     *
     * @return the object model
     */
    public T getObjectModel() {
        return myObjectModel;
    }

    /**
     * Sets the object model.
     *
     * @param objectModel the new object model
     */
    public void setObjectModel(T objectModel) {
        myObjectModel = objectModel;
    }

    @Override
    public void hwModelDestroyed() {
        if (myObjectModel != null) {
            myObjectModel.removePropertyChangeListener(this);
            myObjectModel = null;
        }
        setEnabled(false);
    }

    /**
     * To be implemented by subclasses to do their thing when HW model has changed.
     */
    protected void doHwModelCreated() {
    }

    @Override
    public final void hwModelCreated() {
        doHwModelCreated();
        getHWModelService().addHWChangeListener(this);
    }

    @Override
    public void unitAdded(ObjectModel unit) {
    }

    @Override
    public void unitLost(ObjectModel unit) {
    }

    @Override
    public void unitRemoved(ObjectModel unit) {
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    @Override
    public void update(Observable o, Object arg) {
    }

}
