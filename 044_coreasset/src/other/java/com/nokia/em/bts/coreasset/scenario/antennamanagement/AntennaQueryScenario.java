/*
 * Holds the connection, listener, sector and target for an antenna query and launches it. start()
 * refuses to run twice at once, sets running and starts an AntennaQueryTask. That task performs
 * the whole request and reply exchange through this object's package-private fields, and its
 * cleanup clears running again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class AntennaQueryScenario implements Scenario {
    
    BtsConnection connection;
    AntennaListener listener;
    int sectorId;

    /**
     * The second argument becomes the listener that AntennaQueryTask reports query results and
     * statuses to.
     */
    public AntennaQueryScenario(BtsConnection connection, AntennaListener btsAlarmSender, int sectorId) {
        this.connection = connection;
        this.listener = btsAlarmSender;
        this.sectorId = sectorId;
    }
    
    public AntennaQueryScenario(BtsConnection connection, AntennaListener btsAlarmSender, int sectorId, MessageTarget target) {
        this(connection, btsAlarmSender, sectorId);
        this.target = target;
    }
    
    boolean running = false;
    /**
     * Read by AntennaQueryTask when it builds the QueryRequest; it stays BTS unless the
     * four-argument constructor or setTarget changes it.
     */
    MessageTarget target = MessageTarget.BTS;
    Logger logger = Logger.getLogger(getClass());

    @Override
    public void start(){
        // start() throws IllegalStateException while a query task is still running, because only
        // AntennaQueryTask.cleanup sets running back to false.
        if(running){
            throw new IllegalStateException(strings);
        }	
        running = true;
        WorkerThread workerThread = new AntennaQueryTask(this);
        workerThread.start();
    }
    
    @Override
    public boolean isEnabled(){
        return true;//default enabled
    }

	public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}
	private static final String strings;
	// decodes the obfuscated message string with a repeating five-value XOR key
	static {
		char[] ac = "".toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 87;
				break;
			}
			ac[pos] = (char) (ac[pos] ^ key);
			pos++;
		} while (pos < ac.length);
		strings = new String(ac).intern();
	}
}
