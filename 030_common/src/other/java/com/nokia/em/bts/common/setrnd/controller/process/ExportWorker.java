/*
 * Writes records to a file on its own thread, one line per record in the form
 * formatted-address=value, and reports the outcome through an ExportCallback. startExport stores
 * the list and calls Thread.start, so each worker exports once; a second start throws
 * IllegalThreadStateException.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class ExportWorker extends Thread {
    private List<ExtendedSlotAddress> records;
    private ExportCallback callback;
    private File file;
    public static boolean aborted = false;

    public ExportWorker(File file, ExportCallback callback) {
        this.file = file;
        this.callback = callback;
        if (aborted) ScfUpdateState.counter++;
    }

    public void startExport(List<ExtendedSlotAddress> records) {
        this.records = records;
        this.start();
    }

    public void run() {
        boolean wasAborted = aborted;
        try {
            // FileWriter creates or truncates the file. Only opening it can raise the IOException
            // caught below, since PrintWriter records later write errors internally instead of
            // throwing.
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter out = new PrintWriter(bw);
            for (ExtendedSlotAddress item : records) {
                String slot = PageFormatter.formatFullAddress(item);
                out.println(slot + "=" + item.getValueString());
                if (wasAborted) break;
            }
            // Closing flushes the buffered chain before onExportDone, so the file is complete when
            // the callback runs on this worker thread.
            out.close();
            callback.onExportDone();
        } catch (IOException e) {
            callback.onExportFailed();
        }
    }
}
