/*
 * Runs one VSWR monitoring session on a BTS connection and reports its progress through a
 * MonitorCallback. execute first checks snapshot mode and marks the worker running. It then
 * allocates a scenario id, sends a start request and waits for the reply, then loops over received
 * messages and forwards measurements until a successful stop acknowledge or a null receive ends
 * it. stopMonitoring sends the stop request and arms a MonitoringTimer, which the loop stops when
 * the acknowledge arrives; if the timer expires first, TimeoutListener reports the failure. finish
 * clears the running flag and deletes the scenario on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.VswrMeasurementReport;
import com.nokia.em.bts.coreasset.message.VswrStartRequest;
import com.nokia.em.bts.coreasset.message.VswrStartResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorWorker extends AsyncTask {
    private BtsConnection connection;
    /**
     * Id returned by connection.createScenario; it tags every request and receive and is deleted
     * again in finish.
     */
    private int scenarioId;
    private List<Integer> antennaIds;
    /**
     * A negative value means the start request carries no antenna index; the scenario's short
     * constructor passes -1.
     */
    private int antennaIndex;
    private MonitorCallback listener;
    /**
     * Read and written only through the synchronized accessors, so isRunning sees the value set by
     * setRunning across threads.
     */
    private boolean running;
    /**
     * Node type given to every VswrStartRequest, for both start and stop.
     */
    private BtsMessage.NodeType callback;
    
    private Logger logger;

    /**
     * Armed by stopMonitoring and stopped when an acknowledge or an aborted message arrives; its
     * expiry fires TimeoutListener.
     */
    private MonitoringTimer timer;

    static private final String[] messages;

    static {
      // Eleven log texts used by confirmStart and monitorLoop; entries 0 and 6 are followed by an
      // error code, and entry 8 follows the message's toString.
      String[] m = new String[11];

      m[0] = decode("");
      m[1] = decode("");
      m[2] = decode("");
      m[3] = decode("");
      m[4] = decode("");
      m[5] = decode("");
      m[6] = decode("");
      m[7] = decode("");
      m[8] = decode("");
      m[9] = decode("");
      m[10] = decode("");

      messages = m;
    }

    protected VswrMonitorWorker(BtsConnection connection, List<Integer> antennaIds, int antennaIndex, 
            MonitorCallback listener, BtsMessage.NodeType nodeType) {
        super();
        this.connection = connection;
        this.antennaIds = antennaIds;
        this.antennaIndex = antennaIndex;
        this.listener = listener;
        this.callback = nodeType;
        this.logger = Logger.getLogger(this.getClass());
        this.timer = new MonitoringTimer(new TimeoutListener());
    }
    
    /**
     * Creates a scenario on the connection, asks the BTS to start the
     * monitoring and then waits for measurement reports until the monitoring
     * is stopped or the connection breaks.
     * @return true on success or false on failure
     */
    @Override
    protected Object execute() throws Exception {
        // checkPreconditions returns true on failure, so in snapshot mode execute returns false
        // before running is set or a scenario is allocated.
        if (checkPreconditions())
            return false;
        setRunning(true);

        allocateScenario();
        if (!confirmStart())
            return false;

        monitorLoop();
        return true;
    }

    @Override
    protected void finish() {
        // Clears the flag before deleting the scenario, so after this stopMonitoring sends nothing
        // for the old id.
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }

    /**
     * Asks the BTS to stop the monitoring and starts the timeout that waits
     * for its acknowledge.
     */
    public void stopMonitoring() {
        // A stop that comes before execute sets running, or after finish, is silently ignored.
        if (!isRunning())
            return;
        // Uses the same scenario id and antenna list as the start request, with the start flag
        // false and no antenna index.
        VswrStartRequest req = new VswrStartRequest(scenarioId, antennaIds, false, callback);
        connection.sendToBTS(req);
        // If no acknowledge stops the timer before it expires, TimeoutListener reports failure
        // code 68.
        timer.startTimer();
    }

    private synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    private boolean checkPreconditions() {
        if (BtsCoreFacade.isSnapshotMode()) {
            // Failure code 85 reaches the listener before execute returns false.
            listener.startFailed(85);
            return true;
        }
        return false;
    }

    private void allocateScenario() {
        scenarioId = connection.createScenario();
    }

    private boolean confirmStart() {
        VswrStartRequest req;
        // Example: with antennaIndex -1 the index-free request is sent; with 2 the index 2 is
        // included.
        if (antennaIndex >= 0) {
            req = new VswrStartRequest(scenarioId, antennaIds, true, antennaIndex, callback);
        } else {
            req = new VswrStartRequest(scenarioId, antennaIds, true, callback);
        }
        
        connection.sendToBTS(req);

        // Waits for a reply on this scenario with a 60000L timeout; a null reply matches none of
        // the type checks and ends in the last branch with code 28.
        BtsMessage rsp = connection.receiveFromBTS(scenarioId, 60000L);
        // The abort test comes first, so an aborted reply is never judged by its type.
        if (rsp != null && rsp.isAborted()) {
            logger.error(messages[1]);
            listener.startFailed(117);
            return false;
        } else if (rsp instanceof VswrStartResponse) {
            VswrStartResponse res = (VswrStartResponse) rsp;
            if (!res.isSuccessful()) {
                logger.error(messages[4]);
                listener.startFailed(40);
                return false;
            }
        } else if ((Object) rsp instanceof AckMessage) {
            AckMessage ack = (AckMessage) (Object) rsp;
            // An unsuccessful acknowledge passes its own error code to the listener instead of a
            // fixed code.
            if (!ack.isSuccessful()) {
                logger.error(messages[0] + ack.getErrorCode());
                listener.startFailed(ack.getErrorCode());
                return false;
            }
        } else if ((Object) rsp instanceof BtsErrorMessage) {
            logger.error(messages[2]);
            listener.startFailed(68);
            return false;
        } else {
            logger.error(messages[3]);
            listener.startFailed(28);
            return false;
        }
        // Reached only after a successful VswrStartResponse or a successful AckMessage.
        listener.started();
        return true;
    }
    
    private void monitorLoop() {
        while (true) {
            VswrMeasurementReport report;
            // Called without a timeout argument; a null return is handled below as a lost
            // connection.
            BtsMessage msg = connection.receiveFromBTS(scenarioId);
            // An aborted message stops the timer and reports code 117, but the loop keeps
            // receiving.
            if (msg != null && msg.isAborted()) {
                timer.stopTimer();
                logger.error(messages[5]);
                listener.monitoringFailed(117);
            } else if (msg instanceof VswrMeasurementReport) {
                report = (VswrMeasurementReport) msg;
                listener.measurementReceived(report.getMeasurement());

            } else if ((Object) msg instanceof AckMessage) {
                // An acknowledge while the timer is not running means no stop is pending, so it is
                // only logged.
                if (!timer.isTimerRunning()) {
                    // no stop request is pending
                    logger.warn(messages[7]);
                } else {
                    timer.stopTimer();
                    AckMessage ack = (AckMessage) (Object) msg;
                    // A failed stop acknowledge reports its error code and monitoring continues;
                    // the timer has already been stopped.
                    if (!ack.isSuccessful()) {
                        logger.error(messages[6] + ack.getErrorCode());
                        listener.monitoringFailed(ack.getErrorCode());
                    } else {
                        logger.debug(messages[9]);
                        listener.monitoringStopped();
                        // Normal exit: a successful acknowledge while a stop was pending; execute
                        // then returns true.
                        return;
                    }
                }
            } else if (msg == null) {
                logger.error(messages[10]);
                listener.connectionLost();
                return;
            } else {
                // Any other message is logged with its toString and ignored.
                logger.warn(msg.toString() + messages[8]);
            }
        }
    }

    protected void setInterval(int value) {
        // Changes how long a stop request waits for its acknowledge before TimeoutListener fires.
        this.timer.setInterval(value);
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5 and the result is
        // interned; the keys differ from those in the scenario class.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private class TimeoutListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs when no acknowledge arrived for a stop request in time: it reports code 68 and
            // then stops the timer.
            listener.monitoringFailed(68);
            timer.stopTimer();
        }
    }
}
// vi:set et:ts=4:
