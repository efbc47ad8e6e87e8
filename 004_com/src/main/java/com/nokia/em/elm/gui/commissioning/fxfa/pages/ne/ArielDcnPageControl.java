package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.RemoteIPValidityDependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the DCN remote management settings tree for the network element: remote management,
 * session management and Q1 bypass groups.
 */
public class ArielDcnPageControl extends ConfigurationPageControl {

	// MO and item names
	private static final String BTSFIU_MO_NEDCN			= "BTSFIU_NE_Dcn_IP_Ariel";
	private static final String BTSFIU_ITEM_REMOTEIP	= "REMOTEIP";
	private static final String BTSFIU_ITEM_SUBNETMASK	= "RSUBNETMASK";
	private static final String BTSFIU_ITEM_TIMEOUT		= "TIMEOUT";
	private static final String BTSFIU_ITEM_MAXSESSIONS = "MAXSESSIONS";
	private static final String BTSFIU_ITEM_USERNAME	= "USERNAME";
	private static final String BTSFIU_ITEM_PASSWORD	= "PASSWORD";
	private static final String BTSFIU_MO_NEDCN_Q1		= "BTSFIU_NE_Dcn_Q1_Ariel";
	private static final String BTSFIU_ITEM_BYPASS		= "Q1BYPASS";
	
	public ArielDcnPageControl(CommissioningMainControl commissioningMainControl) {
		super(commissioningMainControl, 
			  "DCN Remote Management",
			  "Configure management settings of the Network Element",
			  "arielDCN");
	}

	@Override
	protected SettingsModel prepareSettingsModel() {
		SettingsModel settingsModel = new SettingsModel();

		String unitId = "NE";
		UnitTreeNode unitNode = new UnitTreeNode(unitId, "Network element");
		settingsModel.addUnitNode(unitNode);
		
		//-----------------------------------------------------------------------------				
			
        CategoryTreeNode groupNode = new CategoryTreeNode("Remote management");
        unitNode.addChild(groupNode);
		
		List<CfgItem> leaves = new ArrayList<CfgItem>();
		// The remote IP item is kept in a variable because the dependency below is attached to it.
		CfgItem rip = loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_REMOTEIP);
		leaves.add(rip);
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_SUBNETMASK));		
		
		groupNode.addChild(new ItemsTreeNode(leaves));
		
		//-----------------------------------------------------------------------------
		
		groupNode = new CategoryTreeNode("Session management");
		unitNode.addChild(groupNode);
		
		leaves = new ArrayList<CfgItem>();
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_TIMEOUT));	
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_MAXSESSIONS));
		CfgItem username = loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_USERNAME);
		// Username is made optional here, overriding the loaded item's mandatory flag.
		username.setMandatory(false);
		leaves.add(username);
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_PASSWORD));	
		
		groupNode.addChild(new ItemsTreeNode(leaves));
		
		//-----------------------------------------------------------------------------		
		
		groupNode = new CategoryTreeNode("Q1 bypass");
		unitNode.addChild(groupNode);
		
		leaves = new ArrayList<CfgItem>();
		// Q1 bypass comes from a different MO than the other items on this page.
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN_Q1, BTSFIU_ITEM_BYPASS));	
		
		groupNode.addChild(new ItemsTreeNode(leaves));		
		
		//-----------------------------------------------------------------------------
        
		new RemoteIPValidityDependency((CfgIP)rip);
		
		return settingsModel;
	}

	/**
	 * Returns HelpID
	 * 
	 * @return The Help ID.
	 */
	@Override
	public String getHelpID() {
		return "Help.CommWizard.FTFA.NE.DCN";
	}
}
