/*
 * Receives the outcome of a file export: one call for success and one for failure.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

public interface ExportCallback {
    public void onExportDone();
    public void onExportFailed();
}
