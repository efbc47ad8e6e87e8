package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsEnum;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsScenarioListener;

import java.util.Collections;

import org.junit.Test;

/**
 * The 802.1X port access and access control server parameters, as the managers update them in
 * the base-station stand-in: a value it cannot take is a bad value (29).
 */
public class ACParamsUpdateScenarioTest {

    @Test
    public void portAccessParametersAreUpdatedWhenValid() throws Exception {
        Heard heard = new Heard();
        // The update scenario reports to the listener type of the get scenario.
        Get8021XParamsScenarioListener listener = heard.listener(Get8021XParamsScenarioListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getAC8021XConfigurationParamsUpdateScenario(listener, portAccess("true")).execute();
            // substring(0, 29) keeps the method name and drops the bean argument.
            assertEquals("ac8021XParamsUpdateSuccessful", heard.next().substring(0, 29));
            // "yes" is not a boolean value, so the update fails with 29.
            scenarios.getAC8021XConfigurationParamsUpdateScenario(listener, portAccess("yes")).execute();
            assertEquals("ac8021XParamsUpdateFailed[29]", heard.next());
        }
    }

    @Test
    public void serverParametersAreUpdatedWhenValid() throws Exception {
        Heard heard = new Heard();
        ACNAcSParamsScenarioListener listener = heard.listener(ACNAcSParamsScenarioListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getACNAcSParamsUpdateScenario(listener, proxyPort("8080")).execute();
            // 28 characters: the method name without its argument.
            assertEquals("acNAcSParamsUpdateSuccessful", heard.next().substring(0, 28));
            // A port containing a letter is a bad value too.
            scenarios.getACNAcSParamsUpdateScenario(listener, proxyPort("80x")).execute();
            assertEquals("acNAcSParamsUpdateFailed[29]", heard.next());
        }
    }

    private static AC8021XParamsBean portAccess(String enabled) {
        // singletonMap gives an immutable map holding just this one parameter.
        return new AC8021XParamsBean(Collections.singletonMap(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_ENABLED, enabled));
    }

    private static ACNAcSParamsBean proxyPort(String port) {
        return new ACNAcSParamsBean(Collections.singletonMap(ACNAcSParamsEnum.NACS_HTTPS_PROXY_PORT, port));
    }
}
