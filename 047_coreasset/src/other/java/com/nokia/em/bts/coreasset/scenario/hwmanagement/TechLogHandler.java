package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.TLG;
import com.nokia.em.bts.rp.master.message.TechLogResponse;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Class to handle the TRS BTS communication
 *
 */
public class TechLogHandler implements Scenario {

    private Logger logger = Logger.getLogger(getClass());
    boolean running = false;
    private TechLogListener listener;
    private String name;
    BtsConnection connection;
    int scenarioId;
    private Message.Destination destination = Message.Destination.TRS;
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Constructor
     *
     * @param connection TRS connection
     * @param listener Notified on execute finish
     * @param name Name of the scenario
     */
    public TechLogHandler(BtsConnection connection, TechLogListener listener, String name) {
        this.connection = connection;
        this.listener = listener;
        this.name = name;
    }

    /**
     * Constructor
     *
     * @param connection TRS connection
     * @param listener Notified on execute finish and on success
     * @param name Name of the scenario
     * @param destination Destination, TRS by default
     */
    public TechLogHandler(BtsConnection connection, TechLogListener listener, String name, Message.Destination destination) {
        this(connection, listener, name);
        this.destination = destination;
    }

    /**
     * Execute the scenario
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[3]);
        }
        running = true;

        // Run the scenario in it's own thread.
        ScenarioThread thread = new TechLogTask(this);
        thread.start();
    }

    protected Object execute() {
        if (CoreAssetState.isRestricted()) {
            logger.debug(STRINGS[7]);
            listener.techLogFailed(85);
            return true;
        }
        scenarioId = connection.createScenario();

        // Send the TLG
        TLG tlg = new TLG(scenarioId, name, Message.Destination.TRS);
        connection.sendToBTS(tlg);

        // Wait for responses from BTS
        boolean error = false;
        do {
            Message response = connection.receiveFromBTS(scenarioId, 60000L);
            if (response instanceof TechLogResponse) {
                TechLogResponse tlor = (TechLogResponse) response;

                error = tlor.isError();

                logger.debug(STRINGS[5]);

                listener.techLogResponse(tlor);
            } else if (response instanceof ErrorMessage) {
                logger.debug(STRINGS[4]);
                listener.techLogFailed(68);
                error = true;
            } else {
                logger.debug(STRINGS[6]);
                listener.techLogFailed(28);
                error = true;
            }
        } while (!error);

        return true;
    }

    /**
     * Stops the scenario by interrupting a pending read on the connection
     * and marking the scenario as not running.
     */
    @Override
    public boolean stop() {
        // Interrupt any pending TRS operation
        logger.debug(STRINGS[2]);
        if (connection != null) {
            logger.debug(STRINGS[1]);
            connection.interruptScenario(scenarioId);
        }

        running = false;

        logger.debug(STRINGS[0]);

        return true;
    }

    /**
     * @return the destination
     */
    public Message.Destination getDestination() {
        return destination;
    }

    /**
     * @param destination the destination to set
     */
    public void setDestination(Message.Destination destination) {
        this.destination = destination;
    }

    /** Decodes a string stored in obfuscated form. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
