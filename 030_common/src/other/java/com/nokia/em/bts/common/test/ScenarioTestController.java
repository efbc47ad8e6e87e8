/*
 * Runs scenario tests for a ScenarioView and tracks their state. Each Scenario is built through
 * the scenario factory with a locked proxy of this controller as its listener, and is kept as a
 * ScenarioRun in the runs map under its run ID. The result and event callbacks then change the
 * state of that entry or remove it, and tell the view. scheduleTimeout stops a run and arms a
 * 150-second TimeoutListener, which handleRunResult cancels. The cabinet's cell hardware models
 * are reloaded at construction and on every property change, and their owners become the view's
 * item names. Export picks a file and writes text through the PrintWriter installed by setOutput.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintableTarget;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.Commission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Base report controller.
 * 
 */
public class ScenarioTestController
    extends MvcView
    implements ScenarioTestListener, ConnectionListener, DialogListener,
    PrintableTarget, PropertyChangeListener
{

    /**
     * Passed as the fourth factory argument in every startRun branch; STATE_UNKNOWN shares this
     * value.
     */
    private static final int NO_VALUE = -1;
    /**
     * 150000 ms is 150 s, or 2.5 minutes, between scheduleTimeout and the TimeoutListener firing
     * unless it is cancelled.
     */
    private static final int TIMEOUT_MS = 150000;
    /**
     * State codes stored in ScenarioRun; a new run starts at STATE_STARTED and getRunState returns
     * STATE_UNKNOWN (-1) for an ID not in runs.
     */
    protected static final int STATE_UNKNOWN = NO_VALUE;
    protected static final int STATE_STARTED = 1;
    protected static final int STATE_STOPPED = 2;
    protected static final int STATE_FINISHED = 3;

    /**
     * Dialogs reported through dialogOpened and not yet removed by dialogClosed;
     * connectionInterrupted hides and disposes them.
     */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();

    /**
     * Keyed by run ID; startRun puts an entry, replacing any earlier one with the same ID, and the
     * result and event callbacks remove it.
     */
    private final Map<Integer, ScenarioRun> runs;
    private final Logger log;
    private final MessageBundle messages;
    private final SnapshotListener monitor;
    /**
     * Recreated on every writeReport call.
     */
    private PrintHelper reportHelper;

    /**
     * Set by setOutput and returned by getTitle.
     */
    private String title;

    /**
     * Null until setOutput is first called; writeReport closes it when it finishes.
     */
    private PrintWriter writer;
    /**
     * Set true by startRun whenever a scenario is created, and also by setSucceeded; getStatus
     * reads it.
     */
    private boolean succeeded = false;
    /**
     * Chooses which file chooser exportResults opens.
     */
    private boolean ready = false;

    /**
     * Cleared and refilled by reloadModels; its order fixes the order of the item names.
     */
    private List<CellHwModel> hwModels = new ArrayList<CellHwModel>();

    /**
     * Stays null if the ScenarioView constructor throws an error that the constructor does not
     * rethrow.
     */
    private ScenarioView dataView = null;

    /**
     * Timers by run ID, filled in scheduleTimeout and looked up in handleRunResult for cancelling.
     */
    private Map<Integer, TimeoutListener> timers = new HashMap<Integer, TimeoutListener>();

    /**
     * Built once at class load; its entries serve as bundle keys, log text, an error message to
     * compare against and file chooser arguments, at indexes 0 to 16.
     */
    private static final String[] MESSAGE_KEYS;

    static
    {
        // 17 entries, each passed through decode.
        MESSAGE_KEYS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String text)
    {
        // Works on a char copy, so the argument String is left as is; an empty argument gives an
        // empty result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles through five values by position, e.g. index 7 gives 7 % 5 = 2 and key
            // 49.
            switch (i % 5)
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 64;
                    break;
            }
            // XOR with the same key is its own inverse, so applying the routine twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates a new controller.
     */
    public ScenarioTestController(ScenarioTestSetup setup) throws Exception
    {
        // Registers as a temporary connection listener so connectionInterrupted reaches this
        // controller; unregister removes it.
        ConnectionListeners.addTemporaryListener(this);

        // The bundle is looked up by the runtime class, so a subclass gets its own bundle.
        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
        this.log = Logger.getLogger(getClass());
        this.runs = new HashMap<Integer, ScenarioRun>();

        try
        {
            dataView = new ScenarioView(this, setup);

            setView(dataView);
        }
        catch (Exception err)
        {
            // Only the matching error is reported and rethrown, others are ignored
            if (err.getMessage() != null)
            {
                if (err.getMessage().equals(MESSAGE_KEYS[6]))
                {
                    // This controller is passed as the dialog's listener, so dialogOpened records
                    // the dialog for cleanup on connection loss.
                    Dialogs.showDialog(messages.getText(MESSAGE_KEYS[5]),
                        messages.getText(MESSAGE_KEYS[4]),
                        messages.getText(MESSAGE_KEYS[3]), null, this);
                    throw err;
                }

            }
        }
        // Runs after the view is set, because updateModelNames writes the names into dataView.
        reloadModels();
        // close calls onReset on this monitor while a snapshot is opening.
        monitor = new SnapshotMonitor(this);
    }

    /**
     * Reloads the cabinet model.
     */
    private void reloadModels()
    {
        // Every model from the previous load receives updateSector(this) before the list is
        // emptied.
        for (CellHwModel hwModel : hwModels)
        {
            hwModel.updateSector(this);
        }
        hwModels.clear();

        // The hardware model service is fetched from the runtime on every reload.
        BTSHwModelService btsHwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance()
            .getService(BTSHwModelService.class));
        // Without a cabinet model, hwModels stays empty and the view's item names are not updated.
        if (btsHwModelService.getCabinetModel(CabinetModel.class) != null)
        {
            List cellHwModels = btsHwModelService.getCabinetModel(CabinetModel.class)
                .getItems();
            // A null item list still reaches updateModelNames, which then sends an empty array to
            // the view.
            if (cellHwModels != null)
            {
                for (Iterator it = cellHwModels.iterator(); it.hasNext();)
                {
                    // Items come from a raw list and are cast one by one; an item of another type
                    // throws ClassCastException.
                    CellHwModel cellHwModel = (CellHwModel) it.next();
                    cellHwModel.isSiteStateAllowed(this);
                    hwModels.add(cellHwModel);
                }
            }
            updateModelNames();
        }
    }

    private void updateModelNames()
    {
        // One owner per model in list order, e.g. three models give a three-element array.
        String[] names = new String[hwModels.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = hwModels.get(i).getOwner();
        }
        dataView.setItemNames(names);
    }

    /**
     * {@inheritDoc}
     */
    public void refreshView()
    {
        dataView.refresh();
    }

    /**
     * {@inheritDoc}
     */
    public void close()
    {
        ConnectionListeners.addTemporaryListener(this);
        if (AppContext.getInstance().isSnapshotOpening())
        {
            monitor.onReset();
        }
        super.setClosed(true);
    }

    /**
     * {@inheritDoc}
     */
    public void unregister()
    {
        ConnectionListeners.removeTemporaryListener(this);
    }

    public String[] getItemNames()
    {
        // Assumes the current view is a ScenarioView.
        return ((ScenarioView) getView()).getItemNames();
    }

    public int[] getItemIndexes()
    {
        return ((ScenarioView) getView()).getItemIndexes();
    }

    public Commission.CommissionStatus getStatus()
    {
        // isRunning is checked first, so RUNNING wins over SUCCESS; without a run and without the
        // succeeded flag the status is UNAVAILABLE.
        if (isRunning())
        {
            return Commission.CommissionStatus.RUNNING;
        }
        else
        {
            if (succeeded)
            {
                return Commission.CommissionStatus.SUCCESS;
            }
        }
        return Commission.CommissionStatus.UNAVAILABLE;
    }

    /**
     * Creates a two dimensional array for the table.
     * 
     * @param cellHwModels the TS models.
     * @return the cell data string array.
     */
    protected final String[][] buildTable(List<CellHwModel> cellHwModels)
    {
        return ControlFlags.toTable(cellHwModels);
    }

    /**
     * Creates the name labels for the table.
     * 
     * @param cellHwModels the TS models.
     * @return the name string array.
     */
    protected final String[] buildLabels(List<CellHwModel> cellHwModels)
    {
        return ControlFlags.toLabels(cellHwModels);
    }

    /**
     * Creates a new scenario and puts it on the monitor list.
     * 
     * @param scenarioType the scenario type.
     * @param runId the run ID.
     * @param duRuId the DU RU ID.
     * @param scenarioStep the scenario step.
     * @param scenarioEndStep the scenario end step.
     * @param scenarioRatio the scenario ratio.
     * @param scenarioCount the scenario count.
     * @param timeout the scenario timeout.
     * @param delayAfter the scenario delay.
     * @param maxCount the max scenario count.
     * @param triggerMode the scenario trigger mode.
     * @param triggerLabel the scenario trigger source.
     */
    protected final void startRun(int scenarioType, int runId, int duRuId,
        long scenarioStep, long scenarioEndStep, float scenarioRatio, long scenarioCount,
        long timeout, long delayAfter, int maxCount, int triggerMode, String triggerLabel)
    {
        Scenario scenario = null;
        // scenarioType picks the factory method: 0 plain, 1 ratio, 2 alt, 3 timeout, 4 count or
        // label, 5 alt count or label. Any other value creates nothing, so nothing is stored or
        // started. Parameters the chosen branch does not use are ignored, e.g. type 3 ignores
        // scenarioEndStep, scenarioRatio and scenarioCount.
        if (scenarioType == 0)
        {
            // Each branch passes a new locked proxy of this controller as the listener.
            scenario = AppContext.getScenarioFactory()
                .create(CoreUtils.createLockedProxy(this), runId, duRuId, NO_VALUE,
                    scenarioStep, scenarioEndStep);
        }
        else if (scenarioType == 1)
        {
            scenario = AppContext.getScenarioFactory()
                .createWithRatio(CoreUtils.createLockedProxy(this), runId, duRuId,
                    NO_VALUE, scenarioStep, scenarioRatio, scenarioCount);
        }
        else if (scenarioType == 2)
        {
            scenario = AppContext.getScenarioFactory()
                .createAlt(CoreUtils.createLockedProxy(this), runId, duRuId, NO_VALUE,
                    scenarioStep, scenarioEndStep);
        }
        else if (scenarioType == 3)
        {
            scenario = AppContext.getScenarioFactory()
                .createWithTimeout(CoreUtils.createLockedProxy(this), runId, duRuId,
                    NO_VALUE, scenarioStep, timeout);
        }
        else if (scenarioType == 4)
        {
            // The trigger variant is used only when a trigger label is given
            if (triggerLabel == null)
            {
                scenario = AppContext.getScenarioFactory()
                    .createWithCount(CoreUtils.createLockedProxy(this), runId, duRuId,
                        NO_VALUE, scenarioStep, maxCount, delayAfter);
            }
            else
            {
                scenario = AppContext.getScenarioFactory()
                    .createWithLabel(CoreUtils.createLockedProxy(this), runId, duRuId,
                        NO_VALUE, scenarioStep, maxCount, delayAfter, triggerMode,
                        triggerLabel);
            }
        }
        else if (scenarioType == 5)
        {
            // The trigger variant is used only when a trigger label is given
            if (triggerLabel == null)
            {
                scenario = AppContext.getScenarioFactory()
                    .createAltWithCount(CoreUtils.createLockedProxy(this), runId, duRuId,
                        NO_VALUE, scenarioStep, maxCount, delayAfter);
            }
            else
            {
                scenario = AppContext.getScenarioFactory()
                    .createAltWithLabel(CoreUtils.createLockedProxy(this), runId, duRuId,
                        NO_VALUE, scenarioStep, maxCount, delayAfter, triggerMode,
                        triggerLabel);
            }
        }
        // The run is stored before start, so callbacks that call runs.get(runId) for this ID find
        // the entry.
        if (scenario != null)
        {
            ScenarioRun scenarioRun = new ScenarioRun(scenario);
            runs.put(runId, scenarioRun);
            succeeded = true;
            scenario.start();
        }
    }

    /**
     * Stops the scenario and starts a timeout for it. At the timeout the run
     * is marked and the view is notified.
     * 
     * @param runId the run ID.
     */
    protected final void scheduleTimeout(int runId)
    {
        // An unknown run ID does nothing: there is no stop and no timer.
        ScenarioRun scenarioRun = runs.get(runId);
        if (scenarioRun != null)
        {
            // The state is set to FINISHED before stop is called.
            scenarioRun.setState(STATE_FINISHED);
            scenarioRun.getScenario().stop();

            TimeoutListener listener = new TimeoutListener(runId, scenarioRun);
            // Recorded by run ID so handleRunResult can cancel it.
            timers.put(runId, listener);

            TimerService.getInstance().schedule(listener, TIMEOUT_MS);
        }
    }

    /**
     * Marks the status as stopped.
     * 
     * @param scenarioRun the running scenario.
     */
    private void markDone(ScenarioRun scenarioRun)
    {
        // Only TimeoutListener calls this.
        scenarioRun.setState(STATE_STOPPED);
    }

    /**
     * Exports the given list to a file.
     * 
     * @param resultList the list of the results.
     * @param commandCounts list of the number of commands sent.
     * 
     */
    protected final void exportResults(String[] resultList, int[] commandCounts)
    {
        // A one-element array lets chooseFileWithFlag return a boolean; it stays false on the
        // ready path.
        final boolean[] savePlain = new boolean[1];
        String filePath;
        String title;
        String fileName = "";
        title = messages.getText(MESSAGE_KEYS[11]);

        // When ready is true the chooser gets keys 7 and 9; otherwise the flag variant gets keys
        // 10 and 8.
        if (isReady())
        {
            filePath = ControlFlags.chooseFile(messages.getText(MESSAGE_KEYS[7]),
                title, MESSAGE_KEYS[9]);
        }
        else
        {
            filePath = ControlFlags.chooseFileWithFlag(messages.getText(MESSAGE_KEYS[10]),
                title, MESSAGE_KEYS[8], savePlain);
        }

        // A null path, such as a cancelled chooser, writes nothing.
        if (filePath != null)
        {
            // With the flag set the report is appended, and a path that does not exist yet ends
            // the export after the view shows a warning.
            if (savePlain[0] && !new File(filePath).exists())
            {
                ((ScenarioView) getView()).showOverwriteWarning(title);
                return;
            }

            // The flag is passed on as the append argument.
            writeReport(filePath, resultList, commandCounts, savePlain[0]);
        }
    }

    /**
     * Returns the state of the run.
     * 
     * @param runId the scenario run ID.
     * @return the value representing the state.
     */
    protected final int getRunState(int runId)
    {
        ScenarioRun scenarioRun = runs.get(runId);
        // An absent run gives STATE_UNKNOWN, -1.
        return (scenarioRun != null)
            ? ((ScenarioRun) scenarioRun).getState() : STATE_UNKNOWN;
    }

    /**
     * Returns a value indicating if any scenario is running.
     * 
     * @return if any of the scenarios is running.
     */
    protected final boolean isRunning()
    {
        for (ScenarioRun run : runs.values())
        {
            if (run.getState() == STATE_STOPPED || run.getState() == STATE_FINISHED)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops all of the running scenarios.
     */
    protected final void stopAll()
    {
        // Iterates over a copy, so callbacks that remove entries from runs while a scenario stops
        // cannot break the loop.
        for (ScenarioRun run : new ArrayList<ScenarioRun>(runs.values()))
        {
            ((ScenarioRun) run).getScenario().stop();
        }
    }

    /**
     * Prints the report to file.
     * 
     * @param filePath the file path.
     * @param resultList the list of the results.
     * @param commandCounts list of the number of commands sent.
     * @param print <code>true</code> to append to the file.
     */
    protected final void writeReport(String filePath, String[] resultList,
        int[] commandCounts, boolean print)
    {
        // If the file cannot be opened, MESSAGE_KEYS[0] is logged and the method returns before
        // the writer or the helper is touched.
        FileOutputStream output = null;
        try
        {
            // print true appends to an existing file; false truncates it.
            output = new FileOutputStream(filePath, print);
        }
        catch (FileNotFoundException ex)
        {
            log.error(MESSAGE_KEYS[0]);
            return;
        }
        // The writer and title are installed before the PrintHelper is built, and both can be read
        // through getWriter and getTitle.
        setOutput(output, messages.getText(MESSAGE_KEYS[1]));

        reportHelper = new PrintHelper(this);
        StringBuffer buffer = new StringBuffer();
        // begin and end enclose the single print of the buffer.
        reportHelper.begin();

        // resultList and commandCounts are read in parallel, so commandCounts must be at least as
        // long as resultList.
        for (int i = 0; i < resultList.length; i++)
        {
            // Empty results are skipped along with their counts. E.g. results {"", "x\ny"} and
            // counts {0, 4} write only the second: the label text, a space and 4, a blank line,
            // "x", "y", then a blank line.
            if (resultList[i].length() > 0)
            {
                // Embedded "\n" becomes TextConstants.NEWLINE, matching the separators appended
                // around it.
                String label = resultList[i].replace("\n",
                    com.nokia.em.bts.common.util.TextConstants.NEWLINE);

                buffer.append(messages.getText(MESSAGE_KEYS[2])).append(" ");
                buffer.append(commandCounts[i]).append(
                    com.nokia.em.bts.common.util.TextConstants.NEWLINE).append(
                    com.nokia.em.bts.common.util.TextConstants.NEWLINE);
                buffer.append(label).append(
                    com.nokia.em.bts.common.util.TextConstants.NEWLINE).append(
                    com.nokia.em.bts.common.util.TextConstants.NEWLINE);
            }
        }

        writer.print(buffer.toString());
        reportHelper.end();
        writer.flush();
        // Closing the PrintWriter also closes the underlying FileOutputStream.
        writer.close();
    }

    /**
     * {@inheritDoc}
     */
    public final void onCompleted()
    {
    }

    /**
     * {@inheritDoc}
     */
    public final void onEnabledChanged(boolean enabled)
    {
    }

    /**
     * {@inheritDoc}
     */
    public final void onMessage(String message)
    {
    }

    /**
     * {@inheritDoc}
     */
    public final void onFileSelected(File file)
    {
    }

    /**
     * {@inheritDoc}
     */
    public final void onIndexChanged(int index)
    {
    }

    /**
     * {@inheritDoc}
     */
    public final void onCodeReceived(int resultCode)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStepChanged(int index)
    {
    }

    private boolean hasView()
    {
        return (getView() != null);
    }

    /**
     * {@inheritDoc}
     */
    public final void handleRunResult(int runId, int result)
    {
        // Result 1 completes the run and 2 aborts it; both remove the entry. Any other value keeps
        // the entry, sets it to STOPPED and resets it in the view.
        if (result == 1)
        {
            // The run ID is formatted into the bundle text named by the key.
            FactoryMode.logMessage(StringUtils.formatI18nSingle(MESSAGE_KEYS[14],
                Integer.toString(runId)), null, true);
            runs.remove(runId);
            if (hasView())
            {
                ((ScenarioView) getView()).onRunCompleted(runId);
            }
        }
        else if (result == 2)
        {
            FactoryMode.logMessage(StringUtils.formatI18nSingle(MESSAGE_KEYS[12],
                Integer.toString(runId)), null, true);
            runs.remove(runId);
            ((ScenarioView) getView()).onRunAborted(runId);
        }
        else
        {
            FactoryMode.logMessage(StringUtils.formatI18nSingle(MESSAGE_KEYS[13],
                Integer.toString(runId)), null, true);
            runs.get(runId).setState(STATE_STOPPED);
            ((ScenarioView) getView()).onRunReset(runId);
        }
        // Reached in every branch, so a pending timeout for this run ID is cancelled whatever the
        // result.
        TimeoutListener timer = timers.get(runId);
        if (null != timer)
        {
            TimerService.getInstance().cancel(timer);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void handleRunEvent(String errorMessage, int runId, int event)
    {
        // Event 1 sets the run to STOPPED and reports it started. Events 85 and 68 remove the run
        // without logging. Any other event logs, removes the run and reports an error.
        if (event == 1)
        {
            FactoryMode.logMessage(StringUtils.formatI18nSingle(MESSAGE_KEYS[15],
                Integer.toString(runId)), null, true);
            runs.get(runId).setState(STATE_STOPPED);
            ((ScenarioView) getView()).onRunStarted(runId);
            return;
        }
        if (event == 85)
        {
            runs.remove(runId);
            ((ScenarioView) getView()).onRunStopped(runId);
            return;
        }
        if (event == 68)
        {
            runs.remove(runId);
            ((ScenarioView) getView()).onRunDeleted(runId);
            return;
        }
        FactoryMode.logMessage(StringUtils.formatI18nSingle(MESSAGE_KEYS[16],
            Integer.toString(runId)), null, true);
        runs.remove(runId);
        ((ScenarioView) getView()).onRunError(runId);
    }

    /**
     * Listener for run timeout.
     */
    private class TimeoutListener implements ActionListener
    {

        /**
         * Captured at scheduling time, so the timer acts on that ScenarioRun even after runs has
         * dropped it.
         */
        private int runId;
        private ScenarioRun run;

        /**
         * Creates a new listener.
         * 
         * @param runId the scenario TS ID.
         * @param run the run wrapper.
         */
        public TimeoutListener(int runId, ScenarioRun run)
        {
            this.runId = runId;
            this.run = run;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // When the timer fires, the run is marked STOPPED and reported deleted to the view,
            // but it stays in runs; the listener then cancels itself with the timer service.
            markDone(run);
            ((ScenarioView) getView()).onRunDeleted(runId);
            TimerService.getInstance().cancel(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event)
    {
        // Every dialog recorded through dialogOpened is hidden and disposed.
        for (JDialog fileChooser : openDialogs)
        {
            fileChooser.setVisible(false);
            fileChooser.dispose();
        }
        // The view is told only when one exists.
        if (getView() != null)
        {
            ((ScenarioView) getView()).onConnectionLost();
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionAborted()
    {
    }

    /**
     * Sets the ready flag, which selects the file dialog used for export.
     * 
     * @param ready the new flag value.
     */
    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /**
     * @return the ready flag.
     */
    protected boolean isReady()
    {
        return ready;
    }

    /**
     * Used to set if the report succeeded.
     * 
     * @param succeeded <code>true</code> for completed scenario.
     */
    public void setSucceeded(boolean succeeded)
    {
        // Overrides the value that startRun sets.
        this.succeeded = succeeded;
    }

    /**
     * Wrapper class for the scenario state.
     */
    private static final class ScenarioRun
    {

        /**
         * The state changes through setState; the scenario is fixed at construction.
         */
        private final Scenario scenario;
        private int state;

        ScenarioRun(Scenario scenario)
        {
            this.scenario = scenario;
            this.state = ScenarioTestController.STATE_STARTED;
        }

        Scenario getScenario()
        {
            return scenario;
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void dialogOpened(Object source, DialogEvent event)
    {
        // Dialogs opened with this controller as listener are recorded here.
        openDialogs.add(event.getDialog());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dialogClosed(Object source, DialogEvent event)
    {
        JDialog dialog = event.getDialog();
        Iterator it = openDialogs.iterator();
        while (it.hasNext())
        {
            // Removes every matching entry, so a dialog recorded twice is fully removed.
            if (((JDialog) it.next()).equals(dialog))
            {
                it.remove();
            }
        }
    }

    public void setOutput(OutputStream output, String title)
    {
        // Each call installs a new PrintWriter over the given stream; the previous writer is not
        // closed here.
        writer = new PrintWriter(output);
        this.title = title;
    }

    /** {@inheritDoc} */
    public PrintWriter getWriter()
    {
        return writer;
    }
    /**
     * {@inheritDoc}
     */
    public String getTitle()
    {
        return title;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // The list is rebuilt first, then the refreshed hwModels list itself is handed to the
        // view.
        reloadModels();
        dataView.setModels(hwModels);
    }

}
