package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ActiveFlagMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.destination.Destination;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Carries out a VSWR monitoring scenario.
 */
class VswrMonitorWorker extends BackgroundTask {
    
    /** The BTS connection to use. */
    private BtsConnection connection;
    
    /** Logger object. */
    private Logger log;
    
    /** The list of antennas used in the scenario. */
    private List<Integer> antennaIds;
    
    /** The index of the device to address, or a negative value for none. */
    private int deviceIndex;
    
    /** The callback that will receive progress and result messages. */
    private MonitorCallback callback;
    
    /** The scenario ID of the created VSWR monitoring scenario. */
    private int scenarioId;
    
    /** Indicates if the thread is running. */
    private boolean running;
    
    /** The sender of the VSWR monitoring request. */
    private Destination dispatcher;
    
    /** A timer that watches for the final response after a stop request. */
    private ResponseTimer timer;
    
    /** An array of log messages. */
    private final static String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")};
        
        
    /**
     * Constructs a new worker that is able to start a VSWR monitoring scenario.
     * 
     * @param connection    The BTS connection to carry out VSWR monitoring with.
     * @param antennaIds    The antennas that will be monitored.
     * @param deviceIndex   The index of the device to address, or a negative value
     *                      to send the request without one.
     * @param callback      A callback object that will be notified with progress and
     *                      results during the VSWR monitoring scenario.
     * @param sender        The sender to send the VSWR monitor request with.
     */
    protected VswrMonitorWorker(BtsConnection connection,
            List<Integer> antennaIds, int deviceIndex,
            MonitorCallback callback, Destination sender) {
        super();
        
        this.connection = connection;
        this.antennaIds = antennaIds;
        this.deviceIndex = deviceIndex;
        this.callback = callback;
        this.dispatcher = sender;
        this.log = Logger.getLogger(getClass());
        this.timer = new ResponseTimer(new TimeoutListener());
    }
    
    /**
     * Decodes an encoded string constant by XOR-ing it with a fixed key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int[] key = {81, 117, 75, 57, 29};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#runScenario()
     */
    protected Object runScenario() throws Exception {
        
        if(isBlocked()) {
            return false;
        }
        setRunning(true);
        createScenario();
        if(!startScenario()) {
            return false;
        }
        receiveResults();
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#cleanUp()
     */
    @Override
    protected void cleanUp() {
        
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }
    
    /**
     * Stops the VSWR monitoring scenario.
     */
    public void stopScenario() {
        
        if(!isRunning()) {
            return;
        }
        ScenarioRequestMessage stopRequest = new ScenarioRequestMessage(
                scenarioId, antennaIds, false, dispatcher);
        connection.sendToBTS(stopRequest);
        timer.start();
    }
    
    /**
     * Sets the running-state of this worker, i.e. if true this thread is
     * currently running a VSWR monitoring scenario.
     * 
     * @param running   True if currently running, otherwise false.
     */
    private synchronized void setRunning(boolean running) {
        
        this.running = running;
    }
    
    /**
     * Checks if the thread is running.
     * 
     * @return  True if currently running, otherwise false.
     */
    public synchronized boolean isRunning() {

        return this.running;
    }
    
    /**
     * Returns whether this scenario request should be blocked by the Core
     * Asset because of the current CA state. 
     * 
     * @return  True if this scenario request will be blocked, otherwise false.
     */
    private boolean isBlocked() {
        
        if(CoreAssetState.isRunning()) {
            callback.startFailed(85);
            return true;
        }
        return false;
    }
    
    /**
     * Requests scenario ID suitable for VSWR monitoring purposes.
     */
    private void createScenario() {
        
        scenarioId = connection.createScenario();
    }
    
    /**
     * Requests BTS to start a VSWR monitoring scenario.
     * 
     * @return  True if the VSWR monitoring was started successfully, otherwise false.
     */
    private boolean startScenario() {
        
        ScenarioRequestMessage request;
        if(deviceIndex >= 0) {
            request = new ScenarioRequestMessage(scenarioId, antennaIds,
                    true, deviceIndex, dispatcher);
        }
        else {
            request = new ScenarioRequestMessage(scenarioId, antennaIds,
                    true, dispatcher);
        }
        connection.sendToBTS(request);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ActiveFlagMessage) {
            if (!((ActiveFlagMessage)response).getActive()) {
                log.error(messages[8]);
                callback.startFailed(40);
                return false;
            }
        }
        else if (response instanceof StatusMessage) {
            StatusMessage status = (StatusMessage)response;
            if (!status.isSuccessful()) {
                log.error(messages[5] + status.getErrorCode());
                callback.startFailed(status.getErrorCode());
                return false;
            }
        }
        else if (response instanceof FailureMessage2) {
            log.error(messages[7]);
            callback.startFailed(68);
            return false;
        }
        else {
            log.error(messages[6]);
            callback.startFailed(28);
            return false;
        }
        
        callback.started();
        return true;
    }
    
    /**
     * Handles the VSWR monitoring scenario progress and final result messages
     * sent by the BTS. A final status is only accepted while the response timer
     * is running.
     */
    private void receiveResults() {
        
          while (true) {
            BtsMessage message = connection.receiveFromBTS(scenarioId);
            if (message instanceof ProgressMessage) {
                ProgressMessage progress = (ProgressMessage)message;
                callback.progressReceived(progress.getProgress());
                continue;
            }
            if (message instanceof StatusMessage) {
                if (!timer.isRunning()) {
                    log.warn(messages[2]);
                    continue;
                }
                timer.stop();
                
                StatusMessage status = (StatusMessage)message;
                if (!status.isSuccessful()) {
                    log.error(messages[3] + status.getErrorCode());
                    callback.monitoringFailed(status.getErrorCode());
                    continue;
                }
                log.debug(messages[4]);
                callback.completed();
                return;
            }
            
            if (message == null) {
                log.error(messages[1]);
                callback.noResponse();
                return;
            }
            log.warn(message.toString() + messages[0]);
        }
    }
    
    /**
     * Sets the timeout time for the response timer.
     * 
     * @param milliseconds  The timeout time to wait before timeout message.
     */
    protected void setDelay(int milliseconds) {
        
        timer.setDelay(milliseconds);
    }
    
    /**
     * Listener executed when the response timer fires. Notifies the VSWR
     * monitoring callback of the failure and stops the timer.
     */
    private class TimeoutListener implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent e) {
            
            callback.monitoringFailed(68);
            timer.stop();
        }
    }
}
