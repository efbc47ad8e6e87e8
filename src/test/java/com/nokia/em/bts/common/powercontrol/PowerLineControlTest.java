package com.nokia.em.bts.common.powercontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.impl.PowerLineControlAction;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.hwmodel.FPFModel;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Power line control: the controller that PowerLineControlAction makes, in the base-station manager's runtime
 * (ManagerRuntime), builds its model from the system modules' power distribution (FPF) models of the cabinet model
 * that the HW model service keeps. The cabinet comes from the site model, which stops at a hidden string
 * (HwModelFromBaseStationTest), so there is none and the model stops where it reads the cabinet's modules
 * (PowerLineControlModel.removePropertyChangeListener:290), before any line can be switched.
 * <p>
 * Each system module's power lines are read from its FPF unit's attributes: the PDU's interfaces, each line's state
 * ("name,state" pairs) and voltage (hundredths of a volt); a line of a module that does not support power control,
 * or one the PDU does not list, has no state received, and the controller switches no such line.
 */
public class PowerLineControlTest {

    @After
    public void cleanUp() {
        // Each test deploys the runtime, so it is closed after each one and the next deploy does
        // not meet the old runtime.
        ManagerRuntime.close();
    }

    @Test
    public void theControllerNeedsTheCabinetModel() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        try {
            new PowerLineControlAction().getExecutable();
            fail("the power lines were read");
        } catch (NullPointerException e) {
            // The top frame pins where the controller stopped without a cabinet model: in
            // PowerLineControlModel's removePropertyChangeListener, as the class comment names.
            StackTraceElement at = e.getStackTrace()[0];
            assertEquals(PowerLineControlModel.class.getName(), at.getClassName());
            assertEquals("removePropertyChangeListener:290", at.getMethodName() + ":" + at.getLineNumber());
        }
    }

    @Test
    public void linesAreReadFromTheFpfUnit() {
        PowerLineFPFModule module = new PowerLineFPFModule(new FPFModel(fpf("TRUE")));
        assertEquals(Arrays.asList("A1", "A2", "A3"), module.getPowerLineInterfaces());
        assertEquals(PowerLineState.PowerOn, module.getPowerLineInterfaceState("A1"));
        assertEquals(PowerLineState.PowerOff, module.getPowerLineInterfaceState("A2"));
        // The PDU lists A3, but PwrOutIfsList gives it no state. B1 is not listed at all. Both
        // read NotReceived.
        assertEquals(PowerLineState.NotReceived, module.getPowerLineInterfaceState("A3"));
        assertEquals(PowerLineState.NotReceived, module.getPowerLineInterfaceState("B1"));
        // Only A1 has a voltage: 1250 hundredths of a volt is "12.5V". A2's voltage entry is
        // empty, so its name stays bare.
        assertEquals("A1: 12.5V", module.getPowerLineInterfaceName("A1"));
        assertEquals("A2", module.getPowerLineInterfaceName("A2"));
        // Against the unit's "A1,on;A2,off", the new list "A1,on;A2,on" differs only for A2.
        assertEquals(Arrays.asList("A2"), module.getChangedInterfaces("A1,on;A2,on"));

        PowerLineFPFModule without = new PowerLineFPFModule(new FPFModel(fpf("FALSE")));
        // With RF.POR.Supported FALSE, even a line whose state is reported reads NotReceived, and
        // the module is not available.
        assertEquals(PowerLineState.NotReceived, without.getPowerLineInterfaceState("A1"));
        assertFalse(without.isAvailable());
    }

    /** A unit that reports no line states and no voltages: every old line counts as changed, no voltage does. */
    @Test
    public void aUnitWithoutLineStatesOrVoltagesStillGivesTheChanges() {
        UnitImpl unit = new UnitImpl("FPFD", "", 1);
        unit.setId(21);
        unit.setCustomAttribute("PDU.Interfaces", "A1;A2");
        unit.setCustomAttribute("RF.POR.Supported", "TRUE");
        PowerLineFPFModule module = new PowerLineFPFModule(new FPFModel(unit));
        // With no PwrOutIfsList, every listed line counts as changed against any new state list.
        assertEquals(Arrays.asList("A1", "A2"), module.getChangedInterfaces("A1,on;A2,off"));
        // With no VoltageOutList, no voltage counts as changed.
        assertEquals(Arrays.asList(), module.getChangedVoltageInterface("A1,1250"));
        // A null new list marks every line with an old voltage entry (A1, and A2 with its empty
        // value) but not A3, which has none.
        assertEquals(Arrays.asList("A1", "A2"),
                new PowerLineFPFModule(new FPFModel(fpf("TRUE"))).getChangedVoltageInterface(null));
    }

    /** An FPF unit with three PDU lines (A1 on, A2 off, A3 not reported), A1 at 12.5 V. */
    private static UnitImpl fpf(String powerControl) {
        UnitImpl unit = new UnitImpl("FPFD", "", 1);
        unit.setId(21);
        unit.setCustomAttribute("PDU.Interfaces", "A1;A2;A3");
        unit.setCustomAttribute("PwrOutIfsList", "A1,on;A2,off");
        // A2's voltage entry is left empty on purpose, so its name carries no voltage.
        unit.setCustomAttribute("VoltageOutList", "A1,1250;A2,");
        unit.setCustomAttribute("RF.POR.Supported", powerControl);
        return unit;
    }
}
