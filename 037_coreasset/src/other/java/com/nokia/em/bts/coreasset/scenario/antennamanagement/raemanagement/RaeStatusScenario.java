/*
 * Activates one RAE status scenario on the BTS and reports the outcome to a RaeCallback. start()
 * refuses a second call, clears the interrupted flag and starts a StatusTask built with this
 * scenario. runRequest() does the blocking exchange: it opens a scenario id, sends an
 * RaeScenarioMessage, and expects a ResultMessage followed by an AntennaConfigMessage2. cancel()
 * sets interrupted and interrupts that scenario id on the connection, and runRequest() checks the
 * flag when no reply arrives. runRequest() returns true, false or null, so callers must not treat
 * its result as a plain boolean.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage2;
import com.nokia.em.bts.coreasset.message.RaeScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class RaeStatusScenario implements Scenario {

    /**
     * Connection used in communication.
     */
    BtsConnection connection;

    /**
     * Listener Interface that a calling implementation should implement for
     * event processing.
     */
    private RaeCallback listener;

    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Set by start() and never cleared here, so each instance can be started once.
     */
    boolean started;

    /**
     * Set only by cancel() after start(). runRequest() reads it to tell a cancelled wait from a
     * plain missing reply.
     */
    private boolean interrupted;

    private static final String[] TEXTS = { decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Creates the scenario with given parameters.
     * 
     * @param connection
     *            Connection used in communication
     * @param listener
     *            Listener Interface listening the events create by scenario
     * @param antennaIndex
     *            Antenna which this scenario is being created
     */
    public RaeStatusScenario(BtsConnection connection, RaeCallback listener,
            int antennaIndex) {
        this.connection = connection;
        this.listener = listener;
        this.antennaIndex = antennaIndex;
        this.started = false;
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
                key = 23;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 71;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Method which should be called to start this scenario. This method starts
     * a background task.
     */
    @Override
    public void start() {

        if (started)
            throw new IllegalStateException(TEXTS[0]);

        started = true;
        interrupted = false;
        StatusTask task = new StatusTask(this);

        task.start();

    }

    private int antennaIndex;

    /**
     * Set by runRequest() from createScenario() and passed by cancel() to interruptScenario.
     */
    int scenarioId;

    protected Object runRequest() {

        // An int read once per run. When it is 0, a missing reply ends early with null; otherwise
        // the code also falls through to the final error 28.
        int sleep = RaeAntennaParameter.flowMode;

        // Snapshot mode sends nothing: the listener gets code 85 and the result is null.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(TEXTS[3]);
            listener.reportCode(85);
            return null;
        }

        scenarioId = connection.createScenario();

        RaeScenarioMessage raeMsg = new RaeScenarioMessage(scenarioId,
                antennaIndex);

        connection.sendToBTS(raeMsg);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (!result.isSuccessful()) {

                int errorCode = result.getErrorCode();

                logger.debug(TEXTS[5] + errorCode);
                listener.reportFault(errorCode);

                return false;

            } else {

                BtsMessage responseMsg = connection.receiveFromBTS(scenarioId);

                if (responseMsg instanceof AntennaConfigMessage2) {

                    AntennaConfigMessage2 msg = (AntennaConfigMessage2) responseMsg;

                    // An AntennaConfigMessage2 can itself carry an error; its code and affected
                    // object go to reportError instead of reportSuccess.
                    if (msg.hasError()) {

                        // there was a major error
                        listener.reportError(msg.getErrorCode(), msg.getErrorMoi());
                        return false;

                    } else {

                        // report that service activation succeeded
                        listener.reportSuccess();
                        return true;
                    }

                } else {
                    listener.reportCode(28);
                    return false;
                }
            }

        } else if (response instanceof ErrorMessage) {

            logger.error(TEXTS[4]);
            listener.reportCode(68);
            return false;

        } else if (response == null) {
            // Trace: interrupted with sleep 0 ends here with only a debug log, and interrupted
            // with sleep 2 logs, then reports 87 and 28. When not interrupted, 87 is reported,
            // followed by 28 unless sleep is 0.
            if (interrupted) {
                logger.debug(TEXTS[2]);
                if (sleep == 0) {
                    return null;
                }
            }

            logger.debug(TEXTS[6]);

            listener.reportCode(87);

            if (sleep == 0) {
                return null;
            }
        }

        // Reached for a null reply with a non-zero flow-mode value, or for a reply that is neither
        // a ResultMessage nor an ErrorMessage; both cases report code 28.
        logger.error(TEXTS[1]);

        listener.reportCode(28);

        return null;
    }

    @Override
    public boolean cancel() {
        // Before start() there is no scenario to interrupt, so cancel() then only returns true.
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

}
