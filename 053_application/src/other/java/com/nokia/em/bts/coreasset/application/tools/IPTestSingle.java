/*
 * Runs one test against a base station and reports the outcome as a FeedbackResult. execute checks
 * the arguments, reuses the caller's connection or opens a temporary one, and builds an
 * HttpRequest with buildRequest. It sends that request inside a new scenario and waits for the
 * reply. A text reply is then checked by hasEmptyTail, hasEmptyHead and extractCode and mapped to
 * a message and error code. Every text the class uses comes from the STRINGS table, which is
 * filled by decode when the class loads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.application.util.StringCodec;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsRequest;
import com.nokia.em.bts.rp.master.message.BtsTextMessage;
import com.nokia.em.bts.rp.master.tool.MessageTools;
import com.nokia.em.poseidon.frameworks.raml.HttpHeader;
import com.nokia.em.poseidon.frameworks.raml.HttpRequest;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.Map;

public class IPTestSingle extends ToolBase {
	/**
	 * Set on each execute call from the operation parameters and used as the suffix of every log
	 * line.
	 */
	private String target = null;

	// Encoded texts, decoded once when the class is loaded
	private final static String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	@Override
	public OperationResult execute(ConnectionInformation connectionInfo, OperationParams params, ArgumentMap map) {
		readCommonArguments(map);
		target = params.getTarget();
		String username = params.getUsername();
		String password = params.getPassword();
		Map connectionProperties = getConnectionProperties(map);
		FeedbackResult result = new FeedbackResult(target);
		// An absent precedence argument becomes an empty string, so the header added in
		// buildRequest then carries only its fixed prefix.
		String ipPrecedence = map.getValue(STRINGS[12]);
		if (ipPrecedence == null) {
			ipPrecedence = "";
		} else {
			try {
				// This parse only validates the value and its result is discarded: "5" passes and
				// is kept as text, while "x5" ends the call with error code 3.
				Integer.valueOf(ipPrecedence);
			} catch (Exception e) {
				AppLog.error(STRINGS[16]);
				result.setSuccess(false);
				result.setMessage(STRINGS[27]);
				result.setErrorCode(3);
				return result;
			}
		}
		String httpOPTIONS = map.getValue(STRINGS[23]);
		String interval = map.getValue(STRINGS[17]);
		// The interval is required because buildRequest always adds it as a header; a missing
		// value gives error code 3 before any connection is opened.
		if (interval == null) {
			AppLog.error(STRINGS[29]);
			result.setSuccess(false);
			result.setMessage(STRINGS[18]);
			result.setErrorCode(3);
			return result;
		}
		// Records whether this call opened the connection, so closeConnection knows whether to
		// close it or leave it to the caller.
		boolean isTemporaryConnection = false;
		if (connectionInfo == null) {
			connectionInfo = openConnection(target, username, password, connectionProperties);
			isTemporaryConnection = true;
		}
		if (connectionInfo.isConnected()) {
			BtsConnection c = connectionInfo.getConnection();
			BtsConfiguration dataStore = connectionInfo.getConfiguration();
			// A configuration already held by the connection is used as is; it is read from the
			// BTS only when missing.
			if (dataStore == null) {
				dataStore = readConfiguration(c);
			}
			result.setConfigurationInfo(getConfigurationInfo(dataStore));
			AppLog.info(STRINGS[22] + target);
			// The scenario id pairs the request with its reply, so both sendToBTS and
			// receiveFromBTS must use the same id.
			int scenarioId = c.createScenario();
			HttpRequest request = buildRequest(httpOPTIONS, interval, ipPrecedence);
			c.sendToBTS(new BtsRequest(scenarioId, StringCodec.serialize(request, STRINGS[20])));
			// timeout is not set in this class and comes from the superclass.
			BtsMessage message = c.receiveFromBTS(scenarioId, timeout);
			if (message instanceof BtsTextMessage) {
				BtsTextMessage textMessage = (BtsTextMessage) message;
				// The tail check runs first: if it fails, the message text taken by extractCode
				// becomes the result message with code 89. Only when it passes does the head check
				// choose between the success message and code 90.
				if (!hasEmptyTail(textMessage)) {
					AppLog.error(STRINGS[28] + target);
					result.setSuccess(false);
					result.setMessage(extractCode(textMessage));
					result.setErrorCode(89);
				} else if (hasEmptyHead(textMessage)) {
					AppLog.info(STRINGS[25] + target);
					result.setMessage(STRINGS[13]);
				} else {
					AppLog.error(STRINGS[26] + target);
					result.setSuccess(false);
					result.setMessage(STRINGS[24]);
					result.setErrorCode(90);
				}
			} else if (message instanceof BtsErrorMessage) {
				AppLog.error(STRINGS[15] + target);
				result.setSuccess(false);
				result.setMessage(STRINGS[14]);
				result.setErrorCode(8);
			} else if (message == null) {
				AppLog.error(STRINGS[19] + target);
				result.setSuccess(false);
				result.setMessage(STRINGS[21]);
				result.setErrorCode(89);
			} else {
				AppLog.error(STRINGS[10] + target);
				result.setSuccess(false);
				result.setMessage(STRINGS[11]);
				result.setErrorCode(89);
			}
			// Runs only on the connected path, so a connection that failed to open is reported
			// without being closed.
			closeConnection(connectionInfo, isTemporaryConnection);
		} else {
			reportConnectionFailure(result, connectionInfo);
		}
		return result;
	}

	private boolean hasEmptyTail(BtsTextMessage btsTextMessage) {
		String asciiLine = MessageTools.toAscii(btsTextMessage.getData());
		int index = asciiLine.indexOf(STRINGS[35]);
		// Because the test is index > 0, a marker at the very start of the text is treated like no
		// marker, and the method returns false.
		if (index > 0) {
			// The slice starts after one marker length and ends one past another table entry's
			// length. A reply too short for that range makes substring throw, and execute does not
			// catch it.
			String clientID = asciiLine.substring(index + STRINGS[34].length(), index + STRINGS[33].length() + 1);
			return clientID.equalsIgnoreCase("");
		}
		return false;
	}

	private boolean hasEmptyHead(BtsTextMessage btsTextMessage) {
		String asciiLine = MessageTools.toAscii(btsTextMessage.getData());
		int index = asciiLine.indexOf(STRINGS[32]);
		if (index > 0) {
			String clientID = asciiLine.substring(index + STRINGS[30].length(), index + STRINGS[31].length() + 1);
			return clientID.equalsIgnoreCase("");
		}
		return false;
	}

	private String extractCode(BtsTextMessage btsTextMessage) {
		String asciiLine = MessageTools.toAscii(btsTextMessage.getData());
		int index = asciiLine.indexOf(STRINGS[37]);
		// Returns the text after the marker up to the first terminator, or an empty string when
		// the marker is missing or at position 0.
		if (index > 0) {
			String code = asciiLine.substring(index + STRINGS[36].length());
			int endIndex = code.indexOf("");
			return code.substring(0, endIndex);
		}
		return "";
	}

	private HttpRequest buildRequest(String httpOPTIONS, String interval, String ipPrecedence) {
		try {
			// Any exception while building the request is swallowed, and the method returns null.
			HttpRequest request = new HttpRequest(STRINGS[7], STRINGS[1], STRINGS[9], null);
			request.setAttribute(STRINGS[2], STRINGS[6]);
			request.setBody(STRINGS[0]);
			// The options header is added only when that argument was supplied, while the interval
			// and precedence headers are always added.
			if (httpOPTIONS != null) {
				request.addHeader(new HttpHeader(STRINGS[3], httpOPTIONS));
			}
			request.addHeader(new HttpHeader(STRINGS[5], interval));
			request.addHeader(new HttpHeader(STRINGS[4], STRINGS[8] + ipPrecedence));
			return request;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected String getDescription() {
		return STRINGS[38];
	}

	// XORs each character with a repeating five-value key
	private static String decode(String obfuscated) {
		StringBuilder sb = new StringBuilder();
		// Each character is handled on its own, so the output has the same length as the input.
		// Applying the same key a second time gives back the input.
		for (int symbolPosition = 0; symbolPosition < obfuscated.length(); symbolPosition++) {
			char character = obfuscated.charAt(symbolPosition);
			switch (symbolPosition % 5) {
				case 0: character ^= 0x77; break;
				case 1: character ^= 0x53; break;
				case 2: character ^= 0x3d; break;
				case 3: character ^= 0x7b; break;
				default: character ^= 0x2d; break;
			}
			sb.append(character);
		}
		// Interning lets equal decoded texts share one instance.
		return sb.toString().intern();
	}
}
