package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.StatusCodeMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Class with a thread created for each single configuration
 * message that is sent to BTS like port-modify or sector-modify.
 */
class ConfigTask extends ScenarioThread {

    /** Parent that owns this thread. */
    final HwConfigScenario owner;

    private static final String TEXT = decode("");

    /**
     * Constructor.
     * @param owner HwConfigScenario instance executing this thread.
     */
    ConfigTask(HwConfigScenario owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    protected Object execute() {
        // Don't send port/sector modification request to restricted TRS
        if (CoreAssetState.isRestricted()) {
            owner.logger.debug(TEXT);
            owner.owner.configFailed(85);
            return null;
        }

        // Send the port/sector modifying message
        Message m = owner.createMessage();
        owner.connection.sendToBTS(m);

        // Wait for the response from BTS
        m = owner.connection.receiveFromBTS(owner.scenarioId, 60000L);

        if (m instanceof StatusCodeMessage) {
            StatusCodeMessage scm = (StatusCodeMessage) m;
            owner.handleResult(scm.getStatusCode());
            return null;
        }

        if (m instanceof StatusMessage) {
            StatusMessage sm = (StatusMessage) m;
            owner.handleResult(sm.getCode());
            return null;
        }

        if (m instanceof ErrorMessage) {
            owner.owner.configFailed(68);
            return null;
        }


        // Scenario was interrupted
        if (owner.interrupted) {
            owner.owner.configFailed(62);
            return null;
        }
        // Any other outcome is reported with error 28
        owner.owner.configFailed(28);
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(owner.scenarioId);
        owner.running = false;
    }

    /** Decodes a string stored in obfuscated form. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
