package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.btstests.StepExecutor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.util.helper.ProgressHelper;
import com.nokia.em.poseidon.util.helper.ProgressListener;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.CommissionTask;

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
 * Scenario Test Controller
 */
public class ScenarioTestController extends MvcController implements StepExecutor, ConnectionListener2, DialogListener, PropertyChangeListener, ProgressListener {

    private final static int NO_VALUE = -1;
    private final static int TIMEOUT_MS = 2 * 60 * 1000 + 30 * 1000;
    protected final static int NOT_RUNNING = -1; // The test hasn't been run
    protected final static int STATE_IDLE = 1;
    protected final static int STATE_STOPPED = 2;
    protected final static int STATE_RUNNING = 3;
    protected List<JDialog> openDialogs = new ArrayList();
    private final Map<Integer, RunHandle> handles;
    private final Logger logger;
    private final Translator messages;
    private final Exporter snapshotHandler;
    private ProgressHelper progress;
    private String title;
    private PrintWriter writer;
    private boolean succeeded = false;
    private boolean exportMode = false;
    private List<CellModelBase> items = new ArrayList();
    private TestPanel panel = null;
    private Map<Integer, ExpiryListener> timers = new HashMap();
    private static final String[] STRINGS;

    // Text table decoded at class load
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param context Test context
     */
    public ScenarioTestController(TestContext context) throws Exception {
        ConnectionListenerRegistry.addExtraListener(this);
        this.messages = TranslatorFactory.getInstance().getTranslator(getClass());
        this.logger = Logger.getLogger(getClass());
        this.handles = new HashMap<>();

        try {
            panel = new TestPanel(this, context);
            setView(panel);
        } catch (Exception e) {
            if ((e.getMessage() != null) && e.getMessage().equals(STRINGS[2])) {
                DialogFactory.showDialog(messages.getString(STRINGS[4]), messages.getString(STRINGS[3]), messages.getString(STRINGS[5]), null, this);
                throw e;
            }
        }
        reloadItems();
        this.snapshotHandler = new DefaultSnapshotHandler(this);
    }

    private void reloadItems() {
        for (CellModelBase i : items) {
            i.removeChangeListener(this);
        }

        items.clear();
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        if (service.getCabinetModel(CabinetType.class) == null) {
            return;
        }

        List<CellModelBase> cells = service.getCabinetModel(CabinetType.class).getCells();
        if (cells != null) {
            for (final CellModelBase cell : cells) {
                cell.addChangeListener(this);
                items.add(cell);
            }
        }

        pushItemNames();
    }

    private void pushItemNames() {
        String[] names = new String[items.size()];

        for (int index = 0; index < names.length; index++) {
            names[index] = items.get(index).getLabelText();
        }
        panel.setCellNames(names);
    }

    /**
     * Refreshes information in UI.
     */
    public void refresh() {
        panel.refresh();
    }

    public void closeSession() {
        ConnectionListenerRegistry.addExtraListener(this);

        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            snapshotHandler.export();
        }
        super.setActive(true);
    }

    /**
     * Removes contoller from connection listener registry.
     */
    public void unregisterListener() {
        ConnectionListenerRegistry.removeExtraListener(this);
    }

    /**
     * Gets names of tests.
     *
     * @return Names of tests.
     */
    public String[] getItemNames() {
        return ((TestPanel) getView()).getTestNames();
    }

    /**
     * Gets the identification numbers of test.
     *
     * @return Array of test identificators.
     */
    public int[] getItemIds() {
        return ((TestPanel) getView()).getTestIds();
    }

    /**
     * @return Commission status of tests.
     */
    public CommissionTask.Status getStatus() {
        if (hasRunning()) {
            return CommissionTask.Status.RUNNING;
        } else if (succeeded) {
            return CommissionTask.Status.SUCCESS;
        } else {
            return CommissionTask.Status.UNAVAILABLE;
        }
    }

    /**
     * Extracts information of test results.
     *
     * @param list List of tests.
     */
    protected final String[][] buildTable(List<CellModelBase> list) {
        return ReportUtils.createTable(list);
    }

    /**
     * Gets names of tests in a given list.
     *
     * @param list List of tests.
     */
    protected final String[] toNames(List<CellModelBase> list) {
        return ReportUtils.getNames(list);
    }

    /**
     * Starts a test.
     *
     * @param form   What kind of scenario test that the request is about.
     * @param id     The id number of the test.
     */
    protected final void startRun(int form, int id, int trx, long tma, long repeat, float step, long tmo, long step1, long delay, int no, int unused, String mode) {
        ParamsTask scenario = null;
        if (form == 0) {
            scenario = CoreContext.getScenario().createScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, repeat);
        } else if (form == 1) {
            scenario = CoreContext.getScenario().createRateScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, step, tmo);
        } else if (form == 2) {
            scenario = CoreContext.getScenario().createAltScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, repeat);
        } else if (form == 3) {
            scenario = CoreContext.getScenario().createDurationScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, step1);
        } else if (form == 4) {
            if (mode == null) {
                scenario = CoreContext.getScenario().createCountScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, no, delay);
            } else {
                scenario = CoreContext.getScenario().createCountScenarioWithMode(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, no, delay, unused, mode);
            }
        } else if (form == 5) {
            if (mode == null) {
                scenario = CoreContext.getScenario().createAltCountScenario(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, no, delay);
            } else {
                scenario = CoreContext.getScenario().createAltCountScenarioWithMode(CoreUtils.getSource(this), id, trx, NO_VALUE, tma, no, delay, unused, mode);
            }
        }

        if (scenario != null) {
            RunHandle handle = new RunHandle(scenario);
            handles.put(id, handle);
            succeeded = true;
            scenario.start();
        }
    }

    protected final void scheduleTimeout(int tag) {
        RunHandle handle = handles.get(tag);
        if (handle == null) {
            return;
        }

        handle.setState(STATE_RUNNING);
        handle.getScenario().stop();

        // Avoid hang up of test running scenario. If scenario has not finished
        // taste after time out period TIMEOUT_MS, the panel UI is enable.
        ExpiryListener listener = new ExpiryListener(tag, handle);
        timers.put(tag, listener);
        TimerService.getInstance().schedule(listener, TIMEOUT_MS);
    }

    private void markDone(RunHandle handle) {
        handle.setState(STATE_STOPPED);
    }

    /**
     * Exports the result report to a text file.
     *
     * @param rows The text to export to a file.
     */
    protected final void exportReport(String[] rows, int[] summary) {
        String path;
        boolean[] append = new boolean[1];

        String title = messages.getString(STRINGS[10]);

        if (isExportMode()) {
            path = ReportUtils.selectFile(messages.getString(STRINGS[9]), title, STRINGS[6]);
            if (BtsFlags.enabled) {
                path = ReportUtils.selectAppendableFile(messages.getString(STRINGS[7]), title, STRINGS[8], append);
            }

        } else {
            path = ReportUtils.selectAppendableFile(messages.getString(STRINGS[7]), title, STRINGS[8], append);
        }

        if (path != null) {
            if (append[0]) {
                File file = new File(path);
                if (!file.exists()) {
                    ((TestPanel) getView()).showFileNotFound(title);
                    return;
                }
            }
            // write report
            writeReport(path, rows, summary, append[0]);
        }
    }

    /**
     * Extracts the current state of test.
     *
     * @param tag The unique identifier to extract state.
     * @return Current state of test.
     */
    protected final int getState(int tag) {
        RunHandle handle = handles.get(tag);
        return handle != null ? handle.getState() : NOT_RUNNING;
    }

    /**
     * Determines whether there are currently running tests in GUI.
     *
     * @return The flag indicating whether there are currently running tests in GUI.
     */
    protected final boolean hasRunning() {
        for (RunHandle handle : handles.values()) {
            int state = handle.getState();
            if (state == STATE_STOPPED || state == STATE_RUNNING) {
                return true;
            }
        }
        return false;
    }

    //////////////////
    // ACTION HANDLING
    //////////////////
    protected final void restartAll() {
        for (RunHandle h : new ArrayList<>(handles.values())) {
            h.getScenario().stop();
        }
    }

    /////////////////////
    // INTERNAL OPERATIONS
    /////////////////////

    /**
     * Writes report messages in a text file.
     *
     * @param path   The path of file to set messages.
     * @param rows The text to export to a file.
     * @param append The flag for overwrite.
     */
    protected final void writeReport(String path, String[] rows, int[] summary, boolean append) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(path, append);
        } catch (FileNotFoundException e) {
            logger.error(STRINGS[13]);
            return;
        }
        openWriter(fout, messages.getString(STRINGS[11]));
        progress = new ProgressHelper(this);

        StringBuffer report = new StringBuffer();

        progress.start();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].length() > 0) {
                // Normalize line breaks
                String val = rows[i].replace("\n", com.nokia.em.bts.common.util.StringUtil.NEW_LINE);
                report.append(messages.getString(STRINGS[12])).append(" ");
                report.append(summary[i]).append(com.nokia.em.bts.common.util.StringUtil.NEW_LINE).append(com.nokia.em.bts.common.util.StringUtil.NEW_LINE);
                report.append(val).append(com.nokia.em.bts.common.util.StringUtil.NEW_LINE).append(com.nokia.em.bts.common.util.StringUtil.NEW_LINE);
            }
        }
        writer.print(report.toString());

        progress.finish();

        writer.flush();
        writer.close();

    }

    public final void onProgress(int arg0) {
        // Do nothing
    }

    public final void onEnabledChanged(boolean arg0) {
        // Do nothing
    }

    public final void onMessage(String arg0) {
        // Do nothing
    }

    public final void onFileSaved(File arg0) {
        // Do nothing
    }

    public final void onItemCount(int arg0) {
        // Do nothing
    }

    @Override
    public final void onRunStatus(int id) {
        // Do nothing
    }

    public final void onReady() {
        // Do nothing
    }

    /**
     * Determine object have view or not.
     *
     * @return The flag confirming if a given object has a view.
     */
    private boolean hasView() {
        return getView() != null;
    }

    /**
     * Handles the end of a test run.
     *
     * @param tag    The tag.
     * @param status The status of test.
     */
    public final void onRunEnded(int tag, int status) {

        if (status == 1) {

            FactoryFlags.publish(ComponentUtils.translate(STRINGS[14], Integer.toString(tag)), null, true);
            handles.remove(tag);
            // Remove handle and notify GUI test is done.
            if (hasView()) {
                ((TestPanel) getView()).testFinished(tag);
            }

        } else if (status == 2) {
            FactoryFlags.publish(ComponentUtils.translate(STRINGS[16], Integer.toString(tag)), null, true);
            handles.remove(tag);
            ((TestPanel) getView()).testCancelled(tag);

            if (BtsFlags.enabled) {
                FactoryFlags.publish(ComponentUtils.translate(STRINGS[15], Integer.toString(tag)), null, true);
                RunHandle handle = handles.get(tag);
                handle.setState(STATE_STOPPED);
                ((TestPanel) getView()).testStopped(tag);
            }
        } else {
            FactoryFlags.publish(ComponentUtils.translate(STRINGS[15], Integer.toString(tag)), null, true);
            RunHandle handle = handles.get(tag);
            handle.setState(STATE_STOPPED);
            ((TestPanel) getView()).testStopped(tag);
        }
        // Timer notifying test run is done is canceled.
        ExpiryListener etl = timers.get(tag);
        if (null != etl)
        {
            TimerService.getInstance().cancel(etl);
        }
    }

    public final void onRunEvent(String arg0, int runId, int result) {
        if (result == 1) {
            FactoryFlags.publish(ComponentUtils.translate(STRINGS[0], Integer.toString(runId)), null, true);
            RunHandle handle = handles.get(runId);
            handle.setState(STATE_STOPPED);

            ((TestPanel) getView()).testUpdated(runId);
        } else if (result == 85) {
            handles.remove(runId);
            ((TestPanel) getView()).markTestUp(runId);
        } else if (result == 68) {
            handles.remove(runId);
            ((TestPanel) getView()).resetTest(runId);
        } else {
            FactoryFlags.publish(ComponentUtils.translate(STRINGS[1], Integer.toString(runId)), null, true);
            // Remove current test, abort.
            handles.remove(runId);
            ((TestPanel) getView()).abortTest(runId);
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent arg0) {
        for (JDialog dialog : openDialogs) {
            dialog.setVisible(false);
            dialog.dispose();
        }

        if (getView() != null) {
            ((TestPanel) getView()).connectionLost();
        }

        return true;
    }

    @Override
    public void connectionResumed() {
    }

    @Override
    public void connectionAborted() {
    }

    public void setExportMode(boolean exportMode) {
        this.exportMode = exportMode;
    }

    /**
     * Checks the export mode flag.
     *
     * @return <b>true</b> exportMode flag is set, otherwise <b>false</b>.
     */
    protected boolean isExportMode() {
        return exportMode;
    }

    /**
     * Defines whether the setting of test was a succsess or a failure.
     *
     * @param succeeded The flag indicating success of test setting.
     */
    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    @Override
    public void dialogOpened(Object arg0, DialogEvent arg1) {
        openDialogs.add(arg1.getDialog());
    }

    @Override
    public void dialogClosed(Object arg0, DialogEvent arg1) {
        JDialog openDialog = arg1.getDialog();
        Iterator<JDialog> it = openDialogs.iterator();

        while (it.hasNext()) {
            if (it.next().equals(openDialog)) {
                it.remove();
            }
        }
    }

    public void openWriter(OutputStream stream, String title) {
        this.writer = new PrintWriter(stream);
        this.title = title;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg0) {

        reloadItems();
        panel.updateCells(items);
    }

    /**
     * Small status holder
     */
    private final static class RunHandle {

        /**
         * Holds the test run's state.
         */
        private int state;
        private final ParamsTask scenario;

        RunHandle(ParamsTask scenario) {
            this.scenario = scenario;
            this.state = STATE_IDLE;
        }

        /**
         * Gets the scenario of the run.
         *
         * @return The scenario.
         */
        ParamsTask getScenario() {
            return scenario;
        }

        /**
         * Gets the current state of the run.
         *
         * @return The current state of the run.
         */
        int getState() {
            return state;
        }

        /**
         * Defines the current state of the run.
         *
         * @param state The current state of the run.
         */
        void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Executes an action after a given period of time.
     */
    private class ExpiryListener implements ActionListener {

        private int runId;
        private RunHandle handle;

        public ExpiryListener(int runId, RunHandle handle) {
            this.runId = runId;
            this.handle = handle;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            markDone(handle);
            ((TestPanel) getView()).resetTest(runId);
            TimerService.getInstance().cancel(this);
        }
    }
}
