/*
 * Each newly created task is a CabinetTest built with fresh default CabinetOptions, and it is
 * reused until it is replaced.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.cabinet.CabinetOptions;
import com.nokia.em.bts.common.test.cabinet.CabinetTest;

public class CabinetTestsAction extends BTSAction<CabinetTest> {

	public CabinetTestsAction() {
		super(CabinetTestsAction.class);
	}

	@Override
	public CabinetTest createTask() {
		CabinetOptions options = new CabinetOptions();
		return new CabinetTest(options);
	}
}
