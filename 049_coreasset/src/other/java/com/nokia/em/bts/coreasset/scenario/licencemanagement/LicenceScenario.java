/*
 * Runs one licence query and keeps what it yields for snapshot saving. start() marks the scenario
 * running and hands it to a LicenceScenarioTask, which reads the connection, callback, name and
 * timestamp fields directly and writes back scenarioId and configData. stop() swaps the callback
 * and interrupts the scenario on the connection. readConfigFile is the local-mode path, which
 * loads licences from an XML file instead. As a snapshot savable, save() writes configData to a
 * file in a new subfolder on a background task and reports progress.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.common.MessageOrigin;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotSavable {

	/**
	 * May be null; stop() checks for this, but the task uses it without a check.
	 */
	BtsConnection connection;
	ScenarioCallback callback;
	String scenarioName;
	long timestamp;
	/**
	 * Set by start() and cleared only by the task's onStop(), so a second start() before the task
	 * stops is refused.
	 */
	boolean running = false;
	
	/**
	 * Stays empty until a state 36 response arrives, so a save made before that writes an empty
	 * file.
	 */
	String configData = "";
	
	/**
	 * Passed to receiveFromBTS by the task: 120000 ms is two minutes.
	 */
	protected static final long RESPONSE_TIMEOUT_MS = 120000L;
	/**
	 * Assigned by the task from createScenario(); stop() and onStop() use it to address the
	 * scenario on the connection.
	 */
	int scenarioId;
	Logger logger = Logger.getLogger(this.getClass());
	
	MessageOrigin messageSource = MessageOrigin.BTS;
	
	private static final String[] GlobalStrings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// XOR each character with a five-step repeating mask; runs at least once
			do {
				int mask;
				switch (pos % 5) {
					case 0: mask = 119; break;
					case 1: mask = 4; break;
					case 2: mask = 118; break;
					case 3: mask = 65; break;
					default: mask = 77; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		GlobalStrings = decoded;
	}
	
	public LicenceScenario(BtsConnection connection, ScenarioCallback callback,
			String scenarioName, long timestamp) {
		boolean alternateFlow = LicenceDetails.alternateFlow;
		this.connection = connection;
		this.callback = callback;
		this.scenarioName = scenarioName;
		this.timestamp = timestamp;
		// Each construction flips the shared flag while alternateFlow is set, so two constructions
		// restore its value.
		if (alternateFlow)
			CoreAsset.toggleState = ! CoreAsset.toggleState;
	}
	
	public LicenceScenario(BtsConnection connection, ScenarioCallback callback,
			String scenarioName, long timestamp, MessageOrigin messageSource) {
		this(connection, callback, scenarioName, timestamp);
		// Replaces the BTS default that the delegated constructor leaves in place.
		this.messageSource = messageSource;
	} // end constructor
	
	/**
	 * Loads the list of licences from config file and responds to user interface
	 */
	final void readConfigFile() {
		final String location = CoreAsset.getBaseUrl().getFile();
		// The path is the base URL's file part joined by the separator to fixed segments.
		final String fileLoc = location + CoreAsset.fileSeparator + GlobalStrings[3] +
			CoreAsset.fileSeparator + GlobalStrings[5] + GlobalStrings[1];
		
		// Read from file
		Element element = ArchiveTypes.loadXml(fileLoc);
		// A failed load and a failed parse both end in a short pause and then error code 10.
		if (element == null) {
			logger.error(GlobalStrings[4]);
			try { AsyncTask.sleep(200L); } catch (Exception e) { }
			callback.reportError(10);
			return;
		}
		
		try {
			// Entries are parsed from the loaded element and reported in a single call.
			LicenceMessage licMessage = new LicenceMessage(0, element);
			LicenceEntry[] entries = licMessage.getEntries();
			callback.reportLicences(entries);
		} catch (Exception e) {
			logger.error(GlobalStrings[2], e);
			try { Thread.sleep(200L); } catch (Exception e1) { }
			callback.reportError(10);
		} // end try-catch
	} // end readConfigFile()
	
	// =====================================================================

	@Override
	public void start() {
		if (running)
			throw new IllegalStateException(GlobalStrings[7]);
		// CoreAsset is told of the start before the flag is set and the task runs.
		CoreAsset.onScenarioStarted(this);
		running = true;
		new LicenceScenarioTask(this).start();
	} // end method: start()
	
	@Override
	public boolean stop() {
		// Later reports from a task still running go to this new callback, not to the original
		// one; running is not cleared here.
		callback = new LicenceScenarioCallbackImpl(this);
		if (connection != null) {
			logger.debug(GlobalStrings[0]);
			connection.interruptScenario(scenarioId);
		}
		return true;
	} // end method: stop()
	
	// =====================================================================

	public void stopProcess(int processId) {}
	
	// =====================================================================
	
	/* Save/cancel support: */
	
	public int getSavingPriority() { return 2; }

	/**
	 * Passed as the last argument of every progress call in save().
	 */
	public boolean isLocalisationRequired() { return true; }
	
	public Collection getSavingTasks(SnapshotContext snapshotContext) {
		List tasks = new ArrayList();
		// The list always holds exactly one task name.
		tasks.add(GlobalStrings[6]);
		return tasks;
	}
	
	public void save(final String snapSubDirPath,
			         final SnapshotContext snapshotContext,
			         final SnapshotProgress snapshotProgress) {
		new AsyncTask() {
			private static final String[] SaveStrings;
			
			static {
				String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
				String[] decoded = new String[encoded.length];
				for (int n = 0; n < encoded.length; n++) {
					char[] chars = encoded[n].toCharArray();
					int pos = 0;
					// XOR each character with a five-step repeating mask; runs at least once
					do {
						int mask;
						switch (pos % 5) {
							case 0: mask = 92; break;
							case 1: mask = 11; break;
							case 2: mask = 63; break;
							case 3: mask = 18; break;
							default: mask = 96; break;
						}
						chars[pos] = (char) (chars[pos] ^ mask);
						pos++;
					} while (pos < chars.length);
					decoded[n] = new String(chars).intern();
				}
				SaveStrings = decoded;
			}
			
			protected Object execute() {
				// Progress begins before the folder is created, so every path below must end in
				// saveCompleted.
				snapshotProgress.begin(SaveStrings[3], 7, 10000, isLocalisationRequired());
				// Create folder to save in
				if (new File(snapSubDirPath+CoreAsset.fileSeparator+SaveStrings[2]).mkdir()) {
					final String folderLoc = snapSubDirPath+CoreAsset.fileSeparator+
						SaveStrings[5]+CoreAsset.fileSeparator+SaveStrings[9]+
						SaveStrings[1];
					OutputStreamWriter writer = null;
					File saveFile = new File(folderLoc);
					try {
						// The false flag overwrites any file already there rather than appending
						// to it.
						writer = new OutputStreamWriter(
							new FileOutputStream(saveFile, false));
						writer.write(configData);
						// A failure while closing is reported with code 4, apart from write
						// failures; success reports code 3.
						try {
							writer.close();
							snapshotProgress.report(SaveStrings[0], 3, isLocalisationRequired());
							logger.debug(SaveStrings[11]);
						} catch (Exception ex) {
							snapshotProgress.report(SaveStrings[10], 4, isLocalisationRequired());
							logger.error(SaveStrings[7]);
						} // end try-catch
					} catch (IOException ioe) {
						snapshotProgress.report(SaveStrings[4], 4, isLocalisationRequired());
						logger.error(SaveStrings[8]);
					} // end try-catch
					
					// With alternateFlow set, this code 4 report follows even a successful write.
					if (LicenceDetails.alternateFlow)
						snapshotProgress.report(SaveStrings[6], 4, isLocalisationRequired());
				} else {
					snapshotProgress.report(SaveStrings[6], 4, isLocalisationRequired());
				} // end if
				// Reached on every path, including failures, so the snapshot always hears
				// completion.
				snapshotProgress.saveCompleted(LicenceScenario.this);
				return null;
			} // end method: execute()
		}.start();
	} // end method: save()
	
	public void cancel(SnapshotProgress snapshotProgress) {
		// Only reports the cancellation; a save task already running is not stopped.
		snapshotProgress.saveCancelled(this);
	}
	
	// =====================================================================
	
	public MessageOrigin getMessageSource() {
		return messageSource;
	} // end method: getMessageSource()

	public void setMessageSource(MessageOrigin messageSource) {
		this.messageSource = messageSource;
	} // end method: setMessageSource()
	
	// =====================================================================
	
	public String getConfigData() { return configData; }
}
