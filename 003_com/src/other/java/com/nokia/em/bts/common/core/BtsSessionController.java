/*
 * Coordinates one BTS management session. The class registers with the platform state service as a
 * state holder and turns each requested State (shutdown, idle, session, connecting, disconnecting,
 * snapshot, prevalidation, waiting) into connection-controller calls. It reports progress back as
 * further state changes. When a connection is attached, it builds a site model manager and
 * factory; resetState and prepareState then publish the ready session and activate the factory. A
 * Swing progress dialog, a retry timer and a single-thread timeout scheduler follow the connecting
 * phase. It also saves a short status report into snapshots and replays the connection details
 * stored in an opened snapshot; the shared flags stateInitialized, statePrepared and pendingBlock
 * decide which branch each path takes.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.TextFormat;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.BtsEnvironment;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.factory.BtsFactoryException;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.prevalidation.MediatorFactory;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.test.TestHooks;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.ViewManager;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.security.SecurityStatus;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.state.StateChange;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.poseidon.services.state.StateReason;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.util.CommandLine;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.sitemgr.gui.status.SemStatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusSource;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.ConnectingState;
import com.nokia.em.sitemgr.services.state.DetailedStateChange;
import com.nokia.em.sitemgr.services.state.DisconnectingState;
import com.nokia.em.sitemgr.services.state.ErrorInfo;
import com.nokia.em.sitemgr.services.state.IdleState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SessionState;
import com.nokia.em.sitemgr.services.state.ShutdownState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.em.sitemgr.services.state.StandbyState;
import com.nokia.em.sitemgr.services.state.WaitingState;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.models.DescriptionModel;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Extends Observable so that every changeState call that reaches its end pushes currentState to
 * observers. StateHolder ties it to the state service, SnapshotSaver to snapshot creation, and
 * ConnectionEvent to eventReceived, which only schedules a refresh.
 */
public class BtsSessionController extends Observable implements StateHolder, SnapshotSaver, ConnectionEvent
{
  /**
   * Both values are in milliseconds and are read in initTimeouts (defaults 480000 and 120000). The
   * progress dialog shows their sum in whole minutes, for example (120000 + 480000) / 60000 = 10.
   * scheduleTimeout uses warningDelay alone, also cut to whole minutes.
   */
  private int longTimeout;
  private int warningDelay;

  /**
   * Logger for this class
   */
  final Logger logger = Logger.getLogger(getClass());

  /**
   * Text constants used by index throughout the class, each passed once through decode during
   * class initialization. Call sites depend on fixed positions, so inserting or reordering entries
   * silently changes which log text, bundle key, option name or compare value every later index
   * picks up.
   */
  private static final String[] strings = new String[]{
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Read from a system property whose name is itself a decoded constant; it joins the parts of the
   * snapshot file paths in applyConnectionState and save.
   */
  private static final String pathSeparator = System.getProperty(decode(""));

  /**
   * Set by attachConnection and used for the session id in connectState, for the view connection
   * in prepareState, and for the write-access line of the snapshot report.
   */
  private MasterConnection masterConnection;
  private BTSApplication application = null;
  BtsFactory btsFactory = null;
  final StateService stateService;
  private final ConnectionInfoService connInfoService;
  /**
   * Replaced by acquireSession and openSnapshot, each time after the old instance is removed from
   * the AppCommProxy listeners, and nulled by releaseResources.
   */
  private BtsSession session;
  private ConnectionController controller;
  private SnapshotSession snapshotSession;
  /**
   * A new manager is created on every attachConnection after the previous one is released;
   * connectState reads its connection info without a null check, so it expects a connection to
   * have been attached.
   */
  private SiteModelManager connectionHandler;
  /**
   * The value returned by getState to the state service. It starts as IdleState and is replaced by
   * startSession, prepareState, requestDisconnect and most changeState branches.
   */
  private State currentState;
  ProgressDialog progressDialog;
  ProgressModel progressModel;

  final MessageBundle messages = I18nManager.getInstance().getBundle(getClass());

  /**
   * Returned by isStateReady. showSiteModelDialog sets it when the progress path starts, and
   * resetState (once connected) and enterIdleState clear it.
   */
  private boolean stateInitialized = false;
  /**
   * Set after prepareState runs in resetState and never cleared in this class; it lets
   * ConnectingState proceed in changeState and makes isSessionActive true.
   */
  private boolean statePrepared = false;
  /**
   * The first live prepareState only sets this flag; every later one re-invokes the current
   * navigation item instead.
   */
  private boolean navigationShown = false;
  private long startTime;
  private JDialog pendingDialog;
  /**
   * Set only by dismissPendingDialog, so handleCancelPrompt can tell a dialog closed by code from
   * a user answer; handleCancelPrompt resets it after reading it.
   */
  private boolean dialogCancelled = false;

  /**
   * Flag indicating shown error
   */
  private boolean errorShown = false;
  /**
   * Serializes building and requesting session states in handleCancelPrompt and connectState with
   * the modal error dialog in showErrorDialog.
   */
  private final Object stateLock = new Object();
  private boolean secureConnection = false;
  /**
   * True only when connectState itself blocked the state service. resetState, and enterIdleState
   * while stateInitialized is set, then send one BlockRequest with false and clear it, so that
   * request is sent once per block.
   */
  private boolean pendingBlock = false;

  /**
   * Timeout passed to the published states.
   */
  private int operationTimeout;

  /**
   * Timeout reported in the state info.
   */
  private int stateInfoTimeout;

  /**
   * Swing Timer created on the first startRetryTimer and reused afterwards; because it is a Swing
   * Timer, its RetryTimerAction runs on the event dispatch thread.
   */
  Timer retryTimer;

  /**
   * Registers the new instance as a state holder at the state service.
   */
  public BtsSessionController(BtsSession session, BTSApplication application)
  {
    // The order matters: the listener registration and state-holder registration come before the
    // controller exists, and the timeouts are read last from the bundle already set in the field
    // initializer; the scheduler is created here so scheduleTimeout can use it.
    this.session = session;
    this.application = application;
    this.application.registerListener(this);
    stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
    stateService.addStateHolder(this);

    // initial value for state
    currentState = new IdleState();
    controller = new ConnectionController(this, session);
    connInfoService = (ConnectionInfoService) PoseidonRuntime.getInstance().getService(
        ConnectionInfoService.class);
    scheduler = Executors.newSingleThreadScheduledExecutor();
    initTimeouts();
  }

  /**
   * Each timeout comes from the message bundle under a constant key, falling back to 120000, 480,
   * 480000 and 120000 respectively when the text is not numeric.
   */
  private void initTimeouts()
  {
    operationTimeout = initConfigTimeout(strings[2], 120000);
    stateInfoTimeout = initConfigTimeout(strings[3], 480);
    longTimeout = initConfigTimeout(strings[1], 480000);
    warningDelay = initConfigTimeout(strings[0], 120000);
  }

  /**
   * Returns the parsed bundle value only when TextUtil.isNumber accepts it, so a missing or
   * malformed entry silently yields the default rather than failing.
   */
  private int initConfigTimeout(String key, int defaultValue)
  {
    String config = messages.getString(key);
    if (TextUtil.isNumber(config))
    {
      return Integer.parseInt(config);
    }
    else
    {
      return defaultValue;
    }
  }

  public BtsFactory getFactory()
  {
    return btsFactory;
  }

  public BtsSession getSession()
  {
    return session;
  }

  /**
   * Runs once the site model is usable. It reloads the factory if the handler asks for it, then
   * publishes the prepared state and marks statePrepared. When ready and connected, it clears
   * stateInitialized, lifts a block that connectState placed, closes the progress dialog and
   * activates the factory before notifying readiness.
   */
  void resetState()
  {
    if (connectionHandler.needsReload())
    {
      btsFactory.load();
      logger.debug(strings[84]);
    }

    prepareState();
    statePrepared = true;
    if (isStateReady())
    {
      if (!isConnected())
      {
        // This early return also skips sendPendingNotifications, so queued notification messages
        // stay registered until a later call reaches the end.
        return;
      }
      stateInitialized = false;
      logger.debug(strings[86]);
      try
      {
        if (pendingBlock)
        {
          pendingBlock = false;
          // A failure to send the unblock request is only logged, so the factory is still
          // activated and readiness still announced.
          stateService.block(new BlockRequest(this, false));
        }
      }
      catch (StateException e)
      {
        logger.error(strings[85], e);
      }

      closeProgressDialog();
      btsFactory.activate();
      ConnectionNotifier.notifyConnected();
      btsFactory.notifyReady();
    }
    else
    {
      logger.debug(strings[87]);
    }

    sendPendingNotifications();
  }

  /**
   * Two branches keyed on stateInitialized. When not ready, it activates the site model, queues
   * the progress dialog on the event thread, marks stateInitialized, schedules a refresh if
   * ConnectionNotifier asks for one, and deactivates the factory until resetState activates it
   * again. When already ready, it stops the retry timer and re-enables the Stop button with a new
   * message.
   */
  void showSiteModelDialog()
  {
    if (!this.isStateReady())
    {
      BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      service.getSiteModel(SiteModel.class).setActive(true);

      // Queued with invokeLater because changeState can run off the event thread; the dialog
      // therefore appears after this method returns.
      SwingUtilities.invokeLater(new ShowProgressTask(this));
      stateInitialized = true;
      boolean closeProgress = ConnectionNotifier.isRefreshRequired(this);
      if (closeProgress)
      {
        scheduleRefresh();
      }

      if (btsFactory != null)
      {
        btsFactory.deactivate();
      }
    }
    else
    {
      stopRetryTimer();
      if (progressDialog != null && progressDialog.getWindow() != null)
      {
        // Failures while updating an open dialog are only logged, so the state change keeps going.
        try
        {
          progressDialog.getButtonPanel().setStopEnabled(true);
          progressModel.setMessage(messages.getString(strings[16]));
        }
        catch (Exception e)
        {
          logger.error(strings[17], e);
        }
      }
    }

    logger.info(strings[18]);
  }

  /**
   * Scans every window in the JVM and disposes the JDialogs that match. It closes orphans, whose
   * BaseDialog owner is hidden, and dialogs whose title equals the localized warning or error
   * title. Matching is by title text, so any other dialog with the same title is closed too.
   */
  final void closeDialogs()
  {
    TestHooks.dialogsClosing();
    Window[] allWindows = Window.getWindows();
    for (Window w : allWindows)
    {
      if (w instanceof JDialog)
      {
        JDialog dialog = (JDialog) w;
        if (isOrphanDialog(dialog) || isWarningDialog(dialog) || isErrorDialog(dialog))
        {
          w.setVisible(false);
          w.dispose();
        }
      }
    }
  }

  private boolean isOrphanDialog(JDialog dialog)
  {
    return dialog.getOwner() instanceof BaseDialog && !dialog.getOwner().isVisible();
  }

  private boolean isWarningDialog(JDialog dialog)
  {
    return messages.getString(strings[71]).equals(Dialogs.getDialogTitle(dialog));
  }

  private boolean isErrorDialog(JDialog dialog)
  {
    return messages.getString(strings[40]).equals(Dialogs.getDialogTitle(dialog));
  }

  protected void scheduleRefresh()
  {
    SwingUtilities.invokeLater(new RefreshTask(this));
  }

  public ConnectionController getController()
  {
    return controller;
  }

  public void setFactory(BtsFactory btsFactory)
  {
    this.btsFactory = btsFactory;
  }

  public boolean isSecureConnection()
  {
    return secureConnection;
  }

  private void setSecure(boolean secureConnection)
  {
    logger.debug(strings[39] + secureConnection);
    this.secureConnection = secureConnection;
  }

  void restartStateChange()
  {
    // Aborts the pending SessionState change and stops the controller before requesting an
    // inactive IdleState, so changeState ends in enterIdleState.
    stateService.abortStateChange(new StateChange(this, new SessionState(), this));
    controller.stop();
    IdleState newState = new IdleState(State.Phase.CURRENT);
    newState.setActive(false);
    stateService.requestStateChange(new StateChange(this, newState, this));
  }

  public boolean isConnected()
  {
    return controller.isConnected();
  }

  /**
   * Builds the connecting progress dialog; it touches Swing components, so it belongs on the event
   * dispatch thread.
   */
  final void showProgressDialog()
  {
    DescriptionModel descModel = new DescriptionModel();
    descModel.setTitle(messages.getString(strings[27]));
    // Integer division gives whole minutes: (120000 + 480000) / 60000 = 10, and any sum under
    // 60000 shows 0.
    int timeout = (warningDelay + longTimeout) / 60000;
    descModel.setDescription(TextFormat.format(strings[28], Integer.valueOf(timeout)));

    descModel.setStopText(strings[30]);
    descModel.setStopVisible(true);

    progressModel = new ProgressModel();
    // The model is indeterminate with two task steps and never closes itself; closeProgressDialog,
    // clearProgress or hideProgressWindow must end it.
    progressModel.setTask(strings[26], 2);
    progressModel.setIndeterminate(true);
    progressModel.setShowPercentage(false);
    progressModel.setShowMessage(true);
    progressModel.setAutoClose(false);

    progressDialog = ProgressDialogFactory.create(
        ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), descModel,
        progressModel);
    progressDialog.getWindow().setResizable(false);
    progressDialog.getWindow().setIconImage(null);

    // Registered on the toolkit, this listener sees key events from every window;
    // EscapeKeyListener itself filters on dialog focus.
    progressDialog.getWindow().getToolkit().addAWTEventListener(new EscapeKeyListener(), AWTEvent.KEY_EVENT_MASK);
    progressDialog.getWindow().setProgressWindowListener(new ProgressWindowHandler(this));

    progressDialog.getProgressBar().addCancelListener(new ProgressCancelHandler(this));

    // When already connected, the Stop button starts disabled; showSiteModelDialog re-enables it
    // once the state is ready.
    if (isConnected())
    {
      progressModel.setMessage(messages.getString(strings[31]));
      progressDialog.getButtonPanel().setStopEnabled(false);
      return;
    }
    progressModel.setMessage(messages.getString(strings[29]));
  }

  /**
   * Interrupts a connection attempt. It wakes anything waiting on the timeout future, cancels the
   * notifier, pending session change, retry timer and controller, then builds an inactive
   * IdleState carrying the optional reason. The change is requested through the state service only
   * when the platform's current state is already idle; otherwise it is only published with
   * notifyStateChanged.
   */
  public void handleStateInterrupt(StateReason previousState)
  {
    if (timeoutFuture != null)
    {
      // notifyAll needs the future's monitor, the same monitor scheduleTimeout holds while
      // updating the progress message.
      synchronized (timeoutFuture)
      {
        try
        {
          timeoutFuture.notifyAll();
        }
        catch (Exception e)
        {
          logger.error(this, e);
        }
      }
    }

    ConnectionNotifier.notifyCancelled();

    stateService.abortStateChange(new StateChange(this, new SessionState(), this));
    stopRetryTimer();
    controller.cancel();
    IdleState newState = new IdleState(State.Phase.CURRENT);
    newState.setActive(false);
    if (previousState != null)
    {
      newState.setReason(previousState);
    }

    if (((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).getCurrentState()
        instanceof IdleState)
    {
      stateService.requestStateChange(new StateChange(this, newState, this));
    }
    else
    {
      stateService.notifyStateChanged(new StateChange(this, newState, this));
    }
  }

  public boolean isStateReady()
  {
    return stateInitialized;
  }

  /**
   * setDelay changes only the repeat delay; a reused Swing Timer keeps the initial delay it was
   * created with for its first firing. startTime is reset on each start so getStartTime reports
   * the latest attempt.
   */
  protected void startRetryTimer(int timeout)
  {
    logger.debug(strings[58]);
    if (retryTimer == null)
    {
      retryTimer = new Timer(timeout, new RetryTimerAction(this));
    }
    retryTimer.setDelay(timeout);
    retryTimer.start();
    startTime = System.currentTimeMillis();
  }

  protected long getStartTime()
  {
    return startTime;
  }

  protected void stopRetryTimer()
  {
    // Stops the timer only if it exists and runs, so calling this repeatedly or before any start
    // is harmless.
    if (retryTimer != null && retryTimer.isRunning())
    {
      retryTimer.stop();
      logger.debug(strings[121]);
    }
  }

  /**
   * True only while showErrorDialog is displaying its modal dialog; acquireSession skips
   * reconnecting while it is set.
   */
  public boolean isErrorShown()
  {
    return errorShown;
  }

  public void dismissPendingDialog()
  {
    // Sets dialogCancelled before disposing, so handleCancelPrompt, resuming after its modal
    // setVisible, takes the refresh path instead of reading a user choice.
    if (pendingDialog != null)
    {
      dialogCancelled = true;
      pendingDialog.dispose();
    }
  }

  protected void showShutdownDialog()
  {
    // The progress dialog is closed first; LifecycleManager shutdown starts only after the modal
    // information dialog is dismissed.
    closeProgressDialog();
    logger.debug(strings[49]);
    Dialogs.createInformationDialog(
        messages.getString(strings[48]), messages.getString(strings[46]),
        messages.getString(strings[50]), new String[]{strings[47]}, 0, null).setVisible(true);
    LifecycleManager.getInstance().shutdown();
  }

  /**
   * Handles a stop request during connecting. If ConnectionNotifier asks for a refresh, it hides
   * the progress window and asks the user in a modal dialog. A dismissal by code schedules a
   * refresh and returns. Any answer other than the cancel-named button aborts to an inactive
   * IdleState. The cancel button restarts the retry timer and falls through. The fall-through
   * path, or no refresh needed at all, re-requests a CURRENT SessionState with longTimeout.
   */
  final void handleCancelPrompt()
  {
    stopRetryTimer();

    boolean closeProgress = ConnectionNotifier.isRefreshRequired(this);
    if (closeProgress)
    {
      hideProgressWindow();

      String title = messages.getString(strings[81]);

      final JOptionPane optionPane = Dialogs.createOptionPane(messages.getString(strings[75]),
          messages.getString(strings[80]), new String[]{strings[78], strings[77]}, 0, null);

      // modal dialog
      pendingDialog = optionPane.createDialog(
          ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), title);
      // setVisible blocks on a modal dialog until it closes, so the checks below run only after
      // the user answers or dismissPendingDialog disposes it; clearing pendingDialog makes later
      // dismiss calls do nothing.
      pendingDialog.setVisible(true);
      pendingDialog = null;

      if (dialogCancelled)
      {
        logger.debug(strings[76]);
        dialogCancelled = false;
        scheduleRefresh();
        return;
      }

      // The choice is judged by isCancelButton, so any value other than a JButton named by that
      // constant leads into the abort branch.
      if (!isCancelButton(optionPane.getValue()))
      {
        logger.debug(strings[74]);
        closeProgressDialog();
        ConnectionNotifier.notifyCancelled();
        controller.cancel();
        stateService.abortStateChange(new StateChange(this, new SessionState(State.Phase.CURRENT)));
        IdleState idle = new IdleState();
        idle.setActive(false);
        stateService.requestStateChange(new StateChange(this, idle));

        return;
      }
      // The timer is restarted and startTime reset so the waiting period counts again from the
      // user's answer.
      retryTimer.restart();
      startTime = System.currentTimeMillis();
    }

    synchronized (stateLock)
    {
      // Built under stateLock so it cannot interleave with an error dialog; the password is copied
      // from the session's char array into a String for the state.
      SessionState connecting = new SessionState(State.Phase.CURRENT, "", longTimeout);
      fillSessionState(connecting);
      connecting.setInterface((String) PoseidonRuntime.getInstance().getAttribute(strings[79]));
      connecting.setUserName(session.getUserName());
      connecting.setPassword(new String(session.getPassword()));
      stateService.requestStateChange(new StateChange(this, connecting, this));
    }

    closeProgressDialog();

    if (closeProgress)
    {
      scheduleRefresh();
    }
  }

  /**
   * Returns false for every non-JButton value, including null.
   */
  private boolean isCancelButton(Object value)
  {
    if (value instanceof JButton)
    {
      return strings[45].equals(((JButton) value).getName());
    }
    return false;
  }

  /**
   * Hides the window and stops the bar without disposing it, unlike closeProgressDialog.
   */
  private void hideProgressWindow()
  {
    if (progressDialog == null || progressDialog.getWindow() == null)
    {
      return;
    }
    progressDialog.getWindow().setVisible(false);
    progressDialog.getProgressBar().stop();
  }

  /**
   * Shows the modal error while holding stateLock, after stopping the retry timer and hiding the
   * progress window. A title equal to one constant selects the details dialog; any other title
   * gets the plain error dialog. In both cases the cause has every match of a regular-expression
   * constant replaced by a newline.
   */
  protected void showErrorDialog(final String title, String message, String cause)
  {
    try
    {
      errorShown = true;

      synchronized (stateLock)
      {
        logger.debug(strings[140]);
        stopRetryTimer();
        hideProgressWindow();

        String headerText = messages.getString(strings[143]);

        if (strings[141].equals(title))
        {
          Dialogs.createDetailsDialog(headerText, message,
              cause.replaceAll(strings[145], "\n"), null).setVisible(true);
        }
        else
        {
          Dialogs.showError(headerText, message, cause.replaceAll(strings[142], "\n"),
              null);
        }

        closeProgressDialog();
        errorShown = false;
      }
    }
    catch (Exception e)
    {
      logger.error(strings[144], e);
    }
  }

  /**
   * Tears the session down in dependency order: background tasks are cancelled before the factory
   * is disposed, then the controller and snapshot session are disposed. Each reference is nulled
   * after disposal, so a repeated call skips them. After this, methods that use session or
   * controller must not run.
   */
  public void releaseResources()
  {
    logger.debug(strings[44]);

    BackgroundTasks.getInstance().cancelAll();
    if (btsFactory != null)
    {
      btsFactory.dispose();
    }
    btsFactory = null;
    if (controller != null)
    {
      controller.dispose();
    }
    controller = null;
    if (snapshotSession != null)
    {
      snapshotSession.dispose();
    }
    snapshotSession = null;

    ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);

    session = null;

    closeProgressDialog();
    progressDialog = null;
  }

  final void closeProgressDialog()
  {
    // Off the event thread, the work is re-queued through CloseProgressTask and this call returns
    // at once, so closing is asynchronous there.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new CloseProgressTask(this));
      return;
    }

    if (progressDialog == null || progressDialog.getWindow() == null)
    {
      return;
    }

    // The reference is kept after dispose, unlike clearProgress, so later checks still see a
    // non-null dialog.
    progressDialog.getWindow().setVisible(false);
    progressDialog.getWindow().dispose();
    progressDialog.getProgressBar().stop();
  }

  /**
   * Notification messages registered as runtime services act as a queue. Each is marked not
   * queued, sent, then unregistered, so each is sent once; the double cast only converts the raw
   * list type.
   */
  private void sendPendingNotifications()
  {
    NotificationService service = (NotificationService) PoseidonRuntime.getInstance().getService(
        NotificationService.class);
    List<NotificationMessage> pendingMessages = (List<NotificationMessage>) (List) PoseidonRuntime.getInstance()
        .getServices(NotificationMessage.class);
    for (NotificationMessage message : pendingMessages)
    {
      message.setQueued(false);
      service.sendMessage(message);
      PoseidonRuntime.getInstance().unregister(message);
    }
  }

  /**
   * Sets a final message before closing, then drops the reference so later notifyProgressDetails
   * calls stop updating the model.
   */
  void clearProgress()
  {
    if (progressDialog != null)
    {
      progressModel.setMessage(messages.getString(strings[152]));
      progressDialog.close();
      progressDialog = null;
    }
  }

  /**
   * Brackets the session setup with two progress notices. A ConnectingState is kept as is; any
   * other current state is replaced by a fresh SessionState filled from connection data. The
   * controller's secure flag is then copied to the application and the mode to the state.
   */
  public void startSession()
  {
    notifyProgress(State.Phase.PENDING_FINISHED, strings[43]);

    if (!(currentState instanceof ConnectingState))
    {
      SessionState acquiringSession = new SessionState();
      fillSessionState(acquiringSession);
      currentState = acquiringSession;
    }
    application.setSecureConnection(controller.isSecure());
    currentState.setMode(application.getMode());
    notifyProgress(State.Phase.PENDING_STARTED, strings[42]);
  }

  /**
   * Wires a new master connection. Pending transfers are reset and the old manager is released
   * before a new SiteModelManager is built. The site model and factory are loaded only while the
   * state is not ready. Progress wording differs when a snapshot is opening, and the manager is
   * started last.
   */
  public void attachConnection(MasterConnection connection)
  {
    resetTransfers();

    masterConnection = connection;
    if (connectionHandler != null)
    {
      connectionHandler.release();
    }

    connectionHandler = new SiteModelManager(this, connection);

    if (!isStateReady())
    {
      connectionHandler.initialize();
      try
      {
        connectionHandler.loadSiteModel();
        logger.debug(strings[12]);
      }
      catch (BtsFactoryException e)
      {
        logger.error(strings[15], e);
      }
    }
    if (AppSession.getSnapshotManager().isSnapshotOpening())
    {
      notifyProgress(State.Phase.PENDING_FINISHED, strings[11]);
      notifyProgress(State.Phase.PENDING_STARTED, strings[13]);
    }

    if (!isStateReady())
    {
      connectionHandler.getFactory().load();
      setFactory(connectionHandler.getFactory());
      logger.debug(strings[14]);
    }

    if (!AppSession.getSnapshotManager().isSnapshotOpening())
    {
      notifyProgressDetails(State.Phase.PENDING_FINISHED, strings[10], strings[8]);
      notifyProgress(State.Phase.CURRENT, strings[9]);
    }
    connectionHandler.start();
  }

  public void notifyCurrentState()
  {
    notifyProgressDetails(State.Phase.CURRENT, strings[139], strings[138]);
  }

  /**
   * While a snapshot is opening, the snapshot session is stopped instead of the live controller;
   * with no snapshot session, the controller is stopped.
   */
  public void stopSession()
  {
    if (AppSession.getSnapshotManager().isSnapshotOpening() && snapshotSession != null)
    {
      snapshotSession.stop();
    }
    else
    {
      controller.stop();
    }
  }

  public void reportStateChange(String title, String message, String details)
  {
    this.handleStateChange(title, message, details, "");
  }

  /**
   * Reports a failure. While a session is active it first shows the blocking error dialog. Then,
   * if still active and the code is not final, it aborts the session change, publishes an inactive
   * IdleState and runs changeState directly into enterIdleState. Otherwise it publishes an ERROR
   * SessionState. Example: with neither statePrepared nor stateInitialized set, no dialog appears
   * and only notifyError runs.
   */
  public void handleStateChange(String title, String message, String details, String code)
  {
    if (isSessionActive())
    {
      this.showErrorDialog(title, message, details);
    }
    // isSessionActive is read again after the modal dialog, since the state may have changed while
    // it was open.
    if (isSessionActive() && !isFinalStatus(code))
    {
      SessionState cancel = new SessionState(State.Phase.CURRENT);
      StateChange changeState = new StateChange(this, cancel, this);
      stateService.abortStateChange(changeState);
      IdleState idle = new IdleState(State.Phase.CURRENT);
      idle.setActive(false);
      changeState = new StateChange(this, idle, this);
      stateService.notifyStateChanged(changeState);
      try
      {
        changeState(changeState);
      }
      catch (StateException e)
      {
        logger.error(strings[120], e);
      }
    }
    else
    {
      this.notifyError(title, message, details, code);
    }
  }

  public boolean isSessionActive()
  {
    return this.isStateReady() || statePrepared;
  }

  /**
   * The local variable shadows the field, so the published ERROR state never replaces
   * currentState; the message and details are merged into one ErrorInfo text.
   */
  public void notifyError(String title, String message, String details, String code)
  {
    SessionState currentState;

    currentState = new SessionState(State.Phase.ERROR, "", operationTimeout);
    fillSessionState(currentState);

    currentState.setErrorInfo(new ErrorInfo(title, ErrorTexts.combine(message, details), code));
    stateService.notifyStateChanged(new StateChange(this, currentState, this));
    logger.debug(strings[83]);
  }

  /**
   * Only two constant codes count as final; a null code is not final because equals(null) is
   * false.
   */
  private boolean isFinalStatus(String code)
  {
    return strings[33].equals(code) || strings[32].equals(code);
  }

  /**
   * Unlike notifyError, no connection data is filled in and the error code is empty.
   */
  private void notifySnapshotError(String title, String message, String details)
  {
    SnapshotState currentState;

    currentState = new SnapshotState(State.Phase.ERROR, "", operationTimeout);
    currentState.setErrorInfo(new ErrorInfo(title, ErrorTexts.combine(message, details), ""));

    stateService.notifyStateChanged(new StateChange(this, currentState, this));
  }

  /**
   * Copies connection and login data into a state. Address and port come from the handler's
   * connection info and are swapped for localized text when they equal particular marker values;
   * they stay unset when there is no handler or info. The session must be non-null; a null
   * password becomes an empty string.
   */
  protected void fillSessionState(SessionState state)
  {
    if (null != connectionHandler)
    {
      if (null != connectionHandler.getConnectionInfo())
      {
        String ip = connectionHandler.getConnectionInfo().getAddress();
        if (strings[125].equals(ip))
        {
          ip = messages.getString(strings[127]);
        }
        state.setAddress(ip);

        String port = connectionHandler.getConnectionInfo().getPort();
        if (strings[128].equals(port))
        {
          port = messages.getString(strings[126]);
        }
        state.setPort(port);
      }

    }
    String iface = (String) PoseidonRuntime.getInstance().getAttribute(strings[129]);
    state.setInterface(iface);
    state.setSecure(secureConnection);

    state.setMode(application.getMode());
    state.setUserName(session.getUserName());
    char[] passwordChars = session.getPassword();
    if (passwordChars != null)
    {
      state.setPassword(String.valueOf(passwordChars));
    }
    else
    {
      state.setPassword("");
    }
  }

  /**
   * Reads the connection details stored with the opened snapshot and
   * publishes them as a connection event.
   */
  private void applyConnectionState(final State currentState)
  {
    // Defaults used when the snapshot file lacks the matching line.
    String serviceState = strings[111];
    String compatibility = strings[106];
    String host = "";

    Map<String, Object> additionalProps = new HashMap<String, Object>();
    if (null != connectionHandler)
    {
      if (null != connectionHandler.getConnectionInfo())
      {
        host = connectionHandler.getConnectionInfo().getAddress();
        if (strings[113].equals(host))
        {
          host = messages.getString(strings[108]);
        }
      }
    }
    additionalProps.put(strings[119], host);
    additionalProps.put(strings[98], secureConnection);

    String user = getSnapshotUserName();
    additionalProps.put(strings[99], user);

    // The file sits under the snapshot open location, inside a directory and file whose names come
    // from the bundle.
    String path = AppSession.getSnapshotManager().getSnapshotOpenLocation().getPath() + pathSeparator +
        messages.getString(strings[116]) + pathSeparator + messages.getString(strings[101]);
    BufferedReader reader = null;
    String closeErrorKey = strings[100];
    try
    {
      reader = new BufferedReader(new FileReader(new File(path)));
      String line;
      // The first matching prefix wins for each line. The value is cut at a fixed offset per
      // prefix (3, 5, 11, 8 and 9) rather than at the matched prefix's length, so changing a
      // prefix constant needs the matching offset changed too.
      while ((line = reader.readLine()) != null)
      {
        if (line.startsWith(strings[109]))
        {
          serviceState = line.substring(3);
          if (serviceState.startsWith(strings[117]))
          {
            PoseidonRuntime.getInstance().setAttribute(strings[103], strings[112]);
          }
        }
        else if (line.startsWith(strings[107]))
        {
          compatibility = line.substring(5);
        }
        else if (line.startsWith(strings[97]))
        {
          // parseBoolean accepts any text, yielding false unless it reads true, so the fallback to
          // false mainly covers a line shorter than the offset.
          try
          {
            application.setSecureConnection(Boolean.parseBoolean(line.substring(11)));
          }
          catch (Exception e)
          {
            application.setSecureConnection(false);
          }
        }
        else if (line.startsWith(strings[105]))
        {
          String value = line.substring(8);
          PoseidonRuntime.getInstance().setAttribute(strings[115], value);
        }
        else if (line.startsWith(strings[118]))
        {
          AuthorizationService authorizationService =
              (AuthorizationService) PoseidonRuntime.getInstance().getService(AuthorizationService.class);
          authorizationService.setReadOnlyInSnapshotMode(Boolean.parseBoolean(line.substring(9)));
        }
      }
    }
    catch (Exception e)
    {
      closeErrorKey = strings[102];
      logger.error(strings[96], e);
    }
    catch (Throwable e)
    {
      closeErrorKey = strings[114];
      throw e;
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          logger.debug(closeErrorKey, e);
        }
      }
    }

    // Compared without case; any other value, including the default when the line was absent, maps
    // to FULLY_COMPATIBLE.
    if (strings[110].equalsIgnoreCase(compatibility))
    {
      currentState.setCompatibility(ServiceState.REDUCED_COMPATIBLE);
    }
    else if (strings[104].equalsIgnoreCase(compatibility))
    {
      currentState.setCompatibility(ServiceState.INCOMPATIBLE);
    }
    else
    {
      currentState.setCompatibility(ServiceState.FULLY_COMPATIBLE);
    }

    // Published as CONNECTED with the host, the service state read from the file, and the host,
    // secure flag and snapshot user as extra properties; it is skipped when the service is
    // unavailable.
    ConnectionInfoEvent connectionEvent = new ConnectionInfoEvent(ConnectionStatus.CONNECTED, this, host,
        serviceState, additionalProps);
    if (connInfoService != null)
    {
      connInfoService.addConnectionEvent(connectionEvent);
    }
  }

  private String getSnapshotUserName()
  {
    // Returns an empty string when the snapshot service, its info or the user name object is
    // missing.
    String user = "";
    SnapshotService snapshotService = (SnapshotService) PoseidonRuntime.getInstance().getService(
        SnapshotService.class);
    if (null != snapshotService)
    {
      SnapshotInfo snapshotInfo = snapshotService.getSnapshotInfo();
      if (null != snapshotInfo && null != snapshotInfo.getUserName())
      {
        user = snapshotInfo.getUserName().getUserName();
      }
    }
    return user;
  }

  /**
   * Prepares currentState once the connection with the BTS has been established.
   */
  public void prepareState()
  {
    // While a snapshot is opening, the new SnapshotState wraps a SessionState filled from the
    // snapshot's stored details rather than from the live connection.
    if (AppSession.getSnapshotManager().isSnapshotOpening())
    {
      SnapshotState currentState = new SnapshotState();
      SessionState pendingState = new SessionState();
      currentState.setSessionState(pendingState);
      applyConnectionState(pendingState);
      this.currentState = currentState;
      notifyProgress(State.Phase.PENDING_FINISHED, strings[150]);
      notifyProgress(State.Phase.CURRENT, strings[151]);
    }
    else
    {
      SessionState currentState = new SessionState();
      fillSessionState(currentState);
      this.currentState = currentState;
      this.currentState.setMode(application.getMode());
      notifyProgressDetails(State.Phase.PENDING_FINISHED, strings[146], strings[147]);
      notifyProgressDetails(State.Phase.CURRENT, strings[149], strings[148]);
      // The first live preparation only records that navigation has been shown; later ones re-run
      // the current navigation item to refresh the view.
      if (navigationShown)
      {
        ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).invokeCurrentNavigationItem();
      }
      else
      {
        navigationShown = true;
      }
    }
    if (null != masterConnection)
    {
      ViewManager.getInstance().setConnection(masterConnection);
    }
  }

  private void notifyProgressDetails(State.Phase state, String key, String details)
  {
    // The snapshot branch runs before the shutdown check, so snapshot progress is published even
    // during shutdown.
    if (AppSession.getSnapshotManager().isSnapshotOpening())
    {
      SnapshotState stateObject = new SnapshotState(state, messages.getString(key),
          operationTimeout);
      DetailedStateChange runnable = new DetailedStateChange(this, stateObject, this, details, null, null);
      stateService.notifyStateChanged(runnable);
      return;
    }

    if (((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).
        getCurrentState() instanceof ShutdownState)
    {
      return;
    }
    // The progress message is updated only when the state is ready and a dialog exists; the
    // SessionState below is published either way.
    if ((null != progressDialog) && isStateReady())
    {
      progressModel.setMessage(messages.getString(key));
    }

    SessionState newState = new SessionState(state, messages.getString(key), operationTimeout);
    fillSessionState(newState);

    DetailedStateChange runnable = new DetailedStateChange(this, newState, this, details, null, null);
    stateService.notifyStateChanged(runnable);
  }

  private void notifyProgress(State.Phase state, String key)
  {
    notifyProgressDetails(state, key, "");
  }

  @Override
  public State getState()
  {
    return currentState;
  }

  @Override
  public ApplicationDescription getAppDescription()
  {
    return application.getDescription();
  }

  public StateInfo getStateInfo(State state)
  {

    // SessionState, SnapshotState and unlisted states use stateInfoTimeout (default 480).
    // PrevalidationState uses 9000 and WaitingState uses 6000, and WaitingState is the only one
    // built with false as the last argument.
    if (state instanceof SessionState)
    {
      String[] s = {messages.getString(strings[52]), messages.getString(strings[54])};
      return new StateInfo(this.stateInfoTimeout, Arrays.asList(s), true);
    }
    else
    {
      if (state instanceof SnapshotState)
      {
        String[] s = {messages.getString(strings[55]), messages.getString(strings[56])};
        return new StateInfo(this.stateInfoTimeout, Arrays.asList(s), true);
      }
      else if (state instanceof PrevalidationState)
      {
        String[] s = {messages.getString(strings[51])};
        return new StateInfo(9000, Arrays.asList(s), true);
      }
      else if (state instanceof WaitingState)
      {
        String[] s = {messages.getString(strings[53])};
        return new StateInfo(6000, Arrays.asList(s), false);
      }
      else
      {
        String[] s = {messages.getString(strings[57])};
        return new StateInfo(this.stateInfoTimeout, Arrays.asList(s), true);
      }
    }
  }

  public boolean canChangeState(State state)
  {
    // Every requested state is accepted; refusal happens only inside changeState through errors.
    return true;
  }

  /**
   * Dispatches on the type of the requested state. A ConnectingState needs an initialized
   * application and a prepared state; otherwise it reports an error or restarts through an idle
   * change. The early returns skip the observer notification at the end, while types with no
   * branch still notify observers.
   */
  public void changeState(StateChange change) throws StateException
  {
    State state;

    state = change.getState();

    if ((state instanceof ShutdownState))
    {
      BackgroundTasks.getInstance().cancelAll();

      if (controller != null)
      {
        controller.stop();
      }
    }
    else if ((state instanceof IdleState))
    {
      enterIdleState(state);
    }
    else if ((state instanceof SessionState))
    {
      acquireSession(state);
    }
    else if ((state instanceof ConnectingState))
    {
      if (!application.isInitialized())
      {
        String header = messages.getString(strings[135]);
        String progressMessage = messages.getString(strings[137]);

        reportStateChange(strings[136], header, progressMessage);
        return;
      }
      else if (statePrepared)
      {
        connectState(state);
      }
      else
      {
        restartStateChangeWithError();
        return;
      }
    }
    else if ((state instanceof DisconnectingState))
    {
      disconnectState(state);
    }
    else if ((state instanceof SnapshotState))
    {
      openSnapshot(state);
    }
    else if ((state instanceof PrevalidationState))
    {
      startPrevalidation();
    }
    else if ((state instanceof WaitingState))
    {
      notifyWaitingState();
    }

    setChanged();
    notifyObservers(currentState);
  }

  protected void notifyWaitingState()
  {
    WaitingState newState = new WaitingState(State.Phase.PENDING_STARTED, "",
        operationTimeout);
    DetailedStateChange msg = new DetailedStateChange(this, newState, this, "", null, null);
    this.stateService.notifyStateChanged(msg);
  }

  protected void startPrevalidation()
  {
    // The mediator is registered as a runtime service before the PrevalidationState is published,
    // so listeners of that state can look it up.
    PoseidonRuntime.getInstance().register(MediatorFactory.getMediator());
    PrevalidationState newState = new PrevalidationState(State.Phase.PENDING_STARTED, "",
        operationTimeout);
    DetailedStateChange msg = new DetailedStateChange(this, newState, this, "", null, null);
    stateService.notifyStateChanged(msg);
    notifyProgress(State.Phase.PENDING_STARTED, strings[153]);
  }

  /**
   * Opens a snapshot only when the manager is an AbstractSnapshotManager. The opening flag is set
   * first, which makes later notifyProgressDetails calls publish SnapshotState. If a location
   * exists for the runtime attribute key, the stored connection state is replayed and a fresh
   * BtsSession from the command line drives a new SnapshotSession; otherwise a snapshot error is
   * published. currentState becomes the opening state in every case.
   */
  private void openSnapshot(State state)
  {
    SnapshotState openingState;

    openingState = (SnapshotState) state;
    SnapshotManager snapshotManagerService = AppSession.getSnapshotManager();

    if (snapshotManagerService instanceof AbstractSnapshotManager)
    {
      AbstractSnapshotManager snapshotManager = (AbstractSnapshotManager) snapshotManagerService;
      snapshotManager.setSnapshotOpeningStatus(true);

      notifyProgress(State.Phase.PENDING_STARTED, strings[22]);

      URL location = (URL) openingState.getLocations().get(PoseidonRuntime.getInstance().getAttribute(strings[19]));

      if (null != location)
      {
        snapshotManager.setSnapshotOpenLocation(location);

        SessionState pendingState = new SessionState(State.Phase.PENDING_STARTED,
            messages.getString(strings[24]), operationTimeout);
        openingState.setSessionState(pendingState);
        applyConnectionState(pendingState);

        application.registerListener(this);

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);
        session = new BtsSession(PoseidonRuntime.getInstance().getCommandLine());

        snapshotSession = new SnapshotSession(this, session);
        snapshotSession.start();
      }
      else
      {
        notifySnapshotError(strings[25], messages.getString(strings[21]),
            messages.getString(strings[23]));
      }
    }
    else
    {
      logger.debug(strings[20]);
    }
    currentState = openingState;
  }

  /**
   * Starts the connecting phase. It shows the progress path, then blocks the state service unless
   * something else already did, recording that in pendingBlock. It builds a CURRENT SessionState
   * with longTimeout and publishes the address and session id to BtsEnvironment. The request
   * itself is deferred to TimeoutTask through scheduleTimeout.
   */
  private void connectState(State state) throws StateException
  {
    currentState = state;
    showSiteModelDialog();

    if (!stateService.isBlocked())
    {
      pendingBlock = true;
      stateService.block(new BlockRequest(this, false));
    }

    synchronized (stateLock)
    {
      SessionState updating = new SessionState(State.Phase.CURRENT, "", longTimeout);
      fillSessionState(updating);
      updating.setStarting(isStarting());
      // Only a positive session id is copied; otherwise the state keeps whatever id
      // fillSessionState left.
      if (masterConnection != null && masterConnection.getSessionId() > 0)
      {
        updating.setSessionId(String.valueOf(masterConnection.getSessionId()));
      }

      if (connectionHandler.getConnectionInfo() != null)
      {
        String address = connectionHandler.getConnectionInfo().getAddress();
        // An address equal to a marker constant is blanked, so the published value becomes a space
        // followed by the session id.
        if (strings[4].equals(address))
        {
          address = "";
        }

        String port = joinWithSpace(address, updating.getSessionId());
        BtsEnvironment.setProperty(strings[6], port);
        BtsEnvironment.publish(TextFormat.format(strings[5], port), null, true);
      }

      logger.debug(strings[7] + updating.getSessionId());
      scheduleTimeout(new StateChange(this, updating, this));
    }
  }

  public void requestDisconnect()
  {
    // Stops the controller first, then sets and requests an IdleState carrying a fixed reason.
    controller.stop();

    StateReason previousState = new StateReason(strings[82], "", "");
    IdleState currentState = new IdleState();
    this.currentState = currentState;
    currentState.setReason(previousState);

    StateChange changeState = new StateChange(this, currentState, this);
    stateService.requestStateChange(changeState);
  }

  public void requestIdle()
  {
    StandbyState state = new StandbyState();
    StateChange changeState = new StateChange(this, state, this);
    stateService.requestStateChange(changeState);
  }

  /**
   * True only when a command line exists, has one option, and a second option's value does not
   * equal a constant ignoring case. An absent second option, where getOption gives null, still
   * counts as starting because equalsIgnoreCase(null) is false.
   */
  public boolean isStarting()
  {
    CommandLine startup = PoseidonRuntime.getInstance().getCommandLine();
    return startup == null ? false
        : startup.hasOption(strings[122]) &&
        !strings[123].equalsIgnoreCase(startup.getOption(strings[124]));
  }

  private void restartStateChangeWithError()
  {
    try
    {
      // Waits at most 16 × 500 ms = 8 seconds while SecurityStatus is busy; once it is not busy,
      // the remaining iterations do nothing and return at once.
      for (int i = 0; i < 16; i++)
      {
        if (SecurityStatus.isBusy())
        {
          logger.debug(strings[38]);
          Thread.sleep(500);
        }
      }
    }
    catch (InterruptedException e)
    {
      logger.error(strings[35], e);
    }

    // After the wait, or an interrupt that is only logged, an ERROR SessionState is published
    // before restartStateChange moves to idle.
    SessionState errorState = new SessionState(State.Phase.ERROR, "", operationTimeout);
    fillSessionState(errorState);
    errorState.setErrorInfo(new ErrorInfo(strings[37],
        ErrorTexts.combine(messages.getString(strings[36]), messages.getString(strings[34])), ""));
    stateService.notifyStateChanged(new StateChange(this, errorState, this));
    restartStateChange();
  }

  /**
   * Publishes PENDING_STARTED, runs DisconnectTask on the event thread and waits for it, then
   * publishes PENDING_FINISHED and CURRENT. Any exception from the task turns into a
   * StateException, skipping the last two notices. It must not run on the event thread, where
   * invokeAndWait throws an Error that this catch does not handle.
   */
  private void disconnectState(State state) throws StateException
  {
    DisconnectingState disconnecting = new DisconnectingState(State.Phase.PENDING_STARTED,
        messages.getString(strings[93]), operationTimeout);
    stateService.notifyStateChanged(new StateChange(this, disconnecting,
        this));

    currentState = state;
    String progressMessage = messages.getString(strings[91]);
    try
    {
      SwingUtilities.invokeAndWait(new DisconnectTask(this, progressMessage));
    }
    catch (Exception e)
    {
      logger.error(strings[94] + progressMessage +
          strings[88] + e.toString());
      throw new StateException(this, strings[90]);
    }

    DisconnectingState disconnected = new DisconnectingState(State.Phase.PENDING_FINISHED,
        messages.getString(strings[89]), operationTimeout);
    stateService.notifyStateChanged(new StateChange(this, disconnected,
        this));

    DisconnectingState idle = new DisconnectingState(State.Phase.CURRENT,
        messages.getString(strings[92]), operationTimeout);
    stateService.notifyStateChanged(new StateChange(this, idle, this));
    currentState = state;
  }

  /**
   * Turns a requested SessionState into a live session. It registers as snapshot saver and
   * listener, copies the secure flag, and replaces the session. Without an account name the
   * session comes from the command line plus the session id; otherwise it is built from the
   * account, keys and id. The old session is removed from AppCommProxy before each replacement.
   */
  private void acquireSession(State state)
  {
    notifyProgress(State.Phase.PENDING_STARTED, strings[130]);
    AppSession.getSnapshotManager().addSnapshotSaver(this);
    application.registerListener(this);
    SessionState acquiring = (SessionState) state;
    setSecure(acquiring.isSecure());

    String userName = acquiring.getAccountName();
    if (userName == null)
    {
      ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);
      this.session = new BtsSession(PoseidonRuntime.getInstance().getCommandLine());
      this.session.setSessionId(acquiring.getSessionId());
    }
    else
    {
      // Null keys become empty arrays so the BtsSession constructor never receives null.
      char accKey[] = toCharsOrEmpty(acquiring.getAccessKey());
      char encrKey[] = toCharsOrEmpty(acquiring.getEncryptionKey());
      String name = acquiring.getSessionId();
      logger.debug(strings[134] + name);

      ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);
      session = new BtsSession(4, userName, accKey, encrKey, name);
    }

    // During connecting, the existing controller reconnects with the new session, unless an error
    // dialog is up or it is already connected; otherwise a new controller is created and connects.
    if (currentState instanceof ConnectingState)
    {
      if (isErrorShown() || controller.isConnected())
      {
        logger.debug(strings[132]);
        return;
      }
      startRetryTimer(longTimeout);
      controller.setSession(session);
      controller.reconnect();
      logger.debug(strings[132]);
      return;
    }
    this.controller = new ConnectionController(this, session);
    logger.debug(strings[133] + session.getType());
    controller.connect();
    if (strings[131].equals(session.getType()))
    {
      showConnectionStatus();
    }

    logger.debug(strings[132]);
  }

  /**
   * Maps null to a new empty array and otherwise copies the characters.
   */
  private char[] toCharsOrEmpty(String s)
  {
    return s == null ? new char[]{} : s.toCharArray();
  }

  /**
   * Returns to idle. It clears the secure flag, cancels background tasks and stops the controller.
   * It lifts a pending block only when stateInitialized is set, then closes progress and clears
   * the flag. It disposes the factory, which it expects to be set, and cancels commissioning and
   * vendor notifications before publishing the idle state.
   */
  private void enterIdleState(State state)
  {
    logger.debug(strings[60]);
    setSecure(false);
    BackgroundTasks.getInstance().cancelAll();
    controller.stop();
    if (stateInitialized)
    {
      try
      {
        if (pendingBlock)
        {
          pendingBlock = false;
          stateService.block(new BlockRequest(this, false));
        }
      }
      catch (StateException e)
      {
        logger.error(strings[61], e);
      }
    }

    closeProgressDialog();
    stateInitialized = false;
    logger.debug(strings[59]);

    currentState = state;
    btsFactory.dispose();
    btsFactory = null;

    ((BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class))
        .cancelNotify();
    if (BtsEnvironment.isVendorEnabled())
    {
      BTSSMVendorHandler vendorHandler = (BTSSMVendorHandler) PoseidonRuntime.getInstance().getService(
          BTSSMVendorHandler.class);
      if (null != vendorHandler)
      {
        vendorHandler.cancelNotify();
      }
    }
    stateService.notifyStateChanged(new StateChange(this, state, this));
  }

  /**
   * Example: joinWithSpace("host", "42") returns "host 42"; a null argument appears as the text
   * null.
   */
  public String joinWithSpace(String first, String second)
  {
    return first + " " + second;
  }

  private void showConnectionStatus()
  {
    NotificationService service = (NotificationService) PoseidonRuntime.getInstance().getService(
        NotificationService.class);
    SemStatusMessage message = new SemStatusMessage(StatusSource.Kind.CONNECTION_STATE,
        messages.getString(strings[72]));

    // Sent at level 0 as a CONNECTION_STATE status message with localized text.
    message.setLevel(0);

    service.sendMessage(message);
  }

  public void stateChanged(StateChange observedState)
  {
  }

  public void cancelStateChange(StateChange observedState)
  {
    // Only a SessionState cancellation reaches the controller; other states are ignored.
    if (observedState.getState() instanceof SessionState)
    {
      controller.cancel();
    }
  }

  /**
   * Accepts every block request from other holders without action.
   */
  public void block(BlockRequest blocking) throws StateException
  {
    return;
  }

  @Override
  public Collection getSavingTasks(SnapshotTypes.SnapshotLevel level)
  {
    // A single task, named by a bundle entry, which save reports against.
    List<String> tasks = new ArrayList<String>();
    tasks.add(getSnapshotTaskName());
    return tasks;
  }

  /**
   * Writes the status report into a snapshot. It reports progress, creates the subdirectory, and
   * overwrites the report file. mkdir returns false both on failure and when the directory already
   * exists, and either case is only logged. saverFinished sits outside the try, so the listener is
   * told the saver finished even after an error.
   */
  @Override
  public void save(String destinationPath, SnapshotTypes.SnapshotLevel level, SnapshotListener listener)
  {
    try
    {
      listener.reportProgress(getSnapshotTaskName(), 7, 10000, isLocalisationRequired());

      String separator = destinationPath.endsWith("") || destinationPath.endsWith("") ? "" : File.separator;
      File snapshotSubdirectory = new File(destinationPath + separator + messages.getString(strings[154]));
      if (!snapshotSubdirectory.mkdir())
      {
        logger.warn(strings[155]);
      }

      // The destination and subdirectory are joined with the computed separator, and the file name
      // inside it with pathSeparator.
      String filename = destinationPath + separator + messages.getString(strings[159]) +
        pathSeparator +
        messages.getString(strings[157]);

      File destination = new File(filename);

      PrintWriter out = null;
      try
      {
        out = new PrintWriter(new FileOutputStream(destination, false));

        out.println(buildReport());
      }
      catch (Exception e)
      {
        listener.reportStatus(getSnapshotTaskName(), 4, isLocalisationRequired());
        logger.error(strings[156]);
      }
      finally
      {
        FileUtil.closeQuietly(out);
      }

      listener.reportStatus(getSnapshotTaskName(), 8, isLocalisationRequired());

    }
    catch (Exception e)
    {
      listener.reportStatus(getSnapshotTaskName(), 4, isLocalisationRequired());
      logger.error(strings[158] + e.getMessage());
    }
    listener.saverFinished(this);
  }

  private String getSnapshotTaskName()
  {
    return messages.getString(strings[41]);
  }

  /**
   * Each line ends with the separator from a system property. The report lists the session type
   * and current phase, then one of two lines chosen by an application property. The secure flag
   * follows only for a SessionState, and an extra line only when a connection exists without write
   * access. session must be non-null here.
   */
  private String buildReport()
  {
    String entrySeparator = System.getProperty(strings[64]);

    String output = strings[70] + session.getType() + entrySeparator;
    output += strings[63] + currentState.getPhase().name() + entrySeparator;

    if (strings[67].equals(getAppDescription().getProperty(strings[66])))
    {
      output += strings[62] + entrySeparator;
    }
    else
    {
      output += strings[69] + entrySeparator;
    }

    if (currentState instanceof SessionState)
    {
      output += strings[68] + ((SessionState) currentState).isSecure() + entrySeparator;
    }

    if (masterConnection != null && !masterConnection.hasWriteAccess())
    {
      output += strings[65] + entrySeparator;
    }

    return output;
  }

  @Override
  public void cancel(SnapshotListener listener)
  {
  }

  @Override
  public int getSavingPriority()
  {
    // Fixed priority value handed to the snapshot framework.
    return 2;
  }

  @Override
  public void stopProcess(int processId)
  {
  }

  @Override
  public boolean isLocalisationRequired()
  {
    return false;
  }


  /**
   * Single-thread scheduler created in the constructor; TimeoutTask runs on it.
   */
  private ScheduledExecutorService scheduler;

  /**
   * Pending timeout task of the current state change
   */
  private ScheduledFuture<?> timeoutFuture;

  /**
   * Schedules the timeout task for the given state change after warningDelay,
   * counted in whole minutes.
   *
   * @param stateChange state change observer
   */
  private void scheduleTimeout(final StateChange stateChange)
  {
    // The delay is cut to whole minutes: 120000 ms gives 2, 90000 gives 1, and anything below
    // 60000 gives 0, so the task runs as soon as possible.
    final int timeout = warningDelay / 60000;
    timeoutFuture = scheduler.schedule(
        new TimeoutTask(this, stateChange), timeout, TimeUnit.MINUTES);

    synchronized (timeoutFuture)
    {
      // The progress message is updated under the future's monitor and skipped when no progress
      // model exists yet.
      if (progressModel == null)
      {
        return;
      }
      progressModel.setMessage(TextFormat.format(strings[73], Integer.valueOf(timeout)));
    }
  }

  @Override
  public void eventReceived(Object event)
  {
    // Any connection event just queues a RefreshTask on the event thread.
    this.scheduleRefresh();
  }

  private void resetTransfers()
  {
    // Called first in attachConnection; it needs at least one ScfSender registered, since get(0)
    // has no fallback.
    logger.debug(strings[95]);
    ((ScfSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0)).resetSCFSending();
    ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).resetSWFileTransfer();
  }

  /**
   * Restores a string that is stored XOR-masked in the class file.
   */
  private static String decode(String encoded)
  {
    // XORs each character with one of five fixed masks chosen by index mod 5; for example index 7
    // uses 7 % 5 = 2, mask 11. XOR is its own inverse, so applying the same masks restores the
    // input, and the result is interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 97;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 11;
          break;
        case 3:
          mask = 102;
          break;
        default:
          mask = 54;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Listens application-wide and interrupts on an Escape key press. It ignores keys only while a
   * progress dialog exists without focus, so once progressDialog is null, Escape in any window
   * still calls handleStateInterrupt with no reason. The cast is sound because the listener was
   * registered with KEY_EVENT_MASK.
   */
  final private class EscapeKeyListener implements AWTEventListener
  {

    @Override
    public void eventDispatched(AWTEvent event)
    {
      KeyEvent keyEvent;

      keyEvent = (KeyEvent) event;

      if (progressDialog != null && !progressDialog.getWindow().isFocused())
      {
        return;
      }

      int keyCode = keyEvent.getKeyCode();

      if ((keyEvent.getID() == KeyEvent.KEY_PRESSED) &&
          (keyCode == KeyEvent.VK_ESCAPE))
      {
        handleStateInterrupt(null);
      }
    }
  }
}
