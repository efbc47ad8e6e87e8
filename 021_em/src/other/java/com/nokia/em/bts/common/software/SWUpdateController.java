/*
 * Runs the software update view as a single shared controller and follows an update through an
 * integer state kept in myScenarioState, using the I_ constants. startUpdate sets the state to
 * loading and runs a scenario that reports back through the FileTransferListener callbacks. Those
 * callbacks act only in the states they expect and hand their results to SWUpdateView. Stopping
 * has two phases: stopUpdate aborts the scenario, then fileSetTransferCancelled enters the
 * stopping state and starts a one-shot timer; a later fileSetTransferFailed, or the timer, returns
 * the state to idle. Other components follow progress through the PROPERTY_SWUPDATE_ONGOING and
 * PROPERTY_STOPPING_PREVENTED change events, and connection loss or resume also moves the state.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersions;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller for SW Update View.
 *
 */
public class SWUpdateController extends ControllerBase implements
        FileTransferListener, ConnectionStatusListener, ResetCoverageListener {

    /**
     * Property for sw update notifications. Fired with new (boolean) if the SW Update is started or completed.
     */
    public static final String PROPERTY_SWUPDATE_ONGOING = "PROPERTY_SWUPDATE_ONGOING";

    /**
     * Property name for the SW update source of the site.
     */
    public static final String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";

    /**
     * Property for stopping prevention notifications. Fired with new (boolean) if stopping prevented.
     */
    public static final String PROPERTY_STOPPING_PREVENTED = "PROPERTY_STOPPING_PREVENTED";

    /**
     * Platform path separator; extractFileName cuts the directory part of a transferred file name
     * at the last occurrence.
     */
    private static final String S_FILE_SEP = System.getProperty("file.separator");
    private static final String S_TAG_TARGET_BD = "targetBD";
    private static final String S_TAG_BUILD_ELEM = "buildElement";
    private static final String S_TAG_NAME = "name";
    private static final String S_TAG_VERSION = "version";
    private static final String S_TAG_HW_UNIT = "hwUnit";
    private static final String S_TAG_HW_RESOURCE = "hwResource";
    private static final String S_TAG_ATTRIBUTE_RESOURCE_BUILD_KEY = "resourceBuildKey";
    private static final String S_TAG_ATTRIBUTE_RESOURCE_VERSION = "resourceSWVersion";
    private static final String S_TAG_NUM_BLOCKS = "nrOfBlocks";
    private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";
    private static final String S_TAG_UNIT_TYPE = "unitType";
    private static final String S_TAG_UNIT_TYPE_ATTRIBUTE_TYPE = "type";
    private static final String S_TAG_SW_PACKAGE_LIST = "swPackageList";
    private static final String S_TAG_SW_PACKAGE = "swPackage";
    /**
     * Marks the index suffix of a multipart file name, as in "FILE#12.bin", which extractFileName
     * removes.
     */
    private static final String S_MULTIPART_INDICATOR = "#";
    /**
     * Passed to showReport whenever the report cannot be fetched, so the view always gets an
     * answer.
     */
    protected static final String S_NO_REPORT = "";

    /**
     * Values of myScenarioState; the code only compares them for equality, so their order carries
     * no meaning.
     */
    protected static final int I_IDLE = 1;
    protected static final int I_LOADING = 2;
    protected static final int I_INTERRUPTED = 3;
    protected static final int I_WAIT_RESUME = 4;
    protected static final int I_FAILED = 5;
    protected static final int I_COMPLETED = 6;
    protected static final int I_ONGOING = 7;
    protected static final int I_STOPPING = 8;

    private final SWUpdateView myView;
    /**
     * The running scenario; the set-level callbacks and fileSetTransferCancelled clear it, so a
     * repeated message cannot act on a finished scenario.
     */
    private Scenario myScenario;
    private int myScenarioState = I_IDLE;
    private FileTransferListener swVersionTransferListener;
    private final Logger myLogger;
    private static SWUpdateController theInstance;
    /**
     * Last reset coverage value; startUpdate sets it back to 4 and resetting() overwrites it.
     */
    private int resetCoverage = 4;
    private final ResourceBundle myRB;

    /**
     * Copy of the "autodiscon" setting, taken in initView; when true, the transfer turns the
     * setting off, and a reset or reconnection turns it back on.
     */
    private boolean autoDisconnectEnabled = false;
    private PropertyChangeSupport myUpdateNotifier;
    /**
     * Stopping timeout of 60000 ms; fileSetTransferCancelled restarts it, and FinishStoppingAction
     * ends the stop if no failure callback arrived in time.
     */
    private Timer myStoppingTimer = new Timer(60000, new FinishStoppingAction());

    private SWUpdateController() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myUpdateNotifier = new PropertyChangeSupport(this);

        // One shot, so each restart gives exactly one timeout.
        myStoppingTimer.setRepeats(false);

        myView = new SWUpdateView(this);

        // Registers the view with ControllerBase; the view is built with this controller, so the
        // bundle, logger and notifier are set first.
        setView(myView);
    }

    /**
     * Creates the controller on the first call; every later call returns the same object.
     */
    public static SWUpdateController getInstance() {
        if(theInstance == null) {
            theInstance = new SWUpdateController();
        }

        return theInstance;
    }

    /**
     * The listener is called only for the given property name.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener, String propertyName) {
        myUpdateNotifier.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myUpdateNotifier.removePropertyChangeListener(listener);
    }

    public final void showRequest() {
    }

    /**
     * Synchronized together with fileSetTransferCompleted, so a stop request and a completion
     * report cannot change the state at the same moment.
     */
    public final synchronized void stopUpdate(boolean askConfirmation) {
        //Check whether snapshot mode is active or not
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            String stopText = myRB.getString("SWUpdate.StopConfirmHeader_Text");
            StaticDialogs.showSnapshotModeError(stopText);
            myLogger.debug("SW Update stopping not supported in snapshot mode");
            return;
        }

        myLogger.debug("Trying to stop sw update...");

        // If the user declines the confirmation, the method returns before any state change or
        // event.
        if (askConfirmation) {
            if (!myView.askStopConfirmation()) {
                return;
        }
    }

        //If update in NONE state, move forward to ONGOING
        if (myScenarioState == I_IDLE) {
            // Moving from idle to ongoing lets fileSetTransferCancellingFailed, which checks
            // loading or ongoing, withdraw the stopping-prevented flag that is raised next.
            myScenarioState = I_ONGOING;
    }

        // Raised before the abort; fileSetTransferFailed in the stopping state, or
        // fileSetTransferCancellingFailed, lowers it again.
        myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, false, true);

        // With no scenario held here, for example after a completion callback cleared it, a
        // scenario is fetched from the scenario manager with this controller as listener and no
        // file, and that one is aborted.
        if (myScenario != null) {
            myScenario.abort();
            myScenario = null;
        } else {
            ManagerBundle.getScenarioManager()
                    .getSWUpdateScenario(CoreUtils.spinOver(this), null, false).abort();
        }
    }

    public final boolean isLoading() {
        return myScenarioState == I_LOADING;
    }

    public final boolean isStopping() {
        return myScenarioState == I_STOPPING;
    }

    /**
     * True in the wait-resume, interrupted and completed states.
     */
    public final boolean isNormalResume() {
        return myScenarioState == I_WAIT_RESUME
                || myScenarioState == I_INTERRUPTED
                || myScenarioState == I_COMPLETED;
    }

    public final void getSWVersion() {
        // Shows the running release version in the view.
        final SWFileReceiver service = (SWFileReceiver)PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        final SWVersions swVersions = service.getSWVersions();

        // If a versions object exists but its data is not yet available, showing the version waits
        // until the version file transfer succeeds; otherwise it is shown at once.
        if (swVersions != null && !service.isSWVersionsAvailable()) {
            // Kept in a field so that close() can remove the listener from the receiver service.
            swVersionTransferListener =  new FileTransferAdapter() {
                public void fileTransferSucceeded(String fileName) {
            // The success callback moves the view update onto the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                            myView.setCurrentReleaseVersion(swVersions.getSWPackageVersion());
                }
            });
                }
            };

            service.addExternalFileTransferListener(swVersionTransferListener);
        } else {
            myView.setCurrentReleaseVersion(swVersions.getSWPackageVersion());
        }
    }

    public final void showView() {
        // initView runs before setVisible so listeners, settings and the version are ready when
        // the view appears.
        initView();
        myView.setVisible(true);
    }

    public final void showView(File file) {
        initView();
        // The given file is preselected after initView, because initToDefault would reset the
        // view.
        myView.setSelectedFile(file);
        myView.setVisible(true);
    }

    private final void initView() {
        // Connection events reach this controller from now until close() removes it.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        // Defaults to false when the setting is absent.
        autoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
        getSWVersion();
        myView.initToDefault();
    }

    protected final void close() {
        // Reverses initView: removes the connection listener and the version transfer listener.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        ((SWFileReceiver)PoseidonRuntime.getRuntime()
                .getService(SWFileReceiver.class)).removeExternalFileTransferListener(swVersionTransferListener);
        swVersionTransferListener = null;
    }

    protected final int getScenarioState() {
        return myScenarioState;
    }

    /**
     * starts the swupdate report retrieval
     * 
     */
    protected final void getSWReport() {
        // Fetches the update report; SWReportListener passes the result to the view, and any
        // exception while starting shows an empty report instead.
        try {
            FileTransferListener ftListener = new SWReportListener();
            ManagerBundle.getScenarioManager().getSWUpdateReportScenario(ftListener).execute();
        } catch (Exception e) {
            myLogger.error("Getting report file failed: ", e);
            myView.showReport(S_NO_REPORT);
        }
    }

    /**
     * Announces the start, sets the state to loading, then builds and runs the scenario.
     */
    protected final void startUpdate(String filePath, boolean emergencyMode) {
        // let the user know that update started
        StaticInfo.addEvent(myView.getSwUpdateFile().getStartedEvent(), null, false);
        myLogger.debug("SW Update started...");

        myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, false, true);

        // Set before execute so that callbacks arriving during execute pass the isLoading checks.
        myScenarioState = I_LOADING;

        // This controller, through CoreUtils.spinOver, is given as both listener arguments.
        myScenario = ManagerBundle.getScenarioManager().getSWUpdateScenario(CoreUtils.spinOver(this),
                                            CoreUtils.spinOver(this), new File(filePath), emergencyMode);

        myScenario.execute();
        resetCoverage = 4;
    }

    /**
     * Compares SW versions of file and BTS
     * 
     * @return 0 if equal, otherwise 1
     */
    private final int compareSWVersions(final String version) {
        // by default we are loading new version
        int result = 1;
        // Returns 1, meaning a new version, unless the versions can be compared and match. Spaces
        // become underscores, and both strings are split on "_", "-" and ".". The first n-1
        // tokens, where n is the smaller token count, are compared as numbers with their letters
        // removed, and the n-th tokens are compared as text ignoring case. For example, "5.1-20A"
        // against "5.1-20a" gives 0, and against "5.1-20B" gives 1.
        final SWFileReceiver service = (SWFileReceiver)PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // Without version data from the base station the file is always treated as new.
        if (!service.isSWVersionsAvailable()) {
            return result;
        }

        // Any version containing "ADA" is always treated as new.
        if (version.contains("ADA")) {
            return result;
        }

        final String btsVersion =
                service.getSWVersions().getSWPackageVersion().replaceAll(" ", "_");
        final String updateVersion = version.replaceAll(" ", "_");
        myLogger.debug("Comparing sw versions: current=" + btsVersion + " new=" + updateVersion);

        final StringTokenizer btsSST =
                new StringTokenizer(btsVersion, "_-.");
        final StringTokenizer updateSST =
                new StringTokenizer(updateVersion, "_-.");
        final int elementsBTS = btsSST.countTokens();
        final int elementsUpdate = updateSST.countTokens();
        // The shorter version sets the range, so "5.1-20A.3" against "5.1-20A" compares only three
        // tokens.
        final int rangeTocheck = Math.min(elementsBTS, elementsUpdate);

        // If either string has no tokens at all, the versions count as equal.
        if (rangeTocheck == 0) {
            result = 0;
        } else {
            // Starts at 1, so only the first n-1 token pairs are compared numerically; the first
            // difference returns 1.
            for (int i = 1; i < rangeTocheck; i++) {
                final int nBTSVersion = Integer.parseInt(stripLetters(btsSST.nextToken()));
                final int nUpdateVersion = Integer.parseInt(stripLetters(updateSST.nextToken()));
                if (nBTSVersion != nUpdateVersion) {
                    return result;
            }
        }

            // if we are here, all digit parts of sw version are same so we should compare letter parts.
            String btsStringPart = btsSST.nextToken();
            // The n-th tokens are compared as whole strings, letters included, ignoring case.
            String updateStringPart = updateSST.nextToken();
            if (btsStringPart.toUpperCase().length() == updateStringPart.toUpperCase().length()) {
                // if length are equal, go with the string compare method
                if (btsStringPart.toUpperCase().equals(updateStringPart.toUpperCase())) {
                    result = 0;
                    }
                }
            else {
                // in case of different length, the sw update should be proceeded
                result = 1;
            }
        }
        return result;
    }

    /**
     * Strip letter from String
     * 
     * @param stringWithLetters
     *            with letters
     * @return String only containing digits
     */
    private final String stripLetters(final String stringWithLetters) {
        // Keeps only the digit characters, in order: "20A" gives "20", and a token without digits
        // gives "".
        String digits = "";
        for (int index = 0; index < stringWithLetters.length(); index++) {
            if (Character.isDigit(stringWithLetters.charAt(index))) {
                digits += stringWithLetters.charAt(index);
        }
    }
        return digits;
    }

    /**
     * @param path
     *            = complete path info
     * @return String representing only the file's name if ends with '#nn',
     *         the index number is removed too
     */
    private final String extractFileName(String path) {
        // For "dir/FILE#12.bin", the directory is cut off to give "FILE#12.bin", then "#12" is
        // removed to give "FILE.bin".
        String fileName = path;
        //remove the full path, if any
        if (fileName.lastIndexOf(S_FILE_SEP) > 0) {
            // Cuts only when the separator is past the first character.
            fileName = fileName.substring(fileName.lastIndexOf(S_FILE_SEP) + 1);
        }
        //remove the index extra numbers
        int index = fileName.indexOf(S_MULTIPART_INDICATOR);
        // Only a "#" after the first character starts an index.
        if (index > 0) {
            int length = fileName.substring(index + 1).length();
            int indexLength = 2;

            // Lengthens the digit run after "#" one character at a time; in "FILE#12.bin" the
            // third attempt, "12.", fails to parse and ends the loop.
            while (indexLength < length) {
                try {
                    // When the parse fails, the method returns the text before "#" joined with the
                    // text from the first non-digit on, here "FILE" and ".bin". If the digits
                    // reach the end of the name, as in "FILE#12", the loop never fails and the
                    // name is returned unchanged.
                    Integer.parseInt(fileName.substring(index + 1, index + indexLength));
                    ++indexLength;
                } catch (final NumberFormatException exc) {
                    // not a number
                    return fileName.substring(0, index)
                        + fileName.substring(index + indexLength - 1);
                }
            }
    }
        return fileName;
    }

    private final String getUpdateInitiatorText() {
        // Source 75 and source 73 each select their own initiator text; any other value keeps the
        // default BtsMgr text.
        int swUpdateSource = getSWUpdateSource();
        String initiator = myRB.getString("SWUpdate.BtsMgr_Text");
        if (swUpdateSource == 75) {
            initiator = myRB.getString("SWUpdate.NetAct_Text");
        } else if (swUpdateSource == 73) {
            initiator = myRB.getString("SWUpdate.Internal_Text");
    }
        return initiator;
    }

    /**
     * Resetting information
     * 
     */
    public void resetting(int reset) {
        // Called with the reset coverage value. Any value other than 1 or 2 turns the
        // auto-disconnect setting back on, but only if it was enabled when the view opened; the
        // value is kept for getResetCoverage.
        if (autoDisconnectEnabled) {
            //once the reset is received the autodisconnection should be set to true if not yet allowed
            if (reset != 1) {
                if (reset != 2) {
                    PSettings.getInstance().set("autodiscon", true);
                }
            }
        }
        resetCoverage = reset;
        myLogger.debug("Reset coverage in SWUpToDate is " + reset);
    }

    /**
     * Check whether SW activation via TRS is allowed based on current and new version
     * 
     * @return true if it is allowed else false
     */
    public boolean isTRSSwActivationAllowed() {
        // Sends the current and the new version to TRS as message 13. An empty reply allows
        // activation; any other reply is shown to the user in a denial dialog and returns false.
        final String curVer = ((SWFileReceiver)PoseidonRuntime.getRuntime().getService(SWFileReceiver.class))
        .getSWVersions().getSWPackageVersion();

        final String newVer = myView.getNewSWVersion();

        List data = new ArrayList();
        data.add(curVer);
        data.add(newVer);
        // chatWithTRS returns "" if the exchange throws, so a failed exchange also counts as
        // allowed.
        final String valid = (String)chatWithTRS(13, data);
        // If the return string is empty, TRS would allow activation of the SW version
        if (valid.equals("")) {
            return true;
    }

        String message =
            MessageFormat.format(myRB.getString("SWUpdate.TRSActvationDeniedMessage_Text"),
                valid);
        StaticDialogs.getInformationDialog(myRB.getString("SWUpdate.TRSActvationDeniedTitle_Text"),
                myRB.getString("SWUpdate.TRSActvationDeniedHeadline_Text"), message, null).setVisible(true);

        return false;
    }

    /**
     * Wraps the code and parameter in a PMessage from "BTS" and sends it to "TRS" through
     * AppCommProxy; any exception is logged and the initial "" is returned.
     */
    private Object chatWithTRS(final int data, final Object possibleParam) {
        AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        Object resultObject = "";

        PMessage poseidonMsg = new PMessage("BTS", data, possibleParam);

        try {
            resultObject = proxy.sendTo(poseidonMsg, "TRS");
            myLogger.debug("Sent message: " + data);
            myLogger.debug("Got answer: " + resultObject);
        } catch (Exception ex) {
            myLogger.debug("Failed to communicate with message: " + data + ". Destination is invalid or TRS is non-existent", ex);
    }

        return resultObject;
    }

    public final void fileTransferStarted(String fileName, long size) {
        // Each per-file callback reaches the view only while loading; the others pass the name
        // through extractFileName, but fileTransferUpdated passes it unchanged.
        if (isLoading()) {
            myView.fileTransferStarted(extractFileName(fileName), size);
    }
    }

    public final void fileTransferUpdated(String fileName, float percentage) {
        if (isLoading()) {
            myView.fileTransferUpdated(fileName, percentage);
    }
    }

    public final void fileTransferFailed(String fileName) {
        if (isLoading()) {
            myView.fileTransferFailed(extractFileName(fileName));

            myLogger.debug("Transfer of file " + fileName + " failed.");
        }
    }

    public final void fileTransferSucceeded(String fileName) {
        if (isLoading()) {
            myView.fileTransferSucceeded(extractFileName(fileName));
    }
    }

    public final void fileSetTransferStarted() {
        // Auto-disconnect is turned off for the transfer; resetting() or connectionResumed turns
        // it back on. This runs in any state.
        if (autoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }

        myLogger.debug("File transfer started.");
        myView.showUpdateStart();
    }

    public final synchronized void fileSetTransferCompleted(String fileName) {
        if (isLoading()) {
            // The view shows the result of the version comparison and returns the next state,
            // completed or waiting for a reset.
            myScenarioState = myView.showUpdateSuccess(compareSWVersions(myView.getNewVersion()));

            // Only a real completion ends the ongoing property; otherwise stopping stays prevented
            // until the reset, and connectionResumed later turns wait-resume into completed.
            if (myScenarioState == I_COMPLETED) {
                //update has been actually successfully completed
                StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
        
                myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
                myLogger.debug("BTSManager SW update Completed.");
        } else {
                myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, false, true);
                myLogger.debug("Downloading completed, waiting for reset...");
            }
        }

        // Cleared in every state, even when not loading.
        myScenario = null; //keep out possible multiples messages
    }

    public final void fileSetTransferFailed(int reason) {
        // The stopping branch is the normal end of a stop: it cancels the timeout, returns to idle
        // and lowers both flags. It returns early after clearing the scenario.
        if (isStopping()) {
            myStoppingTimer.stop();

            myScenarioState = I_IDLE;

            myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);
            myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);

            if (myView.isVisible()) {
                myView.showStopSuccess();
            }

            myLogger.debug("SW update stopped successfully.");
        myScenario = null; //keep out possible multiples messages

            return;
        } else if (isLoading()) {
            // The loading branch records the failure, ends the ongoing property and shows the
            // mapped reason.
            myScenarioState = I_FAILED;

            StaticInfo.addEvent("SWUpdate.Failed_Event", null, false);

            myUpdateNotifier.firePropertyChange(PROPERTY_SWUPDATE_ONGOING, true, false);

            // The listener code is translated by ListenerFailureInterpreter before display and
            // logging.
            final int actualReason
                = ListenerFailureInterpreter.getFailureType(FileTransferListener.class,
                    reason);

            myView.showUpdateFailure(actualReason);

            myLogger.debug("SW update failed: " + ListenerFailureInterpreter.getFailureText(actualReason));
        }

        myScenario = null; //keep out possible multiples messages
    }

    public final void fileSetTransferCancellingFailed(final int reason) {
        // The stopping-prevented flag is lowered only if stopUpdate could have raised it, that is
        // in the loading or ongoing state.
        if (isLoading() || myScenarioState == I_ONGOING) {
                myUpdateNotifier.firePropertyChange(PROPERTY_STOPPING_PREVENTED, true, false);
        }

        // Idle in every case, then a stop-failed event is logged with the reason and the
        // initiator.
        myScenarioState = I_IDLE;

        EventExtraInfo extraInfo = new EventExtraInfo(myRB.getString("SWUpdate.StopFailureReason_EventInfo"),
        ListenerFailureInterpreter.getFailureText(FileTransferListener.class, reason));
        extraInfo.addInfoRow(myRB.getString("SWUpdate.StopFailureInitiator_EventInfo"), getUpdateInitiatorText());
        StaticInfo.addEvent(myView.getSwUpdateFile().getStopFailedEvent(), extraInfo, false);

        myView.showStopFailure();

        myLogger.debug("SW update cancelling failed.");
    }

    public final void fileSetTransferCancelled() {
        myScenario = null;

        // Stopping lasts until fileSetTransferFailed or the timeout ends it.
        myScenarioState = I_STOPPING;
        // start sending
        final SWFileReceiver service = (SWFileReceiver)PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        // Restarts the file transfer service on the receiver side after the cancel.
        service.startSWFileTransfer();
        addSWUpdateStoppedEvent();

        myLogger.debug("File transfer stopping started.");

        if (myView.isVisible()) {
                myView.showStoppingOngoing();
        }

        // restart resets any earlier countdown to a full 60 s.
        myStoppingTimer.restart();
    }
    
	private void addSWUpdateStoppedEvent() {
		int swUpdateSource = getSWUpdateSource();
		String message = null;
		// Source 74 with a selected update file uses that file's stopped text; otherwise the
		// generic stopped text is used. Both are formatted with the initiator text.
		if (swUpdateSource == 74
				&& myView.getSwUpdateFile() != null) {
			message = TextUtils.format(myView.getSwUpdateFile()
					.getStoppedEvent(), getUpdateInitiatorText());
		} else {
			// Events informing that SW update has been stopped, these strings with update initiator
			message = TextUtils.format(myRB.getString("SWUpdate.Stopped_Event"), getUpdateInitiatorText());
		}
        StaticInfo.addEvent(message, null, true);
	}

	private int getSWUpdateSource() {
		// Asks the site model of the hardware model service.
		SiteModel site = ((BTSHwModelService) PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
		return site.getSWUpdateSource();
	}

    public final void fileTransferPhaseCompleted(String fileName, final int phase, final int index) {
        //NOP
    }

    /**
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(final ConnectionProgressNotifier notifier) {
        // While loading, the state becomes interrupted and the scenario is aborted but kept; the
        // view is told whether a transfer was cut, and its answer is returned.
        myLogger.debug("Connection interrupted...");
        //connection lost can be handled in several ways depending on the state of the application
        if (isLoading()) {
            myScenarioState = I_INTERRUPTED;

            myLogger.debug("Trying to stop FTP server.");

            if (myScenario != null) {
                myScenario.abort();
            }

            return myView.connectionInterrupted(true);
        }
        return myView.connectionInterrupted(false);
    }

    public void connectionResumed() {
        myLogger.debug("Connection to BTS resumed.");
        // Turns auto-disconnect back on if it was enabled when the view opened.
        if (autoDisconnectEnabled) {
            //re-enable the auto disconnection that was turned off during the transfer
            PSettings.getInstance().set("autodiscon", true);
    }

        // A transfer that finished while the connection was down completes here.
        if (myScenarioState == I_WAIT_RESUME) {
            //receiver has finished already but connection was lost for a while
            myScenarioState = I_COMPLETED;
            StaticInfo.addEvent("SWUpdate.Completed_Event", null, false);
            myLogger.debug("BTSManager SW update Completed.");
    }

        myView.connectionResumed();
    }

    public void connectionAborted() {
    }
    
    /**
     * 4 after startUpdate until resetting() reports another value.
     */
    public int getResetCoverage() {
        return resetCoverage;
    }

    /**
     * Sets the file for SW update view
     * 
     * @param filePath
     */
    public void setSWUpdateFile(File filePath) {
        // Passes the file straight to the view.
        myView.setSWUpdateFile(filePath);
    }

    /**
     * A listener class to follow the completion of the SW report reception
     */
    private class SWReportListener extends FileTransferAdapter {
        
        /**
         * Each report request gets a new listener; only its success and failure callbacks reach
         * the view.
         */
        public SWReportListener() {
        }

        @Override
        public final void fileTransferFailed(final String fileName) {
            myLogger.debug("SW Update Report transfer failed.");
            myView.showReport(S_NO_REPORT);
        }

        @Override
        public final void fileTransferSucceeded(final String fileName) {
            myLogger.debug("SW Update Report transfer succeeded, showing the report.");
            myView.showReport(fileName);
        }
    }

    /**
     * Runs on the Swing event thread when the timer fires. If the state is still stopping, it
     * calls fileSetTransferFailed, which takes the stopping branch and finishes the stop as if the
     * failure callback had arrived.
     */
    private class FinishStoppingAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (isStopping()) {
                myLogger.debug("SW update stopping interrupted due to timeout.");

                //Responsible for updating the view
                SWUpdateController.this.fileSetTransferFailed(301);
            }
        }

    }

}
