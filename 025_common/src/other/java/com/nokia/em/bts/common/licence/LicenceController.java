/*
 * Runs the licence delivery flow. execute, startFlow or an AppComm message of type 611 start a
 * licence-list scenario and show a modal progress dialog. Install scenarios are started for a
 * chosen licence, a single file or a list of licences, with this controller wrapped as their
 * listener. The result callbacks record messages and a result code, then re-fetch the licence
 * list. When the list arrives, onLicenceGroups reads the state field to decide whether to report
 * an install outcome to the LicenceMediator, open the LicenceView, or just refresh the groups and
 * reset. The mediator is registered with LicenceService in the constructor.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.core.AppCommListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.EventLogger;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceGroup;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceView;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressModel2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The controller in case of delivering licence
 */
public class LicenceController implements LicenceListener, Action, ConnectionListener, AppCommListener
{

    /**
     * Copied into a local at the start of several methods. When true, the early return or break
     * that follows a handled case is skipped and execution falls through into the next case. In
     * the constructor it increments ScfUpdateState.counter, and in onLicencesSelected it stops the
     * loop after the first licence.
     */
    static public boolean skipFlag = false;

    private Scenario licenceTask = null;
    private Scenario currentTask = null;
    private LicenceMediator mediator = null;
    private Translator translator = null;
    private LicenceView licenceView = null;

    private ProgressDialog progressDialog = null;
    private ProgressModel2 progressModel  = null;

    /**
     * Values for the state field. onDialogAction also stores 10, which matches none of them, so
     * later callbacks take only their trailing reset path.
     */
    private static final int STATE_NONE        =  0;
    private static final int STATE_STARTING    =  1;
    private static final int STATE_CONNECTING  =  2;
    private static final int STATE_CHECKING    =  3;
    private static final int STATE_DOWNLOADING =  4;
    private static final int STATE_INSTALLING  =  5;
    private static final int STATE_WAITING     =  6;
    private static final int STATE_APPLYING    =  7;
    private static final int STATE_RESET       =  8;
    private static final int STATE_DONE        =  9;

    /**
     * Chooses what onLicenceGroups and onDialogAction do with an incoming result; reset returns it
     * to STATE_RESET.
     */
    private int state;
    /**
     * Gathers the detail texts from failure, message and item callbacks; notifyResult hands them
     * to the mediator as an array, and reset clears them.
     */
    private List<String> messages = new ArrayList<String>();
    /**
     * 0 means success, onFailure stores 9, and 10 sends the cancellation branches; any other value
     * is reported as a failure code.
     */
    private int resultCode;

    private List<Scenario> tasks = new ArrayList<Scenario>();
    /**
     * Number of item results still expected; each onItemDone call decrements it, and reaching 0
     * triggers the final report. For example, 3 selected licences count down 3, 2, 1, 0.
     */
    private int pendingCount = 0;

    private Licence currentLicence = null;
    /**
     * Set only by onLicencesSelected; it makes notifyResult log the batch keys instead of the
     * per-message keys, and reset clears it.
     */
    private boolean batchMode = false;
    /**
     * Set by onCancel and cleared whenever showProgressDialog builds a new dialog; onLicenceGroups
     * checks it so a cancelled load does not open the view.
     */
    private boolean cancelled = false;

    private Logger logger;

    /**
     * The constructor.
     */
    public LicenceController()
    {
        boolean InverseOperator;

        InverseOperator = LicenceController.skipFlag;
        licenceTask = null;
        // Translator and logger are keyed by the runtime class, so a subclass gets its own
        // translations and log category.
        translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        logger = Logger.getLogger(this.getClass());
        // Starts in STATE_RESET, so a list result arriving before startFlow only refreshes the
        // mediator's groups.
        state = STATE_RESET;
        resultCode = 0;
        // The mediator is built around this controller and registered with the licence service so
        // that service can reach it.
        mediator = new LicenceMediator(this);
        ((LicenceService)PoseidonRuntime.getInstance().getService(LicenceService.class)).addMediator(mediator);

        AppCommProxy appCommProxy = null;
        // The AppComm service may be missing, so the controller only listens for message 611 when
        // the service is present.
        appCommProxy = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        if(appCommProxy != null)
        {
            appCommProxy.addAppCommListener(this);
        }
        
        if (InverseOperator)
        {
            ScfUpdateState.counter++;
        }
    }// end of LicenceController()

    public LicenceMediator getMediator()
    {
        return mediator;
    }// end of getMediator()

    public void startFlow()
    {
        launchTask();
        // CONNECTING makes onLicenceGroups treat the returned list as the initial load, which
        // closes the progress dialog and opens the licence view.
        state = STATE_CONNECTING;
        EventLogger.logEvent(strings[4], null, false);
        restartFlow();
    }// end of startFlow()

    public void restartFlow()
    {
        boolean InverseOperator;

        InverseOperator = LicenceController.skipFlag;
        // Removing before adding means repeated restarts re-register the controller instead of
        // adding another pending registration.
        ConnectionMonitor.removePendingListener(this);
        ConnectionMonitor.addPendingListener(this);
        // A model left from an earlier run means a dialog may still be up, so it is closed and
        // dropped before a fresh one is built. Unless skipFlag is set, the method returns here so
        // only one new dialog is made.
        if (progressModel != null)
        {
            if (progressDialog != null)
            {
                progressDialog.close();
            }
            progressDialog = null;
            showProgressDialog();
            if (!InverseOperator)
            {
                return;
            }
        }
        showProgressDialog();
    }// end of restartFlow()
    
    public void abort()
    {
        // STARTING is handled like CONNECTING by onLicenceGroups, so aborting re-fetches the list
        // and reopens the view.
        state = STATE_STARTING;
        EventLogger.logEvent(strings[17], null, false);
        launchTask();
    }// end of abort()
    
    public void onLicenceSelected(Licence licence)
    {
        String[] params = null;

        // APPLYING has no branch of its own in onLicenceGroups. The install callbacks move the
        // state to DOWNLOADING, and currentLicence is kept so that branch can report which licence
        // succeeded or failed.
        state = STATE_APPLYING;
        currentLicence = licence;
        params = new String[] {licence.getName()};
        EventLogger.logEventWithArgs(strings[3], params);

        launchSelectedTask(licence.getFile().getPath());
    }// end of onLicenceSelected(Licence licence)

    public void onSingleFile(String filename)
    {
        String[] params = null;

        state = STATE_INSTALLING;
        // A single file yields one item result, so a count of 1 makes that first onItemDone reach
        // zero and report.
        pendingCount = 1;
        params = new String[] {filename};
        EventLogger.logEventWithArgs(strings[31], params);
        launchTaskFor(filename);
    }// end of onSingleFile()

    @SuppressWarnings("unchecked")
    public void onLicencesSelected(List licences)
    {
        boolean InverseOperator;
        InverseOperator = LicenceController.skipFlag;

        Licence licence = null;

        // The count is set to the full list size before any install starts, so the item callbacks
        // count down from it. When skipFlag stops the loop after one launch, the count still holds
        // the full size.
        pendingCount = licences.size();
        state = STATE_WAITING;
        batchMode = true;
        EventLogger.logEvent(strings[18], null, false);

        for (int i = 0; i < licences.size(); i++)
        {
            licence = (Licence)licences.get(i);
            launchTaskFor(licence.getName());
            if (InverseOperator)
            {
                break;
            }
        }
    }// end of onLicencesSelected()

    private void closeDialog()
    {
        // Only the reference is dropped; close is not called on the dialog. The view is marked
        // disconnected only when it has already been built.
        progressDialog = null;

        if (licenceView != null && licenceView.getView() != null)
        {
            licenceView.setConnected(false);
        }
    }// end of closeDialog()

    /**
     * Requires a dialog to exist. It is reached from the dialog's own cancel handler and dismiss
     * listener, and it always returns true.
     */
    public boolean onCancel()
    {
        progressDialog.close();
        cancelled = true;
        return true;
    }// end of onCancel()

    private void showProgressDialog()
    {
        // The first model holds the title, button texts, message key and modality; the second
        // holds the indeterminate progress message without percent or elapsed time.
        ProgressModel progressModel1 = new ProgressModel();
        progressModel1.setTitle(translator.getString(strings[16]));
        progressModel1.setOkText(translator.getString(strings[12]));
        progressModel1.setCancelText(translator.getString(strings[13]));
        progressModel1.setMessageKey(strings[15]);
        progressModel1.setModal(true);

        progressModel = new ProgressModel2();
        progressModel.setMessage(strings[14], 2);
        progressModel.setIndeterminate(true);
        progressModel.setShowPercent(false);
        progressModel.setShowElapsedTime(false);

        progressDialog = ProgressFactory.createProgressDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), progressModel1, progressModel);

        progressDialog.getDialog().setResizable(false);
        progressDialog.getDialog().setIconImage(null);

        // Both the cancel button and a close request end in onCancel, so either one sets
        // cancelled.
        progressDialog.setCancelHandler(new CancelListener(this));
        progressDialog.getView().addProgressListener(new DismissListener(this));

        // Each new dialog starts uncancelled, so a cancel from an earlier run does not block the
        // view on this one.
        cancelled = false;
        // While a snapshot is opening, the dialog is built but never shown, so later close calls
        // still have an object to act on.
        if (!CoreContext.getInstance().isSnapshotOpening())
        {
            progressDialog.show();
        }
    }// end of showProgressDialog()

    private void registerView()
    {
        Set<LicenceController> instances = Collections.synchronizedSet(new HashSet<LicenceController>());
        instances.add(this);

        openLicenceView();
    }// end of registerView()

    private void openLicenceView()
    {
        String name = null;

        licenceView = new LicenceView();
        try
        {
            // A failure to resolve the site name is logged, and the view is still displayed
            // without it.
            name = resolveSiteName();
            licenceView.setSiteName(name);
        }
        catch (Exception e)
        {
            logger.error(strings[0], e);
        }
        licenceView.setSnapshotMode(CoreContext.getInstance().isSnapshotOpening());
        licenceView.setSession(CoreContext.getSession());
        licenceView.display();
    }// end of openLicenceView()

    private String resolveSiteName()
    {
        String name = null;
        AbstractSiteModel site = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);

        if (site != null)
        {
            name = site.getSiteName();
            // The model's name is used unless it is null or equals the value in strings[1]. Both
            // cases, and a missing site model, fall back to the translated text for strings[2].
            if (name != null && !strings[1].equals(name))
            {
                return name;
            }
        }

        return translator.getString(strings[2]);
    }// end of resolveSiteName()

    private void launchTask()
    {
        // The list scenario gets this controller through createAsyncProxy as its listener, and its
        // result arrives in onLicenceGroups.
        CoreContext.getScenarioFactory().createLicenceListScenario(CoreUtils.createAsyncProxy(this)).start();
    }// end of launchTask()

    private void launchTaskFor(String filename)
    {
        // Each call overwrites currentTask, so during a batch it holds the most recently started
        // install.
        currentTask = CoreContext.getScenarioFactory().createLicenceInstallScenario(CoreUtils.createAsyncProxy(this), filename);
        tasks.add(currentTask);
        currentTask.start();
    }// end of launchTaskFor()

    private void launchSelectedTask(String path)
    {
        licenceTask = CoreContext.getScenarioFactory().createLicenceFileInstallScenario(CoreUtils.createAsyncProxy(this), path);
        licenceTask.start();
    }// end of launchSelectedTask()

    /**
     * pendingCount, cancelled and tasks are left as they are; only the per-run result fields are
     * cleared.
     */
    private void reset()
    {
        state = STATE_RESET;
        messages.clear();
        resultCode = 0;
        currentTask = null;
        licenceTask = null;
        currentLicence = null;
        batchMode = false;
    }// end of reset()

    private void showErrorDialog()
    {
        String title = translator.getString(strings[19]);
        String line1 = translator.getString(strings[21]);
        String line2 = translator.getString(strings[20]);

        DialogUtil.createErrorDialog(title, line1, line2, null).setVisible(true);
    }// end of showErrorDialog()

    public void onDebugMessage(String msg)
    {
        logger.debug(strings[11]);
    }// end of onDebugMessage()

    public void onFailure(String details)
    {
        // Failure is marked DOWNLOADING with the fixed code 9, then the list is re-fetched so
        // onLicenceGroups reports it through the currentLicence failure branch.
        state = STATE_DOWNLOADING;
        messages.add(details);
        resultCode = 9;
        launchTask();
    }// end of onFailure()

    public void onFailureWithCode(String details, int code)
    {
        state = STATE_DOWNLOADING;
        messages.add(details);
        resultCode = code;

        boolean InverseOperator = LicenceController.skipFlag;
        // Code 10 tells the mediator the operation was cancelled and, unless skipFlag is set,
        // returns without re-fetching the list. The state stays DOWNLOADING until another callback
        // arrives.
        if (code == 10)
        {
            mediator.notifyCancelled();
            if (!InverseOperator)
            {
                return;
            }
        }
        launchTask();
    }// end of onFailureWithCode()

    public void onMessage(String message)
    {
        // resultCode is not touched, so after a reset (code 0) the re-fetch reports currentLicence
        // as installed.
        state = STATE_DOWNLOADING;
        messages.add(message);
        launchTask();
    }// end of onMessage()

    public void onItemDone(String message)
    {
        // resultCode is left unchanged, so the final report uses whatever code an earlier callback
        // set.
        pendingCount--;
        messages.add(message);
        if (pendingCount == 0)
        {
            state = STATE_CHECKING;
            launchTask();
        }
    }// end of onItemDone()

    public void onItemDoneWithCode(String message, int code)
    {
        pendingCount--;
        messages.add(message);

        boolean InverseOperator = LicenceController.skipFlag;
        // A code-10 item still decrements the count, but unless skipFlag is set it returns before
        // the zero check, so no report is made from this call.
        if (code == 10)
        {
            mediator.notifyCancelled();
            if (!InverseOperator)
            {
                return;
            }
        }
        // Only the last item's code is stored. For example, codes 3 then 0 leave resultCode 0, and
        // the batch is reported as installed.
        if (pendingCount == 0)
        {
            state = STATE_CHECKING;
            resultCode = code;
            launchTask();
        }
    }// end of onItemDoneWithCode()

    public void onDialogAction(int option)
    {
        boolean InverseOperator;
        String[] params = null;

        InverseOperator = LicenceController.skipFlag;
        // Option 10 closes any dialog, sets the unlisted state 10 and shows an info message, then
        // skips the reporting and reset below.
        if (option == 10)
        {
            if (progressDialog != null)
            {
                progressDialog.close();
            }
            state = 10;
            DialogUtil.showInfo(translator.getString(strings[5]));
            return;
        }
        try
        {
            // A dialog action during the initial load counts as a connection failure; the error
            // dialog appears only if a progress dialog existed. Execution then continues into the
            // block below, which takes no branch for these states, and then resets.
            if (state == STATE_CONNECTING || state == STATE_STARTING)
            {
                EventLogger.logEvent(strings[9], null, false);
                mediator.notifyConnectionFailed();
                if (progressDialog != null)
                {
                    progressDialog.close();
                    showErrorDialog();
                }
            }
            handled:
            {
                // The labelled block reports at most one outcome. CHECKING reports the gathered
                // messages, while DOWNLOADING reports on currentLicence by result code.
                if (state == STATE_CHECKING)
                {
                    notifyResult();
                    if (!InverseOperator)
                    {
                        break handled;
                    }
                }
                if (state != STATE_DOWNLOADING)
                {
                    break handled;
                }
                // The DOWNLOADING branch expects currentLicence to be set; any exception here is
                // caught below, and reset is skipped.
                if (resultCode == 0)
                {
                    mediator.licenceInstalled(currentLicence);
                    params = new String[] {currentLicence.getName()};
                    EventLogger.logEventWithArgs(strings[6], params);

                    if (!InverseOperator)
                    {
                        break handled;
                    }
                }
                mediator.licenceInstallationFailed(currentLicence, resultCode);
                params = new String[] {currentLicence.getName()};
                // A code of 10 shows an info message in place of the failure log entry.
                if (resultCode == 10)
                {
                    DialogUtil.showInfo(translator.getString(strings[7]));
                    if (!InverseOperator)
                    {
                        break handled;
                    }
                }
                EventLogger.logEventWithArgs(strings[8], params);
            }
            // Reached after every non-exception path except option 10, so the next flow starts
            // from a cleared result.
            reset();
        }
        catch (Exception e)
        {
            logger.error(strings[10], e);
        }
    }// end of onDialogAction()

    private void notifyResult()
    {
        boolean InverseOperator = LicenceController.skipFlag;
        // Code 0 reports every message as installed; anything else reports them as failed with the
        // code. Batch runs log one fixed key, and other runs log a key with the messages as
        // arguments.
        if (resultCode == 0)
        {
            mediator.licencesInstalled(messages.toArray(new String[messages.size()]));
            if (batchMode)
            {
                EventLogger.logEvent(strings[24], null, false);
                if (!InverseOperator)
                {
                    return;
                }
            }
            EventLogger.logEventWithArgs(strings[23], messages.toArray());

            if (!InverseOperator)
            {
                return;
            }
        }
        mediator.licencesInstallationFailed(messages.toArray(new String[messages.size()]), resultCode);
        if (batchMode)
        {
            EventLogger.logEvent(strings[25], null, false);
            if (!InverseOperator)
            {
                return;
            }
        }
        EventLogger.logEventWithArgs(strings[22], messages.toArray());
    }// end of notifyResult()

    public void onLicenceGroups(LicenceGroup[] groups)
    {
        try
        {
            boolean InverseOperator = LicenceController.skipFlag;
            String[] params = null;

            // Reports any pending install result first, using the same rules as onDialogAction but
            // with its own log keys. The new groups are handled afterwards.
            handled:
            {
                if (state == STATE_CHECKING)
                {
                    notifyResult();
                    if (!InverseOperator)
                    {
                        break handled;
                    }
                }

                if (state != STATE_DOWNLOADING)
                {
                    break handled;
                }
                if (resultCode == 0)
                {
                    mediator.licenceInstalled(currentLicence);
                    params = new String[] {currentLicence.getName()};
                    EventLogger.logEventWithArgs(strings[29], params);
                    if (!InverseOperator)
                    {
                        break handled;
                    }
                }
                mediator.licenceInstallationFailed(currentLicence, resultCode);
                params = new String[] {currentLicence.getName()};
                EventLogger.logEvent(strings[27], null, false);
                EventLogger.logEventWithArgs(strings[26], params);
            }

            // On the initial load the groups go to the mediator and the progress dialog is closed.
            // The view opens only if the user did not cancel.
            if (state == STATE_CONNECTING || state == STATE_STARTING)
            {
                mediator.setLicenceGroups(groups);

                if (!cancelled)
                {
                    EventLogger.logEvent(strings[28], null, false);
                }

                // With no dialog, the method returns before reset and registerView, so the state
                // stays CONNECTING or STARTING.
                if (progressDialog == null)
                {
                    return;
                }

                progressDialog.close();

                if (cancelled)
                {
                    return;
                }

                // Unless skipFlag is set, the method returns without reset, so the state stays
                // CONNECTING or STARTING.
                registerView();
                if (!InverseOperator)
                {
                    return;
                }
            }

            // Any other state just refreshes the mediator's groups and clears the per-run result.
            mediator.setLicenceGroups(groups);
            reset();
        }
        catch (Exception e)
        {
            logger.error(strings[30], e);
        }
    }

    @Override
    public void execute()
    {
        startFlow();
    }

    @Override
    public void connectionAborted() throws Exception {}

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception
    {
        // An interrupted connection drops the progress dialog and marks the view disconnected; the
        // method always returns true.
        closeDialog();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {}

    @Override
    public Object processMessage(AppCommMessage message)
    {
        // Only message type 611 starts the flow; every message gets a null reply.
        if(message.getType() == 611)
        {
            execute();
        }
        return null;
    }

   // Encoded message keys and texts, decoded when the class is loaded
   private static final String[] strings = new String[]
   {
      decode("")/*[ 0]*/,
      decode("")/*[ 1]*/,
      decode("")/*[ 2]*/,
      decode("")/*[ 3]*/,
      decode("")/*[ 4]*/,
      decode("")/*[ 5]*/,
      decode("")/*[ 6]*/,
      decode("")/*[ 7]*/,
      decode("")/*[ 8]*/,
      decode("")/*[ 9]*/,
      decode("")/*[10]*/,
      decode("")/*[11]*/,
      decode("")/*[12]*/,
      decode("")/*[13]*/,
      decode("")/*[14]*/,
      decode("")/*[15]*/,
      decode("")/*[16]*/,
      decode("")/*[17]*/,
      decode("")/*[18]*/,
      decode("")/*[19]*/,
      decode("")/*[20]*/,
      decode("")/*[21]*/,
      decode("")/*[22]*/,
      decode("")/*[23]*/,
      decode("")/*[24]*/,
      decode("")/*[25]*/,
      decode("")/*[26]*/,
      decode("")/*[27]*/,
      decode("")/*[28]*/,
      decode("")/*[29]*/,
      decode("")/*[30]*/,
      decode("")/*[31]*/
   };

   // XORs each character with a key chosen by its position modulo 5
   static private String decode(String encoded)
   {
      // Works on a copy of the characters, so the argument string is unchanged; an empty input
      // returns an empty string.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2, which
         // selects key 44.
         switch (i % 5)
         {
            case 0:
               key = 110;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 12;
               break;
         }
         // XOR with the same key is its own inverse, so applying the same key sequence again
         // restores the input.
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }// end of decode()
}
