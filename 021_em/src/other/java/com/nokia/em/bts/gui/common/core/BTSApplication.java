package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.gui.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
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
import com.nokia.em.sitemgr.gui.SiteMgrPalette;
import com.nokia.em.sitemgr.gui.status.PStatusBarView;
import com.nokia.em.sitemgr.plugin.Configurable;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * This is the plugin entry point. The framework calls initialize(), then startUp(), then ready(),
 * and finally shutDown(). myCloseDataProvider and mySettings are created in initialize(), so the
 * data-save listener methods and startUp() depend on initialize() having run first.
 */
public class BTSApplication implements Application, Configurable {

    /** Name for mode property. Used with listeners to know when mode changed. */
    private static final String MODE_PROPERTY = "mode";
    
    /** Settings object. */
    private PSettings mySettings;
    
    /** Application command line parameters */
    private PCmdLineParams myParams = null;
    
    /** Current session of the application. Can be null. */
    private Session mySession = null;
    
    /** Current mode of the application. */
    private Mode myMode = Mode.FULLY_COMPATIBLE;

    /** Support for property change listeners */
    private PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    
    /** Class specific logger */
    private Logger myLogger;
    
    private ResourceBundle myResBundle;
    
    /** Has the this application finished its initialization? */
    private boolean myInitialized = false;
    
    private String myPublicIP;
    private String myLocalIP;
    private String myNEVersion;
    private String myReleaseVersion;
    
    /** AppDescription object */
    protected AppDescription myAppDescription;

    /** Notification listener for close lifecycle of specific data. */
    private BTSCloseDataProvider myCloseDataProvider;
    
    /** UI class registration static block */
    static {
        // These UIManager defaults are registered once when the class loads, before any component
        // reads them. The Module*UI keys map UI class IDs to the names of their implementing
        // classes.
        UIManager.put("NokiaBTSManagerButton.select", SiteMgrPalette.LNF_SELECTION);
        UIManager.put("NokiaBTSManagerButton.selectlight", SiteMgrPalette.LNF_LARGE_COLOURED_AREA);
        UIManager.put("NokiaBTSManagerButton.focus", SiteMgrPalette.LNF_SELECTION);
        UIManager.put("NokiaBTSManagerButton.rollover", SiteMgrPalette.WHITE);
        UIManager.put("NokiaBTSManagerButton.selectedrollover",new Color(183,183,225));
        UIManager.put("NokiaBTSManagerButton.emptyslot", new Color(160,160,164));

        // register basic component UI implementations
        UIManager.put("ModuleFHAUI","com.nokia.em.bts.gui.common.component.module.ModuleFHAUI");
        UIManager.put("ModuleCabinetUI","com.nokia.em.bts.gui.common.component.module.ModuleCabinetUI");
        UIManager.put("ModuleUnitUI","com.nokia.em.bts.gui.common.component.module.ModuleUnitUI");
        UIManager.put("ModuleUI","com.nokia.em.bts.gui.common.component.module.ModuleUI");
        UIManager.put("ModuleRadioUI","com.nokia.em.bts.gui.common.component.module.ModuleRadioUI");
        // register extended component UI implementations
        UIManager.put("ModuleSystemUI","com.nokia.em.bts.gui.common.component.module.ModuleSystemUI");
        UIManager.put("ModuleCellUI","com.nokia.em.bts.gui.common.component.module.ModuleCellUI");
        UIManager.put("ModuleSystemSubTRSUI","com.nokia.em.bts.gui.common.component.module.ModuleSystemSubTRSUI");
        UIManager.put("ModuleCellGroupUI","com.nokia.em.bts.gui.common.component.module.ModuleCellGroupUI");
    }

    /**
     * Creates a new BTSApplication object. 
     */
    public BTSApplication() {
        myLogger = Logger.getLogger(this.getClass());
        myResBundle = I18n.getI18n().getBundle(this.getClass());
        
        // Create the application description object from the factory class.
        myAppDescription = BTSAppDescriptionFactory.getAppdescription();
    }

    
    /** Log versions readable form */
    private void logVersions() {
        StringBuilder builder = new StringBuilder();
        builder.append(System.getProperty("line.separator"));
        builder.append("BTS-PLUGIN VERSION INFORMATION");
        builder.append(System.getProperty("line.separator"));
        builder.append("BTS Release Version: " + PoseidonRuntime.getRuntime().getRuntimeProperty("build"));
        builder.append(System.getProperty("line.separator"));
        builder.append("BTS Site Manager Version: " + PoseidonRuntime.getRuntime().getRuntimeProperty("version"));
        builder.append(System.getProperty("line.separator"));
        Package btsManagerPackage = BTSApplication.class.getPackage();
        if(btsManagerPackage != null) {
            builder.append("BTS Manager Common Version:" + btsManagerPackage.getImplementationVersion());
        }
        builder.append(System.getProperty("line.separator"));
        builder.append("Core Asset Version: " + CoreAsset.getVersion());
        builder.append(System.getProperty("line.separator"));
        Package pojectPackage = PoseidonStarter.class.getPackage();
        if(pojectPackage != null) {
            builder.append("Poseidon Version: " + pojectPackage.getImplementationVersion());
        }
        builder.append(System.getProperty("line.separator"));
        myLogger.debug(builder.toString());
    }

    /**
     * Put some needed objects to PSMs registration
     */
    private void initServices() {
        PoseidonRuntime.getRuntime().addObject(ManagerBundle.getSnapshotManager());
        // mySession is null until startUp() creates it, so this is only meaningful when called
        // from startUp() after the session exists.
        PoseidonRuntime.getRuntime().addObject(mySession); 
    }

    
    /**
     * Adds PropertyChangeListener for BTSApplication
     * @param aListener listener to be added
     */
    public void addPropertyChangeListener(final PropertyChangeListener aListener) {
        if (aListener != null) { 
            mySupport.addPropertyChangeListener(aListener);
        }
    }
    
    /**
     * Removes listener from BTSApplication
     * @param aListener listener to be removed
     */
    public void removePropertyChangeListener(final PropertyChangeListener aListener) {
        mySupport.removePropertyChangeListener(aListener);
    }
    
    /**
     * Adds data save status listener to this class.
     * @param aListener listener to be notified of data save status.
     */
    public void addDataSaveStatusListener(final DataSaveStatusListener aListener) {
        // This throws a NullPointerException if called before initialize() has created the
        // provider.
        myCloseDataProvider.addDataSaveStatusListener(aListener);
    }
    
    /**
     * Removes data save status listener from this class.
     * @param aListener listener to be removed from this class.
     */
    public void removeDataSaveStatusListener(final DataSaveStatusListener aListener) {
        myCloseDataProvider.removeDataSaveStatusListener(aListener);
    }

    /**
     * Get current factory from current session. Returns null if there is no 
	 * session or no factory in session.
     * @return current factory or null 
     */
    public BTSFactory getCurrentFactory() {
        if (mySession == null) {
            return null;
        }
        return mySession.getCurrentFactory();
    }
    
    /**
     * Sets session to the state. For use with Session constuctor. 
     * @param aSession Reference to current session
     */
    void setSession(final Session aSession) {
        mySession = aSession;
    }
    
    /** 
     * Sets secure connection state to application description. 
     * @param aFlag Secure connection yes or no
     */
	public void setSecureConnection(final boolean aFlag) {
		// The status bar security property is updated only while a session exists. Calls made
		// without a session are ignored.
		if (mySession != null) {
			String value = (aFlag) ? PStatusBarView.SECURE_CONNECTION
					: PStatusBarView.UNSECURE_CONNECTION;
			myAppDescription.setProperty("statusbarConnectionSecurity", value);
		}
	}
    /**
     * Get BTS application name
     * 
     * @return name String
     */
    public String getApplicationName() {
        return myAppDescription.getStringProperty("internalName");
    }
    /**
     * Returns reference to current session. Can be null.
     * @return Reference to current session. Can be null.
     */
    public Session getCurrentSession() {
        return mySession;
    }
    
    
    /**
     * Handles parameters passed to application. If nautilus need to handle 
     * some specific parameter do that from here.
     * @param aParams list of given parameters
     */
    public void handleParameters(final PCmdLineParams aParams) {
        myParams = aParams;
        StaticInfo.setParams(myParams);
    }
    
    /**
     * @return boolean value in which session needs to update state
     */
    boolean shouldCreateNewBTSFactoryAtReconnect() {
        // A new factory is needed when there is no session or factory, or when the mode changed
        // and either the old or the new mode is INCOMPATIBLE. A change between two compatible
        // modes reuses the factory.
        if (mySession != null && mySession.getCurrentFactory() != null) {
            Mode currentFactoryMode = mySession.getCurrentFactory().getMode();
            Mode previousMode = this.myMode;
            
            boolean newModeSet = (currentFactoryMode != previousMode);
            boolean previousWasIncompatibleOrNewModeIs = 
                        ((previousMode == Mode.INCOMPATIBLE
                            || currentFactoryMode == Mode.INCOMPATIBLE));
            
            return (newModeSet && previousWasIncompatibleOrNewModeIs);
        } else {
            return true;
        }
    }
    
    /**
     * Returns application description object from application to service which
     * desired that.
     */
    public AppDescription getDescription() {
        return myAppDescription;
    }
    
    /**
     * Action what needs to be done to ready up BTS application
     * 
     * @see com.nokia.em.poseidon.plugin.application.Application#ready()
     */
    public void ready() {
        UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
        // The UI visibility events drive ActivationManager's one-time activation notification.
        ui.addPropertyChangeListener(ActivationManager.getInstance());
    }
    
    
    /**
     * Get application settings object.
     * @return settings object or null.
     */
    public PSettings getSettings() {
        return mySettings;
    }
    
    /**
     * Sets mode of application and informs all listeners of mode change.
     * @param aMode The mode to be set.
     */
    public void setMode(final Mode aMode) {
    	 // aMode must be non-null, or logging throws. PropertyChangeSupport fires no event when
    	 // the old and new modes are equal.
    	 myLogger.debug("BTS Plugin mode set to " + aMode.toString());
    	 Mode oldValue = myMode;
         myMode = aMode;
         mySupport.firePropertyChange(MODE_PROPERTY, oldValue, myMode);
    }

   
    /**
     * Gets mode of application.
     * @return Mode mode of application.
     */
    public Mode getMode() {
        return myMode;
    }
    
    
    /**
     * Tells whether startup has completed.
     * @return true if application has been fully initialized.
     */
    public boolean isInitialized() {
        return myInitialized;
    }

    /**
     * 
     * @return The public IP address of the device
     */
    public String getPublicIp() {
        return myPublicIP;
    }

    /**
     * 
     * @return The local IP address of the device
     */
    public String getLocalIp() {
        return myLocalIP;
    }

    /**
     * 
     * @return The BTS release version
     */
    public String getReleaseVersion() {
        return myReleaseVersion;
    }

    
    
    /**
     * @see com.nokia.em.poseidon.plugin.application.Application#initialize()
     */
    public void initialize() {
    	
    	// Only the exact string "true" turns off the file transfer protocol query. A missing key
    	// or any other value leaves the default.
    	if ("true".equals(ConfigurationManager.getInstance().getCurrentConfiguration().
    			parseFromProperties().getFirstValue("no_file_transfer_protocol_query"))) {
    		
    		CoreAsset.setNeedsQueryFileTransferProtocol(false);
    	}
    	
    	    	
    	myCloseDataProvider = new BTSCloseDataProvider();
    	
        //init poseidon settings
        mySettings = PSettings.getInstance(myAppDescription.getStringProperty("internalName"));
        
        //init static info holder
        new StaticInfo(this, new PCmdLineParams());
        
    }


    /**
     * Creates needed object for program like session. Puts those objects on 
     * PSM Registery.
     */
    public void startUp() {
        // init property manager
        PropertiesInfo.getInstance().loadSettings(mySettings);

        myLogger.info("BTS Manager started");
        //create session
        mySession = new Session(new ConnectionData(1), this);
        myLogger.info("Nautilus Version: " + StaticInfo.getAppDescription().getProperty("version"));
        myLogger.info("Core Asset Version:" + CoreAsset.getVersion());
        myLogger.info("Product: " + myResBundle.getString("AppName"));
        StaticInfo.addEvent(myResBundle.getString("EMStarted_Event"), null, true);
        
        PoseidonRuntime.getRuntime().addObject(myCloseDataProvider);
        
        initServices();
        
        myInitialized = true;        
    }

    public void exit() {
    }

    /**
     * Unregisters framework's static objects (e.g. plugins) from PoseidonRuntime.
     */
    public void shutDown() {
        // Listeners are told about deactivation before the session is closed and the provider is
        // unregistered.
        ActivationManager.getInstance().deactivate();
        if (mySession != null) {
            mySession.closeRequest();
        }
        // This assumes initialize() ran, because myCloseDataProvider is null otherwise.
        myCloseDataProvider.clearListeners();
        PoseidonRuntime.getRuntime().removeObject(myCloseDataProvider);
    }

    
    /**
     * @see com.nokia.em.sitemgr.plugin.Configurable#setAdditionalInformation(java.lang.String)
     */
    public void setAdditionalInformation(final String aAdditionalInfo) {
       
    }

    /**
     * @see com.nokia.em.sitemgr.plugin.Configurable#setLocalIP(java.lang.String)
     */
    public void setLocalIP(final String aLocalIP) {
        myLocalIP = aLocalIP;
    }

    /**
     * @see com.nokia.em.sitemgr.plugin.Configurable#setPublicIP(java.lang.String)
     */
    public void setPublicIP(final String aPublicIP) {
        myPublicIP = aPublicIP;
    }

    /**
     * @see com.nokia.em.sitemgr.plugin.Configurable#setReleaseVersion(java.lang.String)
     */
    public void setReleaseVersion(final String aReleaseVersion) {
        myReleaseVersion = aReleaseVersion;
        // The versions are logged here because this setter is called during configuration, after
        // the runtime properties are available.
        logVersions(); 
    }


    /**
     * @see com.nokia.em.sitemgr.plugin.Configurable#setNEVersion(java.lang.String)
     */
    public void setNEVersion(final String aNEVersion) {
        myNEVersion = aNEVersion;
        
        myLogger.debug("NEVersion is " + aNEVersion);
        updateFTPPortRange();
    }
    
    /**
     * Description: Updates port range by actual NE version. If given NE version 
     * less or equal to e.g. version 110.76 -> use port 21
     * Default if any version string parsin operation fail: 13062-13092
     *
     */
    private void updateFTPPortRange() {
        // The default range 13062-13092 stays in effect when the version is null, has fewer than
        // three dot-separated parts, or fails to parse. For fewer than three parts, parsing the
        // empty string throws and the error is logged.
        PortRange portRange = new PortRange(13062, 13092);
        if (myNEVersion != null) {
            String[] tmp = myNEVersion.split("\\.");
            String part = "";
            String patchLevel = "";
            if (tmp.length >= 3) {
                // The first two parts are concatenated, not added. For example, "11.0.76" gives
                // part 110 and patch 76, so port 21 is used, while "11.0.77" keeps the default
                // range. "10.5.3" gives 105, which is below 110, so port 21 is used.
                part = tmp[0] + tmp[1];
                patchLevel = tmp[2];
            }
            try {
                int i = Integer.parseInt(part);
                int j = Integer.parseInt(patchLevel);
                if (i < 110) {
                    portRange = new PortRange(21, 21);
                } else if (i == 110 && j <= 76) {
                    portRange = new PortRange(21, 21);
                }
            } catch (Exception e) {
                myLogger.error("Cannot parse NE version " + myNEVersion, e);
            }
        }
        myLogger.debug("FTP Port range is selected to use:" + portRange.getStart() + " - " + portRange.getEnd());
        CoreAsset.setFTPServerPortRange(portRange);
    }

    
}
