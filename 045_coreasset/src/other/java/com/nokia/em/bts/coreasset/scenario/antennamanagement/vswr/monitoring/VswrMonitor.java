/*
 * Runs VSWR monitoring as a Scenario by handing all the work to one VswrMonitorTask that the
 * constructor builds. start launches that task in the background unless it is already running, and
 * cancel asks the task to send a stop command to the BTS. Monitoring results reach the caller
 * through the VswrListener given to the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import java.util.List;

public class VswrMonitor implements Scenario {
    
    /**
     * Message for the IllegalStateException from start; it is built once in the static
     * initializer.
     */
    private final static String startErrorMessage;

    public VswrMonitor(BtsConnection connection, List<Integer> antennaIds,
            VswrListener listener, MessageOrigin options) {
        // Threshold -1 means "no threshold": the task leaves the threshold out of its start
        // command whenever the value is negative.
        this(connection, antennaIds, -1, listener, options);
    }

    public VswrMonitor(BtsConnection connection, List<Integer> antennaIds, int threshold, VswrListener listener, MessageOrigin options) {
        task = new VswrMonitorTask(connection, antennaIds, threshold, listener, options);
    }
    
    @Override
    public void start() {
        // A second start while the task is still running is refused, so there is never more than
        // one run per monitor.
        if ((task.isRunning())) throw new IllegalStateException(startErrorMessage); 
        task.start();
    }
    
    @Override
    public boolean cancel() {
        task.sendCancel();
        // Returns true unconditionally; sendCancel does nothing when the task is not running.
        return true;
    }
    
    /** 
     * VSWR task
     */
    private VswrMonitorTask task;

    // Decodes the obfuscated message string.
    static {
        // Each character is XORed with a mask chosen by its position modulo 5, so the key repeats
        // every five characters.
        char[] header_temp = "".toCharArray();
        int i = 0;
        do
        {
            int bits;
            switch(i%5)
            {
                case 0:
                    bits = 80;
                    break;
                case 1:
                    bits = 41;
                    break;
                case 2:
                    bits = 1;
                    break;
                case 3:
                    bits = 54;
                    break;
                default:
                    bits = 98;
            }
            header_temp[i] = ((char)(header_temp[i] ^ bits));
            i++;
        } while (i < header_temp.length);
        startErrorMessage = (new String(header_temp)).intern();
    }
}
