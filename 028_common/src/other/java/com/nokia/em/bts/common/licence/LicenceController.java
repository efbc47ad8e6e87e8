package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.MessageHandler;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceStatus;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceView;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.LicenceItem;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceController implements LicenceListener, Action2, ConnectionListener2, MessageHandler {
    private ParamsTask pendingTask;
    private ParamsTask currentTask;
    private FileContentWriter mediator;
    private Translator messages;

    private LicenceView licenceView;
    private ProgressDialog progressDialog;
    private ProgressModel progressModel;

    private static final int RESULT_OK = 0;
    private static final int STATE_RELOADING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_FAILED = 4;
    private static final int STATE_SINGLE = 5;
    private static final int STATE_BATCH = 6;
    private static final int STATE_FILE = 7;
    private static final int STATE_IDLE = 8;
    private static final int RESULT_ERROR = 9;
    private int state;

    private List<String> results;
    private int resultCode;
    private List<ParamsTask> tasks;
    private int pendingCount;
    private LicenceItem currentLicence;
    private boolean batchMode;
    private boolean cancelled;
    private Logger log;

    public LicenceController() {
        super();
        boolean debugging = skipFlag;
        this.pendingTask = null;
        this.currentTask = null;
        this.mediator = null;
        this.messages = null;
        this.licenceView = null;
        this.progressDialog = null;
        this.progressModel = null;

        this.results = new ArrayList<String>();
        this.tasks = new ArrayList<ParamsTask>();
        this.pendingCount = 0;
        this.currentLicence = null;
        this.batchMode = false;
        this.cancelled = false;

        this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        this.log = Logger.getLogger(this.getClass());
        this.state = STATE_IDLE;
        this.resultCode = RESULT_OK;

        mediator = new FileContentWriter(this);
        ((LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class)).addMediator(mediator);
        AppCommProxy service = ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class));
        if (service != null) {
            service.addAppCommListener(this);
        }
        if (debugging) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    public FileContentWriter getMediator() {
        return this.mediator;
    }

    public void cancel() {
        this.runTask();
        this.state = STATE_LOADING;
        FactoryFlags.logEvent(strings[31], null, false);
        this.close();
    }

    public void close() {
        ConnectionListenerRegistry.removeExtraListener(this);
        ConnectionListenerRegistry.addExtraListener(this);
        if ((this.progressModel != null)) {
            if ((this.progressDialog != null)) {
                this.progressDialog.dispose();
            }
            this.progressDialog = null;
            this.showProgress();
            if (!skipFlag)
                return;
        }
        this.showProgress();
    }

    public void restart() {
        this.state = STATE_RELOADING;
        FactoryFlags.logEvent(strings[2], null, false);
        this.runTask();
    }

    public void handleLicence(LicenceItem licence) {
        this.state = STATE_FILE;
        this.currentLicence = licence;
        FactoryFlags.logEventWithArgs(strings[25], (Object[]) (new String[] { licence.getName() }));
        this.prepareTask(licence.getFile().getPath());
    }

    public void handleSingle(String licenceFileName) {
        this.state = STATE_SINGLE;
        this.pendingCount = 1;
        FactoryFlags.logEventWithArgs(strings[0], (Object[]) (new String[] { licenceFileName }));
        this.scheduleTask(licenceFileName);
    }

    public void handleLicences(List licences) {
        boolean debugging = skipFlag;
        int index = 0;
        this.pendingCount = licences.size();
        this.state = STATE_BATCH;
        this.batchMode = true;
        FactoryFlags.logEvent(strings[24], null, false);

        for (; (index < licences.size()); ++index) {
            this.scheduleTask(((LicenceItem) licences.get(index)).getName());
            if (debugging) {
                break;
            }
        }
    }

    private void hideView() {
        this.progressDialog = null;
        if (licenceView != null && licenceView.getView() != null) {
            this.licenceView.setActive(false);
        }
    }

    public boolean onCancel() {
        this.progressDialog.dispose();
        this.cancelled = true;
        return true;
    }

    private void showProgress() {
        ProgressOptions options = new ProgressOptions();
        options.setTitle(this.messages.translate(strings[23]));
        options.setHeading(this.messages.translate(strings[22]));
        options.setMessage(this.messages.translate(strings[21]));
        options.setIdentifier(strings[19]);
        options.setCancelable(true);
        this.progressModel = new ProgressModel();
        this.progressModel.addTask(strings[20], 2);
        this.progressModel.setIndeterminate(true);
        this.progressModel.setPercentVisible(false);
        this.progressModel.setTimeVisible(false);
        this.progressDialog = ProgressFactory.createDialog(
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                options, this.progressModel);
        this.progressDialog.getWindow().setResizable(false);
        this.progressDialog.getWindow().setIconImage(null);
        this.progressDialog.setCancelHandler(new LicenceController.CancelHandler(this));
        this.progressDialog.getProgressPanel().addListener(new LicenceController.ProgressHandler(this));
        this.cancelled = false;
        if (!CoreContext.getInstance().isSnapshotOpening()) {
            this.progressDialog.show();
        }
    }

    private void register() {
        Collections.synchronizedSet(new HashSet<LicenceController>()).add(this);
        this.showView();
    }

    private void showView() {
        this.licenceView = new LicenceView();
        try {
            String path = this.getSiteName();
            this.licenceView.setSiteName(path);
        } catch (Exception error) {
            this.log.error(strings[1], error);
        }
        this.licenceView.setSnapshotMode(CoreContext.getInstance().isSnapshotOpening());
        this.licenceView.setConnectionInfo(CoreContext.getConnectionInfo());
        this.licenceView.open();
    }

    private String getSiteName() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        AbstractSiteModel model = service.getSiteModel(AbstractSiteModel.class);
        String result = null;
        if (model != null) {
            result = model.getSiteName();
            if (result != null && !strings[17].equals(result)) {
                return result;
            }
        }
        result = this.messages.translate(strings[18]);
        return result;
    }

    private void runTask() {
        CoreContext.getScenarioFactory().createQueryScenario(CoreUtils.createCallback(this)).start();
    }

    private void scheduleTask(String licence) {
        this.currentTask = CoreContext.getScenarioFactory().createLicenceScenario(CoreUtils.createCallback(this),
                licence);
        this.tasks.add(this.currentTask);
        this.currentTask.start();
    }

    private void prepareTask(String licence) {
        this.pendingTask = CoreContext.getScenarioFactory().createFileScenario(CoreUtils.createCallback(this),
                licence);
        this.pendingTask.start();
    }

    private void reset() {
        this.state = STATE_IDLE;
        this.results.clear();
        this.resultCode = RESULT_OK;
        this.currentTask = null;
        this.pendingTask = null;
        this.currentLicence = null;
        this.batchMode = false;
    }

    private void showErrorDialog() {
        DialogFactory.createErrorDialog(this.messages.translate(strings[4]),
                this.messages.translate(strings[3]), this.messages.translate(strings[5]), null).setVisible(true);
    }

    public void logMessage(String message) {
        log.debug(strings[16]);
    }

    public void onError(String message) {
        state = STATE_FAILED;
        results.add(message);
        resultCode = 9;
        runTask();
    }

    public void onResult(String block, int partCount) {
        this.state = STATE_FAILED;
        this.results.add(block);
        this.resultCode = partCount;
        if (this.resultCode == 10) {
            this.mediator.notifyInterrupted();
            if (!skipFlag)
                return;
        }
        this.runTask();
    }

    public void onWarning(String message) {
        this.state = STATE_FAILED;
        this.results.add(message);
        this.runTask();
    }

    public void onLicenceDone(String message) {
        this.pendingCount--;
        this.results.add(message);
        if (this.pendingCount == 0) {
            this.state = STATE_DONE;
            this.runTask();
        }
    }

    public void onLicenceDoneWithCode(String message, int code) {
        this.pendingCount--;
        this.results.add(message);
        if (code == 10) {
            this.mediator.notifyInterrupted();
            if (!skipFlag)
                return;
        }
        if (this.pendingCount == 0) {
            this.state = STATE_DONE;
            this.resultCode = code;
            this.runTask();
        }
    }

    public void onCode(int code) {
        boolean debugging = skipFlag;
        if (code == 10) {
            if ((this.progressDialog != null)) {
                this.progressDialog.dispose();
            }
            this.state = 10;
            DialogFactory.showError(this.messages.translate(strings[15]));
            return;
        }
        try {
            if ((this.state == STATE_LOADING || this.state == STATE_RELOADING)) {
                FactoryFlags.logEvent(strings[14], null, false);
                this.mediator.notifyQueryFailed();
                if ((this.progressDialog != null)) {
                    this.progressDialog.dispose();
                    this.showErrorDialog();
                }
            }
            report: {
                if (this.state == STATE_DONE) {
                    finish();
                    if (!debugging)
                        break report;
                }
                if (this.state == STATE_FAILED) {
                    if (this.resultCode == 0) {
                        this.mediator.notifySuccess(this.currentLicence);
                        FactoryFlags.logEventWithArgs(strings[11],
                                (Object[]) (new String[] { this.currentLicence.getName() }));
                        if (!debugging)
                            break report;
                    }
                    this.mediator.notifyFailure(this.currentLicence, this.resultCode);
                    String[] names = new String[] { this.currentLicence.getName() };
                    if (this.resultCode == 10) {
                        DialogFactory.showError(this.messages.translate(strings[12]));
                        if (!debugging)
                            break report;
                    }
                    FactoryFlags.logEventWithArgs(strings[13], (Object[]) names);
                }
            }
            this.reset();
        } catch (Exception error) {
            this.log.error(strings[10], error);
        }
    }

    private void finish() {
        boolean debugging = skipFlag;
        if (this.resultCode == 0) {
            this.mediator.notifyBatchSuccess(this.results.toArray(new String[this.results.size()]));
            if (this.batchMode) {
                FactoryFlags.logEvent(strings[6], null, false);
                if (!debugging)
                    return;
            }
            FactoryFlags.logEventWithArgs(strings[8], this.results.toArray());
            if (!debugging)
                return;
        }
        this.mediator.notifyBatchFailure(this.results.toArray(new String[this.results.size()]),
                this.resultCode);
        if (this.batchMode) {
            FactoryFlags.logEvent(strings[9], null, false);
            if (!debugging)
                return;
        }
        FactoryFlags.logEventWithArgs(strings[7], this.results.toArray());
    }

    public void onLicenceStatus(LicenceStatus[] arg) {
        boolean debugging = skipFlag;
        try {
            report: {
                if (this.state == STATE_DONE) {
                    this.finish();
                    if (!debugging)
                        break report;
                }
                if (this.state == STATE_FAILED) {
                    if (this.resultCode == 0) {
                        this.mediator.notifySuccess(this.currentLicence);
                        FactoryFlags.logEventWithArgs(strings[30],
                                (Object[]) (new String[] { this.currentLicence.getName() }));
                        if (!debugging)
                            break report;
                    }
                    this.mediator.notifyFailure(this.currentLicence, this.resultCode);
                    String[] names = new String[] { this.currentLicence.getName() };
                    FactoryFlags.logEvent(strings[26], null, false);
                    FactoryFlags.logEventWithArgs(strings[29], (Object[]) names);
                }
            }
            if ((this.state == STATE_RELOADING || this.state == STATE_LOADING)) {
                this.mediator.updateStatus(arg);
                if (this.cancelled == false) {
                    FactoryFlags.logEvent(strings[27], null, false);
                }
                if ((this.progressDialog != null)) {
                    this.progressDialog.dispose();
                } else
                    return;
                if (this.cancelled)
                    return;
                this.register();
                if (!debugging)
                    return;
            }
            this.mediator.updateStatus(arg);
            this.reset();
        } catch (Exception error) {
            log.error(strings[28], error);
        }
    }

    @Override
    public void execute() {
        this.cancel();

    }

    @Override
    public void connectionAborted() throws Exception {
        // No-op

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        this.hideView();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {

    }

    @Override
    public Object processMessage(AppCommMessage message) {
        if ((message.getType()) == 611) {
            this.execute();
            return null;
        }
        return null;
    }

    public static boolean skipFlag;
    private static final String[] strings;
    // Decodes the obfuscated message keys.
    static {
        final String[] encoded = new String[] {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                char c2;
                switch (n % 5) {
                case 0:
                    c2 = 'i';
                    break;
                case 1:
                    c2 = '\u000e';
                    break;
                case 2:
                    c2 = 'o';
                    break;
                case 3:
                    c2 = '`';
                    break;
                default:
                    c2 = '$';
                    break;
                }
                charArray[n] = (char) (charArray[n] ^ c2);
            }
            decoded[index] = new String(charArray).intern();
        }
        strings = decoded;
    }

    private class CancelHandler implements ProgressDialogCancelListener {
        CancelHandler(final LicenceController owner) {
        }

        public boolean onCancel() {
            LicenceController.this.onCancel();
            return true;
        }
    }

    private class ProgressHandler implements ProgressDialogListener {
        ProgressHandler(final LicenceController owner) {
        }

        public void onHidden() {
        }

        public void onShown() {
        }
    }

}
