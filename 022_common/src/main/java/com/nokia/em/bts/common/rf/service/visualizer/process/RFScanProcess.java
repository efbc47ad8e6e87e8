/*
 * Runs the scan analysis of an HDF input in two phases. First, main stores the three paths in
 * static fields and starts the MCR loader service with a listener attached. The analysis itself
 * runs only from that listener's loadingMatlabCompleted callback, and only when Matlab is reported
 * installed and the service yields a non-null RFScan. processHDFFile then hands that RFScan to
 * RFScanAnalyzer together with the HDF path. Results go to the result path; an out-of-memory error
 * is saved as OutOfMemoryErrorDetailedData to the third path, and other exceptions become
 * InvalidDataFileException naming the HDF file.
 */
package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.nokia.em.bts.common.rf.service.impl.RFMCRLoaderServiceImpl;
import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RFScanAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFScanOutputData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * The Class {@link RFScanProcess} is the main entry point for the scan process
 */
public final class RFScanProcess {

    /** The Constant ARGS_LENGTH. */
    private static final int ARGS_LENGTH = 3;

    /** The Constant myLogger. */
    private static final Logger myLogger = Logger.getLogger(RFScanProcess.class);

    /** The myHDFPath. */
    private static Path myHDFPath;

    /** The myResultPath. */
    private static Path myResultPath;

    /** The myMCRLoaderService. */
    private RFMCRLoaderServiceImpl myMCRLoaderService;

    /**
     * Set in main and read by processHDFFile when its out-of-memory branch runs.
     */
    private static Path myOutOfMemoryOutputPath;

    /**
     * The invocation for this method is equivalent to
     * java -jar emas-rf-service.jar
     * /home/test/input.hdf
     * /home/test/output.object
     * /home/test/Mem.object
     *
     * @throws InvalidDataFileException the invalid data file exception
     */
    @SuppressWarnings("nls")
    public static void main(String[] args) throws InvalidDataFileException {

        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        // The paths are stored before the loader starts because processHDFFile reads them from
        // these static fields when the completion callback arrives.
        myHDFPath = Paths.get(args[0]);
        myResultPath = Paths.get(args[1]);
        myOutOfMemoryOutputPath = Paths.get(args[2]);

        new RFScanProcess().assembleMCRLoaderService();
    }
    
    /**
     * Assembles the mcr loader service object by adding listener and load matlab.
     */
    private void assembleMCRLoaderService(){
        myMCRLoaderService = new RFMCRLoaderServiceImpl();
        // The listener is attached before runMatlabLoader so that it is registered by the time
        // loading completes.
        myMCRLoaderService.addRFMCRLoaderServiceListener(new RFScanProcessMCRLoaderServiceListenerImpl());
        myMCRLoaderService.runMatlabLoader();
    }
    
    /**
     * Process HDF file.
     */
    private void processHDFFile() {
        
        try {
            RFScanAnalyzer analyzer = new RFScanAnalyzer(myHDFPath, myMCRLoaderService.getRFScan());
            RFScanOutputData outputData = analyzer.getOutputData();
            RFFileStreamUtils.saveOutputData(myResultPath.toFile(), outputData);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            myLogger.error("Out of memory error occurred: " + e);
            try {
                RFFileStreamUtils.saveOutputData(myOutOfMemoryOutputPath.toFile(), new OutOfMemoryErrorDetailedData(e));
            } catch (IOException e1) {
                myLogger.error("Failed to write to outOfMemory output file", e1);
            }
        } catch (Exception e) {
            myLogger.error("Failed to write serializable result file object.", e);
            throw new InvalidDataFileException(myHDFPath.toFile(), e);
        }
    }

    /**
     * The Class RFScanProcessMCRLoaderServiceListenerImpl.
     */
    private class RFScanProcessMCRLoaderServiceListenerImpl implements RFMCRLoaderServiceListener {
        @SuppressWarnings("nls")
        @Override
        public void loadingMatlabCompleted() {
            // If the loader finished without Matlab or without an RFScan instance, only an error
            // is logged: no result or out-of-memory file is written and no exception is thrown.
            if (myMCRLoaderService.isMatlabInstalled() && Optional.ofNullable(myMCRLoaderService.getRFScan()).isPresent()) {
                processHDFFile();
            } else {
                myLogger.error("MatLab Compiler Runtime is not loaded successfully.");
            }
        }
    }
}
