package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.HashMap;

import org.junit.Test;

/**
 * Performance data, as the managers fetch it: the base-station stand-in writes its cells'
 * counters into a gzipped PM file, which the scenario fetches, unzips (PM file handler) and
 * parses into PM results.
 */
public class PerformanceDataScenarioTest {

    @Test
    public void theCellsCountersComeBackAsResults() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            // Both counters belong to one cell and are given as strings.
            bts.bts.addPmCounter("MRBTS-1/LNBTS-1/LNCEL-11", "M8000C10", "5");
            bts.bts.addPmCounter("MRBTS-1/LNBTS-1/LNCEL-11", "M8000C2", "7");

            CoreAsset.startScenarioManager(bts.connection()).getPerformanceDataScenario(heard.listener(PerformanceDataListener.class),
                    heard.listener(FileTransferListener.class), "LTE", new HashMap<String, String>(), false).execute();
            // One cell with counters gives one PM file to fetch.
            assertEquals("performanceDataFileAmountToFetch[1]", heard.next("performanceData"));
            assertEquals("performanceDataReceived", heard.next("performanceData").substring(0, 23));
            // The string values "5" and "7" come back as longs.
            PMResult result = ((PMResult[]) heard.argument(0))[0];
            assertArrayEquals(new String[] {"MRBTS-1/LNBTS-1/LNCEL-11"}, result.getCellNames());
            assertEquals(5L, result.getCounters("MRBTS-1/LNBTS-1/LNCEL-11", "M8000C10")[0].getValue());
            assertEquals(7L, result.getCounters("MRBTS-1/LNBTS-1/LNCEL-11", "M8000C2")[0].getValue());
        }
    }

    @Test
    public void aBaseStationWithoutCountersGivesNoData() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            CoreAsset.startScenarioManager(bts.connection()).getPerformanceDataScenario(heard.listener(PerformanceDataListener.class),
                    heard.listener(FileTransferListener.class), "LTE", new HashMap<String, String>(), false).execute();
            // no file offered: no data (1)
            assertEquals("performanceDataFailed[1]", heard.next("performanceData"));
        }
    }
}
