/*
 * Writes CellEntry objects to a file on a separate thread: each entry becomes an optional kind
 * comment line, a key=value line and a blank line, the layout that ScenarioFileLoader reads back.
 * Success is reported through onCancel and an IOException through onSaveFailed.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class ScenarioFileWriter extends Thread {

	private ModelSetListener callback;
	private File file;
	private List<CellEntry> entries;
	/**
	 * Shared static read by the loader, the dispatchers and SetRndScenarioAdapter, which also
	 * increments it; while it is non-zero, the item loops in those classes and here stop after one
	 * item.
	 */
	public static int skipFlag;

	public ScenarioFileWriter(File file, ModelSetListener callback) {
		int skip = skipFlag;
		this.file = file;
		this.callback = callback;
		if (skip != 0) {
			ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
		}
	}

	/**
	 * start can run only once per Thread, so each writer saves a single list.
	 */
	public void saveEntries(List<CellEntry> entries) {
		this.entries = entries;
		start();
	}

	@Override
	public void run() {
		int skip = skipFlag;
		try {
			FileWriter writer = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			PrintWriter printWriter = new PrintWriter(bufferedWriter);
			for (CellEntry entry : entries) {
				String kind = TableConverter.cellKindToString(entry.getKind());
				if (!kind.isEmpty()) {
					printWriter.println("#" + kind);
				}
				String key = TableConverter.formatCellId(entry);
				printWriter.println(key + "=" + entry.getValue());
				printWriter.println();
				if (skip != 0) {
					break;
				}
			}
			printWriter.close();
			callback.onCancel();
		} catch (IOException e) {
			callback.onSaveFailed();
		}
	}
}
