package com.nokia.em.bts.common.rf.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.event.RFTestServiceEvent;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RF test service (RFTestServiceImpl, which the RF screen's test tab starts): a PIM sweep runs as
 * RFPIMTestRunner through the managers' RF test scenario against the base-station stand-in; the runner
 * packs the result file the scenario fetched, with the test's metadata, into a zip in the RF test tab's
 * save folder, and the service's listeners hear the test's course as RFTestServiceEvents, the last one
 * naming the zip.
 */
public class RFTestServiceFromBaseStationTest {

    /**
     * Settings key under which the RF test tab keeps its save folder. The runner writes the zip
     * into this folder.
     */
    private static final String SAVE_FOLDER = "rfTestTabPanelSaveFolder";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Events arrive on the service's own thread. A blocking queue lets next() wait for each one
     * with a timeout instead of polling.
     */
    private final BlockingQueue<RFTestServiceEvent> myEvents = new LinkedBlockingQueue<RFTestServiceEvent>();

    @After
    public void forgetSaveFolder() {
        // The temporary folder is deleted after each test. Removing the key keeps later code from
        // writing into a folder that no longer exists.
        PSettings.getInstance().remove(SAVE_FOLDER);
    }

    @Test
    public void aPimSweepEndsWithItsResultsZippedAndAnUninstalledAntennaLineFailsToStart() throws Exception {
        // the site name of the output comes from the HW model service
        PoseidonRuntime.getRuntime().addService(new BTSHwModelService(), "BTSHwModelService", true);
        // Pointing the save folder at the temporary folder is what lets the zip's parent directory
        // be checked below.
        PSettings.getInstance().set(SAVE_FOLDER, folder.getRoot().getAbsolutePath());
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addAntennaLine("MRBTS-1/RMOD-1/ANTL-1");
            ManagerBundle.updateConnection(bts.connection());
            RFTestServiceImpl service = new RFTestServiceImpl();
            // The listener is added before the first startTest, so the TESTING event cannot be
            // missed.
            service.addServiceListener(myEvents::add);

            service.startTest(request("MRBTS-1/RMOD-1/ANTL-1"));
            assertEquals("TESTING", next());
            assertEquals("DOWNLOADING", next());
            assertEquals("DOWNLOADING", next());
            String complete = next();
            // next() joins the event name and path with one space. Cutting the 18 characters of
            // "DOWNLOAD_COMPLETE " leaves the path. A timeout ("nothing", 7 characters) makes
            // substring throw instead.
            File zip = new File(complete.substring("DOWNLOAD_COMPLETE ".length()));
            assertEquals(folder.getRoot(), zip.getParentFile());
            // the test's name in it is the key of a bundle that no part holds
            assertTrue(zip.getName(), zip.getName().startsWith(
                    "RFMonitoring_" + StaticInfo.getSiteNameWithoutSpaces() + "_RFPIMSweepTest_OutputFileName_Text_"));
            Map<String, String> entries = entries(zip);
            // the result file, named by the test's sequence number, and the test's metadata
            assertTrue(entries.keySet().toString(), entries.keySet().toString().matches("\\[RFTest\\d+\\.csv, pimsweep_metadata.xml\\]"));
            // One line per requested cell (11 and 12), each with the 20.5 that request() gives
            // both cells.
            assertEquals("PIMSweep;MRBTS-1/RMOD-1/ANTL-1;11;20.5;;\nPIMSweep;MRBTS-1/RMOD-1/ANTL-1;12;20.5;;\n",
                    entries.values().iterator().next());
            assertTrue(entries.get("pimsweep_metadata.xml"), entries.get("pimsweep_metadata.xml")
                    .contains("<antenna>FRGT\\ANTL-1</antenna>"));
            assertTrue(entries.get("pimsweep_metadata.xml"), entries.get("pimsweep_metadata.xml")
                    .contains("<cell ID=\"12\">"));
            // the metadata file, written in the working directory, went into the zip
            assertFalse(new File("pimsweep_metadata.xml").exists());

            // the base station refuses an antenna line it does not have (invalid data), which the
            // runner reports as a plain start failure
            service.startTest(request("MRBTS-1/RMOD-2/ANTL-1"));
            assertEquals("START_FAIL", next());
        }
    }

    /**
     * Cell ids 11 and 12 and the value 20.5 here are the ones the csv and metadata checks expect.
     */
    private static RFTestRequestObject request(String antennaLine) {
        RFAntennaRequestObject antenna = new RFAntennaRequestObject.Builder(Arrays.asList(
                new RFTestCellRequestData(11, "5", 20.5, "1950", "2140", "1"),
                new RFTestCellRequestData(12, "5", 20.5, "1955", "2145", "1")))
                .roAntennaDistName(antennaLine).roAntennaName("ANTL-1").roRadioModelName("FRGT").build();
        return new RFTestRequestObject.Builder(antenna, RFTestEnum.PIMSWEEP).build();
    }

    private static Map<String, String> entries(File zip) throws Exception {
        Map<String, String> entries = new TreeMap<String, String>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                // Each entry is read whole into memory as UTF-8 text, keyed by its name.
                entries.put(entry.getName(), new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    private String next() throws InterruptedException {
        // Waits at most 15 s per event. On timeout it returns "nothing", so the assertion fails
        // with a readable value. An event with an empty file path gives its name alone.
        RFTestServiceEvent event = myEvents.poll(15, TimeUnit.SECONDS);
        return event == null ? "nothing" : event.getEventEnum() + (event.getFilePath().isEmpty() ? "" : " " + event.getFilePath());
    }
}
