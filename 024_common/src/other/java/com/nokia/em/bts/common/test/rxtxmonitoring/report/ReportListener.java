package com.nokia.em.bts.common.test.rxtxmonitoring.report;

/**
 * Clients implementing this interface will receive a pre-built report document
 * containing the piped data of a monitoring execution.
 */
public interface ReportListener {
    void onReport(ReportDocument report);
}
