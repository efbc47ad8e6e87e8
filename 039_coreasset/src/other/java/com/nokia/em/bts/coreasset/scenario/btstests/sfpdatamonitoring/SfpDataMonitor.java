package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConstantTextMessage;
import com.nokia.em.bts.coreasset.message.NodeMessage2;
import com.nokia.em.bts.coreasset.message.StartMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Implementation of SFP query scenario. Scenario is activated and all SFP data
 * is passed to the listener.
 */
public class SfpDataMonitor implements Scenario, BtsNotificationListener {
    
    /**
     * Connection used to communicate with BTS.
     */
    private BtsConnection connection;
    
    /**
     * Listener for status messages.
     */
    private ISfpDataMonitorListener listener;
    
    /**
     * Handle to logger.
     */
    private Logger logger;
    
    
    private boolean running;

    /**
     * Scenario identifier.
     */
    private int scenarioId;
    
    private MessageTarget mode = MessageTarget.BTS;
    
    public SfpDataMonitor(final BtsConnection connection,
            final ISfpDataMonitorListener listener) {
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(this.getClass());
        running = false;
        if (counter != 0) {
            CoreAssetFactory.counter++;
        }
    }
    
    public SfpDataMonitor(final BtsConnection connection,
            final ISfpDataMonitorListener listener, MessageTarget mode) {
    	
        this(connection, listener);
        this.mode = mode;
    }

    /**
     * Starts the scenario asynchronously. If this scenario is already running,
     * an exception is thrown.
     * 
     * If a snapshot is active, the scenario listener is notified of the
     * condition.
     */
    @Override
    public void start() {
        if (isRunning()) {
            throw new IllegalStateException(strings[1]);

        }
        if (CoreAssetFactory.isSnapshotActive()) {
        	logger.debug(strings[0]);
        	listener.startFailed(85);
        }
        // Set scenario state to running. This way state does not need to wait
        // until the start task is executed
        setRunning(true);
        
        StartTask startTask = new StartTask(this);
        startTask.start();
        if (CoreAssetFactory.counter != 0) {
            counter++;
        }
    }
    
    /**
     * Stops receiving notifications by unsubscribing from the connection.
     */
    public void stop() {
        connection.unsubscribeNotification(this);
    }

    /**
     * Method starts an asynchronous scenario stop.
     */
    @Override
    public boolean startAsync() {
        FetchTask fetchTask = new FetchTask(this);
        fetchTask.start();
        
        return true;
    }

    /**
     * Creates a new scenario, subscribes to notifications and sends the start
     * request.
     */
    protected void startScenario() {
        // Init scenario
        scenarioId = connection.createScenario();

        connection.subscribeNotification(this);
        
        // Handle ack
        handleStartResponse();
    }
    
    /**
     * Send request to start scenario and handle response.
     */
    private void handleStartResponse() {
    	StartMonitoringRequest request = new StartMonitoringRequest(scenarioId, mode); 
        connection.sendToBTS(request);

        // Handle response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage2) {
            listener.startFailed(68);
        }
        else if (response instanceof ErrorMessage) {
            ErrorMessage err = (ErrorMessage) response;
            if (err.isSuccess()) {
                listener.started();
                return;
            }
            else {
                listener.startFailed(err.getErrorCode());
            }
        }
        // A successful acknowledge message should be received
        else if (response != null) {
        	listener.startFailed(28);
        }
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        setRunning(false);
    }

    /**
     * Send stop request to get results and handles the results.
     */
    final void handleStopResponse() {
    	connection.clearPreviousResponse(scenarioId);
        ConstantTextMessage request = new ConstantTextMessage(scenarioId, mode);
        connection.sendToBTS(request);

        // Handle response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage) {
            ErrorMessage err = (ErrorMessage) response;
            if (err.isSuccess()) {
                listener.stopped();
                setRunning(false);
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
            }
            else {
                listener.stopFailed(err.getErrorCode());
            }
        }
        else if (response instanceof ErrorMessage2) {
            listener.stopFailed(68);
        }
        // A successful acknowledge message should be received
        else if (response != null) {
        	listener.stopFailed(28);
        }
    }

    /**
     * Passes received SFP data notifications to the listener.
     */
    public void btsNotificationReceived(final BtsMessage msg) {
        if (msg instanceof NodeMessage2) {            
            Node node = ((NodeMessage2) msg).getNode();
            SfpData data = new SfpData(node);          
            listener.dataReceived(data);
        }
    }
    
    
    private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	private synchronized boolean isRunning() {
		return running;
	}
	
	
	public static int counter;

	private static final String[] strings;
	static
	{
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 79;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 125;
				break;
			default:
				mask = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
