/*
 * Runs the desensitization analysis as a standalone command-line step. main checks for exactly
 * three arguments, builds an RFDesensitizationAnalyzer from the zip path, and writes its list of
 * output records to the result path. If the analysis or the write runs out of memory, the error is
 * wrapped in OutOfMemoryErrorDetailedData and written to the third path instead. Any other
 * exception is logged and rethrown as InvalidDataFileException naming the input zip.
 */
package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFDesensitizationAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class RFDesensitizationProcess
 */
public final class RFDesensitizationProcess {

    private static final Logger myLogger = Logger.getLogger(RFDesensitizationProcess.class);

    private static final int ARGS_LENGTH = 3;

    /**
     * Private Constructor
     */
    private RFDesensitizationProcess() {
    }

    /**
     * The invocation for this method is equivalent to
     * java -jar emas-rf-service.jar
     * /home/test/input.zip
     * /home/test/outputFile
     * /home/test/outOfMemoryOutputPath
     *
     * @throws InvalidDataFileException the invalid data file exception
     */
    @SuppressWarnings("nls")
    public static void main(String[] args) throws InvalidDataFileException {

        // Any count other than three stops the run before any path is parsed, so a missing
        // out-of-memory path is rejected here rather than as an index error on args[2].
        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        Path rfCapFilesZipPath = Paths.get(args[0]);
        Path resultPath = Paths.get(args[1]);
        Path outOfMemoryOutputPath = Paths.get(args[2]);

        try {
            RFDesensitizationAnalyzer analyser = new RFDesensitizationAnalyzer(rfCapFilesZipPath);
            List<RFDesensitizationOutputData> outputData = analyser.getDesensitizationOutputData();
            RFFileStreamUtils.saveOutputData(resultPath.toFile(), outputData, RFDesensitizationOutputData.class);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own clause. This
            // branch does not rethrow, so main returns normally, with the error data in the third
            // file instead of a result.
            myLogger.error("Out of memory error occurred: " + e);
            try {
                RFFileStreamUtils.saveOutputData(outOfMemoryOutputPath.toFile(), new OutOfMemoryErrorDetailedData(e));
            } catch (IOException e1) {
                myLogger.error("Failed to write to outOfMemory output file", e1);
            }
        } catch (Exception e) {
            myLogger.error("Failed to write serializable result file object.", e);
            throw new InvalidDataFileException(rfCapFilesZipPath.toFile(), e);
        }
    }
}
