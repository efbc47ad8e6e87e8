package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.VswrReportMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * VSWR monitor task which runs in the background, collects VSWR data
 * and passes them to the registered listener.
 */
class VswrMonitorTask extends BackgroundTask {
    private BtsConnection connection;
    private MessageTarget options;
    private List<Integer> cellIds;
    private int antennaId;
    private int scenarioId;
    private Reporter reporter;
    private Logger log;
    private Watchdog watchdog;
    private boolean running;
    private static final String[] MESSAGES = {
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

    protected VswrMonitorTask(BtsConnection connection,
    		List<Integer> cellIds,
            int antennaId,
            Reporter reporter,
            MessageTarget target)
    {
        this.connection = connection;
        this.cellIds = cellIds;
        this.antennaId = antennaId;
        this.reporter = reporter;
        this.options = target;
        log = Logger.getLogger(getClass());
        watchdog = new Watchdog(new TimeoutListener());
    }

    protected Object runMonitoring() throws Exception {
        if (checkBusy()) {
            return false;
        }
        setRunning(true);
        allocateScenario();
        if (!startScenario()) {
            return false;
        }
        monitorLoop();
        return true;
    }
    
    @Override
    protected void cleanup() {
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }
    
    /**
     * Stops the VSWR measuring scenario.
     */
    public void stopScenario() {
        /**
         * Check if the scenario is actually running.
         */
        if (!isRunning()) {
            return;
        }
        /**
         * Stop VSWR polling in BTS and release watchdog timer resources.
         */
    	ScenarioStartMessage message;
        message = new ScenarioStartMessage(scenarioId, cellIds, false, options);
        connection.sendToBTS(message);
        watchdog.stop();
    }
    
    /**
     * Sets the state of the task visible from outside the task thread to
     * make sure the new state is visible.
     */
    private synchronized void setRunning(boolean running) {
        this.running = running;
    }
    
    /**
     * Returns the state of the task visible from outside the task thread.
     * @return true if the task is running
     */
    public synchronized boolean isRunning() {
        return running;
    }
    
    /**
     * Checks if the CoreAsset is currently busy in snapshot mode. If so,
     * the error is reported and the task fails.
     * @return true if CoreAsset is busy and the task should be aborted
     */
    private boolean checkBusy() {
        boolean busy = CoreAssetFactory.isSnapshotMode();
        if (busy) {
            reporter.reportError(85);
        }
        return busy;
    }
    
    /**
     * Allocates a scenario identifier in the message router.
     */
    private void allocateScenario() {
        scenarioId = connection.createScenario();
    }
    
    /**
     * Sends the scenario start message and waits up to 60 seconds for the
     * response.
     * @return true if the scenario was started or false if an error occurred
     */
    private boolean startScenario() {
        ScenarioStartMessage request;
    	if (antennaId >= 0) {
            request = new ScenarioStartMessage(scenarioId, cellIds, true,
            		antennaId, options);        		
        } else {
            request = new ScenarioStartMessage(scenarioId, cellIds, true,
            		options);
        }
        connection.sendToBTS(request);
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
    	if (message instanceof CoreAssetFlagMessage) {
    		CoreAssetFlagMessage flag = (CoreAssetFlagMessage) message;
            if (!flag.isEnabled()) {
        		log.error(MESSAGES[0]);
        		reporter.reportError(40);
        		return false;
            }
    	} else if (message instanceof ResultMessage) {
    		ResultMessage result = (ResultMessage) message;
    		if (result.isSuccess() == false) {
    			log.error(MESSAGES[2] + result.getResultCode());
    			reporter.reportError(result.getResultCode());
    			return false;
    		}
        } else if (message instanceof ErrorMessage) {
    		log.error(MESSAGES[1]);
    		reporter.reportError(68);
    		return false;
        } else {
    		log.error(MESSAGES[3]);
    		reporter.reportError(28);
            return false;
        }
        reporter.reportReady();
        return true;
    }
    
    /**
     * Waits for VSWR reports and result messages from the connection and
     * passes the VSWR reports to the reporter.
     * A result message received while the watchdog does not report expiry
     * is logged and ignored; otherwise the watchdog is reset.
     * A successful result is reported and ends the loop.
     * A failure result is reported and the loop goes on.
     * If no message was received it is reported and the loop ends.
     * Any other message is logged and the loop goes on.
     */
    private void monitorLoop() {
        while (true) {
            BtsMessage message;
            message = connection.receiveFromBTS(scenarioId);
            if (message instanceof VswrReportMessage) {
                VswrReportMessage vswr = (VswrReportMessage) message;
                reporter.reportVswr(vswr.getVswrData());
            } else if (message instanceof ResultMessage) {
                if (!watchdog.isExpired()) {
                    log.warn(MESSAGES[6]);
                    continue;
                }
                watchdog.reset();
                ResultMessage result = (ResultMessage) message;
                if (result.isSuccess()) {
                    log.debug(MESSAGES[7]);
                    reporter.reportDone();
                    break;
                } else {
                    log.error(MESSAGES[8] + result.getResultCode()); 
                    reporter.reportFailure(result.getResultCode());
                }
            } else if (message == null) {
                log.error(MESSAGES[4]);
                reporter.reportNoResult();
                break;
            } else {
                log.warn(message.toString() + MESSAGES[5]);
            }
        }
    }
    
    /**
     * Sets the watchdog timeout period. If the period elapses the
     * registered listener reports failure 68.
     * @param period timeout period
     */
    protected void setPeriod(int period) {
        watchdog.setPeriod(period);
    }

    /**
     * Decodes a string constant that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * The listener class which is notified when the timeout period
     * elapses. It reports failure 68 and resets the watchdog timer.
     */
    private class TimeoutListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            reporter.reportFailure(68);
            watchdog.reset();
        }
    }
}
