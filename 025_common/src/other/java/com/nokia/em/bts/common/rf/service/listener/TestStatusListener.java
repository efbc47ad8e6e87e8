/*
 * Callback for ServiceStatusEvent updates; RfTestManager hands registered listeners to new test
 * runners.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.ServiceStatusEvent;

public interface TestStatusListener {

	public void onTestStatus(ServiceStatusEvent event);

}
