package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.module.ModuleTilt;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeListener;

/**
 * Implements controller for RET view.
 */
public abstract class RetController extends ControllerBase implements BTSExecutable, Service, PropertyChangeListener {

    /**
     * Default constructor
     */
    public RetController() {
    }

    /**
     * Shows rets units
     */
    public abstract void showView();

    /**
     * Interrupt RET operations that are in progress.
     */
    public abstract void invokeInterrupt();

    /**
     * Checks if we have any Rets visible that are not N/A (not connected).
     * 
     * @return true if there is a RET that is not N/A
     */
    public abstract boolean isAnyRetDetected();

    /**
     * Getter for the user specified tilt angle.
     * 
     * @param unitId for which user is looking angle
     * 
     * @return the angle of the given unit, or null if not available
     */
    public abstract String getUserAngle(int unitId);

    /**
     * Add a new Module tilt to the view.
     * 
     * @param tilt Module tilt
     * @param unitId unit id where that tilt is
     */
    public abstract void addTilt(ModuleTilt tilt, int unitId);

    /**
     * A call to this method initializes the view and displays it.
     */
    public void execute() {
        // Running the executable just opens the view; each subclass decides how the view is built.
        showView();
    }
    
    /**
     * Starts controller.
     */
    public void start() { }
    
    /**
     * Stops controller.
     */
    public void stop() { }
}
