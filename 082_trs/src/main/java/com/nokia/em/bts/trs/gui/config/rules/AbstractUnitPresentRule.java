package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;

/**
 * Abstract implementation of a rule that monitors for changes to the model and keeps track of
 * unit presence. Subclasses could use the monitored unit presence to adjust action properties.
 *
 */
public abstract class AbstractUnitPresentRule extends AbstractGuiStateListener 
                                                    implements ModelChangeListener {

    /**
     * Create an instance for monitoring unit presence.
     */
    public AbstractUnitPresentRule() {
        final EmMainControl control = PoseidonRuntime.getRuntime()
            .getApplication(EmMainControl.class);
        if (control != null) {
            // The hardware group is used without a null check here, although afterStateCheck
            // allows it to be absent.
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
     * Notify change for first detected unit in model through
     * {@link #notifyChange(Unit)}.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void afterStateCheck(EmMainControl app, ModelRoot root) {
        HwModelGroup hwGroup = root.getModelGroup(HwModelGroup.class);
        if (hwGroup != null) {
            final List<Unit> units = hwGroup.getUnits();
            // Only the first unit is passed on, and null stands for no units. This is reported on
            // every check, whether or not it changed.
            notifyChange(units.isEmpty() ? null : units.get(0));
        }
    }

    /**
     * Invoked whenever new unit presence is detected.
     * 
     * @param unit first detected unit in Hw group, or null if there is none.
     */
    protected abstract void notifyChange(Unit unit);
}
