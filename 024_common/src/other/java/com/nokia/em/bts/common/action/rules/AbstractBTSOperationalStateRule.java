package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.beans.PropertyChangeEvent;

/**
 * Rule that reacts to the BTS operational state reported by the site model.
 */
public abstract class AbstractBTSOperationalStateRule extends
		AbstractHWModelRule {
	private final static String watchedProperty;

	static {
		// the property name is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		watchedProperty = new String(chars).intern();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		applyValue(((Integer) evt.getNewValue()).intValue());
	}

	@Override
	protected void onModelCreated() {
		boolean wasBusy = AbstractHWModelRule.busy;
		SiteModel site = hwModelService().getSiteModel(SiteModel.class);
		setModel(site);
		registerChanges(watchedProperty);
		applyValue(site.getOperationalState());
		if (wasBusy) {
			ScfUpdateFlags.updating = !ScfUpdateFlags.updating;
		}
	}

	/**
	 * Should apply the new operational state value to actions.
	 * 
	 * @param value
	 *            The new operational state value of the BTS as reported by the
	 *            BTS HW model.
	 */
	protected abstract void applyValue(int value);
}
