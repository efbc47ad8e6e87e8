package com.nokia.em.bts.common.faultlog;

/**
 * Runnable that refreshes the fault log.
 * 
 */
class RefreshRunnable implements Runnable {
	
	final FaultLog faultLog;
	
	RefreshRunnable(FaultLog faultLog){
		this.faultLog = faultLog;
	}
	
	@Override
	public void run() {
		faultLog.refresh();
    }
	
}
