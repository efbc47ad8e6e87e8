/*
 * Runs a get-parameters exchange with the BTS on a separate ScenarioThread and reports the outcome
 * to a ScenarioResultSink. start may be called only once and hands this object to a
 * RetryStartTask. execute opens a scenario, sends a GetParamsRequest and waits up to 60 seconds
 * for a reply. When retries are enabled, it resends after a delay while the reply is an
 * ErrorMessage, within a fixed bound. The last reply becomes either getParamsSucceeded with a
 * BackhaulParams built from the reply's params, or getParamsFailed with a fixed code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class RetryingScenarioStarter implements Scenario {

    private ScenarioResultSink sink;
    boolean started = false;
    BtsConnection connection;
    int scenarioId;
    private Logger logger;
    /**
     * Counts the attempts judged by shouldRetry. It is reset at the start of each execute.
     */
    private int retryCount;
    private boolean retryOnFailure;
    /**
     * shouldRetry returns true while retryCount is 0, 1 and 2, so there are at most four sends in
     * total: one first attempt and three retries.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Defaults to 10 seconds between attempts and can be changed through setRetryDelayMs.
     */
    private long retryDelayMs = 10 * 1000;
    private static final String[] STRINGS;

    // Decodes the class's XOR-masked string table
    static {
        String[] encoded = { "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }
    
    public RetryingScenarioStarter(BtsConnection connection, ScenarioResultSink sink, boolean retryOnFailure) {
        this.connection = connection;
        this.sink = sink;
        logger = Logger.getLogger(getClass());
        this.retryOnFailure = retryOnFailure;
        if (BackhaulParams.enabled) {
            CoreAssetFactory.callCount += 1;
        }
    }
    
    @Override
    public void start() {
        // started is set before the thread begins, so a second call fails even while the first run
        // is still in progress.
        if (started) {
            throw new IllegalStateException(STRINGS[0]);
        }
        started = true;
        ScenarioThread t = createStartTask();
        t.start();
    }
    
    private ScenarioThread createStartTask() {
        return new RetryStartTask(this);
    }
    
    protected void execute() {
        // In snapshot mode, failure is reported before any scenario is created, so nothing is sent
        // to the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            sink.getParamsFailed(85);
            logger.error(STRINGS[3]);
            return;
        }

        scenarioId = connection.createScenario();
        GetParamsRequest messageHandler = new GetParamsRequest(scenarioId);
        BtsMessage response = null;
        retryCount = 0;
        
        do {
            try {
                connection.sendToBTS(messageHandler);
                response = connection.receiveFromBTS(scenarioId, 60000L);
                // When retries are on, the sleep follows every ErrorMessage reply, including the
                // one on which shouldRetry then stops.
                if (retryOnFailure && isBusyResponse(response)) {
                    Thread.sleep(retryDelayMs);
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged. The loop goes on to decide with the reply
                // already received.
                logger.error(STRINGS[4], e);
            }
        } while (shouldRetry(response));
        
        handleResponse(response);
    }

    /**
     * The condition is evaluated before the counter is incremented, so every call counts one
     * attempt even when it returns false. With retryOnFailure false, the loop body runs exactly
     * once.
     */
    private boolean shouldRetry(BtsMessage response) {
        boolean ret = retryOnFailure && isBusyResponse(response) && retryCount < MAX_RETRIES;
        retryCount++;
        return ret;
    }

    /**
     * Any ErrorMessage counts as busy; its content is not examined.
     */
    private boolean isBusyResponse(BtsMessage response) {
        return response instanceof ErrorMessage;
    }

    /**
     * Any reply that is neither an ErrorMessage nor a ParamsResponse, including null, is reported
     * with code 28.
     */
    private void handleResponse(BtsMessage response) {
        if (response instanceof ErrorMessage) {
            sink.getParamsFailed(68);
            logger.error(STRINGS[2]);
        }
        else if (response instanceof ParamsResponse) {
            ParamsResponse pr = (ParamsResponse) response;
            BackhaulParams params = new BackhaulParams(pr.getParams());
            sink.getParamsSucceeded(params);
        } else {
            sink.getParamsFailed(28);
            logger.error(STRINGS[1]);
        }
    }
    
    @Override
    public boolean isSynchronous() {
        return true;
    }
    
    /**
     * Sets retry delay or time to sleep in milliseconds.
     * @param delayMs
     */
    protected void setRetryDelayMs(long delayMs) {
        retryDelayMs = delayMs;
    }
}
