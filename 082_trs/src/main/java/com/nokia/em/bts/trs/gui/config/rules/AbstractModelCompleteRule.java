package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Abstract implementation for a ModelCompleteRule that verifies the completeness of a 
 * particular model group in the model root.
 */
public abstract class AbstractModelCompleteRule 
    extends ActionRule implements ModelChangeListener {

    /**
     *  Subclasses should provide a constructor with the class corresponding to the model group 
     *  to be checked.
     */
    public AbstractModelCompleteRule(Class<? extends ModelGroup> group) {
        final EmMainControl app = PoseidonRuntime.getRuntime().getApplication(
            EmMainControl.class);
        if (app != null) {
            // The group is not kept, so completeness is read from each event's own model group.
            ModelGroup modelGroup = app.getModelRoot().getModelGroup(group);
            if (modelGroup!= null) {
                modelGroup.addChangeListener(this);
            }
        }
        // This is called from the constructor before subclass fields are initialised. Every rule
        // starts as incomplete.
        notifyChange(false);
    }

    /**
     * {@inheritDoc}
     */
    public void modelChanged(ModelChangeEvent e) {
        // Every event is reported, even when completeness has not changed.
        notifyChange(e.getModelGroup().isComplete());
    }

    /**
     * Invoked whenever new state of model completeness changes.
     *
     * @param complete true if the model group is complete, false otherwise.
     */
    protected abstract void notifyChange(boolean complete);
}
