package com.nokia.em.elm.gui.commissioning.fxfa.pages.ne;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a single "SNMP management" group from four items of the SNMP MO.
 */
public class ArielSnmpManagementPageControl extends ConfigurationPageControl {

	// MO and item names
	private static final String BTSFIU_MO_NEDCNSNMP		= "BTSFIU_NE_Dcn_SNMP";
	private static final String BTSFIU_ITEM_ENABLESNMP	= "snmpEnable";	
	private static final String BTSFIU_ITEM_READONLY	= "snmpCommunityReadonly";
	private static final String BTSFIU_ITEM_READWRITE	= "snmpCommunityReadwrite";
	private static final String BTSFIU_ITEM_TRAPDESTINATIONS = "snmpTrap";
	
	
	public ArielSnmpManagementPageControl(CommissioningMainControl commissioningMainControl) {
		super(commissioningMainControl, 
			  "SNMP Management", 
			  "Configure SNMP settings of the Network Element", 
			  "arielSNMP");
	}

	@Override
	protected SettingsModel prepareSettingsModel() {
		return prepareSettingsModel_BTSFIU();
	}

	private SettingsModel prepareSettingsModel_BTSFIU() {
		SettingsModel settingsModel = new SettingsModel();

		String unitId = "NE";
		UnitTreeNode unitNode = new UnitTreeNode(unitId, "Network element");
		settingsModel.addUnitNode(unitNode);
		
        CategoryTreeNode groupNode = new CategoryTreeNode("SNMP management");
        unitNode.addChild(groupNode);
		
		List<CfgItem> leaves = new ArrayList<CfgItem>();
		
		// Items appear in the tree in the order they are added.
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCNSNMP, BTSFIU_ITEM_ENABLESNMP));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCNSNMP, BTSFIU_ITEM_READONLY));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCNSNMP, BTSFIU_ITEM_READWRITE));
		leaves.add(loadCfgItem(unitId, BTSFIU_MO_NEDCNSNMP, BTSFIU_ITEM_TRAPDESTINATIONS));

		groupNode.addChild(new ItemsTreeNode(leaves));
		
		return settingsModel;
	}

	/**
	 * Returns HelpID
	 * 
	 * @return The Help ID.
	 */
	@Override
	public String getHelpID() {
		return "Help.CommWizard.FTFA.NE.SNMP";
	}
}
