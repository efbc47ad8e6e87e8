package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.BtsPollingDependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Q1 port and branching bridge settings of the network element, with a locally created BTS polling
 * flag.
 */
public class EpsilonDcnPageControl extends ConfigurationPageControl {

	// MO and item names
	private static final String BTSFIU_MO_NEDCN			= "BTSFIU_NE_Dcn_Q1";
	private static final String BTSFIU_ITEM_BAUDRATE	= "Q1BAUDRATE";
	private static final String BTSFIU_ITEM_Q1ADDRESS	= "Q1ADDR";
	// Bridge
	private static final String BTSFIU_ITEM_Q1TOPROCESSER		= "Q1TOPROCESSER";
	private static final String BTSFIU_ITEM_Q1TOMAINSWITCH		= "Q1TOMAINSWITCH";
	private static final String BTSFIU_ITEM_Q1TOFLEXBUS1		= "Q1TOFLEXBUS1";
	private static final String BTSFIU_ITEM_Q1TOFLEXBUS2		= "Q1TOFLEXBUS2";

	public EpsilonDcnPageControl(CommissioningMainControl commissioningMainControl) {
		super(commissioningMainControl, 
			  "DCN Remote Management",
			  "Configure management settings of the Network Element",
			  "epsilonDCN");
	}

	@Override
	protected SettingsModel prepareSettingsModel() {
		return prepareSettingsModel_BTSFIU();
	}

	private SettingsModel prepareSettingsModel_BTSFIU() {
		SettingsModel settingsModel = new SettingsModel();
		List<CfgItem> leaves;

		String unitId = "NE";	
		UnitTreeNode unitNode = new UnitTreeNode(unitId, "Network element");
		settingsModel.addUnitNode(unitNode);

		// ------------------------------------------------------------------------------------------
		
		CategoryTreeNode groupNode = new CategoryTreeNode("Q1 port settings");
		unitNode.addChild(groupNode);
		
		leaves = new ArrayList<CfgItem>();
		// The polling flag is not loaded from any MO; it is built here with the values "1" and "0"
		// and defaults to "0".
		CfgBoolean btsPolling = new CfgBoolean();
		btsPolling.setItemId("USEBTSPOLLING");
		btsPolling.setLabel("Use BTS Polling");
		btsPolling.setPossibleValues("1","0");
		btsPolling.setValueAsString("0");
		btsPolling.setDefaultValueAsString("0");
		
		// The casts require the baud rate item to load as a CfgEnum and the Q1 address as a
		// CfgInt; these typed references are passed to the dependency.
		CfgEnum baudRate = (CfgEnum) loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_BAUDRATE);
		CfgInt q1Address = (CfgInt) loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_Q1ADDRESS);
		
		leaves.add(btsPolling);
		leaves.add(baudRate);
		leaves.add(q1Address);
		groupNode.addChild(new ItemsTreeNode(leaves));
		
		// ------------------------------------------------------------------------------------------
		
		groupNode = new CategoryTreeNode("Q1 branching bridge");
		unitNode.addChild(groupNode);
		
		leaves = new ArrayList<CfgItem>();
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_Q1TOPROCESSER));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_Q1TOMAINSWITCH));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_Q1TOFLEXBUS1));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCN, BTSFIU_ITEM_Q1TOFLEXBUS2));
		groupNode.addChild(new ItemsTreeNode(leaves));
		
		// Links the polling flag to the baud rate and Q1 address items. The object is created only
		// for that link and is not stored.
		new BtsPollingDependency(btsPolling, baudRate, q1Address);
		
		return settingsModel;
	}	
		
	/**
	 * Returns HelpID
	 * 
	 * @return The Help ID.
	 */
	@Override
	public String getHelpID() {
		return "Help.CommWizard.FIFA.NE.DCN";
	}
}
