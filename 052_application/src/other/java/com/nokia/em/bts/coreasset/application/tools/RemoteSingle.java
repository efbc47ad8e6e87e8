/*
 * Runs a command server on a TCP port. execute accepts one client at a time and reads lines: plain
 * lines are commands themselves, while a header block is followed by a body of contentLength
 * characters that holds the command. Each command goes to handleCommand, which parses a Payload
 * and dispatches on its name. Commands connect to and disconnect from a BTS through the shared
 * btsConnector, send text to the BTS or TRS, report the connection, list commands, set the idle
 * timeout, shut the server down, or run any registered tool by name. A Timer, restarted by most
 * commands, disconnects the BTS after timeoutMinutes without one.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.coreasset.application.util.TextMessage;
import com.nokia.em.bts.coreasset.application.util.ResultInfo;
import com.nokia.em.bts.coreasset.application.util.Payload;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.poseidon.util.ArgParser;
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

public class RemoteSingle extends ToolBase {

	public static final String protocolKey = decode("");
	
	private static final String commandKey = decode("");
	
	private static final String resultKey = decode("");
	
	public static final String statusKey = decode("");
	
	private static final String hostKey = decode("");

	private static final String portKey = decode("");

	private static final String modeKey = decode("");
	
	public static final String pathKey = decode("");
	
	public static final String userKey = decode("");
	
	public static final String methodKey = decode("");
	
	public static final String sessionKey = decode("");
	
	public static final String timeoutKey = decode("");
	
	private static final Object fallbackTimeoutKey = decode("");

	/**
	 * running controls the accept loop and listening controls the per-client read loop. shutdown
	 * clears both, and finishClient clears listening.
	 */
	private boolean running = true;
	
	private boolean listening = true;
	
	private Timer timeoutTimer = new Timer();
	
	/**
	 * Multiplied by TIMEOUT_UNIT_MS, so the default of 60 gives 60 * 60000 = 3,600,000 ms.
	 */
	private int timeoutMinutes = 60;
	 
	private static final int TIMEOUT_UNIT_MS = 60*1000;
	
	private static final String defaultMessage = decode("");
	
	private static final String unknownMessage = decode("");
	
	/**
	 * Replaced on each connect by connectBts, and read by every command and by TimeoutTask.
	 */
	private SessionOptions btsConnector = new SessionOptions();
	
	/**
	 * Set when a client is accepted. Every duration recorded for that client is measured from this
	 * moment.
	 */
	private long requestStartTime;
	
	/**
	 * Entries are looked up by index throughout the class, so reordering them changes which text
	 * each branch uses.
	 */
	private static final String[] messages = {
		decode(""), // 0
		decode(""), // 1
		decode(""), // 2
		decode(""), // 3
		decode(""), // 4
		decode(""), // 5
		decode(""), // 6
		decode(""), // 7
		decode(""), // 8
		decode(""), // 9
		decode(""), // 10
		decode(""), // 11
		decode(""), // 12
		decode(""), // 13
		decode(""), // 14
		decode(""), // 15
		decode(""), // 16
		decode(""), // 17
		decode(""), // 18
		decode(""), // 19
		decode(""), // 20
		decode(""), // 21
		decode(""), // 22
		decode(""), // 23
		decode(""), // 24
		decode(""), // 25
		decode(""), // 26
		decode(""), // 27
		decode(""), // 28
		decode(""), // 29
		decode(""), // 30
		decode(""), // 31
		decode(""), // 32
		decode(""), // 33
		decode(""), // 34
		decode(""), // 35
		decode(""), // 36
		decode(""), // 37
		decode(""), // 38
		decode(""), // 39
		decode(""), // 40
		decode(""), // 41
		decode(""), // 42
		decode(""), // 43
		decode(""), // 44
		decode(""), // 45
		decode(""), // 46
		decode(""), // 47
		decode(""), // 48
		decode(""), // 49
		decode(""), // 50
		decode(""), // 51
		decode(""), // 52
		decode(""), // 53
		decode(""), // 54
		decode(""), // 55
		decode(""), // 56
		decode(""), // 57
		decode(""), // 58
		decode(""), // 59
		decode(""), // 60
		decode(""), // 61
		decode(""), // 62
		decode(""), // 63
		decode(""), // 64
		decode(""), // 65
		decode(""), // 66
		decode(""), // 67
		decode(""), // 68
		decode(""), // 69
		decode(""), // 70
		decode(""), // 71
		decode(""), // 72
		decode(""), // 73
		decode(""), // 74
		decode(""), // 75
		decode(""), // 76
	};

	// string constants are stored XOR-encoded with a five-value rolling key
	private static String decode(String encoded) {
		// Example: the character at index 7 uses key 7 % 5 = 2, which is 102.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void reset() {
		// A new Timer is created because the previous one may have been cancelled, and a cancelled
		// java.util.Timer cannot schedule tasks.
		running = true;
		listening = true;
		timeoutTimer = new Timer();
		timeoutMinutes = 60;
	}
	
	@Override
	public OperationResult execute(SessionOptions btsConnector, OperationArgs args, ArgParser parser) {		
		readConfig(parser);		
		RemoteResults results = new RemoteResults();
		
		if (parser.getValue(messages[66]) != null) {				
			int minutesTimeout = Integer.valueOf(parser.getValue(messages[54])).intValue();
			// A timeout of zero or less ends the run with return code 3 before any port is opened.
			if (minutesTimeout <= 0) {
				String errorString = messages[62];
				ToolLog.error(errorString);
				results.setReturnCode(3);
				results.setSuccess(false);
				return results;
			}
			timeoutMinutes = minutesTimeout; 			 
		}
		
		int portNumber;
		try {
			// A port that is not a number gives return code 3, and a failure to bind gives 72.
			portNumber = Integer.valueOf(parser.getValue(messages[58])).intValue();
		}
		catch (Exception ex) {
			ToolLog.error(messages[50]);
			results.setSuccess(false);
			results.setReturnCode(3);
			return results;
		}
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(portNumber);
		}
		catch (Exception e) {
			ToolLog.errorTrace(messages[53] + portNumber, e);
			results.setSuccess(false);
			results.setReturnCode(72);
			return results;
		}
		ToolLog.info(messages[55] + portNumber);
		// At least one client is served. The loop repeats until running is cleared by shutdown or
		// by an unexpected exception.
		do {	    	
			Socket socket = null;
			String ip = null;
			// each way out of the request reports a failed close with its own message
			String closeError = messages[49];
	    	try {
	    		socket = serverSocket.accept();
	    		ip = socket.getInetAddress().getHostAddress();
	    		ToolLog.info(messages[67] + ip);
	    		requestStartTime = System.currentTimeMillis();
	    		
	    		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
	    		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	    		
	    		// Set again for each client, because finishClient cleared it for the previous one.
	    		listening = true;
	    		boolean readingHeaders = false;
	    		int contentLength = 0;
	    		while (listening) {
	    			String line = reader.readLine();
	    			if (line != null) {
	    				if (line.length() > 0) {
	    					String examined = line.toLowerCase();
	    					// once header lines start, the command comes in the body after the empty line
	    					if (readingHeaders || examined.startsWith(messages[60])
	    							|| examined.startsWith(messages[69])) {
	    						// Header mode stays on for the rest of this client. In the length
	    						// header, the token after the first one is parsed as
	    						// contentLength.
	    						readingHeaders = true;
	    						if (examined.startsWith(messages[61])) {
	    							StringTokenizer tokenLine = new StringTokenizer(line, "");
	    							tokenLine.nextToken();
	    							contentLength = Integer.parseInt(tokenLine.nextToken().trim());
	    						}
	    					}
	    					else {
	    						// A plain line is answered at once, and the connection stays open
	    						// for further lines.
	    						String outputString = handleCommand(line);
	    						out.writeBytes(outputString + "\n");	
	    					}	    					
		    			}
	    				else if (contentLength > 0) {
	    					// Reading loops because read may return fewer characters than asked
	    					// for. It stops when all contentLength characters are in or the stream
	    					// ends. Example: 120 expected, 80 read, then 40.
	    					char[] charArray = new char[contentLength];
	    					int bytesRead = 0;
	    					int result = 0;
	    					boolean countsMet = false;
	    					while (!countsMet) {
	    						if (bytesRead >= contentLength || result < 0) {
	    							countsMet = true;
	    						}
	    						else {
	    							result = reader.read(charArray, bytesRead, contentLength-bytesRead);
	    							if (result > 0) {
	    								bytesRead += result;
	    							}
	    						}
	    					}
	    					String contentString = String.valueOf(charArray);
	    					if (contentString != null && contentString.length() > 0) {
	        					String response = handleCommand(contentString);	        					
	        					
	        					// The reply body follows fixed header texts and its own length.
	        					// The stream is then closed, and finishClient plus break end this
	        					// client after one body.
	        					out.writeBytes(messages[52]);
	        					out.writeBytes(messages[70]);
	        					out.writeBytes(messages[68]);
	        					out.writeBytes(messages[71] + response.length() + messages[72]);
	        					out.writeBytes(messages[65]);
	        					out.writeBytes(response + "\n");
	        					out.close();
	    					}
	    					finishClient(results, ip);
	    					break;
	    				}
	    				else {
	    					// An empty line with no body length pending ends the client.
	    					finishClient(results, ip);
	    					break;
	    				}	    				
    				}
	    			else {
	    				// At end of stream finishClient clears listening, and that ends the read
	    				// loop.
	    				finishClient(results, ip);
	    			}	    			
				}
	    		// Reached only when the client was handled without an exception.
	    		closeError = messages[64];
	    	}
	    	catch (SocketException e) {
	    		// SocketException and JSONException are logged and the client recorded, but the
	    		// server keeps accepting clients.
	    		ToolLog.infoTrace(messages[57] + ip, e);
	    		results.addClient(ip, TextFormatter.formatDuration(System.currentTimeMillis() - requestStartTime));
	    		closeError = messages[51];
	    	}
	    	catch (JSONException jsExc) {
    			ToolLog.errorTrace(messages[63] + ip, jsExc);
	    		results.addClient(ip, TextFormatter.formatDuration(System.currentTimeMillis() - requestStartTime));
	    		closeError = messages[48];
    		}
	    	catch (Exception e) {
    			// Any other exception gives return code 7 and stops the accept loop.
    			ToolLog.errorTrace(messages[56], e);
	    		results.setSuccess(false);
	    		results.setReturnCode(7);
	    		running = false;
	    		// ip is still null when accept itself failed, so no client is recorded.
	    		if (ip != null) {
	    			results.addClient(ip, TextFormatter.formatDuration(System.currentTimeMillis() - requestStartTime));
	    		}
	    		closeError = messages[59];
	    	}
	    	finally {
	    		try {
	    			socket.close();
	    		}
	    		catch (Exception clothingE) {
	    			Logger.getLogger(getClass()).error(closeError, clothingE);
	    		}
	    	}
		} while (running);
		try {
			// Runs once, after the loop ends; errors on close are ignored.
			serverSocket.close();
		}
		catch (Exception e) {
		}
		return results;
	}

	/**
	 * Clears listening, which ends the read loop, and records the client's address with its
	 * elapsed time.
	 */
	protected void finishClient(RemoteResults results, String ip) {
		listening = false;
		ToolLog.info(messages[16] + ip);
		results.addClient(ip, TextFormatter.formatDuration(System.currentTimeMillis() - requestStartTime));
	}
	
	public String handleCommand(String commandJson) throws JSONException {
		Payload reply = new Payload();
		Logger.getLogger(getClass()).debug(messages[39] + commandJson);
	    // A Payload that cannot be parsed throws JSONException up to execute. The request's count
	    // is copied into the reply, and names are compared ignoring case.
	    Payload parsed = new Payload(commandJson);
	    reply.setCount(parsed.getCount());
	    String cmd = parsed.getName();
	    if (messages[40].equalsIgnoreCase(cmd)) {
	    	sendBtsCommand(parsed, reply);
	    }
	    else if (messages[44].equalsIgnoreCase(cmd)) {
	    	disconnect(reply);
	    }
	    else if (messages[43].equalsIgnoreCase(cmd)) {
	    	reportConnection(reply);
	    }
	    else if (messages[42].equalsIgnoreCase(cmd) || messages[37].equalsIgnoreCase(cmd)) {
	    	shutdown(reply);
	    }
	    else if (messages[45].equalsIgnoreCase(cmd)) {
	    	listCommands(reply);
	    }
	    else if (messages[36].equalsIgnoreCase(cmd)) {
	    	sendBts(parsed, reply);
	    }
	    else if (messages[35].equalsIgnoreCase(cmd)) {
	    	sendTrs(parsed, reply);
	    }
	    else if (messages[41].equalsIgnoreCase(cmd)) {
	    	connectCommand(parsed, reply);
	    }
	    else {
	    	// any other name runs the registered tool of that name
	    	connectTo(parsed, reply, cmd);
	    }
	    Logger.getLogger(getClass()).debug(messages[38] + reply);
		return reply.toString();
	}
	
	private void connectCommand(Payload parsed, Payload reply) {		
    	// The timeout is taken from the messages[13] key, or from the fallback key if that is
    	// missing. A positive integer replaces timeoutMinutes, zero, negative or non-numeric
    	// values give result 3, and no value reports the current minutes. Example: "15" gives 15 *
    	// 60000 = 900,000 ms from the restart below.
    	Object cValue = parsed.getExtras().get(messages[13]);
    	if (cValue == null) {
    		cValue = parsed.getExtras().get(fallbackTimeoutKey);
    	}
    	
    	if (cValue != null) {
    		String errMessage = messages[11];
    		try {
    			int minutes = Integer.valueOf(cValue.toString()).intValue();
    			if (minutes > 0) {
    				timeoutMinutes = minutes;
    				ToolLog.info(messages[12]);
    				reply.setData(messages[15]);
    			}
    			else {
    	    		ToolLog.error(errMessage);
    	    		reply.setResult(new ResultInfo(3, errMessage));
    			}    	    		
    		}
    		catch (Exception ex) {
	    		ToolLog.error(errMessage);
	    		reply.setResult(new ResultInfo(3, errMessage));
    		}   		
    	}    	    	
    	else {
    		String success = new StringBuilder(String.valueOf(timeoutMinutes)).append(messages[14]).toString();
    		ToolLog.info(success);
    		reply.setData(success);
    	}
    	
		restartTimeout();
	}
	
	private void connectTo(Payload parsed, Payload reply, String cmd) {
    	ToolImpl tool = CoreAssetToolApplication.findTool(cmd);
    	// An unknown tool gives code 2 and a missing BTS connection gives 73. Otherwise the timer
    	// is cancelled while the tool runs, so a long run is not cut off by a disconnect.
    	if (tool == null) {
    		String errMessage = new StringBuilder(messages[27]).append(cmd).toString();
    		ToolLog.error(errMessage);
    		reply.setResult(new ResultInfo(2, errMessage));
    	}
    	else if (btsConnector.getConnection() == null || !(btsConnector.getConnection().isBTSConnected())){ 
    		String errMessage = new StringBuilder(String.valueOf(tool.getName())).append(messages[28]).toString();	    		
			ToolLog.error(errMessage);
			reply.setResult(new ResultInfo(73, errMessage));
    	}
    	else {
    		cancelTimeout();
    		OperationResult result = tool.run(btsConnector, toParams(parsed.getExtras()));
    		String output = tool.getOutputName();
    		// Return code 0 puts the tool's output name in the data. Any other code is sent with
    		// the output name as its message.
    		if (result.getReturnCode() == 0) {
    			reply.setData(output);
    		}
    		else {
    			reply.setResult(new ResultInfo(result.getReturnCode(), output));
    		}
    	}
		restartTimeout();
	}
	
	private void sendBtsCommand(Payload parsed, Payload reply) {
		// Refused with code 74 when a BTS is already connected.
		if (btsConnector.getConnection() != null && btsConnector.getConnection().isBTSConnected()) {
    		String errMessage = messages[34] + btsConnector.getLabel();
    		ToolLog.error(errMessage);
			reply.setResult(new ResultInfo(74, errMessage));
    	}
    	else { 
        	Object host = parsed.getExtras().get(messages[33]);
        	Object port = parsed.getExtras().get(messages[32]);
        	if (host == null || host.toString().trim().length() == 0) {
        		String errMessage = messages[30];
	    		ToolLog.error(errMessage);
	    		reply.setResult(new ResultInfo(3, errMessage));
        	}
        	else if (port == null) {
        		String errMessage = messages[29];
	    		ToolLog.error(errMessage);
	    		reply.setResult(new ResultInfo(3, errMessage));
        	}
        	else if (port.toString().split("").length != 2) {
        		String errMessage = messages[31];
	    		ToolLog.error(errMessage);
	    		reply.setResult(new ResultInfo(3, errMessage));
        	}
        	else {
        		String [] portTokens = port.toString().split("");
        		connectBts(reply, host.toString(), portTokens[0], portTokens[1]);
        	}	    		
    	}
		restartTimeout();
	}
	
	private void cancelTimeout() {
		timeoutTimer.cancel();
	}
	
	private void restartTimeout() {
		// Cancels the old Timer and creates a new one, because a cancelled Timer accepts no tasks.
		// The timeout is counted from this call.
		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(), timeoutMinutes * TIMEOUT_UNIT_MS); 
	}
	
	private void connectBts(Payload reply, String host, String mode, String path) {
		// Replaces the shared session whatever the outcome. On failure, the reply carries the
		// status from buildStatus.
		btsConnector = createSession(host, mode, path);
    	if (btsConnector.isLogging()) {
			reply.setData(messages[76] + host);					
    	}
    	else {
    		reply.setResult(buildStatus());
    	}
	}
	
	private void shutdown(Payload reply) {
		// Clearing both flags ends the current read loop and the accept loop after this reply. The
		// timer is cancelled so no later disconnect runs.
		running = false;
		listening = false;
		if (btsConnector.getConnection() != null) {
			btsConnector.getConnection().disconnect();
		}
		reply.setData(messages[17]);
		cancelTimeout();		
	}
	
	private void reportConnection(Payload reply) {
		String message = messages[47];
		if (btsConnector.getConnection() != null && btsConnector.getConnection().isBTSConnected()) {
			message = messages[46] + btsConnector.getLabel(); 
		}
		ToolLog.info(message);
		reply.setData(message);
		restartTimeout();
	}
	
	private void disconnect(Payload reply) {
    	// A successful disconnect cancels the timer without restarting it. When no BTS is
    	// connected the result is code 73.
    	if (btsConnector.getConnection() != null && btsConnector.getConnection().isBTSConnected()) {
    		btsConnector.getConnection().disconnect();
    		String message = messages[74] + btsConnector.getLabel();
    		ToolLog.info(message);
    		reply.setData(message);
    		cancelTimeout();
    	}
    	else {
    		String message = messages[73];
    		ToolLog.error(message);
			reply.setResult(new ResultInfo(73, message));
    	}
	}
	
	private void sendBts(Payload parsed, Payload reply) {
		sendMessage(parsed, reply, Destination.BTS); 
	}
	
	private void sendTrs(Payload parsed, Payload reply) {
		sendMessage(parsed, reply, Destination.TRS);
	}
	
	private void sendMessage(Payload parsed, Payload reply, Destination dest) {
		// No connection gives 73 and a missing content key gives 3. The text is sent wrapped in a
		// TextMessage built with a new scenario from the connection.
		if (btsConnector.getConnection() == null || !btsConnector.getConnection().isBTSConnected()) {
	    	String errMessage = messages[5]; 
	    	ToolLog.error(errMessage);
			reply.setResult(new ResultInfo(73, errMessage));
	    }
		else {
	    	Object cValue = parsed.getExtras().get(messages[7]);
	    	if (cValue == null) {
	    		reply.setResult(new ResultInfo(3, messages[8]));
	    	}
	    	else {
		    	String content = cValue.toString();
		    	try {
		    		content = resolveContent(content);
		    	}
		    	catch (IOException e) {
		    		String errMessage = new StringBuilder(messages[6]).append(content).toString();
		    		ToolLog.errorTrace(errMessage, e);
		    		reply.setResult(new ResultInfo(3, errMessage));
		    		return;
		    	}
		    	try {
		    		btsConnector.getConnection().sendToBTS(new TextMessage(btsConnector.getConnection().createScenario(), content, dest));
		    		String success = messages[4];
		    		ToolLog.info(success);
		    		reply.setData(messages[10]);
		    	}
		    	catch (Exception ex) {
		    		String unsuccess = new StringBuilder(messages[9]).append(cValue).toString();		    		
		    		ToolLog.errorTrace(unsuccess, ex);
		    		reply.setResult(new ResultInfo(3, unsuccess));
		    	}
	    	}
	    }
		restartTimeout();
	}
	
	// a readable file path is replaced by the file's content
	private String resolveContent(String content) throws IOException {
		// Both exists and canRead must hold; otherwise the text is returned unchanged.
		String response = content;
		File commandFile = new File(response);
		if (commandFile.exists() && commandFile.canRead()) {
			response = FileUtil.readFile(response);
		}
		return response;
	}
	
	private void listCommands(Payload reply) {
		// Built-in commands come first, then registered tool names. The brackets of List.toString
		// are stripped, so [a, b] becomes "a, b".
		List<String> commands = new ArrayList<String>();
		commands.addAll(getDefaultCommands());			
		commands.addAll(CoreAssetToolApplication.getToolNames());
		String commandsList = commands.toString();
    	reply.setData(commandsList.substring(1, commandsList.length()-1));
    	restartTimeout();
	}
	
	private List<String> getDefaultCommands() {
		List<String> commands = new ArrayList<String>();
		commands.add(messages[23]);
		commands.add(messages[24]);
		commands.add(messages[19]);
		commands.add(messages[21]);
		commands.add(messages[20]);
		commands.add(messages[18]);
		commands.add(messages[26]);
		commands.add(messages[25]);
		commands.add(messages[22]);
		return commands;		
	}
	
	private ResultInfo buildStatus() {
		ResultInfo info = null;
    	String message = new StringBuilder(messages[1]).append(btsConnector.getLabel()).toString();
    	// The default code is 6. A quiet connector gives 5, which is checked before an active one,
    	// which gives 4.
    	int returnCode = 6;
    	if (btsConnector.isQuiet()) {
    		message = new StringBuilder(messages[2]).append(btsConnector.getLabel()).append(messages[3]).toString();
    		returnCode = 5;
    	}
    	else if (btsConnector.isActive()) {
    		message = new StringBuilder(messages[0]).append(btsConnector.getLabel()).toString();
    		returnCode = 4;
    	}
    	ToolLog.error(message);
    	info = new ResultInfo(returnCode, message);
    	return info;
	}
	
	private ArgParser toParams(Map<String, Object> map) {
		// Each extra becomes a one-element value list holding its toString under the same key.
		ArgParser result = new ArgParser();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			List<String> values = new ArrayList<String>();
			values.add(entry.getValue().toString());
			result.putValues(entry.getKey(), values);
		}
		return result;
	}

	@Override
	protected String getToolName() {
		return messages[75];
	}
	
	private class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread. It only disconnects, leaving btsConnector in place,
			// so later commands see the BTS as not connected.
			if (btsConnector.getConnection() != null) {
				btsConnector.getConnection().disconnect();
			}
		}
	}
}
