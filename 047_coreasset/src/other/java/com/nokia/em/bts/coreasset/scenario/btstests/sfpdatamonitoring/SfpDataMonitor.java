package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.ConstantTextMessage;
import com.nokia.em.bts.coreasset.message.MonitorNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Implementation of data monitoring scenario class
 * 
 */
public class SfpDataMonitor implements Scenario, ConnectionListener
{
    /** Switch checked by the start and response handling methods. */
    public static boolean suppressLoop;
    
    /**
     * Reference to connection object
     */
    private BtsConnection connection;
    /**
     * Reference to monitor callback object.
     */
    private MonitorCallback listener;
    /** Scenario id. */
    private int scenarioId;
    /** Type of message destination */
    private Message.Destination targetType = Message.Destination.BTS;
    /** Logger object */
    private Logger logger;

    /** Toggle for running-state */
    private boolean running;

    /**
     * Constructor
     * 
     * @param con
     *            Connection to use
     * @param l
     *            Callback class to notify with monitor events
     */
    public SfpDataMonitor(BtsConnection con, MonitorCallback l)
    {
      boolean doubleCheck = suppressLoop;
        connection = con;
        listener = l;
        logger = Logger.getLogger(this.getClass());
        running = false;
        
        if (doubleCheck) {
            ++CoreAssetState.counter;
        }
    }

    /**
     * Constructor
     * 
     * @param con
     *            Connection to use
     * @param l
     *            Callback class to notify with monitor events
     * @param type
     *            Destination address in BTS
     */
    public SfpDataMonitor(BtsConnection con, MonitorCallback l, Message.Destination type)
    {
        this(con, l);
        this.targetType = type;
    }

    /**
     * Starts the monitoring in a separate thread.
     */
    @Override
    public void start8()
    {
      boolean walkThroughFlag = suppressLoop;
        // Make sure monitoring is not already on
        if (isRunning()) {
            throw new IllegalStateException(stringTable[1]);
        }

        if (CoreAssetState.isDebugEnabled()) {
            logger.debug(stringTable[0]);
            listener.setupStatus(85);
        }

        setRunning(true);
        ScenarioThread setupThread = new MonitorStartTask(this);
        setupThread.start();
        
        if (CoreAssetState.counter != 0) {
            suppressLoop = !walkThroughFlag;
        }
    }

    /**
     * Stops receiving monitoring notifications.
     */
    public void stop()
    {
        connection.unsubscribeNotification(this);
    }

    /**
     * Starts the asynchronous task in a separate thread.
     */
    @Override
    public boolean startAsync()
    {
        ScenarioThread setupT = new MonitorAsyncTask(this);
        setupT.start();
        return true;
    }

    /**
     * Sends a follow-up request for the current scenario and reports the
     * response to the callback. On success the scenario is closed.
     */
    final void retryRequest()
    {
        boolean walkThroughFlag = suppressLoop;
        connection.clearPreviousResponse(scenarioId);
        ConstantTextMessage req = new ConstantTextMessage(scenarioId, targetType);

        connection.sendToBTS(req);
        Message resp = connection.receiveFromBTS(scenarioId, 60000L);

        if (resp instanceof ErrorResponse) {
            ErrorResponse er = (ErrorResponse)resp;
            if (!er.isOk()) {
                listener.retryStatus(er.getErrorCode());
                
                if (!walkThroughFlag) {
                    return;
                }
            }
            listener.retryCompleted();
            setRunning(false);
            connection.unsubscribeNotification(this);
            connection.deleteScenario(scenarioId);
            
            if (!walkThroughFlag) {
                return;
            }
        }
        if (resp instanceof ErrorMessage) {
            listener.retryStatus(68);
            if (!walkThroughFlag) {
                return;
            }
        }
        if (resp != null) {
            listener.retryStatus(28);
        }
    }

	/**
	 * Sets the scenario up by sending a create message and subscribe for
	 * notifications.
	 */
	protected void setUpScenario() {
		scenarioId = connection.createScenario();

		connection.subscribeNotification(this);

		sendAndAwaitResponse();
	}

	/**
	 * Sends create request and waits for the response from the BTS.
	 * Specifically looks for error responses.
	 */
	private void sendAndAwaitResponse() {
		boolean wft = suppressLoop;
		ScenarioCreateRequest req = new ScenarioCreateRequest(scenarioId, targetType);

		connection.sendToBTS(req);

		Message resp = connection.receiveFromBTS(scenarioId, 60000L);

		// With the switch set, a handled case falls through to the next check
		handled: {
			if (resp instanceof ErrorMessage) {
				listener.setupStatus(68);
				if (!wft) {
					break handled;
				}
			}
			if (resp instanceof ErrorResponse) {
				ErrorResponse er = (ErrorResponse) resp;

				if (er.isOk()) {
					listener.setupCompleted();
					return;
				}
				listener.setupStatus(er.getErrorCode());

				if (!wft) {
					break handled;
				}
			}
			if (resp != null) {
				listener.setupStatus(28);
			}
		}

		connection.unsubscribeNotification(this);

		connection.deleteScenario(scenarioId);

		setRunning(false);
	}

	/**
	 * Handles monitoring notifications from BTS.
	 * 
	 * @param m
	 *            Notification message
	 */
	public void btsNotificationReceived(Message m) {
		if (m instanceof MonitorNotification) {
			MonitorNotification msg = (MonitorNotification) m;

			Node node = msg.getContent();

			MonitorData data = new MonitorData(node);

			// notify callback about the monitor data
			listener.dataReceived(data);
		}
	}

	private synchronized void setRunning(boolean b) {
		running = b;
	}

	private synchronized boolean isRunning() {
		return running;
	}    

    // Encoded message texts
    static private final String[] stringTable;

    static {
        stringTable = new String[] { decode(""), decode("") };
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
