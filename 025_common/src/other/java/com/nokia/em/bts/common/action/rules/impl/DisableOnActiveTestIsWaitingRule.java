/*
 * Follows the wait state of the active test action. The constructor registers the rule as its wait
 * listener; after that, onWaitStart enables the action and onWaitEnd disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.ScenarioTestController;
import com.nokia.em.bts.common.util.TestWaitListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.awt.Event;

public class DisableOnActiveTestIsWaitingRule extends ActionRule implements TestWaitListener {

    /**
     * ActiveTestAction must already be registered as a ScenarioTestController when this rule is
     * built, or the cast or the call fails.
     */
    public DisableOnActiveTestIsWaitingRule() {
        ((ScenarioTestController) ActionRegistry.getAction(ActiveTestAction.class)).setListener(this);
    }

    @Override
    public void onWaitStart(Event evt) {
        setEnabled(true);
    }

    @Override
    public void onWaitEnd(Event evt) {
        setEnabled(false);
    }
}
