/*
 * Runs the auto-configuration disable exchange on its own thread for an AutoconfDisableScenario,
 * reading and writing that scenario's package-visible fields directly. execute checks whether
 * auto-configuration is ongoing, opens a BTS scenario, sends the disable request with the
 * scenario's forced flag and destination, waits for the reply and reports the outcome to the
 * scenario's listener. onFinish deletes the scenario and clears the running flag, which start()
 * checks before launching another task.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.DisableAutoconfMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Scenario task used for disabling auto-configuration
 *
 */
class DisableTask extends ScenarioThread {

    /** Log texts of this task. */
    private static final String[] TEXTS = decode(new String[] { "", "", "", "", "", "" },
            new int[] { 29, 49, 42, 71, 49 });

    /*
     * Restores the stored texts by XOR-ing each character with the key,
     * repeated every five characters.
     */
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    DisableTask(AutoconfDisableScenario autoconfDisableScenario) {
        super();
        outer = autoconfDisableScenario;
    }

    final AutoconfDisableScenario outer;

    protected Object execute() {
        if (CoreAssetUtil.isAutoconfigurationOngoing ()) {
            // Auto-configuration is ongoing.
            outer.log.debug(TEXTS[4]);
            outer.listener.autoconfDisableFailed(85);
            return null;
        }
        // The id is stored on the scenario so that interrupt() can cancel this receive and
        // onFinish can delete the scenario.
        outer.scenarioId = outer.connection.createScenario();
        DisableAutoconfMessage reqMsg = 
            new DisableAutoconfMessage (outer.scenarioId, outer.forced, outer.destination);
        outer.connection.sendToBTS(reqMsg);
        BtsMessage responseMsg = 
            outer.connection.receiveFromBTS(outer.scenarioId);
        // An ErrorMessage carries both success and failure, and only isSuccess decides which
        // listener callback runs.
        if (responseMsg instanceof ErrorMessage) {
            ErrorMessage errMsg = (ErrorMessage) responseMsg;
            if (errMsg.isSuccess() == true) {
                outer.log.debug(TEXTS[3]);
                outer.listener.autoconfDisabled();
            } else {
                int errCode = errMsg.getErrorCode();
                outer.log.debug(TEXTS[2]+errCode);
                outer.listener.autoconfDisableFailed(errCode);
            }
            return null;
        } 
        if (responseMsg == null) {
            // A null reply after interrupt() has set this flag is an intended stop, so the
            // listener is not told of a failure.
            if (outer.interrupted) {
                // No response because disable was interrupted
                outer.log.debug(TEXTS[0]);
                return null;
            }
            // Timeout
            outer.log.debug(TEXTS[5]);
            outer.listener.autoconfDisableFailed(87);
            return null;
        }
        // Any other reply type is unexpected and is reported with a fixed code.
        outer.log.error(TEXTS[1]);
        outer.listener.autoconfDisableFailed(28);
        return null;
        
    }
    
    @Override
    protected void onFinish() {
        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;
    }

}
