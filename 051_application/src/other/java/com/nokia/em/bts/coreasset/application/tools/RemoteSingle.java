/*
 * Runs a line-based TCP command server that accepts one client at a time on a configured port and
 * answers each command with a RequestMessage rendered as text. A client sends either plain command
 * lines, each answered on its own line, or header lines followed by a body whose length is taken
 * from one header, answered with a header block and the body. processCommand sends each command by
 * name to a built-in handler (connect, disconnect, status, stop, list, send-file, timeout) or to a
 * tool looked up in CoreAssetToolApplication. One TiltSession is kept across clients, and a Timer
 * disconnects it after timeoutMinutes without activity; most handlers restart that timer.
 * keepServing ends the accept loop and keepReading ends reading from the current client, while
 * RemoteResults collects one record per client with its duration.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsMessage;
import com.nokia.em.bts.coreasset.application.util.RequestMessage;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.TimeFormat;
import com.nokia.em.bts.coreasset.application.util.ToolResponse;
import com.nokia.em.bts.rp.master.message.model.Destination;
import com.nokia.em.poseidon.util.Arguments;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONException;

public class RemoteSingle extends ToolBase {
	/**
	 * Used to convert the timeout to Timer delays; the default 60 minutes becomes 3,600,000 ms.
	 */
	private static final int MILLIS_PER_MINUTE = 60000;
	/**
	 * Text table filled by the static initializer; code reads its entries by position.
	 */
	private static final String[] strings;
	public static final String KEY_ID;
	private static final String LABEL_SERVER;
	private static final String LABEL_CLIENT;
	public static final String KEY_COMMAND;
	private static final String LABEL_PORT;
	private static final String LABEL_TIMEOUT;
	private static final String LABEL_STATUS;
	public static final String KEY_PARAMETERS;
	public static final String KEY_RESULT;
	public static final String KEY_ERROR;
	public static final String KEY_CODE;
	public static final String KEY_MESSAGE;
	/**
	 * Second parameter key that applyTimeout tries when the first timeout key is absent.
	 */
	private static final Object altParamKey;
	/** Keep serving until a stop command or an unexpected failure. */
	private boolean keepServing = true;
	/** Keep reading from the current client until its request is done. */
	private boolean keepReading = true;
	/** Disconnects the BTS after the specified number of inactive minutes. */
	private Timer timeoutTimer = new Timer();
	/** The timeout in minutes. */
	private int timeoutMinutes = 60;
	private static final String LABEL_HOST;
	private static final String LABEL_USAGE;
	/** To save/retain the BTS connection between JSON message submissions. */
	private TiltSession btsConnection = new TiltSession();
	/** Start time of the current client request. */
	private long requestStartTime;

	// Encoded text constants
	static {
		KEY_COMMAND = decode("");
		KEY_MESSAGE = decode("");
		KEY_PARAMETERS = decode("");
		KEY_CODE = decode("");
		LABEL_HOST = decode("");
		LABEL_STATUS = decode("");
		LABEL_TIMEOUT = decode("");
		KEY_RESULT = decode("");
		LABEL_USAGE = decode("");
		KEY_ERROR = decode("");
		LABEL_CLIENT = decode("");
		LABEL_SERVER = decode("");
		KEY_ID = decode("");
		LABEL_PORT = decode("");
		// 77 entries, indexed 0 to 76.
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		altParamKey = decode("");
	}

	/** XOR-decodes an encoded text constant. */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5; for example index 6
		// gives 6 % 5 = 1 and key 28. Applying XOR with the same key again gives back the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A new Timer is needed because a Timer that has been cancelled cannot schedule tasks again;
	 * btsConnection is left as it is.
	 */
	@Override
	protected void resetState() {
		super.resetState();
		keepServing = true;
		keepReading = true;
		timeoutTimer = new Timer();
		timeoutMinutes = 60;
	}

	@Override
	public OperationResult execute(TiltSession sess, BtsInformation selBts, Arguments parameters) {
		applyArguments(parameters);
		ServerSocket socket = null;
		DataOutputStream outToClient = null;
		BufferedReader inFromClient = null;
		RemoteResults tr = new RemoteResults();

		// Set the timeout
		if (parameters.getValue(strings[57]) != null) {
			// A timeout of zero or below ends the run with code 3 before any socket is opened.
			int tmo = Integer.valueOf(parameters.getValue(strings[65]));
			if (tmo > 0) {
				timeoutMinutes = tmo;
			} else {
				AppLogger.error(strings[67]);
				tr.setResultCode(3);
				tr.setSuccess(false);
				return tr;
			}
		}

		int port = 0;

		try {
			// A missing or non-numeric port falls into the catch and gives code 3.
			port = Integer.valueOf(parameters.getValue(strings[52]));
		} catch (Exception e) {
			AppLogger.error(strings[66]);
			tr.setSuccess(false);
			tr.setResultCode(3);
			return tr;
		}

		try {
			// A port that cannot be bound gives code 72.
			socket = new ServerSocket(port);
		} catch (Exception e) {
			String msg = strings[55] + port;
			AppLogger.error(msg, e);
			tr.setSuccess(false);
			tr.setResultCode(72);//internal error
			return tr;
		}

		String msg = strings[49] + port;
		AppLogger.info(msg);

		// Clients are served one after another; the loop ends only after a client whose handling
		// cleared keepServing.
		while (true) {
			Socket clientSocket = null;
			String sourceIP = null;
			// The message logged when closing the client connection fails depends on how the request ended
			String closeFailureMsg = strings[48];
			try {
				clientSocket = socket.accept();
				sourceIP = clientSocket.getInetAddress().getHostAddress();

				msg = strings[62] + sourceIP;
				AppLogger.info(msg);
				// Start time for the duration that recordClientDone and the exception handlers
				// record for this client.
				requestStartTime = System.currentTimeMillis();

				outToClient = new DataOutputStream(clientSocket.getOutputStream());
				inFromClient = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

				int dataInContentLength = 0;
				boolean isDataIn = false;
				String clientSentence = null;

				// Reset for each client, because recordClientDone or stopSession cleared it for
				// the previous client.
				keepReading = true;
				while (keepReading) {

					clientSentence = inFromClient.readLine();

					// Null means the client closed its side, which ends this client.
					if (clientSentence == null) {
						recordClientDone(tr, sourceIP);
					} else if (0 < clientSentence.length()) {

						String lc = clientSentence.toLowerCase();

						// Once a line starts with one of the two request prefixes, isDataIn stays
						// true, so later header lines are consumed without being run as commands;
						// only a line starting with strings[53] supplies the body length, taken
						// from its second token.
						if (isDataIn || lc.startsWith(strings[60]) || lc.startsWith(strings[54])) {
							isDataIn = true;

							if (lc.startsWith(strings[53])) {
								StringTokenizer tokenizer = new StringTokenizer(clientSentence, "");
								tokenizer.nextToken(); // Skip the header name
								dataInContentLength = Integer.parseInt(tokenizer.nextToken().trim());
							}

						} else {
							// In line mode each non-empty line is a separate command, and its
							// reply ends with a newline.
							String result = processCommand(clientSentence) + "\n";
							outToClient.writeBytes(result);
						}

					} else if (dataInContentLength > 0) {

						// Grow the content as it arrives rather than sizing it from the header up front
						StringBuilder dataIn = new StringBuilder();
						// The buffer is capped at 8192 chars, and each read asks for at most the
						// remaining count; for a length of 20000 the reads request 8192, 8192 and
						// 3616 chars. The loop stops when the length is reached or read returns
						// -1.
						char[] readBuffer = new char[Math.min(dataInContentLength, 8192)];
						int totalCharactersRead = 0;
						int dataRead = 0;
						boolean doLoop = true;
						while (doLoop) {
							if (totalCharactersRead < dataInContentLength && dataRead >= 0) {
								dataRead = inFromClient.read(readBuffer, 0, Math.min(readBuffer.length, dataInContentLength - totalCharactersRead));
								if (dataRead > 0) {
									dataIn.append(readBuffer, 0, dataRead);
									totalCharactersRead += dataRead;
								}
							} else {
								doLoop = false;
							}
						}

						String jsonData = dataIn.toString();
						// When the stream ends before any body arrives, no reply is written and
						// the client is just recorded.
						if ((jsonData != null) && (jsonData.length() > 0)) {

							String result = processCommand(jsonData);

							outToClient.writeBytes(strings[45]);
							outToClient.writeBytes(strings[64]);
							outToClient.writeBytes(strings[63]);
							// writeBytes writes one byte per char, so result.length() equals the
							// body's byte count, not counting the trailing newline.
							outToClient.writeBytes(strings[61] + result.length() + strings[47]);
							outToClient.writeBytes(strings[56]);
							outToClient.writeBytes(result + "\n");

							outToClient.close();
						}
						// After one body request the reading loop always ends, so each client
						// sends at most one body.
						recordClientDone(tr, sourceIP);
					} else {
						// An empty line with no body length announced ends this client.
						recordClientDone(tr, sourceIP);
					}
				}
				// Reached only when the client was handled without an exception.
				closeFailureMsg = strings[59];

			} catch (SocketException se) {
				// Socket errors and malformed JSON end only the current client; any other
				// exception sets code 7 and stops the server after this client.
				AppLogger.info(strings[44] + sourceIP, se);
				tr.addClientRecord(sourceIP, TimeFormat.formatDuration(System.currentTimeMillis() - requestStartTime));
				closeFailureMsg = strings[43];
			} catch (JSONException je) {
				AppLogger.error(strings[46] + sourceIP, je);
				tr.addClientRecord(sourceIP, TimeFormat.formatDuration(System.currentTimeMillis() - requestStartTime));
				closeFailureMsg = strings[50];
			} catch (Exception e) {
				AppLogger.error(strings[58], e);
				tr.setSuccess(false);
				tr.setResultCode(7);
				keepServing = false;
				if (sourceIP != null) {
					tr.addClientRecord(sourceIP, TimeFormat.formatDuration(System.currentTimeMillis() - requestStartTime));
				}
				closeFailureMsg = strings[51];
			} finally {
			    try {
    				// The close-failure log text depends on which path ran before this point.
    				clientSocket.close();
			    } catch (Exception e) {
				    Logger.getLogger(getClass()).error(closeFailureMsg, e);
			    }
			}
			if (!keepServing) {
				break;
			}
		}

		try {
			// Errors when closing the listening socket are ignored; the collected results are
			// returned either way.
			socket.close();
		} catch (Exception ignore) {
		}

		return tr;
	}

	/**
	 * Ends the reading loop for the current client and records its address with the time elapsed
	 * since requestStartTime.
	 */
	protected void recordClientDone(RemoteResults tr, String sourceIP) {
		keepReading = false;

		String logMsg = strings[16] + sourceIP;
		AppLogger.info(logMsg);
		tr.addClientRecord(sourceIP, TimeFormat.formatDuration(System.currentTimeMillis() - requestStartTime));
	}

	/**
	 * A JSONException from parsing the input propagates to execute, which records the client and
	 * keeps serving. The request id is copied into the reply so the client can match it. Command
	 * names are compared ignoring case, two names both stop the session, and any unknown name is
	 * treated as a tool name.
	 */
	public String processCommand(String clientSentence) throws JSONException {

		RequestMessage requestMessage = new RequestMessage();

		Logger.getLogger(getClass()).debug(strings[26] + clientSentence);

		// Create a JSON representation of the input message
		RequestMessage inputMsg = new RequestMessage(clientSentence);

		// Set the request id
		requestMessage.setRequestId(inputMsg.getRequestId());

		String cmd = inputMsg.getCommand();

		if (strings[32].equalsIgnoreCase(cmd)) {
			handleConnect(inputMsg, requestMessage);

		} else if (strings[31].equalsIgnoreCase(cmd)) {
			disconnectBts(requestMessage);

		} else if (strings[25].equalsIgnoreCase(cmd)) {
			reportConnectionStatus(requestMessage);

		} else if (strings[23].equalsIgnoreCase(cmd) || strings[29].equalsIgnoreCase(cmd)) {
			stopSession(requestMessage);

		} else if (strings[30].equalsIgnoreCase(cmd)) {

			listCommands(requestMessage);

		} else if (strings[24].equalsIgnoreCase(cmd)) {

			handleBtsCommand(inputMsg, requestMessage);

		} else if (strings[22].equalsIgnoreCase(cmd)) {

			handleTrsCommand(inputMsg, requestMessage);

		} else if (strings[28].equalsIgnoreCase(cmd)) {

			applyTimeout(inputMsg, requestMessage);

		} else {
			dispatchToTool(inputMsg, requestMessage, cmd);
		}

		// Return the JSON response
		Logger.getLogger(getClass()).debug(strings[27] + requestMessage);

		return requestMessage.toString();
	}

	/**
	 * Tries the strings[17] key first and then altParamKey. A value of zero or below, or one that
	 * does not parse, gives code 3 and leaves the timeout unchanged; with no value the current
	 * timeout is reported. The timer is restarted in every case, so a new value of 5 takes effect
	 * at once as 300,000 ms.
	 */
	private void applyTimeout(RequestMessage inputMsg, RequestMessage requestMessage) {
		// Parse input message to get the value (any of these will do)
		Object timeoutObject = inputMsg.getParameters().get(strings[17]);
		if (timeoutObject == null) {
			timeoutObject = inputMsg.getParameters().get(altParamKey);
		}

		if (timeoutObject != null) {
			String errMsg = strings[20];
			try {
				int mins = Integer.valueOf(timeoutObject.toString());
				if (mins <= 0) {
					AppLogger.error(errMsg);
					requestMessage.setResponse(new ToolResponse(3, errMsg));
				} else {
					timeoutMinutes = mins;
					String msg = strings[21];
					AppLogger.info(msg);
					requestMessage.setResponse(strings[18]);
				}
			} catch (Exception re) {
				AppLogger.error(errMsg);
				requestMessage.setResponse(new ToolResponse(3, errMsg));
			}
		} else {
			// Display the current timeout
			String msg = timeoutMinutes + strings[19];
			AppLogger.info(msg);
			requestMessage.setResponse(msg);
		}

		restartTimeout();
	}

	/**
	 * An unknown name gives code 2 and a missing connection gives code 73. Otherwise the timer is
	 * cancelled while the tool runs, so the idle timeout cannot disconnect the BTS in the middle
	 * of the tool; a result code of 0 is sent as a plain message, and any other code is wrapped in
	 * a ToolResponse.
	 */
	private void dispatchToTool(RequestMessage inputMsg, RequestMessage requestMessage, String cmd) {
		ToolImpl tool = CoreAssetToolApplication.getTool(cmd);
		if (tool == null) {
			String msg = strings[14] + cmd;
			AppLogger.error(msg);
			requestMessage.setResponse(new ToolResponse(2, msg));
		} else if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
			cancelTimeout();
			// The command names a tool; invoke it with the request parameters
			OperationResult res = tool.invoke(btsConnection, toParameters(inputMsg.getParameters()));
			String msg = tool.getMessage();
			// Format a response message based on the outcome of the operation
			if (res.getResultCode() == 0) {
				requestMessage.setResponse(msg);
			} else {
				requestMessage.setResponse(new ToolResponse(res.getResultCode(), msg));
			}
		} else {
			String err = tool.getName() + strings[13];
			AppLogger.error(err);
			requestMessage.setResponse(new ToolResponse(73, err));
		}
		restartTimeout();
	}

	/**
	 * Refuses with code 74 while a connection is live. Otherwise it needs a non-blank address and
	 * a port parameter whose value splits into exactly two parts; either problem gives code 3.
	 */
	private void handleConnect(RequestMessage inputMsg, RequestMessage requestMessage) {
		// Ensure there is no current connection
		if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
			String errMsg = strings[9] + btsConnection.getAddress();
			AppLogger.error(errMsg);
			requestMessage.setResponse(new ToolResponse(74, errMsg));
		} else {
			Object addrObject = inputMsg.getParameters().get(strings[5]);
			Object portObject = inputMsg.getParameters().get(strings[6]);
			if (addrObject == null || addrObject.toString().trim().length() == 0) {
				String errMsg = strings[8];
				AppLogger.error(errMsg);
				requestMessage.setResponse(new ToolResponse(3, errMsg));
			} else if (portObject == null) {
				String errMsg = strings[7];
				AppLogger.error(errMsg);
				requestMessage.setResponse(new ToolResponse(3, errMsg));
			} else {
				String[] ndMask = portObject.toString().split("");
				if (ndMask.length != 2) {
					String errMsg = strings[10];
					AppLogger.error(errMsg);
					requestMessage.setResponse(new ToolResponse(3, errMsg));
				} else {
					openConnection(requestMessage, addrObject.toString(), ndMask[0], ndMask[1]);
				}
			}
		}

		restartTimeout();
	}

	/**
	 * Cancels the Timer itself, so after this only restartTimeout, which creates a new Timer, can
	 * schedule another disconnect.
	 */
	private void cancelTimeout() {
		timeoutTimer.cancel();
	}

	private void restartTimeout() {
		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		// A fresh Timer is created each time, because the old one was just cancelled and cannot
		// schedule again.
		timeoutTimer.schedule(new TimeoutTask(), timeoutMinutes * MILLIS_PER_MINUTE);
	}

	/**
	 * Create a session and report the outcome to the caller.
	 * @param requestMessage The message to send to caller
	 * @param addr The address
	 * @param nd The first part of the port value
	 * @param m The second part of the port value
	 */
	private void openConnection(RequestMessage requestMessage, String addr, String nd, String m) {
		// The stored session is replaced even when connecting fails, so getConnectionStatus
		// reports on the new attempt.
		btsConnection = connect(addr, nd, m);
		if (btsConnection.isConnected()) {
			requestMessage.setResponse(strings[0] + addr);
		} else {
			requestMessage.setResponse(getConnectionStatus());
		}
	}

	/**
	 * Clears both loop flags so execute returns after the current client; the timer is cancelled
	 * and not restarted.
	 */
	private void stopSession(RequestMessage requestMessage) {
		keepServing = false;
		keepReading = false;
		if (btsConnection.getConnection() != null) {
			btsConnection.getConnection().disconnect();
		}
		requestMessage.setResponse(strings[33]);
		cancelTimeout();
	}

	private void reportConnectionStatus(RequestMessage requestMessage) {
		// Reports strings[75] unless a live connection exists, in which case the address is
		// appended to strings[76].
		String status = strings[75];
		if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
			status = strings[76] + btsConnection.getAddress();
		}
		AppLogger.info(status);
		requestMessage.setResponse(status);

		restartTimeout();
	}

	private void disconnectBts(RequestMessage requestMessage) {
		// Disconnect the existing connection (if any)
		if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
			btsConnection.getConnection().disconnect();
			String msg = strings[12] + btsConnection.getAddress();
			AppLogger.info(msg);
			requestMessage.setResponse(msg);
			cancelTimeout();
			return;
		} 
		
		String msg = strings[11];
		AppLogger.error(msg);
		requestMessage.setResponse(new ToolResponse(73, msg));
	}

	private void handleBtsCommand(RequestMessage inputMsg, RequestMessage requestMessage) {
		sendMessageFile(inputMsg, requestMessage, Destination.BTS);
	}


	private void handleTrsCommand(RequestMessage inputMsg, RequestMessage requestMessage) {
		sendMessageFile(inputMsg, requestMessage, Destination.TRS);
	}

	/**
	 * Needs a live connection (otherwise code 73) and a file parameter (otherwise code 3). A read
	 * error returns early without restarting the timer; a send error gives code 3.
	 */
	private void sendMessageFile(RequestMessage inputMsg, RequestMessage requestMessage, Destination destination) {
		if (btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
			Object fileObject = inputMsg.getParameters().get(strings[72]);
			if (fileObject == null) {
				requestMessage.setResponse(new ToolResponse(3, strings[71]));
			} else {
				String file = fileObject.toString();
				try {
					file = readFileContent(file);
				} catch (IOException ioe) {
					String msg = strings[68] + file;
					AppLogger.error(msg, ioe);
					requestMessage.setResponse(new ToolResponse(3, msg));
					return;
				}
				try {
					btsConnection.getConnection().sendToBTS(new BtsMessage(btsConnection.getConnection().createScenario(), file, destination));
					AppLogger.info(strings[70]);
					requestMessage.setResponse(strings[69]);
				} catch (Exception e) {
					String msg = strings[74] + fileObject;
					AppLogger.error(msg, e);
					requestMessage.setResponse(new ToolResponse(3, msg));
				}
			}
		} else {
			String errMsg = strings[73];
			AppLogger.error(errMsg);
			requestMessage.setResponse(new ToolResponse(73, errMsg));
		}
		restartTimeout();
	}

	/**
	 * If the value does not name an existing, readable file, it is returned unchanged, so the
	 * parameter can carry the message content itself.
	 */
	private String readFileContent(String file) throws IOException {

		File jsonCommandFile = new File(file);
		if (jsonCommandFile.exists() && jsonCommandFile.canRead()) {
			file = FileUtils.readContent(file);
		}

		return file;
	}

	private void listCommands(RequestMessage requestMessage) {
		List<String> cmds = new ArrayList<String>();
		cmds.addAll(getCommandNames());
		cmds.addAll(CoreAssetToolApplication.getToolNames());
		String cmdList = cmds.toString();
		// List.toString gives "[a, b]"; removing the first and last character leaves "a, b".
		cmdList = cmdList.substring(1, cmdList.length() - 1);
		requestMessage.setResponse(cmdList);
		restartTimeout();
	}

	/**
	 * The nine built-in command names, listed before the tool names.
	 */
	private List<String> getCommandNames() {
		List<String> cmdNames = new ArrayList<String>();
		cmdNames.add(strings[37]);
		cmdNames.add(strings[38]);
		cmdNames.add(strings[39]);
		cmdNames.add(strings[34]);
		cmdNames.add(strings[41]);
		cmdNames.add(strings[36]);
		cmdNames.add(strings[42]);
		cmdNames.add(strings[40]);
		cmdNames.add(strings[35]);

		return cmdNames;
	}

	/**
	 * Defaults to code 6; a duplicate attempt (code 5) is checked before an attempt still
	 * connecting (code 4), so it wins when both apply.
	 */
	private ToolResponse getConnectionStatus() {
		int res = 6;
		String msg = strings[1] + btsConnection.getAddress();
		if (btsConnection.isDuplicateAttempt()) {
			msg = strings[3] + btsConnection.getAddress() + strings[2];
			res = 5;
		} else if (btsConnection.isConnecting()) {
			msg = strings[4] + btsConnection.getAddress();
			res = 4;
		}
		AppLogger.error(msg);

		return new ToolResponse(res, msg);

	}

	/**
	 * Converts the message parameters to tool arguments.
	 * 
	 * @param msgAttributes The map of parameters to convert to Arguments
	 * @return The new Arguments
	 */
	private Arguments toParameters(Map<String, Object> msgAttributes) {
		// Each entry becomes a single-valued argument
		Arguments params = new Arguments();
		// Each value is turned into text with toString and stored as a one-element list under its
		// key.
		for (Map.Entry<String, Object> entry : msgAttributes.entrySet()) {
			List<String> valList = new ArrayList<String>();
			valList.add(entry.getValue().toString());
			params.setValues(entry.getKey(), valList);
		}
		return params;
	}

	@Override
	protected String getToolName() {
		return strings[15];
	}

	/**
	 * Runs on the Timer's thread once the idle time has passed; it disconnects the connection but
	 * keeps the TiltSession object.
	 */
	private class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			if (btsConnection.getConnection() != null) {
				btsConnection.getConnection().disconnect();
			}
		}
	}

}
