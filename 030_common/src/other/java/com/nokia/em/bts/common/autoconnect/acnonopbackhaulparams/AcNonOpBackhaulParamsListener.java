/*
 * Callback for parse results; onParsed can receive null when no scenario was built.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

public interface AcNonOpBackhaulParamsListener {
    public void onParsed(ACNonOpBackhaulParamsScenario item);
    public void onFailed();
}
