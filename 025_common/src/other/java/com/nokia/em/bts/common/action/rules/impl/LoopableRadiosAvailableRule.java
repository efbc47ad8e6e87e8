/*
 * Enables the action only while an antenna on the cabinet model reports itself loopable. The
 * static block builds two property names. initialize binds the cabinet model, subscribes to those
 * names, listens to the antennas and computes the first state. Every later property event
 * recomputes that state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

public class LoopableRadiosAvailableRule extends AbstractHWModelRule<CabinetModel> {

	private static final String[] PROPERTY_NAMES;

	// Decodes the property names.
	static {
		// Two passes fill the two slots. The first pass (next is -1) takes the default branch,
		// writes slot 0, then sets index 1 and next 0. The second pass writes slot 1 and publishes
		// the array.
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// An input of at most one char starts in state 0, so it is transformed first. A longer
			// input starts at the end check.
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						// The key cycles with the char position. For example, position 7 gives 7 %
						// 5 = 2, so the key is 55.
						switch (position % 5) {
							case 0:
								key = 49;
								break;
							case 1:
								key = 63;
								break;
							case 2:
								key = 55;
								break;
							case 3:
								key = 107;
								break;
							default:
								key = 118;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						// Exits after each char, so control goes back to the end check.
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int offset = limit;
					switch (current) {
						case 0:
							target[index] = value;
							PROPERTY_NAMES = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

	@Override
	protected void initialize() {
		// A nonzero guard stops the antenna loop after the first antenna.
		int guard = NoSWUpdateOngoingRule.loopGuard;
		// The model must be set before the subscriptions and before getHwModel() is read below.
		setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
		updateSubscriptions(new String[] {
				PROPERTY_NAMES[1], PROPERTY_NAMES[0],
		});
		
		for (AntennaParams antenna : getHwModel().getAntennas()) {
			antenna.addPropertyChangeListener(this);
			if (guard != 0) {
				break;
			}
		}
		
		updateAvailability();
	}
	

	private void updateAvailability() {
		int guard = NoSWUpdateOngoingRule.loopGuard;
		boolean result = false;
		// With guard zero, the scan stops at the first loopable antenna. With a nonzero guard, it
		// stops after the first antenna whatever that antenna reports. An empty antenna list
		// leaves the action disabled.
		for (AntennaParams antenna : getHwModel().getAntennas()) {
			if (antenna.isLoopable()) {
				result = true;
				if (guard == 0) {
					break;
				}
			}
			if (guard != 0) {
				break;
			}
		}
		setEnabled(result);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from the model and from the antennas both trigger a full rescan.
		updateAvailability();
	}

}
