/*
 * Passes EthernetInterface to the AbstractInterfacePresentRule base and copies the presence flag
 * it reports straight into visibility: present shows the action, absent hides it.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractInterfacePresentRule;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;

public class EthernetPresentVisibilityRule extends AbstractInterfacePresentRule {

	public EthernetPresentVisibilityRule() {
		super(EthernetInterface.class);
	}

	@Override
	protected void notifyChange(boolean interfacePresent) {
		setVisible(interfacePresent);
	}
}
