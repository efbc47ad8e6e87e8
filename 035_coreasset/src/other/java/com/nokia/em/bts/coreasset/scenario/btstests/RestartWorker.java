/*
 * Runs the BTS restart on a worker thread and reports its progress to the owning scenario's
 * listener. runScenario sends an activation request, then loops on status replies: 52 waits for
 * further replies, 53 ends with success, and 51 resends the configuration. The worker reads the
 * connection, listener, target and retry flag from the BtsRestartScenario it was built with, and
 * keeps the scenario id it is currently waiting on. finish releases that id and clears the retry
 * counter and started flag set during a run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ActivationRequest;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.message.StatusReply;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread implementation running the BTS restart scenario asynchronously.
 */
class RestartWorker extends ScenarioThread{
    /**
     * Overwritten on each configuration resend, so finish deletes the id from the most recent
     * createScenario call.
     */
    int scenarioId;
    

    protected Object runScenario() {

        // Activation
       
        if(CoreAssetFactory.isSnapshotMode()){
            // In snapshot mode no request is sent and no scenario is created; the worker pauses
            // briefly and reports failure code 85.
            outer.logger.debug(messages[4]);
            try {
                Thread.sleep(100);                        
            }
            catch (Exception e) {
                outer.logger.debug(messages[2],e);
            }
            outer.reporter.reportFailure(85);
            return false;
        }
        
        scenarioId = outer.connection.createScenario();                                
        ActivationRequest coreActivationRequest = new ActivationRequest(scenarioId,outer.target);
        outer.connection.sendToBTS(coreActivationRequest);
        
        // The same 480000 timeout argument is used for every wait in this method.
        BtsMessage reply = outer.connection.receiveFromBTS(scenarioId, 480000);
        
        // status 52 is reported to the listener only once
        boolean firstTry=true;
        if (reply instanceof StatusReply) {
        int status = ((StatusReply)reply).getStatus();
           
            // A break inside the switch leaves only the switch, so the loop dispatches again on
            // the updated status.
            while (true) {    
                switch (status) {
                case 52 :
                    if (firstTry) {
                        firstTry=false;
                        outer.reporter.reportStatus(52);
                    }
                    // If the reply is neither a StatusReply nor an ErrorMessage, status stays 52,
                    // so after the 5000 ms pause the loop waits again without re-reporting 52.
                    reply = outer.connection.receiveFromBTS(scenarioId, 480000);                 
                        if (reply instanceof StatusReply) {
                            status = ((StatusReply)reply).getStatus();                   
                            break; 
                    }
                        if (reply instanceof ErrorMessage) {
                        outer.logger.debug(messages[1]);
                        outer.reporter.reportFailure(68);
                        return false;
                    }
                    // unknown reply
                    else {
                        outer.logger.error(messages[10]); 
                    try {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException ie) {
                        outer.logger.debug(messages[8], ie);
                    }
                    break;
                   }
                case 53:
                    outer.reporter.reportStatus(53);
                    return true;
                case 51:
                    //request resend configuration, at most three attempts
                    while (true) {
                        // retryCount is kept on the owning scenario and starts at 0, so attempts
                        // run with counts 0, 1 and 2; the third failed response raises it to 3 and
                        // reports that response's result code.
                        if (outer.retryCount <= 2 ) {
                            scenarioId = outer.connection.createScenario();                                   
                            ConfigRequest configRequest = new ConfigRequest(scenarioId,outer.retry);
                            outer.connection.sendToBTS(configRequest);
                            reply = outer.connection.receiveFromBTS(scenarioId, 480000);                        
                            // A null reply also enters this branch; the null check below lets it
                            // skip the failure handling and take the success path.
                            if (reply instanceof ResponseMessage || reply == null) {
                                ResponseMessage resp = (ResponseMessage)reply;
                                if (null != reply && !resp.isSuccessful()) {
                                    outer.retryCount++;
                                    // After a failure the worker waits 10000 ms before sending a
                                    // new ConfigRequest under a fresh scenario id.
                                    if (outer.retryCount <= 2) {
                                        try {
                                            Thread.sleep(10000);
                                        }
                                        catch (InterruptedException e) {
                                            outer.logger.debug(messages[7], e);                                  
                                        }                            
                                        continue;
                                    }
                                    else {
                                        // configuration failed on every attempt
                                        outer.reporter.reportError(resp.getResultCode());
                                        return true;
                                    }
                                }
                                outer.reporter.reportStatus(51);
                                outer.reporter.reportSuccess();
                                return true;
                            }                            
                            if (reply instanceof ErrorMessage) {
                                outer.logger.debug(messages[9]);
                                outer.reporter.reportFailure(68);
                                return false;
                            }
                            // unknown reply
                            outer.logger.error(messages[0]); 
                            outer.reporter.reportError(30);
                            return true;
                        }
                        //max count of retries already exceeded
                        return true;
                     }
                default:             
                    // Any status other than 51, 52 or 53 is logged with its value and reported as
                    // failure 37; reply is still the StatusReply that status came from, so the
                    // cast holds.
                    outer.logger.debug(messages[6] + ((StatusReply)reply).getStatus());
                    outer.reporter.reportFailure(37);
                    return true;
                }
            }     
        }         
        // Reached when the first reply is not a StatusReply.
        if (reply instanceof ErrorMessage) {
            outer.logger.debug(messages[5]);
            outer.reporter.reportFailure(68);
            return false;
        }
        // unknown reply
        outer.logger.error(messages[3]); 
        outer.reporter.reportFailure(28);
        return false;
    }

    @Override
    protected void finish() {
        // Clearing started lets execute on the owning scenario run again, and resetting retryCount
        // gives the next run a full set of attempts.
        outer.connection.deleteScenario(scenarioId);
        outer.retryCount = 0;
        outer.started = false;
        
    }
    
    /**
     * Log texts are picked by index; each of the 11 entries is used at exactly one call site.
     */
    private static final String[] messages = {
        decode(""), //0
        decode(""), //1
        decode(""), //2
        decode(""), //3
        decode(""), //4
        decode(""), //5
        decode(""), //6
        decode(""), //7
        decode(""), //8
        decode(""), //9
        decode("")  //10
    };
    /**
     * The scenario whose connection, listener, target and counters this worker reads and updates.
     */
    final BtsRestartScenario outer;
    
    RestartWorker(BtsRestartScenario btsrestartscenario)
    {
        super();
        outer = btsrestartscenario;
    }
    
    /**
     * Decodes one entry of the string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 117;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 46;
                break;
            default:
                key = 40;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
