package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ExtendedResetRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroup;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

public class ExtendedResetScenario extends BaseResetScenario{

	private boolean hardReset;
	private boolean keepLog;
	private boolean force;
	
	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 */
	public ExtendedResetScenario(BtsConnection connection, BtsTestGroup listener, MessageOrigin origin, boolean hardReset, boolean keepLog, boolean force) {
		super(connection, listener, origin);

		this.hardReset = hardReset;
		this.keepLog = keepLog;
		this.force = force;
	}

	
	/** Create the request that will be send to the BTS.
	 * @param scenarioId The ID of the scenario. This is used by the BTS to report back replies to this request.
	 * @return The request to send to the BTS.
	 */
	@Override
	protected ResetRequest createRequest(int scenarioId) {
		return new ExtendedResetRequest(scenarioId, origin, hardReset, keepLog, force);
	}

}
