/*
 * Holds a BTS connection, an error handler, a send flag and a message-source mode, and on start
 * hands itself to a new ScenarioWorker that runs the exchange asynchronously. The worker reads
 * these fields directly and updates retryCount and started, so this object is the state shared
 * between caller and worker. A second start while started is true is refused; the worker's cleanup
 * clears started and retryCount, after which start can be called again. The mode defaults to BTS
 * and can be set through the second constructor or setMode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {

    BtsConnection connection;
    BtsErrorHandler handler;
    Boolean sendFlag;

    public ScenarioRunner(BtsConnection connection, BtsErrorHandler handler, Boolean sendFlag) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.sendFlag = sendFlag;
        this.handler = handler;
    }

    public ScenarioRunner(BtsConnection connection, BtsErrorHandler handler, Boolean sendFlag, BtsMessage.MessageSource mode) {
        this(connection, handler, sendFlag);
        this.mode = mode;
    }

    /**
     * Guards against overlapping runs; set in start and cleared only by ScenarioWorker.cleanup.
     */
    boolean started = false;

    Logger logger;

    @Override
    public void start() {
        if (started) {
            // Thrown on a repeated start, so a caller must wait until the worker has cleaned up
            // before starting again.
            throw new IllegalStateException(strings[0]);
        }
        started = true;
        // Returns at once; the scenario exchange runs in the worker, not on the caller's thread.
        new ScenarioWorker(this).start();
    }

    @Override
    public boolean isReady() {
        logger.debug(strings[1]);
        // Logs and then returns true without checking the connection or the started flag.
        return true;
    }

    /**
     * Read by the worker when it builds the ScenarioStart message.
     */
    BtsMessage.MessageSource mode = BtsMessage.MessageSource.BTS;

    public BtsMessage.MessageSource getMode() {
        return mode;
    }

    public void setMode(BtsMessage.MessageSource mode) {
        this.mode = mode;
    }
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_DELAY_MS = 10000;
    /**
     * Counts non-fatal config retries across the worker's retry loop and is reset to 0 in cleanup.
     */
    int retryCount = 0;
    /**
     * Decoded once when the class loads; index 0 is the start exception text and index 1 the
     * isReady log text.
     */
    private static final String[] strings = decode(new String[]{"", ""});

    // Each string constant is stored XOR-ed with a repeating five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
