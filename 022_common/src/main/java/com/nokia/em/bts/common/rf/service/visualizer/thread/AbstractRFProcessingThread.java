/*
 * Base for background tasks that run a computation class in a child JVM, wait for it, and turn its
 * serialized result file into a value. The child command is built in three steps: the JVM path,
 * heap limits, classpath and main class in the constructor, then the input, result and out of
 * memory file paths in process(), then subclass extras in initializeProcessBuilder. The child
 * reports running out of memory by writing a serialized record; the parent checks it after the
 * wait, queues a dialog on the Swing event thread and returns null. Both temporary files are
 * deleted in every outcome.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.process.OutOfMemoryErrorDetailedData;
import com.nokia.em.bts.common.rf.view.utils.RFStaticDialogs;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Abstract RF file processing class.
 *
 * @param <T>
 *            return value type
 */
public abstract class AbstractRFProcessingThread<T> extends RFProcessingThread<T> {
    private static final String CP = "-cp";
    /**
     * Created per instance from the runtime class, so subclasses log under their own name.
     */
    protected Logger myLogger = Logger.getLogger(getClass());
    /**
     * Caps the child's heap at 256 MB; running out of memory there ends only the child, which the
     * parent learns of through the out of memory file.
     */
    private static final String MAXIMUM_HEAP_SIZE = "-Xmx256m";
    private static final String MINIMUM_HEAP_SIZE = "-Xms32m";
    /**
     * The child gets the parent's classpath so it can load the computation class and its
     * dependencies.
     */
    private static final String CLASSPATH = System.getProperty("java.class.path");
    private static final String SEPARATOR = System.getProperty("file.separator");
    /**
     * For a java.home of /opt/jre on a system using "/", this yields /opt/jre/bin/java.
     */
    private static final String JAVA_PATH = System.getProperty("java.home") + SEPARATOR + "bin" + SEPARATOR + "java";
    private Path myFilePathToProcess;
    /**
     * Kept in a field so the interrupt handler can kill the child.
     */
    protected Process myCurrentProcess;
    protected boolean myIsInterrupted;
    protected List<String> myProcessArgumentList;

    /**
     * Constructor for Abstract RF thread.
     *
     * @param path path to file to be processed.
     */
    public AbstractRFProcessingThread(Path path) {
        myFilePathToProcess = path;
        myIsInterrupted = false;

        // This runs before subclass fields are set, so getComputationProcessClass must not rely on
        // subclass instance state.
        initializeArgumentList();
    }

    public Path getFilePathToBeProcess() {
        return myFilePathToProcess;
    }

    private void initializeArgumentList() {

        myProcessArgumentList = new ArrayList<String>();

        // Everything appended after the main class name becomes the child's args array.
        addArguments(JAVA_PATH, MINIMUM_HEAP_SIZE, MAXIMUM_HEAP_SIZE, CP, CLASSPATH, getComputationProcessClass().getName());
    }

    /**
     * Adds file arguments (input, result and out of memory output files).
     *
     * @param inputLocationPath path to the input absolute file which will be passed to external process as argument.
     * @param resultFile path to the serialized result file.
     * @param outOfMemoryOutputFile path to the serialized out of memory detailed error data file.
     */
    protected void addFileArguments(String inputLocationPath, String resultFile, String outOfMemoryOutputFile) {
        addArguments(inputLocationPath, resultFile, outOfMemoryOutputFile);

    }

    public void addArguments(String... arguments) {
        Arrays.asList(arguments).forEach(myProcessArgumentList::add);
    }


    @Override
    protected T process() throws Exception {
        // Both temporary files are created before launch because their paths are passed to the
        // child as arguments.
        File resultFile = createResultFile();
        //Out of memory check run
        File outOfMemoryOutputFile = createOutOfMemoryOutputFile();
        addFileArguments(getFilePathToBeProcess().toString(), resultFile.toString(), outOfMemoryOutputFile.toString());

        try {
            myLogger.info("Start visualization process." + getFilePathToBeProcess().toString());
            ProcessBuilder pb = initializeProcessBuilder();
            myCurrentProcess = pb.start();
            // The exit code is not checked; success is judged only by the out of memory file and
            // by convertReturnData.
            myCurrentProcess.waitFor();
            myLogger.info("Visualization process finished.");

            if (checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile.toString()))) {
                myLogger.info("Visualization process OutOfMemory occured.");
                return null;
            }
            return convertReturnData(resultFile);
        } catch (InterruptedException ie) {
            myLogger.error("Problem in interrupting process:", ie);
            myCurrentProcess.destroyForcibly();
            myIsInterrupted = true;
            //Out of memory check run for interrupt
            checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile.toString()));
            return null;
        } finally {
            // Deletion happens after convertReturnData has returned, so a subclass must finish
            // reading the result file inside that method.
            PFileUtils.delete(resultFile);
            PFileUtils.delete(outOfMemoryOutputFile);
        }
    }

    protected abstract T convertReturnData(File resultFile);

    protected ProcessBuilder initializeProcessBuilder() {
        // Subclass extras are appended last, after the three file paths.
        addAdditionalArguments();

        ProcessBuilder pb = new ProcessBuilder(myProcessArgumentList);
        // Standard error is merged into standard output, and the combined stream goes to the
        // parent's own output.
        pb.redirectErrorStream(true);
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        return pb;
    }

    protected abstract void addAdditionalArguments();

    protected abstract Class getComputationProcessClass();

    private File createResultFile() throws IOException {
        return createTemporaryFile("rftest_result");
    }

    protected File createTemporaryFile(String prefix) throws IOException {
        File tempDir = PFileUtils.createTempDir("rftest");
        // File.createTempFile adds a unique part between the prefix and the ".ser" suffix, so
        // concurrent runs get distinct files.
        File resultFile = File.createTempFile(prefix, ".ser", tempDir);

        return resultFile;
    }

    /**
     * Creates the temporary file to which the external process writes out of memory error details.
     */
    private File createOutOfMemoryOutputFile() throws IOException {
        return createTemporaryFile("rftest" + "_outOfMemoryOutputFile");
    }

    /**
     * An empty file, an unreadable one or a wrong class all return null, and null is treated as no
     * out of memory error.
     */
    private OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile(String file) {
        try {
            if (RFFileStreamUtils.isFileStreamEmpty(file)) {
                return null;
            }
            return (OutOfMemoryErrorDetailedData) RFFileStreamUtils.readFileStream(file);
        } catch (IOException | ClassNotFoundException e) {
            myLogger.error("Failed to read outOfMemory output file.", e);
        }
        return null;
    }


    private boolean checkIfOutOfMemoryErrorOccured(OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile) {
        if (parseOutOfMemoryOutputFile == null) {
            return false;
        }

        // The dialog is queued on the Swing event dispatch thread; this method returns true at
        // once without waiting for it.
        SwingUtilities.invokeLater(() -> showOutOfMemoryErrorMessage(parseOutOfMemoryOutputFile));
        return true;
    }

    private void showOutOfMemoryErrorMessage(OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile) {
        // An empty available memory value selects the generic message; otherwise the dialog shows
        // the available and recommended amounts.
        if (parseOutOfMemoryOutputFile.getAvailableMemory().isEmpty()) {
            RFStaticDialogs.showOutOfMemoryError("RFFilesTabPanel");

        } else {
            RFStaticDialogs.showOutOfMemoryErrorForMatlab("RFFilesTabPanel", parseOutOfMemoryOutputFile.getAvailableMemory(), parseOutOfMemoryOutputFile.getRecommendedMemory());
        }

    }

}
