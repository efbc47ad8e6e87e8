package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SpecificHW;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.AbstractSession;
import com.nokia.em.bts.common.core.ConnectionData;
import com.nokia.em.bts.common.core.SaveSnapshotSession;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.event.EventController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.bts.common.view.event.EventComponent;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Takes static data related to BTS. Static data means the data which can be
 * used by anybody anytime and no serious harm is possible by this action.
 */
public final class StaticInfo {
    /** event constant */
    public static final boolean EVENT_TEXT_ACTUAL = true;
    /** event constant */
    public static final boolean EVENT_TEXT_BY_ID = false;
    /** Name of property, which shows if this BTS supports licenses */
    private static final String PROPERTY_LICENSE_NOT_SUPPORTED = "LicenseNotSupported";
    private static BTSApplication theBTSApplication = null;
    private static String myBTSSiteName = null;
    private static boolean myAuthenticationState = true;
    private static PHelp helService = null;
    private static boolean isDevMode = false;
    private static BTSType myBTSType = BTSType.NOT_INITIALIZED;
    private static boolean myRdMode = false;
    private static boolean myVendorSpecificMode = false; // default value: operator mode (standard)
    private static boolean myPopupMenusVisible = true;

    private static Logger theLogger = Logger.getLogger(StaticInfo.class);
    /** Property bundle */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(StaticInfo.class);
    private static boolean myIsLicenseSupported = true;
    /** FSM release version read from the SCF, -1 if unknown */
    private static int myFSMReleaseVersionFromSCF = -1;

    /**
     * BTS type enum.
     */
    public enum BTSType {
        /** type not determined yet */
        NOT_INITIALIZED,
        /** lite (single box) BTS */
        LITE_BTS,
        /** macro BTS */
        MACRO_BTS
    }

    /**
     * Constructor.
     */
    private StaticInfo() {
    }

    /**
     * Init parameters mode.
     * 
     * @param myBTSApplication
     *            not null
     * @param cmdLineParams
     *            not null
     */
    public static void initParams(BTSApplication myBTSApplication, PCmdLineParams cmdLineParams) {
        // The application must be stored before the parameters are applied.
        init(myBTSApplication);
        setParams(cmdLineParams);
    }

    /**
     * Set authentication.
     * 
     * @param state
     *            enable/disable
     */
    public static void setAuthenticationInUse(boolean state) {
        myAuthenticationState = state;
    }

    /**
     * Returns if authentication is in use.
     * 
     * @return true if in use
     */
    public static boolean isAuthenticationInUse() {
        return myAuthenticationState;
    }

    /**
     * Returns whether SEM is launched in developer mode. Normal customer launching SEM does not use dev mode.
     * 
     * @return true if be in dev mode
     */
    public static boolean isDeveloperModeOn() {
        return isDevMode;
    }

    /**
     * Set BTS Site Name.
     * 
     * @param name
     *            The BTS Site name.
     */
    public static void setSiteName(String name) {
        myBTSSiteName = name;

    }

    /**
     * Get BTS Site Name.
     * 
     * @return The BTS Site name.
     */
    public static String getSiteName() {
        // falls back to the stored name if the site model is not available
        BTSHwModelService myHwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        // The stored name is overwritten by the site model's instance name whenever a site model
        // exists, so a value set through setSiteName() lasts only while there is none.
        if (myHwService.getSiteModel(SiteModel.class) != null) {
            myBTSSiteName = myHwService.getSiteModel(SiteModel.class).getInstanceName();
        }
        // Never returns null; a missing name gives an empty string.
        return myBTSSiteName == null ? "" : myBTSSiteName;
    }

    /**
     * Get BTS Site Name, or "Unknown" when the site has no name.
     * 
     * @return The BTS Site name or "Unknown".
     */
    public static String getSiteNameReturnUnknown() {
        String siteName = getSiteName();
        return siteName.isEmpty() ? "Unknown" : siteName;
    }

    /**
     * Get BTS Site Name without spaces.
     * 
     * @return The BTS Site name without spaces.
     */
    public static String getSiteNameWithoutSpaces() {
        // Only space characters are removed; tabs and other whitespace stay.
        return getSiteName().replace(" ", "");
    }

    /**
     * Sets whether popup menus are visible.
     * 
     * @param value
     *            boolean to set popup memu visible/invisible
     */
    public static void setPopupMenusVisible(boolean value) {
        myPopupMenusVisible = value;
    }

    /**
     * Checks if popup menus are visible on a tree view.
     * 
     * @return true if popup menu is visible in tree view
     */
    public static boolean isPopupMenusVisible() {
        return myPopupMenusVisible;
    }

    /**
     * Returns a property bundle set.
     * 
     * @return PSettings property bundle set
     */
    public static PSettings getSettings() {
        // Requires initParams() or init() to have run first, otherwise this throws
        // NullPointerException.
        return theBTSApplication.getSettings();
    }

    /**
     * Returns the BTSApplication.
     * 
     * @return BTSApplication
     */
    public static BTSApplication getBTSApplication() {
        return theBTSApplication;
    }

    /**
     * Adds new event to the Event View.
     * 
     * @param event
     *            Text of the event.
     * @param extraInfo
     *            event extra info
     * @param direct
     *            True if event identifier string is actual text. False if event identifier is
     *            StringManager id.
     */
    public static void addEvent(final String event, final EventExtraInfo extraInfo, final boolean direct) {
        // In headless mode events are dropped silently, before any thread hand-off.
        if (GeneralUtils.isHeadlessMode()) {
            return;
        }
        // Calls from other threads are re-posted to the Swing event thread, so the event view is
        // only touched there; the null and controller checks therefore run on that thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new java.lang.Runnable() {
                public void run() {
                    addEvent(event, extraInfo, direct);
                }
            });
        } else {
            if (event == null) {
                // No event text to show.
                return;
            }
            EventComponent ec = EventController.getInstance();
            if (ec == null) {
                theLogger.error("StaticInfo.showEvent(), couldn't get event controller.");
                return;
            }
            // Failures while adding an event are logged and swallowed so that reporting an event
            // can never break the caller.
            try {
                if (true == direct) {
                    if (extraInfo != null) {
                        ec.addEventDirect(event, extraInfo);
                    } else {
                        ec.addEventDirect(event);
                    }
                } else {
                    if (extraInfo != null) {
                        ec.addEvent(event, extraInfo);
                    } else {
                        ec.addEvent(event);
                    }
                }

                theLogger.debug("New event: " + event);
            } catch (Exception e) {
                theLogger.error("StaticInfo.showEvent(), event adding failure : " + e);
            }
        } // end else
    }

    /**
     * Adds new event to the Event View.
     * 
     * @param eventText
     *            Actual text of the event.
     */
    public static void addEvent(String eventText) {
        addEvent(eventText, null, true);
    }

    /**
     * Adds new event to the Event View with extra info.
     * 
     * @param eventText
     *            Actual text of the event.
     * @param extraInfo
     *            event extra info, extraInfo[0] is the set title
     */
    public static void addEventWithExtraInfo(String eventText, String[] extraInfo) {
        // A null or empty array adds the event without extra info; otherwise element 0 becomes
        // the set title and every later element becomes one row, so an empty array must not
        // reach the else branch, which reads element 0.
        if (null == extraInfo || extraInfo.length == 0) {
            addEvent(eventText, null, true);
        } else {
            EventExtraInfo eei = new EventExtraInfo("", extraInfo[0]);
            for (int i = 1; i < extraInfo.length; i++) {
                eei.addInfoRow("", extraInfo[i]);
            }
            addEvent(eventText, eei, true);
        }
    }

    /**
     * Adds new event to the Event View.
     * 
     * @param eventID
     *            StringManager identifier for the event.
     * @param arguments
     *            Arguments for the event. these will be passed in to the formatter, which will replace
     *            formatter's identifiers with arguments.
     */
    public static void addEvent(String eventID, Object[] arguments) {
        // The event is silently skipped when either the identifier or the arguments are null.
        if (eventID != null && arguments != null) {
            addEvent(TextUtils.format(eventID, arguments), null, true);
        }
    }

    /**
     * Adds new event to the Event View.
     * 
     * @param eventID
     *            StringManager identifier for the event. "operation" identifies "operation failed" use as
     *            {0} in
     *            id="EventOperationFailedText" value="Operation {0} failed".
     * @param strArgument
     *            Arguments for the event. This will be passed in to the formatter, which will replace
     *            formatter's identifiers with arguments in this case value of "operation".
     */
    public static void addEvent(String eventID, String strArgument) {
        if (null == eventID) {
            return;
        }

        // With an argument the identifier is formatted and shown as actual text; without one it is
        // passed on as a StringManager identifier to be resolved by the event controller.
        if (null != strArgument) {
            addEvent(TextUtils.format(eventID, strArgument), null, true);
        } else {
            addEvent(eventID, (EventExtraInfo) null, false);
        }
    }

    /**
     * Sets parameters.
     * 
     * @param params
     *            The params
     */
    public static void setParams(PCmdLineParams params) {
        if (params != null) {
            String devMode = params.getFirstValue("devmode");
            // Only the value "on", in any letter case, turns the mode on; a missing or other value
            // turns it off.
            isDevMode = devMode != null && "on".equalsIgnoreCase(devMode);

            String rdMode = params.getFirstValue("rd");
            myRdMode = rdMode != null && "on".equalsIgnoreCase(rdMode);

        } else {
            isDevMode = false;
            myRdMode = false;
        }

        // License support is read from the bundle property on every call, even when params is
        // null; a missing or non-"true" value leaves licenses supported.
        myIsLicenseSupported = !Boolean.valueOf(
                I18n.getI18n().getBundle(StaticInfo.class).getString(PROPERTY_LICENSE_NOT_SUPPORTED)).booleanValue();
    }

    /**
     * Returns is license supported.
     * 
     * @return true if license is supported.
     */
    public static boolean isLicenseSupported() {
        return myIsLicenseSupported;
    }

    /**
     * Gets the object which knows help things.
     * 
     * @return the help object
     */
    public static PHelp getHelpObject() {
        // The help service is looked up once and cached; a null result is looked up again on the
        // next call.
        if (helService == null) {
            helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        return helService;
    }

    /**
     * Sets the rd mode to show that BTS is in RD mode.
     * 
     * @param rdMode
     *            true if in RD mode
     */
    public static void setRdMode(boolean rdMode) {
        myRdMode = rdMode;
    }

    /**
     * Gets the rd mdoe. Used to show that BTS is in RD mode.
     * 
     * @return true if in rd mdoe
     */
    public static boolean isRdMode() {
        return myRdMode;
    }

    /**
     * return true if application is LTE.
     * 
     * @return boolean
     */
    public static boolean isLTE() {
        try {
            // Any failure, including a null application or a null release version, is logged and
            // reported as false rather than thrown.
            return (getBTSApplication().getReleaseVersion().contains("LN"));
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is LTE, returning false", e);
        }
        return false;
    }

    /**
     * return true if application is TD-LTE.
     * 
     * @return boolean
     */
    public static boolean isTDLTE() {
        try {
            // A version containing "LNT" also contains "LN", so every TD-LTE release is also
            // reported as LTE.
            return (getBTSApplication().getReleaseVersion().contains("LNT"));
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is TDLTE, returning false", e);
        }
        return false;
    }

    /**
     * return true if application is WN.
     * 
     * @return boolean
     */
    public static boolean isWN() {
        try {
            return (getBTSApplication().getReleaseVersion().contains("WN"));
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is WN, returning false", e);
        }
        return false;
    }

    /**
     * Returns true if the current BTS is a lite (single box) BTS that is not a small cell.
     * 
     * @return true if BTS is lite and not a small cell.
     */
    public static boolean isLiteBTS() {
        // The type is resolved once and cached until initBTSType() resets it; if neither branch
        // can decide, it stays NOT_INITIALIZED and the lookup is retried on the next call.
        if (myBTSType == BTSType.NOT_INITIALIZED) {

            PState currentState = PoseidonRuntime.getRuntime().getService(PStateManager.class)
                    .getCurrentState();

            // In file mode and prevalidation the type comes from the release version string, since
            // no live site model is consulted there; otherwise the hardware model's cabinet
            // decides.
            if (currentState instanceof FileModeState || currentState instanceof PrevalidationState) {
                String releaseVersion = null;
                if (getBTSApplication() != null && (releaseVersion = getBTSApplication().getReleaseVersion()) != null) {
                    // A release version containing "WL" or "LL" counts as lite; any other non-null
                    // version is taken as macro.
                    if (releaseVersion.contains("WL") || releaseVersion.contains("LL")) {
                        myBTSType = BTSType.LITE_BTS;
                    } else {
                        myBTSType = BTSType.MACRO_BTS;
                    }
                } else {
                    theLogger.error("Failed to query if mode is lite");
                }
            } else {
                BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
                SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
                // With no unit models yet the type is left undetermined rather than guessed, so a
                // later call can decide once units are known.
                if (!siteModel.getCabinet().getUnitModels().isEmpty()) {
                    if (siteModel.getCabinet().isConfigurationSingleBox()) {
                        myBTSType = BTSType.LITE_BTS;
                    } else {
                        myBTSType = BTSType.MACRO_BTS;
                    }
                }

            }
        }

        // A lite type still returns false for small cells, so callers get true only for a single
        // box that matches none of the small cell markers.
        return myBTSType == BTSType.LITE_BTS && !isSmallCell();
    }

    /**
     * return true if application is SMALL CELL.
     * 
     * @return boolean
     */
    public static boolean isSmallCell() {
        try {
            String releaseVersion = getBTSApplication().getReleaseVersion();
            // Matching is by substring, so "LNFZ" is also caught by "LNF", and any version
            // containing "LNZ" or "LNF" also satisfies isLTE() because it contains "LN".
            return releaseVersion.contains("LNFZ")
                    || releaseVersion.contains("SC")
                    || releaseVersion.contains("LNZ")
                    || releaseVersion.contains("LNF");
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is small cell, returning false", e);
        }
        return false;
    }

    /**
     * return true if application is LNZ.
     * 
     * @return boolean
     */
    public static boolean isLNZ() {
        try {
            return (getBTSApplication().getReleaseVersion().contains("LNZ"));
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is WN, returning false", e);
        }
        return false;
    }

    /**
     * return true if application is LNF.
     * 
     * @return boolean
     */
    public static boolean isLNF() {
        try {
            return (getBTSApplication().getReleaseVersion().contains("LNF"));
        } catch (Exception e) {
            theLogger.error("Failed to query if mode is WN, returning false", e);
        }
        return false;
    }

    /**
     * Set the BTS type as Not initialized.
     */
    public static void initBTSType() {
        myBTSType = BTSType.NOT_INITIALIZED;
    }

    /**
     * return SpecificHW object, used for HW Variants.
     * 
     * @param metaP
     *            the RAMLMetaParameter
     * 
     * @return SpecificHW
     */
    public static SpecificHW getSpecificHWData(RAMLMetaParameter metaP) {
        if (metaP != null) {
            List<RAMLProductData> pDataList = metaP.getProductData();
            for (RAMLProductData pData : pDataList) {
                // The property keys are themselves read from the resource bundle; the first
                // product data entry that has a variant value wins, and entries without one are
                // skipped.
                String hwVariant = pData.getProperties().get(theRB.getString("SpecificHWVariant"));
                String hwVariantValueRange = pData.getProperties()
                    .get(theRB.getString("SpecificHWVariantValueRange"));
                String parameterDefaultValue = pData.getProperties()
                        .get(theRB.getString("SpecificHWDefault"));
                // A missing usage property parses as false.
                boolean hwUsage = Boolean.parseBoolean(pData.getProperties().get(
                        theRB.getString("SpecificHWUsage")));
                if (hwVariant != null) {
                    return new SpecificHW(hwVariant, hwVariantValueRange, parameterDefaultValue, hwUsage);
                }
            }
        }
        // Also returned for a null parameter or when no product data entry carries a variant.
        return null;
    }

    /**
     * Set the vendor specific mode on/off.
     * 
     * @param vsMode boolean value true or false
     */
    public static void setVendorSpecificMode(boolean vsMode) {
        myVendorSpecificMode = vsMode;
    }

    /**
     * Get the vendor specific mode.
     * 
     * @return vendor specific mode value true or false
     */
    public static boolean isVendorSpecificMode() {
        return myVendorSpecificMode;
    }

    /**
     * Gets the connection data object.
     * 
     * @return connection data object
     */
    public static ConnectionData getConnectionData() {
        return getBTSApplication().getCurrentSession().getConnectionData();
    }

    /**
     * Initialize this static info.
     * 
     * @param myBTSApplication
     *            The BTSApplication.
     */
    protected static void init(BTSApplication myBTSApplication) {
        theBTSApplication = myBTSApplication;
    }

    /**
     * Get the SCF version runtime property.
     * 
     * @return String SCF version
     */
    public static String getSCFVersion() {
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty("scfVersion");
    }
    
    /**
     * Get the RAMLMetaDataFile .
     * 
     * @return RAMLMetaDataFile
     */
    public static RAMLMetaDataFile getSCFMetaDataFile() {
        return RAMLUtils.getRAMLMetaDataFile(getSCFVersion());
    }
    
    /**
     * Get the SCF root MO class name.
     * 
     * @return root MO class name
     */
    public static String getSCFRootMOClassName() {
        String version = getSCFVersion();
        // Unlike getSCFMetaDataFile(), this dereferences the metadata file directly, so a version
        // with no metadata file throws.
        return RAMLUtils.getRAMLMetaDataFile(version).getRootMetaManagedObject().getClassName();
    }

    /**
     * Sets the FSM release vesion from SCF.
     * 
     * @param ramlEntry
     * the file entry.
     */
    public static void setFSMReleaseVersionFromSCF(RAMLEntry ramlEntry) {

        try {
            // Any failure during the SCF lookup, including a non-numeric "HW.Release" value,
            // leaves the stored version at -1.
            myFSMReleaseVersionFromSCF = getFSMReleaseVersionFromSCF(ramlEntry);
        } catch (Exception ex) {
            myFSMReleaseVersionFromSCF = -1;
        }
    }

    /**
     * Return true if the BTS is FSM r2 and false otherwise.
     * 
     * @return
     * boolean.
     */
    public static boolean isFSMr2() {
        try {
            int version = getFSMReleaseVersion();
            // An unknown version (-1) is treated as r2, so a failed or missing lookup falls back
            // to r2 behaviour; any exception while resolving the version gives false.
            return version == Integer.parseInt("2") || version == -1;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Return true if the BTS is FSM r2 and above and false otherwise.
     * 
     * @return
     * boolean.
     */
    public static boolean isFSMReleaseBiggerOREqual2() {
        try {
            int version = getFSMReleaseVersion();
            return version >= Integer.parseInt("2");
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns true when the manager runs in save snapshot mode, that is when its session is a
     * save snapshot session.
     * 
     * @return
     * boolean.
     */
    public static boolean isSaveSnapshotMode() {
        return PoseidonRuntime.getRuntime().getObject(AbstractSession.class) instanceof SaveSnapshotSession;
    }

    /**
     * Return true if the BTS is FSM r3 and above and false otherwise.
     * 
     * @return
     * boolean.
     */
    public static boolean isFSMReleaseBiggerOREqual3() {
        try {
            int version = getFSMReleaseVersion();
            // An unknown version (-1) is never r3 or above, so this and isFSMr2() cannot both be
            // true.
            return version >= Integer.parseInt("3");
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Return the release version of BTS.
     * 
     * @return
     * int version number or -1 if there is a problem to get it.
     */
    private static int getFSMReleaseVersion() {

        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        boolean prevalidationState = stateMananager.getCurrentState() instanceof PrevalidationState;
        boolean fileModeState = stateMananager.getCurrentState() instanceof FileModeState;
        // The version read from the SCF is used in prevalidation, and in file mode only while no
        // commissioning session is active; in every other case it is read from the site model.
        if (prevalidationState || (fileModeState && !isCommissioningActive())) {
            // This is -1 unless setFSMReleaseVersionFromSCF() has already run with an entry whose
            // master FSM could be resolved.
            return myFSMReleaseVersionFromSCF;

        } else {
            return getFSMReleaseVersionFromSiteConf();
        }
    }

    /**
     * Returns FSM release version from the site configuration.
     */
    private static int getFSMReleaseVersionFromSiteConf() {
        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        boolean fileModeState = stateMananager.getCurrentState() instanceof FileModeState;
       
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        SiteModel siteModel = null;
        // Outside file mode the live site model is read; in file mode the editable commissioning
        // model is read instead.
        if (!fileModeState) {
            siteModel = hwService.getSiteModel(SiteModel.class);
        } else {
            siteModel = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        }
        
        // A missing site model, cabinet or master BB model raises an exception here, which the
        // public callers turn into false.
        BBModel model = (BBModel) siteModel.getCabinet().getMasterBBModel();
        return model.getReleaseVersion();
    }
    
    /**
     * Returns the release version or -1, if there is a problem.
     * 
     * @param ramlEntry
     *            the file entry.
     * @return int.
     */
    private static int getFSMReleaseVersionFromSCF(RAMLEntry ramlEntry) {
        // Returns -1 when there is no master FSM, no product code, no hardware resource for that
        // code or no release property; only a non-numeric release property throws.
        RAMLManagedObject masterFSM = getMasterFSMMO(ramlEntry);
        if (masterFSM == null) {
            return -1;
        }
        RAMLParameter productCode = masterFSM.getParameter("prodCode");
        if (productCode != null) {
            HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(
                    productCode.getValue());
            if (hwRes != null) {
                String hwReleaseVersion = (String) hwRes.getPublicProperties().get("HW.Release");
                if (hwReleaseVersion != null) {
                    return Integer.parseInt(hwReleaseVersion);
                }
            }
        }
        return -1;
    }

    /**
     * Returns the Master FSM MO
     * 
     * @param ramlEntry
     *            the file entry.
     * @return
     * master FSM MO.
     */
    private static RAMLManagedObject getMasterFSMMO(RAMLEntry ramlEntry) {
        List<RAMLManagedObject> fsmMOs = ramlEntry.getRootObject().getChildMOsByClass("SMOD");
        if (fsmMOs == null) {
            return null;
        }
        for (RAMLManagedObject ramlManagedObject : fsmMOs) {
            // The master FSM is the SMOD object whose id is exactly "1"; a root with no such child
            // yields null.
            if (String.valueOf(1).equals(ramlManagedObject.getId())) {
                return ramlManagedObject;
            }

        }
        return null;
    }

    /**
     * Returns true if the commissioning is active.
     * 
     * @return
     * Returns if the commissioning is active.
     */
    private static boolean isCommissioningActive() {
        CommissionSession commissionSession = PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).getCurrentSession();
        return commissionSession != null && commissionSession.isRunning();

    }
    
    /**
     * Whether commissioning prevalidation is in progress.
     */
    private static boolean isCommissioningPrevalidation = false;

    /**
     * @return Returns the isCommissioningPrevalidation.
     */
    public static boolean isCommissioningPrevalidation() {
        return isCommissioningPrevalidation;
    }
    /**
     * @param isPrevalidation The isCommissioningPrevalidation to set.
     */
    public static void setCommissioningPrevalidation(boolean isPrevalidation) {
        isCommissioningPrevalidation = isPrevalidation;
    }
    /**
     * Returns whether the current navigation item is one of the BTS views.
     * 
     * @return true if a BTS view is active
     */
    public static boolean isBTSViewActive() {
        String currentView = PoseidonRuntime.getRuntime().getService(SemUI.class)
            .getCurrentNavigationItemName();
        // Only these four navigation item names count as BTS views; a null current name gives
        // false.
        if ("HWViewAction".equals(currentView)
                || "ComViewAction".equals(currentView)
                || "PMViewAction".equals(currentView)
                || "VendorSpecificAction".equals(currentView)) {
            return true;
        }
        return false;
    }
}
