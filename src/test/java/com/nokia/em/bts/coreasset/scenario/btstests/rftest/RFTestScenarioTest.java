package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * The RF test, as the managers start it: RFTestFormatter writes the test data into the start
 * request, the base-station stand-in measures the cells asked for on its antenna line and offers
 * a result file, which the scenario fetches before the test completes.
 */
public class RFTestScenarioTest {

    @Test
    public void aPimSweepGivesAResultPerCellAndAnUnknownAntennaIsInvalidData() throws Exception {
        Heard heard = new Heard();
        RFTestListener listener = heard.listener(RFTestListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            // Only this antenna line exists, so RMOD-2 below is invalid data.
            bts.bts.addAntennaLine("MRBTS-1/RMOD-1/ANTL-1");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            // Two cells, each written into the start request and returned as one line of the
            // result file.
            RFTest sweep = new RFTest("MRBTS-1/RMOD-1/ANTL-1",
                    Arrays.asList(new RFCell(11, 20.5f, 2110, 2130), new RFCell(12, 20.5f, 2130, 2150)), "IM3");
            scenarios.getRFTestScenario(listener, RFTestListener.TestInfo.PIMSWEEP, sweep).execute();
            assertEquals("started", heard.next());
            assertEquals("fileTransferStarted", heard.next());
            // 12 characters: the method name. Argument 1 is the path of the received file.
            assertEquals("fileReceived", heard.next().substring(0, 12));
            // One line per cell: the test name, the antenna line, then the cell's four values in
            // order.
            assertEquals("PIMSweep;MRBTS-1/RMOD-1/ANTL-1;11;20.5;2110;2130\nPIMSweep;MRBTS-1/RMOD-1/ANTL-1;12;20.5;2130;2150\n",
                    new String(Files.readAllBytes(Paths.get((String) heard.argument(1))), StandardCharsets.UTF_8));
            // completed comes after fileReceived, so the file is fetched before the test ends.
            assertEquals("completed[OK]", heard.next());

            RFTest elsewhere = new RFTest("MRBTS-1/RMOD-2/ANTL-1", new RFCell(11));
            scenarios.getRFTestScenario(listener, RFTestListener.TestInfo.RFSCANNING, elsewhere).execute();
            assertEquals("startFailed[Invalid data]", heard.next());
        }
    }
}
