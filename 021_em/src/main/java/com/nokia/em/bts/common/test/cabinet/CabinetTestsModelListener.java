package com.nokia.em.bts.common.test.cabinet;

import java.util.Collection;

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
	public void testDataChanged(Collection<CabinetTestGroup> testTypeMap, int estimatedDuration);

	/**
	 * Model should notify its observers when a test description has been updated.
	 * 
	 * @param member
	 */
	public void testUpdated(CabinetTestDescription member);
	}
