/*
 * Runs one reset request against the base station on a separate worker thread. The constructors
 * store the connection, the result callback, an optional session id and the target type. start()
 * marks the scenario as running and hands it to a ResetWorker, which reads these fields and builds
 * its request through newRequest. The worker then sends the request, waits up to eight minutes for
 * the answer and reports through the callback. The worker's cleanup clears running, so the same
 * scenario can only be started again after the worker finishes. The static debugMode flag is
 * shared with RetryResetScenario and both workers, and it changes how the workers report outcomes.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ScenarioRequest5;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {
    protected BtsConnection connection;
    protected BtsResetListener callback;
    protected boolean running;
    /**
     * A value of -1 means no session, and newRequest then builds a request without a session id.
     */
    protected int sessionId = -1;
    /**
     * Stays BTS unless a constructor that takes a source is used.
     */
    protected TargetType source = TargetType.BTS;

    Logger log = Logger.getLogger(getClass());

    private static final String[] texts = {
            decode(""), decode("")
    };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 102;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 85;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 20;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public ResetScenario(BtsConnection connection, BtsResetListener callback,
            int sessionId, TargetType source) {
        // Delegates to the three-argument constructor, then overrides the default source.
        this(connection, callback, sessionId);
        this.source = source;
    }

    public ResetScenario(BtsConnection connection, BtsResetListener callback,
            int sessionId) {
        this.callback = callback;
        this.sessionId = sessionId;
        this.connection = connection;
        running = false;
        // While debugMode is set, each construction with a session id flips the shared
        // CoreAssetUtil.debugFlag, so two such constructions bring it back to its previous value.
        if (debugMode)
            CoreAssetUtil.debugFlag = !CoreAssetUtil.debugFlag;
    }

    public ResetScenario(BtsConnection connection, BtsResetListener callback,
            TargetType source) {
        this(connection, callback);
        this.source = source;
    }

    /**
     * Leaves sessionId at -1, so requests from this scenario carry no session id.
     */
    public ResetScenario(BtsConnection connection, BtsResetListener callback) {
        this.callback = callback;
        this.connection = connection;
        running = false;
    }

    protected ScenarioRequest5 newRequest(int scenarioId) {
        // For example, sessionId 7 gives a request with scenarioId, 7 and source, while -1 gives
        // one with only scenarioId and source.
        if (sessionId == -1)
            return new ScenarioRequest5(scenarioId, source);
        else
            return new ScenarioRequest5(scenarioId, sessionId, source);
    }

    @Override
    public void start() {
        // The flag is cleared only by the worker's cleanup, so a second start during a reset
        // fails.
        if (running)
            throw new IllegalStateException(texts[0]);
        running = true;

        // Start worker
        ResetWorker w = new ResetWorker(this);
        w.start();
    }

    @Override
    public boolean cancel() {
        // Only logs. The worker keeps running, and false reports that nothing was cancelled.
        log.debug(texts[1]);
        return false;
    }

    /**
     * Static and shared by all instances. Each worker reads it once at the start of its run.
     */
    public static boolean debugMode = false;
}
