/*
 * Callback interface that hands an ACNonOpBackhaulParamsScenario to its implementer through
 * onUpdated.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

public interface AcNonOpBackhaulParamsUpdateListener {
    public void onUpdated(ACNonOpBackhaulParamsScenario item);
}
