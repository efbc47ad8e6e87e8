/*
 * Callback handed a report file once one exists.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;

public interface ReportFileListener {
    void onReportFile(File reportFile);

}
