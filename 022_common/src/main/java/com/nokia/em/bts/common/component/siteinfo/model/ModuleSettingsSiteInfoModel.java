/*
 * Feeds the site info module settings report from a ModuleSettingsHelper built on the RAML
 * accessor rather than from the parent's own data. Most overrides delegate to the helper. The
 * climate nodes and the per-module power-off nodes are built here from helper data. The model
 * always reports itself as online commissioning.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.component.siteinfo.model.helper.ModuleSettingsHelper;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ModuleSettingsSiteInfoModel extends ModuleSettingsModel{

	private ModuleSettingsHelper myHelper;
	
	/**
	 * Leaves myHelper null, so the delegating methods need the accessor constructor.
	 */
	public ModuleSettingsSiteInfoModel() {
		super(null);
	}

	public ModuleSettingsSiteInfoModel(BTSRAMLAccessor accessor) {
		super(null);
		myHelper = new ModuleSettingsHelper(accessor);
	}

	@Override
	public boolean isPageNeeded() {
		return myHelper.isPageNeeded();
	}

	@Override
	public boolean isSupportedProfiling() {
		
		return myHelper.isSupportedProfiling();
	}
	
	@Override
	protected void getModuleClimateDataNodes(PTitleNode climateNode) {
		List<List<String>> moduleSettings = myHelper.getModuleSettings();
		
		// Each entry holds the module name at index 0 and its climate profile at index 1; BBMOD
		// entries are left out.
		for(List<String> ms : moduleSettings) {
			if (!myHelper.isBBMOD(ms))
			{
				ModuleSettingsModel.ModuleSettingParametersHolder holder = new ModuleSettingsModel.ModuleSettingParametersHolder();
				holder.setName(ms.get(0));
				// A profile of "Not Used" or an empty string marks the module unused; for example
				// ["X", "Not Used"] gives in-use false with profile "Not Used".
				holder.setInUse(ms.get(1).equals("Not Used") || ms.get(1).equals("") ? false:true);
				holder.setProfile(ms.get(1));
				climateNode.addChild(getModuleReport(holder));
			}
		}
	}
	
	@Override
	protected String getDisplayOfClimateProfileInUse(ModuleSettingsModel.ModuleSettingParametersHolder mcd) {
		// Shows the in-use flag in the YES boolean display style.
		return getDisplayOfBooleanValue(mcd.isInUse(), CommissioningPageModel.BooleanDisplayStyle.YES);
	}


	@Override
	public boolean isRel2MasterSysModuleExist() {
		return myHelper.isRel2MasterSysModuleConfigured();
	}

	@Override
	public boolean isMasterSystemModuleReleaseBiggerOREqual3() {
		return myHelper.isMasterSystemModuleReleaseBiggerOREqual3();
	}
	
	@Override
	public Boolean isActivateFSMr2StaticPowerManagement()
	{
		return myHelper.isActivateFSMr2StaticPowerManagement();
	}
	
	@Override
	public String getActFSMr2StaticPowerMngmLicenseText()
	{
		return myHelper.getActFSMr2StaticPowerMngmLicenseText();
	}
	
	@Override
	protected PAbstractNode[] createModuleNodes() {
		List<PAbstractNode> moduleNodes = new ArrayList<PAbstractNode>();
		Map<UnitInfo, Integer> fsmUnitMaps = myHelper.getFSMUnitMaps();
		// Only FSM units for which isRel2SysModule holds get a node, in the map's key order; each
		// node holds one row with the FSP cards power-off label and the mapped count, left empty
		// when the count is null.
		for(UnitInfo fsm : fsmUnitMaps.keySet()){
			if (fsm.isRel2SysModule()){
				PTitleNode moduleTitleNode = new PTitleNode(fsm.getInstanceName(), true, 1, null);
				moduleNodes.add(moduleTitleNode);
				PTableLeafNode moduletLeafNode = new PTableLeafNode(false, false);
				moduleTitleNode.addChild(moduletLeafNode);
				Vector<String> rowInUse = new Vector<String>();
				rowInUse.add(this.getString("ModuleSettings.AmountOfFSPCardsToBePoweredOff_Text") + ":");
				rowInUse.add(fsmUnitMaps.get(fsm) == null ? "" : fsmUnitMaps.get(fsm).toString());
				moduletLeafNode.addRow(rowInUse);
			}
		}
		return moduleNodes.toArray(new PAbstractNode[moduleNodes.size()]);
	}
	
	@Override
	protected RAMLList getCablingListDataForReport(){
		return myHelper.getCablingListDataForReport();
	}
	
	@Override
	protected boolean isOnlineCommissioning() {
		return true;
	}
}
