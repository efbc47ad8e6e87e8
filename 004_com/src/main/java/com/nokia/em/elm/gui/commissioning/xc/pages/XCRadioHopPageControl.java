/*
 * Builds the commissioning settings tree for the radio interface of the outdoor unit under one XC
 * indoor-unit slot, or under a pair of slots when the radio is protected. prepareSettingsModel
 * looks up the unit's software version and adds the managed objects' items to the tree through
 * addMOItems. It then wires frequency, TX power and interleaver dependency objects that match that
 * version. In the protected layout, loadSecondaryItems first fills secondaryItems with the second
 * unit's writable items. Both the initial copy and cfgitemValueChanged then push OU-1 values into
 * those items, so the two units keep one configuration; TX power control is the exception.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency_12;
import com.nokia.em.elm.model.cm.dependency.XCInterleaverCapability;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency_12;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Commissioning page for the radio interface settings of FlexiHopper XC outdoor units.
 *
 */
public class XCRadioHopPageControl extends ConfigurationPageControl implements CfgItemListener
{
	/**
	 * Item id of TX power control, which the protected layout keeps separate per unit and shows
	 * twice, once for each outdoor unit.
	 */
	private static final String TXPOWERCONTROL_ID = "txPowerControl";

	private int iuSlotNumber;
	/**
	 * Slot of the protecting indoor unit; -1 means unprotected, and the tree uses the protected
	 * layout only when this is above 0.
	 */
	private int secondIuSlotNumber = -1;

	private String commissioningTitle;

	private CMModelGroup cmGroup;
	private ElmHwModelGroupImpl hwGroup;

	/**
	 * Writable XCOU items of the protecting unit, keyed by item id; filled by loadSecondaryItems
	 * and written to by the mirroring loop and by cfgitemValueChanged.
	 */
	private Hashtable<String, CfgItem> secondaryItems = new Hashtable<String, CfgItem>();

	/**
	 * @param iuSlot	slot number of the indoor unit
	 */
	public XCRadioHopPageControl(CommissioningMainControl mainControl, int iuSlot)
	{
		this(mainControl,iuSlot,-1,"Radio Hop");
	}

	/**
	 * @param iuSlot	slot number of the indoor unit
	 * @param protectedIuSlot	slot number of the protecting indoor unit, negative if unprotected
	 */
	public XCRadioHopPageControl(CommissioningMainControl mainControl, int iuSlot, int protectedIuSlot)
	{
		this(mainControl,iuSlot,protectedIuSlot,"Radio Hop");
	}

	/**
	 * @param iuSlot	slot number of the indoor unit
	 * @param protectedIuSlot	slot number of the protecting indoor unit, negative if unprotected
	 */
	public XCRadioHopPageControl(CommissioningMainControl mainControl, int iuSlot, int protectedIuSlot, String subTitle)
	{
		// The page id joins both slots without a separator, e.g. slot 2 unprotected gives
		// "RadioHop2-1" and slots 2 and 3 give "RadioHop23".
		super(mainControl, subTitle, 
				protectedIuSlot < 0 ? "Configure radio interface settings of the FlexiHopper XC outdoor unit" : "Configure protected radio interface settings of the FlexiHopper XC outdoor unit", 
				"RadioHop" + iuSlot + protectedIuSlot);
				
		this.iuSlotNumber = iuSlot;
		this.secondIuSlotNumber = protectedIuSlot;

		// E.g. slots 2 and 3 give "Protected Radio Hop (MAIN-2&3)", and slot 2 alone gives "Radio
		// Hop (MAIN-2)".
		commissioningTitle = protectedIuSlot < 0 ? "Radio Hop (MAIN-"+iuSlot+")" : "Protected Radio Hop (MAIN-" + iuSlot + "&" + protectedIuSlot + ")"; 
		
		cmGroup = (CMModelGroup)getMainControl().getModelRoot().getModelGroup("cm");
		hwGroup = (ElmHwModelGroupImpl)getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
		
	}

	protected boolean onActivate()
	{
		// Marks the page for re-initialisation before the inherited activation runs, so the tree
		// is rebuilt on each activation.
		super.setReInitNeeded(true);
		return super.onActivate();
	}
	
	/**
	 * Builds a new tree on each call; the version-specific dependencies are attached to the items
	 * that were just loaded, looked up in cmItems by item id.
	 */
	protected SettingsModel prepareSettingsModel() 
	{
		SettingsModel settingsModel = new SettingsModel();

		// E.g. slot 2 gives unit SDN "FHXC-1/XCIU-2" and outdoor-unit SDN "FHXC-1/XCIU-2/XCOU-1".
		String unitSDN = "FHXC-1/XCIU-"+iuSlotNumber;
		String itemSDN = unitSDN+"/XCOU-1";
		String protectedUnitSDN = null;
		String protectedItemSDN = null;
		if(secondIuSlotNumber > 0)
		{
			protectedUnitSDN = "FHXC-1/XCIU-"+secondIuSlotNumber;
			protectedItemSDN = protectedUnitSDN+"/XCOU-1";
		}

		// The software version of the first outdoor unit decides which dependencies are wired
		// below; a missing unit stops the build with a RuntimeException.
		ElmUnit unit = hwGroup.getUnitBySDN(itemSDN);
		if (unit==null) throw new RuntimeException("Could not get radio with sdn "+itemSDN);
		String swVersion = unit.getSwVersion();

		String txt = unitSDN;
		// Node label for a pair, e.g. "FHXC-1/XCIU-2&3".
		if(secondIuSlotNumber > 0) txt += "&"+secondIuSlotNumber;
		UnitTreeNode unitNode = new UnitTreeNode(txt, commissioningTitle);
		settingsModel.addUnitNode(unitNode);

		// Collects every item added to the tree, keyed by item id; a later addMOItems call
		// overwrites entries with the same id, so the last unit added wins.
		Hashtable<String, CfgItem> cmItems = new Hashtable<String, CfgItem>();

		// Maps heading item ids to replacement heading text; one map is reused across the calls,
		// so each entry stays in effect for later calls until it is overwritten.
		Map headingItem = new HashMap();
		
		if(secondIuSlotNumber > 0) // 1+1 protected radio
		{
			headingItem.put("UNIT_GENERAL_HEADING", "OU-1 Radio Interface Properties");
			addMOItems(itemSDN, "XCID", unitNode, cmItems, cmGroup, headingItem, null);
			headingItem.put("UNIT_GENERAL_HEADING", "OU-2 Radio Interface Properties");
			addMOItems(protectedItemSDN, "XCID", unitNode, cmItems, cmGroup, headingItem, null);

			headingItem.put("HEADING1", "Protected Radio Interface Configuration");
			// Only the first unit's XCOU items get this page as listener, so edits to them are
			// copied to the protecting unit.
			addMOItems(unitSDN, "XCOU", unitNode, cmItems, cmGroup, headingItem, this);

			// Get items from protected unit also
			loadSecondaryItems(protectedUnitSDN, "XCOU");
			Enumeration<CfgItem> allItems = cmItems.elements();
			while(allItems.hasMoreElements())
			{
				CfgItem cfgItem = allItems.nextElement();
				// Each OU-1 item shown on the page is paired by item id with the same writable
				// item of the protected unit, and, except for TX power control, the protected copy
				// starts from the OU-1 value so both units hold one configuration.
				CfgItem secondaryItem = secondaryItems.get(cfgItem.getItemId());
				if(secondaryItem != null && !TXPOWERCONTROL_ID.equals(cfgItem.getItemId()))
				{
					secondaryItem.setValueAsString(cfgItem.getValueAsString());
				}
			}
			
			// Places the protecting unit's TX power control item right after OU-1's item in the
			// same items node, relabelled, so both units can be set on one page.
			ItemsTreeNode itemTreeNode = findItemsTreeNodeContainingItem(TXPOWERCONTROL_ID, unitNode);
			if(itemTreeNode != null)
			{
				List<CfgItem> items = itemTreeNode.getCfgItems();
				int tpcItemInd = -1;
				for(int i=0; i<items.size(); i++)
				{
					CfgItem tpcItem = items.get(i);
					if(tpcItem.getItemId().equals(TXPOWERCONTROL_ID))
					{
						tpcItemInd = i;
						break;
					}
				}
				CfgItem tpcItem1 = items.get(tpcItemInd);
				tpcItem1.setLabel("TX Power (OU-1)");
				CfgItem tpcItem2 = secondaryItems.get(TXPOWERCONTROL_ID);
				tpcItem2.setLabel("TX Power (OU-2)");
				items.add(tpcItemInd+1, tpcItem2);
			}
			
			// TX power control is set separately for each unit, so it is not mirrored
			CfgItem txEnabledItem = cmItems.get(TXPOWERCONTROL_ID);
			// The listener must come off after the mirroring setup; otherwise cfgitemValueChanged
			// would overwrite OU-2's TX power control with OU-1's value.
			if(txEnabledItem != null)  txEnabledItem.removeListener(this);
		}
		else
		{
			headingItem.put("UNIT_GENERAL_HEADING", "Radio Interface Properties");
			addMOItems(itemSDN, "XCID", unitNode, cmItems, cmGroup, headingItem, null);
			addMOItems(unitSDN, "XCOU", unitNode, cmItems, cmGroup, null, null);
		}


		// Versions 1.0 and 1.1 derive limits from capacity and modulation, 1.2 and 1.3 from
		// radioMode, and only 1.3 adds the interleaver capability; any other version gets no
		// dependencies. The dependency objects are created for their effect, and no reference to
		// them is kept here.
		if ("1.0".equals(swVersion) ||
			"1.1".equals(swVersion))		
		{
			new XCFrequencyLimitsDependency(	cmItems.get("capacity"), 
											cmItems.get("modulation"), 
											(CfgInt)cmItems.get("txFrequency"), 
											(CfgTable)cmItems.get("txFrequencyLimit"));
			
			new XCTxPowerLimitsDependency(		cmItems.get("capacity"), 
											cmItems.get("modulation"), 
											(CfgInt)cmItems.get("txPower"), 
											(CfgTable)cmItems.get("txPowerLimit"));
		}
		else if ("1.2".equals(swVersion))		
		{
			new XCFrequencyLimitsDependency_12(
											cmItems.get("radioMode"), 
											(CfgInt)cmItems.get("txFrequency"),
											(CfgTable)cmItems.get("txFrequencyLimit"));
			
			new XCTxPowerLimitsDependency_12(
											cmItems.get("radioMode"), 
											(CfgInt)cmItems.get("txPower"),
											(CfgTable)cmItems.get("txPowerLimit"));
		}
		else if ("1.3".equals(swVersion))
		{
			new XCFrequencyLimitsDependency_12(
											cmItems.get("radioMode"), 
											(CfgInt)cmItems.get("txFrequency"),
											(CfgTable)cmItems.get("txFrequencyLimit"));
			
			new XCTxPowerLimitsDependency_12(
											cmItems.get("radioMode"), 
											(CfgInt)cmItems.get("txPower"),
											(CfgTable)cmItems.get("txPowerLimit"));
		
			new XCInterleaverCapability(
											cmItems.get("radioMode"), 
											cmItems.get("interleaver"),
											cmItems.get("interleaverCapability"));
		}

		return settingsModel;
	}

	/**
	 * Depth-first search: an items node is checked against its own items, and any other node
	 * recurses into its children in order. Returns the first matching items node, or null if none
	 * matches.
	 */
	private ItemsTreeNode findItemsTreeNodeContainingItem(String itemId, PAbstractNode parentNode)
	{
		if(parentNode instanceof ItemsTreeNode)
		{
			List<CfgItem> items = ((ItemsTreeNode) parentNode).getCfgItems();
			for(CfgItem item : items)
			{
				if(item.getItemId().equals(itemId))
				{
					return (ItemsTreeNode) parentNode;
				}
			}
		}
		else
		{
			PAbstractNode[] nodes = parentNode.getChildren();
			for(PAbstractNode node : nodes)
			{
				ItemsTreeNode returnNode;
				if((returnNode = findItemsTreeNodeContainingItem(itemId, node)) != null)
				{
					return returnNode;
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike addMOItems, this loads no tree nodes; it takes only the read-write, non-heading items
	 * of the object, each loaded through loadCfgItem and stored by item id.
	 */
	private void loadSecondaryItems(String sdn, String moType)
	{
		CMModelObject mo = cmGroup.getManagedObject(sdn, moType);
		List<CfgItem> cmItems = mo.getCfgItems();

		for (CfgItem it:cmItems) {
			if (it instanceof CfgHeading) {
				continue;
			} else {
				CfgItem si = it;
				if (si.getAccess()!=CfgItemAccess.READ_AND_WRITE) {
					continue;
				}
			}
			CfgItem cfgItem = loadCfgItem(sdn, moType, it.getItemId());
			secondaryItems.put(cfgItem.getItemId(), cfgItem);
		}
	}	
	
	/**
	 * Walks the items of a copy of the managed object in order. Each heading opens a new category
	 * node with its own items list, and read-write items after it are loaded and added to that
	 * list. If a category ends with no items, its node is removed, both when the next heading
	 * starts and after the loop.
	 */
	private void addMOItems(String sdn, String moType, UnitTreeNode uNode, Hashtable<String, CfgItem> items, CMModelGroup cmGroup, 
							Map headingItem, CfgItemListener l)
	{
		CMModelObject mo = (CMModelObject)cmGroup.getManagedObject(sdn, moType).getCopy();
		List<CfgItem> cmItems = mo.getCfgItems();

		ArrayList<CfgItem> cmItemList = null;
		CategoryTreeNode nodeCat = null;
		for (CfgItem it:cmItems) {
			// The status panel item is never shown on this page.
			if(it.getItemId().equals("STATUSPANEL"))
			{
				continue;
			}
			if (it instanceof CfgHeading) {
				if (cmItemList!=null) {
					if (cmItemList.isEmpty())
						uNode.removeChild(nodeCat);
				}
				String header = it.getValueAsText();
				if(headingItem != null)
				{
					// The heading text is replaced when the map holds an entry for this heading's
					// item id, e.g. "UNIT_GENERAL_HEADING".
					String newHeader = (String)headingItem.get(it.getItemId());
					if(newHeader != null)
					{
						header = newHeader;
					}
				}
				nodeCat = new CategoryTreeNode(header);
				uNode.addChild(nodeCat);

				cmItemList = new ArrayList<CfgItem>();
			
				ItemsTreeNode nodeItems = new ItemsTreeNode(cmItemList);
				nodeCat.addChild(nodeItems);

				continue;
			} else {
				CfgItem si = it;
				// Only read-write items are loaded fresh, receive the listener and appear in the
				// tree. Read-only items still go into the map as the copied object's own item, so
				// dependencies can read them.
				if (CfgItemAccess.READ_AND_WRITE.equals(si.getAccess())) {
					CfgItem cfgItem = loadCfgItem(sdn, moType, it.getItemId());
					if(l != null) ((CfgItemImpl)cfgItem).addListener(l);
					cmItemList.add(cfgItem);
					si = cfgItem;
				}
				if (items!=null) {
					items.put(si.getItemId(), si);
				}
			}
		}

		if (cmItemList!=null) {
			if (cmItemList.isEmpty())
				uNode.removeChild(nodeCat);
		}
	}


	/**
	 * Builds a stand-alone heading that carries a no-op communication mode and uses its text as
	 * its object id.
	 */
	protected CfgItem getHeading(String text, CfgHeading.Level level) 
	{
		CfgHeading ch = new CfgHeading();
		ch.setLabel(text);
		ch.setHeadingLevel(level);
		ch.setQ1CommunicationMode(new NoOpCommunicationMode());
		ch.setObjectId(text);
		return ch;
	}

	/**
	 * Builds a single-unit tree from fixed item-name lists instead of walking the managed objects.
	 * Items are picked by their index in the getItemStrings array for the unit's type and version.
	 */
	private SettingsModel prepareSettingsModelUnit() 
	{
		SettingsModel settingsModel = new SettingsModel();

		String unitSDN = "FHXC-1/XCIU-"+iuSlotNumber;
		if (settingsModel.getUnitNodeForSDN(unitSDN)!=null) {
			return settingsModel;
		}
		
		String itemSDN = unitSDN+"/XCOU-1";

		// Try the XHOP item SDN first, and if that one is not found (=null),
		// retry with the XCOU item SDN
		String testItemSDN = "FHXC-1/XCIU-1/XHOP-1";
		ElmHwModelGroupImpl hwmg = (ElmHwModelGroupImpl)getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
		ElmUnit unit = hwmg.getUnitBySDN(testItemSDN);
		if (unit==null) {
			testItemSDN = itemSDN;
			unit = hwmg.getUnitBySDN(testItemSDN);
		}

		if (unit==null) throw new RuntimeException("Could not get radio with sdn "+testItemSDN);
		String typeName = unit.getTypeName();
		String swVersion = unit.getSwVersion();
		
		UnitTreeNode eNodeUnit = new UnitTreeNode(unitSDN, commissioningTitle);
		settingsModel.addUnitNode(eNodeUnit);

		CategoryTreeNode nodeIU = new CategoryTreeNode("Radio Interface Properties");
		eNodeUnit.addChild(nodeIU);

		List<CfgItem> cmItemList = new ArrayList<CfgItem>();

		CfgItem cfgItem = loadCfgItem(testItemSDN, "XCID", "unitName");
		cmItemList.add(cfgItem);
		ItemsTreeNode nodeItems = new ItemsTreeNode(cmItemList);
		nodeIU.addChild(nodeItems);

		CategoryTreeNode nodeIU1 = new CategoryTreeNode("Radio Interface Configuration");
		eNodeUnit.addChild(nodeIU1);

		// Any type or version without a list in getItemStrings, including XHOP, ends here with an
		// Error.
		String[] itemStrings = getItemStrings(typeName, swVersion);
		if (itemStrings==null) {
			throw new Error("Failure getting items for MO type "+typeName+", version "+swVersion);
		}
		CfgItem[] item = new CfgItem[itemStrings.length];

		cmItemList = new ArrayList<CfgItem>();
		for (int i=0;i<itemStrings.length;i++) {
			item[i] = loadCfgItem(unitSDN, typeName, itemStrings[i]);
			if (item[i]==null)
				throw new Error("Cannot find item '"+itemStrings[i]+"' for sdn="+testItemSDN+", MO="+typeName);
		}
		if ("XCOU".equals(typeName)) {
			if ("1.0".equals(swVersion) ||
				"1.1".equals(swVersion))
			{
				// For 1.0/1.1 the indexes are txFrequency, txPowerControl and txPower.
				cmItemList.add(item[1]);
				cmItemList.add(item[6]);
				cmItemList.add(item[3]);

			}
			else if ("1.2".equals(swVersion))
			{
				// For 1.2 the indexes are txFrequency, txPowerControl and txPower.
				cmItemList.add(item[1]);
				cmItemList.add(item[5]);
				cmItemList.add(item[3]);
			}
			else if ("1.3".equals(swVersion))
			{
				// For 1.3 the indexes are txFrequency, interleaver, autoPowerControl,
				// targetRxLevel, txPowerControl and txPower, in that display order.
				cmItemList.add(item[1]);
				cmItemList.add(item[2]);
				cmItemList.add(item[3]);
				cmItemList.add(item[4]);

				cmItemList.add(item[8]);
				cmItemList.add(item[6]);
			}

		} else if ("XHOP".equals(typeName)) {

		} else {
			throw new RuntimeException("Unknown HW type.");
		}

		nodeItems = new ItemsTreeNode(cmItemList);
		nodeIU1.addChild(nodeItems);
		if ("XCOU".equals(typeName)) {
			if ("1.0".equals(swVersion) ||
				"1.1".equals(swVersion))
			{
				// Index 0 is capacity and 5 is modulation here, limiting txFrequency (1) by
				// txFrequencyLimit (2) and txPower (3) by txPowerLimit (4).
				new XCFrequencyLimitsDependency(	item[0], 
												item[5], 
												(CfgInt)item[1], 
												(CfgTable)item[2]);
				
				new XCTxPowerLimitsDependency(	item[0], 
												item[5], 
												(CfgInt)item[3], 
												(CfgTable)item[4]);
			}
			else if ("1.2".equals(swVersion))
			{
				new XCFrequencyLimitsDependency_12(	item[0], 
												(CfgInt)item[1], 
												(CfgTable)item[2]);
				
				new XCTxPowerLimitsDependency_12(	item[0], 
												(CfgInt)item[3], 
												(CfgTable)item[4]);
			}
			else if ("1.3".equals(swVersion))
			{
				// In the 1.3 list, radioMode (0) drives txFrequency (1) with txFrequencyLimit (5),
				// txPower (6) with txPowerLimit (7), and interleaver (2) with
				// interleaverCapability (10).
				new XCFrequencyLimitsDependency_12(
												item[0], 
												(CfgInt)item[1], 
												(CfgTable)item[5]);
				
				new XCTxPowerLimitsDependency_12(
												item[0], 
												(CfgInt)item[6], 
												(CfgTable)item[7]);
			
				new XCInterleaverCapability(
												item[0], 
												item[2], 
												item[10]);
			}

		} else if ("XHOP".equals(typeName)) {
		}
		
		if ("XCOU".equals(typeName)) {	
			if ("1.3".equals(swVersion)) {
				// The capability CSV items fill the choices of their enums: radioModeCapability
				// (9) for radioMode (0), interleaverCapability (10) for interleaver (2), and
				// autoPowerControlCapability (11) for autoPowerControl (3).
				CfgEnum txFreqm = (CfgEnum)item[0];
				CfgCSV txFreqEnumCsv = (CfgCSV)item[9];
				txFreqEnumCsv.fillCfgEnum(txFreqm);
				
				CfgEnum interleaver = (CfgEnum)item[2];
				CfgCSV interleaverEnumCsv = (CfgCSV)item[10];
				interleaverEnumCsv.fillCfgEnum(interleaver);
				
				CfgEnum autoCL = (CfgEnum)item[3];
				CfgCSV autoCLEnumCsv = (CfgCSV)item[11];
				autoCLEnumCsv.fillCfgEnum(autoCL);
			}
		}

		return settingsModel;
	}


	/**
	 * Returns null for XHOP, for any other type and for versions other than 1.0 to 1.3; callers
	 * rely on the array order for their indexes.
	 */
	private String[] getItemStrings(String typeName, String swVersion) 
	{
		if ("XCOU".equals(typeName)) {
			if ("1.0".equals(swVersion) ||
				"1.1".equals(swVersion))
			{
				return new String[] {"capacity", "txFrequency", "txFrequencyLimit", "txPower", "txPowerLimit", "modulation","txPowerControl"};
			}
			else if ("1.2".equals(swVersion))
			{
				String[] existingItems = new String[] {"radioMode", "txFrequency", "txFrequencyLimit", "txPower", "txPowerLimit", "txPowerControl"
											};
				return existingItems;
			}
			else if ("1.3".equals(swVersion))
			{
				String[] existingItems = new String[] {"radioMode", "txFrequency", "interleaver", "autoPowerControl", "targetRxLevel", 
						"txFrequencyLimit", "txPower", "txPowerLimit", "txPowerControl", "radioModeCapability",
						"interleaverCapability", "autoPowerControlCapability"
						};
				return existingItems;
			}
		} else if ("XHOP".equals(typeName)) {
		}

		return null;
	}


	public String getHelpID() {
		// The Single link mode selects the single-radio help; any other mode selects the HSB help.
		RadioLink.LinkMode operationMode = hwGroup.getNetworkElement().getOperationMode();
		
		return operationMode == RadioLink.LinkMode.Single ? "Help.CommWizard.XC.OU.Settings.Single" 
												: "Help.CommWizard.XC.OU.Settings.HSB";
	}

	public void cfgitemPropertiesChanged(CfgItem p0) {}
	public void cfgitemValidityChanged(CfgItem p0) {}
	/**
	 * Called only for items this page listens to, which are OU-1's writable XCOU items without TX
	 * power control. Each change is copied as a string to the protecting unit's item with the same
	 * id.
	 */
	public void cfgitemValueChanged(CfgItem item) 
	{
		
		CfgItem secondaryItem = secondaryItems.get(item.getItemId());
		secondaryItem.setValueAsString(item.getValueAsString());
	}
}
