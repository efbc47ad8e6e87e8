/*
 * Drives the hardware reset test dialog: it starts BTS tests through the core-asset scenario,
 * receives their progress as BtsTestClient callbacks, and turns each callback into a dialog
 * sub-state, status-bar text or result row. The dialog and its result table model are static and
 * shared. The first constructor call creates them, releaseDialog tears them down, and the next
 * construction then builds fresh ones. A reset phase registers for hardware-model events and arms
 * an 18-minute timer; when the model is recreated, a follow-up reset test is started from the
 * recorded start time. Connection and state-change events decide whether the dialog is hidden,
 * kept or released.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.EqView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.services.state.SiteStateInfo;
import com.nokia.em.bts.coreasset.configuration.Configurable;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestClient;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Controller for the hardware reset test.
 */
public class HwResetTestController extends com.nokia.em.poseidon.frameworks.mvc.AbstractController implements Configurable, BtsTestListener, BtsTestClient,
    HwModelListener, ConnectionListener {

    /**
     * 1080000 ms is 18 minutes (1080000 / 60000); it is scheduled once per onResetting call, after
     * which ResetTimeoutTask marks the reset as failed.
     */
    private static final int RESET_TIMEOUT_MS = 1080000;

    /**
     * Receives the entry produced on the loop pass with index -1, which is kept outside the
     * strings table.
     */
    private static final String SPARE_TEXT;

    /**
     * Table model
     */
    private static ResultTableModel sharedModel;

    private Logger log = Logger.getLogger(getClass());

    /**
     * Static, so every controller instance shares one dialog; releaseDialog and
     * connectionInterrupted set it to null, and the next constructor call creates a new one.
     */
    private static rootStep dialog;

    private Translator messages;

    /**
     * True while the dialog is open.
     */
    private boolean initialized;

    /**
     * The active test.
     */
    private com.nokia.em.bts.coreasset.scenario.btstests.BtsTest activeTest;

    /**
     * The test started after the hardware model has been recreated.
     */
    private com.nokia.em.bts.coreasset.scenario.btstests.BtsResetTest pendingTest;

    /**
     * Time of hardware reset.
     */
    private long resetStartTime;

    /**
     * Created anew in each onResetting call; cancelled on reset success, reset failure or abort.
     */
    private Timer timeoutTimer;

    /**
     * Set from the timer thread by ResetTimeoutTask; once true, onStateChanged ignores later
     * RESETTING changes. Each new controller starts with it false.
     */
    private boolean resetTimedOut;

    /**
     * Table of texts and message keys indexed 0 to 27 throughout the class; some entries are
     * passed to the translator, others are used directly.
     */
    private static final String[] strings;

    static {
        String[] result = new String[28];
        String spare = null;
        // the first decoded text is kept separately, the others fill the table in order
        for (int index = -1; index < result.length; index++) {
            char[] buf = "".toCharArray();
            int len = buf.length;
            int i = 0;
            do
            {
                int key;
                // The key repeats with a period of five, so characters i and i+5 are combined with
                // the same key.
                switch (i % 5)
                {
                case 0 :
                    key = 22;
                    break;
                case 1 :
                    key = 69;
                    break;
                case 2 :
                    key = 1;
                    break;
                case 3 :
                    key = 70;
                    break;
                default:
                    key = 37;
                }
                buf[i] = (char) (buf[i] ^ key);
                i++;
            }
            while (i < len);

            // Interned, so equal texts in the table share one String instance.
            String text = new String(buf).intern();
            if (index < 0) {
                spare = text;
            } else {
                result[index] = text;
            }
        }
        SPARE_TEXT = spare;
        strings = result;
    }

    public HwResetTestController() {
        // Only the first controller, or the first one after the dialog has been released, builds
        // the model and dialog and registers for connection events. Any other instance keeps
        // initialized false, so updateDialogState, onTestStatus and reportError ignore it.
        if (sharedModel == null || dialog == null) {
            sharedModel = new ResultTableModel();
            super.setModel(sharedModel);
            dialog = new rootStep(this, sharedModel, "");
            super.setView(dialog);
            initialized = true;
            ConnectionRegistry.register(this);
        }
        // The translator is looked up per controller instance, even when the shared dialog is
        // reused.
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        activeTest = null;
        pendingTest = null;
        resetTimedOut = false;
        // While a snapshot is being opened, a test is created at TestLevel.OFF through a proxy of
        // this controller and started at once, so its callbacks drive the dialog without a
        // user-selected level.
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            activeTest = (BtsTest) CoreAssetRegistry.getScenario().createTest(
                    (BtsTestClient) CoreHelper.proxy(this),
                    BtsTestClient.TestLevel.OFF, strings[21]);

            activeTest.start();
        }
    }

    public void showDialog() {
        dialog.setVisible(true);
    }

    protected void startCabinetTest() {
        ModuleCabinet cabinet = this.getModuleCabinet();
        CabinetTest cabinetTest = new CabinetTest(this, cabinet, 1);
        // The cabinet test is started through a proxy made by CoreHelper rather than the object
        // itself.
        siteModel().startTest(CoreHelper.proxy(cabinetTest));
    }

    /**
     * Re-issues a Swing action event as the site's test action: source, id, timestamp and
     * modifiers are copied from ae, while command and target come from the TEST_ACTION descriptor.
     */
    protected void forwardAction(ActionEvent ae) {
        ModuleSite site = getModuleSite();
        ComponentAction action = site.getAction(ComponentActions.TEST_ACTION);
        GuiActionEvent gae = new GuiActionEvent(
                ae.getSource(),
                ae.getID(),
                action.getDescriptor().getCommand(),
                action.getDescriptor().getTarget(),
                ae.getWhen(),
                ae.getModifiers());
        site.guiActionPerformed(gae);
    }

    protected void startTestLevel(String testLevelString) {
        // With the flag clear, the first level whose string matches ignoring case is chosen, and
        // STANDARD is used if none matches.
        boolean alternate = Flags.alternateFlow;
        BtsTestClient.TestLevel [] levels = BtsTestClient.TestLevel.values();
        BtsTestClient.TestLevel tLevel = BtsTestClient.TestLevel.STANDARD;
        for (int i = 0; i < levels.length; i++) {
            if (testLevelString.equalsIgnoreCase(levels[i].getTestLevelString())) {
                tLevel = levels[i];
                if (!alternate) {
                    break;
                }
            }
            // With the flag set, the loop stops after the first level, so only levels[0] can
            // match.
            if (alternate) {
                break;
            }
        }
        activeTest = (BtsTest) CoreAssetRegistry.getScenario().
            createTest((BtsTestClient) CoreHelper.proxy(this), tLevel, strings[3]);
        activeTest.start();
    }

    /**
     * Stops the follow-up reset test first, then the active test; a null one is skipped.
     */
    protected void stopTests() {
        if (this.pendingTest != null) {
            this.pendingTest.stop();
        }
        if (this.activeTest != null) {
            activeTest.stop();
        }
    }

    /**
     * Selects the snapshot in the shared manager, then builds a snapshot dialog limited to the
     * available-data level.
     */
    protected void showSnapshot(int snapshotNumber) {
        com.nokia.em.bts.coreasset.scenario.btstests.TestSnapshotManager snapshotManager
            = com.nokia.em.bts.coreasset.scenario.btstests.TestSnapshotManager.getInstance();
        snapshotManager.selectSnapshot(snapshotNumber);
        List levels = new ArrayList();
        levels.add(com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotLevel.AVAILABLE_DATA);
        com.nokia.em.poseidon.snapshot.view.SnapshotDialog snapshotDialog;
        snapshotDialog = new com.nokia.em.poseidon.snapshot.view.SnapshotDialog(levels);
    }

    protected void showErrorDialog(String dialogTitle, String subtitle, String errorDescription) {
        // A null title means no dialog is shown and nothing is logged.
        if (dialogTitle == null) {
            return;
        }
        try {
            InfoDialog infoDialog;
            infoDialog = new InfoDialog(
                    this,
                    null,
                    sharedModel,
                    ComponentUtil.formatWithText(messages.getText(strings[25]),
                    FactoryConfig.getTitleText().trim()),
                    ComponentUtil.formatWithText(messages.getText(strings[24]),
                    messages.getText(strings[23])),
                    dialogTitle);
            infoDialog.setPrintLines(true);
            infoDialog.addLine(messages.getText(strings[26]) + " " + subtitle);
            infoDialog.addLine(errorDescription);
            // The detail model reports no rows or columns, so its table shows nothing even though
            // it holds the description.
            infoDialog.setDetailModel(new SingleValueTableModel(errorDescription));
            infoDialog.open();

        } catch (Exception exc) {
            // Any failure while building or opening the dialog is logged with a fixed message
            // only; the exception itself is neither logged nor rethrown.
            log.error(strings[22]);
        }
    }

    protected AbstractSiteModel siteModel() {
        return getHwModelService().getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Table model that returns the same text for every cell.
     */
    private static class SingleValueTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private String text;

        public SingleValueTableModel(String text) {
            this.text = text;
        }

        @Override
        public int getRowCount() {
            // With zero rows and zero columns, a standard JTable never asks getValueAt for a cell.
            return 0;
        }

        @Override
        public int getColumnCount() {
            return 0;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return text;
        }

        @Override
        public String getColumnName(int column) {
            return "";
        }
    }

    /**
     * Runs on java.util.Timer's own background thread, not the Swing event thread, once
     * RESET_TIMEOUT_MS after onResetting.
     */
    private class ResetTimeoutTask extends TimerTask {

        @Override
        public void run() {
            resetTimedOut = true;
            // Marks the reset as failed with code 87 and no extra text, then publishes an
            // unblocked site state.
            updateDialogState(rootStep.SubState.RESETTING_FAILED, 87, "");
            notifyStateChanged();
        }
    }

    /**
     * Decides, per new sub-state, whether to hide, keep or release the dialog after asking the
     * user. Each confirm call that returns false ends the method and leaves the dialog as it is.
     */
    protected void onStateChanged(rootStep.SubState newSubState) {
        boolean alternate = Flags.alternateFlow;
        checkStates: {
            switch (newSubState) {
                case RESETTING:
                    // After a timeout the reset has already been reported failed, so a late
                    // RESETTING change is ignored.
                    if (resetTimedOut) {
                        return;
                    }
                    // A dialog not kept during reset is closed after confirmation, and the
                    // controller stops listening for hardware-model events; with the flag clear,
                    // the method ends here.
                    if (!dialog.isKeptDuringReset()) {
                        if (!dialog.confirmCloseOnReset()) {
                            return;
                        }
                        releaseDialog();
                        getHwModelService().removeHWModelListener(this);
                        notifyStateChanged();
                        if (!alternate) {
                            return;
                        }
                    }
                    // If the user agrees, the dialog is only hidden. With the flag set, control
                    // then leaves the switch and continues to the stop confirmation below.
                    if (dialog.confirmHideOnReset()) {
                        hideDialog();
                        if (alternate) {
                            break;
                        }
                        return;
                    }
                    return;
                // These three states share the stop path: after confirmation, the dialog is
                // released and both tests are stopped.
                case INITIALIZING:
                case TESTING:
                case ABORT_FAILED:
                    break;
                // Any other state skips the stop path and goes straight to the blocked-site check.
                default:
                    break checkStates;
            }
            if (!dialog.confirmCloseOnStop()) {
                return;
            }
            releaseDialog();
            stopTests();
            if (!alternate) {
                return;
            }
        }
        // Applies only when the site model reports itself blocked and its state is 42; declining
        // keeps the dialog.
        if (siteModel().isBlocked() && siteModel().getSiteState() == 42) {
            if (!dialog.confirmCloseWhileBlocked()) {
                return;
            }
            releaseDialog();
            if (!alternate) {
                return;
            }
        }
        // Reached when no earlier branch returned, including the flag-set paths above, so the
        // dialog is released here as well.
        releaseDialog();
    }

    private String getResetFailureText(int reason) {
        boolean b = Flags.alternateFlow;
        String s = strings[20];
        // With the flag clear, reasons 27 to 31 each map to their own message and any other reason
        // to strings[15]. With the flag set, each case falls through to default, so reason 27, for
        // example, ends with the strings[15] text.
        switch (reason) {
            case 27:
                s = messages.getText(strings[16]);
                if (!b) {
                    break;
                }
            case 28:
                s = messages.getText(strings[14]);
                if (!b) {
                    break;
                }
            case 29:
                s = messages.getText(strings[19]);
                if (!b) {
                    break;
                }
            case 30:
                s = messages.getText(strings[18]);
                if (!b) {
                    break;
                }
            case 31:
                s = messages.getText(strings[17]);
                if (!b) {
                    break;
                }
            default:
                s = messages.getText(strings[15]);
                break;
        }
        return s;
    }

    private String getStatusText(int statusCode) {
        boolean b = Flags.alternateFlow;
        String s = "";
        // With the flag clear, 36 gives strings[0], 37 gives strings[1] and any other code gives
        // strings[2]; with the flag set, every code ends at strings[2]. Unlike the reset texts,
        // these are not passed through the translator.
        switch (statusCode) {
            case 36:
                s = strings[0];
                if (!b) {
                    break;
                }
            case 37:
                s = strings[1];
                if (!b) {
                    break;
                }
            default:
                s = strings[2];
                break;
        }
        return s;
    }

    private String lookupModuleName(String moduleIdStr) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric id, and that
        // exception reaches reportError's caller.
        int moduleId = Integer.valueOf(moduleIdStr).intValue();
        HwUnit module = siteModel().getUnitRegistry().findUnit(moduleId);
        if (module == null) {
            // An id with no matching unit yields the fixed fallback text instead of a name.
            return strings[13];
        }
        return module.getDisplayName();
    }

    private BTSHwModelService getHwModelService() {
        BTSHwModelService hwms;
        // Looked up from the runtime on each call rather than cached.
        hwms = (BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        return hwms;
    }

    private ModuleCabinet getModuleCabinet() {
        BTSCommissioningEQInfoProvider eqip;
        eqip = (BTSCommissioningEQInfoProvider) com.nokia.em.poseidon.PoseidonRuntime.getInstance().
                getService(BTSCommissioningEQInfoProvider.class);
        // Finds the equipment info registered under the key strings[27]; the casts assume its view
        // is an EqView whose component is a ModuleCabinet.
        EqView eqView = (EqView) eqip.getEqInfo(strings[27]).getView();
        return (ModuleCabinet) eqView.getComponent();
    }

    private ModuleSite getModuleSite() {
        return getModuleCabinet().getSite();
    }

    /**
     * Notifies listeners about a site state change through the state context.
     */
    private void notifyStateChanged() {
        StateContext stateContext = (StateContext) PoseidonRuntime.getInstance().getService(StateContext.class);
        SiteStateInfo info = new SiteStateInfo();
        // Always publishes the site as unblocked, for the current session.
        info.setBlocked(false);
        StateChangeEvent scEvent = new StateChangeEvent(this, info,
                FactoryConfig.getSessionManager().getCurrentSession());
        stateContext.notifyStateChanged(scEvent);
    }

    /**
     * Unregisters from connection events, releases and clears the shared dialog, and marks this
     * controller uninitialized. Afterwards, only updateDialogState and onTestStatus check for the
     * null dialog.
     */
    private void releaseDialog() {
        ConnectionRegistry.unregister(this);
        dialog.release();
        dialog = null;
        initialized = false;
    }

    private void hideDialog() {
        dialog.setVisible(false);
    }

    private void updateDialogState(rootStep.SubState newSubState, int errorCode, String extra) {
        // Drops updates silently when this instance did not create the dialog or the dialog has
        // been released.
        if (initialized && dialog != null) {
            dialog.updateState(newSubState, errorCode, extra);
        }
    }

    public void resetStarted() {
    }

    public void resetFailed(int errorCode) {
    }

    public void initializingCompleted(int statusCode) {
        // Keeps the dialog only while a reset is in progress; in any other sub-state, completed
        // initialization closes it.
        if (dialog.getSubState() != rootStep.SubState.RESETTING) {
            releaseDialog();
        }
    }

    public void initializingFailed(int errorCode) {
    }

    public void onInitializing() {
        updateDialogState(rootStep.SubState.INITIALIZING, 36, "");
        FactoryConfig.showStatus(messages.getText(strings[8]));
    }

    public void onInitializingSuccess() {
        updateDialogState(rootStep.SubState.INITIALIZING_SUCCESS, 36, "");
    }

    public void onInitFailed(int errorCode) {
        updateDialogState(rootStep.SubState.INITIALIZING_FAILED, errorCode, "");
        FactoryConfig.showStatus(messages.getText(strings[4]));
    }

    public void onResetting() {
        updateDialogState(rootStep.SubState.RESETTING, 36, "");
        FactoryConfig.showStatus(messages.getText(strings[7]));
        // The test's start time is kept for hwModelCreated, which hands it to the follow-up reset
        // test.
        resetStartTime = activeTest.getStartTime();
        // Listening starts here and is removed in hwModelCreated, or when onStateChanged closes
        // the dialog during a reset.
        getHwModelService().addHWModelListener(this);
        // A new timer per reset; cancel() in the success, failure and abort callbacks stops it
        // before ResetTimeoutTask fires.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ResetTimeoutTask(), RESET_TIMEOUT_MS);
    }

    public void onResettingSuccess() {
        // Unlike the abort callbacks, there is no null check here, so this callback expects
        // onResetting to have created the timer.
        timeoutTimer.cancel();
        updateDialogState(rootStep.SubState.RESETTING_SUCCESS, 36, "");
    }

    public void onResettingFailed(int errorCode) {
        timeoutTimer.cancel();
        // The failure text is chosen from the error code by getResetFailureText and shown together
        // with the state.
        updateDialogState(rootStep.SubState.RESETTING_FAILED, errorCode, getResetFailureText(errorCode));
        FactoryConfig.showStatus(messages.getText(strings[9]));
    }

    public void onTesting() {
        updateDialogState(rootStep.SubState.TESTING, 36, "");
        FactoryConfig.showStatus(messages.getText(strings[10]));
    }

    public void onTestStatus(int statusCode) {
        if (initialized && dialog != null) {
            dialog.setStatusText(getStatusText(statusCode));
        }
    }

    public void onTestingSuccess() {
        updateDialogState(rootStep.SubState.TESTING_SUCCESS, 36, "");
    }

    public void onTestingFailed(int errorCode) {
        updateDialogState(rootStep.SubState.TESTING_FAILED, errorCode, "");
        FactoryConfig.showStatus(messages.getText(strings[12]));
    }

    public void onAbortSuccess() {
        // An abort can arrive before any reset phase, so the timer may not exist yet.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }
        updateDialogState(rootStep.SubState.ABORT_SUCCESS, 36, "");
        FactoryConfig.showStatus(messages.getText(strings[5]));
    }

    public void onAbortFailed(int errorCode) {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }
        updateDialogState(rootStep.SubState.ABORT_FAILED, errorCode, "");
        FactoryConfig.showStatus(messages.getText(strings[11]));
    }

    public void reportError(String moduleIdStr, int statusCode) {
        // Results are recorded only by the controller that owns the open dialog; rows go into the
        // static shared model.
        if (initialized) {
            String moduleName = lookupModuleName(moduleIdStr);
            String statusText = getStatusText(statusCode);
            sharedModel.addResult(moduleName, statusText);
        }
    }

    public void applyTestConfig(String snapshotBaseFileName, BtsTestClient.SnapshotMode snapshotLevel, int testCount) {
        // Delegates to the dialog directly, so it expects the dialog to exist.
        dialog.applyTestConfig(snapshotBaseFileName, snapshotLevel, testCount);
    }

    public void closeDialog() {
        releaseDialog();
    }

    @Override
    public void hwModelCreated() {
        // If the recreated model's site state is not 42, the reset is marked failed with code 60,
        // and a follow-up reset test starts only with the flag set. Otherwise the follow-up test
        // always starts, using resetStartTime.
        if (siteModel().getSiteState() != 42) {
            updateDialogState(rootStep.SubState.RESETTING_FAILED, 60, "");
            if (Flags.alternateFlow) {
                pendingTest = (com.nokia.em.bts.coreasset.scenario.btstests.BtsResetTest) CoreAssetRegistry.getScenario().
                    createResetTest((BtsTestClient) CoreHelper.proxy(this), resetStartTime, strings[6]);
                pendingTest.start();
            }
        } else {
            pendingTest = (com.nokia.em.bts.coreasset.scenario.btstests.BtsResetTest) CoreAssetRegistry.getScenario().
                createResetTest((BtsTestClient) CoreHelper.proxy(this), resetStartTime, strings[6]);
            pendingTest.start();
        }
        // The listener is removed in both branches, so each reset handles at most one model
        // creation.
        getHwModelService().removeHWModelListener(this);
    }

    @Override
    public void hwModelDestroyed() {
        // not used
    }

    @Override
    public void onUnblockedWithCode(int statusCode) {
        // Both unblock callbacks ignore the status code and show UNBLOCKED with code 36.
        updateDialogState(rootStep.SubState.UNBLOCKED, 36, "");
    }

    @Override
    public void onUnblocked(int statusCode) {
        updateDialogState(rootStep.SubState.UNBLOCKED, 36, "");
    }

    @Override
    public void onBlocked() {
        updateDialogState(rootStep.SubState.BLOCKED, 36, "");
    }

    @Override
    public void onDeferred() {
        updateDialogState(rootStep.SubState.DEFERRED, 36, "");
    }

    @Override
    public void connectionAborted() throws Exception {
        // not used
    }

    @Override
    public void connectionResumed() throws Exception {
        // not used
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent cevt) throws Exception {
        // Outside a reset, the controller stops listening, drops the shared dialog without calling
        // release() and returns true. During a reset, the dialog is kept and false is returned.
        if (dialog.getSubState() != rootStep.SubState.RESETTING) {
            ConnectionRegistry.unregister(this);
            dialog = null;
            return true;
        }
        return false;
    }
}
