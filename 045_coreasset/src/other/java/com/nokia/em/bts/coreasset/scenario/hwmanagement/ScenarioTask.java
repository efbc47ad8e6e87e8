/*
 * Runs an InterruptibleScenario's exchange with the BTS as a background task. It registers a
 * scenario id on the shared connection, sends a start message carrying the scenario's forced flag
 * and message origin, waits for one reply and reports the outcome to the scenario's listener. It
 * reads and writes the scenario's package-visible fields directly, so the id it stores is the one
 * InterruptibleScenario.stop interrupts. cleanup deletes that id and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask
{
	final InterruptibleScenario scenario;
	/**
	 * Encoded log texts.
	 */
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	ScenarioTask(InterruptibleScenario scenario)
	{
		this.scenario = scenario;
	}

	/**
	 * Decodes an encoded text literal.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 88;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 69;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}


	/**
	 * Returns null on every path, so results reach callers only through the listener.
	 */
	protected Object execute()
	{
		if (CoreAsset.isDifferentConfigGroup())
		{
			scenario.logger.debug(TEXTS[2]);
			scenario.listener.onError(85);
			return null;
		}

		// Stored on the scenario so that stop interrupts this exact id.
		scenario.scenarioId = scenario.connection.createScenario();

		StartScenarioMessage startMessage = new StartScenarioMessage (scenario.scenarioId, scenario.forced, scenario.messageType);
		scenario.connection.sendToBTS(startMessage);

		BtsMessage reply =
			scenario.connection.receiveFromBTS(scenario.scenarioId);

		if (reply instanceof ErrorMessage)
		{
			ErrorMessage errorMessage = (ErrorMessage) reply;

			if (errorMessage.isSuccess())
			{
				scenario.logger.debug(TEXTS[5]);
				scenario.listener.onSuccess();
			}
			else
			{
				int responseCode = errorMessage.getErrorCode();
				scenario.logger.debug(TEXTS[3] + responseCode);
				scenario.listener.onError(responseCode);
			}

			return null;
		}

		// A null reply becomes error 87 only if stop has not set interrupted; after an interrupt
		// it is only logged.
		if (reply == null)
		{
			// no reply is expected after the scenario was interrupted
			if (scenario.interrupted)
			{
				scenario.logger.debug(TEXTS[1]);
				return null;
			}
			else
			{
				scenario.logger.debug(TEXTS[0]);
				scenario.listener.onError(87);
				return null;
			}
		}

		// Any reply that is neither an ErrorMessage nor null ends here as error 28.
		scenario.logger.error(TEXTS[4]);
		scenario.listener.onError(28);
		return null;
	}


	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Resetting started lets start run this scenario again without an IllegalStateException.
		scenario.started = false;
	}
}
