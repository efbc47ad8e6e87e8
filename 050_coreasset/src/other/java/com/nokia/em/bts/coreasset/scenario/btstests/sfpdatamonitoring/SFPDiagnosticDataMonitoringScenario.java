/*
 * Runs SFP diagnostic monitoring against a BTS over a BTSConnection on background threads. execute
 * starts a worker that opens a scenario sequence number, sends the start request, then loops
 * receiving notifications and parsing each one into optical interfaces for the listener. abort
 * runs on another worker that interrupts reception and waits for the loop to signal that it
 * paused. It then sends the stop request and signals the loop to resume, or, after an acknowledged
 * stop, to exit. Two lock objects carry these signals, and the synchronized flags are shared
 * between the threads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringNotification;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringStartRequest;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SFPRamlFileParser;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SFPDiagnosticDataMonitoringScenario implements Scenario {

	private BTSConnection myConnection;
	private SFPDiagnosticDataMonitoringListener myListener;
	private Logger myLogger;
	private boolean myIsRunning;
	private boolean myIsAbort;
	private int mySeqNumber;
	private SFPRamlFileParser myParser;
	private Object mySendStopRequestLock;
	private Object myResumeReceptionLock;

	public SFPDiagnosticDataMonitoringScenario(BTSConnection connection, SFPDiagnosticDataMonitoringListener listener) {
		myConnection = connection;
		myListener = listener;
		myLogger = Logger.getLogger(getClass());
		myIsRunning = false;
		myIsAbort = false;
		myParser = new SFPRamlFileParser();
		mySendStopRequestLock = new Object();
		myResumeReceptionLock = new Object();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
		// Only one run at a time: a second execute while running throws rather than starting a
		// parallel worker.
		if (isRunning()) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}

		// While a snapshot is opening, the listener gets NO_SNAPSHOT and the running flag is never
		// set, so execute can be called again later.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.NO_SNAPSHOT);
			return;
		}

		setIsRunning(true);
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}

			// After an acknowledged stop the abort path has already deleted the scenario, so it is
			// deleted here only in the other cases; both flags are then reset so the scenario can
			// run again.
			protected void finished() {
				if (!isAbort()) {
					myConnection.deleteScenario(mySeqNumber);
				}
				setIsAbort(false);
				setIsRunning(false);
			}
		};
		worker.start();
	}

	@Override
	public boolean abort() {
		// Returns true at once; the stop outcome reaches the listener only through its callbacks.
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				sendStopRequest();
				return true;
			}
		};
		worker.start();
		return true;
	}

	protected Object runScenario() {
		// The sequence number is assigned on the worker thread and read later by the abort worker
		// and the finished step.
		mySeqNumber = myConnection.createScenario();

		// On a failed start the receiving loop never runs, and finished still deletes the scenario
		// because the abort flag is false.
		if (!sendStartRequest()) {
			return false;
		}
		receiveNotification();
		return true;
	}

	private boolean sendStartRequest() {
		SFPDiagnosticDataMonitoringStartRequest startRequest = new SFPDiagnosticDataMonitoringStartRequest(mySeqNumber);
		myConnection.sendToBTS(startRequest);

		// The checks run in this order: unauthorized, timeout, then Ack. A null response or any
		// other message type counts as INVALID_MESSAGE, and a NACK passes its own reason code
		// through.
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
		if ((response != null) && response.isUnauthorized()) {
			myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.UNAUTHORIZED);
			return false;
		} else if (response instanceof Timeout) {
			myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.TIMEOUT);
			return false;
		} else if (response instanceof Ack) {
			Ack ack = (Ack) response;
			if (!ack.getAck()) {
				myListener.sfpDiagnosticDataStartFailed(ack.getNackReason());
				return false;
			}
			myListener.sfpDiagnosticDataStarted();
		} else {
			myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.INVALID_MESSAGE);
			return false;
		}

		return true;
	}

	private void sendStopRequest() {
		// Interrupt the receiving loop and wait until it has paused before sending the stop request
		myConnection.interruptScenarioWithoutDelete(mySeqNumber);
		// Waits at most 60 s; after a timeout the stop request is sent anyway.
		getSendStopRequestLock();

		SFPDiagnosticDataMonitoringStopRequest stopRequest = new SFPDiagnosticDataMonitoringStopRequest(mySeqNumber);
		myConnection.sendToBTS(stopRequest);

		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
		if ((response != null) && response.isUnauthorized()) {
			myListener.sfpDiagnosticDataStopFailed(SFPDiagnosticDataMonitoringListener.UNAUTHORIZED);
		} else if (response instanceof Ack) {
			Ack ack = (Ack) response;
			if (!ack.getAck()) {
				myListener.sfpDiagnosticDataStopFailed(ack.getNackReason());
			} else {
				myListener.sfpDiagnosticDataStopped();
				// Only an acknowledged stop sets the abort flag, so after a NACK, a timeout or an
				// unexpected reply the receiving loop resumes.
				setIsAbort(true);
				myConnection.deleteScenario(mySeqNumber);
			}
		} else if (response instanceof Timeout) {
			myListener.sfpDiagnosticDataStopFailed(SFPDiagnosticDataMonitoringListener.TIMEOUT); // Figure out how to handle failure
		} else {
			myListener.sfpDiagnosticDataStopFailed(SFPDiagnosticDataMonitoringListener.INVALID_MESSAGE);
		}

		// Runs for every outcome, so the loop parked on this lock can continue or exit.
		releaseResumeReceptionLock();
	}

	protected void receiveNotification() {
		while (!isAbort()) {
			BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
			if (response instanceof SFPDiagnosticDataMonitoringNotification) {
				SFPDiagnosticDataMonitoringNotification notif = (SFPDiagnosticDataMonitoringNotification) response;
				Node node = notif.getData();

				// The notification text is trimmed and converted with the platform default charset
				// before parsing.
				String input = node.getTextContent().trim();
				List<OpticalInterface> optInterfaceList = null;

				try {
					optInterfaceList = myParser.parse(new ByteArrayInputStream(input.getBytes()));
				} catch (Exception ex) {
					myLogger.error("Parsing error occurred.", ex);
				}
				// On a parse error the listener receives null instead of a list.
				myListener.sfpDiagnosticDataReceived(optInterfaceList);
			} else if (response == null) {
				// Reception was interrupted: let the stop request proceed and wait until it is done
				releaseSendStopRequestLock();
				// Waits at most 60 s, then checks the abort flag again.
				getResumeReceptionLock();
			}
		}
	}

	/**
	 * These accessors are synchronized because execute, the finished step, the abort worker and
	 * the receiving loop run on different threads.
	 */
	private synchronized void setIsRunning(boolean value) {
		myIsRunning = value;
	}

	private synchronized boolean isRunning() {
		return myIsRunning;
	}

	private synchronized void setIsAbort(boolean value) {
		myIsAbort = value;
	}

	private synchronized boolean isAbort() {
		return myIsAbort;
	}

	private void releaseSendStopRequestLock() {
		synchronized (mySendStopRequestLock) {
			mySendStopRequestLock.notify();
		}
	}

	private void getSendStopRequestLock() {
		synchronized (mySendStopRequestLock) {
			try {
				mySendStopRequestLock.wait(60000L);
			} catch (InterruptedException ex) {
				myLogger.debug("Failed waiting for lock", ex);
			}
		}
	}

	private void releaseResumeReceptionLock() {
		synchronized (myResumeReceptionLock) {
			myResumeReceptionLock.notify();
		}
	}

	private void getResumeReceptionLock() {
		synchronized (myResumeReceptionLock) {
			try {
				myResumeReceptionLock.wait(60000L);
			} catch (InterruptedException ex) {
				myLogger.debug("Failed waiting for lock", ex);
			}
		}
	}

}
