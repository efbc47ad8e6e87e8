/*
 * Callbacks through which the XML handler reports whether reading a parameters file produced a
 * bean.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

public interface ACNonOPBackhaulParamsXmlHandlerListener {

    void readFromXmlSuccessful(ACNonOpBackhaulParamsBean bean);

    void readFromXmlFailed();

}
