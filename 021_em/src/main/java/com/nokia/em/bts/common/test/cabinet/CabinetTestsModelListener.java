package com.nokia.em.bts.common.test.cabinet;

import java.util.Map;

/**
 * Model observer interface.
 * 
 */
public interface CabinetTestsModelListener {

	/**
	 * Model should notify its observers when test data has changed
	 * 
	 * @param testTypeMap group map for ui
	 * @param estimatedDuration
	 */
	public void testDataChanged(Map<String, CabinetTestGroup> testTypeMap, long estimatedDuration);

	/**
	 * Model should notify its observers when a test description has been updated.
	 * 
	 * @param member
	 * @param testTypeGroup the group the test belongs to
	 */
	public void testUpdated(CabinetTestDescription member, CabinetTestGroup testTypeGroup);
	}
