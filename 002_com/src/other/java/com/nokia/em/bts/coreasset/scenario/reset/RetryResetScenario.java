/*
 * Runs a reset on a worker thread and repeats it when the base station answers negatively. start()
 * marks the scenario as running and launches a RetryResetWorker. On each attempt the worker sends
 * a ResetMessage built from forced and source. Each negative ErrorMessage increments retryCount
 * and waits ten seconds before the next try. After the third negative answer it reports that
 * answer's error code. The worker's cleanup sets retryCount back to 0 and clears running, so the
 * next start begins a fresh attempt cycle.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

public class RetryResetScenario implements Scenario {
    BtsConnection connection;
    BtsResetListener callback;
    boolean running;
    Logger log = Logger.getLogger(getClass());
    /**
     * Passed unchanged into every ResetMessage the worker sends.
     */
    Boolean forced;
    private final static int maxRetries = 2;
    private final static int retryDelay = 10000;
    /**
     * Written by the worker. Its loop runs while the count is at most 2, so counts 0, 1 and 2 give
     * three attempts, and the third failure raises the count to 3 and reports the error.
     */
    int retryCount = 0;
    TargetType source = TargetType.BTS;

    private static final String[] texts = {
            decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 98;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 27;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public RetryResetScenario(BtsConnection connection,
            BtsResetListener callback, Boolean forced, TargetType source) {
        this(connection, callback, forced);
        this.source = source;
    }

    public RetryResetScenario(BtsConnection connection,
            BtsResetListener callback, Boolean forced) {
        boolean debug = ResetScenario.debugMode;
        this.callback = callback;
        this.forced = forced;
        this.connection = connection;
        running = false;

        // While CoreAssetUtil.debugFlag is set, each construction toggles the shared
        // ResetScenario.debugMode relative to its value read above.
        if (CoreAssetUtil.debugFlag)
            ResetScenario.debugMode = !debug;
    }

    @Override
    public void start() {
        log.debug(texts[0] + callback);
        // The flag is cleared only by the worker's cleanup, so overlapping starts are rejected.
        if (running)
            throw new IllegalStateException(texts[1]);
        running = true;

        // Start worker
        RetryResetWorker w = new RetryResetWorker(this);
        w.start();
    }

    @Override
    public boolean cancel() {
        // Only logs. The worker is not stopped, and false reports that nothing was cancelled.
        log.debug(texts[2]);
        return false;
    }
}
