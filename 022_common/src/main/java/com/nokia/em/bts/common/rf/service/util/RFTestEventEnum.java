/*
 * Lists the events an RF test run can report, each bound to a progress text key. Several events
 * share one key: START_FAIL_BTS_TIMEOUT and START_FAIL, DOWNLOAD_CANCELLED and
 * CONNECTION_INTERUPTED, and TESTING, CANCEL_FAILED and BTS_TIMEOUT. Because of this, a key cannot
 * be mapped back to a single event.
 */
package com.nokia.em.bts.common.rf.service.util;

/**
 * Enumerator presenting RF test events and their progress text keys
 */
public enum RFTestEventEnum {
	TESTING("RFTestTabPanel_Progress_Testing_Text"),
	DOWNLOADING("RFTestTabPanel_Progress_Download_Text"),
	GENERATING_HDF_FILE("RFTestTabPanel_Progress_CreatingHdf_Text"),
	DOWNLOAD_COMPLETE("RFTestTabPanel_Progress_DownloadCompleted_Text"),
	DOWNLOAD_CANCELLED("RFTestTabPanel_Progress_Cancelled_Text"),
	RFSW_REJECTING("RFTestTabPanel_Progress_RFSW_Reject"),
	TEST_MODEL_START_FAIL("RFTestTabPanel_Progress_TestModelFail"),
	MISSING_LICENCE("RFTestTabPanel_Progress_MissingLicence"),
	START_FAIL_BTS_TIMEOUT("RFTestTabPanel_Progress_StartFail"),
	START_FAIL("RFTestTabPanel_Progress_StartFail"),
	UNABLE_TO_STORE_FILE("RFTestTabPanel_Progress_FileStoreFail"),
	UNABLE_TO_GENERATE_FILE("RFTestTabPanel_Progress_FileGenerateFail"),
	UNABLE_TO_EXECUTE("RFTestTabPanel_Progress_ExecuteFail"),
	EXECUTE_FAIL("RFTestTabPanel_Progress_ExecuteCommonFail"),
	DOWNLOAD_FAILED("RFTestTabPanel_Progress_DownloadFail_Text"),
	SAVE_FAILED("RFTestTabPanel_Progress_FileSavingFail_Text"),
	CONVERSION_FAIL("RFTestTabPanel_Progress_ConversionFailed_Text"),
	CANCEL_FAILED("RFTestTabPanel_Progress_Testing_Text"),
	NO_TEST(""),
	CONNECTION_INTERUPTED("RFTestTabPanel_Progress_Cancelled_Text"),
	BTS_TIMEOUT("RFTestTabPanel_Progress_Testing_Text");


	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private String myProgressKey;

	RFTestEventEnum(final String progressKey) {
		myProgressKey = progressKey;
	}

	public String getProgressKey() {
		return myProgressKey;
	}
}
