/*
 * Holds the connection, result callback, enabled flag and message destination for one test run,
 * and starts that run on a ScenarioRunner, which reads these package-private fields directly.
 * execute marks the scenario started and refuses another start until the runner's cleanup clears
 * the flag; the runner also owns retryCount and resets it there.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class BtsScenario implements Scenario {
    
    BtsConnection connection;
    BtsTestCallback resultHandler;
    Boolean enabled;
    
    public BtsScenario(BtsConnection connection, BtsTestCallback resultHandler, Boolean enabled) {
        this.connection = connection;
        this.enabled = enabled;
        this.resultHandler = resultHandler;
    }

    /**
     * Field initializers run inside the three-argument constructor called here, so the assignment
     * below replaces the default BTS destination.
     */
    public BtsScenario(BtsConnection connection, BtsTestCallback resultHandler, Boolean enabled, BtsMessage.Destination messageType) {
        this(connection, resultHandler, enabled);
        this.messageType = messageType;
    }
    
    boolean started = false;
    //Logger
    Logger logger = Logger.getLogger(this.getClass());
    BtsMessage.Destination messageType = BtsMessage.Destination.BTS;
    
    @Override
    public void execute() {
        // A second call before the runner's cleanup resets started throws instead of launching a
        // parallel run.
        if (started) {
            throw new IllegalStateException(TEXTS[1]);
        }
        started = true;
        
        ScenarioRunner runner = new ScenarioRunner(this);
        runner.start();
    }

    @Override
    public boolean verify() {
        // Logs and returns true unconditionally; the real outcome is passed to resultHandler by
        // the runner.
        logger.debug(TEXTS[0]);
        return true;
    }
    
    private final static int MAX_ATTEMPTS = 2;
    private final static int RETRY_DELAY_MS = 10000;
    /**
     * Attempt counter that ScenarioRunner increments after each unsuccessful status and sets back
     * to 0 in its cleanup.
     */
    int retryCount = 0;

    // Encoded log and error texts, decoded once when the class loads
    private static final String[] TEXTS = {
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with a key picked by its position modulo 5, so applying the routine
     * again restores the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public BtsMessage.Destination getMessageType() {
        return messageType;
    }

    public void setMessageType(BtsMessage.Destination messageType) {
        this.messageType = messageType;
    }    
    
}
