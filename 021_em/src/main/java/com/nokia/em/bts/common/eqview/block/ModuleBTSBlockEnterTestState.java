package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.test.TestResetController;

/**
* Action for block and unblock BTS final test state entering.
* Reset is performed after successful blocking.
* @see BlockUnblock
*/
public class ModuleBTSBlockEnterTestState extends ModuleBTSBlockUnblock
{
    /** TestResetController. */
    private TestResetController resetController;

    /**
    * Constructor.
    * @param theResetController The controller for reset.
    * @param theEquipment The EqObject.
    * @param theOperation To mark where the action orginate.
    */
    public ModuleBTSBlockEnterTestState(TestResetController theResetController,
        ModuleCabinet theEquipment, int theOperation)
    {
        super(theEquipment, theOperation);
        resetController = theResetController;
    }

    /** Handles block completed and starts reset action. */
    protected void blockCompleted()
    {
        // The superclass completion handling runs before the reset starts.
        super.blockCompleted();

        // A null controller given to the constructor would fail here.
        resetController.startReset();
    }

    /** Start method. */
    public void start()
    {
    }
}
