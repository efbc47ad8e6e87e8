package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterMapResponse;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.AbstractScenario2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

public class SetRndScenario extends AbstractScenario2
{

	private SetRndListener reporter;
	private static final String[] lookupStrings;

	// Decodes the obfuscated log messages.
	static
	{
		final String[] encoded = { "", "", "", "", "", "" };
		final String[] out = new String[6];
		for (int i = 0; i < encoded.length; i++)
		{
			final char[] chars = encoded[i].toCharArray();
			int j = 0;
			do
			{
				final int mask;
				switch (j % 5)
				{
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 116;
					break;
				}
				chars[j] ^= mask;
				j++;
			}
			while (j < chars.length);
			out[i] = new String(chars).intern();
		}
		lookupStrings = out;
	}

	/**
	 * Constructs the scenario.
	 *
	 * @param connection connection used by the scenario
	 * @param reporter observer of the scenario
	 * @param technology for the scenario
	 */
	public SetRndScenario(final BtsConnection connection, final SetRndListener reporter,
			final String technology)
	{
		super(connection, technology);
		this.reporter = reporter;
	}

	/**
	 * Creates the scenario for designated target
	 *
	 * @param connection connection used by the scenario
	 * @param reporter reporter for notifying about incidents and completions of the scenario.
	 * @param technology for the scenario
	 * @param target target of the scenario
	 */
	public SetRndScenario(final BtsConnection connection, final SetRndListener reporter,
			final String technology, final BtsMessage.MessageTarget target)
	{
		this(connection, reporter, technology);
		destination = target;
	}

	/**
	 * Constructor for set rnd scenario.
	 *
	 * @param connection connection used by the scenario
	 * @param reporter observer of the scenario
	 * @param target target of the scenario
	 * @param technology for scenario
	 * @param ids identifiers sent with the request
	 */
	public SetRndScenario(final BtsConnection connection, final SetRndListener reporter,
			final BtsMessage.MessageTarget target, final String technology, final List<Integer> ids)
	{
		this(connection, reporter, technology, target);
		this.ids = ids;
	}

	@Override
	protected Object executeScenario()
	{
		// When set, handling goes on past a received result.
		final boolean continueAfterResult = SetRndFlags.continueAfterResult;
		logger.debug(lookupStrings[5]);
		if (CoreAssetFactory.isSnapshotActive())
		{
			logger.debug(lookupStrings[2]);
			reporter.onStatus(85);
			return true;
		}
		final int scenarioId = connection.createScenario();
		final SetRndRequest message = new SetRndRequest(scenarioId, scenarioName,
				destination, ids);
		connection.sendToBTS(message);
		final BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof ParameterMapResponse)
		{
			final ParameterMapResponse parMapResponse = (ParameterMapResponse) response;
			logger.debug(lookupStrings[4]);
			reporter.onStatus(parMapResponse.getResultCode());
			if (continueAfterResult)
			{
				CoreAssetFactory.invocationCount++;
			}
			else
			{
				logger.debug(lookupStrings[0]);
				return true;
			}
		}
		if (response instanceof ErrorMessage2)
		{
			logger.debug(lookupStrings[1]);
			reporter.onStatus(68);
			if (continueAfterResult)
			{
				logger.debug(lookupStrings[3]);
				reporter.onStatus(28);
			}
		}
		else
		{
			logger.debug(lookupStrings[3]);
			reporter.onStatus(28);
		}
		logger.debug(lookupStrings[0]);
		return true;
	}

}
