/*
 * Runs a remote self-test scenario on a separate thread: start hands this object to a Worker, and
 * execute tells the listener it has begun, creates a scenario, sends a ScenarioStartMessage and
 * waits up to 150 s for a reply, turning it into listener status and end calls. The static
 * restartPending flag, read once per run and toggled by FileTransferSelfTest, picks a labelled or
 * plain start and decides whether a handled reply returns early. stop does no cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class RemoteSelfTest implements Scenario{

	private static final String tag = decode("");
	BtsConnection connection;
	private RemoteSelfTestListener listener;
    private String label = "";
	private ScenarioStartMessage request;
	private ScenarioThread worker;
	private int scenarioId;
	boolean started;

	/**
	 * Shared by all instances and by FileTransferSelfTest, which flips it after failures; this
	 * class only reads it.
	 */
	public static boolean restartPending;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
	};

	/**
	 * Decodes a string stored with a cyclic XOR mask.
	 */
	private static String decode(String encoded) {
		// Same cyclic XOR as in FileTransferSelfTest but with other masks, e.g. index 3 uses 3 % 5
		// = 3 and mask 26.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 26;
					break;
				default:
					mask = 57;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public RemoteSelfTest(BtsConnection connection, RemoteSelfTestListener listener) {
		this.connection = connection;
		this.listener = listener;
	}

    /**
     * A null or empty label makes the run behave like the two-argument constructor.
     */
    public RemoteSelfTest(BtsConnection connection, RemoteSelfTestListener listener, String label) {
        this(connection, listener);
		this.label = label;
	}

    @Override
    public void start() {
        // The object runs once, since started is never reset.
        if(started)throw new IllegalStateException(STRINGS[2]);
        this.started = true;
        worker = new Worker(this);
        worker.start();
    }

    protected Object execute(){
    	// Read once, so every branch below sees the same value.
    	boolean restart = restartPending;

        listener.begin();

    	//create scenario, save its identifier to class variable
    	this.setScenarioId(connection.createScenario());

        //create message
        if(null != label && !label.isEmpty()) {
			// Only a non-empty label outside a restart run sends the labelled form; e.g. a label
			// in a restart run still gets the plain message.
			request = new ScenarioStartMessage(this.getScenarioId(), STRINGS[0], label);
			if (restart) {
				request = new ScenarioStartMessage(this.getScenarioId(), STRINGS[1]);
			}
		} else {
			request = new ScenarioStartMessage(this.getScenarioId(), STRINGS[1]);
		}

		//send request message
		connection.sendToBTS(request);

		//receive message
		Message reply = connection.receiveFromBTS(this.getScenarioId(),150*1000);

		// Code 34 ends the listener and code 103 sets status 0; outside a restart this returns
		// true at once, while in a restart run control goes on to the checks below.
		if (reply instanceof ResultMessage2) {
            ResultMessage2 result = (ResultMessage2)reply;
			if (result.getCode() == 34) {
				listener.end();
			}

			if (result.getCode() == 103) {
				listener.setStatus(0);
			}
            if (!restart) {
				return true;
			}
		}

		if (reply instanceof ErrorMessage) {

			listener.setStatus(1);
			if (!restart) {
				return true;
			}

		}

		// With the BTS still connected, a reply not handled above sets status 2; if it is
		// disconnected no status is set.
		if(connection.isBTSConnected()){

			listener.setStatus(2);
			if (!restart) {
				return true;
			}

		}

		// Reached only in a restart run or when nothing above returned; execute returns true on
		// every path.
		listener.end();

        return true;
    }

	@Override
	public boolean stop() {
		// Returns true without touching the connection or the scenario.
		return true;
	}

	/**
	 * @return the started
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * @return the worker
	 */
	public ScenarioThread getWorker() {
		return worker;
	}

	/**
	 * @return the scenarioId
	 */
	public int getScenarioId() {
		return scenarioId;
	}

	/**
	 * @param scenarioId the scenarioId to set
	 */
	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	/**
	 * @return the request
	 */
	public ScenarioStartMessage getRequest() {
		return request;
	}


}
