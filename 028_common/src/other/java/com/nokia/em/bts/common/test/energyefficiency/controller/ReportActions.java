package com.nokia.em.bts.common.test.energyefficiency.controller;

import java.io.File;

/**
 * The interface provides actions supported by the report.
 *
 */
public interface ReportActions {

    /**
     * Initiate save report.
     *
     * @param saveTo
     *            Destination where to save.
     */
    void saveReport(File saveTo);

    /**
     * Initiate print report.
     */
    void printReport();

}
