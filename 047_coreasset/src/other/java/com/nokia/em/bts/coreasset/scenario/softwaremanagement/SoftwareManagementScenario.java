/*
 * Runs a BTS scenario on its own thread. start marks the instance running and launches an
 * ExecutionTask built on it. execute creates a scenario id, sends a CompositeTextMessage to the
 * target and maps the reply to ScenarioCallback calls: complete, fail with a code and optional
 * name, or reportError. cancel shares the running, interrupted and scenarioId fields with execute,
 * so when a receive returns null the interrupted flag decides between only logging and fail(87).
 * The branches after each reply depend on SoftwareFileTransfer.instanceCount read on entry.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CompositeTextMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatus;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario{
	// Logger for this class
    private Logger logger = Logger.getLogger(getClass());


    /** BTS response timeout while a request is pending */
    private static final int RESPONSE_TIMEOUT_MS = 4 * 60 * 1000;

    private ScenarioCallback callback;

   
    BtsConnection connection;
   
    /**
     * Assigned by execute and read by cancel so it interrupts the same scenario. It holds 0 until
     * execute assigns it.
     */
    int scenarioId;

    /**
     * Cleared by start and set by cancel. execute reads it only when a receive returns null.
     */
    private boolean interrupted;
    /**
     * Set by start and checked by start and cancel. start throws while it is true, and cancel does
     * nothing while it is false.
     */
    boolean running;
    
    public static final String scenarioName = decode("");
	/**
	 * Defaults to Destination.BTS; the three-argument constructor replaces it, and execute passes
	 * it into the CompositeTextMessage.
	 */
	private Destination target=Destination.BTS;

    // Log and error texts, decoded once when the class is loaded
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Creates the scenario.
     * 
     * @param connection BTS connection to be used
     * @param callback Scenario callback
     */
    public SoftwareManagementScenario(final BtsConnection connection, final ScenarioCallback callback) {
        this.connection = connection;
        this.callback = callback;
        this.running = false;
    }
    public SoftwareManagementScenario(final BtsConnection connection, final ScenarioCallback callback,Destination target) {
    	this(connection, callback);
    	this.target=target;
    }


    @Override
    public void start() {

        if (running) {
            // Prevents a second ExecutionTask from running on the same instance while running is
            // true.
            throw new IllegalStateException(TEXTS[13]);
        }

        // Flags are set before the thread starts, so a cancel issued right after start already
        // sees running true.
        this.running = true;
        this.interrupted = false;

        ScenarioThread t = new ExecutionTask(this);
        t.start();
    }

    /**
     * Returns true whether or not anything was interrupted. If called before execute assigns
     * scenarioId, the interrupt uses the current value, 0 on a fresh instance.
     */
    @Override
    public boolean cancel() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }

        return true;
    }

    /**
     * Scenario main function: 1) create scenario at BTS 2) send request 3)
     * report result to callback
     * 
     * @return null
     */
    protected Object execute() {

        // Read once; decides the flow below
        int instancesAtStart = SoftwareFileTransfer.instanceCount;

        // Don't run scenario while the core asset is stopped
        if (CoreAssetState.isStopped()) {
            logger.debug(TEXTS[8]);
            callback.fail(85);
            return null;
        }

        // Stored in the field rather than a local so that cancel can interrupt this scenario.
        this.scenarioId = connection.createScenario();

        CompositeTextMessage sendMessage = new CompositeTextMessage(scenarioId,target);
        connection.sendToBTS(sendMessage);

        Message receivedMessage = connection.receiveFromBTS(scenarioId, 60 * 1000);

        // A pending ErrorResponse leads to a second, longer wait whose reply decides the outcome.
        // A non-pending one goes straight to reportError with its error code.
        if (receivedMessage instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) receivedMessage;
            // break handled skips the reportError call, and break reported skips the remaining
            // fail calls for a status.
            handled: {
                // Request pending at the BTS: wait for the final status
                if (errorResponse.isPending()) {
                    receivedMessage = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
                    if (receivedMessage instanceof CoreAssetStatus) {
                        CoreAssetStatus response = (CoreAssetStatus) receivedMessage;
                        int type = response.getType();
                        reported: {
                            // Type 36 is the only status that calls complete; any other type is
                            // passed to fail as its code. Example: type 12 named "x" gives
                            // fail(12, "x"), while a null name gives fail(12). With
                            // instancesAtStart non-zero, a type 36 status also reaches both fail
                            // calls.
                            if (type == 36) {
                                logger.debug(TEXTS[5]);
                                callback.complete();
                                if (instancesAtStart == 0) {
                                    break reported;
                                }
                            }
                            logger.debug(TEXTS[3]);
                            String name = response.getName();
                            if (name == null) {
                                callback.fail(type);
                                if (instancesAtStart == 0) {
                                    break reported;
                                }
                            }
                            callback.fail(type, name);
                        }
                        if (instancesAtStart == 0) {
                            break handled;
                        }
                    }
                    // After a pending wait, an ErrorMessage reports fail(68) together with a fixed
                    // message text.
                    if (receivedMessage instanceof ErrorMessage) {
                        logger.error(TEXTS[12]);
                        callback.fail(68, TEXTS[7]);
                        if (instancesAtStart == 0) {
                            break handled;
                        }
                    }
                    // A null reply after the long wait only logs when interrupted is set and
                    // instancesAtStart is 0; otherwise it reports fail(87).
                    if (receivedMessage == null) {
                        if (interrupted) {
                            logger.debug(TEXTS[2]);
                            if (instancesAtStart == 0) {
                                break handled;
                            }
                        }
                        logger.debug(TEXTS[9]);
                        callback.fail(87);
                        if (instancesAtStart == 0) {
                            break handled;
                        }
                    }
                    // Any other reply type after the pending wait ends in fail(28).
                    logger.error(TEXTS[1]);
                    callback.fail(28);
                    if (instancesAtStart == 0) {
                        break handled;
                    }
                }
                // Reached directly for a non-pending ErrorResponse, or by fall-through when
                // instancesAtStart is non-zero.
                int errCode = errorResponse.getErrorCode();
                logger.debug(TEXTS[0] + errCode);
                callback.reportError(errCode);
            }
            // Otherwise control continues to the generic checks with receivedMessage possibly
            // replaced by the second reply.
            if (instancesAtStart == 0) {
                return null;
            }
        }
        // The first reply uses the same mapping as the pending path: an ErrorMessage gives 68,
        // null gives 87 unless interrupted, and any other reply gives 28.
        if (receivedMessage instanceof ErrorMessage) {
            logger.error(TEXTS[6]);
            callback.fail(68);
            if (instancesAtStart == 0) {
                return null;
            }
        }
        if (receivedMessage == null) {
            if (interrupted) {
                logger.debug(TEXTS[10]);
                if (instancesAtStart == 0) {
                    return null;
                }
            }
            logger.debug(TEXTS[4]);
            callback.fail(87);
            if (instancesAtStart == 0) {
                return null;
            }
        }
        // Reached for an unrecognised reply, and after every earlier branch when instancesAtStart
        // is non-zero, so on that path fail(28) is always the last callback.
        logger.error(TEXTS[11]);
        callback.fail(28);

        return null;
    }

    // XORs each character with a five-value repeating key
    private static String decode(String encoded) {
        // Uses the same scheme as SetRandomScenario.decode with its own five keys; position i
        // takes key i % 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
