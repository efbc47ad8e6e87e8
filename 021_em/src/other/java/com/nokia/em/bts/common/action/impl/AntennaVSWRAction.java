/*
 * Builds an antenna VSWR controller when the executable runs and destroys it in destroyAction.
 * VSWRTuningStarter is an inner, non-static class so that execute can store the controller in the
 * enclosing action's myCtrl field.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.vswr.AntennaVSWRController;

public class AntennaVSWRAction extends BTSAction {
    
    protected AntennaVSWRController myCtrl;

    public AntennaVSWRAction() {
        super(AntennaVSWRAction.class,true);
    }
    
    @Override
    protected VSWRTuningStarter createExecutable() {
        return new VSWRTuningStarter();
    }
    
    @Override
    protected void destroyAction() {
        // myCtrl stays null until execute runs, so destroying an unused action does nothing.
        if( myCtrl != null) {
            myCtrl.destroy();
        }
    }
    
    protected class VSWRTuningStarter implements BTSExecutable {
        @Override
        public void execute() {
            myCtrl = new AntennaVSWRController();      
        }
    }
}
