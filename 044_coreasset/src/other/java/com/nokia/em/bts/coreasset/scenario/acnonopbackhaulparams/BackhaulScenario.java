/*
 * Sends backhaul node parameters to the BTS once and reports the outcome to a listener. start()
 * may run only once per instance and launches a BackhaulWorker thread around this scenario.
 * execute() opens a session, sends a BackhaulParamsMessage and waits up to 60 seconds for the
 * reply, which handleResponse maps to either the params or a numeric status. Construction also
 * toggles the shared NodeParams.flag whenever BTSCoreFactory.callCount is nonzero.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class BackhaulScenario implements Scenario {

	private ScenarioListener listener;
	private NodeParams params;
	private Logger logger;
	BtsConnection connection;
	boolean started = false;
	int sessionId;

	public BackhaulScenario(BtsConnection connection, ScenarioListener l, NodeParams params) {
		this.connection = connection;
		listener = l;
		this.params = params;

		logger = Logger.getLogger(getClass());

		// Every scenario built while callCount is nonzero flips the flag, so two such
		// constructions restore its previous value.
		if (BTSCoreFactory.callCount != 0)
			NodeParams.flag=!NodeParams.flag;} 
	
	@Override
	public void start() {
		// A second call throws, so one instance never sends twice.
		if (started)
			throw new IllegalStateException("");
		started = true;
		createTask().start();
		}

	private WorkerThread createTask() {
		return new BackhaulWorker(this);
	}

	protected void execute() {

		// Not available in snapshot mode; report the status without contacting the BTS
		if (BTSCoreFactory.isSnapshotMode()) {
			listener.setStatus(85);	
			logger.error("");
			return;
		}	

		sessionId = connection.createScenario();
		BackhaulParamsMessage request = new BackhaulParamsMessage(sessionId, params);

		connection.sendToBTS(request);
		// The timeout is in milliseconds, so this waits up to 60 seconds.
		BtsMessage response = connection.receiveFromBTS(sessionId, 60000L); 

		handleResponse(response);

	}

	private void handleResponse(BtsMessage response) {
		if (response instanceof ErrorMessage) {
			listener.setStatus(68);	
			logger.error("");
		}
		else if (response instanceof ResponseMessage) {
			ResponseMessage responseMessage = (ResponseMessage) response;
			if (responseMessage.isSuccess()) {
				listener.setStatus(params);
			}
			else {
				// On a failed reply, the BTS's own error code is forwarded instead of a fixed
				// status.
				listener.setStatus(responseMessage.getErrorCode());
				logger.error(""
						+ responseMessage.getErrorText());

			}
		}
		else {
			listener.setStatus(28);
			logger.error("");	
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

}
