/*
 * Runs a one-shot reset of a BTS scenario. start marks the controller busy and hands it to a new
 * ScenarioResetTask, which reads the connection, test control, ack flag, message target and
 * attempt counter straight from these package-visible fields. The task's finish clears attempts
 * and started. A second start before that throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;

import org.apache.log4j.Logger;

public class ScenarioResetController implements Scenario {

    public ScenarioResetController(BtsConnection connection, BtsTestControl btsTestControl,
            Boolean ackRequired) {
        this.btsTestControl = btsTestControl;
        this.ackRequired = ackRequired;
        this.connection = connection;
        started = false;
        // When BTSFactory.enabled is set, each construction increments the static
        // ResetScenario.toggleFlag counter.
        boolean cond = BTSFactory.enabled;
        if (cond) {
            ResetScenario.toggleFlag++;
        }
    }

    /**
     * Same as the three-argument constructor, but replaces the default BTS message target with
     * source, which the task puts into every ConfigRequest.
     */
    public ScenarioResetController(BtsConnection connection, BtsTestControl btsTestControl,
            Boolean ackRequired, MessageSource source) {
        this(connection, btsTestControl, ackRequired);
        this.messageTarget = source;
    }

    BtsTestControl btsTestControl;

    /**
     * Shared with ScenarioResetTask: the task increments it on each unsuccessful ErrorResponse and
     * sets it back to zero in finish.
     */
    int attempts = 0;

    Boolean ackRequired;

    BtsConnection connection;

    boolean started;

    private static final int MAX_ATTEMPTS = 2;

    private static final int RETRY_DELAY_MS = 10000;

    MessageSource messageTarget = MessageSource.BTS;

    Logger log = Logger.getLogger(this.getClass());

    @Override
    public void start() {
        try {
            log.debug(STRINGS[0] + btsTestControl);
            // Guards against overlapping runs; started is cleared again only by the task's finish.
            if (started) {
                throw new java.lang.IllegalStateException(STRINGS[1]);
            }
        } catch (java.lang.IllegalStateException t) {
            throw t;
        }
        started = true;
        ScenarioResetTask task = new ScenarioResetTask(this);
        try {
            task.start();
        } catch (java.lang.Throwable t) {
            throw t;
        }
    }

    /**
     * Returns false on every call; the task reports outcomes through btsTestControl instead.
     */
    @Override
    public boolean isFinished() {
        log.debug(STRINGS[2]);
        return false;
    }

    /**
     * Log texts, looked up by index and built once at class load by the static block below, then
     * interned.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[3];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each char is XORed with a rolling five-value key
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 28;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
