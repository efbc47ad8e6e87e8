/*
 * Reads the DAC word and reports it to a DACWordListener through readDACWordRequestSucceeded or
 * readDACWordRequestFailed. While a snapshot is being opened the value comes from a text file;
 * otherwise it comes from the BTS. execute() rejects a second run while myRunning is set, then
 * starts a CoreAssetThread. Its construct() either takes the snapshot path or sends a
 * ReadDACWordRequest under a fresh sequence number and waits for the matching reply. Its
 * finished() deletes that sequence number and clears myRunning. A value read from the BTS is also
 * handed to the DacWordSnapshotSaver singleton.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ReadDACWordReply;
import com.nokia.em.bts.coreasset.message.ReadDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

public class ReadDACWordScenario implements Scenario {
	// Objects
	private BTSConnection myConnection;

	private DACWordListener myDACWordListener;

	private Logger myLogger;

	// States
	private boolean myRunning = false;

	public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener) {
		myConnection = connection;
		myDACWordListener = dacWordListener;
		myLogger = Logger.getLogger(this.getClass());
	}

	/**
	 * Builds the path <snapshot open location>/Dacword/Dacword.txt and uses only the file's first
	 * line as the value. For example, a first line of 1234 reports 1234. An empty file makes
	 * readLine return null, so parseInt throws and the catch reports failure.
	 */
	private void openSnapshot() {
		File snapshotFile = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
				+ "Dacword" + CoreAsset.FILE_SEPARATOR
				+ "Dacword" + ".txt");

		if (!snapshotFile.exists()) {
			myLogger.debug("No snapshot file found.");
			myDACWordListener.readDACWordRequestFailed();
			return; // If no snapshot file found -> close
		}

		try {
			int dacWord;
			BufferedReader r = new BufferedReader(new FileReader(snapshotFile));
			// Parse first line
			dacWord = Integer.parseInt(r.readLine());
			myDACWordListener.readDACWordRequestSucceeded(dacWord);
		} catch (Exception e) {
			myLogger.debug("Cannot open snapshot file.");
			myDACWordListener.readDACWordRequestFailed();
		}
	}

	/**
	 * Throws IllegalStateException while an earlier run has not yet cleared myRunning in
	 * finished(), so one instance handles one request at a time.
	 */
	public void execute() {
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		CoreAssetThread thread = new CoreAssetThread() {
			// Stays -1 on the snapshot path because no scenario is created there, and -1 is then
			// the number that finished() passes to deleteScenario.
			int seqNumber = -1;

			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					openSnapshot();
					return new Boolean(true);
				}
				seqNumber = myConnection.createScenario();
				ReadDACWordRequest req = new ReadDACWordRequest(seqNumber);
				myConnection.sendToBTS(req);
				BTSMessage message = myConnection.receiveFromBTS(seqNumber);
				if (message instanceof ReadDACWordReply) {
					ReadDACWordReply reply = (ReadDACWordReply) message;
					// A ReadDACWordReply can arrive without a value set. That counts as failure,
					// and the snapshot saver is not updated.
					if (!reply.isDACWordSet()) {
						myLogger.debug("No dacword in BTS.");
						myDACWordListener.readDACWordRequestFailed();
						return new Boolean(false);
					}
					myLogger.debug("Dacword read successful.");
					int dacword = reply.getDACWord();

					DacWordSnapshotSaver.getInstance().setDacWord(dacword);
					myDACWordListener.readDACWordRequestSucceeded(dacword);
				} else {
					myLogger.debug("Dacword read failed, invalid message or connection lost.");
					myDACWordListener.readDACWordRequestFailed();
					return new Boolean(false);
				}
				return new Boolean(true);
			}

			protected void finished() {
				myConnection.deleteScenario(seqNumber);
				myRunning = false;

			}
		};
		thread.start();
	}

	public boolean abort() {
		// This scenario cannot be aborted.
		myLogger.debug("This scenario cannot be aborted.");
		return true;
	}
}
