package com.nokia.em.bts.gui.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;

/**
 * View does not implement BTSLogListener because of that filename detection
 * can be done easier in controller.
 */

public class LogCompressionListener implements BTSLogListener
{
	private BTSLogFilesView	myView	     = null;

	/**
	 * Constructor.
	 * 
	 * @param aBTSLogFilesView view showing the progress.
	 */
	public LogCompressionListener(BTSLogFilesView aBTSLogFilesView)
	{
		myView = aBTSLogFilesView;
	}

	/*
	 * Do nothing.
	 */
	public final void fileGunzipSucceeded(String fileName)
	{
	}

	/*
	 * Show message about decompression error.
	 */
	public final void fileGunzipFailed(String fileName)
	{
		myView.showGunzipFailure(fileName);
	}

	/*
	 * Show message about decompression start.
	 */
	public final void fileGunzipStarted(String fileName, long fileSize)
	{
		myView.showGunzipStart(fileName);
	}

	/*
	 * Show decompression progress.
	 */
	public final void fileGunzipUpdated(float progress)
	{
		myView.showGunzipUpdate(progress);
	}

	/*
	 * Show message about succesfull compression.
	 */
	public final void fileZipSucceeded(String fileName)
	{
		myView.showZipSuccess(fileName);
	}

	/*
	 * Show message about compression error.
	 */
	public final void fileZipFailed(String fileName)
	{
		myView.showZipFailure(fileName);
	}

	/*
	 * Show message about compression start.
	 */
	public final void fileZipStarted(String fileName, long fileSize)
	{
		myView.showZipStart(fileName);
	}

	/*
	 * Show compression progress.
	 */
	public final void fileZipUpdated(float progress)
	{
		myView.showZipUpdate(progress);
	}
}
