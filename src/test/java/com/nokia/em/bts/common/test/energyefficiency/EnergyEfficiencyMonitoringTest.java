package com.nokia.em.bts.common.test.energyefficiency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.test.energyefficiency.controller.EnergyEfficiencyMonitoringController;
import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringSnapshotService;
import com.nokia.em.bts.common.test.energyefficiency.service.save.DefaultEnergyEfficiencyMonitoringFileSaver;
import com.nokia.em.bts.common.test.energyefficiency.service.save.EnergyEfficiencyMonitoringSaveOperationListener;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.EnergyEfficiencyMonitoringSnapshotFilePath;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringAssembler;
import com.nokia.em.bts.coreasset.Heard;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Energy efficiency monitoring in the base-station manager, as its action's assembler opens it. Its dialog stops at
 * the table header renderer's hidden strings, and the online service at its own: the class
 * OnlineEnergyEfficiencyMonitoringService does not initialise (its string table), so no configuration names a
 * service of it (the managers' deploy would stop there). The snapshot mode runs: the service that the assembler makes
 * for an opened snapshot reads the radio modules' rows of the report that the manager's saver wrote into the
 * snapshot, and the controller saves them again.
 */
public class EnergyEfficiencyMonitoringTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() throws Exception {
        // Windows are disposed on the event thread, and before the runtime closes, so no
        // half-built dialog from the failed open outlives the test or the deployed managers.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        // Closes the deployed runtime so that the next test deploys its own from scratch.
        ManagerRuntime.close();
    }

    @Test
    public void theOnlineModeStopsAtHiddenStringsAndTheSnapshotModeReadsAndSaves() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        try {
            new EnergyEfficiencyMonitoringAssembler().execute();
            fail("the monitoring dialog opened");
        } catch (ExceptionInInitializerError stop) {
            // Frame 1 of the cause, not frame 0, is the renderer's static initialiser: the error
            // is thrown one call below it.
            assertEquals("com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer.<clinit>:39",
                    where(stop.getCause().getStackTrace()[1]));
        }
        try {
            // Class.forName initialises the class, so its static initialiser runs here although no
            // service of it is ever made.
            Class.forName("com.nokia.em.bts.common.test.energyefficiency.service.OnlineEnergyEfficiencyMonitoringService");
            fail("the online service initialised");
        } catch (ExceptionInInitializerError stop) {
            // Here frame 0 is compared: the service's own static initialiser throws the cause.
            assertEquals("com.nokia.em.bts.common.test.energyefficiency.service.OnlineEnergyEfficiencyMonitoringService.<clinit>:54",
                    where(stop.getCause().getStackTrace()[0]));
        }

        // a snapshot opened, with the report that the manager's saver wrote
        AbstractSnapshotManager snapshots = (AbstractSnapshotManager) ManagerBundle.getSnapshotManager();
        // The report's path in the snapshot depends on the open location and opening status, so
        // both are set before the path is asked.
        snapshots.setSnapshotOpenLocation(tmp.getRoot().toURI().toURL());
        snapshots.setSnapshotOpeningStatus(true);
        File report = new File(EnergyEfficiencyMonitoringSnapshotFilePath.getEEMFilePathInSnapshot(snapshots));
        // The temporary folder is fresh, so mkdirs must create the parents; it returns false if
        // they already exist.
        assertTrue(report.getParentFile().mkdirs());
        Heard heard = new Heard();
        new DefaultEnergyEfficiencyMonitoringFileSaver().save(
                Arrays.asList(new EnergyEfficiencyMonitoringBean("FRGP-1", "48.0", "350"),
                        new EnergyEfficiencyMonitoringBean("FXEB-2", "47.5", "410")),
                Collections.<EnergyEfficiencyMonitoringBean>emptyList(),
                heard.listener(EnergyEfficiencyMonitoringSaveOperationListener.class), report);
        // The saver tells its listener start, then done, in that order; each next() waits up to
        // ten seconds.
        assertEquals("saveStarted", heard.next());
        assertEquals("saveDone", heard.next());

        ExecutorService executor = Executors.newFixedThreadPool(1);
        EnergyEfficiencyMonitoringSnapshotService service = new EnergyEfficiencyMonitoringSnapshotService(
                () -> new File(EnergyEfficiencyMonitoringSnapshotFilePath.getEEMFilePathInSnapshot(snapshots)), executor);
        // The service reads the report asynchronously; this polls up to 100 times 100 ms, ten
        // seconds in all.
        for (int i = 0; i < 100 && service.getRFData().isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<EnergyEfficiencyMonitoringBean> rows = service.getRFData();
        assertEquals(2, rows.size());
        assertEquals("FXEB-2", rows.get(1).getVariant());
        assertEquals("47.5", rows.get(1).getVoltage());
        assertEquals("410", rows.get(1).getPower());

        File saved = new File(tmp.getRoot(), "eem.txt");
        new EnergyEfficiencyMonitoringController(service, new DefaultEnergyEfficiencyMonitoringFileSaver(), null).onSave(saved);
        // Shutting down and awaiting the executor lets the work queued on it finish, so the saved
        // file is complete before it is read.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* cross line ends; the row must be a whole line of its three fields,
        // separated by spaces, with trailing spaces allowed.
        assertTrue(text, text.matches("(?s).*\\nFRGP-1 +48\\.0 +350 *\\n.*"));
    }

    private static String where(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    }
}
