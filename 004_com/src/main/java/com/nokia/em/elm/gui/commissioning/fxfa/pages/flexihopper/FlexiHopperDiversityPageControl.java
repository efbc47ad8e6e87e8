/*
 * Builds a commissioning page that sets up two outdoor units, OU-1 and OU-2, as one
 * diversity-protected radio hop. The constructor turns the diversity mode text into a protection
 * code. prepareSettingsModel then builds one unit node with four categories: identifications,
 * hidden network-element and indoor-unit settings forced to fixed values, and separate OU-1 and
 * OU-2 radio settings. Items that must match on both units are linked. OU-2 takes OU-1's value at
 * load time, and this page, as listener on the OU-1 item, copies every later change across through
 * mySecondaryItems. Limit dependencies are chosen per unit from that unit's radio-interface class
 * version.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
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
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the page control and as the listener that keeps linked OU-2 items equal to their
 * OU-1 counterparts.
 */
public class FlexiHopperDiversityPageControl extends ConfigurationPageControl implements CfgItemListener
{
	/**
	 * Managed object names passed to loadCfgItem together with a unit SDN.
	 */
	private static final String BTSFIU_MO_NESETTINGS = "BTSFIU_NE_Settings";
	private static final String BTSFIU_MO_IUSETTINGS = "BTSFIU_IU_Settings";
	private static final String BTSFIU_MO_RADIOINTERFACE = "BTSFIU_FHOURadioInterface";
	private static final String BTSFIU_MO_IDENTIFICATIONS = "BTSFIU_FE_Identifications";
	
	/**
	 * Item names within those managed objects; the package-private ones from TXFREQ onward are
	 * visible to other classes in this package.
	 */
	private static final String BTSFIU_ITEM_OPMODE = "OPMODEFUTURE";
	private static final String BTSFIU_ITEM_PROTMODE = "PROTFUTURE";
	private static final String BTSFIU_ITEM_PRIMOU = "PRIMOUFUTURE";
	private static final String BTSFIU_ITEM_UNITNAME = "UNITNAME";
	private static final String BTSFIU_ITEM_INSTALLER = "INSTALLER";
	private static final String BTSFIU_ITEM_NOTES = "NOTES";
	private static final String BTSFIU_ITEM_CAPACITY_FB1 = "FB1CAPA";
	private static final String BTSFIU_ITEM_FBPOWER_FB1 = "FB1POWER";
	private static final String BTSFIU_ITEM_FBPOWER_FB2 = "FB2POWER";
	private static final String BTSFIU_ITEM_FBINUSE_FB1 = "FB1USE";
	private static final String BTSFIU_ITEM_FBINUSE_FB2 = "FB2USE";
	static final String BTSFIU_ITEM_FREQUENCY = "TXFREQ";
	static final String BTSFIU_ITEM_MAXTXPOWER = "MAXTXPOWER";
	static final String BTSFIU_ITEM_INTERLEAVER = "INTERLEAVER";
	static final String BTSFIU_ITEM_SCRAMBLER = "SCRAMBLER";
	static final String BTSFIU_ITEM_FUTUREMODULATION = "FUTUREMODULATION";
	static final String BTSFIU_ITEM_POWER = "TXPOWERONOFF";
	static final String BTSFIU_ITEM_AUTOPOWERCTRL = "AUTOTXPOWERCTRL";
	static final String BTSFIU_ITEM_SETPOINT = "ALCQSETPOINT";
	static final String BTSFIU_ITEM_TXFREQLIMITS = "TXFREQLIMITS";
	static final String BTSFIU_ITEM_MAXTXPOWERLIMITS = "TXPOWERLIMITS";
	

	/**
	 * Maps the object id of each linked OU-1 item to its OU-2 twin; filled by loadAndLinkItem and
	 * read by cfgitemValueChanged.
	 */
	protected Map<String, CfgItem> mySecondaryItems = null;

	/**
	 * Protection code written to the hidden PROTFUTURE item: "2" for frequency diversity, "3" for
	 * polarisation diversity; any other mode text leaves it as initialised here.
	 */
	String diversityValue = "";
	String diversityMode = "";	  
	  
	/**
	 * Instantiates a new diversity radio hop page control.
	 * 
	 * @param diversityMode
	 *            the diversity mode name
	 * @param mainControl
	 *            the main control
	 */
	public FlexiHopperDiversityPageControl(String diversityMode, CommissioningMainControl mainControl)
	{
		// The page title is derived from the mode, so "Frequency Diversity" yields "Frequency
		// Diversity Radio Hop".
		super(mainControl,diversityMode+" Radio Hop","Configure radio interface settings of the FlexiHopper (Plus) outdoor unit","RadioHopDiversity");
		
		// initialize
		mySecondaryItems = new HashMap<String, CfgItem>();
	
		// mark diversity mode
		this.diversityMode = diversityMode;
		// Matching ignores case, so "frequency diversity" also selects "2"; a null mode would
		// throw here.
		if (diversityMode.equalsIgnoreCase("Frequency Diversity")) diversityValue = "2";
		if (diversityMode.equalsIgnoreCase("Polarisation Diversity")) diversityValue = "3";
	}

	@Override
	protected SettingsModel prepareSettingsModel()
	{
		SettingsModel settingsModel = new SettingsModel();

		String neSDN = "NE";
		String ou1SDN = CommonSdns.SDN_OUTDOOR_UNIT[0];
		String ou2SDN = CommonSdns.SDN_OUTDOOR_UNIT[1];

		// all items within unit
		UnitTreeNode sdn = new UnitTreeNode("NE/IU-1/OU-1&2", "Diversity Protected (OU-1 & OU-2)");
		settingsModel.addUnitNode(sdn);

		CategoryTreeNode properties = new CategoryTreeNode("Radio Interface Properties");			
		sdn.addChild(properties);		

		// prepare items - meta information
		List<CfgItem> itemsMeta = new ArrayList<CfgItem>();
		// Headings are built locally by getHeading and only label the list; they are not loaded
		// from the model.
		itemsMeta.add(getHeading("OU-1 Properties", CfgHeading.Level.H2));
		itemsMeta.add(loadCfgItem(ou1SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_UNITNAME));
		itemsMeta.add(loadCfgItem(ou1SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_INSTALLER));
		itemsMeta.add(loadCfgItem(ou1SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_NOTES));
		itemsMeta.add(getHeading("OU-2 Properties", CfgHeading.Level.H2));
		itemsMeta.add(loadCfgItem(ou2SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_UNITNAME));
		itemsMeta.add(loadCfgItem(ou2SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_INSTALLER));
		itemsMeta.add(loadCfgItem(ou2SDN,BTSFIU_MO_IDENTIFICATIONS,BTSFIU_ITEM_NOTES));
		properties.addChild(new ItemsTreeNode(itemsMeta));		
		
		CategoryTreeNode configuration = new CategoryTreeNode(diversityMode+" Protected Radio Interface Configuration");
		sdn.addChild(configuration);	

		CfgItem capacity = null;
		CfgItem interleaver = null;
		CfgItem mod = null;
		CfgItem autoPower = null;

		// common items - between OU-1 and OU-2
		capacity = loadCfgItem(CommonSdns.SDN_INDOOR_UNIT[0],BTSFIU_MO_IUSETTINGS,BTSFIU_ITEM_CAPACITY_FB1);
		// Each linked call returns the OU-1 item, so only that copy enters the tree; its OU-2 twin
		// is updated through the listener.
		interleaver = loadAndLinkItem(ou1SDN,ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_INTERLEAVER);
		mod = loadAndLinkItem(ou1SDN,ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_FUTUREMODULATION);
		autoPower = loadAndLinkItem(ou1SDN,ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_AUTOPOWERCTRL);

		// prepare items - hidden network element and indoor unit settings for diversity mode
		List<CfgItem> deployItems = new ArrayList<CfgItem>();
		deployItems.add(getHeading("Commissioning network element to diversity mode will require that the indoor unit is reset. This will happen automatically.",CfgHeading.Level.BODY));
		
		// The casts to CfgItemImpl give access to setHidden; a loaded item of another type would
		// throw ClassCastException here.
		CfgItemImpl operationMode = (CfgItemImpl) loadCfgItem(neSDN,BTSFIU_MO_NESETTINGS,BTSFIU_ITEM_OPMODE);
		CfgItemImpl protection = (CfgItemImpl) loadCfgItem(neSDN,BTSFIU_MO_NESETTINGS,BTSFIU_ITEM_PROTMODE);
		CfgItemImpl primOu = (CfgItemImpl) loadCfgItem(neSDN,BTSFIU_MO_NESETTINGS,BTSFIU_ITEM_PRIMOU);
		CfgItemImpl fb1Power = (CfgItemImpl) loadCfgItem(CommonSdns.SDN_INDOOR_UNIT[0],BTSFIU_MO_IUSETTINGS,BTSFIU_ITEM_FBPOWER_FB1);
		CfgItemImpl fb2Power = (CfgItemImpl) loadCfgItem(CommonSdns.SDN_INDOOR_UNIT[0],BTSFIU_MO_IUSETTINGS,BTSFIU_ITEM_FBPOWER_FB2);
		CfgItemImpl fb1InUse = (CfgItemImpl) loadCfgItem(CommonSdns.SDN_INDOOR_UNIT[0],BTSFIU_MO_IUSETTINGS,BTSFIU_ITEM_FBINUSE_FB1);
		CfgItemImpl fb2InUse = (CfgItemImpl) loadCfgItem(CommonSdns.SDN_INDOOR_UNIT[0],BTSFIU_MO_IUSETTINGS,BTSFIU_ITEM_FBINUSE_FB2);

		// Hidden so the user cannot edit them, yet they stay in the deploy list, so the fixed
		// values below are still part of the configuration.
		operationMode.setHidden(true);
		protection.setHidden(true);
		primOu.setHidden(true);
		fb1Power.setHidden(true);
		fb2Power.setHidden(true);
		fb1InUse.setHidden(true);
		fb2InUse.setHidden(true);
		
		// The values are fixed: operation mode "2", primary OU "1", both FB power and in-use flags
		// "1"; only protection varies, taken from diversityValue.
		operationMode.setValueAsString("2");
		protection.setValueAsString(diversityValue);
		primOu.setValueAsString("1");
		fb1Power.setValueAsString("1");
		fb2Power.setValueAsString("1");
		fb1InUse.setValueAsString("1");
		fb2InUse.setValueAsString("1");
		
		deployItems.add(operationMode);
		deployItems.add(protection);
		deployItems.add(primOu);
		deployItems.add(fb1Power);
		deployItems.add(fb2Power);
		deployItems.add(fb1InUse);
		deployItems.add(fb2InUse);
		// The shared and linked items follow the hidden ones in the same visible list.
		deployItems.add(capacity);
		deployItems.add(interleaver);
		deployItems.add(mod);
		deployItems.add(autoPower);
		configuration.addChild(new ItemsTreeNode(deployItems));		
						
		// create central items - seen within OU-1
		CfgItem freqOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_FREQUENCY);
		CfgItem freqRangeOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_TXFREQLIMITS);
		CfgItem maxPowerOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_MAXTXPOWER);
		CfgItem scrambleOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_SCRAMBLER);
		CfgItem alcOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_SETPOINT);
		CfgItem powerOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_POWER);
		CfgItem maxPowerRangeOu1 = loadCfgItem(ou1SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_MAXTXPOWERLIMITS);
		
		CategoryTreeNode ou1Category = new CategoryTreeNode("OU-1 Configuration");
		sdn.addChild(ou1Category);

		List<CfgItem> items = new ArrayList<CfgItem>();		
		items.add(freqOu1);
		items.add(scrambleOu1);
		items.add(maxPowerOu1);
		items.add(alcOu1);
		items.add(powerOu1);
		ou1Category.addChild(new ItemsTreeNode(items));

		// create central items - seen within OU-2
		CfgItem freqOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_FREQUENCY);
		CfgItem freqRangeOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_TXFREQLIMITS);
		CfgItem maxPowerOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_MAXTXPOWER);
		CfgItem scrambleOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_SCRAMBLER);
		CfgItem alcOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_SETPOINT);
		CfgItem powerOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_POWER);
		CfgItem maxPowerRangeOu2 = loadCfgItem(ou2SDN,BTSFIU_MO_RADIOINTERFACE,BTSFIU_ITEM_MAXTXPOWERLIMITS);
		
		CategoryTreeNode ou2Category = new CategoryTreeNode("OU-2 Configuration");
		sdn.addChild(ou2Category);

		items = new ArrayList<CfgItem>();
		items.add(freqOu2);
		items.add(scrambleOu2);
		items.add(maxPowerOu2);
		items.add(alcOu2);
		items.add(powerOu2);
		ou2Category.addChild(new ItemsTreeNode(items));

		// add dependencies
		String version1 = itemHandler.getCMModelObject(ou1SDN,BTSFIU_MO_RADIOINTERFACE).getClassVersion();
		String version2 = itemHandler.getCMModelObject(ou2SDN,BTSFIU_MO_RADIOINTERFACE).getClassVersion();
		
		if (version1.compareTo("1.0")<0 || version1.compareTo("1.5")==0)
		{
			// class version below 1.0 or exactly 1.5: old limit dependencies
			new TxFrequencyOldLimitsDependency((CfgInt) freqOu1, (CfgString) freqRangeOu1);	
			new MaxTxPowerOldLimitsDependency((CfgInt) maxPowerOu1, (CfgString) maxPowerRangeOu1);			
		} else
		{
			// other class versions: capacity/modulation based dependencies
			new TxFrequencyLimitsDependency(capacity,mod,(CfgInt)freqOu1,freqRangeOu1);
			new MaxTxPowerLimitsDependency(capacity,mod,(CfgInt)maxPowerOu1,maxPowerRangeOu1);
			new CapacityModulationDependency(capacity,mod);
			new Interleaver16stateDependency(mod,interleaver);
		}
		
		// OU-2 gets only the limit dependencies. CapacityModulationDependency and
		// Interleaver16stateDependency are created solely in OU-1's new-version branch, because
		// capacity, mod and interleaver are the same objects for both units.
		if (version2.compareTo("1.0")<0 || version2.compareTo("1.5")==0)
		{
			// class version below 1.0 or exactly 1.5: old limit dependencies
			new TxFrequencyOldLimitsDependency((CfgInt) freqOu2, (CfgString) freqRangeOu2);	
			new MaxTxPowerOldLimitsDependency((CfgInt) maxPowerOu2, (CfgString) maxPowerRangeOu2);			
		} else
		{
			// other class versions: capacity/modulation based dependencies
			new TxFrequencyLimitsDependency(capacity,mod,(CfgInt)freqOu2,freqRangeOu2);
			new MaxTxPowerLimitsDependency(capacity,mod,(CfgInt)maxPowerOu2,maxPowerRangeOu2);
		}

		// Created once, whatever the class versions.
		new FxFACapacityCrossConnectionDependency(capacity);

		
		return settingsModel;
	}
	
	/**
	 * Loads the same item from both units, copies the first unit's value into the second,
	 * registers this page as listener on the first, and records the pair by the first item's
	 * object id.
	 */
	private CfgItem loadAndLinkItem(String sdn1, String sdn2, String moName, String itemName)
	{
		// load item
		CfgItem item1 = loadCfgItem(sdn1,moName,itemName);
		CfgItem item2 = loadCfgItem(sdn2,moName,itemName);

		// use common setting
		item2.setValueAsString(item1.getValueAsString());
		item1.addListener(this);
		
		// register within internal mapping
		mySecondaryItems.put((String) ((ModelObjectImpl)item1).getObjectId(), item2);
		
		return item1;
	}
	
	/**
	 * Creates a display-only heading whose object id is its own text, so two headings with
	 * identical text get the same id.
	 */
	protected CfgItem getHeading(String text, CfgHeading.Level level)
	{
		CfgHeading heading = new CfgHeading();
		heading.setLabel(text);
		heading.setHeadingLevel(level);
		// A no-op communication mode is set on the heading.
		heading.setQ1CommunicationMode(new NoOpCommunicationMode());
		heading.setObjectId(text);
		return heading;
	}

	/**
	 * Propagates the changed value to the linked item of the secondary unit. 
	 */
	@Override
	public void cfgitemValueChanged(CfgItem item)
	{
		mySecondaryItems.get(((ModelObjectImpl)item).getObjectId()).setValueAsString(item.getValueAsString());
	}

	/**
	 * Validity and property changes are not propagated; only values are mirrored.
	 */
	@Override
	public void cfgitemValidityChanged(CfgItem item)
	{ }

	@Override
	public void cfgitemPropertiesChanged(CfgItem item)
	{	}
	
	/**
	 * Fixed help identifier for this page, the same for both diversity modes.
	 */
	@Override
	public String getHelpID()
	{
		return	"Help.CommWizard.FxFA.FlexiHopper.Diversity";
	}

}
