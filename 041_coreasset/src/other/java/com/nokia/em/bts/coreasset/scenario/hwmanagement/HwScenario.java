/*
 * Runs one hardware request over a BTS connection on a background task and reports progress to a
 * ScenarioController. start refuses a second run while running is set, then the task calls
 * runScenario: in snapshot mode it only reports an event, otherwise it opens a scenario on the
 * connection, sends one HwRequestMessage and reads replies until one ends the exchange. When the
 * task finishes it deletes that scenario on the connection and clears running. interrupt asks the
 * connection to stop the scenario whose id runScenario last stored, so both depend on scenarioId
 * being set first. Log and exception texts come from a static table filled once at class load.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.HwRequestMessage;
import com.nokia.em.bts.rp.master.message.HwResultMessage;
import com.nokia.em.bts.rp.master.message.NoCommunicationMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

public class HwScenario implements Scenario {

	private Logger logger;
	
	BtsConnection connection;

	boolean running = false;
	
	int scenarioId;

	private ScenarioController controller;
	
	private String hwName;
	
	private NodeType messageType = NodeType.TRS;

	/**
	 * Filled once in the static block below by passing each stored entry through decode, so the
	 * indexes used in the log calls must stay within the table's nine entries.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR encoding of the stored strings.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters by position, so index 7 uses 7 % 5 = 2 and is
			// XORed with 35; an empty input simply yields an empty string.
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 * 
	 * @param connection connection using which these messages will be send.
	 * @param controller controller notified about the scenario progress.
	 * @param hwName HW node name sent in the request.
	 */
	public HwScenario(BtsConnection connection, ScenarioController controller, String hwName) {
		super();
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.controller = controller;
		this.hwName = hwName;
	}
	
	/**
     * Constructor.
     * 
     * @param connection connection using which these messages will be send.
     * @param controller controller notified about the scenario progress.
     * @param hwName HW node name sent in the request.
     * @param messageType e.g. TRS or BTS.
     */
    public HwScenario(BtsConnection connection, ScenarioController controller, String hwName, NodeType messageType) {
        this(connection, controller, hwName);
        this.messageType = messageType;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		// Only one run at a time: a second start before onFinished or interrupt clears the flag
		// throws instead of opening another scenario.
		if (running) {
			throw new IllegalStateException(strings[0]);
		}
		// Set before the task starts so a start call racing the new task already sees the scenario
		// as busy.
		running = true;
		new AsyncTask() {

			@Override
			protected Object doWork() {
				return runScenario();
			}

			@Override
			protected void onFinished() {
				// Runs after doWork, whatever runScenario returned, so the scenario opened on the
				// connection is released and the object can be started again.
				connection.deleteScenario(scenarioId);
				running = false;
			}
		}.start();
	}

	/**
	 * Scenario job.
	 * 
	 * @return true if success, false otherwise.
	 */
	protected Object runScenario() {
	    boolean result = false;
        // Snapshot mode never touches the connection, so scenarioId stays at its previous value
        // and onFinished deletes that id.
        if (BtsCoreFacade.isSnapshotMode()) {
            logger.debug(strings[7]);
            controller.onEvent(ScenarioActions.CODE_85);
            result = true;
        } else {
		    // Kept in the field rather than a local so that interrupt and onFinished, running on
		    // other threads, act on the same scenario.
		    scenarioId = connection.createScenario();
            HwRequestMessage msg = new HwRequestMessage(scenarioId, hwName, messageType);
            connection.sendToBTS(msg);

    		// The loop repeats only while result is false, which happens only for a
    		// HwResultMessage whose isLast is false; every other branch either sets true or
    		// breaks.
    		do {// wait until the message sequence is over
                // Waits up to 60000 ms; a null reply matches neither instanceof test below and
                // falls to the final branch, which reports CODE_28 and ends the loop.
                BtsMessage resultMsg = connection.receiveFromBTS(scenarioId, 60000L);
                // An error reply reports 117 and leaves the loop with result false, the only path
                // that returns false outside snapshot mode.
                if (resultMsg != null && resultMsg.isError()) {
                    controller.onEvent(117);
                    logger.error(strings[5]); 
                    result = false;
                    break;
                }
                if ((Object) resultMsg instanceof HwResultMessage) {
                    HwResultMessage mmsg = (HwResultMessage) (Object) resultMsg;
                    result = mmsg.isLast();
                    logger.debug(strings[8]);
                    controller.onMessage(mmsg);
                } else if ((Object) resultMsg instanceof NoCommunicationMessage) {
                    logger.debug(strings[6]); 
                    controller.onEvent(ScenarioActions.CODE_68);
                    result = true;
                } else {
                    logger.debug(strings[4]); 
                    controller.onEvent(ScenarioActions.CODE_28);
                    result = true;
                }
    		} while (result == false);
		}
        
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean interrupt() {
	    logger.debug(strings[2]);
		// With no connection there is nothing to stop, but running is still cleared and true
		// returned.
		if (connection != null) {
		    logger.debug(strings[1]);
			connection.interruptScenario(scenarioId);
		}
		running = false;
        logger.debug(strings[3]);
		return true;
	}

    public NodeType getMessageType() {
        return messageType;
    }

    public void setMessageType(NodeType messageType) {
        this.messageType = messageType;
    }

}
