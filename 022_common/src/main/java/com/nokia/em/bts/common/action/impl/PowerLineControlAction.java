/*
 * Ties the power line control action to its executable: the constructor passes this class to the
 * BTSAction base, and createExecutable supplies a PowerLineControlController for it to run.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.powercontrol.PowerLineControlController;

/**
 * PowerLineControl Action.
 *
 *
 */
public class PowerLineControlAction extends BTSAction<PowerLineControlController>
{

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public PowerLineControlAction()
    {
        // Passes its own class literal to the base constructor, as the other actions in this
        // package do.
        super(PowerLineControlAction.class);
    }

    /**
     * Create PowerLineControlController instance
     *
     * @return controller instance
     */
    @Override
    protected PowerLineControlController createExecutable()
    {
        // Keeps no state: each call builds a fresh controller with its no-argument constructor.
        return new PowerLineControlController();
    }

}
