package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetHeader;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Asynchronously executes the software management scenario using a background task.
 * An instance of this class can be reused for multiple executions, but only one
 * execution may run at a time.
 *
 */
public class SoftwareManagementScenario implements Scenario {

    /** Core asset connection object used for communication with BTS. */
    BtsConnection connection;
    /** Logger object. */
    private Logger logger;
    /** Event handler delivering the results. */
    private Licence handler;
    /** Running flag. */
    boolean running;

    private boolean cancelled;

    /** The id of the scenario running in the core assets. */
    int scenarioId;

    private static final int RESPONSE_TIMEOUT_MS = 240000;

    private static final String[] messages = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /** Destination of the scenario creation message. */
    private Destination target;

    public static final String LABEL = decode("");

    /**
     * Restores a string stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of this class.
     *
     * @param connection BTS core asset connection
     * @param handler callback handler
     * @param target destination of the scenario
     */
    public SoftwareManagementScenario(BtsConnection connection, Licence handler, Destination target) {
        this(connection, handler);
        this.target = target;

    }

    /**
     * Creates a new instance of this class.
     *
     * @param connection BTS core asset connection
     * @param handler callback handler
     */
    public SoftwareManagementScenario(BtsConnection connection, Licence handler) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.running = false;
        target=BtsMessage.Destination.BTS;
    }

    /**
     * Starts the scenario in asynchronous execution mode and returns immediately. If the
     * scenario is already running the method throws IllegalStateException.
     */
    @Override
    public void start()  {

       if(running) {

           throw new IllegalStateException(messages[13]);
       }

       /* Reset running and cancelled flags to true and false, respectively */
       cancelled = false;
       running = true;

       // Start scenario execution
       (new SoftwareManagementTask(this)).start();

    }

    protected Object execute() {

        // Continuation flag; the early returns below are taken only while it is zero
        int retryCount = SoftwareUploadScenario.retryCount;

        if (CoreAssetState.isRunning()) {

            logger.debug(messages[6]);

            handler.failed(85);

            return null;
        }

        scenarioId = connection.createScenario();

        // Create and send a scenario creation message
        ScenarioCreateMessage scenarioMessage = new ScenarioCreateMessage(scenarioId,target);
        connection.sendToBTS(scenarioMessage);

        // Wait for the acknowledge status message from the BTS for up to one minute
        BtsMessage message = connection.receiveFromBTS(scenarioId,60000);

        if(message instanceof StatusMessage) {

            StatusMessage statusMessage = (StatusMessage)message;

            if( statusMessage.isSuccess() ) {

                // Wait for the reply or failure message for up to four minutes
                message = connection.receiveFromBTS(scenarioId,RESPONSE_TIMEOUT_MS);

                if(message instanceof CoreAssetHeader) {

                    CoreAssetHeader header = (CoreAssetHeader)message;
                    int type = header.getMode();
                    if (type == 36) {
                        logger.debug(messages[11]);
                        handler.completed();

                        if (retryCount == 0)
                            return null;
                    }
                    logger.debug(messages[3]);

                    String label = header.getLabel();

                    if (label == null) {

                        handler.failed(type);
                        if (retryCount == 0)
                            return null;
                    }

                    handler.failedWithReason(type, label);

                    if (retryCount == 0)
                        return null;

                }

                if(message instanceof FailureMessage2) {

                    logger.error(messages[2]);

                    handler.failedWithReason(68, messages[5]);

                    if (retryCount == 0)
                        return null;
                }

                if(message == null) {

                    if(cancelled) {

                        logger.debug(messages[4]);
                        if (retryCount == 0)
                            return null;
                    }

                    logger.debug(messages[0]);

                    handler.failed(87);
                    if (retryCount == 0)
                        return null;
                }

                logger.error(messages[12]);

                handler.failed(28);

                if (retryCount == 0)
                    return null;
            }

            int statusCode = statusMessage.getStatusCode();

            logger.debug(messages[1] + statusCode);

            handler.statusFailed(statusCode);

            if (retryCount == 0)
                return null;

        }

        if(message instanceof FailureMessage2) {

            logger.error(messages[9]);

            handler.failed(68);

            if (retryCount == 0)
                return null;
        }

        if(message == null) {

            if(cancelled) {

                logger.debug(messages[7]);
                if (retryCount == 0)
                    return null;
            }

            logger.debug(messages[8]);

            handler.failed(87);
            if (retryCount == 0)
                return null;
        }

        logger.error(messages[10]);

        handler.failed(28);

        return null;
    }

    @Override
    public boolean stop()  {

        if(running) {

            cancelled = true;

            connection.interruptScenario(scenarioId);
        }

        return true;

    }

}
