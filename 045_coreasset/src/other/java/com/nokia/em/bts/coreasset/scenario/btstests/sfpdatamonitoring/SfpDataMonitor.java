/*
 * Runs an SFP data scenario on a BtsConnection and reports its progress to one SfpDataListener.
 * start marks the instance as running and launches a background task, and that task creates the
 * scenario, subscribes for notifications and sends the start message. Each reply is mapped to
 * listener calls. While the subscription lasts, each XML notification becomes an SfpDataRecord.
 * runAsync sends the stop message on another background task; it reads the scenarioId that setUp
 * stored, so it must come after setUp.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.XmlNotificationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Scenario that monitors SFP data notifications from the BTS and
 * reports them to a listener.
 */
public class SfpDataMonitor implements Scenario, BtsNotificationListener {
	
    private Logger logger;
    private BtsConnection connection;
    private int scenarioId;
    /**
     * This origin goes into every start and stop message. It is BTS unless the three-argument
     * constructor replaces it.
     */
    private MessageOrigin origin = MessageOrigin.BTS;
    private SfpDataListener listener;
    /**
     * Read and written only through the synchronized setRunning and isRunning, so caller and
     * background threads see the same value.
     */
    private boolean running;
    
    /**
     * Static, so all instances share it. start may toggle it, and startScenario and stopScenario
     * read it to choose their branches.
     */
    public static boolean controlFlag = false;

    public SfpDataMonitor(BtsConnection connection, SfpDataListener listener) {
    	boolean flag = controlFlag;
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(this.getClass());
        this.running = false;
	    // CoreAsset.counter is incremented only when controlFlag was set at construction.
	    if(flag)
	    	CoreAsset.counter++;
    }

    /**
     * Delegates to the two-argument constructor, then replaces the default origin.
     */
    public SfpDataMonitor(BtsConnection connection, SfpDataListener listener, MessageOrigin origin) {
        this(connection, listener);
        this.origin = origin;
    }

    @Override
    public void start() {
		boolean flag = controlFlag;
		if(isRunning())
            throw new IllegalStateException (strings[1]);
		// Logging and the START_CODE status happen only when CoreAsset reports enabled; the task
		// starts either way.
		if(CoreAsset.isEnabled()) {
			logger.debug(strings[0]);
			listener.onStatus(SfpDataListener.START_CODE);
		}
		// Running is set before the task starts, so a second start on this instance throws instead
		// of creating a second scenario.
		setRunning(true);
		BackgroundTask task = new BackgroundTask() {

			@Override
			protected Object receiveAll() throws Exception {
				setUp();
				return true;
			}
		};
		// start returns without waiting; scenario creation and the start exchange run on the
		// task's thread.
		task.start();
		// When CoreAsset.counter is zero, controlFlag is left as it is. Otherwise it is set to the
		// opposite of the value read on entry.
		if(CoreAsset.counter == 0)
			return;
		controlFlag = !flag;
    }

    /**
     * Only drops the subscription; the scenario is not stopped or deleted, and running keeps its
     * value.
     */
    public void stopListening() {
        connection.unsubscribeNotification(this);
    }
    
    @Override
    public boolean runAsync() {
        BackgroundTask task = new BackgroundTask() {

            @Override
            protected Object receiveAll() throws Exception {
                stopScenario();
                return true;
            }
        };
        task.start();
        return true;
    }

    /**
     * Subscribing before the start message is sent lets notifications produced right after the
     * start reach btsNotificationReceived. The scenarioId stored here is the one stopScenario
     * later uses.
     */
    protected void setUp() {
        scenarioId = connection.createScenario();
        connection.subscribeNotification(this);
        startScenario();
    }

    /**
     * Sends the start message and reports the response to the listener.
     * Unless the BTS confirms the start, the scenario is released again.
     */
    private void startScenario() {
        boolean flag = controlFlag;
        ScenarioStartMessage ssm = new ScenarioStartMessage(scenarioId, origin);
        connection.sendToBTS(ssm);
        // A null reply skips every status call and goes straight to cleanup.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        handled: {
	        // With controlFlag false, a failure reply reports ACK_CODE and jumps to cleanup. With
	        // it true, the later checks still run.
	        if(response instanceof FailureMessage) {
	            listener.onStatus(SfpDataListener.ACK_CODE);
	            if(!flag)
	            	break handled;
	        }
	        if(response instanceof ErrorMessage) {
	            ErrorMessage em = (ErrorMessage) response;
	            // When r() is true, the method returns before cleanup, so the subscription, the
	            // scenario and the running flag remain for notifications and a later stop.
	            if(em.r()) {
	                listener.onFinished();
	                return;
	            }
	            listener.onStatus(em.s());
	            if(!flag)
	            	break handled;
	        }
	        // Any other non-null reply reports PENDING_CODE before cleanup.
	        if (response != null) {
	            listener.onStatus(SfpDataListener.PENDING_CODE);
            }
        }
		// Cleanup runs on every path except an error reply whose r() is true. It unsubscribes,
		// deletes the scenario and clears running, so start may be called again.
		connection.unsubscribeNotification(this);
		connection.deleteScenario(scenarioId);
		setRunning(false);
    }
    /**
     * Sends the stop message and reports the response to the listener.
     * On a confirmed stop the scenario is deleted.
     */
    final void stopScenario() {
    	boolean flag = controlFlag;
    	// Clears any earlier reply for this scenario, so the receive below reads the reply to this
    	// stop message.
    	connection.clearPreviousResponse(scenarioId);
        ScenarioStopMessage ssm = new ScenarioStopMessage(scenarioId, origin);
        connection.sendToBTS(ssm);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
	    if(response instanceof ErrorMessage) {
            ErrorMessage em = (ErrorMessage) response;
            stopped: {
	            // A reply whose r() is false reports its s() code. With controlFlag false, cleanup
	            // is then skipped and the scenario stays subscribed and running.
	            if(!em.r()) {
	                listener.onStopStatus(em.s());
	                if(!flag)
	                	break stopped;
	            }
	            // When r() is true, onStopped is called, then running is cleared, the subscription
	            // is dropped and the scenario is deleted.
	            listener.onStopped();
	            setRunning(false);
	            connection.unsubscribeNotification(this);
	            connection.deleteScenario(scenarioId);
            }
            // With controlFlag false, handling of an error reply ends here.
            if(!flag)
            	return;
        } 
        // A failure reply reports ACK_CODE, any other non-null reply reports PENDING_CODE, and a
        // null reply reports nothing.
        if(response instanceof FailureMessage) {
            listener.onStopStatus(SfpDataListener.ACK_CODE);
            if(!flag)
            	return;
        }
        if(response != null) {
            listener.onStopStatus(SfpDataListener.PENDING_CODE);
        }
    }

    @Override
    public void btsNotificationReceived(BtsMessage response) {
        // Other notification types are ignored. Each XML notification's node becomes one
        // SfpDataRecord passed to the listener.
        if(response instanceof XmlNotificationMessage) {
            XmlNotificationMessage xnm = (XmlNotificationMessage) response;
            Node content = xnm.r();
            SfpDataRecord data = new SfpDataRecord(content);
            listener.onDataReceived(data);
        }
    }

    private synchronized void setRunning(boolean b) {
        this.running = b;
    }

    private synchronized boolean isRunning() {
        return this.running;
    }
    
	/**
	 * Slot 0 is the debug text logged in start, and slot 1 is the message of the
	 * IllegalStateException thrown there.
	 */
	private static final String[] strings;

	static {
		String[] s = new String[2];
		s[0] = decode("");
		s[1] = decode("");
		strings = s;
	}

	// Undoes the XOR masking of the stored string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// Uses the same repeating five-mask scheme as ReportFormatter.decode, with its own
			// masks. For example, index 6 gives 6 % 5 = 1, so that character is XORed with 54.
			switch(index % 5) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 52;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while(index < chars.length);
		return new String(chars).intern();
	}
}
