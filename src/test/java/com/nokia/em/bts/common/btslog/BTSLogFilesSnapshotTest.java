package com.nokia.em.bts.common.btslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The BTS log files of a snapshot (BTSLogFilesController as the snapshot saver runs it): the base-station stand-in
 * makes its technical log, the controller's scenario fetches it and packs it into the snapshot's log file.
 */
public class BTSLogFilesSnapshotTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The snapshot service, where the controller reads the modules to log (none set: the base station's own). */
    @BeforeClass
    public static void joinTheServices() throws Exception {
        // The runtime is started and the snapshot service registered under "PSnapshotService" once
        // for the class, before any controller reads its module list.
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new PSnapshotServiceImpl(), "PSnapshotService", true);
    }

    @Test
    public void theTechnicalLogIsPackedIntoTheSnapshot() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            File snapshot = tmp.newFolder("snapshot");
            BTSLogFilesController controller = new BTSLogFilesController("hill");
            controller.save(snapshot.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA,
                    heard.listener(SaverProgressListener.class));
            assertEquals("taskStarted[Snapshot_BTSLogFilesTask, 7, 90000, false]", heard.next());
            // Waits for the next taskUpdated call, passing over any other calls heard before it.
            assertEquals("taskUpdated[Snapshot_BTSLogFilesTask, 8, false]", heard.next("taskUpdated"));
            assertTrue(heard.next().startsWith("saveCompleted"));

            // the bundle that names the folder and the file is missing: their keys name them
            File zip = new File(new File(snapshot, "Snapshot_BTSLogFilesDirectory"), "Snapshot_BTSLogFileName");
            try (ZipFile packed = new ZipFile(zip)) {
                // Exactly one entry: with no modules set in the snapshot service, only the base
                // station's own log is fetched.
                assertEquals(1, packed.size());
                ZipEntry log = packed.entries().nextElement();
                // The entry name is "TechLog", a number, then "_BTS.log", e.g. TechLog12_BTS.log.
                assertTrue(log.getName(), log.getName().matches("TechLog\\d+_BTS\\.log"));
                assertEquals("module BTS, coverage minor\n",
                        new String(packed.getInputStream(log).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * A snapshot of the available data copies the log of the last fetch; when that log is gone there is nothing to
     * copy, and the task still ends as completed.
     */
    @Test
    public void anAvailableDataSnapshotWithoutTheLastLogCompletes() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            File snapshot = tmp.newFolder("snapshot");
            BTSLogFilesController controller = new BTSLogFilesController("hill");
            controller.save(snapshot.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA,
                    heard.listener(SaverProgressListener.class));
            assertTrue(heard.next("saveCompleted").startsWith("saveCompleted"));
            File zip = new File(new File(snapshot, "Snapshot_BTSLogFilesDirectory"), "Snapshot_BTSLogFileName");
            // Deleting the first save's packed log leaves the AVAILABLE_DATA save below with
            // nothing to copy.
            assertTrue(zip.delete());

            controller.save(tmp.newFolder("next").getPath(), PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA,
                    heard.listener(SaverProgressListener.class));
            // The first save's calls were read up to saveCompleted, so the next call heard is the
            // second save's start.
            assertEquals("taskStarted[Snapshot_BTSLogFilesTask, 7, 90000, false]", heard.next());
            assertEquals("taskUpdated[Snapshot_BTSLogFilesTask, 8, false]", heard.next());
            assertTrue(heard.next().startsWith("saveCompleted"));
        }
    }

    /** A snapshot of the available data copies the log of the last fetch into the new snapshot's log folder. */
    @Test
    public void anAvailableDataSnapshotCopiesTheLastLog() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            BTSLogFilesController controller = new BTSLogFilesController("hill");
            controller.save(tmp.newFolder("snapshot").getPath(), PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA,
                    heard.listener(SaverProgressListener.class));
            assertTrue(heard.next("saveCompleted").startsWith("saveCompleted"));

            File next = tmp.newFolder("next");
            controller.save(next.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA,
                    heard.listener(SaverProgressListener.class));
            assertEquals("taskStarted[Snapshot_BTSLogFilesTask, 7, 90000, false]", heard.next());
            assertEquals("taskUpdated[Snapshot_BTSLogFilesTask, 8, false]", heard.next());
            // The copy sits at the same folder and file name under the new snapshot folder.
            assertTrue(new File(new File(next, "Snapshot_BTSLogFilesDirectory"), "Snapshot_BTSLogFileName").isFile());
        }
    }

    /**
     * The controller's check of the set: the log fetched cannot be packed (the snapshot folder is a plain file), so
     * the packer fails the set and the controller reports the task failed (4), the save completed.
     */
    @Test
    public void aLogThatCannotBePackedFailsTheTask() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            // A plain file stands where the snapshot folder is expected, so packing the fetched
            // log fails.
            new BTSLogFilesController("hill").save(tmp.newFile("snapshot").getPath(), PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA,
                    heard.listener(SaverProgressListener.class));
            assertEquals("taskStarted[Snapshot_BTSLogFilesTask, 7, 90000, false]", heard.next());
            assertEquals("taskUpdated[Snapshot_BTSLogFilesTask, 4, false]", heard.next("taskUpdated"));
            assertTrue(heard.next().startsWith("saveCompleted"));
        }
    }
}
