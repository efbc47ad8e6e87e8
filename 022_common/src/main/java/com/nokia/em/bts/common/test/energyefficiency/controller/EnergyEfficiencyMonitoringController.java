package com.nokia.em.bts.common.test.energyefficiency.controller;

import com.nokia.em.bts.common.test.energyefficiency.core.AbstractEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.service.print.EnergyEfficiencyMonitoringPrinter;
import com.nokia.em.bts.common.test.energyefficiency.service.save.EnergyEfficiencyMonitoringFileSaver;

import java.io.File;

/**
 * Controller of the Energy Efficiency Monitoring view: passes print and save requests to the
 * service with the printer and the saver.
 */
public class EnergyEfficiencyMonitoringController implements EnergyEfficiencyMonitoringViewListener {

    private final AbstractEnergyEfficiencyMonitoringService myService;

    private final EnergyEfficiencyMonitoringFileSaver mySaver;

    private final EnergyEfficiencyMonitoringPrinter myPrinter;

    public EnergyEfficiencyMonitoringController(AbstractEnergyEfficiencyMonitoringService service,
            EnergyEfficiencyMonitoringFileSaver saver, EnergyEfficiencyMonitoringPrinter printer) {
        myService = service;
        mySaver = saver;
        myPrinter = printer;
    }

    public void onPrint() {
        // Returns at once; the printing runs on the service's executor, and its progress reaches
        // the view as service state changes.
        myService.print(myPrinter);
    }

    public void onSave(File file) {
        // The chosen file is passed as it is; a null file is not checked here.
        myService.save(file, mySaver);
    }
}
