package com.nokia.em.launcher.model;

import com.nokia.em.launcher.emcommunication.EMCommunication;
import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.necommunication.NEFileListener;
import com.nokia.em.launcher.necommunication.NEFilePoller;
import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.launcher.utils.CLPVFeedbackFileHandler;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.FileUtils;
import com.nokia.em.launcher.utils.MultiSiteParser;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.services.cl.conf.application.SharingIPs;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;
import com.nokia.em.poseidon.services.cl.conf.node.Version;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is the MVC model in CL.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class CLModel implements NEFileListener {
    
    /** CL - EM interface version 1.0. */
    private static final String CL_EM_INTERFACE_VERSION_1 = "1.0";
    /** CL - EM interface version 5.0. */
    private static final String CL_EM_INTERFACE_VERSION_5_0 = "5.0";
    /** Time in milliseconds to wait for the manager to terminate. */
    private static final int KILL_MANAGER_TIMEOUT = 6000;
    /** Command line parameter for the SW release. */
    private static final String CMDLINE_SWRELEASE = "swrelease";
    
    /**
     * Context of the current information received
     */
    public static enum Context { 
        /** Cancel connect message has been sent.*/
        CANCEL_CONNECT, 
        /** Close request has been sent.*/
        CLOSE_REQUEST, 
        /** Connect status.*/
        CONNECT, 
        /** The operation finished with a failure.*/
        CONNECTFAILED, 
        /** Unknown state.*/
        DEFAULT, 
        /** Ready, disconnected from the element.*/
        DISCONNECT, 
        /** Only SW download possible.*/
        ONLY_SW_DOWNLOAD, 
        /** Reconnect requested.*/
        RECONNECT, 
        /** Reconnect has failed already.*/
        RECONNECTFAILED, 
        /** SCF is Creating.*/
        SCFCREATION, 
        /** Show GUI -request sent.*/
        SHOW_GUI, 
        /** Snapshot is Creating.*/
        SNAPSHOT, 
        /** Troubleshoot request sent.*/  
        TROUBLESHOOT, 
        /** Close request has been sent. Will start new manager.*/
        CLOSE_REQUEST_CONTINUE, 
        /** Close request has been sent. Will not start new manager.*/
        CLOSE_REQUEST_STOP, 
        /** Close request has been sent while disconnecting. */
        DISCONNECT_CLOSE_REQUEST,
        /** Configuration changed.*/
        CONFIGURATION_CHANGED,
        /** Prevalidation status.*/
        PREVALIDATION,
        /** Reorder status.*/
        REORDER
    }
    
    /** Error codes sent by manager. */
    public static enum ErrorCode {
        /** Schema validation failed. */
        SCEMA_VALIDATION_FAILED,
        /** Manager started for wrong type. */
        WRONG_TYPE
    }
    
    /** Manager check results after informing other managers. */
    public static enum RunningManagerCheckResult {
        /** Close request has been sent.*/
        CLOSE_REQUEST_SENT, 
        /** Request to start a new manager.*/
        START_NEW_MANAGER, 
        /** Operation start message has been sent.*/
        START_OPERATION_SENT,
        /** Failure reason has been sent.*/
        RECONNECT_FAILED_SENT
    }
    
    /**
     * Object to write logs to.
     */
    private Logger myLogger = null;

    private final NEFilePoller myFilepoller = new NEFilePoller();
    private CLInfoListener myCLInfoListener;
    /** Communication instance with manager. */
    private EMCommunication myEMComm;

    /** ResourceBundle object for localization. */
    private final ResourceBundle myResourceBundle;
    /** Progress tasks shown in UI. */
    private LinkedHashMap<String, ProgressTask> myProgressTasks = new LinkedHashMap<String, ProgressTask>();
    /** Listener to notify when error model is updated. */
    private final List<CLErrorListener> myErrorListeners = new ArrayList<CLErrorListener>();
    
    /** Needed nodes for the operation. */
    private List<Node> myNodeList;
    /** Listener to notify when progressbar model is updated. */
    private final List<CLProgressListener> myProgressListeners = new ArrayList<CLProgressListener>();
    

    /** The most suitable manager for scf or connect. */
    private ManagerCompatibility myBestManagerCompatibility;

    /** The manager which is running currently, null if none. */
    private ManagerInfoProvider myRunningEM;
    /** The network element the running manager was started for, null if none. */
    private String myNetworkElementName;
    /** The scenario  the running manager was started for, null if none. */
    private String myRunningEMIsStartedForCenario;
    /** Process reference the current manager. */
    private Process myProcess;
    /** name of the last started progress task, "" if none. */
    private String myLastStartedTask = "";
    /** progress task which last had its status updated. */
    private String myLastUpdatedProgressTask = "";
    /** Manager's interface version. */
    private String myRunningEmInterfaceVersion;
    /** Current scenario. */
    private String myScenario = "";

    /** Login info entered by the user. */
    private UserData myUserData;
    /** Snapshot file URL. */
    private URL mySnapshotURL;
    /** BTS connection type, true if local chosen, false otherwise. */
    private boolean myLocalConnection;
    /** true if the manager start up sequence can be cancelled, false otherwise. */
    private boolean myManagerStartupCancellable = true;
    /** True if activity cancel received, false otherwise. */
    private boolean myManagerStartupCancelled;
    /** True if the last finished operation contained a failure message, false otherwise. */
    private boolean myOperationFinishedContainedFailMessage;
    /** Identifier describing what will be the next scenario, before manager start. */
    private int myNextFunction;
    /** Reason for reconnect failure. */
    private String myReconnectFailReason = "";
    /** Model Listener. */
    private final CLModelListener myModelListener;
    /** Process monitor for checking if child process is running. */
    private CLChildProcessMonitor myMonitor;
    /** Queue of confirmation requests. */
    private List<ErrorInfo> myConfirmationRequests = new CopyOnWriteArrayList<ErrorInfo>();
    /** CLScfHandleModel that holds information of SCF prevalidation operation. */

    private CLScfHandleModel myPvScfHandleModel = new CLScfHandleModel();

    /** Sites read over local connections since the last connect request. */
    private final List<SiteInformationSet> myLocalSites = new ArrayList<SiteInformationSet>();

    /** URL of the known SW version file for the prevalidation. */
    private URL myKnownSWVersionsFile;
    
    private CLScfHandleModel myScfRoScfHandleModel = new CLScfHandleModel();
    
    /** URL to the actual file used for reordering. */
    private URL myActualfile;

    /** show is the GUI visible. */
    private boolean myShowGui;
    
    /** Flag to check whether Manager Type is given as parameter or not. */
    private boolean myIsManagerTypeDefined;

    
    /**locking object to make certain that after manager has been killed 
     * no old operation finished message is delivered to CL.
     */
    private Object myKillManagerWaitLock = new Object();
    
    /**
     * true if manager is requested to close its operation.
     */
    private boolean myIsRunningManagerCloseRequested = false;
    
    /**
     * IP address of the latest site EM location.
     */
    private String myLatestSiteEMLocationIP = "";
    
    /** 
     * Constructor of CLModel.
     * @param showGui true if GUI is to be shown, false if not
     * @param listener The CL Model listener for notifying about monitored events.
     * @throws RuntimeException When model creation failed
     */
    public CLModel(final boolean showGui, final CLModelListener listener) throws RuntimeException {
        
        super();
        myLogger = Logger.getLogger(this.getClass());
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myShowGui = showGui;
        myModelListener = listener;
        myUserData = new UserData();
    }
        
    /**
     * Add ErrorListener to the ErrorListener list.
     * @param listener
     *            ErrorListener to add.
     */
    public void addErrorListener(final CLErrorListener listener) {
        myErrorListeners.add(listener);
    }
    
    /**
     * Add progress Listener to the progress Listener list.
     * @param listener
     *            ProgressListener to add.
     */
    public void addProgressListener(final CLProgressListener listener) {
        myProgressListeners.add(listener);
    }
    
    /**
     * 
     * @return false if the start up sequence was not successfully cancelled
     * true if the start up sequence was successfully cancelled.
     */
    public boolean cancelManagerStart() {

        boolean rv = false;
        
        // Cancelling is refused once the manager has reported that it cannot be cancelled. In that
        // case the method returns false and nothing changes.
        if (myManagerStartupCancellable) {
            // this is now the legal exit of the current manager instance.
            setLegalExit(true);
            myRunningEM = null;
            myNetworkElementName = null;
            myManagerStartupCancelled = true;
            if (myFilepoller != null) {
                myFilepoller.stopPolling();
            }
            clearProgressTasks();
            rv = true;
            if (myEMComm != null) {
                // Connect uses its own cancel message, and every other scenario gets the generic
                // cancel-operation message.
                if (myScenario.equals("connect")) {
                	myEMComm.sendCancelConnectMessage();
                } else {
                    myEMComm.sendCancelOperationMessage();
                }
            }
        }
        return rv;
    }

    /**
     * Sends a response to EM and stops polling,
     * cancel flag is set to true.
     */
    public void cancelReconnectReceived() {
        sendResponse();
        myManagerStartupCancelled = true;
        myFilepoller.stopPolling();
    }
    
    /**
     * Notifies of cancellable value and tells manager where it has come.
     * @param cancelValue flag indicating whether the the manager is cancellable.
     */
    public void cancelableReceived(final boolean cancelValue) {
        // A cancellable notice that arrives after the user cancelled is neither stored nor
        // acknowledged.
        if (!myManagerStartupCancelled) {
            myManagerStartupCancellable = cancelValue;
            myEMComm.sendResponseMessage();
        }
    }

    /**
     * Checks whether the best matching manager is compatible enough to be started.
     * 
     * @return true if checks out.
     */
    public boolean checkForCompatibility() {
        
        boolean rv = false;
        if (myBestManagerCompatibility.getBestMatchingManager() == null) {
            if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT)) {
                showError(CLMessageFactory.getInstance().createIncorrectElementTypeMessage());
                myLogger.error("No compatible manager found. Connected to wrong type of element.");
            } else {
                final String elementName  = myBestManagerCompatibility.getElementName();
                showError(CLMessageFactory.getInstance().createNoCompatibleManagerMessage(
                        getManagerVersion(elementName),
                        getEmBuildVersion(elementName)));
                myLogger.error("No compatible manager found");
            }
        }  else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE)
                        || myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.REDUCED))  {
            rv = true;
        } else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)) {
            if (!myShowGui) {
                rv = true;
                myLogger.debug("There is only SW download compatibility, Starting manager");
            } else {
                final String elementName  = myBestManagerCompatibility.getElementName();
                showError(CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessage(
                                                                                         getManagerVersion(elementName), 
                                                                                         getEmBuildVersion(elementName),
                                                                                         myBestManagerCompatibility));
            }
        }
        
        return rv;
    }
    
    /**
     * Checks whether the manager of the users choice should be started.
     * @param closeCL if the CL is about the exit (false, if the manager is about to open)
     * @param desiredAction desired action of the user.
     * @return true if the requested manager can be started, false otherwise
     */
    public boolean checkForManagerStartUp(final boolean closeCL, final String desiredAction) {
        
        boolean rv = false;
        if (myBestManagerCompatibility.getBestMatchingManager() == null) {

            // The && binds tighter than ||. The error appears either when the interface version is
            // 1.0 and no action was given, or when the action is the empty string. In both cases
            // closeCL must be false.
            if (!closeCL && ("1.0".equals(myRunningEmInterfaceVersion) && desiredAction == null
                            || "".equals(desiredAction))) {
                final String elementName  = myBestManagerCompatibility.getElementName();
                showError(CLMessageFactory.getInstance().createNoCompatibleManagerMessage(
                                                                                         getManagerVersion(elementName), 
                                                                                         getEmBuildVersion(elementName)));
            }
            
            myFilepoller.stopPolling();
            myLogger.debug("No suitable managers found");
            
        } else if (myNextFunction == 1000 
            && myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)
            && isCurrentScenario("reconnect")) {
            if (!myShowGui) {
                myLogger.debug("There is only SW download compatibility, Starting manager");
            } else {
                final String elementName  = myBestManagerCompatibility.getElementName();
                showError(CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessage(
                                                                getManagerVersion(elementName), 
                                                                getEmBuildVersion(elementName),
                                                                myBestManagerCompatibility));
                myFilepoller.setPollingPaused(true);
                myLogger.debug("Only SW DL manager found");
            }
        } else {
            
            if (isCurrentScenario("scf")) {
                initProgressTasksForSCF();
            } else if (isCurrentScenario("snapshot")) {
                initProgressTasksForSnapshot();
            } else if (isCurrentScenario("prevalidation")) {
                initProgressTasksForPrevalidation();
            } else {
                initProgressTasks();
                // For connect, the version check has already run when this point is reached, so
                // its task is marked finished (3004) here.
                setProgressTaskStatus("checking", 3004);
            }
            // Polling is only paused, not stopped, so the site file can still be watched once the
            // manager is running.
            myFilepoller.setPollingPaused(true);
            rv = true;
        }
        return rv;
    }
    
    /**
     * Checks whether another manager is already running, and if it is, asks
     * it to close it's operation.
     * If there is a running manager, and it has successfully started up, and it is about to be
     * closed, a close request message will be sent to it.
     * The manager with the best compatibility to the selected element(s) is looked for.
     * If there is no suitable manager found, a close request message for the running
     * manager is sent.
     * 
     * @param scenario connect, scf or reconnect.
     * @param manager the manager requested for the scenario.
     * @return a constant telling if the manager has been reused, asked to send a close request or
     *         to send the result of operation (in case of a reconnect fail), null if the start up
     *         was cancelled.
     */
    public RunningManagerCheckResult checkForRunningEM(final String scenario, final ManagerInfoProvider manager) {
        // The scenario is recorded before any early return, so later handlers see the new scenario
        // even when a close request was sent.
        myScenario = scenario;
        String operationName;
        Map<String, String> operationParams = new HashMap<String, String>();
        
        ManagerInfoProvider managerToBeStarted = null;
        if (scenario.equals("scf")) {
            initProgressTasksForSCF();
            operationName =  "scf";
            managerToBeStarted = manager;
        } else if (scenario.equals("snapshot")) {
            initProgressTasksForSnapshot();
            operationName =  "snapshot";
            managerToBeStarted = manager;
            operationParams.put("snapshot_url", convertURL(mySnapshotURL));
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
        } else if (scenario.equals("prevalidation")) {
            initProgressTasksForPrevalidation();
            operationName =  "prevalidation";
            managerToBeStarted = manager;
            operationParams.put("pv_scf_url", myPvScfHandleModel.getInputScfURL().toExternalForm());
            operationParams.put("pv_report_url", myPvScfHandleModel.getOutputScfURL().toExternalForm());
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
        } else if (scenario.equals("reorder")) {
            operationName =  "reorder";
            managerToBeStarted = manager;
            operationParams.put("scf_ro_actualfile_url", myActualfile.toExternalForm());
            operationParams.put("scf_ro_deltafile_url", myScfRoScfHandleModel.getInputScfURL().toExternalForm());
            operationParams.put("scf_ro_planfileout_url", myScfRoScfHandleModel.getOutputScfURL().toExternalForm());
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
        } else if (scenario.equals("reconnect")) {
            operationName =  "reconnect";
            managerToBeStarted = myBestManagerCompatibility.getBestMatchingManager();
            operationParams.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            // The password is passed to the manager in plain text inside the operation parameters.
            operationParams.put("passWord", new String(myUserData.getPassword()));
            operationParams.put("userName", myUserData.getUserName());
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
            
            
            if (myBestManagerCompatibility.getBestMatchingManager() == null) {
                myLogger.debug("There is no compatible manager in reconnect");

                // Managers on interface 1.0 get a close request without error details. Newer
                // managers get a CLErrorInfo that they can show.
                if ("1.0".equals(myRunningEmInterfaceVersion)) {
                    setLegalExit(true);
                    sendCloseRequestMessage("noCompatibleEmsInstalled");
                } else {
                    final String elementName  = myBestManagerCompatibility.getElementName();
                    sendCloseRequestMessage("noCompatibleEmsInstalled",
                            CLMessageFactory.getInstance().createNoCompatibleManagerMessageforEM(
                                    getManagerVersion(elementName), 
                                    getEmBuildVersion(elementName)));
                }
                return RunningManagerCheckResult.CLOSE_REQUEST_SENT;
                
            } else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD) 
                       && !"1.0".equals(myRunningEmInterfaceVersion)) {
                myLogger.debug("There is only SW download compatibility in reconnect");
                myReconnectFailReason = "onlySoftwareDownloadPossible";
                
                final String elementName  = myBestManagerCompatibility.getElementName();
                myEMComm.sendReconnectFailedMessage("onlySoftwareDownloadPossible",
                        CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessageforEM(getManagerVersion(elementName),
                                                                         getEmBuildVersion(elementName), 
                                                                         myBestManagerCompatibility));
                
                return RunningManagerCheckResult.RECONNECT_FAILED_SENT;
            }
        } else {
            operationName =  "connect";
            managerToBeStarted = myBestManagerCompatibility.getBestMatchingManager();
            operationParams.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            operationParams.put("passWord", new String(myUserData.getPassword()));
            operationParams.put("userName", myUserData.getUserName());
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
        }
        
        // While a close request to the same manager is still pending, that manager is not reused
        // and a fresh instance is started.
        if (myIsRunningManagerCloseRequested && myBestManagerCompatibility != null 
            && myBestManagerCompatibility.getBestMatchingManager() != null
            && myBestManagerCompatibility.getBestMatchingManager().equals(manager)) {
            // closeRequest is going on and manager is the same as the one trying to start a new
            // operation. New manager needs to be started to make operation work.
            return RunningManagerCheckResult.START_NEW_MANAGER;
        }
        
        if (myRunningEM == null) {
            // There was no running manager started before
            //Get the best matching for the new scenario.
            if ((scenario.equals("scf") || scenario.equals("snapshot") || scenario.equals("prevalidation")
                            || scenario.equals("reorder"))
                && myBestManagerCompatibility == null) {
                myBestManagerCompatibility = new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, 
                                                                      managerToBeStarted, "");
            }
            if ((scenario.equals("scf") || scenario.equals("snapshot") || scenario.equals("prevalidation")
                            || scenario.equals("reorder"))) {
                
                myBestManagerCompatibility.setBestMatchingManager(managerToBeStarted);
            }
            return RunningManagerCheckResult.START_NEW_MANAGER;
        } else if (myRunningEM == managerToBeStarted 
                   && myNetworkElementName.equals(myBestManagerCompatibility.getElementName())) {
            // In case the running manager is most compatible with the new scenario
            
            if (myRunningEMIsStartedForCenario.equals(scenario)
                || myRunningEMIsStartedForCenario.equals("connect") && scenario.equals("reconnect")) {
                // If the scenario was same, the operation should not be restarted.
                myLogger.debug("Starting running manager for scenario: " + scenario);
                myRunningEMIsStartedForCenario = scenario;
                setProgressTaskStatus("selecting", 3004);
                setProgressTaskStatus("starting", 3002);
                
                // In case the manager can be reused, start the new operation with the running EM.
                if (!myManagerStartupCancelled) {
                    // Interface versions 4.0 to 5.0 take the CL XML URL and the local flag as
                    // parameters. Of these, only 4.1 sets the last flag of the message. Older
                    // interfaces receive the manager object instead.
                    if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                                            || myRunningEmInterfaceVersion.equals("4.2")
                                            || myRunningEmInterfaceVersion.equals("5.0")) {
                        operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                        operationParams.put("localIP", String.valueOf(myLocalConnection));
                        myEMComm.sendStartOperationMessage(operationName, myNodeList, operationParams, 
                                                           myRunningEmInterfaceVersion.equals("4.1"));
                    } else {
                        myEMComm.sendStartOperationMessage(operationName, myNodeList, myRunningEM, operationParams);
                    }
                    return RunningManagerCheckResult.START_OPERATION_SENT;
                }
                // A null result means the user cancelled meanwhile, and no message was sent.
                return null;
                
            } else {
                // The running manager was started for another scenario, so a new manager is started.
                if ((scenario.equals("scf") || scenario.equals("snapshot") || scenario.equals("prevalidation")
                                || scenario.equals("reorder"))) {
                    myBestManagerCompatibility.setBestMatchingManager(managerToBeStarted);
                }
                return RunningManagerCheckResult.START_NEW_MANAGER;
            }
        } else {
            // In case the manager is not the same as the most compatible or
            // the NE is different than the most compatible one for the new scenario, 
            // both Managers can't be running, so the running one should be closed.
            myLogger.debug("Closing running manager");
            if (!myManagerStartupCancelled) {
                if ((scenario.equals("scf") || scenario.equals("snapshot") || scenario.equals("prevalidation")
                                || scenario.equals("reorder"))) {
                    myBestManagerCompatibility.setBestMatchingManager(managerToBeStarted);
                }
                setLegalExit(true);
                // The reason "moreCompatibleEmInstalled" is sent only when the scenario itself
                // allows reuse and the manager differs. A scenario change, or the same manager on
                // another element, both report "reusenotsupported".
                if (!myRunningEMIsStartedForCenario.equals(scenario)
                    && (!myRunningEMIsStartedForCenario.equals("connect") || !scenario.equals("reconnect"))) {
                    sendCloseRequestMessage("reusenotsupported");
                } else if (myRunningEM == managerToBeStarted) {
                    sendCloseRequestMessage("reusenotsupported");
                } else {
                    sendCloseRequestMessage("moreCompatibleEmInstalled");
                }
                return RunningManagerCheckResult.CLOSE_REQUEST_SENT;
            }
            return null;
        }
    }

    /**
     * Sends close-request to manager and sets close requested flag to true.
     * @param closeReason reason for close requesting the operation.
     * @param errorInfo error info.
     */
    private void sendCloseRequestMessage(final String closeReason, final CLErrorInfo errorInfo) {
        myEMComm.sendCloseRequestMessage(closeReason, errorInfo);
        myIsRunningManagerCloseRequested = true;
    }
    
    /**
     * Sends close-request to manager and sets close requested flag to true.
     * @param closeReason reason for close requesting the operation.
     */
    private void sendCloseRequestMessage(final String closeReason) {
        myEMComm.sendCloseRequestMessage(closeReason);
        myIsRunningManagerCloseRequested = true;
    }
    
    /**
     * Sets the best matching manager.
     * @param compatibility most compatible manager info
     */
    public void setBestManagerCompatibility(final ManagerCompatibility compatibility) {
        myBestManagerCompatibility = compatibility;
    }
    
    /**
     * Resolves the manager most compatible with the given snapshot. 
     * @param snapshotDoc XML document containing the snapshot from the user's specified scf.
     * @return the best matching manager for the snapshot.
     */
    public ManagerCompatibility resolveMostCompatibleSnapshotManager(final Document snapshotDoc) {
        myBestManagerCompatibility =  ManagerRegistry.getInstance()
                                      .resolveMostCompatibleManagerForSnapshot(snapshotDoc);
        return myBestManagerCompatibility;
    }
    
    
    /**
     * Resolves the manager most compatible with the prevalidation operation.
     * @return The manager which is most compatible with prevalidation operation.
     */
    public ManagerCompatibility resolveMostCompatiblePrevalidationManager() {
        if (CLParamHelper.isDefined("manager")) {
            myLogger.info("Specific manager specified for prevalidation");
            Version version = CLParamHelper.parsePrevalidationSiteVersion();
            SiteEM site = new SiteEM();
            NetworkElement element = new NetworkElement();
            element.setVersion(version);
            element.setName(CLParamHelper.getPrevalidationElementName());
            element.setAvailable(true);
            site.addNetworkElement(element);
            site.setNotationVersion(CLModel.CL_EM_INTERFACE_VERSION_5_0);
            myBestManagerCompatibility = ManagerRegistry.getInstance()
                                         .resolveMostCompatibleManagerForPrevalidate(site);
        } else {
            CLPVFeedbackFileHandler.getInstance();
            myBestManagerCompatibility =  ManagerRegistry.getInstance()
                                        .resolveMostCompatibleManagerForPrevalidation(
                                             myPvScfHandleModel.getVersion(),
                                             myPvScfHandleModel.getInputScfURL(), 
                                             myKnownSWVersionsFile);
        }
        return myBestManagerCompatibility;
    }
    
    /**
     * Resolves the manager most compatible with the reorder scf operation.
     * @return most compatible manager with reorder scf.
     */
    public ManagerCompatibility resolveMostCompatibleScfReorderingManager() {
        myBestManagerCompatibility =  ManagerRegistry.getInstance()
                                   .resolveMostCompatibleManagerForReorder(
                                        myScfRoScfHandleModel.getVersion(), 
                                        myScfRoScfHandleModel.getInputScfURL());
        return myBestManagerCompatibility;
    }
    
    /**
     * Copies the delta file content to the destination file.
     */
    public void wrongElementForReodering() {
        try {
            final File sourceFile = new File(myScfRoScfHandleModel.getInputScfURL().toURI());
            final File destinationFile = new File(myScfRoScfHandleModel.getOutputScfURL().toURI());
            PFileUtils.copyFile(destinationFile, sourceFile);
        } catch (URISyntaxException e) {
            myLogger.error("Deltafile or destination file path is not correct." + e);
        } catch (IOException e) {
            myLogger.error("Problems when trying to copy delta file content to destination file." + e);
        }
    }
    /**
     * Clears the error messages of the current scenario.
     * Is called when next scenario has been chosen by the user.
     */
    public void clearErrors() { 
        notifyErrorListeners(null);
    }
    
    /**
     * Clears the progress tasks of the current scenario.
     */
    public void clearProgressTasks() {
        
        myProgressTasks.clear();
        myLastUpdatedProgressTask = "checking";
        notifyProgressListeners();
    }
    
    /**
     * Waits at most 6 seconds for the manager process to terminate and then kills the manager,
     * to make sure no message from the manager is handled after manager has been terminated. 
     */
    public void closeModel() {
        
        // The helper thread wakes the waiter below as soon as the process exits. Without it,
        // closing would always take the full timeout.
        new Thread() {
            public void run() {
                try {
                    if (myProcess != null) {
                        myProcess.waitFor();
                    }
                } catch (InterruptedException e) {
                    myLogger.error(e);
                }
                synchronized (myKillManagerWaitLock) {
                    myKillManagerWaitLock.notifyAll();
                }
            }
        }.start();
            
        // blocking waiting for child
        // process to kill or max 6 seconds.
        try {
            // The wait happens only while the monitor still reports the child as running. If the
            // process already ended, closing goes straight to killManager.
            synchronized (myKillManagerWaitLock) {
                if (myMonitor != null && myMonitor.isChildProcessRunning()) {
                    myLogger.debug("Manaqer process not yet terminated, waiting for max 6 seconds.");
                    // The wait is bounded to 6000 ms. After that the manager is killed anyway, so
                    // no late operation-finished message is handled.
                    myKillManagerWaitLock.wait(KILL_MANAGER_TIMEOUT);
                }
            }
        } catch (Exception e) {
            myLogger.error(e);
        } 
        killManager("closeModel invoked");
    }


    
    /**
     * 
     * @return array of available managers
     */
    public List<ManagerInfoProvider> getAllManagers() {
        return ManagerRegistry.getInstance().getAllManagers();
    }
    
    /**
     * 
     * @return the BTS Ip address entered by the user
     */
    public String getBTSIP() {
        return myUserData.getIpAddress();
    }
    
    /**
     * Starts fetching the info about the network element if the needed login inputs are given.
     * @param listener information read listener
     * @param nextFunction identifier of the next scenario.
     * @return true if inputs are ok, false otherwise
     */
    public boolean getBTSInfo(final CLInfoListener listener, final int nextFunction) {
        boolean rv = false;
        if (ManagerRegistry.getInstance().isFunctionalitySupported("userAuthentication")) {
            if (!"".equals(myUserData.getIpAddress())
                && !"".equals(myUserData.getUserName())
                && myUserData.getPassword() != null) {
                getInfoFromBTS(myUserData, listener, nextFunction, null);
                rv = true;
            }
        } else {
            if (!"".equals(myUserData.getIpAddress())) {
                getInfoFromBTS(myUserData, listener, nextFunction, null);
                rv = true; 
            }
        }
        
        return rv;
    }
    
    /**
     * 
     * @return The current scenario, connect, scf or reconnect.
     */
    public String getCurrentScenario() {
        return myScenario;
    }
    
    /**
     * Get URL to local zip file and returns an XML Document from inside
     * the zip file .
     * @param documentUrl URL which points to a .zip file
     * @param documentName name of the document entry inside the zip file.
     * @param schemaName xml schema to validate document against
     * @return the parsed document, or null if it could not be read
     */
    public Document getDocumentFromZip(final URL documentUrl,
                                       final String documentName,
                                       final String schemaName) {
        return FileUtils.getInstance().getDocumentFromZip(documentUrl, documentName, schemaName);
    }
    
    /**
     * Resolves the redirect connection.
     * @param desiredAction The desired action of user
     * @param redirectElement Redirection element name
     */
    public void redirectConnection(final String desiredAction, final String redirectElement) {
        if ("redirection".equals(desiredAction)) {
            final ManagerInfoProvider bestManager = getBestCompatibleSharingIPs(redirectElement);
            if (bestManager != null) {
                getInfoFromBTS(myUserData, myCLInfoListener, myNextFunction, bestManager.getSharingIPs());
            } else if (resolveSharingIPFromLocalIP(redirectElement) != null) {
                getInfoFromBTS(myUserData, myCLInfoListener, myNextFunction, 
                               resolveSharingIPFromLocalIP(redirectElement));
            } else {
                setProgressTaskStatus("selecting", 3003);
                myBestManagerCompatibility.setBestMatchingManager(null);
                myCLInfoListener.infoRead(myNextFunction);
            }
        }
    }
    
    /**
     * Resolves the sharing IPs from local IPs. Return best candidate manager for sharing IPs
     * only if there is match with sharing IP and redirect element.
     * 
     * @param redirectElement selected element.
     * @return share information for selected element.
     */
    public SharingIPs resolveSharingIPFromLocalIP(final String redirectElement) {
        final ManagerInfoProvider manager = getBestCompatibleSharingIPs(null);
        // A null from getBestCompatibleSharingIPs would fail here, and so would a null name.
        if (manager.getNEName().equals(redirectElement)) {
            final SharingIPs sharing = new SharingIPs();
            sharing.setLocalIPs(manager.getLocalIPs().getLocalIPs());
            return sharing;
        }
        return null;
    }
    
    /**
     * Resolves the best managers sharing IPs for the currently selected element.
     * @param redirectElement the name of the selected element.
     * @return the best sharing IP that should currently be used.
     */
    public ManagerInfoProvider getBestCompatibleSharingIPs(final String redirectElement) {
        
        // The best match must not be null here. The order of preference is the best match, then
        // the newest manager, then the first valid manager with sharing IPs.
        SharingIPs sharingIPs = myBestManagerCompatibility.getBestMatchingManager().getSharingIPs();
        if (sharingIPs != null && (redirectElement == null || redirectElement.equals(sharingIPs.getNeName()))) {
            return myBestManagerCompatibility.getBestMatchingManager();
        } 
        
        sharingIPs = ManagerRegistry.getInstance().getNewestManager().getSharingIPs();
        if (sharingIPs != null && (redirectElement == null || redirectElement.equals(sharingIPs.getNeName()))) {
            return ManagerRegistry.getInstance().getNewestManager();
        }
        
        List<ManagerInfoProvider> managers = ManagerRegistry.getInstance().getValidManagers();
        for (ManagerInfoProvider manager : managers) {
            sharingIPs = manager.getSharingIPs();
            if (sharingIPs != null && (redirectElement == null || redirectElement.equals(sharingIPs.getNeName()))) {
                return manager;
            }
        }
        
        return null;
    }
    
    /**
     * @return the manager whose version is most suitable for the nodes to read currently.
     */
    public ManagerInfoProvider getBestMatchingManager() {
        
        if (myBestManagerCompatibility == null) {
            return null;
        }
        return myBestManagerCompatibility.getBestMatchingManager();
    }
    
    /**
     * Starts polling the info about the nodes of the network element.
     * @param userData providing all needed info for userdata including the
     *                 network element ip
     * @param listener InfoListener to send the information to
     * @param nextFunction identifier of the next scenario.
     * @param redirectElement sharing IPs in case of redirection.
     */
    public void getInfoFromBTS(final UserData userData,
                               final CLInfoListener listener,
                               final int nextFunction,
                               final SharingIPs redirectElement) {
        initProgressTasks();
        myNextFunction = nextFunction;
        myUserData = userData;
        myLocalConnection = false;
        final List<String> excludedConnections = new ArrayList<String>();
        excludedConnections.add("2GConnect");
        // Local detection depends on the newest manager that is not for 2G connect. Its notation
        // version 4.0 means shortcut IPs. Older versions use a single local IP, and the user's
        // "local" is replaced by it.
        if (ManagerRegistry.getInstance().getNewestManagerExcludingFunctionalities(
                                            excludedConnections).getCLXMLNotationVersion().equals("4.0")) {
            if (ManagerRegistry.getInstance().getNewestManagerExcludingFunctionalities(
                        excludedConnections).isLocalIP(myUserData.getIpAddress()) 
                || "local".equalsIgnoreCase(myUserData.getIpAddress()) 
                    || redirectElement != null) {
                myLocalConnection = true;
            } else {
                for (ManagerInfoProvider manager : ManagerRegistry.getInstance().getAllManagers()) {					
                    final LocalIPs tempLocalIps = manager.getLocalIPs();
                    if (tempLocalIps != null) {
                        for (LocalIP ip : tempLocalIps.getLocalIPs()) {
                            if (myUserData.getIpAddress().equals(ip.getShortcutInUI())) {
                                myLocalConnection = true;						
                                break;
                            }
                        }
                    }					
                }
            } 
        } else {
            final String localIP = ManagerRegistry.getInstance().getNewestManagerExcludingFunctionalities(
                    excludedConnections).getLocalIP();
            if ("local".equalsIgnoreCase(myUserData.getIpAddress()) || myUserData.getIpAddress().equals(localIP)) {
                myUserData.setIpAddress(localIP);
                myLocalConnection = true;
            }
        }
        myManagerStartupCancelled = false;
        myCLInfoListener = listener;
        setProgressTaskStatus("checking", 3002);
        myFilepoller.startPolling(this, myLocalConnection, userData, 
                                  ManagerRegistry.getInstance().getMasterOrders(), 
                                  redirectElement);
    }
    
    /**
     * 
     * @return boolean flag if operation is cancellable 
     * true if the Manager started is cancellable. 
     * false if no operation has started 
     * or the currently runnign manager is not cancellable.
     */
    public boolean getManagerStartupCancellable() {
        
        return myManagerStartupCancellable;
    }
    
    /**
     * @return the task which had it's status updated the last time in the model.
     */
    public ProgressTask getMyLastUpdatedProgressTask() {
        
        return myProgressTasks.get(myLastUpdatedProgressTask);
    }
    
    /**
     * @return the key of the last updated task. 
     */
    public String getMyLastUpdatedProgressTaskKey() {
        
        return myLastUpdatedProgressTask;
    }
    
    /**
     * 
     * @return the field containing user password
     */
    public char[] getPassWD() {
        return myUserData.getPassword();
    }

    /**
     * Get property message received.
     * 
     * @param property
     *            Property received
     * @param value
     *            Value received
     */
    public void getPropertyReceived(final String property, final String value) {
        myEMComm.sendPropertyMessage(property, value);
    }
    
    /**
     * 
     * @return the field containing network element User ID
     */
    public String getUserID() {
        return myUserData.getUserName();
    }

    public UserData getUserData() {
        return myUserData;
    }
    
    /**
     * Initializes the progress bar.
     * Should be called the first time when the task is selected.
     */
    public void initProgressTasks() {
        
        if (myShowGui) {
            myProgressTasks.clear();
            myProgressTasks.put("checking", new ProgressTask(myResourceBundle
                                .getString("CLModel.CheckVersion_Task"), false));
            myProgressTasks.put("selecting", new ProgressTask(myResourceBundle
                                .getString("CLModel.SelectVersion_Task"), false));
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle
                                .getString("CLModel.Starting_Task"), false));
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle
                                .getString("CLModel.Ready"), true));
    
            notifyProgressListeners();
        }
    }
    
    /** 
     * @param tasks progress tasks to use.
     */
    public void setProgressTasks(final LinkedHashMap<String, ProgressTask> tasks) {
        myProgressTasks = tasks;
    }
    
    /**
     * @return the progress tasks currently shown in the UI.
     */
    public LinkedHashMap<String, ProgressTask> getProgressTasks() {
        return myProgressTasks;
    }
    
    /**
     * cleans up the myProgressTask and initializes it for snapshot
     */
    public void initProgressTasksForSnapshot() {
        
        if (myShowGui) {
            myProgressTasks.clear();
            myProgressTasks.put("selecting", new ProgressTask(myResourceBundle
                                .getString("CLModel.SelectVersion_Task"), false));
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle
                                .getString("CLModel.Starting_Task"), false));        
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle
                                .getString("CLModel.Ready"), true));
            notifyProgressListeners();
        }
    }
    
    /**
     * Sets the manager as running.
     * @param interfaceVersion the version of the manager. If it was not 
     *                         defined, should be given as null.
     * @return True if successful; false otherwise.
     */
    public boolean initializedReceived(final String interfaceVersion) {
        
        myRunningEmInterfaceVersion = interfaceVersion;
        myLogger.debug("The manager interface version is: " + interfaceVersion);
        // Managers on interface 1.0 do not support site polling, so polling stops as soon as such
        // a manager reports in.
        if (CLModel.CL_EM_INTERFACE_VERSION_1.equalsIgnoreCase(myRunningEmInterfaceVersion)) {
            myFilepoller.stopPolling();
            myLogger.debug("stopping polling, since manager supports interface: " 
                           + myRunningEmInterfaceVersion
                           + " and the polling is supported only in interface version 3.0");
        }

        // The interface version is still stored when startup was cancelled, but no operation is
        // started.
        if (myManagerStartupCancelled) {
            return false;
        }

        Map<String, String> operationParams = new HashMap<String, String>();
        if (isCurrentScenario("scf")) {
            
            if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                            || myRunningEmInterfaceVersion.equals("4.2") 
                            || myRunningEmInterfaceVersion.equals("5.0")) {
                operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                operationParams.put("localIP", String.valueOf(myLocalConnection));
                myEMComm.sendStartOperationMessage("scf", myNodeList, operationParams, 
                                                   myRunningEmInterfaceVersion.equals("4.1"));
            } else {
                myEMComm.sendStartOperationMessage("scf", myNodeList, myRunningEM, operationParams);
            }

        } else if (isCurrentScenario("prevalidation")) {
            operationParams.put("pv_scf_url", myPvScfHandleModel.getInputScfURL().toExternalForm());
            operationParams.put("pv_report_url", myPvScfHandleModel.getOutputScfURL().toExternalForm());
            operationParams.put("pv_version_url", myKnownSWVersionsFile.toExternalForm());
            
            final URL deltaUrl = myPvScfHandleModel.getDeltaScfURL();
            if (deltaUrl != null) {
                operationParams.put("deltafile_for_optimization", deltaUrl.toExternalForm());
            }
            
            final Boolean skipOptimization = myPvScfHandleModel.getSkipDeltaOptimization();
            if (skipOptimization != null) {
                operationParams.put("skip_deltafile_optimization", skipOptimization.toString());
            }
            
            if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                            || myRunningEmInterfaceVersion.equals("4.2") 
                            || myRunningEmInterfaceVersion.equals("5.0")) {
                operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                operationParams.put("master_element_name", myRunningEM.getMasterCandidateNetworkElementName());
                myEMComm.sendStartOperationMessage("prevalidation", myNodeList, operationParams, 
                                                   myRunningEmInterfaceVersion.equals("4.1"));
            } else {
                myEMComm.sendStartOperationMessage("prevalidation", myNodeList, myRunningEM, operationParams); 
            }
        } else if (isCurrentScenario("reorder")) {
            operationParams.put("scf_ro_actualfile_url", myActualfile.toExternalForm());
            operationParams.put("scf_ro_deltafile_url", myScfRoScfHandleModel.getInputScfURL().toExternalForm());
            operationParams.put("scf_ro_planfileout_url", myScfRoScfHandleModel.getOutputScfURL().toExternalForm());
            operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
            operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
            myEMComm.sendStartOperationMessage("reorder", myNodeList, operationParams, 
                                               myRunningEmInterfaceVersion.equals("4.1"));        
        } else if (isCurrentScenario("snapshot")) {
            operationParams.put("snapshot_url", convertURL(mySnapshotURL));
            if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                            || myRunningEmInterfaceVersion.equals("4.2") 
                            || myRunningEmInterfaceVersion.equals("5.0")) {
                operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
                operationParams.put("localIP", String.valueOf(myLocalConnection));
                myEMComm.sendStartOperationMessage("snapshot", myNodeList, operationParams, 
                                                   myRunningEmInterfaceVersion.equals("4.1"));        
            } else {
                myEMComm.sendStartOperationMessage("snapshot", myNodeList, myRunningEM, operationParams);                
            }
        } else {
            operationParams.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            operationParams.put("passWord", new String(myUserData.getPassword()));
            operationParams.put("userName", myUserData.getUserName());
            // Anything that is not scf, prevalidation, reorder or snapshot is started as connect.
            // This includes a reconnect, and the scenario is rewritten to match.
            myScenario = "connect";
            if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                            || myRunningEmInterfaceVersion.equals("4.2")
                            || myRunningEmInterfaceVersion.equals("5.0")) {
                operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
                operationParams.put("localIP", String.valueOf(myLocalConnection));
                myEMComm.sendStartOperationMessage("connect", myNodeList, operationParams, 
                                                   myRunningEmInterfaceVersion.equals("4.1"));
            } else { 
                myEMComm.sendStartOperationMessage("connect", myNodeList, myRunningEM, operationParams);
            }
        }
        return true;
    }
    
    
    /**
     * 
     * @param scenario Scenario to test against
     * @return true if the given scenario is the current one
     */
    public boolean isCurrentScenario(final String scenario) {
        if (scenario.equals(myScenario)) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @param message Message to test against
     * @return true if the given message was the last one sent to the manager
     */
    public boolean isLastSentMessage(final String message) {
        if (myEMComm != null && message.equals(myEMComm.getLastSent())) {
            return true;
        }
        return false;
    }
    
    /**
     * @return boolean true if the manager start up was cancelled, 
     * false otherwise.
     */
    public boolean isManagerStartupCancelled() { 
        return myManagerStartupCancelled;
    }
    
    
    /**
     * Destroys the process with the EM, sets all fields to null related to last manager instance.
     * @param message string representing the reason for closing.
     */
    public void killManager(final String message) { 
        myLogger.debug(message);
        // Marking the exit as legal before destroy keeps the monitor from reporting this kill as a
        // crash.
        setLegalExit(true);
        if (myProcess != null) {
            try {
                myProcess.destroy();
            } catch (Exception e) {
                myLogger.error(e); 
            } finally {
                myProcess = null;
            }
        }
        if (myEMComm != null) {
            myEMComm.close();
            myEMComm = null;
        }
        myRunningEM = null;
        myNetworkElementName = null;
        // Pending confirmation requests belong to the killed manager and would otherwise be shown
        // for the next one.
        myConfirmationRequests.clear();        
    }
    
    /**
     * Sets the manager as running.
     * @param manager the manager that is running.
     */
    public void setRunningEM(final ManagerInfoProvider manager) {
        myRunningEM = manager;
    }

    /**
     * Reacts to manager having being closed by either removing the old 
     * processtasks and adjusting the status of the currently running operation.
     * 
     * @param closeCL true if CL is about to close.
     * @param desiredAction desired action.
     * 
     * @return Context the context of the new situation.
     */
    public Context managerClosedReceived(final boolean closeCL, final String desiredAction) {
    	Context returnContext;
    	
        setLegalExit(true);
        myRunningEM = null;
        myNetworkElementName = null;
        myConfirmationRequests.clear();
        //If EM responds with the close request patterned message.
        if (isLastSentMessage("closeRequest") && !myOperationFinishedContainedFailMessage) {
            
            if (isCurrentScenario("disconnect")) {
                if (myEMComm != null) {
                    myEMComm.close();
                    myEMComm = null;
                }
                returnContext = Context.DISCONNECT_CLOSE_REQUEST;
            } else {
                
                if (checkForManagerStartUp(closeCL, desiredAction)) {
                    returnContext = Context.CLOSE_REQUEST_CONTINUE;
                } else {
                    returnContext = Context.CLOSE_REQUEST_STOP;
                }
            }
        } else if (myOperationFinishedContainedFailMessage) {
            if (myShowGui || !closeCL) {
                // Unlike the other branches, this one has no null check on myEMComm.
                myEMComm.close();
            }
            
            // The fail flag is cleared here, so it only affects the first manager close after a
            // failed operation.
            myOperationFinishedContainedFailMessage = false;
            myFilepoller.stopPolling();
            returnContext = Context.CONNECTFAILED;
        } else {
            if (myShowGui || !closeCL) {
                clearProgressTasks();
                if (myEMComm != null) {
                    myEMComm.close();
                }
            }
            myFilepoller.stopPolling();
            returnContext = Context.DEFAULT;
        }
        return returnContext;
    }
    
    /**
     * Sends a hideGUI -response, sets scenario to disconnect, pauses polling.
     */
    public void managerDisconnectedReceived() {
        myScenario = "disconnect";
        myEMComm.sendHideGuiMessage();
        myFilepoller.setPollingPaused(true);
    }
    
    /**
     * Sets progrebar tasks to finished or failed.
     * If there is no failuretext, will set ready to done.
     * In case of error will show errorinfo.
     * @param failureText text received regarding the failure of the operation.
     * @param troubleshootFunction if this is a troubleshoot, contains tells which one, CLConstants.
     * @param failureType "cancelled" or "error" are the most likely ones.
     * @return Context.CONNECT if the current scenario was connect, scf or snapshot,
     *                 Context.RECONNECT, Context.PREVALIDATION or Context.REORDER for those scenarios,
     *                 Context.DEFAULT in any other context.
     */
    public Context operationFinishedReceived(final String failureText,
                                             final String troubleshootFunction,
                                             final String failureType) {
        Context rv;
        myManagerStartupCancellable = true;
        if (isCurrentScenario("connect") || isCurrentScenario("scf") || isCurrentScenario("snapshot")) {
            
            // failureType must not be null and failureText must not be null here. Cancelled takes
            // priority over a failure text.
            if (failureType.equals("cancelled")) {
                clearProgressTasks();
                myFilepoller.stopPolling();
            } else if (failureText.equals("")) {
                setProgressTaskStatus("starting", 3004);
                setProgressTaskStatus("ready", 3004);
                // After a successful connect, polling continues so site file changes can still be
                // forwarded to the manager.
                if (!isCurrentScenario("connect")) {
                    myFilepoller.stopPolling();
                }
            } else {             
                myOperationFinishedContainedFailMessage = true;
                if (myShowGui) {
                    showError(new ErrorInfo(failureType, "", failureText,
                                            troubleshootFunction, true));
                    myFilepoller.stopPolling();
                    sendResponse();
                    // Once a failure has been shown in the GUI, a manager that cannot be reused
                    // for this scenario is asked to close. The method returns early so the
                    // scenario is not reset.
                    if (!myRunningEM.isInstanceReuseSupported(
                                                      myRunningEMIsStartedForCenario)) {
                        setLegalExit(true);
                        sendCloseRequestMessage("reusenotsupported");
                    }
                    return Context.CONNECT;
                } else {
                    myLogger.error("Received an error from manager, closing CL because"
                                  + " no UI is shown. Error: " + failureText);
                    myFilepoller.stopPolling();
                   
                }
            } 
            sendResponse();
            // Clearing the scenario means later responses no longer match connect, scf or
            // snapshot.
            myScenario = "";
            rv = Context.CONNECT;
        } else if (isCurrentScenario("reconnect")) {
            sendResponse();
            rv =  Context.RECONNECT;
        } else if (isCurrentScenario("prevalidation")) {
            sendResponse();
            rv =  Context.PREVALIDATION;
        } else if (isCurrentScenario("reorder")) {
            sendResponse();
            rv =  Context.REORDER;
        } else {
            myFilepoller.stopPolling();
            rv =  Context.DEFAULT;
        }
        return rv;
    }
        
    /**
     * Sets the last started task as done or failed, takes automatically the id of the sender.
     * The failed parameter is true if the status of the task is failed.
     * @param failed indicates if the task is failed
     */
    public void progressTaskFinishedReceived(final boolean failed) {
        if (!failed) {
            setProgressTaskStatus("laststartedtask", 3004);
        } else {
            setProgressTaskStatus("laststartedtask", 3003);
        }
        sendResponse();
    }
    
    /**
     * Sets the task as running.
     * @param progressTaskName name of the task
     */
    public void progressTaskStartedReceived(final String progressTaskName) {
        setProgressTaskStatus(progressTaskName, 3002);
        sendResponse();
    }
    
    /**
     * Sets the username and password according to parameters.
     * @param userData the new user data containing the new network element to connect to info.
     */
    public void reconnectReceived(final UserData userData) {
        
        // The shortcut IP list is kept from the previous user data, because the manager's
        // reconnect data does not carry it.
        final List<LocalIP> shortcutList = myUserData.getShortcutIPList();
        myUserData = userData;
        myUserData.setShortcutIPList(shortcutList);
        myManagerStartupCancelled = false;
        myScenario = "reconnect";
        sendResponse();
    }

    /**
     * Called whenever a response has been received from the server.
     * @param desiredAction in case the last answer received from EM was DISPLAYMSG this
     *        parameter can be set to "exit" or "updateSw" to determine action to perform.
     * @return new context if the last message handled leads to a new one, Context.DEFAULT otherwise.
     */
    public Context responseReceived(final String desiredAction) {
        Context rv;
        if (isCurrentScenario("connect") && isLastSentMessage("startOperation")) {
            rv = Context.CONNECT;
            if (!myManagerStartupCancelled) {
                myEMComm.sendGetProgressMessage();
            }
        } else if (isCurrentScenario("scf") && isLastSentMessage("startOperation")) {
            rv = Context.SCFCREATION;
            if (!myManagerStartupCancelled) {
                 myEMComm.sendGetProgressMessage();
            }
        } else if (isCurrentScenario("snapshot") && isLastSentMessage("startOperation")) {
            rv = Context.SNAPSHOT;
            if (!myManagerStartupCancelled) {
                 myEMComm.sendGetProgressMessage();
            }
        } else if (isCurrentScenario("prevalidation") && isLastSentMessage("startOperation")) {
            rv = Context.PREVALIDATION;
            if (!myManagerStartupCancelled) {
                 myEMComm.sendGetProgressMessage();
            }
        } else if (isCurrentScenario("reorder") && isLastSentMessage("startOperation")) {
            rv = Context.REORDER;
            if (!myManagerStartupCancelled) {
                 myEMComm.sendGetProgressMessage();
            }
        } else if (isCurrentScenario("reconnect") && isLastSentMessage("startOperation")) {
            rv = Context.RECONNECT;
        } else if (isLastSentMessage("showGUI")) {
            rv = Context.SHOW_GUI;
        } else if (isLastSentMessage("troubleshoot")) {
            rv = Context.TROUBLESHOOT;
        } else if (isLastSentMessage("onlySWDownload")) {
            rv = Context.ONLY_SW_DOWNLOAD;
        } else if (isLastSentMessage("cancelConnect")) {
            rv = Context.CANCEL_CONNECT;
        } else if (isLastSentMessage("hideGUI") && isCurrentScenario("disconnect")) {
            if (myShowGui) {
                myManagerStartupCancelled = false;
                if (!myRunningEM.isInstanceReuseSupported(myRunningEMIsStartedForCenario)) {
                    setLegalExit(true);
                    sendCloseRequestMessage("reusenotsupported");
                }
            }
            rv = Context.DISCONNECT;
        } else if (isLastSentMessage("closeRequest")) {
            rv = Context.CLOSE_REQUEST;
        } else if (isLastSentMessage("reconnectFailed")) {
            if (desiredAction != null) {
                if (desiredAction.equals("exit")) {
                    setLegalExit(true);
                    sendCloseRequestMessage("reconnectFailed");
                    rv = Context.RECONNECTFAILED;
                } else if (desiredAction.equals("updateSw")) {
                    if (myReconnectFailReason.equals("onlySoftwareDownloadPossible")) {
                        // If the reconnect failed only because SW download was possible, the best
                        // manager gets the current node list. For any other reason, the newest
                        // manager is used and no node list is passed.
                        sendRightFailMessage(myBestManagerCompatibility.getBestMatchingManager(), 
                                             myNodeList);
                        if (myBestManagerCompatibility.getBestMatchingManager() == myRunningEM) {
                            rv = Context.RECONNECT;
                        } else {
                            rv = Context.RECONNECTFAILED;
                        }
                    } else {
                        sendRightFailMessage(ManagerRegistry.getInstance().getNewestManager(), null);
                        if (myBestManagerCompatibility.getBestMatchingManager() == myRunningEM) {
                            rv = Context.RECONNECT;                            
                        } else {
                            rv = Context.RECONNECTFAILED;
                        }
                    }
                } else {
                    rv = Context.RECONNECTFAILED;
                }
            } else {
                rv = Context.RECONNECTFAILED;
            }
        } else if (isLastSentMessage("configurationChanged")) {
            rv = Context.CONFIGURATION_CHANGED;
        } else {
            rv = Context.DEFAULT;
        }
        return rv;
    }
    
    /**
     * Sends message indicating that user downloaded SW instead of starting manager.
     */
    public void sendOnlySWDownloadMessage() {
        if (!myManagerStartupCancelled) {
            myEMComm.sendOnlySWDownloadMessage();
        }
    }
    
    /**
     * Sends reconnect failed message to manager.
     * @param message the message of the error.
     */
    public void sendReconnectFailedMessage(final String message) {
        
        myEMComm.sendReconnectFailedMessage(message);
    }
    
    /**
     * Sends show gui message.
     * 
     */
    public void sendShowGuiMessage() {
        
        myEMComm.sendShowGuiMessage();
    }
    
    /**
     * Send StillAlive message.
     */
    public void sendStillAliveMessage() {
        
        if (myEMComm != null) {
            myEMComm.sendStillAliveMessage();
        } else {
            myLogger.error("Calling StillAlive though coms closed already.");
        }
    }
    
    /**
     * Send troubleshoot message.
     * 
     */
    public void sendTroubleshootMessage() {
        
        if (!myManagerStartupCancelled) {
            myEMComm.sendTroubleshootMessage();
        }
    }
    
    /**
     * Sends the response for a confirm message according to the user selection.
     * @param type user selection type of the confirmations.
     * @param parameters extra parameters given to answer a confirmation request.
     */
    public void sendConfirmationResponse(final String type, final Map<String, String> parameters) {
        myEMComm.sendConfirmationResponseMessage(type, parameters);  
        // Confirmation requests are shown one at a time. The answered head is removed, and the
        // next queued one is shown.
        if (myConfirmationRequests.size() > 0) {
            myLogger.debug("Removing handled confirmation request from the buffer. Request: " 
                           + myConfirmationRequests.remove(0));
        }
        if (myConfirmationRequests.size() > 0) {
            myLogger.debug("Showing confirmation request from the buffer. Request: " 
                           + myConfirmationRequests.get(0).getErrorHeader());
            showError(myConfirmationRequests.get(0));
        }
    }
    
    /**
     * Sets the new network element
     * @param ip New ip for the network element
     */
    public void setBTSIP(final String ip) {
        myUserData.setIpAddress(ip);
    }
    
    /**
     * 
     * @param value New password for the network element
     */
    public void setPassWD(final char[] value) {

        final char[] passWd;
        // A null password is stored as an empty array. Otherwise a copy is stored, so the caller
        // can clear its own array.
        if (value == null) {
            passWd = new char[0];
        } else {
            passWd = new char[value.length];
            System.arraycopy(value, 0, passWd, 0, value.length);
        }
        myUserData.setPassword(passWd);
    }

    /**
     * Called when a progresstask status have been changed.
     * Values for status are 3002 (running), 3003 (failed), 3004 (finished) and 3005 (timeout).
     * @param progressTaskKey Key of the progress task
     * @param status To which status
     * 
     */
    public void setProgressTaskStatus(final String progressTaskKey, final int status) {
        String progressTaskKey1 = progressTaskKey;
        if (myShowGui) {
            // "laststartedtask" resolves to the last task set to running (3002). That lets finish
            // and fail messages address it without a name.
            if ("laststartedtask".equals(progressTaskKey1)) {
                progressTaskKey1 = myLastStartedTask;
            }
            // Unknown keys are ignored, but listeners are still notified. When no GUI is shown,
            // nothing is tracked at all.
            if (myProgressTasks != null && myProgressTasks.get(progressTaskKey1) != null) {  
                if (status == 3002) {
                    myProgressTasks.get(progressTaskKey1).setState(ProgressTask.State.RUNNING);
                    myLastStartedTask = progressTaskKey1;
                } else if (status == 3003) {
                    myProgressTasks.get(progressTaskKey1).setState(ProgressTask.State.FAILED);
                } else if (status == 3004) {
                    myProgressTasks.get(progressTaskKey1).setState(ProgressTask.State.DONE);
                } else if (status == 3005) {
                    myProgressTasks.get(progressTaskKey1).setState(ProgressTask.State.TIMEOUT);
                }
                myLastUpdatedProgressTask = progressTaskKey1;
                
            }
            notifyProgressListeners();
        }
    }
    /**
     * Sends a response when message set property is received from manager.
     */
    public void setPropertyReceived() {
        sendResponse();
    }

    
    /**
     * Boolean to indicate whether an operation was cancelled before the request
     * was sent to the manager.
     * 
     * @param cancelled boolean marking if the operation was cancelled.
     */
    public void setManagerStartupCancelled(final boolean cancelled) {
        
        myManagerStartupCancelled = cancelled;
    }

    /**
     * 
     * @param tasks array of tasks
     */
    public void setSubProgressTasks(final String[] tasks) {
        // "ready" is taken out and put back in, so it stays last in the LinkedHashMap order. If it
        // was absent, the value null is stored under "ready".
        final ProgressTask ready = myProgressTasks.remove("ready");
        for (int i = 0; i < tasks.length; i++) {
            myProgressTasks.put(tasks[i], new ProgressTask(tasks[i], true));
        }
        // 'ready' tasks has to be last task
        myProgressTasks.put("ready", ready);
        notifyProgressListeners();
    }
    
    /**
     * 
     * @param value New user ID for the network element
     */
    public void setUserID(final String value) {
        myUserData.setUserName(value);
    }
    
    /**
     * Shows the actual error to the user.
     * @param errorInfo ErrorInfo that contains information on what error 
     * happened and how to handle it.
     */
    public void showError(final ErrorInfo errorInfo) {
        
        notifyErrorListeners(errorInfo);
    }
    
    /**
     * Spawns a Process to start the manager.
     * If an old process is already running, it's terminated.
     * The params -start and -props are added to the start parameters.
     * @param parameters CL specific parameters
     * @param listener communications listener
     * @param scenario scenario associated with this manager start-up. 
     */
    public void startManager(final PCmdLineParams parameters, 
                             final EMCommunicationListener listener, final String scenario) {
        if (!GeneralUtils.isHeadlessMode()) {
            UIUtils.closeSplashScreen(this);
        }
        
        //remove the modules parameter since we cannot add multiple modules parameters to manager.
        removeCLModulesFromParameters(parameters);
        
        myIsRunningManagerCloseRequested = false;
        myScenario = scenario;
        myRunningEM = myBestManagerCompatibility.getBestMatchingManager();
        myNetworkElementName = myBestManagerCompatibility.getElementName();
        
        // A manager whose installation folder has gone since the registry scan is reported as a
        // configuration change, and the start is treated as cancelled. The check runs before any
        // process is spawned.
        if (!checkManagerStillExists(myBestManagerCompatibility.getBestMatchingManager())) {
            setProgressTaskStatus("selecting", 3003);
            myManagerStartupCancelled = true;
            showError(CLMessageFactory.getInstance().createConfigurationChanged());
            return;
        }
        
        myRunningEMIsStartedForCenario = scenario;
        addVersionCmdLineParam(parameters);
        final List<String> command = parseStartArguments(myBestManagerCompatibility.getBestMatchingManager(), 
                                                         parameters, scenario);
        final String params = parseStartParams(myBestManagerCompatibility.getBestMatchingManager(), 
                                               parameters, scenario);

        setProgressTaskStatus("selecting", 3004);
        setProgressTaskStatus("starting", 3002);
        // The old process is killed only after the new progress state has been set. The kill
        // itself is delayed by a timer, so the old manager may still be alive while the new one
        // starts.
        terminateExistingManagerProcess();

        try {
            
            Runtime r = Runtime.getRuntime();
            myProcess = r.exec(command.toArray(new String[command.size()]));
            
            // the password is masked before the parameters are logged
            String loggedParams = params;
            if (myUserData.getPassword() != null && myUserData.getPassword().length > 0) {
                loggedParams = params.replace("\"" + new String(myUserData.getPassword()) + "\"", "\"****\"");
            }
            if (loggedParams.indexOf("-pw") > -1) {
                String firstPart = loggedParams.substring(0, loggedParams.indexOf("-pw"));
                // The cut resumes at the first '-' after "-pw". If the password itself contains
                // '-', the rest of it still ends up in the log line.
                myLogger.debug("Starting manager with params: " + firstPart + loggedParams.substring(loggedParams
                                                                    .indexOf("-", firstPart.length() + 1)));
                
            } else {
                myLogger.debug("Starting manager with params: " + loggedParams);
            }
            
            myMonitor = new CLChildProcessMonitor(myProcess, myModelListener);
            myMonitor.startMonitoring();
            
        } catch (IOException ioe) {
            setProgressTaskStatus("starting", 3003);
            showError(new ErrorInfo("error", 
                      myResourceBundle.getString("CLMainController.ErrorStartingManager_header"),
                      myResourceBundle.getString("CLMainController.ErrorStartingManager_text"), 
                      "", false));
            myLogger.error(ioe);
            return;
        }       
        // Communication is bound to the new process's streams. Any earlier myEMComm is overwritten
        // here without being closed.
        myEMComm = new EMCommunication(myProcess.getErrorStream(), 
                                       myProcess.getInputStream(), myProcess.getOutputStream(), 
                                       listener);
        // Clearing the cancel flag only after a successful exec means a failed exec leaves any
        // earlier cancel state unchanged.
        myManagerStartupCancelled = false;
    }
    
    /** The first of two indexOf results, a missing one (-1) not counting. */
    private static int firstFound(final int a, final int b) {
        return a < 0 ? b : b < 0 ? a : Math.min(a, b);
    }

    /**
     * Scales the -Xms, -Xmx and MaxPermSize values of the start parameters by 1.5.
     * @param parameters The original start params.
     * @return updated start params.
     */
    private String updateStartParamFor64bitOS(final String parameters) {
        // Each value runs from just after its flag to the first 'm' or 'M' after it. For example
        // "-Xms128m -Xmx512M" becomes "-Xms192m -Xmx768M", since 128*1.5=192 and 512*1.5=768.
        // A letter that is absent (-1) does not count.
        String params = parameters;
                
        // update -Xms value
        final int xmsIndex1 = params.indexOf("Xms");
        // The search starts at xmsIndex1 + 2, which is the 's' of "Xms", so the 'm' inside the
        // flag itself is never matched.
        final int smallMIndex = params.indexOf("m", xmsIndex1 + 2);
        final int capitalMIndex = params.indexOf("M", xmsIndex1 + 2);
        final int xmsIndex2 = firstFound(smallMIndex, capitalMIndex);
        final String xmsValue = params.substring(xmsIndex1 + 3, xmsIndex2);
        final int newXmsValue = (int) Math.round(Integer.parseInt(xmsValue) * 1.5);
        StringBuilder sb = new StringBuilder();
        sb.append(params.substring(0, xmsIndex1 + 3)).append(newXmsValue).append(params.substring(xmsIndex2));
        
        // update -Xmx value
        final int xmxIndex1 = sb.indexOf("Xmx");
        final int smallMIndex2 = sb.indexOf("m", xmxIndex1 + 2);
        final int capitalMIndex2 = sb.indexOf("M", xmxIndex1 + 2);
        final int xmxIndex2 = firstFound(smallMIndex2, capitalMIndex2);
        final String xmxValue = sb.substring(xmxIndex1 + 3, xmxIndex2);
        final int newXmxValue = (int) Math.round(Integer.parseInt(xmxValue) * 1.5);
        // The replace is done in place on sb, so the MaxPermSize lookup below sees both earlier
        // edits.
        params = sb.replace(xmxIndex1 + 3, xmxIndex2, String.valueOf(newXmxValue)).toString();
        
        // update MaxPermSize value
        final int maxPermSizeIndex1 = sb.indexOf("MaxPermSize");
        if (maxPermSizeIndex1 != -1) {
            final int paraLen = "MaxPermSize".length();
            final int smallMIndex3 = params.indexOf("m", maxPermSizeIndex1 + paraLen);
            final int capitalMIndex3 = params.indexOf("M", maxPermSizeIndex1 + paraLen);
            final int maxPermSizeIndex2 = firstFound(smallMIndex3, capitalMIndex3);
            // The extra +1 skips the '=' of "MaxPermSize=NNNm". For example MaxPermSize=256m
            // becomes MaxPermSize=384m.
            final String maxPermSizeValue = sb.substring(maxPermSizeIndex1 + paraLen + 1, maxPermSizeIndex2);
            final int newMaxPermSizeValue = (int) Math.round(Integer.parseInt(maxPermSizeValue) * 1.5);
            params = sb.replace(maxPermSizeIndex1 + paraLen + 1, maxPermSizeIndex2, String.valueOf(newMaxPermSizeValue))
                       .toString();
        }
        return params; 
    }

    /**
     * Tries to find the folder that should contain the manager.
     * @param managerInfo contains the manager we're trying to start up.
     * @return boolean true if manager can be started or if the manager path is not found, false otherwise.
     */
    private boolean checkManagerStillExists(final ManagerInfoProvider managerInfo) {
    
        try {
            final File file = new File(managerInfo.getFileURL().toURI());
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (URISyntaxException e) {
            myLogger.debug("Cannot create URI to manager installation folder.", e);
        }
        return true; 
    }

    /**
     * Adds the release version command line parameter to the parameter instance.
     * @param parameters command line parameters
     */
    private void addVersionCmdLineParam(final PCmdLineParams parameters) {
        
        final String version = getReleaseVersion(myBestManagerCompatibility.getElementName());
        if (version != null) {
            final ArrayList<String> versions = new ArrayList<String>();
            versions.add("\"" + getReleaseVersion(myBestManagerCompatibility.getElementName()) + "\"");
            parameters.storeParamValues(CMDLINE_SWRELEASE, versions);
        }
    }
    
    /**
     * Sets the communication instance with the manager.
     * @param emComm EM Communication object
     */
    public void setEMComm(final EMCommunication emComm) {
        
        myEMComm = emComm;
    }
    
    /**
     * CL's Application interface for starting manager for requested operation.
     * @param   managerToBeStarted Manager instance to be used.
     * @param   parameters command line parameters.
     * @param   listener for communications.
     * @param   scenario scenario for starting the manager.
     * @param   additionalInfo additionalInfo for starting the manager.
     * @return  RunningManagerCheckResult which describes the next actions taken.
     */
    public RunningManagerCheckResult startManagerforScenario(
                                         final ManagerInfoProvider managerToBeStarted,
                                         final PCmdLineParams parameters,
                                         final EMCommunicationListener listener,
                                         final String scenario,
                                         final Object additionalInfo) {
        
        if ((additionalInfo != null) && (scenario.equals("snapshot"))) {
            mySnapshotURL = (URL) additionalInfo;
        }
       
        // Check for already running manager.
        final RunningManagerCheckResult result = checkForRunningEM(scenario, managerToBeStarted);
        if (RunningManagerCheckResult.START_NEW_MANAGER.equals(result)) {
            startManager(parameters, listener, scenario);
        }
        return result;
    }
    
    /**
     * Starts the newest manager. Should be used only in case we have cannot check compatibility of 
     * the managers with the element we are connecting to. 
     * @param parameters command line parameters.
     * @param listener for communications.
     * 
     */
    public void startNewestManagerForConnect(final PCmdLineParams parameters, 
                                             final EMCommunicationListener listener) {

        removeCLModulesFromParameters(parameters);
        setProgressTaskStatus("checking", 3004);
        myBestManagerCompatibility = new ManagerCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD, 
                                                             ManagerRegistry.getInstance().getNewestManager(), "");
        startManager(parameters, listener, "connect");
    }

    /** Handles the case the last message was stillAlive.
     * @return a new context according to the possible last sent message.
     */
    public Context stillAliveReceived() {
        Context rv;
        if (isLastSentMessage("closeRequest")) {
            rv =  Context.CLOSE_REQUEST;
        } else if (isCurrentScenario("reconnect")) {
            rv = Context.RECONNECT;
        } else if (isCurrentScenario("connect")) {
            setProgressTaskStatus("laststartedtask", 3002);
            rv = Context.CONNECT;
        } else {
            rv = Context.DEFAULT;
        }
        return rv;
    }

    @Override
    public void versionFetched(final List<Node> nodeList, 
    		                   final SiteEM site, 
    		                   final NEConnectionInformation neConnectionInformation) {
           
        myLatestSiteEMLocationIP = neConnectionInformation.getIPAddress();
        // Reconnect against an interface 1.0 manager stops polling for good. Every other case only
        // pauses it.
        if (myNextFunction == 1000 && CLModel.CL_EM_INTERFACE_VERSION_1
                                                                .equalsIgnoreCase(myRunningEmInterfaceVersion)) {
            myFilepoller.stopPolling();
            myLogger.debug("stopping polling, since manager supports interface: " 
                            + myRunningEmInterfaceVersion
                            + " and the polling is supported only in interface version 3.0");
        } else {
            myFilepoller.setPollingPaused(true);
        }

        myNodeList = nodeList;
        if (myLocalConnection) {
            myLocalSites.add(new SiteInformationSet(nodeList, site, neConnectionInformation.getIPAddress(),
                                                    neConnectionInformation));
            MultiSiteParser.removeUnneededSiteEMs(myLocalSites);
        }
        setProgressTaskStatus("checking", 3004);
        setProgressTaskStatus("selecting", 3002);
        
        myBestManagerCompatibility = ManagerRegistry.getInstance()
                                        .resolveMostCompatibleManagerForConnect(nodeList, myLocalConnection);
        
        // For a local connection to a site in sharing mode, the user must choose an element first.
        // infoRead is then not called until redirectConnection runs.
        if (myLocalConnection && site.isElementSharingInUse()) {
            final ManagerInfoProvider manager = getBestCompatibleSharingIPs(null);
            if (manager != null) {
                myLogger.debug("Element is running in sharing mode. Ask user to select"
                               + " which element connection is continued. ");
                showError(CLMessageFactory.getInstance().createSharingInUseMessage(manager, site));
              
                return;
            } 
            myLogger.error("Element is running in sharing mode, but no installed"
                            + " managers which supports sharing. ");
        }
        
        // An incompatible result clears the best manager, so later checks report that no
        // compatible manager exists.
        if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
            setProgressTaskStatus("selecting", 3003);
            myBestManagerCompatibility.setBestMatchingManager(null);
        }

        myCLInfoListener.infoRead(myNextFunction);
    }

    /**
     * Forgets the sites read over local connections.
     */
    public void clearLocalSitesList() {
        myLocalSites.clear();
    }

    @Override
    public void versionFetchingFailed(final NECommunicationErrorCode code) {
       
        myFilepoller.stopPolling();
        myLogger.debug("stopping polling because there was an error fetching the siteEM file");
        
        myNodeList = null;
        setProgressTaskStatus("checking", 3003);
        
        ErrorInfo error = null;
        CLErrorInfo CLError = null;
        
        if (code == NECommunicationErrorCode.CANNOT_CONNECT_TO) {
            if (myNextFunction == 1000) { 
                CLError = CLMessageFactory.getInstance().createCannotReconnectMessageforEM();                
            } else {
                error = CLMessageFactory.getInstance().createCannotConnectMessage(myLocalConnection);
            }
            myReconnectFailReason = "connectError";
            myLogger.error("Cannot connect to site");
        } else if (code == NECommunicationErrorCode.FILE_NOT_FOUND) {
            if (myNextFunction == 1000) {
                CLError = CLMessageFactory.getInstance().createFileNotFoundMessageforEM(myLocalConnection);
                
            } else {
                error = CLMessageFactory.getInstance().createFileNotFoundMessage(myLocalConnection);
            }
            myReconnectFailReason = "versionInfoNotFound";
            myLogger.error("Version Fetching Failed, Reason is Version file not found");
        } else if (code == NECommunicationErrorCode.LOCAL_ADDRESS_MISSING) {
            if (myNextFunction == 1000) {
                CLError = CLMessageFactory.getInstance().createLocalAddressMissingMessageforEM(
                                                                            myFilepoller.getLatestNodeList());
            } else {
                error = CLMessageFactory.getInstance().createLocalAddressMissingMessage(
                                                                   myFilepoller.getLatestNodeList());
            }

            myReconnectFailReason = "versionInfoUnreadable";
            myLogger.error("The site em file does not contain local ip.");
        } else if (code == NECommunicationErrorCode.VERSIONINFO_UNREADABLE) {
            if (myNextFunction == 1000) {
                CLError = CLMessageFactory.getInstance().createVersionUnreadableMessageforEM();
                
            } else {
                error = CLMessageFactory.getInstance().createVersionUnreadableMessage();
            }
            myReconnectFailReason = "versionInfoUnreadable";
            myLogger.error("Version file is not readable");
        } else if (code == NECommunicationErrorCode.UNAUTHORIZED) {
            if (myNextFunction == 1000) {
                CLError = CLMessageFactory.getInstance().createUnauthorizedMessageforEM();
            } else {
                error = CLMessageFactory.getInstance().createUnauthorizedMessage();
            }
            
            myReconnectFailReason = "unauthorized";
            myLogger.error("Version Fetching Failed, Reason is Unauthorized");
        }
        
        // During reconnect the failure goes back to the running manager and not to the UI.
        // Interface 1.0 gets only a localized text.
        if (myNextFunction == 1000) {
            myCLInfoListener.infoReadingFailed(false);
            if (!myManagerStartupCancelled) {
                if ("1.0".equals(myRunningEmInterfaceVersion)) {
                    myEMComm.sendReconnectFailedMessage(myResourceBundle.getString("CLMainController.ReconnectFailed"));
                } else {
                    myEMComm.sendReconnectFailedMessage(myReconnectFailReason, CLError);
                }
            }
        } else {
            // Without a GUI, a failed version fetch still continues to a manager start.
            if (!myShowGui) {
                myLogger.debug("The version file was not succesfully acquired, starting manager");
                myCLInfoListener.infoReadingFailed(true);
            }
            showError(error);
        }
    }

    @Override
    public void siteInfoFileChanged(final List<Node> elementList) {
       
        myNodeList = elementList;
        myBestManagerCompatibility = ManagerRegistry.getInstance()
                                      .resolveMostCompatibleManagerForConnect(elementList, myLocalConnection);
        final ManagerInfoProvider managerToBeStarted = myBestManagerCompatibility.getBestMatchingManager();
        // A different, better-matching manager causes a close request. Otherwise the running
        // manager is told about the new configuration.
        if (managerToBeStarted != null && !myRunningEM.equals(managerToBeStarted)) {
            sendCloseRequestMessage("moreCompatibleEmInstalled");
        } else if (myEMComm != null) {
            myEMComm.sendConfigurationChangedMessage(elementList);
        }
    }
    
    /**
     * Called when a confirmation request is received from the manager.
     * @param errorInfo information for the error 
     */
    public void confirmationRequestReceived(final ErrorInfo errorInfo) {
         if (!myManagerStartupCancelled) {
             myLogger.debug("Adding confirmation request to buffer. Request: " 
                                + errorInfo.getErrorHeader());
             myConfirmationRequests.add(errorInfo);
             // Only the first queued request is shown right away. Any others wait until
             // sendConfirmationResponse removes the head.
             if (myConfirmationRequests.size() == 1) {
                 myLogger.debug("Showing confirmation request. Request: " + myConfirmationRequests.get(0)
                                                                                                  .getErrorHeader());
                 showError(myConfirmationRequests.get(0));
             }
         }
    }
    
    /**
     * Sets the wanted SW Versions File url.
     * @param knownSWVersionsFileURL
     *            URL for the SW Version file that is used to compare
     *            predefined SW packages to the packages in the SCF file
     *            when prevalidate is called.
     */
    public void setKnownSWVersionsFileURL(final URL knownSWVersionsFileURL) {
        myKnownSWVersionsFile = knownSWVersionsFileURL;
    }

    /**
     * To set the Manager Type is by CMD argument or not.
     * @param isDefined flag to indicate if Manager Type is by CMD Argument.
     */
    public void setIsManagerTypeDefined(final boolean isDefined) {    
        myIsManagerTypeDefined = isDefined;
    }

    /**
     * To check Manager Type is by CMD argument or not.
     * @return flag to indicate if Manager Type is by CMD Argument.
     */
    public boolean isManagerTypeDefined() {
       return myIsManagerTypeDefined; 
    }
    
    /** Sets the child process monitor.
     * @param monitor CLChildProcessMonitor that is assigned to the model.
     */
    public void setChildProcessMonitor(final CLChildProcessMonitor monitor) {
        myMonitor = monitor;
    }
    
   
    /**
     * Sends to manager the right fail message.
     * @param manager the manager in the given nodeList that is most compatible with CL.
     * @param nodeList the current node list that was used for the manager to operate.
     */
    private void sendRightFailMessage(final ManagerInfoProvider manager,
                                      final List<Node> nodeList) {
        
        //if the most compatible manager is not the running manager,
        //send close request.
        if (manager != myRunningEM) {
            setLegalExit(true);
            sendCloseRequestMessage("reconnectFailed");
        } else {
            //If the running manager is the most compatible manager, send a start operation.
            String operationName;
            operationName =  "reconnect";
            
            Map<String, String> operationParams = new HashMap<String, String>();
            operationParams.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            operationParams.put("passWord", new String(myUserData.getPassword()));
            operationParams.put("userName", myUserData.getUserName());
            
            if (!myManagerStartupCancelled) {
                if (myRunningEmInterfaceVersion.equals("4.0") || myRunningEmInterfaceVersion.equals("4.1")
                        || myRunningEmInterfaceVersion.equals("4.2") || myRunningEmInterfaceVersion.equals("5.0")) {
                    operationParams.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                    operationParams.put("master_element_name", myBestManagerCompatibility.getElementName());
                    operationParams.put("localIP", String.valueOf(myLocalConnection));
                    myEMComm.sendStartOperationMessage(operationName, nodeList, operationParams,
                            myRunningEmInterfaceVersion.equals("4.1"));
                } else { 
                    myEMComm.sendStartOperationMessage(operationName, nodeList, myRunningEM,
                            operationParams);
                }
            }
        }
    }
    
    /**
     * @param legalExit
     *            true if manager is exiting legally, false otherwise
     */
    private void setLegalExit(final boolean legalExit) {
        if (myMonitor != null) {
            myMonitor.setLegalExit(legalExit);
        }
    }
    
    /**
     * @param elementName name of the element
     * @return the release version of the given element, "-" if not found, null if there is no node list.
     */
    private String getReleaseVersion(final String elementName) {
        
        String release = "-";
        final XmlUtils utils = XmlUtils.getInstance();
        
        if (myNodeList != null) {
            
            for (final Node node : myNodeList) {
                // Element names match case-insensitively. If several nodes match, the last one
                // wins.
                if (utils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                    final Node versionNode = utils.getNode(node, "version");
                    release = utils.getAttributeValue(versionNode, "releaseVersion");
                }
            }
        } else {
            // Null means there is no node list, which is different from "-", meaning the element
            // was not found.
            release = null;
        }
        return release;
        
    }
    
    /**
     * @param elementName name of the element
     * @return the release version of the best matching element followed by the manager version
     *         of the given element in parentheses, if known.
     */
    private String getManagerVersion(final String elementName) {
        
        // The release part always comes from the best matching element, while the manager version
        // comes from elementName.
        final StringBuffer sb = new StringBuffer(getReleaseVersion(
                                                 myBestManagerCompatibility.getElementName()
                                                                  ));
        if (myNodeList != null) {
            final XmlUtils utils = XmlUtils.getInstance();
            String managerVersion = null;
            for (final Node node : myNodeList) {
                if (utils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                    final Node versionNode = utils.getNode(node, "version");
                    managerVersion = utils.getAttributeValue(versionNode, "managerVersion");
                }
            }
            
            if (managerVersion != null && !managerVersion.trim().equals("")) {
                sb.append(" (");
                sb.append(managerVersion.trim());
                sb.append(")");
            }
        }
        return sb.toString();
    }
    
    /**
     * @param elementName name of the element
     * @return the EM's build version for the given elementName, "-" if not known.
     */
    private String getEmBuildVersion(final String elementName) {
        
        final XmlUtils utils = XmlUtils.getInstance();
        
        if (myNodeList != null) {
            for (final Node node : myNodeList) {
                if (utils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                    final Node additionalInformationNode = utils.getNode(node, "additionalInformation");
                    if (additionalInformationNode == null) {
                        return "-";
                    }
                    
                    final int[] versions = ManagerRegistry.getVersions(node);
                    // Indexes 2 to 4 of the version array are feature build, build and patch.
                    return generateEmBuildVersion(versions[2], versions[3], versions[4]);
                }
            }
        }
        return "-";   
    }
    
    /**
     * Generates the EM build version string.
     * @param featureBuild the NE type of feature build.
     * @param build the NE type of build.
     * @param patch the NE type of patch.
     * @return the generated EM Build version 
     */
    private static String generateEmBuildVersion(final int featureBuild, final int build, final int patch) {
        
        final StringBuilder requiredBuild = new StringBuilder();
        final char connector = '_';
        // Feature builds below 100 are joined unpadded, as in 5_12_3. Larger ones are zero-padded,
        // so 1234, 5 and 3 give 1234_005_03.
        if (featureBuild < 100) {
            requiredBuild.append(featureBuild).append(connector);
            requiredBuild.append(build).append(connector);
            requiredBuild.append(patch);
                
        } else {
            requiredBuild.append(String.format("%04d", featureBuild)).append(connector);
            requiredBuild.append(String.format("%03d", build)).append(connector);
            requiredBuild.append(String.format("%02d", patch));
        }
        return requiredBuild.toString();
    }
    
    /**
     * cleans up the myProgressTask and initializes it for scf
     */
    private void initProgressTasksForSCF() {
        
        if (myShowGui) {
            myProgressTasks.clear();
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle
                                .getString("CLModel.Starting_Task"), false));        
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle
                                .getString("CLModel.Ready"), true));
            notifyProgressListeners();
        }
    }
    
    /**
     * cleans up the myProgressTask and initializes it for prevalidation
     */
    private void initProgressTasksForPrevalidation() {
        
        if (myShowGui) {
            myProgressTasks.clear();
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle
                                .getString("CLModel.Starting_Task"), false));        
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle
                                .getString("CLModel.Ready"), true));
            notifyProgressListeners();
        }
    }
    
    /**
     * Calls error listeners with new error info.
     * @param error new error that will be show.
     */
    private void notifyErrorListeners(final ErrorInfo error) {
        
        for (CLErrorListener errorListener : myErrorListeners) {
            errorListener.updateError(error);
        }
        
    }
    
    /**
     * Updates progress model to progress listeners.
     */
    protected void notifyProgressListeners() {
        
        for (CLProgressListener progressListener : myProgressListeners) {
            progressListener.updateProgressTasks(myProgressTasks);
        }
    }
    
    /**
     * Parses start parameters for the manager.
     * @param bestMatch selected manager
     * @param parameters Command line parameters
     * @param scenario name of the scenario: prevalidation, snapshot, scf or reconnect
     * @return the start command line of the manager
     */
    private String parseStartParams(final ManagerInfoProvider bestMatch, 
                                    final PCmdLineParams parameters, final String scenario) {
        
        final StringBuffer startUpString = new StringBuffer();
        for (final String argument : parseStartArguments(bestMatch, parameters, scenario)) {
            startUpString.append(argument).append(" ");
        }
        return startUpString.toString();
    }

    /**
     * Builds the start arguments of the manager, one array element per argument.
     * @param bestMatch selected manager
     * @param parameters Command line parameters
     * @param scenario name of the scenario: prevalidation, snapshot, scf or reconnect
     * @return the start arguments of the manager
     */
    private List<String> parseStartArguments(final ManagerInfoProvider bestMatch, 
                                             final PCmdLineParams parameters, final String scenario) {
        
        final List<String> arguments = new ArrayList<String>();
        String commandLine = String.valueOf(bestMatch.getCommandLineParams(scenario));
        // on a 64 bit JVM, scale the memory start parameters
        if (System.getProperty("sun.arch.data.model").equals("64")) {
            commandLine = updateStartParamFor64bitOS(commandLine);
        }
        final StringTokenizer tokenizer = new StringTokenizer(commandLine);
        while (tokenizer.hasMoreTokens()) {
            arguments.add(tokenizer.nextToken());
        }
        // The "-start <type>" pair always comes right after the manager's own parameters and
        // before the scenario-specific ones.
        addArgument(arguments, "-start");
        addArgument(arguments, bestMatch.getManagerType());
        
        /* If the reorder delta file is defined, this is a Re ordering operation.
         * Change the start parameters accordingly. */
        if (myScfRoScfHandleModel.getInputScfURL() != null) {
            addArgument(arguments, "-operation");
            addArgument(arguments, "reorder");
            addArgument(arguments, "-scf_ro_actualfile_url");
            addArgument(arguments, myActualfile);
            addArgument(arguments, "-scf_ro_deltafile_url");
            addArgument(arguments, myScfRoScfHandleModel.getInputScfURL());
            addArgument(arguments, "-scf_ro_planfileout_url");
            addArgument(arguments, myScfRoScfHandleModel.getOutputScfURL());
        //If prevalidation is defined, use its start parameters.
        } else if (myPvScfHandleModel.getInputScfURL() != null) {
            addArgument(arguments, "-operation");
            addArgument(arguments, "prevalidation");
            addArgument(arguments, "-pv_scf_url");
            addArgument(arguments, myPvScfHandleModel.getInputScfURL());
            addArgument(arguments, "-pv_report_url");
            addArgument(arguments, myPvScfHandleModel.getOutputScfURL());
            if (myPvScfHandleModel.getDeltaScfURL() != null) {
                addArgument(arguments, "-deltafile_for_optimization");
                addArgument(arguments, myPvScfHandleModel.getDeltaScfURL());
            }
            if (myPvScfHandleModel.getSkipDeltaOptimization() != null) {
                addArgument(arguments, "-skip_deltafile_optimization");
                addArgument(arguments, myPvScfHandleModel.getSkipDeltaOptimization());
            }
        } else {
            addArgument(arguments, "-user");
            addArgument(arguments, "\"" + myUserData.getUserName() + "\"");
            addArgument(arguments, "-pw");
            // "-pw" is added even when the password is empty. In that case addArgument gets no
            // value, and the next flag directly follows "-pw".
            if (myUserData.getPassword() != null 
                && myUserData.getPassword().length > 0) {
                addArgument(arguments, "\"" + new String(myUserData.getPassword()) + "\"");
            }
            addArgument(arguments, "-ne");
            addArgument(arguments, getIPAddress());
            addArgument(arguments, "-readOnly");
            addArgument(arguments, myUserData.getReadOnlyAccess());
            if (myUserData.getSessionId() != null && myUserData.getSessionId().length() > 0) {
                addArgument(arguments, "-sessionId");
                addArgument(arguments, myUserData.getSessionId());
            }
        }
        addArgument(arguments, "-props");
        addArgument(arguments, "CL.properties");
        final List<String> params = parameters.getAllNames();
        
        /* Add to start params others than those dealt with in this method or
         * in the parameter check.
         */
        for (int i = 0; i < params.size(); i++) {
            if (!params.get(i).equals("ne")
                    && !params.get(i).equals("pw")
                    && !params.get(i).equals("log")
                    && !params.get(i).equals("conffile")
                    && !params.get(i).equals("prevalidation")
                    && !params.get(i).equals("planfile")
                    && !params.get(i).equals("feedbackfile")
                    && !params.get(i).equals("reorder") 
                    && !params.get(i).equals("actualfile") 
                    && !params.get(i).equals("deltafile") 
                    && !params.get(i).equals("planfileout") 
                    && !params.get(i).equals("start") 
                    && !params.get(i).equals("deltafile_for_optimization")
                    && !params.get(i).equals("skip_deltafile_optimization")) {
                addArgument(arguments, "-" + params.get(i));
                addArgument(arguments, parameters.getFirstValue(params.get(i)));
            }
        }
        return arguments;
    }

    /**
     * Adds a single start argument, skipping empty values.
     * @param arguments the start arguments
     * @param argument the argument to add
     */
    private static void addArgument(final List<String> arguments, final Object argument) {
        // String.valueOf turns a null into the text "null", so a null argument is added as that
        // word and is not skipped. Only empty strings are dropped.
        final String value = String.valueOf(argument);
        if (value.length() > 0) {
            arguments.add(value);
        }
    }

    /**
     * @return ip address
     */
    private String getIPAddress() {
        
        // "local" resolves to the IP where the site EM file was last read. A UI shortcut resolves
        // to its local IP, with the ":port" part removed.
        if ("local".compareToIgnoreCase(myUserData.getIpAddress()) == 0) {
            return myLatestSiteEMLocationIP;
        } else if (myUserData.getShortcutIPList() != null) {
            for (LocalIP localIp : myUserData.getShortcutIPList()) {
                
                if (myUserData.getIpAddress().equals(
                                localIp.getShortcutInUI())) {
                    
                    final StringTokenizer iPAddressToken = new StringTokenizer(localIp.getLocalIP(), ":");
                    return iPAddressToken.nextToken();
                }              
            }
        }
        return myUserData.getIpAddress();
    }

    /**
     * Sends a response to EM, so that it can proceed.
     */
    private void sendResponse() {
        // Responses are withheld after a cancel and after the communication is closed.
        if (!myManagerStartupCancelled && myEMComm != null) {
            myEMComm.sendResponseMessage();
        }
    }
    /**
     * Removes CL modules from command line parameters for manager. 
     * @param parameters command line parameters.
     */
    private void removeCLModulesFromParameters(final PCmdLineParams parameters) {
        
        if (parameters.isDefined("modules")) { 
            final List<String> modifiedModules = new ArrayList<String>();
            final List<String> modules = parameters.getValues("modules");  
            modifiedModules.addAll(modules);
            for (String modulePath : modules) {
                // CL's own modules are dropped for the manager. When none are left, the parameter
                // is removed entirely.
                if (modulePath.contains("/cl/") || modulePath.contains("\\cl\\")) {
                    modifiedModules.remove(modulePath);
                }
            }
            
            if (modifiedModules.isEmpty()) {
                parameters.removeParameter("modules");
            } else {
                parameters.storeParamValues("modules", modifiedModules);
            }
        }
    }
    
    /**
     * terminate existing manager process.
     */
    private void terminateExistingManagerProcess() {
        if (myProcess != null) {
           
            setLegalExit(true);
            // The monitor is stopped before the destroy is scheduled, so the old process dying is
            // not reported as an unexpected exit.
            myMonitor.stopMonitoring();
            
            final Process oldProcess = myProcess;
            final TimerTask task = new TimerTask() {
                public void run() {
                    try {                     
                        oldProcess.destroy();
                    } catch (Exception e) {
                        myLogger.debug(e);
                    } 
                }
            };
            
            Timer timer = new Timer();
            // The old process gets KILL_MANAGER_TIMEOUT (6000 ms) to exit by itself before it is
            // destroyed. The Timer thread is not a daemon.
            timer.schedule(task, KILL_MANAGER_TIMEOUT);
        }
    }
    
    /** 
     * If the CL - EM interface is 4.2, the URL is converted through a local file.
     * @param url the Snapshot URL
     * @return the correct URL for the snapshot that was given.
     */
    private String convertURL(final URL url) {
        // Only interface 4.2 gets the URL rewritten through a File. If that fails, or for any
        // other version, the original snapshot URL is used.
        if ("4.2".equals(myRunningEmInterfaceVersion)) {
            
            try {
                return new File(url.toURI()).toURL().toExternalForm();
            } catch (Exception e) {
                myLogger.error("Converting the URL to interface version 4.2 failed", e);
            }
        
        }
        
        return mySnapshotURL.toExternalForm();
    }
    
    /**
     * @param elementName name of the element
     * @return ip address to be used in the operation params.
     */
    private String getOperationParamIP(final String elementName) {
        
        // For "local", the IP is the localIP value of the named element in the node list. It is
        // empty if there is no list or no match.
        if (getBTSIP().equalsIgnoreCase("local")) {
            final XmlUtils utils = XmlUtils.getInstance();
            String localIP = "";
            
            if (myNodeList != null) {
                
                for (final Node node : myNodeList) {
                    if (utils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                        localIP = utils.getNodeValue(node, "localIP");
                    }
                }
            }
            return localIP;
        } else {
            return getBTSIP();
        }
    }
    
    /**
     * @return Get CLScfHandleModel that holds information related to SCF
     * prevalidation operation.
     */
    public CLScfHandleModel getPvScfHandleModel() {
        return myPvScfHandleModel;
    }
    
    /**
     * @return Get CLScfHandleModel that holds information related to SCF option 
     * operation.
     */
    public CLScfHandleModel getScfRoScfHandleModel() {
        return myScfRoScfHandleModel;
    }
    
    /**
     * Sets the actual file.
     * @param actualfile URL to the actual untouched file.
     */
    public void setActualfile(final URL actualfile) {
        myActualfile = actualfile;
    }
    
}
