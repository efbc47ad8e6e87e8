/*
 * A placeholder SlotRule of size 1 with no required slots. It accepts any non-null, unblocked unit
 * and is compatible with every rule. It never reports completion and has no successor.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class NullConfiguration extends SlotRule {
	
	private static final String identifier = "";

	public String getName() {
		return identifier;
	}
	public boolean accepts(HardwareUnit unitIn, AbstractCell cellIn) {
		return  unitIn != null && !unitIn.isBlocked();
	}

	public int getSize() {
		return 1;
	}
	
	@Override
	protected int getRequiredCount() {
		return 0;
	}
	
	public boolean isTerminal() {
		return true;
	}

	public boolean isComplete(AbstractCell cellIn) {
		return false;
	}

	public boolean canUse(AbstractCell cell) {
		return false;
	}

	public boolean isCompatibleWith(ConfigRule configIn, AbstractSiteModel modelIn) {
		return true;
	}

	/**
	 * Returning null ends the createNext chain at this rule.
	 */
	public ConfigRule createNext() {
		return null;
	}

}
