/*
 * Applies a minimum and maximum tilt angle to each listed antenna unit of a BTS and reports how
 * many of them succeeded. execute parses the id and angle lists, opens a session only when none is
 * passed in, and reuses or loads the site configuration. It then calls applyTiltRange for each
 * unit that exists and has the required role. applyTiltRange runs the scenario on a worker thread
 * that waits first for the TiltListener callback and then for a matching configuration
 * notification seen by TiltStateListener; the fields tiltPending and tiltSucceeded carry the
 * outcome between these threads. After full success, the change is also written through
 * DeltaScfRunner when the BTS release supports it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.message.ConfigNotification;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListenerBase;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.Arguments;
import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sets tilt value range for a single RET.
 *
 */
public class SetTiltRangeSingle extends BaseTiltSingle {
	/**
	 * Set true before each tilt and cleared by the listener callbacks; after its timed wait the
	 * worker thread reads it to tell a timeout from a received notification.
	 */
	boolean tiltPending;
	/**
	 * Reset to true for each unit and set false by any failure path in the worker or the
	 * listeners; applyTiltRange returns it once the worker thread has ended.
	 */
	boolean tiltSucceeded;
	/**
	 * Built once per execute call from the session connection; applyTiltRange sends scenarios
	 * through it and createDeltaFile receives it afterwards.
	 */
	TiltCommand scenarioController;
	
	private static final String[] strings;
	static {
		// Decoded once at class load; the entries serve as log texts, result messages and the
		// parameter names read in parseTiltRanges.
		strings = decryptStrings(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" }, 117, 62, 69, 99, 95);
	}
	
	
	@Override
	protected String getTypeName() {
		return strings[0];
	}
	
	@Override
	public OperationResult execute(TiltSession session, BtsInformation btsInfo, Arguments parameters) {
		readCommonParameters(parameters);
		String serial = btsInfo.getSerial();
		String userCode = btsInfo.getUserCode();
		Map authParameters = getSessionParameters(parameters);
		FeedbackResult result = new FeedbackResult(this.operationName);
		
		List<TiltRange> tiltRanges;
		// Any exception thrown while parsing, such as a non-numeric id or angle, ends the
		// operation with error code 3 before a session is touched.
		try {
			// Parsing parameters.
			tiltRanges = parseTiltRanges(parameters);
		} catch (Exception e) {
			AppLogger.error(strings[12]);
			result.setSuccess(false);
			result.setMessage(strings[15]);
			result.setErrorCode(3);
			return result;
		}
		
		// A null list means a required parameter was missing or the three lists differ in length;
		// this also ends with code 3, and only the message differs.
		if (tiltRanges == null) {
			result.setSuccess(false);
			result.setMessage(strings[13]);
			result.setErrorCode(3);
			return result;
		}
		
		
		// Local connection.
		boolean localSession = false;
		// Without a caller-supplied session one is opened here, and localSession records this for
		// every closeSession call below.
		if (session == null) {
			session = openSession(this.operationName, serial, userCode, authParameters);
			localSession = true;
		}

		// A session that failed to connect is reported and returned without calling closeSession.
		if (session.isConnected() == false) {
			reportConnectionError(result, session);
			return result;
		}
		
		// Retrieving site configuration
		BtsConnection connection = session.getConnection();
		SiteConfig siteConfig = session.getSiteConfig();
		// The configuration is cached on the session, so a later operation on the same session
		// skips retrieval.
		if (siteConfig == null) {
			siteConfig = retrieveSiteConfig(session);
			session.setSiteConfig(siteConfig);
		}
		// Runs before the null check, so getSiteInfo also receives a null configuration when
		// retrieval failed.
		result.setSiteInfo(getSiteInfo(siteConfig));
		
		if (siteConfig == null) {
			AppLogger.error(strings[8] + operationName);
			result.setSuccess(false);
			result.setMessage(strings[6]);
			result.setErrorCode(96);
			closeSession(session, localSession);
			return result;
		}
		
		scenarioController = new TiltCommand(connection);
		
		// triesCount counts every parsed range, attemptCount only those sent to a unit, and
		// successCount those that succeeded. With three ranges, one unknown unit and two
		// successful tilts, the counts are 3, 2 and 2, which yields error code 94.
		int triesCount = 0;
		int successCount = 0;
		int attemptCount = 0;
		
		for (TiltRange currentTilt : tiltRanges) {
			triesCount++;
			// Units that cannot be found or whose role differs from strings[4] are logged and
			// skipped, yet they still count as tries and so prevent full success.
			AntennaUnit aunit = findAntennaUnit(siteConfig, currentTilt);
			if (aunit == null) {
				AppLogger.error(strings[1] + currentTilt.getId() + strings[10] + operationName);
				continue;
			}
			if (!aunit.getRole().equalsIgnoreCase(strings[4])) {
				AppLogger.error(strings[3] + currentTilt.getId() + strings[5] + operationName);
				continue;
			}
			
			// Sending the tilt range command to current AU.
			attemptCount++;
			boolean success = applyTiltRange(aunit, currentTilt.getMinAngle(), currentTilt.getMaxAngle(), connection);
			if (success) {
				successCount++;
			}
		}
		
		// Checked before the success comparison, so code 95 wins when nothing was attempted.
		if (attemptCount == 0 ) {
			AppLogger.error(strings[2]);
			result.setSuccess(false);
			result.setMessage(strings[11]);
			result.setErrorCode(95);
			closeSession(session, localSession);
			return result;
		}
		
		if (triesCount != successCount) {
			result.setSuccess(false);
			// The message is assembled from the success count, the try count and strings[7].
			result.setMessage(successCount + "" + triesCount + strings[7]);
			result.setErrorCode(94);
			closeSession(session, localSession);
			return result;
		}
		
		result.setMessage(successCount + "" + triesCount + strings[14]);
		// The SCF write happens only after every range succeeded; a non-zero error code from the
		// runner replaces the result's success flag, code and message.
		if (DeltaScfRunner.isSupported(session.getBtsRelease())) {
			// Writing changes to SCF.
			File certificate = createDeltaFile(session, scenarioController);
			DeltaScfRunner scfRunner = new DeltaScfRunner(session, certificate);
			FeedbackResult scfResult = scfRunner.run(strings[9]);
			if (scfResult.getErrorCode() != 0) {
				result.setSuccess(false);
				result.setErrorCode(scfResult.getErrorCode());
				result.setMessage(scfResult.getMessage());
			}
		}

		closeSession(session, localSession);
		return result;
	}
	
	/**
	 * Returns null when both id parameters are missing, when either angle list is missing, or when
	 * the lists differ in length; malformed numbers throw NumberFormatException, which execute
	 * catches.
	 */
	private List<TiltRange> parseTiltRanges(Arguments parameters) {
		// Retrieving parameters.
		String idListString = parameters.getValue(strings[20]);
		String serialsString = parameters.getValue(strings[23]);
		String minValuesString = parameters.getValue(strings[16]);
		String maxValuesString = parameters.getValue(strings[19]);
		
		
		if(idListString == null && serialsString == null) {
			AppLogger.error(strings[18]);
			return null;
		}
		
		// A numeric id list wins whenever it is given, even if serials are also present; serials
		// are tokenised only when the id list is absent.
		setNumericIds(idListString != null);
		
		if (minValuesString == null) {
			AppLogger.error(strings[21]);
			return null;
		}
		if (maxValuesString == null) {
			AppLogger.error(strings[22]);
			return null;
		}
		
		// The string must be split to extract the specific values of its parties.
		StringTokenizer idTokens;
		if (numericIds) {
			idTokens = new StringTokenizer(idListString, "");
		}
		else {
			idTokens = new StringTokenizer(serialsString, "");

		}
		// Ids, minimum and maximum angles are paired by position, so all three lists need the same
		// token count; two ids with two minimum and three maximum values return null.
		StringTokenizer minTiltTokens = new StringTokenizer(minValuesString, "");
		StringTokenizer maxTiltTokens = new StringTokenizer(maxValuesString, "");
		
		// Checking if Sizes of tokens are the same
		if (idTokens.countTokens() != minTiltTokens.countTokens() || minTiltTokens.countTokens() != maxTiltTokens.countTokens()) {
			AppLogger.error(strings[17]);
			return null;
		}
		
		List<TiltRange> result = new ArrayList<TiltRange>();
		
		while (idTokens.hasMoreTokens()) {
			String id = idTokens.nextToken();
			// Integer.valueOf throws for a non-numeric id.
			if (numericIds) {
				// Only checks that the id is numeric; the token itself is kept.
				Integer.valueOf(id);
			}
			// Float.valueOf throws NumberFormatException for a malformed angle, aborting the whole
			// parse.
			float minAngle = Float.valueOf(minTiltTokens.nextToken());
			float maxAngle = Float.valueOf(maxTiltTokens.nextToken());
			result.add(new TiltRange(id, minAngle, maxAngle));
		}
		return result;
	}
	
	/**
	 * Blocks the caller until one unit finishes. The worker first runs the range scenario while
	 * holding the listener monitor and waits for TiltListener; if no failure was recorded, it then
	 * waits on the unit monitor for TiltStateListener. The second wait is limited to 60000 +
	 * extraWaitMillis + 10000 ms, so with extraWaitMillis at 5000 the worker gives up after 75000
	 * ms.
	 */
	private boolean applyTiltRange(final AntennaUnit unit, final float minAngle, final float maxAngle, BtsConnection connection) {
		// Listening for the state notifications of the unit.
		tiltPending = true;
		tiltSucceeded = true;
		// A fresh state listener for this unit is subscribed on every call, before the scenario
		// starts.
		connection.subscribeNotification(new TiltStateListener(unit));
		final TiltListener listener = new TiltListener(unit);

		// For launching the tilt process in a seperate thread.
		Thread tiltThread = new Thread() {
			private static final String[] texts = decryptStrings(new String[] { "", "", "", "", "", "", "", "", "", "",
					"" }, 89, 48, 57, 85, 61);

			public void run() {
				// The listener monitor is taken before the scenario starts, so a callback from
				// another thread blocks in its synchronized block until wait releases the monitor,
				// and its notify reaches this wait.
				synchronized (listener) {
					try {
						scenarioController.createTiltRangeScenario(listener, unit.getId(), minAngle, maxAngle).execute();
						// Untimed wait: the worker stays here until one of the TiltListener
						// callbacks notifies.
						listener.wait();
					} catch (Exception e) {
						AppLogger.error(texts[8] + getUnitName(unit) + texts[3] + operationName, e);
						tiltSucceeded = false;
					}
				}

				if (!tiltSucceeded) {
					synchronized (this) {
						notify();
					}
					return;
				}

				// onTiltComplete cleared the flag, so it is raised again; from here on it tracks
				// the state notification instead.
				tiltPending = true;
				synchronized (unit) {
					try {
						unit.wait(60000 + extraWaitMillis + 10000);
						// Still pending after the wait means no matching notification arrived
						// within the limit.
						if (tiltPending) {
							AppLogger.error(texts[0] + getUnitName(unit)
									+ texts[2] + operationName);
							tiltSucceeded = false;
						} else if (hasTiltError(unit)) {
							AppLogger.error(texts[5] + getUnitName(unit)
									+ texts[1] + getTiltErrorText(unit)
									+ texts[9] + operationName);
							tiltSucceeded = false;
						} else {
							AppLogger.info(texts[6] + getUnitName(unit)
									+ texts[4] + operationName);
						}
					} catch (InterruptedException ex) {
						AppLogger.error(texts[10] + getUnitName(unit)
								+ texts[7] + operationName, ex);
						tiltSucceeded = false;
					}
				}

				synchronized (this) {
					notify();
				}
			}
		};

		tiltThread.start();
		// join returns once run has finished, so tiltSucceeded holds the final outcome; an
		// interrupt during join is ignored.
		synchronized (tiltThread) {
			try {
				tiltThread.join();
			} catch (Exception ex) {
			}
		}
		return tiltSucceeded;
	}
	
	// Decodes a string table: each character is XOR-ed with a key cycling over five values.
	private static String[] decryptStrings(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
		// Returns a new array and leaves the input untouched; character i uses the key at i mod 5,
		// so position 7 takes key2, and each result is interned.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] data = encoded[index].toCharArray();
			for (int i1 = 0; i1 < data.length; i1++) {
				int key;
				switch (i1 % 5) {
				case 0: key = key0; break;
				case 1: key = key1; break;
				case 2: key = key2; break;
				case 3: key = key3; break;
				default: key = key4;
				}
				data[i1] ^= key;
			}
			decoded[index] = new String(data).intern();
		}
		return decoded;
	}
	
	/**
	 * Receives the scenario outcome; both callbacks clear tiltPending and notify under this
	 * object's monitor, which is the one the worker waits on in the first stage.
	 */
	private final class TiltListener extends AntennaListenerBase {
		private static final String[] texts = decryptStrings(new String[] { "", "", "", "" }, 108, 34, 106, 9, 114);
		private final AntennaUnit unit;
		
		private TiltListener(AntennaUnit unit) {
			this.unit = unit;
		}
		
		public void onTiltComplete() {
			AppLogger.info(texts[1] + getUnitName(unit) + texts[0] + operationName);
			synchronized (this) {
				tiltPending = false;
				notify();
			}
		}
		
		public void onTiltFailed(int errorCode) {
			// A failure also clears tiltSucceeded, so the worker skips the notification wait.
			AppLogger.error(texts[2] + getUnitName(unit) + texts[3] + operationName);
			synchronized (this) {
				tiltSucceeded = false;
				tiltPending = false;
				notify();
			}
		}
	}
	
	/**
	 * Watches BTS notifications for this unit; only ConfigNotification messages of type 10 are
	 * examined.
	 */
	private final class TiltStateListener implements BtsNotificationListener {
		private static final String[] texts = decryptStrings(new String[] { "", "", "", "", "" }, 36, 104, 70, 61, 110);
		private final AntennaUnit unit;

		private TiltStateListener(AntennaUnit unit) {
			this.unit = unit;
		}

		public void btsNotificationReceived(BtsMessage message) {
			if (message instanceof ConfigNotification) {
				ConfigNotification configNotification = (ConfigNotification) message;
				if (configNotification.getType() == 10) {
					onConfigNotification(configNotification);
				}
			}
		}

		/**
		 * A notification counts only when one node names this unit's id and another carries the
		 * expected state, both compared case-insensitively; nodes without children are ignored.
		 */
		private void onConfigNotification(ConfigNotification confNotification) {
			boolean foundId = false;
			boolean foundTilt = false;
			NodeList nodes = confNotification.getNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node n = nodes.item(j);
				if (!n.hasChildNodes())
					continue;

				String name = n.getNodeName();
				String data = n.getFirstChild().getNodeValue();

				if (texts[1].equalsIgnoreCase(name)
						&& data.equalsIgnoreCase(String.valueOf(unit.getId()))) {
					foundId = true;
				} else if (texts[2].equalsIgnoreCase(name)
						&& texts[0].equalsIgnoreCase(data)) {
					foundTilt = true;
				}
			}

			if (!foundId || !foundTilt) {
				return;
			}

			// Both the unit id and the expected state were reported.
			synchronized (unit) {
				// The 10-second sleep runs while the unit monitor is held, so the waiting worker
				// cannot resume, even on its own timeout, until the sleep ends and tiltPending is
				// cleared.
				try {
					Logger.getLogger(getClass()).debug(texts[4]);
					TimeUnit.MILLISECONDS.sleep(10000);
				} catch (InterruptedException ex) {
					AppLogger.error(texts[3], ex);
				}
				tiltPending = false;
				unit.notify();
			}
		}
	}	
}
