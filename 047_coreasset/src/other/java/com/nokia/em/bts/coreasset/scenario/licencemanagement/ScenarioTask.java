/*
 * Runs one licence fetch for a LicenceScenario on its own thread and reports the outcome through
 * the scenario's listener. In offline mode runTask hands over to loadLicences. Otherwise it
 * creates a BTS-side scenario, sends a LicenceRequest, waits for a reply, and maps the reply type
 * to onLicences or an onError code. finish deletes the BTS-side scenario and clears running, so
 * start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.LicenceMessageParser;
import com.nokia.em.bts.coreasset.message.LicenceRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which controls scenario run 
 */
class ScenarioTask extends ScenarioThread {
    
    /**
     * The task reads and writes this scenario's fields directly, including scenarioId, content and
     * the listener.
     */
    final LicenceScenario scenario;
    
    private static final String[] stringTable;
    
    ScenarioTask(LicenceScenario scenario) {
        this.scenario = scenario;
    }

    /** 
     * Task content
     */
    protected Object runTask() {
        int flag = LicenceFlags.flag;

        if (CoreAssetState.isOfflineMode()) {
            // offline: licences are read from the local file
            scenario.logger.debug(stringTable[3]);
            scenario.loadLicences();
            // Returns true even when loadLicences reported an error, because that method reports
            // through the listener itself.
            return true;
        }

        try {
        
        // The id is stored on the scenario so interrupt can pass it to the connection.
        scenario.scenarioId = scenario.connection.createScenario();
        
        // send request to BTS
        LicenceRequest request =
            new LicenceRequest(scenario.scenarioId, scenario.source, scenario.btsId,
                scenario.type);
        
        scenario.connection.sendToBTS(request);

        Message message = scenario.connection.receiveFromBTS(scenario.scenarioId, LicenceScenario.receiveTimeout);
        
        // The BTS-side scenario is deleted right after the wait, whatever arrived; finish deletes
        // it again.
        scenario.connection.deleteScenario(scenario.scenarioId);

        // A null reply also fails this test, so it takes the else branch and gets error 5.
        if (message instanceof LicenceMessageParser) {
            LicenceMessageParser response =  (LicenceMessageParser)message;

            int type = response.getType();
            
            // Type 36 is the only success path; content is stored before onLicences, so the
            // listener can already read it.
            if (type == 36) {
                Licence[] licences = response.getGroups();

                CoreAssetState.setLicenceScenario(scenario);
                
                scenario.content = response.getContent();

                scenario.listener.onLicences(licences);
                
                return true;
            }
            // while the flag is set, a known error code is also reported as unexpected
            if (type == 77) {
                scenario.listener.onError(1);
                if (flag == 0) {
                    return false;
                }
            }
            // With flag 0 each known code gives one error: 77 gives 1, 78 gives 2, 83 gives 8.
            // With the flag set, type 78 gives onError(2) and then onError(5).
            if (type == 78) {
                scenario.listener.onError(2);
                if (flag == 0) {
                    return false;
                }
            }
            if (type == 83) {
                scenario.listener.onError(8);
                if (flag == 0) {
                    return false;
                }
            }
            // Any other type is logged with its value and reported as error 5.
            scenario.logger.debug(stringTable[4] + type);
            scenario.listener.onError(5);
        } else {
            scenario.listener.onError(5);
            scenario.logger.debug(stringTable[1]+(message == null ? null : message.getClass()) + stringTable[0]);
        }            
        
        } catch (Exception ex) {
            // Exceptions from creating, sending, receiving or deleting end here, as do exceptions
            // from the listener, and are reported as error 9.
            scenario.logger.error(stringTable[2], ex);
            scenario.listener.onError(9);
        }
        
        return false;
    }

    /**
     * Removes the scenario and marks it as not running
     */    
    @Override
    protected void finish() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        
        // Cleared last, after the delete, which lets start run the scenario again.
        scenario.running = false;
    }
    
    static {
        // Uses the same scheme as LicenceScenario's table with a different five-value key. Step -1
        // fills slot 0, and steps 0 to 3 fill slots 1 to 4, so it makes five passes.
        String[] strings = new String[5];
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // a string of at most one character is decoded before its length is checked
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 89;
                            break;
                        case 1:
                            key = 85;
                            break;
                        case 2:
                            key = 121;
                            break;
                        case 3:
                            key = 50;
                            break;
                        default:
                            key = 124;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                decodeNext = true;
            }
            String value = new String(chars).intern();
            switch (step) {
                case 0:
                    strings[slot] = value;
                    slot = 2;
                    encoded = "";
                    step = 1;
                    continue decode;
                case 1:
                    strings[slot] = value;
                    slot = 3;
                    encoded = "";
                    step = 2;
                    continue decode;
                case 2:
                    strings[slot] = value;
                    slot = 4;
                    encoded = "";
                    step = 3;
                    continue decode;
                case 3:
                    strings[slot] = value;
                    break decode;
                default:
                    strings[slot] = value;
                    slot = 1;
                    encoded = "";
                    step = 0;
                    continue decode;
            }
        }
        stringTable = strings;
    }

}
