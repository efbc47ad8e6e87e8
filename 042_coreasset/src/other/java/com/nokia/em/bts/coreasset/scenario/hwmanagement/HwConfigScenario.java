/*
 * Sends a hardware configuration to the BTS on a background task and reports the outcome to a
 * ConfigHandler2. execute marks the scenario busy and starts HwConfigThread, whose runScenario
 * calls sendConfig. sendConfig does nothing while CoreAssetState reports running. Otherwise it
 * opens a connection scenario, sends an HwConfigMessage built from the stored config and
 * destination, waits up to 60 seconds for a reply, and maps that reply to a handler callback. The
 * busy flag, shared by the caller and the task, rejects a second execute until a run clears it.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario that sends a hardware configuration to the BTS.
 * 
 */
public class HwConfigScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private int scenarioId;
    private ConfigHandler2 handler;
    private ConfigData config; 
    /**
     * Set by execute before the task starts and cleared by sendConfig and by onFinished; while it
     * is true, execute throws.
     */
    boolean busy;
    // destination of the request
    private BtsMessage.Destination messageType = BtsMessage.Destination.BTS;
    /**
     * Text table read by index: entry 3 is the message for a repeated execute, entry 0 the debug
     * text for the skipped run, and entries 1 and 2 the error logs for an unexpected or missing
     * reply.
     */
    private static final String[] strings;
    static{
    {
      	final String[] out=new String[4];
      	String in="";
      	char[] chars;
      	int len;
      	char c;
      	int i;
      	int s=-1;
      	LOOP:
      	while(true){
      		chars=in.toCharArray();
      		len=chars.length;
      		i=0;
      		do{
      			char orig;
      			char desired;
      			int which=i%5;
      			switch(which){
      				case 0:{
      					orig=9;
      					break;
      				}
      				case 1:{
      					orig=86;
      					break;
      				}
      				case 2:{
      					orig=99;
      					break;
      				}
      				case 3:{
      					orig=8;
      					break;
      				}
      				default:{
      					orig=119;
      				}
      			}
      			desired = chars[i];
      			c=(char)(desired^orig);
      			chars[i]=c;
      			i++;
      		}
      		while(i<len);
      		{
      			final String interned=new String(chars).intern();
      			switch(s){
      				case 0:{
      					out[1]=interned;
      					s=1;
      					in="";
      					continue;
      				}
      				case 1:{
      					out[2]=interned;
      					s=2;
      					in="";
      					continue;
      				}
      				case 2:{
      					out[3]=interned;
      					break LOOP;
      				}
      				default:{
      					out[0]=interned;
      					s=0;
      					in="";
      					continue;
      				}
      			}
      		}
      	}
      	strings=out;
      }
    }

    /**
     * Constructor for hardware config.
     * 
     * @param connection connection to the BTS
     * @param handler handler notified of the result
     * @param config data
     */
    public HwConfigScenario(BtsConnection connection, ConfigHandler2 handler, ConfigData config) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.config = config;
    }

    /**
     * Constructor for hardware config.
     * 
     * @param connection connection to the BTS
     * @param handler handler notified of the result
     * @param config data
     * @param messageType messageType
     */
    public HwConfigScenario(BtsConnection connection, ConfigHandler2 handler, ConfigData config, 
    		BtsMessage.Destination messageType) {
    	this(connection, handler, config);
    	// Replaces the default BTS destination that the chained constructor leaves in place.
    	this.messageType = messageType;
    }    
    
    @Override
    public void execute() {

        // A second execute before the running task finishes throws instead of starting a parallel
        // send.
        if (busy) {
            throw new IllegalStateException(strings[3]);
        }
        busy = true;
        HwConfigThread scenarioThread = new HwConfigThread(this);
        scenarioThread.start();

    }

    @Override
    public boolean isReady() {
        // Always reports ready; only the busy check in execute gates repeated runs.
        return true;
    }

    class HwConfigThread extends BackgroundTask {
        final HwConfigScenario owner;

        HwConfigThread(HwConfigScenario owner) {
            this.owner = owner;
        }

        protected Object runScenario() {
            return owner.sendConfig();
        }

        @Override
        protected void onFinished() {
            // Also covers the early return in sendConfig, which does not reset busy itself.
            owner.busy = false;
        }
    }

    protected Object sendConfig() {
        // In this case no scenario is created, nothing is sent and the handler gets no callback.
        if (CoreAssetState.isRunning()) {
            // do not continue
            logger.debug(strings[0]);
            return Boolean.TRUE;
        }

        // The id ties the request to its reply and is kept in a field so the same id is deleted
        // afterwards.
        scenarioId = connection.createScenario();
        HwConfigMessage msg =  new HwConfigMessage(scenarioId, config, messageType);
        connection.sendToBTS(msg);

        // The message is built at send time, so a setMessageType call made before this run takes
        // effect.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        // Reply mapping: a successful StatusMessage calls onSuccess, a failed one passes its own
        // error code, FailureMessage2 gives 68, any other non-null type gives 28, and null is only
        // logged.
        if (response instanceof StatusMessage) {

            StatusMessage statusMessage = (StatusMessage) response;
            if (statusMessage.isSuccessful()) {

                handler.onSuccess();

            } else {
                
                handler.onError(statusMessage.getErrorCode());
            }

        } else if (response instanceof FailureMessage2) {
            
            handler.onError(68);

        } else if (response != null) {

            logger.error(strings[1]);
            handler.onError(28);

        } else {

            logger.error(strings[2]);
        }
        // Cleared after the handler callback, so a handler that calls execute again from its
        // callback still sees busy set.
        busy = false;
        // The scenario is deleted after every reply case, including a null reply, but not on the
        // early return, where none was created.
        connection.deleteScenario(scenarioId);
        return Boolean.TRUE;
    }

    /**
     * @return messageType
     */
    public BtsMessage.Destination getMessageType() {
        return messageType;
    }

    /**
     * 
     * @param messageType destination of the request
     */
    public void setMessageType(BtsMessage.Destination messageType) {
        this.messageType = messageType;
    }

}
