/*
 * Builds the Sync Settings page for unit FHXC-1 as one Synchronization unit with one category of
 * three XSYN items. The single-argument constructor supplies a fixed title, description and id,
 * and the other constructor lets a caller supply them.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.ArrayList;
import java.util.List;

public class XCSynPageControl extends ConfigurationPageControl {

    /**
     * Passes the title, description and id straight to the superclass, for callers that need a
     * caption other than the default.
     */
    public XCSynPageControl(CommissioningMainControl mainControl, String title, String description, String helpId) {
        super(mainControl, title, description, helpId);
    }

    public XCSynPageControl(CommissioningMainControl mainControl) {
        super(mainControl, "Sync Settings", "Configure synchronization properties of the Network Element" , "SiteXSYN");
    }

    @Override
    protected SettingsModel prepareSettingsModel() {
        SettingsModel model = new SettingsModel();
        
        String unitSDN = "FHXC-1";
        UnitTreeNode unitNode = new UnitTreeNode(unitSDN, "Synchronization");
        model.addUnitNode(unitNode);
        
        CategoryTreeNode categoryNode = new CategoryTreeNode("Synchronization");
        unitNode.addChild(categoryNode);
        List<CfgItem> items = new ArrayList<CfgItem>();
        
        // Items are added in order, so a failure keeps the items before it and drops the failing
        // one and all after it. For example, if protectionTopology fails, only
        // synchronizationPriority is shown.
        try {
            items.add(loadCfgItem(unitSDN, "XSYN", "synchronizationPriority"));
            items.add(loadCfgItem(unitSDN, "XSYN", "protectionTopology"));
            items.add(loadCfgItem(unitSDN, "XSYN", "protectionPriority"));
        } catch (Exception ex) {
            // Items that fail to load are left out
        }
        
        // The category is attached even if its list ended up empty.
        categoryNode.addChild(new ItemsTreeNode(items));
        
        return model;
    }

    @Override
    public String getHelpID() {
        return "Help.CommWizard.XC.NE.Syn";
    }
    
}
