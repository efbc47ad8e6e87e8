/*
 * Declares checks of whether a cell is valid for an RF mode, either from a whole result or from a
 * previous result plus one cell measurement. It also declares lookups of results per mode, of the
 * frequency set and of the name list, and the adding and removing of test-event listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.service.listener.TestEventListener;

import java.util.List;
import java.util.Set;

public interface RfTestService {

    boolean isCellValid(RfMode mode, RfTestResult result);

    boolean isCellValidWithDetails(RfMode mode, RfTestResult previousResult, RfCellMeasurement measurement);

    List<RfTestResult> getResults(RfMode mode);

    Set<Double> getFrequencies();

    List<String> getNames();

    void addListener(TestEventListener listener);

    void removeListener(TestEventListener listener);
}
