/*
 * Runs a TCP server on the port given by the rpcport argument and serves one client at a time,
 * reading JSON-RPC requests either as plain newline-terminated lines or as the body of an HTTP
 * GET/POST request. Each request passes through processJSON, which matches the method name to a
 * built-in handler (connect, disconnect, status, quit/exit, supports, sendtobts, sendtotrs,
 * timeout) or else runs the tool of that name against the current connection. The flags
 * myServerRunning and myClientRunning drive the outer accept loop and the inner read loop, and
 * handlers and disconnect clear them. myConnectionInfo holds the one site connection, which
 * outlives a single client, and an idle Timer that most handlers restart disconnects it when no
 * request comes within myIdleTimeout minutes. run returns a RemoteResults holding each client
 * address with its session length.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.AnyMessage;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.JSONRPCError;
import com.nokia.em.bts.coreasset.application.util.JSONRPCObject;
import com.nokia.em.bts.coreasset.application.util.TextFormattingUtils;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.file.PFileUtils;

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

/**
 * Remote control over a JSON/RPC interface
 */
public class RemoteSingle extends ToolBase {
    /**
     * Named parameter holding the message text or file path for sendtobts and sendtotrs;
     * handleTimeout also reads it first and falls back to "value".
     */
    public static final String PARAM_MESSAGE = "message";
    /** String constant. */
    private static final String  RESULT_OK                           = "OK";
    /** String constant. */
    private static final String  MESSAGE_SENT                        = "Message sent";
    /** String constant. */
    public static final String METHOD_QUIT = "quit";    
    /** String constant. */
    private static final String METHOD_STATUS = "status";
    /** String constant. */
    private static final String METHOD_DISCONNECT = "disconnect";
    /** String constant. */
    private static final String METHOD_CONNECT = "connect";
    /**
     * Alias that processJSON handles exactly like quit.
     */
    public static final String METHOD_EXIT = "exit";
    /** String constant. */
    public static final String METHOD_SENDTOBTS = "sendtobts";
    /** String constant. */
    public static final String METHOD_SENDTOTRS = "sendtotrs";
    /** String constant. */
    public static final String METHOD_SUPPORTS = "supports";
    /** String constant. */
    public static final String METHOD_TIMEOUT = "timeout";
    /** String constant. */
    private static final Object PARAM_VALUE = "value";
    /** Is server running. */
    private boolean              myServerRunning                     = true;
    /** Is client running. */
    private boolean              myClientRunning                     = true;
    /** Idle timer. */
    private Timer                myIdleTimer                         = new Timer();
    /** Idle timeout in minutes.*/
    private int                  myIdleTimeout                       = 60;
    /** Timeout multiplication */
    private static final int    theIdleTimeoutFactor                = 60000;
    /**
     * rpcport is required and must parse as an int; idletimeout is optional, in minutes.
     */
    private static final String ARG_RPCPORT = "rpcport";
    private static final String ARG_IDLE_TIMEOUT = "idletimeout";
    /** The NE. */
    private ConnectionInformation myConnectionInfo = new ConnectionInformation();
    /** Client Connection time (System.currentTimeMillis()). */
    private long                 myClientConnectionTime;

    /**
     * Restores the run flags, a fresh unscheduled timer and the 60-minute default, so a new run
     * starts from the same loop state as a new instance.
     */
    @Override
    protected void reset() {
        myServerRunning = true;
        myClientRunning = true;
        myIdleTimer = new Timer();
        myIdleTimeout = 60;
    }

    /**
     * Exit codes set here: 3 for a non-positive idle timeout or a missing or non-numeric port, 72
     * when the server socket cannot be opened, and 7 after an unexpected error while serving a
     * client.
     */
    @Override
    public OperationResult run(final ConnectionInformation c, final BTSInformation btsInformation ,final PCmdLineParams args) {
        parseCommonParamsFrom(args);
        RemoteResults result = new RemoteResults();
        // A value such as 5 becomes 5 minutes, later scheduled as 5 * 60000 = 300000 ms; 0 or a
        // negative value stops the run before any socket is opened.
        if (args.getFirstValue(ARG_IDLE_TIMEOUT) != null) {
            int timeout = Integer.valueOf(args.getFirstValue(ARG_IDLE_TIMEOUT));
            if (timeout <= 0) {
                Console.error("Invalid idle timeout");
                result.setExitCode(3);
                result.setOK(false);                
                return result;
            }
            myIdleTimeout = timeout;
        }

        int port = 0;
        ServerSocket serverSocket = null;
        
        try {
            // A missing argument gives null, and Integer.valueOf(null) throws
            // NumberFormatException, so absence and bad text both reach the same error path.
            port = Integer.valueOf(args.getFirstValue(ARG_RPCPORT));
        } catch (Exception e) {
            Console.error("RPC server port not given");
            result.setOK(false);
            result.setExitCode(3);
            return result;
        }

        try {
            serverSocket = new ServerSocket(port);
        } catch (Exception e) {
            Console.error("Failed to open RPC server to port " + port, e);
            result.setOK(false);
            result.setExitCode(72);
            return result;            
        }
        Console.info("RPC server started to port " + port);
        // Outer loop: the next accept happens only after the previous client's inner loop has
        // ended, so clients are served strictly one after another.
        do {
            Socket socket = null;
            String address = null;
            try {
                socket = serverSocket.accept();
                address = socket.getInetAddress().getHostAddress();
                Console.info("Client connected from " + address);
                // Start of this client's session, used by disconnect and the catch blocks to
                // report how long the client stayed.
                myClientConnectionTime = System.currentTimeMillis();
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Must be set again because the previous client's disconnect cleared it.
                myClientRunning = true;
                // intLength keeps the Content-Length value; once isHttpConnction becomes true it
                // stays true for this client, so later header lines are skipped instead of being
                // parsed as JSON.
                int intLength = 0;
                boolean  isHttpConnction   = false ;
                do {
                    // readLine returns null at end of stream, which takes the last else branch and
                    // ends this client.
                    String strInputLine      = in.readLine();

                    if ( strInputLine != null )
                    {
                        if ( strInputLine.length() > 0 ) {
                            // Accept HTTP requests in addition to plain JSON lines.
                            String strComp = strInputLine.toLowerCase() ;
                            // Only the first line decides the mode: a line starting with "get" or
                            // "post", in any case, switches this client into HTTP mode.
                            if ( isHttpConnction || strComp.startsWith("get") || strComp.startsWith("post"))
                            {
                                // HTTP json request
                                isHttpConnction   = true ;

                                // Content-Length is the only header acted on; all other headers
                                // are read and ignored.
                                if (strComp.startsWith("content-length"))
                                {
                                    // Splitting "Content-Length: 42" on ':' yields
                                    // "Content-Length" and " 42", and trimming the second token
                                    // gives 42.
                                    StringTokenizer st = new StringTokenizer(strInputLine,":");
                                    st.nextToken();
                                    String strLength = st.nextToken().trim();
                                    intLength = Integer.parseInt(strLength) ;
                                }
                            }
                            else
                            {
                                // Normal json request.
                                out.writeBytes(processJSON(strInputLine) + "\n");
                            }
                        }
                        else
                        {
                            // An empty line marks the end of HTTP headers, after which intLength
                            // characters of body follow; an empty line in plain mode, or HTTP
                            // without a Content-Length, ends the client.
                            if ( intLength > 0)
                            {
                                char[] chrBuf  = new char[intLength] ;
                                int s100_iCharsReadTotal = 0;
                                int s100_iCharsRead      = 0;
                                // read may return fewer characters than asked for, so the loop
                                // keeps reading until the buffer is full or read returns -1; with
                                // a length of 42, reads of 30 and then 12 fill it in two passes,
                                // and slots left unfilled after end of stream stay '\0'.
                                while (s100_iCharsReadTotal < intLength && s100_iCharsRead >= 0)
                                {
                                    s100_iCharsRead = in.read(chrBuf, s100_iCharsReadTotal, intLength - s100_iCharsReadTotal);
                                    if (s100_iCharsRead > 0)
                                        s100_iCharsReadTotal += s100_iCharsRead;
                                }
                                // Process Message content from HTTP.
                                strInputLine   = String.valueOf(chrBuf) ;
                                if (strInputLine != null && strInputLine.length()>0)
                                {
                                    String jsonString = processJSON(strInputLine);
                                    // Sends a minimal HTTP/1.1 reply; closing the DataOutputStream
                                    // also closes the socket, so an HTTP client gets one request
                                    // per connection.
                                    out.writeBytes("HTTP/1.1 200 OK\r\n");
                                    out.writeBytes("Server: CLI-REMOTE/1.2\r\n");
                                    out.writeBytes("Content-Type: application/json\r\n");
                                    out.writeBytes("Content-Length: " + jsonString.length() + "\r\n");
                                    out.writeBytes("\r\n");
                                    out.writeBytes(jsonString + "\n");
                                    out.close();
                                }
                                // Signal that client has finished with this connection.
                                disconnect(result, address);

                            }
                            else
                            {
                                // Unexpected end of data
                                // Signal that client has finished with this connection.
                                disconnect(result, address);
                            }
                        }
                    }
                    else
                    {
                        // Signal that client has finished with this connection.
                        disconnect(result, address);
                    }
                } while ( myClientRunning );
                
            } catch (SocketException se) {
                // Just a disconnect occurred, no need to make a big fuss about it.
                Console.info("Client disconnected from " + address, se);
                // Client vanished mid-session: its entry is still recorded, and since
                // myServerRunning is untouched, the server goes back to accept.
                result.add(address, TextFormattingUtils.formatExecutionTime(System.currentTimeMillis() - myClientConnectionTime));
                address = null;
            } catch (JSONException je) {
                // A malformed request makes processJSON throw, so this client gets no reply and is
                // dropped, but the server keeps accepting.
                Console.error("Invalid JSON request received, disconnected client from " + address, je);
                result.add(address, TextFormattingUtils.formatExecutionTime(System.currentTimeMillis() - myClientConnectionTime));
                address = null;
            } catch (Exception e) {
                // Any other exception, including an IOException from accept or from writing a
                // reply, stops the accept loop with exit code 7.
                Console.error("Server socket error, shutting down", e);
                result.setOK(false);
                result.setExitCode(7);
                myServerRunning = false;
                // address is still null when accept itself failed, so there is no client to
                // record.
                if (address != null) {
                    result.add(address, TextFormattingUtils.formatExecutionTime(System.currentTimeMillis() - myClientConnectionTime));
                }
            }
            finally
            {
                try
                {
                    // Runs on every path; when accept failed, socket is still null and the
                    // exception from close is caught and logged below.
                    socket.close();
                }
                catch ( Exception ioe )
                {
                    Logger.getLogger(getClass()).error("Error while closing server socket", ioe);
                }
            }
        } while ( myServerRunning );
        // Reached only after quit/exit or a server error has cleared myServerRunning.
        try {
            serverSocket.close();
        } catch (Exception e) {
            // Even if close fails, the server is down so just continue
        }
        return result;
    }

    /**
     * Log a disconnect. Sets myClientRunning and adds information about the client.
     */
    protected void disconnect(RemoteResults result, String address) {
        // Clearing the flag ends run's inner read loop after the current pass, so the next client
        // can be accepted; the entry records the time elapsed since myClientConnectionTime.
        myClientRunning = false;
        Console.info("Client disconnected from " + address);
        result.add(address, TextFormattingUtils.formatExecutionTime(System.currentTimeMillis() - myClientConnectionTime));
    }

    /**
     * Parse a JSON request string and process it. Returns string
     * containing the JSON response.
     * 
     * @param received JSON request as a string
     * @return JSON response as a string
     * @throws JSONException if received is not a valid JSON/RPC request or response fails
     */
    public  String processJSON(String received) throws JSONException {
        // The reply reuses the request id so the client can match it to its request; method names
        // are matched ignoring case, and any unknown name falls through to handleTool.
        JSONRPCObject response = new JSONRPCObject();
        Logger.getLogger(getClass()).debug("JSON received: " + received);
        // Throws JSONException on malformed input, which run catches and treats as a reason to
        // drop the client.
        JSONRPCObject request = new JSONRPCObject(received);
        response.setId(request.getId());
        String method = request.getMethod(); 

        if (METHOD_CONNECT.equalsIgnoreCase(method)) {
            handleConnect(request  ,response);
        } else if (METHOD_DISCONNECT.equalsIgnoreCase(method)) {
            handleDisconnect(response);
        } else if (METHOD_STATUS.equalsIgnoreCase(method)) {
            handleStatus(response);
        } else if (METHOD_QUIT.equalsIgnoreCase(method) || METHOD_EXIT.equalsIgnoreCase(method)) {
            handleQuit(response);
        } else if ( METHOD_SUPPORTS.equalsIgnoreCase(method)) {
            handleSupports(response);
        } else if ( METHOD_SENDTOBTS.equalsIgnoreCase(method)) {
            handleSendToBTS(request ,response); 
        } else if ( METHOD_SENDTOTRS.equalsIgnoreCase(method)) {
            handleSendToTRS(request, response);    
        } else if ( METHOD_TIMEOUT.equalsIgnoreCase(method)) {
            handleTimeout(request, response);    
        } else {
            handleTool(request, response, method);
        }
        
        Logger.getLogger(getClass()).debug("JSON sent: " + response);
        return response.toString();
    }

    /**
     * Sets or reports the idle timeout in minutes: {"value": 10} sets 10, while "0" or "abc" gives
     * error 3 and leaves the value unchanged; with neither parameter it replies, for example, "60
     * minutes".
     */
    private void handleTimeout(final JSONRPCObject request,final JSONRPCObject response) {
        Object message = request.getNamedParameters().get(PARAM_MESSAGE);
        if (message == null) {
            message = request.getNamedParameters().get(PARAM_VALUE);
        }
        if (message != null) {
            String text = "Invalid timeout";
            try {
                // toString lets both a JSON number and a numeric string be accepted.
                int newTimeout = Integer.valueOf(message.toString());
                if (newTimeout > 0) {
                    myIdleTimeout = newTimeout;
                    Console.info(RESULT_OK);
                    response.setResult(RESULT_OK);
                } else {
                    Console.error(text);
                    response.setError(new JSONRPCError(3, text));
                }
            } catch (Exception e) {
                Console.error(text);
                response.setError(new JSONRPCError(3, text));
            }
        } else {
            String text = myIdleTimeout + " minutes";
            Console.info(text);
            response.setResult(text);
        }
        // Restarting here applies a new value at once, for example 10 minutes scheduled as 600000
        // ms.
        restartIdleTimer();
    }

    /**
     * Runs the tool named by the method only while the site connection is up; named parameters
     * become its command-line options, and a non-zero exit code becomes the JSON-RPC error code
     * together with the tool's short result. Unknown tools give error 2 and a missing connection
     * gives 73.
     */
    private void handleTool(final JSONRPCObject request,final JSONRPCObject response, final String method) {
        ToolImpl tool = CoreAssetToolApplication.getToolImpl(method);
        if (tool == null) {
            String text = "Failed to launch " + method;
            Console.error(text);
            response.setError(new JSONRPCError(2, text));
        } else if (myConnectionInfo.getConnection() != null && myConnectionInfo.getConnection().isBTSConnected()) {
            // The timer is cancelled during the tool run so a long run is not cut short by an idle
            // disconnect; it is restarted once the tool returns.
            cancelIdleTimer();
            OperationResult toolResult = tool.execute(myConnectionInfo, getCmdLineParams(request.getNamedParameters()));
            String shortResult = tool.getShortResult();
            if (toolResult.getExitCode() == 0) {
                response.setResult(shortResult);
            } else {
                response.setError(new JSONRPCError(toolResult.getExitCode(), shortResult));
            }
        } else {
            String text = tool.getName() + " Tool called but not connected";
            Console.error(text);
            response.setError(new JSONRPCError(73, text));
        }
        restartIdleTimer();
    }

    /**
     * Refuses with error 74 when already connected; otherwise "pw" must split on ':' into exactly
     * two parts, so "admin:secret" gives admin and secret, while "a:b:c" yields three parts and
     * "user:" yields one (String.split drops trailing empty strings), and both get error 3.
     */
    private void handleConnect(final JSONRPCObject request, final JSONRPCObject response) {
        if (myConnectionInfo.getConnection() != null && myConnectionInfo.getConnection().isBTSConnected()) {
            String text = "Already connected to " + myConnectionInfo.getAddress();
            Console.error(text);
            response.setError(new JSONRPCError(74, text));
        } else {
            final Object ne = request.getNamedParameters().get("ne");
            final Object pw = request.getNamedParameters().get("pw");
            if (ne == null || ne.toString().trim().length() == 0) {
                String text = "Address missing";
                Console.error(text);
                response.setError(new JSONRPCError(3, text));
            } else if (pw == null) {
                String text = "Username and password missing";
                Console.error(text);
                response.setError(new JSONRPCError(3, text));
            } else if (pw.toString().split(":").length != 2) {
                String text = "Invalid format for username and password";
                Console.error(text);
                response.setError(new JSONRPCError(3, text));
            } else {
                // Same split as the check above, so exactly two parts are present.
                String[] credentials = pw.toString().split(":");
                String address = ne.toString();
                String username = credentials[0];
                String password = credentials[1];
                connect(response, address, username, password);
            }
        }
        restartIdleTimer();
    }

    /**
     * A cancelled Timer can never schedule again, which is why restartIdleTimer builds a new one
     * instead of reusing this one.
     */
    private void cancelIdleTimer() {
        myIdleTimer.cancel();
    }

    /**
     * The delay is minutes times 60000, so the 60-minute default schedules TimeoutTask after
     * 3600000 ms; each call discards the previous countdown.
     */
    private void restartIdleTimer() {
        myIdleTimer.cancel();
        myIdleTimer = new Timer();
        myIdleTimer.schedule(new TimeoutTask(), myIdleTimeout * theIdleTimeoutFactor);
    }

    /**
     * Connects to the given address with the given credentials and sets
     * either the result or the error of the response.
     * @param response the response
     * @param address the address
     * @param username the username
     * @param password the password
     */
    private void connect(final JSONRPCObject response,final String address, final String username, final String password) {
        // The field is replaced even when the attempt fails, so getConnectionJSONError reads the
        // failed attempt's address and flags.
        myConnectionInfo = connect(address, username, password);
        if (myConnectionInfo.isConnected()) {
            response.setResult("Connected to " + address);
        } else {
            response.setError(getConnectionJSONError());
        }
    }


    /**
     * Clearing both flags ends the client loop after run writes this reply and then ends the
     * accept loop; the timer is cancelled rather than restarted, so no idle disconnect remains
     * pending.
     */
    private void handleQuit(final JSONRPCObject response) {
        // Shutdown in two phases, stop main and client loops
        myServerRunning = false;
        myClientRunning = false;
        if (myConnectionInfo.getConnection() != null) {
            myConnectionInfo.getConnection().disconnect();
        }
        response.setResult(RESULT_OK);
        cancelIdleTimer();
    }

    /**
     * Read-only check of the connection; it still counts as activity and restarts the idle
     * countdown.
     */
    private void handleStatus(final JSONRPCObject response) {
        String status = "Not connected";
        if (myConnectionInfo.getConnection() != null && myConnectionInfo.getConnection().isBTSConnected()) {
            status = "Connected to " + myConnectionInfo.getAddress();   
        }
        Console.info(status);
        response.setResult(status);
        restartIdleTimer();
        
    }

    /**
     * On success the timer is cancelled since there is nothing left to time out; when not
     * connected it replies with error 73 and leaves the timer as it was.
     */
    private void handleDisconnect(final JSONRPCObject response) {
        if (myConnectionInfo.getConnection() != null && myConnectionInfo.getConnection().isBTSConnected()) {
            myConnectionInfo.getConnection().disconnect();
            String text = "Disconnected from " + myConnectionInfo.getAddress();
            Console.info(text);
            response.setResult(text);
            cancelIdleTimer();
        } else {
            String text = "Not connected";
            Console.error(text);
            response.setError(new JSONRPCError(73, text));
        }
    }


    /**
     * Same path as sendtotrs; only the message type differs.
     */
    private void handleSendToBTS(final JSONRPCObject request, final JSONRPCObject response) {
        handleSendToSite(request, response, BTSMessage.Type.BTS);
    }
    
    private void handleSendToTRS(final JSONRPCObject request, final JSONRPCObject response) {
        handleSendToSite(request, response, BTSMessage.Type.TRS);
    }
    
    /**
     * Error 73 when not connected, error 3 when the message is missing, its file cannot be read,
     * or sending fails; on success the reply is "Message sent".
     */
    private void handleSendToSite(final JSONRPCObject request, final JSONRPCObject response, final BTSMessage.Type type) {
        if (myConnectionInfo.getConnection() != null && myConnectionInfo.getConnection().isBTSConnected()) {
            Object objMsg = request.getNamedParameters().get(PARAM_MESSAGE);
            if (objMsg == null) {
                response.setError(new JSONRPCError(3, "No message given"));
            } else {
                String message = objMsg.toString();
                try {
                    // The parameter may be a file path or the message itself; see extractMessage.
                    message = extractMessage(message);
                } catch (IOException e) {
                    String text = "Failed to read message file " + message;
                    Console.error(text, e);
                    response.setError(new JSONRPCError(3, text));
                    return;
                }
                try {
                    // Each message is wrapped in an AnyMessage tied to a new scenario created by
                    // the connection.
                    myConnectionInfo.getConnection().sendToBTS(
                            new AnyMessage(myConnectionInfo.getConnection().createScenario(), message, type));
                    Console.info(MESSAGE_SENT);
                    response.setResult(MESSAGE_SENT);
                } catch (Exception e) {
                    String text = "Failed to send message " + objMsg;
                    Console.error(text, e);
                    response.setError(new JSONRPCError(3, text));
                }
            }
        } else {
            String text = "Not connected";
            Console.error(text);
            response.setError(new JSONRPCError(73, text));
        }
        restartIdleTimer();
    }

    /**
     * A path naming an existing readable file returns that file's text; any other string, such as
     * inline message text, comes back unchanged.
     */
    private String extractMessage(final String str) throws IOException {
        File file = new File(str);
        if (file.exists() && file.canRead()) {
            return PFileUtils.readTextFile(str);
        } else {
            return str;
        }
    }

    /**
     * Built-in methods come first, then the tool names; List.toString gives "[connect, disconnect,
     * ...]", and the substring drops the brackets, leaving "connect, disconnect, ...".
     */
    private void handleSupports(final JSONRPCObject response) {
        List<String> tools = new ArrayList<String>();
        tools.addAll(getSupportedMethods());
        tools.addAll(CoreAssetToolApplication.getSupportedTools());
        String result = tools.toString();
        response.setResult(result.substring(1, result.length() - 1));
        restartIdleTimer();
    }
        
    private List<String> getSupportedMethods() {
        List<String> methods = new ArrayList<String>();
        methods.add(METHOD_CONNECT);
        methods.add(METHOD_DISCONNECT);
        methods.add(METHOD_EXIT);
        methods.add(METHOD_QUIT);
        methods.add(METHOD_SENDTOBTS);
        methods.add(METHOD_SENDTOTRS);
        methods.add(METHOD_STATUS);
        methods.add(METHOD_SUPPORTS);
        methods.add(METHOD_TIMEOUT);
        return methods;
    }

    /**
     * Picks the error from the connection flags in order: reserved gives 5, otherwise logged in
     * but not connected gives 4, and otherwise it falls back to login failure 6.
     */
    private JSONRPCError getConnectionJSONError() {
        int errorCode = 6;
        String errorText = "Login failed to " + myConnectionInfo.getAddress();
        if (myConnectionInfo.isReserved()) {
            errorText = "Connection to " + myConnectionInfo.getAddress() + " refused. Connection already exists.";
            errorCode = 5;
        } else if (myConnectionInfo.isLoggedIn()) {
            errorText = "Cannot connect to " + myConnectionInfo.getAddress();
            errorCode = 4;
        }
        Console.error(errorText);
        return new JSONRPCError(errorCode, errorText);
    }

    /**
     * Each named parameter becomes an option with one value taken from toString, so {"file":
     * "a.txt", "count": 3} gives file=[a.txt] and count=["3"].
     */
    private PCmdLineParams getCmdLineParams(final Map<String, Object> namedParams) {
        PCmdLineParams params = new PCmdLineParams();
        for (Map.Entry<String, Object> entry : namedParams.entrySet()) {
            List<String> list = new ArrayList<String>();
            list.add(entry.getValue().toString());
            params.storeParamValues(entry.getKey(), list);
        }
        return params;
    }

    @Override
    protected String getDefaultConnectionType() {
        return "write";
    }

    /**
     * Runs on the timer thread once the idle delay passes; it drops only the site connection,
     * leaving the client socket and both loop flags as they were, so the server keeps serving
     * requests.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (myConnectionInfo.getConnection() != null) {
                myConnectionInfo.getConnection().disconnect();
            }
        }
    }
}
