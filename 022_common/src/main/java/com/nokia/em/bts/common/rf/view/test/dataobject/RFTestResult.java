package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.widgets.chart.data.XYDataSet;

import java.io.File;

/**
 * All the RF Test results used in RF Test GUI should/can implement this interface.
 */
public interface RFTestResult {

    /**
     * Gets raw data of RF Test.
     *
     * @return file containing raw test data
     */
    File getRawDataFile();

    /**
     * Provide label/name for current test result
     *
     * @return name (label) of test result
     */
    String getName();


    /**
     * Set raw data of RF Test.
     *
     * @param rawDataFile raw data from DTP
     */
    void setRawDataFile(File rawDataFile);

    /**
     * Gets processed data of RF Test.
     *
     * @return processed data
     */
    File getProcessedDataFile() throws MWException;

    /**
     * Sets processed data of RF Test.
     *
     * @param processedDataFile processed data
     */
    void setProcessedDataFile(File processedDataFile);

    /**
     * Gets processed RF Test data.
     *
     * @return RF Test data
     */
    XYDataSet getProcessedData();

    /**
     * Sets processed RF Test data.
     *
     * @param processedData processed data
     */
    void setProcessedData(XYDataSet processedData);
}
