/*
 * Declares the queries a hardware selection view relies on: candidate items for a unit slot,
 * per-unit or per-type state checks, and hooks to update properties and validate.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

public interface HWSelectionModel {

	List<HWSelectionItem> getHWSelectionItemsForExistingUnit(
			Unit destinationUnit, Cabinet cabinet, boolean isUnator);

	/**
	 * A missing unit has no Unit object, so it is identified by its type and its position in the
	 * cabinet.
	 */
	List<HWSelectionItem> getHWSelectionItemsForMissingUnit(String unitType,
			int position, Cabinet cabinet, boolean isUnator);

	boolean isRemovable(Unit unit);

	boolean isEnabled(Unit destinationUnit);

	boolean isShown(String string);

	boolean isMandatory(String unitType, int position, Cabinet cabinet);

	void updateProperties(Unit destinationUnit);

	void doValidate();

}
