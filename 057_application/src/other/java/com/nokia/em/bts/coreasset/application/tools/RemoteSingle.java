/*
 * Runs a line-based TCP command server that serves one client at a time and answers each JSON
 * request with a JSON response. execute owns the accept loop. For each socket it answers plain
 * lines directly through handleCommand. Once header lines appear, it instead reads a body of the
 * announced length and replies with a header block and the response. handleCommand routes each
 * request by its command name to a built-in handler or to runTool, and all of these share the
 * connection session field. A Timer rearmed by most handlers disconnects the device after
 * timeoutMinutes of inactivity, and stop clears serverRunning and clientActive so that both loops
 * end.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.TimeFormatter;
import com.nokia.em.bts.coreasset.application.util.TestScenario;
import com.nokia.em.bts.coreasset.application.util.ToolStatus;
import com.nokia.em.bts.coreasset.application.util.JsonMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentSet;
import com.nokia.em.poseidon.util.file.FileUtil;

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

public class RemoteSingle extends ToolBase
	{
	public static final String labelAlpha = decrypt("");
	
	static private final String labelBeta = decrypt("");
	
	static private final String labelGamma = decrypt("");
	
	public static final String labelDelta = decrypt("");
	
	static private final String labelEpsilon = decrypt("");
	
	static private final String labelZeta = decrypt("");
	
	static private final String labelEta = decrypt("");
	
	public static final String labelTheta = decrypt("");
	
	public static final String labelIota = decrypt("");
	
	public static final String labelKappa = decrypt("");
	
	public static final String labelLambda = decrypt("");
	
	public static final String labelMu = decrypt("");
	
	/**
	 * Alternative parameter key that applyTimeout looks up when the primary timeout key is absent
	 * from the request.
	 */
	static private final Object timeoutKey = decrypt("");
	
	/**
	 * Cleared by stop or by an unexpected exception in the accept loop; execute checks it after
	 * each client is closed and leaves the loop when it is false.
	 */
	private boolean serverRunning = true;
	/**
	 * Controls the per-client read loop; finishClient and stop clear it, and execute sets it to
	 * true again before reading from each new client.
	 */
	private boolean clientActive = true;
	/**
	 * Inactivity timer; a cancelled Timer cannot schedule again, so restartTimeout replaces the
	 * instance instead of rescheduling on it.
	 */
	private Timer timeoutTimer = new Timer();
	/**
	 * Inactivity limit in minutes, 60 by default; it is changed by the start-up parameter or the
	 * timeout command, and only positive values are accepted.
	 */
	private int timeoutMinutes = 60;
	private static final int MILLIS_PER_MINUTE = 1000 * 60;
	
	static private final String labelNu = decrypt("");
	
	static private final String labelXi = decrypt("");
	
	/**
	 * Device session read by every command handler and by the timeout task; connectBts replaces
	 * the object, so handlers read the field each time rather than keeping a reference.
	 */
	private ToolSession connection = new ToolSession();

	/**
	 * Set when a client is accepted; every session duration recorded in the results is measured
	 * from this moment.
	 */
	private long connectionStartTime;
	
	public RemoteSingle()
		{
		super();
		}
		
	/**
	 * Restores the per-run flags, timeout and a fresh Timer after the base reset, so a second run
	 * does not inherit a stopped server or a cancelled timer.
	 */
	@Override
	protected void reset()
		{
		super.reset();
		// Initialize instance state
		serverRunning = true;
		clientActive = true;
		timeoutTimer = new Timer();
		timeoutMinutes = 60;
		}
	
	/**
	 * Reads the optional timeout and the required port, binds a ServerSocket, then serves clients
	 * one after another until serverRunning is false. It returns the results with each client's
	 * address and duration. Result code 3 means a bad parameter, 72 a bind failure and 7 an
	 * unexpected error inside the loop.
	 */
	@Override
	public OperationResult execute(ToolSession parameterConnection, BtsInformation btsInfo, ArgumentSet parameters)
		// This method sets up the socket server and handles the first line of text request
		//
		// Because of the limitations in the DataOutputStream/DataInputStream implementation,
		// only characters from 00-FF can be used in a string as non-multibyte.
		{
		readParameters(parameters);
		RemoteResults remoteResults = new RemoteResults();
		
		if (parameters.getValue(stringTable[63]) != null)
			{
			int timeoutInMinutes = Integer.valueOf(parameters.getValue(stringTable[61]));
			// A zero or negative value, e.g. 0 or -5, ends the run with code 3 before any socket
			// is opened.
			if (timeoutInMinutes > 0)
				{
				timeoutMinutes = timeoutInMinutes;
				}
			else
				{
				String errorText = stringTable[53];
				ToolLog.error(errorText);
				remoteResults.setResultCode(3);
				remoteResults.setSuccess(false);
				return remoteResults;
				}
			}
		
		int port;
		// A missing port makes Integer.valueOf fail on null, and any parse failure returns code 3
		// before binding.
		try
			{
			port = Integer.valueOf(parameters.getValue(stringTable[55]));
			}
		catch (Exception exception)
			{
			String errorText = stringTable[42];
			ToolLog.error(errorText);
			remoteResults.setSuccess(false);
			remoteResults.setResultCode(3);
			return remoteResults;
			}
		
		ServerSocket serverSocket;
		// Binding fails, for example, when the port is already in use; that is reported with code
		// 72 and the exception is logged.
		try
			{
			serverSocket = new ServerSocket(port);
			}
		catch (Exception exception)
			{
			String errorText = stringTable[48] + port;
			ToolLog.error(errorText, exception);
			remoteResults.setSuccess(false);
			remoteResults.setResultCode(72);
			return remoteResults;
			}
		
		ToolLog.info(stringTable[46] + port);
		
		// Each pass serves exactly one client; the loop is left only through the serverRunning
		// check after the socket has been closed.
		while (true)
			{
			String remoteAddress = null;
			Socket socket = null;
			// Message logged if closing the client socket fails; depends on how the client was handled
			String closeFailureText = stringTable[47];
			
			try
				{
				// accept blocks until a client connects; the address is kept for log text and for
				// the session record.
				socket = serverSocket.accept();
					
				remoteAddress = socket.getInetAddress().getHostAddress();
				
				ToolLog.info(stringTable[40] + remoteAddress);
				
				connectionStartTime = System.currentTimeMillis();
			
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				// Replies go out through writeBytes, which keeps only the low byte of each char,
				// so any character above 0xFF would be altered on the wire.
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String input;
				
				{
				// contentLength holds the body length from a header line; contentReadFlag switches
				// from command mode to header mode at the first header line and is never reset for
				// this client.
				int contentLength = 0;
				boolean contentReadFlag = false;
				clientActive = true;
				while (clientActive)
					{
					// readLine returns null at end of stream and an empty string for the blank
					// line that ends a header block.
					input = in.readLine();
					if (input != null)
						{
						if (input.length() > 0)
							{
							// Header prefixes are matched against the lower-cased line, so they
							// match regardless of the case the client sends.
							String inputLower = input.toLowerCase();
							
							// Lines before any header line are answered directly as commands
							if ((! contentReadFlag) && (! inputLower.startsWith(stringTable[52])) && (! inputLower.startsWith(stringTable[41])))
								{
								// Each such line is taken as one complete JSON request and gets
								// exactly one response line; continue keeps the client open for
								// further commands.
								out.writeBytes(handleCommand(input) + "\n");
								continue;
								}
							// From here on, non-empty lines are only scanned for the length header
							// and are never handled as commands.
							contentReadFlag = true;
							
							if (inputLower.startsWith(stringTable[51]))
								{
								StringTokenizer tokenizer = new StringTokenizer(input, "");
								tokenizer.nextToken();
								String contentLengthString = tokenizer.nextToken();
								// The second token, trimmed, is the body length; non-numeric text
								// throws NumberFormatException, which the generic catch turns into
								// code 7 and a server stop.
								contentLength = Integer.parseInt(contentLengthString.trim());
								}
							continue;
							}
						
						// A blank line with a positive length ends the header block, so exactly
						// contentLength characters are then read as the request body.
						if (contentLength > 0)
							{
							char[] inputBuffer = new char[contentLength];
							int readIndex = 0;
							int readCharacters = 0;
			
							// read may return fewer characters than asked for, so the loop repeats
							// until the buffer is full or read returns -1; on early end of stream
							// the rest of the buffer stays as zero characters.
							while ((readIndex < contentLength) && (readCharacters >= 0))
								{
								readCharacters = in.read(inputBuffer, readIndex, contentLength - readIndex);
								if (readCharacters > 0)
									{
									readIndex += readCharacters;
									}
								}
								
							String commandText = String.valueOf(inputBuffer);
							if ((commandText != null) && (commandText.length() > 0))
								{
								String resultText = handleCommand(commandText);
								
								// Writes the header block, a length field equal to
								// resultText.length(), and the body. Because writeBytes writes one
								// byte per char, that length also counts bytes. Closing the stream
								// marks the end of the response for the client.
								out.writeBytes(stringTable[60]);
								out.writeBytes(stringTable[58]);
								out.writeBytes(stringTable[43]);
								out.writeBytes(stringTable[49] + resultText.length() + stringTable[59]);
								out.writeBytes(stringTable[62]);
								out.writeBytes(resultText + "\n");
								
								out.close();
								}
							}
						
						// Any blank line, with or without a body, ends this client: finishClient
						// clears clientActive and records the session.
						finishClient(remoteResults, remoteAddress);
						}
						else
							{
							// A null from readLine means the client closed its side, so the
							// session ends the same way.
							finishClient(remoteResults, remoteAddress);
							}
					}
				}
				// Reached only after the client loop ends normally; closeFailureText records which
				// path led to the socket close.
				closeFailureText = stringTable[56];
				}
			catch (SocketException exception)
				{
				// A socket error, such as a reset by the client, ends only this client; the
				// session is recorded and the server keeps accepting.
				ToolLog.info(stringTable[57] + remoteAddress, exception);
				remoteResults.addClientSession(remoteAddress, TimeFormatter.format(System.currentTimeMillis() - connectionStartTime));
				closeFailureText = stringTable[44];
				}
			catch (org.json.JSONException exception)
				{
				// A request that is not valid JSON likewise ends just this client after its
				// session is recorded.
				ToolLog.error(stringTable[45] + remoteAddress, exception);
				remoteResults.addClientSession(remoteAddress, TimeFormatter.format(System.currentTimeMillis() - connectionStartTime));
				closeFailureText = stringTable[50];
				}
			catch (Exception exception)
				{
				// Any other exception is treated as fatal: success is false, the code is 7, and
				// serverRunning is cleared so the loop ends after this socket closes. A session is
				// recorded only if a client had been accepted.
				String errorText = stringTable[54];
				ToolLog.error(errorText, exception);
				remoteResults.setSuccess(false);
				remoteResults.setResultCode(7);
				serverRunning = false;
				if (remoteAddress != null)
					{
					remoteResults.addClientSession(remoteAddress, TimeFormatter.format(System.currentTimeMillis() - connectionStartTime));
					}
				closeFailureText = stringTable[39];
				}
			finally
				{
				try
					{
					// socket is still null if accept itself threw; the NullPointerException from
					// close is then caught and logged with closeFailureText.
					socket.close();
					}
				catch (Exception exception)
					{
					Logger.getLogger(getClass()).error(closeFailureText, exception);
					}
				}
			
			if (serverRunning == false)
				{
				break;
				}
			}
		
		try
			{
			// Errors on close are ignored, since the results are complete at this point.
			serverSocket.close();
			}
		catch (Exception exception)
			{
			// do nothing
			}

		return remoteResults;
		}

	/**
	 * Ends the current client loop and appends the client address with the elapsed time, formatted
	 * by TimeFormatter, to the results.
	 */
	protected void finishClient(RemoteResults remoteResults, String remoteAddress)
		{
		clientActive = false;
		
		ToolLog.info(stringTable[9] + remoteAddress);
		remoteResults.addClientSession(remoteAddress, TimeFormatter.format(System.currentTimeMillis() - connectionStartTime));	
		}
	
	/**
	 * Parses the request, copies its id into the response, and dispatches on the command name
	 * compared case-insensitively. A name matching no built-in command is treated as a tool name.
	 * A malformed request throws JSONException, which execute handles by ending only that client.
	 */
	public String handleCommand(String requestString) throws JSONException
		// Argument "requestString" is a JSON object
		{
		JsonMessage responseObject = new JsonMessage();
		Logger.getLogger(getClass()).debug(stringTable[32] + requestString);
		
		JsonMessage requestObject = new JsonMessage(requestString);
		
		// Present the request's id in the response so that
		// the client could match requests with responses
		responseObject.setId(requestObject.getId());
		
		String commandString = requestObject.getCommand();
		
		if (stringTable[22].equalsIgnoreCase(commandString))
			{
			connect(requestObject, responseObject);
			}
		
		else if (stringTable[26].equalsIgnoreCase(commandString))
			{
			disconnectDevice(responseObject);
			}
		
		else if (stringTable[30].equalsIgnoreCase(commandString))
			{
			reportState(responseObject);
			}
		
		else if (stringTable[28].equalsIgnoreCase(commandString) || stringTable[31].equalsIgnoreCase(commandString))
			{
			// Two different command names both lead to stop.
			stop(responseObject);
			}
		
		else if (stringTable[23].equalsIgnoreCase(commandString))
			{
			listTools(responseObject);
			}
		
		else if (stringTable[27].equalsIgnoreCase(commandString))
			{
			sendToBts(requestObject, responseObject);
			}
		
		else if (stringTable[25].equalsIgnoreCase(commandString))
			{
			sendToTrs(requestObject, responseObject);
			}
		
		else if (stringTable[24].equalsIgnoreCase(commandString))
			{
			applyTimeout(requestObject, responseObject);
			}
		
		else
			{
			// Unknown names fall through to runTool, which answers with code 2 when no tool of
			// that name exists.
			runTool(requestObject, responseObject, commandString);
			}

		Logger.getLogger(getClass()).debug(stringTable[29] + responseObject);
		
		return responseObject.toString();
		}

	/**
	 * With a value present, a positive integer replaces timeoutMinutes, while zero, a negative
	 * number or non-numeric text gives error code 3 and keeps the old value. Without a value it
	 * only reports the current setting. The timer is rearmed in every case, so a plain query also
	 * extends the idle period.
	 */
	private void applyTimeout(JsonMessage requestObject, JsonMessage responseObject) throws JSONException
		{
		Object timeoutObject = requestObject.getParameters().get(stringTable[15]);
		if (timeoutObject == null)
			{
			timeoutObject = requestObject.getParameters().get(timeoutKey);
			}
		if (timeoutObject != null)
			{
			String errorText = stringTable[17];
			try
				{
				int timeoutInMinutes = Integer.valueOf(timeoutObject.toString());
				if (timeoutInMinutes > 0)
					{
					timeoutMinutes = timeoutInMinutes;
					ToolLog.info(stringTable[14]);
					responseObject.setResult((Object) stringTable[18]);
					}
				else
					{
					ToolLog.error(errorText);
					responseObject.setError(new ToolStatus(3, errorText));
					}
				}
			catch (Exception exception)
				{
				ToolLog.error(errorText);
				responseObject.setError(new ToolStatus(3, errorText));
				}
			}
		else
			{
			String timeoutText = timeoutMinutes + stringTable[16];
			ToolLog.info(timeoutText);
			responseObject.setResult((Object) timeoutText);
			}
		restartTimeout();
		}

	/**
	 * Checks that the tool exists (code 2) and that a device is connected (code 73). The timer is
	 * cancelled for the run so the disconnect task cannot fire during a long tool, then rearmed.
	 * Result code 0 becomes the response result; any other code becomes an error with that code
	 * and the tool's text.
	 */
	private void runTool(JsonMessage requestObject, JsonMessage responseObject, String toolName) throws JSONException
		{
		ToolImpl tool = CoreAssetToolApplication.findTool(toolName);
		if (tool == null)
			{
			String errorText = stringTable[21] + toolName;
			ToolLog.error(errorText);
			responseObject.setError(new ToolStatus(2, errorText));
			}
		else
			{
			if ((connection.getConnection() == null) || (!connection.getConnection().isBTSConnected()))
				{
				String errorText = tool.getName() + stringTable[20];
				ToolLog.error(errorText);
				responseObject.setError(new ToolStatus(73, errorText));
				}
			else
				{
				cancelTimeout();
				// Each request parameter becomes a single-valued argument through toArguments.
				OperationResult result = tool.run(connection, toArguments(requestObject.getParameters()));
				String toolResult = tool.getResultText();
				if (result.getResultCode() == 0)
					{
					responseObject.setResult((Object) toolResult);
					}
				else
					{
					responseObject.setError(new ToolStatus(result.getResultCode(), toolResult));
					}
				}
			}
		restartTimeout();
		}

	/**
	 * Refuses with code 74 while a device is already connected. Otherwise it requires a non-blank
	 * address and a device/port parameter that splits into exactly two parts, each missing or bad
	 * input giving code 3. The two parts are passed to connectBts as device id and port number,
	 * and the timer is rearmed whatever the outcome.
	 */
	private void connect(JsonMessage requestObject, JsonMessage responseObject) throws JSONException
		{
		if ((connection.getConnection() != null) && (connection.getConnection().isBTSConnected()))
			{
			String errorText = stringTable[36] + connection.getIpAddress();
			ToolLog.error(errorText);
			responseObject.setError(new ToolStatus(74, errorText));
			}
		else
			{
			Object ipObject = requestObject.getParameters().get(stringTable[35]);
			// Holds the device index and the port index
			Object devicePortObject = requestObject.getParameters().get(stringTable[38]);
			
			if ((ipObject == null) || (ipObject.toString().trim().length() == 0))
				{
				String errorText = stringTable[37];
				ToolLog.error(errorText);
				responseObject.setError(new ToolStatus(3, errorText));
				}
			else
				{
				if (devicePortObject == null)
					{
					String errorText = stringTable[33];
					ToolLog.error(errorText);
					responseObject.setError(new ToolStatus(3, errorText));
					}
				else
					{
					if (devicePortObject.toString().split("").length != 2)
						{
						String errorText = stringTable[34];
						ToolLog.error(errorText);
						responseObject.setError(new ToolStatus(3, errorText));
						}
					else
						{
						String[] devicePortParts = devicePortObject.toString().split("");
						connectBts(responseObject, ipObject.toString(), devicePortParts[0], devicePortParts[1]);
						}
					}
				}
			}
		
		restartTimeout();
		}

	/**
	 * Fires once after the idle period and disconnects the device if a connection object exists;
	 * it does not touch the socket server or the loop flags.
	 */
	private class TimeoutTask extends TimerTask
		{
		@Override
		public void run()
			{
			if (connection.getConnection() != null)
				{
				connection.getConnection().disconnect();
				}
			}
		}
	
	/**
	 * After this the Timer cannot schedule again, so any later rearm must go through
	 * restartTimeout, which creates a new Timer.
	 */
	private void cancelTimeout()
		{
		timeoutTimer.cancel();
		}
	
	private void restartTimeout()
		{
		// Repeat the timeout initialization for potentially changed value of timeoutMinutes
		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		// With the default 60 minutes the task runs 60 * 60 000 = 3 600 000 ms after the last
		// rearm.
		timeoutTimer.schedule(new TimeoutTask(), timeoutMinutes * MILLIS_PER_MINUTE);
		}
	
	private void connectBts(JsonMessage responseObject, String deviceIp, String deviceID, String portNumber) throws JSONException
		{
		// The returned session replaces the field whether or not it connected; a failed session is
		// turned into an error status by createStatusResult.
		connection = connectToDevice(deviceIp, deviceID, portNumber);
		if (connection.isConnected())
			{
			responseObject.setResult((Object) (stringTable[74] + deviceIp));
			}
		else
			{
			responseObject.setError(createStatusResult());
			}
		}
	
	/**
	 * Clears both loop flags, so execute closes this client after replying and then leaves the
	 * accept loop. It disconnects any device and cancels the timer without rearming it.
	 */
	private void stop(JsonMessage responseObject) throws JSONException
		{
		serverRunning = false;
		clientActive = false;
		if (connection.getConnection() != null)
			{
			connection.getConnection().disconnect();
			}
		responseObject.setResult((Object) stringTable[19]);
		cancelTimeout();
		}

	private void reportState(JsonMessage responseObject) throws JSONException
		{
		// Reports the connected address, or a default text when no device is connected, and then
		// rearms the timer.
		String responseString = stringTable[0];
		if ((connection.getConnection() != null) && (connection.getConnection().isBTSConnected()))
			{
			responseString = stringTable[1] + connection.getIpAddress();
			}

		ToolLog.info(responseString);
		responseObject.setResult((Object) responseString);
		restartTimeout();
		}
	
	/**
	 * Disconnects the device and cancels the timer; when nothing is connected it answers with code
	 * 73 and leaves the timer running.
	 */
	private void disconnectDevice(JsonMessage responseObject) throws JSONException
		{
		if ((connection.getConnection() != null) && (connection.getConnection().isBTSConnected()))
			{
			connection.getConnection().disconnect();
			String successText = stringTable[75] + connection.getIpAddress();
			ToolLog.info(successText);
			responseObject.setResult((Object) successText);
			cancelTimeout();
			}
		else
			{
			String errorText = stringTable[76];
			ToolLog.error(errorText);
			responseObject.setError(new ToolStatus(73, errorText));
			}
		}
	
	private void sendToBts(JsonMessage requestObject, JsonMessage responseObject) throws JSONException
		{
		sendMessage(requestObject, responseObject, BtsMessage.Destination.BTS);
		}

	private void sendToTrs(JsonMessage requestObject, JsonMessage responseObject) throws JSONException
		{
		sendMessage(requestObject, responseObject, BtsMessage.Destination.TRS);
		}

	/**
	 * Requires a connected device (code 73) and a script parameter (code 3). The parameter may
	 * name a readable file, whose content is used, or hold the script text itself. Any failure
	 * while building or sending the TestScenario gives code 3. Every path except the file-read
	 * failure return rearms the timer.
	 */
	private void sendMessage(JsonMessage requestObject, JsonMessage responseObject, BtsMessage.Destination destination) throws JSONException
		{
		if ((connection.getConnection() == null) || (! connection.getConnection().isBTSConnected()))
			{
			String errorText = stringTable[6];
			ToolLog.error(errorText);
			responseObject.setError(new ToolStatus(73, errorText));
			}
		else
			{
			Object scriptFileNameObject = requestObject.getParameters().get(stringTable[8]);
			if (scriptFileNameObject == null)
				{
				responseObject.setError(new ToolStatus(3, stringTable[4]));
				}
			else
				{
				String scriptFileName = scriptFileNameObject.toString();
				try
					{
					scriptFileName = resolveFileContent(scriptFileName);
					}
				catch (IOException exception)
					{
					String errorText = stringTable[3] + scriptFileName;
					ToolLog.error(errorText, exception);
					responseObject.setError(new ToolStatus(3, errorText));
					return;
					}
				try
					{
					TestScenario testScenario = new TestScenario(connection.getConnection().createScenario(), scriptFileName, destination);
					connection.getConnection().sendToBTS(testScenario);
					ToolLog.info(stringTable[2]);
					responseObject.setResult((Object) stringTable[5]);
					}
				catch (Exception exception)
					{
					String errorText = stringTable[7] + scriptFileNameObject;
					ToolLog.error(errorText, exception);
					responseObject.setError(new ToolStatus(3, errorText));
					}
				}
			}
		restartTimeout();
		}
	
	/**
	 * Returns the file content when the argument names an existing readable file, otherwise the
	 * argument unchanged, so a missing path is taken as literal text. IOException can only come
	 * from reading the file.
	 */
	private String resolveFileContent(String textOrPath) throws IOException
		{
		final File file = new File(textOrPath);
		
		if (! file.exists())
			{
			return textOrPath;
			}
		
		if (!file.canRead())
			{
			return textOrPath;
			}
		
		return FileUtil.readFile(textOrPath);
		}

	/**
	 * Joins the built-in command names and the registered tool names. List.toString gives "[a,
	 * b]", and the substring strips the brackets to leave "a, b".
	 */
	private void listTools(JsonMessage responseObject) throws JSONException
		{
		List<String> tools = new ArrayList<String>();
		tools.addAll(getRemoteCommands());
		tools.addAll(CoreAssetToolApplication.getToolNames());
		String response = tools.toString();
		responseObject.setResult((Object) response.substring(1, response.length() - 1));
		restartTimeout();
		}

	/**
	 * Built-in command names in a fixed order, listed ahead of the tool names by listTools.
	 */
	private List<String> getRemoteCommands()
		{
		List<String> tools = new ArrayList<String>();
		tools.add(stringTable[68]);
		tools.add(stringTable[69]);
		tools.add(stringTable[72]);
		tools.add(stringTable[71]);
		tools.add(stringTable[73]);
		tools.add(stringTable[65]);
		tools.add(stringTable[67]);
		tools.add(stringTable[66]);
		tools.add(stringTable[70]);
		return tools;
		}
	
	// connection
	
	private ToolStatus createStatusResult()
		{
		// Chooses the status of the failed session: 5 when it is unresponsive, otherwise 4 when
		// unavailable, otherwise 6. Unresponsive is tested first, so it wins if both hold.
		int resultID = 6;
		String text = stringTable[12] + connection.getIpAddress();
		if (connection.isUnresponsive())
			{
			text = stringTable[13] + connection.getIpAddress() + stringTable[10];
			resultID = 5;
			}
		else if (connection.isUnavailable())
			{
			text = stringTable[11] + connection.getIpAddress();
			resultID = 4;
			}
		
		ToolLog.error(text);
		ToolStatus toolStatus = new ToolStatus(resultID, text);
		return toolStatus;
		}

	private ArgumentSet toArguments(Map<String, Object> argumentObjects)
		{
		ArgumentSet argumentSet = new ArgumentSet();
		String argumentName;
		String argumentValue;
		// Every value is passed on as its toString text, so a numeric parameter 5 becomes the
		// single argument "5".
		for (Map.Entry<String, Object> entry : argumentObjects.entrySet())
			{
			argumentName = entry.getKey();
			argumentValue = entry.getValue().toString();
			List<String> argumentValueList = new ArrayList<String>();
			argumentValueList.add(argumentValue);
			argumentSet.setValues(argumentName, argumentValueList);
			}
		return argumentSet;
		}
	
	@Override
	protected String getToolName()
		{
		// Name under which this tool is reported, taken from the string table.
		return stringTable[64];
		}
	
	// Decodes a string constant that is stored in masked form
	private static String decrypt(String encoded)
		{
		// Each character is XORed with a mask chosen by its position modulo 5 (index 7 uses 7 % 5
		// = 2, mask 126). Running the function twice restores the input, and the result is
		// interned.
		char[] characters = encoded.toCharArray();
		for (int index = 0; index < characters.length; index++)
			{
			int mask;
			switch (index % 5)
				{
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 54;
					break;
				}
			characters[index] = (char) (characters[index] ^ mask);
			}
		return new String(characters).intern();
		}
	
	//////////////////////////////////////////////////////////
	// Private Constants
	
	private static final String[] stringTable = new String[] {
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
		decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };
    }
