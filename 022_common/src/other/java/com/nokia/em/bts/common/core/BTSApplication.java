package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesInstanceManager;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.RPMaster;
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
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * This implementation of Application interface is the main class of this plugin.
 */
public class BTSApplication implements Application, Configurable {
	/**
	 * Key under which the feature flag settings are created; getBTSSettings passes it to
	 * BTSFeatureSettings.
	 */
	public static final String FEATURE_FLAG = "feature_flag";
	private static final String FEATUREFLAG_FILE_EXTENSION = "FeatureFlag.properties";
	private static final String MODE_PROPERTY = "mode";
	
	private PSettings mySettings = null;
	private AbstractSession mySession = null;
	
	private Mode myMode = Mode.FULLY_COMPATIBLE;
	
	private PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
	private Logger myLogger;
	private ResourceBundle myResBundle;
	private boolean myInitialized = false;
	private String myReleaseVersion;
	private String myBuildVersion;
	private String myNEVersion;
	private AppDescription myAppDescription;
	private BTSCloseDataProvider myCloseDataProvider;
	private BTSFeatureSettings myBTSSettings;
	
	public BTSApplication() {
		super();
		myLogger = Logger.getLogger(this.getClass() );
		myResBundle = I18n.getI18n().getBundle(this.getClass());
		
	}
	
	/**
	 * Writes every component version to the debug log as one multi-line entry. Package versions
	 * are added only when the package object exists, and can still print "null" if the manifest
	 * has no implementation version.
	 */
	private void logVersions() {
		StringBuilder versions = new StringBuilder();
		versions.append(System.getProperty("line.separator"));
		versions.append("BTS-PLUGIN VERSION INFORMATION");
		versions.append(System.getProperty("line.separator"));
		versions.append("BTS Release Version: " + PoseidonRuntime.getRuntime().getRuntimeProperty("build") );
		versions.append(System.getProperty("line.separator"));
		versions.append("BTS Site Manager Version: " + PoseidonRuntime.getRuntime().getRuntimeProperty("version") );
		versions.append(System.getProperty("line.separator"));
		Package commonPackage = BTSApplication.class.getPackage();
		if ( commonPackage != null ){
			versions.append("BTS Manager Common Version:" + commonPackage.getImplementationVersion() );
		}
		versions.append(System.getProperty("line.separator"));
		versions.append("Coreasset Version: " + CoreAsset.getVersion());
		versions.append(System.getProperty("line.separator"));
		versions.append("RPMaster Version: " + RPMaster.getVersion() );
		versions.append(System.getProperty("line.separator"));
		Package poseidonPackage = PoseidonStarter.class.getPackage();
		if ( poseidonPackage != null ){
			versions.append("Poseidon Version: " + poseidonPackage.getImplementationVersion() );
		}
		versions.append(System.getProperty("line.separator"));
		myLogger.debug(versions.toString());
	}
	

	/*
	 * Starts services and inits parameters for those objects
	 */
	private void initServices() {
		PoseidonRuntime.getRuntime().addObject(ManagerBundle.getSnapshotManager());
		PoseidonRuntime.getRuntime().addObject(mySession);
	}
	
	/**
     * A method of the Simple java bean property change mechanism
     * 
     * @param listener
     *            a listener for this Application; null is ignored
     */    
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener != null) {
			mySupport.addPropertyChangeListener(listener);
		}
	}

	
	/**
	 * myCloseDataProvider is created in initialize(), so calling this before initialize() throws a
	 * NullPointerException.
	 */
	public void addDataSaveStatusListener(DataSaveStatusListener listener) {
		myCloseDataProvider.addDataSaveStatusListener(listener);
	}

	public void removeDataSaveStatusListener(DataSaveStatusListener listener) {
		myCloseDataProvider.removeDataSaveStatusListener(listener);
	}

	
	/**
	 * Returns BTSFactory if session exists and BTSFactory is created and
	 * connected
	 * 
	 * @return this session current BTSFactory as ObjectFactory. If no factory
	 *         exists returns null.
	 */
	public BTSFactory getCurrentFactory() {
		if (mySession == null) {
			return null;
		}
		return mySession.getCurrentFactory();
	}
	
	/**
	 * Sets this Application internal session.
	 * @param session application's session that will overwrite any existing session
	 */
	void setSession(AbstractSession session) {
		mySession = session;
	}
	
	/**
	 * Only updates the status bar property while a session exists; calls made before startUp() are
	 * ignored.
	 */
	public void setSecureConnection(boolean secureConnectionUsed) {
		if (mySession != null) {
			String tmp = secureConnectionUsed ? "Secure" : "Unsecure";
			getDescription().setProperty("statusbarConnectionSecurity", tmp);
		}
	}
	
    /**
     * Returns the Application name that can be used e.g. for name resolving
     * 
     * @return the internal name of this application
     */
	public String getApplicationName() {
		return getDescription().getStringProperty("internalName");
	}
	
	/**
	 * Returns this session current AbstractSession
	 * @return  this session current AbstractSession
	 */
	public AbstractSession getCurrentSession() {
		return mySession;
	}


	/**
	 * Returns true if application needs create new BTSFactory after reconnection
	 * because of there is change in factory mode
	 * 
	 * @return true if should create new factory at reconnect.
	 */
	boolean shouldCreateNewBTSFactoryAtReconnect() {
		if (mySession != null && mySession.getCurrentFactory() != null) {
			Mode oldMode = mySession.getCurrentFactory().getMode();
			boolean modeChanged = oldMode != myMode;
			boolean newOrOldModeIsIncompatible = myMode == Mode.INCOMPATIBLE || oldMode == Mode.INCOMPATIBLE;
			return modeChanged && newOrOldModeIsIncompatible;
		} else {
			return true;
		}
	}
	//////// Methods below are from the Application interface

	public AppDescription getDescription() {
		if (myAppDescription == null) {
			myAppDescription = BTSAppDescriptionFactory.getAppdescription();
		}
		return myAppDescription;
	}
	
	public PSettings getSettings() {
		return mySettings;
	}

	/**
	 * Listeners get the old and new mode. PropertyChangeSupport fires nothing when both are equal,
	 * so setting the same mode twice is silent.
	 */
	public void setMode(Mode mode) {
		myLogger.debug("BTS Plugin mode set to " + mode.toString());
		Mode previousMode = myMode;
		myMode = mode;
		mySupport.firePropertyChange(MODE_PROPERTY, previousMode, myMode);
	}

	public Mode getMode() {
		return myMode;
	}

	public boolean isInitialized() {
		return myInitialized;
	}

	public String getReleaseVersion() {
		return myReleaseVersion;
	}

	public String getBuildVersion() {
		return myBuildVersion;
	}

	/**
	 * Must run before startUp(), which reads mySettings and registers myCloseDataProvider; both
	 * are null until this method has run.
	 */
	public void initialize() {
		// Feature: disarm file transfer protocol query

		if ("true".equals(ConfigurationManager.getInstance().getCurrentConfiguration().parseFromProperties().getFirstValue("no_file_transfer_protocol_query"))) {
			CoreAsset.setNeedsQueryFileTransferProtocol(false);
		}

		myCloseDataProvider = new BTSCloseDataProvider();
		mySettings = PSettings.getInstance(getDescription().getStringProperty("internalName"));
		
		StaticInfo.initParams(this, PoseidonRuntime.getRuntime().getParameters());
	}	
	/**
	 * This Method is called when the Application runs the first time. It has to initialize all resources and settings.
	 */
	public void startUp() {
		PropertiesInfo.getInstance().loadSettings(mySettings);

		myLogger.debug("BTS Manager started");
		ConnectionData connectionData= new ConnectionData(ConnectionData.MODE_DISCONNECTED);
		if (!StaticInfo.isSaveSnapshotMode()) {
			mySession = new Session(connectionData, this);
		} else {
			mySession = new SaveSnapshotSession(connectionData, this);
		}
		
		StaticInfo.addEvent(myResBundle.getString("EMStarted_Event"), null, true);
		PoseidonRuntime.getRuntime().addObject(myCloseDataProvider);
		initServices();
		
		// Set last, so isInitialized() reports true only after the session and all services are
		// registered.
		myInitialized = true;
	}

	public void ready() {
		// In headless mode there is no UserInterface service, so ActivationManager is not
		// attached.
		if (!GeneralUtils.isHeadlessMode()) {
			UserInterface userInterface = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
			userInterface.addPropertyChangeListener(ActivationManager.getInstance());
		}
	}

	/**
	 * This Method is called when the JVM has the permission to exit right before it exits.
	 */
	public void exit() {
	}

	/**
	 * This Method is called, when the Application is about to be shut down.
	 * 
	 */
	public void shutDown() {

		RFMPropertiesInstanceManager.getInstance().cancelBTSSMInstanceRecorder();

		ActivationManager.getInstance().deactivate();
		
		if (mySession != null) {
			mySession.closeRequest();
		}
		
		myCloseDataProvider.clearListeners();
		PoseidonRuntime.getRuntime().removeObject(myCloseDataProvider);
	}

	public void setAdditionalInformation(String information) {
		return;
	}

	public void setLocalIP(String ip) {
		return;
	}

	public void setPublicIP(String ip) {
		return;
	}

	/**
	 * Also logs the versions, so they appear each time the release version is set.
	 */
	public void setReleaseVersion(String version) {
		myReleaseVersion = version;
		logVersions();
	}

	public void setBuildVersion(String buildVersion) {
		myBuildVersion = buildVersion;

	}

	/**
	 * The FTP port range depends on the NE version, so it is recomputed on every change.
	 */
	public void setNEVersion(String version) {
		myNEVersion = version;
		myLogger.debug("NEVersion is " + version);
		updateFTPPortRange();
	}
		
	/** 
	 * Updates the upload/download port range (default: 13062-13092) based on the NE version.
	 * WN BTS releases older than 12.4-45_D use only port 21.
	 */
	private void updateFTPPortRange() {
		PortRange portRange= new PortRange(13062, 13092);
		if (ProductInfo.isWNBTS() && myNEVersion != null) {
			String[] neVersions = myNEVersion.split("\\.");
			String tmp = "";
			String buildString = "";
			if (neVersions.length >= 3) {
				tmp = neVersions[0] + neVersions[1];
				buildString = neVersions[2];
			}
			try {
				int version = Integer.parseInt(tmp);
				int build = Integer.parseInt(buildString);
				myLogger.debug("Version " + version + ", build " + build);
				// Versions below 211 use port 21 whatever the build; version 211 with build 61 keeps
				// the default range, and so does version 212 with build 10.
				if (version < 211 || (version == 211 && build <= 60)) {
					// only port 21 is supported
					myLogger.debug("Release older than WN5.0 12.4-45_D, so use only port 21");
					portRange = new PortRange(21, 21);
				}
			} catch (Exception ex) {
				myLogger.error("Cannot parse NE version " + myNEVersion, ex);
			}
		}
		myLogger.debug("FTP Port range is selected to use:" + portRange.getStart() + " - " + portRange.getEnd() );
		CoreAsset.setFTPServerPortRange(portRange);
	}
	
	/**
	 * Return <code>PSettings</code> instance containing feature flag configuration.
	 * Key will be FEATURE_FLAG, or value "feature_flag".
	 * 
	 * The settings are loaded from "featureflag/&lt;manager type&gt;FeatureFlag.properties" on the class path.
	 * 
	 * @return BTS configuration file.
	 */
	public PSettings getBTSSettings() {
		if (myBTSSettings == null) {
			// A null manager type gives the resource name
			// "featureflag/nullFeatureFlag.properties".
			String managerType = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");			
			myBTSSettings = new BTSFeatureSettings(FEATURE_FLAG);
			InputStream file = this.getClass().getClassLoader().getResourceAsStream("featureflag/" + managerType + FEATUREFLAG_FILE_EXTENSION);
			if (file == null) {
				throw new RuntimeException("feature flag configuration file not found.");
			}
			BufferedInputStream inputStream = null;
			try {
				inputStream = new BufferedInputStream(file);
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
