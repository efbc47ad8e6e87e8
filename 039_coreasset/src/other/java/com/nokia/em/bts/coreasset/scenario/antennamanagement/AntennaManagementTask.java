package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that runs an {@link AntennaManagementScenario}.
 */
class AntennaManagementTask extends BackgroundTask
{

	final AntennaManagementScenario scenario;

	/** The masked text logged on failure */
	private static final String MESSAGE = decode("");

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
					key = 111;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 66;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	AntennaManagementTask(AntennaManagementScenario scenario)
	{
		this.scenario = scenario;
	}

	protected Object runScenario()
	{
		return scenario.runScenario();
	}

	@Override
	protected void cleanup()
	{
		// delete the scenario
		scenario.connection.deleteScenario(scenario.scenarioId);

		// fetch the task result; failures are only logged
		try
		{
			getResult();
		}
		catch (Exception ex)
		{
			scenario.logger.error(MESSAGE, ex);
		}

		// allow the scenario to be re-started
		scenario.started = false;
	}
}
