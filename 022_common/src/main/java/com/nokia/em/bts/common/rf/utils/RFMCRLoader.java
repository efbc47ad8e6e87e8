/*
 * Loads the MATLAB-backed RFViewUtils on a background thread, records whether loading worked, and
 * then notifies a listener. The flags and the RFViewUtils instance are static, so every loader
 * instance shares them and a later run reuses an existing RFViewUtils.
 */
package com.nokia.em.bts.common.rf.utils;

import com.nokia.em.bts.rfview.RFViewUtils;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.widgets.util.SystemUtils;

import org.apache.log4j.Logger;

public final class RFMCRLoader extends CachedThread{

	private static boolean myMatLabInstalled = false;
	private static RFViewUtils myRfViewUtils;
	private static boolean myMatlabLoaded = false;
	private RFMCRLoaderListener myListener;
	
	@Override
	public void run() {
		loadMatlab();
	}

	/**
	 * Throwable is caught so that native library errors count as "not installed" rather than
	 * killing the thread. The finally block runs myListener without a null check, so a listener
	 * must be set before run.
	 */
	private void loadMatlab(){
		try{
			if(myRfViewUtils == null) {
				myRfViewUtils = new RFViewUtils();
			}
		
			myMatLabInstalled = true;
		}catch(Throwable e){
			myMatLabInstalled = false;
			Logger.getLogger(getClass()).error("Error in initializing MATLAB", e);
			logPathVariables();
		}finally{
			myMatlabLoaded = true;
			myListener.matlabLoadingCompleted();
		}
		
	}
	
	public RFViewUtils getRFScan(){
		return myRfViewUtils;
	}

	public boolean isMatLabInstalled() {
		return myMatLabInstalled;
	}
	
	public void setMatlabLoaderListener(RFMCRLoaderListener listener){
		myListener = listener;
	}
	
	private void logPathVariables()
	{
		Logger logger = Logger.getLogger(RFMCRLoader.class);
		logger.error("PATH=" + System.getenv("PATH"));
		if (!SystemUtils.isWindows()) {
			logger.error("LD_LIBRARY_PATH=" + System.getenv("LD_LIBRARY_PATH"));
		}
	}
	public boolean isMatlabLoaded(){
		return myMatlabLoaded;
	}
}
