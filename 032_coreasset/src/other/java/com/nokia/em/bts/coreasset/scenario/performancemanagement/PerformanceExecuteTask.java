/*
 * Runs the collector's collect() as the background work; when it finishes, lets the collector
 * process pending requests and then calls get(). Any exception from either call is logged and sets
 * the consumer state to 5.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class PerformanceExecuteTask extends AsyncTask {
	private static final String errorMessage = "";
	final PerformanceCollector _this;

	PerformanceExecuteTask(final PerformanceCollector collector) {
		_this = collector;
	}

	protected Object construct() {
		return _this.collect();
	}

	/**
	 * Governs new requests and checks the task result
	 */
	@Override
	protected void finished() {
		// Governs new requests
		try {
			_this.processRequests();
			
			get();
			
		} catch (Exception e) {
			_this.logger.error(errorMessage);
			_this.consumer.setState(5); // Document error
		}

		// Reached on both paths, so a failure never leaves the collector marked as running.
		_this.setRunning(false);
	}
}
