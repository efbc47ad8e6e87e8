/*
 * Sends one file operation, a type code plus a list of paths, to a target and reports the outcome
 * through a FileOperationCallback. start() rejects a call while running is set and then hands off
 * to FileOperationTask. That task's execute calls runScenario, and its cleanup deletes the
 * scenario and clears running; logger, connection, running and scenarioId are package-visible for
 * that reason. runScenario sends a FileOperationRequest and waits for one reply with a 60000
 * timeout argument. handleResponse maps the reply to callback calls and a Boolean result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * File operation scenario
 */
public class FileOperationScenario implements Scenario {

    final Logger logger;

    final BtsConnection connection;

    private FileOperationCallback callback;

    /**
     * Set by runScenario on the task side, not by start, and cleared by FileOperationTask.cleanup.
     */
    boolean running = false;

    /**
     * Assigned on each run; cleanup deletes whatever id was stored last.
     */
    int scenarioId;

    private int operationType;
    
    /**
     * Stored by reference as given and sent unchanged in the request.
     */
    protected List<String> paths;
     
    /**
     * Read when runScenario builds the request, so setTarget affects the next run.
     */
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    // Log texts are stored XOR-encoded
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor
     * 
     * @param callback
     *            FileOperationCallback object for returning result
     * @param connection
     *            BTS connection object
     */
    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int operationType, List<String> paths) {
        this.callback = callback;
        this.operationType = operationType;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.paths = paths;
    }
    
    public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int operationType, List<String> paths, BtsMessage.MessageTarget target) {
        this(connection, callback, operationType, paths);
        this.target = target;
    }

    /**
     * Same position-modulo-5 XOR scheme as the other scenario classes, with its own keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create task 
     */
    @Override
    public  void start() {
        try { 
        logger.trace(MESSAGES[5]);
        // A second start while a run is active fails with IllegalStateException.
        if (running) { 
            logger.debug(MESSAGES[6]);
            throw new IllegalStateException(MESSAGES[4]) ;
        } } catch (IllegalStateException e) {
            throw e;
        }

    BackgroundTask task = new FileOperationTask(this);
    task.start();
}

    /**
     * Send request to BTS for execution and wait its response
     * @return Result of the file operation command
     */
    protected Object runScenario() {
        try { 
            // While a snapshot is active, error code 85 is reported and false returned, before
            // running is set or a scenario is created.
            if (CoreAssetFactory.isSnapshotActive()) {
                logger.debug(MESSAGES[7]);
                callback.onError(85);
                return false;
            } } catch (IllegalStateException e) {
                throw e;
            }

        // running is set before the scenario is created, so start rejects new calls from this
        // point.
        running = true;
        scenarioId = connection.createScenario();

        FileOperationRequest request = new FileOperationRequest(scenarioId, operationType, paths, target);
        connection.sendToBTS(request);
        
        // 60000 is passed as the receive timeout for the single reply.
        return handleResponse(connection.receiveFromBTS(scenarioId, 60000));

    }

    /**
     * Handles BTS responses
     * 
     * @param msg
     */
    private Object handleResponse(BtsMessage msg) {
        if (msg instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) msg;
            try {
            // A successful ErrorMessage reports completion, and the method returns true.
            if (errorMsg.isSuccess()) {
                // command successfully executed

                logger.debug(MESSAGES[3]);
                callback.onComplete();
            }
            // A failing ErrorMessage reports its error code. When FileOperationFlags.flag is set,
            // onError also follows onComplete on success, so both callbacks fire.
            if (!errorMsg.isSuccess() || FileOperationFlags.flag) {
                // file operation command execution failure

                    logger.error(MESSAGES[2]);
                    callback.onError(errorMsg.getErrorCode());
            }
            return errorMsg.isSuccess();
            } catch (IllegalStateException e) {
                throw e;
            }
        } 
        
        try { 
        // Tested after ErrorMessage, so a message matching both types takes the first branch; this
        // one reports code 68.
        if (msg instanceof ErrorMessage2) {
            logger.debug(MESSAGES[0]);
            callback.onError(68);
            return Boolean.FALSE;
        } } catch (IllegalStateException e) {
            throw e;
        }
        // Any other reply ends here with code 28, including null, since instanceof is false for
        // null.
        logger.error(MESSAGES[1]);
        callback.onError(28);

        return Boolean.FALSE;
    }

    @Override
    public boolean isReady() {
        logger.debug(MESSAGES[8]);
        // Always reports not ready, unlike CommissioningScenario.
        return false;
    }

    /**
     * @return the target
     */
    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }
}
