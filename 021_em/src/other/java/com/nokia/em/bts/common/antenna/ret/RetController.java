package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.module.ModuleTilt;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;

/**
 * The action handler for the main panel of RET control plugin.
 */
public abstract class RetController extends ControllerBase implements BTSExecutable, Service
{
    /**
     * Shows the RET control dialog to the user by suitably initialising the RET control view instance.
     */
    public abstract void showView();

    /**
     * Interrupts the running operations and closes the view.
     */
    public abstract void invokeInterrupt();

    /**
     * Tells whether any RET is detected.
     */
    public abstract boolean isAnyRetDetected();

    
    /**
     * Returns the present angle of the RET with the given unit ID.
     */
    public abstract String getUserAngle(int theTiltId);

    
    /**
     * Registers the tilt and listens to it.
     */
    public abstract void addTilt(ModuleTilt theTilt, int theId);

    /** {@inheritDoc} */
    @Override
    public void execute()
    {
        // Executing the action only opens the dialog; no RET operation starts until the user
        // triggers one from the view.
        showView();
    }
    
    /** {@inheritDoc} */
    public void start()
    {
        // NO OP
    }

    /** {@inheritDoc} */
    public void stop()
    {
        // NO OP
    }
}
