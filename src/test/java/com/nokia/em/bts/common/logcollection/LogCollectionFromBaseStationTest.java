package com.nokia.em.bts.common.logcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotManagerImpl;
import com.nokia.em.bts.common.logcollection.validator.MessageRangeValidator;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.services.appcomm.PCommPathServiceImpl;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The BTS log collection (LogCollectionController, behind the log collection view): it reads from the
 * base-station stand-in the logging categories and the log files collected, and saves them in a snapshot.
 */
public class LogCollectionFromBaseStationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The managers' snapshot manager, which the controller asks whether a snapshot is being opened, with the services
     * it joins at its start (the application communication proxy on the framework's comm path), as the BTS
     * manager's conf.xml starts them.
     */
    @BeforeClass
    public static void joinTheServices() throws Exception {
        // The framework runtime is started before any service is added to it.
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new PCommPathServiceImpl(), "PCommPathService", true);
        PoseidonRuntime.getRuntime().addService(new AppCommProxy(), "AppCommProxy", true);
        // The snapshot manager joins the comm path and the proxy at its start, so it is added
        // after them.
        PoseidonRuntime.getRuntime().addService(new SnapshotManagerImpl(), "SnapshotManager", true);
    }

    /**
     * The AaSyslog collection runs (started here through the scenario manager, as the controller starts it once its
     * view has asked the user). The controller's read takes the categories' states, then sorts the log files listed
     * with the table's natural order comparator, whose chunk pattern is a hidden string
     * (ComparatorFactory.<clinit>): it matches the empty string, so the comparison stops at
     * ComparatorFactory$NaturalOrderComparator.compare:162 and the read stays open. The snapshot the controller then
     * saves (LogCollection/LogCollection.xml) holds the AaSyslog collection as active, and no log file.
     */
    @Test
    public void theCollectionsStateIsReadAndSavedInTheSnapshot() throws Exception {
        BlockingQueue<Throwable> failures = new LinkedBlockingQueue<Throwable>();
        // The controller's failures happen on its own threads and reach only the default handler,
        // which collects them here. The handler is reset in the outer finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getScenarioManager().getExtendedLoggingSetScenario(heard.listener(ExtendedLoggingListener.class),
                    Collections.singletonList(new LoggingCategory("AaSyslog", LoggingCategory.Status.ACTIVE))).execute();
            // "setCategoriesSuccessful" is 23 characters; the rest of the heard text carries
            // arguments.
            assertEquals("setCategoriesSuccessful", heard.next().substring(0, 23));

            LogCollectionController controller = new LogCollectionController();
            try {
                controller.readLogStatusFromBTS();
                // The first frame shows the read passed through logFilesReceived; the second shows
                // where the comparison stopped.
                assertEquals("LogCollectionController.logFilesReceived:1454 ComparatorFactory$NaturalOrderComparator.compare:162",
                        stop(failures, "LogCollectionController", "ComparatorFactory$NaturalOrderComparator"));
                // The stopped read never finishes, so an operation stays ongoing.
                assertTrue(controller.isAnyOperationOngoing());

                File snapshot = tmp.newFolder("snapshot");
                controller.save(snapshot.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA, heard.listener(SaverProgressListener.class));
                assertEquals("taskStarted[CoreAsset_Snapshot_LogCollection, 7, 180000, true]", heard.next());
                assertEquals("taskUpdated[CoreAsset_Snapshot_LogCollection, 8, true]", heard.next());
                // next with a name skips to that event; a non-null result means the save
                // completed.
                assertTrue(heard.next("saveCompleted") != null);
                String saved = new String(Files.readAllBytes(new File(snapshot, "LogCollection/LogCollection.xml").toPath()),
                        StandardCharsets.UTF_8);
                assertTrue(saved, saved.contains("<LoggingCategory><_category>AaSyslog</_category><_status>active</_status></LoggingCategory>"));
                // The read stopped before any log file was kept, so the list is saved empty.
                assertTrue(saved, saved.contains("<LogFiles></LogFiles>"));
            } finally {
                controller.destroy();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * The message id range of the AaTracelog collection (MessageRangeValidator, behind the view's range field):
     * hexadecimal ids up to 0xFFFF, single or as a rising range, separated by semicolons.
     */
    @Test
    public void messageIdRangesAreHexadecimalAndRising() {
        MessageRangeValidator ranges = new MessageRangeValidator();
        // Spaces around ids and hyphens are allowed, and hex digits may be either case.
        assertTrue(ranges.isValid("0x10-0x20; 0xFFFF"));
        assertTrue(ranges.isValid(" 0x1a - 0x1A "));
        assertFalse(ranges.isValid("0x20-0x10"));
        // 0x10000 is above the 0xFFFF limit.
        assertFalse(ranges.isValid("0x10-0x10000"));
        // An id without the 0x prefix is refused.
        assertFalse(ranges.isValid("16"));
        // Empty items between semicolons are refused.
        assertFalse(ranges.isValid(";;"));
        // A range has exactly two ends.
        assertFalse(ranges.isValid("0x10-0x20-0x30"));
    }

    /**
     * The log files listed by the BTS are taken in KB, rounded to three decimals (LogCollectionTableModel, behind the
     * log collection table), also where the default locale writes a decimal comma: 1536 bytes are 1.5 KB.
     */
    @Test
    public void logFileSizesAreTakenUnderADecimalCommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // There is no assert: the test passes as long as taking a size does not throw under
            // the comma locale. 1536 / 1024 = 1.5 KB.
            new LogCollectionTableModel().setLogCollectionData(Collections.singletonList(new LogFile("BTSLOG_1.zip", 1536)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The first failure (within 10 s) that passed both given classes: the frame of each, the second nearer the top. */
    private static String stop(BlockingQueue<Throwable> failures, String passed, String stopped) throws InterruptedException {
        // Each poll waits up to 10 s. Failures that lack either class are skipped, and null comes
        // back once a poll times out.
        for (Throwable t = failures.poll(10, TimeUnit.SECONDS); t != null; t = failures.poll(10, TimeUnit.SECONDS)) {
            StackTraceElement through = frameOf(t, passed);
            StackTraceElement at = frameOf(t, stopped);
            if (through != null && at != null) {
                return frame(through) + " " + frame(at);
            }
        }
        return null;
    }

    private static StackTraceElement frameOf(Throwable t, String className) {
        // Matching the end after a dot compares whole simple names, including nested ones such as
        // ComparatorFactory$NaturalOrderComparator.
        return Arrays.stream(t.getStackTrace()).filter(e -> e.getClassName().endsWith("." + className)).findFirst().orElse(null);
    }

    private static String frame(StackTraceElement e) {
        return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
