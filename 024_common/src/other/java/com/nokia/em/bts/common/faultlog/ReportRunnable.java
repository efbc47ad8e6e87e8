package com.nokia.em.bts.common.faultlog;

/**
 * Runnable that runs the fault log report.
 * 
 */
class ReportRunnable implements Runnable {
	
	final FaultLog faultLog;
	
	ReportRunnable(FaultLog faultLog){
		this.faultLog = faultLog;		
	}
	
	@Override
	public void run(){
		faultLog.report();
	}
		
}
