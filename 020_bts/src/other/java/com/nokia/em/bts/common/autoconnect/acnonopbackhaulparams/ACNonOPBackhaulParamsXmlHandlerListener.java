/*
 * Callback pair through which the XML handler reports a read: the bean and its file name on
 * success, or a bare failure.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

public abstract interface ACNonOPBackhaulParamsXmlHandlerListener {
	public abstract void readFromXmlSuccessful(ACNonOpBackhaulParamsBean paramACNonOpBackhaulParamsBean,
			String paramString);

	public abstract void readFromXmlFailed();
}
