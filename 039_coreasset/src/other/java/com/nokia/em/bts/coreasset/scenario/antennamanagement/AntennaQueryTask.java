package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaQueryRequest;
import com.nokia.em.bts.coreasset.message.AntennaStatusReport;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaQueryTask extends BackgroundTask
{
	/**
	 * The id of the scenario in the BTS.
	 */
	int scenarioId;

	/**
	 * The scenario instance that will be run by this task.
	 */
	final AntennaQueryScenario scenario;

	/** The masked texts used by this class */
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };

	/**
	 * Unmasks a text by XOR-ing each character with a rotating key.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 110;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 127;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor used to create the task to run the scenario.
	 * 
	 * @param scenario
	 *            the scenario instance that will be run by this task.
	 */
	AntennaQueryTask(AntennaQueryScenario scenario)
	{
		this.scenario = scenario;
	}

	/**
	 * This is the method that runs the scenario.
	 */
	protected Object runScenario()
	{
		if (CoreAssetFactory.isSnapshotActive())
		{
			return true;
		}

		// create the scenario
		scenarioId = scenario.connection.createScenario();

		// request the antenna status
		AntennaQueryRequest msg = new AntennaQueryRequest(scenarioId, scenario.antennaId, scenario.targetType);

		// Use the connection to send the message
		scenario.connection.sendToBTS(msg);

		// Waits for response
		BtsMessage recv = scenario.connection.receiveFromBTS(scenarioId);

		// Flag message received
		if (recv instanceof CoreAssetFlagMessage)
		{
			scenario.logger.debug(MESSAGES[5]);
			scenario.listener.reportQueryFailure(40, scenario.antennaId);
			return true;
		}

		// Error
		if (recv instanceof ErrorMessage)
		{
			ErrorMessage err = (ErrorMessage) recv;
			scenario.logger.debug(MESSAGES[2] + !err.isSuccessful() + MESSAGES[4] + err.getDetail());
			scenario.listener.reportQueryFailure(31, scenario.antennaId);
			return true;
		}

		// Report received
		if (recv instanceof AntennaStatusReport)
		{
			scenario.logger.debug(MESSAGES[1]);
			AntennaStatusReport reply = (AntennaStatusReport) recv;
			scenario.listener.reportAntennaValues(reply.getTilt(), reply.getAzimuth(), scenario.antennaId);
		}
		else
		{
			scenario.logger.debug(MESSAGES[3]);
			scenario.listener.reportQueryFailure(28, scenario.antennaId);
		}
		return true;
	}

	@Override
	protected void cleanup()
	{
		// delete the scenario
		scenario.connection.deleteScenario(scenarioId);

		// fetch the task result; failures are only logged
		try
		{
			getResult();
		}
		catch (Exception ex)
		{
			scenario.logger.error(MESSAGES[0], ex);
		}

		// allow the scenario to be re-started
		scenario.started = false;
	}
}
