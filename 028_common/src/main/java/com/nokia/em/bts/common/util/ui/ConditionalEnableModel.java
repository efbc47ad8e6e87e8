package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

/**
 * Special {@linkplain javax.swing.ButtonModel} implementation used for
 * buttons which have conditional enable properties.
 */
public abstract class ConditionalEnableModel extends DefaultButtonModel {
    private boolean enabled = false;
    /**
     * Button model specific enable property evaluation.
     *
     * @return <code>true</code> if the button is to be enabled
     */
    @Override
    public boolean isEnabled() {
        return updateEnabled(isAvailable());
    }

    /**
     * Button specific enable property evaluation.
     *
     * @return <code>true</code> if the button is to be enabled
     */
    public abstract boolean isAvailable();

    /**
     * Updates enable state.
     *
     * @param enable current enable state
     *
     * @return updated (current) enable state
     */
    protected boolean updateEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            setEnabled(enabled);
        }
        return enabled;
    }

    @Override
    public void setEnabled(boolean b) {
        if (b) {
            stateMask |= ConditionalEnableModel.ENABLED;
        } else {
            stateMask &= ~(
                ConditionalEnableModel.ENABLED |
                ConditionalEnableModel.ARMED |
                ConditionalEnableModel.PRESSED
            );
        }
        fireStateChanged();
    }

}
