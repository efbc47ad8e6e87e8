/*
 * Gives each RfTestListener callback it declares an empty body, so a subclass can override only
 * the events it needs and any other notification it receives is ignored.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

public class RfTestAdapter implements RfTestListener {
	@Override
	public void handleResult(RfTestListener.Result result) {
	}

	@Override
	public void handleError(RfTestListener.ErrorInfo error) {
	}

	@Override
	public void handleMessage(String message) {
	}

	@Override
	public void finish() {
	}

	@Override
	public void handleStateChange(RfTestListener.State state) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void handleProperty(String key, String value) {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
