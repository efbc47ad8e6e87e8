/*
 * Callback contract for tech-log events. The file scenario reports TIMEOUT_CODE when its reply
 * timer fires and BUSY_CODE when CoreAsset is busy.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public interface TechLogEventHandler {

    public static final int TIMEOUT_CODE = 68;
    public static final int BUSY_CODE = 85;
    public static final int CANCEL_CODE = 28;

    void onStatus(int status);
    void onFilesAdded(List<TechLogFile> files);
    void onFilesRemoved(List<TechLogFile> files);
    void onError(int errorCode);
    void onFilesUpdated(List<TechLogFile> files);
}
