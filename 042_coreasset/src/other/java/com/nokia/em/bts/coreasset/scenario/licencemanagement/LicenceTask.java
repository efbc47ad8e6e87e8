package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that retrieves the licence information for the scenario.
 */
class LicenceTask extends BackgroundTask {

    final LicenceScenario scenario;

    LicenceTask(LicenceScenario licenceScenario) {
        this.scenario = licenceScenario;
    }

    /**
     * Requests the licences and reports the result to the scenario's callback.
     */
    protected Object runRequest() {
        Object response = null;
        if(CoreAssetState.isRunning()) {
            //load licence from a file
            scenario.logger.debug(strings[2]);
            scenario.loadLicence();
            return Boolean.TRUE;
        }
        try {
            scenario.scenarioId = scenario.connection.createScenario();
            
            //create the request message
            ScenarioRequest2 request = new ScenarioRequest2(scenario.scenarioId, scenario.target, scenario.sequenceId, scenario.destination);
            
            //send the message to the BTS
            scenario.connection.sendToBTS(request);
              
            response = scenario.connection.receiveFromBTS(scenario.scenarioId, LicenceScenario.RECEIVE_TIMEOUT);
            
            //Remember to delete the scenario as soon as possible
            scenario.connection.deleteScenario(scenario.scenarioId);

            //check if we got something
            if (!(response instanceof LicenceMessage)) {
                scenario.callback.onError(5);
                scenario.logger.debug(strings[3] + (response == null ? null : response.getClass()) + strings[0]);
                return Boolean.FALSE;
            }

            LicenceMessage licResp = (LicenceMessage)response;

            //figure out which type of message we got
            int msgType = licResp.getMessageType();
            
            if (msgType == 0x24) { //if the response is OK
                Licence licence[] = licResp.getLicences();

                CoreAssetState.addSnapshotListener(scenario);
                scenario.content = licResp.getContent();

                scenario.callback.onLicences(licence);
                return Boolean.TRUE;
            } else if (msgType == 0x4D) {
                scenario.callback.onError(1);
            } else if (msgType == 0x4E) {
                scenario.callback.onError(2);
            } else if (msgType == 0x53) {
                scenario.callback.onError(8);
            } else { 
                //if we received an unexpected message
                scenario.logger.debug(strings[4] + msgType);
                scenario.callback.onError(5);
            }
            return Boolean.FALSE;
        } catch (Exception e) {
            scenario.logger.error(strings[1], e);
            scenario.callback.onError(9);
        }
        return Boolean.FALSE;
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
    
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the character-wise XOR applied to the stored strings
    private static String decode(String encoded) {
        char[] cs = encoded.toCharArray();
        for (int index = 0; index < cs.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 125;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 30;
                break;
            }
            cs[index] = (char) (cs[index] ^ key);
        }
        return new String(cs).intern();
    }
}
