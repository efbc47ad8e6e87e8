/*
 * Creates one antenna on the BTS side as an asynchronous scenario. The constructor stores the
 * connection, callback, antenna index, enabled flag and message target, and start() hands the work
 * to a StartTask that runs in the background. The fields are package-visible because StartTask
 * reads them through its owner reference and clears running when it finishes, so start() can be
 * called again only after that point.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class AntennaScenario implements Scenario {

    BtsConnection connection;

    AntennaCallback callback;

    int antennaIndex;

    boolean enabled;

    /**
     * Target device of the sent message.
     */
    MessageTarget target = MessageTarget.BTS;

    /**
     * Logger log4j
     */
    Logger logger = Logger.getLogger(this.getClass());

    private static final String INVALID_STATE_TEXT = decode("");

    public AntennaScenario(BtsConnection connection, AntennaCallback callback,
            int antennaIndex, boolean enabled) {
        this.connection = connection;
        this.callback = callback;
        this.antennaIndex = antennaIndex;
        this.enabled = enabled;
    }

    public AntennaScenario(BtsConnection connection, AntennaCallback callback,
            int antennaIndex, boolean enabled, MessageTarget target) {
        this(connection, callback, antennaIndex, enabled);

        this.target = target;
    }

    /**
     * Set by start() and cleared only by StartTask.finished(). While it is true, a second start()
     * throws IllegalStateException.
     */
    boolean running = false;

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 71;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 72;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Start this scenario.
     */
    @Override
    public void start() {

        if (running)
            throw new IllegalStateException(INVALID_STATE_TEXT);

        running = true;

        // The task gets this instance as its owner and reads target only when it builds its
        // message, so a setTarget call made before that point still takes effect.
        StartTask task = new StartTask(this);
        task.start();

    }

    @Override
    public boolean cancel() {
        return true;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }

}
