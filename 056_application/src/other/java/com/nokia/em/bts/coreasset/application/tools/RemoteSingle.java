/*
 * Runs a TCP server that accepts one client at a time and answers each line of JSON with one JSON
 * reply. processRequest sends built-in commands to handlers that connect, disconnect, report
 * status, list commands, send a scenario to a BTS or TRS channel, or change the idle timeout. Any
 * other command name is run as a registered tool over the held BTS connection. That connection is
 * kept in btsConnection across requests and clients, and a Timer drops it after timeoutMinutes
 * without activity. The stop command clears both loop flags so execute closes the client and the
 * server.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.application.util.JsonMessage;
import com.nokia.em.bts.coreasset.application.util.ResultStatus;
import com.nokia.em.bts.coreasset.application.util.ScenarioMessage;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONException;

/**
 * The <code>RemoteSingle</code> is a tool that listens on a port and executes the JSON commands
 * sent by a remote client, one command per line, until it is told to quit.
 */

public class RemoteSingle extends ToolBase {
    // name of the key for extracting the value of a command from its arguments
    public static final String paramKeyNode;
    /**
     * Fallback argument key that setTimeout tries when paramKeyNode is absent.
     */
    private static final Object paramKeyAlt;
    public static final String cmdStop;
    public static final String cmdStopAlias;
    public static final String cmdBtsStart;
    public static final String cmdTrsStart;
    public static final String cmdList;
    public static final String cmdTimeout;
    private static final String[] texts;

    static {
        cmdStop = decode("");
        cmdTrsStart = decode("");
        cmdTimeout = decode("");
        cmdList = decode("");
        paramKeyNode = decode("");
        cmdBtsStart = decode("");
        cmdStopAlias = decode("");
        texts = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
        paramKeyAlt = decode("");
    }

    // the texts of this class are stored XOR-masked
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Runs when the idle timer expires and drops the held BTS connection; the server keeps
     * running.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (btsConnection.getConnection() != null)
                btsConnection.getConnection().disconnect();
        }
    }



    /**
     * Keeps the accept loop in execute going; cleared by the stop command or by an unexpected
     * error.
     */
    private boolean running = true;
    /**
     * Keeps the read loop for the current client going; cleared when the client closes or by the
     * stop command.
     */
    private boolean reading = true;
    private Timer timer = new Timer();
    // default duration is 60 minutes
    private int timeoutMinutes = 60;
	/**
	 * Connection held across requests and across clients; connectWith replaces it.
	 */
	private ConnectionState btsConnection = new ConnectionState();
	/**
	 * Set when a client is accepted; the duration recorded for a session is measured from it.
	 */
	private long lastActivityMillis;

    /**
     * Returns code 3 for a non-positive timeout or a bad port and 72 when the port cannot be
     * opened. An unexpected error while serving a client stops the server with code 7, while a
     * malformed JSON line ends only that client's session.
     */
    @Override
    public OperationResult execute(ConnectionState connection, AssetInfo asset, ParameterMap arguments) {
        setArguments(arguments);
        RemoteResults opResult = new RemoteResults();
        // The optional timeout argument replaces the 60-minute default before any client connects.
        if (arguments.getFirst(texts[3]) != null) {
            int n = Integer.valueOf(arguments.getFirst(texts[3])).intValue();
            if (n <= 0) {
            	String msg = texts[4];
				AppLogger.logError(msg);
				opResult.setErrorCode(3);
				opResult.setSuccessful(false);
				return opResult;
            }
            timeoutMinutes = n;
        }
        final int port;
        try {
            port = Integer.valueOf(arguments.getFirst(texts[6]));
        } catch (Exception e) {
        	AppLogger.logError(texts[1]);
			opResult.setSuccessful(false);
			opResult.setErrorCode(3);
			return opResult;
        }
        ServerSocket server = null;
        try {
            server = new ServerSocket(port);
        } catch (Exception e) {
			AppLogger.logError(texts[10] + port, e);
			opResult.setSuccessful(false);
			opResult.setErrorCode(72);
			return opResult;
		}
		AppLogger.logDebug(texts[0] + port);
        // Clients are served one after another; the next accept happens only after the current
        // client closes or fails.
        do {
        	Socket socket = null;
        	String host = null;
        	try {
				socket = server.accept();
		    	host = socket.getInetAddress().getHostAddress();
				AppLogger.logDebug(texts[8] + host);
				// The value recorded for this connection when it ends is the elapsed time since
				// this point.
				lastActivityMillis = System.currentTimeMillis(); // start of the connection
				PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// read lines until told not to read any more
				reading = true;
				// Reading continues until the client closes the stream or a stop command clears
				// the flag.
				while(reading) {
					String line = reader.readLine();
					// readLine returns null when the client closes the stream; the session is
					// recorded with its host and duration.
					if(line == null) { // closed by client
						reading = false;
						AppLogger.logDebug(texts[7] + host);
						long idleMillis = System.currentTimeMillis() - lastActivityMillis;
						opResult.addConnection(host, TextFormatter.formatDuration(idleMillis));
						host = null;
					}
					else { // process message
						String rc = processRequest(line);
						writer.write(rc);
					}
				}
        	}
			catch (JSONException jsonError) {
				// A malformed line ends this client's session and records it, but running stays
				// true, so the server accepts the next client.
				AppLogger.logError(texts[5] + host, jsonError);
				long idleMillis = System.currentTimeMillis() - lastActivityMillis;
				opResult.addConnection(host, TextFormatter.formatDuration(idleMillis));
			}
        	catch(Exception e) {
        		final String msg = texts[9];
        		AppLogger.logError(msg, e);
        		opResult.setSuccessful(false);
    			opResult.setErrorCode(7);
    			running = false;
    			if(host != null) {
    				long idleMillis = System.currentTimeMillis() - lastActivityMillis;
    				opResult.addConnection(host, TextFormatter.formatDuration(idleMillis));
    			}
        	}
			finally {
        		// The client socket is closed after every session, whichever way it ended.
        		try {
        			socket.close();
        		} catch (Exception ignore) {
        			Logger.getLogger(getClass()).error(texts[2], ignore);
        		}
        	}
        } while(running);
        try { server.close(); } catch (Exception ignore) { /* nothing to do - exit */}
		return opResult;
    }

	/**
	 * Parses the line as a JSON request and copies its ID into the reply so the client can match
	 * replies to requests. Command names are compared case-insensitively, and any name that is not
	 * built in is treated as a tool name.
	 */
	public String processRequest(final String message) throws JSONException {

		JsonMessage opResult = new JsonMessage();
		Logger.getLogger(getClass()).debug(texts[33] + message);
		JsonMessage request = new JsonMessage(message);
		opResult.setId(request.getId());
		String cmdName = request.getCommand();
		if(texts[16].equalsIgnoreCase(cmdName))
			connectBts(request, opResult);
		 else if(texts[18].equalsIgnoreCase(cmdName))
			disconnectBts(opResult);
		 else if(texts[17].equalsIgnoreCase(cmdName))
			reportStatus(opResult);
		else if(cmdStop.equalsIgnoreCase(cmdName) || cmdStopAlias.equalsIgnoreCase(cmdName))
			disconnect2(opResult);
		else if(cmdList.equalsIgnoreCase(cmdName))
			listCommands(opResult);
		else if(cmdBtsStart.equalsIgnoreCase(cmdName))
			startBts(request, opResult);
		else if(cmdTrsStart.equalsIgnoreCase(cmdName))
			startTrs(request, opResult);
		else if(cmdTimeout.equalsIgnoreCase(cmdName))
			setTimeout(request, opResult);
        else
			runTool(request, opResult, cmdName);
		Logger.getLogger(getClass()).debug(texts[32] + opResult);
		return opResult.toString();
	}

	/**
	 * Reads the minutes from either argument key. A non-positive or non-numeric value gives status
	 * 3, and no value reports the current setting. The timer is reset in all cases, so a new value
	 * counts from this request.
	 */
	private void setTimeout(final JsonMessage request, final JsonMessage opResult) throws JSONException {
		Object tmo = request.getArguments().get(paramKeyNode);
		if(tmo == null)
			tmo = request.getArguments().get(paramKeyAlt);
		if(tmo != null) {
			final String e = texts[25];
			try {
				int minutes = Integer.valueOf(tmo.toString());
				if(minutes <= 0) {
					AppLogger.logError(e);
					opResult.setStatus(new ResultStatus(3, e));
				} else {
					timeoutMinutes = minutes;
					AppLogger.logDebug(texts[11]);
					opResult.setResult(texts[11]);
				}
			} catch (Exception ex) {
				AppLogger.logError(e);
				opResult.setStatus(new ResultStatus(3, e));
			}
		} else {
			final String msg = timeoutMinutes + texts[26];
			AppLogger.logDebug(msg);
			opResult.setResult(msg);
		}
		resetTimer();
	}

	/**
	 * Returns status 2 for an unknown tool and 73 when no BTS is connected. The timer is cancelled
	 * while the tool runs so a long run is not cut off, then restarted.
	 */
	private void runTool(final JsonMessage request, final JsonMessage opResult, final String cmdName) throws JSONException {
		ToolImpl toolimpl = CoreAssetToolApplication.findTool(cmdName);
		if(toolimpl == null) {
			final String msg = texts[35] + cmdName;
			AppLogger.logError(msg);
			opResult.setStatus(new ResultStatus(2, msg));
			resetTimer();
            return;
        }
        if(btsConnection.getConnection() == null || !btsConnection.getConnection().isBTSConnected()) {
        	final String msg = toolimpl.getName() + texts[36];
        	AppLogger.logError(msg);
			opResult.setStatus(new ResultStatus(73, msg));
			resetTimer();
			return;
        }
        cancelTimer();
        OperationResult result = toolimpl.run(btsConnection, toParameterMap(request.getArguments()));
        final String message = toolimpl.getMessage();
    	// A failing run reports the tool's message together with its error code.
    	if(result.isSuccessful())
    		opResult.setResult(message); // successful operation returns just the result message
    	else 
    		opResult.setStatus(new ResultStatus(result.getErrorCode(), message));
        resetTimer();
	}

	/**
	 * Rejects a second connection with status 74. The host must be non-blank and the connection
	 * string must split into exactly two parts, a channel and a port, otherwise status 3 is
	 * returned.
	 */
	private void connectBts(final JsonMessage request, final JsonMessage opResult) throws JSONException {
    	if(btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected()) {
        	final String msg = texts[23] + btsConnection.getHost();
			AppLogger.logError(msg);
			opResult.setStatus(new ResultStatus(74, msg));
			resetTimer();
        	return;
        }
        Object hostAddress = request.getArguments().get(texts[20]);
        Object connectionString = request.getArguments().get(texts[22]);
        if(hostAddress == null || hostAddress.toString().trim().length() == 0) {
        	final String e = texts[21];
        	AppLogger.logError(e);
        	opResult.setStatus(new ResultStatus(3, e));
        	resetTimer();
        	return;
        }
        if(connectionString == null) {
        	final String e = texts[19];
        	AppLogger.logError(e);
        	opResult.setStatus(new ResultStatus(3, e));
        	resetTimer();
        	return;
        }
        String[] chport = connectionString.toString().split("");
        if(chport.length != 2) {
        	final String e = texts[24];
			AppLogger.logError(e);
			opResult.setStatus(new ResultStatus(3, e));
			resetTimer();
            return;
        }
        connectWith(opResult, hostAddress.toString(), chport[0], chport[1]);
        resetTimer();
    }

	private void cancelTimer() {
		timer.cancel();
	}
	
	/**
	 * A cancelled Timer cannot schedule new tasks, so a fresh one is created each time. For
	 * example, 60 minutes schedules the task after 3,600,000 ms.
	 */
	private void resetTimer() {
		timer.cancel();
        timer = new Timer();
        timer.schedule(new TimeoutTask(), timeoutMinutes * 60000);
	}
	
    // connect to the specified host with given channel
    private void connectWith(JsonMessage opResult, String host, String ch, String port) throws JSONException {
		// The new connection state replaces the old one even when login fails, so status checks
		// use the failed attempt.
		btsConnection = connect(host, ch, port);
		if(btsConnection.isLoggedIn()) {
			opResult.setResult(texts[37] + host);
			return;
		}
		opResult.setStatus(buildStatusResult());
	}

	/**
	 * Clears both loop flags so the current session and the server end after this reply. The timer
	 * is cancelled without being restarted, so no timeout fires after the stop.
	 */
	private void disconnect2(final JsonMessage opResult) throws JSONException {
		running = false;
		reading = false;
    	if(btsConnection.getConnection() != null)
    		btsConnection.getConnection().disconnect();
    	opResult.setResult(texts[11]);
    	cancelTimer();
    }

    private void reportStatus(final JsonMessage opResult) throws JSONException {
		String msg = texts[29];
		if(btsConnection.getConnection() != null && btsConnection.getConnection().isBTSConnected())
			msg = texts[37] + btsConnection.getHost();
		AppLogger.logDebug(msg);
		opResult.setResult(msg);
		resetTimer();
	}

    /**
     * Returns status 73 when nothing is connected. After a disconnect the timer is cancelled
     * rather than reset, since there is no connection left to time out.
     */
    private void disconnectBts(final JsonMessage opResult) throws JSONException {
    	if(btsConnection.getConnection() == null || !btsConnection.getConnection().isBTSConnected()) {
    		final String message = texts[29];
			AppLogger.logError(message);
			opResult.setStatus(new ResultStatus(73, message));
			return;
		}
		btsConnection.getConnection().disconnect();
		final String message = texts[34] + btsConnection.getHost();
		AppLogger.logDebug(message);
		opResult.setResult(message);
		cancelTimer();
    }

	private void startBts(final JsonMessage request, final JsonMessage opResult) throws JSONException {
		sendToBts(request, opResult, BtsMessage.Channel.BTS);
	}

	private void startTrs(final JsonMessage request, final JsonMessage opResult) throws JSONException {
		sendToBts(request, opResult, BtsMessage.Channel.TRS);
	}

	/**
	 * Returns status 73 without a connection and 3 without a file argument. The scenario is sent
	 * on the given channel, and a send failure returns status 3.
	 */
	private void sendToBts(final JsonMessage request, final JsonMessage opResult,
			BtsMessage.Channel channel) throws JSONException {
		if(btsConnection.getConnection() == null || !btsConnection.getConnection().isBTSConnected()) {
			final String message = texts[29];
			AppLogger.logError(message);
			opResult.setStatus(new ResultStatus(73, message));
			resetTimer();
            return;
        }
		String filename = null;
		Object fn = request.getArguments().get(paramKeyNode);
		if(fn == null) {
			opResult.setStatus(new ResultStatus(3, texts[28]));
			resetTimer();
			return;
		}
		String scenarioFileName = fn.toString();
		try {
			// A read error returns status 3 here without resetting the timer.
			filename = readScenarioFile(scenarioFileName);
		} catch (IOException e) {
			final String message = texts[31] + scenarioFileName;
			AppLogger.logError(message, e);
			opResult.setStatus(new ResultStatus(3, message));
			return;
		}
		try {
			ScenarioMessage msg = new ScenarioMessage(btsConnection.getConnection().createScenario(), filename, channel);
			btsConnection.getConnection().sendToBTS(msg);
			AppLogger.logError(texts[27]);
			opResult.setResult(texts[27]);
		}
		catch(Exception e) {
			final String message = texts[30] + scenarioFileName;
			AppLogger.logError(message, e);
			opResult.setStatus(new ResultStatus(3, message));
		}
		
		resetTimer();
	}

	/**
	 * A path that does not exist or cannot be read is returned unchanged, so the argument itself
	 * serves as the scenario text; otherwise the file's content is returned.
	 */
	private String readScenarioFile(String filename) throws IOException {
		File file = new File(filename);
		if(!file.exists())
			return filename;
		if(!file.canRead())
			return filename;
		return FileUtil.readFile(filename);
	}
	
	private void listCommands(final JsonMessage opResult) throws JSONException {
		List<String> cmds = new ArrayList<String>();
		cmds.addAll(commandNames());
		cmds.addAll(CoreAssetToolApplication.getToolNames());
		final String message = cmds.toString();
		// Strips the brackets of the list's string form, so [a, b] becomes a, b.
		opResult.setResult(message.substring(1, message.length() - 1));
		resetTimer();
	}

	private List<String> commandNames() {
		List<String> commands = new ArrayList<String>();
		commands.add(texts[16]);
		commands.add(texts[18]);
		commands.add(cmdStopAlias);
		commands.add(cmdStop);
		commands.add(cmdBtsStart);
		commands.add(cmdTrsStart);
		commands.add(texts[17]);
		commands.add(cmdList);
		commands.add(cmdTimeout);
		return commands;
	}

    /**
     * Login failures give code 5 when the BTS is in use, 4 when the attempt timed out, and 6
     * otherwise.
     */
    private ResultStatus buildStatusResult() {
    	int statusCode = 6;
    	String statusMessage = texts[15] + btsConnection.getHost();
		if(btsConnection.isInUse()) {
			statusCode = 5;
			statusMessage = texts[12] + btsConnection.getHost() + texts[14];
		}
		else if(btsConnection.isTimedOut()) {
			statusCode = 4;
			statusMessage = texts[13] + btsConnection.getHost();
		}
		AppLogger.logError(statusMessage);
		return new ResultStatus(statusCode, statusMessage);
	}
	
	/**
	 * Each JSON argument value becomes a one-element list holding its string form, the shape the
	 * tools read their arguments from.
	 */
	private ParameterMap toParameterMap(Map<String, Object> map) {
		ParameterMap parameters = new ParameterMap();
		for(Map.Entry<String, Object> entry : map.entrySet()) {
			List<String> value = new ArrayList<String>();
			value.add(entry.getValue().toString());
			parameters.put(entry.getKey(), value);
		}
		return parameters;
	}
	
}
