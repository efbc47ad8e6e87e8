/*
 * Runs one software-management exchange over a BtsConnection and reports each outcome to a
 * SoftwareManagementListener as a numeric status, a finish or a completion code. start marks the
 * scenario started and hands it to a SoftwareManagementWorker. stop interrupts the exchange
 * through the shared scenarioId field. runScenario sends a ComposedTextMessage, waits for the
 * reply and, for an ErrorMessage that has a follow-up, waits again for a mode message. The
 * interrupted flag set by stop decides whether a missing reply is reported as status 87 or only
 * logged.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ComposedTextMessage;
import com.nokia.em.bts.coreasset.message.ModeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario
{
	BtsConnection connection;
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Guards against a second start; it is set false only in the constructor here.
	 */
	boolean started;
	private boolean interrupted;
	/**
	 * Written by runScenario and read by stop, so stop interrupts the scenario currently waiting
	 * on the connection.
	 */
	int scenarioId;
	private SoftwareManagementListener callback;
	public static final String scenarioLabel;

	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
	private static final String[] lookupStrings;

	// Decodes the obfuscated label and log messages; the first entry is the label.
	static
	{
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] out = new String[14];
		String label = null;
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
					mask = 122;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 60;
					break;
				default:
					mask = 123;
					break;
				}
				chars[j] ^= mask;
				j++;
			}
			while (j < chars.length);
			final String str = new String(chars).intern();
			if (i == 0)
			{
				label = str;
			}
			else
			{
				// Entries after the first move down one slot, so lookupStrings[k] comes from
				// encoded[k + 1].
				out[i - 1] = str;
			}
		}
		scenarioLabel = label;
		lookupStrings = out;
	}

	public SoftwareManagementScenario(final BtsConnection connection, final SoftwareManagementListener callback)
	{
		this.connection = connection;
		this.callback = callback;
		started = false;
	}

	public SoftwareManagementScenario(final BtsConnection connection,
			final SoftwareManagementListener callback, final BtsMessage.MessageTarget target)
	{
		this(connection, callback);
		this.target = target;
	}

	@Override
	public void start()
	{
		// A scenario object can be started once; a repeat call throws instead of launching a
		// second worker.
		if(started)
		{
			throw new IllegalStateException(lookupStrings[13]);
		}
		started = true;
		interrupted = false;
		SoftwareManagementWorker sm = new SoftwareManagementWorker(this);
		sm.start();
	}

	@Override
	public boolean stop()
	{
		if (started)
		{
			// The flag is raised before the connection is interrupted, so when receiveFromBTS then
			// yields null, runScenario treats it as an interruption rather than a timeout.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	protected Object runScenario()
	{
		// When set, handling goes on past each handled response.
		final boolean continueAfterResult = SoftwareManagementFlags.continueAfterResult;
		// While a snapshot is active, nothing is sent: status 85 is reported and no scenario ID is
		// created.
		if (CoreAssetFactory.isSnapshotActive())
		{
			logger.debug(lookupStrings[1]);
			callback.onStatus(85);
			return null;
		}
		scenarioId = connection.createScenario();
		final ComposedTextMessage message =
			new ComposedTextMessage(scenarioId, target);
		connection.sendToBTS(message);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (response instanceof ErrorMessage)
		{
			final ErrorMessage errormsg = (ErrorMessage) response;
			// Only an ErrorMessage with a follow-up gets a second, longer wait of 240000 ms;
			// without one, its error code goes straight to onCompleted.
			if (errormsg.hasFollowUp())
			{
				// A further mode message is expected after the first reply.
				response = connection.receiveFromBTS(scenarioId, 240000L);
				if (response instanceof ModeMessage)
				{

					final ModeMessage modemsg = (ModeMessage) response;
					final int modeCode = modemsg.getCode();
					if (modeCode == 36)
					{
						logger.debug(lookupStrings[12]);
						callback.onFinished();
						if (!continueAfterResult)
						{
							return null;
						}
					}
					logger.debug(lookupStrings[8]);
					final String modeName = modemsg.getName();
					// Without a name, the one-argument onStatus is used; when continueAfterResult
					// is set, the two-argument form is also called with the null name.
					if (modeName == null)
					{
						callback.onStatus(modeCode);
						if (!continueAfterResult)
						{
							return null;
						}
					}
					callback.onStatus(modeCode, modeName);
					if (!continueAfterResult)
					{
						return null;
					}
				}
				if (response instanceof ErrorMessage2)
				{
					logger.error(lookupStrings[5]);
					callback.onStatus(68, lookupStrings[9]);
					if (!continueAfterResult)
					{
						return null;
					}
				}
				// A null follow-up after stop only logs; otherwise it reports 87.
				if (response == null)
				{
					if (interrupted)
					{
						logger.debug(lookupStrings[6]);
						if (!continueAfterResult)
						{
							return null;
						}
					}
					logger.debug(lookupStrings[3]);
					callback.onStatus(87);
					if (!continueAfterResult)
					{
						return null;
					}
				}
				// Any other follow-up reply, or any path that continueAfterResult lets through,
				// reports 28.
				logger.error(lookupStrings[0]);
				callback.onStatus(28);
				if (!continueAfterResult)
				{
					return null;
				}
			}
			// With continueAfterResult set, every branch falls through. For example, a mode reply
			// with code 36 and a null name yields onFinished, onStatus(36), onStatus(36, null),
			// onStatus(28), onCompleted(errorCode) and then onStatus(28) at the end.
			final int errorCode = errormsg.getErrorCode();
			logger.debug(new StringBuilder(lookupStrings[4]).append(errorCode).toString());
			callback.onCompleted(errorCode);
			if (!continueAfterResult)
			{
				return null;
			}
		}
		if (response instanceof ErrorMessage2)
		{
			logger.error(lookupStrings[11]);
			callback.onStatus(68);
			if (!continueAfterResult)
			{
				return null;
			}
		}
		// A first reply that is null is classified the same way as a null follow-up: only logged
		// after stop, otherwise status 87.
		if (response == null)
		{
			if (interrupted)
			{
				logger.debug(lookupStrings[10]);
				if (!continueAfterResult)
				{
					return null;
				}
			}
			logger.debug(lookupStrings[7]);
			callback.onStatus(87);
			if (!continueAfterResult)
			{
				return null;
			}
		}
		// Reached for first replies of unhandled types, or through continueAfterResult;
		// runScenario returns null on every path.
		logger.error(lookupStrings[2]);
		callback.onStatus(28);
		return null;
	}

}
