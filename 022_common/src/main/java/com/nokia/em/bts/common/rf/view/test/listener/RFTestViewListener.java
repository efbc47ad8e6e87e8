/*
 * Declares the operations an RF test view can call on whatever drives it. These cover starting,
 * stopping and visualizing tests, and queries for antenna models, transmit power values and
 * per-antenna or per-cell operational state. Further queries cover external tool state, failed
 * restriction rules, models missing settings, and test or connection status.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;
import com.nokia.em.bts.common.rf.view.test.RFTestRestrictionRulesEnum;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

import java.util.List;
import java.util.Set;

public interface RFTestViewListener {
    void startTest(RFTestRequestObject testRequestObject);

    void stopTest();

    void requestVisualize(RFVisualizeRequestObject visualizeRequestObject);

    List<RFAntenna> getAntennaModels(RFTestEnum testEnum);

    /**
     * Returned as a Set, so a power value can appear at most once; iteration order is left to the
     * implementation.
     */
    Set<Double> getTxPowerValues();

    boolean isAntennaHaveOperationalCell(RFTestEnum testEnum, RFAntenna antenna);

    /**
     * Takes the test kind and antenna as well as the cell, so the same cell can be judged
     * differently per test.
     */
    boolean isCellOfAntennaOperational(RFTestEnum testEnum, RFAntenna antenna, RFCellData cell);

    boolean isMatlabInstalled();

    boolean isMatlabLoaded();

    List<RFTestRestrictionRulesEnum> getFailedTestRules();

    List<String> getMissingDTPSettingRFModel();

    boolean isTestRunning(RFTestEnum selectedTestEnum);

    boolean isConnectionInterrupted();
}
