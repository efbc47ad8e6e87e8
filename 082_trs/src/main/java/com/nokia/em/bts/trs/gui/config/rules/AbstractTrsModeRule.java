package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Abstract implementation of a rule that monitors for changes to the model and keeps track of
 * transport mode changes. Subclasses could use the monitored transport mode to adjust action 
 * properties, e.g. enabled state.
 */
public abstract class AbstractTrsModeRule extends AbstractGuiStateListener 
                                                        implements ModelChangeListener {

    private IpNe.TransportMode myLastMode;

    /**
     * Create an instance for monitoring changes of transport modes.
     */
    public AbstractTrsModeRule() {
        final EmMainControl control = PoseidonRuntime.getRuntime()
            .getApplication(EmMainControl.class);
        if (control != null) {
            // The DCN group is used without a null check, so it must exist once the application is
            // registered.
            control.getModelRoot().getModelGroup(DcnModelGroup.class).addChangeListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void modelChanged(ModelChangeEvent e) {
        doCheck();
    }

    /**
     * Check if transport mode has changed and report a new mode through
     * {@link #notifyChange(IpNe.TransportMode)}.
     *
     * {@inheritDoc}
     */
    @Override
    protected void afterStateCheck(EmMainControl app, ModelRoot root) {
        final DcnModelGroup dcnGroup = root.getModelGroup(DcnModelGroup.class);

        if (dcnGroup != null) {
            final IpNe transportNe = dcnGroup.getIpNe();
            if (transportNe != null) {
                final IpNe.TransportMode currentMode = transportNe.getTransportMode();
                // A null mode is never reported, but it is still stored below. If the mode goes A,
                // null, A, then A is reported twice.
                if (currentMode != null && currentMode != myLastMode) {
                    notifyChange(currentMode);
                }
                // This is updated after notifying, so a subclass reading the last mode inside
                // notifyChange would still see the previous one.
                myLastMode = currentMode;
            }
        }
    }

    /**
     * Invoked whenever new transport mode is detected.
     *
     * @param newMode new transport mode.
     */
    protected abstract void notifyChange(IpNe.TransportMode newMode);
}
