/*
 * Supplies a new InputVoltageMonitoringController as this action's executable whenever
 * createExecutable is called.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.InputVoltageMonitoringController;

/**
 * 
 * Action for input voltage monitoring
 *
 */
public class InputVoltageMonitoringAction extends BTSAction<InputVoltageMonitoringController> {
    
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public InputVoltageMonitoringAction(){
    	super(InputVoltageMonitoringAction.class);
    }

	@Override
	protected InputVoltageMonitoringController createExecutable() {
		// Each call builds a new controller; no instance is cached here.
		return new InputVoltageMonitoringController();
	} 
}
