/*
 * Holds the module settings commissioning page state: climate-control profiles for radio and
 * system modules, static power management entries for the master and extension system modules, and
 * the connection cabling list. A hardware change (update from HWConfigurationModel) or a new SCF
 * module list (setModulesSavedInSCF) runs loadCurrentHardware. That call rebuilds climate rows
 * from the editable commissioning hardware model, overlays the profiles read from SCF beans and
 * rebuilds the power management entries, then notifies observers. getReportNode turns the same
 * state into a report tree. The RADIO and SYSTEM module definitions must be filled before
 * isSupportedProfiling, and so the climate section, can report anything.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModuleSettingsModelInitializer;
import com.nokia.em.bts.common.commissioning.model.scfprocessor.ModuleSettingsSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNodeHeaderGroup;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Observer so that HWConfigurationModel changes reload the hardware-derived data; as an Observable
 * itself, it notifies its own observers after each reload.
 */
public class ModuleSettingsModel extends CommissioningPageModel implements Observer
{
	// machine friendly key names for the module types
	public static enum ModuleType { SYSTEM, RADIO, SIGNALPROCESSOR, SIGNALPROCESSOR_IN1, SIGNALPROCESSOR_IN2, 
		SIGNALPROCESSOR_IN3;
		/**
		 * True for SIGNALPROCESSOR and its three IN variants; false for SYSTEM and RADIO.
		 */
		public static boolean isTypeOfSignalprocessor(ModuleType type)
		{
			if (type == SIGNALPROCESSOR || type == SIGNALPROCESSOR_IN1 || type == SIGNALPROCESSOR_IN2 || type == SIGNALPROCESSOR_IN3)
				return true;
			return false;
		}
	};

	// Resource bundle for the translations
	private static ResourceBundle rB = I18n.getI18n().getBundle(ModuleSettingsModel.class);
	
	/**
	 * Only RADIO and SYSTEM entries are created in the constructors, so a lookup for a signal
	 * processor type returns null from this map.
	 */
	protected Map<ModuleType,ModuleDefinition> moduleDef;

	// modules as saved in the SCF
	protected List<ManagedObjectBean> modulesProfileInSCF;
	
	// RAML related
	protected List<RAMLValidationResult> validationResults = new ArrayList<RAMLValidationResult>();
	
	// table model
	private ClimateControlTableModel climateControlTableModel;
	/**
	 * Index 0 holds the master system module and index 1 the extension;
	 * initStaticPowerManagementDatas relies on this order when it matches old entries by position.
	 */
	private List<StaticPowerManagementData> myStaticPowerManagementDatas = new ArrayList<StaticPowerManagementData>();
	/**
	 * Boxed so it can be unset; the report treats null the same as false.
	 */
	private Boolean myActivateFSMr2StaticPowerManagement; 
	/**
	 * Applied only to Rel2 system module entries by setDefaultValueForStaticPowerManagementDatas,
	 * converted to a string.
	 */
	private int myDefaultValueForAmountOfFspToBePoweredOff;
	private MRBTSBean myMRBTSBean;
	private String myActFSMr2StaticPowerMngmLicenseText;

	/**
	 * Set through setSelectedUnit by instance name; null means no selection.
	 */
	private UnitModel mySelectedUnit;

	//Connection cabling settings:
	protected ConnectionCablingTableModel myCablingTableModel;
	
	public ModuleSettingsModel(CommissioningModel commissioningModel)
	{
		// Uses the default SCF processor and initializer; both module definitions start empty, so
		// isDefined is false until they are filled in.
		super(commissioningModel, new ModuleSettingsSCFProcessor(), new ModuleSettingsModelInitializer());
		
		moduleDef = new HashMap<ModuleType,ModuleDefinition>();
		moduleDef.put(ModuleType.RADIO, new ModuleDefinition());
		moduleDef.put(ModuleType.SYSTEM, new ModuleDefinition());
		initClimateControlTableModel();

		// Unlike the other constructor, this one also creates the cabling table model that the
		// cabling accessors and loadCablingListData delegate to.
		myCablingTableModel = new ConnectionCablingTableModel(this);
	}
	
	public ModuleSettingsModel(CommissioningModel commissioningModel, ModuleSettingsSCFProcessor ramlScfProcessor,
			ModuleSettingsModelInitializer initializer)
	{
		// Lets a caller or subclass supply its own SCF processor and initializer.
		super(commissioningModel, ramlScfProcessor, initializer );
		moduleDef = new HashMap<ModuleType,ModuleDefinition>();
		moduleDef.put(ModuleType.RADIO, new ModuleDefinition());
		moduleDef.put(ModuleType.SYSTEM, new ModuleDefinition());
		initClimateControlTableModel();
	}
	
	private void initClimateControlTableModel()
	{
		// Starts with an empty list; loadModuleClimateData later clears and refills the list it
		// gets back from getModuleClimateData instead of replacing the model.
		climateControlTableModel = new ClimateControlTableModel(new ArrayList<ModuleClimateData>());
	}

	public void loadCablingListData()
    {
        getCablingTableModel().load();
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) 
	{
		List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
		if (isPageNeeded())
		{
			PTitleNode mainNode = new PTitleNode(rB.getString("ModuleSettingsReportTitle_Text"), false, 1, null);

			if (isSupportedProfiling())
			{
				PTitleNode climateNode = new PTitleNode(rB.getString("ModuleSettingsReport_Climate"), true, 1, null);
				getModuleClimateDataNodes(climateNode);
				mainNode.addChild(climateNode);
			}
			//==================================================
			// MRBTS
			//==================================================
			if (ProductInfo.isWNBTS()) {
				//==================================================
				// Static Power Management
				//==================================================
				if (isRel2MasterSysModuleExist())
				{
					PTitleNode staticPowerManagementNode = createStaticPowerManagementNode();
					mainNode.addChild(staticPowerManagementNode);

				}

				//==================================================
				// Connection cabling Settings
				//==================================================
				if (isOnlineCommissioning() && isMasterSystemModuleReleaseBiggerOREqual3()) {
					PTitleNode connectionCablingSettingsNode = createConnectionCablingSettingsNode();
					mainNode.addChild(connectionCablingSettingsNode);
				}
			}
			nodeList.add(mainNode);
		}
		
		return nodeList;
	}

    protected boolean isOnlineCommissioning() {
        return getParentModel().isOnlineCommissioning();
    }

    /**
     * The title node is always returned; the table child is added only when the cabling list has
     * at least one item. The two header groups span columns 0–1 (first endpoint) and 2–3 (second
     * endpoint), and column 4 (link speed) has no group.
     */
    private PTitleNode createConnectionCablingSettingsNode() {
		PTitleNode connectionCablingSettingsTitleNode = new PTitleNode(
				rB.getString("ModuleSettings.ConnectionCablingSettingsLabel"), true, 1,null);
		RAMLList cablingListDataList = getCablingListDataForReport();
		if (cablingListDataList != null
				&& cablingListDataList.getListObjects() != null
				&& !cablingListDataList.getListObjects().isEmpty()) {
			PTableLeafNode connectionCablingSettingsLeafNode = new PTableLeafNode(
					true, true);
			connectionCablingSettingsLeafNode
					.addHeaderGroup(
							0,
							new PTableLeafNodeHeaderGroup(
									0,
									1,
									rB.getString("ModuleSettings.ConnectionCablingTable_ColumnFirstEndpoint")));
			connectionCablingSettingsLeafNode
					.addHeaderGroup(
							2,
							new PTableLeafNodeHeaderGroup(
									2,
									3,
									rB.getString("ModuleSettings.ConnectionCablingTable_ColumnSecondEndpoint")));
			connectionCablingSettingsLeafNode
					.setTableModel(getCablingTableModelForReport());
			connectionCablingSettingsTitleNode
					.addChild(connectionCablingSettingsLeafNode);
		}
		return connectionCablingSettingsTitleNode;
	}

    /**
     * Hook for subclasses to report cabling data from another source; by default it is the list
     * held by the cabling table model.
     */
    protected RAMLList getCablingListDataForReport() {
        return getCablingListData();
    }

    /**
     * Resolves an endpoint distName to a unit instance name. A distName containing "SMOD" is
     * searched among FSM units and any other among radio units; the first unit whose DB distName
     * matches exactly wins. Otherwise the text after the last slash is shown, e.g.
     * "MRBTS-1/SMOD-2" gives "SMOD-2", and a string with no slash is shown whole because
     * lastIndexOf gives -1 and the start becomes 0. A missing parameter yields "".
     */
    public String getDisplayValueOfModule(RAMLItem item, String para) {
        String distName = getParameterValue(item, para);
        String displayName = "";
        if (!TextUtils.isNullOrEmpty(distName)) {
            // Computed before the lookup so that the fallback in orElse can cut the last path
            // segment.
            int startIndex = distName.lastIndexOf("/") + 1;
            String unitType = distName.contains("SMOD") ? "FSM" : HWConstants.RADIO;
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
            List<UnitModel> units = cabinetModel.getUnitModels(unitType);
            displayName = units.stream().filter(element -> distName.equals(element.getDistNameFromDB())).findFirst()
                    .map(unitMode -> unitMode.getInstanceName())
                    .orElse(distName.substring(startIndex, distName.length()));
        }
        return displayName;
    }

    /**
     * Builds one five-column row per cabling item, with headers from createColumnNames;
     * getCablingListDataForReport must not return null here, which
     * createConnectionCablingSettingsNode checks before calling.
     */
    protected DefaultTableModel getCablingTableModelForReport() {
		Vector<Vector<String>> data = new Vector<Vector<String>>();
		List<RAMLItem> items = getCablingListDataForReport().getListObjects();
		for (RAMLItem item : items) {
			data.add(createTableRow(item));
		}
		DefaultTableModel defModel = new DefaultTableModel(data,
				createColumnNames());
		return defModel;
	}

	/**
	 * Name and port headers appear twice, once for each endpoint, and their order must match the
	 * cell order produced by createTableRow.
	 */
	protected Vector<String> createColumnNames() {
		Vector<String> headerRow = new Vector<String>();
		headerRow.add(rB
				.getString("ModuleSettings.ConnectionCablingTable_ColumnDistName"));
		headerRow
				.add(rB.getString("ModuleSettings.ConnectionCablingTable_ColumnPort"));
		headerRow
				.add(rB.getString("ModuleSettings.ConnectionCablingTable_ColumnDistName"));
		headerRow.add(rB
				.getString("ModuleSettings.ConnectionCablingTable_ColumnPort"));
		headerRow
				.add(rB.getString("ModuleSettings.ConnectionCablingTable_ColumnLinkSpeed"));
		return headerRow;
	}

	protected Vector<String> createTableRow(RAMLItem item) {
		// Cell order: endpoint 1 module, endpoint 1 port, endpoint 2 module, endpoint 2 port, link
		// speed; a missing link speed shows as "".
		Vector row = new Vector<String>();
		row.add(getDisplayValueOfModule(item, "endPoint1"));
		row.add(getDisplayValueOfPort(item, "endPoint1Port"));
		row.add(getDisplayValueOfModule(item, "endPoint2"));
		row.add(getDisplayValueOfPort(item, "endPoint2Port"));
		row.add(getParameterValue(item, "linkSpeed"));
		return row;
	}

	/**
	 * The stored port is zero-based and shown one-based through the localized pattern, e.g. "0" is
	 * formatted with 1 and "3" with 4. A port that is missing or not an integer yields "".
	 */
	protected String getDisplayValueOfPort(RAMLItem item, String para) {
		String port = getParameterValue(item, para);
		boolean isInteger = com.nokia.em.poseidon.util.TextUtils.isInteger(port);
		String disPlayValue = "";
		if (isInteger) {
			// Parsed as a double and truncated with intValue before adding one.
			Double value = Double.parseDouble(port);
			disPlayValue = TextUtils
					.format(rB
							.getString("ModuleSettings.ConnectionCablingTable_ColumnPortValue"),
							(value.intValue() + 1));
		}
		return disPlayValue;
	}

	/**
	 * Never returns null: a missing parameter or a parameter with a null value both give "".
	 */
	public String getParameterValue(RAMLItem item, String para) {
		String value = null;
		RAMLParameter parameter = item.getParameter(para);
		if (parameter != null) {
			value = parameter.getValue();
		}
		return value != null ? value : "";
	}

	/**
	 * Adds one module node per climate data row, in the order of the table model's list, through a
	 * holder that copies the row's values.
	 */
	protected void getModuleClimateDataNodes(PTitleNode climateNode)
	{
		for (ModuleClimateData mcd : this.climateControlTableModel.getModuleClimateData())
		{
			climateNode.addChild(getModuleReport(new ModuleSettingParametersHolder(mcd)));
		}
	}
	
	/**
	 * The in-use row is always added. On WN the profile row is added only for modules in use; on
	 * other products it is always added, even for modules not in use.
	 */
	protected PTitleNode getModuleReport(ModuleSettingParametersHolder mcd) {
		PTitleNode moduleNode = new PTitleNode(mcd.getName(), true, 1, null);
		PTableLeafNode moduleDescNode = new PTableLeafNode(false, false);
		moduleNode.addChild(moduleDescNode);

		addClimateInUseNode(mcd, moduleDescNode);
		if (StaticInfo.isWN()) {
			if (mcd.isInUse()) {
				Vector<String> rowProfile = new Vector<String>();
				rowProfile.add(rB.getString("ModuleSettingsReport_Climate_Profile"));
				rowProfile.add(mcd.getProfile());
				moduleDescNode.addRow(rowProfile);
			}
		} else {
			Vector<String> rowProfile = new Vector<String>();
			rowProfile.add(rB.getString("ModuleSettingsReport_Climate_Profile"));
			rowProfile.add(mcd.getProfile());
			moduleDescNode.addRow(rowProfile);
		}

		return moduleNode;
	}

	/**
	 * The in-use flag is rendered as a yes/no text through getDisplayOfClimateProfileInUse, which
	 * subclasses can override.
	 */
	protected void addClimateInUseNode(ModuleSettingParametersHolder mcd, PTableLeafNode moduleDescNode) {
		Vector<String> rowInUse = new Vector<String>();
		rowInUse.add(rB.getString("ModuleSettingsReport_Climate_InUse"));
		rowInUse.add(getDisplayOfClimateProfileInUse(mcd));
		moduleDescNode.addRow(rowInUse);
	}
	
	/**
	 * The activation/licence table comes first, followed by one titled node per Rel2 system module
	 * entry.
	 */
	private PTitleNode createStaticPowerManagementNode(){
		PTitleNode staticPowerManagementTitleNode = new PTitleNode(
				getString("ModuleSettings.StaticPowerManagement_Text"),
				true, 1, null);
		staticPowerManagementTitleNode.addChild(createStaticPowerManagementLeafNode());
		staticPowerManagementTitleNode.addChildren(createModuleNodes());

		return staticPowerManagementTitleNode;
	}

	/**
	 * The activation row treats a null flag as false. The licence row is added only when the flag
	 * is true; null licence text shows as empty, and other text is trimmed.
	 */
	private PAbstractNode createStaticPowerManagementLeafNode() {
		PTableLeafNode staticPowerManagementLeafNode = new PTableLeafNode(false, false);
		Vector<String> rowInUse = new Vector<String>();
		rowInUse.add(getString("ModuleSettings.ActivateFSMr2StaticPowerManagement_Text") + ":");
		rowInUse.add(getDisplayOfBooleanValue(isActivateFSMr2StaticPowerManagement() != null && isActivateFSMr2StaticPowerManagement().booleanValue(), 
				com.nokia.em.bts.common.commissioning.model.CommissioningPageModel.BooleanDisplayStyle.YES));
		staticPowerManagementLeafNode.addRow(rowInUse);

		if (isActivateFSMr2StaticPowerManagement() != null && isActivateFSMr2StaticPowerManagement())
		{
			String content = getActFSMr2StaticPowerMngmLicenseText();
			rowInUse = new Vector<String>();
			rowInUse.add(getString("LCRView.Licence.Header") + ":");
			rowInUse.add(content == null ? "" : content.trim());
			staticPowerManagementLeafNode.addRow(rowInUse);
		}

		return staticPowerManagementLeafNode;
	}
	
	/**
	 * Only entries whose BB model is a Rel2 system module get a node, so the array can be empty;
	 * each node shows the stored amount string as it is.
	 */
	protected PAbstractNode[] createModuleNodes(){
		List<PAbstractNode> moduleNodes = new ArrayList<PAbstractNode>();
		for(StaticPowerManagementData data : getStaticPowerManagementDatas()){
			if(data.getBBModel().isRel2SysModule()){
				PTitleNode moduleTitleNode = new PTitleNode(
						data.getBBModel().getInstanceName(),
						true, 1, null);
				moduleNodes.add(moduleTitleNode);
				PTableLeafNode moduletLeafNode = new PTableLeafNode(false, false);
				moduleTitleNode.addChild(moduletLeafNode);
				Vector<String> rowInUse = new Vector<String>();
				rowInUse.add(getString("ModuleSettings.AmountOfFSPCardsToBePoweredOff_Text") + ":");
				rowInUse.add(data.getAmountOfFspToBePoweredOff());
				moduletLeafNode.addRow(rowInUse);
			}
		}
		return moduleNodes.toArray(new PAbstractNode[moduleNodes.size()]);
	}

	/**
	 * Uses the YES boolean display style, the same style as the static power management activation
	 * row.
	 */
	protected String getDisplayOfClimateProfileInUse(ModuleSettingParametersHolder mcd) {
		return getDisplayOfBooleanValue(mcd.isInUse(),
				com.nokia.em.bts.common.commissioning.model.CommissioningPageModel.BooleanDisplayStyle.YES);
	}

	public ClimateControlTableModel getClimateControlTableModel()
	{
		return this.climateControlTableModel;
	}
	
	public ModuleDefinition getModuleDefinition(ModuleType type)
	{
		return moduleDef.get(type);
	}

	/**
	 * Returns the live list, so edits by the caller change this model's state directly.
	 */
	public List<StaticPowerManagementData> getStaticPowerManagementDatas() {
		return myStaticPowerManagementDatas;
	}

	public void setStaticPowerManagementDatas(
			List<StaticPowerManagementData> staticPowerManagementDatas) {
		// Stores the caller's list itself; a later initStaticPowerManagementDatas clears and
		// refills that same list object.
		this.myStaticPowerManagementDatas  = staticPowerManagementDatas;
	}
	
	/**
	 * Overwrites only Rel2 system module entries, e.g. a default of 2 sets their amount to "2";
	 * other entries keep their values.
	 */
	public void setDefaultValueForStaticPowerManagementDatas(){
		for(StaticPowerManagementData data : myStaticPowerManagementDatas){
			if(data.getBBModel().isRel2SysModule()){
				data.setAmountOfFspToBePoweredOff(String.valueOf(myDefaultValueForAmountOfFspToBePoweredOff));
			}
		}
	}
	
	public void setActFSMr2StaticPowerMngmLicenseText(
			String licenseText) {
		this.myActFSMr2StaticPowerMngmLicenseText = licenseText;
	}
	
	public String getActFSMr2StaticPowerMngmLicenseText() {
		return myActFSMr2StaticPowerMngmLicenseText;
	}
	
	public Boolean isActivateFSMr2StaticPowerManagement() {
		return myActivateFSMr2StaticPowerManagement;
	}

	public void setActivateFSMr2StaticPowerManagement(Boolean activateFSMr2StaticPowerManagement) {
		this.myActivateFSMr2StaticPowerManagement = activateFSMr2StaticPowerManagement;
	}

	public int getDefaultValueForAmountOfFspToBePoweredOff() {
		return myDefaultValueForAmountOfFspToBePoweredOff;
	}

	public void setDefaultValueForAmountOfFspToBePoweredOff(
			int defaultValueForAmountOfFspToBePoweredOff) {
		this.myDefaultValueForAmountOfFspToBePoweredOff = defaultValueForAmountOfFspToBePoweredOff;
	}

	public MRBTSBean getMRBTSBean() {
		return myMRBTSBean;
	}

	public void setMRBTSBean(MRBTSBean mrbtsBean) {
		this.myMRBTSBean = mrbtsBean;
	}
	
	/**
	 * Rebuilds the list in place from the current cabinet and keeps an old entry, with its entered
	 * amount, only when the unit name at the same index still matches. Other entries are created
	 * fresh with amount "0". Example: old [M1 with "2"], the master is still M1 and a new
	 * extension E1 appears, giving [M1 with "2", E1 with "0"].
	 */
	private void initStaticPowerManagementDatas(){
		// Snapshot taken before the clear so that old entries can be reused by position.
		List<StaticPowerManagementData> oldStaticPowerManagementDatas = new ArrayList<StaticPowerManagementData>();
		oldStaticPowerManagementDatas.addAll(myStaticPowerManagementDatas);
		myStaticPowerManagementDatas.clear();
		// master and ext. system modules if available
		AbstractCabinetModel cabinetModel = getCabinet();
		// Returning here leaves the list empty, since it was already cleared.
		if(cabinetModel == null)
			return;

		BBModel masterBbModel = cabinetModel.getMasterBBModel();
		if(masterBbModel == null)
			return;

		if(oldStaticPowerManagementDatas.size() > 0 && 
				masterBbModel.getUnitName().equals(oldStaticPowerManagementDatas.get(0).getUnitName())){
			myStaticPowerManagementDatas.add(oldStaticPowerManagementDatas.get(0));
		}else{
			StaticPowerManagementData staticPowerManagementData = new StaticPowerManagementData();
			staticPowerManagementData.setBBModel(masterBbModel);
			staticPowerManagementData.setAmountOfFspToBePoweredOff("0");
			myStaticPowerManagementDatas.add(staticPowerManagementData);
		}
		BBModel extBbModel = cabinetModel.getExtensionBBModel();
		// Without an extension module, only the master entry remains.
		if(extBbModel == null)
			return;
		
		if(oldStaticPowerManagementDatas.size() > 1 && 
				extBbModel.getUnitName().equals(oldStaticPowerManagementDatas.get(1).getUnitName())){
			myStaticPowerManagementDatas.add(oldStaticPowerManagementDatas.get(1));
		}else{
			StaticPowerManagementData staticPowerManagementDataForExt = new StaticPowerManagementData();
			staticPowerManagementDataForExt.setBBModel(extBbModel);
			staticPowerManagementDataForExt.setAmountOfFspToBePoweredOff("0");
			myStaticPowerManagementDatas.add(staticPowerManagementDataForExt);
		}

	}

	/**
	 * True when climate profiling is supported. Otherwise, on WN BTS, it is true when the master
	 * system module is Rel2 or its release is 3 or higher.
	 */
	public boolean isPageNeeded() {
		boolean result = isSupportedProfiling();
		
		if(!result && ProductInfo.isWNBTS()
				&& (isRel2MasterSysModuleExist() || isMasterSystemModuleReleaseBiggerOREqual3()))
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Both the RADIO and SYSTEM definitions must be defined, and at least one climate row must
	 * support profiling; an empty list gives false.
	 */
	public boolean isSupportedProfiling()
	{
		boolean result = false;
		List<ModuleClimateData> moduleClimateData = this.climateControlTableModel.getModuleClimateData();
		boolean isClimateDataDefined = getModuleDefinition(ModuleType.RADIO).isDefined() &&
				getModuleDefinition(ModuleType.SYSTEM).isDefined();
		if (moduleClimateData != null && isClimateDataDefined)
		{
			for(ModuleClimateData mcd : moduleClimateData)
			{
				if (mcd.isSupported())
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	public boolean isRel2MasterSysModuleExist(){
		// Each null check runs before the next call in the chain, so a missing cabinet or master
		// gives false instead of an exception.
		return getCabinet() != null && getCabinet().getMasterBBModel() != null && getCabinet().getMasterBBModel().isRel2SysModule();
	}
	
	public boolean isMasterSystemModuleReleaseBiggerOREqual3(){
		return getCabinet() != null && getCabinet().isMasterSystemModuleReleaseBiggerOREqual3();
	}
	
	/**
	 * Searches the table model's current rows; see the overload for the matching rule.
	 */
	public ModuleClimateData getModuleClimateData(ModuleType type,int unitNumber, int positionInChain)
	{
		List<ModuleClimateData> moduleClimateData = this.climateControlTableModel.getModuleClimateData();
		return getModuleClimateData(moduleClimateData, type, unitNumber, positionInChain);
	}
	
	/**
	 * Scans the whole list and matches on type, unit number and position in chain; with duplicates
	 * the last match is returned, and with none, null.
	 */
	protected ModuleClimateData getModuleClimateData(List<ModuleClimateData> moduleClimateData, ModuleType type,
			int unitNumber, int positionInChain)
	{
		ModuleClimateData result = null;
		for(ModuleClimateData mcd : moduleClimateData)
		{
			if (mcd.getType() == type && mcd.getUnitNumber() == unitNumber && mcd.getPositionInChain() == positionInChain)
			{
				result = mcd;
			}
		}
		return result;
	}
	
	/**
	 * Storing the list triggers an immediate full reload and observer notification, so SCF
	 * profiles are applied to the hardware rows at once.
	 */
	public void setModulesSavedInSCF(List<ManagedObjectBean> moduleList)
	{
		this.modulesProfileInSCF = moduleList;
		loadCurrentHardware();
	}

	/**
	 * Delegates to the cabling table model created in the single-argument constructor.
	 */
	public void setCablingListData(RAMLList cablingListData) {
		myCablingTableModel.setCablingListDada(cablingListData);
	}
	
	public RAMLList getCablingListData() {
		return myCablingTableModel.getCablingListDada();
	}
	
	/**
	 * Overlays SCF profiles onto the given rows and returns the same list. RMOD beans are skipped
	 * when the radio definition is hidden, matching createModulesList, which creates no radio rows
	 * in that case. SMOD beans without an object model are skipped, and other class names are
	 * ignored. A null SCF list returns the input unchanged.
	 */
	protected List<ModuleClimateData> readDataFromSCF(List<ModuleClimateData> moduleDataList)
	{
		if (modulesProfileInSCF != null)
		{
			for (ManagedObjectBean mo : modulesProfileInSCF)
			{
				String className = mo.getClassName();
				if ("RMOD".equals(className) && !getModuleDefinition(ModuleType.RADIO).isHidden())
				{
					RMODBean rmodBean = (RMODBean) mo;
					RFModel unitModel = (RFModel) rmodBean.getObjectModel();
					readRadioDataFromSCF(moduleDataList, rmodBean, unitModel);
				}
				else if ("SMOD".equals(className))
				{
					SMODBean smodBean = (SMODBean) mo;
					BBModel unitModel = (BBModel) smodBean.getObjectModel();
					if (unitModel != null)
					{
						int unitNumber = unitModel.getNumber();
						int positionInChain = unitModel.getPositionInChain();
						String distName = smodBean.getManagedObject().getDistName();
						String profile = smodBean.getClimateControlProfile();

						setModuleProfile(moduleDataList, ModuleType.SYSTEM, unitNumber, positionInChain, profile, distName);
					}
				}
			}
		}
		return moduleDataList;
	}

	/**
	 * Split out so that subclasses can change how radio profiles are read; a null radio model
	 * means nothing is applied.
	 */
	protected void readRadioDataFromSCF(List<ModuleClimateData> moduleDataList, RMODBean rmodBean, RFModel unitModel)
	{
		if (unitModel != null)
		{
			int unitNumber = unitModel.getNumber();
			int positionInChain = unitModel.getPositionInChain();
			String distName = rmodBean.getManagedObject().getDistName();
			String profile = rmodBean.getClimateControlProfile();
			setModuleProfile(moduleDataList, ModuleType.RADIO, unitNumber, positionInChain, profile, distName);
		}
	}

	/**
	 * Does nothing when no row matches the type, unit number and position. When the row rejects
	 * the profile, a WARNING for parameter climateControlProfiling is recorded against the bean's
	 * distName.
	 */
	protected void setModuleProfile(List<ModuleClimateData> moduleDataList, ModuleType type, int unitNumber,
			int positionInChain, String profile, String distName)
	{
		ModuleClimateData mcd = getModuleClimateData(moduleDataList, type, unitNumber, positionInChain);
		if (mcd != null)
		{
			boolean validationPassed = mcd.setProfile(profile);
			if (!validationPassed)
			{
				String msg =  rB.getString("ModuleSettingsModelValidator_NotSupported");
				RAMLValidationResult validatorError = ValidatorBase.createRAMLValidationResult(true, distName,
						"climateControlProfiling", msg, RAMLValidationResult.State.WARNING);
				validationResults.add(validatorError);
			}
		}
	}
	
	@Override
	protected LogicalValidator createModelValidator(String version) {
		// The validator is looked up by this class from the shared factory.
		return ValidatorFactory.getInstance().getValidator(ModuleSettingsModel.class);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		if(o instanceof HWConfigurationModel)
		{
			loadCurrentHardware();
		}
	}
	
	protected void loadCurrentHardware()
	{
		// Must come first, because the SCF read in loadModuleClimateData adds fresh warnings that
		// would otherwise mix with stale ones.
		this.validationResults.clear();
		loadModuleClimateData();
		initStaticPowerManagementDatas();
		// setChanged is needed, or java.util.Observable's notifyObservers does nothing;
		// notification comes last so observers see climate and power data already rebuilt.
		setChanged();
		notifyObservers();
	}

	/**
	 * Builds fresh rows from the hardware, applies SCF profiles to them, then replaces the
	 * contents of the table model's list.
	 */
	protected void loadModuleClimateData()
	{
		List<ModuleClimateData> moduleClimateData = this.climateControlTableModel.getModuleClimateData();
		List<ModuleClimateData> modulesList = createModulesList();
		List<ModuleClimateData> moduleClimateDataWithScfData = readDataFromSCF(modulesList);
		moduleClimateData.clear();
		moduleClimateData.addAll(moduleClimateDataWithScfData);
	}
	
	/**
	 * Returns an empty list when there is no editable commissioning site model. Otherwise radios
	 * come first in cabinet order (unless the radio definition is hidden), then non-ESM system
	 * modules sorted by ascending unit number.
	 */
	protected List<ModuleClimateData> createModulesList()
	{
		List<ModuleClimateData> moduleList = new ArrayList<ModuleClimateData>();
		BTSHwModelService hwService =	PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractSiteModel editableSiteModel = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		if(editableSiteModel != null)
		{
			AbstractCabinetModel cabinetModel = editableSiteModel.getCabinet();
			if(!getModuleDefinition(ModuleType.RADIO).isHidden())
			{
				for(RFModel radio :  cabinetModel.getRFModels())
				{
					moduleList.add(new ModuleClimateData(getModuleDefinition(ModuleType.RADIO),
							radio.getNumber(), radio.getPositionInChain(), radio.getInstanceName(),
							radio.isClimateControlProfilingSupported(), radio.getId()));
				}
			}
			//put the system modules in the structure, sorted by unit number
			List<BBModel> bbModels = cabinetModel.getBBModels();
			// Sorts the list returned by getBBModels in place; subtraction orders numbers 3 and 1
			// as 1, 3 because 3 - 1 is positive.
			Collections.sort( bbModels, new Comparator<BBModel>() {
				public int compare(BBModel bb1, BBModel bb2) {
					return  bb1.getNumber() - bb2.getNumber();
				}
			} );
			for(BBModel bb:  bbModels)
			{
				if(!bb.isESM())
				{
					moduleList.add(new ModuleClimateData(getModuleDefinition(ModuleType.SYSTEM), bb.getNumber(),
							bb.getPositionInChain(), bb.getInstanceName(), bb.isClimateControlProfilingSupported(),bb.getId()));
				}
			}
		}
		return moduleList;
	}
	
	public List<RAMLValidationResult> getValidationResults()
	{
		return this.validationResults;
	}
	
	/**
	 * A null name clears the selection and fires a change. Otherwise radios, system modules and
	 * plugin FSPs are searched by instance name; each match sets the selection and fires, so the
	 * last match wins. No match, or a missing site model, leaves the selection unchanged without
	 * firing.
	 */
	public void setSelectedUnit(String moduleName)
	{
		BTSHwModelService hwService =	PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		AbstractSiteModel site = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		if(site == null)
		{
			return;
		}
		
		List<RFModel> radios = site.getCabinet().getRFModels();
		List<BBModel> systems = site.getCabinet().getBBModels();
		List<SignalProcessorModel> fsps = site.getCabinet().getPluginFSPModels();
		List<UnitModel> units = new ArrayList<UnitModel>();
		units.addAll(radios);
		units.addAll(systems);
		units.addAll(fsps);
		if(moduleName == null)
		{
			this.mySelectedUnit = null;
			fireDataChanged();
		}
		else
		{
			for (UnitModel unit : units)
			{
				String name = unit.getInstanceName();
				if (moduleName.equals(name))
				{
					this.mySelectedUnit = unit;
					fireDataChanged();
				}
			}
		}
	}
	
	/**
	 * Retrieves the selected unit.
	 * 
	 * @return selected unit
	 */
	public UnitModel getSelectedUnit()
	{
		return this.mySelectedUnit;
	}
	
	//=================================================================
	public static class ModuleDefinition
	{
		/**
		 * Every profile name the module type accepts, including the one meaning not used; the
		 * setter stores the caller's list itself, not a copy.
		 */
		protected List<String> myClimateControlAvailableList;
		private String myClimateControlDefault;
		private String myClimateControlNotUsed;
		private ModuleType myType;
		private boolean isHidden;
		
		public ModuleDefinition()
		{
			this.myClimateControlAvailableList = new ArrayList<String>();
			this.myClimateControlDefault = "";
			this.myClimateControlNotUsed = "";
		}
		
		/**
		 * Returns a copy without the not-used profile, e.g. [A, N, B] with N not used gives [A,
		 * B]; only the first occurrence of N is removed.
		 */
		public List<String> getAvailableProfileList()
		{
			List<String> result = new ArrayList<String>(this.myClimateControlAvailableList);
			result.remove(this.myClimateControlNotUsed);
			return result;
		}
		
		/**
		 * On WN a definition also needs a non-empty not-used profile; elsewhere it needs only the
		 * type, a default and a non-empty available list.
		 */
		public boolean isDefined()
		{
			if (StaticInfo.isWN()) {
				return this.myType != null && !this.myClimateControlDefault.isEmpty() && !this.myClimateControlNotUsed.isEmpty()
						&&!this.myClimateControlAvailableList.isEmpty();
			} else {
				return this.myType != null && !this.myClimateControlDefault.isEmpty()
						&&!this.myClimateControlAvailableList.isEmpty();
			}
		}
		
		public void setClimateControlAvailableList(List<String> climateControlAvailableList)
		{
			this.myClimateControlAvailableList = climateControlAvailableList;
		}
		public String getClimateControlDefault()
		{
			return myClimateControlDefault;
		}
		public void setClimateControlDefault(String climateControlDefault)
		{
			this.myClimateControlDefault = climateControlDefault;
		}
		public String getClimateControlNotUsed()
		{
			return myClimateControlNotUsed;
		}
		public void setClimateControlNotUsed(String climateControlNotUsed)
		{
			this.myClimateControlNotUsed = climateControlNotUsed;
		}
		public ModuleType getType()
		{
			return myType;
		}
		public void setType(ModuleType type)
		{
			this.myType = type;
		}

		public boolean isHidden() {
			return isHidden;
		}

		public void setHidden(boolean isHidden) {
			this.isHidden = isHidden;
		}
		
		
	}
	
	/**
	 * Copies a climate row's name, in-use flag, profile and type when constructed, so later
	 * changes to the row are not reflected; the report methods read only this copy.
	 */
	protected class ModuleSettingParametersHolder
	{
		private String myName;
		private boolean myIsInUse;
		private String myProfile;
		private ModuleType myType;
		
		public ModuleSettingParametersHolder() {}
		
		public ModuleSettingParametersHolder(ModuleClimateData mcd)
		{
			this.myName = mcd.getName();
			this.myIsInUse = mcd.isInUse();
			this.myProfile = mcd.getProfile();
			this.myType = mcd.getType();
		}

		public String getName()
		{
			return myName;
		}

		public void setName(String name)
		{
			this.myName = name;
		}

		public boolean isInUse()
		{
			return myIsInUse;
		}

		public void setInUse(boolean isInUse)
		{
			this.myIsInUse = isInUse;
		}

		public String getProfile()
		{
			return myProfile;
		}

		public void setProfile(String profile)
		{
			this.myProfile = profile;
		}

		public ModuleType getType()
		{
			return myType;
		}

		public void setType(ModuleType type)
		{
			this.myType = type;
		}
	}

	/**
	 * Null when the model was built with the three-argument constructor, which does not create it.
	 */
	public ConnectionCablingTableModel getCablingTableModel() {
	    return myCablingTableModel;
    }
}
