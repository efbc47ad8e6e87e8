package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.component.module.ModuleHardwareUnit;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeListener;

/**
 * This class is the controller for the RET Calibration view.
 *
 */
public abstract class RetController extends AbstractController implements ExecutableAction,
    Service, PropertyChangeListener {

    /**
     * Shows the view when the action is executed.
     */
    @Override
    public void execute() {
        showView();
    }

    /**
     * Perform start up logic if necessary.
     */
    public void start() {
        // no startup logic required
    }

    public void stop() {
        // no shutdown logic required
    }

    /**
     * Creates and shows the RET Calibration view.
     */
    public abstract void showView();

    /**
     * Resets the RET state.
     */
    public abstract void invokeInterrupt();

    /**
     * Check if any ret is detected
     */
    public abstract boolean isAnyRetDetected();

    /**
     * Returns the String value for user angle for the antenna
     * at 0 based index antIndex
     */
    public abstract String getUserAngle(int antIndex);

    /**
     * Registers a tilt module under the given hardware id.
     */
    public abstract void addTilt(ModuleHardwareUnit cab, int hwId);
}
