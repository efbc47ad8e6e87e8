/*
 * Runs a TableExporter's export on its own worker thread, and only when the exporter has a target
 * file path.
 */
package com.nokia.em.bts.common.save;

import com.nokia.em.poseidon.util.concurrency.WorkerThread;

class ExportTask extends WorkerThread {

	final TableExporter exporter;

	ExportTask(TableExporter tableexporter, String s) {

		super(s);
		exporter = tableexporter;
	}

	@Override
	public void run() {

		if (exporter.filePath != null)
			exporter.exportReport();
	}
}
