/*
 * Drives licence checking and installation. Each entry point (start, execute, cancel, an external
 * message, or the file callbacks) sets a state, records an event through FactoryConfig and starts
 * a check, install or file scenario. The LicenceCallback methods then update the shared state,
 * messages and code fields and usually request a fresh check. processState and onScenariosLoaded
 * read those fields to report installed or failed files to the mediator, close or open dialogs and
 * windows, and then call reset. The static flowFlag changes several branches: when it is nonzero,
 * early returns are skipped and later reporting steps run as well.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.core.AppCommHandler;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenarioInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceWindow;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.LicenceFile;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LicenceController implements LicenceCallback, ExecutableAction, ConnectionListener, AppCommHandler {
    /**
     * Set only by startFileScenario; reset clears it.
     */
    private LicenceScenario scenario;
    /**
     * Always the most recently started install scenario; the same object is also appended to
     * scenarios.
     */
    private LicenceScenario pendingScenario;
    private LicenceMediator mediator;
    private Translator localizer;
    private LicenceWindow licenceWindow;
    private ProgressDialog progressDialog;
    private ProgressBarModel progressModel;
    /**
     * Values stored in state. processState can also store 10, which is outside this set.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_CHECKING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_MESSAGE = 4;
    private static final int STATE_FILE = 5;
    private static final int STATE_LIST = 6;
    private static final int STATE_SELECTED = 7;
    private static final int STATE_RESET = 8;
    /**
     * Code given to onErrorMessage, which receives no numeric code, so that the message branch
     * treats the result as a failure.
     */
    private static final int CODE_NOTICE = 9;
    private int state;
    /**
     * Result and error texts collected across callbacks until reset clears them; reportResults
     * passes them on as one array.
     */
    private List<String> messages;
    /**
     * Zero means success; 10 gets special handling (notifyLocked and an error dialog) in the
     * callbacks and in processState.
     */
    private int code;
    private List<LicenceScenario> scenarios;
    /**
     * Number of install results still awaited; onFileDone and onFileDoneWithCode count it down,
     * and reaching zero marks the run as done.
     */
    private int pendingCount;
    private LicenceFile licenceFile;
    private boolean listMode;
    private boolean cancelled;
    private Logger logger;
    /**
     * Read by the constructor and by most state-handling methods; any nonzero value makes them
     * continue past their early returns.
     */
    public static int flowFlag;
    /**
     * Filled once by the static initializer; entries are used as event keys for FactoryConfig,
     * translation keys and log texts.
     */
    private static final String[] messageTable;


    public LicenceController() {
        // flowFlag is read once here, so a change made during construction does not affect the
        // toggle below.
        int flag = LicenceController.flowFlag;
        this.scenario = null;
        this.pendingScenario = null;
        this.mediator = null;
        this.localizer = null;
        this.licenceWindow = null;
        this.progressDialog = null;
        this.progressModel = null;
        this.messages = new ArrayList<>();
        this.scenarios = new ArrayList<>();
        this.pendingCount = 0;
        this.licenceFile = null;
        this.listMode = false;
        this.cancelled = false;

        this.localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
        this.logger = Logger.getLogger(this.getClass());

        // Initialize State and error code
        this.state = STATE_RESET;
        this.code = 0;

        // Create mediator to component
        this.mediator = new LicenceMediator(this);
        ((LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class)).addMediator(this.mediator);

        AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        // Without an AppCommProxy service, external messages cannot trigger a start.
        if (appCommProxy != null) {
            // Register for external license request
            appCommProxy.addAppCommListener(this);
        }
        // Each construction with a nonzero flag flips the shared switch, so two such instances
        // cancel each other out.
        if (flag != 0) {
            ScfUpdateState.flowSwitch = ! ScfUpdateState.flowSwitch;
        }
    }

    /**
     * @return the mediator
     */
    public LicenceMediator getMediator() {
        return this.mediator;
    }

    public void start() {
        // The check scenario is started before the state becomes CHECKING; the state set here is
        // what tells the completion handlers to treat the result as a check.
        this.requestRefresh();
        this.state = STATE_CHECKING;
        FactoryConfig.record(LicenceController.messageTable[22],
                null,
                false);
        // close registers for connection events and puts up the progress dialog.
        this.close();
    }



    /**
     * Registers this controller with ConnectionRegistry on every call. If a progress model exists
     * from an earlier dialog, that dialog is closed and a new one is shown. With flowFlag 0
     * exactly one dialog is shown; with a nonzero flag showProgress runs a second time and the
     * field keeps only the later dialog.
     */
    public void close() {
        ConnectionRegistry.register(this);
        ConnectionRegistry.subscribe(this);
        if (this.progressModel != null) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.progressDialog = null;
            this.showProgress();
            if (LicenceController.flowFlag == 0) {
                return;
            }
        }
        this.showProgress();
    }

    public void cancel() {
        // STARTING is handled like CHECKING by the completion handlers, but unlike start no
        // progress dialog is opened here.
        this.state = STATE_STARTING;
        FactoryConfig.record(LicenceController.messageTable[20],
                null,
                false);
        this.requestRefresh();
    }

    public void onFileSelected(LicenceFile licenceFile) {
        // The SELECTED state matches no branch in processState, which then only resets.
        // licenceFile is kept so the message branch can name the file if an error arrives.
        this.state = STATE_SELECTED;
        this.licenceFile = licenceFile;

        String fileName = licenceFile.getName();
        String[] parameters = new String[] {fileName};
        FactoryConfig.recordArgs(LicenceController.messageTable[31],
                parameters);
        this.startFileScenario(licenceFile.getFile().getPath());
    }

    public void onFilePath(String filePath) {
        this.state = STATE_FILE;
        // A single path yields exactly one install result, so one onFileDone brings the count to
        // zero.
        this.pendingCount = 1;

        String[] parameters = new String[] {filePath};
        FactoryConfig.recordArgs(LicenceController.messageTable[21],
                parameters);
        this.addScenario(filePath);
    }

    public void onFileList(List licenceFiles) {
        int flag = LicenceController.flowFlag;
        // The count is set to the full list size before any scenario starts. When flowFlag is
        // nonzero the loop stops after the first file.
        this.pendingCount = licenceFiles.size();
        this.state = STATE_LIST;
        // listMode makes reportResults record one list-level event instead of one event per
        // message.
        this.listMode = true;

        FactoryConfig.record(LicenceController.messageTable[19],
                null,
                false);
        for (int i = 0; i < licenceFiles.size(); i++) {
            // The raw List is cast per element, so every element must be a LicenceFile. Install
            // scenarios receive the file name rather than a path.
            LicenceFile file = (LicenceFile) licenceFiles.get(i);
            this.addScenario(file.getName());
            if (flag != 0) {
                break;
            }
        }
    }

    private void hideWindow() {
        // The dialog reference is dropped without closing the dialog, so later null checks skip
        // all dialog handling.
        this.progressDialog = null;
        if (this.licenceWindow != null) {
            if (this.licenceWindow.getView() != null) {
                this.licenceWindow.setWindowVisible(false);
            }
        }
    }

    /**
     * Requires progressDialog to be non-null. Setting cancelled keeps onScenariosLoaded from
     * recording its event and from opening the licence window.
     */
    public boolean cancelProgress() {
        this.progressDialog.close();
        this.cancelled = true;
        return true;
    }

    private void showProgress() {
        // Builds a cancellable, indeterminate dialog with no percentage or time display; the
        // single task is added with the value 2.
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(this.localizer.translate(LicenceController.messageTable[9]));
        dialogModel.setHeading(this.localizer.translate(LicenceController.messageTable[5]));
        dialogModel.setMessage(this.localizer.translate(LicenceController.messageTable[6]));
        dialogModel.setHelpKey(LicenceController.messageTable[8]);
        dialogModel.setCancellable(true);

        this.progressModel = new ProgressBarModel();
        this.progressModel.addTask(LicenceController.messageTable[7], 2);
        this.progressModel.setIndeterminate(true);
        this.progressModel.setShowPercentage(false);
        this.progressModel.setShowTime(false);

        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        this.progressDialog = ProgressDialogFactory.create(ui.getFrame(), dialogModel, this.progressModel);

        this.progressDialog.getWindow().setResizable(false);
        this.progressDialog.getWindow().setIconImage(null);

        // Both listeners are given this controller.
        this.progressDialog.addDialogListener(new LicenceController$DialogListener(this));
        this.progressDialog.getProgressPanel().addProgressListener(new LicenceController$ProgressListener(this));

        // Cleared for every new dialog, so a cancel on an earlier dialog does not suppress the
        // next check.
        this.cancelled = false;

        // While a snapshot is being opened the progress dialog stays hidden
        if (!CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            this.progressDialog.show();
        }
    }

    private void openLicenceWindow() {
        Set<Object> licenceWindows = Collections.synchronizedSet(new HashSet<>());
        licenceWindows.add(this);
        this.showWindow();
    }

    private void showWindow() {
        this.licenceWindow = new LicenceWindow();

        // Failing to read the site name is only logged; the window still opens without a site
        // name.
        try {
            String siteName = this.getSiteName();
            this.licenceWindow.setSiteName(siteName);
        } catch (Exception exception) {
            this.logger.error(LicenceController.messageTable[30], exception);
        }

        // Snapshot mode and the secured flag are read once, when the window is created.
        this.licenceWindow.setSnapshotMode(CoreAssetRegistry.getSnapshotManager().isSnapshotOpening());

        this.licenceWindow.setSecured(CoreAssetRegistry.isSecured());

        this.licenceWindow.open();
    }

    private String getSiteName() {
        String siteName = null;
        BTSHwModelService siteService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // Falls back to the translated default when there is no site model, when the name is null,
        // or when it equals messageTable[14]. Example: a site model whose name equals that entry
        // yields the text of messageTable[13].
        AbstractSiteModel siteModel = siteService.getSiteModel(AbstractSiteModel.class);
        if (siteModel != null) {
            siteName = siteModel.getSiteName();
            if (siteName != null) {
                if (LicenceController.messageTable[14].equals(siteName)) {
                    siteName = null;
                }
            }
        }
        if (siteName == null) {
            siteName = this.localizer.translate(LicenceController.messageTable[13]);
        }
        return siteName;
    }

    private void requestRefresh() {
        // The context is built from this controller, which implements LicenceCallback.
        CoreAssetRegistry.getScenario().createCheckScenario(CoreHelper.createContext(this)).start();
    }

    private void addScenario(String scenarioData) {
        // Each call adds one entry to scenarios; nothing shown here removes entries.
        this.pendingScenario = CoreAssetRegistry.getScenario().createInstallScenario(CoreHelper.createContext(this), scenarioData);
        this.scenarios.add(this.pendingScenario);
        this.pendingScenario.start();
    }

    private void startFileScenario(String filePath) {
        this.scenario = CoreAssetRegistry.getScenario().createFileScenario(CoreHelper.createContext(this), filePath);
        this.scenario.start();
    }

    private void reset() {
        // Restores the per-run fields. pendingCount, cancelled and scenarios are left unchanged.
        this.state = STATE_RESET;
        this.messages.clear();
        this.code = 0;
        this.pendingScenario = null;
        this.scenario = null;
        this.licenceFile = null;
        this.listMode = false;
    }

    private void showMessageDialog() {
        String confirmMessage = this.localizer.translate(LicenceController.messageTable[12]);
        String title = this.localizer.translate(LicenceController.messageTable[10]);
        String closeLabel = this.localizer.translate(LicenceController.messageTable[11]);
        // The dialog has no parent owner; the null argument is passed straight to DialogUtil.
        DialogUtil.createInfoDialog(confirmMessage, title, closeLabel, null).setVisible(true);
    }

    public void onSuccess(String successMessage) {
        this.logger.debug(LicenceController.messageTable[29]);
    }

    public void onErrorMessage(String errorMessage) {
        this.state = STATE_MESSAGE;
        this.messages.add(errorMessage);
        // Example: onErrorMessage sets code to 9, so processState takes the failure path, calls
        // fileFailed with code 9 and records messageTable[25] without an error dialog.
        this.code = CODE_NOTICE;
        this.requestRefresh();
    }

    public void onErrorCode(String errorMessage, int code) {
        this.state = STATE_MESSAGE;
        this.messages.add(errorMessage);
        this.code = code;
        // For code 10, notifyLocked runs and, with flowFlag 0, no refresh is requested, so the
        // MESSAGE state waits for the next refresh.
        if (code == 10) {
            this.mediator.notifyLocked();
            if (LicenceController.flowFlag == 0) {
                return;
            }
        }
        this.requestRefresh();
    }

    public void onWarning(String warningMessage) {
        this.state = STATE_MESSAGE;
        this.messages.add(warningMessage);
        // code is left unchanged; if it is still 0, the message branch reports the file as
        // installed.
        this.requestRefresh();
    }

    public void onFileDone(String message) {
        // Example: with two files, the first result leaves the count at 1 and does nothing more;
        // the second brings it to 0, sets DONE and requests a refresh.
        this.pendingCount--;
        this.messages.add(message);
        if (this.pendingCount == 0) {
            this.state = STATE_DONE;
            this.requestRefresh();
        }
    }

    public void onFileDoneWithCode(String message, int code) {
        this.pendingCount--;
        this.messages.add(message);
        // Code 10 calls notifyLocked and, with flowFlag 0, returns after the decrement, even when
        // this was the last result.
        if (code == 10) {
            this.mediator.notifyLocked();
            if (LicenceController.flowFlag == 0) {
                return;
            }
        }
        if (this.pendingCount == 0) {
            this.state = STATE_DONE;
            // Only the code of the result that brings the count to zero is kept.
            this.code = code;
            this.requestRefresh();
        }
    }

    /**
     * @param state
     */
    public void processState(int state) {
        // Handles the outcome of a refresh using the stored state. A state argument of 10 closes
        // the dialog, stores 10 and shows an error, then returns without reset. Otherwise the
        // check branch closes the progress dialog and shows the info dialog. The DONE and MESSAGE
        // branches report results, and reset runs at the end; an exception is logged and skips
        // reset.
        int flag = flowFlag;
        if (state == 10) {
            if (this.progressDialog != null) {
                this.progressDialog.close();
            }
            this.state = 10;
            DialogUtil.showError(this.localizer.translate(LicenceController.messageTable[28]));
            return;
        }
        try {
            // STARTING and CHECKING both mean a check was requested; notifyCheckDone runs even
            // when no progress dialog exists.
            if (this.state == STATE_CHECKING ||
                    this.state == STATE_STARTING) {
                FactoryConfig.record(LicenceController.messageTable[23],
                        null,
                        false);
                this.mediator.notifyCheckDone();
                if (this.progressDialog != null) {
                    this.progressDialog.close();
                    this.showMessageDialog();
                }
            }
            if (this.state == STATE_DONE) {
                this.reportResults();
            } else if (this.state == STATE_MESSAGE) {
                if (this.code == 0) {
                    // licenceFile must be set here, which onFileSelected ensures for the file
                    // scenario path.
                    this.mediator.fileInstalled(this.licenceFile);
                    String[] parameters = new String[] {this.licenceFile.getName()};
                    FactoryConfig.recordArgs(LicenceController.messageTable[26],
                            parameters);
                }
                // A success is followed by the failure report only while flowFlag is set
                if (this.code != 0 || flag != 0) {
                    this.mediator.fileFailed(this.licenceFile, this.code);
                    String[] parameters = new String[] {this.licenceFile.getName()};
                    // Only code 10 gets an error dialog.
                    if (this.code == 10) {
                        DialogUtil.showError(this.localizer.translate(LicenceController.messageTable[24]));
                    }
                    // For code 10 the failure event is recorded only when flowFlag is nonzero;
                    // every other failure code records it.
                    if (this.code != 10 || flag != 0) {
                        FactoryConfig.recordArgs(LicenceController.messageTable[25],
                                parameters);
                    }
                }
            }
            this.reset();
        } catch (Exception exception) {
            this.logger.error(LicenceController.messageTable[27], exception);
        }
    }

    private void reportResults() {
        // With code 0 and flowFlag 0, only success is reported: one list event in list mode,
        // otherwise one event with every message as a parameter. A nonzero code reports failure
        // the same way through filesFailed. A nonzero flowFlag lets the success path fall through
        // into the failure path.
        int flag = flowFlag;
        if (this.code == 0) {
            this.mediator.filesInstalled(this.messages.toArray(new String[this.messages.size()]));
            if (this.listMode) {
                FactoryConfig.record(LicenceController.messageTable[17],
                        null,
                        false);
                if (flag == 0) {
                    return;
                }
            }
            // Example: messages "a" and "b" with listMode false are passed together as the two
            // parameters of messageTable[16].
            Object[] parameters = this.messages.toArray();
            FactoryConfig.recordArgs(LicenceController.messageTable[16],
                    parameters);
            if (flag == 0) {
                return;
            }
        }
        this.mediator.filesFailed(this.messages.toArray(new String[this.messages.size()]), this.code);
        if (this.listMode) {
            FactoryConfig.record(LicenceController.messageTable[18],
                    null,
                    false);
            if (flag == 0) {
                return;
            }
        }
        Object[] parameters = this.messages.toArray();
        FactoryConfig.recordArgs(LicenceController.messageTable[15],
                parameters);
    }

    public void onScenariosLoaded(LicenceScenarioInfo[] scenarioInfo) {
        // Same result handling as processState, but the failure branch records two events. A check
        // state shows the licences and opens the licence window unless the dialog is missing or
        // the user cancelled. Those return paths, and the window path with flowFlag 0, skip reset
        // and so keep the checking state.
        int flag = flowFlag;
        try {
            if (this.state == STATE_DONE) {
                this.reportResults();
            } else if (this.state == STATE_MESSAGE) {
                if (this.code == 0) {
                    this.mediator.fileInstalled(this.licenceFile);
                    String[] parameters1 = new String[] {this.licenceFile.getName()};
                    FactoryConfig.recordArgs(LicenceController.messageTable[2],
                            parameters1);
                }
                // A success is followed by the failure report only while flowFlag is set
                if (this.code != 0 || flag != 0) {
                    this.mediator.fileFailed(this.licenceFile, this.code);
                    String[] parameters1 = new String[] {this.licenceFile.getName()};
                    FactoryConfig.record(LicenceController.messageTable[4],
                            null,
                            false);
                    FactoryConfig.recordArgs(LicenceController.messageTable[1],
                            parameters1);
                }
            }
            if (this.state == STATE_CHECKING ||
                    this.state == STATE_STARTING) {
                this.mediator.showLicences(scenarioInfo);
                if (!this.cancelled) {
                    FactoryConfig.record(LicenceController.messageTable[3],
                            null,
                            false);
                }
                // With no progress dialog, for example after hideWindow, the window is not opened.
                if (this.progressDialog == null) {
                    return;
                }
                this.progressDialog.close();

                if (this.cancelled) {
                    return;
                }

                this.openLicenceWindow();

                if (flag == 0) {
                    return;
                }
            }
            // For states other than checking, the licences are shown and the run is reset.
            this.mediator.showLicences(scenarioInfo);
            this.reset();
        } catch (Exception exception) {
            this.logger.error(LicenceController.messageTable[0], exception);
        }
    }

    @Override
    public void execute() {
        // Runs the same sequence as a direct start, including opening the progress dialog.
        this.start();
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
        // Returns true after hiding the licence window and dropping the progress dialog reference.
        this.hideWindow();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public Object processMessage(AppCommMessage appCommMessage) {
        // Only message type 611 triggers a check; the result is always null.
        if (appCommMessage.getType() == 611) {
            this.execute();
        }
        return null;
    }

    /**
     * Decodes a table entry by XOR-ing each character with a repeating five-value key.
     */
    private static String decodeString(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character position modulo 5. Example: index 7 gives 7 % 5 =
            // 2, so that character is XOR-ed with 78. Applying XOR twice with the same key
            // restores the input.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded texts share one instance.
        return new String(chars).intern();
    }

    static {
        final String[] messages = new String[] { "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        // Decodes every entry once at class load. Indexes 0 to 31 are each read elsewhere in the
        // class, so the table must keep 32 entries in this order.
        String[] decoded = new String[messages.length];
        for (int i = 0; i < messages.length; i++) {
            decoded[i] = LicenceController.decodeString(messages[i]);
        }
        messageTable = decoded;
    }

}
