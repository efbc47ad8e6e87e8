/*
 * Ends macro recording. It first resets the pause toggle, both its own flag and the Swing
 * SELECTED_KEY property, then asks the main application to stop recording and to update action
 * states.
 */
package com.nokia.em.arieltrs.gui.config.action;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class StopMacroRecAction extends PoseidonAction {
    public StopMacroRecAction() {
        super(StopMacroRecAction.class.getSimpleName());
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent aArg0) {
        ((RuledToggleAction) ActionRegistry.getInstance().get(PauseMacroRecAction.class)).setSelected(false);
        // SELECTED_KEY is the standard Swing property that bound toggle controls read, so this
        // unchecks the pause control on screen.
        ActionRegistry.getInstance().get(PauseMacroRecAction.class).putValue(Action.SELECTED_KEY, Boolean.FALSE);
        EmMainControlImpl app = PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        app.stopMacroRecordingRequest();
        // Called after the stop request, so the action update sees the state that request leaves
        // behind.
        PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class).getActionFactory().updateActionStates();
    }
}
