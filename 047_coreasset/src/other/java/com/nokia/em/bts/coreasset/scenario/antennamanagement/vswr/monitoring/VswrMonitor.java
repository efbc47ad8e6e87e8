package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.Destination;

/**
 * This class controls the VSWR measurement of multiple antennas.
 */
public class VswrMonitor implements Scenario
{
	private VswrMonitorTask monitorTask;

	/**
	 * Creates a new VSWR Monitor for multiple antenna feeder lines.
	 *
	 * @param connection
	 *            the connection to the BTS.
	 * @param antennaIds
	 *            the antenna ids.
	 * @param resultHandler
	 *            the listener for all monitoring results.
	 * @param config
	 *            destination.
	 */
	public VswrMonitor(BtsConnection connection, List<Integer> antennaIds, MonitoringListener resultHandler, Destination config)
	{
		this(connection, antennaIds, -1, resultHandler, config);
	}

	/**
	 * Creates a new VSWR Monitor for multiple antenna feeder lines with a limit to the number of devices to measure on.
	 *
	 * @param connection
	 *            the connection to the BTS.
	 * @param antennaIds
	 *            the antenna ids.
	 * @param limit
	 *            the number of devices to measure on.
	 * @param resultHandler
	 *            the listener for all monitoring results.
	 * @param config
	 *            destination.
	 */
	public VswrMonitor(BtsConnection connection, List<Integer> antennaIds, int limit, MonitoringListener resultHandler, Destination config)
	{
		monitorTask = new VswrMonitorTask(connection, antennaIds, limit, resultHandler, config);
	}

	@Override
	public void startMonitoring()
	{
		if (monitorTask.isStopRequested())
		{
			throw new IllegalStateException(errorMessage);
		}

		monitorTask.start();
	}

	@Override
	public boolean stopMonitoring()
	{
		monitorTask.stop();

		return true;
	}

	private static final String errorMessage = decode("");

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
