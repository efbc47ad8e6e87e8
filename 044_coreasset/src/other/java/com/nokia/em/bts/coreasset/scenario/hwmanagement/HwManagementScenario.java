/*
 * Requests the hardware availability state from the BTS on a worker thread and reports progress
 * through an HwScenarioCallback. execute creates a scenario and sends an HwRequestMessage, then
 * calls onRequestSent and waits up to 30 s for a response. A successful ResponseMessage leads into
 * handleStateMessage, which waits for a StateMessage and maps its text to an AvailabilityState.
 * After the exchange, execute clears running and deletes the scenario so that start can run again.
 * Whether each branch stops or falls through depends on HardwareHandler.Settings.debugLevel.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

/**
 * This class is used to implement the HwManagementScenario. It requests the hardware
 * availability state from the BTS.
 */
public class HwManagementScenario implements Scenario, BtsNotificationListener{
    
    
    private BtsConnection connection;
    private HwScenarioCallback handler;
    private static final int timeoutMs = 30000;
    private Logger logger = Logger.getLogger(getClass());
    /**
     * The worker thread writes this in execute, and cancel reads it from any thread.
     */
    private int scenarioId;
    private boolean running;

    /**
     * Constructor for this scenario.
     * @param connection connection to the BTS
     * @param handler callback notified of the progress and result
     */
    public HwManagementScenario(BtsConnection connection, HwScenarioCallback handler) {
        
        this.connection = connection;
        this.handler = handler;
        
    }

    /**
     * Starts to execute this scenario.
     */
    @Override
    public void start() {
        // running is cleared at the end of execute, so start may be called again only after a
        // previous run has finished.
        if (isRunning()) {
            logger.debug(messages[5]);
            throw new IllegalStateException(messages[4]);
        }

        
        // The flag is set before the thread starts, so a second start is rejected even before
        // execute begins.
        setRunning(true);  
        WorkerThread worker = new HwScenarioThread(this); 
        worker.start();
        
    }

    /**
     * Notifications pushed by the connection are ignored.
     */
    public void btsNotificationReceived(BtsMessage message) {
        
    }

    /**
     * Method that can be called from any thread to cancel this scenario.
     * Scenario will be stopped so that connection is returned but no
     * request-message is get.
     * @return always true
     */
    @Override
    public boolean cancel() {
        // The interrupt is sent only while a run is active.
        if(running) {
            connection.interruptScenario(scenarioId);
        }
        return true;
        
    }

    /**
     * This method is called by thread to execute this scenario. This
     * method is called at other thread than HwManagementScenario is constructed.
     * @return always false
     */
    final boolean execute() {
// debugLevel is read once. When it is 0, each branch leaves the labelled block. Any other value
// lets control fall through, so for example a failed ResponseMessage also goes on to
// handleStateMessage.
int __obfInitDebug = HardwareHandler.Settings.debugLevel;
        scenarioId = connection.createScenario();
        HwRequestMessage request = new HwRequestMessage(scenarioId);
        
        connection.sendToBTS(request);

        handler.onRequestSent();
        BtsMessage response = connection.receiveFromBTS(scenarioId, timeoutMs);
        // The labelled block lets every outcome jump to the shared cleanup below instead of
        // returning, so running is cleared and the scenario is deleted on each normal path.
        finish:
        {
            if (response instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) response;
                if (!responseMessage.isSuccessful()) {
                    handler.onRequestFailed();
                    if (__obfInitDebug == 0) {
                        break finish;
                    }
                }
                // This is only reached after a successful response, or after a failed one when
                // debugLevel is nonzero.
                handleStateMessage();
                if (__obfInitDebug == 0) {
                    break finish;
                }
            }
            // An ErrorMessage is reported as the TIMEOUT outcome.
            if (response instanceof ErrorMessage) {
                handler.onFailure(HwScenarioCallback.Outcome.TIMEOUT);
                if (__obfInitDebug == 0) {
                    break finish;
                }
            }
            if (response == null) {
                logger.error(messages[1]);
                handler.onFailure(HwScenarioCallback.Outcome.UNKNOWN);
                if (__obfInitDebug == 0) {
                    break finish;
                }
            }
            // Reached for any other message type, or after any earlier branch when debugLevel is
            // nonzero.
            logger.error(messages[0]);
            handler.onFailure(HwScenarioCallback.Outcome.UNKNOWN);
        }
        // Cleanup runs after the block whatever the outcome, and the method always returns false.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     * Handles the state message received after the response to the hw request.
     */
    private void handleStateMessage() {
// The same debugLevel rule decides whether each match returns or continues.
int __obfInstanceDebug = HardwareHandler.Settings.debugLevel;
        handler.onWaitingForState();
        // This call uses the receive overload with no timeout argument, unlike the first wait.
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        if (response instanceof StateMessage) {
            StateMessage stateMessage = (StateMessage) response;
            String state = stateMessage.getState();
            // The state text is compared with each constant's toString. For example, text equal to
            // AvailabilityState.Available.toString() gives onStateReceived(Available).
            if (state.equals(AvailabilityState.Available.toString())) {
                handler.onStateReceived(AvailabilityState.Available);
                if (__obfInstanceDebug == 0) {
                    return;
                }
            }
            if (state.equals(AvailabilityState.AlreadyInModel.toString())) {
                handler.onStateReceived(AvailabilityState.AlreadyInModel);
                if(__obfInstanceDebug == 0){
                return;
                }
                
            }
            // Text that does not match NotAvailable returns here without a callback. So
            // unrecognised text, or an earlier match when debugLevel is nonzero, ends the method.
            if (state.equals(AvailabilityState.NotAvailable.toString())) {
                handler.onStateReceived(AvailabilityState.NotAvailable);
                if (__obfInstanceDebug == 0) {
                    return;
                }
            } else {
                return;
            }
        }
        // An ErrorMessage while waiting for the state is reported as TIMEOUT.
        if (response instanceof ErrorMessage) {
            handler.onFailure(HwScenarioCallback.Outcome.TIMEOUT);
            if (__obfInstanceDebug == 0) {
                return;
            }

            
         
        }
        
        // A null state reply is only logged, and when debugLevel is 0 the handler is not notified.
        if (response == null) {
            logger.error(messages[2]);
            if (__obfInstanceDebug == 0) {
                return;
            }

            
        }
            
        // Reached for any other message type, which is reported as UNKNOWN.
        logger.error(messages[3]);
        handler.onFailure(HwScenarioCallback.Outcome.UNKNOWN);
       

    }

    /**
     * Changes running state.
     * @param running new running state
     */
    private void setRunning(boolean running) {
        this.running = running;
    }
    
    /**
     * Checks the running state
     * @return true if running
     */
    protected boolean isRunning(){
        return running;
    }

    // Encoded log and exception messages.
    private static final String[] messages;

    static 
    {
        // Decoding works as in the GPS scenario, but with a different set of five keys. Indexes 0
        // to 5 are used above.
        String[] encoded = { "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 69;
                    break;

                case 1:
                    key = 109;
                    break;

                case 2:
                    key = 36;
                    break;

                case 3:
                    key = 20;
                    break;

                default:
                    key = 7;
                    break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            messages[index] = new String(chars).intern();
        }
    
    }

  
}
