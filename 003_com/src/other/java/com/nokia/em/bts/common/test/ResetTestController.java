package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.test.ResetTestView.ResetState;
import com.nokia.em.bts.common.view.EquipmentView;
import com.nokia.em.bts.coreasset.configuration.ConfigListener2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestManager;
import com.nokia.em.bts.coreasset.scenario.btstests.FrequencyEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.ModelContext;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.gui.snapshot.SnapshotNames;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.poseidon.services.state.StateChangedEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * @see ResetTestView
 */
@SuppressWarnings("rawtypes")
public class ResetTestController extends AbstractMvcController implements ConfigListener2,
        BtsTestListener, BtsTestCallback, HwModelListener, ConnectionListener {

    private static final int RESET_TIMEOUT_MS = 18 * 60 * 1000; // 18 minutes
    private static final String DEFAULT_TITLE = "";

    // Gui
    private static ResetTestView view;
    private static LocalizedTableModel resultModel;

    private Logger logger = Logger.getLogger(getClass());

    // i18n
    private MessageBundle messages;

    private ModelContext currentTest;
    private FrequencyEntry resetTest;
    private long resetStartTime;
    // Keeps track if the reset has timed out
    private boolean timedOut;
    /** Timer for the BTS reset */
    private Timer timer;
    /*
     * Stores whether this controller is active, i.e. handling the lifecycle of an reset. Once the
     * dialog is released, this variable is set to false.
     */
    private boolean active;

    public ResetTestController() {
        if ((resultModel == null) || (view == null)) {

            // Create the model for the result table
            resultModel = new LocalizedTableModel();
            super.setModel(resultModel);

            // Create the view and pass the table model
            view = new ResetTestView(this, resultModel, DEFAULT_TITLE);
            super.setView(view);

            // Initialize active flag and listen for connection changes
            active = true;
            ConnectionNotifier.register(this);
        }

        messages = TranslatorFactory.getInstance().getBundle(getClass());

        this.currentTest = null;
        this.resetTest = null;
        this.timedOut = false;

        // Check if this is a testing restore
        if (AppSession.getInstance().isSnapshotOpening()) {
            // Start test to restore the testing level to OFF
            ModelContext transfer = (ModelContext) AppSession.getTestFactory().createTest(
                    (BtsTestCallback) ComponentLookup.wrap(this), BtsTestCallback.TestLevel.OFF,
                    lookupKeys[23]);
            this.currentTest = transfer;
            currentTest.start();
        }
    }

    public void show() {
        view.setVisible(true);
    }

    /**
     * Registers a listener for the blocking state of the cabinet on the site model.
     */
    @SuppressWarnings({ "unchecked" })
    protected void attachCabinetListener() {
        ModuleCabinet cabinet = getCabinet();
        CabinetBlockListener listener = new CabinetBlockListener(this, cabinet, 1);

        // Access the HWModel Service
        AbstractSiteModel model = this.getSiteModel6();

        // Register the listener
        model.addSiteListener(ComponentLookup.wrap(listener));
    }

    protected void dispatchGuiAction(ActionEvent event) {

        // Get the site
        ModuleSite site = this.getSite();
        // Get the ComponentAction
        ComponentAction action = site.getAction(ComponentActionIds.FAN_TEST);
        // Map to a ComponentEvent
        ComponentEvent2 ce2 = new ComponentEvent2(event.getSource(), event.getID(),
                action.getModel().getCommand(),
                action.getModel().getParameter(), event.getWhen(),
                event.getModifiers());

        // Delegate guiActionPerformed
        site.guiActionPerformed(ce2);
    }

    protected void startTestAtLevel(String levelKey) {
        // By default use the standard level
        BtsTestCallback.TestLevel level = BtsTestCallback.TestLevel.STANDARD;
        // Search the TEST level for a match with the config string
        for (BtsTestCallback.TestLevel l : BtsTestCallback.TestLevel.values()) {
            if (levelKey.equalsIgnoreCase(l.getTestLevelString())) {
                level = l;
                break;
            }
        }

        // Do the test with the test level found
        ModelContext transfer = (ModelContext) AppSession.getTestFactory().createTest(
                (BtsTestCallback) ComponentLookup.wrap(this), level, lookupKeys[6]);
        this.currentTest = transfer;
        this.currentTest.start();
    }

    protected void stopTests() {
        // Abort any running tests ASAP
        if (resetTest != null) {
            resetTest.abort();
        }
        if (this.currentTest != null) {
            this.currentTest.abort();
        }
    }

    protected void showSnapshot(int mask) {
        // Get the BtsTestManager
        BtsTestManager testManager = BtsTestManager.getInstance();
        // Set the attributes for the snapshot display
        testManager.setSnapshotMask(mask);
        // Define the level
        List<SnapshotLevel> levels = new ArrayList<SnapshotLevel>();
        levels.add(SnapshotLevel.AVAILABLE_DATA);
        // Show the snapshot
        new SnapshotNames(levels);
    }

    protected void showReport(String reportSuffix, String templateSuffix, String titleSecondLine) {
        if (reportSuffix == null) {
            return;
        } else
            try {
                // Handle the report title
                String s1 = messages.getString(lookupKeys[2]);
                String s2 = ComponentFactory.getSiteName().trim();
                String s3 = ComponentText.formatSingle(s1, s2);

                // Handle the first and second report title line
                String s4 = messages.getString(lookupKeys[4]);
                String s5 = messages.getString(lookupKeys[3]);
                String s6 = ComponentText.formatSingle(s4, s5);

                String reportTemplatePath = messages.getString(lookupKeys[1]) + " " + templateSuffix;
                // Create/print the report
                TableTextExport report = new TableTextExport(this, null, resultModel, s3, s6,
                        reportSuffix);
                report.setPrintLines(true);
                report.addHeaderLine(reportTemplatePath);
                report.addHeaderLine(titleSecondLine);

                // Create a model that holds only ONE value and print the report title as value
                SingleValueTableModel model = new SingleValueTableModel(titleSecondLine);

                // Pass the single value model to the exporter
                report.addTable(model);

                // Create the report
                report.export();
            }

            catch (Exception e) {
                logger.error(lookupKeys[5]);
            }

    }

    protected AbstractSiteModel getSiteModel6() {
        // Get the HW model service to have access to the hw model
        BTSHwModelService service = this.getHwModelService();

        // Retrieve the site model
        AbstractSiteModel model = service.getSiteModel(AbstractSiteModel.class);
        return model;
    }

    protected void onStateChanged(ResetState in) {

        switch (in) {
            case RESETTING: {
                if (timedOut) {
                    // If the reset timed out, then just ignore the events from the controller
                    return;
                }

                if (!view.isResetInBackground()) {
                    if (view.isClosingOnReset()) {
                        releaseDialog();
                        // Reset the global state to false
                        this.getHwModelService().removeHWModelListener(this);
                        notifyStateChanged();
                    }
                } else if (view.isHidingOnReset()) {
                    hideDialog();
                }
                break;
            }
            case TESTING: // fall-through
            case INITIALIZING: // fall-through
            case ABORT_FAILED: {
                if (view.isClosingOnTestEnd()) {
                    releaseDialog();
                    stopTests();
                }
                break;
            }
            default: {
                // While the site is blocked with reason 42 the view decides whether to close
                if (getSiteModel6().isBlocked()
                        && getSiteModel6().getBlockingReason() == 42) {
                    if (view.isClosingOnBlocked()) {
                        releaseDialog();
                    }
                } else {
                    releaseDialog();
                }
            }
        }
    }

    private String getFailureMessage(int reason) {

        String s = lookupKeys[18];
        switch (reason) {
            case 27: {
                s = messages.getString(lookupKeys[17]);
                break;
            }
            case 28: {
                s = messages.getString(lookupKeys[16]);
                break;
            }
            case 29: {
                s = messages.getString(lookupKeys[21]);
                break;
            }
            case 30: {
                s = messages.getString(lookupKeys[19]);
                break;
            }
            case 31: {
                s = messages.getString(lookupKeys[20]);
                break;
            }
            default: {
                s = messages.getString(lookupKeys[22]);
            }
        }
        return s;
    }

    private String getLevelLabel(int level) {
        String levelLabel = "";
        if (level == 36) {
            levelLabel = lookupKeys[8];
        } else if (level == 37) {
            levelLabel = lookupKeys[9];
        } else {
            levelLabel = lookupKeys[7];
        }
        return levelLabel;
    }

    private String getUnitName(String unitId) {
        HardwareUnit2 unit = this.getSiteModel6().getUnitRegistry().findUnit(Integer.valueOf(unitId));
        if (unit == null) {
            return lookupKeys[0];
        } else {
            return unit.getDisplayName();
        }
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
    }

    private ModuleCabinet getCabinet() {
        // Access the commissioning view info provider
        BTSCommissioningEQInfoProvider provider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(
                BTSCommissioningEQInfoProvider.class);
        // Get the view of the sub rack
        EquipmentView view = (EquipmentView) provider.getEqInfo(lookupKeys[15]).getView();
        // Get the model
        return (ModuleCabinet) view.getModel();
    }

    private ModuleSite getSite() {
        return this.getCabinet().getModuleSite();
    }

    private void notifyStateChanged() {
        StateService ss = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        // Create a state object
        SiteState state = new SiteState();
        state.setActive(false);
        // Create the event containing the state
        StateChangedEvent sce = new StateChangedEvent(this, state,
                ComponentFactory.getSessionManager().getCurrentSession());
        // Notify the system about the change
        ss.notifyStateChanged(sce);
    }

    private void releaseDialog() {
        ConnectionNotifier.unregister(this);

        view.disposeView();
        view = null;
        active = false;
    }

    private void hideDialog() {
        view.setVisible(false);
    }

    private void forwardState(ResetState state, int reason, String targetResult) {
        if (active && view != null) {
            view.updateState(state, reason, targetResult);
        }
    }

    @Override
    public void onUnblocked(int reason) {
        forwardState(ResetState.UNBLOCKED, 36, "");
    }

    @Override
    public void onBlocked() {
        forwardState(ResetState.BLOCKED, 36, "");
    }

    @Override
    public void onDeferred() {
        forwardState(ResetState.DEFERRED, 36, "");
    }

    @Override
    public void onUnblockedAfterDeferral(int reason) {
        forwardState(ResetState.UNBLOCKED, 36, "");
    }

    public void resetStarted() {
        // Unused feedback
    }

    public void resetFailed(int reason) {
        // Irrelevant state feedback
    }

    public void initializingCompleted(int reason) {
        if (view.getState() != ResetState.RESETTING) {
            this.releaseDialog();
        }
    }

    public void initializingFailed(int reason) {
        // Irrelevant state feedback
    }

    public void onInitializing() {
        this.forwardState(ResetState.INITIALIZING, 36, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[27]));
    }

    @Override
    public void onInitializingSuccess() {
        this.forwardState(ResetState.INITIALIZING_SUCCESS, 36, "");
    }

    public void onInitializingFailure(int reason) {
        this.forwardState(ResetState.INITIALIZING_FAILED, reason, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[13]));
    }

    public void onResetting() {
        this.forwardState(ResetState.RESETTING, 36, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[11]));
        resetStartTime = currentTest.getStartTime();
        this.getHwModelService().addHWModelListener(this);
        timer = new Timer();
        timer.schedule(new ResetTimeoutTask(), RESET_TIMEOUT_MS);
    }

    public void onResetSuccess() {
        timer.cancel();
        this.forwardState(ResetState.RESETTING_SUCCESS, 36, "");
    }

    public void onResetFailure(int reason) {
        timer.cancel();
        this.forwardState(ResetState.RESETTING_FAILED, reason,
                getFailureMessage(reason));
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[24]));
    }

    public void onTesting() {
        this.forwardState(ResetState.TESTING, 36, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[14]));
    }

    public void logMessage(String unitId, int level) {
        if (active) {
            resultModel.addEntry(getUnitName(unitId), getLevelLabel(level));
        }
    }

    public void showTestMessage(int level) {
        if (active && view != null) {
            view.showMessage(getLevelLabel(level));
        }
    }

    public void onTestingFailure(int reason) {
        this.forwardState(ResetState.TESTING_FAILED, reason, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[10]));
    }

    public void onAbortSuccess() {
        if (timer != null) {
            timer.cancel();
        }
        this.forwardState(ResetState.ABORT_SUCCESS, 36, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[12]));
    }

    public void onAbortFailure(int reason) {
        if (timer != null) {
            timer.cancel();
        }
        this.forwardState(ResetState.ABORT_FAILED, reason, "");
        ComponentFactory.showStatusMessage(messages.getString(lookupKeys[26]));
    }

    public void onTestingSuccess() {
        this.forwardState(ResetState.TESTING_SUCCESS, 36, "");
    }

    public void updateTestStatus(String unitId, BtsTestCallback.UnitStatus state, int level) {

        view.updateUnitStatus(unitId, state, level);
    }

    public void closeDialog() {
        releaseDialog();
    }

    @Override
    public void hwModelDestroyed() {
        // do nothing.
    }

    @Override
    public void hwModelCreated() {
        if (this.getSiteModel6().getBlockingReason() != 42) {
            this.forwardState(ResetState.RESETTING_FAILED, 60, "");
        } else {
            this.resetTest = (FrequencyEntry) AppSession.getTestFactory().createResetCheck(
                    (BtsTestCallback) ComponentLookup.wrap(this), resetStartTime, lookupKeys[25]);
            this.resetTest.start();
        }

        this.getHwModelService().removeHWModelListener(this);

    }

    /**
     * Releases the view when the connection is lost, unless a reset is in progress.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // Keep the dialog open while it is in reset state
        if (view.getState() != ResetState.RESETTING) {
            ConnectionNotifier.unregister(this);
            view = null;
            return true;
        }
        return false;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Ignore

    }

    @Override
    public void connectionAborted() throws Exception {

    }

    /**
     * This task is here to handle the reset timeout, i.e. when BTS does not restart in reasonable
     * time.
     */
    private class ResetTimeoutTask extends TimerTask {

        @Override
        public void run() {

            timedOut = true;

            // Update the view
            forwardState(ResetState.RESETTING_FAILED, 87, "");
            notifyStateChanged();
        }
    }

    /**
     * Table model without rows or columns that returns one fixed value for every cell.
     */
    private static class SingleValueTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private String value;

        public SingleValueTableModel(String title) {
            this.value = title;
        }

        public int getColumnCount() {
            return 0;
        }

        public int getRowCount() {
            return 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Ignoring row and column indices here. There is only one value
            return value;
        }

        public String getColumnName(int columnIndex) {
            return "";
        }
    }

    private static final String[] lookupKeys;

    static {
        // Each entry is XOR-encoded with a repeating five-byte key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        String[] data = new String[encoded.length];
        byte stateTable[] = { 12, 81, 94, 112, 26 };
        for (int index1 = 0; index1 < encoded.length; index1++) {
            char chars[] = encoded[index1].toCharArray();
            for (int ix = 0; ix < chars.length; ++ix) {
                chars[ix] = (char) (stateTable[ix % 5] ^ chars[ix]);
            }
            data[index1] = new String(chars).intern();
        }
        lookupKeys = data;
    }
}
