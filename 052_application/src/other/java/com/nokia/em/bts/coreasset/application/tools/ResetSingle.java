/*
 * Resets one BTS over a given or newly opened session and reports the outcome in an
 * OperationResult. execute reads option flags and makes sure a configuration is available. It then
 * either sends two reset scenarios directly through runResetScenario, or starts a runner scenario
 * and blocks on a ResetSingle$1 listener until that listener calls back or timeout elapses.
 * awaitingCallback and reconnectRequested are written from callbacks and read by execute after
 * each wait. When a reset completes with reconnectRequested still set, execute waits for the
 * connection to drop, pauses, and opens a new session with retries.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.message.ScenarioReply;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsStatusMessage;
import com.nokia.em.poseidon.util.ArgParser;

import java.util.Map;

/**
 * Resets a single BTS by sending reset scenarios over its connection, logs the outcome and returns the result.
 * Optionally waits for the BTS to drop the connection and reconnects to it afterwards.
 */

public class ResetSingle extends ToolBase {

    /**
     * These are extra attempts after the first, so the do-while in execute makes at most
     * maxRetries + 1 = 5 openSession calls.
     */
    private static final int maxRetries = 4;
    /**
     * Listener callbacks clear this flag, so if it is still true after a wait returns, the wait
     * timed out.
     */
    boolean awaitingCallback = true;
    /**
     * This flag is set from the options in execute; the error, failure and status-53 callbacks
     * clear it to skip the reconnect phase.
     */
    boolean reconnectRequested = false;
    String btsName;

    private static final String[] texts;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            texts[i] = decode(encoded[i]);
        }
    }

    // Texts are stored XOR-scrambled with a five-step key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character index: index 6 gives 6 % 5 = 1, so key 59.
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected void prepare() {
        // The timeout check in execute depends on this flag being true before the first wait.
        awaitingCallback = true;
    }

    @Override
    public OperationResult execute(final SessionOptions sessionOptions, OperationArgs args, final ArgParser node) {

        applyOptions(node);

        btsName = args.getBtsName();
        String primaryLanIp = args.getPrimaryLanIp();
        String secondaryLanIp = args.getSecondaryLanIp();
        final Map<String,String> lanValues = getLanValues(node);
        
        // Option names come from the texts table. hardReset without fallback takes the direct
        // path, while fallback takes the listener path whatever hardReset is.
        final boolean hardReset = node.hasOption(texts[15]);
        final boolean fallback = node.hasOption(texts[23]);
        final boolean swapPartition = node.hasOption(texts[1]);

        reconnectRequested = node.hasOption(texts[3]);

        boolean omReset = false;
        // equalsIgnoreCase returns false for a null value, so a missing option value leaves
        // omReset false unless the flag is present.
        if (node.hasOption(texts[16])
                || texts[6].equalsIgnoreCase(node.getValue(texts[0]))) {
            omReset = true;
        }

        boolean createdSession = false;
        SessionOptions session = sessionOptions;

        // Connect only when no session was passed in
        if (null == session) {
            session = openSession(this.btsName, primaryLanIp, secondaryLanIp, lanValues);
            // createdSession is passed to closeSession with the session, telling it whether this
            // call opened that session.
            createdSession = true;
        }

        OperationResult operResult = new OperationResult();
        
        if (session.isConnected()) {

            BtsConnection conn = session.getConnection();
            Configuration config = session.getConfiguration();
            
            // A configuration missing from the session is fetched over the connection; the fetch
            // may still yield null, which is handled below.
            if (null == config) {
                config = fetchConfiguration(conn);
            }

            operResult.setConfigurationInfo(describeConfiguration(config));
            operResult.setConnectionInfo(session.getConnectionInfo());

            // If this is the no config case, exit now
            if (null == config) {
                ToolLog.error(texts[13] + btsName);
                operResult.setSuccess(false);
                operResult.setErrorCode(70);

                closeSession(session, createdSession);
                return operResult;
            }

            // The two scenarios run in order: operation 12 first, and operation 13 only if the
            // first succeeded. An exception from either ends with error code 69.
            if (hardReset && !fallback) {
                // Send both reset scenarios directly, no callback is awaited
                try {
                    int configHandle = config.getHandle();

                    if (runResetScenario(true, conn, configHandle)) {
                        ToolLog.info(texts[17] + btsName);

                        if (runResetScenario(false, conn, configHandle)) {
                            ToolLog.info(texts[20] + btsName);
                        } else {
                            ToolLog.error(texts[7] + this.btsName);
                            operResult.setSuccess(false);
                            operResult.setErrorCode(69);
                        }
                    } else {
                        ToolLog.error(texts[4] + this.btsName);
                        operResult.setSuccess(false);
                        operResult.setErrorCode(69);
                    }
                } catch (Exception ex) {
                    ToolLog.error(texts[9] + this.btsName);
                    operResult.setSuccess(false);
                    operResult.setErrorCode(69);
                }
            } else {

                // The listener is locked before the scenario starts and stays locked until wait
                // releases it, so a callback cannot notify before the wait begins.
                final ResetSingle$1 listener = new ResetSingle$1(this, operResult);

                synchronized (listener) {
                    try {
                        if (fallback) {
                            // With swapPartition, a direct operation-12 scenario runs before the
                            // fallback scenario. If it fails, the failure is recorded but the
                            // fallback still starts; if it throws, the method returns at once.
                            if (swapPartition) {
                                try {
                                    int configHandle = config.getHandle();

                                    if (runResetScenario(true, conn, configHandle)) {
                                        ToolLog.info(texts[11] + btsName);
                                    } else {
                                        ToolLog.error(texts[10] + btsName);
                                        operResult.setSuccess(false);
                                        operResult.setErrorCode(69);
                                    }
                                } catch (Exception ex) {
                                    ToolLog.error(texts[18] + btsName);
                                    operResult.setSuccess(false);
                                    operResult.setErrorCode(69);
                                    return operResult;
                                }
                            }

                            new ScenarioRunner(conn).createFallbackReset(listener, omReset).start();
                        } else {
                            new ScenarioRunner(conn).createReset(listener, omReset).start();
                        }

                        // Wait for the scenario callback or time out
                        listener.wait(timeout);

                        // No callback arrived in time
                        if (awaitingCallback) {
                            // The flag is still set, so no callback cleared it within timeout.
                            // Error code 8 marks this case, apart from the 69 that failing
                            // callbacks set.
                            ToolLog.error(texts[12] + btsName);
                            operResult.setSuccess(false);
                            operResult.setErrorCode(8);
                        }
                    } catch (Exception ex) {
                        // Ignored
                    }
                }

                // If the scenario finished and a reconnect was requested
                if (!awaitingCallback && reconnectRequested) {

                    // This point is reached only when a callback ended the wait and left
                    // reconnectRequested set, which of the shown callbacks only onComplete does.
                    final ResetSingle$2 infoListener = new ResetSingle$2(this);

                    session.getConnection().addConnectionInfoListener(infoListener);
                    // The flag is rearmed for the second wait: afterwards a cleared flag is read
                    // as the connection having dropped, and a set one as a timeout.
                    awaitingCallback = true;

                    ToolLog.info(texts[22] + btsName);

                    synchronized (infoListener) {
                        try {
                            // An interruption is swallowed and falls through to the same flag
                            // check as a timeout.
                            infoListener.wait(300000);
                        } catch (Exception ex) {
                        } // Wait for callback or timeout after 5min
                    }

                    session.getConnection().removeConnectionInfoListener(infoListener);

                    if (!awaitingCallback) {
                        ToolLog.info(texts[5] + btsName);

                        // The BTS dropped the connection; reconnection is attempted after an interval of 3min.
                        // A new session is opened for this purpose.
                        ToolLog.info(texts[2] + btsName
                                + texts[14]);

                        try {
                            Thread.sleep(180000);
                        } catch (Exception ex) {
                        } // Wait for 3min

                        // Retry connecting up to maxRetries more times
                        int count = 0;
                        // If the session never connects: attempt 1 runs, then count++ < 4 passes
                        // for count 0, 1, 2 and 3, giving attempts 2 to 5, and fails at 4. A
                        // connected session ends the loop at once.
                        do {
                            session = openSession(this.btsName, primaryLanIp, secondaryLanIp, lanValues);
                        } while (!session.isConnected() && (count++ < maxRetries));

                        if (session.isConnected()) {
                            ToolLog.info(texts[8] + btsName);
                        } else {
                            ToolLog.info(texts[19] + btsName);
                        }

                        // A caller-supplied session gets the new connection, because the local
                        // variable session now refers to the newly opened session.
                        if (null != sessionOptions) {
                            sessionOptions.setConnection(session.getConnection());
                        }
                    } else {
                        ToolLog.error(texts[21] + btsName);
                        operResult.setSuccess(false);
                        operResult.setErrorCode(8);
                    }
                }
            }
            // session may be the one reopened after the reset, while createdSession still reflects
            // only whether the first session was opened here.
            closeSession(session, createdSession);
            return operResult;
        }
        // This is reached only when the session was not connected at the start, so no reset was
        // sent.
        reportConnectionFailure(operResult, session);
        return operResult;
    }

    /**
     * Creates a scenario on the connection, sends the reset message for it and checks the responses.
     * 
     * @param swapPartition
     *            selects the reset operation that is sent (12 if set, 13 otherwise).
     * @param conn
     *            the connection used for communicating with the BTS.
     * 
     * @param configHandle
     *            configuration handle identifying the target BTS installation.
     * @return true if the reset scenario was accepted, false otherwise
     * 
     */
    private boolean runResetScenario(boolean swapPartition, BtsConnection conn, int configHandle) {
        BtsMessage response;

        int responseHandle;
        int fault, operation;

        // The scenario handle ties the request to its responses, and every return path deletes it.
        responseHandle = conn.createScenario();
        fault = 7;
        operation = swapPartition ? 12 : 13;

        conn.sendToBTS(new CreateScenarioMessage(responseHandle, configHandle, fault, operation));

        // Command sent, await response
        response = conn.receiveFromBTS(responseHandle, timeout);

        // Consider first response
        if (response instanceof BtsStatusMessage) {
            // if denied, delete scenario immediately and report failure
            if (!((BtsStatusMessage) response).isAccepted()) {
                conn.deleteScenario(responseHandle);
                return false;
            }

            // Command accepted, await the follow-up response
            response = conn.receiveFromBTS(responseHandle, timeout);

            conn.deleteScenario(responseHandle);

            // For the second response, a ScenarioReply with status 36 counts as success, any other
            // status as failure, and null as success. Any other message type drops to the final
            // return false.
            if (response instanceof ScenarioReply) {
                if (((ScenarioReply) response).getStatus() == 36) {
                    return true;
                }

                return false;
            } else if (null == response) {
                return true;
            }
        }

        // This is reached when the first response is not a BtsStatusMessage (null included), or
        // when the second is neither a ScenarioReply nor null.
        conn.deleteScenario(responseHandle);
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.application.tools.ToolBase#getToolName()
     */
    @Override
    protected String getToolName() {
        return texts[24];
    }
}
