/*
 * Sets the enabled state from setOngoing's flag, to !updatePending after each base refresh, and to
 * false when the hardware model is destroyed.
 */
package com.nokia.em.bts.common.action.rules.impl;

public class SWUpdateOngoingRule extends NoSWUpdateOngoingRule {

    @Override
    protected void setOngoing(boolean isOngoing) {
        setEnabled(isOngoing);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        setEnabled(!updatePending);
    }

    @Override
    public void hwModelDestroyed() {
        setEnabled(false);
    }
}
