/*
 * Callback receiving DownloadEvent progress notifications of an RF test.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;

public interface TestProgressListener {

	public void onTestProgress(DownloadEvent event);

}
