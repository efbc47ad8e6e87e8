package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.VswrReportMessage;
import com.nokia.em.bts.coreasset.message.VswrStartMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends WorkerThread {

    /** connection to the BTS. */
    private BtsConnection connection;

    /** receiver of the VSWR state events. */
    private VswrCallback callback;

    /** BTS assigned antenna line device ID numbers. */
    private List<Integer> deviceIds;

    /**
     * limit of VSWR reports the BTS creates before stopping.
     */
    private int limit;

    /** internal number identifying the scenario. */
    private int scenarioId;

    /** indicates the running state of the scenario. */
    private boolean running;

    /** message handling options for helping in message distribution. */
    private BtsMessage.MessageTarget options;

    /** timer for monitoring the response of the BTS to the stop command. */
    private MonitorTimer timer;

    /** logger for printing error handling messages. */
    private Logger logger;

    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a string by xoring its characters with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 114;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 118;
                break;
            default:
                key = 27;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a {@code VswrMonitorTask} that monitors the VSWR values for the
     * given antenna line devices and reports the results to the given receiver.
     * 
     * @param connection
     *            connection to the BTS
     * @param deviceIds
     *            BTS assigned antenna line device ID numbers
     * @param limit
     *            limit how many reports will be made
     * @param callback
     *            receiver of the VSWR monitor results
     * @param options
     *            options for message handling
     */
    protected VswrMonitorTask(final BtsConnection connection, final List<Integer> deviceIds,
            final int limit, final VswrCallback callback, final BtsMessage.MessageTarget options) {
        this.connection = connection;
        this.deviceIds = deviceIds;
        this.limit = limit;
        this.callback = callback;
        this.options = options;
        this.logger = Logger.getLogger(getClass());
        this.timer = new MonitorTimer(new TimeoutListener());
    }

    /**
     * Monitor VSWR values from the BTS and report results to the receiver.
     * 
     * @return {@code true} on successtful completion, {@code false} otherwise
     */
    protected Object execute() throws Exception {
        if (checkDisabled()) {
            return false;
        }

        setRunning(true);
        openScenario();
        if (!startScenario()) {
            return false;
        }

        receiveLoop();
        return true;
    }

    /**
     * Marks the task as not running and closes the message handling scenario.
     */
    @Override
    protected void finish() {
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }

    /**
     * Commands the BTS to stop monitoring and starts a timer for the
     * confirmation message.
     */
    public void requestStop() {
        if (!isRunning()) {
            // nothing to do
            return;
        }

        // send STOP to BTS
        VswrStartMessage start = new VswrStartMessage(scenarioId, deviceIds, false, options);
        connection.sendToBTS(start);
        // start timer for BTS confirmation message
        timer.start();
    }

    /**
     * @param running
     *            new running state
     */
    private synchronized void setRunning(final boolean running) {
        this.running = running;
    }

    /**
     * @return current state of the monitor task
     */
    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Checks whether snapshot mode is active. If so the callback is notified
     * and the VSWR monitor disabled.
     * 
     * @return {@code true} if snapshot mode is active, {@code false} otherwise
     */
    private boolean checkDisabled() {
        if (BTSCoreFactory.isSnapshotMode()) {
            callback.onStartError(85);
            return true;
        }
        return false;
    }

    /**
     * Opens a new message handling scenario to communicate with the BTS.
     */
    private void openScenario() {
        scenarioId = connection.createScenario();
    }

    /**
     * Sends the "start VSWR monitoring" message to the BTS and waits for the
     * acknowledgment.
     * 
     * @return {@code true} if the BTS initialized the VSWR monitoring,
     *         {@code false} otherwise
     */
    private boolean startScenario() {
        VswrStartMessage start;
        if (limit >= 0) {
            start = new VswrStartMessage(scenarioId, deviceIds, true, limit, options);
        } else {
            start = new VswrStartMessage(scenarioId, deviceIds, true, options);
        }

        connection.sendToBTS(start);
        BtsMessage received = connection.receiveFromBTS(scenarioId, 60000L);
        if (received instanceof AckMessage2) {
            AckMessage2 ack = (AckMessage2) received;
            if (!ack.isAccepted()) {
                logger.error(MESSAGES[0]);
                callback.onStartError(40);
                return false;
            }
        } else if (received instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage) received;
            if (!response.isSuccessful()) {
                logger.error(MESSAGES[3] + response.getResultCode());
                callback.onStartError(response.getResultCode());
                return false;
            }
        } else if (received instanceof ErrorMessage) {
            logger.error(MESSAGES[1]);
            callback.onStartError(68);
            return false;
        } else {
            logger.error(MESSAGES[2]);
            callback.onStartError(28);
            return false;
        }

        callback.onStarted();
        return true;
    }

    /**
     * Waits for and processes BTS messages for the role of this monitoring
     * scenario.
     */
    private void receiveLoop() {
        while (true) {
            BtsMessage received = connection.receiveFromBTS(scenarioId);
            if (received instanceof VswrReportMessage) {
                VswrReportMessage report = (VswrReportMessage) received;
                callback.onReport(report.getReport());
            } else if (received instanceof ResponseMessage) {
                if (!timer.isRunning()) {
                    // a response is only expected after a stop request
                    logger.warn(MESSAGES[6]);
                    continue;
                }
                timer.stop();
                ResponseMessage response = (ResponseMessage) received;
                if (!response.isSuccessful()) {
                    logger.error(MESSAGES[8] + response.getResultCode());
                    callback.onStopError(response.getResultCode());
                } else {
                    logger.debug(MESSAGES[5]);
                    callback.onStopped();
                    break;
                }
            } else if (received == null) {
                logger.error(MESSAGES[4]);
                callback.onConnectionLost();
                break;
            } else {
                logger.warn(received.toString() + MESSAGES[7]);
            }
        }
    }

    /**
     * Sets the interval for the timer used for monitoring the response of the
     * BTS to the stop monitoring command.
     * 
     * @param millis
     *            interval length in milliseconds
     */
    protected void setInterval(final int millis) {
        timer.setInterval(millis);
    }

    /**
     * A timeout event listener for monitoring the response of the BTS to the
     * stop VSWR monitoring command.
     */
    private class TimeoutListener implements ActionListener {
        /**
         * Called by the timer if it expires and does not get reset in time.
         * 
         * @param e
         *            event data received from the timer
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            callback.onStopError(68);
            timer.stop();
        }
    }
}
