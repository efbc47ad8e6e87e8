/*
 * Background body of a ConfigScenario: it reads and writes the owner's package-visible fields and,
 * on each path, calls the owner's HwController once with an outcome code. runScenario builds and
 * sends the request, then classifies the single reply. onFinish releases the connection scenario
 * and the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CodeParamMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ConfigScenarioWorker extends AsyncTask {

    final ConfigScenario outer;
    /**
     * Index 1 is logged when CoreAsset is disabled, index 0 on an error reply.
     */
    private static final String[] TEXTS = {
        decode(""), decode("")
    };

    ConfigScenarioWorker(ConfigScenario configScenario) {
        outer = configScenario;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
   
    protected Object runScenario() {
                
        // When disabled, this reports 85 and returns before createMessage, so no scenario id is
        // allocated for this run.
        if (CoreAsset.isDisabled()) {
            outer.logger.debug(TEXTS[1]);
            outer.handler.execute(85); 
            return null; 
        }
        
        BtsMessage createMsg = outer.createMessage();
        outer.connection.sendToBTS(createMsg);

        // wait for results
        BtsMessage response = outer.connection.receiveFromBTS(outer.scenarioId, 60000L);

        // The reply is awaited for at most 60000 ms on this run's id. An error reply is handled
        // before its type is checked, reports 117 and is the only path that returns false.
        if(response != null && response.isError()) {
            outer.handler.execute(117);
            outer.logger.error(TEXTS[0]);
            return false;
        } 

        // Both code-carrying reply types go through handleResult, so -1 and 34 are remapped the
        // same way for either.
        if (response instanceof CoreAssetCodeMessage) {
            outer.handleResult(((CoreAssetCodeMessage)response).getCode());
            return null;
        }

        if (response instanceof CodeParamMessage) {
            outer.handleResult(((CodeParamMessage)response).getCode());
            return null;
        }

        if (response instanceof RejectMessage) {
            outer.handler.execute(68);
            return null;
        } 
        
        // Also reached when the reply is null, since null matches no instanceof test: after a stop
        // this reports 62, otherwise it falls through to 28.
        if (outer.stopRequested) {
            outer.handler.execute(62); 
            return null;
        }

        outer.handler.execute(28);      
        return null;
    }

    
     @Override
    protected void onFinish() {
        // Deletes this run's scenario id and clears running, which lets start be called again.
        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;    
    }
    
}
