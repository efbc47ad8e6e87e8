package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.util.List;

/**
 * Common interface for collecting messages from Commissioning scenarios.
 * 
 */
public interface CommissioningListener {

	/* Status codes. */

	public static final int EVENT_CODE_27 = 27;

	public static final int EVENT_CODE_28 = 28;

	public static final int EVENT_CODE_29 = 29;

	public static final int EVENT_CODE_30 = 30;

	public static final int EVENT_CODE_31 = 31;

	public static final int EVENT_CODE_68 = 68;

	public static final int EVENT_CODE_85 = 85;

	public static final int EVENT_CODE_300 = 300;

	public static final int EVENT_CODE_301 = 301;

	public static final int EVENT_CODE_302 = 302;

	public static final int EVENT_CODE_303 = 303;

    /**
     * Scenario has started.
     */
	void onStarted();

    /**
     * Progress has been made in the scenario.
     * 
     * @param percentage
     */
	void onProgress(int percentage);

    /**
     * Scenario has finished.
     */
	void onFinished();

    /**
     * Progress has been made in a scenario step.
     * 
     * @param percentage
     */
	void onStepDone(int percentage);

    /**
     * New files were received.
     * 
     * @param files references to new files
     */
	void onFilesReceived(List<FileTransferRequest> files);

    /**
     * An error occured.
     * 
     * @param errorCode error code
     */
	void onError(int errorCode);

}
