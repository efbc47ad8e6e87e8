/*
 * Runs the controller's processData in the background. When it finishes, it updates the
 * controller, logs an error and sets status 5 if update or getResult throws, and then clears the
 * running flag.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/** background task that runs the controller's processing
 *  and reports an error status if it fails
 * 
 */
class ProcessTask extends BackgroundTask {
	final PerformanceController controller;
	private static final String errorMessage = decode("");

	/** decodes an XOR-masked string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ProcessTask(PerformanceController root) {
		super();
		this.controller = root;
	}
	
	protected Object doWork() {
		return(controller.processData());
	}
	
	@Override
	protected void onFinished() {
		try {
			controller.update();
			getResult();
		} catch (Exception e) {
			controller.logger.error(errorMessage);
			controller.collector.setStatus(5);
		}
		// Outside the try, so the running flag is cleared both on success and after a caught
		// exception.
		controller.setRunning(false);
	}
}
