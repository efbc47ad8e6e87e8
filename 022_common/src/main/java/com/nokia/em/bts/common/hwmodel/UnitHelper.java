package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;

public class UnitHelper {

	public static boolean is2GUnit(Unit unit) {
		return "2G".equals(unit.getUnitName());
	}

	public static boolean is3GUnit(Unit unit) {
		return "3G".equals(unit.getUnitName());
	}

	public static boolean isLTEUnit(Unit unit) {
		return "LTE".equals(unit.getUnitName());
	}

	/**
	 * Returns true for any of the 2G, 3G or LTE unit names, matched exactly and case-sensitively.
	 */
	public static boolean isAnotherTechnologyUnit(Unit unit) {
		return is2GUnit(unit) || is3GUnit(unit) || isLTEUnit(unit);
	}

	public static boolean isFSPUnit(Unit unit) {
		return  HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitType());
	}

	public static boolean isFHSUnit(Unit unit) {
		return HWConstants.FHS.equals(unit.getUnitType());
	}

	public static boolean isRadioUnit(Unit unit) {
		String unitType = unit.getUnitType();

		return HWConstants.RADIO.equals(unitType);
	}

	public static boolean isSystemUnit(Unit unit) {
		return "FSM".equals(unit.getUnitType());
	}

	/**
	 * @return the cabinet's system module (FSM) unit of the given number, or null
	 */
	public static Unit getSystemUnit(com.nokia.em.bts.coreasset.configuration.Cabinet cabinet, int number) {
		if (cabinet == null) {
			return null;
		}
		for (Unit unit : cabinet.getUnits()) {
			if (isSystemUnit(unit) && unit.getNumber() == number) {
				return unit;
			}
		}
		return null;
	}

	public static boolean isSFNANTUnit(Unit sfnAntUnit) {
		// Roles are compared by exact text of the "roleIdentity" custom attribute. A null unit
		// gives false, not an exception.
		return sfnAntUnit != null && "SFN Antenna".equals(sfnAntUnit.getCustomAttributeValue("roleIdentity"));
	}

	public static boolean isSFNMasterUnit(Unit sfnMaterUnit) {
		return sfnMaterUnit != null && "SFN Master".equals(sfnMaterUnit.getCustomAttributeValue("roleIdentity"));
	}

	public static boolean isSFNRFUnit(Unit rfUnit) {
		if (rfUnit != null) {
			Unit parentUnit = rfUnit.getParentUnit();
			if (parentUnit != null) {
				return isSFNANTUnit(parentUnit);
			}
		}
		return false;
	}

	public static boolean isSFNUnit(Unit subUnit) {
		if (isSFNANTUnit(subUnit)) {
			return true;
		}
		// Walks up the parent chain until an SFN antenna is found or the chain ends with null. The
		// recursion depth equals the hierarchy depth.
		return subUnit != null && isSFNUnit(subUnit.getParentUnit());
	}

	public static int getANTMODIdByFRUnit(Unit rfUnit) {
		Unit parentUnit = rfUnit.getParentUnit();
		// The unit itself must be non-null; a null parent gives -1 because isSFNANTUnit checks for
		// null.
		return isSFNANTUnit(parentUnit) ? parentUnit.getNumber() : -1;
	}
	
	public static boolean isRiuUnit(Unit unit) {
		String repeater = unit.getCustomAttributeValue("Riu.Unit");
		// Only the text "TRUE", in any letter case, counts; a missing attribute means the unit is
		// not a RIU.
		boolean isRiuUnit = (repeater == null) ? false : repeater.equalsIgnoreCase("TRUE");
		return isRiuUnit;
	}

	/**
	 * @param unit the unit to check
	 * @return true if unit type is MHA, TILT, RAE otherwise false
	 */
	public static boolean isALDUnit(Unit unit) {
		return HWConstants.MHA.equals(unit.getUnitType())
				|| HWConstants.TILT.equals(unit.getUnitType())
				|| HWConstants.RAE.equals(unit.getUnitType());
	}
	
	/**
	 * Returns RF ids related with certain Ald units
	 * @param unit The ALD unit object, units except MHA, TILT, RAE will not consider, null will be returned
	 * @return RF id list: the FR ant list radio id for a non-active MHA;
	 * 				the detection and FR ant list radio ids if the ald is commissioned and not external;
	 * 				otherwise the detection radio id only;
	 * 				null will be returned if it is not ALD
	 */
	public static int[] getALDRelatedRFIds(Unit unit) {
		int[] ids = null;
		if (isALDUnit(unit)) {
			// A missing "activeUnit" parses as false, so an MHA without the attribute uses the
			// FRAntList path.
			if (HWConstants.MHA.equals(unit.getUnitType()) && !Boolean.parseBoolean(unit.getCustomAttributeValue("activeUnit"))) {
				ids = new int[] { getFRAntListRadio(unit) };
			} else {
				if (isCommissionedALD(unit) && !"External".equalsIgnoreCase(unit.getCustomAttributeValue("AldConnection"))) {
					int detectId = getDetectionAntennaRadio(unit);
					int frId = getFRAntListRadio(unit);
					// Duplicates are dropped: detection 2 and FR 2 give {2}, while detection 2 and
					// FR 3 give {2, 3}.
					ids = (detectId == frId) ? new int[] { detectId } : new int[] { detectId, frId };
				} else {
					ids = new int[] { getDetectionAntennaRadio(unit) };
				}
			}
		}
		return ids;
	}
	
	private static int getDetectionAntennaRadio(Unit unit) {
		boolean isCommissioned = isCommissionedALD(unit);
		// With the feature flag on, uncommissioned units use the detected interface attribute;
		// otherwise the scanned attribute is used.
		String antInterface = (FlagManager.isLTE1701Supported() && !isCommissioned) ? unit.getCustomAttributeValue("DetectedScannedAntennaInterface") : unit
				.getCustomAttributeValue("ScannedAntennaInterface");
		
		return getRadioByAnt(antInterface, "-");
	}

	private static boolean isCommissionedALD(Unit unit) {
		return unit.getCommissionedStatus() == null ? false : unit.getCommissionedStatus().booleanValue();
	}
	
	private static int getFRAntListRadio(Unit unit) {
		String antInterface = unit.getCustomAttributeValue("FRAntList");
		
		// This branch is entered unless the separator sits at index 1, so it also runs when no ";"
		// is present. Split then yields one entry, and the result is the same.
		if (antInterface != null && antInterface.indexOf(";") != 1) {
			// multiple antennas may be listed; return the minimum radio id
			String[] ants = antInterface.split(";");
			int minId = -1;
			for (String ant : ants) {
				int id = getRadioByAnt(ant, ",");
				// A -1 entry is replaced by the next id; for "3,x;1,y" the result is 1.
				if (minId == -1 || id < minId) {
					minId = id;
				}
			}

			return minId;
		}
			
		return getRadioByAnt(antInterface, ",");
	}

	private static int getRadioByAnt(String antInterface, String split) {
		if (antInterface == null || "Coreasset_Unknown".equals(antInterface)) {
			return -1;
		}
		
		// The radio id is the integer before the first separator, as in "5-..." giving 5. A
		// missing separator makes indexOf return -1 and substring throw; non-digits make parseInt
		// throw.
		return Integer.parseInt(antInterface.substring(0, antInterface.indexOf(split)));
	}
	
	public static boolean isRaeModule(Object obj) {
		return obj instanceof ModuleRaeImpl;
	}

	public static String getSiteNameFromSiteModel() {
		BTSHwModelService hWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		SiteModel siteModel = hWService.getSiteModel(SiteModel.class);
		// Gives an empty name when no site model is available.
		String siteName = siteModel == null ? "" : siteModel.getInstanceName();
		return siteName;
	}
}
