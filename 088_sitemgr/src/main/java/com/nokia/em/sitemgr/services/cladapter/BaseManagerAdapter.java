/*
 * Translates state-change events from the state manager's master plugin into progress, cancellable
 * and operation-finished messages sent through messageSender, and turns error events from other
 * sources into user notifications. A start-operation message stores its parameters and parses a
 * manager-info URL taken from them, publishing interface and version data as runtime properties. A
 * pending-started event records the step name and schedules a ProgressTickTask on the shared
 * Timer. A pending-finished event cancels that task and clears the name. Error and current states
 * end the operation through closeAdapter, which cancels the timer and closes the running scenario.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState.Status;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.services.state.NotificationState;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * A base class containing common utility methods for the adapters which use scenarios.
 */
public abstract class BaseManagerAdapter extends BaseAdapter
{

  /**
   * Delay and period, in milliseconds, of the repeating progress task scheduled on a pending
   * start: the first tick comes 5000 ms after the start and then every 5000 ms.
   */
  public final static long PROGRESS_INTERVAL_MS = 5000;

  /**
   * Sends the current progress state of the main service
   */

  // ----------------+------------------------
  // Message content | Content of state info
  // ----------------+------------------------
  // nrOfTasks | progressCount
  // taskName | task names
  // visible | cancellable

  protected Logger logger = null;

  /**
   * Set to true when the master reports an error, before closeAdapter runs, so an overriding
   * closeAdapter can tell a failed end from a successful one.
   */
  protected boolean errorOccurred = false;

  /**
   * Parameters of the current operation, replaced on each start-operation message or setter call;
   * null until one arrives.
   */
  private Map<String, String> operationParams;

  /**
   * Non-null between a sent progress start and its finish; it stops repeated PENDING_STARTED
   * events from restarting the progress bar and tells the error branch whether a finish-with-error
   * message is owed.
   */
  private String progressTaskName;

  /**
   * Created in the constructor and cancelled by closeAdapter; java.util.Timer rejects any
   * scheduling after cancel, so progress can only be tracked until the adapter closes.
   */
  private Timer progressTimer;

  /**
   * The repeating task from the latest progress start, kept so that a finish or a close can cancel
   * it.
   */
  private TimerTask progressTask;

  /**
   * Bundle for getLocalizedTitle, loaded on first call and shared by all instances.
   */
  private static ResourceBundle messages;

  /**
   * Table of log texts, parameter keys, runtime property names and error-type names, filled once
   * by the static block below.
   */
  private static final String[] STRINGS;

  // Decodes the masked string table
  static
  {
    final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      final char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        // The mask cycles through five values by character position: positions 0 and 5 use 15,
        // positions 1 and 6 use 109, and so on; XOR with it gives the stored character.
        switch (pos % 5)
        {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 53;
            break;
          default:
            mask = 32;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Interning makes each entry the canonical instance of its text.
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }

  /**
   * Looks up the master plugin's state info for the given state. When there is one, it tells the
   * GUI the info's timeout, cast to int, and the step names, then whether the operation can be
   * cancelled. Nothing is sent when there is no master or no info.
   */
  public void sendStateProgress(final PState aServiceState)
  {

    final PStateManager stateManager = PoseidonRuntime
        .getRuntime().getService(PStateManager.class);
    final PPlugin state = stateManager.getMaster();
    if (state != null)
    {
      PStateInfo info = state.getStateInfo(aServiceState);
      logger.debug(STRINGS[0] + state);
      logger.debug(STRINGS[2] + aServiceState + STRINGS[1] + info);
      if (info != null)
      {
        List<String> tempList = info.getSteps();
        // Sizing the array from the list keeps the step order in the task names; an empty step
        // list gives an empty array.
        String[] taskNames = tempList.toArray(new String[tempList.size()]);
        messageSender
            .sendProgressTasksMessage((int) info.getTimeOut(), taskNames);
        messageSender.sendCancellableMessage(info.isCancellable());

        stopProgressAndClose();
      }
    }
  }

  /**
   * Creates the progress timer before any state event can arrive and sets a logger named for the
   * concrete subclass.
   */
  public BaseManagerAdapter(final CLAdapter aAdapter,
      final ClAdapterConfig aConfig, final String aId)
  {
    super(aAdapter, aConfig, aId);
    progressTimer = new Timer();
    logger = Logger.getLogger(getClass());
  }

  /**
   * Only events whose source equals the current master drive progress and completion messages. The
   * four status checks are independent, but an event has one status, so at most one branch runs.
   * Events from any other source produce only a notification, and only for errors.
   */
  @Override
  public void stateChanged(final PStateEvent stateChangeRequest)
  {
    final PStateManager stateManager = PoseidonRuntime
        .getRuntime().getService(PStateManager.class);
    final PPlugin state = stateManager.getMaster();
    final PState serviceState = stateChangeRequest.getDesiredState();
    final Status stateKind = serviceState.getStatus();

    // Check if the service is the real master
    if (state != null
        && stateChangeRequest.getSource() != null
        && stateChangeRequest.getSource().equals(state))
    {
      // progress started -> send progress task started
      // message to start progress bar
      if (stateKind == Status.PENDING_STARTED)
      {
        final String taskName = serviceState.getStep();

        // Only the first PENDING_STARTED after a finish, or after construction, sends the start
        // message and schedules a tick task; later steps keep the first name.
        if (progressTaskName == null)
        {
          progressTaskName = taskName;
          messageSender.sendProgressTaskStartedMessage(taskName);
          stopProgressAndClose();

          // Start the task triggering timer
          if (progressTimer != null)
          {
            // A fresh task is made on each start because a cancelled TimerTask cannot be scheduled
            // again.
            progressTask = new ProgressTickTask();
            progressTimer.scheduleAtFixedRate(progressTask,
                PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS);
          }
        }
      }

      // progress finished -> send progress task finished to
      // stop progress bar
      if (stateKind == Status.PENDING_FINISHED)
      {
        // false marks a normal finish. Clearing progressTaskName below lets the next
        // PENDING_STARTED open a new progress bar.
        messageSender.sendProgressTaskFinishedMessage(false);
        stopProgressAndClose();

        if (progressTask != null)
          progressTask.cancel();

        progressTaskName = null;

      }

      // error occurred -> send operation failure message
      // notifying user of the error
      if (stateKind == Status.ERROR)
      {
        if (progressTaskName != null) // If progress has
                                      // started but not
                                      // finished, send
                                      // progress finished
                                      // with error flag
        {
          messageSender.sendProgressTaskFinishedMessage(true);
          stopProgressAndClose();
        }

        // Send operation failed message
        final PErrorInfo failure = serviceState.getErrorInfo();
        // With error info, the troubleshoot function, message and type come from the failure.
        // Without it, the localized title fills the first argument, the message is empty and the
        // type is a fixed table entry.
        if (failure != null)
        {
          messageSender.sendOperationFinishedMessage(failure
              .getTroubleshootFunction(), failure.getErrorMessage(), failure
              .getErrorType());
        }
        else
        {
          messageSender.sendOperationFinishedMessage(
              getLocalizedTitle(), "",
              STRINGS[18]);
        }

        stopProgressAndClose();
        // The flag is set before closeAdapter so an override of closeAdapter sees the failure.
        errorOccurred = true;
        closeAdapter();

      }

      // If we finished with success
      if (stateKind == Status.CURRENT)
      {
        // Empty strings in all three fields report success.
        messageSender.sendOperationFinishedMessage("", "", "");
        stopProgressAndClose();
        closeAdapter();
      }
    }
    else
    {
      // An error from another source is reported as a notification
      if (stateKind == Status.ERROR)
      {
        sendErrorNotification(stateChangeRequest);
      }
    }
  }

  /**
   * Uses the notification carried by a NotificationState error when it has one. Otherwise it
   * builds a PAppMessage from the error text, with a level mapped from the error type. Nothing is
   * sent when the event has no error info.
   */
  private void sendErrorNotification(
      final PStateEvent aStateChangeRequest)
  {
    final PErrorInfo failure = aStateChangeRequest.getDesiredState()
        .getErrorInfo();
    if (failure != null)
    {
      PAbstractAppMessage notification = null;
      if (failure instanceof NotificationState)
      {
        notification = ((NotificationState) failure)
            .getNotification();
      }

      if (notification == null)
      {
        PAppMessage message = new PAppMessage(
            failure.getErrorMessage());
        notification = message;
        message.setMessageLevel(toNotificationType(failure.getErrorType()));
      }

      final NotificationService service = PoseidonRuntime
          .getRuntime().getService(NotificationService.class);
      service.sendMessage(notification);
    }

  }

  /**
   * Compares the error type by equals against four table entries. Any other value, including null,
   * gives null, and the new message then keeps a null level.
   */
  private PAppMessage.MessageLevel toNotificationType(
      final String string)
  {

    PAppMessage.MessageLevel result = null;

    if (STRINGS[19].equals(string))
    {
      result = PAppMessage.MessageLevel.ERROR;
    }
    else if (STRINGS[21].equals(string))
    {
      result = PAppMessage.MessageLevel.INFO;
    }
    else if (STRINGS[22].equals(string))
    {
      result = PAppMessage.MessageLevel.QUESTION;
    }
    else if (STRINGS[20].equals(string))
    {
      result = PAppMessage.MessageLevel.WARNING;
    }

    return result;
  }

  /**
   * Generates a localized string for the title of an operation.
   * 
   * @return the localized title for the operation.
   */
  protected static String getLocalizedTitle()
  {
    // There is no locking, so concurrent first calls may each load the bundle; the last assignment
    // wins.
    if (messages == null)
      messages = I18n.getI18n().getBundle(
          BaseManagerAdapter.class);

    // The title is one bundle entry formatted with a second entry as its argument.
    return CompatibilityChecker.formatMessage(messages
        .getString(STRINGS[17]), messages
        .getString(STRINGS[16]));
  }

  /**
   * Receives, parses and stores an operation context.
   * 
   * @param aSessionId
   *          the session id.
   * @param eventInput
   *          the event input.
   * @param aParams
   *          the operation parameters.
   */
  @Override
  public void receiveStartOperationMessage(
      final String aSessionId,
      final NodeList eventInput,
      final Map<String, String> aParams)
  {
    // The map is stored before parsing, so getOperationParams returns it even when the manager
    // info cannot be read.
    operationParams = aParams;

    applyManagerInfo(operationParams);
  }

  /**
   * Cancels the progress task if running, and closes the running scenario.
   */
  protected void closeAdapter()
  {
    if (progressTask != null)
      progressTask.cancel();
    progressTimer.cancel();
    scenarioRunner.closeRunningScenario();
  }

  /**
   * Getter for the operation parameters.
   * 
   * @return A <code>Map<String, String></code> object, containing the parameter list of the operation in
   *         question.
   */
  public Map<String, String> getOperationParams()
  {
    return operationParams;
  }

  /**
   * Setter for the operation parameters.
   * 
   * @param aOperationParams
   *          A <code>Map<String, String></code> object, containing the parameter list of the operation in
   *          question.
   */
  public void setOperationParams(final Map<String, String> aOperationParams)
  {
    operationParams = aOperationParams;
  }

  /**
   * Reads a URL from the params, parses it as manager info and publishes the best interface,
   * software release, managed-object version, build and manager type as runtime properties. Any
   * exception is logged and skips the properties not yet set, for example a missing key, which
   * gives new URL(null) and MalformedURLException. A null map does nothing.
   */
  private void applyManagerInfo(final Map<String, String> params)
  {
    logger.debug(STRINGS[11]);

    if (params != null)
    {
      try
      {
        final URL manInfo = new URL(
            params.get(STRINGS[8]));

        final ManagerInfoParser parser = new ManagerInfoParser(
            manInfo);

        final PoseidonRuntime poseidonRuntime = PoseidonRuntime
            .getRuntime();
        logger.debug(STRINGS[9]
            + poseidonRuntime.getRuntimeProperty(STRINGS[7]));

        // The result is read as five ints just below, so an array shorter than five throws and
        // lands in the catch before any property is set.
        final int[] managerVersion = parser.getBestInterface(
            (String) poseidonRuntime.getRuntimeProperty(STRINGS[6]),
            STRINGS[3], new int[]
            { Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MAX_VALUE });

        // The numbers are joined with no separator, so 1,2,0,0,0 logs as 12000.
        logger.debug(STRINGS[15]
            + managerVersion[0] + ""
            + managerVersion[1] + ""
            + managerVersion[2] + ""
            + managerVersion[3] + ""
            + managerVersion[4]);

        poseidonRuntime.setRuntimeProperty(STRINGS[14],
            managerVersion);

        poseidonRuntime.setRuntimeProperty(STRINGS[10],
            parser.getSoftwareReleaseVersion());

        poseidonRuntime.setRuntimeProperty(STRINGS[5],
            parser.getManagedObjectVersionInScf());

        poseidonRuntime.setRuntimeProperty(STRINGS[4],
            parser.getManagerBuild());

        poseidonRuntime.setRuntimeProperty(STRINGS[13],
            parser.getManagerInfo().getType());
      }
      catch (Exception e)
      {
        logger.error(STRINGS[12], e);
      }
    }
  }
}
