/*
 * Context-menu action that, when triggered, gets the runtime's help service and opens the help
 * entry whose key is read from ModuleButton's message translator using a fixed decoded key.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentModel;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class HelpMenuItem extends ComponentAction {

	private static final String strings = decode("");

	/**
	 * XORs each character with one of five fixed keys, chosen by the index modulo 5, and interns
	 * the result; applying it twice gives back the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 115;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
    /**
     * The button argument is accepted but not stored; only the model and listener reach the base
     * action.
     */
    HelpMenuItem(ModuleButton button, ComponentModel model, GuiActionListener listener) {
        super(model, listener);
    }

    @Override
    public void actionPerformed(final ActionEvent actionevent) {
    	// Looked up from the runtime on each invocation; the cast assumes the registered service
    	// implements PHelp.
    	PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.showHelp(ModuleButton.messages.getString(strings));
    }

}
