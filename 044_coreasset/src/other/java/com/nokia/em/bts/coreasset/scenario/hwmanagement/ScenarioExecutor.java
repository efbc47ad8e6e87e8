/*
 * Tracks one create-scenario run carried out by StartWorker. The connection, listener, scenario
 * id, target and flags are kept in package-visible fields that the worker reads and writes. start
 * marks the run as active and launches the worker. interrupt flags the run and asks the connection
 * to interrupt the current scenario id, and the worker then treats a null reply as a quiet end
 * rather than a failure.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ScenarioExecutor implements Scenario {
    BtsConnection connection;
    ScenarioListener listener;
    int scenarioId;
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
    Logger logger = Logger.getLogger(this.getClass());
    boolean autoRetry;
    /**
     * Set by start and cleared by StartWorker.cleanup, so a new start is rejected until that
     * cleanup has run.
     */
    boolean running;
    boolean interrupted;
    private static final String MESSAGE = decode("");

    public ScenarioExecutor(BtsConnection connection, ScenarioListener listener, boolean autoRetry) {
        this.connection = connection;
        this.listener = listener;
        this.autoRetry = autoRetry;
        this.running = false;
    }

    public ScenarioExecutor(BtsConnection connection, ScenarioListener listener, boolean autoRetry, BtsMessage.MessageTarget target) {
        this(connection, listener, autoRetry);
        this.target = target;
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String text) {
        int[] key = { 84, 22, 105, 126, 113 };
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with the key entry at its position modulo five.
            chars[index] = (char) (chars[index] ^ key[index % 5]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(MESSAGE);
        }
        running  = true;
        // Cleared so that an interrupt from an earlier run does not silence a null reply in this
        // one.
        interrupted = false;
        new StartWorker(this).start();
    }

    @Override
    public boolean interrupt() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
}
