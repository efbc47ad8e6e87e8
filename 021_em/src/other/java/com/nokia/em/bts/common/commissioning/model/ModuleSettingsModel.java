/*
 * Page model for module climate settings during commissioning. It builds one ModuleClimateData per
 * radio and per non-ESM baseband module from the editable hardware model, overlays profiles read
 * from SCF, and serves the table model, the report tree and the selection. loadCurrentHardware is
 * the central refresh: it clears validation results, rebuilds the module list, applies stored SCF
 * profiles, and refills the table model's list in place before notifying observers. It runs when
 * SCF modules are set and when an observed HWConfigurationModel changes. One RADIO and one SYSTEM
 * ModuleDefinition are created in each constructor and shared by every module of that type.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModuleSettingsModelInitializer;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.ModuleSettingsSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ModuleSettingsModel extends CommissioningPageModel implements Observer {

	public enum ModuleType {
		SYSTEM, RADIO;
	}

	private static ResourceBundle rB = I18n.getI18n().getBundle(
			ModuleSettingsModel.class);
	/**
	 * Both keys are put in by each constructor. isPageNeeded dereferences these entries and
	 * createModulesList passes them on without a null check.
	 */
	protected Map<ModuleType, ModuleDefinition> moduleDef = new HashMap<ModuleType, ModuleDefinition>();
	private ClimateControlTableModel climateControlTableModel;

	/**
	 * setSelectedModuleId leaves exactly one id here, replacing any earlier one. The getter hands
	 * out this same list object.
	 */
	private List<Integer> mySelectedModuleIds = new ArrayList<Integer>();

	public List<Integer> getSelectedModuleIdList() {
		return mySelectedModuleIds;
	}

	public void setSelectedModuleId(int id) {
		if (!mySelectedModuleIds.isEmpty()) {
			mySelectedModuleIds.clear();
		}
		mySelectedModuleIds.add(id);

		fireDataChanged();
	}

	/**
	 * Stays null until setModulesSavedInSCF is called. While it is null, readDataFromSCF returns
	 * the module list unchanged.
	 */
	protected List<ManagedObjectBean> modulesProfileInSCF;

	/**
	 * Cleared at the start of every loadCurrentHardware and filled with warnings by
	 * setModuleProfile.
	 */
	protected List<RAMLValidationResult> validationResults = new ArrayList<RAMLValidationResult>();

	public ModuleSettingsModel(CommissioningModel commissioningModel) {
		super(commissioningModel, new ModuleSettingsSCFProcessor(), null,
				new ModuleSettingsModelInitializer());
		moduleDef.put(ModuleType.RADIO, new ModuleDefinition());
		moduleDef.put(ModuleType.SYSTEM, new ModuleDefinition());
		// This list is later cleared and refilled in place rather than replaced, so anyone holding
		// it sees the reloaded modules.
		climateControlTableModel = new ClimateControlTableModel(
				new ArrayList<ModuleClimateData>());
	}

	/**
	 * Same setup as the other constructor, but the caller supplies the SCF processor and the
	 * initializer.
	 */
	public ModuleSettingsModel(CommissioningModel commissioningModel,
			ModuleSettingsSCFProcessor ramlScfProcessor,
			ModuleSettingsModelInitializer initializer) {
		super(commissioningModel, ramlScfProcessor, null, initializer);
		moduleDef.put(ModuleType.RADIO, new ModuleDefinition());
		moduleDef.put(ModuleType.SYSTEM, new ModuleDefinition());
		climateControlTableModel = new ClimateControlTableModel(
				new ArrayList<ModuleClimateData>());
	}

	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel level) {
		List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        
        // When the page is not needed, the report is an empty list.
        if (isPageNeeded()) {
	        PTitleNode climateNode = new PTitleNode(rB.getString("ModuleSettingsReport_Climate"), true,
	        		1, null);        
	    
	        for (ModuleClimateData mcd : climateControlTableModel.getModuleClimateData()) {
	        	climateNode.addChild(getModuleReport(mcd));
	        }   
	    
			// The nesting is main title, then the climate title, then one node per module.
			PTitleNode mainNode = new PTitleNode(
				rB.getString("ModuleSettingsReportTitle_Text"), false,
				1, null);            
	    
	        mainNode.addChild(climateNode);                    
	        
	        nodeList.add(mainNode);            
        }
		return nodeList;
	}

	/**
	 * Builds a two-column table with an in-use yes/no row. A profile row, showing getProfile's
	 * recapitalized form, is added only while the module is in use.
	 */
	protected PTitleNode getModuleReport(ModuleClimateData mcd) {
		PTitleNode moduleNode = new PTitleNode(mcd.getName(), true,
				1, null);
		PTableLeafNode moduleDescNode = new PTableLeafNode(false, false);
		moduleNode.addChild(moduleDescNode);
		Vector<String> rowInUse = new Vector<String>();
		rowInUse.add(rB.getString("ModuleSettingsReport_Climate_InUse"));
		rowInUse.add(mcd.isInUse() ? rB
				.getString("ModuleSettingsReport_Climate_InUse_Yes") : rB
				.getString("ModuleSettingsReport_Climate_InUse_No"));
		moduleDescNode.addRow(rowInUse);

		if (mcd.isInUse()) {
			Vector<String> rowProfile = new Vector<String>();
			rowProfile.add(rB.getString("ModuleSettingsReport_Climate_Profile"));
			rowProfile.add(mcd.getProfile());
			moduleDescNode.addRow(rowProfile);
		}
		return moduleNode;
	}

	public ClimateControlTableModel getClimateControlTableModel() {
		return climateControlTableModel;
	}

	public ModuleDefinition getModuleDefinition(final ModuleType type) {
		return moduleDef.get(type);
	}

	/**
	 * True only if both definitions are complete and at least one module supports profiling. An
	 * empty module list gives false.
	 */
	public boolean isPageNeeded() {
		boolean result = false;
		List<ModuleClimateData> moduleClimateData = climateControlTableModel.getModuleClimateData();
		boolean isClimateDataDefined = getModuleDefinition(ModuleType.RADIO).isDefined() && getModuleDefinition(ModuleType.SYSTEM).isDefined();
		
		if (moduleClimateData != null && isClimateDataDefined) {
			for (ModuleClimateData mcd : moduleClimateData) {
				if (mcd.isSupported()) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public ModuleClimateData getModuleClimateData(ModuleType type,
			int unitNumber, int positionInChain) {
		List<ModuleClimateData> moduleClimateData = climateControlTableModel
				.getModuleClimateData();

		return getModuleClimateData(moduleClimateData, type, unitNumber,
				positionInChain);
	}

	/**
	 * A linear scan that keeps the last match. If two entries share type, unit number and chain
	 * position, the later one wins. Returns null when nothing matches.
	 */
	protected ModuleClimateData getModuleClimateData(
			List<ModuleClimateData> moduleClimateData, ModuleType type,
			int unitNumber, int positionInChain) {
		ModuleClimateData result = null;

		for (ModuleClimateData mcd : moduleClimateData) {
			if (mcd.getType() == type && mcd.getUnitNumber() == unitNumber
					&& mcd.getPositionInChain() == positionInChain) {
				result = mcd;
			}
		}
		return result;
	}

	/**
	 * Stores the modules read from SCF and reloads the hardware data.
	 */
	public void setModulesSavedInSCF(List<ManagedObjectBean> moduleList) {
		modulesProfileInSCF = moduleList;
		loadCurrentHardware();
	}

	/**
	 * Applies stored profiles to the given list for RMOD and SMOD objects whose unit model is
	 * resolved. Other class names are skipped. The casts rely on the class name matching the bean
	 * type.
	 */
	protected List<ModuleClimateData> readDataFromSCF(
			List<ModuleClimateData> moduleDataList) {
		if (modulesProfileInSCF != null) {
			for (ManagedObjectBean mo : modulesProfileInSCF) {
				String className = mo.getClassName();

				if ("RMOD".equals(className)) {
					RMODBean rmodBean = (RMODBean) mo;
					RFModel unitModel = (RFModel) rmodBean.getUnitModel();

					if (unitModel != null) {
						int unitNumber = unitModel.getNumber();
						int positionInChain = unitModel.getPositionInChain();
						String distName = rmodBean.getManagedObject()
								.getDistName();

						String profile = rmodBean
								.getClimateControlProfile();
						String linkSpeed = rmodBean
							.getLinkSpeed();
						// Radio modules get both a profile and a link speed. System modules get
						// only a profile.
						setModuleProfile(moduleDataList, ModuleType.RADIO,
								unitNumber, positionInChain, profile, distName);
						setModuleLinkSpeed(moduleDataList, ModuleType.RADIO,
								unitNumber, positionInChain, linkSpeed, distName);
					}
				} else if ("SMOD".equals(className)) {
					SMODBean smodBean = (SMODBean) mo;
					BBModel unitModel = (BBModel) smodBean.getUnitModel();

					if (unitModel != null) {
						int unitNumber = unitModel.getNumber();
						int positionInChain = unitModel.getPositionInChain();
						String distName = smodBean.getManagedObject()
								.getDistName();
						String profile = smodBean
								.getClimateControlProfile();

						setModuleProfile(moduleDataList, ModuleType.SYSTEM,
								unitNumber, positionInChain, profile, distName);
					}
				}
			}
		}
		return moduleDataList;
	}

	/**
	 * A module with no matching entry is ignored. A profile that matches on an unsupported module
	 * adds a WARNING result carrying the distName and the parameter name
	 * "climateControlProfiling". An unknown profile name is accepted silently.
	 */
	private void setModuleProfile(List<ModuleClimateData> moduleDataList,
			ModuleType type, int unitNumber, int positionInChain,
			String profile, String distName) {
		ModuleClimateData mcd = getModuleClimateData(moduleDataList, type,
				unitNumber, positionInChain);

		if (mcd != null) {
			boolean validationPassed = mcd.setProfile(profile);
			if (!validationPassed) {
				String msg = rB
						.getString("ModuleSettingsModelValidator_NotSupported");
				RAMLValidationResult validatorError = ValidatorBase
						.createRAMLValidationResult(true, distName,
								"climateControlProfiling", msg,
								RAMLValidationResult.State.WARNING);

				validationResults.add(validatorError);
			}
		}
	}
	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void setModuleLinkSpeed(List<ModuleClimateData> moduleDataList,
			ModuleType type, int unitNumber, int positionInChain,
			String linkSpeed, String distName){		
	}
	


	@Override
	protected LogicalValidator createModelValidator(String version) {
		return ValidatorFactory.getInstance().getValidator(
				ModuleSettingsModel.class);
	}

	/**
	 * Only notifications from a HWConfigurationModel trigger a reload.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof HWConfigurationModel) {
			loadCurrentHardware();
		}
	}

	protected void loadCurrentHardware() {
		// Clearing first means the results afterwards reflect only the SCF data applied in this
		// reload.
		validationResults.clear();

		List<ModuleClimateData> moduleClimateData = climateControlTableModel
				.getModuleClimateData();

		List<ModuleClimateData> modulesList = createModulesList();
		// The SCF profiles are applied to the new list before it replaces the old contents.
		// Modules are therefore recreated from hardware on every reload, and in-use and profile
		// values come only from the defaults and SCF.
		List<ModuleClimateData> moduleClimateDataWithScfData = readDataFromSCF(modulesList);
		// reuse the same list instance
		moduleClimateData.clear();
		moduleClimateData.addAll(moduleClimateDataWithScfData);
		// java.util.Observable sends nothing from notifyObservers unless setChanged was called
		// first.
		setChanged();
		notifyObservers();
	}

	/**
	 * @return module climate data built from the current hardware
	 *         configuration
	 */
	protected List<ModuleClimateData> createModulesList() {
		List<ModuleClimateData> moduleList = new ArrayList<ModuleClimateData>();

		// If no editable site model exists under this key, the method returns an empty list.
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		SiteModel editableSiteModel = hwService.getEditableSiteModel(
				SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");

		if (editableSiteModel != null) {
			CabinetModel cabinetModel = editableSiteModel.getCabinet();

			// Radios are added first in cabinet order, then basebands. setSelectedModule relies on
			// this row order when it maps a table row to a module.
			for (RFModel radio : cabinetModel.getRFModels()) {
				moduleList.add(new ModuleClimateData(
						getModuleDefinition(ModuleType.RADIO), radio.getNumber(), radio.getPositionInChain(), radio
						.getInstanceName(), radio
						.isClimateControlProfilingSupported(), radio.getId()));
			}

			List<BBModel> bbModels = cabinetModel.getBBModels();
			// Sorts the list returned by getBBModels in place, in ascending number order.
			Collections.sort(bbModels, new Comparator<BBModel>() {
				@Override
				public int compare(BBModel bb1, BBModel bb2) {
					return bb1.getNumber() - bb2.getNumber();
				}
			});

			for (BBModel bb : bbModels) {
				// ESM basebands get no climate row.
				if (!bb.isESM()) {
					moduleList.add(new ModuleClimateData(
							getModuleDefinition(ModuleType.SYSTEM), bb
									.getNumber(), bb.getPositionInChain(),
							bb.getInstanceName(), bb
									.isClimateControlProfilingSupported(),
							bb.getId()));
				}
			}
		}

		return moduleList;
	}

	/**
	 * @return validation results collected while reading profiles from SCF
	 */
	public List<RAMLValidationResult> getValidationResults() {
		return validationResults;
	}

	/**
	 * A negative or out-of-range row is ignored and fires no data change.
	 */
	public void setSelectedModule(int selectedRow) {
		List<ModuleClimateData> moduleClimateData = climateControlTableModel
				.getModuleClimateData();
		if (selectedRow >= 0 && moduleClimateData.size() > selectedRow) {
			setSelectedModuleId(moduleClimateData.get(selectedRow).getId());
		}
	}

	/**
	 * Climate settings shared by one module type. These are the selectable profiles, the default
	 * applied when a module is switched on, and the "not used" value written to SCF when no
	 * profile is set.
	 */
	public static class ModuleDefinition {
		private List<String> myClimateControlAvailableList = new ArrayList<String>();
		private String myClimateControlDefault = "";
		private String myClimateControlNotUsed = "";
		private ModuleType myType;

		/**
		 * Returns a copy with the first occurrence of the "not used" value removed. For example,
		 * [A, B, Off] with "not used" Off gives [A, B]. The stored list is left untouched.
		 */
		public List<String> getAvailableProfileList() {
			List<String> result = new ArrayList<String>(
					myClimateControlAvailableList);
			result.remove(myClimateControlNotUsed);
			return result;
		}

		/**
		 * All four settings must be present; any empty value makes isPageNeeded false.
		 */
		public boolean isDefined() {
			return (myType != null) && !myClimateControlDefault.isEmpty()
					&& !myClimateControlNotUsed.isEmpty()
					&& !myClimateControlAvailableList.isEmpty();
		}

		public List<String> getClimateControlAvailableList() {
			return myClimateControlAvailableList;
		}

		/**
		 * Keeps the given list itself, so later changes the caller makes to it show through here.
		 */
		public void setClimateControlAvailableList(
				List<String> climateControlAvailableList) {
			this.myClimateControlAvailableList = climateControlAvailableList;
		}

		public String getClimateControlDefault() {
			return myClimateControlDefault;
		}

		public void setClimateControlDefault(String climateControlDefault) {
			this.myClimateControlDefault = climateControlDefault;
		}

		public String getClimateControlNotUsed() {
			return myClimateControlNotUsed;
		}

		public void setClimateControlNotUsed(String climateControlNotUsed) {
			this.myClimateControlNotUsed = climateControlNotUsed;
		}

		public ModuleType getType() {
			return myType;
		}

		public void setType(ModuleType type) {
			this.myType = type;
		}
	}
}
