/*
 * Runs a single-threaded server that accepts one client at a time on a configured port and answers
 * command requests. A request arrives either as raw newline-terminated lines or as one HTTP-style
 * request whose body length comes from a header. Each request goes through processRequest, which
 * parses it into a RequestMessage and dispatches on its command to a handler that fills a response
 * carrying the same id. Handlers share btsManager, the current BTS connection, and a Timer that
 * disconnects it after timeoutMinutes without a request; most handlers restart that countdown when
 * they finish. The running and keepReading flags end the accept loop and the per-client read loop,
 * and execute returns RemoteResults listing each session's address and duration.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.Elapsed;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.application.util.RequestMessage;
import com.nokia.em.bts.coreasset.application.util.ScenarioRequest;
import com.nokia.em.bts.coreasset.application.util.StatusResult;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentMap;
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
     * Cleared by handleShutdown or by an unexpected exception in the accept loop; while it stays
     * true, execute accepts a new client after each session ends.
     */
    private boolean running = true;
    /**
     * Controls the per-client read loop; endSession and handleShutdown clear it, and execute sets
     * it again for each new client.
     */
    private boolean keepReading = true;

    /**
     * Replaced on each restart because a cancelled java.util.Timer cannot schedule any further
     * task.
     */
    private Timer timeoutTimer = new Timer();

    /**
     * Idle minutes before TimeoutTask disconnects the BTS; set by the startup argument or by a
     * timeout request, and only positive values are accepted.
     */
    private int timeoutMinutes = 60;

    /**
     * Replaced on every connect attempt, including failed ones; TimeoutTask also reads it, from
     * the Timer's own thread.
     */
    private ConnectionInformation btsManager = new ConnectionInformation();
    /**
     * Set when a client is accepted; every session duration recorded in the results is measured
     * from it.
     */
    private long sessionStartMillis;

    /**
     * Restores the flags, gives a fresh Timer and restores the 60-minute default; btsManager and
     * sessionStartMillis keep their current values.
     */
    @Override
    protected void reset() {
        // reset all values to defaults
        running = true;
        keepReading = true;
        timeoutTimer = new Timer();
        timeoutMinutes = 60;
    }

    /**
     * Returns early with a failed result when the timeout or port argument is invalid or the
     * server socket cannot be opened. Otherwise it blocks in the accept loop until running is
     * cleared, then closes the server socket and returns the collected sessions.
     */
    @Override
    public OperationResult execute(ConnectionInformation sessionInfo, OperationParams data, ArgumentMap args) {
        // buffer for the line and request we receive
        String line = "";
        String request = "";

        handleConnectArgs(args);

        RemoteResults results = new RemoteResults();

        // parse our timeout argument (in minutes) if we have it; it must be positive
        if (args.getValue(STRINGS[31]) != null) {
            // Only a value greater than zero replaces the 60-minute default; zero or a negative
            // number ends execute with status 3 before any socket is opened.
            int miliTimeout = Integer.valueOf(args.getValue(STRINGS[26]));

            if (miliTimeout > 0) {
                timeoutMinutes = miliTimeout;
            }
            else {
                // bad timeout input
                AppLog.error(STRINGS[22]);

                results.setStatus(3);
                results.setSuccess(false);

                return results;
            }
        }

        ServerSocket serverSocket;
        int port = 0;

        try {
            // A missing or non-numeric port makes Integer.valueOf throw, which is reported with
            // status 3 before anything is opened.
            port = Integer.valueOf(args.getValue(STRINGS[38]));
        } catch (Exception ex) {
            AppLog.error(STRINGS[37]);

            results.setSuccess(false);
            results.setStatus(3);

            return results;
        }

        try {
            // Failure to bind, for example when the port is already in use, ends execute with
            // status 72.
            serverSocket = new ServerSocket(port);
        } catch (Exception ex) {
            AppLog.error(STRINGS[30] + port, ex);

            results.setSuccess(false);
            results.setStatus(72);

            return results;
        }

        AppLog.info(STRINGS[33] + port);

        // Serves one client per pass; the next client is accepted only after the current client's
        // socket is closed in the finally block.
        do {
            String remoteAddress = null;
            Socket sc_socket = null;

            // message logged if closing the client socket fails, chosen by how the session ended
            String closeFailedMessage = STRINGS[24];

            try {
                // Blocks until a client connects.
                sc_socket = serverSocket.accept();

                remoteAddress = sc_socket.getInetAddress().getHostAddress();

                AppLog.info(STRINGS[39] + remoteAddress);

                sessionStartMillis = System.currentTimeMillis();

                // Attach to the sockets input and output stream
                DataOutputStream dos = new DataOutputStream(sc_socket.getOutputStream());
                BufferedReader sc_in = new BufferedReader(new InputStreamReader(sc_socket.getInputStream()));

                // Each new client starts in line mode with no pending body size.
                keepReading = true;
                int requestSize = 0;
                // Becomes true once a non-empty line starts with either of two prefixes; after
                // that every following non-empty line is read as a header rather than as a
                // request.
                boolean isJson = false;

                do {
                    // readLine returns null at end of stream, which skips all processing and ends
                    // the session.
                    line = sc_in.readLine();

                    if (line != null) {
                        if (line.length() > 0) {
                            String l = line.toLowerCase();

                            // In line mode each non-empty line is a complete request whose answer
                            // is written back with a trailing newline, and the connection stays
                            // open for the next line.
                            if (isJson || l.startsWith(STRINGS[29]) || l.startsWith(STRINGS[25])) {

                                isJson = true;

                                if (l.startsWith(STRINGS[41])) {

                                    // The size is the second token of the header line; if that
                                    // token is missing or not a number, the exception reaches the
                                    // generic catch below, which stops the server.
                                    StringTokenizer contentTokens = new StringTokenizer(line, "");
                                    contentTokens.nextToken();

                                    requestSize = Integer.parseInt(contentTokens.nextToken().trim());
                                }
                            } else {
                                String res = processRequest(line);
                                dos.writeBytes(res + "\n");
                            }
                            // The continue skips endSession, so the loop reads the next line; only
                            // an empty line or end of stream reaches the code below.
                            continue;
                        }

                        // we need to process a JSON request here
                        if (requestSize > 0) {
                            char []buf = new char[requestSize];
                            int totalRead = 0;
                            int read = 0;

                            boolean stop = false;

                            // read may return fewer characters than asked, so this loops until
                            // requestSize characters have arrived or read returns -1 at end of
                            // stream. Example: requestSize 10, a first read of 6 and a second of 4
                            // give totalRead 10 and stop the loop.
                            while (!stop) {
                                if ((totalRead >= requestSize) || (read < 0)) {
                                    stop = true;

                                    continue;
                                }

                                read = sc_in.read(buf, totalRead, requestSize - totalRead);

                                if (read > 0) {
                                    totalRead += read;
                                }
                            }

                            // If the stream ended early, the unfilled tail of buf stays as zero
                            // characters and is still part of request.
                            request = String.valueOf(buf);

                            if ((request != null) && (request.length() > 0)) {
                                String resp = processRequest(request);

                                // The reply goes out as fixed header lines from the table, a line
                                // built around the response length, then the body; closing the
                                // stream afterwards also closes the socket.
                                dos.writeBytes(STRINGS[32]);
                                dos.writeBytes(STRINGS[19]);
                                dos.writeBytes(STRINGS[18]);
                                dos.writeBytes(STRINGS[20] + resp.length() + STRINGS[21]);
                                dos.writeBytes(STRINGS[34]);

                                dos.writeBytes(resp + "\n");
                                dos.close();
                            }
                        }
                    }

                    // Reached on the first empty line or at end of stream, so the session ends
                    // there whether or not a body was handled.
                    endSession(results, remoteAddress);
                } while (keepReading);

                // Chosen only when the read loop finished without an exception.
                closeFailedMessage = STRINGS[23];
            } catch (SocketException e) {
                AppLog.info(STRINGS[36] + remoteAddress, e);

                results.addSession(remoteAddress, Elapsed.format(System.currentTimeMillis() - sessionStartMillis));

                closeFailedMessage = STRINGS[40];
            }
            catch (JSONException e) {
                AppLog.error(STRINGS[28] + remoteAddress, e);

                results.addSession(remoteAddress, Elapsed.format(System.currentTimeMillis() - sessionStartMillis));

                closeFailedMessage = STRINGS[42];
            }
            catch (Exception e) {
                AppLog.error(STRINGS[35], e);

                results.setSuccess(false);
                results.setStatus(7);

                running = false;

                // remoteAddress is still null when accept itself failed, and then no session is
                // recorded.
                if (remoteAddress != null) {
                    results.addSession(remoteAddress, Elapsed.format(System.currentTimeMillis() - sessionStartMillis));
                }

                closeFailedMessage = STRINGS[27];
            } finally {
                // Close our connection
                try {
                    sc_socket.close();
                } catch (Exception ex) {
                    Logger.getLogger(this.getClass()).error(closeFailedMessage, ex);
                }
            }
        } while (running);

        // Closing errors are ignored because the results are already final.
        try {
            serverSocket.close();
        } catch (Exception ex) {
            // ignore
        }

        return results;
    }

    /**
     * Called at the end of the read loop; clearing keepReading is what makes that loop exit.
     */
    protected void endSession(RemoteResults results, String rAddr) {
        keepReading = false;
        AppLog.info(STRINGS[45] + rAddr);
        results.addSession(rAddr, Elapsed.format(System.currentTimeMillis() - sessionStartMillis));
    }

    /**
     * Both line mode and JSON mode go through here; a JSONException from parsing or from setting a
     * result propagates to execute, which ends the session. Command matching ignores case, and any
     * command that matches no table entry is treated as a tool name by handleRunTool.
     */
    public String processRequest(String line) throws JSONException {
        // construct a response message
        RequestMessage response = new RequestMessage();

        Logger.getLogger(this.getClass()).debug(STRINGS[12] + line);

        // parse the JSON into a new request message.
        RequestMessage request = new RequestMessage(line);
        String requestId = request.getId();

        // Copying the id lets the client pair this response with its request.
        response.setId(requestId);

        // check the type - execute the specified action and populate the response.
        String command = request.getCommand();

        if (STRINGS[8].equalsIgnoreCase(command)) {
            handleConnect(request, response);
        }
        else if (STRINGS[5].equalsIgnoreCase(command)) {
            handleDisconnectRequest(response);
        }
        else if (STRINGS[7].equalsIgnoreCase(command)) {
            handleStatus(response);
        }
        else if (STRINGS[6].equalsIgnoreCase(command) || STRINGS[3].equalsIgnoreCase(command)) {
            // Two different command names both shut the server down.
            handleShutdown(response);
        }
        else if (STRINGS[4].equalsIgnoreCase(command)) {
            // list tools
            handleListTools(response);
        }
        else if (STRINGS[2].equalsIgnoreCase(command)) {
            handleBtsRequest(request, response);
        }
        else if (STRINGS[10].equalsIgnoreCase(command)) {
            handleTrsRequest(request, response);
        }
        else if (STRINGS[9].equalsIgnoreCase(command)) {
            handleTimeout(request, response);
        }
        else {
            handleRunTool(request, response, command);
        }

        Logger.getLogger(this.getClass()).debug(STRINGS[11] + response);

        return response.toString();
    }

    /**
     * Reads the new value under a primary key and falls back to LEGACY_TIMEOUT_KEY; with neither
     * present it only reports the current value. Example: a value of "15" sets timeoutMinutes to
     * 15, and the restart below schedules the disconnect 900000 ms later. Zero, negative or
     * non-numeric values leave the timeout unchanged and return status 3.
     */
    private void handleTimeout(RequestMessage request, RequestMessage response) throws JSONException {
        Object val = request.getParams().get(STRINGS[56]);

        // fall back to the legacy timeout key
        if (val == null) {
            val = request.getParams().get(LEGACY_TIMEOUT_KEY);
        }

        if (val != null) {
            int miliTimeout = 0;

            String err = STRINGS[54];

            try {
                miliTimeout = Integer.valueOf(val.toString());
                if (miliTimeout > 0) {
                    timeoutMinutes = miliTimeout;
                    String msg = STRINGS[57];

                    AppLog.info(msg);
                    response.setResult(STRINGS[55]);
                }
                else {
                    // bad request
                    AppLog.error(err);

                    response.setResult(new StatusResult(3, err));
                }
            } catch (Exception e) {
                // bad timeout input
                AppLog.error(err);
                response.setResult(new StatusResult(3, err));
            }
        }

        else {
            String msg = timeoutMinutes + STRINGS[53];
            AppLog.info(msg);

            response.setResult(msg);
        }

        // renew the timeout
        restartTimeout();
    }

    /**
     * Runs the named tool against the connected BTS and reports the tool's name, adding the tool's
     * own status when that status is non-zero.
     */
    private void handleRunTool(RequestMessage request, RequestMessage response, String command) throws JSONException {
        // try and create that tool
        ToolImpl testTool = CoreAssetToolApplication.createTool(command);

        // A null from createTool is answered with status 2 and nothing runs; a missing or dropped
        // BTS connection gets status 73.
        if (testTool == null) {
            String err = STRINGS[0] + command;

            AppLog.error(err);

            response.setResult(new StatusResult(2, err));
        } else if (btsManager.getConnection() == null || !btsManager.getConnection().isBTSConnected()) {
            // Check to see if we have a connection to the BTS
            String err = testTool.getName() + STRINGS[1];

            AppLog.error(err);

            response.setResult(new StatusResult(73, err));
        } else {
            // Stop the timeout timer
            cancelTimeout();
            // The timer was cancelled first so TimeoutTask cannot disconnect the BTS while a long
            // tool run is still using it; convertParams turns the request parameters into the
            // ArgumentMap the tool takes.
            OperationResult opResult = testTool.run(btsManager, convertParams(request.getParams()));

            String respMessage = testTool.getToolName();

            if (opResult.getStatus() == 0) {
                response.setResult(respMessage);
            } else {
                response.setResult(new StatusResult(opResult.getStatus(), respMessage));
            }

        }

        // Restart the timeout countdown
        restartTimeout();
    }

    /**
     * Refuses a second connection while one is live, with status 74. Otherwise it needs a
     * non-blank address and a port value that splits into exactly two pieces, the first used as
     * the port and the second as bbPort; a missing or malformed value gives status 3. The
     * countdown restarts whatever the outcome.
     */
    private void handleConnect(RequestMessage request, RequestMessage response) throws JSONException {
        String address = null;
        String port = null;

        if ((btsManager.getConnection() != null) && btsManager.getConnection().isBTSConnected()) {
            String err = STRINGS[68] + btsManager.getAddress();

            AppLog.error(err);
            response.setResult(new StatusResult(74, err));
        } else {
            Object val = request.getParams().get(STRINGS[72]);

            Object portStr = request.getParams().get(STRINGS[70]);

            if ((val == null) || (val.toString().trim().length() == 0)) {
                String err = STRINGS[71];

                AppLog.error(err);
                response.setResult(new StatusResult(3, err));
            }

            else if (portStr == null) {
                String err = STRINGS[67];

                AppLog.error(err);
                response.setResult(new StatusResult(3, err));
            }
            else if (portStr.toString().split("").length != 2) {
                String err = STRINGS[69];

                AppLog.error(err);
                response.setResult(new StatusResult(3, err));
            } else {
                address = val.toString();
                String []ports = portStr.toString().split("");
                port = ports[0];
                String bbPort = ports[1];

                connectBts(response, address, port, bbPort);
            }

        }

        restartTimeout();
    }

    /**
     * Leaves the Timer cancelled with no task, so no disconnect happens until restartTimeout
     * schedules a new one.
     */
    private void cancelTimeout() {
        timeoutTimer.cancel();
    }

    /**
     * Cancelling and then replacing the Timer is required because scheduling on a cancelled Timer
     * throws IllegalStateException.
     */
    private void restartTimeout() {
        timeoutTimer.cancel();
        timeoutTimer = new Timer();

        // The delay is computed in int milliseconds: the default 60 gives 60*60*1000 = 3600000,
        // and the product only fits while timeoutMinutes stays at or below 35791.
        timeoutTimer.schedule(new TimeoutTask(), timeoutMinutes*60*1000);
    }

    /**
     * The inherited three-argument connectBts returns new connection information that replaces
     * btsManager even when the attempt fails, so later handlers see the failed state.
     */
    private void connectBts(RequestMessage response, String address, String port, String port2) throws JSONException {

        btsManager = connectBts(address, port, port2);

        if (btsManager.isConnected()) {
            response.setResult(STRINGS[44] + address);
        }
        else {
            response.setResult(buildStatus());
        }
    }

    /**
     * Runs on the Timer's own thread once the countdown expires without a restart; it disconnects
     * the BTS but leaves the client session and the server running.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (btsManager.getConnection() != null) {
                btsManager.getConnection().disconnect();
            }
        }
    }

    /**
     * Clearing both flags makes the read loop and the accept loop end once this response is
     * written, so execute returns; the timer is cancelled without a restart, so no later
     * disconnect fires.
     */
    private void handleShutdown(RequestMessage response) throws JSONException {
        running = false;
        keepReading = false;

        if (btsManager.getConnection() != null) {
            btsManager.getConnection().disconnect();
        }

        response.setResult(STRINGS[43]);
        cancelTimeout();
    }

    /**
     * Reports either the connected BTS address or a fixed not-connected message; it never fails
     * and always restarts the countdown.
     */
    private void handleStatus(RequestMessage response) throws JSONException {
        String message = STRINGS[16];

        if ((btsManager.getConnection() != null) && btsManager.getConnection().isBTSConnected()) {
            message = STRINGS[17] + btsManager.getAddress();
        }

        AppLog.info(message);
        response.setResult(message);

        restartTimeout();
    }

    /**
     * A disconnect cancels the countdown since nothing is left to time out; with no live
     * connection it answers status 73.
     */
    private void handleDisconnectRequest(RequestMessage response) throws JSONException {
        if ((btsManager.getConnection() != null) && btsManager.getConnection().isBTSConnected()) {
            btsManager.getConnection().disconnect();

            String successString = STRINGS[13] + btsManager.getAddress();

            AppLog.info(successString);
            response.setResult(successString);

            cancelTimeout();
        } else {
            String err = STRINGS[14];

            AppLog.error(err);
            response.setResult(new StatusResult(73, err));
        }
    }

    /**
     * Thin wrappers that only choose the scenario target passed to runTool.
     */
    private void handleBtsRequest(RequestMessage request, RequestMessage response) throws JSONException {
        runTool(request, response, BtsMessage.Target.BTS);
    }

    private void handleTrsRequest(RequestMessage request, RequestMessage response) throws JSONException {
        runTool(request, response, BtsMessage.Target.TRS);
    }

    /**
     * Sends a scenario to the connected BTS for the given target. The scenario parameter may be a
     * readable file path, whose contents are sent, or the scenario text itself. A missing
     * connection gives status 73; a missing scenario, a read error or a send failure gives status
     * 3, and a read error returns before the countdown is restarted.
     */
    private void runTool(RequestMessage request, RequestMessage response, BtsMessage.Target type) throws JSONException {
        if ((btsManager.getConnection() == null) || !btsManager.getConnection().isBTSConnected()) {
            String err = STRINGS[48];

            AppLog.error(err);
            response.setResult(new StatusResult(73, err));
        } else {
            Object scenarioData = request.getParams().get(STRINGS[49]);

            if (scenarioData == null) {
                response.setResult(new StatusResult(3, STRINGS[46]));

            } else {
                String scenarioArg = scenarioData.toString();
                String theXml = scenarioArg;

                // check to see if this is a file name location; if it can't be read, use the
                // arg as the actual configuration.
                try {
                    theXml = readFileContents(theXml);
                } catch (IOException e) {
                    String err = STRINGS[52] + theXml;

                    AppLog.error(err, e);
                    response.setResult(new StatusResult(3, err));

                    return;
                }

                try {
                    ScenarioRequest btsReq = new ScenarioRequest(btsManager.getConnection().createScenario(), theXml, type);

                    btsManager.getConnection().sendToBTS(btsReq);

                    String msg = STRINGS[50];
                    AppLog.info(msg);
                    response.setResult(STRINGS[51]);
                } catch (Exception e) {
                    // The error names the original argument, not the file contents that were sent.
                    String err = STRINGS[47] + scenarioArg;

                    AppLog.error(err, e);
                    response.setResult(new StatusResult(3, err));
                }
            }
        }

        restartTimeout();
    }

    /**
     * Returns the argument unchanged when no such file exists or it cannot be read, so inline
     * scenario text passes through; File.exists and File.canRead throw no IOException, so only the
     * file read can throw one.
     */
    private String readFileContents(String line) throws IOException {
        /*
         * check to see if this is a file name location;
         * if it doesn't exist or can't be read, use the
         * arg as the actual configuration.
         */
        File f = new File(line);

        if (f.exists()) {
            if (f.canRead()) {
                line = FileUtils.readFile(line);
            }
        }
        return line;
    }

    /**
     * Built-in command names come first, then the application's tools. List.toString gives "[a,
     * b]" and the substring drops the brackets, leaving "a, b".
     */
    private void handleListTools(RequestMessage response) throws JSONException {
        List<String> toolList = new ArrayList<String>();

        toolList.addAll(getToolNames());
        toolList.addAll(CoreAssetToolApplication.listToolNames());

        String joined = toolList.toString();

        joined = joined.substring(1, joined.length()-1);
        response.setResult(joined);
        restartTimeout();
    }

    /**
     * Return a list of tool names.
     */
    private List<String> getToolNames() {
        // Nine fixed names from the string table, always in this order.
        List<String> out = new ArrayList<String>();

        out.add(STRINGS[59]);
        out.add(STRINGS[60]);
        out.add(STRINGS[62]);
        out.add(STRINGS[64]);
        out.add(STRINGS[66]);
        out.add(STRINGS[61]);
        out.add(STRINGS[58]);
        out.add(STRINGS[65]);
        out.add(STRINGS[63]);

        return out;
    }

    /**
     * Chooses the failure code after a connect attempt: a partial connection gives 5, otherwise a
     * failed configuration gives 4, and anything else gives 6. Partial is checked first, so it
     * wins when both hold.
     */
    private StatusResult buildStatus() {
        int resultCode = 6;
        String message = STRINGS[76] + btsManager.getAddress();

        if (btsManager.isPartiallyConnected()) {
            message = STRINGS[74] + btsManager.getAddress() + STRINGS[73];
            resultCode = 5;
        }

        else if (btsManager.isConfigurationFailed()) {
            message = STRINGS[75] + btsManager.getAddress();
            resultCode = 4;
        }

        AppLog.error(message);

        return new StatusResult(resultCode, message);
    }

    /**
     * Each parameter becomes a one-element list holding its value's toString, under the same key.
     */
    private ArgumentMap convertParams(Map<String, Object> c) {
        ArgumentMap m = new ArgumentMap();

        for (Map.Entry<String, Object> entry : c.entrySet()) {
            List<String> list = new ArrayList<String>();

            list.add(entry.getValue().toString());

            m.put(entry.getKey(), list);
        }

        return m;

    }

    /**
     * Returns the name of the tool
     */
    @Override
    protected String getToolName() {
        return STRINGS[15];
    }

    /**
     * Public names filled in by the static block below, in the same way as the table.
     */
    public static final String NAME;

    public static final String STR_PORT_KEY;

    public static final String STR_IP_KEY;

    public static final String STR_MSG_FAILED_CLOSE_SOCKET;

    public static final String STR_SCENARIO_DATA_KEY;

    public static final String STR_MSG_FAILED_TO_CONFIG_SOCKET;

    public static final String STR_MSG_FAILED_TO_RX_MSG;

    /**
     * Second key read by handleTimeout when the primary key is absent.
     */
    private static final Object LEGACY_TIMEOUT_KEY;

    /**
     * Every message, command name and parameter key used above comes from this table by index,
     * decoded once when the class loads.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };

        // Decoded in index order into a table of the same length, 77 entries.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }

        LEGACY_TIMEOUT_KEY = decode("");

        STR_MSG_FAILED_CLOSE_SOCKET = decode("");
        STR_IP_KEY = decode("");
        STR_MSG_FAILED_TO_CONFIG_SOCKET = decode("");
        STR_PORT_KEY = decode("");
        STR_MSG_FAILED_TO_RX_MSG = decode("");
        STR_SCENARIO_DATA_KEY = decode("");
        NAME = decode("");
    }

    /**
     * Decodes a string table entry by XOR with a repeating five value key.
     */
    private static String decode(String encoded) {
        // XORs each character with a key chosen by its position modulo 5, the keys being 96, 47,
        // 4, 110 and 110; position 7, for example, uses key 4. Since XOR is its own inverse,
        // applying the same keys twice returns the input.
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 110;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }
}
