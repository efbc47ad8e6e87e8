/*
 * Builds hardware model units for this controller from parsed unit descriptions. createUnit
 * chooses a model class by case-insensitive unit type, or falls back to a generic model that keeps
 * the type string. It then copies presence, installation, hardware and software versions and
 * serial number from the GenericUnit. createEmptyUnit builds a bare controller model for one
 * numeric id, and createNetworkElement returns null.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.model.hw.AbstractUnitCreator;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.xc.XCMOModelImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class FHXCUnitCreator_22 implements AbstractUnitCreator {

	@Override
	public ElmUnit createUnit(GenericUnit unit, Object networkElement,
			ModelGroupImpl modelGroup) {
		String name = unit.getSdn();
		ElmUnitImpl newModel = null;
		// The type must not be null, since equalsIgnoreCase is called on it directly and would
		// throw a NullPointerException.
		String type = unit.getUnitType();
		
		//TODO: change to constants
		if (type.equalsIgnoreCase("FHXC")) {
			newModel = new FHXCModelImpl_22(name, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		} else if (type.equalsIgnoreCase("XCOU")) {
			newModel = new XCOUModelImpl(name, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		}
		else if (type.equalsIgnoreCase("XFHP")) {
			newModel = new XFHPModelImpl(name, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		} else if (type.equalsIgnoreCase("XFHO")) {
			newModel = new XFHOModelImpl(name, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		} else if (type.equalsIgnoreCase("XFH4")) {
			newModel = new XFH4ModelImpl(name, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		} else {
			// Any unlisted type, such as "XABC", reaches this generic model with the type passed
			// through, so every branch assigns newModel.
			newModel = new XCMOModelImpl(name, type, networkElement, modelGroup);
			newModel.setInstalled(unit.isInstalled());
			newModel.setMissing(!unit.isPresent());
		}
		
		if (newModel != null) {
			// Presence is stored inverted, so isPresent() false becomes missing true.
			newModel.setMissing(!unit.isPresent());
			newModel.setInstalled(unit.isInstalled());
			newModel.setHwVersionImpl(unit.getHwVersion());
			newModel.setSwVersionImpl(unit.getSwVersion());
			newModel.setSerialNumberImpl(unit.getSerialNum());

		}
		return newModel;
	}

	@Override
	public ElmUnit createEmptyUnit(String sdn, int id) {
		ElmUnitImpl model = null;

		switch (id) {
		// Only id 100 yields a model; any other id returns null.
		case 100: // FHXC model type
			// The network element and model group are null, so this model is not attached to
			// either.
			model = new FHXCModelImpl_22(sdn, null, null);
			break;
		}
		if (model != null) {
			model.setMissing(false);
			model.setInstalled(true);
		}
		return model;
	}

	
	@Override
	public ElmNetworkElement createNetworkElement(GenericUnit unit,
			Object networkElement, ModelGroupImpl modelGroup) {
		// No NE for XC unit creator
		return null;
	}
}
