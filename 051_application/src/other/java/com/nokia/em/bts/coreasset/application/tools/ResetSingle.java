/*
 * Resets one BTS site and returns the outcome in an OperationResult. With checkFirst and without
 * nocheck it sends two control requests through requestAndVerify. Otherwise it starts a checked or
 * unchecked TiltCommand reset and blocks on a ResetSingle$1 listener until a callback or the
 * timeout. The listener clears the shared pending and reportPending fields, so reset() must set
 * pending back to true before each run. A session is opened only when the caller passes none, and
 * only such a session is closed.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.message.ControlRequest;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.Arguments;

import java.util.Map;

public class ResetSingle extends ToolBase {
	private final static String firstText;
	private final static String secondText;
	private final static String thirdText;
	private final static String fourthText;
	private final static String fifthText;
	private final static String sixthText;
	private final static String seventhText;
	private final static int maxRetries = 4;
	/**
	 * Only the listener ever clears this; if it is still true after the wait, no ending callback
	 * arrived in time.
	 */
	boolean pending = true;
	boolean reportPending = false;
	private final static String[] texts;

	static {
		fourthText = decode("");
		secondText = decode("");
		sixthText = decode("");
		seventhText = decode("");
		fifthText = decode("");
		firstText = decode("");
		thirdText = decode("");
		String[] strings = new String[18];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		texts = strings;
	}

	// Undoes the XOR cipher applied to the string constants above.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	protected void reset() {
		super.reset();
		// Without this, pending stays false from an earlier run and a timeout in the next run
		// would not be reported.
		pending = true;
	}

	@Override
	public OperationResult execute(TiltSession session,
			BtsInformation btsInformation, Arguments args) {
		applyArguments(args);
		String siteId = btsInformation.getSiteId(), footprintHex = btsInformation.getFootprintHex();
		TiltSession ownSession = session;
		Map operationIds = readOperationIds(args);
		boolean checkFirst = args.isSet(texts[1]), nocheck = args
				.isSet(texts[6]), fallbackReset = args
				.isSet(texts[17]);
		reportPending = args.isSet(texts[7]);
		boolean silent = (args.isSet(texts[9]) || (texts[16]
				.equalsIgnoreCase(args.getValue(texts[5]))));
		boolean needClose = false;
		// needClose makes closeSession close only the session opened here and leave a caller's
		// session open.
		if (ownSession == null) {
			ownSession = openSession(toolName, siteId,
					footprintHex, operationIds);
			needClose = true;
		}
		OperationResult opResult = new OperationResult();
		if (ownSession.isConnected()) {
			BtsConnection connection = ownSession.getConnection();
			SiteConfig siteConfig = ownSession.getSiteConfig();
			if (siteConfig == null) {
				siteConfig = loadSiteConfig(ownSession);
			}
			opResult.setSiteInfo(describeSiteConfig(siteConfig));
			opResult.setSessionInfo(ownSession.getSessionInfo());
			// The site config is still null even after loading, so the run fails with error code
			// 70.
			if (siteConfig == null) {
				AppLogger.error(new StringBuilder(texts[3]).append(toolName)
						.toString());
				opResult.setSuccess(false);
				opResult.setErrorCode(70);
				closeSession(ownSession, needClose);
				return opResult;
			}
			// This path never uses the listener. The first check sends percentage=true and the
			// second sends false, and both must pass. Any exception marks the run failed with
			// error code 69.
			if (checkFirst && !nocheck) {
				try {
					int scenarioID = siteConfig.getObjectId();
					if (requestAndVerify(true,connection,scenarioID)) {
						AppLogger.info(new StringBuilder(texts[10])
								.append(toolName).toString());
						if (requestAndVerify(false,connection,scenarioID)) {
							AppLogger.info(new StringBuilder(
									texts[15]).append(toolName).toString());
						} else {
							AppLogger.error(new StringBuilder(
									texts[8]).append(toolName).toString());
							opResult.setSuccess(false);
							opResult.setErrorCode(69);
						}
					} else {
						AppLogger.error(new StringBuilder(texts[13])
								.append(toolName).toString());
						opResult.setSuccess(false);
						opResult.setErrorCode(69);
					}
				} catch (Exception e) {
					AppLogger.error(new StringBuilder(texts[2])
							.append(toolName).toString());
					opResult.setSuccess(false);
					opResult.setErrorCode(69);
				}
			} else {
				// The lock is held from starting the command until wait releases it, so a callback
				// that comes early blocks at its synchronized block and its notify is not lost.
				ScenarioListener completeResetListener = new ResetSingle$1(
						this, opResult);
				synchronized (completeResetListener) {
					try {
						if (nocheck) {
							// If this check returns false, the run is marked failed but the
							// unchecked reset still runs. An exception returns at once and skips
							// closeSession.
							if (fallbackReset) {
								try {
									if (requestAndVerify(true,connection,siteConfig.getObjectId())) {
										AppLogger
												.info(new StringBuilder(
														texts[4])
														.append(toolName)
														.toString());
									} else {
										AppLogger
												.error(new StringBuilder(
														texts[14])
														.append(toolName)
														.toString());
										opResult.setSuccess(false);
										opResult.setErrorCode(69);
									}
								} catch (Exception ee) {
									AppLogger
											.error(new StringBuilder(
													texts[12])
													.append(toolName)
													.toString());
									opResult.setSuccess(false);
									opResult.setErrorCode(69);
									return opResult;
								}
							}
							new TiltCommand(connection).uncheckedReset(
									completeResetListener,
									Boolean.valueOf(silent)).run();
						} else {
							new TiltCommand(connection).checkedReset(
									completeResetListener,
									Boolean.valueOf(silent)).run();
						}
						// With a timeout of 0, Object.wait waits with no limit. A run whose
						// pending is still true after waking is marked failed with error code 8.
						completeResetListener.wait(timeout);
						if (pending) {
							AppLogger.error(new StringBuilder(texts[11])
									.append(toolName).toString());
							opResult.setSuccess(false);
							opResult.setErrorCode(8);
						}
					} catch (Exception e) {
					}
				}
				// Both values are right only when onComplete ended the wait, since the other
				// ending callbacks clear reportPending.
				if (!pending && reportPending) {
					addPendingReport(ownSession, opResult);
				}
			}
			closeSession(ownSession, needClose);
		} else {
			reportConnectionFailure(opResult, ownSession);
		}
		return opResult;
	}

	/**
	 * Sends one ControlRequest of type 12 when percentage is true and 13 otherwise, then reads up
	 * to two replies, each with its own timeout. A rejected ack gives false. After an accepted
	 * ack, a ResultMessage with status 36, or no second reply at all, gives true. Every return
	 * path deletes the scenario.
	 */
	private boolean requestAndVerify(boolean percentage, BtsConnection connection, int scenarioID) {
		int scenario = connection.createScenario();
		connection.sendToBTS(new ControlRequest(scenario,scenarioID,7,(percentage?12:13)));
		BtsMessage btsMessage = connection.receiveFromBTS(scenario, timeout);
		if (btsMessage instanceof AckMessage) {
			if (!((AckMessage)btsMessage).isAccepted()) {
				connection.deleteScenario(scenario);
				return false;
			}
			btsMessage = connection.receiveFromBTS(scenario, timeout);
			connection.deleteScenario(scenario);
			if (btsMessage instanceof ResultMessage) {
				if (((ResultMessage)btsMessage).getStatus() == 36) {
					return true;
				}
				return false;
			} else if (btsMessage == null) {
				return true;
			}
		}
		// This is reached when the first reply is not an AckMessage, or when the second reply is
		// neither a ResultMessage nor null.
		connection.deleteScenario(scenario);
		return false;
	}

	@Override
	protected String getName() {
		// The tool name comes from the first entry of the texts table.
		return texts[0];
	}
}
