/*
 * Specializes the child-process runner to execute RFConversionProcess. The constructor serializes
 * antenna, cell, radio and site details from the request into a temporary input file, whose path
 * is appended as the child's fourth argument. process() optionally keeps a copy of the raw capture
 * next to the target, delegates to the base run, and always deletes the temporary input file and
 * the rfcap input afterwards. The returned value is the HDF target path.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFConversionProcess;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFConversionInputData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

/**
 * Thread responsible for raw RFCAP file conversion into HDF file format
 *
 */
public class RFConversionProcessingThread extends AbstractRFProcessingThread<File> {

    private static final String DASH = "-";
    private static final String HDF = "hdf";
    private static final String RFCAP = "rfcap";
    /**
     * Stays null if the temporary file could not be created; addAdditionalArguments then refuses
     * to build the command.
     */
    private File myInputFile;
    private Path myHDFFile;


    /**
     * Constructor for RF File data conversion
     *
     * @param rfcapFile          test result file.
     * @param hdfFile            target HDF file.
     * @param requestObject      request object containing information about antenna and cell.
     */
    public RFConversionProcessingThread(Path rfcapFile, Path hdfFile, RFTestRequestObject requestObject) {
        super(rfcapFile);
        myHDFFile = hdfFile;
        saveDataToFile(requestObject);
    }


    private void saveDataToFile(RFTestRequestObject requestObject) {
        try {
            myInputFile = createTemporaryFile("rf_inputfile");
            RFConversionInputData data = getInputData(requestObject);

            RFFileStreamUtils.saveOutputData(myInputFile, data);
        } catch (IOException e) {
            // The failure is only logged at debug level, so construction succeeds and the error
            // surfaces later when the command is built.
            myLogger.debug("Error in creating temporary file", e);
        }
    }

    private RFConversionInputData getInputData(RFTestRequestObject requestObject) {
        String antennaId = requestObject.getAntenna().getROAntennaId();
        String antennaName = requestObject.getAntenna().getROAntennaInstanceName();
        RFTestCellRequestData cell = requestObject.getFirstCell();
        // Without a first cell both cell name and Tx/Rx usage become "-"; with cell id 3 the name
        // is "3".
        boolean isCellPresent = Optional.ofNullable(cell).isPresent();
        String cellName = isCellPresent ? String.valueOf(cell.getCellId()) : DASH;
        String cellTxRxUsage = isCellPresent ? cell.getTxRXUsage() : DASH;

        String radioUnitName = requestObject.getAntenna().getRORadioUnitName();
        String radioSerialNumber = requestObject.getAntenna().getRORadioSerialNumber();
        String radioUnitNumber = requestObject.getAntenna().getRORadioUnitNumber();

        // The site name is used for both builder arguments, filling the child's two BTS name
        // slots.
        String btsName = StaticInfo.getSiteNameWithoutSpaces();

        RFConversionInputData input = new RFConversionInputData.Builder(btsName, btsName).setCellName(cellName)
                .setCellTxRxUsage(cellTxRxUsage).setAntennaName(antennaName).setAntennaId(antennaId).setRadioUnitName(radioUnitName)
                .setRadioSerialNumber(radioSerialNumber).setRadioUnitNumber(radioUnitNumber).build();
        return input;
    }

    @Override
    protected File process() throws Exception {
        try{
            if(StaticInfo.isDeveloperModeOn()) {
                // The copy is made before conversion, so it exists even if conversion fails; a
                // copy error propagates, but the finally block still runs.
                copyRawRFCAPFile(getFilePathToBeProcess(), myHDFFile);
            }
            return super.process();
        } finally {
            //Remove .ser temporary input file for conversion input and
            // .rfcap rawData file generated in rfcap test process.
            Optional.ofNullable(myInputFile).ifPresent(PFileUtils::delete);
            // The Optional is never empty here, so the rfcap input is deleted after every run,
            // including after a failed conversion.
            Optional.ofNullable(getFilePathToBeProcess().toFile()).ifPresent(PFileUtils::delete);
        }
    }

    @Override
    public File convertReturnData(File resultFile) {
        try {
            // A copy failure is only logged; the HDF target path is returned either way.
            PFileUtils.copyFile(myHDFFile.toFile(), resultFile);
        } catch (IOException e) {
            myLogger.error("Failure in copying HDF file to location: ", e);
        }
        return myHDFFile.toFile();
    }

    // Stores a copy of the raw RFCAP file next to the HDF file.

    private static void copyRawRFCAPFile(Path rfcapFile, Path locationFile) throws IOException {
        Path dir = locationFile.getParent();

        if(dir == null) {
            throw new IOException("Cannot create copy of " + locationFile + ", no parent directory.");
        }

        //Replacing hdf to rfcap to rename test results file with correct extension.
        Path filenamePath = locationFile.getFileName();
        // replaceAll replaces every "hdf" in the name, not only the extension: "scan_hdf.hdf"
        // becomes "scan_rfcap.rfcap".
        String savedCaptureFileName = filenamePath != null ? filenamePath.toString().replaceAll(HDF, RFCAP) : "";

        // Without copy options Files.copy fails with FileAlreadyExistsException if a file of that
        // name already exists in the directory.
        Files.copy(rfcapFile, dir.resolve(savedCaptureFileName));
    }

    @Override
    public void addAdditionalArguments() {
        if(myInputFile == null) {
            throw new NullPointerException("Input file for conversion should not be empty.");
        }

        // Becomes the child's fourth argument, after the three file paths added by the base class.
        addArguments(myInputFile.toString());
    }

    @Override
    public Class getComputationProcessClass() {
        return RFConversionProcess.class;
    }

}
