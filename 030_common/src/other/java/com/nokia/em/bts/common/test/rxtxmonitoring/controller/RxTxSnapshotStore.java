/*
 * Saves the monitor's entries and report when a snapshot is taken and reloads the entries when a
 * snapshot is opened. onSnapshotSaved builds a target directory under the given path. saveTo then
 * serializes the model's entry list to one file and has the ReportManager write the report to
 * another. onReset reads a list back from the report path through the LIST_FILTER allow-list and
 * installs it with model.setEntries. Failures are logged rather than thrown.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.test.SnapshotListener;
import com.nokia.em.bts.common.test.SnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotStatusListener;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;

public class RxTxSnapshotStore implements SnapshotListener {

    // The list file holds only what writeList writes: the model's entries and their parser data.
    private static final ObjectInputFilter LIST_FILTER = ObjectInputFilter.Config.createFilter(
            "java.util.Collections$UnmodifiableRandomAccessList;java.util.Collections$UnmodifiableList;"
            + "java.util.Collections$UnmodifiableCollection;java.util.ArrayList;java.util.HashMap;"
            + "java.util.Map$Entry;java.util.Date;java.lang.Enum;java.lang.Object;"
            + "com.nokia.em.bts.common.test.rxtxmonitoring.parser.*;!*");

    private MonitorController model;
    private Logger logger;
    private ReportManager reporter;

    public RxTxSnapshotStore(MonitorController model, ReportManager reporter) {
        this.model = model;
        this.logger = Logger.getLogger(getClass());
        this.reporter = reporter;
    }

    @Override
    public void onReset() {
        try {
            List<Link> snapshotList = readSnapshotList(ReportUtils.buildReportPath());
            // A null list means the stream held no List; it falls through to the error log, and
            // the model keeps its entries.
            if (snapshotList != null) {
                model.setEntries(snapshotList);
                if (!RxTxMonitorPresenter.debugFlag) {
                    return;
                }
            }
            logger.error(MESSAGES[3]);
        } catch (Exception e) {
            // Any read failure, including a class refused by LIST_FILTER, is logged here and
            // leaves the model unchanged.
            logger.error(MESSAGES[2], e);
        }
    }

    private List<Link> readSnapshotList(String unixPath) throws IOException, ClassNotFoundException  {
        InputStream is = ReportUtils.openRemoteStream(unixPath);
        List<Link> listahati = readList(is);
        // Reached only when readList returns normally, and by then readList has already closed the
        // stream through its wrapper.
        is.close();
        return listahati;
    }

    private List<Link> readList(InputStream is) throws IOException, ClassNotFoundException {
        ObjectInputStream bis = null;
        try {
            // If reading the stream header here fails, bis stays null, and the finally block
            // closes the raw stream instead.
            bis = new ObjectInputStream(is);
            // Set before readObject so every class in the stream is checked; a class outside the
            // list makes readObject throw InvalidClassException.
            bis.setObjectInputFilter(LIST_FILTER);
            Object readObject = bis.readObject();
            // Only the outer type is checked; any other object yields null.
            if (readObject instanceof List<?>) {
                return (List<Link>) readObject;
            }
            return null;
        } finally {
            if (bis != null) {
                FileUtil.closeQuietly(bis);
            }
            if (bis == null || RxTxMonitorPresenter.debugFlag) {
                FileUtil.closeQuietly(is);
            }
        }
    }

    @Override
    public boolean onSnapshotSaved(String proc, SnapshotStatusListener listener, boolean state) {
        return saveTo(directoryFor(proc), listener, state);
    }

    private File directoryFor(String proc) {
        String path = proc;
        if (!path.endsWith("") &&
            !path.endsWith("")) {
            path += File.separator;
        }
        // Appends two translated names as nested subdirectories of the base path.
        path += ReportUtils.translate(MESSAGES[0]) + File.separator +
                    ReportUtils.translate(MESSAGES[1]);
        return ReportUtils.toFile(path);
    }

    private boolean saveTo(File directory, SnapshotStatusListener listener, boolean state) {
        // An empty model counts as a successful save and creates no directory or files.
        if (model.hasNoEntries()) {
            return true;
        }
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        String listFile = directory.getAbsolutePath() + File.separator +
                        ReportUtils.translate(MESSAGES[4]);
        String reportFile = directory.getAbsolutePath() + File.separator +
                        ReportUtils.translate(MESSAGES[5]);
        try {
            // The list is written before the report; if writing the list fails, no report file is
            // opened.
            writeList(ReportUtils.openBufferedOutput(listFile));
            writeReport(ReportUtils.openBufferedOutput(reportFile));
            return true;
        } catch (IOException e) {
            // Status code 4 goes to the listener with the saver's display name; then the error is
            // logged and false is returned.
            listener.notifyStatus(SnapshotSaver.displayName, 4, state);
            logger.error(MESSAGES[6], e);
        }
        return false;
    }

    private void writeList(OutputStream os) throws IOException {
        ObjectOutputStream bos = null;
        try {
            bos = new ObjectOutputStream(os);
            // The whole entry list is written as one object, the single object readList later
            // reads back.
            bos.writeObject(model.getEntries());
        } finally {
            if (bos != null) {
                FileUtil.closeQuietly(bos);
            }
            if (bos == null || RxTxMonitorPresenter.debugFlag) {
                FileUtil.closeQuietly(os);
            }
        }
    }

    private void writeReport(OutputStream os) {
        reporter.writeTo(model, os);
    }

    /**
     * Indexes 0 and 1 name the snapshot subdirectories, 4 and 5 the list and report files, and 2,
     * 3 and 6 are log messages.
     */
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Unmasks a stored text by XOR-ing it with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles by index modulo 5, as in the presenter's decoder, but with its own
            // five values.
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
