/*
 * Builds the Real Time Clock page for unit FHXC-1 as one Time unit with a single Time Management
 * category of XTIM items. utcFromPC is always listed. Three more items are added only when the
 * managed object CM/FHXC-1/XTIM-1 reports class version 2.0 or 2.1, compared without regard to
 * case.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class XCRtcPageControl extends ConfigurationPageControl {

    public XCRtcPageControl(CommissioningMainControl mainControl) {
        super(mainControl, "Real Time Clock Settings", "Configure Real Time Clock of the Network Element", "SiteRTC");
    }

    @Override
    protected SettingsModel prepareSettingsModel() {
        SettingsModel model = new SettingsModel();
        
        String unitSDN = "FHXC-1";
        UnitTreeNode unitNode = new UnitTreeNode(unitSDN, "Time");
        model.addUnitNode(unitNode);
        
        CategoryTreeNode categoryNode = new CategoryTreeNode("Time Management");
        unitNode.addChild(categoryNode);
        List<CfgItem> items = new ArrayList<CfgItem>();
        
        // This item is added before the try block, so it appears even if the version lookup fails.
        items.add(loadCfgItem(unitSDN, "XTIM", "utcFromPC"));
        
        try{
        	// The managed object is looked up by its full path rather than by unit and name; any
        	// exception here or while loading the extra items is caught below.
        	CMModelObject obj = ((AbstractCMModelGroup)getMainControl().getModelRoot().getModelGroup("cm")).getManagedObject("CM/FHXC-1/XTIM-1");
        	
        	// Example: version "2.1" skips this block and matches the next one, giving utcFromPC,
        	// ntpEnable, nodeTZ and ntpServers; version "1.0" leaves only utcFromPC.
        	if (obj.getClassVersion().equalsIgnoreCase("2.0")){
        		items.add(loadCfgItem(unitSDN, "XTIM", "ntpEnable")); // 2.0
        		items.add(loadCfgItem(unitSDN, "XTIM", "nodeTZ"));    // 2.0      		
        		items.add(loadCfgItem(unitSDN, "XTIM", "ntpServers"));// 2.0   
        	}
        	
        	if (obj.getClassVersion().equalsIgnoreCase("2.1")){
        		items.add(loadCfgItem(unitSDN, "XTIM", "ntpEnable")); // 2.1
        		items.add(loadCfgItem(unitSDN, "XTIM", "nodeTZ"));    //2.1       		
        		items.add(loadCfgItem(unitSDN, "XTIM", "ntpServers"));//2.1   
        	}
        }catch (Exception e) {
			// The exception itself is not logged, and the page still builds with whatever items
			// were added before it was thrown.
			Logger.getRootLogger().error("Error loading time commissioning page");
		}
        
        // The category gets its items node whether or not the try block completed.
        categoryNode.addChild(new ItemsTreeNode(items));
        
        return model;
    }

    @Override
    public String getHelpID() {
        return "Help.CommWizard.XC.NE.Time";
    }
    
}
