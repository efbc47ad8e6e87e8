/*
 * Enables the rule while a software update is ongoing, the reverse of its parent, by flipping the
 * enabled state the parent computes.
 */
package com.nokia.em.bts.common.action.rules.impl;

public class SWUpdateOngoingRule extends NoSWUpdateOngoingRule {

    @Override
    protected void updateBTSSMUpdateState(final boolean ongoing) {
        setEnabled(ongoing);
    }

    @Override
    protected void updateRuleEnabledState() {
        super.updateRuleEnabledState();
        setEnabled(!myEnabled);
    }

    @Override
    public void hwModelDestroyed() {
        setEnabled(false);
    }
}
