/*
 * Asks the BTS to perform a GPS action on a worker thread and reports the outcome to a
 * GpsScenarioCallback. start marks the instance running and hands it to a GpsScenarioThread.
 * execute opens a scenario on the connection, sends a GpsRequestMessage and waits for the reply,
 * then maps it to onSuccess or to onFailure with a numeric code. cancel sets a flag and interrupts
 * the scenario, and execute reads that flag when no reply arrives. Whether each branch returns or
 * falls through depends on the shared static debugFlag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.GpsRequestMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

/**
 * This scenario class is used for managing GPS on the BTS. The GPS action is requested
 * and the callback passed to the class will be called when the BTS responds.
 */
public class GpsManagementScenario2 implements Scenario {
    
    
    
    /**
     * scenarioId is written by execute on the worker thread and read by cancel from the calling
     * thread.
     */
    BtsConnection connection;
    private GpsScenarioCallback callback;
    boolean running;
    int scenarioId;
    private Logger logger = Logger.getLogger(getClass());
    private boolean cancelled;
    private int requestType;
    /**
     * The flag is static, so all instances share it. When it is true, execute does not return
     * after a branch and continues into the later checks.
     */
    public static boolean debugFlag = false;
    private static final String[] messages;




/**
 * Constructor for this scenario.
 * @param connection connection to the BTS
 * @param callback callback notified of the result
 * @param requestType type of the GPS request
 */
    public GpsManagementScenario2(BtsConnection connection, GpsScenarioCallback callback, int requestType) {
// The flag's value is read first. If BTSCoreFactory.callCount is nonzero, the flag is set to the
// opposite of that value, so each such construction flips it for every instance.
boolean __obfInitDebug = GpsManagementScenario2.debugFlag;
        this.connection = connection;
        this.callback = callback;
        this.requestType = requestType;
        running = false;
        if(BTSCoreFactory.callCount != 0){
GpsManagementScenario2.debugFlag = !__obfInitDebug;                
}
        
    }
        
       



    /**
     * Starts to execute this scenario.
     */   
    @Override
    public void start() {
        // Calling start again on an instance that is still running throws IllegalStateException.
        if (running) {
            throw new IllegalStateException(messages[6]);
        }
        
        running = true;
        // Clearing the flag stops an earlier cancel from being taken as a cancel of this run.
        cancelled = false;
        WorkerThread worker = new GpsScenarioThread(this);
        worker.start();
        
        
    }

    /**
     * This method is called by thread to execute this scenario. This
     * method is called at other thread than constructor or start
     * is called.
     * @return null
     */
    protected Object execute() {
// The flag is captured once on entry, so a constructor that flips it during this run does not
// change the path taken.
boolean __obfEnterDebug = GpsManagementScenario2.debugFlag;        
        // In snapshot mode no scenario is created and nothing is sent, and failure code 85 is
        // reported.
        if (BTSCoreFactory.isSnapshotMode()) {
            logger.debug(messages[5]);
            callback.onFailure(85);
            return null;
        }
               
        // The id must exist before the request is built, because both the request and the receive
        // call are keyed on it.
        scenarioId = connection.createScenario();

        
        GpsRequestMessage request = new GpsRequestMessage(scenarioId, requestType);
        connection.sendToBTS(request);
        // Waits at most 60000 ms, which is 60 s.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ResponseMessage) {
            ResponseMessage responseMessage = (ResponseMessage) response;
            
            if (responseMessage.isSuccessful()) {

            	logger.debug(messages[2]);
            	callback.onSuccess();
            	// With the flag false this is the end. With it true, control falls into the
            	// error-code lines below, so onFailure is called as well.
            	if (!__obfEnterDebug){
                return null;
                }
            }
            
            int errorCode = responseMessage.getErrorCode();
            logger.debug(messages[0] + errorCode);
            callback.onFailure(errorCode);
              if(!__obfEnterDebug){
                return null;
              }
        }
  
           

        // When no reply arrives, a cancelled run is only logged, and any other run reports code
        // 87.
        if (response == null) {
            if (cancelled) {
                logger.debug(messages[1]);
                if (!__obfEnterDebug) {
                    return null;
                }
            }

            logger.debug(messages[4]);
            callback.onFailure(87);
            if (!__obfEnterDebug) {
                return null;
            }
        }

        // Reached for a reply that is neither a ResponseMessage nor null, and it reports code 28.
        // With the flag true, every earlier branch also ends here.
        logger.error(messages[3]);
        callback.onFailure(28);
        
        return null;
    }
    
    
    
    @Override
    public boolean cancel() {
        // The scenario is only interrupted while running, but the method returns true in every
        // case.
        if(running) {
            cancelled = true;
            connection.interruptScenario(scenarioId);
        }       
        return true;        
    }

    // Encoded log and exception messages.
    static {
        // Each character is XORed with one of five keys, chosen by its position mod 5, and the
        // result is interned. Indexes 0 to 6 are used above.
        String[] encoded = { "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            messages[index] = new String(chars).intern();
        }
    }
    
}
