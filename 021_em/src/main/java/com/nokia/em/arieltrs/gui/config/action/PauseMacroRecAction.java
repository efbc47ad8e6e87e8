/*
 * Toggle action that forwards its new selected state to the main application's pause-recording
 * request. Its base class's actionExecuted supplies that state after flipping it.
 */
package com.nokia.em.arieltrs.gui.config.action;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.PoseidonRuntime;

public class PauseMacroRecAction extends RuledToggleAction {
    public PauseMacroRecAction() {
        super(PauseMacroRecAction.class.getSimpleName());
        // Starts disabled and must be enabled elsewhere before a bound control can fire it.
        setEnabled(false);
    }

    @Override
    public void valueToggled(boolean aCurrentState) {
        EmMainControlImpl app = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        app.pauseMacroRecordingRequest(aCurrentState);
    }
}
