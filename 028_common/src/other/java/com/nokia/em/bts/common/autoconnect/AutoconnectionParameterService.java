/*
 * Fetches autoconnection transport parameters asynchronously and keeps the last result.
 * requestFetchAutoconnTrsParamsParams creates a params task from the core scenario, with this
 * object as listener, and runs it. The success or failure callback stores a bean and then calls
 * notify on this object, so a caller can wait on this object's monitor and then read
 * getAutoconnectionParametersBean. A failure stores a newly constructed AutoConnTrsParams, not
 * null.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionListener;
import com.nokia.em.poseidon.plugin.service.Service;

import org.apache.log4j.Logger;

/**
 * Service class which is used to get actual parameters of Autoconnection.
 */
public class AutoconnectionParameterService
	implements Service, AutoconnectionListener
{
	private Logger log = Logger.getLogger(AutoconnectionParameterService.class);
	private ParamsTask scenarioService;
	private AutoConnTrsParams parametersBean;

	public void requestFetchAutoconnTrsParamsParams() {
		scenarioService = CoreContext.getScenario().createParamsTask(this);
		log.debug(messages[3]);
		scenarioService.execute();
	}
		
	public void start() {
		log.debug(messages[0]);
		
	}

	public void stop() {
		
	}

	/**
	 * The error code is not used; it only reaches the debug log entry.
	 */
	public void autoconnTrsParamsGetFailed(int aErrorCode) {
		log.debug(messages[2] );
		parametersBean = new AutoConnTrsParams();
		synchronized (this) {
			// notify must run while holding this object's monitor, or it throws
			// IllegalMonitorStateException; it wakes at most one waiting thread.
			this.notify();
		}
	}

	public void autoconnTrsParamsGetSuccess(AutoConnTrsParams aBean) {
		log.debug(messages[1] );
		parametersBean = aBean;
		synchronized (this) {
			this.notify();
		}
		
	}

	public AutoConnTrsParams getAutoconnectionParametersBean() {
		return parametersBean;
	}

	// Reverses the XOR scrambling of the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String[] messages = {
		 decode("")
		,decode("")
		,decode("")
		,decode("")
	};
}
