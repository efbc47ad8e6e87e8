package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

/**
 * Realizes a scenario that commands a BTS to monitor the VSWR values for a list
 * of antenna line devices. The monitoring will continue for a given number of
 * VSWR reports provided by the BTS. Implements the {@link Scenario} scenario
 * interface and can be used to start the VSWR monitoring scenario and stop it
 * prematurely in a work thread independent of the thread where the scenario was
 * created.
 * 
 */
public class VswrMonitorScenario implements Scenario {

    /** the worker thread implementing the main logic. */
    private VswrMonitorTask monitor;

    private static final String ALREADY_RUNNING_MESSAGE = decode("");

    /**
     * Decodes a string by xoring its characters with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 39;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 2;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a {@code VswrMonitorScenario} that monitors the VSWR values for
     * the given antenna line devices and reports the results to the given
     * receiver.
     * 
     * @param connection
     *            connection to the BTS
     * @param deviceIds
     *            BTS assigned antenna line device ID numbers
     * @param callback
     *            receiver of the VSWR monitor results
     * @param options
     *            options for message handling
     */
    public VswrMonitorScenario(final BtsConnection connection, final List<Integer> deviceIds,
            final VswrCallback callback, final BtsMessage.MessageTarget options) {
        this(connection, deviceIds, -1, callback, options);
    }

    /**
     * Creates a {@code VswrMonitorScenario} that monitors the VSWR values for
     * the given antenna line devices and reports the results to the given
     * receiver.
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
    public VswrMonitorScenario(final BtsConnection connection, final List<Integer> deviceIds,
            final int limit, final VswrCallback callback, final BtsMessage.MessageTarget options) {
        monitor = new VswrMonitorTask(connection, deviceIds, limit, callback, options);
    }

    /**
     * Starts the VSWR monitor scenario in a background thread.
     * 
     * @throws IllegalStateException
     *             if the scenario is running
     */
    @Override
    public void start() {
        if (monitor.isRunning()) {
            throw new IllegalStateException(ALREADY_RUNNING_MESSAGE);
        }

        monitor.start();
    }

    /**
     * Stops the VSWR monitor scenario if it is running.
     * 
     * @return Always returns true.
     */
    @Override
    public boolean stop() {
        monitor.requestStop();
        return true;
    }
}
