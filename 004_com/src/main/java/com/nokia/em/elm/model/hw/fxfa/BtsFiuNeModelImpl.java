/*
 * Models the network-element level of a BTS FIU. It builds radio links for the current operation
 * mode and attaches or detaches near-end and far-end outdoor units to those links. When the mode
 * switches between single and protected (HSB or diversity), it rebuilds the links. In single mode
 * there are two links, each using only its FB1, OU1 and FAR_OU1 slots. In protected modes link 0
 * alone carries both FB, OU and far-end OU slots. modelChanged turns CM operation-mode and
 * protection-method items into a link mode, and turns an active alarm code 128 into a
 * protection-lost link status.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.RadioLinkImpl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;

/**
 * BtsFiu NE level implementation of various features
 * 
 */
public abstract class BtsFiuNeModelImpl extends ElmNetworkElementImpl {

	/**
	 * Both item ids are compared with CfgItem.getItemId in modelChanged to pick which raw value to
	 * store.
	 */
	private static final String PROTECTION_METHOD_CFG_ITEM_ID = "PROTCURRENT";
	private static final String OPERATION_MODE_CFG_ITEM_ID = "OPMODECURRENT";

	/** Flexibus id of FB1 connected indoor unit */
	public static final String CC_INTERFACE_SDN_FB1 = "NE/IU-1/BFI3";

	/** Flexibus id of FB2 connected indoor unit */
	public static final String CC_INTERFACE_SDN_FB2 = "NE/IU-1/BFI1";

	/** CC Interface SDN for E1 over FB1 */
	public static final String CC_INTERFACE_SDN_E1 = "NE/IU-1/E1";

	/**
	 * Each flag is set when its item arrives and both are cleared by updateQ1ProtectionMethod, so
	 * the mode is recomputed only after both items have arrived since the last recomputation.
	 */
	private boolean opModeChanged = false;
	private boolean protectionMethodChanged = false;
	/**
	 * Raw parsed item values: opMode is switched on directly, and protectionMethod is passed to
	 * Q1Utils.mapQ1ProtToModel.
	 */
	private int opMode;
	private int protectionMethod;
	/**
	 * Held only through getHwChecksum and setHwChecksum and printed by toString; nothing in this
	 * class derives it.
	 */
	private int hwChecksum = 0;

	/**
	 * Capacity and operation mode configuration object ids.
	 */

	public static final String FB1_CAPACITY_CFG_ID = "CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA";
	/**
	 * isCapacityItem matches these two ids exactly, and getOpModeCfgObjectIds returns
	 * OP_MODE_FUTURE_CFG_ID.
	 */
	public static final String FB2_CAPACITY_CFG_ID = "CM/NE/IU-1/BTSFIU_IU_Settings-1/FB2CAPA";
	public static final String OP_MODE_FUTURE_CFG_ID = "CM/NE/BTSFIU_NE_Settings-1/OPMODEFUTURE";

	/**
	 * Default constructor.
	 */
	public BtsFiuNeModelImpl() {
	}

	/**
	 * Constructor for NE level part of FIU, used by BtsFiu2GNeModelImpl and
	 * BtsFiu3GNeModelImpl.
	 * 
	 * @param sdn
	 * @param typeName
	 * @param typeId
	 * @param context
	 * @param myModelGroup
	 */
	public BtsFiuNeModelImpl(String sdn, String typeName, int typeId, Object context, ModelGroupImpl myModelGroup) {
		super(sdn, typeName, typeId, context, myModelGroup);
	}

	/**
	 * Add link(s) to the NE
	 * 
	 */
	@Override
	protected final void setupLinks() {
		// Both links are built up front, but only the single-mode branch adds link1; in HSB or
		// diversity mode it is dropped.
		RadioLinkImpl link0 = new RadioLinkImpl(myModelGroup, CommonSdns.SDN_RADIOLINK[0]);
		RadioLinkImpl link1 = new RadioLinkImpl(myModelGroup, CommonSdns.SDN_RADIOLINK[1]);

		link0.setOperationMode(getOperationMode());
		link1.setOperationMode(getOperationMode());

		// Add radio links to the network element
		switch (getOperationMode()) {
		// Diversity and HSB share one link whose FB1 and FB2 slots both point at the indoor unit
		// and whose OU1 and OU2 slots hold the two outdoor units. Single gives each flexbus its
		// own link, and both links point their FB1 slot at the same indoor unit.
		case Diversity:
		case HSB:
			link0.setUnit(RadioLink.UNIT_FB1, "NE/IU-1");
			link0.setUnit(RadioLink.UNIT_FB2, "NE/IU-1");
			link0.setUnit(RadioLink.UNIT_OU1, CommonSdns.SDN_OUTDOOR_UNIT[0]);
			link0.setUnit(RadioLink.UNIT_OU2, CommonSdns.SDN_OUTDOOR_UNIT[1]);
			addLink(link0);
			break;
		case Single:
			link0.setUnit(RadioLink.UNIT_FB1, "NE/IU-1");
			addLink(link0);
			link1.setUnit(RadioLink.UNIT_FB1, "NE/IU-1");
			addLink(link1);
			break;
		default:
			// No link is added to the Network Element!
			break;
		}
	}

	@Override
	public List<RadioLink> updateLinkWithUnit(ElmUnitImpl unit) {

		List<RadioLink> links = new ArrayList<RadioLink>();
		RadioLink radioLink = null;

		// Only AbstractRadio units are routed to a link. For any other unit the list gets a single
		// null entry.
		if (unit instanceof AbstractRadio) {
			// Calling equals on the constant means a null mode compares false and goes down the
			// protected path.
			if (RadioLink.LinkMode.Single.equals(this.getOperationMode())) {
				radioLink = updateSingleLinkWithUnit((AbstractRadio) unit);
			} else {
				radioLink = updateProtectedLinkWithUnit((AbstractRadio) unit);
			}
		}
		else if (unit.getSDN().startsWith("FAR-")
				&& unit.getSDN().endsWith(CommonSdns.SDN_INDOOR_UNIT[0])) {
		}

		// The list always holds one entry, which is null if no link was updated
		links.add(radioLink);
		return links;
	}

	/**
	 * A helper method for updateLinkWithUnit in the HSB/diversity mode.
	 * 
	 * @param unit
	 * @return the updated link, or null if the unit does not belong to it
	 */
	private RadioLink updateProtectedLinkWithUnit(AbstractRadio unit) {

		// The IU is the near end, so the RadioLinkImpl, which the unit gets
		// attach with will definitely be first.
		RadioLinkImpl radioLink = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[0]);
		// Every match updates link 0 from the NE, since all protected units live in that one link.
		String sdn = unit.getSDN();

		// Near-end SDNs are matched ignoring case, far-end SDNs by a case-sensitive suffix. A
		// far-end SDN ending in neither outdoor-unit SDN still returns link 0, unchanged.
		if (sdn.equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
			radioLink.setUnit(RadioLink.UNIT_OU1, sdn);
		} else if (sdn.equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[1])) {
			radioLink.setUnit(RadioLink.UNIT_OU2, sdn);
		} else if (CommonSdns.isFarEndSdn(sdn)) {
			// Far end radio part here.
			if (sdn.endsWith(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
				radioLink.setUnit(RadioLink.UNIT_FAR_OU1, sdn);
			} else if (sdn.endsWith(CommonSdns.SDN_OUTDOOR_UNIT[1])) {
				radioLink.setUnit(RadioLink.UNIT_FAR_OU2, sdn);
			}
		} else {
			// Units that are neither near-end nor far-end outdoor units report no link.
			radioLink = null;
		}
		return radioLink;
	}

	/**
	 * A helper method for updateLinkWithUnit.
	 * 
	 * @param unit
	 * @return
	 */
	private RadioLink updateSingleLinkWithUnit(AbstractRadio unit) {
		RadioLinkImpl radioLink = null;
		String sdn = unit.getSDN();

		// Each near-end outdoor unit takes the OU1 slot of its own link: the first outdoor unit
		// goes to link 0, the second to link 1.
		if (sdn.equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
			radioLink = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[0]);
			radioLink.setUnit(RadioLink.UNIT_OU1, sdn);
		} else if (sdn.equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[1])) {
			radioLink = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[1]);
			radioLink.setUnit(RadioLink.UNIT_OU1, sdn);
		} else if (CommonSdns.isFarEndSdn(sdn)) {
			// Far end radio part here.
			radioLink = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[unit
					.getHopNumber() - 1]);

			// A far-end unit picks its link by hop number minus one, so hop 1 gives link 0 and hop
			// 2 gives link 1. Its SDN must end with the outdoor-unit SDN mapped from its far-end
			// flexbus number. If there is no mapping or the suffix differs, the link is returned
			// untouched.
			if (CommonSdns.getOuSDNForFlexBusNumber(unit
					.getFarEndFlexbusNumber()) == null
					|| !unit.getSDN().endsWith(
							CommonSdns.getOuSDNForFlexBusNumber(unit
									.getFarEndFlexbusNumber()))) {
				// Return the link, but do not update it.
				return radioLink;
			}

			// Near end and far end radio types must match.
			if (radioLink.getUnitObject(RadioLink.UNIT_OU1)
					.getActualType() != unit.getActualType()) {
				// This compares against the near-end unit already in OU1, so the near end is
				// expected to be attached before its far end.
				Logger.getLogger(this.getClass()).error(
						"Near end and far end radio types don't match.");
				return null;
			}

			// FAR_OU1 is written only after both the flexbus and the type checks pass.
			radioLink.setUnit(RadioLink.UNIT_FAR_OU1, sdn);
		}

		// Null when the SDN matched none of the branches.
		return radioLink;
	}

	/**
	 * Remove the unit from the link.
	 * 
	 * @param unit
	 *            The removed unit.
	 */
	@Override
	public void removeUnitFromLink(ElmUnitImpl unit) {

		// Get the link for this unit.
		RadioLinkImpl radioLink = (RadioLinkImpl) getLinkFromUnit(unit.getSDN());

		// Units that belong to no link are ignored.
		if (null == radioLink) {
			return;
		}

		// In single mode both near-end outdoor units sit in the OU1 slot of their own link, so
		// either one clears OU1 of the link found above. In protected mode they clear OU1 or OU2
		// of the shared link. Far-end and indoor SDNs match no branch and leave the link as it is.
		if (getOperationMode().equals(RadioLink.LinkMode.Single)) {
			if (unit.getSDN().equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
				radioLink.removeUnit(RadioLink.UNIT_OU1);
			} else if (unit.getSDN().equalsIgnoreCase(
					CommonSdns.SDN_OUTDOOR_UNIT[1])) {
				radioLink.removeUnit(RadioLink.UNIT_OU1);
			}
		} else {
			if (unit.getSDN().equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
				// The removal happens always from the first link in the
				// diversity/HSB mode.
				radioLink.removeUnit(RadioLink.UNIT_OU1);
			} else if (unit.getSDN().equalsIgnoreCase(
					CommonSdns.SDN_OUTDOOR_UNIT[1])) {
				radioLink.removeUnit(RadioLink.UNIT_OU2);
			}
		}
	}

	/**
	 * Maps numeric alarm block ids to display names. Ids 100 to 104 repeat the names used by the
	 * unit models.
	 */
	@Override
	protected void addAlarmBlockNames() {
		addAlarmBlockName(1, "Protected hop");
		addAlarmBlockName(9, "Loopback interface");
		addAlarmBlockName(10, "Ethernet");
		addAlarmBlockName(11, "PPP 0");
		addAlarmBlockName(12, "PPP 1");
		addAlarmBlockName(13, "PPP 2");
		addAlarmBlockName(72, "Operation mode");
		addAlarmBlockName(73, "Protection lost");

		addAlarmBlockName(100, "FM setup");
		addAlarmBlockName(101, "FM event history");
		addAlarmBlockName(102, "Identifications");
		addAlarmBlockName(103, "Real time clock");
		addAlarmBlockName(104, "HW setup");
	}

	@Override
	public String getTypeNameForAlarmHelp() {
		return "FIFA";
	}

	/**
	 * Exact, case-sensitive match of the object id against the FB1 and FB2 capacity ids.
	 */
	@Override
	public boolean isCapacityItem(CfgItemImpl cfgItemImpl) {
		return (cfgItemImpl.getObjectId().equals(FB1_CAPACITY_CFG_ID) || cfgItemImpl
				.getObjectId().equals(FB2_CAPACITY_CFG_ID));
	}

	/**
	 * Returns a new one-element list on each call, so callers may modify it.
	 */
	@Override
	public List<String> getOpModeCfgObjectIds() {
		List<String> cfgObjectIds = new ArrayList<String>();
		cfgObjectIds.add(OP_MODE_FUTURE_CFG_ID);
		return cfgObjectIds;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("operationMode", getOperationMode())
				.append("hwChecksum", getHwChecksum()).append(super.toString())
				.toString();
	}

	/**
	 * Single mode splits link 0: its FB2, OU2 and FAR_OU2 slots become FB1, OU1 and FAR_OU1 of a
	 * new link 1. Protected mode merges two links into one: link 1's FB1 and OU1 become FB2 and
	 * OU2. For each old link, the far-end slot takes FAR_OU1 and falls back to FAR_OU2. Both
	 * branches read link 0 without a null check, so link 0 must exist beforehand.
	 */
	@Override
	protected void changeOperationMode(final RadioLink.LinkMode operationMode) {
		if (operationMode.equals(RadioLink.LinkMode.Single)) {
			// Change to single operation mode.
			RadioLinkImpl radioLink1 = new RadioLinkImpl(myModelGroup,
					CommonSdns.SDN_RADIOLINK[0]);
			RadioLinkImpl radioLink2 = new RadioLinkImpl(myModelGroup,
					CommonSdns.SDN_RADIOLINK[1]);
			radioLink1.setOperationMode(operationMode);
			radioLink2.setOperationMode(operationMode);
			RadioLinkImpl originalLink = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[0]);
			radioLink1.setUnit(RadioLink.UNIT_FB1,
					originalLink.getUnit(RadioLink.UNIT_FB1));
			radioLink1.setUnit(RadioLink.UNIT_OU1,
					originalLink.getUnit(RadioLink.UNIT_OU1));
			radioLink1.setUnit(RadioLink.UNIT_FAR_OU1,
					originalLink.getUnit(RadioLink.UNIT_FAR_OU1));
			radioLink2.setUnit(RadioLink.UNIT_FB1,
					originalLink.getUnit(RadioLink.UNIT_FB2));
			radioLink2.setUnit(RadioLink.UNIT_OU1,
					originalLink.getUnit(RadioLink.UNIT_OU2));
			radioLink2.setUnit(RadioLink.UNIT_FAR_OU1,
					originalLink.getUnit(RadioLink.UNIT_FAR_OU2));
			// radioLink1 reuses the original link's SDN, and the original is removed before the
			// replacements are added.
			removeLink(originalLink.getLinkSDN());
			addLink(radioLink1);
			addLink(radioLink2);
		} else {
			// Change to HSB or Diversity mode.
			RadioLinkImpl radioLink = new RadioLinkImpl(myModelGroup,
					CommonSdns.SDN_RADIOLINK[0]);
			radioLink.setOperationMode(operationMode);
			RadioLinkImpl originalLink1 = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[0]);
			RadioLinkImpl originalLink2 = (RadioLinkImpl) getLink(CommonSdns.SDN_RADIOLINK[1]);
			// With no link 1 the NE is already protected, so slots 10 through 15 of link 0 are
			// copied one to one into the new link.
			if (originalLink2 == null) {
				// Already protected: link 0 holds every unit in its own slots.
				for (int slot = 10; slot <= 15; slot++) {
					radioLink.setUnit(slot, originalLink1.getUnit(slot));
				}
				removeLink(originalLink1.getLinkSDN());
				addLink(radioLink);
				return;
			}
			radioLink.setUnit(RadioLink.UNIT_FB1,
					originalLink1.getUnit(RadioLink.UNIT_FB1));
			radioLink.setUnit(RadioLink.UNIT_OU1,
					originalLink1.getUnit(RadioLink.UNIT_OU1));
			// A link built in single mode holds its far end in FAR_OU1. A link coming from a
			// protected layout may hold it only in FAR_OU2, hence the fallback.
			String tmpString = originalLink1
					.getUnit(RadioLink.UNIT_FAR_OU1);
			if (tmpString == null)
				tmpString = originalLink1
						.getUnit(RadioLink.UNIT_FAR_OU2);
			radioLink.setUnit(RadioLink.UNIT_FAR_OU1, tmpString);
			radioLink.setUnit(RadioLink.UNIT_FB2,
					originalLink2.getUnit(RadioLink.UNIT_FB1));
			radioLink.setUnit(RadioLink.UNIT_OU2,
					originalLink2.getUnit(RadioLink.UNIT_OU1));
			tmpString = originalLink2.getUnit(RadioLink.UNIT_FAR_OU1);
			if (tmpString == null)
				tmpString = originalLink2
						.getUnit(RadioLink.UNIT_FAR_OU2);
			radioLink.setUnit(RadioLink.UNIT_FAR_OU2, tmpString);
			removeLink(originalLink1.getLinkSDN());
			removeLink(originalLink2.getLinkSDN());
			addLink(radioLink);
		}
	}

	/**
	 * Delegates with the InstalledPresentAll option.
	 */
	@Override
	public Collection<CCInterface> getCCInterfaces() {
		return getCCInterfaces(CCInterface.CCInterfaceOption.InstalledPresentAll);
	}

	/**
	 * Returns null, not an empty collection, so callers must check for null.
	 */
	@Override
	public Collection<String> getCapacityCfgObjectIds() {
		return null;
	}

	/**
	 * Returns the NE's indoor unit and outdoor units that are present,
	 * installed and have a factory default operation in the CM model group.
	 */
	@Override
	public Collection<ElmUnit> getUnitsWithFactoryDefaults() {
		// Checks the first indoor unit, then the two outdoor units, in that order. A unit is added
		// only if it exists, is present and installed, and the CM operation factory returns a
		// non-null factory default operation for its SDN.
		Collection<ElmUnit> returnedUnits = new ArrayList<ElmUnit>();
		ModelGroupImpl myCmModelGroup = (ModelGroupImpl) this.myModelGroup
				.getModelRoot().getModelGroup("cm");
		ElmUnit currentUnit = null;

		currentUnit = getUnit(CommonSdns.SDN_INDOOR_UNIT[0]);
		if (currentUnit != null) {
			if ((currentUnit.isPresent() && currentUnit.isInstalled())
					&& ((CMModelOperationFactory) myCmModelGroup
							.getOperationFactory())
							.getFactoryDefaultOperation(currentUnit.getSDN()) != null) {
				returnedUnits.add(currentUnit);
			}
		}

		currentUnit = getUnit(CommonSdns.SDN_OUTDOOR_UNIT[0]);
		if (currentUnit != null) {
			if ((currentUnit.isPresent() && currentUnit.isInstalled())
					&& ((CMModelOperationFactory) myCmModelGroup
							.getOperationFactory())
							.getFactoryDefaultOperation(currentUnit.getSDN()) != null) {
				returnedUnits.add(currentUnit);
			}
		}

		currentUnit = getUnit(CommonSdns.SDN_OUTDOOR_UNIT[1]);
		if (currentUnit != null) {
			if ((currentUnit.isPresent() && currentUnit.isInstalled())
					&& ((CMModelOperationFactory) myCmModelGroup
							.getOperationFactory())
							.getFactoryDefaultOperation(currentUnit.getSDN()) != null) {
				returnedUnits.add(currentUnit);
			}
		}

		return returnedUnits;
	}

	@Override
	public void isUninstallAllowed(String unitSdn) {

	}

	@Override
	public void modelChanged(ModelChangeEvent event) {
		// Only configuration items from the CM model group feed the operation-mode logic. Items
		// without an id are skipped.
		if (event.getModelGroup() instanceof CMModelGroup
				&& event.getModelObject() instanceof CfgItem) {

			CfgItem cfgItem = (CfgItem) event.getModelObject();
			if (cfgItem.getItemId() != null) {
				if (OPERATION_MODE_CFG_ITEM_ID.equals(cfgItem.getItemId())) {
					// A non-numeric value makes parseInt throw NumberFormatException before the
					// flag is set, so the stored value and the flag stay as they were.
					opMode = Integer.parseInt(cfgItem.getValueAsString());
					opModeChanged = true;
				} else if (PROTECTION_METHOD_CFG_ITEM_ID.equals(cfgItem
						.getItemId())) {
					protectionMethod = Integer.parseInt(cfgItem.getValueAsString());
					protectionMethodChanged = true;
				}

				// Runs after either item is handled, but acts only once both flags are set.
				if (protectionMethodChanged && opModeChanged) {
					updateQ1ProtectionMethod();
				}
			}
		}

		// Independent of the CM branch. While alarm code 128 is active, every link in LINK_UP
		// becomes LINK_PROTECTION_LOST, and links in other states are left alone.
		if (event.getModelGroup() instanceof AlarmModelGroup) {
			AlarmModelGroup alarmModelGroup = (AlarmModelGroup) event.getModelGroup();

			if (alarmModelGroup != null) {
				if (!alarmModelGroup.getActiveAlarmsByCode(128L).isEmpty()) {
					// mark link status as 'protection_lost'
					for (RadioLink radioLink : getLinks()) {
						if (radioLink.getLinkStatus() == RadioLink.LinkState.LINK_UP) {
							radioLink.setLinkStatus(RadioLink.LinkState.LINK_PROTECTION_LOST);
						}
					}
				}
			}
		}
	}

	/**
	 * An opMode of 1 forces model value 1 (Single) without consulting protectionMethod. Any other
	 * opMode takes the value returned by Q1Utils.mapQ1ProtToModel. Model values 1, 2 and 3 select
	 * Single, HSB and Diversity. Zero or any other value leaves the mode unchanged. For example,
	 * with opMode 3 and a mapping result of 2, the mode becomes HSB.
	 */
	private void updateQ1ProtectionMethod() {
		// map to default value
		int protectionMethodInModel = 0;

		switch (opMode) {
		case 1:
			protectionMethodInModel = 1;
			break;
		case 2:
			protectionMethodInModel = 0;
			break;
		case 3:
			protectionMethodInModel = 0;
			break;
		}

		if (protectionMethodInModel != 1) {
			protectionMethodInModel = Q1Utils.mapQ1ProtToModel(protectionMethod);
		}

		if (protectionMethodInModel != 0) {
			switch (protectionMethodInModel) {
			case 1:
				this.setOperationMode(RadioLink.LinkMode.Single);
				break;
			case 2:
				this.setOperationMode(RadioLink.LinkMode.HSB);
				break;
			case 3:
				this.setOperationMode(RadioLink.LinkMode.Diversity);
				break;
			}
		}

		// Both flags are cleared even when the mode was not changed, so the next recomputation
		// again waits for both items.
		opModeChanged = false;
		protectionMethodChanged = false;
	}

	@Override
	public String getDefaultAdminName() {
		return "PAM";
	}

	@Override
	public String getDefaultAdminPassword() {
		return "PAM";
	}

    @Override
    public void isInstallAllowed(String unitSdn) {
    }

    public final int getHwChecksum() {
        return hwChecksum;
    }

    public final void setHwChecksum(int hwChecksum) {
        this.hwChecksum = hwChecksum;
    }

}
