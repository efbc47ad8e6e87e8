package com.nokia.em.arieltrs.gui.main;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.ifloops.InterfaceLoopsControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.sw.SwMgmtController;
import com.nokia.em.arieltrs.gui.sync.SynchronizationDialogControl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.arieltrs.gui.trailtraces.TrailTracesControl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PErrorDialog;
import com.nokia.em.bts.trs.gui.error.PErrorHandler;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.gui.views.login.LoginControl;
import com.nokia.em.bts.trs.gui.views.login.LoginInfo;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.comm.ftp.FtpServerFactory;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.concurrency.IterativeOperationExecutor;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.jalsalor.widgets.progress.ProgressDialogController;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase implements EmMainControl, Application, ModelStateListener, PCommPathListener,
        ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {
    /**
     * logger
     */
    protected final Logger myLogger;

    /**
     * Runtime resource bundle.
     */
    protected ResourceBundle myResourceBundle;

    /**
     * Login control.
     */
    protected LoginControl myLoginControl;

    /**
     * Ftp server.
     */
    protected FtpServer myFtpServer;


    /**
     * Current visible progress control.
     */
    protected ProgressDialogController myCurrentProgress;

    /**
     * Model root.
     */
    ModelRoot myModelRoot;

    /**
     * Handles the EM's error messages.
     */
    private PErrorHandler myErrorHandler;

    /**
     * Name of this EM.
     */
    private String myEmName;

    private boolean myDevModeIsForcedModelessDialogs;
    private boolean myDevModeIsSavingPaused;

    /**
     * ThisFile is set after file open. By default it is null and means that application is in online setup.
     */
    protected File myOfflineFile;

    /**
     * File update controller
     */
    private SwMgmtController mySwMgmtControl;

    /**
     * Configuration file model group
     */
    private ConfFileModelGroup myConfFileModel;

    /**
     * HW subviews
     */
    private HwSubviewsControl myHwManagementSubviewGroup;

    /**
     * ATM subviews
     */
    private AtmSubviewControl myAtmManagementSubviewGroup;

    /**
     * IP subviews
     */
    private IpSubviewControl myIpManagementSubviewGroup;

    /**
	 * Synchronization Control
	 */
	private SynchronizationDialogControl mySyncControl;

    /**
	 * System Time Control
	 */
	private SystemTimeControl mySystemTimeControl;

    /**
	 * Trail Traces Control
	 */
	private TrailTracesControl myTrailTracesControl; 

	/**
	 * Interface Loops SubView
	 */
	private InterfaceLoopsControl myIntfLoopsControl;

    protected boolean hasUnsavedDataChangesInTrsDialogs() {
    	
    	// Only the first visible dialog in this order is asked; if several are visible, changes in
    	// the later ones are not reported.
    	if (mySyncControl != null && mySyncControl.isVisible())
    		return mySyncControl.hasUnsavedDataChanges();
    	else if (mySystemTimeControl != null && mySystemTimeControl.isVisible()) 
    		return mySystemTimeControl.hasUnsavedDataChanges();
    	else if (myTrailTracesControl != null && myTrailTracesControl.isVisible()) 
    		return myTrailTracesControl.hasUnsavedDataChanges();
    	else if (myIntfLoopsControl != null && myIntfLoopsControl.isVisible()) 
    		return myIntfLoopsControl.hasUnsavedDataChanges();
    	
    	return false;
    }

    /**
     * Unlike the unsaved change check, every visible dialog is closed, not just the first one
     * found.
     */
    protected void closeAllVisibleTrsDialogsWhenACRestart() {
    	
        if (mySyncControl != null && mySyncControl.isVisible()) {
        	mySyncControl.hideDialogRequest();
        }
        if (mySystemTimeControl != null && mySystemTimeControl.isVisible()) {
        	mySystemTimeControl.hideWindowRequest();
        }
        if (myTrailTracesControl != null && myTrailTracesControl.isVisible()) {
        	myTrailTracesControl.hideDialogRequest();
        }
        if (myIntfLoopsControl != null && myIntfLoopsControl.isVisible()) {
        	myIntfLoopsControl.hideDialogRequest();
        }
    }

    /**
     * Controls all modeless dialogs to work on modal mode (developer's feature!)
     *
     * @param modelessDialogs true to flag forcing, false to do not force
     */
    void forceModelessDialogsRequest(boolean modelessDialogs) {
        // The flag is stored even when no dialog exists yet; only dialogs whose views already
        // exist are switched, and each view is cast to JDialog.
        myDevModeIsForcedModelessDialogs = modelessDialogs;
        if (myLoginControl != null && myLoginControl.getView() != null) {
        	((JDialog) myLoginControl.getView()).setModal(!modelessDialogs);
        }
        if (mySwMgmtControl != null && mySwMgmtControl.getView() != null) {
        	((JDialog) mySwMgmtControl.getView()).setModal(!modelessDialogs);
        }
        if (myCurrentProgress != null && myCurrentProgress.getView() != null) {
        	((JDialog) myCurrentProgress.getView()).setModal(!modelessDialogs);
        }
        if (myErrorHandler != null && myErrorHandler.getView() != null) {
        	((JDialog) myErrorHandler.getView()).setModal(!modelessDialogs);
        }
        
        // Modality is inverted from the argument: true makes these dialogs modeless.
        if (mySyncControl != null && mySyncControl.getView() != null) {
        	((JDialog) mySyncControl.getView()).setModal(!modelessDialogs);
        }
        if (mySystemTimeControl != null && mySystemTimeControl.getView() != null) {
        	((JDialog) mySystemTimeControl.getView()).setModal(!modelessDialogs);
        }
    }

    /**
     * Pauses or resumes sending of model changes (developer's feature!).
     * 
     * @param pausedSaving
     *            true to flag pause of sending, false to do not pause
     */
    void pauseSendingRequest(final boolean pausedSaving) {
        myLogger.debug("Pause sending set to " + pausedSaving);
        try {
            // Saving is resumed only when leaving paused mode, and pending model changes are
            // flushed at once so nothing queued during the pause is lost.
            if (myDevModeIsSavingPaused && !pausedSaving) {
            	// The flag is cleared before saving so the save request is not held back by the
            	// pause it is ending.
            	myDevModeIsSavingPaused = false;
                if (myModelRoot.hasChanges()) {
                    saveModelChangesRequest(true, "");
                }
            }
            // A repeated pause or resume request changes nothing beyond setting the flag to the
            // same value.
            myDevModeIsSavingPaused = pausedSaving;
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    /**
     * Run local account change given on the command line
     */
    void runChangeLocalAccountInformation() {
    	String newAccountData = PoseidonRuntime.getRuntime().getParameters().getFirstValue("pwnew");
        if (newAccountData != null) {
            PProgressListener listener = new PProgressListener() {
                // Exit code 2 means the model reported a failure, 0 success; failures before the
                // request is sent exit with 3.
                public void operationCompleted(PProgressEvent pEvent) {
                	Throwable error = ((ModelProgressEvent) pEvent).getError();
                    if (error != null) {
                        myLogger.error("Local account change failed", (error instanceof PException)
                                ? ((PException) error).getLocalizedCopy(myResourceBundle) : error);
                        CLTLog.log("[ERROR] Local account change failed", EmMainControlImpl.this);
    					disconnectAndExit(2);
                    } else {
                        CLTLog.log("[OK] Local account successfully changed", EmMainControlImpl.this);
    					disconnectAndExit(0);
                    }
                }

                public void operationUpdated(PProgressEvent pEvent) {
                }
            };
            try {
                String oldAccountUsername = "";
				String oldAccountPassword = "";
				boolean changeUsername = false;
				boolean changePassword = false;
            	// The pwnew value is split at the first colon, so "name:pass" gives old name
            	// "name" and old password "pass", and "a:b:c" gives "a" and "b:c".
            	int blankIndex = newAccountData.indexOf(':');
            	// A value with no colon, or one starting with a colon, sets only one of the two
            	// flags, so it ends in the exit code 3 branch below; only "user:password" reaches
            	// the model.
            	if (blankIndex == -1) {
            		myLogger.debug("User name given in cmd line");
            		changeUsername = true;
            	} else if (blankIndex == 0) {
            		myLogger.debug("Only password given in cmd line");
            		changePassword = true;
            	} else {
            		oldAccountUsername = newAccountData.substring(0, blankIndex);
            		oldAccountPassword = newAccountData.substring(blankIndex + 1, newAccountData.length());
            		myLogger.debug("Username and password given in cmd line");
            		changeUsername = true;
                	changePassword = true;
            	}
            	// The command line change always needs both parts; a single part exits with code 3
            	// before the security model is asked.
            	if (changeUsername == true && changePassword == true) {
	                SecurityModelGroup securityModel = (SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class);
	                securityModel.changeLocalAccountUsernameAndPassword(oldAccountUsername, oldAccountPassword, listener);
            	} else {
					CLTLog.log("[ERROR] Local account change failed. Both username and password to be given", EmMainControlImpl.this);
					disconnectAndExit(3);
            	}
            } catch (Throwable e) {
                myLogger.error("Local account change failed", (e instanceof PException) ? ((PException) e)
                        .getLocalizedCopy(myResourceBundle) : e);
                CLTLog.log("[ERROR] Local account change failed", EmMainControlImpl.this);
				disconnectAndExit(3);
            }
        }
    }

    /**
     * Run certificate loading action
     */
    void runCerticateLoadingRequest() {
        X509Certificate rootCertificate;
        X509Certificate btsCertificate = null;
        byte[] btsKeyContent = null;

        rootCertificate = null;
        btsCertificate = null;
        btsKeyContent = null;

        PCmdLineParams cmdLineParams = PoseidonRuntime.getRuntime().getParameters();
        final String rootCert = cmdLineParams.getFirstValue("rootcert");
        final String btsCert = cmdLineParams.getFirstValue("btscert");
        final String btsKey = cmdLineParams.getFirstValue("btskey");

        // Loading starts when either certificate is given; a key given alone is rejected by the
        // else branch below with exit code 3.
        if ((null != rootCert) || (null != btsCert)) {
            PProgressListener listener = new PProgressListener() {
                public void operationCompleted(PProgressEvent pEvent) {
                	Throwable error = ((ModelProgressEvent) pEvent).getError();
                    if (error != null) {
                    	String errorMsg = (error instanceof PException)
                                ? ((PException) error).getLocalizedCopy(myResourceBundle).getMessage() : error.getMessage();
                        CLTLog.log("[ERROR] Certificate downloading failed: " + errorMsg, EmMainControlImpl.this);
    					disconnectAndExit(2);
                    } else {
                        if (null != rootCert && !rootCert.isEmpty()) {
                            CLTLog.log("[OK] Root Certificate \"" + rootCert + "\" successfully loaded", EmMainControlImpl.this);
                        }
                        if (null != btsCert && !btsCert.isEmpty()) {
                            CLTLog.log("[OK] BTS Certificate \"" + btsCert + "\" and Private Key \"" + btsKey + "\" successfully loaded", EmMainControlImpl.this);

                        }
    					disconnectAndExit(0);
                    }
                }

                public void operationUpdated(PProgressEvent pEvent) {

                }
            };

            try {
                // A certificate without its key exits with code 3, but the method does not return,
                // so parsing and sending still go ahead after disconnectAndExit.
                if (null != btsCert && null == btsKey) {
                        CLTLog.log("[ERROR] BTS Certificate and Private Key loading failed: BTS key file is missing", EmMainControlImpl.this);
    					disconnectAndExit(3);
                }
                if (null != rootCert) {
                    rootCertificate = CertificateUtils.parseCertificate(new File(rootCert));
                }
                if (null != btsCert) {
                	btsCertificate = CertificateUtils.parseCertificate(new File(btsCert));
                }
                if (null != btsKey) {
                    btsKeyContent = CertificateUtils.getFileContent(new File(btsKey));
                }
                SecurityModelGroup securityModel = (SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class);
                securityModel.sendCertificates(btsKeyContent, btsCertificate, rootCertificate, listener);
            } catch (Throwable e) {
                String errorMsg = (e instanceof PException) ? ((PException) e).getLocalizedCopy(myResourceBundle).getMessage() : e.getMessage();
                CLTLog.log("[ERROR] Certificate downloading failed: " + errorMsg, EmMainControlImpl.this);
				disconnectAndExit(2);
            }
        } else if (null != btsKey) {
            CLTLog.log("[ERROR] BTS Certificate and Private Key loading failed: BTS certificate file is missing !",
                    EmMainControlImpl.this);
            disconnectAndExit(3);
        }
    }

    /**
     * Run SCF file action
     */
    void runConfigurationExport() {
    	String filePath = PoseidonRuntime.getRuntime().getParameters().getFirstValue("export_conf");
        if (filePath != null) {
        	try {
	            File configFileToUpload = new File(filePath);
	        	// The configuration file model group is looked up on first use and kept for later
	        	// calls.
	        	if (myConfFileModel == null) {
	        			this.myConfFileModel = (ConfFileModelGroup) this.myModelRoot
	        					.getModelGroup(ConfFileModelGroup.class);
	        		}
	        		myConfFileModel.uploadConfigFile(configFileToUpload, new ConfFileOperationListener() {
	
	                    public void operationCompleted(PProgressEvent pEvent) {
	                    	Throwable error = ((ModelProgressEvent) pEvent).getError();
                            if (error != null) {
	                            myLogger.error("SCF file export failed", (error instanceof PException) ? ((PException) error)
	                                    .getLocalizedCopy(myResourceBundle) : error);
	                            CLTLog.log("[ERROR] SCF file export failed", EmMainControlImpl.this);
	                            // The listener's own completion handling runs before the process
	                            // exits with 2 on failure or 0 on success.
	                            super.operationCompleted(pEvent);
	    						disconnectAndExit(2);
	                        } else {
	                            CLTLog.log("[OK] SCF file successfully exported", EmMainControlImpl.this);
	                            super.operationCompleted(pEvent);
		    					disconnectAndExit(0);
	                        }
	                    }
	                });
	        	} catch (Throwable e) {
	        		myLogger.error("SCF file export failed",
	                        (e instanceof PException) ? ((PException) e).getLocalizedCopy(myResourceBundle) : e);
	        		CLTLog.log("[ERROR] SCF file export failed", EmMainControlImpl.this);
					disconnectAndExit(3);
	        	}
        }
    }

    /**
     * A null file is returned as null; otherwise a new File is always built, even when the path is
     * unchanged.
     */
    private File addSuffixToFile(File file, String suffix) {
    	File returnFile = file;
    	int dot = 0;
        if (returnFile != null) {
            String path = returnFile.getPath();
            // indexOf finds a dot anywhere in the path, including in a directory name, so
            // "dir.v1/file" gets no suffix; a path like "conf" becomes "conf.suffix".
            if ((dot = path.indexOf('.')) == -1) {
                path += ('.' + suffix);
            }
            returnFile = new File(path);
        }
        return returnFile;
    }

    /**
     * Checks whether any traffic descriptor in use has a peak cell rate above the firmware maximum.
     * 
     * @return true if one of the used TDs has a too big PCR value, false otherwise
     */
    private boolean checkTrafficDescriptorPcrValues() {
        // Limit that a used descriptor's peak cell rate must not exceed; a rate of 72453 in use
        // makes this method return true, 72452 does not.
        final int FW_maximumTCR = 72452;
        final List<TrafficDescriptor> descriptorList = ((AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class)).getTrafficDescriptors();
        for (TrafficDescriptor td : descriptorList) {
            // A descriptor counts only when it is both above the limit and used at least once;
            // unused descriptors with a high peak cell rate are ignored.
            if (td.getPeekCellRate() > FW_maximumTCR && td.getInUseCount() > 0) {
                return true;
            }
        }
        return false;
    }
 
    /**
     * Create ftp server
     *
     * @param sessionId Session ID
     * @param destinationFolder SW package destination folder in server within FTP service
     * @return true if server has been created correctly, false if there was error
     */
    private boolean createFtpServer(long sessionId, File destinationFolder) {
        try {
            // The range holds only port 21, so server creation fails if that port cannot be bound,
            // and the error is reported to the user.
            myFtpServer = FtpServerFactory.createFtpServer(new PortRange(21, 21));
            myFtpServer.start();
        } catch (Throwable e) {
            handleError(new PErrorDescription("SwMgmtController.startFtpServerFailedUserOp_Text", null,
            		"SwMgmtController.startFtpServerFailedShort_Text", null,
            		"SwMgmtController.startFtpServerFailedDescription_Text", null,
            		null, null, "SwMgmtController.startFtpServerFailedRecovery_Text",
                    null, null, null, 0, null, null, e));
            return false;
        }
        // The user name and the password are both "arieltrs" followed by the session ID, e.g.
        // session 42 gives "arieltrs42", with read access to the destination folder and no write
        // access.
        String tempUser = "arieltrs" + sessionId;
		// This runs only after the server has started; a failed start returns false before any
		// user is created.
		myFtpServer.getServerConfiguration().createUser(tempUser, tempUser, destinationFolder.toString())
                .createAccessRight(destinationFolder.toString(), true, false);
        return true;
    }

    /**
     * Initial startup error handler creation. The initial error handler will be replaced in GUI initialization true error
     * handler.
     */
    private void createInitialErrorHandler() {
        // A dialog without an owner frame is used because the main window may not exist yet at
        // startup.
        PErrorDialog errorGui = new PErrorDialog((JFrame) null);
        myLogger.debug("Creating error handler");
        myErrorHandler = new PErrorHandler(this, "ArielTrsEm", myEmName, this.myResourceBundle, errorGui);
        myLogger.debug("Error handler created");
    }

    private void doConnect(Object root) {
        getLoginControl();
        // A non-LoginInfo or null argument leaves the login control's current model unchanged; the
        // window is shown in every case.
        if (root != null && root instanceof LoginInfo) {
        	myLoginControl.setUsedModel((LoginInfo) root);
        }
        myLoginControl.showWindow();
    }

    private void doLoadFile() {
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setFileFilter(new PFileFilter(myResourceBundle.getString("FileHandler.FilenameAml_Text"), myResourceBundle.getString("FileHandler.FilenameAmlLong_Text")));
            Dimension filechooserDimensions = new Dimension(500, 350);
            chooser.setPreferredSize(filechooserDimensions);
            chooser.setSize(filechooserDimensions);
            final String defaultDir = getSettings().get("OpenConfigFile.defaultdirectory","");
            chooser.setCurrentDirectory(new File(defaultDir));
            chooser.setDialogTitle(myResourceBundle.getString("OpenConfigFile.OpenConfigFile_Text"));

            final UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
            final JFrame opener = ui.getFrame();

            if (chooser.showOpenDialog(opener) == JFileChooser.APPROVE_OPTION) {
                // The stream is opened only after the user approves; a cancelled chooser changes
                // no state.
                FileInputStream inputStream = new FileInputStream(chooser.getSelectedFile());
                HwModelGroupImpl hwGroup = (HwModelGroupImpl) myModelRoot.getModelGroup(HwModelGroup.class);
                hwGroup.setAvailable(true);
                // The hardware group is marked available and the state set before the model is
                // read from the file; the offline file and title are updated only after a
                // successful read.
                setState(12);
                setState(5);
                
                myModelRoot.readFrom(inputStream, 1, null);
                myOfflineFile = chooser.getSelectedFile();
                updateTitle();
                // The remembered directory is the canonical path of the chosen file itself, which
                // is then passed to setCurrentDirectory next time.
                getSettings().set("OpenConfigFile.defaultdirectory", chooser.getSelectedFile().getCanonicalPath());
                getSettings().save();
            }
        } catch (Exception e) {
        	List<String> info = new ArrayList<String>();
            info.add(getEmShortName());
            info.add(getProductShortName());
            handleError(new PErrorDescription(
                    "OpenConfigFile.UserOp_Text",
                    null,
                    "OpenConfigFile.Short_Text", null, "OpenConfigFile.Description_Text",
                    info,
                    null, null, "OpenConfigFile.Recovery_Text", getEmShortNameParam(), null, null,
                    0, null, null, e));
        }
    }

    /**
     * Gets the ATM management subview group
     * 
     * @return The controller
     */
    public AtmSubviewControl getAtmManagementSubview() {
        return getAtmManagementSubview(true);
    }

    /**
     * The subview is created once and queued on the shared executor; with waitExec true the call
     * blocks until that queued work finishes.
     */
    protected AtmSubviewControl getAtmManagementSubview(boolean waitExec) {
        if (myAtmManagementSubviewGroup == null) {
            myAtmManagementSubviewGroup = new AtmSubviewControl(this);
            IterativeOperationExecutor.getInstance().add(myAtmManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myAtmManagementSubviewGroup);
        return myAtmManagementSubviewGroup;
    }

    /**
     * Get the BTS public IP address from the DCN model.
     *
     * @return BTS public IP address or empty string ("")
     */
    private Object getBtsIpAddress() {
        IpInfo manBtsIpInf = ((DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class)).findIpInfo("BtsIpInfo");
        // An IpInfo with an empty public address gives the same result as no IpInfo at all: an
        // empty string.
        return ((manBtsIpInf != null && !manBtsIpInf.getPublicIpAddress().isEmpty()) ? manBtsIpInf.getPublicIpAddress() : "");
    }

    /**
     * Controls conditions of SW package update vs. BTS configuration.
     *
     * @param activePackage list of the active and non-active SW package versions
     * @return message about configuration that conflicts with the update, or empty string
     */
    @SuppressWarnings("unchecked")
    private String getConfigChangesForSwUpdate(Object activePackage) {
    	String infoMessage = ""; // return value
    	// Only a two-element list is checked: element 0 is the active version, element 1 the
    	// non-active one. Any other input gives an empty message.
    	if ((activePackage instanceof List) && (((List) activePackage).size() == 2)) {
    		String activeVersion = ((List) activePackage).get(0).toString();
    		String nonActiveVersion = ((List) activePackage).get(1).toString();
			// Warnings are built only when the active package is a WN6.0 22 build and the
			// non-active one is a WN6.0 19 build but not a 22 build; both space and underscore
			// spellings are accepted.
			if (((activeVersion.indexOf("WN6.0 22") != -1) || (activeVersion.indexOf("WN6.0_22") != -1)) &&
					((nonActiveVersion.indexOf("WN6.0 22") == -1) && (nonActiveVersion.indexOf("WN6.0_22") == -1)) &&
					((nonActiveVersion.indexOf("WN6.0 19") != -1) || (nonActiveVersion.indexOf("WN6.0_19") != -1))) {
				StringBuilder messageBuilder = new StringBuilder(2);
				final DcnModelGroup dcnModelGroup = (DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class);
				EthernetDcnIface iface = null;
				boolean multipleEth = false;
				// Counts Ethernet DCN interfaces that have a public IP address; the first one is
				// kept, and a second one only sets the multiple flag.
				for (EthernetDcnIface ethernetDcnIface : (List<EthernetDcnIface>) (List) dcnModelGroup.getEthernetDcnIfaces()) {
					if (!ethernetDcnIface.getPublicIpAddr().isEmpty()) {
						if (iface == null)
							iface = ethernetDcnIface;
						else
							multipleEth = true;
					}
				}
				// Multiple configured interfaces take precedence, so the CIR check is made only
				// when exactly one interface has an address; a CIR of 99900001 or more triggers
				// it.
				if (multipleEth)
					messageBuilder.append(myResourceBundle.getString("SwUpdate.MultipleIpInterfacesConfigured_Text"));
				else if (iface != null && iface.getCommittedInformationRate() > 99900000)
					messageBuilder.append(myResourceBundle.getString("SwUpdate.TooBigCirValue_Text"));
				// The CES pseudowire warning is independent of the interface checks and can be
				// appended after them, so the message can hold two texts.
				final CesModelGroup cesGroup = (CesModelGroup) myModelRoot.getModelGroup(CesModelGroup.class);
				if (cesGroup.getCesInterface() != null && !cesGroup.getCesInterface().getCesPseudowireTunnels().isEmpty())
					messageBuilder.append(myResourceBundle.getString("SwUpdate.CesOverPsnConfigured_Text"));
				infoMessage = messageBuilder.toString();
			}
    	}
    	return infoMessage;
    }

    /**
     * Gets the management subview group
     * 
     * @return The controller
     */
    public HwSubviewsControl getHwManagementSubview() {
        return getHwManagementSubview(true);
    }
    
    /**
     * Same lazy creation as the ATM subview: one instance, added to the executor once, optionally
     * waited for.
     */
    protected HwSubviewsControl getHwManagementSubview(boolean waitExec) {
        if (myHwManagementSubviewGroup == null) {
            myHwManagementSubviewGroup = new HwSubviewsControl(this);
            IterativeOperationExecutor.getInstance().add(myHwManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myHwManagementSubviewGroup);
        return myHwManagementSubviewGroup;
    }

    /**
     * Gets the IP management subview group
     * 
     * @return The controller
     */
    public IpSubviewControl getIpManagementSubview() {
        return getIpManagementSubview(true);
    }
    
    /**
     * Same lazy creation as the ATM subview: one instance, added to the executor once, optionally
     * waited for.
     */
    protected IpSubviewControl getIpManagementSubview(boolean waitExec) {
    	if (myIpManagementSubviewGroup == null) {
            myIpManagementSubviewGroup = new IpSubviewControl(this);
            IterativeOperationExecutor.getInstance().add(myIpManagementSubviewGroup);
        }
        if (waitExec)
        	IterativeOperationExecutor.getInstance().finish(myIpManagementSubviewGroup);
        return myIpManagementSubviewGroup;
    }

}
