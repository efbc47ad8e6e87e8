/*
 * Runs one site's change: it connects with the given credentials, sends the parameters grouped by
 * btsSwSc value, and waits for each group's reply before sending the next. The outcome comes back
 * as a ChangeResults. changeOk is cleared if any group reports an error code or times out, and the
 * connected, reserved and logged-in flags come from the connection attempt. The inherited ongoing
 * flag marks the instance busy while change runs, and ChangeLoggingLevelImpl's pool reads it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParamsAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ChangeLoggingLevelSingle extends ToolBase {
	
	/**
	 * Set before each request and cleared by the listener, so if it is still true after the wait,
	 * no reply came within 60 seconds.
	 */
	private boolean timeout;
	
	public ChangeLoggingLevelSingle() {
	}

	public ChangeResults change(LogWriter lw, List<RADParam> params, boolean permanent, final ChangeLoggingLevel.ApplicationType applicationType, String btsAddress, String username, String password, Map<String, String> credentials) {
		ongoing=true;
		logWriter=lw;
		
		final ChangeResults result = new ChangeResults();
		result.setChangeOk(true);

		ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
		BTSConnection connection = connectionInfo.getConnection();
	
		if (connectionInfo.isConnected()) { // no reservations, logged in ok
		
			final RadParamsListener listener = new TechLogParamsAdapter() {
				@Override
				public void paramsSet(int ok) {
					// Any other code leaves changeOk unchanged, and every reply wakes the waiting
					// thread.
					switch (ok) {
					case 28:
						Logger.getLogger(this.getClass()).fatal(applicationType + " change failed (invalid message)");
						result.setChangeOk(false);
						break;
					case 68:
						Logger.getLogger(this.getClass()).fatal(applicationType + " change failed (timeout)");
						result.setChangeOk(false);
						break;
					case 86:
						Logger.getLogger(this.getClass()).fatal(applicationType + " change failed (out of range)");
						result.setChangeOk(false);
						break;
					}

					synchronized (this) {
						timeout=false;						
						notify();
					}
				}
			};
		
			// Groups entries by btsSwSc, ignoring case: the first unused entry picks the group,
			// and each unused entry with the same value joins it and is marked used.
			// (A,1),(B,2),(a,3) give two requests, {1,3} for A and {2} for B. A repeated parameter
			// id within a group keeps the later value.
			for(RADParam p: params) {
				if (!p.isUsed()) {
					Map<Long, Long> radParams = new HashMap<Long, Long>();
					String btsSwSc=p.getBtsSwSc();
					for(RADParam r: params) {
						if (!r.isUsed() && r.getBtsSwSc().equalsIgnoreCase(btsSwSc)) {
							radParams.put(r.getParameter(), r.getValue());
							r.setUsed(true);
						}
					}
					
					// The listener lock is taken before execute and wait releases it, so the
					// reply's notify, which needs the same lock, cannot fire before the wait
					// begins.
					synchronized (listener) {
						try {
							timeout=true;
							ScenarioManagerImpl scenarioManager = new ScenarioManagerImpl(connection);
							scenarioManager.getRadParamsSetScenario(listener, btsSwSc, permanent?3:2, radParams).execute();
							listener.wait(60000);
		
							if (timeout) {
								Logger.getLogger(this.getClass()).fatal(applicationType + " failed (request timeout)");
								result.setChangeOk(false);
							}
						} catch (InterruptedException e) {
						}
					}
				}
			}

			connection.disconnect();
		} else {
			// Without a connection, a reservation comes first. Otherwise the logged-in flag tells
			// an unreachable site from a rejected login, and only a rejected login clears
			// loggedIn.
			result.setConnected(false);
			if (connectionInfo.isReserved()) {
				result.setReserved(true);
			} else if (connectionInfo.isLoggedIn()) {
				logWriter.logError("Cannot connect to " + btsAddress);
			} else {
				logWriter.logError("Login failed to " + btsAddress);
				result.setLoggedIn(false);
			}
		}

		ongoing=false;
		connectionInfo.setConnection(null);
		return result;
	}

}
