/*
 * Presenter that links a TestView to test scenarios created through the core asset registry. It
 * starts scenarios in one of six modes and tracks each one by scenario id as a handle with an
 * integer state. As scenario events, alerts and timeouts arrive, it updates the view and the
 * status line. It registers with ConnectionRegistry when constructed and again in finishSnapshot,
 * and it closes open dialogs when the connection is interrupted. It listens to every cabinet cell
 * it reads from the hardware model service, so a property change rereads the cells and pushes them
 * to the view. Reports are written through a PrintWriter, and the presenter is handed to a
 * PageLayoutHelper as the ReportDocument that exposes that writer and the title.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.helper.PageLayoutHelper;
import com.nokia.em.poseidon.util.helper.ReportDocument;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.CommissionService;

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

public class BtsTestPresenter extends Controller implements BtsTestController, ConnectionListener,
        DialogListener, PropertyChangeListener, ReportDocument {
    /**
     * The callbacks from here through onComplete have empty bodies, so cabinet, status, message,
     * file, progress, state and completion notifications are ignored.
     */
    public final void onCabinetEvent(int code) {
    }

    public final void onStatusChanged(boolean status) {
    }

    public final void onMessage(String msg) {
    }

    public final void onFileSelected(File file) {
    }

    public final void onProgress(int progress) {
    }

    @Override
    public final void onStateChanged(int state) {
    }

    public final void onComplete() {
    }

    /**
     * Scenario states kept in ScenarioHandle: a new handle starts ACTIVE, scheduleTimeout sets
     * FAILED, and markCompleted, the timeout listener and event handling set DONE.
     */
    protected static final int NO_ID = -1;
    protected static final int STATE_ACTIVE = 1;
    protected static final int STATE_DONE = 2;
    protected static final int STATE_FAILED = 3;
    /**
     * Passed as the fourth argument to every scenario factory call, and returned by
     * getScenarioState for an id with no handle.
     */
    private static final int NO_VALUE = -1;
    /**
     * 150000 ms is 150 seconds, the wait between scheduleTimeout and the TimeoutListener firing.
     */
    private static final int TIMER_DELAY_MS = 150000;

    /**
     * Filled by dialogOpened, emptied by dialogClosed, and hidden and disposed in
     * connectionInterrupted.
     */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();

    /**
     * Keyed by the scenario id given to startMeasurement, so a second start with the same id
     * replaces the earlier handle.
     */
    private final Map<Integer, ScenarioHandle> scenarios;

    private final Translator messages;
    private final Logger logger;

    /**
     * Created last in the constructor and used only in finishSnapshot.
     */
    private final ModelContext snapshotHandler;
    /**
     * Recreated on every writeReport call.
     */
    private PageLayoutHelper printJob;

    private String title;
    /**
     * Assigned by setWriter and closed at the end of writeReport.
     */
    private PrintWriter writer;
    /**
     * Set true whenever startMeasurement starts a scenario; only setHasActiveMeasurement sets it
     * back.
     */
    private boolean hasActiveMeasurement = false;
    /**
     * Chooses which file-selection path exportResults takes.
     */
    private boolean pendingSnapshot = false;
    /**
     * The cells this presenter is currently registered on as a listener; refreshCabinets replaces
     * the whole list.
     */
    private List<Cell> cabinetModels = new ArrayList<Cell>();
    private TestView presenterView = null;

    // Timeout timers per scenario
    private Map<Integer, TimeoutListener> pendingTimeouts = new HashMap<Integer, TimeoutListener>();
    /**
     * Seventeen interned strings, indexed 0 to 16, used as translator keys, status formats,
     * file-dialog arguments, a log message and the exception message checked in the constructor.
     */
    private static final String[] messageKeys;
    static {
        // Message keys are stored XOR-encoded with a five-value key cycle
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] keys = new String[17];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                  case 0: key = 0x57; break;
                  case 1: key = 0x19; break;
                  case 2: key = 0x65; break;
                  case 3: key = 0xA; break;
                  default: key = 0x28;
                }
                chars[pos] ^= key;
            }
            keys[index] = new String(chars).intern();
        }
        messageKeys = keys;
    }

    /**
     * Constructor
     */
    public BtsTestPresenter(TestSession session) throws Exception {
        super();

        // Registration happens before the view exists, which is why connectionInterrupted checks
        // getView for null.
        ConnectionRegistry.register(this);
        
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        logger = Logger.getLogger(getClass());
        
        scenarios = new HashMap<Integer, ScenarioHandle>();

        // Create the view
        try {
            presenterView = new TestView(this, session);
            // Bind view to presenter
            setView(presenterView);
        } catch (Exception ex) {
            // Only an exception whose message equals messageKeys[6] shows the dialog and is
            // rethrown; any other exception is caught and construction continues.
            if ((ex.getMessage() != null)
                    && ex.getMessage().equals(messageKeys[6])) {
                DialogUtil.showMessage(messages
                        .getString(messageKeys[5]), messages
                        .getString(messageKeys[4]),
                        messages.getString(messageKeys[3]), null, this);
                throw ex;
            }
        }

        // Get cabinet models
        refreshCabinets();

        // Built after the cabinets are read, with this presenter as its owner.
        snapshotHandler = new SnapshotHandler2(this);
    }

    /**
     * Reads the cabinet models from the hardware model service
     */
    private void refreshCabinets() {
        // Listeners are removed from the previous cells first, so a cell that has left the model
        // stops notifying this presenter and no cell is registered twice.
        for (Iterator itr = cabinetModels.iterator(); itr.hasNext();) {
            Cell cell = (Cell) itr.next();
            cell.removePropertyChangeListener(this);
            // When Flags.enabled is true, this loop and the other iterator loops in this class
            // stop after their first element.
            if (Flags.enabled)
                break;
        }
        cabinetModels.clear();
        // The service is looked up from PoseidonRuntime on every refresh.
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class);

        // Get the hw model
        if (hwModelService.getCabinetModel(CabinetModel.class) != null) {
            List cabinet = hwModelService.getCabinetModel(CabinetModel.class)
                    .getCells();
            // A null cell list still pushes an empty name array; a null cabinet model leaves the
            // view's names unchanged.
            if (cabinet != null) {
                for (final Iterator loop = cabinet.iterator(); loop.hasNext();) {
                    Cell cell = (Cell) loop.next();
                    // Each stored cell reports to propertyChange, which calls this method again.
                    cell.addPropertyChangeListener(this);
                    cabinetModels.add(cell);
                    if (Flags.enabled)
                        break;
                }
            }
            pushCabinetNames();
        }
    }

    /**
     * Set cabinet names to view
     */
    private void pushCabinetNames() {
        // The array is sized to the full list, and index i holds the description of cell i.
        String[] cabinetNames = new String[cabinetModels.size()];
        for (int i = 0, z = cabinetModels.size(); i < z; i++) {
            Cell cell = (Cell) cabinetModels.get(i);
            cabinetNames[i] = cell.getDescription();

            if (Flags.enabled)
                break;
        }
        presenterView.setCabinetNames(cabinetNames);
    }

    /**
     * Refresh cabinet related views
     */
    public void refreshView() {
        presenterView.refresh();
    }

    /**
     * Registers with the core again and stores the snapshot if one is being
     * opened
     */
    public void finishSnapshot() {
        // The steps run in order: register again, store only while the snapshot manager reports a
        // snapshot being opened, then close.
        ConnectionRegistry.register(this);

        // Make sure all was correctly stored
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            snapshotHandler.store();
        }

        super.close(true);
    }

    /**
     * Unregisters this presenter from the core
     */
    public void unregisterCoreListener() {
        ConnectionRegistry.unregister(this);
    }

    /**
     * @see BtsTestController#getCabinetNames()
     */
    public String[] getCabinetNames() {
        // Names and ids come from the view, not from cabinetModels.
        return ((TestView) getView()).getCabinetNames();
    }
    
    public int[] getCabinetIds() {
    	return ((TestView) getView()).getCabinetIds();
    }
    
    /**
     * @see BtsTestController#getStatus()
     */
    public CommissionService.Status getStatus() {
        // Precedence: a running scenario gives RUNNING even when a measurement is active, any
        // measurement started earlier gives SUCCESS, and otherwise UNAVAILABLE.
        if (this.hasRunningScenario()) {
            return CommissionService.Status.RUNNING;
        } else if (this.hasActiveMeasurement) {
            return CommissionService.Status.SUCCESS;
        } else {
            return CommissionService.Status.UNAVAILABLE;
        }
    }

    /**
     * Creates a table of cabinet data
     */
    protected final String[][] buildCabinetTable(final List<Cell> cabinets) {
        return ReportUtil.toTable(cabinets);
    }

    /**
     * Creates a list of cabinet names
     */
    protected final String[] buildCabinetNameList(final List<Cell> cabinets) {
        return ReportUtil.toNames(cabinets);
    }

    /**
     * Starts measurement
     */
    protected final void startMeasurement(final int mode, final int scenario,
            final int cellId, final long interval, final long instances,
            final float value, final long fwdDelay, final long rvsDelay,
            final long duration, final int tgType, final int options,
            final String context) {
        // Mode picks the factory: modes 0 and 2 use instances, 1 uses value and fwdDelay, 3 uses
        // rvsDelay, and 4 and 5 use tgType and duration, plus options and context when context is
        // not null; any other mode creates nothing.
        LicenceScenario licenceEvent = null;

        if (mode == 0) {
            licenceEvent = CoreAssetRegistry.getScenario().createScenario(
                    CoreHelper.getContext(this), scenario, cellId, NO_VALUE, interval,
                    instances);
        } else if (mode == 1) {
            licenceEvent = CoreAssetRegistry.getScenario().createTargetScenario(
                    CoreHelper.getContext(this), scenario, cellId, NO_VALUE, interval,
                    value, fwdDelay);
        } else if (mode == 2) {
            licenceEvent = CoreAssetRegistry.getScenario().createAlternateScenario(
                    CoreHelper.getContext(this), scenario, cellId, NO_VALUE, interval,
                    instances);
        } else if (mode == 3) {
            licenceEvent = CoreAssetRegistry.getScenario().createTimedScenario(
                    CoreHelper.getContext(this), scenario, cellId, NO_VALUE, interval,
                    rvsDelay);
        } else if (mode == 4) {
            if (context == null) {
                licenceEvent = CoreAssetRegistry.getScenario().createSignalScenario(
                        CoreHelper.getContext(this), scenario, cellId, NO_VALUE,
                        interval, tgType, duration);
            } else {
                licenceEvent = CoreAssetRegistry.getScenario().createSignalScenarioWithContext(
                        CoreHelper.getContext(this), scenario, cellId, NO_VALUE,
                        interval, tgType, duration, options, context);
            }
        } else if (mode == 5) {
            if (context == null) {
                licenceEvent = CoreAssetRegistry.getScenario().createAlternateSignalScenario(
                        CoreHelper.getContext(this), scenario, cellId, NO_VALUE,
                        interval, tgType, duration);
            } else {
                licenceEvent = CoreAssetRegistry.getScenario().createAlternateSignalScenarioWithContext(
                        CoreHelper.getContext(this), scenario, cellId, NO_VALUE,
                        interval, tgType, duration, options, context);
            }
        }
        
        // The handle goes into the map and the flag is set before start(), so the scenario is
        // tracked by the time it runs.
        if (licenceEvent != null) {
	        // Track the scenario
	        ScenarioHandle handle = new ScenarioHandle(licenceEvent);
	        scenarios.put(scenario, handle);
	        hasActiveMeasurement = true;
	        licenceEvent.start();
        }//if
    }
    
    /**
     * Acts at once: an unknown id is ignored; a known scenario is marked FAILED and stopped, and a
     * TimeoutListener fires 150 seconds later.
     */
    protected final void scheduleTimeout(int scenarioId) {
        final ScenarioHandle scenario = scenarios.get(scenarioId);
        if (scenario != null) {
        	scenario.setState(STATE_FAILED);
        	scenario.getScenario().stop();
        	
        	TimeoutListener timeOut = new TimeoutListener(scenarioId, scenario);
	        pendingTimeouts.put(scenarioId, timeOut);
	        TimerService.getInstance().schedule(timeOut, TIMER_DELAY_MS);
        }//if
    }
    
    private void markCompleted(ScenarioHandle scenario) {
        scenario.setState(STATE_DONE);
    }

    /**
     * Writes results in a report document
     */
    protected final void exportResults(final String[] cabinetNames, 
    								   final int[] cabinetIds) {
        // This one-element array is passed only to chooseReportFile; it stays false on the
        // saveReportFile path, and its value becomes writeReport's append flag.
        final boolean[] fileOverwriteGranted = new boolean[1];
        final String MSG_SAVE_TITLE = messages
                .getString(messageKeys[13]);

        String fileName = "";

        // With a pending snapshot the file comes from saveReportFile; when Flags.enabled is also
        // true, chooseReportFile runs too and its result replaces the first.
        if (isPendingSnapshot()) {
            fileName = ReportUtil.saveReportFile(messages
                    .getString(messageKeys[15]), MSG_SAVE_TITLE,
                    messageKeys[14]);

            if (Flags.enabled) {
                fileName = ReportUtil.chooseReportFile(messages
                        .getString(messageKeys[16]), MSG_SAVE_TITLE,
                        messageKeys[12],
                        fileOverwriteGranted);
            }
        } else {
            // Let user select the file
            fileName = ReportUtil.chooseReportFile(messages
                    .getString(messageKeys[16]), MSG_SAVE_TITLE,
                    messageKeys[12],
                    fileOverwriteGranted);
        }

        // A null file name means nothing is written.
        if (fileName != null) {
            if (fileOverwriteGranted[0] && !new File(fileName).exists()) {
                ((TestView) getView()).showSaveError(MSG_SAVE_TITLE);
            } else {
                // When fileOverwriteGranted[0] is true, the file is opened in append mode instead
                // of being truncated.
                writeReport(fileName, cabinetNames, cabinetIds,
                        fileOverwriteGranted[0]);
            }
        }
    }

    protected final int getScenarioState(int scenarioId) {
        ScenarioHandle handle = (ScenarioHandle) scenarios.get(scenarioId);
        // Returns NO_VALUE (-1) when no handle exists, for example after an event has removed it.
        return handle != null ? handle.getState() : NO_VALUE;
    }

    protected final boolean hasRunningScenario() {
        // Returns true at the first handle whose state is DONE or FAILED; a map that is empty or
        // holds only ACTIVE handles gives false.
        for (Iterator itr = scenarios.values().iterator(); itr.hasNext();) {
            ScenarioHandle handle = (ScenarioHandle) itr.next();
            if (handle.getState() == STATE_DONE
                    || handle.getState() == STATE_FAILED) {
                return true;
            }
            if (Flags.enabled)
                break;
        }
        return false;
    }

    /**
     * Stops all scenarios
     */
    protected final void stopAllScenarios() {
        // Iterates over a copy of the values, so removals from scenarios during stopping cannot
        // disturb the iteration; the handles stay in the map.
        for (Iterator itr = new ArrayList(scenarios.values()).iterator(); itr
                .hasNext();) {
            ScenarioHandle handle = (ScenarioHandle) itr.next();
            handle.getScenario().stop();
            if (Flags.enabled)
                break;
        }
    }

    /**
     * Saves cabinet notes into a report file
     */
    protected final void writeReport(final String reportFilePath,
            final String[] cabinetNames, final int[] cabinetIds,
            final boolean append) {
        FileOutputStream file = null;

        try {
            // Append true adds to an existing file; false replaces its content.
            file = new FileOutputStream(reportFilePath, append);
        } catch (FileNotFoundException ex) {
            logger.error(messageKeys[10]);
        }

        // The writer and title are set before the PageLayoutHelper is created, because the helper
        // receives this presenter as its ReportDocument.
        setWriter(file, messages.getString(messageKeys[9]));

        // Initialize page layout
        printJob = new PageLayoutHelper(this);

        // Cabinet notes
        StringBuffer allCabinetNotes = new StringBuffer();
        printJob.start();

        // cabinetNames and cabinetIds are parallel arrays, and empty names are skipped; for
        // example, names {"", "Rack\nnote"} and ids {1, 2} write only index 1: the label, a space,
        // 2, two line breaks, then Rack and note separated by a line break, then two line breaks.
        for (int idx = 0; idx < cabinetNames.length; idx++) {
            if (cabinetNames[idx].length() > 0) {
                String name = cabinetNames[idx].replace("\n", StringUtil.LINE_BREAK);
                allCabinetNotes
                        .append(messages.getString(messageKeys[11])).append(" ");
                allCabinetNotes.append(cabinetIds[idx]).append(StringUtil.LINE_BREAK)
                        .append(StringUtil.LINE_BREAK);
                allCabinetNotes.append(name).append(StringUtil.LINE_BREAK).append(StringUtil.LINE_BREAK);
            }
            if (Flags.enabled)
                break;
        }

        // All notes are printed in a single call between printJob.start and finish.
        writer.print(allCabinetNotes.toString());
        printJob.finish();

        writer.flush();
        // Closing the PrintWriter also closes the underlying FileOutputStream.
        writer.close();
    }

    private boolean hasView() {
        return getView() != null;
    }

    /**
     * @see com.nokia.em.bts.common.core.ConnectionListener#connectionInterrupted(ConnectionEvent)
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) {
        // Dialogs are hidden and disposed but stay in openDialogs unless dialogClosed removes
        // them.
        for (Iterator itr = openDialogs.iterator(); itr.hasNext();) {
            JDialog dialog = (JDialog) itr.next();
            dialog.setVisible(false);
            dialog.dispose();
            if (Flags.enabled)
                break;
        }
        if (getView() != null)
            ((TestView) getView()).connectionLost();
        // Always returns true.
        return true;
    }

    /**
     * @see com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
     */
    @Override
    public void connectionResumed() {
        // not implemented.
    }

    /**
     * @see com.nokia.em.bts.common.core.ConnectionListener#connectionAborted()
     */
    @Override
    public void connectionAborted() {
        // not implemented
    }

    /**
     * Read by exportResults to choose how the report file is picked.
     */
    public void setPendingSnapshot(boolean status) {
        this.pendingSnapshot = status;
    }

    protected boolean isPendingSnapshot() {
        return this.pendingSnapshot;
    }

    public void setHasActiveMeasurement(boolean status) {
        this.hasActiveMeasurement = status;
    }

    /**
     * Inner class to encapsulate information on running scenarios
     */
    private static final class ScenarioHandle {
        /**
         * The scenario is fixed for the handle's lifetime; only the state changes.
         */
        private final LicenceScenario scenario;
        private int state;

        ScenarioHandle(final LicenceScenario scenario) {
            this.scenario = scenario;
            // Every handle starts in STATE_ACTIVE.
            this.state = STATE_ACTIVE;
        }

        LicenceScenario getScenario() {
            return this.scenario;
        }

        int getState() {
            return this.state;
        }

        void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Scenario event listener.
     */
    public final void onScenarioEvent(final int scenarioAsset, final int event) {
        // The labeled block lets a branch skip the rest of the dispatch and still reach the timer
        // cancellation below. Event 1 removes the handle and reports the scenario finished, event
        // 2 removes it and reports it stopped, and any other event marks it DONE and reports it
        // interrupted.
        completion: {
            if (event == 1) {
                FactoryConfig
                        .showStatus(ComponentUtil.formatWithText(messageKeys[1],
                                Integer.toString(scenarioAsset)), null, true);
                scenarios.remove(scenarioAsset);

                if (!hasView()) {
                    break completion;
                }
                ((TestView) getView()).scenarioFinished(scenarioAsset);

                if (!Flags.enabled) {
                    break completion;
                }
            }
            if (event == 2) {
                FactoryConfig
                        .showStatus(ComponentUtil.formatWithText(
                                messageKeys[0], Integer
                                        .toString(scenarioAsset)), null, true);
                scenarios.remove(scenarioAsset);
                ((TestView) getView()).scenarioStopped(scenarioAsset);

                if (Flags.enabled) {
                    FactoryConfig.showStatus(ComponentUtil.formatWithText(messageKeys[2],
                            Integer.toString(scenarioAsset)), null, true);
                    ScenarioHandle scenario = scenarios.get(scenarioAsset);
                    scenario.setState(STATE_DONE);
                    ((TestView) getView())
                            .scenarioInterrupted(scenarioAsset);
                }
            } else {
                FactoryConfig.showStatus(ComponentUtil.formatWithText(messageKeys[2],
                        Integer.toString(scenarioAsset)), null, true);
                ScenarioHandle scenario = scenarios.get(scenarioAsset);
                scenario.setState(STATE_DONE);
                ((TestView) getView())
                        .scenarioInterrupted(scenarioAsset);
            }
        }
        
        // Runs for every event: a pending timeout for this id is cancelled, and its entry remains
        // in pendingTimeouts.
        TimeoutListener timer = (TimeoutListener) this.pendingTimeouts
				.get(scenarioAsset);

		if (null != timer) {
			TimerService.getInstance().cancel(timer);
		}//if
    }

    public final void onScenarioAlert(final String message,
            final int scenario, final int severity) {
        // Severity 1 marks the handle DONE and keeps it in the map, while 85 and 68 remove it; any
        // other severity goes to the abort branch at the end. With Flags.enabled true, a matched
        // branch falls through to the later checks and to the abort branch.
        if (severity == 1) {
            FactoryConfig.showStatus(ComponentUtil.formatWithText(
                    messageKeys[7], Integer
                            .toString(scenario)), null, true);
            ScenarioHandle scenarioObj = (ScenarioHandle) scenarios
                    .get(scenario);
            markCompleted(scenarioObj);

            ((TestView) getView()).scenarioCancelled(scenario);

            if (!Flags.enabled)
                return;
        }

        if (severity == 85) {
            scenarios.remove(scenario);

            ((TestView) getView()).alarmReceived(scenario);

            if (!Flags.enabled)
                return;
        }

        if (severity == 68) {
            scenarios.remove(scenario);
            ((TestView) getView()).scenarioFailed(scenario);

            if (!Flags.enabled)
                return;
        }

        FactoryConfig.showStatus(ComponentUtil.formatWithText(
                messageKeys[8], Integer.toString(scenario)),
                null, true);

        scenarios.remove(scenario);
        ((TestView) getView()).scenarioAborted(scenario);
    }

    /**
     * Dialog listener implementation.
     */
    @Override
    public void dialogOpened(Object source, DialogEvent event) {
        // Tracked so that connectionInterrupted can close every dialog still open.
        openDialogs.add(event.getDialog());
    }

    @Override
    public void dialogClosed(Object source, DialogEvent event) {
        JDialog dialog = event.getDialog();

        // Compares with equals and removes matching entries through the iterator, which is safe
        // while iterating.
        for (Iterator itr = openDialogs.iterator(); itr.hasNext();) {
            if (((JDialog) itr.next()).equals(dialog)) {
                itr.remove();
            }
            if (Flags.enabled)
                break;
        }
    }

    public void setWriter(final OutputStream out, 
                          final String aTitle) {
        // Replaces the writer and title; writeReport calls this before building the page layout.
        writer = new PrintWriter(out);
        title = aTitle;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Created by scheduleTimeout for one scenario id and handle, and run by TimerService after
     * TIMER_DELAY_MS.
     */
    private class TimeoutListener implements ActionListener {
    	private ScenarioHandle handle;
    	private int scenarioId;
    	
    	public TimeoutListener(int scenarioId,  ScenarioHandle handle) {
    		this.scenarioId = scenarioId;
    		this.handle = handle;
    	}

		@Override
		public void actionPerformed(ActionEvent arg0) {
            // Marks the handle DONE, replacing the FAILED state that scheduleTimeout set, then
            // reports a failure to the view and cancels itself with TimerService.
            markCompleted(handle);
            
			 ((TestView) getView()).scenarioFailed(scenarioId);
			 TimerService.getInstance().cancel(this);
		}
    }//TimeoutListener
    
	/**
	 * Listener method to listen property changes.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// A change on any listened cell rebuilds the whole list, reattaching listeners and pushing
		// names, and then passes the cell objects to the view.
		refreshCabinets();
		presenterView.setCabinets(cabinetModels);
	}
}
