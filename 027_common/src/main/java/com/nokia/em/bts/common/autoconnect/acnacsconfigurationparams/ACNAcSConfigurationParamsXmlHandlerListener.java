package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

/**
 * ACNAcSConfigurationParamsXmlHandlerListener is ACNAcSConfigurationParamsXmlHandler listener interface.
 */
public interface ACNAcSConfigurationParamsXmlHandlerListener {

	/**
	 * ACNAcSConfigurationParamsXmlHandlerListener method called when the ACNAcSParamsBean data has been read from aFile.
	 * @param aParams the ACNAcSParamsBean.
	 * @param aFile the file which data have been opened.
	 */
	public abstract void readFromXmlSuccessful(ACNAcSParamsBean aParams, String aFile);

	/**
	 * ACNAcSConfigurationParamsXmlHandlerListener method called when the configuration params XML cannot be read.
	 */
	public abstract void readFromXmlFailed();
	
	
}
