/*
 * Declares read access to the current list of test cases and the adding and removing of listeners
 * for test-result notifications.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.TestResultListener;
import com.nokia.em.bts.common.rf.view.test.TestCase;

import java.util.List;

public interface RfResultService {

    List<TestCase> getTestResults();

    void addListener(TestResultListener listener);

    void removeListener(TestResultListener listener);
}
