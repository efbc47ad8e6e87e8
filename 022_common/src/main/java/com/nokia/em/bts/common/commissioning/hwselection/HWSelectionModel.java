/*
 * Declares what a hardware selection data source supplies: selection item lists for an existing
 * unit or for an empty position given by type, chain, link and FSP numbers. It also covers
 * per-unit and per-type checks, property updates, validation, a per-FSM radio count, RP3 interface
 * lookup and the cabinet XML it works on.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

public interface HWSelectionModel {
	List<HWSelectionItem> getHWSelectionItemsForExistingUnit(Unit unit, Cabinet cabinet, boolean fromCanvas);

	List<HWSelectionItem> getHWSelectionItemsForMissingUnit(String type, int chainNumber, int linkNumber,
			int fspNumber, Cabinet cabinet, boolean fromCanvas);

	boolean isRemovable(Unit unit);

	boolean isEnabled(Unit unit);

	boolean isShown(String type);

	boolean isMandatory(String type, int moduleNumber, Cabinet cabinetModule, int linkMasterNumber);

	void updateProperties(Unit unit);

	void doValidate();

	int getMaxNumberOfRFsInChain(int fsmNumber);

	String[] getRP3Interfaces(Unit unit);

	void setXMLCabinet(XMLCabinet aXMLCabinet);
}
