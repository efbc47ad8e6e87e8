/*
 * Performs BtsScenario's start work on an AsyncTask thread. It obtains a scenario id, sends a
 * ResetTestRequest carrying the scenario's wait string and request text, and interprets the first
 * response. When the reset succeeds, it registers a TestSession, starts the handler, schedules the
 * scenario timer and passes each further message to handleMessage until done is set. Other reset
 * codes become handler completion codes, and onStop stops the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ResetTestRequest;
import com.nokia.em.bts.coreasset.message.ResetTestResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
* AsyncTask for <code>BtsScenario.start()<code>.
*/
class ScenarioStartTask extends AsyncTask {
    /**
     * The scenario whose package-private fields this task reads and writes.
     */
    final BtsScenario scenario;

    ScenarioStartTask(BtsScenario scenario) {
        super();
        this.scenario = scenario;
    }

    protected Object doWork() {
        // skip the scenario when snapshot mode is enabled
        if (BTSFactory.isSnapshotEnabled()) {
            scenario.log.debug(strings[1]);
            scenario.handler.complete(85);
            return true;
        }

        // obtain the scenario id from the connection
        scenario.scenarioId = scenario.connection.createScenario();

        ResetTestRequest msg = new ResetTestRequest(
            scenario.scenarioId, scenario.name, scenario.request, scenario.mode);

        scenario.connection.sendToBTS(msg);

        BtsMessage tstResponse = scenario.connection.receiveFromBTS(scenario.scenarioId);
        // An error response completes the handler with 117 before any session is registered.
        if (tstResponse != null && tstResponse.isError()) {
            scenario.handler.complete(117);
            scenario.log.error(strings[0]);
            return false;
        }
        if (tstResponse instanceof ResetTestResponse) {
            ResetTestResponse resetResponse = (ResetTestResponse) tstResponse;
            // 34 continues the scenario; 27 completes with 4, 42 with 6, and any other code with
            // -1.
            switch (resetResponse.getCode()) {
                case 34:
                    TestSession ts = new TestSession(
                        scenario.name,
                        scenario.scenarioId,
                        true);
                    scenario.session.register(ts);
                    scenario.handler.start();
                    // The loop runs only if started is still set, since sendRequest or
                    // startWithTimeout may have cleared it meanwhile. Each pass blocks in
                    // receiveFromBTS until a handler calls stop().
                    if (scenario.started) {
                        TimerService.getInstance().schedule(scenario.timerListener, scenario.timeout);
                        do {
                            if (scenario.done) break;
                            else {
                                tstResponse = scenario.connection.receiveFromBTS(scenario.scenarioId);
                                scenario.handleMessage(tstResponse);
                            }
                        } while (true);
                    }               
                    break;
                case 27:
                    scenario.handler.complete(4);
                    break;
                case 42:
                    scenario.handler.complete(6);
                    break;
                default:
                    scenario.handler.complete(-1);
            }
            return false;
        }
        // the first response is not a ResetTestResponse but a CoreAssetMessage
        if(tstResponse instanceof CoreAssetMessage) {
            scenario.handleMessage(tstResponse);
            do {
                if (scenario.done) break;
                else {
                    tstResponse = scenario.connection.receiveFromBTS(scenario.scenarioId);
                    scenario.handleMessage(tstResponse);
                }
            } while (true);
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        scenario.stop();
    }

    // string table
    private final static String[] strings;
        /**
         * Two encoded entries, converted at class load with the same position-mod-5 XOR scheme but
         * a different set of constants.
         */
        private static final String[] 
            dk =
                    { "", "" };
        static {
            String[] decoded = new String[2];
            String[] _da = decoded;
            String[] destination = dk;
            int dki = 0;
            int dsi = 0;
            for (; dki < destination.length; dki++) {
                String current = destination[dki];
                char current_data[] = current.toCharArray();
                for (int i = 0, mask = 0; i < current_data.length; i++, mask++) {
                    int msk = 0;
                    switch (mask  % 5) {
                        case 0: msk = 2; break;
                        case 1: msk = 95; break;
                        case 2: msk = 127; break;
                        case 3: msk = 8; break;
                        default: msk = 78; break;
                    }
                    current_data[i] = (char) (current_data[i] ^ msk);
                }
                _da[dsi++] = new String(current_data).intern();
            }

            strings = decoded;
        }
    
}
