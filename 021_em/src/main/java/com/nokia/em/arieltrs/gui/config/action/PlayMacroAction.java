/*
 * Action that, when performed, fetches the main application from the runtime and asks it to show
 * its macro playback request.
 */
package com.nokia.em.arieltrs.gui.config.action;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class PlayMacroAction extends  PoseidonAction {

    public PlayMacroAction() {
        super(PlayMacroAction.class.getSimpleName());
        // Created disabled, so it must be enabled elsewhere before a bound control can fire it.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent aArg0) {
        EmMainControlImpl app =
                 PoseidonRuntime
                .getRuntime().getApplication(
                        EmMainControlImpl.class);
            app.showMacroPlayRequest();

    }
}
