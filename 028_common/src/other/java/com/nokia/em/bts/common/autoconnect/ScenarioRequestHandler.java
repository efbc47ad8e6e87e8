/*
 * Starts path and config tasks on the scenario, tracks each one's status in statusMap and forwards
 * the outcome to the wrapped callback. A path request is settled either by handlePathResult or,
 * once the task reports success, by a one-minute watchdog that marks it successful if no result
 * has come. Each new request clears the previous statuses.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.bts.common.core.CoreContext;

import javax.swing.Timer;

/**
 * This class used to handle scenario requests and validate request task is
 * finished.
 */

public class ScenarioRequestHandler extends ChannelCounts implements
		ParamsCallback {

	private Timer watchdog;
	private ParamsTask configRequest;
	ParamsTask pathRequest;
	ParamsCallback callback;

	public ScenarioRequestHandler(ParamsCallback callback) {
		this.callback = callback;
	}

	public void requestPath(String arg) {
		// Clearing and registering under the map lock keeps handlePathResult and the watchdog,
		// which lock it too, from seeing a half-updated map; the task starts outside the lock.
		synchronized (statusMap) {
			statusMap.clear();
			pathRequest = CoreContext.getScenario().createPathTask(this, arg);
			statusMap.put(pathRequest, Status.INITIAL);
		}

		pathRequest.start();
	}

	public void requestConfig(AutoConnTrsParams args) {
		synchronized (statusMap) {
			statusMap.clear();
			configRequest = CoreContext.getScenario().createConfigTask(this, args);
			statusMap.put(configRequest, Status.INITIAL);
		}

		configRequest.start();
	}

	public void requestConfigAndPath(AutoConnTrsParams config, String path) {
		synchronized (statusMap) {
			statusMap.clear();
			configRequest = CoreContext.getScenario().createConfigTask(this, config);
			pathRequest = CoreContext.getScenario().createPathTask(this, path);
			statusMap.put(configRequest, Status.INITIAL);
			statusMap.put(pathRequest, Status.INITIAL);
		}

		// The config task starts before the path task; each reports to this handler on its own.
		configRequest.start();
		pathRequest.start();
	}

	final void stopWatchdog() {
		if (watchdog != null) {
			watchdog.stop();
		}
	}

	@Override
	public void onPathSuccess() {
		// The timer is created once with 60000 ms (1000 * 60) and reused; restart resets the
		// countdown on each report, and the success is not yet passed to the callback.
		if (watchdog == null) {
			watchdog = new Timer(1000 * 60, new WatchdogTimerListener(this));
		}
		watchdog.restart();
	}

	public void handlePathResult(String args) {
		synchronized (statusMap) {
			// Results for a missing request or one no longer INITIAL are ignored, so a path
			// already settled by the watchdog or an earlier result is not reported twice.
			if (pathRequest == null
					|| statusMap.get(pathRequest) != Status.INITIAL) {
				return; // ignore unexpected indications
			}
			// strings[1] and strings[2] fail the path with code -1; strings[3] and strings[0] mark
			// it successful, stop the watchdog and notify the callback.
			if (strings[1].equals(args)
					|| strings[2].equals(args)) {
				onPathFailed(-1);
				if (!AutoconnectManager.verbose)
					return;
			}
			if (strings[3].equals(args) || strings[0].equals(args)) {
				statusMap.put(pathRequest, Status.SUCCESS);
				stopWatchdog();
				callback.onPathSuccess();
			}
		}
	}

	@Override
	public void onPathFailed(int errorCode) {
		statusMap.put(pathRequest, Status.FAILED);
		stopWatchdog();
		callback.onPathFailed(errorCode);
	}

	@Override
	public void onConfigSuccess() {
		statusMap.put(configRequest, Status.SUCCESS);
		callback.onConfigSuccess();
	}

	@Override
	public void onConfigFailed(int errorCode) {
		statusMap.put(configRequest, Status.FAILED);
		callback.onConfigFailed(errorCode);
	}

	public void clearStatuses() {
		statusMap.clear();
	}

	private static final String[] strings;

	static {
		String[] ss = new String[4];
		String s = "";
		int i = -1;
		label196: for (;;) {
			char[] c = s.toCharArray();
			int j = 0;
			do {
				int i1 = 0;
				switch (j % 5) {
				case 0:
					i1 = 'J';
					break;
				case 1:
					i1 = 6;
					break;
				case 2:
					i1 = 'o';
					break;
				case 3:
					i1 = '|';
					break;
				default:
					i1 = 'k';
				}
				c[j] = (char) (c[j] ^ i1);
				j++;
			} while (j < c.length);
			s = new String(c).intern();
			switch (i) {
			case 0:
				ss[1] = s;
				i = 1;
				s = "";
				continue label196;
			case 1:
				ss[2] = s;
				i = 2;
				s = "";
				continue label196;
			case 2:
				ss[3] = s;
				break label196;
			}
			ss[0] = s;
			i = 0;
			s = "";
		}
		strings = ss;

	}
}
