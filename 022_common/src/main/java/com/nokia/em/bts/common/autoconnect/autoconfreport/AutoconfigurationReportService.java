package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.Optional;

/**
 * The Autoconfiguration report service, handle all data variables and listeners
 */
public interface AutoconfigurationReportService {

    /**
     * Getter of Autoconfiguration report data (optional)
     * @return the data (empty if the report was not downloaded yet or isn't available in the BTS)
     */
    Optional<String> getData();

    /**
     * Add an Autoconfiguration listener in the internal list
     * @param theListener the listener to be added
     */
    void addListener(AutoconfigurationReportServiceListener theListener);

    /**
     * Remove an Autoconfiguration listener from the internal list
     * @param theListener the listener to be removed
     */
    void removeListener(AutoconfigurationReportServiceListener theListener);

    /**
     * Save the autoconfiguration report, whether it was downloaded or no. It doesn't depend on
     * the existence of data in the object. Behavior is defined by Saver
     * @param theSaver that is delegate for saving data
     * @param theSelectedFile the file where to save data
     */
    void saveReport(AutoconfigurationReportSaver theSaver, File theSelectedFile);

    /**
     * Load the autoconfiguration report, fetches it from BTS
     * @param isRetry indicates whether only retry is to be done
     */
    void loadReport(boolean isRetry);
}
