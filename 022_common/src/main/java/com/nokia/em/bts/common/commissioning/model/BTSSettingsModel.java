package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Page model for general BTS settings: name, ID, time zone, module locations and test flags. The
 * limits and the time zone list are static, so they are shared by every instance.
 */
public class BTSSettingsModel extends CommissioningPageModel implements Observer {

    /**
     * Shared by all instances. Instances created before setTimeZoneList is called keep index 0
     * until setTimeZone is called again.
     */
    private static Object[] myTimeZones;

    private int myTimeZoneIndex;

    private String myTimeZone;

    private final CommissioningModel myCommissioningModel;

    private String myConfigurationName;

    private String myBTSName;

    private String myCommonBTSName;

    private String myCommonSystemModuleLocation;

    private Map<String, String> myModelLocations = new HashMap<>();

    private int myCabinetId;

    protected ResourceBundle myRB;

    private boolean myEnterBTSTestState;

    private String myEnterBTSTestStateInSCF;

    private boolean myTimeZoneValid;

    // Maximum and minimum values of BTS ID, which can be used to validation
    private static String myMinBTSId;

    private static String myMaxBTSId;

    private static String myBTSIdFullName;

    // Max value length of BTS name
    private static int myMaxBTSNameValueLength;

    // Max value length of BTS configuration
    private static int myMaxBTSConfigValueLength;

    // Max value length of module location
    private static int myMaxModLocationValueLength;

    protected String myRootDistName;

    protected String myBTSSCDistName;

    protected String myBTSId = "";

    protected String myBTSIdParamInSCF;

    private boolean myActRfiTesting;

    private boolean myActPimTesting;

    private boolean myActDtpTesting;

    private boolean myPowerMeterEnabled;

    private String myPowerMeterLicenseText;

    protected MySCFDeliveryListener mySCFDeliveryListener;

    protected PTitleNode myBTSSettingsTitleNode;


    public BTSSettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor,
            RAMLMetadataInitializer initializer) {
        super(commissioningModel, scfProcessor, initializer);

        myRB = I18n.getI18n().getBundle(this.getClass());

        myCommissioningModel = commissioningModel;

        if (commissioningModel != null) {
            // Registers as an observer of the hardware configuration model, though update does
            // nothing.
            commissioningModel.get("HW_CONFIGURATION").addObserver(this);
        }

        // Created here but registered elsewhere; destroy removes it from the SCF receiver.
        mySCFDeliveryListener = new MySCFDeliveryListener();
    }

    /**
     * Sets the root Distinguished Name.
     * 
     * @param distName
     *            The value
     */
    public void setRootDistName(String distName) {
        myRootDistName = distName;
    }

    /**
     * Gets the root Distinguished Name.
     * 
     * @return The distinguished name.
     */
    public String getRootDistName() {
        return myRootDistName;
    }

    /**
     * Sets the BTS SC Distinguished Name
     * 
     * @param btsDistName
     *            The distinguished name of SC
     */
    public void setBTSSCDistName(String btsDistName) {
        myBTSSCDistName = btsDistName;
    }

    /**
     * 
     * Gets the BTS SC Distinguished Name
     * 
     * @return The BTS SC Distinguished Name
     */
    public String getBTSSCDistName() {
        return myBTSSCDistName;
    }

    public String getBTSId() {
        return myBTSId;
    }

    public void setBTSId(String id) {
        // A valid ID is normalised through parseInt, so "007" is stored as "7", and the model is
        // marked changed. An invalid ID is stored as given without marking a change, so later
        // validation can still see the bad text.
        if (isBtsIdValid(id)) {
            myBTSId = String.valueOf(Integer.parseInt(id));
            setChanged();
        } else {
            myBTSId = id;
        }
    }

    public boolean isBtsIdValid(String btsId) {
        // A digit-only check rejects signs and blanks before parsing. Throws NullPointerException
        // on a null ID, and NumberFormatException if the static min or max ID was never set to a
        // number.
        if (btsId.matches("[0-9]+")) {
            int min = Integer.parseInt(getMinBTSId());
            int max = Integer.parseInt(getMaxBTSId());
            int id;
            try {
                // Digit strings longer than an int can hold, such as "99999999999", fail to parse
                // here and are rejected.
                id = Integer.valueOf(btsId);
            } catch (NumberFormatException e) {
                // too many digits to fit in an int
                return false;
            }
            // Both bounds are inclusive.
            if ((id >= min) && (id <= max)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @return the BTS ID parameter to SCF
     */
    /**
     * @return the id of the LNBTS object of the site configuration, or null when it has none
     */
    public String getLNBTSId() {
        if (getRNWFile() instanceof ManagedObjectBean) {
            ManagedObjectBean lnBts = ((ManagedObjectBean) getRNWFile()).getFirstChild("LNBTS");
            return lnBts == null ? null : lnBts.getId();
        }
        return null;
    }

    public String getBTSIdParamInSCF() {
        return myBTSIdParamInSCF;
    }

    /**
     * @param bTSIdParamInSCF
     *            the BTS ID parameter to SCF
     */
    public void setBTSIdParamInSCF(String bTSIdParamInSCF) {
        this.myBTSIdParamInSCF = bTSIdParamInSCF;
    }

    /**
     * @return the time zone
     */
    public final String getTimeZone() {
        return myTimeZone;
    }

    /**
     * @param timeZone
     *            the time zone to set
     */
    public final void setTimeZone(String timeZone) {
        // setChanged is called even when the zone is not found in the list.
        myTimeZone = timeZone;

        // If the time zone array has been set, find the matching index
        if (myTimeZones != null) {
            setTimeZoneIndex();
        }

        setChanged();
    }

    /**
     * @return time zone list
     */
    public final Object[] getTimeZoneList() {
        return myTimeZones;
    }

    /**
     * @return the time zone list index
     */
    public final int getTimeZoneIndex() {
        return myTimeZoneIndex;
    }

    /**
     * @param timeZoneIndex
     *            the timeZoneIndex to set
     */
    public final void setTimeZoneIndex(int timeZoneIndex) {
        myTimeZoneIndex = timeZoneIndex;
    }

    public String getConfigurationName() {
        return myConfigurationName;
    }

    public final void setConfigurationName(String configurationName) {
        myConfigurationName = configurationName;
    }

    /**
     * @return the BTS name
     */
    public final String getBTSName() {
        return myBTSName;
    }

    /**
     * @return the site name
     */
    public final String getCommonSiteName() {
        return myCommonBTSName;
    }

	/** Is GPS used for synchronization (the BTS settings page's GPS check box). */
	private boolean myGPSUsage;

	/**
	 * Set if BTS is using GPS for synchronization
	 * 
	 * @param enabled is GPS synchronization in use
	 */
	public final void setGPSInUse(final boolean enabled)
	{
		myGPSUsage = enabled;
	}
	
	/**
     * Get if BTS is using GPS for synchronization
     * 
     * @return is GPS synchronization in use
     */
	public final boolean getGPSInUse() 
	{
	    return myGPSUsage;
	}

    public void setEnterBTSTestStateInUse(boolean enterBTSTestState) {
        myEnterBTSTestState = enterBTSTestState;
    }

    public boolean isEnterBTSTestStateInUse() {
        return myEnterBTSTestState;
    }

    public String getEnterBTSTestStateInUseInSCF() {
        return myEnterBTSTestStateInSCF;
    }

    public void setEnterBTSTestStateInUseInSCF(String enterBTSTestState) {
        myEnterBTSTestStateInSCF = enterBTSTestState;
    }

    /**
     * @param btsName
     *            the BTS name to set
     */
    public final void setBTSName(String btsName) {
        myBTSName = btsName;
    }

    /**
     * @param siteName
     *            the site name to set
     */
    public final void setCommonSiteName(String siteName) {
        myCommonBTSName = siteName;
    }

    /**
     * @param location
     *            the system module location to set
     */
    public final void setCommonSystemModuleLocation(String location) {
        myCommonSystemModuleLocation = location;
    }

    public final String getCommonSystemModuleLocation() {
        return myCommonSystemModuleLocation;
    }

    /**
     * @return the commissioning model
     */
    public final CommissioningModel getCommissioningModel() {
        return myCommissioningModel;
    }

    /**
     * @return the cabinet id
     */
    public final int getCabinetId() {
        return myCabinetId;
    }

    /**
     * Configures a time zone array
     * 
     * @param timeZones
     *            The array of time zones
     */
    public static void setTimeZoneList(Object[] timeZones) {
        myTimeZones = timeZones;
    }

    /**
     * Set time zone list index according to current time zone
     */
    private void setTimeZoneIndex() {
        // This is a substring match: the first entry whose text contains the zone wins, so the
        // list order decides ties. If nothing matches, the index keeps its previous value and only
        // the valid flag drops to false.
        myTimeZoneValid = false;
        for (int i = 0; i < myTimeZones.length; i++) {
            if (myTimeZones[i].toString().indexOf(myTimeZone) != -1) {
                myTimeZoneIndex = i;
                myTimeZoneValid = true;
                return;
            }
        }
    }

    public boolean isTimeZoneValid() {
        return myTimeZoneValid;
    }

    @Override
    protected LogicalValidator createModelValidator(String version) {
        return ValidatorFactory.getInstance().getValidator(BTSSettingsModel.class);
    }


    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        // BTS Settings
        myBTSSettingsTitleNode = new PTitleNode(myRB.getString("BTSSettingsReportTitle_Text"), false, 1, null); //$NON-NLS-1$
        // Rows are added in display order: name, ID, configuration name if set, time zone, then
        // any subclass rows.
        PTableLeafNode myBtsSettingsNode = new PTableLeafNode(false, false);
        myBTSSettingsTitleNode.addChild(myBtsSettingsNode);
        Vector<String> row = new Vector<String>();
        // BTS Name
        row.add(myRB.getString("BTSNameLabel_Text")); //$NON-NLS-1$
        row.add(getDisplayOfBTSName());
        myBtsSettingsNode.addRow(row);

        // BTS Id
        row = new Vector<String>();
        row.add(myRB.getString("BTSIdLabel_Text")); //$NON-NLS-1$
        row.add(getDisplayOfBTSId());
        myBtsSettingsNode.addRow(row);

        addConfigurationName(myBtsSettingsNode);

        // Time Zone
        row = new Vector<String>();
        row.add(myRB.getString("TimeZoneLabel_Text")); //$NON-NLS-1$
        row.add(getDisplayOfTimeZone());
        myBtsSettingsNode.addRow(row);

        // A hook that does nothing here; subclasses add their extra rows through it.
        addSpecificReportNode(myBtsSettingsNode);

        // These run after the table rows and attach child nodes to the title node set above, so
        // they rely on it being created first.
        addModuleLocationNode();

        // Passive units node
        addPassiveUnitNode();

        List<PAbstractNode> nodeList = new ArrayList<>();
        nodeList.add(myBTSSettingsTitleNode);

        return nodeList;
    }

    protected void addModuleLocationNode() {
        PTitleNode moduelTitleNode = new PTitleNode(myRB.getString("ModuleLabel_Text"), true, 1, null);//$NON-NLS-1$
        PTableLeafNode moduleLocationNode = new PTableLeafNode(false, false);
        moduelTitleNode.addChild(moduleLocationNode);

        addSystemModuleLocation(moduleLocationNode);

        addRadioModuleLocation(moduleLocationNode);

        myBTSSettingsTitleNode.addChild(moduelTitleNode);
    }

    protected void addRadioModuleLocation(PTableLeafNode moduleLocationNode) {
        // Get RF modules
        Iterator<RFModel> iterForRF = getCabinet().getRFModels().stream()
                .filter(rfModel -> !UnitHelper.isSFNUnit(rfModel.getCoreEditableModel()))
                .collect(Collectors.toList())
                .iterator();
        // The lite-BTS and FZM checks are inside the loop condition, so for those products no
        // radio module row is written at all.
        while (!StaticInfo.isLiteBTS() && !ProductInfo.isFZM() && iterForRF.hasNext()) {
            RFModel module = iterForRF.next();
            Vector<String> row = new Vector<String>();
            row.add(module.getInstanceName() + ":"); //$NON-NLS-1$
            String location = module.getLocation();
            row.add(location);
            moduleLocationNode.addRow(row);
        }
    }

    protected void addSystemModuleLocation(PTableLeafNode moduleLocationNode) {
        // Get BB modules
        Iterator<BBModel> iterForBB = getCabinet().getBBModels().iterator();
        while (iterForBB.hasNext()) {
            BBModel module = iterForBB.next();
            Vector<String> row = new Vector<String>();
            row.add(module.getInstanceName() + ":");
            String location = module.getLocation();
            row.add(location);
            moduleLocationNode.addRow(row);
        }
    }

    protected void addPassiveUnitNode() {
        PassiveUnitsModel passiveUnitsModel = getPassiveUnitsModel();
        if (passiveUnitsModel != null) {
            myBTSSettingsTitleNode.addChild(passiveUnitsModel.getPassiveReportNode());
        }
    }

    protected String getDisplayOfBTSName() {
        return getBTSName();
    }

    protected String getDisplayOfBTSId() {
        return getBTSId();
    }

    protected String getDisplayOfTimeZone() {
        return getTimeZone();
    }

    protected PassiveUnitsModel getPassiveUnitsModel() {
        // Throws ClassCastException if the PASSIVE_UNITS entry is of another type; a null entry
        // leads to that node being skipped.
        PassiveUnitsModel passiveUnitsModel = (PassiveUnitsModel) getParentModel().get("PASSIVE_UNITS");
        return passiveUnitsModel;
    }

    protected void addConfigurationName(PTableLeafNode btsSettingsNode) {
        // Configuration name
        if (getConfigurationName() != null) {
            Vector<String> row = new Vector<String>();
            row.add(myRB.getString("BTSConfigurationReportTitle_Text")); //$NON-NLS-1$
            row.add(getDisplayOfConfigurationName());
            btsSettingsNode.addRow(row);
        }
    }

    protected String getDisplayOfConfigurationName() {
        return getConfigurationName();
    }

    /**
     * @return the actRfiTesting
     */
    public boolean isActRfiTesting() {
        return myActRfiTesting;
    }

    /**
     * @param actRfiTesting
     *            the actRfiTesting to set
     */
    public void setActRfiTesting(boolean actRfiTesting) {
        myActRfiTesting = actRfiTesting;
    }

    /**
     * @return the actPimTesting
     */
    public boolean isActPimTesting() {
        return myActPimTesting;
    }

    /**
     * @param actPimTesting
     *            the actPimTesting to set
     */
    public void setActPimTesting(boolean actPimTesting) {
        myActPimTesting = actPimTesting;
    }

    /**
     * @return the actDtpTesting
     */
    public boolean isActDtpTesting() {
        return myActDtpTesting;
    }

    /**
     * @param actDtpTesting
     *            the actDtpTesting to set
     */
    public void setActDtpTesting(boolean actDtpTesting) {
        myActDtpTesting = actDtpTesting;
    }

    /**
     * @param btsSettingsNode
     */
    protected void addSpecificReportNode(PTableLeafNode btsSettingsNode) {

    }

    /**
     * @param btsSettingsNode
     */
    protected void addActRfiTestingNode(PTableLeafNode btsSettingsNode) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("BTSSetting.RfiTestingReport_Text")); //$NON-NLS-1$
        row.add(getDisplayOfActRfiTesting());
        btsSettingsNode.addRow(row);
    }

    /**
     * @param btsSettingsNode
     */
    protected void addActPimTestingNode(PTableLeafNode btsSettingsNode) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("BTSSetting.PimTestingReport_Text")); //$NON-NLS-1$
        row.add(getDisplayOfActPimTesting());
        btsSettingsNode.addRow(row);
    }

    protected void addActDtpTestingNode(PTableLeafNode btsSettingsNode) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("BTSSetting.DtpTestingReport_Text")); //$NON-NLS-1$
        row.add(getDisplayOfActDtpTesting());
        btsSettingsNode.addRow(row);
    }

    protected void addPowerMeterNode(PTableLeafNode btsSettingsNode) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("BTSSetting.PowerMeterReport_Text")); //$NON-NLS-1$
        row.add(getDisplayOfPowerMeter());
        btsSettingsNode.addRow(row);
        // The licence row appears only when the power meter is enabled and the product is WNBTS.
        if (isPowerMeterEnabled() && ProductInfo.isWNBTS()) {
            row = new Vector<String>();
            row.add(myRB.getString("LicenceReport_Text")); //$NON-NLS-1$
            row.add(getPowerMeterLicenseText());
            btsSettingsNode.addRow(row);
        }
    }

    /**
     * @return the string of actRfiTesting based on its value
     */
    protected String getDisplayOfActRfiTesting() {
        return getDisplayOfBooleanValue(isActRfiTesting(), BooleanDisplayStyle.YES);
    }

    /**
     * @return the string of actPimTesting based on its value
     */
    protected String getDisplayOfActPimTesting() {
        return getDisplayOfBooleanValue(isActPimTesting(), BooleanDisplayStyle.YES);
    }

    /**
     * @return the string of actDtpTesting based on its value
     */
    protected String getDisplayOfActDtpTesting() {
        return getDisplayOfBooleanValue(isActDtpTesting(), BooleanDisplayStyle.YES);
    }

    /**
     * @return the string of powerMeter based on its value
     */
    protected String getDisplayOfPowerMeter() {
        return getDisplayOfBooleanValue(isPowerMeterEnabled(), BooleanDisplayStyle.YES);
    }

    /**
     * @return the powerMeterEnabled
     */
    public boolean isPowerMeterEnabled() {
        return myPowerMeterEnabled;
    }

    /**
     * @param powerMeter
     *            the powerMeterEnabled to set
     */
    public void setPowerMeterEnabled(boolean powerMeter) {
        myPowerMeterEnabled = powerMeter;
    }

    /**
     * @return the powerMeterLicenseText
     */
    public String getPowerMeterLicenseText() {
        return myPowerMeterLicenseText;
    }

    /**
     * @param powerMeterLicenseText
     *            the powerMeterLicenseText to set
     */
    public void setPowerMeterLicenseText(String powerMeterLicenseText) {
        myPowerMeterLicenseText = powerMeterLicenseText;
    }

    @Override
    public void update(Observable obs, Object arg) {
    }

    /**
     * @return the minimum BTS ID
     */
    public static String getMinBTSId() {
        return myMinBTSId;
    }

    /**
     * @param minBTSId
     *            the minimum BTS ID to set
     */
    public static void setMinBTSId(String minBTSId) {
        myMinBTSId = minBTSId;
    }

    /**
     * @return the myMaxBTSId
     */
    public static String getMaxBTSId() {
        return myMaxBTSId;
    }

    /**
     * @param maxBTSId the myMaxBTSId to set
     */
    public static void setMaxBTSId(String maxBTSId) {
        myMaxBTSId = maxBTSId;
    }

    /**
     * @return the myMaxBTSNameValueLength
     */
    public static int getMaxBTSNameValueLength() {
        return myMaxBTSNameValueLength;
    }

    /**
     * @param btsNameLength
     *            the myMaxBTSNameValueLength to set
     */
    public static void setMaxBTSNameValueLength(int btsNameLength) {
        myMaxBTSNameValueLength = btsNameLength;
    }

    /**
     * @return the myMaxBTSConfigValueLength
     */
    public static int getMaxBTSConfValueLength() {
        return myMaxBTSConfigValueLength;
    }

    /**
     * @param btsConfigLength
     *            the myMaxBTSConfigValueLength to set
     */
    public static void setMaxBTSConfValueLength(int btsConfigLength) {
        myMaxBTSConfigValueLength = btsConfigLength;
    }

    /**
     * @return the myMaxModLocationValueLength
     */
    public static int getMaxModLocationValueLength() {
        return myMaxModLocationValueLength;
    }

    /**
     * @param modLocationLength
     *            the myMaxModLocationValueLength to set
     */
    public static void setMaxModLocationValueLength(int modLocationLength) {
        myMaxModLocationValueLength = modLocationLength;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the listener from the shared SCF receiver so the model no longer gets SCF
        // delivery events once destroyed.
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.removeSCFDeliveryListener(mySCFDeliveryListener);
    }

    public MySCFDeliveryListener getSCFDeliveryListerner() {
        return mySCFDeliveryListener;
    }

    protected void updateBTSId() {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        String btsid = scfReceiver.getBTSIDFromSCF();
        // A missing ID from SCF leaves the current ID unchanged. An ID outside the allowed range
        // is replaced by "1", which must itself lie within the min..max range to be stored in
        // normalised form.
        if (btsid != null) {
            // fall back to the default id when the one from SCF is invalid
            if (!isBtsIdValid(btsid)) {
                btsid = "1";
            }
            setBTSId(btsid);
        }
    }

    /**
     * @return the myModelLocations
     */
    public Map<String, String> getModelLocations() {
        return myModelLocations;
    }

    /**
     * @param modelLocations
     *            the myModelLocations to set
     */
    public void setModelLocations(Map<String, String> modelLocations) {
        myModelLocations = modelLocations;
    }

    /**
     * Get location of module
     *
     * @param instanceName
     * @return the location of the module
     */
    public String getModelLocation(String instanceName) {
        return myModelLocations.get(instanceName);
    }

    /**
     * Add module to myModelLocations
     *
     * @param instanceName
     * @param location
     */
    public void addModelLocation(String instanceName, String location) {
        myModelLocations.put(instanceName, location);
    }

    /**
     * @param fullName
     *            the myBTSIdFullName to set
     */
    public static void setBTSIdFullName(String fullName) {
        myBTSIdFullName = fullName;
    }

    /**
     * @return the myBTSIdFullName
     */
    public String getBTSIdFullName() {
        return myBTSIdFullName;
    }

    /**
     * @return is TRS running
     */
    public boolean isTRSInCommissioning() {
        // A missing parent model or session is treated as TRS commissioning.
        if(this.getParentModel() == null || this.getParentModel().getCommissioningSession() == null){
            //can't get means is trs running
            return true;
        }
        List<CommissionableElement> targets = this.getParentModel().getCommissioningSession().getElements();
        // A null target list means no TRS. Any single target that is not a BTS element is enough
        // to return true.
        if(targets == null){
            return false;
        }
        for(CommissionableElement element: targets){
            if(!(element instanceof BTSCommissionableElement)){
                return true;
            }
        }
        return false;
    }
    /**
     * @return whether is configured with Rel3.0 System Module
     */
    public boolean isRel3SystemModule(){
        if(this.getCabinet() == null){
            return false;
        }
        // Throws NullPointerException if the cabinet has no master BB model.
        return this.getCabinet().getMasterBBModel().isRel3SystemModule();
    }

    protected class MySCFDeliveryListener implements SCFDeliveryListener {

        @Override
        public boolean acceptsSCF(String fileName) {
            // Only files whose names start with the SCF upload prefix are accepted; a null name
            // throws NullPointerException.
            return fileName.startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);
        }

        @Override
        public void scfDelivered(RAMLFile file, String fileName) {
            // The BTS ID is refreshed from the SCF only when the system module is not Rel3.
            if (!isRel3SystemModule()) {
                updateBTSId();
            }
        }

        @Override
        public void scfDeliveryFailed(String param) {
        }

        @Override
        public void scfDeliveryStarted() {
        }

        @Override
        public void nonRAMLFileDelivered(File file, String fileName) {
        }
    }
}
