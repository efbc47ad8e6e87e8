/*
 * Runs in a separate JVM as the conversion step: it reads a serialized RFConversionInputData
 * request, packs it with the file paths and the current date and time into a positional array, and
 * hands that array to ProtoBufToHDF to write an HDF file from the rfcap capture. An
 * OutOfMemoryError is not rethrown; it is serialized as OutOfMemoryErrorDetailedData into the
 * third path so that the parent process can detect it. Any other exception deletes the partial HDF
 * file and is rethrown wrapped in InvalidDataFileException.
 */
package com.nokia.em.bts.common.rf.service.visualizer.process;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFScanDateTimeFormatter;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFConversionInputData;
import com.nokia.em.bts.rfview.conversion.ProtoBufToHDF;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZonedDateTime;

import org.apache.log4j.Logger;

/**
 * Utility class that retrieves test result data file and conversion input data information.
 * Converts rfcap file which is passed as an argument to hdf.
 *
 */
public class RFConversionProcess {

    private static final int ARGS_LENGTH = 4;

    private static final Logger myLogger = Logger.getLogger(RFScanProcess.class);

    private RFConversionProcess() {
    }

    /**
     * Converts the rfcap file given as argument to an HDF file.
     * Out of memory errors are written to the out of memory output file so the caller can read them.
     */
    public static void main(String args[]) {

        // The order is the rfcap input, the HDF target, the out of memory output file and the
        // serialized request file, which is the order AbstractRFProcessingThread and
        // RFConversionProcessingThread append them in.
        if (args.length != ARGS_LENGTH) {
            myLogger.error("Invalid number of arguments.");
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        Path rfcapPath = Paths.get(args[0]);
        Path tempHDFFilePath = Paths.get(args[1]);
        Path outOfMemoryOutputPath = Paths.get(args[2]);
        String requestObjectFile = args[3];

        try {
            convertFileToHDF(rfcapPath.toFile(), tempHDFFilePath.toFile(), requestObjectFile);
        } catch (OutOfMemoryError error) {
            myLogger.error("Matlab Out of memory error occurred: " + error);
            try {
                RFFileStreamUtils.saveOutputData(outOfMemoryOutputPath.toFile(), new OutOfMemoryErrorDetailedData(error));
            } catch (IOException e) {
                myLogger.error("Failed to write to outOfMemory output file", e);
            }
        } catch (Exception ex) {
            myLogger.error("Failed to write serializable result file object.", ex);
            // The partial HDF file is removed before the exception leaves, so no half-written
            // output is left at the target path.
            PFileUtils.delete(tempHDFFilePath.toFile());
            throw new InvalidDataFileException(tempHDFFilePath.toFile(), ex);
        }

    }


    private static void convertFileToHDF(File rfcapFile, File tempHDFFile, String requestObjectFile) throws MWException, IOException, ClassNotFoundException {
        // The request file must hold a serialized RFConversionInputData; any other type fails this
        // cast with a ClassCastException, which main handles like any other exception.
        Object[] input = getInputData(rfcapFile, tempHDFFile, (RFConversionInputData) RFFileStreamUtils.readFileStream(requestObjectFile));

        ProtoBufToHDF protoBufToHDF = new ProtoBufToHDF();
        protoBufToHDF.create_hdf_file(0, input);
        protoBufToHDF.dispose();
    }

    private static Object[] getInputData(File rfcapFile, File hdfFile, RFConversionInputData data) {
        // Date and time are both formatted from this single instant, so the two strings always
        // describe the same moment.
        ZonedDateTime dateTimeCapture = ZonedDateTime.now();
        // The positional order is what create_hdf_file receives, so adding or reordering a field
        // shifts every later slot; the BTS name fills two consecutive slots, matching the builder
        // call that receives it twice.
        Object[] input = {hdfFile.toString(), rfcapFile.toString(), data.getBTSName(), data.getBTSName(), data.getCellName(),
                data.getCellTxRxUsage(), data.getAntennaName(), data.getAntennaId(), getDate(dateTimeCapture),
                getTime(dateTimeCapture), data.getRadioUnitName(), data.getRadioSerialNumber(), data.getRadioUnitNumber()};
        return input;
    }

    private static String getTime(ZonedDateTime dateTime) {
        return new RFScanDateTimeFormatter().formatTime(dateTime);
    }

    private static String getDate(ZonedDateTime dateTime) {
        return new RFScanDateTimeFormatter().formatDate(dateTime);
    }


}
