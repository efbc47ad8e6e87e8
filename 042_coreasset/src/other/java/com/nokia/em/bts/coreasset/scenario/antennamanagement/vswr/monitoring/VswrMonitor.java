package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.destination.Destination;

import java.util.List;

/**
 * Initiates and carries out the VSWR monitoring scenario.
 */
public class VswrMonitor implements Scenario {

    /** A worker thread to run the scenario in. */
    private VswrMonitorWorker monitor;
    
    /** Message of the exception thrown if the scenario is started while it is already running. */
    private static final String alreadyStartedMessage = decode("");
    
    /**
     * Constructs a new scenario object that is able to start a VSWR monitoring scenario.
     * 
     * @param connection    The BTS connection to carry out VSWR monitoring with.
     * @param antennaIds    The antennas that will be monitored.
     * @param callback      A callback object that will be notified with progress and
     *                      results during the monitoring scenario.
     * @param sender        The sender to send the VSWR monitor request with.
     */
    public VswrMonitor(BtsConnection connection, List<Integer> antennaIds,
            MonitorCallback callback, Destination sender) {
        this(connection, antennaIds, -1, callback, sender);
    }
    
    /**
     * Constructs a new scenario object that is able to start a VSWR monitoring scenario.
     * 
     * @param connection    The BTS connection to carry out the VSWR monitoring with.
     * @param antennaIds    The antennas that will be monitored.
     * @param deviceIndex   The index of the device to address, or a negative value
     *                      to send the request without one.
     * @param callback      A callback object that will be notified with progress and
     *                      results during the VSWR monitoring scenario.
     * @param sender        The sender to send the VSWR monitor request with.
     */
    public VswrMonitor(BtsConnection connection, List<Integer> antennaIds,
            int deviceIndex, MonitorCallback callback, Destination sender) {
        
        this.monitor = new VswrMonitorWorker(connection, antennaIds,
                deviceIndex, callback, sender);
    }
    
    /**
     * Decodes an encoded string constant by XOR-ing it with a fixed key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int[] key = {50, 31, 87, 126, 116};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        
        if(monitor.isRunning()) {
            throw new IllegalStateException(alreadyStartedMessage);
        }
        monitor.start();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        
        monitor.stopScenario();
        return true;
    }
}
