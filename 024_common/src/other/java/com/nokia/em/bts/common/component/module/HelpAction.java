/*
 * Builds the popup-menu action that opens help for a module toggle: actionPerformed looks up a
 * topic in ModuleToggle's message bundle under helpKey and passes it to the PHelp service fetched
 * from the runtime. helpKey is computed once during class initialisation by
 * decryptedCharSequences, which XORs each character of a literal with one of five keys chosen by
 * position and interns the result. The component, listener and type given to the constructor go to
 * the ComponentAction superclass.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentModel;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

/**
 * The help action invokes the help browser to show the help page of the
 * module toggle.
 */
class HelpAction extends ComponentAction {

    final ModuleToggle toggle;
    /**
     * Computed once when the class is initialised, so every HelpAction shares the same bundle key.
     */
    private static final String helpKey = decryptedCharSequences();

    HelpAction(ModuleToggle button, ComponentModel component,
            GuiActionListener stateListener, int type) {
        super(component, stateListener, type);
        this.toggle = button;
    }

    /**
     * Shows help for the predefined help topic.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(ModuleToggle.messages.getString(helpKey));
    }

    /**
     * Reverses the XOR masking of the embedded help key.
     */
    private static String decryptedCharSequences() {
        final char[] decryptedCharArray =
                "".toCharArray();
        for (int i = 0; i < decryptedCharArray.length; i++) {
            int key;
            // The key cycles with period five: position 0 uses the first key, position 5 wraps
            // back to it, and position 6 uses the second.
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 71;
                    break;
            }
            decryptedCharArray[i] = (char) (decryptedCharArray[i] ^ key);
        }
        String decoded = new String(decryptedCharArray);
        // Interning makes this the canonical instance, so equal strings share one object.
        return decoded.intern();
    }
}
