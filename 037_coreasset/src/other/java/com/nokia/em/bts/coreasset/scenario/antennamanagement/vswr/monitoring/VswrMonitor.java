/*
 * Wraps a VswrMonitorTask as a Scenario: both constructors build the task, start refuses to run it
 * twice, and stop asks the task to end the BTS scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.List;

/**
 * Monitors VSWR in the specified cells and antenna.
 */

public class VswrMonitor implements Scenario {
    private VswrMonitorTask task;
    
    private static final String ERROR_TEXT = decode("");

    public VswrMonitor(BtsConnection connection, 
    		List<Integer> cellIds,
    		Reporter reporter,
            MessageTarget target)
    {
        // An antenna id of -1 makes the task send its start request without an antenna, since it
        // adds one only when the id is zero or more.
        this(connection, cellIds, -1, reporter, target);
    }

    public VswrMonitor(BtsConnection connection,
    		List<Integer> cellIds,
            int antennaId,
    		Reporter reporter,
            MessageTarget target)
    {
        task = new VswrMonitorTask(connection, cellIds, antennaId, reporter, target);
    }

    @Override
    public void start()
    {
        if (task.isRunning()) {
            // Starting while the task still reports running is rejected.
            throw new IllegalStateException(ERROR_TEXT);
        }
        task.start();
    }

    @Override
    public boolean stop()
    {
        task.stopScenario();
        // Returns true even when nothing was running, since stopScenario then returns without
        // sending.
        return true;
    }

    /**
     * Decodes a string constant that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
        // every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
