package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

/**
 * Listener for getting backhaul parameters response
 */
public interface ACNonOpBackhaulParameterGetResponseListener {

    /**
     * Callback method called when backhaul parameters are successfully retrieved from BTS
     * @param bean contains container with all non operator owned backhual parameters
     */
    void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean);

}
