/*
 * Routes a UI action to the fault log. Outside factory mode it only reports. In factory mode it
 * refreshes first, and then reports unless FaultLogFlags.mode is 0.
 */
package com.nokia.em.bts.common.faultlog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.factory.FactoryMode;

/**
 * Action listener that triggers the fault log report.
 * 
 */
class FaultLogActionRouter implements ActionListener {

	final FaultLog faultLog;
	
	FaultLogActionRouter(FaultLog faultLog){
		this.faultLog = faultLog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
    	if(FactoryMode.isActive()){
    		this.faultLog.refresh();
    		// In factory mode a mode of 0 means refresh only; any other mode means refresh then
    		// report.
    		if(FaultLogFlags.mode == 0){
    			return;
    		}
    	}
    	this.faultLog.report();
    }
}
