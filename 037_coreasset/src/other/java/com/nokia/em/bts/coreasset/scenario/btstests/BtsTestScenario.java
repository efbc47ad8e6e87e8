package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.TechLogFileRequest;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class contains methods which can be commonly used through the other test scenario classes.
 * 
 * 
 */
public class BtsTestScenario
{
    /**
     * Constructor for Testing scenario class.
     * 
     * @param connection
     *            connection which is used for communication through the test process
     * @param callback
     *            listener which receives control of the testing process
     */
    protected BtsTestScenario(BtsConnection connection, ScenarioCallback callback, String scenarioName)
    {
        this.connection = connection;
        this.callback = callback;
        this.scenarioName = scenarioName;
    }

    /**
     * This is a common method for turning off BTS testing state. Shall be called prior sending a
     * tech log or new test request.
     */
    protected boolean turnOff()
    {
        boolean result = turnOffChecked(false);
        return result;
    }

    /**
     * This is a common method for running a tech log request. shall be called end of all testing
     * processes.
     * 
     * @param logId
     *            which tech logs will be used
     */
    protected boolean runTechLog(long logId, boolean isCallbackEnable)
    {
        boolean result = turnOffChecked(isCallbackEnable);
        if (result)
        {
            result = sendTechLogRequest(logId, isCallbackEnable);
        }
        return result;
    }

    /**
     * Sets whether a stop of the testing is requested. This does not stop the test directly.
     */
    protected void setStopRequested(boolean stopRequested)
    {
        synchronized (stopLock)
        {
            this.stopRequested = stopRequested;
        }
    }

    /**
     * isStopRequested return if a stop is requested for the testing.
     */
    protected boolean isStopRequested()
    {
        synchronized (stopLock)
        {
            return stopRequested;
        }
    }

    protected void setActive(boolean active)
    {
        synchronized (activeLock)
        {
            this.active = active;
        }
    }

    protected boolean isActive()
    {
        synchronized (activeLock)
        {
            return this.active;
        }
    }

    /**
     * connection which is used for communication through the test process
     */
    protected BtsConnection connection;

    /**
     * listener which receives control of the testing process
     */
    protected ScenarioCallback callback;

    /**
     * scenario id which is used during the testing process
     */
    protected int scenarioId;

    /**
     * common tag name
     */
    protected static final String TAG;

    /**
     * scenario id used with tech log requests
     */
    protected static final long TECH_LOG_SCENARIO_ID = 427;

    /**
     * the name to be used when running this test scenario in scenario creation
     */
    protected String scenarioName;

    /**
     * logger of this scenario
     */
    protected Logger log = Logger.getLogger(this.getClass());

    /**
     * Internal variable which is used for managing and informing BTS testing processes. true if
     * testing is requested.
     */
    private boolean active = false;

    private Object activeLock = new Object();

    /**
     * Internal variable which manages the testing cancellation requests. true if a stop is
     * requested.
     */
    private boolean stopRequested = false;

    private Object stopLock = new Object();

    /**
     * This is a private method for turning off Bts testing. shall be called prior sending a tech
     * log or new test request.
     * 
     * @param isCallbackEnable
     *            if true, then callback status shall be set according to procedure result
     */
    private boolean turnOffChecked(boolean isCallbackEnable)
    {
        // create a scenario
        scenarioId = connection.createScenario();
        // send turn off test message
        SetTestLevelRequest setTestLevelRequest = new SetTestLevelRequest(scenarioId,
                TestLevel.OFF.getTestLevelString());
        connection.sendToBTS(setTestLevelRequest);

        // receive response
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000l);
        if (message instanceof ErrorMessage)
        {
            log.debug(messages[1]);
            // check if callback report enabled
            if (isCallbackEnable == true)
            {
                callback.reportError(68);
            }
            return false;

        }
        // does not support testing mode
        else if (!(message instanceof SetTestLevelResponse))
        {
            log.error(messages[2]);
            // check if callback report enabled
            if (isCallbackEnable == true)
            {
                callback.reportError(30);
            }
            return false;

        }
        else if (((SetTestLevelResponse) message).getStatusCode() != 36)
        {
            log.error(messages[0]);
            // check if callback report enabled
            if (isCallbackEnable)
            {
                callback.reportError(30);
            }

            return false;
        }

        log.debug(messages[3]);

        return true;
    }

    /**
     * This is a private method for sending a tech log request. shall be called end of all testing
     * processes.
     * 
     * @param logId
     *            which tech logs will be used
     * @param isCallbackEnable
     *            if true, then callback status shall be set according to procedure result
     */
    private boolean sendTechLogRequest(long logId, boolean isCallbackEnable)
    {
        // create a scenario
        scenarioId = connection.createScenario();

        // create a Techlog
        TechLogFile2 log = new TechLogFile2(TECH_LOG_SCENARIO_ID, logId, scenarioName);

        // create a list for logs
        List list = new ArrayList();

        // add tech log in the list
        list.add(log);

        // send request to BTS
        TechLogFileRequest techlogRequest = new TechLogFileRequest(scenarioId, scenarioName,
                messages[8], list);

        connection.sendToBTS(techlogRequest);

        // receive response
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000l);

        // receive expected message type
        if (message instanceof ErrorMessage)
        {
            this.log.debug(messages[5]);
            // check if callback report enabled
            if (isCallbackEnable)
            {
                callback.reportError(68);
            }

            return false;

        }
        else if (!(message instanceof TypeCodeMessage))
        {
            this.log.error(messages[4]);
            // check if callback report enabled
            if (isCallbackEnable)
            {
                callback.reportError(30);
            }

            return false;
        }
        else if (((TypeCodeMessage) message).getTypeCode() != 36)
        {
            this.log.error(messages[6]);
            // check if callback report enabled
            if (isCallbackEnable)
            {
                callback.reportError(30);
            }

            return false;
        }

        this.log.debug(messages[7]);

        return true;

    }

    private static final String[] messages;
    
    static
    {
        // encoded strings: the tag first, then the messages
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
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
                        key = 62;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        TAG = decoded[0];
        messages = new String[decoded.length - 1];
        System.arraycopy(decoded, 1, messages, 0, messages.length);
    }
}
