/*
 * Saves the monitor's current SFP values into a snapshot directory as a Java-serialized list plus
 * a report, and restores the list from the output path. save builds the directory through
 * getSnapshotFile, then saveSnapshot writes the data file through writeValues and the report
 * through the ReportCollector. load goes through loadFromFile and readValues and hands the list to
 * MonitorController.replaceValues, which reindexes and notifies listeners. Log messages and path
 * pieces come from the strings table by position.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.test.Controller;
import com.nokia.em.bts.common.test.ResultCodes;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportCollector;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpParameter;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stores and loads monitoring snap shots.
 */
public class SnapshotStore implements Controller {

    private MonitorController monitor;

    private Logger logger;

    private ReportCollector reportWriter;

    public SnapshotStore(MonitorController monitor, ReportCollector writer) {

        this.monitor = monitor;
        this.logger = Logger.getLogger(this.getClass());
        reportWriter = writer;
    }

    /**
     * Failures are logged, not thrown: content that is not a List logs the first message, and any
     * exception while opening or reading logs the second with its cause; in both cases the monitor
     * keeps its previous values.
     */
    @Override
    public void load() {
        // Load snap shot if the stored version is available.
        try {
            String path = RxTxMonitoringUtils.getOutputPath();
            List<SfpParameter> values = loadFromFile(path);
            if (values != null) {
                monitor.replaceValues(values);
            } else {
                logger.error(strings[0]);
            }

        } catch (Exception e2) {

            logger.error(strings[1], e2); 
        }
    }

    private List<SfpParameter> loadFromFile(String path) throws IOException,
            ClassNotFoundException {

        InputStream in = RxTxMonitoringUtils.openUrlStream(path);

        return readValues(in);
    }

    private List<SfpParameter> readValues(InputStream in) throws IOException,
            ClassNotFoundException {

        // If the ObjectInputStream constructor fails, for example on a bad stream header, objectIn
        // stays null and the raw stream is closed instead; otherwise closing the object stream
        // also closes the underlying one.
        ObjectInputStream objectIn = null; 
        
        try {

            objectIn = new ObjectInputStream(in);
            Object possibleList = objectIn.readObject();
            // Only the outer type is checked; the unchecked cast does not verify that the elements
            // are SfpParameter.
            if (possibleList instanceof List<?>) {
                return (List<SfpParameter>) possibleList;
            } else {
                return null;
            }
        } 
        finally {
            if (objectIn != null)  {
                com.nokia.em.poseidon.util.file.FileStreamUtils.close(objectIn); 
            } else {
                com.nokia.em.poseidon.util.file.FileStreamUtils.close(in);
            }
        }
    } 

    @Override
    public boolean save(String path, SnapshotListener listener,
            boolean isPSExtract) {

        File snapshotDir = getSnapshotFile(path);
        return saveSnapshot(snapshotDir, path, listener, isPSExtract);
    }

    private boolean saveSnapshot(File targetFile, String parentPath,
            SnapshotListener listener, boolean isPSExtract) {

        // An empty monitor counts as a successful save and writes nothing, not even the directory.
        if (monitor.isEmpty()) {
            return true;
        }

        // A directory that cannot be created fails the save without notifying the listener; only
        // the IOException path below reports to it.
        if (!targetFile.exists()) {
            if (!targetFile.mkdirs()) {
                return false;
            }
        }

        // Get the path for current values

        String dataPath = targetFile.getAbsolutePath() + File.separator
                + RxTxMonitoringUtils.localize(strings[3]); 
        String reportPath = targetFile.getAbsolutePath() + File.separator
                + RxTxMonitoringUtils.localize(strings[4]);

        // The data file is written and closed before the report file is opened, so if the report
        // fails the data file stays on disk; the listener then receives SAVE_FAILED with 4 and the
        // extract flag.
        try {
            writeValues(RxTxMonitoringUtils.openOutputFile(dataPath));
            writeReport(RxTxMonitoringUtils.openOutputFile(reportPath));
            return true;
        } catch (IOException e) {

            listener.notifyResult(ResultCodes.SAVE_FAILED,
                    4, isPSExtract);
            logger.error(strings[2], e); 
            return false;
        }

    }

    /**
     * The result is the root, a separator when the suffix check asks for one, strings[6], a
     * separator, then strings[5]; save treats it as the snapshot directory.
     */
    private File getSnapshotFile(String rootPath) {

        // Append a trailing file/folder separator if missing
        if (!rootPath.endsWith("")  
                && (!rootPath.endsWith(""))) {
            rootPath = rootPath + File.separator;
        }
        return RxTxMonitoringUtils.toFile(rootPath
                + RxTxMonitoringUtils.localize(strings[6]) 
                + File.separator
                + RxTxMonitoringUtils.localize(strings[5]));
    }

    /**
     * Writes the unmodifiable copy from getValues as a single object, which is the List shape that
     * readValues checks for on load.
     */
    private void writeValues(OutputStream out) throws IOException {

        ObjectOutputStream os = null;
        try {

            os = new ObjectOutputStream(out);
            os.writeObject(monitor.getValues());
        } finally {
            if (os != null) {
                com.nokia.em.poseidon.util.file.FileStreamUtils.close(os); 
            } else {
                com.nokia.em.poseidon.util.file.FileStreamUtils.close(out); 
            }
        }

    }

    private void writeReport(OutputStream out) {

        reportWriter.write(monitor, out);

    }

    /**
     * Indexes 0 to 2 are log messages, 3 and 4 are the data and report file names, and 5 and 6 are
     * the snapshot path segments; only the file names and segments go through localize.
     */
    private static final String[] strings = { "", 
            "", 
            "", 
            "", 
            "", 
            "", 
            "" };
}
