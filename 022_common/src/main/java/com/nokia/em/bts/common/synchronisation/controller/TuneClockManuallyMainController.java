package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * This is the main controller of the TuneClockManually Component. It opens the View
 * 
 */
public class TuneClockManuallyMainController extends ControllerBase implements BTSExecutable {

    @Override
    public void execute() {
        // myView comes from ControllerBase and must be set before execute, or this throws.
        myView.setVisible(true);

    }

}
