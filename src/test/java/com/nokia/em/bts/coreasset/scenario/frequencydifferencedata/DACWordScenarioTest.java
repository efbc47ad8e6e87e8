package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The clock's DAC word, as the managers read and change it: the scenarios come from CoreAsset's
 * scenario manager and talk to the base-station stand-in.
 */
public class DACWordScenarioTest {

    @Test
    public void aChangedDacWordIsReadBackAndAnUnsetOneFails() throws Exception {
        // Each listener call is recorded as the method name plus its arguments, for example
        // "readDACWordRequestSucceeded[2047]". A call without arguments records only its name.
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        DACWordListener listener = (DACWordListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DACWordListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Returning null works only because the listener's methods return nothing; a
                    // primitive return type would make the proxy throw.
                    return null;
                });
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            // no DAC word in the base station yet: the scenario's own failure
            scenarios.getReadDACWordScenario(listener).execute();
            // poll waits up to 10 seconds and gives null on timeout, so a missing callback fails
            // the assertion instead of hanging the test.
            assertEquals("readDACWordRequestFailed", heard.poll(10, TimeUnit.SECONDS));

            scenarios.getChangeDACWordScenario(listener, 2047).execute();
            assertEquals("changeDACWordRequestSucceeded", heard.poll(10, TimeUnit.SECONDS));
            scenarios.getReadDACWordScenario(listener).execute();
            // The word changed to 2047 is read back unchanged.
            assertEquals("readDACWordRequestSucceeded[2047]", heard.poll(10, TimeUnit.SECONDS));
        }
    }
}
