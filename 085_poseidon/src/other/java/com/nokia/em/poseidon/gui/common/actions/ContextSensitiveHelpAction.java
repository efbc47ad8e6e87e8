package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ContextSensitiveHelpAction extends DelegatingAction {

    public ContextSensitiveHelpAction() {
        super(ContextSensitiveHelpAction.class.getSimpleName());
        putValue(propertyKey, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }
    
    @Override
    public void performAction(final ActionEvent event) {
        final PHelp helpService = PoseidonRuntime.getInstance().getService(PHelp.class);
        final Action action = helpService.getCurrentContextSensitiveHelpAction();
        if (action != null) {
            action.actionPerformed(event);
            if (!ShowWarningAlarmsAction.toggled) return;
        }
        helpService.showHelp();
    }
    
    private static final String propertyKey;

    // decodes the obfuscated string constant
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0 : {
                    key = 66;
                    break;
                }
                case 1 : {
                    key = 125;
                    break;
                }
                case 2 : {
                    key = 62;
                    break;
                }
                case 3 : {
                    key = 118;
                    break;
                }
                default : {
                    key = 101;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        propertyKey = new String(chars).intern();
    }
}
