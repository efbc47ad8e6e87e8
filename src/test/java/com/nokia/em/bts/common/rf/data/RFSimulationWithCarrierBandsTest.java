package com.nokia.em.bts.common.rf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.impl.RFMCRLoaderServiceImpl;
import com.nokia.em.bts.common.rf.service.impl.RFSimulationServiceImpl;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.rfview.RFViewUtils;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

/**
 * RF simulation with the carrier bands that the base-station manager's configuration names (RFCarrierProvider): the
 * band label that the TX table's band editor builds from them, the cell's centre frequencies from its EARFCNs, the
 * simulation started through the simulation service once the runtime loader has found the numeric runtime (its
 * stand-in, stubs/matlab-runtime). The simulation thread takes the band's ranges from the carriers; the computation
 * process reaches the runtime stand-in, which leaves no result, and the schematic chart drawn instead stops at the
 * look-and-feel colour of the chart's tooltip formatter. An RF module's model, whose EUTRA bands the simulation's
 * antenna filter checks against the carrier bands, stops before at a hidden look-and-feel key (Tools' fonts).
 */
public class RFSimulationWithCarrierBandsTest {

    private final List<String> logged = new CopyOnWriteArrayList<String>();

    @After
    public void cleanUp() {
        // The RF views are disposed and the runtime closed after each test, so the next deploy
        // starts without them.
        RFViewUtils.disposeAllInstances();
        ManagerRuntime.close();
    }

    @Test
    public void theSimulationTakesTheManagersBands() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // Only each message's text is kept; the simulation thread's band ranges are read back from
        // it.
        Logger.getRootLogger().addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(String.valueOf(event.getMessage()));
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        });
        // The provider comes from the deployed configuration; every band and frequency below is
        // computed from it.
        RFCarrierProvider carriers = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        assertNotNull("no carrier provider configured", carriers);

        UnitImpl unit = new UnitImpl("RF_MODULE", "FRGP", 1);
        // The module is given EUTRA band 1, the band the cell below uses.
        unit.replaceCustomAttributes(Collections.singletonMap("EUTRA.Frequency.Band", "1"));
        try {
            new RFModel(unit);
            fail("the RF module's model was built");
        } catch (ExceptionInInitializerError stop) {
            // The model stops inside getUnitName, while the static initializer of Tools is
            // running.
            assertEquals("getUnitName", stop.getStackTrace()[0].getMethodName());
            assertTrue(ManagerRuntime.trace(stop).contains("at com.nokia.em.bts.common.component.module.Tools.<clinit>"));
        }

        // band 1 as the band editor offers it, a 10 MHz carrier at downlink EARFCN 300
        String band = RFCellDataUtils.getFrequencyBandAsString("1", carriers.getAllowedBands().get(1));
        assertEquals("2100MHz (Band 1)", band);
        assertTrue(carriers.isValidARFCNValue(10.0, 1, 300));
        // In band 1 the uplink EARFCN is the downlink one plus 18000: 300 gives 18300.
        int uplink = (int) carriers.getUplinkARFCN(1, 300);
        assertEquals(18300, uplink);
        RFSimulationCellRequestData cell = new RFSimulationCellRequestData.Builder("11").frequencyBand(band)
                .txCenterFrequency(carriers.getDownlinkFrequence(1, 300)).txBandwidth(10)
                .rxCenterFrequency(carriers.getUplinkFrequence(1, uplink)).rxBandwidth(10).build();
        // The downlink is 2110 + 0.1 × 300 = 2140 MHz. The uplink is 1920 + 0.1 × (18300 − 18000)
        // = 1950 MHz.
        assertEquals(2140.0, cell.getTxCenterFreq(), 0);
        assertEquals(1950.0, cell.getRxCenterFreq(), 0);

        RFMCRLoaderServiceImpl loader = new RFMCRLoaderServiceImpl();
        CountDownLatch loaded = new CountDownLatch(1);
        loader.addRFMCRLoaderServiceListener(loaded::countDown);
        // The loader runs on its own thread. The test waits up to 30 seconds for its listener
        // before asking whether the runtime was found.
        loader.runMatlabLoader();
        assertTrue(loaded.await(30, TimeUnit.SECONDS));
        assertTrue("the runtime stand-in was not found", loader.isMatlabInstalled());

        BlockingQueue<RFVisualizationServiceEvent> events = new LinkedBlockingQueue<RFVisualizationServiceEvent>();
        RFSimulationServiceImpl simulation = new RFSimulationServiceImpl(loader);
        // Events come from the simulation thread, so they are queued and polled with a timeout.
        simulation.addServiceListener(events::add);
        simulation.startSimulation(new RFSimulationRequestObject.Builder(null, Arrays.asList(cell))
                .intermodulation(Arrays.asList("3", "5")).build());
        assertEquals(RFVisualizeEventEnum.STARTED, events.poll(30, TimeUnit.SECONDS).getEventEnum());
        // The ranges are band 1's whole RX and TX ranges from the carriers (1920–1980, 2110–2170
        // MHz), not the cell's 10 MHz carriers.
        assertTrue(logged.toString(), logged.contains("RX range for PIM simulation: 1920.0 ... 1980.0"));
        assertTrue(logged.contains("TX range for PIM simulation: 2110.0 ... 2170.0"));
        String stop = ManagerRuntime.failure("RFSimulationVisualizationProcessingThread.getOutputData");
        assertNotNull("the simulation's result was read", stop);
        // The computation leaves no result, so reading the result file ends in an EOFException.
        assertTrue(stop, stop.startsWith("java.io.EOFException"));
    }
}
