/*
 * A SlotRule that needs three slots and has size 2. It can be paired with null, model-locked,
 * single-hardware or other expansion rules, and with any rule once the cabinet is commissioned.
 * Its successor is a new OddSectorConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;

public class ExpansionConfiguration extends SlotRule {

	@Override
	protected int getRequiredCount() {
		return 3;
	}

	public String getName() {
		return "";
	}

	public int getSize() {
		return 2;
	}
	
	public boolean isEnabled() {
		return true;
	}

	/**
	 * A commissioned cabinet returns true before any type check. The instanceof tests also match
	 * subclasses such as OddSectorConfiguration.
	 */
	public boolean isCompatibleWith(ConfigRule configIn, AbstractSiteModel modelIn) {
		if (modelIn.getCabinetModel().isCommissioned()) {
			return true;
		}
		if (configIn instanceof NullConfiguration) {
			return true;
		}
		if (configIn instanceof ModelLockedRule) {
			return true;
		}
		if (configIn instanceof SingleHardwareConfiguration) {
			return true;
		}
		if (configIn instanceof ExpansionConfiguration) {
			return true;
		}
		return false;
	}

	public ConfigRule createNext() {
		return new OddSectorConfiguration();
	}

	public boolean canUse(AbstractCell cellIn) {
		return false;
	}

}
