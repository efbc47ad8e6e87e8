/*
 * Runs a request as a scenario operation bound to the request's service account, then may bump the
 * program-wide ServiceEvent invocation counter.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.view.ro.RequestObject;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;

/**
 * Service action handler
 * 
 * 
 */
public class ServiceActionHandler implements RequestConsumer<RequestObject> {

	@Override
	public void handle(RequestObject inputRequestObject) {
		// The counter is read before the operation runs and written back only when counterEnabled
		// is set, so with the flag off it stays unchanged; with it on, a value of 3 becomes 4.
		int count = ServiceEvent.invocationCount;
		// The cast throws ClassCastException if the request carries an account of another type.
		final ServiceAccount account = (ServiceAccount) inputRequestObject.getAccount();
		final ServiceRequest serviceRequest = new ServiceRequest(inputRequestObject.getText());
		CoreContext.getScenario().bind(CoreUtils.toOperation(serviceRequest), account).run();
		if (ScfUpdateFlags.counterEnabled) {
			count++;
			ServiceEvent.invocationCount = count;
		}
	}
}
