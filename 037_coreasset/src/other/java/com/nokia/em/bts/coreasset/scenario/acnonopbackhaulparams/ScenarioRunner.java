/*
 * Runs a one-shot scenario that sends backhaul parameters to the BTS and reports the outcome
 * through a StatusReporter. start may be called once; it marks the runner started and launches a
 * background task. Unless the core asset is in snapshot mode, that task opens a scenario on the
 * connection, sends a BackhaulParamsMessage, waits up to 60 seconds for the reply and classifies
 * it. The constructor may raise BackhaulParams.instanceCount, which changes how replies are
 * handled and how parameters are parsed and serialized.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Package-private, as are scenarioId and started, so classes in this package can read or
     * replace them.
     */
    BtsConnection cm;
    private BackhaulParams params;
    private StatusReporter reporter;
    private Logger logger;
    /**
     * Set by runScenario from cm.createScenario and used both for the outgoing message and to
     * match the reply.
     */
    int scenarioId;
    boolean started = false;

    public ScenarioRunner(BtsConnection cm, StatusReporter reporter, BackhaulParams params) {
        // Reads the shared counter first and writes back count + 1 only when checkFlag is nonzero,
        // so each runner built while the flag is set raises it by one, e.g. from 0 to 1.
        int count = BackhaulParams.instanceCount;
        this.cm = cm;
        this.reporter = reporter;
        this.params = params;
        logger = Logger.getLogger(getClass());
        if (CoreAssetFactory.checkFlag != 0) {
            count++;
            BackhaulParams.instanceCount = count;
        }
    }

    @Override
    public void start() {
        // Any second call throws IllegalStateException, so one runner drives at most one scenario.
        if (started) {
            throw new IllegalStateException(STRINGS[4]);
        }
        started = true;
        createTask().start();
    }

    private BackgroundTask createTask() {
        // The task only delegates to runScenario, so the scenario's work runs wherever
        // BackgroundTask runs execute.
        return new BackgroundTask() {
            public void execute() {
                runScenario();
              }
        } ;
    }

    protected void runScenario() {
        // In snapshot mode nothing is sent to the BTS; failure code 85 is reported instead.
        if (CoreAssetFactory.isSnapshotMode()) {
            reporter.reportFailure(85);
            logger.error(STRINGS[0]);
        } else {
            scenarioId = cm.createScenario();
            BackhaulParamsMessage paramsMessage = new BackhaulParamsMessage(scenarioId, params);
            cm.sendToBTS(paramsMessage);
            // The timeout is 60000 ms; the reply, whatever its type, goes to handleResponse.
            BtsMessage replyMessage = cm.receiveFromBTS(scenarioId, 60000L);
            handleResponse(replyMessage);
        }
    }

    /**
     * With instanceCount at zero, an ErrorMessage reports 68, a successful ResultMessage reports
     * success, an unsuccessful one reports its own failure code, and any other reply, including
     * null, reports 28.
     */
    private void handleResponse(BtsMessage replyMessage) {
        // The counter is read once, so a change to instanceCount during handling does not alter
        // which branches are taken.
        int count = BackhaulParams.instanceCount;
        // while instanceCount is set, each branch falls through to the next one
        if ((Object) replyMessage instanceof ErrorMessage) {
            reporter.reportFailure(68);
            logger.error(STRINGS[3]);
            if (count == 0) {
                return;
            }
        }
        if ((Object) replyMessage instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) (Object) replyMessage;
            if (result.isSuccessful()) {
                reporter.reportSuccess(params);
                if (count == 0) {
                    return;
                }
            }
            // The failure code and cause are taken from the reply itself.
            reporter.reportFailure(result.getFailureCode());
            logger.error(STRINGS[2] + result.getFailureCause());
            if (count == 0) {
                return;
            }
        }
        reporter.reportFailure(28);
        logger.error(STRINGS[1]);
    }

    @Override
    public boolean isRunnable() {
        return true;
    }

    // Undoes the XOR masking of the string literals.
    private static String decode(String encoded) {
        // Same positional XOR cycle as the other classes here, with this class's own five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
