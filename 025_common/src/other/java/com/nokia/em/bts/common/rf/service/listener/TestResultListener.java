/*
 * Receives the TestCaseListEvent that RfServiceImpl2 sends on each data change.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.TestCaseListEvent;

public interface TestResultListener {

	public void onTestResult(TestCaseListEvent event);

}
