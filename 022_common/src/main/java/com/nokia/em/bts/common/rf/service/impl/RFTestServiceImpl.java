/*
 * Creates a runner for each started test, choosing an RF scan runner or a PIM runner by test type,
 * and starts it. Only the most recent runner is kept, and stop and running-state queries go to it.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.RFTestService;
import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Implementation of the RF Test Service.
 */
public class RFTestServiceImpl implements RFTestService {
  /**
   * Copied into an array at each start, so listeners added or removed later do not reach an
   * already running runner.
   */
  private List<RFTestServiceListener> myServiceListeners = new ArrayList<>();
  private AbstractRFTestRunner myRFTestRunner;

  @Override
  public void startTest(RFTestRequestObject requestObject) {
    RFTestServiceListener[] listenerArray =
        myServiceListeners.toArray(new RFTestServiceListener[myServiceListeners.size()]);
    // Only RFSCAN selects the scan runner; every other type, including a null test type, gets the
    // PIM runner.
    if (RFTestEnum.RFSCAN.equals(requestObject.getTestType())) {
      myRFTestRunner = new RFScanTestRunner(requestObject, listenerArray);
    }
    else {
      myRFTestRunner = new RFPIMTestRunner(requestObject, listenerArray);
    }

    // The previous runner reference is replaced without being stopped, so stopTest and
    // isTestRunning see only the newest runner.
    myRFTestRunner.runTest();
  }

  @Override
  public void stopTest() {
    Optional.ofNullable(myRFTestRunner).ifPresent(AbstractRFTestRunner::stopTest);
  }

  @Override
  public boolean isTestRunning(RFTestEnum testType) {
    // Reports false before any test has been started.
    return Optional.ofNullable(myRFTestRunner).isPresent()
           && myRFTestRunner.isTestRunning(testType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addServiceListener(RFTestServiceListener serviceListener) {
    myServiceListeners.add(serviceListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeServiceListener(RFTestServiceListener serviceListener) {
    myServiceListeners.remove(serviceListener);
  }
}
