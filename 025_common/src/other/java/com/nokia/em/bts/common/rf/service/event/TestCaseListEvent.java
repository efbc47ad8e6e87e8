/*
 * Wraps the TestCase arguments in a new list with null entries removed, keeping argument order, so
 * readers of getTestCases never see a null element.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.test.TestCase;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class TestCaseListEvent {

	private final List<TestCase> testCases;

	public TestCaseListEvent(TestCase... testCases) {
		boolean flag = DownloadEvent.flag;
		// A call with no arguments gives an empty list. The collected list is separate from the
		// varargs array, so later changes to that array don't show here.
		this.testCases = Arrays.asList(testCases).stream()
				.filter(Objects::nonNull).collect(Collectors.toList());
		if (flag) {
			ScfUpdateState.counter++;
		}
	}

	public List<TestCase> getTestCases() {
		return testCases;
	}
}
