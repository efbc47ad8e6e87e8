package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage4;
import com.nokia.em.bts.coreasset.message.PingMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Scenario implementing the BTS tests.
 */
public class BtsTestScenario implements Scenario {

	/** Scenario connection for communication. */
	BtsConnection connection;

	/** Callback for the results. */
	BtsTestTarget callback;

	/** The scenario id of this scenario. */
	int scenarioId;

	/** Flag to control the operation of the worker thread. */
	boolean running = false;

	/** The parameters received from the application. */
	String parameters;

	/** The name of the scenario that is to be executed */
	private String scenarioName ;  

	/** The sequence number for the test to be executed */
	private int sequence;

	/** Delay for the keep-alive timer */
	int delayMs;

	/** Label of this BTS test. */
	String label;

	/** Logging object. */
	Logger logger = Logger.getLogger(this.getClass());

	/** Lock for the scenario. */
	Object lock;

	/** Keep-alive timer listener */
	ActionListener timeoutListener = null;

	/** Whether the test succeeded. */
	private boolean succeeded = false;

	/** When set to TRUE, the scenario can be recycled. */
	boolean finished = false;

	/** Timeout action */
	private ActionListener timeoutAction;

	// Create the base registry holder for the test scenario results
	ScenarioHolder registry;


	/** Origin of the scenario messages. */	
	MessageOrigin source = MessageOrigin.BTS ;
	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param samplePeriod Period for the result samples.
	 * @param tests List of tests to be executed.
	 * @param vswrTests List of VSWR tests to be executed.
	 * @param shmTests List of SHM tests to be executed.
	 * @param cpriTests List of CPRI tests to be executed.
	 * @param pcmTests List of PCM tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			float samplePeriod, 
			Vector tests, 
			Vector vswrTests,
			Vector shmTests,
			Vector cpriTests,
			Vector pcmTests,
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs) {

		init(connection, callback, scenarioName, sequence, delayMs, strings[28]);

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[15] + cycleCount + strings[27]);
		buffer.append(strings[18] + samplePeriod + strings[21]);
		buffer.append(describeList(tests, strings[23], strings[22]));
		buffer.append(describeList(vswrTests, strings[20], strings[26]));
		buffer.append(describeList(shmTests, strings[25], strings[14]));
		buffer.append(describeList(cpriTests, strings[29], strings[13]));
		buffer.append(describeList(pcmTests, strings[24], strings[19]));
		buffer.append(strings[16] + initBcf + strings[17]);
		this.parameters = buffer.toString();
	}


	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param samplePeriod Period for the result samples.
	 * @param tests List of tests to be executed.
	 * @param vswrTests List of VSWR tests to be executed.
	 * @param shmTests List of SHM tests to be executed.
	 * @param cpriTests List of CPRI tests to be executed.
	 * @param pcmTests List of PCM tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param source Origin of the scenario messages.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			float samplePeriod, 
			Vector tests, 
			Vector vswrTests,
			Vector shmTests,
			Vector cpriTests,
			Vector pcmTests,
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs,
			MessageOrigin source) {

		this(connection,callback,cycleCount,samplePeriod,tests,
				vswrTests,shmTests,cpriTests,pcmTests,initBcf,
				scenarioName,sequence,delayMs);
		this.source=source;

	}


	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param samplePeriod Period for the result samples.
	 * @param tests List of tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			float samplePeriod, 
			Vector tests, 
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs,
			String label) {

		init(connection, callback, scenarioName, sequence, delayMs, label);

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[2] + cycleCount + strings[3]);
		buffer.append(strings[1] + samplePeriod + strings[5]);
		buffer.append(describeList(tests, strings[0], strings[7]));
		buffer.append(strings[6] + initBcf + strings[4]);
		this.parameters = buffer.toString();
	}

	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param samplePeriod Period for the result samples.
	 * @param tests List of tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 * @param source Origin of the scenario messages.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			float samplePeriod, 
			Vector tests, 
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs,
			String label,
			MessageOrigin source) {

		this(connection,callback,cycleCount,samplePeriod,tests,
				initBcf,
				scenarioName,sequence,delayMs,label);
		this.source=source;
	}

	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param tests List of tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			Vector tests, 
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs,
			String label) {

		init(connection, callback, scenarioName, sequence, delayMs, label);

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[53] + cycleCount + strings[54]);
		buffer.append(describeList(tests, strings[51], strings[56]));
		buffer.append(strings[55] + initBcf + strings[52]);
		this.parameters = buffer.toString();
	}

	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param tests List of tests to be executed.
	 * @param initBcf Flag to enable initialization of the BCF during the self-test.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 * @param source Origin of the scenario messages.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			Vector tests, 
			boolean initBcf,
			String scenarioName,
			int sequence,
			int delayMs,
			String label,
			MessageOrigin source) {

		this(connection,callback,cycleCount,tests,
				initBcf,
				scenarioName,sequence,delayMs,label);
		this.source=source;
	}


	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param tests List of tests to be executed.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			Vector tests, 
			String scenarioName,
			int sequence,
			int delayMs,
			String label) {

		init(connection, callback, scenarioName, sequence, delayMs, label);

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[44] + cycleCount + strings[42]);
		buffer.append(describeList(tests, strings[43], strings[41]));
		this.parameters = buffer.toString();
	}


	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param cycleCount Number of cycles for the self-test.
	 * @param tests List of tests to be executed.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 * @param source Origin of the scenario messages.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget callback, 
			int cycleCount, 
			Vector tests, 
			String scenarioName,
			int sequence,
			int delayMs,
			String label,
			MessageOrigin source) {

		this(connection,callback,cycleCount,tests,
				scenarioName,sequence,delayMs,label);
		this.source=source;
	}

	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param remoteProtocols List of the protocols to monitor.
	 * @param timeToWait Time value to wait between sending sniffer monitoring messages.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer, also passed as a parameter.
	 * @param label Label of the test.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget  callback, 
			Vector remoteProtocols,
			int timeToWait, 
			String scenarioName,
			int sequence,
			int delayMs,
			String label) {

		init(connection, callback, scenarioName, sequence, delayMs, label);

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[35] + timeToWait + strings[30]);
		buffer.append(describeList(remoteProtocols, strings[31], strings[34]));
		buffer.append(strings[33] + delayMs + strings[32]);
		this.parameters = buffer.toString();
	}
	/**
	 * Constructor for a test scenario.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param remoteProtocols List of the protocols to monitor.
	 * @param timeToWait Time value to wait between sending sniffer monitoring messages.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer, also passed as a parameter.
	 * @param label Label of the test.
	 * @param source Origin of the scenario messages.
	 */
	public BtsTestScenario(BtsConnection connection, 
			BtsTestTarget  callback, 
			Vector remoteProtocols,
			int timeToWait, 
			String scenarioName,
			int sequence,
			int delayMs,
			String label,
			MessageOrigin source) {

		this(connection,callback,remoteProtocols,timeToWait,
				scenarioName,sequence,delayMs,label);
		this.source=source;
	}


	/**
	 * Initialize the scenario object.
	 * 
	 * @param connection Connection for communication.
	 * @param callback Callback for the results.
	 * @param scenarioName the name of the scenario that is to be executed 
	 * @param sequence the sequence number for the test to be executed
	 * @param delayMs Delay for the keep-alive timer
	 * @param label Label of the test.
	 */
	private void init(BtsConnection connection, 
			BtsTestTarget callback, 
			String scenarioName,
			int sequence,
			int delayMs,
			String label) {
		this.connection = connection;
		this.callback = callback;
		this. scenarioName = scenarioName ;
		this. sequence =  sequence;
		this.delayMs =  delayMs;
		//create a reference to the scenario registry
		registry = ScenarioHolder.getInstance();
		this.label = label;
		this.lock = new Object();
		timeoutAction = new TimeoutAction(this);
		timeoutListener = new TimeoutListener(this);

	}


	/**
	 * Helper method to concatenate a list of parameters for the test.
	 * 
	 * @param values List of parameter values.
	 * @param startTag The name for the list of strings.
	 * @param itemTag The name for the individual string items.
	 * @return A concatenated string with the parameters.
	 */
	private String describeList(Vector values, String startTag, String itemTag) {
		StringBuffer buffer = new StringBuffer();
		if(!values.isEmpty()){
			if(((String)values.firstElement()).equalsIgnoreCase(strings[49]) ){
				buffer.append("" + startTag + 
						strings[50] + startTag + "");
			}else{
				buffer.append("" + startTag + "");
				for(Enumeration e = values.elements(); e.hasMoreElements();) {
					buffer.append("" + itemTag + ""+
							e.nextElement() + strings[47] +
							itemTag + "");
				}
				buffer.append(strings[48] + startTag + "");
			}
		}
		return buffer.toString();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {

		if(running) {
			throw new IllegalStateException(strings[45]);
		}

		running = true;
		ScenarioWorker worker = new ScenarioWorker(this);
		worker.start();
	}

	/**
	 * Handle BTS messages from connection.
	 * 
	 * @param message
	 *            Messag from connection.
	 */
	void handleMessage(BtsMessage message) {
		if (message == null) {
			logger.error(strings[8]);
			running = false;
			return;
		}
		if (message instanceof ProgressMessage) {
			handleProgress(message);
		} else if (message instanceof AckMessage2) {
			handleAck(message);
		} else if (message instanceof ResultCodeMessage) {
			handleStatus(message);
		} else if (message instanceof CoreAssetMessage4) {
			handleFile(message);
		} else {
			logger.error(strings[9] + message.getClass() + strings[10]);
			callback.reportError(28);
		}
	}

	/**
	 * Handle progress message.
	 * 
	 * @param message Message from connection.
	 */
	private void handleProgress(BtsMessage message) {
		//null handling not needed for casting
		ProgressMessage report = (ProgressMessage) message;
		if (report.getProgress() < BtsTestScenario.COMPLETE_CODE) {
			//the test is still ongoing, report the percentage completed
			callback.reportProgress(report.getProgress());
		} else if (report.getProgress() == BtsTestScenario.COMPLETE_CODE) {
			//the test is complete, report the completed percentage code (100)
			callback.reportProgress(report.getProgress());
			//stop the keep-alive timer
			TimerService.getInstance().cancel(timeoutListener);
		}
	}

	/**
	 * Handle ACK message.
	 * 
	 * @param message
	 *            Message from connection.
	 */
	private void handleAck(BtsMessage message) {
		//stop the keep-alive timer, because an ACK message was received
		TimerService.getInstance().cancel(timeoutListener);
		//register the result of this test in the scenario registry
		registry.addResult(scenarioId);
		//null handling not needed for casting
		AckMessage2 report = (AckMessage2)message;
		callback.reportResult(report.getCode());
		if (!running) {
			//the scenario was stopped, finish
			finish();
		} else {
			//return an "ack"
			ScenarioResultMessage2 result = 
				new ScenarioResultMessage2(scenarioId, scenarioName, sequence,source);
			connection.sendToBTS(result);
		}
	}

	/**
	 * Handle file event.
	 * 
	 * @param message
	 *            Message from connection.
	 */
	private void handleFile(BtsMessage message) {
		if (!running) {
			throw new IllegalStateException(strings[37]);
		}
		//null handling not needed for casting
		CoreAssetMessage4 msg = (CoreAssetMessage4) message;
		connection.deleteScenario(scenarioId);
		if (msg.getType() == 34) {
			File fn = null;
			try {
				FileTransferRequest fti = msg.getTransferInfo();
				if (fti == null 
						|| fti.getFileName().equals(strings[36])
						|| fti.getScenarioName().equals(strings[39])) {
					//create the filetransferrequest for this scenario
					fti = ScenarioFactoryImpl.createTransferRequest();
					fti.setScenarioName(scenarioName);
					FileTransfer fta = connection.getFileTransferFactory().createTransfer();
					fta.setRequest(fti);
					fn = fta.transfer();
				} else {
					FileTransfer fta1 = connection.getFileTransferFactory().createTransfer();
					fta1.setRequest(fti);
					fn = fta1.transfer();
					connection.sendToBTS(new FileListMessage(scenarioId, new String[] {fti.getFileName()}));
				}
			} catch (Exception e) {
				logger.error(strings[40], e);
			}
			if (fn != null) {
				callback.reportFile(fn);
			} else {
				logger.error(strings[38]);
				callback.reportError(7);
				return;
			}
		} else {
			switch (msg.getType()) {
			case 41 :
				callback.reportError(5);
				break;
			case 42 :
				callback.reportError(8);
				break;
			default:
				callback.reportError(-1);
			}
		}
		running = false;
		finish();
	}

	/**
	 * Handle result message.
	 * 
	 * @param message
	 *            Message from connection.
	 */
	private void handleStatus(BtsMessage message) {
		//null handling not needed for casting
		ResultCodeMessage rsltmsg = (ResultCodeMessage) message;
		int code = rsltmsg.getResultCode();
		if (code == 34) {
			callback.reportResult(1);
			succeeded = true;
		} else if (code == 39) {
			callback.reportResult(2);
			succeeded = false;
		} else if (code == 40) {
			callback.reportResult(3);
			succeeded = false;
		} else {
			callback.reportResult(-1);
			succeeded = false;
		}
	}

	/**
	 * send keep alive message.
	 */
	final void sendKeepAlive(){
		PingMessage pmsg = new PingMessage(scenarioId,source);
		connection.sendToBTS(pmsg);

	}


	/**
	 * Finish this test.
	 */
	final void finish() {
		synchronized (lock) {
			running = false;
			finished = true;
			lock.notify();
		}
		logger.debug(strings[46]);
		connection.interruptScenario(scenarioId);
	}

	/**
	 * Stop the scenario, it wont return a result to the callback however.
	 * 
	 * @return True if the scenario was stopped ok.
	 */
	@Override
	public boolean stop() {
		boolean result = true;
		running = false;
		if (connection != null) {
			ScenarioDataMessage sdm = new ScenarioDataMessage(scenarioId, label,source);
			connection.sendToBTS(sdm);
		}
		return result;
	}

	/**
	 * Stop the scenario and wait for a result to be returned, or the given
	 * timeout interval to expire.
	 * 
	 * @param timeout
	 *            The timeout value to wait for the test.
	 * @return True if the test succeeded.
	 */
	public boolean waitForResult(long timeout) {
		running = false;
		if (connection != null) {
			ScenarioDataMessage sdm = new ScenarioDataMessage(scenarioId, label,source);
			connection.sendToBTS(sdm);
			synchronized (this.lock) {
				try {
					if(!finished) {
						logger.debug(strings[11]);
						//set a maximum time to wait for the result
						TimerService.getInstance().
						schedule(timeoutAction, timeout, 1);
						lock.wait();
					}
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
			logger.debug(strings[12]);
			connection.interruptScenario(scenarioId);
		}
		return succeeded;
	}

    /**
     * Retrieve data origin
     * @return Origin of data
     */
    public BtsMessage.MessageOrigin getSource()
    {
        return source;
    }

    public void setSource( BtsMessage.MessageOrigin source)
    {
        this.source = source;
    }

	/**
	 * the complete code
	 * */
	private static final int COMPLETE_CODE = 100;

	/** Strings used by this scenario. */
	private static final String[] strings = new String[57];

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Decode a stored string.
	 * 
	 * @param text The stored string.
	 * @return The decoded string.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 85;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
