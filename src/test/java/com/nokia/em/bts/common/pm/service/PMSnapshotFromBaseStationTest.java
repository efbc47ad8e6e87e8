package com.nokia.em.bts.common.pm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Performance data kept for a snapshot: PMDataListenerImpl's PM scenario, made by the managers' scenario manager
 * with the headless PM service (PerformanceMonitoringDefaultService) as its listener, fetches the base-station
 * stand-in's PM file; the PM snapshot saver copies the service's files into the snapshot's PM folder.
 */
public class PMSnapshotFromBaseStationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theFetchedPmFileIsSavedInTheSnapshot() throws Exception {
        Heard heard = new Heard();
        PerformanceMonitoringDefaultService service = new PerformanceMonitoringDefaultService();
        service.start();
        try (StandInConnection bts = new StandInConnection()) {
            // The single counter added here, M8000C10 on LNCEL-11, is what the saved PM file is
            // searched for after the save.
            bts.bts.addPmCounter("MRBTS-1/LNBTS-1/LNCEL-11", "M8000C10", "5");
            // The scenario manager works over the bundle's connection, so the bundle must point at
            // this base station before the scenario is made.
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getScenarioManager().getPerformanceDataScenario(service, new PMModel("PM").getPMFileHandler(),
                    heard.listener(PerformanceDataListener.class), heard.listener(FileTransferListener.class), "LTE",
                    new HashMap<String, String>(), false).execute();
            // Either event ends the wait. Only the first 23 characters, the length of
            // "performanceDataReceived", are compared, so the event's arguments do not matter and
            // a failure event shows up by name.
            assertEquals("performanceDataReceived", heard.next("performanceDataReceived", "performanceDataFailed").substring(0, 23));
            List<File> files = service.getFiles();
            // Exactly one fetched file is expected, so exactly one file is expected in the
            // snapshot's PM folder.
            assertEquals(1, files.size());

            File snapshot = tmp.newFolder("snapshot");
            new PMSnapshotSaver(service).save(snapshot.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA,
                    heard.listener(SaverProgressListener.class));
            // Progress events come in order: the task starts with its fields, is updated with
            // state 8 when the copy succeeds, and then the save completes.
            assertEquals("taskStarted[CoreAsset_Snapshot_PM, 7, 20000, true]", heard.next());
            assertEquals("taskUpdated[CoreAsset_Snapshot_PM, 8, true]", heard.next());
            assertTrue(heard.next().startsWith("saveCompleted"));
            // The saver copies into a "PM" folder under the snapshot path; null here would mean
            // the folder was never made.
            File[] saved = new File(snapshot, "PM").listFiles();
            assertEquals(1, saved.length);
            String counters = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(counters, counters.contains("M8000C10") && counters.contains("LNCEL-11"));
        } finally {
            // The service is stopped even when an assertion fails, so it does not run on into the
            // next test.
            service.stop();
        }
    }

    /**
     * The saver's own check: a snapshot folder in which the PM folder cannot be made (here a plain file) fails the
     * task (4), and the save is still reported completed.
     */
    @Test
    public void aSnapshotFolderThatCannotHoldThePmFolderFailsTheTask() throws Exception {
        Heard heard = new Heard();
        PerformanceMonitoringDefaultService service = new PerformanceMonitoringDefaultService();
        service.start();
        try {
            CountDownLatch saved = new CountDownLatch(1);
            // newFile makes a plain file, so no PM folder can be made under its path. The test
            // then waits up to 10 seconds on the latch handed to the saver.
            new PMSnapshotSaver(service, saved).save(tmp.newFile("snapshot").getPath(), PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA,
                    heard.listener(SaverProgressListener.class));
            assertEquals("taskStarted[CoreAsset_Snapshot_PM, 7, 20000, true]", heard.next());
            // State 4 takes the place of 8 when the folder cannot be made, and the completion
            // event still follows.
            assertEquals("taskUpdated[CoreAsset_Snapshot_PM, 4, true]", heard.next());
            assertTrue(heard.next().startsWith("saveCompleted"));
            assertTrue(saved.await(10, TimeUnit.SECONDS));
        } finally {
            // The service is stopped even when an assertion fails.
            service.stop();
        }
    }
}
