/*
 * Runs a TableExporter's file export on a separate named thread, and exports nothing if no file
 * name is set.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

class ExportTask extends NamedThread
{

    final TableExporter exporter;

    ExportTask(final TableExporter tableExporter, final String s)
    {
        super(s);
        exporter = tableExporter;
    }

    @Override
    public void run()
    {
        // The file name is read when the thread runs, not when the task is built.
        if (exporter.fileName != null)
        {
            exporter.exportWithErrorDialog();
        }
    }
}
