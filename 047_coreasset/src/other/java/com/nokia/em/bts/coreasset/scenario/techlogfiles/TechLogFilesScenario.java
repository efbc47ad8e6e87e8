/*
 * Holds the state of a tech-log file transfer scenario and its teardown. start() resets the
 * per-run flags and launches a TechLogTransferRunner with this scenario and a new list. stop()
 * runs the teardown once per run: it cancels the transfer handler, may send a
 * CancelTransferMessage, interrupts and deletes the connection scenario, notifies the listener,
 * stops the TransferWorker registered in timers for the scenario id and cancels the timeout
 * listener with TimerService. The timeout listener reports a set-level failure and calls stop(),
 * so a timeout and an explicit stop share the same path.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.CancelTransferMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.poseidon.util.timer.TimerService;

import org.apache.log4j.Logger;

public class TechLogFilesScenario implements Scenario {
	
	BtsConnection connection;
	FileTransferListener fileTransferListener;
	
	ScenarioHandler scenarioListener;

	String name;
	String description;
	
	/**
	 * Indicates whether the scenario is started or not.
	 */
	boolean started = false;
	
	boolean finished = false;

	/**
	 * Reset to true by start(); stop() sends a CancelTransferMessage only after it has been
	 * cleared and waitForAck is set.
	 */
	boolean ackPending = true;
	
	boolean ready = true;
	
	/**
	 * Taken from the resultExpected constructor argument.
	 */
	boolean keepAlive = false;
	
	/**
	 * 650 000 ms, i.e. 650 seconds.
	 */
	final private static int TIMEOUT_MS = 650 * 1000;
		
	final private static int DEFAULT_LEVEL=1;
	final private static String EMPTY_A="";
	final private static String EMPTY_B="";
	
	int counter = 0;
	
	int scenarioId;
	
	FileTransferHandler fileTransfer;
	
	/**
	 * Maps a boxed Integer scenario id to a WeakReference to its TransferWorker; synchronizedMap
	 * makes each single get or remove synchronized, and a collected worker yields null from get().
	 */
	Map timers = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Built in the constructor; stop() passes this same instance to TimerService.cancel.
	 */
	ActionListener timerListener = null;
	
	/**
	 * Set once teardown begins and reset by start(), so repeated stop() calls in one run return at
	 * once.
	 */
	boolean stopping;
	
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(MESSAGES[5]);
		}
		started = true;
		ready = true;
		ackPending = true;
		finished = false;
		stopping = false;
		// Each start hands the runner a fresh empty list.
		LinkedList list = new LinkedList();
		new TechLogTransferRunner(this, list).start();
	}
	
	@Override
	public boolean stop() {
		if (stopping) { 
			logger.debug(MESSAGES[3]);
			return true;
		}
		logger.debug(MESSAGES[1]);
		// Returning here before stopping is set means a later stop() still performs the full
		// teardown.
		if (CoreAssetState.isActive()) {
			return true;
		}
		stopping = true;
		// Without a connection and a listener, stop() skips teardown, logs and still returns true.
		if (connection != null && null != fileTransferListener) {
			try {
				// Any exception from cancel, including a NullPointerException when no handler
				// exists, is caught so the remaining teardown still runs.
				fileTransfer.cancel();
			} catch (Exception e) {
				logger.debug(MESSAGES[4], e);
			}
			int sid = getScenarioId();
			if (waitForAck) {
				if (!ackPending) {
					connection.sendToBTS(new CancelTransferMessage(sid));
				}
			}
			connection.interruptScenario(sid);
			connection.deleteScenario(sid);
			fileTransferListener.notifyFinished();
			// sid autoboxes to the same Integer key that stopTimer removes afterwards.
			WeakReference worker = (WeakReference)timers.get(sid);
			if (worker != null) {
				TransferWorker transferWorker = (TransferWorker)worker.get();
				if (null != transferWorker) {
					stopTimer(transferWorker, true, sid);
				}
			}
			if (null!=timerListener) {
				TimerService.getInstance().cancel(timerListener);
			}
			if (Flags.enabled) {
				logger.debug(MESSAGES[3]);
			}
			return true;
		}
		logger.debug(MESSAGES[2]);
		return true;
	}
	
	private void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}
	
	private int getScenarioId() {
		return scenarioId;
	}
	
	/**
	 * Stops a worker in order: cancel if still running, finish with the given retainResult, then
	 * join its thread; the timers entry is removed after the try, so it goes even if the join is
	 * interrupted.
	 */
	final void stopTimer(TransferWorker transferWorker, boolean retainResult, int scenarioID) {
		try {
			if (transferWorker != null) {
				if (!transferWorker.isFinished()) {
					transferWorker.cancel();
				}
				transferWorker.finish(retainResult);
				transferWorker.join();
			}
		} catch (InterruptedException e) {
			logger.debug(MESSAGES[0], e);
		}
		timers.remove(Integer.valueOf(scenarioID));
	}
	
	/**
	 * Set by the constructor; stop() checks it before sending a CancelTransferMessage.
	 */
	private boolean waitForAck = false;
	
	Logger logger;
	/**
	 * @param connection the connection
	 * @param scenarioListener the scenariolistener
	 * @param fileTransferListener the fileTransferListener
	 */
	public TechLogFilesScenario(BtsConnection connection, ScenarioHandler scenarioListener, 
			FileTransferListener fileTransferListener,
			String pathToSourceTechLog,
			String descriptionInput,
			boolean resultExpected,
			boolean waitForAck) {
		// Read once here and used at the end to bump CoreAssetState.counter for each scenario
		// built while it is set.
		boolean flagged = Flags.enabled;
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.fileTransferListener = fileTransferListener;
		this.scenarioListener = scenarioListener;
		
		name = pathToSourceTechLog;
		description = descriptionInput;
		
		this.keepAlive = resultExpected;
		this.waitForAck = waitForAck;
		
		// Timeout handler: reports failure code 68 to the current listener and calls stop(), which
		// also cancels this handler.
		timerListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With Flags.enabled false, a negative counter absorbs one firing per increment:
				// from -2 the first two firings only count up, and the third reports the failure.
				if (counter<0) {
					counter++;
					if (!Flags.enabled) {
						return;
					}
				}
				counter = 0;
				// Reads the field at call time, so it reaches whatever listener the scenario holds
				// then, not the constructor argument.
				TechLogFilesScenario.this.fileTransferListener.fileSetTransferFailed(68);
				stop();
			}
		};
		
		if (flagged) {
			CoreAssetState.counter++;
		}
	}
	
	/**
	 * @param connection the connection
	 * @param scenarioListener the scenariolistener
	 * @param fileTransferListener the fileTransferListener
	 */
	public TechLogFilesScenario(BtsConnection connection, ScenarioHandler scenarioListener, 
			FileTransferListener fileTransferListener,
			String pathToSourceTechLog,
			String descriptionInput,
			boolean resultExpected,
			boolean waitForAck,
			Message.Destination messageType) {
		// Chained so logger, listener and timeout handler are set up once; then the given
		// destination replaces BTS.
		this(connection, scenarioListener, fileTransferListener, pathToSourceTechLog, descriptionInput, resultExpected, waitForAck);
		this.messageType = messageType;
	}
	
	List<String> files;
	
	/**
	 * @param connection the connection
	 * @param scenarioListener the scenariolistener
	 * @param fileTransferListener the fileTransferListener
	 * @param filePaths list of file names with path
	 */
	public TechLogFilesScenario(BtsConnection connection, ScenarioHandler scenarioListener, 
			FileTransferListener fileTransferListener,
			String pathToSourceTechLog,
			String descriptionInput,
			boolean resultExpected,
			List<String> filePaths,
			boolean waitForAck) {
		this(connection, scenarioListener, fileTransferListener, pathToSourceTechLog, descriptionInput, resultExpected, waitForAck);
		// The list reference is stored as given, so later changes by the caller are seen here.
		this.files = filePaths;
	}
	
	/**
	 * @param connection the connection
	 * @param scenarioListener the scenariolistener
	 * @param fileTransferListener the fileTransferListener
	 * @param filePaths list of file names with path
	 */
	public TechLogFilesScenario(BtsConnection connection, ScenarioHandler scenarioListener, 
			FileTransferListener fileTransferListener,
			String pathToSourceTechLog,
			String descriptionInput,
			boolean resultExpected,
			List<String> filePaths,
			boolean waitForAck,
			Message.Destination messageType) {
		this(connection, scenarioListener, fileTransferListener, pathToSourceTechLog, descriptionInput, resultExpected, filePaths, waitForAck);
		this.messageType = messageType;
	}
	
	public void setRetainResult(boolean retainResult) {
		this.retainResult = retainResult;
	}
	
	boolean retainResult = true;
	
	/**
	 * Defaults to BTS; changed by the constructors taking a destination or by setMessageType.
	 */
	private Message.Destination messageType = Message.Destination.BTS;
	
	public Message.Destination getMessageType() {
		return messageType;
	}
	
	public void setMessageType(Message.Destination messageType) {
		this.messageType = messageType;
	}
	
	private final static String[] MESSAGES;
	
	// decodes the XOR-ciphered message texts
	static 
	{
		// Six slots filled 0 to 5: the first pass goes through default into slot 0, cases 0 to 3
		// each store and advance, and case 4 stores slot 5 and ends the loop.
		String[] decoded = new String[6];
		int index = 0;
		String encoded = "";
		int next = -1;
		decoding: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean checkBounds = length > 1;
			while (true) {
				if (!checkBounds) {
					int key;
					// Key chosen by position modulo 5, repeating every five characters.
					switch (position % 5) {
					case 0: key = 32; break;
					case 1: key = 103; break;
					case 2: key = 11; break;
					case 3: key = 106; break;
					default: key = 125; break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
					checkBounds = true;
					continue;
				}
				if (length <= position) {
					String text = new String(chars).intern();
					switch (current) {
					case 0: decoded[index] = text; index = 2; encoded = ""; next = 1; continue decoding;
					case 1: decoded[index] = text; index = 3; encoded = ""; next = 2; continue decoding;
					case 2: decoded[index] = text; index = 4; encoded = ""; next = 3; continue decoding;
					case 3: decoded[index] = text; index = 5; encoded = ""; next = 4; continue decoding;
					case 4: decoded[index] = text; break decoding;
					default: decoded[index] = text; index = 1; encoded = ""; next = 0; continue decoding;
					}
				}
				checkBounds = false;
			}
		}
		MESSAGES = decoded;
	}
}
