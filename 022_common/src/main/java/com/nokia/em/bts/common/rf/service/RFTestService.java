/*
 * Declares starting a test from an RFTestRequestObject, stopping it and listener registration;
 * stopTest takes no argument, while isTestRunning asks about one RFTestEnum type at a time.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

public interface RFTestService {
  
  void startTest(RFTestRequestObject rfTestRequestDTO);
  
  void stopTest();
  
  void addServiceListener(RFTestServiceListener listener);

  void removeServiceListener(RFTestServiceListener listener);
  
  boolean isTestRunning(RFTestEnum testType);
}
