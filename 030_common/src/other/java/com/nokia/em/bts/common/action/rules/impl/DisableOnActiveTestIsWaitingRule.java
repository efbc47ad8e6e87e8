/*
 * Follows the press and release events of the ActiveTestAction presenter: a press enables this
 * action and a release disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.TestRunPresenter;
import com.nokia.em.bts.common.util.ButtonEventListener;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

import java.awt.Event;

public class DisableOnActiveTestIsWaitingRule extends ActionBase implements ButtonEventListener {
    
    /**
     * The action registered for ActiveTestAction must be a TestRunPresenter, otherwise the cast
     * throws ClassCastException.
     */
    public DisableOnActiveTestIsWaitingRule() {
        ((TestRunPresenter)ActionRegistry.getAction(ActiveTestAction.class)).setListener(this);
    }

    @Override
    public void onPress(Event e) {
        setEnabled(true);
    }

    @Override
    public void onRelease(Event e) {
        setEnabled(false);
    }
}
