package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertSame;

import bts.BaseStationStandIn;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The managers' connection: CoreAsset starts the base-station layer's connection, with the time
 * manager listening to it, shares it through the runtime, hands it to the configuration manager
 * and connects it to the base-station stand-in on 127.0.0.1. The connection stops before its
 * socket is opened: HttpImpl.createSocket asks comm.common.Tools.isDnsName, which loads
 * com.nokia.widgets.ipfield.rules.IpRules, whose hidden strings (decode("")) fail its class
 * initialisation (IpRules.java:14).
 */
public class CoreAssetTest {

    @Test
    public void startsOneConnectionForAllManagersAndConnectsIt() throws Exception {
        File folder = Files.createTempDirectory("bts").toFile();
        BaseStationStandIn bts = new BaseStationStandIn(0, "admin", "secret", folder);
        bts.start();
        try {
            // the connection reads the runtime's start parameters
            LaunchParameters.set();
            TimeZoneChangeListener time = (TimeZoneChangeListener) CoreAsset.startTimeManager();
            BTSConnection connection = CoreAsset.startBTSConnection(time);
            // The connection is shared through the runtime under its implementation class.
            assertSame(connection, PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class));
            // A second start returns the same connection: one for all managers.
            assertSame(connection, CoreAsset.startBTSConnection(time));

            BTSConfigurationManager configuration = CoreAsset.getBTSConfigurationManager(connection, time,
                    RadioAccessTechnologyType.BTS);
            assertSame(connection, configuration.getBTSConnection());
            // The configuration manager is also made once and then returned again.
            assertSame(configuration, CoreAsset.getBTSConfigurationManager(connection, time,
                    RadioAccessTechnologyType.BTS));

            // runs the layer's connecting up to IpRules (see above)
            connection.connect("127.0.0.1", bts.getPort());
        } finally {
            // Stopped in finally so the port is freed even when connecting throws.
            bts.stop();
        }
    }
}
