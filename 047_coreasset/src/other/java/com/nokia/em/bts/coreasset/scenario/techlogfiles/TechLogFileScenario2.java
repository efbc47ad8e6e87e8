package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.message.StatusReply;
import com.nokia.em.bts.coreasset.message.StopScenarioRequest;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 implements Scenario {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Reference to BtsConnection
	 */
	BtsConnection connection;
	TechLogHandler techLog;
	
	/**
	 * is the scenario currently running or not
	 */
	private boolean running = false;

	int scenarioId;
	
	private final int timeoutMillis = 5000;
	
	private Destination target = Destination.BTS;
	
	/**
	 * Encoded log and exception texts, decoded once at class load.
	 */
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Handy constructor
	 * 
	 * @param connection BTS connection object
	 */
	public TechLogFileScenario2(BtsConnection connection, TechLogHandler techLog) {
		this.connection = connection;
		this.techLog = techLog;
	}

	/**
	 * Handy constructor with target destination
	 * @param connection BTS connection object
	 * @param techLog techlog handler
	 */
	public TechLogFileScenario2(BtsConnection connection, TechLogHandler techLog, Destination target) {
		this(connection, techLog);
		this.target = target;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		logger.trace(TEXTS[8]);
		if(this.isRunning()) {
			logger.debug(TEXTS[10]);
			throw new IllegalStateException(TEXTS[9]);
		}
		
		setRunning(true);
		ScenarioThread st = new ScenarioRunner(this);
		st.start();
	}

	/**
	 * Executes the test
	 * <p/>
	 * Creates a scenario on the connection, sends the StartScenarioRequest for it and
	 * handles the reply. On a status reply the received techlog files are passed to the
	 * techlog handler while the scenario is running.
	 * 
	 * @return always <code>true</code>
	 */
	protected Object execute() {
		logger.debug(TEXTS[6]);
		
		if (CoreAssetState.isActive()) {
			logger.debug(TEXTS[3]);
			techLog.update(0x55);
			techLog.finish(0x55);
			return true;
		}
		
		scenarioId = connection.createScenario();
		
		connection.sendToBTS(new StartScenarioRequest(scenarioId, target));
		
		Message reply = connection.receiveFromBTS(scenarioId, timeoutMillis * 12);
		
		if(reply instanceof StatusReply) {
			StatusReply status = (StatusReply) reply;
			logger.debug(TEXTS[0]);
			
			techLog.setStatus(status.getStatus());
			techLog.update(status.getCode());
			
			while(isRunning()) {
				reply = connection.receiveFromBTS(scenarioId, timeoutMillis);
				if(reply instanceof TechLogFilesMessage2) {
					TechLogFilesMessage2 techLogMsg = (TechLogFilesMessage2) reply;
					techLog.update(techLogMsg.getTechLogFiles());
				}
			}
		} else if(reply instanceof ErrorResponse) {
			logger.debug(TEXTS[1]);
			techLog.update(((ErrorResponse) reply).getCode());
			techLog.finish( ((ErrorResponse) reply).getCode() );
		} else if(reply instanceof ErrorMessage) {
			logger.debug(TEXTS[2]);
			techLog.update(0x44);
			techLog.finish(0x44);
		} else {
			logger.debug(TEXTS[5]);
			techLog.update(0x1c);
			techLog.finish( 0x1c);
		}
		logger.debug(TEXTS[4]);
		return true;
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		setRunning(false);
		logger.debug(TEXTS[7]);
		connection.sendToBTS(new StopScenarioRequest(scenarioId));

		return true;
	}
	
	
	/**
	 * Set the running state of the scenario execution.
	 * @param running
	 */
	synchronized void setRunning(boolean running) {
		this.running = running;
	}
	
	/**
	 * Returns the running state of the scenario execution.
	 * @return <code>true</code> if the scenario execution is in running state, <code>false</code> otherwise.
	 */
	protected synchronized boolean isRunning() {
		return running;
	}
	
	public Destination getTarget() {
		return target;
	}
	
	public void setTarget(Destination target) {
		this.target = target;
	}
}
