/*
 * Applies a minimum and maximum tilt range to one or more antenna units of a base station and
 * reports the outcome as a FeedbackResult with a return code. execute parses the id and angle
 * lists, reuses or opens a connection, loads the configuration and calls tiltUnit for each unit
 * that exists and has the expected type. tiltUnit blocks on a worker thread with two phases: it
 * waits for a TiltListener callback, then waits on the unit for a matching TiltStateListener
 * notification or a timeout. The tiltPending and tiltSucceeded fields are shared by these threads
 * and reset for each unit, so units are tilted one after another.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltRangeSingle extends ToolBase {
	/**
	 * Asset name taken in execute and appended to every log line and result message.
	 */
	String toolName;
	/**
	 * Created once per execute after the configuration is available; the worker thread in tiltUnit
	 * starts the range operation through it.
	 */
	TiltScenario tiltScenario;
	/**
	 * Cleared by the TiltListener callbacks and by TiltStateListener; the worker reads it after
	 * its timed wait to tell a reported state from a timeout.
	 */
	boolean tiltPending;
	/**
	 * Starts true for each unit; every error path sets it false, and tiltUnit returns its final
	 * value.
	 */
	boolean tiltSucceeded;

	/**
	 * Message and parameter-name texts, built once when the class loads; execute and
	 * parseTiltRanges pick them by index.
	 */
	private static final String strings[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Decodes an XOR-obfuscated string
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so characters 0 and 5 share a key and
			// character 7 uses the third key; XOR with the same key restores the text, and
			// interning lets equal texts share one instance.
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public OperationResult execute(ConnectionState connState, AssetInfo assetInfo, ParameterMap parameter) 
	{
		initParameters(parameter);
		toolName = assetInfo.getName();
		String host = assetInfo.getLocation();
		String btsId = assetInfo.getDescription();
		Map params = getConnectionParameters(parameter);
		
		FeedbackResult result = new FeedbackResult(toolName);
		
		// Read and validate given tilt ranges
		final List<TiltRange> tiltRanges;
		// A number that fails to parse lands here instead of producing null, but it ends with the
		// same return code 3.
		try {
			tiltRanges = parseTiltRanges(parameter);
		} catch (Exception e) {
			AppLogger.logError(strings[3]);
			result.setSuccess(false);
			result.setMessage(strings[3]);
			result.setReturnCode(3);
			return result;
		}
		
		// Null means a parameter was missing or the lists differed in length; the else branch
		// reports it with code 3.
		if (tiltRanges != null) {
			boolean disconnectRequired = false;
			// A connection passed in is used as is and left open. Only a connection opened here is
			// disconnected at the end, and only when login succeeded.
			if (connState == null) {
				connState = connect(toolName, host, btsId, params);
				disconnectRequired = true;
			}

			if (connState.isLogged()) {
				BtsConnection connection = connState.getConnection();
				BtsConfiguration config = connState.getSettings();
				// Settings cached on the connection state are preferred; otherwise the
				// configuration is read over the connection.
				if (config == null) {
					config = readConfiguration(connection);
				}
				
				result.setBtsInfo(getBtsInfo(config));
				
				if (config == null) {
					AppLogger.logError(new StringBuilder(strings[0]).append(toolName).toString());
					result.setSuccess(false);
					result.setMessage(strings[7]);
					result.setReturnCode(96);
				} else {
					this.tiltScenario = new TiltScenario(connection);

					int tiltedCount = 0;
					int callCount = 0;
					// Every range counts as a call, including ranges skipped for a missing unit or
					// a wrong type, so any skipped unit makes the two counts differ.
					for (TiltRange range : tiltRanges) {
						++callCount;
						AntennaUnit unit = config.getAntennaUnit(range.getAntennaId());
						if (unit == null) {
							AppLogger.logError(new StringBuilder(strings[1]).append(range.getAntennaId()).append(strings[2]).append(toolName).toString());
						} else if (!unit.getType().equalsIgnoreCase(strings[10])) {
							AppLogger.logError(new StringBuilder(strings[9]).append(range.getAntennaId()).append(strings[4]).append(toolName).toString());
						} else if (tiltUnit(unit, range.getMinAngle(), range.getMaxAngle(), connection)) {
							++tiltedCount;
						}
					}

					// Example: three ranges where one unit is missing and two tilts succeed give
					// counts 2 and 3 and code 94. Code 95 is reached only when both counts are
					// zero, that is when the parameters held no tokens.
					if (callCount != tiltedCount) {
						result.setSuccess(false);
						result.setMessage(new StringBuilder(String.valueOf(tiltedCount)).append("").append(callCount).append(strings[5]).toString());
						result.setReturnCode(94);
					} else if (callCount == 0) {
						result.setSuccess(false);
						result.setMessage(strings[8]);
						result.setReturnCode(95);
					} else {
						// The counts match and are non-zero, so every unit was tilted; only the
						// message is set here.
						result.setMessage(new StringBuilder(String.valueOf(tiltedCount)).append("").append(callCount).append(strings[5]).toString());
					}
				}

				if (disconnectRequired) {
					connection.disconnect();
				}
			} else {
				setConnectionError(result, connState);
			}
		} else {
			result.setSuccess(false);
			result.setMessage(strings[6]);
			result.setReturnCode(3);
		}

		return result;
	}
	
	private List<TiltRange> parseTiltRanges(ParameterMap parameter) {
		
		String paramAuId = parameter.getParameter(strings[14]);
		String paramTiltMin = parameter.getParameter(strings[16]);
		String paramTiltMax = parameter.getParameter(strings[13]);

		// Each missing parameter is logged on its own and yields null, which execute reports as
		// code 3.
		if (paramAuId == null) {
			AppLogger.logError(strings[15]);
			return null;

		} else if (paramTiltMin == null) {
			AppLogger.logError(strings[17]);
			return null;

		} else if (paramTiltMax == null) {
			AppLogger.logError(strings[12]);
			return null;

		} else {
			StringTokenizer strTokAntennaIds = new StringTokenizer(paramAuId, "");
			StringTokenizer strTokTiltRangeMins = new StringTokenizer(paramTiltMin, "");
			StringTokenizer strTokTiltRangeMaxs = new StringTokenizer(paramTiltMax, "");

			// The i-th id pairs with the i-th minimum and maximum, so all three token counts must
			// match; two ids with three minima are rejected.
			int tokenCount = strTokAntennaIds.countTokens();
			if (tokenCount != strTokTiltRangeMins.countTokens() || strTokTiltRangeMins.countTokens() != strTokTiltRangeMaxs.countTokens()) {
				AppLogger.logError(strings[11]);
				return null;
			}

			List<TiltRange> list = new ArrayList<TiltRange>();
			while (strTokAntennaIds.hasMoreTokens()) {
				// A token that is not a number throws NumberFormatException out of this method,
				// and execute catches it.
				list.add(new TiltRange(Integer.valueOf(strTokAntennaIds.nextToken()),
						Float.valueOf(strTokTiltRangeMins.nextToken()),
						Float.valueOf(strTokTiltRangeMaxs.nextToken())));
			}
			return list;
		}
	}
	
	private boolean tiltUnit(final AntennaUnit unit, final float minAngle, final float maxAngle, final BtsConnection connection) {
		// Both flags are reset for each unit, so the outcome of an earlier unit cannot carry over
		// to this one.
		this.tiltPending = true;
		this.tiltSucceeded = true;
		// The state listener is registered before the operation starts, so a state notification
		// sent during the tilt can reach it.
		connection.subscribeNotification(new TiltStateListener(unit));
		final TiltListener tiltListener = new TiltListener(unit);
		final Thread thread = new Thread() {
			private static final String messages[] = {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
			};

			// Decodes an XOR-obfuscated string
			private static String decode(String value) {
				char[] chars = value.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 75;
							break;
						case 1:
							key = 87;
							break;
						case 2:
							key = 39;
							break;
						case 3:
							key = 74;
							break;
						default:
							key = 77;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				return new String(chars).intern();
			}
			
			@Override
			public void run() {
				// The listener's monitor is taken before the operation starts. onComplete and
				// onError need the same monitor to notify, so they cannot signal before wait() has
				// released it.
				synchronized (tiltListener) {
					try {
						tiltScenario.setTiltRange(tiltListener, unit.getId(), minAngle, maxAngle).execute();
						tiltListener.wait();
					} catch (Exception e) {
						AppLogger.logError(new StringBuilder(messages[2]).append(unit.getId()).append(messages[3]).append(toolName).toString(), e);
						tiltSucceeded = false;
					}
				}
				
				// The second phase runs only if starting and awaiting the operation did not fail.
				if (tiltSucceeded) {
					// onComplete has already cleared the flag, so it is raised again; from here on
					// only TiltStateListener clears it.
					tiltPending = true;
					synchronized (unit) {
						try {
							// Waits up to 60000 ms plus timeoutOffset; with an offset of 5000 the
							// unit has 65 s to report. A flag still set afterwards counts as a
							// timeout and fails the tilt.
							unit.wait(60000 + timeoutOffset);
							if (tiltPending) {
								AppLogger.logError(new StringBuilder(messages[2]).append(unit.getId()).append(messages[0]).append(toolName).toString());
								tiltSucceeded = false;
							} else {
								AppLogger.logDebug(new StringBuilder(messages[2]).append(unit.getId()).append(messages[1]).append(toolName).toString());
							}
						} catch (InterruptedException e) {
							AppLogger.logError(new StringBuilder(messages[2]).append(unit.getId()).append(messages[4]).append(toolName).toString(), e);
							tiltSucceeded = false;
						}
					}
				}
				synchronized (this) {
					notify();
				}
			}
		};
		
		// The caller blocks on join until the worker ends, so tiltUnit returns the flag the worker
		// left; an interrupted join is ignored.
		thread.start();
		synchronized (thread) {
			try {
				thread.join();				
			} catch (Exception e) {}
		}
		
		return tiltSucceeded;
	}
	
	/**
	 * Callback for one unit's operation. Both outcomes clear tiltPending and wake the worker
	 * waiting on this listener's monitor; onError also marks the tilt failed.
	 */
	private final class TiltListener extends AntennaManagementListener {
		private static final String messages[] = {
			decode(""),
			decode(""),
			decode("")
		};

		// Decodes an XOR-obfuscated string
		private static String decode(String value) {
			char[] chars = value.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 95;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 39;
						break;
					case 3:
						key = 113;
						break;
					default:
						key = 80;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		private final AntennaUnit unit;
		private TiltListener(AntennaUnit unit) {
			this.unit = unit;
		}

		@Override
		public void onComplete() {
			AppLogger.logDebug(new StringBuilder(messages[0]).append(unit.getId()).append(messages[1]).append(toolName).toString());
			synchronized (this) {
				tiltPending = false;
				this.notify();
			}
		}
		
		@Override
		public void onError(int errorCode) {
			AppLogger.logError(new StringBuilder(messages[0]).append(unit.getId()).append(messages[2]).append(toolName).toString());
			synchronized (this) {
				tiltSucceeded = false;
				tiltPending = false;
				this.notify();
			}
		}
	}
	
	/**
	 * Watches BTS notifications for the end of one unit's tilt. A new one is subscribed on each
	 * tiltUnit call, and it ends the worker's timed wait on the unit.
	 */
	private final class TiltStateListener implements BtsNotificationListener {
		private static final String messages[] = {
			decode(""),
			decode(""),
			decode("")
		};

		// Decodes an XOR-obfuscated string
		private static String decode(String value) {
			char[] chars = value.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 67;
						break;
					case 1:
						key = 96;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 74;
						break;
					default:
						key = 11;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		private final AntennaUnit unit;
		private TiltStateListener(AntennaUnit unit) {
			this.unit = unit;
		}
		
		@Override
		public void btsNotificationReceived(BtsMessage btsMessage) {
			if (btsMessage instanceof StatusMessage) {
				StatusMessage message = (StatusMessage) btsMessage;
				// Only status messages of type 10 are inspected; other notifications are ignored.
				if (message.getMessageType() == 10) {
					handleStateChange(message);
				}
			}
		}
		
		private void handleStateChange(StatusMessage message) {
			NodeList paramNodeList = message.getParameters();
			boolean isCorrectDevice = false;
			boolean isStateDone = false;

			// Both conditions must be met by parameters of the same message: one names this unit's
			// id, another carries the expected state. A node without children has no value and is
			// skipped.
			for (int i = 0;; i++) {
				if (i >= paramNodeList.getLength()) {
					break;
				} else {
					Node node = paramNodeList.item(i);
					if (!node.hasChildNodes()) {
						// Do nothing
					} else {
						String name = node.getNodeName();
						String value = node.getFirstChild().getNodeValue();
						// Name and value are compared ignoring case; the id value is compared with
						// the decimal form of unit.getId().
						if (messages[1].equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(unit.getId()))) {
							isCorrectDevice = true;
						} else if (messages[0].equalsIgnoreCase(name) && messages[2].equalsIgnoreCase(value)) {
							isStateDone = true;
						}
					}
				}
			}

			if (isCorrectDevice && isStateDone) {
				// Synchronizing on the unit matches the worker's timed wait, so notify() wakes it
				// and it then sees tiltPending false.
				synchronized (unit) {
					tiltPending = false;
					unit.notify();
				}
			}
		}
	}
}
