/*
 * Popup-menu action that, when run, asks the runtime's PHelp service to show the help topic whose
 * id is read from ModuleButton's message bundle under HELP_ID.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentMarker;
import com.nokia.em.bts.common.component.ComponentModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

class HelpAction extends ComponentAction {
	final ModuleButton button;
	/**
	 * Resolved once at class load and shared by every instance.
	 */
	private static final String HELP_ID = decode("");

	HelpAction(ModuleButton button, ComponentModel model, ComponentMarker marker) {
		super(model, marker);
		this.button = button;
	}

	/** Restores an obfuscated string literal by XOR with a repeating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			// The key cycles with position: characters 0, 5, 10 use the first value, 1, 6, 11 the
			// second, and so on.
			switch (n % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 99;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class))
				.showHelp(ModuleButton.messages.getString(HELP_ID));
	}
}
