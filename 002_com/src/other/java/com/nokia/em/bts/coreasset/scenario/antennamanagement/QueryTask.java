/*
 * Performs an antenna query on its own thread on behalf of an AntennaQueryScenario. execute opens
 * a scenario on the owner's connection, sends an AntennaRequestMessage for the owner's antenna and
 * target, and waits for the reply under the same scenario id. It then maps the reply type to
 * exactly one reporter call. cleanup deletes the scenario, logs any exception surfaced by
 * getResult and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AntennaRejectMessage;
import com.nokia.em.bts.coreasset.message.AntennaRequestMessage;
import com.nokia.em.bts.coreasset.message.AntennaResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class QueryTask extends ScenarioThread {
    final AntennaQueryScenario owner;
    int scenarioId;

    QueryTask(AntennaQueryScenario owner) {
        this.owner = owner;

    }

    protected Object execute() {
        // On this path the reporter receives no callback at all, and scenarioId keeps its previous
        // value for cleanup.
        if(CoreAssetUtil.isBtsCommunicationDisabled()){
            return true;
        }
        scenarioId = owner.connection.createScenario();
        AntennaRequestMessage antennaRequestMessage;
        antennaRequestMessage = new AntennaRequestMessage(scenarioId, owner.antennaId,owner.target);
        owner.connection.sendToBTS(antennaRequestMessage);
        BtsMessage arm = owner.connection.receiveFromBTS(scenarioId);
        // The checks run in a fixed order: a rejection gives code 40, then an ErrorMessage gives
        // 31, then only an AntennaResultMessage counts as success.
        if (arm instanceof AntennaRejectMessage) {
            int state=40;
            owner.logger.debug(strings[1]);
            owner.reporter.queryFailed(state,
                    owner.antennaId);
            return  true;
       }


        // Any ErrorMessage ends in queryFailed with 31, whether or not isSuccessful is true; that
        // flag and the description appear only in the log line.
        if(arm instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) arm;
            int errorState=31;
            owner.logger.debug(strings[3]+!error
                                                 .isSuccessful()+strings[2]+error.getDescription());
            owner.reporter.queryFailed(
                           errorState,
                            owner.antennaId );
            return true;
        }
        int reconfigurationState;
        // Tilt and azimuth come from the result message; any other message type, or a null reply,
        // falls to the else branch and is reported as code 28.
        if (arm instanceof AntennaResultMessage) {
            owner.logger.debug(strings[0]);
            AntennaResultMessage resultMessage = (AntennaResultMessage) arm;
           owner.reporter.queryCompleted(resultMessage.getTilt(),
                       resultMessage.getAzimuth(),
                       owner.antennaId);
        }
        else{
            owner.logger.debug(strings[4]);
            reconfigurationState=28;
            owner.reporter.queryFailed(
                    reconfigurationState,
                    owner.antennaId);
        }
        return true;
    }

    @Override
    protected void cleanup() {
        // The scenario is deleted before getResult is checked, so it is released even when execute
        // failed.
        owner.connection.deleteScenario(scenarioId);
        // Any exception from getResult is logged here rather than thrown out of cleanup.
        try {
            getResult();
        } catch (Exception e) {
            owner.logger.error(strings[5],e);
        }
        // Cleared last, so a new start cannot overlap the deletion of this task's scenario.
        owner.running=false;
    }

    // XOR-obfuscated string constants, decoded at class load
    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 99;
                    break;
            }
            // Key cycle by position modulo 5: index 2 gives key 116 and index 5 returns to 20.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
