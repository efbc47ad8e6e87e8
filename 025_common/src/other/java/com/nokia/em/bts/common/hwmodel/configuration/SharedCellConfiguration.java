/*
 * Lets a cell take units from a shared module. accepts first checks that the module permits the
 * cell, and may lock the cell when a connection is live. It then gathers conflicts from the module
 * view of each current unit. A unit found in that conflict set is accepted directly; any other
 * unit is rejected only when its module is overloaded. The rule is its own successor, is
 * compatible with every rule, and is complete once the cell has units that all pass the cell's
 * allowed and disabled checks.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.HashSet;
import java.util.Set;

public class SharedCellConfiguration implements ConfigRule, ConfigurationMarker {

	private static final String identifier = "";
	
	public String getName() {
		return identifier;
	}

	public int getSize() {
		return 1;
	}

	public ConfigRule createNext() {
		return this;
	}

	public boolean accepts(HardwareUnit unitIn, AbstractCell cellIn) {
		int toggleValue = SlotRule.toggle;
		
		if (!isCellAllowed(unitIn, cellIn)) {
			// A rejection locks the cell only while connected or reconnecting; offline it just
			// returns false.
			if ((ConnectionInfo.isConnected() || ConnectionInfo.isReconnecting())) {
				cellIn.setLocked(true);
			}
			return false;
		}
		Set<Object> conflicts = new HashSet<Object>();
		// With a nonzero toggle, only the first unit's module adds conflicts.
		for (HardwareUnit unit : cellIn.getUnits()) {
			conflicts.addAll(unit.getCell().refreshView());
			if (toggleValue != 0) {
				break;
			}
		}
		if (conflicts.contains(unitIn)) {
			return true;
		}
		if (isOverloaded(unitIn)) {
			return false;
		}
		return true;
	}

	protected boolean isCellAllowed(HardwareUnit unitIn, AbstractCell cellIn) {
		if (cellIn.getFirstModule() == null) {
			return true;
		}
		return unitIn.getCell().isUnitEnabled(cellIn.getFirstModule());
	}

	protected boolean isOverloaded(HardwareUnit unitIn) {
		// Both limits must hold. For example, with 4 placed units, 4 valid units and 8 copied
		// indices the module is overloaded, but with 7 indices it is not.
		return (unitIn.getCell().countValidUnits() >= unitIn.getCell().countPlacedUnits())
					&& (unitIn.getCell().copyUnitIndices() >= 2 * unitIn.getCell().countPlacedUnits());
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isShared() {
		return true;
	}

	public boolean isCompatibleWith(ConfigRule configIn, AbstractSiteModel modelIn) {
		return true;
	}

	public boolean isReady(AbstractCell cellIn) {
		return false;
	}

	public boolean isSpecial() {
		return true;
	}
	
	public boolean isTerminal() {
		return true;
	}

	public boolean isComplete(AbstractCell cellIn) {
		return cellIn.getUnits() != null && cellIn.getUnits().size() != 0
				&& cellIn.isAllUnitsAllowed() && cellIn.isAllUnitsDisabledOk();
	}

	public boolean canUse(AbstractCell cellIn) {
		return false;
	}

	
}
