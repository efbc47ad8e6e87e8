package com.nokia.em.bts.common.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.gps.controller.GPSMaintenanceAccessController;

import org.junit.After;
import org.junit.Test;

/**
 * GPS maintenance access (the GPS module's take-over mode over a virtual serial port) is a Windows job: the
 * controller that GPSMaintenanceAccessAction makes builds its model only on Windows, and its view opens the
 * port through the virtual serial port driver's native library. Here, in the base-station manager's runtime
 * (ManagerRuntime), on another system the dialog's show request finds no model
 * (GPSMaintenanceAccessController.showRequest:54); the view, made as the controller makes it on Windows, stops
 * where it asks the driver for the port's name (Port.GetPortName, a native method with no library here), before
 * the take-over mode is asked of the base station.
 */
public class GPSMaintenanceAccessTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void theDialogNeedsWindowsAndTheSerialPortDriver() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // The rest of this test relies on a system other than Windows, where the controller builds
        // no model.
        assertFalse(GPSMaintenanceAccessController.isCorrectOperatingSystem());
        GPSMaintenanceAccessController controller = new GPSMaintenanceAccessAction().getExecutable();
        try {
            controller.execute();
            fail("the dialog was shown");
        } catch (NullPointerException e) {
            StackTraceElement at = e.getStackTrace()[0];
            // Only the method and line are compared, not the class.
            assertEquals("showRequest:54", at.getMethodName() + ":" + at.getLineNumber());
        }

        // Calling the steps directly skips the operating-system check that execute makes.
        WindowsController windows = new WindowsController();
        windows.initModel();
        try {
            windows.initView();
            fail("the serial port had a name");
        } catch (UnsatisfiedLinkError e) {
            // The error's message names the native method that had no library.
            assertTrue(e.getMessage(), e.getMessage().contains("com_over_tcp.Port.GetPortName()"));
        }
    }

    /** The controller's own steps of execute on Windows. */
    private static final class WindowsController extends GPSMaintenanceAccessController {
        /**
         * The overrides re-declare the protected steps inside this file, so the test can call them
         * from another package than the controller's.
         */
        @Override
        protected void initModel() {
            super.initModel();
        }

        @Override
        protected void initView() {
            super.initView();
        }
    }
}
