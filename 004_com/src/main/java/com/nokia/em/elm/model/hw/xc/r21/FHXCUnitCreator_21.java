/*
 * Builds the unit models of a release-21 FHXC from generic unit data, choosing the model class
 * from the unit type string. createUnit copies the missing and installed state and the hardware,
 * software and serial data onto each model it creates. createEmptyUnit only makes the FHXC root,
 * and createNetworkElement makes nothing.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.model.hw.AbstractUnitCreator;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.xc.XCMOModelImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import org.apache.log4j.Logger;

/**
 * Creates the FHXC unit models.
 */
public class FHXCUnitCreator_21 implements AbstractUnitCreator {

	@Override
	public ElmUnit createUnit(GenericUnit genericUnit, Object moObject,	ModelGroupImpl modelGroup) {
		String sdn = genericUnit.getSdn();
		ElmUnitImpl newUnit = null;
		String productCode = genericUnit.getUnitType();
		// The type tests ignore case and run in order, so FHXC and XCOU never reach the
		// four-character branch even though they are four characters long.
		if (productCode.equalsIgnoreCase("FHXC")) {
			newUnit = new FHXCModelImpl_21(sdn, moObject, modelGroup);
			((FHXCModelImpl_21)newUnit).setInstalled(genericUnit.isInstalled());
			((FHXCModelImpl_21)newUnit).setMissing(!genericUnit.isPresent());
		} else if (productCode.equalsIgnoreCase("XCOU")) {
			newUnit = new XCOUModelImpl(sdn, moObject, modelGroup);
			((XCOUModelImpl)newUnit).setInstalled(genericUnit.isInstalled());
			((XCOUModelImpl)newUnit).setMissing(!genericUnit.isPresent());
		} else if (productCode.matches("....")) {
			// Any other four-character unit type
			newUnit = new XCMOModelImpl(sdn, productCode, moObject, modelGroup);
			((XCMOModelImpl)newUnit).setInstalled(genericUnit.isInstalled());
			((XCMOModelImpl)newUnit).setMissing(!genericUnit.isPresent());
		} else {
			// Unit types of any other length are logged, and the method returns null.
			Logger.getLogger(getClass()).error("Unknown type: " + genericUnit.getUnitType() + "! Ignoring unit...");
		}
		
		// Populate data
		if (newUnit != null) {
			// Set unit state
			newUnit.setMissing(!genericUnit.isPresent());
			// Every created unit gets the generic unit's missing and installed flags here again,
			// on top of the same calls made in its branch.
			newUnit.setInstalled(genericUnit.isInstalled());
			newUnit.setHwVersionImpl(genericUnit.getHwVersion());
			newUnit.setSwVersionImpl(genericUnit.getSwVersion());
			newUnit.setSerialNumberImpl(genericUnit.getSerialNum());
		}
		return newUnit;
	}

	@Override
	public ElmUnit createEmptyUnit(String sdn, int productCode) {
		ElmUnitImpl newUnit = null;
		switch (productCode) {
		// Only product code 100 gives a unit: an FHXC root with no model object or group, marked
		// installed and not missing. Any other code returns null.
		case 100: // FHXC root
			newUnit = new FHXCModelImpl_21(sdn, null, null);
			break;
		default:
			break;
		}
		if (newUnit != null) {
			newUnit.setMissing(false);
			newUnit.setInstalled(true);
		}
		return newUnit;
	}
	
	@Override
	public ElmNetworkElement createNetworkElement(GenericUnit genericUnit, Object moObject, ModelGroupImpl group) {
		// Always returns null, because this creator makes no network element.
		return null;
	}
	
}
