package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Wraps any Action object into a DelegatingAction.<br>
 */
public class PoseidonActionWrapper extends DelegatingAction {

	protected Action action;

	/**
	 * Constructor initializing the wrapper with a default key
	 *
	 * @param action
	 *            the action to be wrapped
	 */
	public PoseidonActionWrapper(Action action) {
		this(action, strings[0]);
	}

	/**
	 * Constructor that allows specifying a custom key for wrapping the specified Action
	 *
	 * @param action
	 *            the action to be wrapped
	 * @param key
	 *            the key uniquely identifying the result "wrapped" action into DelegatingAction objects registered in
	 *            the central registry.
	 */
	public PoseidonActionWrapper(Action action, String key) {
		super((String) action.getValue(strings[1]), key);
		this.action = action;
	}

	/**
	 * Forwards the event to the wrapped action.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		action.actionPerformed(event);
	}

	/**
	 * Returns the base key of the wrapper action.<br>
	 *
	 * @return see Method Description
	 */
	@Override
	protected String getBaseKey() {
		return (String) getValue(strings[1]);
	}

	/***********************************************************************************************************
	 * 定义 Strings
	 ***********************************************************************************************************/

	private static final String strings[];
	// Strings are stored XOR-encoded and decoded once when the class is loaded
	static {
		String encoded[] = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char chars[] = encoded[n].toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 5) {
					case 0:
						key = 114;
						break;

					case 1:
						key = 28;
						break;

					case 2:
						key = 108;
						break;

					case 3:
						key = 42;
						break;

					default:
						key = 5;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
				j++;
			} while (j < chars.length);
			strings[n] = new String(chars).intern();
		}
	}

}
