/*
 * Runs a TableExporter's export on its own worker thread, and skips it when the exporter has no
 * file path set.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.poseidon.util.concurrency.WorkerThread;

class ExportTask extends WorkerThread {

    final TableExporter exporter;

    ExportTask(TableExporter tableExporter, String string) {
        super(string);
        this.exporter = tableExporter;
    }

    @Override
    public void run() {
        if (exporter.filePath != null) {
            exporter.export();
        }
    }
}
