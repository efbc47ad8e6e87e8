/*
 * Exposes one monitoring subtest by handing each call to three collaborators given at
 * construction: a MonitorController that holds the monitoring data and state, a SnapshotStore that
 * saves snapshots, and a ReportCollector that writes and publishes reports. The constructor
 * rejects missing collaborators and registers the SnapshotStore with the ResultCodes singleton. As
 * an ActionTask, execute saves a snapshot only when a session is connected and the model is empty,
 * then marks the task finished. Model events get the base handling first and are then forwarded to
 * the report collector.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.test.ResultCodes;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportCollector;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpValue;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

/**
 * Public API for the monitoring subtest.
 */
public class RxTxMonitoringController extends BaseController implements ActionTask {

    /**
     * Every query and state change in this class goes to this object.
     */
    private MonitorController model;
    private SnapshotStore listener;
    private ReportCollector reportExporter;

    /**
     * Filled once when the class loads; index 0 is the constructor's error message and index 1 is
     * the one execute uses.
     */
    private static final String[] strings;

    static {
        // Decodes the XOR-masked string table.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The XOR key repeats every five characters, so position 7 gets the same key as
                // position 2 (7 % 5 = 2), which is 15.
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;

                    case 1:
                        key = 27;
                        break;

                    case 2:
                        key = 15;
                        break;

                    case 3:
                        key = 47;
                        break;

                    default:
                        key = 89;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes each decoded entry the JVM's pooled instance of that string.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public RxTxMonitoringController(MonitorController model, SnapshotStore listener,
                ReportCollector reportExporter) {

        // Checking all three before any assignment means a built controller never has a null
        // collaborator.
        if (!hasRequiredParts(model, listener, reportExporter))
            throw new IllegalArgumentException(strings[0]);

        this.model = model;
        this.listener = listener;
        this.reportExporter = reportExporter;

        // Every new controller registers its listener again, so it is registered before execute
        // can run.
        registerListener();
    }

    private boolean hasRequiredParts(MonitorController model, SnapshotStore listener,
            ReportCollector reportExporter) {
        return model != null && listener != null && reportExporter != null;
    }

    private void registerListener() {
        ResultCodes.getInstance().register(listener);
    }

    @Override
    public void execute() {
        // The view field comes from BaseController, so it must be set before the task runs.
        if (view == null) {
            throw new IllegalStateException(strings[1]);
        }

        // When either condition fails, no snapshot is taken, but the task is still marked
        // finished.
        if (SessionManager.getInstance().isConnected() && model.isEmpty()) {
            listener.storeSnapshot();
        }

        setFinished(true);
    }

    public void applyCurrentValues(CurrentValues values) {
        model.attachCurrentValues(values);
    }

    public void stopMonitoring() {
        model.pause();
    }

    public void setFilter(Listener valueSource) {
        model.addEntry(valueSource);
    }

    public List<SampleSet> findSfpData(String label, SampleSet.SeriesType seriesType) {
        return model.getRangesFor(label, seriesType);
    }

    public List<SfpValue> findSfpEntries(String id) {
        return model.getEntriesFor(id);
    }

    public List<MonitoringRecord> getRecords() {
        return model.getSummaries();
    }

    public void resetMonitoring() {
        model.clearScenario();
    }

    public void writeReport(OutputStream writeTo) {
        reportExporter.writeReport(model, writeTo);
    }

    @Override
    public void handleModelEvent(ModelEvent event) {
        super.handleModelEvent(event);
        // The cast expects every event to be an RxTxModelEvent. Any other type throws
        // ClassCastException after the base handling has already run.
        reportExporter.update((RxTxModelEvent) event);
    }

    public void saveReport() {
        // The report is stamped with the time of this call.
        reportExporter.publish(model, new Date());
    }

    public SfpParameter findSfpDetail(String key) {
        return model.getValue(key);
    }
}
