/*
 * Runs a cabinet reset test and mirrors its progress in a shared dialog and result table. The test
 * runner calls back through a proxy of this controller, and each callback becomes a dialog state
 * update, often with a status-bar message. Module state changes add rows to the result log. When
 * resetting starts, the controller listens for the hardware model to be rebuilt and arms a timeout
 * timer: a rebuilt model starts a follow-up test, while the timer marks the reset as timed out.
 * The dialog, result log and string table are static, so every instance shares them.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.configuration.ConfigKey;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetTest;
import com.nokia.em.bts.coreasset.scenario.btstests.FollowUpTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestViewController;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.view.ModuleView;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.gui.snapshot.SnapshotDialog;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.sitemgr.services.state.SiteState;

/**
 * Controls the cabinet reset test and the dialog showing its progress.
 */
public class ResetTestController extends AbstractController implements
                        ConfigKey, BtsTestListener, BtsResetTestListener,
                        HwModelListener, ConnectionListener
{

    /**
     * Delay before ResetTimeoutTask reports the reset as failed. It is counted from
     * resettingStarted and cancelled by the success, failure and abort callbacks.
     */
    private static final int RESET_TIMEOUT_MS = 1080000; // 18 minutes
    
    private static final String sourceName;
    /**
     * Shared by all instances. The first constructor call that finds it or resultLog null creates
     * it, and releaseDialog and connectionInterrupted set it back to null, which turns later
     * updateDialog calls into no-ops.
     */
    private static ResetDialog dialog;
    private static SimpleStatusTableModel resultLog;
    
    private Logger logger = Logger.getLogger(getClass());
    private Translator messages;
    /**
     * Set only by the constructor call that built the dialog and cleared by releaseDialog. It
     * gates updateDialog, moduleStateChanged and testStateUpdated, so instances that reuse the
     * shared dialog never write to it through those paths.
     */
    private boolean active;
    private ResetTest testRunner;
    private FollowUpTest followUpTest;
    /**
     * Copied from the runner when resetting starts, then handed to the follow-up test once the
     * hardware model is rebuilt.
     */
    private long startTime;
    private Timer timer;
    /**
     * Written on the timer thread by ResetTimeoutTask. Once it is true, onStateChanged ignores
     * close and hide requests in the RESETTING state.
     */
    private boolean timedOut;
    /**
     * Filled once at class load; callers address entries by fixed index, from 0 to 27.
     */
    private static final String[] strings;

    static
    {
        // Strings are kept XOR-encoded
        sourceName = decode("");
        // The decoded array has a fixed size and the loop runs over decoded.length, so this array
        // must hold at least 28 entries, or the loop throws ArrayIndexOutOfBoundsException during
        // class initialisation.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[28];
        for (int index = 0; index < decoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, so the key pattern repeats
     * every five characters. For example, index 7 gives 7 % 5 = 2 and key 106. Because XOR is its
     * own inverse, the same routine turns plain text into the stored form.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int code;
            switch (index % 5)
            {
                case 0:
                    code = 99;
                    break;

                case 1:
                    code = 84;
                    break;

                case 2:
                    code = 106;
                    break;

                case 3:
                    code = 62;
                    break;

                // Covers positions where index % 5 == 4 and reuses the same key as case 2.
                default:
                    code = 106;
                    break;
            }
            chars[index] = (char)(chars[index] ^ code);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Only the first instance, or the first one after a release, builds, registers and subscribes
     * the shared model and view. Later instances reuse them and leave active false. When a
     * snapshot is being opened, a reset test at level OFF starts at once.
     */
    public ResetTestController()
    {
        // Either one being missing rebuilds both, so a released dialog also brings a fresh, empty
        // result log.
        if (null == resultLog || null == dialog)
        {
        	resultLog = new SimpleStatusTableModel();
        	super.registerModel(resultLog);
        	dialog = new ResetDialog(this, resultLog, "");
            super.registerView(dialog);
            active = true;
            ConnectionMonitor.addListener(this);
        }
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        testRunner = null;
        followUpTest = null;
        timedOut = false;
        if (CoreContext.getInstance().isSnapshotOpening())
        {
            testRunner = (ResetTest)CoreContext.getTestFactory().createResetTest(
                    (BtsResetTestListener)CoreUtils.createProxy(this),
                    BtsResetTestListener.TestLevel.OFF, strings[8]);
            testRunner.start();
        }
    }

    /**
     * Requires the shared dialog to exist; after releaseDialog it is null.
     */
    public void showDialog()
    {
        dialog.setVisible(true);
    }

    /*
     * Registers a cabinet task with the site model.
     */
    protected void startSubTest()
    {
        // The cabinet task is registered through a proxy, so the site model calls the proxy rather
        // than the task directly.
        ModuleCabinet moduleCabinet = getCabinet();
        CabinetTask setTask = new CabinetTask(this, moduleCabinet, 1);
        getSiteModel7().addSiteListener(CoreUtils.createProxy(setTask));
    }

    /*
     * Re-sends the event to the module site through its reset action.
     */
    protected void forwardGuiEvent(ActionEvent e)
    {
        // Source, id, timestamp and modifiers come from the incoming event, but the command and
        // component id come from the site's reset action model, so the site handles the event as
        // its own reset action.
        ModuleSite moduleSite = getModuleSite();
        ComponentAction resetAction = moduleSite.getAction(ComponentType.RESET);
        GuiActionEvent newEvent =
            new GuiActionEvent(
                 e.getSource(),
                 e.getID(), 
                 resetAction.getModel().getActionCommand(), 
                 resetAction.getModel().getComponentId(), 
                 e.getWhen(), 
                 e.getModifiers());
        moduleSite.guiActionPerformed(newEvent);
    }

    protected void startTestByLevel(String levelAsString)
    {
        // A level string matching no level falls back to STANDARD. The match ignores case, and a
        // null argument throws NullPointerException.
        BtsResetTestListener.TestLevel testLevel = BtsResetTestListener.TestLevel.STANDARD;
        for (BtsResetTestListener.TestLevel nextLevel : BtsResetTestListener.TestLevel.values())
        {
            if (levelAsString.equalsIgnoreCase(nextLevel.getTestLevelString()))
            {
                testLevel = nextLevel;
                break;
            }
        }
        testRunner = (ResetTest)CoreContext.getTestFactory().createResetTest(
                (BtsResetTestListener)CoreUtils.createProxy(this), testLevel, strings[0]);
        testRunner.start();
    }

    protected void stopTests()
    {
        // Stops the follow-up test before the runner; either may still be null if its phase never
        // started.
        if (null != followUpTest)
        {
            followUpTest.stop();
        }
        if (null != testRunner)
        {
            testRunner.stop();
        }
    }

    protected void showSnapshot(int windowRow)
    {
        TestViewController controller = TestViewController.getInstance();
        // Moves the shared test view to the requested row before opening the snapshot dialog,
        // which is limited to available data.
        controller.showRow(windowRow);
        List<SnapshotService.DataType> context = new ArrayList<SnapshotService.DataType>();
        context.add(SnapshotService.DataType.AVAILABLE_DATA);
        new SnapshotDialog(context);
    }

    protected void showErrorDialog(String errorTopic, String topic, String message)
    {
        // Without an error topic no report is built.
        if (errorTopic == null)
        {
            return;
        }
        try
        {
            // The report title is formatted with the trimmed product name, and the body holds the
            // topic line, the raw message and a single-message table.
            ReportWriter2 reportWriter =
                new ReportWriter2(this, null, resultLog,
                    ComponentText.formatMessage(messages.getString(strings[11]),
                        FeatureFlags.getProductName().trim()),
                    ComponentText.formatMessage(messages.getString(strings[13]),
                        messages.getString(strings[15])), errorTopic);
            reportWriter.setPrintLines(true);
            reportWriter.addLine(messages.getString(strings[14]) + " "
                + topic);
            reportWriter.addLine(message);
            reportWriter.addTable(new MessageTableModel(message));
            reportWriter.display();
        }
        catch (Exception e)
        {
            // Only a fixed message is logged; the caught exception and its stack trace are
            // dropped.
            logger.error(strings[12]);
        }

    }

    protected AbstractSiteModel getSiteModel7()
    {
        // Looked up on every call rather than cached, so after hwModelCreated it returns the
        // rebuilt model.
        return getHwModelService().getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Handles a close request from the dialog, depending on its current state.
     */
    protected void onStateChanged(ResetDialog.State dialogState)
    {
        switch (dialogState)
        {
            case RESETTING:
                // While resetting and not timed out, a confirmed close releases the dialog, stops
                // hardware-model listening and publishes an inactive site state. When the dialog
                // is showing status, it is only hidden.
                if (!timedOut)
                {
                    if (!dialog.isShowingStatus())
                    {
                        if (dialog.confirmClose())
                        {
                            releaseDialog();
                            getHwModelService().removeHWModelListener(this);
                            notifyStateChanged();
                        }
                    }
                    else if (dialog.confirmHide())
                    {
                        hideDialog();
                    }
                }
                break;

            case INITIALIZING:
            case TESTING:
            case ABORT_FAILED:
                // In these phases, closing means aborting: after confirmation the dialog is
                // released and both tests are stopped.
                if (dialog.confirmStop())
                {
                    releaseDialog();
                    stopTests();
                }
                break;

            default:
                // Only a blocked site with operational state 42 asks for confirmation; otherwise
                // the dialog is released straight away.
                if (getSiteModel7().isBlocked()
                    && getSiteModel7().getOperationalState() == 42)
                {
                    if (dialog.confirmFinish())
                    {
                        releaseDialog();
                    }
                }
                else
                {
                    releaseDialog();
                }
        }
    }

    private String getFailureReason(int code)
    {
        String reason = strings[21];
        // Codes 27 to 31 each map to their own translated message, and any other code gets the
        // default one. For example, code 30 yields the translation of strings[20].
        switch (code)
        {
            case 27:
                reason = messages.getString(strings[17]);
                break;
            case 28:
                reason = messages.getString(strings[18]);
                break;
            case 29:
                reason = messages.getString(strings[19]);
                break;
            case 30:
                reason = messages.getString(strings[20]);
                break;
            case 31:
                reason = messages.getString(strings[23]);
                break;
            default:
                reason = messages.getString(strings[22]);
                break;
        }
        return reason;
    }

    private String getStatusText(int code)
    {
        String result = "";
        // Returns the decoded text untranslated: 36 maps to strings[6], 37 to strings[5], and any
        // other code to strings[7].
        if (code == 36)
        {
            result = strings[6];
        }
        else if (code == 37)
        {
            result = strings[5];
        }
        else
        {
            result = strings[7];
        }
        return result;
    }

    private String getModuleName(String moduleFullId)
    {
        // The full id is parsed as a decimal int, so non-numeric text throws
        // NumberFormatException; an id with no node gives the fallback name.
        HwNode affectedNode =
            getSiteModel7().getNodeIndex().getNode(
                    Integer.valueOf(moduleFullId).intValue());
        if (affectedNode == null)
        {
            return strings[9];
        }
        return affectedNode.getName();
    }

    private BTSHwModelService getHwModelService()
    {
        return (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                        BTSHwModelService.class);
    }

    private ModuleCabinet getCabinet()
    {
        // A chain of service lookups and casts; a null at any step throws NullPointerException.
        return (ModuleCabinet)((ModuleView)((BTSCommissioningEQInfoProvider)PoseidonRuntime
                        .getInstance().getService(BTSCommissioningEQInfoProvider.class)).getEqInfo(strings[10])
                        .getView()).getModule();
    }

    private ModuleSite getModuleSite()
    {
        return getCabinet().getSite();
    }

    private void notifyStateChanged()
    {
        StateService stateService =
            (StateService)PoseidonRuntime.getInstance().getService(
                        StateService.class);
        SiteState state =
            new SiteState();
        // The published state is always inactive and tied to the current session.
        state.setActive(false);
        stateService.notifyStateChanged(new StateChangeEvent(this, state,
                FeatureFlags.getSessionManager().getCurrentSession()));
    }

    private void releaseDialog()
    {
        // Unsubscribes from connection events before releasing the view, then clears the shared
        // reference and active flag. The dialog must still be non-null here.
        ConnectionMonitor.removeListener(this);
        dialog.release();
        dialog = null;
        active = false;
    }
    
    private void hideDialog()
    {
        dialog.setVisible(false);
    }

    private void updateDialog(ResetDialog.State newState, int code, String statusText)
    {
        // Both checks are needed: active is per instance, while the dialog may already have been
        // nulled through another path.
        if (active && null != dialog)
        {
            dialog.updateState(newState, code, statusText);
        }
    }

    // blocked callback
    @Override
    public void blockingCompleted(int newBlockedCount)
    {
        // Completed blocking and completed deblocking both lead to UNBLOCKED.
        updateDialog(ResetDialog.State.UNBLOCKED, 36, "");
    }

    @Override
    public void blockingStarted()
    {
        updateDialog(ResetDialog.State.BLOCKED, 36, "");
    }

    @Override
    public void blockingDeferred()
    {
        updateDialog(ResetDialog.State.DEFERRED, 36, "");
    }
    
    @Override
    public void deblockingCompleted(int deblockedCount)
    {
        updateDialog(ResetDialog.State.UNBLOCKED, 36, "");
    }

    public void resetStarted()
    {
    }

    public void resetFailed(int newBlockedCount)
    {
    }
    
    // Closes the dialog unless a reset is in progress.
    public void initializingCompleted(int newBlockedCount)
    {
        // Reads the dialog directly, so it must not have been released.
        if (dialog.getState() != ResetDialog.State.RESETTING)
        {
            releaseDialog();
        }
    }

    public void initializingFailed(int code)
    {
    }

    public void initializingStarted()
    {
        updateDialog(ResetDialog.State.INITIALIZING, 36, "");
        FeatureFlags.showStatus(messages.getString(strings[3]));
    }

    @Override
    public void initializingSucceeded()
    {
        updateDialog(ResetDialog.State.INITIALIZING_SUCCESS,
                        36, "");
    }

    public void initializationFailed(int code)
    {
        updateDialog(ResetDialog.State.INITIALIZING_FAILED, code, "");
        FeatureFlags.showStatus(messages.getString(strings[24]));
    }

    public void resettingStarted()
    {
        // The start time is read before listening for the model rebuild so that hwModelCreated can
        // pass it on. A new Timer is created on every start, and testRunner must be set by then.
        updateDialog(ResetDialog.State.RESETTING, 36, "");
        FeatureFlags.showStatus(messages.getString(strings[25]));
        startTime = testRunner.getStartTime();
        getHwModelService().addHWModelListener(this);
        timer = new Timer();
        timer.schedule(new ResetTimeoutTask(), RESET_TIMEOUT_MS);
    }

    public void resettingSucceeded()
    {
        // Cancelling keeps the timeout task from overriding a known outcome. The same holds for
        // resettingFailed.
        timer.cancel();
        updateDialog(ResetDialog.State.RESETTING_SUCCESS,
                        36, "");
    }

    public void resettingFailed(int code)
    {
        timer.cancel();
        // The failure reason is resolved from the code through getFailureReason.
        updateDialog(ResetDialog.State.RESETTING_FAILED, code, getFailureReason(code));
        FeatureFlags.showStatus(messages.getString(strings[2]));
    }

    public void testingStarted()
    {
        updateDialog(ResetDialog.State.TESTING, 36, "");
        FeatureFlags.showStatus(messages.getString(strings[1]));
    }

    public void moduleStateChanged(String fullId, int serviceState)
    {
        if (active)
        {
            // Each module change appends a row pairing the node name with its status text.
            resultLog.addRow(getModuleName(fullId), getStatusText(serviceState));
        }
    }

    public void testStateUpdated(int stateAfterTest)
    {
        if (active && null != dialog)
        {
            dialog.setStatusText(getStatusText(stateAfterTest));
        }
    }

    public void testingFailed(int code)
    {
        updateDialog(ResetDialog.State.TESTING_FAILED, code, "");
        FeatureFlags.showStatus(messages.getString(strings[16]));
    }

    public void abortSucceeded()
    {
        // The timer is null-checked because an abort can arrive before resetting ever started.
        if (null != timer)
        {
            timer.cancel();
        }
        updateDialog(ResetDialog.State.ABORT_SUCCESS, 36, "");
        FeatureFlags.showStatus(messages.getString(strings[26]));
    }

    public void abortFailed(int code)
    {
        if (null != timer)
        {
            timer.cancel();
        }
        updateDialog(ResetDialog.State.ABORT_FAILED, code, "");
        FeatureFlags.showStatus(messages.getString(strings[4]));
    }

    public void testingSucceeded()
    {
        updateDialog(ResetDialog.State.TESTING_SUCCESS,
                        36, "");
    }

    public void testStatusChanged(String state, BtsResetTestListener.TestStatus status, int acidId)
    {
        // Unlike updateDialog, this has no active or null guard.
        dialog.updateTestStatus(state, status, acidId);
    }

    public void testingCompleted()
    {
        // Completion of testing closes the dialog through the normal release path.
        releaseDialog();
    }

    //// hwModel

    @Override
    public void hwModelDestroyed()
    {}

    /**
     * Handles the first model rebuild after resettingStarted, because the listener is removed at
     * the end. When the operational state is not 42, the dialog shows a failure with code 60, and
     * a follow-up test starts only if TestFlags.ENABLED is set. Otherwise a follow-up test always
     * starts, using the saved startTime.
     */
    @Override
    public void hwModelCreated()
    {
        if (getSiteModel7().getOperationalState() != 42)
        {
            updateDialog(ResetDialog.State.RESETTING_FAILED, 60, "");
            if (TestFlags.ENABLED)
            {
                followUpTest =
                    (FollowUpTest)CoreContext.getTestFactory().createFollowUpTest(
                                    (BtsResetTestListener)CoreUtils.createProxy(this),
                                    startTime, strings[27]);
                followUpTest.start();
            }
        }
        else
        {
            followUpTest =
                (FollowUpTest)CoreContext.getTestFactory().createFollowUpTest(
                                (BtsResetTestListener)CoreUtils.createProxy(this),
                                startTime, strings[27]);
            followUpTest.start();
        }
        getHwModelService().removeHWModelListener(this);
    }

	/**
	 * Outside RESETTING, unsubscribes and drops the shared dialog without calling release, then
	 * returns true. During a reset it returns false and changes nothing.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent e) throws Exception
	{
	    if (dialog.getState() != ResetDialog.State.RESETTING)
		{
			ConnectionMonitor.removeListener(this);
			dialog = null;
			return true;
		}
        return false;
	}

	@Override
	public void connectionResumed() throws Exception
	{}
	
	@Override
	public void connectionAborted() throws Exception
	{}

	/**
	 * Runs on the Timer's background thread. It marks the reset as timed out, reports failure code
	 * 87 and publishes an inactive site state.
	 */
	private class ResetTimeoutTask extends TimerTask
	{
        @Override
        public void run()
        {
            timedOut = true;
            updateDialog(ResetDialog.State.RESETTING_FAILED, 87, "");
            notifyStateChanged();
        }
	}
    
    
    /**
     * Wraps one message for the report table; getValueAt returns the same text for any row and
     * column.
     */
    private static class MessageTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        
        private String text;
        
        public MessageTableModel(String messageInfo)
        {
            text = messageInfo;
        }
        
        @Override
        public int getColumnCount()
        {
            return 0;
        }

        @Override
        public int getRowCount()
        {
            return 0;
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            return text;
        }
        
        @Override
        public String getColumnName(int column)
        {
            return "";
        }
    }

}
