/*
 * Builds the settings tree for one radio hop's outdoor unit page, choosing the outdoor unit by the
 * hop number given at construction. prepareSettingsModel fills two categories. Identification
 * items go into one. Radio configuration items go into the other and come from the outdoor unit,
 * the first indoor unit and the "NE" settings object. Before listing the items, it links them with
 * dependency objects chosen by the radio interface object's class version. It also forces hidden
 * network element and indoor unit items to fixed values. getHeading makes the body text that heads
 * the configuration items.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.CapacityModulationDependency;
import com.nokia.em.elm.model.cm.dependency.Interleaver16stateDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;

import java.util.ArrayList;
import java.util.List;

public class FlexiHopperHopPageControl extends ConfigurationPageControl {

	/** Managed object displaying the network element personality. */
	private static final String BTSFIU_MO_NESETTINGS = "BTSFIU_NE_Settings";
	/** Managed object displaying current IU fill state. */
	private static final String BTSFIU_MO_IUSETTINGS = "BTSFIU_IU_Settings";
	/** Managed object holding the OU radio interface settings. */
	private static final String BTSFIU_MO_RADIOINTERFACE = "BTSFIU_FHOURadioInterface";
	/** Managed object displaying OU identification settings. */
	private static final String BTSFIU_MO_IDENTIFICATIONS = "BTSFIU_FE_Identifications";

	/**
	 * Network element items that prepareSettingsModelUnit hides and forces to fixed target values.
	 */
	private static final String BTSFIU_ITEM_OPMODE = "OPMODEFUTURE";
	private static final String BTSFIU_ITEM_PROTMODE = "PROTFUTURE";
	private static final String BTSFIU_ITEM_PRIMOU = "PRIMOUFUTURE";
	private static final String BTSFIU_ITEM_LAZY = "LAZYCHANGEOVER";

	private static final String BTSFIU_ITEM_UNITNAME = "UNITNAME";
	private static final String BTSFIU_ITEM_INSTALLER = "INSTALLER";
	private static final String BTSFIU_ITEM_NOTES = "NOTES";

	/**
	 * Per-hop indoor unit item names: hop 1 uses the FB1 name and every other hop number uses the
	 * FB2 name.
	 */
	private static final String BTSFIU_ITEM_CAPACITY_FB1 = "FB1CAPA";
	private static final String BTSFIU_ITEM_CAPACITY_FB2 = "FB2CAPA";

	private static final String BTSFIU_ITEM_FBPOWER_FB1 = "FB1POWER";
	private static final String BTSFIU_ITEM_FBPOWER_FB2 = "FB2POWER";

	private static final String BTSFIU_ITEM_FBINUSE_FB1 = "FB1USE";
	private static final String BTSFIU_ITEM_FBINUSE_FB2 = "FB2USE";

	/** TX frequency of outside unit. */
	static final String BTSFIU_ITEM_FREQUENCY = "TXFREQ";
	/** Max transmit power of OU. */
	static final String BTSFIU_ITEM_MAXTXPOWER = "MAXTXPOWER";
	/** Interleaving mode. */
	static final String BTSFIU_ITEM_INTERLEAVER = "INTERLEAVER";
	/** Scrambler. */
	static final String BTSFIU_ITEM_SCRAMBLER = "SCRAMBLER";
	/** Future modulation. */
	static final String BTSFIU_ITEM_FUTUREMODULATION = "FUTUREMODULATION";
	/** TX power on/off. */
	static final String BTSFIU_ITEM_POWER = "TXPOWERONOFF";
	/** Automatic TX power control. */
	static final String BTSFIU_ITEM_AUTOPOWERCTRL = "AUTOTXPOWERCTRL";
	/** ALC quality set point. */
	static final String BTSFIU_ITEM_SETPOINT = "ALCQSETPOINT";

	/** TX frequency limits. */
	static final String BTSFIU_ITEM_TXFREQLIMITS = "TXFREQLIMITS";
	/** Max transmit power of OU Limits */
	static final String BTSFIU_ITEM_MAXTXPOWERLIMITS = "TXPOWERLIMITS";

	/** Radio Hop number */
	private int flexbusNumber;

	/**
	 * Creates new FlexiHopperHopPageControl
	 * 
	 * @param aMainControl
	 *            the commissioning main control
	 * @param flexbusNumber
	 *            the radio hop number
	 */
	public FlexiHopperHopPageControl(CommissioningMainControl aMainControl, int flexbusNumber) {
		// Delegates with the default title "Radio Hop"; the page ID is still built from the hop
		// number.
		this(aMainControl, flexbusNumber, "Radio Hop");
	}

	/**
	 * Creates new FlexiHopperHopPageControl
	 * 
	 * @param aMainControl
	 *            the commissioning main control
	 * @param flexbusNumber
	 *            the radio hop number
	 * @param aTitle
	 *            the page title
	 */
	public FlexiHopperHopPageControl(CommissioningMainControl aMainControl, int flexbusNumber, String aTitle) {
		// The page ID is "RadioHop" plus the hop number, e.g. "RadioHop2" for hop 2.
		super(aMainControl, aTitle, "Configure radio interface settings of the FlexiHopper (Plus) outdoor unit",
				"RadioHop" + flexbusNumber);
		// Read by prepareSettingsModelUnit to pick the outdoor unit SDN and the FB1/FB2 item
		// names.
		this.flexbusNumber = flexbusNumber;
	}

	@Override
	protected SettingsModel prepareSettingsModel() {
		// The whole tree is built by prepareSettingsModelUnit.
		return prepareSettingsModelUnit();
	}

	private SettingsModel prepareSettingsModelUnit() {

		SettingsModel treeModel = new SettingsModel();
		String neSDN = "NE";
		// Hop numbers are 1-based: hop 1 maps to index 0 and hop 2 to index 1, while 0 or a number
		// past the array length throws ArrayIndexOutOfBoundsException.
		String outsideUnitSdn = CommonSdns.SDN_OUTDOOR_UNIT[flexbusNumber - 1];
		// The unit node is labelled by hop number, e.g. "OU-2" for hop 2.
		UnitTreeNode node = new UnitTreeNode(outsideUnitSdn, "OU-" + flexbusNumber);
		treeModel.addUnitNode(node);

		CategoryTreeNode settings = new CategoryTreeNode("Radio Interface Properties");
		node.addChild(settings);
		List<CfgItem> items = new ArrayList<CfgItem>();
		items.add(loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_IDENTIFICATIONS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_UNITNAME));
		items.add(loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_IDENTIFICATIONS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_INSTALLER));
		items.add(loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_IDENTIFICATIONS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_NOTES));
		settings.addChild(new ItemsTreeNode(items));

		CategoryTreeNode setting = new CategoryTreeNode("Radio Interface Configuration");
		node.addChild(setting);

		// Capacity and the hop's power and use flags are read from the first indoor unit for every
		// hop; only the item names change with the hop.
		String indoorUnitSDN = CommonSdns.SDN_INDOOR_UNIT[0];
		// Any flexbusNumber other than 1 selects the FB2 names, so hop 2 gives FB2CAPA, FB2POWER
		// and FB2USE.
		String capacityItemName = (flexbusNumber == 1) ? BTSFIU_ITEM_CAPACITY_FB1 : BTSFIU_ITEM_CAPACITY_FB2;
		String power = (flexbusNumber == 1) ? BTSFIU_ITEM_FBPOWER_FB1 : BTSFIU_ITEM_FBPOWER_FB2;
		String use = (flexbusNumber == 1) ? BTSFIU_ITEM_FBINUSE_FB1 : BTSFIU_ITEM_FBINUSE_FB2;

		CfgItem capacity = loadCfgItem(indoorUnitSDN, FlexiHopperHopPageControl.BTSFIU_MO_IUSETTINGS, capacityItemName);
		CfgItem frequency = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_FREQUENCY);
		CfgItem maxPower = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_MAXTXPOWER);
		CfgItem interleaver = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_INTERLEAVER);
		CfgItem scrambler = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_SCRAMBLER);
		CfgItem futuremod = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_FUTUREMODULATION);
		CfgItem autopwrctrl = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_AUTOPOWERCTRL);
		CfgItem alcQSetPoint = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_SETPOINT);
		CfgItem power1 = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_POWER);

		// Both limit items are loaded only to feed the dependency objects below and are never
		// added to an item list.
		CfgItem txFreqLimitsItem = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_TXFREQLIMITS);
		CfgItem maxTxPowerLimitsItem = loadCfgItem(outsideUnitSdn, FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE,
				FlexiHopperHopPageControl.BTSFIU_ITEM_MAXTXPOWERLIMITS);

		CMModelObject moBjectRef = itemHandler.getCMModelObject(outsideUnitSdn,
				FlexiHopperHopPageControl.BTSFIU_MO_RADIOINTERFACE);
		// Class versions are compared as strings with String.compareTo. A version such as "1.0" or
		// "2.0" takes the newer dependency set. "1.5", and any version sorting before "1.0" such
		// as "0.9", takes the older limit dependencies.
		if ((moBjectRef.getClassVersion().compareTo("1.0")) >= 0 && (!((moBjectRef.getClassVersion()).compareTo("1.5") == 0))) {
			// The dependency objects are not stored; only their construction with these items
			// matters here. The casts require frequency and max power to be CfgInt items, or
			// ClassCastException is thrown.
			new TxFrequencyLimitsDependency(capacity, futuremod, (CfgInt) frequency, txFreqLimitsItem);
			new MaxTxPowerLimitsDependency(capacity, futuremod, (CfgInt) maxPower, maxTxPowerLimitsItem);
			new CapacityModulationDependency(capacity, futuremod);
			new Interleaver16stateDependency(futuremod, interleaver);
		} else {
			// The older form also needs both limit items to be CfgString items.
			new TxFrequencyOldLimitsDependency((CfgInt) frequency, (CfgString) txFreqLimitsItem);
			new MaxTxPowerOldLimitsDependency((CfgInt) maxPower, (CfgString) maxTxPowerLimitsItem);
		}

		// Built in both version branches, on the capacity item alone.
		new FxFACapacityCrossConnectionDependency(capacity);

		items = new ArrayList<CfgItem>();
		// Added first so the note sits above every configuration item in the node.
		items.add(getHeading(
				"Commissioning network element to single mode will require that the indoor unit is reset. This will happen automatically.",
				CfgHeading.Level.BODY));
		CfgItemImpl opMode = (CfgItemImpl) loadCfgItem(neSDN, FlexiHopperHopPageControl.BTSFIU_MO_NESETTINGS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_OPMODE);
		CfgItemImpl protMode = (CfgItemImpl) loadCfgItem(neSDN, FlexiHopperHopPageControl.BTSFIU_MO_NESETTINGS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_PROTMODE);
		CfgItemImpl primOu = (CfgItemImpl) loadCfgItem(neSDN, FlexiHopperHopPageControl.BTSFIU_MO_NESETTINGS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_PRIMOU);
		CfgItemImpl lazy = (CfgItemImpl) loadCfgItem(neSDN, FlexiHopperHopPageControl.BTSFIU_MO_NESETTINGS,
				FlexiHopperHopPageControl.BTSFIU_ITEM_LAZY);
		// Hidden so they do not show as editable rows, even when they are put into the item list
		// below.
		opMode.setHidden(true);
		protMode.setHidden(true);
		primOu.setHidden(true);
		lazy.setHidden(true);

		// Each NE item is overwritten and listed only when its current string differs from the
		// target. For example, an opMode of "2" becomes "1" and is listed, while an opMode already
		// "1" is left out.
		if (opMode.getValueAsString().compareTo("1") != 0) {
			opMode.setValueAsString("1");
			items.add(opMode);
		}
		if (protMode.getValueAsString().compareTo("9") != 0) {
			protMode.setValueAsString("9");
			items.add(protMode);
		}
		if (primOu.getValueAsString().compareTo("9") != 0) {
			primOu.setValueAsString("9");
			items.add(primOu);
		}
		if (lazy.getValueAsString().compareTo("0") != 0) {
			lazy.setValueAsString("0");
			items.add(lazy);
		}

		CfgItemImpl powerImpl = (CfgItemImpl) loadCfgItem(indoorUnitSDN, FlexiHopperHopPageControl.BTSFIU_MO_IUSETTINGS,
				power);
		CfgItemImpl useImpl = (CfgItemImpl) loadCfgItem(indoorUnitSDN, FlexiHopperHopPageControl.BTSFIU_MO_IUSETTINGS, use);
		powerImpl.setHidden(true);
		useImpl.setHidden(true);
		// Unlike the NE items, these two are set to "1" and listed unconditionally.
		powerImpl.setValueAsString("1");
		useImpl.setValueAsString("1");

		// The order of these adds is the order of items in the configuration node.
		items.add(powerImpl);
		items.add(useImpl);
		items.add(capacity);
		items.add(frequency);
		items.add(maxPower);
		items.add(interleaver);
		items.add(scrambler);
		items.add(futuremod);
		items.add(autopwrctrl);
		items.add(alcQSetPoint);
		items.add(power1);
		setting.addChild(new ItemsTreeNode(items));

		return treeModel;
	}

	@Override
	public String getHelpID() {
		return "Help.CommWizard.FxFA.FlexiHopper.Single";
	}

	/**
	 * Creates a heading item with the given text and level.
	 */
	protected CfgItem getHeading(String aText, CfgHeading.Level aLevel) {
		CfgHeading cfgHeading = new CfgHeading();
		cfgHeading.setLabel(aText);
		cfgHeading.setHeadingLevel(aLevel);
		// The heading gets a communication mode of type NoOpCommunicationMode rather than one
		// loaded from a managed object.
		cfgHeading.setQ1CommunicationMode(new NoOpCommunicationMode());
		// The text doubles as object ID, so two headings with the same text share an ID.
		cfgHeading.setObjectId(aText);
		return cfgHeading;
	}
}
