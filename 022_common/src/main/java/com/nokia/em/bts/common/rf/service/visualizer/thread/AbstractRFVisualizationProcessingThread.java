/*
 * Runs an RF test-result visualization in a separate JVM and turns the file it writes into a Swing
 * component. The constructor builds the command line from the running JRE's java binary, fixed
 * heap flags, this JVM's classpath and the main class chosen by the subclass. process() then
 * appends the input path and two new temp file paths, and the subclass appends its extra arguments
 * last. It notifies STARTED, waits for the child, shows an out-of-memory dialog if the child wrote
 * error data, and always deletes both temp files. done() then reports CANCELLED, COMPLETED with
 * the component, or FAILED_INCORRECT_FILE to the listener.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestDataFileUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.service.visualizer.process.OutOfMemoryErrorDetailedData;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.utils.RFStaticDialogs;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class AbstractRFVisualizationProcessingThread extends RFProcessingThread<RFVisualizeComponent> {
    /**
     * Heap bounds for the child JVM only, so the computation runs with at most 256 MB regardless
     * of this JVM's settings.
     */
    private static final String MAXIMUM_HEAP_SIZE = "-Xmx256m";
    private static final String MINIMUM_HEAP_SIZE = "-Xms32m";

    /**
     * The child reuses this JVM's classpath so it can load the class returned by
     * getComputationProcessClass().
     */
    private static final String CLASSPATH = System.getProperty("java.class.path");
    private static final String SEPARATOR = System.getProperty("file.separator");
    /**
     * Builds the path of the java executable of the JRE running this code, e.g.
     * <java.home>/bin/java.
     */
    private static final String JAVA_PATH = System.getProperty("java.home")+SEPARATOR+"bin"+SEPARATOR+"java";

    /**
     * Full child command line, passed to ProcessBuilder in insertion order: java, heap flags, -cp,
     * classpath, class name, input path, result file, out-of-memory file, then subclass extras.
     */
    private List<String> myProcessArgumentList;
    private Path myVisualizeFilePath;
    private RFVisualizeServiceListener myVisualizationListener;
    private Logger myLogger = Logger.getLogger(getClass());
    /**
     * Holds the child while process() waits on it so an interrupt can kill it; done() clears it.
     */
    private Process myCurrentProcess;
    /**
     * Set only when the wait is interrupted; done() checks it first, so a cancelled run reports
     * CANCELLED and never calls get().
     */
    private boolean myIsInterrupted;

    public AbstractRFVisualizationProcessingThread(Path visualizeFilePath, RFVisualizeServiceListener listener) {
        myVisualizeFilePath = visualizeFilePath;
        myVisualizationListener = listener;
        myIsInterrupted = false;
        // getComputationProcessClass() is called here, before the subclass constructor body runs,
        // so implementations must not depend on subclass fields.
        initializeArgumentList();
    }

    private void initializeArgumentList() {
        myProcessArgumentList = new ArrayList<>();
        addArguments(JAVA_PATH, MINIMUM_HEAP_SIZE, MAXIMUM_HEAP_SIZE, "-cp", CLASSPATH, getComputationProcessClass().getName());
    }

    public Path getVisualizeFilePath() {
        return myVisualizeFilePath;
    }

    @Override
    protected RFVisualizeComponent process() throws Exception {
        myVisualizationListener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.STARTED, getVisualizeFilePath()));

        File resultFile = createResultFile();
        File outOfMemoryOutputFile = createOutOfMemoryOutputFile();
        // These three paths come after the class name and before any subclass extras, which are
        // added later in initializeProcessBuilder().
        addFileArguments(getVisualizeFilePath().toString(), resultFile.toString(), outOfMemoryOutputFile.toString());
        try {

            ProcessBuilder pb = initializeProcessBuilder();
            myCurrentProcess = pb.start();
            // Blocks this worker thread until the child exits; an interrupt of this thread ends
            // the wait with InterruptedException.
            myCurrentProcess.waitFor();

            // A non-empty out-of-memory file means the child recorded an error, which triggers the
            // dialog; the result file is still handed to the subclass.
            checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile.toString()));
            return getVisualizationComponent(resultFile);
        } catch (InterruptedException ie) {
            myLogger.error("Problem in interrupting process:", ie);
            // Kills the child so it does not outlive the cancelled task; the empty component
            // returned below is not reported, because the flag makes done() send CANCELLED.
            myCurrentProcess.destroyForcibly();
            myIsInterrupted = true;
            checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile.toString()));
            return new RFVisualizeComponent();
        } finally {
            // Runs on every path, including after getVisualizationComponent() returns, so
            // subclasses must read the result file completely inside that call.
            PFileUtils.delete(resultFile);
            PFileUtils.delete(outOfMemoryOutputFile);
        }
    }

    private File createResultFile() throws IOException {
        // Each call creates its own temp directory, so the result and out-of-memory files end up
        // in separate directories.
        File tempDir = PFileUtils.createTempDir("rftest");
        File resultFile = File.createTempFile("rftest_result", ".ser", tempDir);

        return resultFile;
    }

    private File createOutOfMemoryOutputFile() throws IOException {
        File tempDir = PFileUtils.createTempDir("rftest");
        File outOfMemoryOutputFile = File.createTempFile("rftest_outOfMemoryOutputFile", ".ser", tempDir);

        return outOfMemoryOutputFile;
    }

    /**
     * Returns null both for an empty file and for a read failure, so either case counts as no
     * out-of-memory error.
     */
    private OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile(String file) {
        try {
            if (RFFileStreamUtils.isFileStreamEmpty(file)) {
                return null;
            }
            return (OutOfMemoryErrorDetailedData) RFFileStreamUtils.readFileStream(file);
        } catch (IOException | ClassNotFoundException e) {
            myLogger.error("Failed to read outOfMemory output file.", e);
            return null;
        }

    }

    private void checkIfOutOfMemoryErrorOccured(final OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile) {
        // Deferred to the Swing event thread because this runs on the worker thread; a null
        // argument shows nothing.
        SwingUtilities.invokeLater(() -> Optional.ofNullable(parseOutOfMemoryOutputFile).ifPresent(error -> RFStaticDialogs.showOutOfMemoryError("RFFilesTabPanel")));
    }

    private void addFileArguments(String inputLocationPath, String resultFile, String outOfMemoryOutputFile) {
        addArguments(inputLocationPath, resultFile, outOfMemoryOutputFile);
    }

    /**
     * Public so subclasses can append their extra arguments; each call adds entries after the
     * existing ones in the given order.
     */
    public void addArguments(String... arguments) {
        Arrays.asList(arguments).forEach(myProcessArgumentList::add);
    }

    /**
     * Returns null when the test data cannot be read, so callers that dereference the result fail
     * inside process().
     */
    protected RFTestMetadata getMetadata(RFTestEnum testType) {
        try {
            RFTestMetadata testData = RFTestDataFileUtils.getTestData(getVisualizeFilePath(), testType);
            return testData;
        } catch (IOException | NullPointerException e) {
            myLogger.error("Unable to retrieve test data file for " + testType.toString());
            return null;
        }
    }

    private ProcessBuilder initializeProcessBuilder() {
        // Subclass extras are appended on each call here, so this must run only once per command
        // line; process() calls it once.
        addAdditionalArguments();
        ProcessBuilder pb = new ProcessBuilder(myProcessArgumentList);
        pb.redirectErrorStream(true);
        // Child output and error streams go to this JVM's own console.
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        return pb;
    }

    /**
     * Hook called just before the child starts; it must append its arguments through
     * addArguments().
     */
    public abstract void addAdditionalArguments();

    public abstract RFTestMetadata getMetadata();

    public abstract Class getComputationProcessClass();

    /**
     * Builds the view from the child's result file before process() deletes it.
     */
    public abstract RFVisualizeComponent getVisualizationComponent(File resultFile);

    /**
     * Called by RFProcessingThread.run() on the worker thread after process() finishes or throws.
     */
    @Override
    protected void done() {
        myCurrentProcess = null;

        if (myIsInterrupted) {
            myVisualizationListener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.CANCELLED, getVisualizeFilePath()));
            return;
        }

        try {
            // get() throws when process() threw or returned null; that exception is reported as
            // FAILED_INCORRECT_FILE.
            myVisualizationListener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.COMPLETED, getVisualizeFilePath(), get()));
        } catch (Exception e) {
            myVisualizationListener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.FAILED_INCORRECT_FILE, getVisualizeFilePath(), e));
        }
    }
}
