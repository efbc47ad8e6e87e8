/*
 * Wraps a VSWR monitoring worker as a Scenario. The constructors build one worker from the
 * connection, antenna list, int value, callback and node type; start launches it and stop asks it
 * to end monitoring. This class only guards against a second start while the worker reports itself
 * running.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

public class VswrMonitorScenario implements Scenario {

    /**
     * Created once in the constructor; start and stop both delegate to this instance.
     */
    private VswrMonitorWorker worker;

    private static final String ALREADY_RUNNING_MESSAGE;

    static {
        // Resolved once at class load through decode and used as the exception text when start is
        // called while the worker is running.
        ALREADY_RUNNING_MESSAGE = decode("");
    }

    public VswrMonitorScenario(BtsConnection connection, List<Integer> antennaList, MonitorCallback listener, BtsMessage.NodeType nodeType) {
        // Passes -1 as the worker's third argument; the worker treats any negative value as no
        // index, so its start request is built without one.
        this(connection, antennaList, -1, listener, nodeType);
    }
    
    public VswrMonitorScenario(BtsConnection connection, List<Integer> antennaList, int interval, MonitorCallback listener, BtsMessage.NodeType nodeType) {
        this.worker = new VswrMonitorWorker(connection, antennaList, interval, listener, nodeType);
    }
    
    @Override
    public void start() {
        // Rejects a start while the worker's running flag is set; the worker clears that flag
        // again in its finish.
        if (worker.isRunning()) {
            throw new IllegalStateException(ALREADY_RUNNING_MESSAGE);
        }
        worker.start();
    }

    /**
     * Stops scenario from monitoring. stop() does not guarantee that worker
     * thread will end instantly.
     */
    @Override
    public boolean stop() {
        worker.stopMonitoring();
        // Always reports true, because stopMonitoring returns nothing; when the worker is not
        // running no stop request is sent at all.
        return true;
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
// vi:set et ts=4:
