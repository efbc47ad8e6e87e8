/*
 * Runs one antenna configuration exchange for a sector on a background worker. start() marks the
 * scenario running and hands it to an AntennaConfigTask, whose runScenario calls back into
 * runScenario here. That method opens a scenario on the BtsConnection, sends a ConfigRequest
 * carrying the sector, tilt, azimuth and target, and waits for the reply under the same scenario
 * id. It then reports the outcome through the AntennaListener. The task's cleanup deletes that
 * scenario id and clears running, so start() can succeed again only after cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
	
    /**
     * Package-private so that AntennaConfigTask.cleanup can call deleteScenario on the same
     * connection.
     */
    BtsConnection connection;

    private AntennaListener listener;
    private int sectorId;
    private float tilt;
    private float azimuth;
    
    public AntennaConfigScenario(BtsConnection connection,
            AntennaListener listener,
            int sectorId,
            float tilt, float azimuth) { 
        this.connection = connection;
        this.listener = listener;
        this.sectorId = sectorId;
        this.tilt = tilt;
        this.azimuth = azimuth;
    }
    
    /**
     * Same as the five-argument constructor, but it replaces the default BTS target that the
     * ConfigRequest is built with.
     */
    public AntennaConfigScenario(BtsConnection connection,
            AntennaListener listener,
            int sectorId,
            float tilt, float azimuth, MessageTarget target) { 
        this(connection, listener, sectorId, tilt, azimuth);
        this.target = target;
    }

    @Override
    public void start(){
        // A second start() throws IllegalStateException while an earlier run is in progress,
        // because only AntennaConfigTask.cleanup sets running back to false.
        if(running){
            throw new IllegalStateException(strings[0]);
        }	
        running = true;
        WorkerThread workerThread = new AntennaConfigTask(this);
        workerThread.start();
    }
    
    @Override
    public boolean isEnabled(){
        return true;//default enabled
    }
    
    /**
     * running, logger and scenarioId are package-private because the worker task reads or resets
     * them from its own thread.
     */
    boolean running = false;    
    Logger logger = Logger.getLogger(getClass());
    int scenarioId;
    /**
     * Read only when runScenario builds the ConfigRequest; it stays BTS unless the six-argument
     * constructor or setTarget changes it.
     */
    private MessageTarget target = MessageTarget.BTS;

	protected Object runScenario() {
		// when this flag is set, the branches below fall through instead of returning
		boolean fbool = ScenarioRegistry.flag;
        // In snapshot mode the listener gets status 85 at once, and the connection is never asked
        // for a scenario or sent a request.
        if(BTSCoreFactory.isSnapshotMode()){
            logger.debug (strings[3]);
            listener
            .onConfigResult(85, sectorId);
            return true;
        }

        // The id ties the request to its reply in receiveFromBTS, and it is kept in a field so
        // that the task's cleanup can delete it.
        scenarioId = connection.createScenario();
        ConfigRequest cr = 
            new ConfigRequest(scenarioId, sectorId, tilt, azimuth, target);
        connection.sendToBTS(cr);
        BtsMessage btsMsg =connection.receiveFromBTS(scenarioId);
        if(btsMsg instanceof ResponseMessage ){
            //already received the BTS's response
            ResponseMessage rm = (ResponseMessage)btsMsg;
            // A failed response forwards the reply's own status code instead of a fixed one.
            if(! rm.isSuccess()){
                //failure
                logger.debug (strings[2]);
                listener.onConfigResult(rm.getStatusCode(), sectorId);
            	if(!fbool) return true;
            }
            //successful
            logger.debug (strings[1]);
            listener.onConfigSuccess(sectorId);
            if(!fbool) return true;
        }
        // A reply of any other type, or none at all, is logged and ends with the fixed status 28.
        if(btsMsg != null){
            logger.debug(strings[6]+btsMsg.getClass()+
            strings[4]);
            if(fbool) logger.debug(strings[5]);
        }else {
            logger.debug(strings[5]);			
        }	
        listener.onConfigResult(28, sectorId);
        return true;
    }
	
	private static final String[] strings;
	// decodes the obfuscated message strings with a repeating five-value XOR key
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] ss = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] ac = encoded[n].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 121;
					break;
				}
				ac[pos] = (char) (ac[pos] ^ key);
				pos++;
			} while (pos < ac.length);
			ss[n] = new String(ac).intern();
		}
		strings = ss;
	}
	
	public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}

}
