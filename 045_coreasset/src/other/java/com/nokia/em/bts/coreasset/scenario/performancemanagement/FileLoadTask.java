/*
 * Runs in the background to load scenarios and samples into the controller's collector once a
 * check path under the base URL exists. doWork builds a fresh ScenarioLoader from the controller's
 * shared fields, stores it on the controller, and hands what it loads to the collector, setting
 * status 1 whenever loading ends or finds nothing; onFinished then asks the controller to update.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import java.io.File;
import java.util.Collection;

/** background task that checks for received data
 *  and loads the scenarios or samples
 * 
 */
class FileLoadTask extends BackgroundTask {
	final PerformanceController controller;
	private static final String checkFileName = decode("");

	/** decodes an XOR-masked string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	FileLoadTask(PerformanceController root) {
		super();
		this.controller = root;
	}

	protected Object doWork() {
		// Read once, so the whole run uses one value even if the static flag changes meanwhile.
		final boolean stopAfterFirst = PerformanceController.stopAfterFirst;
		File pmRecievedLog = new File(CoreAsset.getBaseUrl().getFile()+
				CoreAsset.pathSeparator + checkFileName +CoreAsset.pathSeparator);
		// Without the check path nothing is loaded and false is returned.
		if (!pmRecievedLog.exists()) {
			controller.collector.setStatus(1);
			return(false);
		}
		
		// Replaces any earlier loader held by the controller.
		controller.scenarioLoader = new ScenarioLoader(controller.counterArmed,
				null, controller.scenarioHandler, controller.pageFilter,
				controller.dataSource, controller.collector, "");
		
		if (controller.collector instanceof ScenarioHandler) {
			Collection scenarios = controller.scenarioLoader.loadScenarios();
			if (scenarios.size() > 0) {
				((ScenarioHandler) controller.collector).setScenarios(scenarios);
				if (stopAfterFirst) {
					controller.collector.setStatus(1);
				}
			}else {
				controller.collector.setStatus(1);
			}
			// With stopAfterFirst false, a ScenarioHandler collector gets only scenarios; samples
			// are loaded for it only when stopAfterFirst is true.
			if(!stopAfterFirst)
				return true;
		}
		
		Sample[] measurements = controller.scenarioLoader.loadSamples();
		if (measurements.length > 0) {
			controller.collector.setSamples(measurements);
			if(stopAfterFirst)
				controller.collector.setStatus(1);
		}else {
			controller.collector.setStatus(1);
		}
		return(true);
	}
	
	@Override
	protected void onFinished() {
		super.onFinished();
		controller.update();
	}
}
