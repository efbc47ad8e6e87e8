/*
 * Runs one VSWR monitoring session with the BTS on a scenario thread. runMonitoring checks the
 * busy state, sets the shared flag, creates a scenario, sends a start request and waits up to 60
 * seconds for the reply. It then loops over measurement messages until a stop is confirmed or the
 * connection returns null. stop() may be called from another thread: it sends the stop request and
 * starts the timer, and the receive loop reads that running timer as a pending stop. The flag is
 * read and written under the object lock because VswrMonitor checks it from outside the thread.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.BooleanFlagElement;
import com.nokia.em.bts.coreasset.message.MeasurementMessage;
import com.nokia.em.bts.coreasset.message.StartRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends ScenarioThread
{
	private BtsConnection connection;
	private Logger logger;
	private List<Integer> antennaIds;
	private int limit;
	private MonitoringListener resultHandler;
	private int scenarioId;
	private boolean stopRequested;
	private Destination config;
	private RepeatingTimer timer;

	protected VswrMonitorTask(BtsConnection connection, List<Integer> antennaIds, int limit, MonitoringListener resultHandler, Destination config)
	{
		this.connection = connection;
		this.antennaIds = antennaIds;
		this.limit = limit;
		this.resultHandler = resultHandler;
		this.config = config;

		this.logger = Logger.getLogger(this.getClass());

		this.timer = new RepeatingTimer(new TimeoutListener());
	}

	@Override
	protected Object runMonitoring() throws Exception
	{
		if (isSystemBusy())
		{
			return false;
		}

		// From here until cleanup, stop() acts and VswrMonitor.startMonitoring throws instead of
		// starting again.
		setStopRequested(true);

		createScenario();

		if (!sendStartRequest())
		{
			return false;
		}

		receiveMessages();

		return true;
	}

	@Override
	protected void cleanup()
	{
		// Clearing the flag first makes later stop() calls return at once, and lets the monitor be
		// started again.
		setStopRequested(false);

		connection.deleteScenario(scenarioId);
	}

	public void stop()
	{
		if (!isStopRequested())
			return;

		// A stop is sent as a StartRequest for the same scenario and antennas with the enable flag
		// false; its reply is handled in receiveMessages, not here.
		StartRequest startRequest = new StartRequest(scenarioId, antennaIds, false, config);

		connection.sendToBTS(startRequest);

		// The running timer marks a stop as pending, and it reports a failure if no reply arrives
		// within the interval.
		timer.start();
	}

	private synchronized void setStopRequested(boolean value)
	{
		stopRequested = value;
	}

	public synchronized boolean isStopRequested()
	{
		return stopRequested;
	}

	private boolean isSystemBusy()
	{
		// Checked before any scenario is created, so a busy system only reports startFailed and
		// leaves nothing to delete.
		if (CoreAssetState.isBusy())
		{
			resultHandler.startFailed(85);

			return true;
		}
		return false;
	}

	private void createScenario()
	{
		scenarioId = connection.createScenario();
	}

	private boolean sendStartRequest()
	{
		StartRequest startRequest;
		// VswrMonitor's shorter constructor passes -1, which selects the request without a limit;
		// 0 or more is sent as the device limit.
		if (limit >= 0)
		{
			// is it necessary to restrict the number of devices to measure on?
			startRequest = new StartRequest(scenarioId, antennaIds, true, limit, config);
		}
		else
		{
			// no limit
			startRequest = new StartRequest(scenarioId, antennaIds, true, config);
		}

		connection.sendToBTS(startRequest);

		// Startup phase (timeout 60 seconds)
		Message message = connection.receiveFromBTS(scenarioId, 60000L);

		// A BooleanFlagElement or ErrorResponse decides by its flag or success; an ErrorMessage,
		// or any other reply, always fails the start with its own code.
		if (message instanceof BooleanFlagElement)
		{
			if (!((BooleanFlagElement)message).isEnabled())
			{
				logger.error(messages[3]);

				resultHandler.startFailed(40);

				return false;
			}
			else
			{
				resultHandler.started();

				return true;
			}
		}
		else if (message instanceof ErrorResponse)
		{
			ErrorResponse errorResponse = (ErrorResponse)message;

			if (!errorResponse.isSuccessful())
			{
				logger.error(messages[2] + errorResponse.getErrorCode());

				resultHandler.startFailed(errorResponse.getErrorCode());

				return false;
			}
			else
			{
				resultHandler.started();

				return true;
			}
		}
		else if (message instanceof ErrorMessage)
		{
			logger.error(messages[1]);

			resultHandler.startFailed(68);

			return false;
		}
		else
		{
			logger.error(messages[0]);

			resultHandler.startFailed(28);

			return false;
		}
	}

	private void receiveMessages()
	{
		// Monitoring phase (no timeout)
		while (true)
		{
			Message message = connection.receiveFromBTS(scenarioId);

			if (message instanceof MeasurementMessage)
			{
				MeasurementMessage measurementMessage = (MeasurementMessage)message;

				resultHandler.measurementReceived(measurementMessage.getResult());
			}
			else if (message instanceof ErrorResponse)
			{
				// With no timer running no stop is pending, so this response is logged and the
				// loop goes on.
				if (!timer.isRunning())
				{
					logger.warn(messages[4]);
				}
				else
				{
					// stop requested
					timer.stop();

					ErrorResponse errorResponse = (ErrorResponse)message;

					// A failed stop keeps the loop alive, but with the timer stopped, later
					// ErrorResponses are only logged.
					if (!errorResponse.isSuccessful())
					{
						logger.error(messages[6] + errorResponse.getErrorCode());

						resultHandler.stopFailed(errorResponse.getErrorCode());
					}
					else
					{
						logger.debug(messages[8]);

						resultHandler.stopped();

						break;
					}
				}
			}
			else if (message == null)
			{
				logger.error(messages[7]);

				resultHandler.connectionLost();

				break;
			}
			else
			{
				logger.warn(message.toString() + messages[5]);
			}
		}
	}

	/**
	 * RepeatingTimer passes the interval only when start() registers it, so a change applies to
	 * the next stop() only.
	 */
	protected void setIntervalMillis(int intervalMillis)
	{
		timer.setInterval(intervalMillis);
	}

	private class TimeoutListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The listener runs once the interval passes with no stop reply; 60,000 ms by default.
			// The receive loop is not ended here.
			resultHandler.stopFailed(68);
			timer.stop();
		}
	}

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded)
	{
		// Each char is XORed with a key chosen by its index modulo 5; an empty input returns an
		// empty interned string.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 35;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
