/*
 * Background work step for a PortScenario. In snapshot mode it only reports CODE_85; otherwise it
 * builds the port message through the scenario, sends it, waits for one reply and turns that reply
 * into a handler event or an applyResult call. It reads and writes the scenario's package-visible
 * fields directly, and onFinished deletes the scenario id and clears running after every run.
 * doWork returns false only when the reply is an error and null on every other path.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.PortResultMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.NoCommunicationMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class PortScenario$0 extends AsyncTask {

    PortScenario$0(PortScenario scenario) {
        super();
        this.scenario = scenario;
    }

    @Override
    protected Object doWork() {
        // Left null unless the reply is an error, so callers of the task's result see false only
        // for that case.
        Boolean result = null;
        if (BtsCoreFacade.isSnapshotMode()) {
            scenario.logger.debug(strings[0]);
            scenario.handler.onEvent(ScenarioActions.CODE_85);
        } else {
            BtsMessage msg = scenario.createMessage();
            scenario.connection.sendToBTS(msg);
            // scenarioId is read after createMessage, which is where it gets assigned for this
            // run.
            BtsMessage acknowledge = scenario.connection.receiveFromBTS(scenario.scenarioId, 60000L);
            // A missing reply (timeout) counts as non-error and goes through the checks below,
            // none of whose instanceof tests match null.
            if (acknowledge == null || !acknowledge.isError()) {
                if (acknowledge instanceof PortResultMessage) {
                    scenario.applyResult(((PortResultMessage) acknowledge).getCode());
                    return null;
                }
                if (acknowledge instanceof StatusMessage) {
                    scenario.applyResult(((StatusMessage) acknowledge).getCode());
                    return null;
                }
                if ((Object) acknowledge instanceof NoCommunicationMessage) {
                    scenario.handler.onEvent(ScenarioActions.CODE_68);
                    return null;
                }
                // A reply of no known type, including a timeout, reports 62 if interrupt was
                // called during this run and CODE_28 otherwise.
                if (scenario.interrupted) {
                    scenario.handler.onEvent(62);
                    return null;
                } else {
                    // This path does not return early and falls through to return the still-null
                    // result.
                    scenario.handler.onEvent(ScenarioActions.CODE_28);    
                }
            } else {
                // An error reply reports 117, logs, and makes the task's result false.
                scenario.handler.onEvent(117);
                scenario.logger.error(strings[1]);
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onFinished() {
        // Always releases this run's scenario id and clears running, so start can be called again
        // after any outcome.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }

    final PortScenario scenario;

    /**
     * Two entries, indexes 0 and 1, used by the snapshot-mode debug log and the error log.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the XOR encoding of the stored strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same five-position cycling XOR as elsewhere but with this class's own keys; for
            // example index 6 uses 6 % 5 = 1 and key 81.
            switch (i % 5) {
            case 0:
                key = 1;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 91;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
