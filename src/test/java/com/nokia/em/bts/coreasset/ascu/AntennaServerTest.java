package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The antenna-unit simulator, started by its main (XML-RPC on port 61011, under Xvfb), answers the
 * managers' antenna configuration manager: it connects, and its in-service time and reboot requests
 * are answered by the simulator.
 */
public class AntennaServerTest {

    @Test
    public void theManagerConnectsToTheSimulatorStartedByItsMain() throws Exception {
        AntennaServer.main(new String[0]);
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        AntennaConfigListener listener = (AntennaConfigListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AntennaConfigListener.class}, (proxy, method, args) -> {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    heard.add(method.getName());
                    return null;
                });
        AntennaConfigurationManagerImpl manager = new AntennaConfigurationManagerImpl("127.0.0.1", "61011");
        manager.addAntennaConfigListener(listener);
        manager.connect();
        assertEquals("ascuConnected", heard.poll(10, TimeUnit.SECONDS));
        assertEquals(557, manager.getInServiceTime());
        assertEquals("OK", manager.reboot());
        manager.disconnect();
    }
}
