package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.EventProxy;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionService;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used for supporting test case implementations.
 */
public class BtsTestCase
    extends com.nokia.em.poseidon.frameworks.mvc.MvcView
    implements com.nokia.em.bts.coreasset.scenario.btstests.TestRunListener,
               com.nokia.em.bts.coreasset.scenario.btstests.TestStatusListener
{
    private static final int UNSET_VALUE = -1;
    protected static final int NONE = UNSET_VALUE;
    protected static final int STATE_UNKNOWN = 1;
    protected static final int STATE_STARTED = 2;
    protected static final int STATE_STOPPED = 3;
    protected static final int STATE_FINISHED = 4;
    protected static final int STATE_DONE = 5;
    private CellTestDialog treeController;
    private Map<Integer, ScenarioState> sessions;
    private boolean shuttingDown = false;
    private final MessageBundle messages;
    private List<TestItem> items;
    private final SnapshotListener snapshotLoader;
    private boolean suspended = false;
    private Map<Integer, Boolean> activeFlags = new HashMap<Integer, Boolean>();
    private boolean started = false;
    
    /**
     * Allocates a new {@code BtsTestCase} object.
     */
    public BtsTestCase()
    {
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
        this.snapshotLoader = new SnapshotLoader(this);
        this.sessions = new HashMap<Integer, ScenarioState>();
    }
    
    /**
     * Method startScenario.
     */
    public void startScenario()
    {
        try
        {
            treeController = new CellTestDialog(this);
            addView(treeController);
            sessions.clear();
        }
        catch (Exception ex)
        {
            if (ex.getMessage() == null)
            {
                return;
            }
            
            if (ex.getMessage().equals(strings[7]))
            {
                showError();
            }
        }
    }
    
    /**
     * Method clearSessions.
     */
    public void clearSessions()
    {
        this.sessions.clear();
    }
    
    /**
     * Base implementation of the test case's main function. It calls {@code startScenario()}, which creates the view
     * for this instance.
     *
     * @see #startScenario()
     */
    public final void run()
    {
        startScenario();
        shuttingDown = false;
        if (com.nokia.em.bts.common.core.CoreContext.getInstance().isSnapshotOpening())
        {
            snapshotLoader.onReset();
        }
        super.setUpdated(true);
    }
    
    /**
     * Method setItems.
     *
     * @param items items.
     */
    public void setItems(List items) //NOSONAR
    {
        this.items = items;
    }
    
    /**
     * Method getItems.
     *
     * @return List.
     */
    public List getItems()
    {
        return items;
    }
    
    /**
     * Returns current status of this asset based on running tests and <code>started</code> flag.
     *
     * @return current status of this asset.
     * @see CommissionService.CommissionStatus
     */
    public CommissionService.CommissionStatus getStatus()
    {
        if (hasActiveTests())
        {
            return CommissionService.CommissionStatus.RUNNING;
        }
        else if (isFinished())
        {
            return CommissionService.CommissionStatus.SUCCESS;
        }
        
        return CommissionService.CommissionStatus.UNAVAILABLE;
    }
    
    /**
     * applyOption.
     *
     * @param option Param option.
     * @param value  Param value.
     */
    public void applyOption(String option, boolean value)
    {
        treeController.applyOption(option, value);
    }
    
    /**
     * Method getTreeView.
     *
     * @return TreeNode2.
     */
    public TreeNode2 getTreeView()
    {
        return treeController.getSelectedNode();
    }
    
    /**
     * Method startTest.
     *
     * @param index     Param index.
     * @param cells     Param cells.
     * @param itemCount Param itemCount.
     * @param timeout   Param timeout.
     */
    protected final void startTest(int index, int cells, int itemCount, long timeout)
    {
        activeFlags.put(index, true);
        sessions.remove(index);
        
        BtsTestRun run =
            (BtsTestRun) CoreContext.getScenarioEngine()
                .createRun((TestRunListener) EventProxy.wrap(this), EventProxy.wrap(this), index, cells,
                           -1, timeout, itemCount);
        run.setEnabled(false);
        ScenarioState ss = new ScenarioState(run);
        sessions.put(index, ss);
        ss.start();
    }
    
    /**
     * Method cancelTest.
     *
     * @param index Param index.
     */
    protected final void cancelTest(int index)
    {
        ScenarioState sstate = sessions.get(index);
        if (sstate != null)
        {
            sstate.setState(STATE_FINISHED);
            sstate.stop();
        }
    }
    
    /**
     * Method buildTable.
     *
     * @param cells Param cells.
     *
     * @return String[][].
     */
    protected final String[][] buildTable(List<CellHwModel> cells)
    {
        return ControlFlags.buildTable(cells);
    }
    
    /**
     * Method buildLabels.
     *
     * @param cells Param cells.
     *
     * @return String[].
     */
    protected final String[] buildLabels(List<CellHwModel> cells)
    {
        return ControlFlags.buildLabels(cells);
    }
    
    /**
     * Method getTestState.
     *
     * @param index Param index.
     *
     * @return int.
     */
    protected final int getTestState(int index)
    {
        ScenarioState s = sessions.get(index);
        return s != null ? s.getState() : NONE;
    }
    
    /**
     * Method restoreTest.
     *
     * @param index Param index.
     * @param state Param state.
     */
    protected final void restoreTest(int index, int state)
    {
        ScenarioState s = new ScenarioState();
        s.setState(state);
        sessions.put(index, s);
    }
    
    /**
     * Method hasActiveTests.
     *
     * @return boolean.
     */
    protected final boolean hasActiveTests()
    {
        for (ScenarioState s : sessions.values())
        {
            if (s.getState() != STATE_DONE)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Method isFinished.
     *
     * @return boolean.
     */
    protected final boolean isFinished()
    {
        return (!hasActiveTests()) && wasStarted();
    }
    
    /**
     * Method wasStarted.
     *
     * @return boolean.
     */
    public boolean wasStarted()
    {
        if (sessions.values().size() > 0)
        {
            started = true;
        }
        return started;
    }
    
    /**
     * Method setStarted.
     *
     * @param started Param started.
     */
    public void setStarted(boolean started)
    {
        this.started = started;
    }
    
    /**
     * Method stopAll.
     */
    protected final void stopAll()
    {
        shuttingDown = true;
        
        Collection<ScenarioState> states = Collections.synchronizedCollection(sessions.values());
        synchronized (states)
        {
            for (ScenarioState s : states)
            {
                if (s.getState() != STATE_DONE)
                {
                    s.stop();
                }
            }
        }
    }
    
    /**
     * Method showError.
     */
    private void showError()
    {
        Dialogs.showMessage(
            messages.get(strings[4]),
            messages.get(strings[5]),
            messages.get(strings[6]), null);
    }
    
    /**
     * Method selectItem.
     *
     * @param index Param index.
     */
    public void selectItem(int index)
    {
        treeController.resetRow(index);
    }
    
    /**
     * Method reportProgress.
     *
     * @param index           Param index.
     * @param progress        Param progress.
     * @param samples         Param samples.
     * @param isTwoSided      Param isTwoSided.
     * @param t1              Param t1.
     * @param t2              Param t2.
     * @param results         Param results.
     * @param testMethod      Param testMethod.
     * @param unitMeasurement Param unitMeasurement.
     * @param tolerance       Param tolerance.
     */
    public void reportProgress(int index, int progress, float samples, float isTwoSided, boolean t1,
                               long t2, long results, long testMethod, long unitMeasurement,
                               long tolerance)
    {
        if (sessions.get(index) != null &&
            sessions.get(index).getState() != STATE_FINISHED)
        {
            sessions.get(index).setState(STATE_STOPPED);
        }
        treeController.setRowValues(
            index, samples, isTwoSided, true, t1, t2,
            results, testMethod, unitMeasurement, tolerance);
    }
    
    /**
     * Method onTestStarted.
     *
     * @param index Param index.
     */
    public void onTestStarted(int index)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onFileLoaded.
     *
     * @param file Param file.
     */
    public void onFileLoaded(File file)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onClose.
     */
    @Override
    public void onClose()
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method handleFinish.
     *
     * @param test        Param test.
     * @param errorStatus Param errorStatus.
     */
    public final void handleFinish(int test, int errorStatus)
    {
        if (errorStatus == 1 || errorStatus == 2)
        {
            FactoryMode.showMessage(
                StringUtils.formatI18nSingle(strings[1],
                                             Integer.toString(test)),
                null, true);
            if (sessions.get(test) != null)
            {
                sessions.get(test).setState(STATE_DONE);
            }
            treeController.updateRow(test);
        }
        else
        {
            FactoryMode.showMessage(
                StringUtils.formatI18nSingle(strings[0],
                                             Integer.toString(test)),
                null, true);
            if (sessions.get(test) != null)
            {
                sessions.get(test).setState(STATE_STOPPED);
            }
            if (!shuttingDown)
            {
                treeController.showWarning(test);
            }
        }
        
        if (shuttingDown)
        {
            treeController.collectSelections();
        }
    }
    
    /**
     * Method handleEvent.
     *
     * @param event       Param event.
     * @param test        Param test.
     * @param errorStatus Param errorStatus.
     */
    public final void handleEvent(String event, int test, int errorStatus)
    {
        activeFlags.put(test, false);
        if (errorStatus == 1)
        {
            FactoryMode.showMessage(
                StringUtils.formatI18nSingle(strings[2],
                                             Integer.toString(test)),
                null, true);
            sessions.get(test).setState(STATE_STARTED);
            treeController.refreshRow(test);
        }
        else if (errorStatus == 0x55)
        {
            sessions.remove(test);
            treeController.showInfo();
        }
        else
        {
            FactoryMode.showMessage(
                StringUtils.formatI18nSingle(strings[3],
                                             Integer.toString(test)),
                null, true);
            sessions.remove(test);
            treeController.showErrorRow(test);
        }
    }
    
    /**
     * Method onTestEnd.
     *
     * @param test Param test.
     */
    public final void onTestEnd(int test)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onStateChanged.
     *
     * @param running Param running.
     */
    public final void onStateChanged(boolean running)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onMessage.
     *
     * @param msg Param msg
     */
    public final void onMessage(String msg)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onFile.
     *
     * @param file Param file.
     */
    public final void onFile(File file)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onSessionDone.
     *
     * @param slot Param slot.
     */
    public final void onSessionDone(int slot)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onSession.
     *
     * @param slot Param slot.
     */
    @Override
    public final void onSession(int slot)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onReset.
     */
    public final void onReset()
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onFail.
     *
     * @param session Param session.
     */
    public void onFail(int session)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onSample.
     *
     * @param session  Param session.
     * @param index    Param index.
     * @param progress Param progress.
     * @param value    Param value.
     * @param argument Param argument.
     * @param limit    Param limit.
     * @param t        Param t.
     * @param unit     Param unit.
     */
    public void onSample(int session, float index, float progress, boolean value, long argument,
                         long limit, int t, int unit)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onRecord.
     *
     * @param session  Param session.
     * @param index    Param index.
     * @param progress Param progress.
     * @param value    Param value.
     * @param argument Param argument.
     * @param detail   Param detail.
     * @param t        Param t.
     */
    public void onRecord(String session, int index, float progress, long value, long argument,
                         long detail, long t)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method onRecordDetail.
     *
     * @param session  Param session.
     * @param index    Param index.
     * @param progress Param progress.
     * @param value    Param value.
     * @param argument Param argument.
     * @param detail   Param detail.
     * @param t        Param t.
     * @param unit     Param unit.
     */
    public void onRecordDetail(String session, int index, float progress, float value,
                               long argument, long detail, long t, long unit)
    {
        /* Method intentionally left blank. */
    }
    
    /**
     * Method setSuspended.
     *
     * @param status Param status.
     */
    public void setSuspended(boolean status)
    {
        this.suspended = status;
    }
    
    /**
     * Method isSuspended.
     *
     * @return boolean.
     */
    protected boolean isSuspended()
    {
        return this.suspended;
    }
    
    /**
     * Method hasRunningTests.
     *
     * @return boolean.
     */
    public boolean hasRunningTests()
    {
        boolean b = false;
        for (Boolean s : activeFlags.values())
        {
            if (s)
            {
                b = true;
                break;
            }
        }
        
        return b;
    }
    
    /**
     * {@code ScenarioState} helper class is used to track the state of one session.
     *
     */
    private static final class ScenarioState
    {
        private Scenario sc;
        private int state;
        
        ScenarioState(Scenario sc)
        {
            this.sc = sc;
            this.state = STATE_UNKNOWN;
        }
        
        ScenarioState()
        {
            this.state = STATE_UNKNOWN;
        }
        
        void start()
        {
            sc.start();
        }
        
        void stop()
        {
            sc.stop();
        }
        
        int getState()
        {
            return state;
        }
        
        void setState(int state)
        {
            this.state = state;
        }
    }
    
    private static final String[] strings;
    // Decodes the string table.
    static
    {
        String[] g = new String[8];
        int k = 0;
        String s = "";
        int m = -1;
        decode:
        while (true)
        {
            char[] chars = s.toCharArray();
            int n = chars.length;
            int p = 0;
            while (n > p)
            {
                int ch = chars[p];
                int key;
                switch (p % 5)
                {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 69;
                    break;
                }
                chars[p] = (char) (ch ^ key);
                ++p;
            }
            s = new String(chars).intern();
            switch (m)
            {
                case 0:
                    g[k] = s;
                    s = "";
                    m = 1;
                    k = 2;
                    continue;
                case 1:
                    g[k] = s;
                    s = "";
                    m = 2;
                    k = 3;
                    continue;
                case 2:
                    g[k] = s;
                    s = "";
                    m = 3;
                    k = 4;
                    continue;
                case 3:
                    g[k] = s;
                    s = "";
                    m = 4;
                    k = 5;
                    continue;
                case 4:
                    g[k] = s;
                    s = "";
                    m = 5;
                    k = 6;
                    continue;
                case 5:
                    g[k] = s;
                    s = "";
                    m = 6;
                    k = 7;
                    continue;
                case 6:
                    g[k] = s;
                    strings = g;
                    break decode;
                default:
            }
            g[k] = s;
            s = "";
            m = 0;
            k = 1;
        }
    }
}
