package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/**
 * The non operator-owned backhaul parameters of auto configuration, as the managers update and
 * read them: the base-station stand-in keeps what an update sends and lists it on a get.
 */
public class ACNonOpBackhaulParamsScenarioTest {

    @Test
    public void updatedParametersAreReadBackAndABadPortIsRefused() throws Exception {
        Heard heard = new Heard();
        ACNonOpBackhaulParamsScenarioListener listener = heard.listener(ACNonOpBackhaulParamsScenarioListener.class);
        // The same map is reused, so the second update differs only in the port.
        Map<ACNonOpBackhaulParamsEnum, String> params = new EnumMap<ACNonOpBackhaulParamsEnum, String>(ACNonOpBackhaulParamsEnum.class);
        params.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, "ioms.example");
        params.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT, "8080");
        // The server list is one string and reads back unchanged through getNE3SIPServers.
        params.put(ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST, "_fqdn=pnp.example,_ipAddress=10.0.0.1");
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getACNonOpBackhaulParamsUpdateScenario(listener, new ACNonOpBackhaulParamsBean(params)).execute();
            // 37 characters: the method name without its argument.
            assertEquals("acNonOpBackhaulParamsUpdateSuccessful", heard.next().substring(0, 37));

            // A port given as a word is a bad value, and the refused update leaves the earlier
            // values kept.
            params.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT, "http");
            scenarios.getACNonOpBackhaulParamsUpdateScenario(listener, new ACNonOpBackhaulParamsBean(params)).execute();
            // bad value, 29
            assertEquals("acNonOpBackhaulParamsUpdateFailed[29]", heard.next());

            scenarios.getGetACNonOpBackhaulParamsScenario(listener, false).execute();
            // 34 characters: the get's method name.
            assertEquals("acNonOpBackhaulParamsGetSuccessful", heard.next().substring(0, 34));
            ACNonOpBackhaulParamsBean read = (ACNonOpBackhaulParamsBean) heard.argument(0);
            assertEquals("ioms.example", read.getPrimaryiOMSFQDN());
            // Still 8080, because the refused update changed nothing.
            assertEquals("8080", read.getCmpServerPort());
            assertEquals("_fqdn=pnp.example,_ipAddress=10.0.0.1", read.getNE3SIPServers());
        }
    }
}
