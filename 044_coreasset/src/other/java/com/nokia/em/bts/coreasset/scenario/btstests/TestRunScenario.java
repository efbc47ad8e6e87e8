package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioEvent;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.BuildFlags;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioControl.State;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/**
 * This class provides the test scenario to perform the complete
 * test run on the BTS.
 */
public class TestRunScenario extends BaseTestScenario implements Scenario
{
	private boolean testingFlag = false;
	private Object testingLock = new Object();

	/** The desired test level value. */
	private long testValue = -1;

	/** The asset status message retry count. */
	private int retryCount = 0;

	/** The singleton session state reporter. */
	private SessionState reporter = SessionState.getInstance();

	/** The message target type. */
	private MessageTarget targetType = MessageTarget.BTS;

	/** The encoded message texts, decoded at class load. */
	private static final String[] MESSAGES;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", 
			"", "", "", "", "", "", "", "" };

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
					key = 92;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 26;
					break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param connection the RP connection
	 * @param controller the scenario control agent
	 * @param testValue the desired test level value
	 * @param scenarioName the scenario name
	 */
	public TestRunScenario(BtsConnection connection, ScenarioControl controller, 
		long testValue, String scenarioName)
	{
		super(connection, controller, scenarioName);

		this.testValue = testValue;
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param connection the RP connection
	 * @param controller the scenario control agent
	 * @param testValue the desired test level value
	 * @param scenarioName the scenario name
	 * @param targetType the message target type
	 */
	public TestRunScenario(BtsConnection connection, ScenarioControl controller, 
		long testValue, String scenarioName, MessageTarget targetType)
	{
		this(connection, controller, testValue, scenarioName);
		
		this.targetType = targetType;
	}

	/**
	 * Runs the test scenario. Returns true if success, false otherwise.
	 * 
	 * @return Object the result object
	 */
	final Object runTestSequence()
	{
		// Update the controller
		controller.prepareRun();

		// Notify the session state
		reporter.setState(State.RESETTING_COMPLETED);

		// Attempt to start the test scenario
		boolean success = startScenario();

		if (!success)
		{
			// Notify the session state
			reporter.setState(State.TESTING_FAILED);

			// Send the OFF and test level requests without reporting errors
			executeWithLevel(testValue, false);

			return success;
		}

		// Set the testing state
		setTesting(true);

		// Update the controller
		controller.beginTesting();

		// Notify the session state
		reporter.setState(State.TESTING_STARTED);

		// Await the test run results
		success = awaitResults();

		if (!success)
		{
			// Notify the session state
			reporter.setState(State.TESTING_FAILED);

			// Send the OFF and test level requests without reporting errors
			executeWithLevel(testValue, false);

			return success;
		}

		// Reset the testing state
		setTesting(false);

		// Attempt to send the test level parameter command
		success = executeWithLevel(testValue, true);

		if (!success)
		{
			// Notify the session state
			reporter.setState(State.REST_OR_ATION_FAILED);

			return success;
		}

		if (isStopRequested())
		{
			// Update the controller for stopped
			controller.stopTesting();

			// Notify the session state
			reporter.setState(State.TESTING_STOPPED);

			if (!ScenarioRegistry.enabled) return success;
		}

		// Update the controller for completed
		controller.completeTesting();

		// Notify the session state
		reporter.setState(State.TESTING_COMPLETED);

		return success;
	}

	/**
	 * Starts the test scenario on the BTS.
	 * 
	 * @return true if success, false otherwise
	 */
	private boolean startScenario()
	{
		scenarioHandle = connection.createScenario();

		// Compose a new scenario message
		CreateScenarioMessage message = new CreateScenarioMessage(scenarioHandle, MESSAGES[2], targetType);

		// Sends the message from Core Asset
		connection.sendToBTS(message);

		// Wait for a specific message from Reference Platform with 60 seconds timeout.
		BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000);

		// The response should be ErrorMessage or FileResponseMessage
		if (response instanceof ErrorMessage)
		{
			log.debug(MESSAGES[1]);

			// Report failure to controller
			controller.reportError(68);

			return false;
		}

		// Validate the response, expecting FileResponseMessage
		if (!(response instanceof FileResponseMessage))
		{
			log.error(MESSAGES[4]);

			// Report failure to controller
			controller.reportError(28);

			return false;
		}

		FileResponseMessage fileResponse = (FileResponseMessage) response;

		// Check the response code
		if (fileResponse.getCode() != 34)
		{
			log.error(MESSAGES[5] + fileResponse.getCode());

			// Report failure to controller
			controller.reportError(fileResponse.getCode());

			return false;
		}

		log.debug(MESSAGES[3]);

		return true;
	}

	/**
	 * Attempts to await results from the test run on the BTS.
	 * 
	 * @return true if success, false otherwise
	 */
	private boolean awaitResults()
	{
		// The registry flag, read once for the whole wait
		boolean enabled = ScenarioRegistry.enabled;

		// Boolean flag to track a successful Asset Status message to the Completion
		boolean hasStatus = false;

		while (true)
		{
			// Wait for a message from Reference Platform with 60 seconds timeout.
			BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000);

			if (response instanceof ErrorMessage)
			{
				log.debug(MESSAGES[8]);

				// Report failure to controller
				controller.reportError(68);

				return false;
			}

			if (response instanceof ScenarioEvent)
			{
				ScenarioEvent event = (ScenarioEvent) response;

				log.debug(MESSAGES[11] + event.getSequence() + MESSAGES[10] + event.getValue());

				// Check the current result status
				if (hasStatus)
				{
					log.debug(MESSAGES[7]);

					if (!enabled) continue;
				}

				// Add the event to the session state
				reporter.addMessage(event);

				// Report the event to the controller
				controller.reportEvent(event.getSequence(), event.getValue());

				if (!enabled) continue;
			}

			if (response instanceof CompletionMessage)
			{
				CompletionMessage completion = (CompletionMessage) response;

				log.debug(MESSAGES[6] + completion.getCode());

				// Save the last response code
				reporter.setLastResponse(completion);

				// Report the completion to the controller
				controller.reportCompletion(completion.getCode());

				if (!enabled) return true;
			}

			if (response instanceof AssetStatusMessage2)
			{
				AssetStatusMessage2 status = (AssetStatusMessage2) response;

				log.debug(MESSAGES[12] + status.getCode());

				// Check the response status
				if (status.getCode() != 34)
				{
					// Check retry count
					log.error(MESSAGES[14] + retryCount);

					if (retryCount < 2)
					{
						retryCount++;

						// Request again
						BuildFlags flags = new BuildFlags(scenarioHandle, 
							MESSAGES[13]);

						connection.sendToBTS(flags);

						if (!enabled) continue;
					}

					// Report the status to the controller
					controller.reportStatus(status.getCode());

					// Reset retry count
					retryCount = 0;

					if (!enabled) continue;
				}

				// Set the status flag
				hasStatus = true;

				if (!enabled) continue;
			}

			log.error(MESSAGES[9]);

			// Report failure to controller
			controller.reportError(28);

			return true;
		}
	}

	/**
	 * Sets the testing flag.
	 * 
	 * @param value desired testing state
	 */
	private void setTesting(boolean value)
	{
		synchronized (testingLock)
		{
			testingFlag = value;
		}
	}

	/**
	 * Gets the testing flag.
	 * 
	 * @return testing flag state
	 */
	private boolean isTesting()
	{
		synchronized (testingLock)
		{
			return testingFlag;
		}
	}

	/* Scenario interface */

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start()
	{
		if (isActive())
		{
			throw new IllegalStateException(MESSAGES[15]);
		}

		// Set active state
		setActive(true);

		// Start the worker thread
		new StartThread(this).start();
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop()
	{
		if (!isActive())
		{
			return true;
		}

		// Check the testing state
		if (isTesting())
		{
			// Notify the BTS from Core Asset
			BuildFlags flags = new BuildFlags(scenarioHandle, MESSAGES[0]);

			connection.sendToBTS(flags);
		}

		// Set the stop flag
		setStopRequested(true);

		return true;
	}

	/**
	 * Gets the message target type.
	 *
	 * @return targetType the target type
	 */
	public MessageTarget getTargetType() {
		return targetType;
	}

	/**
	 * Sets the message target type.
	 *
	 * @param targetType the target type to set
	 */
	public void setTargetType(MessageTarget targetType) {
		this.targetType = targetType;
	}
}
