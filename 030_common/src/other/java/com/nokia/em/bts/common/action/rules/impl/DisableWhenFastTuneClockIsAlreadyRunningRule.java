/*
 * Enables the action only while the fast tune clock is not running. The constructor takes the
 * registered FastTuneAction from ActionRegistry, casts it to FastTuneClockService and subscribes.
 * Each flag change then sets the opposite enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.FastTuneAction;
import com.nokia.em.bts.common.object.FastTuneClockService;
import com.nokia.em.bts.common.util.FlagListener;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

/**
 * This rule disables the fast tune action while the fast tune clock is running.
 *
 */
public class DisableWhenFastTuneClockIsAlreadyRunningRule extends ActionBase implements FlagListener {

    public DisableWhenFastTuneClockIsAlreadyRunningRule() {

        // Throws ClassCastException if the registered action does not implement
        // FastTuneClockService, and NullPointerException at addListener if none is registered.
        FastTuneClockService clock = (FastTuneClockService) ActionRegistry.getAction(FastTuneAction.class);
        clock.addListener(this);
    }

    @Override
    public void onStateChanged(boolean enabled) {
        super.setEnabled(!enabled);
    }
}
