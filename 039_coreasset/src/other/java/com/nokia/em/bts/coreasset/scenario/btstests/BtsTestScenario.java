/*
 * Runs one test scenario against a base station connection and reports its outcome through a
 * ScenarioStatus reporter. A constructor turns the test parameters into a text summary, and
 * start() hands the work to a ScenarioThread, which passes every reply to dispatch. dispatch
 * routes each reply by message type to a handler that reports progress, details, results or a
 * transferred file. The running, interrupted and succeeded fields are shared between the caller's
 * thread and the background thread. finish() sets interrupted under lock, which ends the thread's
 * receive loop and wakes a caller blocked in awaitResult.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.FileTransferReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.SequenceValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;


public class BtsTestScenario implements Scenario {

	BtsConnection connection;
	ScenarioStatus reporter;
	BtsTestRegistry registry;
	/**
	 * Assigned by ScenarioThread from connection.createScenario() before anything is sent. Every
	 * outgoing message and every receive for this scenario uses it.
	 */
	int scenarioId;
	/**
	 * Set by start() and cleared by stop(), awaitResult(), finish() and a null reply.
	 * handleCompletion reads it to choose between asking for another round and finishing.
	 */
	boolean running;
	String summary;
	private String label;
	private int channel;
	int timeoutMillis;
	String sessionName;
	Logger logger;
	/**
	 * The monitor that finish() notifies and awaitResult() waits on.
	 */
	Object lock;
	ActionListener timerListener;
	/**
	 * Written only by handleResult, and only result code 34 makes it true. awaitResult returns it.
	 */
	private boolean succeeded;
	/**
	 * Set only in finish(). Both receive loops in ScenarioThread test it, so they exit after the
	 * receive that is in progress returns.
	 */
	boolean interrupted;
	private ActionListener timeoutListener;
	/**
	 * initialize() resets this to BTS. The constructors that take a target therefore assign it
	 * after delegating.
	 */
	BtsMessage.MessageTarget targetType;

	private static final String[] TEXT;

	// The string table is stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		TEXT = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++) {
			TEXT[i] = decode(encoded[i]);
		}
	}


	/**
	 * XOR is its own inverse, so the same routine both encodes and decodes. The key depends on the
	 * character position modulo 5. For example, position 7 gives 7 % 5 = 2, so that character is
	 * XORed with 68.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 9; break;
				case 1: key = 4; break;
				case 2: key = 68; break;
				case 3: key = 7; break;
				default: key = 95; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	/**
	 * Full form: the summary combines block size, threshold, all five test lists and the image
	 * flag, and the session name comes from the string table rather than from a parameter.
	 */
	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	float readyThreshold,
	Vector readyTests,
	Vector accessTests,
	Vector memoryTests,
	Vector retentionTests,
	Vector updateTests,
	boolean usesExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis) {

		this.initialize(btsConnection, reporter, imageLabel, imageChannel, testPresentationMillis, TEXT[43]);

		StringBuffer buf = new StringBuffer();
		buf.append(TEXT[35] + blockSize + TEXT[39]);
		buf.append(TEXT[29] + readyThreshold + TEXT[41]);
		buf.append(this.formatList(readyTests, TEXT[33], TEXT[32]));
		buf.append(this.formatList(accessTests, TEXT[40], TEXT[44]));
		buf.append(this.formatList(memoryTests, TEXT[37], TEXT[36]));
		buf.append(this.formatList(retentionTests, TEXT[31], TEXT[30]));
		buf.append(this.formatList(updateTests, TEXT[38], TEXT[45]));
		buf.append(TEXT[34] + usesExternalImages + TEXT[42]);
		this.summary = buf.toString();

		// BtsTestRegistry.callCount advances only when CoreAssetFactory.invocationCount is
		// nonzero.
		if(CoreAssetFactory.invocationCount != 0) BtsTestRegistry.callCount++;
	}


	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	float readyThreshold,
	Vector readyTests,
	Vector accessTests,
	Vector memoryTests,
	Vector retentionTests,
	Vector updateTests,
	boolean useExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	BtsMessage.MessageTarget targetType) {

		this(
		btsConnection,
		reporter,
		blockSize,
		readyThreshold,
		readyTests,
		accessTests,
		memoryTests,
		retentionTests,
		updateTests,
		useExternalImages,
		imageLabel,
		imageChannel,
		testPresentationMillis);

		// This must follow the delegated call, because initialize() has already set the target to
		// BTS.
		this.targetType = targetType;
	}


	/**
	 * Ready-test form: the summary holds only block size, threshold, the ready list and the image
	 * flag.
	 */
	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	float readyThreshold,
	Vector readyTests,
	boolean usesExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName) {

		this.initialize(btsConnection, reporter, imageLabel, imageChannel, testPresentationMillis, sessionName);

		StringBuffer buf = new StringBuffer();
		buf.append(TEXT[9] + blockSize + TEXT[8]);
		buf.append(TEXT[6] + readyThreshold + TEXT[11]);
		buf.append(this.formatList(readyTests, TEXT[12], TEXT[7]));
		buf.append(TEXT[10] + usesExternalImages + TEXT[5]);
		this.summary = buf.toString();
	}


	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	float readyThreshold,
	Vector readyTests,
	boolean usesExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName,
	BtsMessage.MessageTarget targetType) {

		this(
		btsConnection,
		reporter,
		blockSize,
		readyThreshold,
		readyTests,
		usesExternalImages,
		imageLabel,
		imageChannel,
		testPresentationMillis,
		sessionName);

		this.targetType = targetType;
	}


	/**
	 * Access-test form: the summary holds block size, the access list and the image flag.
	 */
	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	Vector accessTests,
	boolean usesExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName) {

		this.initialize(btsConnection, reporter, imageLabel, imageChannel, testPresentationMillis, sessionName);

		StringBuffer buf = new StringBuffer();
		buf.append(TEXT[47] + blockSize + TEXT[48]);
		buf.append(this.formatList(accessTests, TEXT[51], TEXT[49]));
		buf.append(TEXT[46] + usesExternalImages + TEXT[50]);
		this.summary = buf.toString();
	}


	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	Vector accessTests,
	boolean usesExternalImages,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName,
	BtsMessage.MessageTarget targetType) {

		this(
		btsConnection,
		reporter,
		blockSize,
		accessTests,
		usesExternalImages,
		imageLabel,
		imageChannel,
		testPresentationMillis,
		sessionName);

		this.targetType = targetType;
	}


	/**
	 * Memory-test form: the summary holds only block size and the memory list.
	 */
	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	Vector memoryTests,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName) {

		this.initialize(btsConnection, reporter, imageLabel, imageChannel, testPresentationMillis, sessionName);

		StringBuffer buf = new StringBuffer();
		buf.append(TEXT[27] + blockSize + TEXT[28]);
		buf.append(this.formatList(memoryTests, TEXT[26], TEXT[25]));
		this.summary = buf.toString();
	}


	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	int blockSize,
	Vector memoryTests,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName,
	BtsMessage.MessageTarget targetType) {

		this(
		btsConnection,
		reporter,
		blockSize,
		memoryTests,
		imageLabel,
		imageChannel,
		testPresentationMillis,
		sessionName);
		
		this.targetType = targetType;
	}


	/**
	 * Delay-time form: testPresentationMillis both sets the timer period and appears in the
	 * summary after the duration and the delay list.
	 */
	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	Vector delayTimes,
	int testDurationMillis,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName) {

		this.initialize(btsConnection, reporter, imageLabel, imageChannel, testPresentationMillis, sessionName);

		StringBuffer buf = new StringBuffer();
		buf.append(TEXT[17] + testDurationMillis + TEXT[19]);
		buf.append(this.formatList(delayTimes, TEXT[18], TEXT[14]));
		buf.append(TEXT[15] + testPresentationMillis + TEXT[16]);
		this.summary = buf.toString();
	}


	public BtsTestScenario(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	Vector delayTimes,
	int testDurationMillis,
	String imageLabel,
	int imageChannel,
	int testPresentationMillis,
	String sessionName,
	BtsMessage.MessageTarget targetType) {

		this(
		btsConnection,
		reporter,
		delayTimes,
		testDurationMillis,
		imageLabel,
		imageChannel,
		testPresentationMillis,
		sessionName);

		this.targetType = targetType;
	}


	/**
	 * Each constructor reaches this method first, either directly or through this(). Fields left
	 * unset here include summary and scenarioId; summary is filled by the calling constructor and
	 * scenarioId by the thread.
	 */
	private void initialize(
	BtsConnection btsConnection,
	ScenarioStatus reporter,
	String label,
	int channel,
	int testPresentationMillis,
	String sessionName) {

		this.logger = Logger.getLogger(this.getClass());
		this.connection = btsConnection;
		this.reporter = reporter;
		this.label = label;
		this.channel = channel;
		this.timeoutMillis = testPresentationMillis;
		this.registry = BtsTestRegistry.getInstance();
		this.sessionName = sessionName;
		this.lock = new Object();
		this.running = false;
		this.timeoutListener = new TimeoutListener(this);
		this.timerListener = null;
		this.timerListener = new ScheduledAction(this);
		this.succeeded = false;
		this.interrupted = false;
		this.targetType = BtsMessage.MessageTarget.BTS;
	}


	/**
	 * An empty vector gives an empty string. If the first element matches a fixed table entry,
	 * ignoring case, the remaining elements are ignored and a fixed form is written. Otherwise
	 * each element is wrapped in turn. The vector must be non-null, and its first element must be
	 * a String.
	 */
	private String formatList(Vector items, String open, String close) {

		StringBuffer buffer = new StringBuffer();
		if(!items.isEmpty()) {
			if(((String) items.firstElement()).equalsIgnoreCase(TEXT[23])) {
				buffer.append(open + TEXT[20] + open + "");
			} else {
				buffer.append(open + "");
				for(Enumeration iter = items.elements(); iter.hasMoreElements(); ) {
					buffer.append(close + "" + iter.nextElement() + TEXT[22] + close + "");
				}
				buffer.append(TEXT[21] + open + "");
			}
		}
		return buffer.toString();
	}


	/**
	 * Returns at once because the thread does the work. A second call throws as long as running is
	 * still set.
	 */
	@Override
	public void start() {

		if(this.running) throw new IllegalStateException(TEXT[13]);
		this.running = true;
		(new ScenarioThread(this)).start();
	}


	/**
	 * A null reply clears running, so a later details message leads to finish() rather than a new
	 * create request. An unrecognised type is logged and reported as status 28.
	 */
	void dispatch(BtsMessage message) {

		if(message == null) {
			this.logger.error(TEXT[4]);
			this.running = false;
		} else {
			if(message instanceof SequenceValueMessage) this.handleProgress(message); else
			if(message instanceof CoreAssetDetailMessage) this.handleCompletion(message); else
			if(message instanceof CoreAssetResultMessage) this.handleResult(message); else
			if(message instanceof FileTransferReplyMessage) this.handleFileTransfer(message); else {
				this.logger.error(TEXT[3] + message.getClass() + TEXT[2]);
				this.reporter.reportStatus(28);
			}
		}
	}


	/**
	 * Values below 100 are only reported. Exactly 100 is reported and also cancels the timer.
	 * Values above 100 are ignored, so 120, for example, produces no report.
	 */
	private void handleProgress(BtsMessage message) {

		SequenceValueMessage progressMessage = (SequenceValueMessage) message;
		if(progressMessage.getValue() < 100) this.reporter.reportProgress(progressMessage.getValue());
		if(progressMessage.getValue() == 100) {
			this.reporter.reportProgress(progressMessage.getValue());
			TimerService.getInstance().cancel(this.timerListener);
		}
	}


	/**
	 * Cancels the timer, releases the registry entry and reports the details text. While still
	 * running, it asks the base station for another round with a ScenarioCreateMessage; otherwise
	 * it ends the scenario.
	 */
	private void handleCompletion(BtsMessage message) {

		TimerService.getInstance().cancel(this.timerListener);
		this.registry.release(this.scenarioId);

		CoreAssetDetailMessage assetMessage = (CoreAssetDetailMessage) message;
		this.reporter.reportDetails(assetMessage.getText());

		if(this.running) {
			ScenarioCreateMessage requestMessage = new ScenarioCreateMessage(this.scenarioId, this.label, this.channel, this.targetType);
			this.connection.sendToBTS(requestMessage);
		} else {
			this.finish();
		}
	}


	/**
	 * Valid only while running, and it throws IllegalStateException otherwise. The scenario is
	 * deleted on the connection before the reply is examined.
	 */
	private void handleFileTransfer(BtsMessage message) {

		if(this.running) {

			FileTransferReplyMessage inMessage = (FileTransferReplyMessage) message;

			this.connection.deleteScenario(this.scenarioId);

			// Type code 34 leads to a file transfer; other codes map to statuses 41→5, 42→8 and
			// anything else→-1.
			if (inMessage.getTypeCode() == 34) {

				File transferredFile = null;
				try {

					FileTransferRequest fileInfo = inMessage.getTransferSettings();
					// If the settings are missing or their name or path matches fixed entries, the
					// shared transfer settings are used with the path set to the image label. Only
					// the branch that uses the reply's own settings sends a FileListMessage naming
					// the file.
					if (fileInfo == null || fileInfo.getName().equals(TEXT[54]) ||
							fileInfo.getPath().equals(TEXT[53])) {
						fileInfo = ScenarioFactory.getSharedFileTransferInfo();
						fileInfo.setPath(this.label);
						FileTransfer fileTransfer = this.connection.getFileTransferFactory().createTransfer();
						fileTransfer.setRequest(fileInfo);
						transferredFile = fileTransfer.transfer();
					} else {
						FileTransfer fileTransfer = this.connection.getFileTransferFactory().createTransfer();
						fileTransfer.setRequest(fileInfo);
						transferredFile = fileTransfer.transfer();
						this.connection.sendToBTS(new FileListMessage(this.scenarioId, new String[]{fileInfo.getName()}));
					}
				} catch (Exception e) {
					this.logger.error(TEXT[55], e);
				}
				if (transferredFile != null) {
					this.reporter.reportFile(transferredFile);
				} else {
					this.logger.error(TEXT[52]);
					this.reporter.reportStatus(7);
					// This early return skips the two steps that clear running and call finish()
					// below.
					return;
				}
			} else {
				switch (inMessage.getTypeCode()) {
					case 41 : this.reporter.reportStatus(5); break;
					case 42:
					{ this.reporter.reportStatus(8); break;
					}
					default : this.reporter.reportStatus(-1); break;
				}
			}
			this.running = false;
			this.finish();
		} else {
			throw new IllegalStateException(TEXT[56]);
		}
	}


	/**
	 * Result 34 maps to 1 and success, 39 to 2, 40 to 3, and anything else to -1. This handler
	 * reports only and does not end the scenario.
	 */
	private void handleResult(BtsMessage message) {

		CoreAssetResultMessage assetMessage = (CoreAssetResultMessage) message;
		switch (assetMessage.getResultCode()) {
		case 34 : {
			this.reporter.reportResult(1);
			this.succeeded = true;
		}
		break;
		case 39 : {
			this.reporter.reportResult(2);
			this.succeeded = false;
		} break;
		case 40 : {
			this.reporter.reportResult(3);
			this.succeeded = false;
		} break;
		default :
			this.reporter.reportResult(-1);
			this.succeeded = false;
			break;
		}
	}


	/**
	 * Sends a cancel for this scenario id to the current target without changing any local state.
	 */
	final void sendCancel() {
		ScenarioCancelMessage cancelMessage = new ScenarioCancelMessage(this.scenarioId, this.targetType);
		this.connection.sendToBTS(cancelMessage);
	}


	/**
	 * The flags are set and notify() called while holding the lock, so a waiter in awaitResult
	 * cannot miss the wake-up. notify() wakes a single waiting thread. The connection is told to
	 * interrupt the scenario after the lock is released.
	 */
	final void finish() {
		synchronized (this.lock) {
			this.running = false;
			this.interrupted = true;
			this.lock.notify();
		}
		this.logger.debug(TEXT[24]);
		this.connection.interruptScenario(this.scenarioId);
	}


	/**
	 * Sends the stop command without waiting and always returns true. When the connection is null,
	 * it only clears running.
	 */
	@Override
	public boolean stop() {
		this.running = false;
		if(this.connection != null) {
			ScenarioCommand command = new ScenarioCommand(this.scenarioId, this.sessionName, this.targetType);
			this.connection.sendToBTS(command);
		}
		return true;
	}


	/**
	 * Sends the same command as stop() and then blocks until finish() notifies. It skips the wait
	 * if interrupted is already set, because checking inside the lock prevents waiting for a
	 * notify that has already happened. The TimeoutListener is scheduled with the given delay
	 * while the call waits. It returns whatever handleResult recorded, which is false if no result
	 * code 34 arrived.
	 */
	public boolean awaitResult(long timeoutMillis) {
		this.running = false;
		if(this.connection != null) {
			ScenarioCommand command = new ScenarioCommand(this.scenarioId, this.sessionName, this.targetType);
			this.connection.sendToBTS(command);

			synchronized (this.lock) {
				try {
					if (!this.interrupted) {
						this.logger.debug(TEXT[1]);
						TimerService.getInstance().schedule(this.timeoutListener, timeoutMillis, 1);
						this.lock.wait();
					}
				} catch (InterruptedException e) {
					this.logger.error(e);
				}
			}
			this.logger.debug(TEXT[0]);
			this.connection.interruptScenario(this.scenarioId);
		}
		return this.succeeded;
	}


	public BtsMessage.MessageTarget getTargetType() {
		return this.targetType;
	}


	public void setTargetType(BtsMessage.MessageTarget targetType) {
		this.targetType = targetType;
	}


}
