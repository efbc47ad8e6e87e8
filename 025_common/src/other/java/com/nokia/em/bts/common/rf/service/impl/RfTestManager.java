package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.RfControlService;
import com.nokia.em.bts.common.rf.service.listener.TestStatusListener;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Service holding the state of the external test software runner from the value
 * set on {@link #applyMeasurement(TestResult)}. Supports controlling a
 * {@link RfTestFileGenerator} for doing tests via {@link RfMode#DESENS} and
 * {@link RfMode#DTP}, as well as {@link RfMode#RFSCAN} via
 * {@link RfTestFileProcessor}.
 */
public class RfTestManager implements RfControlService {

	private List<TestStatusListener> listeners;
	private AbstractRfTestRunner currentState;

	public RfTestManager() {
		this.listeners = new ArrayList<>();
	}

	/**
	 * Creates and starts a test runner for the given measurement.
	 */
	@Override
	public void applyMeasurement(TestResult command) {

		TestStatusListener[] tempListener = listeners.toArray(new TestStatusListener[listeners.size()]);
		if (RfMode.RFSCAN.equals(command.getContext())) {
			currentState = new RfTestFileProcessor(command, tempListener);
			if (AbstractRfTestRunner.runCounter == 0) {
				currentState.start();
				return;
			}
		}
		currentState = new RfTestFileGenerator(command, tempListener);
		currentState.start();
	}

	/**
	 * Stops the current test runner, if any.
	 */
	@Override
	public void reset() {
		Optional.ofNullable(currentState).ifPresent(AbstractRfTestRunner::finish);
	}

	/**
	 * @param mode
	 * @return true if given test scenario is active
	 */
	@Override
	public boolean isSupported(RfMode mode) {
		return Optional.ofNullable(currentState).isPresent() && currentState.isCurrentScenario(mode);
	}

	/**
	 * Adds a listener that is handed to test runners created afterwards.
	 */
	@Override
	public void addListener(TestStatusListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Reverses {@link #addListener(TestStatusListener)}.
	 */
	@Override
	public void removeListener(TestStatusListener listener) {
		this.listeners.remove(listener);
	}
}
