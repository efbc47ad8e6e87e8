/*
 * Drives one test scenario over a BtsConnection. A constructor formats the caller's arguments into
 * a request string, and start5 hands the object to a ScenarioRunner thread. That thread creates
 * the scenario and passes each received message to handleMessage, whose typed handlers report
 * progress, status, responses and files to the BtsTestType reporter. A periodic TimeoutListener
 * polls for status while running is true, and WakeListener bounds waitForResult. Threads
 * coordinate through the running and done flags and the lock monitor: finish sets done and
 * notifies, which ends both the runner loop and any waiting caller.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CellConfigMessage;
import com.nokia.em.bts.coreasset.message.ChannelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.FileSendRequest;
import com.nokia.em.bts.coreasset.message.IntValueMessage;
import com.nokia.em.bts.coreasset.message.ModeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Fields are package-private because ScenarioRunner, TimeoutListener and WakeListener read and
 * write them directly. scenarioId keeps its default of zero until the runner assigns it from
 * createScenario.
 */
public class BtsScenario implements Scenario {

	/** Abstraction of a connection to a specific BTS. */
	BtsConnection btsConnection;

	/** Reports the scenario progress and result. */
	BtsTestType reporter;

	/** All currently running scenarios */
	BtsTestRegistry scenarioRegistry;

	/** Scenario ID as created by the BTS connection. */
	int scenarioId;

	/** <code>true</code> when scenario handler is running */
	boolean running = false;

	/** Parameter list in arbitrary String format. */
	String requestParams;

	/** Logical application name. */
	private String ownerName;

	/** BTS slot assigned to this measurement. */
	private int slot;

	/** Timeout of launched measurement. */
	int timeoutMillis;

	/** name = description of the scenario type */
	String scenarioName;

	/** Logger. */
	Logger logger = Logger.getLogger(getClass());

	/** For wait/notify control flow. */
	Object lock;

	/** Listener for periodic status requests. */
	ActionListener timeoutListener = null;

	/** Result code */
	private boolean result = false;

	/** handler done */
	boolean done = false;

	/** Wake up listener. */
	private ActionListener wakeListener;

	/**
	 * Messages go to the BTS origin unless a constructor taking a MessageOrigin or setTarget
	 * replaces it; the value is passed into every start, status, stop and file request.
	 */
	MessageOrigin target = MessageOrigin.BTS;

	/** Obfuscated string table, decoded at class load. */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		// Each table entry is passed through decode once at class load, and the constructors,
		// formatList and log calls then pick fragments by index.
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/** XOR-decodes an obfuscated string constant. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles with the character position: position 7 gives 7 % 5 = 2, so that
			// character is XORed with 89, and position 10 starts the cycle again with 66.
			switch (index % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 62;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning lets equal results share one instance.
		return new String(chars).intern();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int interval, float thresholdHigh,
			Vector thresholdLows, Vector thresholdHighs, Vector waitTimers,
			Vector actions, Vector actionGroups, boolean stopGroup,
			String ownerName, int slot, int timeoutMillis) {

		// Unlike the other forms, this one takes no scenario name argument and uses table entry 21
		// as the name.
		setup(btsConnection, reporter, ownerName, slot, timeoutMillis,
				strings[21]);

		// Build parameter list
		StringBuffer sb = new StringBuffer();
		// Each scalar is wrapped between a pair of table fragments and each Vector goes through
		// formatList, so the order of these appends is the order of the parameters in
		// requestParams.
		sb.append(strings[19] + interval + strings[20]);
		sb.append(strings[22] + thresholdHigh + strings[18]);
		sb.append(formatList(thresholdLows, strings[31], strings[23]));
		sb.append(formatList(thresholdHighs, strings[34], strings[33]));
		sb.append(formatList(waitTimers, strings[27], strings[28]));
		sb.append(formatList(actions, strings[29], strings[25]));
		sb.append(formatList(actionGroups, strings[32], strings[26]));
		sb.append(strings[24] + stopGroup + strings[30]);

		requestParams = sb.toString();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int bTSClockPeriod, float clkPrecision,
			Vector coreMaskManager, Vector cores, Vector ssmrEntries,
			Vector cells, Vector featureList, boolean patchHasSticked,
			String ownerName, int slot, int timeoutMillis, MessageOrigin target) {
		// The clock period, precision, four Vectors, featureList and flag are passed positionally
		// into the interval, threshold, list and stop-group slots of the thirteen-argument
		// constructor, so they are formatted under those fragments; only the target is then
		// overridden.
		this(btsConnection, reporter, bTSClockPeriod, clkPrecision,
				coreMaskManager, cores, ssmrEntries, cells, featureList,
				patchHasSticked, ownerName, slot, timeoutMillis);
		this.target = target;
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int interval, float thresholdHigh,
			Vector thresholdLows, boolean initializeComp, String ownerName,
			int slot, int timeoutMillis, String scenarioName) {
		// Here the caller supplies the scenario name, which is sent with the start request and
		// with every stop request.
		setup(btsConnection, reporter, ownerName, slot, timeoutMillis,
				scenarioName);

		// Build parameter list
		StringBuffer sb = new StringBuffer();
		sb.append(strings[37] + interval + strings[42]);
		sb.append(strings[36] + thresholdHigh + strings[38]);
		sb.append(formatList(thresholdLows, strings[35], strings[39]));
		sb.append(strings[40] + initializeComp + strings[41]);

		requestParams = sb.toString();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int interval, float thresholdHigh,
			Vector thresholdLows, boolean initializeComp, String ownerName,
			int slot, int timeoutMillis, String scenarioName,
			MessageOrigin target) {
		// Like the other forms ending in a MessageOrigin, this builds the same request as its
		// shorter counterpart and only replaces the default target afterwards.
		this(btsConnection, reporter, interval, thresholdHigh, thresholdLows,
				initializeComp, ownerName, slot, timeoutMillis, scenarioName);
		this.target = target;
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int thresholdHigh, Vector thresholdLows,
			boolean initializeComp, String ownerName, int slot,
			int timeoutMillis, String scenarioName) {
		setup(btsConnection, reporter, ownerName, slot, timeoutMillis,
				scenarioName);

		// Build parameter list
		StringBuffer sb = new StringBuffer();
		sb.append(strings[53] + thresholdHigh + strings[52]);
		sb.append(formatList(thresholdLows, strings[51], strings[50]));
		sb.append(strings[54] + initializeComp + strings[55]);

		requestParams = sb.toString();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int thresholdHigh, Vector thresholdLows,
			boolean initializeComp, String ownerName, int slot,
			int timeoutMillis, String scenarioName, MessageOrigin target) {
		this(btsConnection, reporter, thresholdHigh, thresholdLows,
				initializeComp, ownerName, slot, timeoutMillis, scenarioName);
		this.target = target;
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int interval, Vector timers,
			String ownerName, int slot, int timeoutMillis, String scenarioName) {
		setup(btsConnection, reporter, ownerName, slot, timeoutMillis,
				scenarioName);

		// Build parameter list
		StringBuffer sb = new StringBuffer();
		// Example: interval 5 and a timers Vector of two Strings yields the interval wrapped in
		// fragments 6 and 5, followed by one group holding two elements.
		sb.append(strings[6] + interval + strings[5]);
		sb.append(formatList(timers, strings[8], strings[7]));

		requestParams = sb.toString();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, int interval, Vector timers,
			String ownerName, int slot, int timeoutMillis, String scenarioName,
			MessageOrigin target) {
		this(btsConnection, reporter, interval, timers, ownerName, slot,
				timeoutMillis, scenarioName);
		this.target = target;
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, Vector actions, int secMinTimer,
			String ownerName, int slot, int timeoutMillis, String scenarioName) {
		setup(btsConnection, reporter, ownerName, slot, timeoutMillis,
				scenarioName);

		// Build parameter list
		StringBuffer sb = new StringBuffer();
		sb.append(strings[47] + secMinTimer + strings[44]);
		sb.append(formatList(actions, strings[43], strings[48]));
		// timeoutMillis is used twice here: setup stores it as the status polling period, and it
		// is also written into the request parameters.
		sb.append(strings[46] + timeoutMillis + strings[45]);

		requestParams = sb.toString();
	}

	/** Constructor */
	public BtsScenario(BtsConnection btsConnection,
			BtsTestType reporter, Vector actions, int secMinTimer,
			String ownerName, int slot, int timeoutMillis, String scenarioName,
			MessageOrigin target) {
		this(btsConnection, reporter, actions, secMinTimer, ownerName, slot,
				timeoutMillis, scenarioName);
		this.target = target;
	}

	/**
	 * Common constructor setup.
	 * 
	 * @param btsConnection
	 * @param reporter
	 * @param ownerName
	 *            logical application name
	 * @param slot
	 * @param timeoutMillis
	 * @param scenarioName
	 *            description of the scenario type
	 */
	private void setup(BtsConnection btsConnection,
			BtsTestType reporter, String ownerName,
			int slot, int timeoutMillis, String scenarioName) {
		this.btsConnection = btsConnection;
		this.reporter = reporter;
		this.ownerName = ownerName;
		this.slot = slot;
		this.timeoutMillis = timeoutMillis;

		// The registry is a shared singleton: the runner registers a handle under this scenarioId
		// and handleResponse unregisters it.
		scenarioRegistry = BtsTestRegistry.getInstance();

		this.scenarioName = scenarioName;
		// Each instance gets its own monitor, so finish and WakeListener only wake threads waiting
		// on this scenario.
		lock = new Object();

		// Both listeners keep a reference back to this object. TimeoutListener cancels itself
		// through the timeoutListener field, so that field must keep holding this instance.
		wakeListener = new WakeListener(this);
		timeoutListener = new TimeoutListener(this);
	}

	/**
	 * Format Vector of values into String representation.
	 * 
	 * @param v
	 *            Vector of String elements of the list.
	 * @param groupName
	 *            Name of the group element.
	 * @param elementName
	 *            Name of the parameter attribute in each element.
	 * @return formatted list into String representation
	 */
	private String formatList(Vector v, String groupName,
			String elementName) {
		StringBuffer sb = new StringBuffer();
		// An empty Vector contributes nothing and a null one throws NullPointerException. The
		// first element must be a String because it is cast for the check below.
		if (!v.isEmpty()) {
			// If the first element matches entry 15 ignoring case, only a group wrapper around
			// entry 14 is written and the remaining elements are ignored.
			if (((String) v.firstElement())
					.equalsIgnoreCase(strings[15])) {
				sb.append("" + groupName + strings[14] + groupName
						+ "");
			} else {
				sb.append("" + groupName + "");
				// Otherwise each element is written in order between elementName fragments, so a
				// Vector of three values yields three element entries inside one group.
				for (Enumeration e = v.elements(); e.hasMoreElements();) {
					sb.append("" + elementName + ""
							+ e.nextElement() + strings[13] + elementName
							+ "");
				}
				sb.append(strings[12] + groupName + "");
			}
		}
		return sb.toString();
	}

	/**
	 * Starts the scenario in a background task.
	 */
	@Override
	public void start5() {
		// A second call on the same instance throws. running is set before the runner starts, so
		// the runner's running check after the start acknowledgement sees true.
		if (running)
			throw new IllegalStateException(strings[56]);
		running = true;
		new ScenarioRunner(this).start();
	}

	/** Dispatches a message received from the BTS by its type. */
	void handleMessage(BtsMessage message) {

		// A null message is logged and clears running, which stops status polling at the next
		// timer tick and makes handleResponse finish instead of requesting a file.
		if (message == null) {
			logger.error(strings[10]);
			running = false;
			return;
		}

		// Each message type has one handler; an unrecognised type is logged and reported as error
		// 28 without ending the scenario.
		if (message instanceof IntValueMessage) {
			handleProgress(message);
		} else if (message instanceof CellConfigMessage) {
			handleResponse(message);
		} else if (message instanceof ChannelMessage) {
			handleStateChange(message);
		} else if (message instanceof CoreAssetMessage2) {
			handleFileRequest(message);
		} else {			
			logger.error(strings[9] + message.getClass()
					+ strings[11]);
			reporter.reportError(28);
		}
	}

	private void handleProgress(BtsMessage message) {
		final IntValueMessage valueMessage = (IntValueMessage) message;
		// Example: a value of 40 is reported; 100 is reported and also cancels status polling; 120
		// is ignored.
		if (valueMessage.getValue() < 100) {
			reporter.reportProgress(valueMessage.getValue());
		} else if (valueMessage.getValue() == 100) {
			reporter.reportProgress(valueMessage.getValue());
			TimerService.getInstance().cancel(timeoutListener);
		}
	}

	private void handleResponse(BtsMessage message) {

		// The response ends polling and removes the registry entry before reporting, whether or
		// not the scenario is still running.
		TimerService.getInstance().cancel(timeoutListener);
		scenarioRegistry.unregister(scenarioId);

		CellConfigMessage scxMessage = (CellConfigMessage) message;
		reporter.reportResponse(scxMessage.getName());

		// If stop or waitForResult has already cleared running, the response completes the
		// scenario here. Otherwise a FileSendRequest asks for the result file, whose answer is
		// handled as a CoreAssetMessage2.
		if (!running) {
			finish();
			return;
		}

		final FileSendRequest fileSendRequest = new FileSendRequest(
				scenarioId, ownerName, slot, target);
		btsConnection.sendToBTS(fileSendRequest);
	}

	private void handleStateChange(BtsMessage message) {

		int wrappedChannelType = ((ChannelMessage) message).getChannel();
		// Only channel 34 sets result true. Channels 39 and 40 map to statuses 2 and 3, and
		// anything else maps to -1, all with result false; result is what waitForResult returns.
		if (wrappedChannelType == 34) {
			reporter.reportStatus(1);
			result = true;
		} else if (wrappedChannelType == 39) {
			reporter.reportStatus(2);
			result = false;
		} else if (wrappedChannelType == 40) {
			reporter.reportStatus(3);
			result = false;
		} else {
			reporter.reportStatus(-1);
			result = false;
		}
	}

	private void handleFileRequest(BtsMessage message) {
		// A file answer is accepted only while running; after a stop it throws out of the runner
		// loop.
		if (!running)
			throw new IllegalStateException(strings[1]);

		final CoreAssetMessage2 fileRequest = (CoreAssetMessage2) message;

		// The scenario is deleted on the connection before the transfer, using the same scenarioId
		// that finish later interrupts.
		btsConnection.deleteScenario(scenarioId);

		File file = null;
		if (fileRequest.getChannel() == 34) {
			try {
				FileTransferInfo fileTransference = fileRequest.getTransfer();
				// With no transfer info, or with a file name or type equal to the reserved table
				// entries, the ScenarioFactoryImpl default configuration is used with this owner
				// set. Otherwise the received info is used, and its file name is sent back in a
				// FileListMessage2.
				if (fileTransference == null
						|| fileTransference.getFileName().equals(strings[4])
						|| fileTransference.getType().equals(
								strings[0])) {
					// Fall back to the default transfer configuration
					FileTransferInfo fti = ScenarioFactoryImpl
							.getFileTransferConfig();
					fti.setOwner(this.ownerName);
					FileTransfer ft = btsConnection
							.getFileTransferFactory().createFileTransfer();

					ft.setTransferInfo(fti);
					file = ft.transfer();
				} else {
					FileTransfer ft = btsConnection
							.getFileTransferFactory().createFileTransfer();

					ft.setTransferInfo(fileTransference);
					file = ft.transfer();
					btsConnection.sendToBTS(new FileListMessage2(
							scenarioId, new String[] { fileTransference
									.getFileName() }));
				}
			} catch (Exception e) {
				// Any failure during the transfer is logged and leaves file null, which is then
				// reported as error 7.
				logger.error(strings[3], e);
			}

			if (file != null) {
				reporter.reportFile(file);
			} else {
				logger.error(strings[2]);
				reporter.reportError(7);
				return;
			}

		} else {
			// Channels 41 and 42 become errors 5 and 8, and any other non-34 channel becomes -1.
			// In these cases, and after a delivered file, running is cleared and finish ends the
			// runner loop.
			switch (fileRequest.getChannel()) {
			case 41:
				reporter.reportError(5);
				break;
			case 42:
				reporter.reportError(8);
				break;
			default:
				reporter.reportError(-1);
				break;
			}
		}
		running = false;
		finish();
	}

	/**
	 * Ask BTS for scenario progress.
	 */
	final void sendStatusRequest() {
		// Sent on each TimeoutListener tick while running; the reply is dispatched through
		// handleMessage on the runner thread.
		ModeMessage statusMessage = new ModeMessage(scenarioId, target);
		btsConnection.sendToBTS(statusMessage);
	}

	/** Mark this scenario handle as finished */
	final void finish() {
		// running and done change together under lock, so a thread in waitForResult that checks
		// done under the same lock sees both; notify wakes one waiter.
		synchronized (lock) {
			running = false;
			done = true;
			lock.notify();
		}

		logger.debug(strings[49]);

		// The interrupt runs outside the lock. finish can run more than once: from the handlers
		// and again from the runner's cleanup.
		btsConnection.interruptScenario(scenarioId);
	}

	/**
	 * Requests the BTS to stop the currently running scenario.
	 */
	@Override
	public boolean stop() {
		// Clearing running does not end the runner loop by itself. The scenario completes when the
		// BTS answer reaches handleResponse or handleFileRequest and they call finish; the return
		// value is always true.
		running = false;

		if (btsConnection != null) {
			final ScenarioRequest2 scenarioRequest = new ScenarioRequest2(
					scenarioId, scenarioName, target);
			btsConnection.sendToBTS(scenarioRequest);
		}

		return true;
	}

	/**
	 * Wait until the scenario terminates and this handler is done. This method
	 * will hang the thread where it is called.
	 * 
	 * @param timeout
	 *            maximum time to wait in milliseconds
	 */
	public boolean waitForResult(long timeout) {
		// Sends the same stop request as stop, followed by a bounded wait for done.
		running = false;

		if (btsConnection != null) {
			// Send stop message
			final ScenarioRequest2 scenarioRequest = new ScenarioRequest2(
					scenarioId, scenarioName, target);
			btsConnection.sendToBTS(scenarioRequest);

			synchronized (lock) {
				try {
					// If finish already ran, no wait happens. Otherwise WakeListener is scheduled
					// with the timeout, so its notify can end the wait even if finish never runs.
					if (!done) {
						logger.debug(strings[17]);
						TimerService.getInstance().schedule(wakeListener, timeout,
								1);
						lock.wait();
					}
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
			logger.debug(strings[16]);
			// The scenario is interrupted after waking, whether finish or the timer caused it.
			// result reflects the last status message and is false if none arrived.
			btsConnection.interruptScenario(scenarioId);
		}

		return result;
	}

	public MessageOrigin getTarget() {
		return target;
	}

	public void setTarget(MessageOrigin target) {
		this.target = target;
	}
}
