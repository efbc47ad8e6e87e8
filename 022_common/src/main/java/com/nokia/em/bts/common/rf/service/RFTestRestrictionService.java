/*
 * Declares access to the RFTestRestrictionRulesEnum rules reported as failed, plus add and remove
 * methods for listeners; the getter takes no input, so its result depends on the implementation's
 * own state.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RFTestRestrictionServiceListener;
import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;

import java.util.List;

public interface RFTestRestrictionService {

  List<RFTestRestrictionRulesEnum> getFailedTestRules();

  void addRFTestRestrictionServiceListener(RFTestRestrictionServiceListener serviceListener);

  void removeRFTestRestrictionServiceListener(RFTestRestrictionServiceListener serviceListener);

}
