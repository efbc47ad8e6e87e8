/*
 * Declares a test-run contract: start from a TestRequest, stop, register RfTestListener2
 * callbacks, and report through supports whether a given RfBand can be handled.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener2;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;

/**
 * RF test service.
 *
 */
public interface RfTestRunService {

	void start(TestRequest testRequest);

	void stop();

	void addListener(RfTestListener2 listener);

	void removeListener(RfTestListener2 listener);

	boolean supports(RfBand rfBand);

}
