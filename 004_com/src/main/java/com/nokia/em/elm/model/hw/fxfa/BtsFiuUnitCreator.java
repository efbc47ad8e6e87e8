/*
 * Builds FIU-family hardware model objects. createUnit picks the model class from a GenericUnit's
 * type string and copies the radio-specific hop data and the common status fields. createEmptyUnit
 * picks the class by numeric type id, with null context and parent, and marks the unit present and
 * installed. createNetworkElement builds only the 2G or 3G network-element models. All three
 * return null for a type they do not recognise.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.AbstractUnitCreator;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import org.apache.log4j.Logger;

/**
 * Implementation for creating hardware units in Fxfa.
 * 
 */
public class BtsFiuUnitCreator implements AbstractUnitCreator {
	/* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.AbstractUnitCreator#createUnit(com.nokia.em.elm.model.hw.GenericUnit, 
	 * java.lang.Object, com.nokia.em.poseidon.trs.model.ModelGroupImpl)
	 */
	@Override
	public ElmUnit createUnit(GenericUnit unit, Object context,
			ModelGroupImpl parent) {
		// Stays null for an unrecognised type. A warning is then logged and the status copying
		// below is skipped.
		ElmUnitImpl unitImpl = null;

		String unitSdn = unit.getSdn();
		String unitType = unit.getUnitType();

			// Type strings are matched ignoring case, so "btsfiu" also creates a BtsFiuModelImpl.
			if (unitType.equalsIgnoreCase("IFUE")) {
				unitImpl = new IfueModelImpl(unitSdn, context, parent);
			} else if (unitType.equalsIgnoreCase("FIU 19")) {
				unitImpl = new Fiu19ModelImpl(unitSdn, context, parent);
			} else if (unitType.equalsIgnoreCase("BTSFIU")) {
				unitImpl = new BtsFiuModelImpl(unitSdn, context, parent);
			} else if (unitType.equalsIgnoreCase("MetroHopper")) {
				// Both radio types copy far-end flag, hop number and far-end flexbus number.
				// BtsFiuNeModelImpl.updateSingleLinkWithUnit uses these to choose a link and to
				// check the outdoor-unit suffix.
				MetroHopperModelImpl mh = new MetroHopperModelImpl(unitSdn, context, parent);
				mh.setFarEndUnit(unit.isFarEndUnit());
				mh.setHopNumber(unit.getHopNumber());
				mh.setFarEndFlexbusNumber(unit.getFarEndFlexbus());
				unitImpl = mh;
			} else if (unitType.equalsIgnoreCase("16x2M")) {
				unitImpl = new IF16x2MPluginModelImpl(unitSdn, context, parent);
			} else if (unitType.equalsIgnoreCase("EXU")) {
				unitImpl = new EXUPluginModelImpl(unitSdn, context, parent);
			} else if (unitType.equalsIgnoreCase("FlexiHopper")) {
				FlexiHopperModelImpl fh = new FlexiHopperModelImpl(unitSdn, context, parent);
				fh.setFarEndUnit(unit.isFarEndUnit());
				fh.setHopNumber(unit.getHopNumber());
				fh.setFarEndFlexbusNumber(unit.getFarEndFlexbus());
				unitImpl = fh;
			} else if (unitType.equalsIgnoreCase("2GBTSFIU")) {
				unitImpl = new BtsFiu2GNeModelImpl(unitSdn,context, parent);
			} else if (unitType.equalsIgnoreCase("3GBTSFIU")) {
				unitImpl = new BtsFiu3GNeModelImpl(unitSdn,context, parent);				
			} else {
				Logger.getLogger(getClass()).warn("Unknown type: " + unitType + "! Ignoring unit...");
			}

		if (unitImpl != null) {
			// The model stores absence, so this is the negation of isPresent.
			unitImpl.setMissing(!unit.isPresent());
			unitImpl.setInstalled(unit.isInstalled());
			unitImpl.setHwVersionImpl(unit.getHwVersion());
			unitImpl.setSwVersionImpl(unit.getSwVersion());
			unitImpl.setSerialNumberImpl(unit.getSerialNum());
		}
		return unitImpl;
	}

	/**
	 * @see com.nokia.em.elm.model.hw.AbstractUnitCreator#createEmptyUnit(java.lang.String, int)
	 */
	@Override
	public ElmUnit createEmptyUnit(String sdn, int typeId) {
		ElmUnitImpl unitImpl = null;
		// Unlike createUnit, this switch also covers IF4x2MPluginModelImpl. Any id not listed
		// returns null.
		switch (typeId) {
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_BTSFIU:
			unitImpl = new BtsFiuModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_4x2M_PI:
			unitImpl = new IF4x2MPluginModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FH_OU:
			unitImpl = new FlexiHopperModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU:
			unitImpl = new MetroHopperModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU:
			unitImpl = new BtsFiu3GNeModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU:
			unitImpl = new BtsFiu2GNeModelImpl(sdn, null, null);
			break;			
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FIU_19:
			unitImpl = new Fiu19ModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_16x2M_PI:
			unitImpl = new IF16x2MPluginModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_EX_PI:
			unitImpl = new EXUPluginModelImpl(sdn, null, null);
			break;
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_IFUE:
			unitImpl = new IfueModelImpl(sdn, null, null);
			break;
		}

		// Empty units are always marked present and installed.
		if (unitImpl != null) {
			unitImpl.setMissing(false);
			unitImpl.setInstalled(true);
		}

		return unitImpl;
	}

	@Override
    public ElmNetworkElement createNetworkElement(GenericUnit unit, Object context,
            ModelGroupImpl modelRoot) {

        // Holds either the 3G or the 2G model despite its name. A type matching neither check
        // returns null.
        BtsFiuNeModelImpl bts3GNeImpl = null;

        if (unit.getUnitType().equalsIgnoreCase("3GBTSFIU")) {
            bts3GNeImpl = new BtsFiu3GNeModelImpl(unit.getSdn(), context, modelRoot);
        }

        if (unit.getUnitType().equalsIgnoreCase("2GBTSFIU")) {
            bts3GNeImpl = new BtsFiu2GNeModelImpl(unit.getSdn(), context, modelRoot);
        }

        return bts3GNeImpl;
    }
}
