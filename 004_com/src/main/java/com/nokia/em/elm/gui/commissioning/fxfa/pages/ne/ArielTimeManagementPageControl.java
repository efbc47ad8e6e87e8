package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Time settings page; it uses its own TimeManagementPageView instead of the default page view.
 */
public class ArielTimeManagementPageControl extends ConfigurationPageControl {

	private static final String BTSFIU_MO_DCN_NTP		= "BTSFIU_NE_Dcn_NTP_Ariel";
	private static final String BTSFIU_ITEM_UTCFROMPC	= "utcFromPC";
	private static final String BTSFIU_ITEM_ENABLENTP	= "ntpEnable";
	private static final String BTSFIU_ITEM_TIMEZONE	= "nodeTZ";
	private static final String BTSFIU_ITEM_NTPSERVERS	= "ntpServers";

		
	public ArielTimeManagementPageControl(CommissioningMainControl commissioningMainControl) {
		super(commissioningMainControl, 
			  "Time Management",
			  "Configure time settings of the Network Element",
			  "arielTime");
	}
	
	@Override
	protected CommissioningPageView createPageView() {
		// The description passed to the view repeats the one given to the superclass constructor,
		// so both must be changed together.
		return new TimeManagementPageView(this, "Configure time settings of the Network Element");
	}

	@Override
	protected SettingsModel prepareSettingsModel() {
		return prepareSettingsModel_BTSFIU();
	}
	
	/**
	 * Builds two groups from one NTP MO: UTC from PC alone under "Time configuration", then NTP
	 * enable, time zone and servers.
	 */
	private SettingsModel prepareSettingsModel_BTSFIU() {
		SettingsModel settingsModel = new SettingsModel();
		List<CfgItem> leaves;

		// Create unit node.
		String unitId = "NE";
		UnitTreeNode unitNode = new UnitTreeNode(unitId, "Network lement");
		settingsModel.addUnitNode(unitNode);
		
        CategoryTreeNode groupNode = new CategoryTreeNode("Time configuration");
		leaves = new ArrayList<CfgItem>();		
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_DCN_NTP, BTSFIU_ITEM_UTCFROMPC) );
		groupNode.addChild(new ItemsTreeNode(leaves));
        // Each group node is added to the unit after its items, unlike the other pages, which add
        // the group first.
        unitNode.addChild(groupNode);
        
        //-----------------------------------------------------------------------------
        
        groupNode = new CategoryTreeNode("NTP management");
		leaves = new ArrayList<CfgItem>();		
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_DCN_NTP, BTSFIU_ITEM_ENABLENTP) );
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_DCN_NTP, BTSFIU_ITEM_TIMEZONE) );
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_DCN_NTP, BTSFIU_ITEM_NTPSERVERS) );
		groupNode.addChild(new ItemsTreeNode(leaves));
		unitNode.addChild(groupNode);
		
		return settingsModel;
	}

	/**
	 * Returns HelpID
	 * 
	 * @return The Help ID.
	 */
	@Override
	public String getHelpID() {
		return "Help.CommWizard.FTFA.NE.TimeManagement";
	}
}
