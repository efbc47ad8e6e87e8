package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.BtsEntry;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback.ProcessStatus;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/**
 * This class is used for controlling the complete testing process.
 * 
 * 
 */
public class TestRunScenario extends BtsTestScenario implements Scenario
{
    /**
     * Constructor for Testing scenario class.
     * 
     * @param connection
     *            connection which is used for communication through the test process
     * @param callback
     *            listener which receives control of the testing process
     * @param logId
     *            specifies the id of the tech log to be used
     * @param scenarioName
     *            specifies the scenario name to be used
     */
    public TestRunScenario(BtsConnection connection, ScenarioCallback callback, long logId,
            String scenarioName)
    {
        super(connection, callback, scenarioName);
        this.logId = logId;
    }
 
    /**
     * Constructor for Testing scenario class.
     * 
     * @param connection
     *            connection which is used for communication through the test process
     * @param callback
     *            listener which receives control of the testing process
     * @param logId
     *            specifies the id of the tech log to be used
     * @param scenarioName
     *            specifies the scenario name to be used
     * @param mode
     *            specifies the end point of the message (RSU1/2 or BTS)
     */
    public TestRunScenario(BtsConnection connection, ScenarioCallback callback, long logId,
            String scenarioName, MessageTarget mode)
    {
    	this(connection, callback, logId, scenarioName);
    	this.mode = mode;
    }

    /**
     * This is a common method for running the testing processes.
     */
    final Object runTests()
    {

        // start resetting
        callback.startResetting();

        // report status to reporter
        reporter.reportStatus(ProcessStatus.RESETTING_COMPLETED);

        // sending test start message
        boolean result = sendTestStart();
        if (!result)
        {

            // report failure
            reporter.reportStatus(ProcessStatus.TESTING_FAILED);

            // run techlog
            runTechLog(logId, false);

            // return
            return result;
        }
        else
        {
            setTesting(true);
        }

        // Testing ongoing
        callback.testingOngoing();

        // report status to reporter
        reporter.reportStatus(ProcessStatus.TESTING_STARTED);

        // receive test result
        result = waitForTestResults();
        // check result
        if (!result)
        {
            // report failure
            reporter.reportStatus(ProcessStatus.TESTING_FAILED);

            // run techlog
            runTechLog(logId, false);

            return result;
        }
        else
        {
            setTesting(false);
        }

        // run techlog and report to callback
        result = runTechLog(logId, true);
        // check result
        if (!result)
        {
            // report to reporter
            reporter.reportStatus(ProcessStatus.REST_OR_ATION_FAILED);
            // return
            return result;
        }

        // check if stop requested
        if (isStopRequested())
        {
            callback.testingStopped();

            // report to reporter
            reporter.reportStatus(ProcessStatus.TESTING_STOPPED);
        }
        else
        {
            callback.testingCompleted();

            // report process completion to reporter
            reporter.reportStatus(ProcessStatus.TESTING_COMPLETED);

        }

        return result;
    }

    /**
     * This is a private method for sending a test activation request to BTS.
     */
    private boolean sendTestStart()
    {
        // create a scenario
        scenarioId = connection.createScenario();

        // create a scenario create message
        ScenarioCreateMessage message = new ScenarioCreateMessage(scenarioId, 
        		messages[14], this.mode);

        // send create message to BTS
        connection.sendToBTS(message);

        // receive response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000l);

        // receive expected message type
        if (response instanceof ErrorMessage)
        {
            log.debug(messages[13]);

            callback.reportError(68);

            return false;

        }
        else if (!(response instanceof FileOfferMessage))
        {
            log.error(messages[11]);

            callback.reportError(28);

            return false;
        }
        else if (((FileOfferMessage) response).getResponseCode() != 34)
        {
            log.error(messages[12]+
                    ((FileOfferMessage) response).getResponseCode() + "");

            callback.reportError(((FileOfferMessage) response).getResponseCode());

            return false;
        }

        log.debug(messages[10]);

        return true;
    }

    /**
     * This is a private method for waiting the test results.
     */
    private boolean waitForTestResults()
    {

        boolean retry = false;

        // wait one or several test entries until a negative or positive result received.
        while (true)
        {

            // get response message
            BtsMessage response = connection.receiveFromBTS(scenarioId, 60000l);

            // error received during testing, report to callback.
            if (response instanceof ErrorMessage)
            {
                log.debug(messages[3]);

                callback.reportError(68);

                return false;

            }

            else if (response instanceof BtsEntry)
            {

                BtsEntry testEntry = (BtsEntry) response;
                log.debug(messages[8]
                        + testEntry.getTestId() + messages[0]
                        + testEntry.getTestStatus() + "");
                // entries are skipped once code 34 has been received
                if (retry)
                {
                    log.debug(messages[1]);
                }
                else
                {
                    reporter.reportEntry(testEntry);

                    // report testing progress to callback
                    callback.reportProgress(testEntry.getTestId(), testEntry.getTestStatus());
                }

            }

            else if (response instanceof ConfigEntry)
            {
                ConfigEntry keyMessage = (ConfigEntry) response;
                log.debug(messages[7]
                        + keyMessage.getResult() + "");

                // report to reporter
                reporter.reportResult(keyMessage);

                // report testing status to callback
                callback.reportTestResult(keyMessage.getResult());

                return true;
            }
            else if (response instanceof ResultCodeMessage)
            {
                ResultCodeMessage codeMsg = (ResultCodeMessage) response;
                log.debug(messages[6] +
                        codeMsg.getCode() + "");

                if (codeMsg.getCode() == 0x22)

                {
                    retry = true;
                }
                else
                {
                    log.error(messages[4] +  "" + retryCount);
                    if (retryCount < 2)
                    {
                        retryCount += 1;
                        AbortScenarioMessage scenAbortMsg = new AbortScenarioMessage(scenarioId, 
                        		messages[5]);
                        connection.sendToBTS(scenAbortMsg);
                    }
                    else
                    {
                        // retries exhausted, report to callback
                        callback.reportResultCode(codeMsg.getCode());

                        // reset retry counter
                        retryCount = 0;
                    }
                }

            }
            else
            {
                log.error(messages[2]);
                callback.reportError(28);
                return true;
            }
        }
    }

    /**
     * This method is used for internal purposes in order to keep track of when to send cancel
     * message to BTS.
     */
    private void setTesting(boolean testing)
    {

        synchronized (testingLock)
        {
            this.testing = testing;
        }
    }

    /**
     * This method is used for internal purposes in order to keep track of overral testing status.
     * isTesting shall return false during pre and post tech log steps.
     */
    private boolean isTesting()
    {
        synchronized (testingLock)
        {
            return testing;
        }
    }
/**
     * isTesting shall return true during testing processes.
     */
    private boolean testing = false;

    private Object testingLock = new Object();

    private long logId = -1;

    private int retryCount = 0;
    
    private MessageTarget mode = MessageTarget.BTS;

    /**
     * reference to the test reporter which reports test status and results.
     */
    private TestState reporter = TestState.getInstance();

    private static final String[] messages;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }

    /*------------------------------------------------------------
     * Implementation of Scenario Interface methods
     *------------------------------------------------------------*/
    /**
     * This method activates the test process
     */
    @Override
    public void start()
    {
        // check that already started
        if (isActive())
        {

            throw new IllegalStateException(messages[9]);
        }

        // otherwise set active
        // create a task in a thread and start the processes
        setActive(true);
        new RunTask(this).start();
    }

    /**
     * This method stops the test process
     */
    @Override
    public boolean stop()
    {
        // check that already stopped.
        if (!isActive())
        {
            return true;
        }

        // if the testing is ongoing, send cancel to BTS
        if (isTesting())
        {

            // send cancel message to Bts
            AbortScenarioMessage cancelMessge = new AbortScenarioMessage(scenarioId, 
            		messages[15]);
            connection.sendToBTS(cancelMessge);
        }

        // set stop request to true
        setStopRequested(true);

        return true;
    }
    /**
     * This method returns the message target mode, as set using {@link #setMode(MessageTarget)}
     */
	public MessageTarget getMode() 
	{
		return mode;
	}
	/**
	 * This method sets the message target mode of the test, based on the
	 * {@link MessageTarget} passed as a parameter
	 */
	public void setMode(MessageTarget mode) 
	{
		this.mode = mode;
	}
}
