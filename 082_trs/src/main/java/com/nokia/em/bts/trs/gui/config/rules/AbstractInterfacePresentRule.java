package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Abstract implementation of a rule that monitors for changes to the model and keeps track of
 * whether an interface of a particular type is present. Subclasses could use the monitored
 * interface presence to adjust action properties.
 */
public abstract class AbstractInterfacePresentRule extends AbstractGuiStateListener
                                                       implements ModelChangeListener {

    private final Class<? extends Interface> myType;

    /**
     * Create an instance for monitoring presence of interfaces of the given type.
     *
     * @param type interface type to be monitored.
     */
    public AbstractInterfacePresentRule(Class<? extends Interface> type) {
        myType = type;
        // The control is used without checking getModelRoot() or the hardware group for null, so
        // both must exist when the application is registered.
        final EmMainControl control = PoseidonRuntime.getRuntime()
            .getApplication(EmMainControl.class);
        if (control != null) {
            control.getModelRoot().getModelGroup(HwModelGroup.class).addChangeListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void modelChanged(ModelChangeEvent e) {
        doCheck();
    }

    /**
     * Check if an interface of given type is part of model and report it through
     * {@link #notifyChange(boolean)}.
     *
     * {@inheritDoc}
     */
    @Override
    protected void afterStateCheck(EmMainControl app, ModelRoot root) {
        // The hardware group is reached through root.getModelRoot(), not from root directly.
        final HwModelGroup hwGroup = root.getModelRoot().getModelGroup(HwModelGroup.class);

        if (hwGroup != null) {
            boolean present = false;
            // The loop stops at the first matching interface, so presence means at least one and
            // the count is not tracked.
            for (Interface i : hwGroup.getInterfaces()) {
                if (myType.isInstance(i)) {
                    present = true;
                    break;
                }
            }
            // This is reported on every check, even when presence has not changed since the last
            // report.
            notifyChange(present);
        }
    }

    /**
     * Invoked whenever new state of interface presence is detected.
     *
     * @param present true if at least one interface of given type was detected, false otherwise.
     */
    protected abstract void notifyChange(boolean present);
}
