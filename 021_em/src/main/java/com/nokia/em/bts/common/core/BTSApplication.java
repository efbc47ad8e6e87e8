/*
 * Serves as the plugin's application object: it builds its description at construction, prepares
 * settings and the close-data provider in initialize, creates and registers the session in
 * startUp, hooks the activation manager to the user interface in ready, and deactivates listeners
 * and closes the session in shutDown. startUp and shutDown depend on the objects created in
 * initialize, so initialize has to run first. Setters record connection details, and the release
 * and NE versions together choose the FTP server port range. Mode changes are sent to property
 * listeners, and the feature-flag settings are loaded lazily on the first request.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.em.sitemgr.gui.status.StatusPanel;
import com.nokia.em.sitemgr.plugin.Configurable;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * The main class of the BTS plugin. This implements Poseidon Application and Configurable
 * interfaces.
 * 
 */
public class BTSApplication implements Application, Configurable {
    /**
     * Key passed to BTSFeatureSettings when the feature-flag settings are created in
     * getBTSSettings.
     */
    public static final String FEATURE_FLAG = "feature_flag";

    /**
     * Suffix appended to the manager type to form the resource name: type "X" gives
     * featureflag/XFeatureFlag.properties.
     */
    private static final String FEATUREFLAG_FILE_EXTENSION = "FeatureFlag.properties";

    /**
     * Property name that setMode fires to listeners registered through addPropertyChangeListener.
     */
    private static final String MODE_PROPERTY = "mode";

    /**
     * Created in initialize from the internal application name and loaded in startUp; it is null
     * before initialize runs.
     */
    private PSettings mySettings = null;

    private PCmdLineParams myParams = null;

    private AbstractSession mySession = null;

    /**
     * Starts as FULLY_COMPATIBLE and changes only through setMode. The reconnect check compares it
     * with the factory's mode.
     */
    private Mode myMode = Mode.FULLY_COMPATIBLE;

    private PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    private Logger myLogger;

    private ResourceBundle myResBundle;

    /**
     * Becomes true only at the end of startUp, after the session and services are registered.
     */
    private boolean myInitialized = false;

    private String myPublicIP;

    private String myLocalIP;

    /**
     * updateFTPPortRange reads this, so it has to be set before the NE version for the release
     * check to apply.
     */
    private String myReleaseVersion;

    private String myBuildVersion;

    /**
     * Last value passed to setNEVersion; it is parsed as dot-separated numbers when the FTP port
     * range is chosen.
     */
    private String myNEVersion;

    /**
     * Built in the constructor, so name and description lookups work before initialize;
     * setSecureConnection updates its status bar property later.
     */
    private AppDescription myAppDescription;

    /**
     * Created in initialize. The methods that add, remove or clear its listeners throw
     * NullPointerException if they are called earlier.
     */
    private BTSCloseDataProvider myCloseDataProvider;

    /**
     * Lazily loaded feature-flag settings; null until getBTSSettings is first called.
     */
    private BTSFeatureSettings myBTSSettings;

    static {
        // The static block runs once when the class loads, so these look-and-feel colours and
        // module UI class names are in UIManager before any instance exists.
        final Color brightBlue = new Color(183, 183, 225);

        // Setup color values for base cells
        UIManager.put("NokiaBTSManagerButton.select",
                NokiaPalette.LNF_SELECTION);
        UIManager.put("NokiaBTSManagerButton.selectlight",
                NokiaPalette.LNF_LARGE_COLOURED_AREA);
        UIManager.put("NokiaBTSManagerButton.focus",
                NokiaPalette.LNF_SELECTION);
        UIManager.put("NokiaBTSManagerButton.rollover",
                NokiaPalette.WHITE);
        UIManager.put("NokiaBTSManagerButton.selectedrollover",
                brightBlue);
        UIManager.put("NokiaBTSManagerButton.emptyslot", new Color(160, 160,
                164));

        /* Keys for representing module view - BEGIN */
        UIManager.put("ModuleFSPUI",
                "com.nokia.em.bts.common.component.module.ModuleFSPUI");
        UIManager.put("ModuleFHAUI",
                "com.nokia.em.bts.common.component.module.ModuleFHAUI");
        UIManager.put("ModuleGPSUI",
                "com.nokia.em.bts.common.component.module.ModuleGPSUI");
        UIManager.put("ModuleCabinetUI",
                "com.nokia.em.bts.common.component.module.ModuleCabinetUI");
        UIManager.put("ModuleUnitUI",
                "com.nokia.em.bts.common.component.module.ModuleUnitUI");
        UIManager.put("ModuleUI",
                "com.nokia.em.bts.common.component.module.ModuleUI");
        UIManager.put("ModuleRadioUI",
                "com.nokia.em.bts.common.component.module.ModuleRadioUI");
        UIManager.put("ModuleSystemUI",
                "com.nokia.em.bts.common.component.module.ModuleSystemUI");
        UIManager.put("ModuleCellUI",
                "com.nokia.em.bts.common.component.module.ModuleCellUI");
        UIManager.put("ModuleSystemSubTRSUI",
                "com.nokia.em.bts.common.component.module.ModuleSystemSubTRSUI");
        UIManager.put("ModuleCellGroupUI",
                "com.nokia.em.bts.common.component.module.ModuleCellGroupUI");
    }

    /**
     * The constructor prepares only logging, the resource bundle and the application description;
     * initialize and startUp create the settings, the close-data provider and the session later.
     */
    public BTSApplication() {

        myLogger = Logger.getLogger(getClass());

        myResBundle = I18n.getI18n().getBundle(getClass());

        myAppDescription = BTSAppDescriptionFactory.getAppdescription();

    }

    /**
     * Builds one multi-line debug message from runtime properties and package manifest versions,
     * and runs each time the release version is set. An absent manifest version shows as "null". A
     * missing package skips only its own line, not the separator after it.
     */
    private void logVersions() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("line.separator"));
        sb.append("BTS-PLUGIN VERSION INFORMATION");
        sb.append(System.getProperty("line.separator"));
        sb.append("BTS Release Version: "
                + PoseidonRuntime.getRuntime().getRuntimeProperty("build"));
        sb.append(System.getProperty("line.separator"));
        sb.append("BTS Site Manager Version: "
                + PoseidonRuntime.getRuntime().getRuntimeProperty("version"));
        sb.append(System.getProperty("line.separator"));

        Package appPackage = BTSApplication.class.getPackage();
        if (appPackage != null) {
            sb.append("BTS Manager Common Version:"
                    + appPackage.getImplementationVersion());
        }

        sb.append(System.getProperty("line.separator"));
        sb.append("Core Asset Version: " + CoreAsset.getVersion());
        sb.append(System.getProperty("line.separator"));

        Package poseiPack = (PoseidonStarter.class).getPackage();
        if (poseiPack != null) {
            sb.append("Poseidon Version: "
                    + poseiPack.getImplementationVersion());
        }

        sb.append(System.getProperty("line.separator"));

        myLogger.debug(sb.toString());
    }

    /**
     * Called from startUp after mySession is assigned, so the object registered is the newly
     * created session.
     */
    private void initServices() {
        PoseidonRuntime.getRuntime().addObject(
                ManagerBundle.getSnapshotManager());
        PoseidonRuntime.getRuntime().addObject(mySession);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are ignored here, while removal passes its argument straight to the
        // support object.
        if (listener != null) {
            mySupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    /**
     * Add new data save status listener to close save data provider.
     * @param listener
     */
    public void addDataSaveStatusListener(DataSaveStatusListener listener) {
        // Forwards to the provider created in initialize; shutDown clears every listener added
        // here.
        myCloseDataProvider.addDataSaveStatusListener(listener);
    }
    
    /**
     * Remove listener from close save data provider.
     * @param listener
     */
    public void removeDataSaveStatusListener(DataSaveStatusListener listener) {
        myCloseDataProvider.removeDataSaveStatusListener(listener);
    }
    
    /**
     * Returns current plugin factory.
     * 
     * @return current plugin factory, or null if there is no session
     */
    public BTSFactory getCurrentFactory() {
        // Before startUp, or after setSession has been given null, there is no session, so callers
        // have to handle a null factory.
        if (null == mySession) {
            return null;
        }
        return mySession.getCurrentFactory();
    }

    /**
     * Sets new session as current.
     * 
     * @param aSession
     *            new session to become current
     */
    void setSession(AbstractSession aSession) {
        // Replaces the current session without closing the old one; getCurrentFactory and the
        // reconnect check then read the new session.
        this.mySession = aSession;
    }

    /**
     * Sets connection security to status bar.
     * 
     * @param aSecure
     *            <code>true</code> if security is enabled, otherwise
     *            <code>false</code>
     */
    public void setSecureConnection(boolean aSecure) {
        // Without a session the call does nothing, so the security state shown in the status bar
        // stays as it was.
        if (null != mySession) {
            String property = aSecure ? StatusPanel.SECURE_CONNECTION
                    : StatusPanel.UNSECURE_CONNECTION;
            myAppDescription.setProperty(
                    "statusbarConnectionSecurity", property);
        }
    }

    /**
     * Returns application name.
     * 
     * @return application name
     */
    public String getApplicationName() {
        return myAppDescription
                .getStringProperty("internalName");
    }

    /**
     * Returns current Site Manager session or null if not available.
     * 
     * @return Session currently active session or null if session is not
     *         available.
     */
    public AbstractSession getCurrentSession() {
        return this.mySession;
    }

    /**
     * Stores the parameters and passes them to StaticInfo.
     * 
     * @param params
     *            parameters for application
     */
    public void handleParameters(PCmdLineParams params) {
        myParams = params;

        StaticInfo.setParams(myParams);
    }

    /**
     * Should a new BTSFactory be created at reconnect.
     * 
     * @return boolean: true if should, false if should not.
     */
    boolean shouldCreateNewBTSFactoryAtReconnect() {
        // A missing session or a missing factory always asks for a new factory.
        if (null == mySession || null == mySession.getCurrentFactory()) {
            return true;
        }

        Mode newMode = mySession.getCurrentFactory().getMode();
        // The modes are compared by identity. For example, a stored FULLY_COMPATIBLE and a factory
        // mode of INCOMPATIBLE count as changed and incompatible, which gives true; two equal
        // modes give false whatever their value.
        boolean isModeChanged = !(newMode == myMode);

        // if old or new mode is Incompatible, it has been changed from
        // compatible!
        boolean isOldModeIncompatible = myMode == Mode.INCOMPATIBLE
                || newMode == Mode.INCOMPATIBLE;

        // Both conditions are required: a change between two modes where neither is INCOMPATIBLE
        // returns false. This method never updates myMode; only setMode does.
        if (isModeChanged && isOldModeIncompatible) {
            return true;
        }

        return false;
    }

    public AppDescription getDescription() {

        return myAppDescription;
    }

    public PSettings getSettings() {
        return mySettings;
    }

    public void setMode(Mode aMode) {
        // A null mode throws NullPointerException at this log call, before the field changes.
        myLogger.debug("BTS Plugin mode set to " + aMode.toString());
        Mode old = myMode;
        myMode = aMode;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting the same mode again notifies no one.
        mySupport.firePropertyChange(MODE_PROPERTY, old, myMode);
    }

    public Mode getMode() {
        return myMode;
    }

    public boolean isInitialized() {
        return myInitialized;
    }

    public String getPublicIp() {
        return myPublicIP;
    }

    public String getLocalIp() {
        return myLocalIP;
    }

    public String getReleaseVersion() {
        return myReleaseVersion;
    }

    public String getBuildVersion() {
        return myBuildVersion;
    }

    /**
     * @see com.nokia.em.poseidon.plugin.application.Application#initialize()
     */
    public void initialize() {

        // Only the exact string "true" turns off the file transfer protocol query; a missing key
        // or any other value keeps the default.
        String param = ConfigurationManager.getInstance()
                .getConfiguration().parseFromProperties().getFirstValue(
                "no_file_transfer_protocol_query");

        if ("true".equals(param)) {
            CoreAsset.setNeedsQueryFileTransferProtocol(false);
        }

        // startUp loads mySettings and registers this provider, and shutDown clears and removes
        // it, so both must exist before either of those runs.
        myCloseDataProvider = new BTSCloseDataProvider();
        mySettings = PSettings.getInstance(myAppDescription
                .getStringProperty("internalName"));
        // StaticInfo receives this application together with the runtime parameters.
        StaticInfo.initParams(this, PoseidonRuntime.getRuntime().getParameters());
    }

    /**
     * Starts up the application: loads settings, creates the session and registers services.
     */
    public void startUp() {
        PropertiesInfo info = PropertiesInfo.getInstance();
        // Uses the settings created in initialize; if startUp ran first, loadSettings would
        // receive null.
        info.loadSettings(mySettings);

        myLogger.debug("BTS Manager started");

        // A fresh session replaces any earlier one before initServices registers it.
        mySession = new Session(new ConnectionData(1), this);

        StaticInfo.addEvent(myResBundle.getString("EMStarted_Event"), null,
                true);

        // This registration is undone by removeObject in shutDown.
        PoseidonRuntime.getRuntime().addObject(myCloseDataProvider);

        initServices();

        myInitialized = true;

    }

    /**
     * Tells application is ready to be used by user. Registers the activation manager to
     * the user interface.
     */
    public void ready() {
        UserInterface ui = PoseidonRuntime.getRuntime()
                .getService(UserInterface.class);
        // After this, a "ui_visibility_changed" event with value TRUE makes ActivationManager call
        // activateNotify on every listener it holds.
        ui.addPropertyChangeListener(ActivationManager.getInstance());
    }

    public void exit() {
    }

    /**
     * Shuts application down. Deactivates components and closes the current session.
     */
    public void shutDown() {
        // Listeners are told to deactivate before the close request is sent to the session.
        ActivationManager.getInstance().deactivate();
        if (mySession != null) {
            mySession.closeRequest();
        }
        // Clearing the listeners and then unregistering the provider undoes what initialize and
        // startUp set up.
        myCloseDataProvider.clearListeners();

        PoseidonRuntime.getRuntime().removeObject(myCloseDataProvider);

    }

    public void setAdditionalInformation(String aInfo) {
    }

    public void setLocalIP(String localIP) {
        myLocalIP = localIP;
    }

    public void setPublicIP(String publicIP) {
        myPublicIP = publicIP;
    }

    public void setReleaseVersion(String releaseVersion) {
        myReleaseVersion = releaseVersion;
        // Every release-version update logs the full version summary; the stored value also
        // decides the FTP range on the next setNEVersion.
        logVersions();
    }
    
    public void setBuildVersion(String buildVersion) {
        myBuildVersion = buildVersion;
    }

    public void setNEVersion(String newVersion) {
        myNEVersion = newVersion;
        myLogger.debug("NEVersion is " + myNEVersion);
        // The port range is recomputed on every NE version change, using whatever release version
        // is stored at that moment.
        updateFTPPortRange();
    }

    /**
     * This method adjusts FTP server port range depending on NE and Site Manager versions.
     * 
     * Site Manager uses only port 21 when talking with a WN release that is older
     * than WN5.0 12.4-45_D.
     */
    private void updateFTPPortRange() {
        // Initialize port range to default value.
        PortRange range = new PortRange(13062, 13092);
        // Check the app version.
        if ((myReleaseVersion != null)
                && (myReleaseVersion.toUpperCase().startsWith("WN")) 
                && (myNEVersion != null)) {
            // Example: "2.11.60" splits into 2, 11 and 60, which gives strVersion "211" and
            // strBuild "60".
            String[] tokens = myNEVersion.split("\\.");
            String strVersion = "";
            String strBuild = "";
            // With fewer than three parts both strings stay empty, parseInt throws, and the catch
            // keeps the default range.
            if (tokens.length >= 3) {
                strVersion = tokens[0] + tokens[1];
                strBuild = tokens[2];
            }
            try {
                int v = Integer.parseInt(strVersion);
                int b = Integer.parseInt(strBuild);
                myLogger.debug("Version " + v + ", build " + b);
                // Traced: "2.11.60" gives v 211 and b 60, so only port 21 is used; "2.11.61" gives
                // b 61 and keeps the default; "2.10.99" gives v 210, which is below 211, so only
                // port 21 is used.
                if (v < 211 || (v == 211 && b <= 60)) {
                    myLogger.debug("Release older than WN5.0 12.4-45_D, so use only port 21");
                    range = new PortRange(21, 21);
                }
            } catch (Exception e) {
                // Any parse failure is logged and leaves the default 13062 to 13092 range in
                // place.
                myLogger.error("Cannot parse NE version " + myNEVersion, e);
            }
        }
        myLogger.debug("FTP Port range is selected to use:" + range.getStart() 
                                    + " - " + range.getEnd());
        // This always runs, so a release not starting with "WN", or a missing NE version, resets
        // the range to the default.
        CoreAsset.setFTPServerPortRange(range);
    }

    /**
     * Returns the feature flag settings of the manager. Key will be FEATURE_FLAG, or value
     * "feature_flag".
     * 
     * The settings are loaded from "featureflag/&lt;manager type&gt;FeatureFlag.properties" on the class path.
     * 
     * @return BTS configuration file.
     */
    public PSettings getBTSSettings() {
        // Loaded once; later calls return the cached object without reading the resource again.
        if (myBTSSettings == null) {
            // The runtime property "manageType" supplies the manager type, which selects the
            // resource file to read.
            String managerType = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
            myBTSSettings = new BTSFeatureSettings(FEATURE_FLAG);
            InputStream file = this.getClass().getClassLoader().getResourceAsStream("featureflag/" + managerType + FEATUREFLAG_FILE_EXTENSION);
            if (file == null) {
                // A missing resource reaches the caller as an unchecked exception.
                throw new RuntimeException("feature flag configuration file not found.");
            }
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(file);
                // A load failure is only logged; the settings object stays cached and is still
                // returned.
                myBTSSettings.load(inputStream);
            } catch (Exception ex) {
                myLogger.error("Loading settings failed", ex);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return myBTSSettings;
    }
}
