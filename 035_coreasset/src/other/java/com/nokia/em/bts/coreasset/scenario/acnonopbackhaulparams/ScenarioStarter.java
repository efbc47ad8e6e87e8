/*
 * Sends a given BackhaulParams to the BTS as one SetParamsRequest on a ScenarioThread and reports
 * the result to the sink. start may be called only once and hands this object to a StartTask.
 * execute does nothing but report failure in snapshot mode. Otherwise it opens a scenario, sends
 * the request and waits up to 60 seconds for a single reply, without retrying. An ErrorMessage or
 * an unexpected reply gives a fixed failure code. A ResponseMessage passes on either its own
 * result code or, on success, the same params object.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class ScenarioStarter implements Scenario {

    private ScenarioResultSink sink;
    boolean started = false;
    /**
     * Held by reference, so changes made to it before execute runs change what is sent. The same
     * object is handed back on success.
     */
    private BackhaulParams params;
    BtsConnection connection;
    int scenarioId;
    private Logger logger;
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
                        mask = 75;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }
    
    public ScenarioStarter(BtsConnection connection, ScenarioResultSink sink, BackhaulParams params) {
        this.connection = connection;
        this.sink = sink;
        this.params = params;
        logger = Logger.getLogger(getClass());
        if (CoreAssetFactory.callCount != 0) {
            BackhaulParams.enabled = !BackhaulParams.enabled;
        }
    }
    
    @Override
    public void start() {
        // The guard is set before the thread starts, so a repeated call throws even while the
        // first run is still executing.
        if (started) {
            throw new IllegalStateException(STRINGS[0]);
        }
        started = true;
        ScenarioThread t = createStartTask();
        t.start();
    }

    private ScenarioThread createStartTask() {
        return new StartTask(this);
    }
    
    protected void execute() {
        // Returns before a scenario is opened, so in snapshot mode no request reaches the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            sink.setParamsFailed(85);
            logger.error(STRINGS[1]);
            return;
        }

        // A new scenario id is taken on each run and used both to build the request and to receive
        // its reply.
        scenarioId = connection.createScenario();
        SetParamsRequest messageHandler = new SetParamsRequest(scenarioId, params);

        connection.sendToBTS(messageHandler);

        /* Read response */
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        handleResponse(response);
    }

    private void handleResponse(BtsMessage response) {
        // ErrorMessage is tested first, so its fixed code 68 takes precedence over the
        // ResponseMessage branch.
        if (response instanceof ErrorMessage) {
            sink.setParamsFailed(68);
            logger.error(STRINGS[2]);
        }
        else if (response instanceof ResponseMessage) {
            ResponseMessage rm = (ResponseMessage) response;
            if (rm.isSuccessful()) {
                sink.setParamsSucceeded(params);
            } else {
                // On an unsuccessful reply, the failure code comes from the BTS reply, and its
                // error info is appended to the log message.
                sink.setParamsFailed(rm.getResultCode());
                logger.error(STRINGS[3] + rm.getErrorInfo());
            }
        } else {
            // Covers any other reply type, including null, with code 28.
            sink.setParamsFailed(28);
            logger.error(STRINGS[4]);
        }
    }
    
    @Override
    public boolean isSynchronous() {
        return true;
    }
}
