/*
 * Callback contract for a monitoring run: start and stop notices, progress as a percentage,
 * integer error codes, and received data delivered as a list of file-transfer listeners, along
 * with four numeric code constants.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.FileTransferListener;

import java.util.List;

public interface MonitorCallback {

    public static final int CODE_FIRST = 117;
    public static final int CODE_SECOND = 28;
    public static final int CODE_THIRD = 85;
    public static final int CODE_FOURTH = 68;

    public void start();

    public void onProgress(int percent);

    public void stop();

    public void onError(int code);

    public void onDataReceived(List<FileTransferListener> callbacks);

}
