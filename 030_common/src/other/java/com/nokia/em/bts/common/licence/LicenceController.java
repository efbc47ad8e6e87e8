/*
 * Runs licence imports and licence scenarios and reports their outcome. The constructor registers
 * a LicenceMediator with the LicenceService and registers this object with the AppComm service
 * when one exists. Runs start from execute, from AppComm message 611 or from the selection and
 * import methods; they show a modal indeterminate progress dialog and start scenarios through the
 * scenario manager, passing a locked proxy of this object as the listener. Scenario callbacks
 * record messages, a result code and a new value in the shared state field. onProgressAction and
 * onLicenceResults then branch on that state to decide what to hand the mediator, and most of
 * their paths end in reset.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.core.AppCommListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.licence.LicenceView;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceController implements LicenceListener, ActionTask, ConnectionListener, AppCommListener
{
  /**
   * When true, the constructor increments ScfUpdateState.updateCounter, onLicencesSelected starts
   * only the first scenario, and type-10 results go on to the following steps after the error
   * dialog instead of returning.
   */
  public static boolean debugEnabled = false;

  /**
   * Texts referenced by fixed index throughout the class as log texts, bundle keys and resource
   * keys; filled once by the static block below.
   */
  private static final String[] TEXTS = new String[32];

  // Texts are stored XOR-encoded and decoded once when the class is loaded
  static
  {
    // Every entry is passed through decode at class load, so TEXTS is complete before any instance
    // exists; this array must not hold more entries than TEXTS has slots.
    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    for (int n = 0; n < encoded.length; n++)
    {
      TEXTS[n] = decode(encoded[n]);
    }
  }

  /**
   * XORs each character with one of five keys chosen by its position modulo 5; for example,
   * position 7 gives 7 % 5 = 2 and so key 51.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 36;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 33;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes equal decoded texts share a single String instance.
    return new String(chars).intern();
  }

  /**
   * activeScenario is the scenario loaded from a selected licence's file, and pendingScenario is
   * the last one created by startLicenceScenario; reset clears both.
   */
  private com.nokia.em.bts.coreasset.scenario.Scenario activeScenario = null;
  private com.nokia.em.bts.coreasset.scenario.Scenario pendingScenario = null;

  private LicenceMediator mediator = null;
  private MessageBundle messages = null;

  private LicenceView licenceView = null;

  private ProgressDialog progressDialog = null;
  /**
   * A non-null progressModel means a dialog was built before, and resetDialog relies on this to
   * close the old dialog first.
   */
  private ProgressModel progressModel = null;

  /**
   * Run states kept in the state field; onProgressAction also stores 10, which has no named
   * constant. importLicence marks a single import with STATE_FAILED, and onLicencesSelected marks
   * a batch with STATE_ABORTED.
   */
  private static final int STATE_NONE = 0;
  private static final int STATE_STOPPING = 1;
  private static final int STATE_STARTING = 2;
  private static final int STATE_SYNCING = 3;
  private static final int STATE_DONE = 4;
  private static final int STATE_FAILED = 5;
  private static final int STATE_ABORTED = 6;
  private static final int STATE_IMPORTING = 7;
  private static final int STATE_IDLE = 8;
  private static final int STATE_CLOSING = 9;

  /**
   * Starts at STATE_NONE, but the constructor sets STATE_IDLE straight away.
   */
  private int state = 0;
  /**
   * Messages gathered from scenario callbacks; reportResults hands them to the mediator as an
   * array, and reset clears them.
   */
  private List<String> pendingMessages = new ArrayList<String>();
  /**
   * 0 selects the success paths (selectLicence, reportMessages); any other value selects error
   * reporting. onLicenceError always stores 9.
   */
  private int resultCode = 0;

  private List<Scenario> scenarios = new ArrayList<Scenario>();
  /**
   * Number of scenarios still expected to finish. For example, a batch of 3 starts at 3, and only
   * the third onLicenceDone brings it to 0 and moves the state to STATE_SYNCING.
   */
  private int pendingCount = 0;
  /**
   * Set by onLicenceSelected; the STATE_DONE branches use it for selectLicence or reportLicence
   * and log its file path.
   */
  private Licence currentLicence = null;
  /**
   * Chooses between the fixed batch log text and logging the collected messages as arguments.
   */
  private boolean batchMode = false;
  /**
   * Set by cancelLicensing and cleared each time a new dialog is shown; onLicenceResults checks it
   * to skip its log and the licence view.
   */
  private boolean cancelled = false;

  private Logger logger;

  //////////////////////////////////////////////////////////////////////////////
  public LicenceController()
  {
    messages = MessageBundleFactory.getInstance().getBundle(getClass());
    logger = Logger.getLogger(getClass());
    state = STATE_IDLE;

    resultCode = 0;

    // Create and register the mediator
    mediator = new LicenceMediator(this);
    // The mediator is built with this controller so it can call back, then registered with the
    // LicenceService.
    LicenceService licenceService = (LicenceService)PoseidonRuntime.getInstance().getService(LicenceService.class);
    licenceService.addMediator(mediator);

    AppCommProxy appCommService = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
    // Without an AppComm service the controller still works, but message 611 can't trigger it.
    if (appCommService != null)
    {
      appCommService.addAppCommListener(this);
    }

    if (debugEnabled)
    {
      ScfUpdateState.updateCounter += 1;
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  public LicenceMediator getMediator()
  {
    return mediator;
  }

  //////////////////////////////////////////////////////////////////////////////
  public void startLicensing()
  {
    // Starts the manager's scenario for this listener, then marks STATE_STARTING, logs, and shows
    // a fresh dialog.
    reportState();

    state = STATE_STARTING;
    FactoryMode.log(TEXTS[20],null,false);

    resetDialog();
  }
  //////////////////////////////////////////////////////////////////////////////
  public void resetDialog()
  {
    // Removing before adding keeps this controller registered only once when resetDialog runs
    // repeatedly.
    ConnectionListeners.removeTemporaryListener(this);
    ConnectionListeners.addTemporaryListener(this);

    // Close any existing progress dialog before showing a new one
    if (progressModel != null)
    {
      if (progressDialog != null)
      {
        progressDialog.close();
      }
      progressDialog = null;

      showProgressDialog();

      return;
    }

    showProgressDialog();
  }
  //////////////////////////////////////////////////////////////////////////////
  public void onStopping()
  {
    state = STATE_STOPPING;
    FactoryMode.log(TEXTS[14],null,false);
    // reportState runs after the state change, so the started scenario sees STATE_STOPPING.
    reportState();
  }
  //////////////////////////////////////////////////////////////////////////////
  public void onLicenceSelected(Licence licence)
  {
    // Loads and starts the scenario stored in the chosen licence's file.
    state = STATE_IMPORTING;
    currentLicence = licence;
    FactoryMode.logWithArgs(TEXTS[15],new Object[]{licence.getFilePath()});

    startScenarioFromPath(licence.getFile().getPath());
  }
  //////////////////////////////////////////////////////////////////////////////
  public void importLicence(String licensePath)
  {
    state = STATE_FAILED;
    // One scenario is expected, so its single onLicenceDone brings the count to 0.
    pendingCount = 1;
    FactoryMode.logWithArgs(TEXTS[5],new Object[]{licensePath});

    startLicenceScenario(licensePath);
  }

  //////////////////////////////////////////////////////////////////////////////
  public void onLicencesSelected(List list)
  {
    // The count is set to the full list size before any scenario starts, so a scenario that
    // finishes early still counts against the whole batch.
    pendingCount = list.size();
    state = STATE_ABORTED;
    batchMode = true;
    FactoryMode.log(TEXTS[10],null,false);

    for(int i = 0; i < list.size(); i++)
    {
      Licence licence = (Licence)list.get(i);
      startLicenceScenario(licence.getFilePath());

      // In debug mode only the first scenario starts, while pendingCount keeps the full list size.
      if(debugEnabled)
      {
        break;
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  private void clearProgressDialog()
  {
    // Drops the reference without closing the dialog, and marks the view disconnected only if a
    // view and its component exist.
    progressDialog = null;

    if (licenceView != null && licenceView.getView() != null)
    {
      licenceView.setConnected(false);
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  public boolean cancelLicensing()
  {
    // Cancel and close both lead here; the return value is always true.
    progressDialog.close();

    cancelled = true;

    return true;
  }

  //////////////////////////////////////////////////////////////////////////////
  private void showProgressDialog()
  {
    // Create a new progress dialog
    ProgressDialogModel dialogModel = new ProgressDialogModel();
    dialogModel.setTitle(this.messages.getString(TEXTS[23]));
    dialogModel.setMessage(this.messages.getString(TEXTS[25]));
    dialogModel.setDetails(this.messages.getString(TEXTS[24]));
    dialogModel.setResourceKey(TEXTS[22]);
    dialogModel.setModal(true);
    progressModel = new ProgressModel();
    progressModel.addTask(TEXTS[21],2);
    progressModel.setIndeterminate(true);
    progressModel.setShowPercentage(false);
    progressModel.setShowEstimate(false);

    UserInterface userInterface = (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class);
    progressDialog = ProgressBarFactory.create(userInterface.getFrame(),dialogModel,progressModel);
    progressDialog.getFrame().setResizable(false);
    progressDialog.getFrame().setIconImage(null);

    // Both listeners route to cancelLicensing, so a cancel and a window close end the same way.
    progressDialog.addViewListener(new CancelListener(this));

    progressDialog.getCallbacks().addProgressListener(new CloseListener(this));

    // Each new dialog clears cancelled, so an earlier cancel can't suppress the licence view of
    // this run.
    cancelled = false;

    // While a snapshot is opening, the dialog is built but not shown; it still exists, so later
    // close calls act on it.
    if (!AppContext.getInstance().isSnapshotOpening())
    {
      progressDialog.show();
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  private void registerView()
  {
    Collections.synchronizedSet(new HashSet()).add(this);

    // Reached only from onLicenceResults in STATE_STARTING or STATE_STOPPING, after the dialog
    // closed without a cancel.
    createLicenceView();
  }
  //////////////////////////////////////////////////////////////////////////////
  private void createLicenceView()
  {
    licenceView = new LicenceView();

    // If the site name lookup fails, the error is logged and the view is still displayed without a
    // site name.
    try
    {
      String site = getSiteName();
      licenceView.setSiteName(site);
    }
    catch (Exception e)
    {
      logger.error(TEXTS[19], e);
    }

    licenceView.setSnapshotMode(AppContext.getInstance().isSnapshotOpening());
    licenceView.setMode(AppContext.getMode());

    // Display license view
    licenceView.display();
  }

  //////////////////////////////////////////////////////////////////////////////
  private String getSiteName()
  {
    // Returns the site model's name unless it is null or equals TEXTS[18]; in those cases, and
    // when there is no site model, it returns the bundle text for TEXTS[17].
    BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    AbstractSiteModel siteModel = hwService.getSiteModel(AbstractSiteModel.class);
    if (siteModel != null)
    {
      String site = siteModel.getSiteName();
      if (site != null && !TEXTS[18].equals(site))
      {
        return site;
      }
    }
    return messages.getString(TEXTS[17]);
  }

  //////////////////////////////////////////////////////////////////////////////
  private void reportState()
  {
    // Fetches the scenario the manager keeps for a locked proxy of this controller and starts it.
    // startLicensing, onStopping and the result callbacks call it after updating the state.
    AppContext.getScenarioManager().getScenario(CoreUtils.createLockedProxy(this)).start();
  }

  //////////////////////////////////////////////////////////////////////////////
  private void startLicenceScenario(String licensePath)
  {
    // Creates a scenario for the licence path with a locked proxy as listener, keeps it in the
    // list and starts it.
    pendingScenario = AppContext.getScenarioManager().createScenario(CoreUtils.createLockedProxy(this),licensePath);
    scenarios.add(pendingScenario);

    pendingScenario.start();
  }
  //////////////////////////////////////////////////////////////////////////////
  private void startScenarioFromPath(String scePath)
  {
    // Loads the scenario from a file path, stores it as the active scenario and starts it.
    activeScenario = AppContext.getScenarioManager().loadScenario(CoreUtils.createLockedProxy(this),scePath);

    activeScenario.start();
  }
  //////////////////////////////////////////////////////////////////////////////
  private void reset()
  {
    // Returns to idle and clears the per-run data; pendingCount and cancelled stay as they are,
    // since the next import sets pendingCount afresh and the next dialog clears cancelled.
    state = STATE_IDLE;
    pendingMessages.clear();
    resultCode = 0;
    pendingScenario = null;
    activeScenario = null;
    currentLicence = null;
    batchMode = false;
  }
  //////////////////////////////////////////////////////////////////////////////
  private void showErrorDialog()
  {
    // Modal message dialog built from three bundle texts and shown with no parent component.
    Dialogs.createMessageDialog(
      messages.getString(TEXTS[13]),
      messages.getString(TEXTS[12]),
      messages.getString(TEXTS[11]),
      null).setVisible(true);
  }
  //////////////////////////////////////////////////////////////////////////////
  //// Scenario Listener Methods ///////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  public void onDebugMessage(String message)
  {
    // Logs a fixed text; the message argument is not included.
    logger.debug(TEXTS[16]);
  }

  public void onLicenceError(String message)
  {
    state = STATE_DONE;
    pendingMessages.add(message);
    // Forcing 9 makes the later STATE_DONE handling take the error path.
    resultCode = 9;
    reportState();
  }

  public void onLicenceStatus(String message, int type)
  {
    state = STATE_DONE;
    pendingMessages.add(message);
    resultCode = type;

    // For type 10 the mediator shows its error dialog and, unless debug is on, the method returns
    // before reportState.
    if(type == 10)
    {
      mediator.showErrorDialog();

      if(!debugEnabled)
      {
        return;
      }
    }

    reportState();
  }

  public void onLicenceMessage(String message)
  {
    state = STATE_DONE;
    pendingMessages.add(message);
    reportState();
  }

  public void onLicenceDone(String message)
  {
    // The result code is left untouched here, so it keeps whatever an earlier callback stored.
    pendingCount--;
    pendingMessages.add(message);
    if(pendingCount == 0)
    {
      state = STATE_SYNCING;
      reportState();
    }
  }

  public void onLicenceDoneCode(String message, int type)
  {
    pendingCount--;
    pendingMessages.add(message);
    // The type-10 return comes after the decrement but before the zero check, so if the last
    // scenario reports 10, the state never reaches STATE_SYNCING and reportState is skipped unless
    // debug is on.
    if(type == 10)
    {
      mediator.showErrorDialog();

      if(!debugEnabled)
      {
        return;
      }
    }

    if(pendingCount == 0)
    {
      state = STATE_SYNCING;
      // Only the last scenario's type becomes the result code.
      resultCode = type;
      reportState();
    }
  }

  //////////////////////////////////////////////////////////////////////////////

  public void onProgressAction(int index)
  {
    // Index 10 closes the dialog and stores state 10, which matches no branch here; a later
    // onLicenceResults therefore falls through to reportResults and reset.
    if (index == 10)
    {
      if (progressDialog != null)
      {
        progressDialog.close();
      }
      state = 10;

      Dialogs.showMessage(messages.getString(TEXTS[28]));
      return;
    }

    try
    {
      // During start or stop, the mediator is cleared, and the error dialog appears only if a
      // progress dialog still exists.
      if (state == STATE_STARTING || state == STATE_STOPPING)
      {
        FactoryMode.log(TEXTS[30],null,false);
        mediator.clear();

        if (progressDialog != null)
        {
          progressDialog.close();
          showErrorDialog();
        }
      }
      else if (state == STATE_SYNCING)
      {
        reportResults();
      }
      else if (state == STATE_DONE)
      {
        // Needs currentLicence; if it is null, the exception is caught below and reset is skipped.
        if (resultCode == 0)
        {
          mediator.selectLicence(currentLicence);
          FactoryMode.logWithArgs(TEXTS[26],
            new Object[]{currentLicence.getFilePath()});
        }
        else
        {
          mediator.reportLicence(currentLicence, resultCode);
          Object[] args = new Object[]{currentLicence.getFilePath()};

          if(resultCode == 10)
          {
            Dialogs.showMessage(messages.getString(TEXTS[27]));
          }
          else
          {
            FactoryMode.logWithArgs(TEXTS[31], args);
          }
        }
      }
      // Runs after every branch that didn't throw, including unmatched states.
      reset();
    }
    catch (Exception e)
    {
      // After an exception, reset is skipped, so the state and messages stay as they were.
      logger.error(TEXTS[29], e);
    }
  }

  private void reportResults()
  {
    // Success passes the messages alone; failure passes them with the result code. Batch runs log
    // one fixed text, while single runs log the messages as arguments.
    if(resultCode == 0)
    {
      mediator.reportMessages(pendingMessages.toArray(new String[pendingMessages.size()]));
      if(batchMode)
      {
        FactoryMode.log(TEXTS[6],null,false);
      }
      else
      {
        FactoryMode.logWithArgs(TEXTS[9], pendingMessages.toArray());
      }
    }
    else
    {
      mediator.reportErrorMessages(pendingMessages.toArray(
      new String[pendingMessages.size()]),resultCode);

      if(batchMode)
      {
        FactoryMode.log(TEXTS[7],null,false);
      }
      else
      {
        FactoryMode.logWithArgs(TEXTS[8], pendingMessages.toArray());
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////

  public void onLicenceResults(LicenceResult[] results)
  {
    try
    {
      // Mirrors onProgressAction for the synced and done states, but forwards the results during
      // start or stop.
      if (state == STATE_SYNCING)
      {
        reportResults();
      }
      else if (state == STATE_DONE)
      {
        if(resultCode == 0)
        {
          mediator.selectLicence(currentLicence);
          FactoryMode.logWithArgs(TEXTS[0],new Object[]{currentLicence.getFilePath()});
        }
        else
        {
          mediator.reportLicence(currentLicence,resultCode);
          Object[] args = new Object[]{currentLicence.getFilePath()};
          FactoryMode.log(TEXTS[1],null,false);
          FactoryMode.logWithArgs(TEXTS[3],args);
        }
      }
      else if (state == STATE_STOPPING || state == STATE_STARTING)
      {
        mediator.reportResults(results);

        // The completion log is skipped after a cancel, but the results are still forwarded.
        if (!cancelled)
        {
          FactoryMode.log(TEXTS[4],null,false);
        }

        // With no dialog, for example after connectionInterrupted dropped it, nothing is closed
        // and no view opens; this branch never calls reset.
        if (progressDialog == null)
        {
          return;
        }

        progressDialog.close();

        if (cancelled)
        {
          return;
        }

        registerView();
        return;
      }
      // Any other state forwards the results and returns to idle.
      mediator.reportResults(results);
      reset();
    }
    catch (Exception e)
    {
      logger.error(TEXTS[2],e);
    }
  }
  //////////////////////////////////////////////////////////////////////////////
  //// Action Task Methods /////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  @Override
  public void execute()
  {
    // ActionTask entry point; processMessage reaches it too.
    startLicensing();
  }

  //////////////////////////////////////////////////////////////////////////////
  //// Connection and App Comm Listener Methods ////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  @Override
  public void connectionAborted()
    throws Exception
  {
  }

  /**
   * Drops the dialog reference and marks the view disconnected, without closing anything.
   */
  @Override
  public boolean connectionInterrupted(ConnectionEvent e)
    throws Exception
  {
    clearProgressDialog();

    return true;
  }

  @Override
  public void connectionResumed()
    throws Exception
  {
  }

  /**
   * Message type 611 starts licensing; every message gets null back.
   */
  @Override
  public Object processMessage(AppCommMessage message)
  {
    if (message.getType() == 611)
    {
      execute();
    }

    return null;
  }
}
