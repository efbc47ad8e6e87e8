/*
 * Routes print and save requests to the core service, handing it the print or save service given
 * at construction. The constructor and save also flip the static flowFlag on this class and on
 * ScfUpdateState, each depending on the other's current value.
 */
package com.nokia.em.bts.common.test.energyefficiency.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyServiceBase;
import com.nokia.em.bts.common.test.energyefficiency.service.print.PrintService;
import com.nokia.em.bts.common.test.energyefficiency.service.save.SaveService;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;

import java.io.File;

public class EnergyEfficiencyController extends AbstractController implements EnergyEfficiencyActions {
	private EnergyEfficiencyServiceBase coreService;
	private SaveService saveService;
	private PrintService printService;
	// toggled together with ScfUpdateState.flowFlag
	public static boolean flowFlag;

	public EnergyEfficiencyController(EnergyEfficiencyServiceBase coreService, SaveService saveService,
			PrintService printService) {
		boolean flag = flowFlag;
		this.coreService = coreService;
		this.saveService = saveService;
		this.printService = printService;
		if (flag) {
			ScfUpdateState.flowFlag = !ScfUpdateState.flowFlag;
		}
	}

	@Override
	public void print() {
		coreService.print(printService);
	}

	@Override
	public void save(File file) {
		// Reads flowFlag before delegating; afterwards, if ScfUpdateState.flowFlag is set,
		// flowFlag becomes the negation of that earlier value.
		boolean flag = flowFlag;
		coreService.save(saveService, file);
		if (ScfUpdateState.flowFlag) {
			flowFlag = !flag;
		}
	}

}
