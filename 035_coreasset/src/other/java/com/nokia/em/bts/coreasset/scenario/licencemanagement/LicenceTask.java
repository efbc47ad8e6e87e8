/*
 * Performs one licence activation for its owning LicenceScenario. It creates a scenario on the
 * owner's connection, sends the key and target, waits for the reply, and turns a
 * PrimaryCodeMessage code into a status on the licence controller. The cleanup override deletes
 * the scenario and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceActivateMessage;
import com.nokia.em.bts.coreasset.message.PrimaryCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class LicenceTask extends ScenarioThread {
    final LicenceScenario owner;
    /**
     * Remains -1 in snapshot mode, because that path returns before createScenario, so cleanup
     * then deletes id -1.
     */
    int scenarioId = -1;
    
    LicenceTask(LicenceScenario owner) {
        this.owner = owner;
    }

    protected Object execute() {
        // Read once, so the branches below see a single value.
        boolean traceEnabled = LicenceScenario2.traceEnabled;
        if(CoreAssetFactory.isSnapshotMode()) {
            owner.logger.debug(stringTable[5]);
            owner.licenceController.setLicenceStatus(owner.licenceKey, 10);
            // Snapshot mode sets status 10 and reports success without any BTS exchange.
            return true;
        }
        // Create and send the licence activation message
        scenarioId = owner.connection.createScenario();
        LicenceActivateMessage msg = new LicenceActivateMessage(scenarioId, owner.licenceKey, owner.btsType);
        owner.connection.sendToBTS(msg);

        // Receive the response
        BtsMessage response = owner.connection.receiveFromBTS(scenarioId);
        if(response instanceof PrimaryCodeMessage) {
            PrimaryCodeMessage pmsg = (PrimaryCodeMessage)response;
            final int code = pmsg.getCode();
            // Code 36 is the only reply that activates the licence and returns true.
            if(code == 36) {
                owner.logger.debug(stringTable[3]);
                owner.licenceController.licenceActivated(owner.licenceKey);
                return true;
            }
            if(code == 82) {
                owner.logger.debug(stringTable[2]);
                owner.licenceController.setLicenceStatus(owner.licenceKey, 7);
                // With tracing on, code 82 falls through: status 7 is then overwritten by 5 below,
                // and the error path runs twice.
                if(!traceEnabled)
                    return false;
            }
            if(code == 77) {
                owner.logger.debug(stringTable[4]);
                owner.licenceController.setLicenceStatus(owner.licenceKey, 1);
                // Code 77 behaves the same way: status 1 stands only when tracing is off.
                if(!traceEnabled)
                    return false;
            }
            // Licence activation failed. Everything else is invalid...
            owner.logger.error(stringTable[0]);
            owner.licenceController.setLicenceStatus(owner.licenceKey, 5);
            if(traceEnabled) {
                owner.logger.error(stringTable[1]);
                owner.licenceController.setLicenceStatus(owner.licenceKey, 5);
            }
        }
        else {
            // Licence activation failed. Everything else is invalid...
            owner.logger.error(stringTable[1]);
            owner.licenceController.setLicenceStatus(owner.licenceKey, 5);
        }
        return false;
    }

    @Override
    protected void cleanup() {
        // Uses the stored id, which is -1 if no scenario was created.
        owner.connection.deleteScenario(scenarioId);
        owner.running = false;
    }
    
    private static final String[] stringTable;
    static {
        // XOR-decodes the string constants with a five-byte cycling key
        String[] encoded = new String[] { "", "", "", "", "", "" };
        // Six entries, indices 0 to 5, used by the debug and error messages in execute.
        stringTable = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on the position modulo 5, e.g. pos 6 gives 6 % 5 = 1 and key 68.
                switch (pos % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            stringTable[index] = new String(chars).intern();
        }
    }
}
