package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The technical log's radio parameters, as the managers set, read and reset them in the
 * base-station stand-in: a negative value is out of range (86).
 */
public class RadParamsScenarioTest {

    @Test
    public void setParametersAreReadBackUntilReset() throws Exception {
        Heard heard = new Heard();
        RadParamsListener listener = heard.listener(RadParamsListener.class);
        String hwApi = RadParamsListener.BTS_SW_SC_HW_API;
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            TreeMap<Long, Long> params = new TreeMap<Long, Long>();
            params.put(3L, 7L);
            params.put(12L, 1L);
            scenarios.getRadParamsSetScenario(listener, hwApi, RadParamsListener.RAD_SETTING_TYPE_PERSISTENT_CHANGES, params).execute();
            assertEquals("paramsSet[36]", heard.next());
            scenarios.getRadParamsGetScenario(listener, hwApi).execute();
            assertEquals("paramsGetSuccessful[{3=7, 12=1}]", heard.next());
            scenarios.getRadParamsGetScenario(listener, hwApi, Arrays.asList(12)).execute();
            assertEquals("paramsGetSuccessful[{12=1}]", heard.next());

            scenarios.getRadParamsSetScenario(listener, hwApi, RadParamsListener.RAD_SETTING_TYPE_DYNAMIC_CHANGES,
                    Collections.singletonMap(3L, -1L)).execute();
            assertEquals("paramsSet[86]", heard.next());

            scenarios.getRadParamsResetScenario(listener, hwApi).execute();
            assertEquals("paramsSet[36]", heard.next());
            scenarios.getRadParamsGetScenario(listener, hwApi).execute();
            assertEquals("paramsGetSuccessful[{}]", heard.next());
        }
    }
}
