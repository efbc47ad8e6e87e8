package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;
import com.jalsalor.widgets.icons.Icons;

import java.awt.event.ActionEvent;

public class HelpAction extends DelegatingAction {

    public HelpAction() {
        super(HelpAction.class.getSimpleName());
        putValue(propertyKey, Icons.getHelpIcon());
    }
    
    @Override
    public void performAction(final ActionEvent event) {
        PoseidonRuntime.getInstance().getService(PHelp.class).showHelp();
    }
    
    private static final String propertyKey;

    // decodes the obfuscated string constant
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0 : {
                    key = 24;
                    break;
                }
                case 1 : {
                    key = 24;
                    break;
                }
                case 2 : {
                    key = 77;
                    break;
                }
                case 3 : {
                    key = 16;
                    break;
                }
                default : {
                    key = 112;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        propertyKey = new String(chars).intern();
    }
}
