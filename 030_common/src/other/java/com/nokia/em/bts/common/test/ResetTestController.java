/*
 * Drives a base station reset-and-test run from a dialog panel and passes its progress to that
 * panel. The first constructor, or any constructor after the panel has been released, builds a
 * table model and a ResetTestPanel, keeps both in static fields and registers for connection
 * events. Test, reset, block and hardware-model callbacks each map to a TestState, which
 * updatePanel pushes to the panel only while this instance is active and the panel exists. When
 * the reset phase starts, a watchdog Timer is scheduled and the controller subscribes to
 * hardware-model creation; a new model of the expected product type then launches a post-reset
 * test. Close requests from the user come in through handleState, which asks for confirmation,
 * then releases the panel and stops tests according to the current state.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.test.ResetTestPanel.TestState;
import com.nokia.em.bts.common.view.CabinetView;
import com.nokia.em.bts.coreasset.configuration.BlockEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.PostResetTest;
import com.nokia.em.bts.coreasset.scenario.btstests.SnapshotErrorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.gui.snapshot.SnapshotDialog;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.sitemgr.services.state.SiteManagerState;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ResetTestController extends MvcView implements BlockEventListener, BtsResetListener, BtsTestListener, HWModelListener, ConnectionListener
{
    private Logger log = Logger.getLogger(getClass());
    /**
     * 18 * 60 * 1000 = 1,080,000 ms, which is 18 minutes; testResetStarted schedules
     * ResetTimeoutTask after this delay.
     */
    private static final int RESET_TIMEOUT_MS = 18 * 60 * 1000;
    /**
     * Shared by all instances; unitTestFailed appends rows to it and showErrorDialog exports it as
     * the dialog's table.
     */
    private static KeyValueTableModel output = null;
    /**
     * Shared by all instances; release and connectionInterrupted set it to null, which makes
     * updatePanel skip and makes the next constructor build a new panel.
     */
    private static ResetTestPanel panel = null;
    private MessageBundle resources;
    /**
     * True only for the instance whose constructor built the panel; other instances keep the
     * default false, so their updatePanel and unitTestFailed calls do nothing.
     */
    private boolean active;
    /**
     * Holds the test started by the constructor or by startTestAtLevel; its start time is later
     * handed to the post-reset test.
     */
    private BtsTest snapshotTest;
    private PostResetTest hwTest;
    /**
     * Written from the Timer thread by ResetTimeoutTask; once it is set, handleState ignores close
     * requests in the RESETTING state.
     */
    private boolean timedOut;
    private Timer timer;
    private long resetStartTime;
    /**
     * Indexed throughout the class; strings[i] is the decoded form of entry i of the table built
     * in the static block below.
     */
    private static final String[] strings;

    static
    {
        // String literals are stored encoded and decoded once at class load
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        // Each entry is decoded once, in order, so indexes match one to one; this must finish
        // before any constructor runs, because the constructor reads strings[23].
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five keys, picked by its position modulo 5, so positions 0,
     * 5, 10 and so on share a key; for example, position 7 gives 7 % 5 = 2 and key 9. Because XOR
     * undoes itself, applying the same keys again gives back the input.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int position = 0; position < chars.length; position++)
        {
            int key;
            switch (position % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Builds the shared model and panel only when one of them is missing, so a lone missing panel
     * also replaces output with an empty table. The resource bundle and test fields are reset on
     * every construction. While a snapshot is opening, a test at level OFF is created and started
     * at once, with callbacks sent through the proxy that CoreUtils.createLockedProxy returns.
     */
    public ResetTestController()
    {
        if (output == null || panel == null)
        {
            // Create shared model and view, but not visible upfront
            output = new KeyValueTableModel();
            addModel(output);
            panel = new ResetTestPanel(this, output, "");
            addView(panel);
            active = true;
            ConnectionListeners.addListener(this);
        }
        resources = MessageBundleFactory.getInstance().getBundle(getClass());
        snapshotTest = null;
        hwTest = null;
        timedOut = false;
        
        // When a snapshot is being opened the test is started right away without a test level
        if (AppContext.getInstance().isSnapshotOpening())
        {
            snapshotTest = (BtsTest) AppContext.getTestService().createTest(
                    (BtsTestListener) CoreUtils.createLockedProxy(this), BtsTestListener.TestLevel.OFF, strings[23]);
            snapshotTest.start();
        }
    }

    public void show()
    {
        panel.setVisible(true);
    }
    
    /**
     * Builds an ExtensionModuleConfiguringBlock for the current cabinet with this controller
     * passed in, and runs it on the site model through a locked proxy.
     */
    protected void startCabinetTest() 
    {
        ModuleCabinet cabinet = getCabinet();
        
        ExtensionModuleConfiguringBlock block = new ExtensionModuleConfiguringBlock(this, cabinet, 1);
        
        getSiteModel7().runBlock(CoreUtils.createLockedProxy(block));
        
    }
    
    
    /**
     * Ignores the incoming command: the event is rebuilt with the command and parameter of the
     * site's RESTART action, keeping the source, id, timestamp and modifiers, so whatever was
     * triggered here reaches the site as a restart.
     */
    protected void dispatchAction(java.awt.event.ActionEvent actionEvent)
    {
        
        ModuleSite site = getSite();
        BoundAction restartAction = site.getAction(ActionIds.RESTART);
        
        site.guiActionPerformed(new ActionEventWrapper(actionEvent.getSource(), actionEvent.getID(),restartAction.getKey().getCommand(),
                restartAction.getKey().getParameter(), actionEvent.getWhen(), actionEvent.getModifiers()));
    }

    /**
     * Matches the text against each level's string without regard to case and stops at the first
     * match; text that matches no level falls back to STANDARD. The created test replaces any
     * earlier snapshotTest reference.
     */
    protected void startTestAtLevel(String levelStr)
    {
        BtsTestListener.TestLevel testingLevel = BtsTestListener.TestLevel.STANDARD;
    
        for (BtsTestListener.TestLevel level : BtsTestListener.TestLevel.values())
        {
            if (levelStr.equalsIgnoreCase(level.getTestLevelString()))
            {
                testingLevel = level;
                break;
            }
        }
                
        // Pass the test to the BTS test application with the selected testing level
        snapshotTest = (BtsTest) AppContext.getTestService().createTest(
                (BtsTestListener) CoreUtils.createLockedProxy(this), testingLevel, strings[22]);
        snapshotTest.start();
    }

    /**
     * Either test may still be null when its phase was never reached, so each is checked on its
     * own.
     */
    protected void stopTests()
    {
        // If HW or snapshot tests are running in background needs to be stopped
        if (hwTest != null)
        {
            hwTest.stop();
        }
        
        if (snapshotTest != null)
        {
            snapshotTest.stop();
        }
    }

    /**
     * The error code goes to SnapshotErrorHandler first; the dialog that follows offers
     * AVAILABLE_DATA as its only snapshot option.
     */
    protected void showSnapshotDialog(int errorCode)
    {
        SnapshotErrorHandler.getInstance().handleError(errorCode);
        
        List<SnapshotService.SnapshotOptions> options = new ArrayList<SnapshotService.SnapshotOptions>();
        options.add(SnapshotService.SnapshotOptions.AVAILABLE_DATA);
        
        new SnapshotDialog(options);
    }

    /**
     * A null header makes this return without showing anything. The exporter shows the shared
     * output table with titles built from resources and the trimmed site name. Any exception while
     * building or opening the dialog is logged and swallowed, so no dialog appears.
     */
    protected void showErrorDialog(String headerText, String shortDesc, String longDesc)
    {
        try
        {
            if (headerText == null)
            {
                return;
            }
            
            TableTextExporter dialog = new TableTextExporter(this, null, output,
                    StringUtils.formatI18nSingle(resources.getString(strings[3]), FactoryMode.getSiteName().trim()),
                    StringUtils.formatI18nSingle(resources.getString(strings[5]), resources.getString(strings[2])),
                    headerText);
            dialog.setPrintLines(true);
            dialog.addText(resources.getString(strings[1]) + " " + shortDesc);
            dialog.addText(longDesc);
            dialog.setHeaderModel(new MessageTableModel(longDesc));
            dialog.open();
        }
        catch (Exception e)
        {
            log.error(strings[4]);
        }
    }

    /**
     * Runs on the java.util.Timer background thread once RESET_TIMEOUT_MS has passed without
     * testResetSucceeded, testResetFailed or an abort cancelling the timer.
     */
    private class ResetTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Set before the panel update so that handleState stops acting on RESETTING close
            // requests.
            timedOut = true;
            updatePanel(TestState.RESETTING_FAILED, 87, "");
            
            // Notify Site Manager once more abnormal failure
            notifyStateChanged();
        }
    }

    /**
     * Looks the site model up through the service on every call; nothing is cached.
     */
    protected AbstractSiteModel getSiteModel7()
    {
        return getHwModelService().getSiteModel(com.nokia.em.bts.common.hwmodel.AbstractSiteModel.class);
    }

    /**
     * The panel's state decides the outcome. For INITIALIZING, TESTING and ABORT_FAILED, a
     * confirmed abort releases the panel and stops both tests. For RESETTING, nothing happens
     * after a timeout; a reset still in progress can only hide the panel, while a finished one,
     * once confirmed, releases the panel, drops the hardware-model subscription and notifies the
     * site manager.
     */
    protected void handleState(TestState state)
    {
        switch (state)
        {
            case INITIALIZING:
            case TESTING:
            case ABORT_FAILED:
                // For unexpected abort just stop all running tests
                if (!panel.confirmAbort())
                {
                    return;
                }
                release();
                stopTests();
                return;
            case RESETTING:
                // Nothing to handle once the reset has timed out
                if (!timedOut)
                {
                    if (panel.isResetInProgress())
                    {
                        if (panel.confirmHide())
                        {
                            hidePanel();
                        }
                    }
                    else
                    {
                        if (!panel.confirmCloseAfterReset())
                        {
                            return;
                        }
                        release();
                        getHwModelService().removeHWModelListener(this);
                        notifyStateChanged();
                    }
                }
                return;
            default:
                break;
        }
        
        // Any other state releases the panel. When the site model is blocked and its product type
        // is 42, the user must confirm first, and declining leaves the panel open.
        if (getSiteModel7().isBlocked() && getSiteModel7().getProductType() == 42)
        {
            if (!panel.confirmCloseWhileBlocked())
            {
                return;
            }
            release();
            return;
        }
        release();
    }

    /**
     * Gets the reset failure cause
     * @param errorCode the error code
     * @return the failure text
     */
    private String getResetFailureText(int errorCode)
    {
        // Error codes 27 to 31 each select their own resource text, for example 30 looks up the
        // key strings[15]; any other code gets the default text.
        switch (errorCode)
        {
            case 27:
                return resources.getString(strings[17]);
            case 28:
                return resources.getString(strings[16]);
            case 29:
                return resources.getString(strings[19]);
            case 30:
                return resources.getString(strings[15]);
            case 31:
                return resources.getString(strings[20]);
            default:
                return resources.getString(strings[21]);
        }
    }

    /**
     * Gets the unit test failure cause
     * @param testType - unit test type
     * @return the failure text
     */
    private String getTestFailureText(int testType)
    {
        // Unlike getResetFailureText, this returns the decoded string itself without a resource
        // lookup; type 36 and type 37 have their own texts, and every other type shares one.
        if (testType == 36)
        {
            return strings[26];
        }
        else if (testType == 37)
        {
            return strings[24];
        }
        return strings[25];
    }

    /**
     * Gets unit name
     * @param unitIdText - unit id text
     * @return the unit name
     */
    private String getUnitName(String unitIdText)
    {
        // The id text must be a decimal integer, or Integer.valueOf throws NumberFormatException;
        // an id with no registered unit yields the fallback strings[14].
        HardwareUnit unit = getSiteModel7().getUnitRegistry().findUnit(Integer.valueOf(unitIdText).intValue());
        
        if (unit == null)
        {
            return strings[14];
        }
        
        return unit.getName();
    }

    private BTSHwModelService getHwModelService()
    {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    private ModuleCabinet getCabinet()
    {
        // Gets the equipment info keyed by strings[6] from the commissioning provider and casts
        // its view to CabinetView to reach the cabinet.
        CabinetView cabinetView = (CabinetView) ((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).getEqInfo(strings[6])
                .getView();
        
        return (ModuleCabinet) cabinetView.getCabinet();
    }

    private ModuleSite getSite()
    {
        return getCabinet().getModuleSite();
    }

    /** Inform state machine about the change */
    private void notifyStateChanged()
    {
        BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
        SiteManagerState afterChange = new SiteManagerState();
        afterChange.setBusy(false);
        
        blockService.notifyStateChanged(new StateChangeEvent(this, afterChange,
                FactoryMode.getSessionManager().getCurrentSession()));
    }

    /**
     * Unregisters from connection events, closes the panel and clears the static reference, so
     * later updatePanel calls skip and the next constructor builds a new panel. Running tests are
     * not stopped here; handleState calls stopTests separately.
     */
    private void release()
    {
        ConnectionListeners.removeListener(this);
        panel.close();
        panel = null;
        active = false;
    }

    private void hidePanel()
    {
        panel.setVisible(false);
    }

    private void updatePanel(TestState state, int error, String file)
    {
        if (active && panel != null)
        {
            panel.setTestState(state, error, file);
        }
    }

    // BlockEventListener interface

    @Override
    public void unblockCompleted(int errorCode)
    {
        // The error code is ignored here, and blockFailed below also maps to UNBLOCKED.
        updatePanel(TestState.UNBLOCKED, 36, "");
    }

    @Override
    public void blockCompleted()
    {
        updatePanel(TestState.BLOCKED, 36, "");
    }

    @Override
    public void blockDeferred()
    {
        updatePanel(TestState.DEFERRED, 36, "");
    }

    @Override
    public void blockFailed(int errorCode)
    {
        updatePanel(TestState.UNBLOCKED, 36, "");
    }

    // BtsResetListener interface

    public void resetStarted()
    {
    }

    public void resetFailed(int errorCode)
    {
    }

    /**
     * Releases the panel unless it is in the RESETTING state, so a reset that is under way keeps
     * the dialog open.
     */
    public void initializingCompleted(int errorCode)
    {
        if (panel.getTestState() != TestState.RESETTING)
        {
            release();
        }
    }

    public void initializingFailed(int errorCode)
    {
    }

    // BtsTestListener interface

    public void testInitializingStarted()
    {
        updatePanel(TestState.INITIALIZING, 36, "");
        FactoryMode.writeStatus(resources.getString(strings[0]));
    }

    @Override
    public void testInitializingSucceeded()
    {
        updatePanel(TestState.INITIALIZING_SUCCESS, 36, "");
    }

    public void testInitializingFailed(int errorCode)
    {
        updatePanel(TestState.INITIALIZING_FAILED, errorCode, "");
        FactoryMode.writeStatus(resources.getString(strings[7]));
    }

    /**
     * Requires snapshotTest to be set. The start time is recorded before subscribing because
     * hwModelCreated hands resetStartTime to the post-reset test. Each call schedules a new
     * watchdog Timer.
     */
    public void testResetStarted()
    {
        updatePanel(TestState.RESETTING, 36, "");
        FactoryMode.writeStatus(resources.getString(strings[11]));
        resetStartTime = snapshotTest.getStartTime();
        getHwModelService().addHWModelListener(this);
        // Test will timeout after predefined time
        timer = new Timer();
        timer.schedule(new ResetTimeoutTask(), RESET_TIMEOUT_MS);
    }

    public void testResetSucceeded()
    {
        // Requires testResetStarted to have created the timer first; cancelling stops
        // ResetTimeoutTask from marking the reset as failed.
        timer.cancel();
        updatePanel(TestState.RESETTING_SUCCESS, 36, "");
    }

    public void testResetFailed(int errorCode)
    {
        timer.cancel();
        updatePanel(TestState.RESETTING_FAILED, errorCode, getResetFailureText(errorCode));
        FactoryMode.writeStatus(resources.getString(strings[8]));
    }

    public void testingStarted()
    {
        updatePanel(TestState.TESTING, 36, "");
        FactoryMode.writeStatus(resources.getString(strings[10]));
    }

    /**
     * Rows go to the shared output table that showErrorDialog later exports, and only while this
     * instance is active.
     */
    public void unitTestFailed(String module, int failure)
    {
        if (active)
        {
            output.addRow(getUnitName(module), getTestFailureText(failure));
        }
    }

    /**
     * Failure texts are added to the panel's own list, which is separate from the output table
     * that unitTestFailed fills.
     */
    public void testFailed(int failure)
    {
        if (active && panel != null)
        {
            panel.addFailure(getTestFailureText(failure));
        }
    }
    
    public void testingFailed(int failure)
    {
        updatePanel(TestState.TESTING_FAILED, failure, "");
        FactoryMode.writeStatus(resources.getString(strings[13]));
    }
    
    public void abortSucceeded()
    {
        // Stop the reset watchdog timer if it was started
        if (timer != null)
        {
            timer.cancel();
        }
        updatePanel(TestState.ABORT_SUCCESS, 36, "");
        FactoryMode.writeStatus(resources.getString(strings[27]));
    }

    public void abortFailed(int failure)
    {
        // Stop the reset watchdog timer if it was started
        if (timer != null)
        {
            timer.cancel();
        }
        updatePanel(TestState.ABORT_FAILED, failure, "");
        FactoryMode.writeStatus(resources.getString(strings[9]));
    }

    public void testingSucceeded()
    {
        updatePanel(TestState.TESTING_SUCCESS, 36, "");
    }

   /**
    * Unlike the other callbacks, this one has no active or null check on the panel.
    */
   public void testResultReported(String summary, BtsTestListener.ResultLevel level, int itemCount)
    {
        panel.addResult(summary, level, itemCount);
    }

    public void testingFinished()
    {
        release();
    }
    
    
    // HWModelListener interface
    
    @Override
    public void hwModelDestroyed() {
        return;
    }

    /**
     * Handles one creation event only. A model of product type 42 starts the post-reset test from
     * the recorded reset start time; any other type marks the reset as failed with code 60. Either
     * way the listener is removed afterwards.
     */
    @Override
    public void hwModelCreated() {
        // the created hw model might be of another product type than expected
        if (getSiteModel7().getProductType() == 42) {
            
            hwTest = (PostResetTest) AppContext.getTestService().createPostResetTest(
                    (BtsTestListener) CoreUtils.createLockedProxy(this), resetStartTime, strings[12]);
            hwTest.start();
        }
        else 
        {
            updatePanel(TestState.RESETTING_FAILED, 60, "");
        }
        // only one notification is needed
        getHwModelService().removeHWModelListener(this);
    }

    /**
     * Outside RESETTING, this drops the connection listener and the static panel reference without
     * closing the panel, and returns true; during a reset it returns false and keeps everything.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception
    {
        // check current state
        if (panel.getTestState() != TestState.RESETTING)
        {
            // not in resetting state, can take down the panel..
            ConnectionListeners.removeListener(this);
            panel = null;
            return true;
        }
        // Do not show the panel as the software is rebooting
        return false;
    }

    @Override
    public void connectionResumed() throws Exception
    {
    }

    @Override
    public void connectionAborted() throws Exception
    {
    }
    
    /**
     * Header model for showErrorDialog: it reports zero rows and zero columns, keeps the message,
     * and returns that message for any cell lookup.
     */
    private static class MessageTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        private String message;

        public MessageTableModel(String message)
        {
            this.message = message;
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
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return message;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return "";
        }
    }
}
