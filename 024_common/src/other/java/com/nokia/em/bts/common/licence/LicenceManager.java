/*
 * Runs licence status checks, licence installs and licence updates through a state machine held in
 * the state field. Each entry point (beginLicenceCheck, abortLicence, onFileSelected,
 * onFilesSelected, onLicenceSelected) sets the state and starts a scenario request whose context
 * is this object. The listener callbacks collect messages and a result code, and most of them end
 * by starting another status request. handleEvent or onLicenceStatus then reports the outcome to
 * the mediator according to the state and result code, and resetState returns the machine to DEAD.
 * A cancellable progress dialog covers status fetches, and execute, reached directly or through an
 * application message of type 611, restarts the flow via abortLicence.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreListener;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceBundle;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.licence.LicenceView;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is an utility for managing Licences.
 *
 */
public class LicenceManager implements LicenceListener, ActionTask, ConnectionListener, CoreListener {


    /**
     * Shared by all instances. When set, several early returns are skipped so later branches also
     * run, onFilesSelected requests only its first file, and each constructor call flips
     * ScfUpdateFlags.toggled.
     */
    public static boolean debug;

    /**
     * Texts and bundle keys are looked up by index. The table holds 36 entries, and the code uses
     * indices 0 to 35.
     */
    private static final String[] TEXTS;

    static {
        // Decoded once when the class loads, so each later lookup is a plain array read.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The result goes into a separate array, and TEXTS is assigned only after every entry has
        // been decoded.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        TEXTS = decoded;
    }



    /**
     * Holds the update request started by requestLicenceFile. resetState clears it.
     */
    private ScenarioAction mainRequest = null;
    /**
     * Only the latest install request is kept here; every install request is also appended to
     * requests.
     */
    private ScenarioAction currentRequest = null;

    /**
     * Created in the constructor and registered with the licence service. Every status, result and
     * error report goes through it.
     */
    private LicenceMediator mediator = null;


    /**
     * Localized strings are looked up with keys taken from TEXTS.
     */
    private MessageBundle i18n = null;


    // view:
    private LicenceView licenceView = null;

    // progress:
    private ProgressDialog progressDialog = null;
    /**
     * Non-null once showProgress has run. resetDialog uses this to tell whether an earlier dialog
     * exists.
     */
    private ProgressModel progressModel = null;


    // state machine:
    private int state;
    /**
     * Filled by the callbacks, handed to the mediator as an array, and cleared by resetState.
     */
    private List<String> messages = new ArrayList<String>();
    /**
     * The reporting branches treat 0 as success. onMessageAdded sets 9, while onErrorCode and
     * onItemError copy the incoming code.
     */
    private int resultCode;

    // to suport batch:
    private List<ScenarioAction> requests = new ArrayList<ScenarioAction>();
    /**
     * Counts outstanding install requests. Each install path sets it, resetState leaves it alone,
     * and only the callback that brings it to zero moves the state to LICENCE_STATUS.
     */
    private int pendingCount = 0;

    // to support license update:
    private Licence licence = null;

    // true if several files are installed at once:
    private boolean batchMode = false;

    // true if cancelled
    private boolean cancelled = false;


    /**
     * Named after the runtime class of this object.
     */
    private Logger logger;
    // build up states:
    // 1. refresh status info.
    private static final int LICENCE_CHECK = 1;
    // 2. licence pick: UI OPEN
    private static final int PICK_LICENCE = 2;
    // 3. licence refreshed and message built.
    private static final int LICENCE_STATUS = 3;
    // 4. file(s) selected
    private static final int LICENCE_ACCEPT_ONE = 5;
    /**
     * States are only ever compared with ==, so their numeric values carry no ordering.
     */
    private static final int LICENCE_ACCEPT_MANY = 6;
    // 5. licence update message built
    private static final int LICENCE_UPDATE_STATUS = 4;
    // 6. a file has been selected for licence update.
    private static final int PICK_LICENCE_FILE = 7;
    // 7. error
    private static final int ERROR = 10;
    // dummy:
    private static final int DEAD = 8;


    /**
     * Constructs the LicenceManager
     */
    public LicenceManager() {
        // The bundle is keyed by this class.
        i18n = MessageBundleFactory.getInstance().getBundle(this.getClass());

        logger = Logger.getLogger(this.getClass());
        // Starts at DEAD, which matches none of the reporting branches.
        state = DEAD;
        resultCode = 0;
        mediator = new LicenceMediator(this);
        LicenceService licenceService = (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
        // The service result is used without a null check.
        licenceService.addMediator(mediator);
        // register for application communication messages:
        AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        // This object receives application messages, and so can be restarted by a type 611
        // message, only if the proxy service exists.
        if (appCommProxy != null) {
            appCommProxy.addAppCommListener(this);
        }
        if (LicenceManager.debug) {
            // The shared flag flips once per construction in debug mode, so two managers built
            // with debug set leave it where it started.
            ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
        }
    }

    /**
     * XOR-decodes an obfuscated string literal; the first character is always decoded.
     */
    private static String decode(String text) {
        // Works on a copy of the characters; the input string itself is untouched.
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycles with a period of five: positions 0, 5 and 10 share the first key,
            // positions 1, 6 and 11 the second, and so on.
            switch (position % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 120;
                    break;
            }
            // XOR with the same key undoes itself, so applying this twice gives back the input.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interned, so equal texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * To publically access the licence manager mediator
     *
     * @return the mediator
     */
    public LicenceMediator getMediator() {
        return mediator;
    }

    /**
     * Utility method to halt the registration of license
     */
    public void abortLicence() {
        // The status request starts first. Setting PICK_LICENCE makes its reply in onLicenceStatus
        // show the status and open the licence view, and makes a reply through handleEvent take
        // the cancellation branch.
        refreshStatus();
        state = PICK_LICENCE;
        FactoryMode.record(TEXTS[24], null, false);
        // Brings up a fresh progress dialog for the new check.
        resetDialog();
    }

    /**
     * Utility method to reset the dialog
     */
    public void resetDialog() {
        ComponentBinder.unregister(this);
        ComponentBinder.register(this);
        // A non-null model means a dialog was built before. The old dialog is closed and replaced;
        // in debug mode showProgress then runs a second time, and progressDialog refers to the
        // later dialog.
        if (progressModel != null) {
            if (progressDialog != null) {
                progressDialog.close();
            }
            progressDialog = null;
            showProgress();
            if (!LicenceManager.debug) {
                return;
            }
        }
        showProgress();
    }

    /**
     * Utility method to check the licence file
     */
    public void beginLicenceCheck() {
        // In LICENCE_CHECK the status reply shows the bundle and opens the licence view unless the
        // dialog was cancelled.
        state = LICENCE_CHECK;
        FactoryMode.record(TEXTS[7], null, false);
        refreshStatus();
    }

    /**
     * Callback method when a licence is selected
     */
    public void onLicenceSelected(Licence item) {
        // The chosen licence is stored so the update branches can report its file name. The
        // callbacks switch the state to LICENCE_UPDATE_STATUS before reporting.
        this.state = PICK_LICENCE_FILE;
        this.licence = item;
        String[] args = {item.getFileName()};
        FactoryMode.recordArgs(TEXTS[5], (Object[]) args);
        // The update request is built from the path of the licence's file and kept in mainRequest.
        requestLicenceFile(item.getFile().getPath());
    }

    /**
     * Callback method when a licence file is selected
     */
    public void onFileSelected(String filename) {
        state = LICENCE_ACCEPT_ONE;
        // One pending item, so the first onItemDone or onItemError takes it to zero and moves to
        // LICENCE_STATUS.
        pendingCount = 1;
        String[] args = {filename};
        FactoryMode.recordArgs(TEXTS[4], (Object[]) args);
        requestLicence(filename);
    }

    /**
     * Callback method when a collection of licences are selected
     */
    public void onFilesSelected(List filenames) {
        // grouping implementation
        this.pendingCount = filenames.size();
        // start state machine
        state = LICENCE_ACCEPT_MANY;
        // Batch mode makes the reporting branches record a single summary text instead of the
        // per-message arguments.
        batchMode = true;
        FactoryMode.record(TEXTS[6], null, false);
        for (int s = 0; s < filenames.size(); s++) {
            // Each element is cast to Licence, so the list must hold Licence objects; the install
            // uses the element's file name.
            Licence licence = (Licence) filenames.get(s);
            requestLicence(licence.getFileName());
            // With debug set only the first file is requested, while pendingCount keeps the full
            // list size.
            if (LicenceManager.debug) {
                break;
            }
        }
    }

    /**
     * Method to hide the progress view
     */
    private void hideView() {
        // The reference is dropped without closing the dialog. The view is hidden only when it has
        // a component.
        progressDialog = null;
        if (licenceView != null && licenceView.getView() != null) {
            licenceView.setVisible(false);
        }
    }

    /**
     * Utility method to cancel the licence check
     *
     * @return always true
     */
    public boolean cancelLicenceCheck() {
        // Expects a dialog to exist. Both listeners that call this are attached to the dialog in
        // showProgress.
        progressDialog.close();
        // onLicenceStatus reads this to skip the success record and to avoid opening the licence
        // view. showProgress clears it again.
        cancelled = true;
        return true;
    }

    /**
     * method to show the progress
     */
    private void showProgress() {
        ProgressSettings settings = new ProgressSettings();
        settings.setTitle(i18n.getString(TEXTS[11]));
        settings.setMessage(i18n.getString(TEXTS[12]));
        settings.setCancelText(i18n.getString(TEXTS[8]));
        settings.setImage(TEXTS[9]);
        settings.setCancellable(true);

        this.progressModel = new ProgressModel();
        // A single column is added, with the value 2 passed as its second argument.
        this.progressModel.addColumn(TEXTS[10], 2);
        this.progressModel.setAutoResize(true);
        this.progressModel.setSortable(false);
        this.progressModel.setEditable(false);
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        progressDialog = ProgressViewBuilder.create(ui.getFrame(), settings, progressModel);
        progressDialog.getWindow().setResizable(false);
        progressDialog.getWindow().setIconImage(null);
        progressDialog.addViewListener(new CancelListener(this));
        progressDialog.getNotifier().addProgressListener(new DismissListener(this));
        // Cleared for each new dialog, so a cancel of an earlier dialog does not suppress this
        // one.
        cancelled = false;
        // In a headless session the dialog is built but never shown. It stays referenced, so later
        // close calls still reach it.
        if (!SessionManager.getInstance().isHeadless()) {
            progressDialog.show();
        }
    }

    /**
     * Utility method to register and show the view
     */
    private void registerAndShow() {
        Set<Object> set = Collections.synchronizedSet(new HashSet<Object>());
        set.add(this);
        // The set built above is not kept beyond this method; opening the view is the only lasting
        // effect.
        initView();
    }

    /**
     * Utility method to init the GUI
     */
    private void initView() {
        // A new view is created on every call.
        licenceView = new LicenceView();
        try {
            String site = getSiteName();
            licenceView.setSiteName(site);
        } catch (Exception e) {
            // If the site name lookup throws, that includes a missing hardware model service. The
            // error is logged and the view still opens, without a site name.
            logger.error(TEXTS[0], e);
        }
        licenceView.setHeadless(SessionManager.getInstance().isHeadless());
        licenceView.open();
    }


    /**
    * Gets the site name.
    *
    * @return The site name, or a localized default.
    */
    private String getSiteName() {
        String site = null;
        BTSHwModelService btsHwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = btsHwService.getSiteModel(SiteModel.class);


        // The model's name is used unless the model is missing or the name is null or equals
        // TEXTS[35]. In every other case, for example a null model, the localized text for
        // TEXTS[34] is returned.
        if (siteModel != null) {
            site = siteModel.getSiteName();
            if (site != null && !TEXTS[35].equals(site)){
                return site;
            }
        }
        return i18n.getString(TEXTS[34]);
    }
    /**
     * Utility method to refresh the licence status
     */
    private void refreshStatus() {
        SessionManager mgr = SessionManager.current();
        CoreContext ctx = CoreContext.of(this);
        // The request is started but not stored, so it cannot be referred to afterwards.
        ScenarioAction request = mgr.createStatusRequest(ctx);
        request.start();
    }

    /**
     * Utility method to request a licence
     *
     * @param file
     */
    private void requestLicence(String file) {
        SessionManager mgr = SessionManager.current();
        CoreContext ctx = CoreContext.of(this);
        // Each call overwrites currentRequest, so after a batch it holds only the last install
        // request.
        currentRequest = mgr.createInstallRequest(ctx, file);
        requests.add(currentRequest);
        currentRequest.start();
    }

    /**
     * Utility method to request a licence file
     *
     * @param licenceFile
     */
    private void requestLicenceFile(String licenceFile) {
        SessionManager mgr = SessionManager.current();
        CoreContext ctx = CoreContext.of(this);
        mainRequest = mgr.createUpdateRequest(ctx, licenceFile);
        mainRequest.start();
    }

    /**
     * Utility method to reset the State
     */
    private void resetState() {
        // pendingCount, cancelled, requests and the dialog are left as they are; only the per-run
        // results are cleared.
        state = DEAD;
        messages.clear();
        resultCode = 0;
        currentRequest = null;
        mainRequest = null;
        licence = null;
        batchMode = false;
    }

    /**
     * Utility method to show the message dialog
     */
    private void showMessageDialog() {
        Dialogs.createMessageDialog(i18n.getString(TEXTS[2]), i18n.getString(TEXTS[1]), i18n.getString(TEXTS[3]), null).setVisible(true);
    }


    // Callback handlers:
    public void logDebug(String msg) {
        // The log line is the fixed text at TEXTS[23].
        logger.debug(TEXTS[23]);
    }

    public void onMessageAdded(String message) {
        state = LICENCE_UPDATE_STATUS;
        messages.add(message);
        // A non-zero code sends the later report into the update error branches.
        resultCode = 9;
        refreshStatus();
    }

    public void onErrorCode(String message, int code) {
        state = LICENCE_UPDATE_STATUS;
        messages.add(message);
        resultCode = code;
        // Code 10 tells the mediator it is busy and, outside debug mode, returns without a status
        // refresh, so nothing is reported. Code 117 closes all dialogs and then refreshes, and the
        // reply reports an update error with code 117.
        if (code == 10) {
            mediator.notifyBusy();
            if (!LicenceManager.debug) {
                return;
            }
        }
        if (code == 117) {
            Dialogs.closeAll();
        }
        refreshStatus();
    }

    public void onMessage(String message) {
        // add message
        state = LICENCE_UPDATE_STATUS;
        // resultCode is left unchanged, so the update success branch runs unless an earlier
        // callback set a non-zero code.
        messages.add(message);
        refreshStatus();
    }

    public void onItemDone(String filename) {
        // decrease pending
        this.pendingCount--;
        // add message
        messages.add(filename);
        // continue status check.
        if (this.pendingCount == 0) {
            // With three files the count goes 3, 2, 1, 0, and only the third completion moves to
            // LICENCE_STATUS and refreshes.
            state = LICENCE_STATUS;
            refreshStatus();
        }
    }

    public void onItemError(String filename, int result) {
        // decrease pending
        pendingCount--;
        messages.add(filename);
        // Codes 117 and 10 return before the zero check outside debug mode, so such an error never
        // triggers the final status refresh.
        if (result == 117) {
            Dialogs.closeAll();
            if (!LicenceManager.debug) {
                return;
            }
        }
        if (result == 10) {
            mediator.notifyBusy();
            if (!LicenceManager.debug) {
                return;
            }
        }

        if (this.pendingCount == 0) {
            state = LICENCE_STATUS;
            // resultCode is set only by the item that brings the count to zero.
            resultCode = result;
            refreshStatus();
        }
    }

    /**
     * The parameter state is the event code; this.state is the machine state.
     */
    public void handleEvent(int state) {
        if (state == 117) {
            Dialogs.closeAll();
        }

        // Code 10 closes the dialog, shows an error and returns before resetState, so the machine
        // stays in ERROR.
        if (state == 10) {
            if (progressDialog != null) {
                progressDialog.close();
            }
            this.state = ERROR;
            Dialogs.showError(i18n.getString(TEXTS[18]));
            return;
        }
        try {
            // cancellation handling;
            if (this.state == PICK_LICENCE || this.state == LICENCE_CHECK) {
                FactoryMode.record(TEXTS[17], null, false);
                mediator.notifyCancelled();
                // The message dialog appears only while a progress dialog is still referenced.
                if (progressDialog != null) {
                    progressDialog.close();
                    showMessageDialog();
                }
            }

            // licence status done without errors
            if (this.state == LICENCE_STATUS && this.resultCode == 0) {
                mediator.showResult(messages.toArray(new String[messages.size()]));
                // In batch mode a summary text is recorded; otherwise the collected messages are
                // recorded as arguments.
                if (this.batchMode) {
                    FactoryMode.record(TEXTS[15], null, false);
                } else {
                    FactoryMode.recordArgs(TEXTS[14], messages.toArray());
                }
            }

            // licence status done with errors
            if (this.state == LICENCE_STATUS && this.resultCode != 0) {
                mediator.showResultWithError(this.messages.toArray(new String[this.messages.size()]), resultCode);
                if (this.batchMode) {
                    FactoryMode.record(TEXTS[20], null, false);
                } else {
                    FactoryMode.recordArgs(TEXTS[22], this.messages.toArray());
                }
            }
            if (this.state == LICENCE_UPDATE_STATUS && resultCode == 0) {
                // licence update ok
                mediator.showUpdateResult(licence);
                // Needs a licence from onLicenceSelected. With a null licence, getFileName throws,
                // the catch only logs it, and resetState is skipped.
                String[] args = {this.licence.getFileName()};
                FactoryMode.recordArgs(TEXTS[19], (Object[]) args);
            }
            if (this.state == LICENCE_UPDATE_STATUS && resultCode != 0) {
                mediator.showUpdateError(licence, resultCode);
                String[] args = {this.licence.getFileName()};
                // Code 10 shows an error dialog instead of recording the failure.
                if (resultCode == 10) {
                    Dialogs.showError(i18n.getString(TEXTS[13]));
                } else {
                    FactoryMode.recordArgs(TEXTS[21], (Object[]) args);
                }
            }
            // resetting for future calls:
            resetState();
        } catch (Exception e) {
            logger.error(TEXTS[16], e);
        }
    }

    public void onLicenceStatus(LicenceBundle[] bundle) {
        try {
            // This branch shows the status, records success unless cancelled, closes the dialog
            // and opens the licence view. It returns early when there is no dialog or the check
            // was cancelled. In debug mode it falls through, matches none of the result branches,
            // shows the bundle a second time and resets the state.
            if (state == LICENCE_CHECK || state == PICK_LICENCE) {
                mediator.showStatus(bundle);
                if (!cancelled) {
                    FactoryMode.record(TEXTS[25], null, false);
                }
                if (progressDialog == null) {
                    return;
                }
                progressDialog.close();
                if (cancelled) {
                    return;
                }
                registerAndShow();
                if (!LicenceManager.debug) {
                    return;
                }

            }
            // These branches mirror those in handleEvent but record different texts.
            if (state == LICENCE_STATUS && resultCode == 0) {
                mediator.showResult(this.messages.toArray(new String[this.messages.size()]));
                if (this.batchMode) {
                    FactoryMode.record(TEXTS[30], null, false);
                } else {
                    FactoryMode.recordArgs(TEXTS[29], this.messages.toArray());
                }
            }
            if (state == LICENCE_STATUS && resultCode != 0) {
                mediator.showResultWithError(this.messages.toArray(new String[this.messages.size()]), resultCode);
                if (this.batchMode) {
                    FactoryMode.record(TEXTS[33], null, false);
                } else {
                    FactoryMode.recordArgs(TEXTS[26], this.messages.toArray());
                }
            }
            // licence update completed.
            if (state == LICENCE_UPDATE_STATUS && this.resultCode == 0) {
                mediator.showUpdateResult(licence);
                // As in handleEvent, a null licence throws here and the catch skips resetState.
                String[] args = {this.licence.getFileName()};
                FactoryMode.recordArgs(TEXTS[31], (Object[]) args);
            }
            // licence update failed.
            if (state == LICENCE_UPDATE_STATUS && resultCode != 0) {
                mediator.showUpdateError(licence, resultCode);
                String[] args = {this.licence.getFileName()};
                FactoryMode.record(TEXTS[27], null, false);
                FactoryMode.recordArgs(TEXTS[28], (Object[]) args);
            }
            // forwards the bundle to the mediator.
            mediator.showStatus(bundle);
            // resetting for future calls:
            resetState();
        } catch (Exception e) {
            logger.error(TEXTS[32], e);
        }
    }

    @Override
    public void execute() {
        // Restarting always goes through abortLicence, which refreshes the status and rebuilds the
        // progress dialog.
        this.abortLicence();
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // An interruption only hides the UI; the state machine is left as it is.
        hideView();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public Object processMessage(AppCommMessage message) {
        // Type 611 restarts the licence flow. Every message, whatever its type, gets null back.
        if (message.getType() == 611) {
            this.execute();
        }
        return null;
    }
}
