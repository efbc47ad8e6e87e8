/*
 * A popup action that owns a ModuleButton. When fired, it asks the runtime's help service to show
 * a topic. The topic key is fixed when the class loads and translated through ModuleButton's
 * translator.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

/**
 * ModuleButton popup action implementing help functionality
 */
final class ModuleHelpAction extends com.nokia.em.bts.common.component.BaseAction {
	
	private static final String helpTopic = decode("");
	final ModuleButton owner;
	
	ModuleHelpAction(ModuleButton parent, com.nokia.em.bts.common.component.ActionId id, com.nokia.em.bts.common.component.ActionCallback listener) {
		super(id, listener);
		owner = parent;
	}

	/**
	 * Restores a string that is stored in scrambled form.
	 */
	private static String decode(String text) {
		// Same position-keyed XOR as in ModuleButton, but with a different five-key cycle.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(ModuleButton.translator.getString(helpTopic));
	}

}
