package com.nokia.em.bts.common.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationInputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFConversionProcess;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDTPCalibrateProcess;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDTPProcess;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFDesensitizationProcess;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFScanProcess;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFSimulationProcess;
import com.nokia.em.bts.common.rf.tool.RFFileVisualizationTool;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFConversionInputData;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdatingTool;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The common RF code's mains (022), each run with the arguments and input files that its processing
 * thread or launcher gives it, on the numeric-runtime stand-in (stubs/matlab-runtime). The computation
 * processes read their inputs, load their component and call its function, which the runtime reports
 * as not present; each process then fails the way its caller expects, with an InvalidDataFileException
 * naming the file it was given. The two tools stop on the look and feel's hidden strings.
 */
public class RFMainsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the RF code logged: each event's message and throwable. */
    private final List<String> logged = new CopyOnWriteArrayList<String>();

    /** What ended a thread other than the test's (the runtime loader's, the event thread). */
    private final BlockingQueue<Throwable> uncaught = new LinkedBlockingQueue<Throwable>();

    private final AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            // Message and throwable are joined by " / ", so the runtime's text matches in reaches
            // whether it was logged as the message or carried by the throwable.
            logged.add(event.getMessage() + " / "
                + (event.getThrowableInformation() == null ? "" : event.getThrowableInformation().getThrowable()));
        }

        public boolean requiresLayout() {
            return false;
        }

        public void close() {
        }
    };

    private String tmpdir;
    private UncaughtExceptionHandler handler;

    @Before
    public void watch() {
        // the unzipped captures go to a temporary folder of their own (PFileUtils.createTempDir)
        tmpdir = System.getProperty("java.io.tmpdir");
        // java.io.tmpdir is redirected before any main runs, so the captures they unzip land under
        // the rule's folder and are deleted with it. The old value is kept to restore afterwards.
        System.setProperty("java.io.tmpdir", folder.getRoot().getPath());
        Logger.getRootLogger().addAppender(appender);
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on the runtime loader's thread and the event thread are queued, not printed, so
        // reaches and the tool checks can poll for them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @After
    public void restore() throws Exception {
        // Windows are disposed on the event thread. The handler, the appender and tmpdir are then
        // restored, undoing watch, so later tests see the defaults.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        RFViewUtils.disposeAllInstances();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Logger.getRootLogger().removeAppender(appender);
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    @Test
    public void eachMainReachesItsFunctionOrStopsAtTheLookAndFeelsHiddenStrings() throws Exception {
        File rfcap = folder.newFile("capture.rfcap");
        // The request is written through RFFileStreamUtils, the same utility the conversion side
        // reads with.
        File request = save("request.ser", new RFConversionInputData.Builder("SITE1", "SITE1").setCellName("11")
            .setCellTxRxUsage("TX/RX").setAntennaName("ANT1").setAntennaId("1").setRadioUnitName("FRGP")
            .setRadioSerialNumber("L1234567").setRadioUnitNumber("1").build());
        // The HDF file is only named here, not created: the conversion process's failure must
        // report this path.
        File hdf = new File(folder.getRoot(), "capture.hdf");
        // Each entry holds 16 zero bytes. The function that would read them is reported as not
        // present.
        File dtp = zip("dtp.zip", "dtp_rx1.rfcap", "dtp_tx1.rfcap");
        File desens = zip("desens.zip", "desens_rx1RX.rfcap", "desens_tx1.rfcap");
        File cells = cells("simulator.ser");
        File scan = folder.newFile("scan.hdf");
        String result = new File(folder.getRoot(), "result.ser").getPath();
        String outOfMemory = new File(folder.getRoot(), "outofmemory.ser").getPath();

        // RFConversionProcessingThread: rfcap, hdf, out-of-memory file, request; the partial HDF file is reported
        reaches("create_hdf_file", "conversion", hdf, RFConversionProcess::main,
            rfcap.getPath(), hdf.getPath(), outOfMemory, request.getPath());
        // the visualization threads: input, result, out-of-memory file, then their own arguments
        reaches("calculate_dtp", "distancetopim", dtp, RFDTPProcess::main,
            dtp.getPath(), result, outOfMemory, "12", "0.5", "0.88", "30");
        reaches("calibrate_dtp", "distancetopim", dtp, RFDTPCalibrateProcess::main,
            dtp.getPath(), result, outOfMemory, "30", "0.88");
        reaches("calculate_pim_desensitization", "desensitization", desens, RFDesensitizationProcess::main,
            desens.getPath(), result, outOfMemory);
        reaches("calculate_simulated_spectrum", "pimsimulation", cells, RFSimulationProcess::main,
            cells.getPath(), result, outOfMemory, "1915", "1985", "2110", "2170");
        // the scan runs on the runtime loader's thread, once the rfview component is loaded
        reaches("loadsignal", "rfview", scan, RFScanProcess::main, scan.getPath(), result, outOfMemory);

        // the visualization tool (no look and feel set before it, as at the program's start): its look and
        // feel fails on a hidden colour (NokiaLookAndFeel.java:458), so its files tab finds no text field
        // colour when it makes its search box
        RFFileVisualizationTool.main(new String[] {"BTSHelp.hs"});
        // An empty task on the event thread returns only after the tool's queued work has run, so
        // its failure is queued before the poll.
        SwingUtilities.invokeAndWait(() -> {
        });
        // The poll waits up to 10 seconds. A null result fails the instanceof check with the
        // message "null".
        Throwable stop = uncaught.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(stop), stop instanceof ExceptionInInitializerError);
        assertEquals("com.nokia.em.bts.common.rf.view.files.RFFilesTabView.initializeFilterSearchbox:130",
            where(stop.getStackTrace()[0]));
        assertEquals("No such L&F property 'TextField.foreground'", stop.getCause().getMessage());
        assertEquals("com.nokia.widgets.text.PTextField.<clinit>:46", where(stop.getCause().getStackTrace()[1]));

        // the properties tool installs the look and feel, whose theme listener (its property key a hidden
        // string) installs the icons again on every change of the defaults: the first change, the help
        // service's start, never ends
        logged.clear();
        try {
            RFMPropertiesUpdatingTool.main(new String[0]);
            fail("the RFM properties tool started");
        } catch (StackOverflowError e) {
            String trace = Arrays.toString(e.getStackTrace());
            assertTrue(trace, trace.contains("NokiaLookAndFeel$ThemeListener.propertyChange(NokiaLookAndFeel.java:824)"));
            assertTrue(trace, trace.contains("NokiaLookAndFeel.installDefaultIcons(NokiaLookAndFeel.java:496)"));
            assertTrue(logged.toString(), logged.stream().anyMatch(text -> text.startsWith("Adding service HelpService.")));
            // The help service was being added and the menu bar service never was, which places
            // the overflow in the help service's start.
            assertTrue("stopped at the help service", logged.stream().noneMatch(text -> text.startsWith("Adding service MenuBarService")));
        }

        // Once both tools have failed, no window may be left showing.
        for (Window w : Window.getWindows()) {
            assertTrue(w.toString(), !w.isShowing());
        }
    }

    @Test
    public void aMissingInputFileIsReportedWithTheFileItNames() throws Exception {
        File cells = new File(folder.getRoot(), "simulator.ser");
        try {
            RFSimulationProcess.main(new String[] {cells.getPath(), new File(folder.getRoot(), "result.ser").getPath(),
                new File(folder.getRoot(), "outofmemory.ser").getPath(), "1915", "1985", "2110", "2170"});
            fail("simulated without its cells");
        } catch (InvalidDataFileException e) {
            // A missing input still fails as InvalidDataFileException naming that file. Its cause
            // carries "Data from: " plus the path, over a FileNotFoundException.
            assertEquals(cells, e.getFile());
            assertEquals("Data from: " + cells.getPath(), e.getCause().getMessage());
            assertTrue(e.getCause().getCause().toString(), e.getCause().getCause() instanceof java.io.FileNotFoundException);
        }
    }

    /**
     * Each process's static main fits this as a method reference, and checked exceptions are
     * allowed through.
     */
    private interface Main {
        void main(String[] args) throws Exception;
    }

    /**
     * Runs the main and checks that it called the component's function (the runtime's message is logged
     * on the way) and then failed with the InvalidDataFileException naming the file.
     */
    private void reaches(String function, String component, File reported, Main main, String... args)
        throws Exception {
        logged.clear();
        Throwable thrown = null;
        try {
            // A main either throws here or fails on another thread and returns normally.
            main.main(args);
        } catch (InvalidDataFileException e) {
            thrown = e;
        }
        // Nothing was thrown here, so the failure must come on another thread (the scan's comes on
        // the loader's). Wait up to 30 seconds for it.
        if (thrown == null) {
            thrown = uncaught.poll(30, TimeUnit.SECONDS);
        }
        assertTrue(function + ": " + thrown, thrown instanceof InvalidDataFileException);
        assertEquals(function, reported, ((InvalidDataFileException) thrown).getFile());
        // Matched as a substring of any logged text, whether the runtime's message came as the
        // event's message or inside its throwable.
        String called = "Undefined function '" + function + "' in component '" + component + "'";
        assertTrue(function + ": " + logged, logged.stream().anyMatch(text -> text.contains(called)));
    }

    private File zip(String name, String... captures) throws IOException {
        File zip = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String capture : captures) {
                out.putNextEntry(new ZipEntry(capture));
                out.write(new byte[16]);
                out.closeEntry();
            }
        }
        return zip;
    }

    private File save(String name, Object data) throws IOException {
        File file = new File(folder.getRoot(), name);
        RFFileStreamUtils.saveOutputData(file, data);
        return file;
    }

    /** The simulator's input as RFSimulationServiceImpl writes it: the request's cells. */
    private File cells(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        RFSimulationCellRequestData cell = new RFSimulationCellRequestData.Builder("1").frequencyBand("1")
            .txCenterFrequency(2140).txBandwidth(10).rxCenterFrequency(1950).rxBandwidth(10).build();
        // The list is saved together with its element class.
        RFFileStreamUtils.saveOutputData(file, Arrays.asList(new RFSimulationInputData(cell)), RFSimulationInputData.class);
        return file;
    }

    private static String where(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    }
}
