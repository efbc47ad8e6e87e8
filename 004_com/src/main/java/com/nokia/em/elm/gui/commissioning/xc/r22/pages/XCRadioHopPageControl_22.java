/*
 * Builds the commissioning page for a radio hop. prepareSettingsModel loads configuration items of
 * one or two outdoor units and of the hop managed object from the cm model group, arranges them
 * under category and item nodes of a unit tree, and links related items through dependency
 * objects. addMOItems does the per-object work and records each loaded item in a map keyed by item
 * id; prepareSettingsModel then uses that map to wire dependencies and fill enumerations from
 * capability lists. The slot numbers given at construction choose between the single and the
 * protected-pair layout, and as an item listener the page copies changed values onto same-id items
 * held in secondaryItems.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22.pages;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.XCInterleaverCapability;
import com.nokia.em.elm.model.cm.dependency.XHOPFrequencyDependency;
import com.nokia.em.elm.model.cm.dependency.XHOPTxPowerDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.XHopCapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class XCRadioHopPageControl_22 extends ConfigurationPageControl implements CfgItemListener
{
	private static final String TXPOWERCONTROL_ID = "txPowerControl";

	// Item ids placed under the first heading, HOP_HEADINGS[0].
	private static final String HOP_IDENTIFICATIONS[] = 
	{ 
		"hopId"
	};

	// Category titles by index: 0 and 1 hold hop identification and shared settings, 2 holds
	// individual list entry 0, and 3 is only added for the pair hop and holds individual list
	// entry 1.
	private static final String HOP_HEADINGS[] = 
    {
		"Hop identification",
		"Radio hop settings",
		"Individual settings outdoor unit A",
		"Individual settings outdoor unit B"
    };

	// Paths are built as prefix + index + suffix, e.g. "sharedSettingsList/" + "0" + "/radioMode"
	// gives "sharedSettingsList/0/radioMode".
	private static final String SHARED_HOP_PREFIX = "sharedSettingsList/";

	private static final String SHARED_HOP_ATTRIBUTES[] = 
	{ 
		"/radioMode",
		"/txFrequency",
		"/rxFrequency",
		"/interleaver",
		"/scrambler",
    };

	private static final String INDIVIDUAL_HOP_PREFIX = "individualSettingsList/";

	// Combined with INDIVIDUAL_HOP_PREFIX and index "0" or "1" in the same way as the shared
	// attributes.
	private static final String INDIVIDUAL_HOP_ATTRIBUTES[] = 
    {
		"/txPowerControl",
		"/txPower",
		"/autoPowerControl",
		"/targetRxLevel_SetPoint",
    };

	// Range and capability items are loaded without defaults and only stored in the id map, never
	// placed in a tree node; prepareSettingsModel hands them to the dependencies and uses the
	// capability lists to fill enumerations.
	private static final String HOP_RANGES[] =
	{
		"sharedSettingsList/0/txFrequencyRanges",
		"sharedSettingsList/0/interleaverCapability",
		"sharedSettingsList/0/radioModeCapability",
		"sharedSettingsList/0/scramblerCapability",
		"individualSettingsList/0/txPowerRanges"
	};

    // slot nbr of source radio IU
    private int iuSlotNumber;
    // -1 means no second unit; the constructors pick the unprotected texts when this is below
    // zero, while prepareSettingsModel only builds the pair layout when it is above zero.
    private int secondIuSlotNumber = -1;

    private String commissioningTitle;

    // Must start as null: the slot-only constructor tests it before anything else has set it.
    private String hopSDN = null;
    private String radioSDN = null;

    // cm group
    private CMModelGroup cmGroup;
    
    // helper model group
    private ElmHwModelGroupImpl hwGroup;
    
    // Targets for cfgitemValueChanged, keyed by item id; filled by loadSecondaryItems, where a
    // later item with the same id replaces an earlier one.
    private Hashtable<String, CfgItem> secondaryItems = new Hashtable<String, CfgItem>();
    
    // Slot-based entry point; the hop sdn is not passed in, so the title comes from the fixed pair
    // sdn chosen below.
    public XCRadioHopPageControl_22(CommissioningMainControl mainControl, int firstIUSlot, int secondIUSlot)
    {
        this(mainControl, firstIUSlot, secondIUSlot, "Radio Hop");    	
    }
    
    private XCRadioHopPageControl_22(CommissioningMainControl mainControl, int firstIUSlot, int secondIUSlot, String pageName)
    {
        // The page id joins both slots as text, e.g. slots 1 and 3 give "RadioHop13" and slots 1
        // and -1 give "RadioHop1-1".
        super(mainControl, pageName, 
        		secondIUSlot < 0 ? 
        		"Configure radio interface settings of the FlexiHopper XC outdoor unit" : 
        		"Configure protected radio interface settings of the FlexiHopper XC outdoor unit", 
        		"RadioHop" + firstIUSlot + secondIUSlot);
        
        this.iuSlotNumber = firstIUSlot;
        this.secondIuSlotNumber = secondIUSlot;
        
        // hopSDN is still null at this point, so the fixed pair sdn is set only when the second
        // slot is positive; otherwise hopSDN stays null when the title is built.
        if(hopSDN == null && secondIUSlot > 0)
        {
        	hopSDN = "FHXC-1/XHOP-011031";
        }
        
        this.commissioningTitle = SDNParser.getLongSdnToText(hopSDN);

        // cm group
        this.cmGroup = (CMModelGroup)getMainControl().getModelRoot().getModelGroup("cm");
        this.hwGroup = (ElmHwModelGroupImpl)getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
    }

    // Single-unit entry point: the second slot is fixed at -1, so the unprotected texts and layout
    // are used.
    public XCRadioHopPageControl_22(CommissioningMainControl mainControl,  int firstIUSlot, String radioSDN, String hopSDN)
    {
        this(mainControl, firstIUSlot, -1, radioSDN, hopSDN, "Radio Hop");    	
    }
    
    private XCRadioHopPageControl_22(CommissioningMainControl mainControl, int firstIUSlot, int secondIUSlot, String radioSDN, String hopSDN, String pageName)
    {
        super(mainControl, pageName, 
        		secondIUSlot < 0 ? 
        		"Configure radio interface settings of the FlexiHopper outdoor unit" : 
        		"Configure protected radio interface settings of the FlexiHopper XC outdoor unit",
        		"RadioHop" + firstIUSlot + secondIUSlot);
        
        this.iuSlotNumber = firstIUSlot;
        this.secondIuSlotNumber = secondIUSlot;

        this.radioSDN = radioSDN;
        this.hopSDN = hopSDN;

        // Reads hopSDN and secondIuSlotNumber, so both must be assigned before this call.
        this.commissioningTitle = constructTitle();

        // cm group
        this.cmGroup = (CMModelGroup)getMainControl().getModelRoot().getModelGroup("cm");
        this.hwGroup = (ElmHwModelGroupImpl)getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
    }

    @Override
    protected boolean onActivate()
    {
        // Sets the re-init flag on every activation, before the base class activation runs and
        // returns its result.
        super.setReInitNeeded(true);

        return super.onActivate();
    }

    // Both branches end with the long textual form of hopSDN.
    protected String constructTitle()
    {
    	String title = "";
    	
    	//If this is not a HSB group the title is only the name of the entity
    	if(secondIuSlotNumber < 0)
    	{
    		SDNParser.getMoNumberAsString(hopSDN);
    		
    		title = SDNParser.getLongSdnToText(hopSDN);
    	}
    	else
    	{
    		title = SDNParser.getLongSdnToText(hopSDN);
    	}
    	
    	return title;
    }

    // Returns a fresh model each call; addMOItems must run for all objects before the id map is
    // read for dependencies below.
    @Override
    protected SettingsModel prepareSettingsModel()
    {
        SettingsModel settingsModel = new SettingsModel();
        // With no sdn given, the literal is cut after its first 7 characters, "HOPS-X/", leaving
        // "FHXC-1/XHOP-011".
        String hopSDN = (this.hopSDN == null) ? "HOPS-X/FHXC-1/XHOP-011".substring(7) : this.hopSDN;
        String iuSDN = (this.radioSDN == null) ? "FHXC-1/XCIU-1/XCOU-1" : this.radioSDN;
        String iuSDN2 = null;
        
        // A positive second slot replaces the hop sdn and adds a second unit sdn, whatever sdns
        // the constructor received.
        if(secondIuSlotNumber > 0)
        {
        	hopSDN = "FHXC-1/XHOP-011031";
        	iuSDN2 = "FHXC-1/XCIU-3/XCOU-1";
        }

        // get XHOP
        CMModelObject hopMO = cmGroup.getManagedObject(hopSDN, null);
        // Without the hop object nothing below can be loaded, so the build stops with an unchecked
        // exception.
        if (hopMO==null) {
            throw new RuntimeException("Could not get XHOP with sdn "+hopSDN);
        }

        int secondIUSlot = this.secondIuSlotNumber;
        
        hopMO.getClassVersion();

        // create unit node
        
        String unitNodeId = hopSDN;
        
        // Makes the pair node id differ from the single one, e.g. "FHXC-1/XHOP-011031" with slot 3
        // gives "FHXC-1/XHOP-011031&3".
        if(secondIUSlot > 0)
        {
            unitNodeId += "&" + secondIUSlot;
        }
        
        UnitTreeNode header = new UnitTreeNode(unitNodeId, commissioningTitle);
        settingsModel.addUnitNode(header);

        // Collects items from every addMOItems call; if two items share an id, the later put wins,
        // and in the pair branch the hop items are added last.
        Hashtable<String, CfgItem> cfgItems = new Hashtable<String, CfgItem>();
        Map<String, String> nodeNameMap = new HashMap<String, String>();
        
        
        if(secondIUSlot > 0) {
        	// this is a HSB pair
        	
        	// Add outdoor unit A
        	nodeNameMap.put("UNIT_GENERAL_HEADING", "Outdoor unit A radio interface properties");
        	// The same map object is reused, so each put of UNIT_GENERAL_HEADING replaces the
        	// title used by the next call.
        	addMOItems(iuSDN, "XCID", header, cfgItems, cmGroup, nodeNameMap, null);
        	
        	// Add outdoor unit B
        	nodeNameMap.put("UNIT_GENERAL_HEADING", "Outdoor unit B radio interface properties");
        	addMOItems(iuSDN2, "XCID", header, cfgItems, cmGroup, nodeNameMap, null);
        	
        	// Add XHOP properties
        	nodeNameMap.put("HEADING1", "Protected radio interface configuration");
        	// Only this call passes the page as listener, so in pair mode changes to the hop's
        	// shared settings reach cfgitemValueChanged.
        	addMOItems(hopSDN, null, header, cfgItems, cmGroup, nodeNameMap, this);
        }
        else
        {
            // this is not a HSB pair
            
            // Add IU properties
            nodeNameMap.put("UNIT_GENERAL_HEADING", "Radio interface properties");
            addMOItems(iuSDN, "XCID", header, cfgItems, cmGroup, nodeNameMap, null);
            
            //Add XHOP properties
        	addMOItems(hopSDN, null, header, cfgItems, cmGroup, null, null);
        }

        // cfg item "recoveryMode" is hidden and switched off
        CfgItem tmpItem = loadCfgItem(hopSDN, null, "recoveryMode");
        // The item is hidden by removing all access and forced to false; the cast assumes a
        // boolean item.
        if(tmpItem!=null)
        {
        	tmpItem.setAccess(CfgItemAccess.NO_ACCESS);
        	((CfgBoolean)tmpItem).setSelected(false);
        }

        // dependency
        new XHopCapacityCrossConnectionDependency(cfgItems.get("radioMode"), (String)hopMO.getObjectId());
        // Each dependency takes items from the id map by id; a Hashtable returns null for an id
        // that was not loaded.
        new XHOPFrequencyDependency(cfgItems.get("radioMode"), 
        		cfgItems.get("txFrequency"), cfgItems.get("txFrequencyRanges"));

        new RxFollowsTxDependency(cfgItems.get("rxFrequency"), cfgItems.get("txFrequency"));
        new XHOPTxPowerDependency(cfgItems.get("radioMode"), cfgItems.get("txPower"), 
        		cfgItems.get("txPowerRanges"));

        // After the dependencies, the radio mode, interleaver and scrambler enumerations are
        // filled from the matching capability items.
        new XCInterleaverCapability(cfgItems.get("radioMode"), cfgItems.get("interleaver"), 
        		cfgItems.get("interleaverCapability"));

        ((CfgCSV)cfgItems.get("radioModeCapability")).fillCfgEnum((CfgEnum)cfgItems.get("radioMode"));
        ((CfgCSV)cfgItems.get("interleaverCapability")).fillCfgEnum((CfgEnum)cfgItems.get("interleaver"));
        ((CfgCSV)cfgItems.get("scramblerCapability")).fillCfgEnum((CfgEnum)cfgItems.get("scrambler"));

        return settingsModel;
    }

	// Depth-first search: an ItemsTreeNode is checked by its own items only and its children are
	// not searched; any other node is searched child by child, and the first match is returned, or
	// null when none holds the id.
	private ItemsTreeNode findItemsTreeNodeContainingItem(
			String itemId, PAbstractNode startNode) 
	{
		ItemsTreeNode itn = null;
		
		if(startNode instanceof ItemsTreeNode)
		{
			for (CfgItem item : ((ItemsTreeNode)startNode).getCfgItems()) 
			{
				if(item.getItemId().equals(itemId))
				{
					itn = (ItemsTreeNode)startNode;
					break;
				}
			}
		}
		else
		{
			PAbstractNode[] nodes = startNode.getChildren();
			for (int i = 0; i < nodes.length; i++) 
			{
				itn = findItemsTreeNodeContainingItem(itemId, nodes[i]);
				if(itn != null)
					break;
			}
		}
		
		return itn;
	}

	// Loads each read-write item of the object afresh through loadCfgItem and stores it by id;
	// headings and items with other access are skipped.
	private void loadSecondaryItems(String sdn, String objectId)
	{
		CMModelObject mo = cmGroup.getManagedObject(sdn, objectId);
		Iterator<CfgItem> it = mo.getCfgItems().iterator();
		while(it.hasNext())
		{
			CfgItem ci = it.next();
			if(ci instanceof CfgHeading)
			{
				continue;
			}
			else if( ci.getAccess() == CfgItemAccess.READ_AND_WRITE)
			{
				CfgItem loadedItem = loadCfgItem(sdn, objectId, ci.getItemId());
				secondaryItems.put(loadedItem.getItemId(), loadedItem);
			}		
		}		
	}

    /**
     * Add items from given MO to the given unit node.
     */
    private void addMOItems(String sdn, String objectId, UnitTreeNode rootNode,
    		Hashtable<String, CfgItem> cfgItems, CMModelGroup cmGroup, Map<String, String> nodeNameMap, CfgItemListener itemListener)
    {
    	// Chooses the layout from the sdn text: hop objects get the fixed three or four headings,
    	// outdoor-unit objects get headings copied from their own items, and any other sdn adds
    	// nothing.
    	if(sdn.contains("XHOP") && !sdn.contains("XCID"))
    	{
    		//Create headings
        	CategoryTreeNode heading0 = new CategoryTreeNode(HOP_HEADINGS[0]);
        	CategoryTreeNode heading1 = new CategoryTreeNode(HOP_HEADINGS[1]);
        	CategoryTreeNode heading2 = new CategoryTreeNode(HOP_HEADINGS[2]);
    		
        	rootNode.addChild(heading0);
    		rootNode.addChild(heading1);
    		rootNode.addChild(heading2);

    		List<CfgItem> listHeading0 = new ArrayList<CfgItem>();
    		List<CfgItem> listHeading1 = new ArrayList<CfgItem>();
    		List<CfgItem> listHeading2 = new ArrayList<CfgItem>();

    		CfgItem item;
    		
    		// An item returned here has its id read even when cfgItems is null, so every range
    		// path must load.
    		for (int i = 0; i < HOP_RANGES.length; i++) 
    		{
    			item = loadCfgItemNoDefault(sdn, objectId, HOP_RANGES[i]);
    			if(cfgItems!=null) 
    			{
    				cfgItems.put(item.getItemId(), item);
    			}
			}
    		
    		for (int i = 0; i < HOP_IDENTIFICATIONS.length; i++) 
    		{
    			item = loadCfgItem(sdn, objectId, HOP_IDENTIFICATIONS[i]);
    			listHeading0.add(item);
    			if(cfgItems!=null) 
    			{
    				cfgItems.put(item.getItemId(), item);
    			}
			}
    		
    		for (int i = 0; i < SHARED_HOP_ATTRIBUTES.length; i++) 
    		{
    			// Uses shared list entry 0 only; the listener is attached to these items alone
    			// within the hop branch.
    			item = loadCfgItem(sdn, objectId, SHARED_HOP_PREFIX + "0" + SHARED_HOP_ATTRIBUTES[i]);
    			
    			if(itemListener!=null)
    			{
        			((CfgItemImpl)item).addListener(itemListener);    				
    			}
    			
    			listHeading1.add(item);
    			if(cfgItems!=null) 
    			{
    				cfgItems.put(item.getItemId(), item);
    			}
			}

    		for (int i = 0; i < INDIVIDUAL_HOP_ATTRIBUTES.length; i++) 
    		{
    			item = loadCfgItem(sdn, objectId, INDIVIDUAL_HOP_PREFIX + "0" + INDIVIDUAL_HOP_ATTRIBUTES[i]);
    			listHeading2.add(item);
    			if(cfgItems!=null) 
    			{
    				cfgItems.put(item.getItemId(), item);
    			}
			}
    		
    		ItemsTreeNode itemsNode0 = new ItemsTreeNode(listHeading0);
    		ItemsTreeNode itemsNode1 = new ItemsTreeNode(listHeading1);
    		ItemsTreeNode itemsNode2 = new ItemsTreeNode(listHeading2);
    		
    		heading0.addChild(itemsNode0);
    		heading1.addChild(itemsNode1);
    		heading2.addChild(itemsNode2);
    		
    		// Add second individual settings if hsb
    		if(sdn.equals("FHXC-1/XHOP-011031"))
    		{
    			// Added only for this exact sdn, the one prepareSettingsModel uses for a pair; it
    			// loads individual list entry 1 with the same attribute suffixes.
    			CategoryTreeNode heading3 = new CategoryTreeNode(HOP_HEADINGS[3]);
    			rootNode.addChild(heading3);
    			
        		List<CfgItem> listHeading3 = new ArrayList<CfgItem>();

        		for (int i = 0; i < INDIVIDUAL_HOP_ATTRIBUTES.length; i++) 
        		{
        			item = loadCfgItem(sdn, objectId, INDIVIDUAL_HOP_PREFIX + "1" + INDIVIDUAL_HOP_ATTRIBUTES[i]);
        			listHeading3.add(item);
        			if(cfgItems!=null) 
        			{
        				cfgItems.put(item.getItemId(), item);
        			}
    			}

        		ItemsTreeNode itemsNode3 = new ItemsTreeNode(listHeading3);
        		heading3.addChild(itemsNode3);
    		}
    		
    	}
    	else if(sdn.contains("XCOU") || sdn.contains("XFH"))
    	{    		
    		// copy all items from the XCOU or XFH MO
	        CMModelObject mo = cmGroup.getManagedObject(sdn, objectId);
	        
	        // The copy is used only to read the item order, access and heading text; displayed
	        // items are loaded again below.
	        CMModelObject copyMo = (CMModelObject)mo.getCopy();
	        List<CfgItem> items = copyMo.getCfgItems();
	        
	        CategoryTreeNode currentHeading = null;
	        
	    	List<CfgItem> nodeItems = null;
	        
	        for(CfgItem item: items)
	        {
	        	CfgItem tmpItem = item;
	        	
	        	// the status panel item is skipped
	        	if(item.getItemId().equals("STATUSPANEL"))
	        		continue;
	        	
	        	if(item instanceof CfgHeading)
	        	{
	        		// A heading whose item list stayed empty is removed when the next heading
	        		// starts, so only headings with editable items remain.
	        		if(nodeItems != null && nodeItems.isEmpty())
	        		{
                		rootNode.removeChild(currentHeading);
	        		}
	        		
	        		String nodeName = item.getValueAsText();
	        		// check nodeName map
	        		String replacementName = null;
	        		// Heading text is replaced when the map has an entry for the heading's item
	        		// id, e.g. UNIT_GENERAL_HEADING becomes the caller's unit title.
	        		if(nodeNameMap!=null)
	        		{
	        			replacementName = nodeNameMap.get(item.getItemId());
	        		}
	        		
	        		if(replacementName!=null)
	        		{
	        			nodeName = replacementName;
	        		}
	        		
	        		currentHeading = new CategoryTreeNode(nodeName);
	        		rootNode.addChild(currentHeading);
	        		
	        		//Create a new item list. This is done for heading only
	        		nodeItems = new ArrayList<CfgItem>();
	        		ItemsTreeNode itemsTreeNode = new ItemsTreeNode(nodeItems);
	        		currentHeading.addChild(itemsTreeNode);
	        		
	        		continue;
	        	}	   

	        	// Only modifyable items should be added to the child node
	        	if(CfgItemAccess.READ_AND_WRITE.equals(item.getAccess()))
	        	{
	        		// Editable items are loaded again so the node and the id map hold the loaded
	        		// item rather than the copy's item.
	        		tmpItem = loadCfgItem(sdn, objectId, item.getItemId());
	        		
	        		if(itemListener!=null)
	        		{
	        			((CfgItemImpl)tmpItem).addListener(itemListener);
	        		}      		
	        		
	        		nodeItems.add(tmpItem);	        		
	        	}
	        	
	        	// Items that are not read-write are not shown but still enter the id map, as the
	        	// copy's item, so dependencies can find them.
	        	if(cfgItems!=null) 
	        	{
	        		cfgItems.put(tmpItem.getItemId(), tmpItem);
	        	}
	        }
	        
	        // if the heading was last and did not have any items then remove it.
	        if(nodeItems != null && nodeItems.isEmpty())
    		{
        		rootNode.removeChild(currentHeading);    		
    		}
    	}
    }
    
    // Builds a standalone heading with a no-op communication mode; its object id is the label, and
    // each call writes an error-level log entry.
    protected CfgItem getHeading(String label, CfgHeading.Level level)
    {
		Logger.getLogger(getClass()).error("XCRadioHopPageControl::getHeading");
		CfgHeading heading = new CfgHeading();
		heading.setLabel(label);
		heading.setHeadingLevel(level);
		heading.setQ1CommunicationMode(new NoOpCommunicationMode());
		heading.setObjectId(label);
		return heading;
    }    
    
    @Override
    public String getHelpID()
    {
    	// Only the Single link mode selects the single help id; every other mode gets the HSB one.
    	if(this.hwGroup.getNetworkElement().getOperationMode() == RadioLink.LinkMode.Single)
    		return "Help.CommWizard.XC.OU.Settings.Single";
    	
    	return "Help.CommWizard.XC.OU.Settings.HSB";
    }
    
	public void cfgitemPropertiesChanged(CfgItem item)
	{
	}

	public void cfgitemValidityChanged(CfgItem item)
	{
	}

	// Mirrors a listened item's new value as a string onto the secondary item with the same id;
	// ids without a secondary item are ignored.
	public void cfgitemValueChanged(CfgItem item)
	{
		// copy the new value to the matching secondary item, if one was loaded
		CfgItem secondaryItem = secondaryItems.get(item.getItemId());
		if(secondaryItem != null)
		{
			secondaryItem.setValueAsString(item.getValueAsString());
		}
	}
}
