package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.SelfTestReportResponseBean;

import java.util.List;

/**
 * Interface for listening the results of the self test report request scenario.
 * 
 */
public interface RemoteSelfTestReportScenarioListener {

    /**
     * Indicates timeout of the self test report request.
     */
    static final int TIMEOUT = 1;

    /**
     * Indicates that an invalid response is received for the request message
     * sent.
     */
    static final int INVALID_MESSAGE = 2;
    /**
     * Indicates that the received report contains no test results.
     */
    static final int NO_TEST_RESULT = 3;
    /**
     * Indicates that self test report request is completed successfully.
     * 
     * @param report
     *            the report collected as a result of self test report request.
     */
    void selfTestReportRequestSucceeded(List<SelfTestReportResponseBean> report);

    /**
     * Indicates that the self test report request has failed.
     * 
     * @param errorcode
     *            indicates the error in self test report request failure.
     * @see RemoteSelfTestReportScenarioListener#TIMEOUT
     * @see RemoteSelfTestReportScenarioListener#INVALID_MESSAGE
     * @see RemoteSelfTestReportScenarioListener#NO_TEST_RESULT
     */
    void selfTestReportRequestFailed(int errorcode);

    /**
     * Called when fetching of detailed self test results begins.
     */
    void selfTestResultRequestStarted();

    /**
     * Called once, after the file marked as the last one has been handled.
     */
    void selfTestResultRequestSucceded();

    /**
     * Called once for each fetched and parsed result file. The serial number is the third
     * underscore-separated field of the file id.
     */
    void selfTestResultRequestItemSucceeded(String serialNumber, String parsedItem);

}
