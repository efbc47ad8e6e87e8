package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

/**
 * A button model whose enabled state is computed by computeEnabled() each time isEnabled() is queried;
 * the model is updated when that state changes.
 */
public abstract class ConditionalButtonModel extends DefaultButtonModel {
    private boolean enabled = false;

    public ConditionalButtonModel() {
        super();
    }

    @Override
    public boolean isEnabled() {
        boolean state = computeEnabled();
        return updateEnabled(state);
    }

    /**
     * Implement this returning true if your button should be enabled.
     * 
     */
    abstract public boolean computeEnabled();

    /**
     * Record whether the button should be enabled and then update the model if necessary.
     * 
     * @param state
     *            true if the item should be enabled, else false
     * @return the value of isEnabled()
     */
    protected boolean updateEnabled(boolean state) {
        if (enabled != state) {
            enabled = state;
            setEnabled(enabled);
        }

        return enabled;
    }

    @Override
    public void setEnabled(boolean b) {
        if (b) {
            stateMask |= ENABLED;
            if (HelpAwareDialog.loopGuard) {
                stateMask &= ~(ENABLED | ARMED | PRESSED);
            }
        } else {
            stateMask &= ~ENABLED & ~ARMED & ~PRESSED;
        }
        fireStateChanged();
    }
}
