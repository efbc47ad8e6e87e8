package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertFalse;

import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;

import org.junit.Test;

/**
 * The feature flags of each manager type that the code names as the run-time property manageType, the element type
 * that the launcher starts the manager for (-start, in the application's description; BtsManagerLifecycleTest):
 * BTSApplication reads
 * featureflag/&lt;manageType&gt;FeatureFlag.properties from the class path (and throws where there is none);
 * FlagManager's flags are read from it.
 */
public class FeatureFlagsTest {

    @Test
    public void eachManagerTypeHasItsFeatureFlags() {
        // The launch parameters are reset to none before any BTSApplication is made.
        LaunchParameters.set();
        for (String type : new String[] {"BTS", "WLBTS", "BTSSC", "TDBTSSC", "FLCBTS", "TLCBTS"}) {
            // Set before each new BTSApplication, as it picks the properties file by it; the
            // default true makes the assertion pass only where the file sets the flag false.
            PoseidonRuntime.getRuntime().setRuntimeProperty("manageType", type);
            assertFalse(type, new BTSApplication().getBTSSettings().get(FlagManager.LTE1701_SUPPORTED, true));
        }
    }
}
