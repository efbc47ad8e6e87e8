/*
 * Action that, when performed, looks up the main application through the runtime and calls its
 * macro-record request. The ActionEvent argument is ignored.
 */
package com.nokia.em.arieltrs.gui.config.action;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class RecordMacroAction extends PoseidonAction {
    
    public RecordMacroAction() {
        super(RecordMacroAction.class.getSimpleName());
        // Starts disabled, like the other macro actions here, until enabled elsewhere.
        setEnabled(false);
    }
    public void actionPerformed(ActionEvent aArg0) {
        
        EmMainControlImpl app =
                 PoseidonRuntime
                .getRuntime().getApplication(
                        EmMainControlImpl.class);
        app.showMacroRecordRequest();
        
    }

}
