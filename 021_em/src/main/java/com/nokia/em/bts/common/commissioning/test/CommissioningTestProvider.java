/*
 * Supplies the commissioning tests by delegating to the current factory of the BTS application.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.commission.TestProvider;

import java.util.List;

public class CommissioningTestProvider implements TestProvider {

	public List<Test> getTests() {
		return StaticInfo.getBTSApplication().getCurrentFactory().getCommissioningTests();
	}
}
