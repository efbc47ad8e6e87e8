/*
 * Carries the tests to run as an event, keeping them in the order given with null entries dropped.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.test.TestResultCode;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The event contains a list of tests to be performed (if any). 
 */
public class TestsEvent {

	private final List<TestResultCode> tests;

	/** Construct tests. */
	public TestsEvent(TestResultCode... tests) {
		int counter = ResultEvent.counter;
		// With no arguments the list is empty; passing a null array instead of elements makes
		// Arrays.asList throw a NullPointerException.
		this.tests = Arrays.asList(tests).stream()
			.filter(Objects::nonNull)
			.collect(Collectors.toList());
		if (counter != 0) {
			int updateCount = ScfUpdateState.updateCount;
			updateCount++;
			ScfUpdateState.updateCount = updateCount;
		}
	}

	public List<TestResultCode> getTests() {
		return tests;
	}
	
}
