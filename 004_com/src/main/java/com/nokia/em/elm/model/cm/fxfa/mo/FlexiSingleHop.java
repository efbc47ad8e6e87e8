package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgHopSetting;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.CapacityModulationDependency;
import com.nokia.em.elm.model.cm.dependency.HopAlcqDependency;
import com.nokia.em.elm.model.cm.dependency.HopSettingsDependency;
import com.nokia.em.elm.model.cm.dependency.Interleaver16stateDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Facade for handling a single Flexi Hop.
 * 
 */
public class FlexiSingleHop extends Hop {

	public FlexiSingleHop() {
		super();
	}

	/**
	 * Construct a Single Flexi Hop
	 * 
	 * @param link
	 *            - link for which the hop is being created
	 * @param linkA
	 *            - "near-end" member for the link
	 * @param linkIuA
	 *            - near-end IU settings MO
	 * @param farA
	 *            - MO for the far end Unit (optional)
	 * @param cmModelGroup
	 *            - the model root
	 */
	public FlexiSingleHop(RadioLink link, CMModelObject linkIuA,
			CMModelObject linkA, CMModelObject farA, CMModelGroup cmModelGroup) {		
		// Single hop has no near-end B or far-end B unit, so those slots are passed as null and
		// stay null.
		super("singleFlexi", link, linkIuA, linkA, null/* near B */, farA,
				null/* far B */, cmModelGroup);
		// Builds the item list right away; prepareCfgList returns early if the near-end unit A is
		// null.
		prepareCfgList();
	}

	/**
	 * Re-resolves the member MOs from the model by their stored SDNs, so the hop picks up fresh
	 * instances after the model reloads.
	 */
	@Override
	public void refresh() {
		// read the near-end IU settings
		myNearIuA = ((CMModelGroup) getModelGroup())
				.getManagedObject(sdnIuA);
		// and near-end outdoor unit A
		myNearA = ((CMModelGroup) getModelGroup())
				.getManagedObject(sdnOuA);
		// Far end is optional; without a far SDN, myFarA keeps whatever it held before.
		if (sdnFarA != null) {
			myFarA = ((CMModelGroup) getModelGroup())
					.getManagedObject(sdnFarA);
		}
		// If the near-end unit cannot be found, the previous item list is kept rather than
		// cleared.
		if (myNearA != null) {
			prepareCfgList();
		}
	}

	@Override
	protected void prepareCfgList() {
		// Every item below is read from the near-end unit, so nothing can be built without it.
		if (myNearA == null) {
			// do nothing until near-end members and links are present
			return;
		}
		// clear whatever may be present already
		getCfgItems().clear();

		// description:
		myCfgItems
				.add(getHeading(
						"The radio hop is operating. These settings are for the whole radio hop. ",
						CfgHeading.Level.BODY));
		// hop settings:
		myCfgItems.add(getHeading("Hop Settings", CfgHeading.Level.H1));
		// unit role 10 is the near-end IU
		String capacityItemId = getCapacityItemId(myLink
				.getUnit(RadioLink.UNIT_OU1));
		// read the flexbus capacity:
		addProtectedItem(myNearIuA, capacityItemId);
		// Protected items also register the same item of the other member MOs, so their write
		// commands can be cleared on copies.
		addProtectedItem("TXFREQ");
		// RXFREQ is added plainly, not as a protected item, so its write command survives
		// clearWriteCommands on a copy.
		myCfgItems.add(getItem(myNearA, "RXFREQ"));
		addProtectedItem("FUTUREMODULATION");
		addProtectedItem("INTERLEAVER");
		addProtectedItem("SCRAMBLER");
		// Hop settings are only shown while the hop is operating.
		if (myHopWorks) {
			myCfgItems.add(getItem(myNearA, "HOPSETTINGS"));
		}
		myCfgItems.add(getItem(myNearA, "AUTOTXPOWERCTRL"));
		// individual settings:
		myCfgItems.add(getHeading("Individual Settings (Near End)",
				CfgHeading.Level.H1));
		myCfgItems.add(getItem(myNearA, "TXPOWERONOFF"));
		myCfgItems.add(getItem(myNearA, "MAXTXPOWER"));
		myCfgItems.add(getItem(myNearA, "ALCQSETPOINT"));
		// The far-end section is shown only when a far-end unit was given at construction or
		// resolved since.
		if (myFarA != null) {
			myCfgItems.add(getHeading("Individual Settings (Far End)",
					CfgHeading.Level.H1));
			// hide the far-end automatic TX power control
			((CfgItemImpl) getItem(myFarA, "AUTOTXPOWERCTRL")).setHidden(true);
			// The far-end item is hidden but still listed, so HopAlcqDependency and copies can
			// reach it.
			myCfgItems.add(getItem(myFarA, "AUTOTXPOWERCTRL"));
			myCfgItems.add(getItem(myFarA, "MAXTXPOWER"));
			myCfgItems.add(getItem(myFarA, "ALCQSETPOINT"));
		}

	}

	/**
	 * Install the specified dependencies in the configuration items.
	 */
	@Override
	public void installDependencies() {
		// Dependencies need the near-end items; with no near-end unit, nothing is installed.
		if (myNearA == null)
			return; // no items yet to depend!
		// TxFrequency Limits
		if (myNearA.getClassVersion().compareTo(
				"1.0") >= 0
				&& myNearA.getClassVersion().compareTo(
						"1.5") != 0) {
			// the newer limit dependencies; version 1.5 uses the old ones
			new TxFrequencyLimitsDependency(
					getItem(myNearIuA, getCapacityItemId(myLink
							.getUnit(RadioLink.UNIT_OU1))),
					getItem(myNearA, "FUTUREMODULATION"),
					(CfgInt) getItem(myNearA, "TXFREQ"),
					getItem(myNearA, "TXFREQLIMITS"));
			// new MaxTxPowerDependency
			new MaxTxPowerLimitsDependency(
					getItem(myNearIuA, getCapacityItemId(myLink
							.getUnit(RadioLink.UNIT_OU1))),
					getItem(myNearA, "FUTUREMODULATION"),
					(CfgInt) getItem(myNearA, "MAXTXPOWER"),
					getItem(myNearA, "TXPOWERLIMITS"));
			// Interleaver states depend on the chosen modulation, only for units using the newer
			// limit dependencies.
			new Interleaver16stateDependency(getItem(myNearA,
					"FUTUREMODULATION"), getItem(myNearA, "INTERLEAVER"));
			// modulation
			new CapacityModulationDependency(
					getItem(myNearIuA, getCapacityItemId(myLink
							.getUnit(RadioLink.UNIT_OU1))),
					getItem(myNearA, "FUTUREMODULATION"));
		}
		else {
			// use the old classes
			new TxFrequencyOldLimitsDependency(
					(CfgInt) getItem(myNearA, "TXFREQ"),
					(CfgString) getItem(myNearA, "TXFREQLIMITS"));
			// Old-style limits take only the value and its limit string, without capacity or
			// modulation.
			new MaxTxPowerOldLimitsDependency(
					(CfgInt) getItem(myNearA, "MAXTXPOWER"),
					(CfgString) getItem(myNearA, "TXPOWERLIMITS"));
		}
		// Far-end power limits follow the far unit's own class version, but the newer form still
		// uses near-end capacity and modulation.
		if (myFarA != null) {
        if (myFarA.getClassVersion().compareTo(
                "1.0") >= 0
                && myFarA.getClassVersion().compareTo(
                        "1.5") != 0) {
			// String comparison of versions: "1.5" is excluded exactly, and versions such as
			// "1.10" sort below "1.5" lexically.
			new MaxTxPowerLimitsDependency(
					getItem(myNearIuA, getCapacityItemId(myLink
							.getUnit(RadioLink.UNIT_OU1))),
					getItem(myNearA, "FUTUREMODULATION"),
					(CfgInt) getItem(myFarA, "MAXTXPOWER"),
					getItem(myFarA, "TXPOWERLIMITS"));
        }
        else {
            new MaxTxPowerOldLimitsDependency(
                    (CfgInt) getItem(myFarA, "MAXTXPOWER"),
                    (CfgString) getItem(myFarA, "TXPOWERLIMITS"));
        }
		}
		// RxFollowsTx, for all versions
		new RxFollowsTxDependency(getItem(myNearA, "RXFREQ"),
				getItem(myNearA, "TXFREQ"));

		// hopSettings
		new HopSettingsDependency(
				getItem(myNearIuA, getCapacityItemId(myLink
						.getUnit(RadioLink.UNIT_OU1))),
				getItem(myNearA, "TXFREQ"),
				getItem(myNearA, "FUTUREMODULATION"),
				getItem(myNearA, "INTERLEAVER"), getItem(myNearA, "SCRAMBLER"),
				(CfgHopSetting) getItem(myNearA, "HOPSETTINGS"));

		// Single hop always passes null for both B units, since myNearB and myFarB are never set
		// here.
		new HopAlcqDependency(
				getItem(myNearA, "AUTOTXPOWERCTRL"),
				(myNearB == null ? null : getItem(myNearB, "AUTOTXPOWERCTRL")),
				(myFarA == null ? null : getItem(myFarA, "AUTOTXPOWERCTRL")),
				(myFarB == null ? null : getItem(myFarB, "AUTOTXPOWERCTRL")));
		// The flexbus capacity is checked against cross-connections on the same IU.
		new FxFACapacityCrossConnectionDependency(
				getItem(myNearIuA, getCapacityItemId(myLink
						.getUnit(RadioLink.UNIT_OU1))));

	}

	/**
	 * Overrides the HSB title inherited from Hop.
	 */
	@Override
	public String getTitle() {
		return I18n.getI18n().getBaseBundle()
				.getString("SingleRadioInterface_Text");
	}

}
