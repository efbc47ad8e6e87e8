/*
 * Sends a hardware management request to the BTS on a background thread and maps the reply onto
 * handler callbacks. start uses the package-visible running flag to refuse overlapping runs, then
 * hands the work to an ExecutionTask, which calls execute and clears the flag in onComplete.
 * execute creates a connection scenario, sends the request with the listener and target, waits for
 * the reply and deletes the scenario, then classifies the reply.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwManagementRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * Sends a hardware management request to the BTS and reports the outcome to a handler.
 */
public class HwManagementScenario implements Scenario {
    
   
    private Logger logger = Logger.getLogger(this.getClass());
    private BtsConnection connection;
    private HwManagementHandler.Listener listener;
    private HwManagementHandler handler;
    private int scenarioId;
    /**
     * Set by start and cleared only by ExecutionTask.onComplete; while it is true, another start
     * throws.
     */
    boolean running;
    private MessageTarget messageType = MessageTarget.BTS;
    

    public HwManagementScenario(BtsConnection connection, HwManagementHandler handler, HwManagementHandler.Listener listener) {
        this.connection = connection;
        this.handler = handler;
        this.listener = listener;
    }

    public HwManagementScenario(BtsConnection connection, HwManagementHandler handler, HwManagementHandler.Listener listener, MessageTarget messageType) {
        this(connection,handler,listener);
        this.messageType=messageType;
    }

    
    @Override
    public void start() {
        
        // A second start before the task completes throws instead of queuing, so runs on one
        // object do not overlap.
        if (running) {  // the previous run has not completed yet
            
            throw new IllegalStateException(messages[6]); 
        }
        else {
        	
            running = true;
            new ExecutionTask(this).start();
        }
        
    }
    
    /**
     * Nothing is interrupted here; always returns true.
     */
    	@Override
    	public boolean interrupt() {
            return true;
        }

    /**
     * Runs the request/response exchange; called from ExecutionTask.
     * @return always true
     */
    protected Object execute()  {

        
        
        // With a snapshot active, nothing is sent and no connection scenario is created; the
        // handler gets error 85 directly.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(messages[2]);
            handler.onError(85);
            return true;
        }
        
        scenarioId = connection.createScenario();

        
        HwManagementRequest requestMessage = new HwManagementRequest(scenarioId, listener, messageType);

        connection.sendToBTS(requestMessage);
        
        // Waits up to HARDWARE_TIMEOUT for the reply tagged with this scenario id; a null result
        // is handled by the error 87 branch.
        BtsMessage response = connection.receiveFromBTS(scenarioId, HARDWARE_TIMEOUT);
        // The scenario is deleted before the reply is examined, so the branches below only report,
        // and cleanup happens on every path that reaches this point.
        connection.deleteScenario(scenarioId);

        // An ErrorMessage carries both outcomes: when isSuccess is true the handler gets
        // onSuccess, otherwise the BTS error code is passed on unchanged.
        if (response instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) response;
            if (errorMsg.isSuccess()) {
                logger.debug(messages[4]);
                handler.onSuccess();
            }
            else {
                logger.debug(messages[3]);
                handler.onError(errorMsg.getErrorCode());
            }
        }
        else if (response instanceof ErrorMessage2) {
        	logger.debug(messages[1]);
            handler.onError(68);
        }
        else if (response == null) {
            logger.error(messages[5]);
            handler.onError(87);
        }
        else {
            logger.error(messages[0]);
            handler.onError(28);
        }
        // Every path returns true, so the outcome reaches callers only through the handler.
        return true;
    }

	public MessageTarget getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}


    private static final long HARDWARE_TIMEOUT = 60000L;

    /**
     * Log texts indexed by start and execute, each decoded once when the class loads.
     */
    private static final String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2 and so key 32, and index 10 wraps back to key 11.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
