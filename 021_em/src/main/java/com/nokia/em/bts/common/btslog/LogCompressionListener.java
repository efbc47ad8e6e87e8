package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;

/**
 * Forwards compression and decompression events to the view during a GUI-mode fetch.
 */
public class LogCompressionListener implements BTSLogListener {
	
	private BTSLogFilesView myView = null;
	
	/**
	 * Constructor method for LogCompressionListener.
	 */
	public LogCompressionListener(BTSLogFilesView view) {
		myView = view;
	}

	/**
	 * Unzipping was successful.
	 * 
	 * @param fileName name of last gunzipped file, might be meaningless.
	 */
	public final void fileGunzipSucceeded( String fileName ) {
		// Nothing to do.
	}

	/**
	 * Due to error on site gunzip failed.
	 * 
	 * @param fileName File name locally.
	 */
	public final void fileGunzipFailed( String fileName ) {
		myView.showGunzipFailure( fileName );
	}

	/**
	 * How big file approximately is.
	 * 
	 * @param fileName Filename locally.
	 * @param length Gives size of the file
	 */
	public final void fileGunzipStarted( String fileName, long length ) {
		myView.showGunzipStart( fileName );
	}

	/**
	 * How much was processed. Value given in the percentage.
	 * 
	 * @param length progress in percent
	 */
	public final void fileGunzipUpdated( float length ) {
		myView.showGunzipUpdate( length );
	}

	/**
	 * Zipping was successful.
	 * 
	 * @param fileName File in local disk.
	 */
	public final void fileZipSucceeded( String fileName ) {
		myView.showZipSuccess();
	}

	/**
	 * Zip was failed due to IOException.
	 * 
	 * @param fileName File in local disk.
	 */
	public final void fileZipFailed( String fileName ) {
		myView.showZipFailure();
	}

	/**
	 * How big file approximately is.
	 * 
	 * @param fileName Filename locally.
	 * @param length Gives size of the file
	 */
	public final void fileZipStarted( String fileName, long length ) {
		myView.showZipStart( fileName );
	}

	/**
	 * How much was processed. Value given in the percentage.
	 * 
	 * @param length progress in percent
	 */
	public final void fileZipUpdated( float length ) {
		myView.showZipUpdate( length );
	}

}
