/*
 * Runs a single hardware configure or reset request over a BtsConnection on a background
 * ConfigScenarioWorker and reports the outcome to an HwController. start marks the instance
 * running and hands it to the worker. The worker calls createMessage to open a connection scenario
 * and build the request, sends it, waits for the reply and maps it to handler codes. The worker
 * shares running, stopRequested and scenarioId with this object: stop sets stopRequested and
 * interrupts that scenario id. running stays true until the worker's onFinish clears it, so a
 * second start before then throws.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ConfigureMessage;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class ConfigScenario implements Scenario {
    
    Logger logger;
    BtsConnection connection;
    HwController handler;
    boolean running;
    private HwController.Direction direction;
    private HwController.Event event;
    private int slot;
    private int index;
    /**
     * Defaults to BTS unless the seven-argument constructor or setMode replaces it; createMessage
     * puts it into every message it builds.
     */
    private MessageOrigin mode = MessageOrigin.BTS;
    /**
     * Cleared on each start and set by stop; the worker reads it only when the reply matches none
     * of the types it checks.
     */
    boolean stopRequested;
    /**
     * Set by createMessage; the worker receives and deletes by this id, and stop interrupts it.
     */
    int scenarioId;
    /**
     * Decoded once at class load and used as the message of the exception start throws when
     * already running.
     */
    private static final String ERROR_TEXT = decode("");
    
    public ConfigScenario(BtsConnection connection, HwController handler,
            HwController.Direction direction, int slot, int index, HwController.Event event) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.direction = direction;
        this.slot = slot;
        this.index = index;
        this.event = event;
        this.running = false;
    }
    
    /**
     * Same as the six-argument constructor, then replaces the default BTS origin.
     */
    public ConfigScenario(BtsConnection connection, HwController handler,
            HwController.Direction direction, int slot, int index, HwController.Event event, MessageOrigin mode) {
        this(connection, handler, direction, slot, index, event);
        this.mode = mode;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 23;
                    break;
            }
            // The key cycles through five values by character position, so index 5 uses the same
            // key as index 0.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Picks the type from direction and the code from event. INPUT gives a ConfigureMessage with
     * 48 on ON_ENABLE or 49 otherwise; any other direction gives a ResetMessage with 44 or 45. For
     * example, a non-INPUT direction with a non-enable event yields a ResetMessage carrying 45.
     */
    final BtsMessage createMessage() {
        // Each call opens a new connection scenario and overwrites the stored id.
        scenarioId = connection.createScenario();
        if (direction == HwController.Direction.INPUT) {
            if (event == HwController.Event.ON_ENABLE) {
                return new ConfigureMessage(scenarioId, slot, 48, index, mode);
            }  
            else {
                return new ConfigureMessage(scenarioId, slot, 49, index, mode);
            }
        }
        else {
            if (event == HwController.Event.ON_ENABLE) {
                return new ResetMessage(scenarioId, slot, 44, index, mode);
            }
            else {
                return new ResetMessage(scenarioId, slot, 45, index, mode);
            }
        } 
    }
    
    /**
     * Maps a reply code onto the handler: -1 becomes execute(28), 34 triggers the no-argument
     * execute, and any other value such as 5 is passed through as execute(5).
     */
    void handleResult(int code) {
        switch (code) {
            case -1:
                handler.execute(28);
                break;
            case 34:
                handler.execute();
                break;
            default:
                handler.execute(code);
                break;
        }
    }
    
    @Override
    public void start() {
        // Guards against a second run while the previous worker has not yet reset running.
        if (running) {
            throw new IllegalStateException(ERROR_TEXT);
        }
        running = true;
        // Reset here so a stop from an earlier run cannot make the new run report code 62.
        stopRequested = false;
        ConfigScenarioWorker worker = new ConfigScenarioWorker(this);
        worker.start();
    }
    
    @Override
    public boolean stop() {
        if (running) {
            // Set before the interrupt, so a worker that then finds no recognised reply reports 62
            // instead of 28; nothing happens when not running.
            stopRequested = true;
            connection.interruptScenario(scenarioId);          
        }
        // Returns true whether or not a run was active.
        return true;
    }
    public MessageOrigin getMode() {
        return mode;
    }

    public void setMode(MessageOrigin mode) {
        this.mode = mode;
    }
}
