/*
 * Action bound to F1 that runs the help action the help service holds for the current context, and
 * falls back to showing general help when the service returns null.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ContextSensitiveHelpAction extends PoseidonAction {

    public ContextSensitiveHelpAction() {
        super(ContextSensitiveHelpAction.class.getSimpleName());
        // A modifier mask of 0 means plain F1, with no Shift, Ctrl or Alt held.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

    @Override
    public void actionExecuted(ActionEvent event) {

        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);

        Action helpAction = help.getCurrentContextSensitiveHelpAction();

        // Null means no context-specific help is set.
        if (helpAction != null) {
            helpAction.actionPerformed(event);
        } else {
            help.showHelp();
        }
    }

}
