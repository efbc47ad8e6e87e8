/*
 * Runs one test scenario against a base station over a BtsConnection. A constructor turns the test
 * parameters into a text payload, and start() hands the run to a ScenarioWorker thread that
 * creates the scenario and feeds each reply to handleMessage. handleMessage routes replies by type
 * to update the ScenarioStateSink: a result code records success, a progress report requests the
 * result file, and the file transfer reply downloads that file and ends the run. finish() sets the
 * finished flag under lock and wakes waitForReply, which sends a cancel and then blocks. The
 * running and finished flags are shared with the worker and the timer listeners, and they drive
 * this sequence.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.DeactivateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.message.ProgressReport;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario
{
	BtsConnection connection;
	ScenarioStateSink stateSink;
	BtsTestManager registry;
	/**
	 * Stays zero until the worker assigns it from connection.createScenario(). It is then the id
	 * carried by each outgoing message and used to receive, register, delete and interrupt the
	 * scenario.
	 */
	int scenarioId;
	/**
	 * Set by start(). It is cleared by stop(), waitForReply(), finish(), a finished file request
	 * and a null reply. While it is true, a progress report leads to a file transfer request
	 * instead of an immediate finish.
	 */
	boolean running;
	/**
	 * Built once by the constructor; the worker sends it in the CreateScenarioMessage2.
	 */
	String payload;
	/**
	 * Holds the constructor's scenarioName argument. It is sent in the file transfer request and
	 * used as the file path when falling back to default transfer settings.
	 */
	private String name;
	private int slotIndex;
	int timeout;
	/**
	 * Holds the type (or activateTest) argument passed to init, not the scenarioName argument. It
	 * is sent in the create and cancel messages.
	 */
	String scenarioName;
	Logger log = Logger.getLogger(getClass());
	/**
	 * Guards finished: finish() notifies on it and waitForReply() waits on it.
	 */
	Object lock;
	ActionListener timeoutListener;
	/**
	 * Set only by handleStateChange, and returned by waitForReply().
	 */
	private boolean succeeded;
	/**
	 * The worker's receive loops run until this becomes true.
	 */
	boolean finished;
	
	
	/**
	 * A status progress equal to this value is reported and also cancels the timeout timer; values
	 * above it are ignored.
	 */
	private static final int TIMEOUT_STATUS = 100;
	
	private ActionListener timeoutAction;

	BtsMessage.TargetType nodeType = BtsMessage.TargetType.BTS;
	
	/**
	 * Filled once in the static initializer by decoding each entry. The constructors and handlers
	 * below use fixed indexes into it.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// Reverses the per-character XOR applied to the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Builds the payload from the lower frequency, the bandwidth, five list sections and the DHCP
	 * flag. An empty vector adds nothing for its section, and nodeType keeps its BTS default.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int lowerFreq,
			                    float freqBandwidth, Vector base, 
			                    Vector e1t1, Vector e1t16, 
			                    Vector vcs, Vector e1t1ch, boolean enableDhcp,
			                    String scenarioName, int slotIndex, int timeout) 
	{
		init(conn, state, scenarioName, slotIndex, timeout, STRINGS[35]);
		
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(STRINGS[38] + lowerFreq + STRINGS[34]);
			buffer.append(STRINGS[39] + freqBandwidth + STRINGS[36]);
			buffer.append(formatList(base, STRINGS[41], STRINGS[44]));
			buffer.append(formatList(e1t1, STRINGS[50], STRINGS[47]));
			buffer.append(formatList(e1t16, STRINGS[43], STRINGS[40]));
			buffer.append(formatList(vcs, STRINGS[48], STRINGS[37]));
			buffer.append(formatList(e1t1ch, STRINGS[46], STRINGS[49]));
			buffer.append(STRINGS[42] + enableDhcp + STRINGS[45]);
			payload = buffer.toString();
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * The delegated constructor runs the field initializers and builds the payload; this one then
	 * replaces the default nodeType.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int lowerFreq, 
	                            float freqBandwidth, Vector base, 
	                            Vector e1t1, Vector e1t16, 
	                            Vector vcs, Vector e1t1ch, boolean enableDhcp, 
	                            String scenarioName, int slotIndex, int timeout, BtsMessage.TargetType nodeType) 
	{
		this(conn, state, lowerFreq, freqBandwidth, base, e1t1, e1t16, vcs, e1t1ch, enableDhcp, scenarioName, slotIndex, timeout);
		this.nodeType = nodeType;
	}
	
	/**
	 * Sub-block variant with bandwidth and a C1 blanking flag; the scenario type comes from the
	 * caller instead of the table.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int subBlockOffset, 
	                            float freqBandwidth, Vector base, boolean enableC1Blanking, 
	                            String scenarioName, int slotIndex, int timeout, String type) 
	{
		init(conn, state, scenarioName, slotIndex, timeout, type);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(STRINGS[27] + subBlockOffset + STRINGS[29]);
		buffer.append(STRINGS[25] + freqBandwidth + STRINGS[26]);
		buffer.append(formatList(base, STRINGS[31], STRINGS[32]));
		buffer.append(STRINGS[30] + enableC1Blanking + STRINGS[28]);
		payload = buffer.toString();
	}

	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int subBlockOffset, 
	                            float freqBandwidth, Vector base, boolean enableC1Blanking, 
	                            String scenarioName, int slotIndex, int timeout, String type, BtsMessage.TargetType nodeType) 
	{
		this(conn, state, subBlockOffset, freqBandwidth, base, enableC1Blanking, scenarioName, slotIndex, timeout, type);
		this.nodeType = nodeType;
	}

	/**
	 * Same as the sub-block variant above, but without a bandwidth section in the payload.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int subBlockOffset, 
	                            Vector base, boolean enableC1Blanking, String scenarioName, int slotIndex,
	                            int timeout, String type) 
	{
		init(conn, state, scenarioName, slotIndex, timeout, type);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(STRINGS[14] + subBlockOffset + STRINGS[16]);
		buffer.append(formatList(base, STRINGS[18], STRINGS[15]));
		buffer.append(STRINGS[17] + enableC1Blanking + STRINGS[19]);
		payload = buffer.toString();
	}

	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int subBlockOffset, Vector base, 
	                            boolean enableC1Blanking, String scenarioName, int slotIndex, int timeout, String type, BtsMessage.TargetType nodeType) 
	{
		this(conn, state, subBlockOffset, base, enableC1Blanking, scenarioName, slotIndex, timeout, type);
		this.nodeType = nodeType;
	}

	/**
	 * The timeout is written into the payload and is also kept by init as the delay for the run's
	 * timeout timer.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, Vector base, int subBlockOffset,
			                    String scenarioName, int slotIndex, int timeout, String activateTest) 
	{
		init(conn, state, scenarioName, slotIndex, timeout, activateTest);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(STRINGS[13] + subBlockOffset + STRINGS[11]);
		buffer.append(formatList(base, STRINGS[8], STRINGS[10]));
		buffer.append(STRINGS[9] + timeout + STRINGS[12]);		
		payload = buffer.toString();
	}

	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, Vector base, int subBlockOffset,
                            String scenarioName, int slotIndex, int timeout, String activateTest, BtsMessage.TargetType nodeType) 
	{
		this(conn, state, base, subBlockOffset, scenarioName, slotIndex, timeout, activateTest);
		this.nodeType = nodeType;
	}

	/**
	 * Payload holds the WCDMA carrier index followed by a single list section for the gsm vector.
	 */
	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int wcdmaCarrierIndex, 
	                            Vector gsm, String scenarioName,
	                            int slotIndex, int timeout, String type) 
	{
		init(conn, state, scenarioName, slotIndex, timeout, type);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(STRINGS[1] + wcdmaCarrierIndex + STRINGS[3]);
		buffer.append(formatList(gsm, STRINGS[2], STRINGS[0]));
		payload = buffer.toString();
	}

	public ScenarioRunner(BtsConnection conn, ScenarioStateSink state, int wcdmaCarrierIndex, 
                            	Vector gsm, String scenarioName,
                            	int slotIndex, int timeout, String type, BtsMessage.TargetType nodeType) 
	{
		this(conn, state, wcdmaCarrierIndex, gsm, scenarioName, slotIndex, timeout, type);
		this.nodeType = nodeType;
	}
	
	/**
	 * Setup shared by every constructor. It gives each runner its own lock and timer listeners
	 * bound to it. The registry comes from the BtsTestManager singleton.
	 */
	private void init(BtsConnection conn, ScenarioStateSink state, String scenarioName, int slotIndex, int timeout, String type) {
		this.connection = conn;
		this.stateSink = state;
		this.name = scenarioName;
		this.slotIndex = slotIndex;
		this.timeout = timeout;
		this.registry = BtsTestManager.getInstance();
		this.scenarioName = type;
		lock = new Object();
		timeoutAction = new TimeoutTask(this);
		timeoutListener = new TimeoutListener(this);
	}
	
	/**
	 * An empty vector yields an empty string, and a null vector throws NullPointerException. If
	 * the first element equals the table entry at index 7 (ignoring case), a single section is
	 * written using only startType. Otherwise an opening startType is followed by each element
	 * wrapped in endType and then a closing part. A three-element vector gives one opening, three
	 * wrapped entries and one closing. The first element must be a String or the cast fails.
	 */
	private String formatList(Vector list, String startType, String endType) {
		StringBuffer buffer = new StringBuffer();
		try {
			if (!list.isEmpty()) {
				if (((String) list.firstElement()).equalsIgnoreCase(STRINGS[7])) {
					buffer.append("" + startType + STRINGS[4] + startType + "");
				} else {
					buffer.append("" + startType + "");
					for (Enumeration e = list.elements(); e.hasMoreElements();) {
						buffer.append("" + endType + "" + e.nextElement() + STRINGS[6] + endType + "");
					}
					buffer.append(STRINGS[5] + startType + "");			
				}
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		
		return buffer.toString();
	}
	
	/**
	 * Rejects a second start while running. running is set before the thread starts because the
	 * worker checks it before scheduling the timer and looping.
	 */
	@Override
	public void start()
	{
		try {
			if (running)
			{
				throw new IllegalStateException(STRINGS[33]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		running = true;
		ScenarioThread thread = new ScenarioWorker(this);
		thread.start();
	}
	
	/**
	 * Dispatches on message type. An unknown type reports error 28, and the worker keeps reading.
	 * A null message only clears running; the worker's loop ends only once finished is set.
	 */
	void handleMessage(BtsMessage message) {
		if (message != null) {
			if (message instanceof StatusMessage) {
				handleStatus(message);
			} else if (message instanceof ProgressReport) {
				handleAck(message);
			} else if (message instanceof ResultCodeMessage2) {
				handleStateChange(message);
			} else if (message instanceof FileTransferConfigMessage) {
				handleFileRequest(message);
			} else {
				log.error(STRINGS[55] + message.getClass() 
						+ STRINGS[53]);
				stateSink.reportError(28);
			}
		} else {
			log.error(STRINGS[54]);
			running = false;
		}
	}
	
	/**
	 * A progress of 42 is forwarded as 42, and 100 is forwarded and also cancels the timeout
	 * timer; 150 matches neither branch and changes nothing.
	 */
	private void handleStatus(BtsMessage message) {
		StatusMessage statusMsg = (StatusMessage) message;
		try {
			if (statusMsg.getProgress() < TIMEOUT_STATUS)
			{
				stateSink.setProgress(statusMsg.getProgress());
			} else if (statusMsg.getProgress() == TIMEOUT_STATUS) {
				stateSink.setProgress(statusMsg.getProgress());
				TimerService.getInstance().cancel(timeoutListener);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
	}
	
	/**
	 * Cancels the timer and unregisters the scenario before reporting the result. If the run was
	 * already stopped it finishes here. Otherwise it requests the result file, whose reply arrives
	 * as a FileTransferConfigMessage.
	 */
	private void handleAck(BtsMessage message) {
		TimerService.getInstance().cancel(timeoutListener);
		registry.removeScenario(scenarioId);
		ProgressReport progress = (ProgressReport)message;
		try {
			stateSink.setResult(progress.getResult());
			if (!running) {
				finish();
				return;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		FileTransferRequestMessage fileTransferRequest = new FileTransferRequestMessage(scenarioId, name, slotIndex, nodeType);
		connection.sendToBTS(fileTransferRequest);
	}
	
	
	/**
	 * A reply arriving after running is cleared throws out of the worker's loop. The scenario is
	 * deleted on the connection before any download.
	 */
	private void handleFileRequest(BtsMessage message) {
		try {
			if (!running) {
				throw new IllegalStateException(STRINGS[24]);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		FileTransferConfigMessage configMsg = (FileTransferConfigMessage)message;
		connection.deleteScenario(scenarioId);
		// Status 34 takes the download path. Exceptions during download are logged and leave file
		// null.
		if (configMsg.getStatus() == 34) {
			File file = null;
			try {
				FileTransferInfo bts = configMsg.getTransferInfo();
				if (bts == null || bts.getFileName().equals(STRINGS[21]) || bts.getFilePath().equals(STRINGS[20])) {
					// No usable file named by the BTS: fall back to the default transfer settings
					FileTransferInfo target = ConnectionScenarioFactory.getTransferSettings();
					target.setFilePath(name);
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					ft.setTransferInfo(target);
					file = ft.download();
				} else {
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					ft.setTransferInfo(bts);
					file = ft.download();
					// Only after downloading a file named by the BTS is the BTS asked to delete
					// it.
					connection.sendToBTS(new FileDeleteRequest(scenarioId, new String[] {bts.getFileName()}));
				}
			} catch (Exception e) {
				log.error(STRINGS[23], e);
			}
			// A failed download reports error 7 and returns before running is cleared or finish()
			// is called.
			if (file == null) {
				log.error(STRINGS[22]);
				stateSink.reportError(7);
				return;
			}
			stateSink.setResultFile(file);
		} else {
			// Other statuses map 41 to error 5, 42 to error 8, and anything else to -1.
			switch (configMsg.getStatus()) {
				case 41:
					stateSink.reportError(5);
					break;
				
				case 42:
					stateSink.reportError(8);
					break;
				
				default:
					stateSink.reportError(-1);
					break;
			}
		}
		running = false;
		finish();
	}
	
	/**
	 * Maps result 34 to 1 and sets succeeded, 39 to 2 and 40 to 3; any other result gives -1. Only
	 * 34 leaves succeeded true. This does not end the run.
	 */
	private void handleStateChange(BtsMessage message) {
		int result = ((ResultCodeMessage2) message).getResultCode();
		try {
			if(result == 34) {
					stateSink.setResult(1);
					succeeded = true;
			} else if (result == 39){
					stateSink.setResult(2);
					succeeded = false;
			} else if (result == 40) {
					stateSink.setResult(3);
					succeeded = false;
			} else {
				stateSink.setResult(-1);
				succeeded = false;
			}
		}catch (IllegalStateException e) {
			throw e;
		}
	}
	
	/**
	 * Called by TimeoutListener when the timer fires while the scenario is still running.
	 */
	void sendDeactivate() {
		DeactivateMessage message = new DeactivateMessage(scenarioId, nodeType);
		connection.sendToBTS(message);
	}
	
	/**
	 * Setting finished under the lock lets a waiter that checks it under the same lock never miss
	 * the wake-up. It may run more than once, from a handler and again from the worker's
	 * finished().
	 */
	void finish() {
		synchronized(lock) {
			running = false;
			finished = true;
			lock.notify();
		}
		log.debug(STRINGS[56]);
		connection.interruptScenario(scenarioId);
	}
	
	/**
	 * Asks the BTS to cancel without waiting for the outcome, and always returns true.
	 */
	@Override
	public boolean stop()
	{
		running = false;
		
		if (connection != null)
		{
			CancelScenarioMessage cMsg = new CancelScenarioMessage(
					scenarioId, scenarioName, nodeType);
			connection.sendToBTS(cMsg);
		}
		return true;		
	}
	
	/**
	 * The timeout parameter shadows the field and sets the delay for timeoutAction. finished is
	 * checked inside the lock, so a finish() that already ran is not waited for. With a null
	 * connection it returns succeeded at once. An interrupt is logged, and the scenario is still
	 * interrupted afterwards.
	 */
	public boolean waitForReply(long timeout) {
		running = false;
		if (connection != null)
		{
			CancelScenarioMessage cMsg = new CancelScenarioMessage(
					scenarioId, scenarioName, nodeType);
			connection.sendToBTS(cMsg);
			synchronized (lock) {
				try {
					if (!finished) {
						log.debug(STRINGS[52]);
						TimerService.getInstance().schedule(timeoutAction, timeout, 1);
						lock.wait();
					}
				} catch (InterruptedException e) {
					log.error(e);
				}
			}
			log.debug(STRINGS[51]);
			connection.interruptScenario(scenarioId);
		}
		return succeeded;
	}

	/**
	 * Gets the nodeType
	 * 
	 * @return the nodeType
	 */
	public BtsMessage.TargetType getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the nodeType
	 * 
	 * @param nodeType the nodeType to set.
	 */
	public void setNodeType(BtsMessage.TargetType nodeType) {
		this.nodeType = nodeType;
	}
}
