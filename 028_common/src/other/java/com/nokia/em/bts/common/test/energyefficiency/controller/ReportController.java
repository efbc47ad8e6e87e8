package com.nokia.em.bts.common.test.energyefficiency.controller;

import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyCore;
import com.nokia.em.bts.common.test.energyefficiency.service.print.ReportPrintable;
import com.nokia.em.bts.common.test.energyefficiency.service.save.TextReportWriter;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

import java.io.File;

/**
 * The <code>ReportController</code> handles events from GUI and delegates
 * services to core.
 *
 */

public class ReportController extends MvcController implements ReportActions {

    private TextReportWriter saver;
    private EnergyEfficiencyCore engine;
    private ReportPrintable printer;

    /**
     * Public constructor
     *
     * @param core
     *            The report core.
     * @param saver
     *            The report saver.
     * @param printer
     *            The report printer.
     *
     */
    public ReportController(EnergyEfficiencyCore core, TextReportWriter saver, ReportPrintable printer) {
        super();
        this.engine = core;
        this.saver = saver;
        this.printer = printer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.test.energyefficiency.controller.ReportActions#
     * printReport()
     */
    @Override
    public void printReport() {
        engine.print(printer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.test.energyefficiency.controller.ReportActions#
     * saveReport(java.io.File)
     */
    @Override
    public void saveReport(File saveTo) {
        engine.save(saver, saveTo);
    }
}
