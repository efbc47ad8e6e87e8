package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Class implementing the disable autoconfiguration scenario. Arranges
 * the messages with BTS. Does not update the internal DB.
 *
 */
public class AutoconfDisableScenario implements Scenario {
    boolean running;
    int scenarioId;
    BtsConnection connection;
    boolean forced;
    Logger log;
    AutoconfStateHandler listener;
    TargetType destination = TargetType.BTS;

    /** Exception text of this scenario. */
    private static final String TEXT = decode("", new int[] { 79, 94, 69, 48, 122 });

    /*
     * Restores the stored text by XOR-ing each character with the key,
     * repeated every five characters.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructor initializes scenario parameters.
     * 
     * @param connection Interface to the BTS environment
     * @param listener Object that receives the state change events from the BTS
     * @param forced If <code>true</code>, the auto-configuration disable is 
     * forced even though an auto-configuration is ongoing.
     */
    public AutoconfDisableScenario(BtsConnection connection,
            AutoconfStateHandler listener, boolean forced) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.forced = forced;
        this.running = false;
    }

    /**
     * Constructor initializes scenario parameters.
     * 
     * @param connection Interface to the BTS environment
     * @param listener Object that receives the state change events from the BTS
     * @param forced If <code>true</code>, the auto-configuration disable is 
     * forced even though an auto-configuration is ongoing.
     * @param destination target to which the command is sent
     */
    public AutoconfDisableScenario(BtsConnection connection,
            AutoconfStateHandler listener, boolean forced, TargetType destination) {
        this(connection, listener, forced);
        this.destination  = destination;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(TEXT);
        }
        running = true;
        interrupted = false;
        new DisableTask(this).start();
    }

    @Override
    public boolean interrupt() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    boolean interrupted;
}
