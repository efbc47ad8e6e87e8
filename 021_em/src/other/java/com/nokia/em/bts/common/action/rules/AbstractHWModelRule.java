package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Abstract Poseidon action enabling/disabling rule which is interested in current Site Module
 * hardware model.
 * 
 * For more information see {@link ActionRule}
 * <p>
 * 
 * Implementing class should override only
 * {@link #doHwModelCreated()} and /or
 * {@link BTSHwModelListener#hwModelDestroyed()} and perform necessary
 * {@link #setEnabled(boolean)} calls. Additionally there are convenience methods
 * {@link #getObjectModel()} and {@link #setObjectModel(ObjectModel)}.
 * 
 */
public abstract class AbstractHWModelRule<T extends ObjectModel> extends ActionRule implements HWChangeListener, BTSHwModelListener, PropertyChangeListener {
    /**
     * Set by subclasses on model creation and cleared on destruction; null means no model is
     * listened to.
     */
    private T myObjectModel;

    /**
     * Registers in the constructor, so every rule instance follows model creation and destruction
     * for its whole life.
     */
    public AbstractHWModelRule() {
        getHWModelService().addHWModelListener(this);
    }

    /**
     * Convenience method
     * @param propertyNames property names to listen
     */
    protected void listenProperties(String... propertyNames) {
        // Requires setObjectModel first, otherwise an IllegalStateException is thrown.
        if (myObjectModel != null) {
            // A null array means listening to all properties of the model.
            if (propertyNames == null) {
                myObjectModel.addPropertyChangeListener(this);
            } else {
                for (String property : propertyNames) {
                    myObjectModel.addPropertyChangeListener(this, property);
                }
            }
        } else {
            throw new IllegalStateException("Object model to be listened has not been set!");
        }
    }
    
    protected static BTSHwModelService getHWModelService() {
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    public T getObjectModel() {
        return myObjectModel;
    }

    public void setObjectModel(T object) {
        myObjectModel = object;
    }

    @Override
    public void hwModelDestroyed() {
        // Only the listener added without a property name is removed here.
        if (myObjectModel != null) {
            myObjectModel.removePropertyChangeListener(this);
            myObjectModel = null;
        }
        // With no hardware model the action is always disabled.
        setEnabled(false);
    }

    protected void doHwModelCreated() { }
    
    /**
     * Implemented internal implementation of
     * {@link BTSHwModelListener#hwModelCreated()}. Implementing classes
     * should override {@link #doHwModelCreated()}
     */
    @Override
    public final void hwModelCreated() {
        // Subclass setup runs before hardware change events are registered, so hwStateChanged
        // never sees a rule without its object model.
        doHwModelCreated();
        getHWModelService().addHWChangeListener(this);
    }

    /**
     * Does nothing, override if needed.
     */
    @Override
    public void unitAdded(UnitModel unit) {
    }

    /**
     * Does nothing, override if needed.
     */
    @Override
    public void unitLost(UnitModel unit) {
    }
    
    /**
     * Does nothing, override if needed.
     */
    @Override
    public void unitRemoved(UnitModel unit) {
    }

    /**
     * Does nothing, override if needed.
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
    }

    /**
     * Does nothing, override if needed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
