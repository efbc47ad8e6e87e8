package com.nokia.em.bts.common.antenna.ret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The RET screen's tilt as RetControllerImpl sends it: its table (RetModel) takes the RET unit
 * that the configuration reports (antenna line 5: mounting 0.0, range -2.0..10.0, angle 0.0); the
 * user's new angle goes to a RetOperationQueue, which sets it in the base-station stand-in through
 * the scenario manager that ManagerBundle starts on the managers' connection. The base station's
 * own range of the line is -2..4, so it refuses 6.0 (badValue) and the queue's setTiltFailed runs.
 * <p>
 * Where it stops (the BTS application, its hardware model and its window are not there: the
 * managers' configurations stop before their plug-ins load, at the hidden probe name, see
 * ManagerConfigurationStartTest):
 * <ul>
 * <li>the table's device column asks the hardware model for the unit
 * (ModuleTiltProperties.getTiltById:291, no BTSHwModelService); the row is in by then, as in the
 * program, where BTSHwModelService.fireUnitAdded logs the failure;</li>
 * <li>the table's angle check asks whether the base station is a lite one
 * (StaticInfo.isLiteBTS:479, no PStateManager), so an angle outside the range is not judged;</li>
 * <li>startTiltOperations, once the queue has sent its request, registers with the BTS
 * application (RetControllerImpl.startTiltOperations:194);</li>
 * <li>setTiltFailed first writes its event, whose view needs the manager's window
 * (EventController.getInstance:104), so the row's angle is not reset.</li>
 * </ul>
 */
public class RetTiltTest {

    @Test
    public void anAngleTheBaseStationRefusesReachesTheQueuesFailure() throws Exception {
        // setTiltFailed runs on the event thread, through the listener proxy that hands errors on here
        BlockingQueue<Throwable> failures = new LinkedBlockingQueue<Throwable>();
        // Catches what is thrown and not caught on any thread, including the event thread. It is
        // reset in finally so later tests keep the default behaviour.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addAntennaLine("5");
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getScenarioManager().getAntennaTiltConfigureScenario(
                    heard.listener(AntennaTiltListener.class), 5, -2.0f, 4.0f).execute();
            assertEquals("configuringAccepted", heard.next());

            RetControllerImpl controller = new RetControllerImpl();
            RetModel table = table(controller, "0.0", "-2.0", "10.0", "0.0");
            assertEquals(Arrays.asList(new BigDecimal("0.0"), new BigDecimal("-2.0"), new BigDecimal("10.0"),
                    new BigDecimal("0.0")), angles(table));

            // 6.0 lies inside the table's range -2.0..10.0, but outside the base station's range.
            table.setValueAt("6.0", 0, RetModel.I_COL_ANGLE);
            assertEquals("StaticInfo.isLiteBTS:479", stop(() -> table.isValid(0, RetModel.I_COL_ANGLE)));
            assertEquals("RetControllerImpl.startTiltOperations:194",
                    stop(() -> controller.startTiltOperations(Collections.singletonList(0))));

            // the first failures may be the event of the start, from the event thread
            Throwable refused;
            // Skips failures whose stack does not pass through setTiltFailed. A 10-second poll
            // that returns null ends the loop, and assertNotNull then fails.
            do {
                refused = failures.poll(10, TimeUnit.SECONDS);
            } while (refused != null && !Arrays.toString(refused.getStackTrace()).contains("RetOperationQueue.setTiltFailed"));
            assertNotNull("the queue heard no refusal", refused);
            assertEquals("EventController.getInstance:104", where(refused));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * Angles as the table takes them: the unit's are cut to one decimal (3.79 is 3.7); 255 is the
     * unit's "not set", shown as an empty range limit and as mounting angle 0.0; a typed angle with
     * two decimals is cleared, not rounded, and so is not sent.
     */
    @Test
    public void anglesAreKeptToOneDecimal() throws Exception {
        // "255" means not set: as the mounting angle it reads 0.0, as the minimum it reads null.
        // 3.79 is cut to 3.7, not rounded to 3.8.
        RetModel table = table(new RetControllerImpl(), "255", "255", "10.0", "3.79");
        assertEquals(Arrays.asList(new BigDecimal("0.0"), null, new BigDecimal("10.0"), new BigDecimal("3.7")),
                angles(table));

        // Two decimals: the angle is cleared rather than rounded to 6.2 or 6.3, so the cell stays
        // unmodified.
        table.setValueAt("6.25", 0, RetModel.I_COL_ANGLE);
        assertNull(table.getAngleAt(0, RetModel.I_COL_ANGLE));
        assertFalse(table.isCellModified(0, RetModel.I_COL_ANGLE));
        table.setValueAt("6.2", 0, RetModel.I_COL_ANGLE);
        assertTrue(table.isCellModified(0, RetModel.I_COL_ANGLE));
    }

    /**
     * The RET table of the controller with the configuration's RET unit of antenna line 5 (its
     * mounting, minimum, maximum and tilt angle), up to where its device column stops.
     */
    private static RetModel table(RetControllerImpl controller, String mounting, String min, String max, String angle)
            throws Exception {
        UnitImpl unit = new UnitImpl("RET", "", 1);
        unit.setId(5);
        unit.setSWState(39);
        unit.setCustomAttribute("MechanicalTiltAngle", mounting);
        unit.setCustomAttribute("MinimumTiltAngle", min);
        unit.setCustomAttribute("MaximumTiltAngle", max);
        unit.setCustomAttribute("TiltAngle", angle);
        unit.setCustomAttribute("AntennaTiltingState", "Idle");
        RetModel table = controller.getModel();
        // The row is added before the device column stops, so the row count is already 1.
        assertEquals("ModuleTiltProperties.getTiltById:291", stop(() -> table.addTilt(new TiltModel(unit))));
        assertEquals(1, table.getRowCount());
        return table;
    }

    /** The row's mounting, minimum, maximum and tilt angle. */
    private static List<BigDecimal> angles(RetModel table) {
        return Arrays.asList(table.getAngleAt(0, RetModel.I_COL_MOUNT), table.getAngleAt(0, RetModel.I_COL_MINANG),
                table.getAngleAt(0, RetModel.I_COL_MAXANG), table.getAngleAt(0, RetModel.I_COL_ANGLE));
    }

    /**
     * Unlike Runnable, a step may throw checked exceptions.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Where the step stops with a NullPointerException: Class.method:line. */
    private static String stop(Step step) throws Exception {
        try {
            step.run();
        } catch (NullPointerException e) {
            return where(e);
        }
        // fail always throws. The return is never reached.
        fail("the step ran through");
        return null;
    }

    private static String where(Throwable e) {
        StackTraceElement top = e.getStackTrace()[0];
        String type = top.getClassName();
        return type.substring(type.lastIndexOf('.') + 1) + "." + top.getMethodName() + ":" + top.getLineNumber();
    }
}
