package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

public abstract class EnableAwareButtonModel extends DefaultButtonModel {

    private boolean enabled = false;

    /**
     * Overridden to return whether button is enabled
     * 
     * @return true if button is enabled, or false otherwise
     */
    @Override
    public boolean isEnabled() {
        return updateEnabled(computeEnabled());
    }

    /**
     * Implementing class should return whether button is enabled or not
     * 
     * @return true if button is enabled, or false otherwise
     */
    public abstract boolean computeEnabled();

    /**
     * Invoked by {@link #isEnabled()} each time the button enablement needs to be retrieved. Stores the new enablement and calls {@link #setEnabled(boolean)} when it changed
     * 
     * @param newEnabled
     *            is new button enablement provided by user
     * @return enabled flag
     */
    protected boolean updateEnabled(final boolean newEnabled) {
        if (enabled != newEnabled) {
            enabled = newEnabled;
            setEnabled(enabled);
        }
        return enabled;
    }

    /**
     * Leads to firing {@link #fireStateChanged()} upon change
     * 
     * @param enabled
     *            button new enablement state
     */
    @Override
    public void setEnabled(final boolean enabled) {
        if (enabled) {
            stateMask |= ENABLED;
        } else {
            stateMask &= ~ENABLED;
            stateMask &= ~ARMED;
            stateMask &= ~PRESSED;
        }
        fireStateChanged();
    }
}
