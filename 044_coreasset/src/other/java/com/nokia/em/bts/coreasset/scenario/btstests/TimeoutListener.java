/*
 * Poll action that a BtsScenario schedules on TimerService. Each firing sends a ConfirmMessage for
 * two scenario types and a StepMessage for any other, using the owner's connection and its current
 * scenarioId. It keeps no state of its own beyond the owner.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConfirmMessage;
import com.nokia.em.bts.coreasset.message.StepMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

	final BtsScenario owner;

	private static final String[] STRINGS;

	// The string constants are kept masked in the class file and unmasked once at class load.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * Same position-modulo-5 XOR scheme as in BtsScenario, but with a different set of masks.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 90;
				break;
			case 3:
				mask = 8;
				break;
			default:
				mask = 35;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	TimeoutListener(BtsScenario container) {
		this.owner = container;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.owner.type.equals(STRINGS[0])
				|| this.owner.type.equals(STRINGS[1])) {
			this.owner.connection.sendToBTS(new ConfirmMessage(this.owner.scenarioId));
		} else {
			this.owner.connection.sendToBTS(new StepMessage(this.owner.scenarioId));
		}
	}
}
