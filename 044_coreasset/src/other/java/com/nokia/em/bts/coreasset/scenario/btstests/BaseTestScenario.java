package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TestLevelParamRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage2;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioControl.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class provides base features for the test scenarios 
 * performed in the BTS.
 */
public class BaseTestScenario
{
	protected static final long SCENARIO_ID = 427;

	/** Descriptive label. */
	protected static final String LABEL;

	/** The BTS RP connection. */
	protected BtsConnection connection;

	/** The controlling agent. */
	protected ScenarioControl controller;

	/** The scenario name. */
	protected String scenarioName;

	/** The assigned scenario handle. */
	protected int scenarioHandle;

	/** The Log4j logger for this class. */
	protected Logger log = Logger.getLogger(this.getClass());

	/**
	 * Creates a new instance.
	 * 
	 * @param connection the BTS connection
	 * @param controller the scenario control agent
	 * @param scenarioName the scenario name
	 */
	protected BaseTestScenario(BtsConnection connection, 
		ScenarioControl controller, String scenarioName)
	{
		this.connection = connection;
		this.controller = controller;
		this.scenarioName = scenarioName;
	}

	private boolean active = false;
	private Object activeLock = new Object();

	private boolean stopRequested = false;
	private Object stopLock = new Object();

	/** The encoded message texts, decoded at class load. */
	private static final String[] MESSAGES;

	static
	{
		LABEL = decode("");

		String[] encoded = { "", "", "", "", "", "", "", "", "" };

		MESSAGES = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++)
		{
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	/**
	 * Decodes an encoded text, each character is XORed with a key
	 * repeating every five characters.
	 * 
	 * @param encoded the encoded text
	 * 
	 * @return the decoded, interned text
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++)
		{
			int key;

			switch (index % 5)
			{
				case 0:
					key = 70;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 122;
					break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Runs the OFF test level sequence.
	 * 
	 * @return true if success, false otherwise
	 */
	protected boolean executeOff()
	{
		return sendOffAndVerify(false);
	}

	/**
	 * Runs the specified test level sequence.
	 * 
	 * @param testValue the test level value
	 * @param report flag to report errors
	 * 
	 * @return true if success, false otherwise
	 */
	protected boolean executeWithLevel(long testValue, boolean report)
	{
		// First send the OFF request
		if (!sendOffAndVerify(report))
		{
			return false;
		}

		// Then send the specified test level request
		return sendLevelAndVerify(testValue, report);
	}

	/**
	 * Sets the stop requested flag.
	 * 
	 * @param value the desired state
	 */
	protected void setStopRequested(boolean value)
	{
		synchronized (stopLock)
		{
			stopRequested = value;
		}
	}

	/**
	 * Gets the stop requested flag.
	 * 
	 * @return true if stop requested, false otherwise
	 */
	protected boolean isStopRequested()
	{
		synchronized (stopLock)
		{
			return stopRequested;
		}
	}

	/**
	 * Sets the active flag.
	 * 
	 * @param value true active, false inactive
	 */
	protected void setActive(boolean value)
	{
		synchronized (activeLock)
		{
			active = value;
		}
	}

	/**
	 * Gets the active flag.
	 * 
	 * @return active state
	 */
	protected boolean isActive()
	{
		synchronized (activeLock)
		{
			return active;
		}
	}

	/* TestLevel requests */

	/**
	 * Sends a TestLevel OFF command and verifies response.
	 * 
	 * @param report flag to report errors
	 * 
	 * @return true if success, false otherwise
	 */
	private boolean sendOffAndVerify(boolean report)
	{
		// Create the session for the request
		scenarioHandle = connection.createScenario();

		// Compose the off request
		TestLevelRequest request = new TestLevelRequest(scenarioHandle, 
			TestLevel.OFF.getTestLevelString());

		// Send the TestLevelRequest from Core Asset
		connection.sendToBTS(request);

		// Wait for a specific message from Reference Platform with 60 seconds timeout.
		BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000);

		// The response should be ErrorMessage or TestLevelResponse
		if (response instanceof ErrorMessage)
		{
			log.debug(MESSAGES[0]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(68);
			}

			return false;
		}

		// Validate the response, expecting TestLevelResponse
		if (!(response instanceof TestLevelResponse))
		{
			log.error(MESSAGES[3]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(30);
			}

			return false;
		}

		// Test the response code, expecting Success
		if (((TestLevelResponse) response).getStatus() != 36)
		{
			log.error(MESSAGES[2]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(30);
			}

			return false;
		}

		log.debug(MESSAGES[1]);

		return true;
	}

	/**
	 * Sends a TestLevel parameter command and verifies the response.
	 *
	 * @param testValue the test level value
	 * @param report flag to report errors
	 *
	 * @return true if success, false otherwise
	 */
	private boolean sendLevelAndVerify(long testValue, boolean report)
	{
		// Create the session for the request
		scenarioHandle = connection.createScenario();

		// Create the file parameters
		TechLogFile file = new TechLogFile(SCENARIO_ID, testValue, scenarioName);

		// Compose the file parameters
		List<TechLogFile> files = new ArrayList<TechLogFile>();
		files.add(file);

		// Compose the test level parameter request
		TestLevelParamRequest request = new TestLevelParamRequest(scenarioHandle, 
			scenarioName, MESSAGES[5], files);

		// Send the TestLevelParamRequest from Core Asset
		connection.sendToBTS(request);

		// Wait for a specific message from Reference Platform with 60 seconds timeout.
		BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000);

		// The response should be ErrorMessage or StatusMessage2
		if (response instanceof ErrorMessage)
		{
			log.debug(MESSAGES[4]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(68);
			}

			return false;
		}

		// Validate the response, expecting StatusMessage2
		if (!(response instanceof StatusMessage2))
		{
			log.error(MESSAGES[6]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(30);
			}

			return false;
		}

		// Test the response code, expecting SUCCESS
		if (((StatusMessage2) response).getStatus() != 36)
		{
			log.error(MESSAGES[7]);

			// Report failure to controller
			if (report)
			{
				controller.reportError(30);
			}

			return false;
		}

		log.debug(MESSAGES[8]);

		return true;
	}
}
