package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.pim.AntennaPIMFileManager;
import com.nokia.em.bts.common.antenna.pim.AntennaPIMMonitorController;

/**
 * Executable Action to start the Antenna PIM Monitoring Wizard
 *
 */
public class AntennaPIMMonitorAction extends BTSAction {

    /**
     * Reference to controller instance
     */
    protected AntennaPIMMonitorController myCtrl;
    
    /**
     * Constructor
     */
    public AntennaPIMMonitorAction() {
        // The file manager is initialized when the action is constructed, before any PIM monitor
        // execution.
        super(AntennaPIMMonitorAction.class, true);
        AntennaPIMFileManager.getInstance().initialize();
    }

    /**
     * @see com.nokia.em.bts.common.action.BTSAction#createExecutable()
     */
    @Override
    protected PIMMonitorStarter createExecutable() {
        // A new starter is returned on every call, but all starters share the single controller
        // held in myCtrl.
        return new PIMMonitorStarter();
    }
    
    /**
     * @see com.nokia.em.bts.common.action.BTSAction#destroyAction()
     */
    @Override
    protected void destroyAction() {
        // The controller exists only after the first execute, so it can still be null here.
        if(myCtrl != null) {
            myCtrl.destroy();
        }
    }

    /**
     * Creates the controller on first use and executes it.
     *
     */
    protected class PIMMonitorStarter implements BTSExecutable {

        /**
         * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
         */
        @Override
        public void execute() {
            // The controller is created lazily on the first execute and reused on later runs.
            if(myCtrl == null) {
                myCtrl = new AntennaPIMMonitorController();
            }
            
            myCtrl.execute();
        }
    }
}
