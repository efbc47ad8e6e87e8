/*
 * Queries the configuration of one antenna from the BTS and passes the outcome to an
 * AntennaEventListener. start() can succeed once per instance, guarded by a lock, and hands off to
 * a RequestTask built with this scenario. queryAntenna() does the blocking exchange for a scenario
 * id the caller supplies: it sends an RaeQueryMessage, expects a ResultMessage and, on success, an
 * AntennaConfigMessage. Each outcome goes to exactly one listener method, except a missing first
 * reply, which is only logged.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.RaeQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class RaeRequestScenario implements Scenario {

    BtsConnection connection;

    private AntennaEventListener listener;

    private Logger logger = Logger.getLogger(this.getClass());

    private int antennaIndex;

    /**
     * Only ever set to true and never cleared here, so a second start() on the same instance
     * throws.
     */
    boolean started = false;

    /**
     * Guards the check-and-set of started so that two threads calling start() at once cannot both
     * pass.
     */
    private Object lock = new Object();

    private static final String[] TEXTS = { decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Creates new instance of RAE Request Scenario.
     * 
     * @param connection
     *            connection to be used for communication
     * @param listener
     *            listener which is notified about configuration changes
     * @param antennaIndex
     *            index of the antenna
     */
    public RaeRequestScenario(BtsConnection connection,
            AntennaEventListener listener, int antennaIndex) {
        this.connection = connection;
        this.listener = listener;
        this.antennaIndex = antennaIndex;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 74;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 126;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /*
     * Starts the query in a background task.
     */
    @Override
    public void start() {

        // Check for request state
        synchronized (lock) {

            if (started)
                throw new IllegalStateException(TEXTS[9]);

            started = true;
        }

        RequestTask task = new RequestTask(this);

        task.start();

    }

    /**
     * Queries antenna with service user id.
     * method will block.
     * 
     * @param scenarioId
     *            service user id
     * @return boolean value of query result
     */
    public Object queryAntenna(int scenarioId) {

        // In snapshot mode no message is sent; the listener gets code 85 through reportBusy and
        // the method still returns true.
        if (CoreAssetFactory.isSnapshotMode()) {
            reportBusy();
            return true;
        }

        RaeQueryMessage msg = new RaeQueryMessage(scenarioId, antennaIndex);

        connection.sendToBTS(msg);

        // The first wait passes 60000L to receiveFromBTS, while the configuration message is
        // awaited afterwards with the one-argument form.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (result.isSuccessful()) {

                // Call succeeded, wait for the configuration message

                BtsMessage responseMsg = connection.receiveFromBTS(scenarioId);

                if (responseMsg instanceof AntennaConfigMessage) {
                    logger.debug(TEXTS[8]);
                    
                    listener.handleConfig(((AntennaConfigMessage) responseMsg));
                } else {
                    listener.reportCode(28);
                    // The log names the class of the unexpected message, or null when nothing
                    // arrived.
                    logger
                            .error(TEXTS[6]
                                    + (responseMsg == null ? null : responseMsg.getClass())
                                    + TEXTS[3]);
                    return false;
                }
            } else {

                logger.debug(TEXTS[7]);
                int errorCode = result.getErrorCode();
                // A ResultMessage that reports failure carries the BTS error code, which is passed
                // on unchanged through reportFault.
                listener.reportFault(errorCode);
                return false;
            }

        } else if (response instanceof ErrorMessage) {

            logger.debug(TEXTS[5]);
            listener.reportCode(68);
            return false;
        } else if (response == null) {
            logger.debug(TEXTS[2]);
            return false;
        } else {
            logger.debug(TEXTS[4]);

            listener.reportCode(28);
            return false;
        }

        // Reached only after handleConfig has been called.
        return true;
    }

    /**
     * Reports that system is busy
     * 
     */
    private void reportBusy() {
        logger.debug(TEXTS[0]);
        listener.reportCode(85);

    }

    @Override
    public boolean cancel() {
        // Only logs and returns true; started and the connection are left as they are.
        logger.debug(TEXTS[1]);
        return true;
    }

}
