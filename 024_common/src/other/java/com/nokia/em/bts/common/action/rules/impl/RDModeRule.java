/*
 * Registers with the mode notifier on construction and, on each mode change, passes the current
 * factory mode to the inherited updateMode. Mode stop events are ignored.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.BTSLifecycle;
import com.nokia.em.bts.common.core.ModeNotifier;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

/**
 * Listens to RD mode change and updates the rule status.
 */
public class RDModeRule extends UiActionRule implements BTSLifecycle {
    public RDModeRule() {
        ModeNotifier.getInstance().addListener(this);
    }

    @Override
    public void onModeChanged() {
        updateMode(FactoryMode.getMode());
    }

    /**
     * Nothing happens on stop, so the state from the last mode change remains.
     */
    @Override
    public void onModeStopped() {        
    }
}
