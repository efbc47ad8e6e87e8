package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;

/**
 * This interface is used to notify about user actions in the Autoconfiguration report view
 */
public interface AutoconfigurationReportViewListener {
    /**
     * @param saveFile The file to save the report to
     */
    public void onSave(File saveFile);
}
