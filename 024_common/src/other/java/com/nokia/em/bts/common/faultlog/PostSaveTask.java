package com.nokia.em.bts.common.faultlog;

/**
 * Runs the fault log's post-save step.
 * 
 */
class PostSaveTask implements Runnable {
	final FaultLog faultLog;
	
	PostSaveTask(FaultLog faultLog){
		this.faultLog = faultLog;
	}
	
	@Override
	public void run() {
    	faultLog.postSave();
    }
}
