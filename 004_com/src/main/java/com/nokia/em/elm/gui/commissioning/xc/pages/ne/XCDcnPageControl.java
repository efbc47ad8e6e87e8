/*
 * Builds the settings tree for the IP DCN page of unit FHXC-1. The tree has one DCN unit node, and
 * its categories come from the configuration item lists of two managed objects, XIPN and then
 * XQ1P. prepareSettingsModel creates the model and the unit node, looks up the cm model group
 * once, and hands both to addMOItems for each object in turn. addMOItems appends categories to the
 * shared unit node in the order the headings appear. doItTheOldWay builds a similar tree from
 * fixed category titles and item ids, and returns its own separate model.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;

import java.util.ArrayList;
import java.util.List;

public class XCDcnPageControl extends ConfigurationPageControl {

    public XCDcnPageControl(CommissioningMainControl mainControl) {
        super(mainControl, "IP DCN Settings", "Configure IP DCN properties of the Network Element", "SiteIPDCN");
    }

    @Override
    protected SettingsModel prepareSettingsModel() {
        SettingsModel model = new SettingsModel();
        
        String unitSDN = "FHXC-1";
        UnitTreeNode unitNode = new UnitTreeNode(unitSDN, "DCN");
        model.addUnitNode(unitNode);
        
        // The cm group is fetched once and reused for both managed objects; the cast requires
        // getModelGroup to return a CMModelGroup for "cm".
        CMModelGroup cmModelGroup = (CMModelGroup)getMainControl().getModelRoot().getModelGroup("cm");

        // XIPN
        
        addMOItems(unitSDN, "XIPN", unitNode, cmModelGroup);
        
        // XQ1P
        
        addMOItems(unitSDN, "XQ1P", unitNode, cmModelGroup);

        return model;
    }

    // Builds one category per heading, holding the writable items that follow it; empty categories are dropped
    private void addMOItems(String unitSDN, String moName, UnitTreeNode unitNode, CMModelGroup cmModelGroup) {
    	
        // Headings and access levels are read from the object returned by getCopy, but the items
        // placed in the tree are loaded afresh through loadCfgItem by item id, not taken from this
        // list.
        CMModelObject cmModelObject = (CMModelObject)cmModelGroup.getManagedObject(unitSDN, moName).getCopy();
        
        List<CfgItem> cfgItems = cmModelObject.getCfgItems();
        
        // categoryNode and items always refer to the category of the most recent heading, and both
        // stay null until the first heading is reached.
        CategoryTreeNode categoryNode = null;
        List<CfgItem> items = null;
        
        // Example: heading A, writable x, heading B, read-only y, heading C, writable z gives the
        // categories A [x] and C [z]. B is added, then removed when C is reached, because its list
        // is still empty.
        for (CfgItem cfgItem : cfgItems) {
        	if (cfgItem instanceof CfgHeading) {
        		// Before a new category is started, the previous one is removed if no writable
        		// item went into it; the null check skips this for the first heading.
        		if (items!=null && items.isEmpty()) {
        			unitNode.removeChild(categoryNode);
        		}
        		categoryNode = new CategoryTreeNode(cfgItem.getValueAsText());
                unitNode.addChild(categoryNode);
                items = new ArrayList<CfgItem>();
                // The list is handed to the node before it is filled, and later items go into this
                // same list object.
                categoryNode.addChild(new ItemsTreeNode(items));
        	} else if (CfgItemAccess.READ_AND_WRITE.equals(cfgItem.getAccess())) {
        		// Only items with READ_AND_WRITE access are added; any other item that is not a
        		// heading is skipped. Each item is loaded by unit, object name and item id.
        		items.add(loadCfgItem(unitSDN, moName, cfgItem.getItemId()));
        	}
        }
        // The last category has no following heading to trigger the empty check, so the check is
        // repeated once after the loop.
        if (items!=null && items.isEmpty()) {
			unitNode.removeChild(categoryNode);
		}
    }

    /**
     * Builds three fixed categories under the same unit, each list filled before it is attached:
     * the XIPN address, mask and gateway; the XQ1P address and port speed; and the three XQ1P
     * branching bridge switches.
     */
    private SettingsModel doItTheOldWay() {
        SettingsModel model = new SettingsModel();
        
        String unitSDN = "FHXC-1";
        UnitTreeNode unitNode = new UnitTreeNode(unitSDN, "DCN");
        model.addUnitNode(unitNode);

        // XIPN
        
        CategoryTreeNode categoryNode = new CategoryTreeNode("IP DCN Interface Settings");
        unitNode.addChild(categoryNode);
        List<CfgItem> items = new ArrayList<CfgItem>();
        
        items.add(loadCfgItem(unitSDN, "XIPN", "dcnIPAddress"));
        items.add(loadCfgItem(unitSDN, "XIPN", "dcnNetworkMask"));
        items.add(loadCfgItem(unitSDN, "XIPN", "dcnDefaultGateway"));

        categoryNode.addChild(new ItemsTreeNode(items));
        
        // XQ1P
        
        categoryNode = new CategoryTreeNode("Q1 Interface Settings");
        unitNode.addChild(categoryNode);
        items = new ArrayList<CfgItem>();
        
        items.add(loadCfgItem(unitSDN, "XQ1P", "q1Address"));
        items.add(loadCfgItem(unitSDN, "XQ1P", "q1PortSpeed"));
        
        categoryNode.addChild(new ItemsTreeNode(items));
        
        categoryNode = new CategoryTreeNode("Q1 Branching Bridge");
        unitNode.addChild(categoryNode);
        items = new ArrayList<CfgItem>();
        
        items.add(loadCfgItem(unitSDN, "XQ1P", "q1SwitchExternal"));
        items.add(loadCfgItem(unitSDN, "XQ1P", "q1SwitchProcessor"));
        items.add(loadCfgItem(unitSDN, "XQ1P", "q1SwitchInternal"));
        
        categoryNode.addChild(new ItemsTreeNode(items));
        
        return model;
    }

    @Override
    public String getHelpID() {
        return "Help.CommWizard.XC.NE.DCN";
    }
    
}
