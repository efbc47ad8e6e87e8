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
 * Abstract thread. Extend it to implement all kind of RF worker threads. It implements only most
 * generic parts of the process. Rest of the parts are implemented in subclass.
 * 
 * <p>
 * This abstract thread is basically meant for creating a sub process to do heavy main logic.
 * 
 * <p>
 * Subclasses provide the computation class, the additional sub process arguments and the
 * conversion of the result file.
 * 
 * @param <T> The Expected return type.
 */
public abstract class AbstractRFProcessingThread<T> extends RFProcessingThread<T> {
  protected Logger myLogger = Logger.getLogger(this.getClass());
  private static final String CP = "-cp";
  /**
   * The sub process gets its own heap limit, so heavy computation can run out of memory there
   * without taking down the calling JVM.
   */
  private static final String MAXIMUM_HEAP_SIZE = "-Xmx256m";
  private static final String MINIMUM_HEAP_SIZE = "-Xms32m";
  /**
   * The sub process reuses this JVM's classpath and java binary, so the computation class must be
   * loadable from the same classpath.
   */
  private static final String CLASSPATH = System.getProperty("java.class.path");
  private static final String SEPARATOR = System.getProperty("file.separator");
  private static final String JAVA_PATH =
      System.getProperty("java.home") + SEPARATOR + "bin" + SEPARATOR + "java";
  /** Path to the files that needs to be processed by the sub process. */
  private Path myFilePathToProcess;
  /** Currently running sub process. */
  protected Process myCurrentProcess;
  /** Whether Interrupt has been received or not. */
  protected boolean myIsInterrupted;
  /** Argument list for the sub process. */
  protected List<String> myProcessArgumentList;
  /**
   * Constructor with the path to files.
   * 
   * @param path_p Path to the files that needs to be processed by the sub process.
   * 
   */
  public AbstractRFProcessingThread(Path path_p) {
    myFilePathToProcess = path_p;
    myIsInterrupted = false;
    // Runs from the constructor, so getComputationProcessClass() is called before any subclass
    // field is initialized; an override must not depend on subclass instance state.
    initializeArgumentList();
  }
  public Path getFilePathToBeProcess() {
    return myFilePathToProcess;
  }
  /**
   * Initialize the arguments required to run the sub process.
   */
  private void initializeArgumentList() {
    myProcessArgumentList = new ArrayList<String>();
    // Order matters: JVM path, heap options and classpath must come before the main class name,
    // and every later argument follows it as a program argument of the sub process.
    addArguments(
        JAVA_PATH,
        MINIMUM_HEAP_SIZE,
        MAXIMUM_HEAP_SIZE,
        CP,
        CLASSPATH,
        getComputationProcessClass().getName());
  }
  /**
   * Adds the program arguments for which the application needs to be run in the sub process.
   * 
   * <P>
   * By default this method adds the input file location, result file location and the
   * OutOfMemoryError log file argument.
   * 
   * @param inputLocationPath Input data file location absolute path
   * @param resultFile result file location absolute path
   * @param outOfMemoryOutputFile OutOfMemory logs file location absolute path
   */
  protected void addFileArguments(String inputLocationPath, String resultFile,
      String outOfMemoryOutputFile) {
    addArguments(inputLocationPath, resultFile, outOfMemoryOutputFile);
  }
  /**
   * Adds the program arguments for which the application needs to be run in the sub process.
   * <P>
   * Override this method in case any specific usage.
   * 
   * @param arguments arguments to be added which are supposed to be send to the sub process.
   */
  public void addArguments(String... arguments) {
    // Arguments are appended, never replaced; calling this twice adds the same values twice.
    Arrays.asList(arguments).forEach(i -> myProcessArgumentList.add(i));
  }
  /**
   * Process the given object along with the given options and return with the result.
   * 
   * <P>
   * All intermediate files the process creates, i.e result file, out of memory file are removed on
   * completion.
   * 
   * @return result accessible to the consumer.
   * @throws Exception In case the temporary files cannot be created or the sub process cannot be
   *         started.
   */
  @Override
  protected T process() throws Exception {
    File resultFile = createResultFile();
    File outOfMemoryOutputFile = createOutOfMemoryOutputFile();
    // The arguments are appended to the shared list, so a second call to process() on the same
    // instance would pass the file arguments a second time.
    addFileArguments(
        getFilePathToBeProcess().toString(),
        resultFile.toString(),
        outOfMemoryOutputFile.toString());
    try {
      ProcessBuilder pb = initializeProcessBuilder();
      myCurrentProcess = pb.start();
      // The exit code is ignored; success or failure is decided only from the out-of-memory file
      // and the result file.
      myCurrentProcess.waitFor();
      // The sub process writes the error details to this file only on OutOfMemoryError; an empty
      // file means success, and a null result is returned instead of reading a partial result
      // file.
      if (checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile
          .toString()))) return null;
      return convertReturnData(resultFile);
    } catch (InterruptedException ie) {
      myLogger.error("Problem in interrupting process:", ie);
      myIsInterrupted = true;
      // Still checked after an interrupt so a memory error that ended the sub process is reported
      // to the user; the sub process itself is not destroyed here.
      checkIfOutOfMemoryErrorOccured(parseOutOfMemoryOutputFile(outOfMemoryOutputFile.toString()));
      return null;
    } finally {
      // Runs on every path, including the null returns, so the temporary files never outlive one
      // call; the created temporary directory is not removed.
      PFileUtils.delete(resultFile);
      PFileUtils.delete(outOfMemoryOutputFile);
    }
  }
  /**
   * Converts the result data into the appropriate usable type and returns in an appropriate result
   * format.
   * 
   * <p>
   * Subclass should convert the file content into its corresponding type it requires.
   * 
   * @param resultFile Result file where the sub process has created the return object.
   * @return object created from the file content.
   */
  protected abstract T convertReturnData(File resultFile);
  /**
   * Initializes the process builder to be used to run the sub process <P>
   * 
   * Takes care of adding the additional arguments for the sub process, as well as setting
   * the errorStream and outputStream.
   * 
   * @return a ProcessBuilder to run corresponding sub process.
   */
  protected ProcessBuilder initializeProcessBuilder() {
    // Called each time a builder is built, so subclass arguments are appended after the file
    // arguments on every call.
    addAdditionalArguments();
    ProcessBuilder pb = new ProcessBuilder(myProcessArgumentList);
    // redirectErrorStream: If this property is true, then any error output from the subprocesses
    // will be sent along with the standard output.
    pb.redirectErrorStream(true);
    // INHERIT: Indicates that a subprocess I/O source or destination will be the same as those of
    // the current process.
    pb.redirectError(ProcessBuilder.Redirect.INHERIT);
    pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
    return pb;
  }
  /**
   * Add additional arguments to the sub process.
   * <p>
   * These arguments are basically the arguments required the Main Computation class needs to run in
   * the sub process. Final/Specific arguments.
   */
  protected abstract void addAdditionalArguments();
  /**
   * Gives the class which the sub process needs to create.
   * <P>
   * 
   * @return MainComputational class which does the necessary processing of data.
   */
  @SuppressWarnings("rawtypes")
  protected abstract Class getComputationProcessClass();
  /**
   * Creates a temporary file to store file data in a temporary "rftest" directory.
   * 
   * @param prefix to prepend to the file name.
   * @return temporary file to store result in.
   * @throws IOException in case temporary file cannot be created.
   * 
   * @see File#createTempFile(String, String, File)
   */
  protected File createTemporaryFile(String prefix) throws IOException {
    File tempDir = PFileUtils.createTempDir("rftest");
    File resultFile = File.createTempFile(prefix, ".ser", tempDir);
    return resultFile;
  }
  /**
   * Creates a temporary file to store result.
   * 
   * @return temporary file to store result in.
   * @throws IOException in case temporary file cannot be created.
   * 
   * @see File#createTempFile(String, String, File)
   */
  private File createResultFile() throws IOException {
    return createTemporaryFile("rftest_result");
  }
  /** @return temporary file to store outOfMemory exception detailed information. */
  private File createOutOfMemoryOutputFile() throws IOException {
    return createTemporaryFile("rftest_outOfMemoryOutputFile");
  }
  /**
   * Trys to parse the file and return the error information.
   * 
   * @param file_p File name to read and to get the ErrorInfo corresponding to it.
   * @return value of error information if it exists. NULL otherwise
   */
  private OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile(String file_p) {
    try {
      // An empty file is the normal case and yields null without an attempt to deserialize it.
      if (RFFileStreamUtils.isFileStreamEmpty(file_p)) return null;
      return (OutOfMemoryErrorDetailedData) RFFileStreamUtils.readFileStream(file_p);
    } catch (IOException | ClassNotFoundException e) {
      myLogger.error("Failed to read outOfMemory output file.", e);
      // A file that cannot be read counts as no memory error, so processing carries on to the
      // result file.
      return null;
    }
  }
  /**
   * Check the error information if exists and take proper actions.
   * 
   * @param parseOutOfMemoryOutputFile_p value of error information if it exists. NULL otherwise
   * @return true/false depending on whether an OutOfMemory error has occured or not.
   */
  private boolean checkIfOutOfMemoryErrorOccured(
      final OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile_p) {
    if (parseOutOfMemoryOutputFile_p == null) return false;
    // The dialog is queued on the Swing event thread because this method runs on the worker
    // thread.
    SwingUtilities.invokeLater(() -> showOutOfMemoryErrorMessage(parseOutOfMemoryOutputFile_p));
    return true;
  }
  /**
   * Show the out of memory error message in detailed information.
   * <P>
   * Shows the MATLAB variant with the available and recommended memory when the available memory
   * is known.
   * 
   * @param parseOutOfMemoryOutputFile_p parsed memory information template.
   */
  private void showOutOfMemoryErrorMessage(
      final OutOfMemoryErrorDetailedData parseOutOfMemoryOutputFile_p) {
    // An empty available-memory value selects the generic dialog; otherwise the detailed variant
    // with both memory values is shown.
    if (parseOutOfMemoryOutputFile_p.getAvailableMemory().isEmpty())
      RFStaticDialogs.showOutOfMemoryError("RFFilesTabPanel");
    else
      RFStaticDialogs.showOutOfMemoryErrorForMatlab(
          "RFFilesTabPanel",
          parseOutOfMemoryOutputFile_p.getAvailableMemory(),
          parseOutOfMemoryOutputFile_p.getRecommendedMemory());
  }
}
