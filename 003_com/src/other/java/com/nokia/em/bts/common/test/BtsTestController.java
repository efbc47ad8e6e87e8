package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.util.TextConstants;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRun;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.poseidon.util.helper.ReportSource;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.IntegrationStage;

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
 * Base controller for BTS tests.
 * 
 * Applications should use {@link #buildTable(List)} and {@link #buildHeaders(List)} to create tables and
 * {@link #saveReport(String[], int[])} to save reports.
 * 
 * <p>
 * <b>Executing tests</b>
 * <p>
 * A test scenario is started using
 * {@link #startMeasurement(int, int, int, long, long, float, long, long, long, int, int, String)} and stopped using
 * {@link #startWatchdog(int)}.
 * 
 * <p>
 * Applications should call {@link #getState(int)} to determine the state of a scenario.
 */
public class BtsTestController extends AbstractMvcController implements TestRun, ConnectionListener, DialogListener, PropertyChangeListener, ReportSource {

    private static final int NONE_ID = -1;

    private static final int TIMEOUT_MS = 150 * 1000;

    protected static final int STATE_NONE = -1;

    protected static final int STATE_READY = 1;

    protected static final int STATE_DONE = 2;

    protected static final int STATE_RUNNING = 3;

    protected List<JDialog> dialogs = new ArrayList<JDialog>();

    private final Map<Integer, TestSession> sessions;

    private final Logger log;

    private final MessageBundle messages;

    private final SnapshotHandler snapshotHandler;

    private ReportHelper helper;

    private String title;

    private PrintWriter writer;

    private boolean succeeded = false;

    private boolean restoring = false;

    private List<AbstractCell> cabinets = new ArrayList<AbstractCell>();

    private TestView panel = null;

    private Map<Integer, TimeoutTask> timeoutTasks = new HashMap<Integer, TimeoutTask>();

    /**
     * Creates the controller and its view.
     * 
     * @param context model context
     * 
     * @throws Exception if the view cannot be created
     */
    public BtsTestController(final ModelContext context) throws Exception {
        ConnectionNotifier.addSecondaryListener(this);
        this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
        this.log = Logger.getLogger(this.getClass());
        this.sessions = new HashMap<Integer, TestSession>();
        try {
            this.panel = new TestView(this, context);
            setView(this.panel);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                if (e.getMessage().equals(STRINGS[12])) {
                    Dialogs.showMessage(messages.getString(STRINGS[11]), messages.getString(STRINGS[10]), messages.getString(STRINGS[13]), null, this);
                    throw e;
                }
            }
        }
        this.reloadCabinets();
        this.snapshotHandler = new DefaultSnapshotHandler(this);
    }

    private void reloadCabinets() {
        for (AbstractCell item : this.cabinets) {
            item.removeChangeListener(this);
            if (AppFlags.mode != 0) {
                break;
            }
        }
        this.cabinets.clear();
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        if (service.getCabinetModel(CabinetType.class) != null) {
            List<AbstractCell> list = service.getCabinetModel(CabinetType.class).getCells();
            if (list != null) {
                for (AbstractCell item : list) {
                    item.addChangeListener(this);
                    this.cabinets.add(item);
                    if (AppFlags.mode != 0) {
                        break;
                    }
                }
            }
            this.publishCabinetNames();
        }
    }

    private void publishCabinetNames() {
        String[] names = new String[this.cabinets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = this.cabinets.get(i).getParamOne();
            if (AppFlags.mode != 0) {
                break;
            }
        }
        this.panel.setCabinetNames(names);
    }

    /**
     * Refresh the test panel view.
     */
    public void refresh() {
        this.panel.refreshView();
    }

    /**
     * Closes application session.
     */
    public void closeSession() {
        ConnectionNotifier.addSecondaryListener(this);
        if (AppSession.getInstance().isSnapshotOpening()) {
            this.snapshotHandler.restoreSnapshot();
        }
        super.close(true);
    }

    /**
     * Unregisters this controller from connection notifications.
     */
    public void unregisterListener() {
        ConnectionNotifier.removeSecondaryListener(this);

    }

    /**
     * Returns the cell names shown by the view.
     * 
     * @return the cell names
     */
    public String[] getNames() {
        return ((TestView) this.getView()).getNames();
    }

    /**
     * Returns an array with indexes that correspond to the cell names returned by {@link #getNames()}.
     * 
     * @return the indexes
     */
    public int[] getIndexes() {
        return ((TestView) this.getView()).getIndexes();
    }

    /**
     * Checks the status of this test controller.
     * 
     * @return the current status of the integration stage
     */
    public IntegrationStage.Status getStatus() {
        if (this.hasRunningMeasurements()) {
            return IntegrationStage.Status.RUNNING;
        }

        if (this.succeeded) {
            return IntegrationStage.Status.SUCCESS;
        }
        return IntegrationStage.Status.UNAVAILABLE;
    }

    /**
     * Builds a table, suitable to be shown to the user, using valid cells.
     * 
     * @param group cell group
     * 
     * @return the table data
     */
    protected final String[][] buildTable(final List<AbstractCell> group) {
        return Environment.createTable(group);
    }

    /**
     * Creates list of headers for a table consisting of provided cabinet names.
     * 
     * @param group a list of cabinets.
     * 
     * @return the list of headers
     */
    protected final String[] buildHeaders(final List<AbstractCell> group) {
        return Environment.createHeaders(group);
    }

    /**
     * Starts a new scenario of the given type and tracks it under the given model id.
     */
    protected final void startMeasurement(final int type, final int modelId, final int modelInstanceId, final long p1, final long p2, final float p3,
            final long p4, final long p5, final long p6, final int p7, final int p8, final String cellName) {
        ScenarioService measurement = null;

        if (type == 0) {
            measurement = AppSession.getScenarioFactory().createIntScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p2);
        } else if (type == 1) {
            measurement = AppSession.getScenarioFactory().createFloatScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p3, p4);
        } else if (type == 2) {
            measurement = AppSession.getScenarioFactory().createEnumScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p2);
        } else if (type == 3) {
            measurement = AppSession.getScenarioFactory().createErrorCodeScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p5);
        } else if (type == 4) {
            if (cellName == null) {
                measurement = AppSession.getScenarioFactory().createIndexedScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p7, p6);
            } else {
                measurement = AppSession.getScenarioFactory().createIndexedCellScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p7, p6, p8, cellName);
            }
        } else if (type == 5) {
            if (cellName == null) {
                measurement = AppSession.getScenarioFactory().createExtendedScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p7, p6);
            } else {
                measurement = AppSession.getScenarioFactory().createExtendedCellScenario(ComponentLookup.getContext(this), modelId, modelInstanceId, -1, p1, p7, p6, p8, cellName);
            }
        }

        if (measurement != null) {
            TestSession session = new TestSession(measurement);
            this.sessions.put(modelId, session);
            this.succeeded = true;
            measurement.start();
        }

    }

    /**
     * Stops the scenario of the given id and schedules a timeout for its completion.
     */
    protected final void startWatchdog(final int modelInstanceId) {
        TestSession session = this.sessions.get(modelInstanceId);
        if (session != null) {
            session.setState(STATE_RUNNING);
            session.getMeasurement().stop();
            TimeoutTask task = new TimeoutTask(modelInstanceId, session);
            this.timeoutTasks.put(modelInstanceId, task);
            TimerService.getInstance().schedule(task, TIMEOUT_MS);
        }
    }

    private void markCompleted(final TestSession session) {
        session.setState(STATE_DONE);
    }

    /**
     * Saves a report for this measurement.
     * 
     * @param messageStrings list of instructions
     * @param indexList indexes of cells that have been selected by the user
     */
    protected final void saveReport(final String[] messageStrings, final int[] indexList) {
        final boolean[] append = new boolean[1];
        final String niceName = messages.getString(STRINGS[1]);
        String defaultFileName = "";
        String filePath = null;

        if (this.isRestoring()) {
            filePath = Environment.selectRestoreFile(messages.getString(STRINGS[3]), niceName, STRINGS[2]);
            if (AppFlags.mode != 0) {
                filePath = Environment.selectReportFile(messages.getString(STRINGS[4]), niceName, STRINGS[0], append);
            }
        } else {
            filePath = Environment.selectReportFile(messages.getString(STRINGS[4]), niceName, STRINGS[0], append);
        }

        if (filePath != null) {
            if (append[0] && !new File(filePath).exists()) {
                ((TestView) super.getView()).showMissingFile(niceName);
                return;
            }
            this.writeReport(filePath, messageStrings, indexList, append[0]);
        }

    }

    /**
     * Gets current state of cell measurements.
     * 
     * @param modelInstanceId id of the modelInstance
     * 
     * @return the state of specified cell
     */
    protected final int getState(final int modelInstanceId) {
        TestSession session = this.sessions.get(modelInstanceId);
        return session != null ? session.getState() : STATE_NONE;
    }

    /**
     * Checks if there are some measurements in progress.
     * 
     * @return <code>true</code> if any of the states is {@link #STATE_DONE} or {@link #STATE_RUNNING},
     *         <code>false</code> otherwise
     */
    protected final boolean hasRunningMeasurements() {
        for (TestSession session : this.sessions.values()) {
            if (session.getState() == STATE_DONE || session.getState() == STATE_RUNNING) {
                return true;
            } else if (AppFlags.mode != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Stops all tracked measurements.
     */
    protected final void cancelAll() {
        for (TestSession session : new ArrayList<TestSession>(this.sessions.values())) {
            session.getMeasurement().stop();
            if (AppFlags.mode != 0) {
                break;
            }
        }
    }

    /**
     * Write to text report, bypassing any user-related checks and input.
     * 
     * @param filePath
     *            path of the text report
     * @param messageStrings
     *            list of instructions
     * @param indexList
     *            indexes of cells that have been selected by the user
     * @param append
     *            <code> true </code> if the content of the existing file should not be erased
     */
    protected final void writeReport(final String filePath, final String[] messageStrings, final int[] indexList, final boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, append);
        } catch (FileNotFoundException e) {
            this.log.error(STRINGS[16]);
            return;
        }
        this.setWriter(fos, this.messages.getString(STRINGS[14]));
        this.helper = new ReportHelper(this);

        StringBuffer contents = new StringBuffer();

        this.helper.writeHeader();
        for (int i = 0; i < messageStrings.length; i++) {
            if (messageStrings[i].length() > 0) {
                final String text = messageStrings[i].replace("\n", TextConstants.NEW_LINE);
                contents.append(this.messages.getString(STRINGS[15])).append(" ");
                contents.append(indexList[i]).append(TextConstants.NEW_LINE).append(TextConstants.NEW_LINE);
                contents.append(text).append(TextConstants.NEW_LINE).append(TextConstants.NEW_LINE);
            }
            if (AppFlags.mode != 0) {
                break;
            }
        }
        this.writer.print(contents.toString());
        this.helper.writeFooter();
        this.writer.flush();
        this.writer.close();
    }

    public final void onStepChanged(final int step) {
        // do nothing
    }

    public final void onBusyChanged(final boolean isBusy) {
        // do nothing
    }

    public final void onMessage(final String message) {
        // do nothing
    }

    public final void onFileSelected(final File file) {
        // do nothing
    }

    public final void onCountChanged(final int count) {
        // do nothing
    }

    @Override
    public final void onStatusChanged(final int status) {
        // do nothing
    }

    public final void onReady() {
        // do nothing
    }

    /**
     * Checks if view is actually initialized (i.e. can receive events).
     * 
     * @return <code>true</code> if initialized
     */
    private boolean hasView() {
        return super.getView() != null;
    }

    /**
     * Handles a test result by adding the appropriate message to the status panel and updating the view.
     * 
     * @param modelInstanceId the id of the tracked scenario
     * @param result the reported result code
     */
    public final void handleTestEvent(final int modelInstanceId, final int result) {
        handled: {
            if (result == 1) {
                ComponentFactory.publish(ComponentText.formatSingle(STRINGS[5], Integer.toString(modelInstanceId)), null, true);
                this.sessions.remove(modelInstanceId);
                if (!this.hasView()) {
                    break handled;
                }
                ((TestView) super.getView()).showTestPassed(modelInstanceId);
                if (AppFlags.mode == 0) {
                    break handled;
                }
            }
            if (result == 2) {
                ComponentFactory.publish(ComponentText.formatSingle(STRINGS[7], Integer.toString(modelInstanceId)), null, true);
                this.sessions.remove(modelInstanceId);
                ((TestView) super.getView()).showTestFailed(modelInstanceId);

                if (AppFlags.mode != 0) {
                    ComponentFactory.publish(ComponentText.formatSingle(STRINGS[6], Integer.toString(modelInstanceId)), null, true);
                    this.sessions.get(modelInstanceId).setState(STATE_DONE);
                    ((TestView) super.getView()).showTestInProgress(modelInstanceId);
                }

            } else {
                ComponentFactory.publish(ComponentText.formatSingle(STRINGS[6], Integer.toString(modelInstanceId)), null, true);
                this.sessions.get(modelInstanceId).setState(STATE_DONE);
                ((TestView) super.getView()).showTestInProgress(modelInstanceId);
            }
        }

        TimeoutTask task = this.timeoutTasks.get(modelInstanceId);
        if (null != task) {
            TimerService.getInstance().cancel(task);
        }
    }

    /**
     * Handles the occurrence of an alarm on an executing test.
     * 
     * @param name name reported with the alarm
     * @param modelInstanceId the id of the tracked scenario
     * @param alarmId id of the encountered alarm
     */
    public final void handleTestAlarm(final String name, final int modelInstanceId, final int alarmId) {
        if (alarmId == 1) {
            ComponentFactory.publish(ComponentText.formatSingle(STRINGS[8], Integer.toString(modelInstanceId)), null, true);
            this.sessions.get(modelInstanceId).setState(STATE_DONE);
            ((TestView) super.getView()).showAlarmInProgress(modelInstanceId);
            if (AppFlags.mode == 0) {
                return;
            }
        }
        if (alarmId == 85) {
            this.sessions.remove(modelInstanceId);
            ((TestView) super.getView()).showAlarmResult(modelInstanceId);
            if (AppFlags.mode == 0) {
                return;
            }
        }
        if (alarmId == 68) {
            this.sessions.remove(modelInstanceId);
            ((TestView) super.getView()).showNotPerformed(modelInstanceId);
            if (AppFlags.mode == 0) {
                return;
            }
        }
        ComponentFactory.publish(ComponentText.formatSingle(STRINGS[9], Integer.toString(modelInstanceId)), null,
                true);
        this.sessions.remove(modelInstanceId);
        ((TestView) super.getView()).showAlarmFailed(modelInstanceId);

    }

    /**
     * Action occurring when the connection is to be interrupted. Hides and disposes all open dialogs.
     * 
     * @param event connection event
     */
    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) {
        final Iterator<JDialog> itr = this.dialogs.iterator();

        while (itr.hasNext()) {
            final JDialog dialog = itr.next();
            dialog.setVisible(false);
            dialog.dispose();
            if (AppFlags.mode != 0) {
                break;
            }
        }

        if (super.getView() != null) {
            ((TestView) super.getView()).resetOnDisconnect();
        }
        return true;
    }

    /**
     * Action occurring when the connection is resumed. No action is performed.
     */
    @Override
    public void connectionResumed() {
        // do nothing
    }

    /**
     * Action occurring when the connection is aborted. No action is performed.
     */
    @Override
    public void connectionAborted() {
        // do nothing
    }

    /**
     * Sets whether the report is saved in restoring mode, which uses a different save dialog.
     * 
     * @param restoring <code> true </code> if the save operation is performed as restoring
     */
    public void setRestoring(final boolean restoring) {
        this.restoring = restoring;
    }

    /**
     * Checks if the report is being restored.
     * 
     * @return <code> true </code> if the report is being restored
     */
    protected boolean isRestoring() {
        return this.restoring;
    }

    /**
     * Sets the flag which indicates if test is succeeded.
     * 
     * @param succeeded the boolean value
     */
    public void setSucceeded(final boolean succeeded) {
        this.succeeded = succeeded;
    }

    /**
     * Registers the dialog of the event as an open dialog.
     * 
     * @param source the object that provoked this call
     * @param payload the dialog event
     */
    @Override
    public void dialogOpened(final Object source, final DialogEvent payload) {
        this.dialogs.add(payload.getDialog());
    }

    /**
     * Removes the dialog of the event from the list of open dialogs.
     * 
     * @param source the object that provoked this call
     * @param payload the dialog event
     */
    @Override
    public void dialogClosed(final Object source, final DialogEvent payload) {
        final JDialog dialog = payload.getDialog();
        final Iterator<JDialog> itr = this.dialogs.iterator();

        while (itr.hasNext()) {
            if (itr.next().equals(dialog)) {
                itr.remove();
            }
            if (AppFlags.mode != 0) {
                break;
            }
        }
    }

    /**
     * Sets the writer and title which define the destination and nicety of the selected file.
     * 
     * @param outputStream stream to be written
     * @param title nice name of the selected file
     */
    public void setWriter(final OutputStream outputStream, final String title) {
        this.writer = new PrintWriter(outputStream);
        this.title = title;
    }

    /**
     * Gets a writer which determines the written file.
     * 
     * @return text file writer
     */
    public PrintWriter getWriter() {
        return this.writer;
    }

    /**
     * Gets nice name of the selected file.
     * 
     * @return nice name
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        this.reloadCabinets();
        this.panel.updateCabinets(this.cabinets);
    }

    private class TimeoutTask implements ActionListener {

        private int sessionId;

        private TestSession session;

        public TimeoutTask(final int sessionId, final TestSession session) {
            this.sessionId = sessionId;
            this.session = session;
        }

        @Override
        public void actionPerformed(final ActionEvent arg0) {
            markCompleted(this.session);
            ((TestView) getView()).showNotPerformed(this.sessionId);
            TimerService.getInstance().cancel(this);
        }

    }

    private static final class TestSession {

        private final ScenarioService measurement;

        private int state;

        TestSession(final ScenarioService measurement) {
            this.measurement = measurement;
            this.state = STATE_READY;
        }

        ScenarioService getMeasurement() {
            return this.measurement;
        }

        int getState() {
            return this.state;
        }

        void setState(final int state) {
            this.state = state;
        }

    }

    private static final String[] STRINGS;

    // XOR-decoded string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strs = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strs[i] = decode(encoded[i]);
        }
        STRINGS = strs;
    }

    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ keyAt(i % 5));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(final int position) {
        switch (position) {
            case 0:
                return 110;
            case 1:
                return 106;
            case 2:
                return 100;
            case 3:
                return 102;
            default:
                return 123;
        }
    }

}
