package com.nokia.em.bts.common.eac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.hwmodel.EACAlarmLineModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.configuration.EACInputImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_STATE;

import org.junit.After;
import org.junit.Test;

/**
 * External alarm lines (EAC): an input line's model, as the EAC states view shows it, enables the line through the
 * scenario manager on the stand-in's connection, in the base-station manager's runtime (ManagerRuntime). The line
 * names its unit in the event it writes (EACModel.getUnitName), which asks the HW model service for the cabinet
 * model; the cabinet comes from the site model, which stops at a hidden string (HwModelFromBaseStationTest), so
 * there is none: each step stops there (EACModel.getUnitName:52) - the request, after the scenario has started;
 * the base station's answer, before the line takes it. A line of a unit the base station does not have is
 * refused (unknownObject) and reaches the line's failure handler, which stops at the same place.
 */
public class EACLineStateTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void anEnabledLineIsAnsweredAndALineOfAnUnknownUnitFails() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        try (StandInConnection bts = new StandInConnection()) {
            // The base station has only unit 12, so a line of unit 13 is refused with
            // unknownObject.
            bts.bts.addUnit("12");
            ManagerBundle.updateConnection(bts.connection());

            EACAlarmLineModel line = enable(12);
            assertEquals(EAC_STATE.ON_ENABLE, line.getRequestedState());
            assertEquals(EACLineModel.SendingProgress.IN_PROGRESS, line.getProgress());
            // The stop in the base station's answer is recorded, not thrown, and is found by the
            // stateRequested frame.
            assertStopsAtTheUnitName(ManagerRuntime.failure("EACAlarmLineModel.stateRequested("));

            EACAlarmLineModel unknown = enable(13);
            assertStopsAtTheUnitName(ManagerRuntime.failure("EACAlarmLineModel.stateRequestFailed("));
            // The failure handler stops before it changes the line, so the progress stays
            // IN_PROGRESS.
            assertEquals(EACLineModel.SendingProgress.IN_PROGRESS, unknown.getProgress());
        }
    }

    /** An input line (id 7, line 3, disabled) of the unit, asked to be enabled, up to where it stops. */
    private static EACAlarmLineModel enable(int unit) {
        EACAlarmLineModel line = new EACAlarmLineModel(new EACInputImpl(null, 7, 28, 0, "door", 1, 1, unit, 3));
        try {
            // This throws after the scenario has started, when the request asks for the unit name.
            line.changeState(EAC_STATE.ON_ENABLE);
            fail("the unit had a name");
        } catch (NullPointerException e) {
            assertStopsAtTheUnitName(ManagerRuntime.trace(e));
        }
        return line;
    }

    private static void assertStopsAtTheUnitName(String trace) {
        // A null trace means no stop was recorded at that frame.
        assertNotNull("the base station's answer did not reach the line", trace);
        // The JVM's detailed NullPointerException message names the null local, so the stop must
        // be the missing cabinet.
        assertTrue(trace, trace.contains("\"cabinet\" is null"));
        assertTrue(trace, trace.contains("at com.nokia.em.bts.common.eac.model.EACModel.getUnitName(EACModel.java:52)"));
    }
}
