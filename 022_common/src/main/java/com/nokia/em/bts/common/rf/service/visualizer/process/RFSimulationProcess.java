/*
 * Runs the spectrum simulation from the command line. main takes a constructor file, a result
 * path, an out-of-memory path and four numeric bounds, builds an RFSimulationAnalyzer from the
 * file, and writes the list from calculateSimulatedSpectrum to the result path. Out-of-memory
 * errors are saved as OutOfMemoryErrorDetailedData to the third path. Other exceptions are logged
 * and rethrown as InvalidDataFileException naming the constructor file.
 */
package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFSimulationAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationSpectrumOutputData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class RFSimulationProcess
 * 
 */
public final class RFSimulationProcess {

    private static final Logger myLogger = Logger.getLogger(RFSimulationProcess.class);

    private static final int ARGS_LENGTH = 7;

    /**
     * Private Constructor
     */
    private RFSimulationProcess() {
    }

    /**
     * The invocation for this method is equivalent to
     * java -jar emas-rf-service.jar
     * /home/test/constructorFile
     * /home/test/resultFile.object
     * /home/test/outOfMemoryErrorData
     * 2111
     * 2171
     * 1920
     * 1980
     *
     * @param args the args
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws NumberFormatException the number format exception
     */
    @SuppressWarnings("nls")
    public static void main(String[] args) throws IOException, NumberFormatException {

        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        File constructorFile = new File(args[0]);
        Path resultPath = Paths.get(args[1]);
        Path outOfMemoryPath = Paths.get(args[2]);
        // The bounds are parsed before the try, so a non-numeric value escapes as
        // NumberFormatException rather than InvalidDataFileException. With the documented
        // arguments 2111 2171 1920 1980, rxMin is 2111, rxMax 2171, txMin 1920 and txMax 1980.
        double rxMin = Double.parseDouble(args[3]);
        double rxMax = Double.parseDouble(args[4]);
        double txMin = Double.parseDouble(args[5]);
        double txMax = Double.parseDouble(args[6]);

        try {
            RFSimulationAnalyzer simulator = new RFSimulationAnalyzer(constructorFile);           
            List<RFSimulationSpectrumOutputData> resultset = simulator.calculateSimulatedSpectrum(rxMin, rxMax, txMin, txMax);
            RFFileStreamUtils.saveOutputData(resultPath.toFile(), resultset, RFSimulationSpectrumOutputData.class);
        } catch (OutOfMemoryError e) {
            // An IOException from this write is not handled by the sibling catch below; it leaves
            // main as the declared IOException.
            RFFileStreamUtils.saveOutputData(outOfMemoryPath.toFile(), new OutOfMemoryErrorDetailedData(e));
        } catch (Exception e) {
            myLogger.error("Failed to write serializable result file object.", e);
            throw new InvalidDataFileException(constructorFile, e);
        }
    }
}
