package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Abstract implementation for a ModelAvailableRule that verifies that a given {@link ModelGroup} is
 * available in the model root. Extend this class and implement {@link #notifyChange(boolean)} to
 * handle this event.
 *
 */
public abstract class AbstractModelAvailableRule extends ActionRule implements ModelChangeListener,
                                                                               PropertyChangeListener {

    private final ModelGroup myModelGroup;
    private boolean myAvailable;

    /**
     *  Subclasses should provide a constructor with the class corresponding to the model group 
     *  to be checked.
     */
    public AbstractModelAvailableRule(Class<? extends ModelGroup> group) {
        // If the application or the group is missing, the group stays null, no listeners are added
        // and the rule stays unavailable.
        ModelGroup modelGroup = null;
        final EmMainControl app = PoseidonRuntime.getRuntime().getApplication(
            EmMainControl.class);
        if (app != null) {
            modelGroup = app.getModelRoot().getModelGroup(group);
            if (modelGroup!= null) {
                modelGroup.addChangeListener(this);
                // The status listener is only added when the group exists, so state changes are
                // only followed for a group that is present.
                app.addStatusListener(this);
            }
        }
        myModelGroup = modelGroup;
        // This is called from the constructor before subclass fields are set, so notifyChange must
        // not rely on them. It starts every rule in the unavailable state, matching the initial
        // false of myAvailable.
        notifyChange(false);
    }

    /**
     * {@inheritDoc}
     */
    public final void modelChanged(ModelChangeEvent e) {
        // myModelGroup is null when construction found no group, so this line needs the listeners
        // to have been added, and they are only added when it exists.
        boolean available = myModelGroup.isAvailable();
        // Listeners are notified only on a real change; repeated events with the same availability
        // are dropped.
        if (myAvailable !=  available) {
            myAvailable = available;
            notifyChange(available);
        }
    }

    /** 
     * {@inheritDoc}
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        if ("state".equals(evt.getPropertyName())) {
            // A state change reuses the model-change path with a null event, which the event
            // argument does not use.
            modelChanged(null);
        }
    }

    protected abstract void notifyChange(boolean available);
}
