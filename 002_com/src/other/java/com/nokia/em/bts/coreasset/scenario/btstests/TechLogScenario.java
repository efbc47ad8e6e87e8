package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.message.ProgressReport;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.coreasset.message.ResultReport;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * This class implements TechLog scenario. 
 */
public class TechLogScenario extends TechLogScenarioBase implements
	Scenario {

    /**
     * Constructor for TechLogScenario.
     * 
     * @param connection
     *                BtsConnection object associated with this scenario.
     * @param controller
     *                TestController that controls the {@link TechLogScenario}
     *                scenario.
     * @param msgLength
     *                message length used for the tech log request.
     * @param filename
     *                name of tech log file.
     */
	public TechLogScenario(BtsConnection connection,
			TestController controller, long msgLength, String filename) {
		super(connection, controller,filename);
		waitTime = msgLength;
	}
    /**
     * Constructor for TechLogScenario.
     * 
     * @param connection
     *                BtsConnection object associated with this scenario.
     * @param controller
     *                TestController that controls the {@link TechLogScenario}
     *                scenario.
     * @param startTime
     *                message length used for the tech log request.
     * @param filename
     *                name of tech log file.
     * @param targetType 
     *                target type of the scenario.
     * */
    public TechLogScenario(BtsConnection connection,
    	    TestController controller, long startTime,String filename,
    	    BtsMessage.TargetType targetType) {
	this(connection, controller, startTime, filename);
	this.targetType = targetType;
    }
    /** Flag indicating if scenario is running. */
    private boolean active = false;

    /** Object for thread safe access to {@link #active} member variable. */
    private Object activeLock = new Object();
    /*
     * Length of test log
     */
    private long waitTime= -1;
    /*
     * allow retries to send cancel request again when it fail
     */
    private int retryCount=0;

    /** Reporter object to send status reports to status subscribers. */
    private StatusReporter reporter = StatusReporter.getInstance();

    /** Target type for the scenario, default is BTS. */
    private BtsMessage.TargetType targetType = BtsMessage.TargetType.BTS;

    private static final String[] messages = {
    	decode(""), decode(""), decode(""), decode(""),
    	decode(""), decode(""), decode(""), decode(""),
    	decode(""), decode(""), decode(""), decode(""),
    	decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int index = 0; index < chars.length; index++) {
    		int key;
    		switch (index % 5) {
    		case 0:
    			key = 12;
    			break;
    		case 1:
    			key = 10;
    			break;
    		case 2:
    			key = 66;
    			break;
    		case 3:
    			key = 65;
    			break;
    		default:
    			key = 125;
    			break;
    		}
    		chars[index] = (char) (chars[index] ^ key);
    	}
    	return new String(chars).intern();
    }

    /**
     * Executes the scenario steps and reports their status.
     */
	final Object execute() {
		this.controller.onResetting();
		boolean result = true;// set result to true as default
		reporter.reportStatus(TestController.TestState.RESETTING_COMPLETED);
 
		// Send reset request.
		if (!sendResetRequest()) {
			this.reporter.reportStatus(TestController.TestState.TESTING_FAILED);
			result = false;
		    runTechLogFile(waitTime,false);
		    return result;
		}
		setActive(true);
		this.controller.onTestingStarted();

		this.reporter.reportStatus(TestController.TestState.TESTING_STARTED);

		// Process responses.
		if (!processResponses()) {
			this.reporter.reportStatus(TestController.TestState.TESTING_FAILED);
			result = false;
		    runTechLogFile(waitTime,false);
		    return result;
		}
		setActive(false);
		// Send Scenario request
		if (!runTechLogFile(waitTime,true)) {
			this.reporter.reportStatus(TestController.TestState.REST_OR_ATION_FAILED);
			return false;
		}

		// Scenario execution complete.
		if (this.isPaused()) {
			this.controller.onTestingStopped();
			this.reporter.reportStatus(TestController.TestState.TESTING_STOPPED);
		} else {
			this.controller.onTestingCompleted();
			this.reporter.reportStatus(TestController.TestState.TESTING_COMPLETED);
		}

		return result;
    }

    
    /**
     * Function responsible for sending Create Scenario Message.
     * 
     * @return Return true in case reset request was successful, false
     *         otherwise.
     */
    private boolean sendResetRequest() {
    	// Create new scenario id
    	this.scenarioId = this.connection.createScenario();

    	// Initialize test scenario
    	CreateScenarioMessage2 message = new CreateScenarioMessage2(this.scenarioId, messages[2], this.targetType);
    	this.connection.sendToBTS(message);

		// Receive response from BTS.
		BtsMessage btsInput = this.connection.receiveFromBTS(this.scenarioId, 60000);

		// Process response message from BTS.
		if (btsInput instanceof ErrorMessage2) {
		    // BTS rejected the scenario.
		    this.logger.debug(messages[4]);
		    this.controller.onFailure(68);
		    return false;
		} else if (!(btsInput instanceof FileTransferResponse)) {
			// Unexpected message from BTS.
		    this.logger.error(messages[1]);
		    this.controller.onFailure(28);
		    return false;
		} else {
	    	FileTransferResponse resetResponse = (FileTransferResponse) btsInput;
	    	if (resetResponse.getResultCode() != 0x22) {
	    	    this.logger.error(messages[5] + resetResponse.getResultCode());
	    	    this.controller.onFailure(resetResponse.getResultCode());   // Report test failure
	    	    return false;
	    	}
		}

		this.logger.debug(messages[3]);

		return true;
    }

    
    /**
     * Function responsible for processing various responses received during
     * scenario execution.
     * 
     * @return Returns true in case processing of responses was successful,
     *         false otherwise.
     */
    private boolean processResponses() {
    	// boolean variable indicating if scenario is running or not
    	boolean isRunning = true;
    	boolean isError = false;
    	
    	while (isRunning) {
    	    // Receive response from BTS.
    	    BtsMessage btsInput = this.connection.receiveFromBTS(this.scenarioId, 60000);

    	    // Process response message from BTS.
    	    if (btsInput instanceof ErrorMessage2) {
    		// BTS rejected the scenario.
    		this.logger.debug(messages[12]);
    		this.controller.onFailure(68);
    		return false;
    	    } else if (btsInput instanceof ResultReport) {
    		// Result report message from BTS.
    		ResultReport resultReport = (ResultReport) btsInput;
    		this.logger.debug(messages[8]
    			+ resultReport.getResultCode() + messages[6]
    			+ resultReport.getDescription());
    		if (isError) {
    		    this.logger.debug(messages[11]);
    		}
    		else {
        		this.reporter.reportResult(resultReport);
        		this.controller.onResult(resultReport.getResultCode(),
        			resultReport.getDescription());
    		}    		
    	    } else if (btsInput instanceof ProgressReport) {
    		// Progress report message from BTS.
    		ProgressReport progressReport = (ProgressReport) btsInput;
    		this.logger.debug(messages[13]
    			+ progressReport.getPercentComplete());
    		this.reporter.reportProgress(progressReport);
    		this.controller.onProgress(progressReport.getPercentComplete());
    		isRunning = false;   // Scenario execution ended
    	    } else if (btsInput instanceof ResultCodeMessage2) {
    		// Result code message from BTS.
    		ResultCodeMessage2 resultCode = (ResultCodeMessage2) btsInput;
    		this.logger.debug(messages[7] + resultCode.getMessageCode());
    		if (resultCode.getMessageCode() != 0x22) {
    		    this.logger.error(messages[9] + this.retryCount);
    			if (this.retryCount < 2) {
    	    		this.retryCount++;
    	    		// Send Cancel Scenario message to BTS.
    	    		CancelScenarioMessage cancelRequest = new CancelScenarioMessage(this.scenarioId, 
    	    				messages[14]);
    	    		this.connection.sendToBTS(cancelRequest);
    	    	}
    			else {
    				this.controller.onExecutionError(resultCode.getMessageCode());   // Report test failure
    			    this.retryCount = 0;
    			}
    		}
    		else {
    			isError = true;
    		}
    	    } else {
    		// Unexpected message from BTS.
    		this.logger.error(messages[10]);
    		this.controller.onFailure(28);   // Report test failure
    		return true;
    	    }
    	}

		return true;
    }

    private void setActive(boolean value) {
		synchronized (activeLock) {
		    active = value;
		}
    }

    private boolean isActive() {
		synchronized (activeLock) {
		    return active;
		}
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
		if (isStopping()) {
		    // Scenario is already stopping.
		    throw new IllegalStateException(
			    messages[15]);
		}
		setStopping(true);
		// Run the scenario in ScenarioThread class
		ScenarioThread thread = new TechLogScenario.Runner(this);
		thread.start();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
		boolean success = true;
		if (isStopping() == false) {
		    // Scenario has not been started yet.
		    return success;
		}
	
		if (!isActive()) {
		    // This means that scenario has completed and stopping
		    // has been requested.
		    // If scenario is already inactive, we don't have to do anything.
		} else {
		    // Send cancel scenario message to BTS.
		    CancelScenarioMessage cancelRequest = new CancelScenarioMessage(this.scenarioId, messages[0]);
		    this.connection.sendToBTS(cancelRequest);
		}
	
		setPaused(true);
	
		return success;
    }

	/**
	 * @return the targetType
	 */
	public BtsMessage.TargetType getTargetType() {
		return targetType;
	}
	/**
	 * @param targetType the targetType to set
	 */
	public void setTargetType(BtsMessage.TargetType targetType) {
		this.targetType = targetType;
	}
}
