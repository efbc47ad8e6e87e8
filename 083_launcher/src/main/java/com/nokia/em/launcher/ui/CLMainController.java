/*
 * Coordinates a launcher that starts, reconnects to and closes external manager processes,
 * choosing one startup path from the command-line parameters: snapshot opening, prevalidation,
 * reordering, a headless connect, or the GUI. Messages from a running manager arrive through the
 * EMCommunicationListener callbacks and are passed to CLModel, which returns a Context. The
 * controller uses that Context to arm, extend or stop a set of Swing timers, and a timer that
 * expires kills the manager and then reports the error or exits. Sub-controllers registered with
 * addSubController receive CLControllerEvents through fireMainControllerEvent. myShowGui decides
 * everywhere whether a failure is shown in the view or ends the process through destroy.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.model.CLInfoListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLModelListener;
import com.nokia.em.launcher.model.CLScfHandleModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.JFrameViewBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.debugging.DebugUtils;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.w3c.dom.Document;

/**
 * Main controller for CL. Makes sure all sub components are inited and
 * started.
 *
 */
public class CLMainController extends ControllerBase implements EMCommunicationListener,
        CLInfoListener, CLModelListener, Observer {

    private Logger myLogger;
    private CLModel myCLModel;
    private final CLProgressHandler myCLProgressHandler;
    /**
     * Built by receiveManagerDisconnectedMessage only when the message has a non-empty failure
     * text. It is shown once, and then set to null, when a DISCONNECT response is handled with the
     * GUI on.
     */
    private ErrorInfo myDisconnectErrorInfo;
    private final ResourceBundle myResourceBundle;
    /**
     * Tab selected when a DISCONNECT response is handled. It is overwritten by each disconnect
     * message and reset to "" after use.
     */
    private String myViewToBeShown = "connect_view";
    /**
     * Each timer field holds the Timer most recently returned by createTimer, which has already
     * started it. The name string passed to createTimer decides what expiry does, and
     * stopAllTimers stops all seven fields.
     */
    private Timer myManagerClosingStillAliveTimer;
    private Timer myManagerStartupTimer;
    private Timer myProgressTaskTimer;
    private Timer myReconnectStillAliveTimer;
    private Timer myStartOperationTimer;
    private Timer myStartedOperationTimer;
    private Timer myStillAliveTimer;
    /**
     * True unless -ui NoUI is given or openSnapshot, prevalidate or scfReordering runs. The model
     * is constructed with the value this field has when initModel runs, which is before those
     * three headless paths clear it.
     */
    private boolean myShowGui = true;
    /**
     * Set only in the RECONNECTFAILED response case, to "exit" or "updateSw".
     * receiveManagerClosedMessage or the expiry of the manager-closing timer consumes it and
     * resets it to null.
     */
    private String myReconnectDesiredAction;
    /**
     * Receives every CLControllerEvent in registration order. A controller added twice gets each
     * event twice.
     */
    private final List<Controller> mySubControllers;
    /**
     * True only when -debug is present and its first value is "on" in any case. For example
     * "-debug ON" enables it and "-debug yes" does not. Gates every dialog shown by
     * showErrorDialog.
     */
    private final boolean myDebugMode;

    /**
     * Constructor initializes the CL components
     */
    public CLMainController() {
        // Installed first, so failures in the rest of construction are reported. Until myLogger is
        // set, the handler prints to System.out instead.
        initExceptionhandler();
        // Must precede initShowGui, which logs an error when -ui has an invalid value.
        initLogger();
        // Must run before initModel, because CLModel is constructed with the current myShowGui.
        initShowGui();
        this.mySubControllers = new ArrayList<Controller>();
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Reads an integer from the "CL" settings key "fontsizeincrement", defaulting to 0 when
        // the key is absent.
        NetLookAndFeel.setFontSizeIncrement(PSettings.getInstance("CL").get("fontsizeincrement", 0));
        // If model creation throws, initModel calls destroy and returns without a model; the
        // constructor then stops once its final fields are set.
        initModel();

        myCLProgressHandler = new CLProgressHandler(this);
        PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        this.myDebugMode = parameters.isDefined("debug") && "on".equalsIgnoreCase(parameters.getFirstValue("debug"));
        if (this.myCLModel == null) {
            return;
        }
        // The progress handler is registered both for progress updates and for errors coming from
        // the model.
        myCLModel.addProgressListener(myCLProgressHandler);
        myCLModel.addErrorListener(myCLProgressHandler);

        // The startup paths are checked in this order and only the first match runs. Given both
        // -snapshot and -planfile, only the snapshot is opened. Prevalidation needs -planfile and
        // -feedbackfile. Reordering needs -actualfile, -deltafile and -planfileout.
        if (parameters.isDefined("snapshot")) {
            openSnapshot(parameters);
        } else if (parameters.isDefined("planfile") && parameters.isDefined("feedbackfile")) {
            prevalidate();
        } else if (parameters.isDefined("actualfile") && parameters.isDefined("deltafile") && parameters.isDefined("planfileout")) {
            scfReordering();
        } else if (!myShowGui) {
            // Headless connect. A false result is treated as missing connection data: the log
            // names the parameters that are needed and destroy() exits with status 0.
            if (this.myCLModel.getBTSInfo(this, 1001)) {
                setMainviewButtonsEnabled(false);
            } else {
                // The wording depends on whether any registered manager supports
                // "userAuthentication", in which case -pw is required as well.
                if (ManagerRegistry.getInstance().isFunctionalitySupported("userAuthentication")) {
                    myLogger.error("Incomplete parameters in command line.-ne <address> and -pw <user:passwd> are needed");
                } else {
                    myLogger.error("Incomplete parameters in command line. -ne <address> is needed");
                }
                destroy();
            }
        } else {
            // The view is created, its tabs chosen and the frame shown on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    CLMainController.this.setView(new CLMainView(CLMainController.this));
                    checkForSubControllerAvailability();
                    // A true result means the request has begun: the elapsed-time timer starts,
                    // the buttons are disabled and sub-controllers get "disable_buttons".
                    // Otherwise the optional -startView value selects the first tab before the
                    // frame is shown.
                    if (myCLModel.getBTSInfo(CLMainController.this, 1001)) {
                        myCLProgressHandler.startElapsedTimeTimer(true);
                        setMainviewButtonsEnabled(false);
                        ((JFrameViewBase) getView()).setVisible(true);
                        fireMainControllerEvent(new CLControllerEvent(CLMainController.this, "disable_buttons"));
                    } else {
                        String viewToBeUsed = PoseidonRuntime.getRuntime().getParameters().getFirstValue("startView");
                        if (viewToBeUsed != null) {
                            ((CLMainView) getView()).setViewSelected(viewToBeUsed);
                        }
                        ((JFrameViewBase) getView()).setVisible(true);
                    }
                }
            });
        }
        // Reached on every path except the early return for a missing model. It lets update()
        // rebuild the tabs when the registry changes.
        ManagerRegistry.getInstance().addObserver(this);
    }

    /**
     * Forces headless mode, turns the -snapshot path into a file URL, reads the document from the
     * zip and starts the manager that resolveMostCompatibleSnapshotManager picks. It passes that
     * manager the same URL. A malformed URL is logged and the launcher closes with status 0.
     */
    private void openSnapshot(PCmdLineParams parameters) {
        myShowGui = false;
        CLSnapshotController snapshotController = new CLSnapshotController(this);
        try {
            URL selectedFileUrl;
            selectedFileUrl = new File(parameters.getFirstValue("snapshot")).toURI().toURL();
            Document snapshotDocument = snapshotController.getDocumentFromZip(selectedFileUrl);
            ManagerCompatibility comp = snapshotController.resolveMostCompatibleSnapshotManager(snapshotDocument);
            startManagerForSnapshotFileOpening(comp.getBestMatchingManager(), selectedFileUrl);
        } catch (MalformedURLException e) {
            myLogger.error("Cannot open snapshot", e);
            destroy();
        }
    }

    private void prevalidate() {
        this.myShowGui = false;
        // Three outcomes: a compatible manager is started for prevalidation, WRONG_ELEMENT exits
        // with status 0, and any other compatibility exits with status 1.
        ManagerCompatibility comp = this.myCLModel.resolveMostCompatiblePrevalidationManager();
        if (comp.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE)) {
            startManagerForPrevalidation(comp.getBestMatchingManager());
        } else if (comp.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT)) {
            destroy(0);
        } else {
            destroy(1);
        }
    }

    private void scfReordering() {
        this.myShowGui = false;
        // Same three outcomes as prevalidate, except that the model is told about the wrong
        // element before the exit with status 0.
        ManagerCompatibility comp = this.myCLModel.resolveMostCompatibleScfReorderingManager();
        if (comp.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE)) {
            startManagerForScfReordering(comp.getBestMatchingManager());
        } else if (comp.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT)) {
            this.myCLModel.wrongElementForReodering();
            destroy(0);
        } else {
            destroy(1);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    @Override
    public void destroy() {
        destroy(0);
    }

    /**
     * Closes things up and destroys the controller
     *
     * @param exitStatus
     */
    public void destroy(final int exitStatus) {
        // The model can be null when initModel failed, so it is closed only if it exists. Settings
        // are saved after the model is closed and before the lifecycle close request carries
        // exitStatus.
        if (this.myCLModel != null) {
            this.myCLModel.closeModel();
        }
        super.destroy();
        saveSettings();
        LifecycleManager.getInstance().closeRequest(exitStatus);
    }

    /**
     * Adds subcontroller to this controller
     *
     * @param contr
     */
    public void addSubController(final Controller contr) {
        this.mySubControllers.add(contr);
    }

    /**
     * Notify all subcontrollers of a CL controller event
     *
     * @param event
     *            The {@link CLControllerEvent} source
     */
    public void fireMainControllerEvent(final CLControllerEvent event) {
        // Only controllers that implement CLContollerListener receive the event. Others are
        // skipped without notice.
        for (Iterator<Controller> iter = this.mySubControllers.iterator(); iter.hasNext();) {
            Controller controller = iter.next();
            if (controller instanceof CLContollerListener) {
                ((CLContollerListener) controller).processCLControllerEvent(event);
            }
        }
    }

    /**
     * Calls the model to get the information from BTS
     *
     * @param userData
     * @param nextFunction
     */
    public void getInfoFromBTSRequest(final UserData userData, final int nextFunction) {
        // The local sites list is cleared and the buttons disabled before every request. The
        // elapsed-time timer starts unless nextFunction is 1000, the value that
        // receiveReconnectMessage passes.
        this.myCLModel.clearLocalSitesList();
        setMainviewButtonsEnabled(false);
        if (nextFunction != 1000) {
            this.myCLProgressHandler.startElapsedTimeTimer(true);
        }

        // Addresses equal to LOCAL2G, or accepted by UIUtils.is2GLocalIp, go through
        // do2GLocalConnect instead of the model. Results of a model request come back later
        // through infoRead or infoReadingFailed, because this controller is the listener.
        if (CLConnectView.LOCAL2G.equals(userData.getIpAddress()) || UIUtils.is2GLocalIp(userData.getIpAddress())) {
            do2GLocalConnect(userData);
        } else {
            this.myCLModel.getInfoFromBTS(userData, this, nextFunction, null);
        }
    }

    /**
     * Model getter
     *
     * @return Main model instance
     */
    @Override
    public CLModel getModel() {
        return this.myCLModel;
    }

    /**
     * Progress handler getter
     *
     * @return {@link CLProgressHandler} instance associated with this controller
     */
    public CLProgressHandler getProgressHandler() {
        return myCLProgressHandler;
    }

    public boolean getShowGui() {
        return this.myShowGui;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.model.CLInfoListener#infoRead(int)
     */
    @Override
    public void infoRead(final int nextFunction) {
        // Only the still-alive timer is stopped here. The remaining work runs on the Swing event
        // thread.
        stopTimer(this.myStillAliveTimer); // this is called only if the
        // validation was a success
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // With nextFunction 1000 the reconnect check decides which timer, if any, is
                // armed. Any other value stops all timers and continues the connect only if
                // checkForCompatibility returns true.
                if (nextFunction == 1000) {
                    CLModel.RunningManagerCheckResult result = CLMainController.this.myCLModel.checkForRunningEM("reconnect", null);
                    startCorrectTimer(result);
                } else {
                    stopAllTimers();
                    if (CLMainController.this.myCLModel.checkForCompatibility()) {
                        continueStartingEMforConnect();
                    }
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.model.CLModelListener#notifyChildExitedUnexpectedly()
     */
    @Override
    public void notifyChildExitedUnexpectedly() {
        // Without a GUI the launcher exits at once. Otherwise the view is made visible, the
        // manager is killed to reset model data and all timers stop. The error then names the
        // short name of the newest registered manager.
        if (!this.myShowGui) {
            myLogger.error("Child process exited unexpectedly, and UI is not to be shown, exiting.");
            destroy();
            return;
        }
        if (!isVisible()) {
            setVisible(true);
        }
        this.myCLModel.killManager("Manager exited unexpectedly, calling kill manager to reset data");
        stopAllTimers();
        this.myCLModel.showError(new ErrorInfo("error",
            this.myResourceBundle.getString("CLMainController.ChildExitedUnexpectedly_header"),
            MessageFormat.format(this.myResourceBundle.getString("CLMainController.ChildExitedUnexpectedly_text"), new Object[] {
                ManagerRegistry.getInstance().getNewestManager().getShortName() }), "", false));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.model.CLModelListener#showGUI(boolean)
     */
    @Override
    public void showGUI(final boolean show) {
        setVisible(show);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.model.CLInfoListener#infoReadingFailed(boolean)
     */
    @Override
    public void infoReadingFailed(final boolean startNewest) {
        // Stops the still-alive timer. The newest manager is started only when startNewest is
        // true; otherwise nothing else happens here.
        stopTimer(this.myStillAliveTimer);
        if (startNewest) {
            startNewestManagerforConnect();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#processGuiEvent(com.nokia.em.poseidon.frameworks.mvc.GuiEvent)
     */
    @Override
    public void processGuiEvent(final GuiEvent event) {
        // Dispatches on the command string. Several commands are forwarded unchanged to
        // sub-controllers as CLControllerEvents, and every event, matched or not, is passed to
        // super.processGuiEvent afterwards.
        String command = event.getCommand();
        if (command.equals("continue_starting_em")) {
            continueStartingEMforConnect();
        } else if (command.equals("confirmation_response")
                || command.equals("certificate_response_reject")
                || command.equals("technology_response_reject")
                || command.equals("technology_response")) {
            fireMainControllerEvent(new CLControllerEvent(this, command));
        } else if (command.equals("start_newest_manager")) {
            startNewestManagerforConnect();
        } else if (command.equals("update_ui")) {
            fireMainControllerEvent(new CLControllerEvent(this, command));
        } else if (command.equals("enable_buttons")) {
            setMainviewButtonsEnabled(true);
            fireMainControllerEvent(new CLControllerEvent(this, command));
        } else if (command.equals("cancelled")) {
            // set button enabled if cancel was succesful
            if (this.myCLModel.cancelManagerStart()) {
                // Runs only when cancelManagerStart reports success. On failure the buttons stay
                // disabled and all timers keep running.
                setMainviewButtonsEnabled(true);
                stopAllTimers();
                fireMainControllerEvent(new CLControllerEvent(this, command));
            }
        } else if (command.equals("2GConnect")) {
            fireMainControllerEvent(new CLControllerEvent(this, command));
        }
        super.processGuiEvent(event);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveCancelReconnectMessage()
     */
    @Override
    public void receiveCancelReconnectMessage() {
        // The model is told first. Then both the still-alive timer and the reconnect still-alive
        // timer stop.
        this.myCLModel.cancelReconnectReceived();
        stopTimer(this.myStillAliveTimer);
        stopTimer(this.myReconnectStillAliveTimer);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveCancelableMessage(boolean)
     */
    @Override
    public void receiveCancelableMessage(final boolean cancelValue) {
        if (cancelValue) {
            // Sub-controllers see "cancellable_true" or "cancellable_false" before the model
            // records the value.
            fireMainControllerEvent(new CLControllerEvent(this, "cancellable_true"));
        } else {
            fireMainControllerEvent(new CLControllerEvent(this, "cancellable_false"));
        }
        this.myCLModel.cancelableReceived(cancelValue);
    }

    /**
     * Handles the get property message, gets the value from setting and passes it to the EM
     *
     * @param key - Key to be used to retrieve the value
     * @param value - Value returned by the EM if the key is not found
     */
    @Override
    public void receiveGetPropertyMessage(final String key, final String value) {
        // The value sent by the manager is the default. For example, when the key is absent from
        // the "CL" settings, the same value is sent back.
        String valueFromSettings = PSettings.getInstance("CL").get(key, value);
        this.myCLModel.getPropertyReceived(key, valueFromSettings);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveInitializedMessage(java.lang.String)
     */
    @Override
    public void receiveInitializedMessage(final String interfaceVersion) {
        // The startup timer stops on every initialized message. The 60000 ms start-operation timer
        // is armed only when initializedReceived returns true.
        stopTimer(this.myManagerStartupTimer);
        if (this.myCLModel.initializedReceived(interfaceVersion)) {
            this.myStartOperationTimer = createTimer(60000, "myStartOpeationTimer", false);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveManagerClosedMessage(boolean, java.util.Map,
     * java.lang.String)
     */
    @Override
    public void receiveManagerClosedMessage(final boolean closeCL, final Map<String, String> changedProperties,
            final String desiredAction) {
        // Changed properties are written to the "CL" settings and saved before any branch runs, so
        // they are persisted even on the exit paths below.
        if ((changedProperties != null) && !changedProperties.isEmpty()) {
            // Store the changed properties to the settings
            Set<Map.Entry<String, String>> changedPropertySet = changedProperties.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = changedPropertySet.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> property = iterator.next();
                PSettings.getInstance("CL").set(property.getKey(), property.getValue());
            }
        }
        saveSettings();
        // An explicit "exit" in this message takes precedence over any pending reconnect action
        // and over the model's context.
        if ((desiredAction != null) && desiredAction.equals("exit")) {
            destroy();
            return;
        }
        // A reconnect action stored by the RECONNECTFAILED response is handled here, instead of
        // through managerClosedReceived. The manager-closing timer is stopped and the field is
        // cleared before the exit or the restart.
        if ((this.myReconnectDesiredAction != null) && !this.myReconnectDesiredAction.equals("")) {
            if (this.myReconnectDesiredAction.equals("exit")) {
                stopTimer(this.myManagerClosingStillAliveTimer);
                this.myReconnectDesiredAction = null;
                destroy();
            } else if (this.myReconnectDesiredAction.equals("updateSw")) {
                stopTimer(this.myManagerClosingStillAliveTimer);
                this.myReconnectDesiredAction = null;
                // In the updateSw case the manager is restarted for connect only when the launcher
                // stays open.
                if (getShowGui() && !closeCL) {
                    setVisible(true);
                    fireMainControllerEvent(new CLControllerEvent(this, "disable_buttons"));
                    startManager("connect");
                } else {
                    destroy();
                }
            }
            return;
        }
        // CLOSE_REQUEST_CONTINUE starts a manager again through checkForManagerStartUp, and
        // CLOSE_REQUEST_STOP returns to the view or exits. DISCONNECT_CLOSE_REQUEST only stops the
        // timer. In the remaining cases the launcher shows the view when the GUI is on and closeCL
        // is false, and exits otherwise.
        CLModel.Context context = this.myCLModel.managerClosedReceived(closeCL, desiredAction);
        switch (context) {
            case CLOSE_REQUEST_CONTINUE:
                stopTimer(this.myManagerClosingStillAliveTimer);
                checkForManagerStartUp(true, closeCL);
                break;
            case CLOSE_REQUEST_STOP:
                stopTimer(this.myManagerClosingStillAliveTimer);
                checkForManagerStartUp(false, closeCL);
                break;
            case DISCONNECT_CLOSE_REQUEST:
                stopTimer(this.myManagerClosingStillAliveTimer);
                break;
            case CONNECTFAILED:
                // CONNECTFAILED only makes the view visible and leaves the button state as it is.
                // The default case below also re-enables the buttons.
                if (getShowGui() && !closeCL) {
                    if (!isVisible()) {
                        setVisible(true);
                    }
                } else {
                    destroy();
                }
                break;
            default:
                if (getShowGui() && !closeCL) {
                    setVisible(true);
                    setMainviewButtonsEnabled(true);
                } else {
                    destroy();
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveManagerDisconnectedMessage(java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void receiveManagerDisconnectedMessage(final String view, final String failureText,
            final String troubleshootFunction, final String failureType) {
        // Both values are kept until the DISCONNECT response arrives in receiveResponseMessage,
        // which selects this view and shows the stored error.
        this.myViewToBeShown = view;
        if ((failureText != null) && !failureText.equals("")) {
            this.myDisconnectErrorInfo = new ErrorInfo(failureType, "", failureText, troubleshootFunction, true);
        }
        this.myCLModel.managerDisconnectedReceived();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveOperationFinishedMessage(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void receiveOperationFinishedMessage(final String failureText, final String troubleshootFunction,
            final String failureType) {
        // The model maps the finish message to a Context. Each case stops the timers that watched
        // that operation before acting on the failure fields.
        CLModel.Context context = this.myCLModel.operationFinishedReceived(failureText, troubleshootFunction, failureType);
        switch (context) {
            case CONNECT:
                stopTimer(this.myStartedOperationTimer);
                stopTimer(this.myProgressTaskTimer);
                // A failureText of "confirmationRequest" re-enables the buttons, and then falls
                // through the checks below like any other non-empty text.
                if (failureText.equals("confirmationRequest")) {
                    setMainviewButtonsEnabled(true);
                }
                // On success a one-shot 1 ms timer sends the show-GUI message from the Swing event
                // thread. A "cancelled" failure type kills the manager and restores the view. Any
                // other failure with no GUI exits.
                if (failureText.equals("")) {
                    createTimer(1, "showGuiTimer", false);
                } else if (failureType.equals("cancelled")) {
                    setVisible(true);
                    this.myCLModel.killManager("Operation finished with cancel failure type -> kill manager");
                    stopAllTimers();
                    setMainviewButtonsEnabled(true);
                } else if (!this.myShowGui) {
                    destroy();
                }
                break;
            case RECONNECT:
                stopTimer(this.myReconnectStillAliveTimer);
                break;
            case PREVALIDATION:
                stopTimer(this.myStartedOperationTimer);
                // failureType "error" exits with status 1 and any other type with 0. The success
                // message is also logged at error level.
                if (failureType.equals("error")) {
                    this.myLogger.error("Prevalidation ended into error: " + failureText);
                    destroy(1);
                } else {
                    this.myLogger.error("Prevalidation ended successfully.");
                    destroy(0);
                }
                break;
            case REORDER:
                stopTimer(this.myStartedOperationTimer);
                if (failureType.equals("error")) {
                    this.myLogger.error("Reorder ended into error: " + failureText);
                    destroy(1);
                } else {
                    this.myLogger.error("Reorder ended successfully.");
                    destroy(0);
                }
                break;
            default:
                myLogger.error("Received OperationFinished message in wrong context");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveProgressTaskFinishedMessage(boolean)
     */
    @Override
    public void receiveProgressTaskFinishedMessage(final boolean failed) {
        // The per-task timer stops before the model records the result.
        stopTimer(this.myProgressTaskTimer);
        this.myCLModel.progressTaskFinishedReceived(failed);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveProgressTaskStartedMessage(java.lang.String)
     */
    @Override
    public void receiveProgressTaskStartedMessage(final String progressTaskName) {
        // Each started task arms a one-shot 30000 ms timer. On expiry the task is marked in the
        // model with status 3005 and the manager is left running. Still-alive messages in CONNECT
        // context restart this timer.
        this.myProgressTaskTimer = createTimer(30000, "myProgressTaskTimer", progressTaskName, false);
        this.myCLModel.progressTaskStartedReceived(progressTaskName);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveProgressTasksMessage(java.lang.String,
     * java.lang.String[])
     */
    @Override
    public void receiveProgressTasksMessage(final String operationTimeout, final String[] tasks) {
        // The timeout arrives in seconds. For example "90" gives a 90000 ms one-shot timer whose
        // expiry kills the manager. Integer.parseInt throws NumberFormatException for non-numeric
        // text.
        int timeOut = Integer.parseInt(operationTimeout);
        timeOut = timeOut * 1000;
        this.myStartedOperationTimer = createTimer(timeOut, "myStartedOperationTimer", false);
        this.myCLModel.setSubProgressTasks(tasks);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveReconnectMessage(com.nokia.em.launcher
     * .model.UserData)
     */
    @Override
    public void receiveReconnectMessage(final UserData userData) {
        myLogger.debug("receive reconnect: " + userData);
        this.myCLModel.reconnectReceived(userData);
        // Passing 1000 sends the later infoRead down its reconnect path. The repeating 5000 ms
        // timer sends still-alive messages until infoRead, infoReadingFailed or a cancel-reconnect
        // message stops it.
        getInfoFromBTSRequest(userData, 1000);
        this.myStillAliveTimer = createTimer(5000, "myStillAliveTimer", true);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveResponseMessage(java.lang.String, java.lang.String)
     */
    @Override
    public void receiveResponseMessage(final String failureReason, final String desiredAction) {
        CLModel.Context context = this.myCLModel.responseReceived(desiredAction);
        myLogger.debug("CL is in " + context + " context.");
        // Each Context stops the timer that watched the request, or arms the watchdog for the next
        // phase. Contexts with no case here are only logged.
        switch (context) {
            case CONNECT:
            case PREVALIDATION:
            case SCFCREATION:
            case SNAPSHOT:
                stopTimer(this.myStartOperationTimer);
                break;
            case RECONNECT:
                stopTimer(this.myStartOperationTimer);
                stopTimer(this.myReconnectStillAliveTimer);
                // The 30000 ms reconnect watchdog is re-armed unless the last message sent was a
                // closeRequest, in which case no reconnect watchdog runs.
                if (!this.myCLModel.isLastSentMessage("closeRequest")) {
                    this.myReconnectStillAliveTimer = createTimer(30000, "myReconnectStillAliveTimer", false);
                }
                break;
            case REORDER:
                stopTimer(this.myStartOperationTimer);
                break;
            case SHOW_GUI:
            case TROUBLESHOOT:
            case ONLY_SW_DOWNLOAD:
                // The view is hidden, and a one-shot 500 ms timer checks afterwards and hides it
                // again if it is still visible. Without a GUI nothing happens.
                if (getShowGui()) {
                    Timer backUpViewHidingTimer = new Timer(500, new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            if (((CLMainView) CLMainController.this.myView).isVisible()) {
                                CLMainController.this.myLogger.error("CL frame still in visible. Try to hide it again.");
                                setVisible(false);
                            }
                        }
                    });
                    backUpViewHidingTimer.setRepeats(false);
                    backUpViewHidingTimer.start();
                    setVisible(false);
                    this.myCLProgressHandler.stopElapsedTimeTimer();
                }
                break;
            case CANCEL_CONNECT:
                this.myCLModel.killManager("cancel connect -> killing manager");
                break;
            case DISCONNECT:
                // With a GUI, the stored view is selected and reset, the buttons are enabled, and
                // any stored disconnect error is shown and cleared. Without a GUI the launcher
                // exits.
                if (getShowGui()) {
                    ((CLMainView) getView()).setViewSelected(this.myViewToBeShown);
                    this.myViewToBeShown = "";
                    setMainviewButtonsEnabled(true);
                    setVisible(true);
                    if (this.myDisconnectErrorInfo != null) {
                        this.myCLModel.showError(this.myDisconnectErrorInfo);
                        this.myDisconnectErrorInfo = null;
                    }
                } else {
                    destroy();
                }
                break;
            case CLOSE_REQUEST:
                // A 30000 ms watchdog waits for the manager-closed message. Its expiry kills the
                // manager and decides whether to start it again.
                this.myManagerClosingStillAliveTimer = createTimer(30000, "myManagerClosingStillAliveTimer", false);
                break;
            case RECONNECTFAILED:
                // Only "exit" and "updateSw" are kept. They replace the reconnect watchdog with
                // the closing watchdog, and the pending action is carried out when the
                // manager-closed message arrives or the watchdog expires.
                if ((desiredAction != null)
                        && (desiredAction.equals("exit") || desiredAction.equals("updateSw"))) {
                    this.myReconnectDesiredAction = desiredAction;
                    stopTimer(this.myReconnectStillAliveTimer);
                    this.myManagerClosingStillAliveTimer = createTimer(30000, "myManagerClosingStillAliveTimer", false);
                }
                break;
            case CONFIGURATION_CHANGED:
                break;
            default:
                myLogger.error("Received Response message in wrong context");
        }
    }

    @Override
    public void receiveSetPropertyMessage(final String key, final String value) {
        // The property is saved to disk at once, before the model is told that it was set.
        PSettings.getInstance("CL").set(key, value);
        saveSettings();
        this.myCLModel.setPropertyReceived();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveConfirmationRequestMessage(java.lang.String,
     * com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo)
     */
    @Override
    public void receiveConfirmationRequestMessage(final String type, final ConfirmationRequestInfo confirmationRequestInfo) {
        // Without a GUI, the first action flagged as the automatic default is sent back as
        // parameter "userResponse" holding its name. If no action has that flag, the request is
        // only logged and no response is sent.
        if (!this.myShowGui) {
            List<ConfirmationAction> confirmationActions = confirmationRequestInfo.getConfirmationActions();
            for (Iterator<ConfirmationAction> iterator = confirmationActions.iterator(); iterator.hasNext();) {
                ConfirmationAction confirmationAction = iterator.next();
                if (confirmationAction.isAutomaticDefault()) {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("userResponse", confirmationAction.getName());
                    myCLModel.sendConfirmationResponse(type, parameters);
                    return;
                }
            }
            this.myLogger.error("Cannot find automatic default from confirmation request while in noui state, cannot continue.");
        } else {
            // With a GUI, the request and its type are wrapped for the model to present.
            ConfirmationInfo confirmationInfo = new ConfirmationInfo(confirmationRequestInfo, type);
            this.myCLModel.confirmationRequestReceived(confirmationInfo);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveConfirmationResponseMessage(java.lang.String,
     * java.util.Map)
     */
    @Override
    public void receiveConfirmationResponseMessage(final String type, final Map<String, String> parameters) {
        // confirmation responses are ignored here
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.launcher.emcommunication.EMCommunicationListener#receiveStillAliveMessage()
     */
    @Override
    public void receiveStillAliveMessage() {
        // A timer is only extended while it runs, so a still-alive that arrives before the timer
        // of its context was created, or after it was stopped, changes nothing.
        CLModel.Context context = this.myCLModel.stillAliveReceived();
        // CONNECT extends the progress-task timer, RECONNECT extends the reconnect watchdog and
        // CLOSE_REQUEST extends the closing watchdog.
        switch (context) {
            case CONNECT:
                restartRunningTimer(this.myProgressTaskTimer);
                break;
            case RECONNECT:
                restartRunningTimer(this.myReconnectStillAliveTimer);
                break;
            case CLOSE_REQUEST:
                restartRunningTimer(this.myManagerClosingStillAliveTimer);
                break;
            default:
                myLogger.error("Received StillAlive message in wrong context");
        }
    }

    public void setMainviewButtonsEnabled(final boolean value) {
        // Only the GUI startup path sets a CLMainView, so the call is skipped when the GUI is off.
        if (getShowGui()) {
            ((CLMainView) getView()).setMainViewButtonsEnabled(value);
        }
    }

    public void startManagerForSCFFileCreation(final ManagerInfoProvider managerToBeStarted) {
        // The four start methods share one sequence: disable the buttons, stop all timers, start
        // the elapsed-time timer, ask the model to start with a scenario name, and arm a watchdog
        // from the result. The names "scf", "snapshot", "prevalidation" and "reorder" are matched
        // again in afterKillingManager.
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        this.myCLProgressHandler.startElapsedTimeTimer(true);
        CLModel.RunningManagerCheckResult result = this.myCLModel.startManagerforScenario(managerToBeStarted,
            PoseidonRuntime.getRuntime().getParameters(), this, "scf", null);
        startCorrectTimer(result);
    }

    public void startManagerForSnapshotFileOpening(final ManagerInfoProvider managerToBeStarted, final URL snapshotUrl) {
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        this.myCLProgressHandler.startElapsedTimeTimer(true);
        CLModel.RunningManagerCheckResult result = this.myCLModel.startManagerforScenario(managerToBeStarted,
            PoseidonRuntime.getRuntime().getParameters(), this, "snapshot", snapshotUrl);
        startCorrectTimer(result);
    }

    public void startManagerForPrevalidation(final ManagerInfoProvider managerToBeStarted) {
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        this.myCLProgressHandler.startElapsedTimeTimer(true);
        CLModel.RunningManagerCheckResult result = this.myCLModel.startManagerforScenario(managerToBeStarted,
            PoseidonRuntime.getRuntime().getParameters(), this, "prevalidation", null);
        startCorrectTimer(result);
    }

    private void startManagerForScfReordering(ManagerInfoProvider managerToBeStarted) {
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        this.myCLProgressHandler.startElapsedTimeTimer(true);
        CLModel.RunningManagerCheckResult result = this.myCLModel.startManagerforScenario(managerToBeStarted,
            PoseidonRuntime.getRuntime().getParameters(), this, "reorder", null);
        startCorrectTimer(result);
    }

    /**
     * Called after a timer has killed the manager; shows the error matching the scenario or exits CL.
     */
    protected void afterKillingManager(final String scenario) {
        // Both message arguments are the best matching manager's NE name and short name. When no
        // manager matches, both become the localized unknown-site text.
        ManagerInfoProvider manager = getModel().getBestMatchingManager();
        Object[] connectArguments = new Object[2];
        if (manager != null) {
            connectArguments[0] = manager.getNEName();
            connectArguments[1] = manager.getShortName();
        } else {
            connectArguments[0] = this.myResourceBundle.getString("CLMainController.UnknownSite");
            connectArguments[1] = this.myResourceBundle.getString("CLMainController.UnknownSite");
        }

        // A scenario string not listed here does nothing. Prevalidation and reorder exit with
        // status 1, and the other scenarios show a scenario-specific error.
        if (scenario.equals("connect")) {
            // Show an error dialog to the user that the connect timed out.
            showErrorAfterManagerDeath(this.myResourceBundle.getString("CLMainController.ConnectTimerKilled_header"),
                MessageFormat.format(this.myResourceBundle.getString("CLMainController.ConnectTimerKilled_text"), connectArguments));
        } else if (scenario.equals("reconnect")) {
            // Show an error dialog to the user that the reconnection timed
            // out.

            showErrorAfterManagerDeath(this.myResourceBundle.getString("CLMainController.ReconnectStillAliveKilled_header"),
                MessageFormat.format(this.myResourceBundle.getString("CLMainController.ReconnectStillAliveKilled_text"),
                    connectArguments));
        } else if (scenario.equals("snapshot")) {
            showErrorAfterManagerDeath(this.myResourceBundle.getString("CLMainController.SnapshotTimerKilled_header"),
                MessageFormat.format(this.myResourceBundle.getString("CLMainController.SnapshotTimerKilled_text"), connectArguments));
        } else if (scenario.equals("scf")) {
            showErrorAfterManagerDeath(this.myResourceBundle.getString("CLMainController.ScfCreationTimerKilled_header"),
                MessageFormat.format(this.myResourceBundle.getString("CLMainController.ScfCreationTimerKilled_text"), connectArguments));
        } else if (scenario.equals("prevalidation") || scenario.equals("reorder")) {
            myLogger.error("CL exists after prevalidation/reorder is terminated.");
            destroy(1);
        }
    }

    /**
     * With a GUI the view is restored, the buttons are enabled, the progress tasks are cleared and
     * the error is shown. Without a GUI the launcher exits with status 0.
     */
    private void showErrorAfterManagerDeath(final String header, final String message) {
        if (this.myShowGui) {
            setVisible(true);
            setMainviewButtonsEnabled(true);
            this.myCLModel.clearProgressTasks();
            this.myCLModel.showError(new ErrorInfo("error", header, message, "", false));
        } else { // if we are in noui state (since CL was started
            // without ui)
            // close CL without showing GUI
            destroy();
        }
    }

    private void checkForManagerStartUp(final boolean shouldContinue, final boolean closeCL) {
        // A stop decision returns to the view, or exits when there is no GUI or closeCL is set.
        if (!shouldContinue) {
            if (getShowGui() && !closeCL) {
                setMainviewButtonsEnabled(true);
                setVisible(true);
            } else { // if we are in noui state (since CL was started
                // without ui)
                destroy();
            }
        } else {
            // To continue, the view is shown with the buttons disabled. The manager is then
            // restarted in the current scenario, and any scenario other than scf or snapshot
            // becomes a connect announced to sub-controllers with "disable_buttons".
            if (this.myShowGui) {
                if (!isVisible()) {
                    ((CLMainView) getView()).setVisible(true);
                }
                setMainviewButtonsEnabled(false);
                this.myCLProgressHandler.startElapsedTimeTimer(true);
            }
            if (this.myCLModel.isCurrentScenario("scf")) {
                startManager("scf");
            } else if (this.myCLModel.isCurrentScenario("snapshot")) {
                startManager("snapshot");
            } else {
                fireMainControllerEvent(new CLControllerEvent(this, "disable_buttons"));
                startManager("connect");
            }
        }
    }

    private void continueStartingEMforConnect() {
        this.myCLProgressHandler.startElapsedTimeTimer(false);
        // A null manager leaves the choice to the model. The watchdog is chosen from the returned
        // check result.
        CLModel.RunningManagerCheckResult result = this.myCLModel.startManagerforScenario(null,
            PoseidonRuntime.getRuntime().getParameters(), this, "connect", null);
        startCorrectTimer(result);
    }

    private Timer createTimer(final int timeOut, final String timerName, final boolean repeats) {
        // Delegates with an empty progress-task name, which shows up only in the listener's
        // toString.
        return createTimer(timeOut, timerName, "", repeats);
    }

    private Timer createTimer(final int timeOut, final String timerName, final String progressTaskName, final boolean repeats) {
        // Every timer starts at once and fires on the Swing event thread. The action is selected
        // by exact name match, so a name missing from the chain below does nothing on expiry.
        // "myStartOpeationTimer" must be spelled as it is here and in its two creation sites.
        Timer temp = new Timer(timeOut, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Once the model reports the startup as cancelled, no expiry action runs.
                if (CLMainController.this.myCLModel.isManagerStartupCancelled()) {
                    return;
                }
                if (timerName.equals("myManagerStartupTimer")) {
                    // The unqualified toString() here calls the listener's override, so the kill
                    // reason shows the progress-task name.
                    CLMainController.this.myCLModel.killManager("managerStartupTimer " + toString() + " is killing manager");
                    afterKillingManager(CLMainController.this.myCLModel.getCurrentScenario());
                } else if (timerName.equals("myStartOpeationTimer")) {
                    CLMainController.this.myCLModel.killManager("startOpeationTimer " + toString() + " is killing manager");
                    afterKillingManager(CLMainController.this.myCLModel.getCurrentScenario());
                } else if (timerName.equals("myProgressTaskTimer")) {
                    CLMainController.this.myCLModel.setProgressTaskStatus(progressTaskName, 3005);
                } else if (timerName.equals("showGuiTimer")) {
                    CLMainController.this.myCLModel.sendShowGuiMessage();
                } else if (timerName.equals("myStillAliveTimer")) {
                    CLMainController.this.myCLModel.sendStillAliveMessage();
                } else if (timerName.equals("myReconnectStillAliveTimer")) {
                    CLMainController.this.myCLModel.killManager("myReconnectStillAliveTimer " + toString() + " is killing manager");
                    afterKillingManager("reconnect");
                } else if (timerName.equals("myManagerClosingStillAliveTimer")) {
                    // After the kill, a disconnect scenario stops here. A pending "exit" destroys
                    // the launcher, "updateSw" starts a connect, and the field is cleared. Without
                    // a pending action, the model decides whether to start the manager again.
                    CLMainController.this.myCLModel.killManager("managerClosingStillAliveTimer " + toString() + " is killing manager");
                    if (CLMainController.this.myCLModel.isCurrentScenario("disconnect")) {
                        return;
                    }
                    if ((CLMainController.this.myReconnectDesiredAction != null)
                            && !CLMainController.this.myReconnectDesiredAction.equals("")) {
                        if (CLMainController.this.myReconnectDesiredAction.equals("exit")) {
                            destroy();
                        } else if (CLMainController.this.myReconnectDesiredAction.equals("updateSw")) {
                            startManager("connect");
                        }
                        CLMainController.this.myReconnectDesiredAction = null;
                    } else {
                        boolean value = CLMainController.this.myCLModel.checkForManagerStartUp(false, null);
                        checkForManagerStartUp(value, false);
                    }
                } else if (timerName.equals("myStartedOperationTimer")) {
                    // The progress-task timer is stopped first, so it cannot mark a task after the
                    // manager has been killed.
                    stopTimer(CLMainController.this.myProgressTaskTimer);
                    CLMainController.this.myCLModel.killManager("myStartedOperationTimer " + toString() + " is killing manager");
                    afterKillingManager(CLMainController.this.myCLModel.getCurrentScenario());
                }
            }

            @Override
            public String toString() {
                return "Timer: " + progressTaskName + " - " + super.toString();
            }
        });
        // temp.toString() is the Timer's own text, not the listener override, so the start and
        // stop logs pair on the same value.
        myLogger.debug("Started timer: " + timerName + " " + temp.toString());
        temp.setRepeats(repeats);
        temp.start();
        return temp;
    }

    /**
     * One tab is added for each functionality the registry supports, in a fixed order: connect,
     * scf, snapshot, tool. "aboutview" is always added last.
     */
    private void checkForSubControllerAvailability() {
        List<String> availabeTabs = new ArrayList<String>();

        if (ManagerRegistry.getInstance().isFunctionalitySupported("connect")) {
            availabeTabs.add("connectview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("scf")) {
            availabeTabs.add("scfview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("snapshot")) {
            availabeTabs.add("snapshotview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("tool")) {
            availabeTabs.add("toolview");
        }
        availabeTabs.add("aboutview");

        ((CLMainView) getView()).setAvailableTabs(availabeTabs);
    }

    private void do2GLocalConnect(final UserData userData) {
        // Overwrites the runtime parameters "ne", "pw" and "target" with the user's address,
        // "user:password" and a fixed target description. It also appends a fixed directory to the
        // java.library.path system property. Then "2GConnect" goes through processGuiEvent to the
        // sub-controllers.
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        List<String> ip = new ArrayList<String>();
        ip.add(userData.getIpAddress());

        List<String> pw = new ArrayList<String>();
        StringBuilder userAccount = new StringBuilder();
        userAccount.append(userData.getUserName());
        userAccount.append(":");
        userAccount.append(new String(userData.getPassword())); // NOSONAR
        pw.add(userAccount.toString());
        String dllLibrary = ";C:\\Program Files\\Nokia Siemens Networks\\Managers\\EDGE BTS\\2G Flexi BTS Site Manager\\lib";
        System.setProperty("java.library.path", System.getProperty("java.library.path").concat(dllLibrary));

        List<String> target = new ArrayList<String>();
        target.add("WP=BTS,BCFID=BCFID,HOST=192.168.255.131,POLL_TIME=500");

        params.storeParamValues("ne", ip);
        params.storeParamValues("pw", pw);
        params.storeParamValues("target", target);
        processGuiEvent(new GuiEvent(this, "2GConnect"));
    }

    /**
     * Creates the main logger from the configuration file
     */
    private void initLogger() {
        // If the filename for permanent logging is present, add that as an
        // output to the logger
        String permanentLogFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue("appendlog");
        // With -appendlog, a FileAppender in append mode is added to the root logger with an
        // ISO8601 timestamp layout. A failure to open the file is logged and startup continues.
        this.myLogger = Logger.getLogger(this.getClass());
        if (permanentLogFile != null) {
            PatternLayout layout = new PatternLayout();
            layout.setConversionPattern("%d{ISO8601} [%t] %-5p - %m%n");

            try {
                FileAppender appender = new FileAppender(layout, permanentLogFile, true);
                Logger.getRootLogger().addAppender(appender);
            } catch (IOException e) {
                this.myLogger.error("Error adding permanent logger", e);
            }
        }

        // Print version info from jar manifest (if run from jar)
        Package clPackage = CLMainController.class.getPackage();
        if (clPackage != null) {
            this.myLogger.debug("CL version: " + clPackage.getImplementationVersion());
        } else {
            this.myLogger.debug("CL version unknown - not run from jar?");
        }
        setLogFilesToSettings();
    }

    private void setLogFilesToSettings() {
        Logger logger = Logger.getRootLogger();
        // Every FileAppender on the root logger with a non-empty file name becomes a file URL
        // string. A file that fails to convert is logged and skipped, and the list is stored as
        // "cl_log_file_urls" and saved at once.
        Enumeration appenders = logger.getAllAppenders();
        List<String> logFileUrls = new ArrayList<String>();
        while (appenders.hasMoreElements()) {
            Appender appender = (Appender) appenders.nextElement();
            if (appender instanceof FileAppender) {
                String logFileName = ((FileAppender) appender).getFile();
                if ((logFileName != null) && !logFileName.equals("")) {
                    File logFile = new File(logFileName);
                    try {
                        logFileUrls.add(logFile.toURI().toURL().toExternalForm());
                    } catch (Exception e) {
                        myLogger.error("Problem converting the log file to url", e);
                    }
                }
            }
        }
        PSettings.getInstance("CL").setSequence("cl_log_file_urls", logFileUrls.toArray(new String[0]));
        saveSettings();
    }

    /**
     * Saves the settings so that they are valid for the manager
     */
    private void saveSettings() {
        // Any exception from saving is logged and swallowed, so callers such as destroy continue.
        try {
            this.myLogger.trace("Saving the settings so that they are valid for manager");
            PSettings.getInstance("CL").save();
        } catch (Exception e) {
            myLogger.error("Problem saving settings", e);
        }
    }

    /**
     * Initializes the model with the command line parameters
     */
    private void initModel() {
        try {
            this.myCLModel = new CLModel(this.myShowGui, this);
        } catch (RuntimeException e) {
            // A RuntimeException whose message is "noManagersParsed" gets the wrong-manager-type
            // text. Other messages get the parsing-problem text, and both dialogs appear only in
            // debug mode.
            if ("noManagersParsed".equals(e.getMessage())) {
                showErrorDialog(this.myResourceBundle.getString("CLMainController.wrongManagerType_Header"),
                    this.myResourceBundle.getString("CLMainController.wrongManagerType_Text"));
                this.myLogger.error("No managers found");
            } else {
                showErrorDialog(this.myResourceBundle.getString("CLMainController.problem_parsingManagers_Header"),
                    this.myResourceBundle.getString("CLMainController.problem_parsingManagers_Text"));
                this.myLogger.error("Problem parsing the managerinfos from file system", e);
            }
            destroy();
            return;
        }

        String managerType = PoseidonRuntime.getRuntime().getParameters().getFirstValue("start");
        // Records only whether -start was given; its value is not used here.
        this.myCLModel.setIsManagerTypeDefined(managerType != null);
        String ip = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");
        String unamePassWD = PoseidonRuntime.getRuntime().getParameters().getFirstValue("pw");
        String uid = null;
        String passWD = null;
        // Examples of -pw parsing: "admin" sets only the user "admin". "admin:pass" sets user
        // "admin" and password "pass". "admin:" sets neither. ":pass" sets user "" and password
        // "pass", and "a:b:c" sets user "a" and password "b:c".
        if (unamePassWD != null) {
            if (unamePassWD.indexOf(':') == -1) {// only the username is specified
                uid = unamePassWD;
            } else if (unamePassWD.indexOf(':') != (unamePassWD.length() - 1)) { // nothing is set if ':' is the last
                // character
                uid = unamePassWD.substring(0, unamePassWD.indexOf(':'));
                passWD = unamePassWD.substring(unamePassWD.indexOf(':') + 1);
            }
        }
        if (ip != null) {
            this.myCLModel.setBTSIP(ip);
        }
        if (uid != null) {
            this.myCLModel.setUserID(uid);
        }
        if (passWD != null) {
            this.myCLModel.setPassWD(passWD.toCharArray());
        }

        // SCF command lines and known SW Versions file for prevalidation:
        try {
            // Parse failures are logged and startup continues, so the handle model simply lacks
            // these files.
            parseScfCommandLineParametersForPrevalidation();
        } catch (Exception e) {
            if (e instanceof MalformedURLException) {
                this.myLogger.error("Invalid values in parameters -planfile and/or -feedbackfile", e);
            } else {
                this.myLogger.error("Error in solving URL of known SW versions file for prevalidation.");
            }
        }

        // SCF re-ordering command lines
        try {
            // Reordering reads its version from -reorder, input from -deltafile and output from
            // -planfileout. -actualfile is handled separately below.
            parseScfCommandLineParameters("reorder", "deltafile", "planfileout",
                this.myCLModel.getScfRoScfHandleModel());
        } catch (Exception e) {
            if (e instanceof MalformedURLException) {
                this.myLogger.error("Invalid values in parameters -deltafile and/or -planfileout", e);
            } else {
                this.myLogger.error("Error in solving URL of known SW versions file for SCF re-ordering.");
            }
        }

        String actualfile = PoseidonRuntime.getRuntime().getParameters().getFirstValue("actualfile");
        if (actualfile != null) {
            try {
                URL actualfileURL = new File(actualfile).toURI().toURL();
                this.myCLModel.setActualfile(actualfileURL);
            } catch (MalformedURLException e) {
                this.myLogger.error("Invalid values in parameters -actualfile", e);
            }
        }
    }

    /**
     * Reads the scf command line parameters and sets them to the given CLScfHandleModel
     *
     * @throws Exception
     */
    private void parseScfCommandLineParameters(final String cmdLineVersion, final String cmdLineInputFile,
            final String cmdLineOutputFile, final CLScfHandleModel cLScfHandleModel) throws Exception {
        String version = PoseidonRuntime.getRuntime().getParameters().getFirstValue(cmdLineVersion);
        String inputFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue(cmdLineInputFile);
        String outputFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue(cmdLineOutputFile);

        // Nothing is set unless both the input and output parameters exist. The version may be
        // null. ClassLoader.getResource returns null when CLSWVersions.xml is not on the class
        // path.
        if ((inputFile != null) && (outputFile != null)) {
            URL inputFileURL = null;
            URL outputFileURL = null;
            inputFileURL = new File(inputFile).toURI().toURL();
            outputFileURL = new File(outputFile).toURI().toURL();

            cLScfHandleModel.setVersion(version);
            cLScfHandleModel.setInputScfURL(inputFileURL);
            cLScfHandleModel.setOutputScfURL(outputFileURL);

            URL knownSWVersionsFileURL = this.getClass().getClassLoader().getResource("CLSWVersions.xml");
            this.myCLModel.setKnownSWVersionsFileURL(knownSWVersionsFileURL);
        }
    }

    /**
     * Reads the prevalidation command line parameters and sets them to the prevalidation CLScfHandleModel
     *
     * @throws MalformedURLException
     */
    private void parseScfCommandLineParametersForPrevalidation() throws MalformedURLException {

        String version = PoseidonRuntime.getRuntime().getParameters().getFirstValue("prevalidation");
        String inputFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue("planfile");
        String outputFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue("feedbackfile");
        String deltaFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue("deltafile_for_optimization");
        String skipOptimization = PoseidonRuntime.getRuntime().getParameters()
                .getFirstValue("skip_deltafile_optimization");
        String rIdFlag = PoseidonRuntime.getRuntime().getParameters().getFirstValue("rIdFlag");

        // -prevalidation gives the version, -planfile the input and -feedbackfile the output. The
        // delta file, skip flag and rIdFlag are optional and are applied only when the two files
        // are given.
        CLScfHandleModel cLScfHandleModel = this.myCLModel.getPvScfHandleModel();

        if ((inputFile != null) && (outputFile != null)) {
            URL inputFileURL = new File(inputFile).toURI().toURL();
            URL outputFileURL = new File(outputFile).toURI().toURL();
            cLScfHandleModel.setVersion(version);
            cLScfHandleModel.setInputScfURL(inputFileURL);
            cLScfHandleModel.setOutputScfURL(outputFileURL);

            if (!GeneralUtils.isEmptyString(deltaFile)) {
                URL deltaFileUrl = new File(deltaFile).toURI().toURL();
                cLScfHandleModel.setDeltaScfURL(deltaFileUrl);
            }

            if (!GeneralUtils.isEmptyString(skipOptimization)) {
                // Boolean.valueOf is true only for "true" in any case. For example "yes" or "1"
                // gives false.
                cLScfHandleModel.setSkipDeltaOptimization(Boolean.valueOf(skipOptimization));
            }

            if (!GeneralUtils.isEmptyString(rIdFlag)) {
                cLScfHandleModel.setRelationshipId(Boolean.valueOf(rIdFlag));
            }

            URL knownSWVersionsFileURL = this.getClass().getClassLoader().getResource("CLSWVersions.xml");
            this.myCLModel.setKnownSWVersionsFileURL(knownSWVersionsFileURL);
        }
    }

    /**
     * Shows an error dialog without a parent frame when debug mode is on
     *
     * @param title
     * @param message
     */
    private void showErrorDialog(final String title, final Object message) {
        // The dialog has no parent frame and a single localized close button. Outside debug mode
        // nothing is shown, and callers log the problem themselves.
        if (isDebugOn()) {
            JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                new String[] { this.myResourceBundle.getString("CloseAction_Text") }, null);
        }
    }

    /**
     * Checks if CL should have UI on visible or hidden state.
     */
    private void initShowGui() {
        String value = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ui");

        if (value != null) {
            // No -ui keeps the GUI, and "NoUI" in any case turns it off. Any other value is logged
            // and destroy() is called.
            if ("NoUI".equalsIgnoreCase(value)) {
                this.myShowGui = false;
            } else {
                myLogger.error("-ui tag specified with incorrect parameter.");
                destroy();
            }
        } else {
            this.myShowGui = true;
        }
    }

    private void initExceptionhandler() {
        // Becomes the default handler for every thread without its own handler. Each uncaught
        // exception is logged with a full thread dump, and with a GUI a dialog is offered through
        // showErrorDialog.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, final Throwable e) {
                if (CLMainController.this.myShowGui) {
                    showErrorDialog(CLMainController.this.myResourceBundle.getString("CLMainController.UnexpectedError_header"),
                        CLMainController.this.myResourceBundle.getString("CLMainController.UnexpectedError_text"));
                }
                if (CLMainController.this.myLogger != null) {
                    CLMainController.this.myLogger.error("Thread: " + t.getName() + " threw an exception.", e);
                    CLMainController.this.myLogger.error(DebugUtils.generateThreadDump());
                } else {
                    System.out.println("Thread: " + t.getName() + " threw an exception." + e.getMessage());
                    System.out.println(DebugUtils.generateThreadDump());
                }
            }
        });
    }

    /**
     * Starts the correct timer which is needed to check the CL state after starting/connecting manager
     *
     * @param result
     */
    private void startCorrectTimer(final CLModel.RunningManagerCheckResult result) {
        // START_NEW_MANAGER arms the 120000 ms startup watchdog, and START_OPERATION_SENT arms the
        // 60000 ms start-operation watchdog. Any other result arms no timer.
        if (result.equals(CLModel.RunningManagerCheckResult.START_NEW_MANAGER)) {
            this.myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        } else if (result.equals(CLModel.RunningManagerCheckResult.START_OPERATION_SENT)) {
            this.myStartOperationTimer = createTimer(60000, "myStartOpeationTimer", false);
        }
    }

    private void startManager(final String scenario) {
        // 120 secs timeout, since EM start might take up considerable amount of time
        this.myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        this.myCLModel.startManager(PoseidonRuntime.getRuntime().getParameters(), this, scenario);
    }

    private void startNewestManagerforConnect() {
        // Like continueStartingEMforConnect, it starts the elapsed-time timer with false. It
        // always arms the startup watchdog without consulting a check result.
        this.myCLProgressHandler.startElapsedTimeTimer(false);
        // 120 secs timeout, since EM start might take up considerable amount of time
        this.myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        this.myCLModel.startNewestManagerForConnect(PoseidonRuntime.getRuntime().getParameters(), this);
    }

    /**
     * Stops all the timers used by the controller
     */
    private void stopAllTimers() {
        // The fields keep their Timer references. A later restartRunningTimer sees them as not
        // running and leaves them stopped.
        stopTimer(this.myManagerStartupTimer);
        stopTimer(this.myStartOperationTimer);
        stopTimer(this.myStartedOperationTimer);
        stopTimer(this.myProgressTaskTimer);
        stopTimer(this.myStillAliveTimer);
        stopTimer(this.myReconnectStillAliveTimer);
        stopTimer(this.myManagerClosingStillAliveTimer);
    }

    private void stopTimer(final Timer timer) {
        // Accepts null for timers that were never created.
        if (timer != null) {
            timer.stop();
            this.myLogger.debug("Stopped timer: " + timer.toString());
        }
    }

    /**
     * Restarts the timer only if it exists and is running.
     */
    private void restartRunningTimer(final Timer timer) {
        // restart resets the full delay. For example, a 30000 ms progress-task timer 20 s into its
        // run fires 30 s after the still-alive, not 10 s after.
        if ((timer != null) && timer.isRunning()) {
            timer.restart();
        }
    }

    /**
     * Get debugMode information.
     *
     * @return true if debugMode is on, false otherwise.
     */
    public boolean isDebugOn() {
        return this.myDebugMode;
    }

    @Override
    public void update(final Observable o, final Object arg) {
        // Refresh the tabs if the number of supported functions has changed.
        // Get all functionalities from old manager list.
        List<ManagerInfoProvider> oldManagerList = (List<ManagerInfoProvider>) arg;
        Set<String> oldFunctions = new HashSet<String>();
        for (ManagerInfoProvider managerInfo : oldManagerList) {
            oldFunctions.addAll(managerInfo.getSupportdedFunctionNames());
        }

        int newFunctionCount = ManagerRegistry.getInstance().getSupportedFunctionCount();
        if (newFunctionCount != oldFunctions.size()) {
            myLogger.debug("Recreating CL subcontroller list");
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    checkForSubControllerAvailability();
                }
            });
        }
    }
}
