/*
 * Builds the Site Identifications page for unit FHXC-1 as one Network Element unit with two
 * categories. Identifications and Installation each hold a list of four items loaded with a null
 * object name. After both lists are in the tree, format dependencies are attached to the
 * installation date and time items.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.DateFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.TimeFieldFormatDependency;

import java.util.ArrayList;
import java.util.List;

public class XCSiteIdentificationsPageControl extends ConfigurationPageControl {

    public XCSiteIdentificationsPageControl(CommissioningMainControl mainControl) {
        super(mainControl, "Site Identifications", "Configure properties of the Network Element" , "SiteId");
    }

    @Override
    protected SettingsModel prepareSettingsModel() {
        SettingsModel model = new SettingsModel();
        
        String unitSDN = "FHXC-1";
        UnitTreeNode unitNode = new UnitTreeNode(unitSDN, "Network Element");
        model.addUnitNode(unitNode);
        
        // Identifications

        CategoryTreeNode categoryNode = new CategoryTreeNode("Identifications");
        unitNode.addChild(categoryNode);
        List<CfgItem> items = new ArrayList<CfgItem>();
        
        // The object name is null for every item on this page, whereas the other pages pass an
        // object name such as XIPN or XTIM.
        items.add(loadCfgItem(unitSDN, null, "siteLocation"));
        items.add(loadCfgItem(unitSDN, null, "siteName"));
        items.add(loadCfgItem(unitSDN, null, "siteId"));
        items.add(loadCfgItem(unitSDN, null, "nodeName"));

        categoryNode.addChild(new ItemsTreeNode(items));
        
        // Installation
        
        categoryNode = new CategoryTreeNode("Installation");
        unitNode.addChild(categoryNode);
        items = new ArrayList<CfgItem>();
        
        // The installation items are held in locals before they are listed, so that the date and
        // time items can be handed to the dependencies below.
        CfgItem installationPerson = loadCfgItem(unitSDN, null, "installationPerson");
        CfgItem installationDate   = loadCfgItem(unitSDN, null, "installationDate");
        CfgItem installationTime   = loadCfgItem(unitSDN, null, "installationTime");
        CfgItem userNotes          = loadCfgItem(unitSDN, null, "userNotes");
        
        items.add(installationPerson);
        items.add(installationDate);
        items.add(installationTime);
        items.add(userNotes);
        
        categoryNode.addChild(new ItemsTreeNode(items));
        
        // Add dependency for date & time field validation
        
        new DateFieldFormatDependency((CfgString)installationDate);
        new TimeFieldFormatDependency((CfgString)installationTime);
        
        return model;
    }

    @Override
    public String getHelpID() {
        return "Help.CommWizard.XC.NE.SiteID";
    }
    
}
