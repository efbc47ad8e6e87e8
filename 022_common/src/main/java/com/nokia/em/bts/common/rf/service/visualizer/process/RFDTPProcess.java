package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFDTPAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPOutputData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

/**
 * The Class {@link RFDTPProcess} is the main entry point for the DTP Process.
 */
public final class RFDTPProcess {

    /** The Constant ARGS_LENGTH. */
    private static final int ARGS_LENGTH = 7;

    /** The Constant myLogger. */
    private static final Logger myLogger = Logger.getLogger(RFDTPProcess.class);

    /**
     * Private Constructor
     */
    private RFDTPProcess() {
    }

    /**
     * The invocation for this method is equivalent to
     * java -cp $CORAL_CLASSPATH com.nokia.em.bts.common.rf.service.visualizer.
     * process.RFDTPProcess
     * /home/test/input.zip
     * /home/test/output.object
     * /home/test/outofmemoryerror.object
     * calDelay
     * calDelayFine
     * cableVelocityFactor
     * nominalCableLength
     * 
     * @param args the cap files zip path, the result file path, the path of the file where the data for out of
     *            memory exception will be saved, calDelay, calDelayFine, the velocity factor and the cable length
     */
    @SuppressWarnings("nls")
    public static void main(String[] args) throws InvalidDataFileException {

        // Seven arguments are required: three paths followed by four numbers, all read by index.
        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        Path rfCapFilesZipPath = Paths.get(args[0]);
        Path resultPath = Paths.get(args[1]);
        Path outOfMemoryOutputPath = Paths.get(args[2]);

        // Parsing happens before the try block, so a malformed number is thrown as a
        // NumberFormatException rather than as InvalidDataFileException.
        RFDTPInputData dtpInputData = createInputData(args);

        try {
            RFDTPAnalyzer analyser = new RFDTPAnalyzer(rfCapFilesZipPath, dtpInputData);
            RFDTPOutputData outputData = analyser.getDtpOutputData();
            RFFileStreamUtils.saveOutputData(resultPath.toFile(), outputData);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            myLogger.error("Out of memory error occurred: " + e);
            try {
                RFFileStreamUtils.saveOutputData(outOfMemoryOutputPath.toFile(), new OutOfMemoryErrorDetailedData(e));
            } catch (IOException e1) {
                myLogger.error("Failed to write to outOfMemory output file", e1);
            }
        } catch (Exception e) {
            myLogger.error("Failed to write serializable result file object.", e);
            // Analysis and save failures alike are wrapped against the zip path, whatever their
            // real source.
            throw new InvalidDataFileException(rfCapFilesZipPath.toFile(), e);
        }
    }

    /**
     * Method that creates the {@link RFDTPInputData}.
     * 
     * @param args the arguments given through the command line
     * @return an instance of {@link RFDTPInputData} object.
     */
    private static RFDTPInputData createInputData(String[] args) {
        // The order is fixed: args[3] is calDelay, [4] calDelayFine, [5] velocity factor, [6]
        // nominal cable length. Swapping two of them still parses but feeds the wrong values.
        @SuppressWarnings("nls")
        Double calDelay = Double.parseDouble(args[3]);
        @SuppressWarnings("nls")
        Double calDelayFine = Double.parseDouble(args[4]);
        @SuppressWarnings("nls")
        Double velocityFactor = Double.parseDouble(args[5]);
        @SuppressWarnings("nls")
        Double nominalCableLength = Double.parseDouble(args[6]);
        
        return new RFDTPInputData(calDelay, calDelayFine, velocityFactor, nominalCableLength);
    }
}
