package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFDTPCalibrateAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPCalibrateInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPCalibrateOutputData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

/**
 * The Class {@link RFDTPCalibrateProcess} is the main entry point for the RFDTPCalibrate Process
 */
public final class RFDTPCalibrateProcess {

    /** The Constant ARGS_LENGTH. */
    private static final int ARGS_LENGTH = 5;

    /** The Constant myLogger. */
    private static final Logger myLogger = Logger.getLogger(RFDTPCalibrateProcess.class);

    /**
     * Private Constructor
     */
    private RFDTPCalibrateProcess() {
    }

    /**
     * The invocation for this method is equivalent to
     * java -cp $CORAL_CLASSPATH com.nokia.em.bts.common.rf.service.visualizer.
     * process.RFDTPCalibrateProcess
     * /home/test/input.zip
     * /home/test/output.object
     * /home/test/outofmemoryerror.object
     * calibrateNominalCableLength
     * velocityFactorInitialValue
     *
     * @param args the cap files zip path, the result file path, the path of the file where the data for out of
     *            memory exception will be saved, the input cableLength and the input velocityFactor
     */
    @SuppressWarnings("nls")
    public static void main(String[] args) throws InvalidDataFileException {

        // All five positional arguments are read by index below, so any other count is rejected
        // before a path is parsed.
        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        Path rfCapFilesZipPath = Paths.get(args[0]);
        Path resultPath = Paths.get(args[1]);
        Path outOfMemoryOutputPath = Paths.get(args[2]);

        // Runs outside the try block, so a non-numeric cable length or velocity factor escapes as
        // a NumberFormatException and is not wrapped in InvalidDataFileException.
        RFDTPCalibrateInputData inputData = createInputData(args);

        try {
            RFDTPCalibrateAnalyzer analyser = new RFDTPCalibrateAnalyzer(rfCapFilesZipPath, inputData);
            RFDTPCalibrateOutputData outputData = analyser.getDtpCalibrateOutputData();
            RFFileStreamUtils.saveOutputData(resultPath.toFile(), outputData);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            myLogger.error("Out of memory error occurred: " + e);
            try {
                // The out-of-memory case writes to the separate third path instead of throwing, so
                // the caller learns of it from that file; main then returns normally.
                RFFileStreamUtils.saveOutputData(outOfMemoryOutputPath.toFile(), new OutOfMemoryErrorDetailedData(e));
            } catch (IOException e1) {
                myLogger.error("Failed to write to outOfMemory output file", e1);
            }
        } catch (Exception e) {
            myLogger.error("Failed to write serializable object.", e);
            // Every other failure, whether from analysis or from writing the result, is reported
            // against the input zip file.
            throw new InvalidDataFileException(rfCapFilesZipPath.toFile(), e);
        }
    }

    /**
     * Method that creates the {@link RFDTPCalibrateInputData}.
     * 
     * @param args the arguments given through the command line
     * @return an instance of {@link RFDTPCalibrateInputData} object.
     */
    private static RFDTPCalibrateInputData createInputData(String[] args) {
        // Arguments 3 and 4 are the cable length and the velocity factor, in that order; any
        // string Double.parseDouble accepts, such as "NaN", passes through.
        @SuppressWarnings("nls")
        Double cableLength = Double.parseDouble(args[3]);
        @SuppressWarnings("nls")
        Double velocityFactor = Double.parseDouble(args[4]);
        return new RFDTPCalibrateInputData(cableLength, velocityFactor);
    }

}
