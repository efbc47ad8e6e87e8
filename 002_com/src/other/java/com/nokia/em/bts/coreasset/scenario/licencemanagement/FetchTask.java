/*
 * Runs the licence fetch on a scenario thread for its owning LicenceScenario, reading and writing
 * that object's package-private fields directly. In offline mode it loads licences from the local
 * configuration instead. Otherwise it creates a scenario id on the connection, sends one create
 * request, and waits up to the response timeout for the reply. It then hands either the features
 * or a failure code to the listener. finish releases the scenario id and clears the started flag,
 * so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.LicenceConfigParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class FetchTask extends ScenarioThread {
    /**
     * Owner whose connection, listener, logger and request fields this task uses, and whose
     * scenarioId and licenceText it sets.
     */
    final LicenceScenario outer;

    FetchTask(LicenceScenario outer) {
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        // Read once, so every status branch below sees the same mode for the whole run.
        int mode = Config.mode;
        try {
            if (CoreAssetUtil.isOfflineMode()) {
                outer.logger.debug(strings[3]);
                outer.loadLicence();
                // Returns true even when loadLicence has reported a failure, because loadLicence
                // reports its own errors to the listener and returns nothing.
                return true;
            }
        } catch (Exception exc0) {
            throw exc0;
        }

        try {
            // Stored on the owner so that interrupt and finish address the same scenario.
            outer.scenarioId = outer.connection.createScenario();

            CreateScenarioMessage request = new CreateScenarioMessage(
                    outer.scenarioId, outer.targetId, outer.interval, outer.deviceType);
            outer.connection.sendToBTS(request);

            // Blocks for at most RESPONSE_TIMEOUT; a null result falls into the else branch below.
            BtsMessage m = outer.connection.receiveFromBTS(outer.scenarioId, LicenceScenario.RESPONSE_TIMEOUT);
            // The id is released as soon as the wait ends, before the reply is examined.
            outer.connection.deleteScenario(outer.scenarioId);

            if (m instanceof LicenceConfigParser) {
                LicenceConfigParser parser = (LicenceConfigParser) m;
                int status = parser.getStatus();
                // 36 is the only status that yields features; the owner is reported completed
                // before licenceText is stored and the listener is called.
                if (status == 36) {
                    Licence features[] = parser.getFeatures();
                    CoreAssetUtil.scenarioCompleted(outer);
                    
                    outer.licenceText = parser.getText();
                    outer.listener.onLicences(features);
                    
                    return true;
                }
                // a nonzero mode lets a matched status fall through to the following checks
                if (status == 77) {
                    outer.listener.onFailure(1);
                    if (mode == 0) {
                        return false;
                    }
                }
                if (status == 78) {
                    outer.listener.onFailure(2);
                    if (mode == 0) {
                        return false;
                    }
                }
                if (status == 83) {
                    outer.listener.onFailure(8);
                    if (mode == 0) {
                        return false;
                    }
                }
                // Reached by any status other than 36, and also by 77, 78 and 83 when mode is
                // nonzero; for example, status 78 with mode 1 reports failure 2 and then 5.
                outer.logger.debug(strings[1] + status);
                outer.listener.onFailure(5);
            } else {
                // Covers a reply of another message type as well as no reply at all.
                outer.listener.onFailure(5);
                outer.logger.debug(strings[2]
                        + (m == null ? null : m.getClass()) + strings[4]);
            }
        } catch (Exception exc) {
            // Any exception from create, send, receive or parsing is reported as failure 9, and
            // the method then returns false.
            outer.logger.error(strings[0], exc);
            outer.listener.onFailure(9);
        }

        return false;
    }

    @Override
    protected void finish() {
        // Releases the scenario id and clears started, so a later start on the owner is accepted.
        outer.connection.deleteScenario(outer.scenarioId);
        outer.started = false;
    }

    /**
     * Log texts, filled once by the static initializer below.
     */
    private static final String[] strings;

    static {
        String[] s = new String[5];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        strings = s;
    }

    /** Restores a stored string by XOR-ing each character with a repeating five-value key. */
    private static String decode(String stored) {
        char[] chars = stored.toCharArray();
        // The key index cycles with n % 5, so position 7 uses the case 2 key; XOR with the same
        // key twice returns the input character.
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }
}
