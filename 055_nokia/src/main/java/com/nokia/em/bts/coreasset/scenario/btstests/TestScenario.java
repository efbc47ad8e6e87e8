/*
 * Declares a scenario that can also be told to stop its running test.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;

public interface TestScenario extends Scenario{
	public void stopTest();
}
