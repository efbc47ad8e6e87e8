package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the logging categories and the log files that the BTS reports while log collecting
 * runs. The int reasons are the BTS fail reason codes.
 */
public interface LogCollectingListener {

    /**
     * Categories and files each have their own success and failure callback, and each failure has
     * a reason code.
     */
    void categoriesReceived(List<LoggingCategory> categories);

    void categoriesReceiveFailed(int reason);

    void logFilesReceived(List<LogFile> logFiles);

    void logFilesReceiveFailed(int reason);
}
