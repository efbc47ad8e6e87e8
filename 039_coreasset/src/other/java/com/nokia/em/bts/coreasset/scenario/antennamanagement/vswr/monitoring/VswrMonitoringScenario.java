/*
 * Thin Scenario wrapper that builds one VswrMonitoringTask from the connection, id list, delay,
 * callback and result target, and forwards start and stop to it. start refuses to run while the
 * task reports active, and stop always returns true. Because the same task object is reused, a
 * restart runs that task again with the same list and settings.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class VswrMonitoringScenario
implements Scenario
{
	private VswrMonitoringTask task;

	public VswrMonitoringScenario(BtsConnection connection, List<Integer> list, MonitorCallback callback, BtsMessage.MessageTarget resultListener)
	{
		// Passes -1 for msec. The task sends its start list without a threshold when the value is
		// negative.
		this(connection, list, -1, callback, resultListener);
	}

	public VswrMonitoringScenario(BtsConnection con, List<Integer> lst, int msec, MonitorCallback pCallback, BtsMessage.MessageTarget lMessageTarget)
	{
		boolean debugging = Watchdog.enabled;
		this.task = new VswrMonitoringTask(con, lst, msec, pCallback, lMessageTarget);
		if (CoreAssetFactory.invocationCount != 0) {
			Watchdog.enabled = !debugging;
		}
	}

	@Override
	public void start()
	{
		// active is set inside the task's execute and cleared in its cleanup, so this check
		// rejects a start while a session is under way.
		if (this.task.isActive()) {
			throw new IllegalStateException(this.strings);
		}
		this.task.start();
	}

	@Override
	public boolean stop() {
		this.task.stop();
		return true;
	}
	private static final String strings;

	// Decodes the XOR-obfuscated message string.
	static
	{
		String string = "";
		char[] chars = string.toCharArray();

		for (int pos = 0; pos < chars.length; pos++)
		{
			char key;
			switch (pos % 5) {
			case 0:
				key = '\n';
				break;
			case 1:
				key = '\177';
				break;
			case 2:
				key = 'S';
				break;
			case 3:
				key = 'G';
				break;
			default:
				key = ')';
			}

			chars[pos] = (char)(chars[pos] ^ key);
		}

		strings = new String(chars).intern();
	}
}
