/*
 * Action that looks up the help service in the runtime and opens its general help, with no regard
 * to the current context, unlike the F1 action.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class HelpAction extends PoseidonAction {

    public HelpAction() {
        super(HelpAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent ae) {
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp();
    }

}
