/*
 * Turns raw RF test result files into named output files in the folder the user chose for RF test
 * results: a zip of result and data files, a copied rfcap capture, or an HDF file made by the
 * ProtoBufToHDF converter. Each public builder first asks createProcessedDataFileName for a target
 * File, which reads the save folder from PSettings and composes an "RFMonitoring_" name from site,
 * localized test name and a minute timestamp. It then writes that target and deletes the source
 * files it was given. The class is static only and holds no state besides the resource bundle used
 * for test names.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.rfview.conversion.ProtoBufToHDF;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public final class RFTestFileCreatorUtility {

    private static final String PERIOD = ".";
    private static final String UNDERSCORE = "_";
    private static final String DASH = "-";
    private static final String FILENAME_TIMESTAMP = "yyyyMMdd-HHmm";
    private static final String RF_MONITORING = "RFMonitoring_";

    private static final String ZIP = "zip";
    private static final String HDF = "hdf";
    private static final String RFCAP = "rfcap";

    /**
     * Only createOutputFileName reads this bundle, for the localized test part of output file
     * names.
     */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFTestFileCreatorUtility.class);

    private RFTestFileCreatorUtility() {
        // Prevent instantiation
    }

    /**
     * Returns false for a null path; otherwise it only checks the final letters, so both "x.rfcap"
     * and "xrfcap" match, and upper-case "RFCAP" does not.
     */
    public static boolean isRFCAPFile(String path) {
        return Optional.ofNullable(path).isPresent() ? path.endsWith(RFCAP) : false;
    }

    /**
     * Zips every result file plus the optional data file into a new .zip in the save folder, then
     * deletes the inputs. The caller's list is copied first so adding the data file never changes
     * it, and a null testDataFile is simply left out. If zipping throws, nothing is deleted.
     */
    public static File buildZipFile(List<File> testResultFiles, File testDataFile, RFTestRequestObject requestObject)
        throws IOException {
        File zipFile = createProcessedDataFileName(requestObject.getTestType(), ZIP);
        List<File> zippableFiles = new ArrayList<>(testResultFiles);

        // map is used only for its side effect: add runs when the file is non-null.
        Optional.ofNullable(testDataFile).map(zippableFiles::add);

        PFileUtils.zip(zipFile, zippableFiles);

        // The sources are removed only after the archive is written; the second call also covers
        // testDataFile, which is only in the copied list.
        deleteFiles(testResultFiles);
        deleteFiles(zippableFiles);

        return zipFile;
    }

    public static void deleteFiles(List<File> files) {
        if (Optional.ofNullable(files).isPresent()) {
            files.forEach(PFileUtils::delete);
        }
    }

    /**
     * Copies the raw capture to a fresh .rfcap name in the save folder, then deletes the original.
     * Files.copy without options fails if the target exists, and since the delete comes after it,
     * the original is kept in that case.
     */
    public static File renameAndCopyRFCAP(File testResultFile, RFTestRequestObject requestObject) throws IOException {
        File rfcapFile = createProcessedDataFileName(requestObject.getTestType(), RFCAP);

        copyResultFile(testResultFile, rfcapFile);
        deleteFiles(Arrays.asList(testResultFile));

        return rfcapFile;
    }

    /**
     * Builds the .hdf target name, then converts into it; the conversion deletes the result file
     * whether or not it succeeds.
     */
    public static File buildHDFFile(File testResultFile, RFTestRequestObject requestObject)
        throws MWException, IOException {
        File hdfFile = createProcessedDataFileName(requestObject.getTestType(), HDF);

        convertFileToHDF(testResultFile, hdfFile, requestObject);


        return hdfFile;
    }

    private static void convertFileToHDF(File testResultFile, File hdfFile, RFTestRequestObject requestObject)
        throws MWException, IOException {

        // Scratch output for the converter in the system temp directory; the suffix has no dot, so
        // the name ends directly in "hdf". It is removed in the finally block.
        File tempHDFFile = File.createTempFile(RF_MONITORING, HDF);

        try {

            // The converter receives the temp path, not hdfFile, as its output location.
            Object[] input = getInputData(testResultFile, tempHDFFile, requestObject);
            ProtoBufToHDF protoBufToHDF = new ProtoBufToHDF();
            // In developer mode the raw input is also kept next to the final file, under its name
            // with "hdf" replaced by "rfcap"; this copy is made before conversion, so it survives
            // a conversion failure.
            if (StaticInfo.isDeveloperModeOn()) {
                copyResultFile(testResultFile, hdfFile);
            }
            protoBufToHDF.create_hdf_file(0, input);
            protoBufToHDF.dispose();

            // Transfers the converter's output between the temp file and the final hdfFile before
            // the finally block deletes the temp file.
            PFileUtils.copyFile(hdfFile, tempHDFFile);

        } finally {
            // Runs on success and failure alike, so the raw result file is gone even when
            // conversion throws.
            deleteFiles(Arrays.asList(testResultFile, tempHDFFile));
        }
    }

    /**
     * Copies a file into locationFile's directory under locationFile's name with "hdf" replaced by
     * "rfcap". replaceAll treats HDF as a regex and replaces every match in the name,
     * case-sensitively, so a name ending "_Scan.hdf" gives "_Scan.rfcap". A path with no parent
     * throws IOException.
     */
    private static void copyResultFile(File testResultFile, File locationFile) throws IOException {
        Path dir = locationFile.toPath().getParent();
        if (dir == null) {
            throw new IOException("Cannot create copy of " + locationFile + ", no parent directory.");
        }
        Path filenamePath = locationFile.toPath().getFileName();
        String savedCaptureFileName = filenamePath != null ? filenamePath.toString().replaceAll(HDF, RFCAP) : "";
        Files.copy(testResultFile.toPath(), dir.resolve(savedCaptureFileName));

    }

    /**
     * Packs the converter's arguments into a positional array in this order: output path, input
     * path, site name twice, cell name, TX/RX usage, antenna name and id, capture date and time,
     * then radio unit name, serial and number. Only the first cell of the request is used; without
     * one, cell name and usage become "-". The capture time is the moment of this call, not when
     * the data was recorded.
     */
    private static Object[] getInputData(File testResultFile, File hdfFile, RFTestRequestObject requestObject) {
        String antennaId = requestObject.getAntenna().getROAntennaId();
        String antennaName = requestObject.getAntenna().getROAntennaInstanceName();
        ZonedDateTime dateTimeCapture = ZonedDateTime.now();
        RFTestCellRequestData cell = requestObject.getFirstCell();
        boolean isCellPresent = Optional.ofNullable(cell).isPresent();
        String cellName = (isCellPresent ? String.valueOf(cell.getCellId()) : DASH);
        String cellTxRxUsage = (isCellPresent ? cell.getTxRXUsage() : DASH);
        String radioUnitName = requestObject.getAntenna().getRORadioUnitName();
        String radioSerialNumber = requestObject.getAntenna().getRORadioSerialNumber();
        String radioUnitNumber = requestObject.getAntenna().getRORadioUnitNumber();

        String btsName = StaticInfo.getSiteNameWithoutSpaces();
        Object[] input = {hdfFile.toString(), testResultFile.toString(), btsName, btsName, cellName, cellTxRxUsage,
            antennaName, antennaId, getDate(dateTimeCapture), getTime(dateTimeCapture), radioUnitName,
            radioSerialNumber, radioUnitNumber};
        return input;
    }

    /**
     * A new formatter is made per call; getInputData passes the same ZonedDateTime to getDate and
     * getTime, so both describe one instant.
     */
    private static String getTime(ZonedDateTime dateTime) {
        return new RFScanDateTimeFormatter().formatTime(dateTime);
    }

    private static String getDate(ZonedDateTime dateTime) {
        return new RFScanDateTimeFormatter().formatDate(dateTime);
    }

    /**
     * Resolves the save folder and returns a File there that is not yet written; a missing folder
     * fails early with IOException instead of at write time.
     */
    private static File createProcessedDataFileName(RFTestEnum testType, String fileExtension) throws IOException {
        String destinationFolder = restoreTestDestinationFolder();
        if (!new File(destinationFolder).exists()) {
            throw new IOException("Destination folder " + destinationFolder + " does not exist");
        }
        File outputFile = createOutputFile(testType, fileExtension, destinationFolder);
        return outputFile;
    }

    /**
     * Reads the user-chosen save folder from settings, falling back to the user home when the key
     * is unset.
     */
    private static String restoreTestDestinationFolder() {
        String fileName = PoseidonRuntime.getRuntime().getUserHome();
        return PSettings.getInstance().get("rfTestTabPanelSaveFolder", fileName);
    }

    /**
     * A null folder is turned into "" before use. PFileUtils.addIncrementToFileName gets the
     * folder and the plain name, and the name it returns is the one actually used.
     */
    private static File createOutputFile(RFTestEnum testType, String fileExtension, String destinationFolder) {
        String destFolder = destinationFolder;
        if (destFolder == null) {
            destFolder = "";
        }
        String fileName = createOutputFileName(testType, fileExtension);
        fileName = PFileUtils.addIncrementToFileName(destFolder, new File(fileName));
        File outputFile = new File(destFolder, fileName);
        return outputFile;
    }

    /**
     * Builds "RFMonitoring_<site>_<test>_<yyyyMMdd-HHmm>.<ext>", the test part coming from the
     * bundle key "<header>_OutputFileName_Text". The timestamp has minute resolution, so two
     * outputs of one type in the same minute start from the same base name. A null site name
     * becomes "Coreasset_Unknown".
     */
    private static String createOutputFileName(RFTestEnum testType, String fileExtension) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(FILENAME_TIMESTAMP);
        String date = dateFormat.format(new Date());

        String testName = myRB.getString(testType.getBundleKeyHeader() + "_OutputFileName_Text");

        String siteName = StaticInfo.getSiteNameWithoutSpaces();
        if (siteName == null) {
            siteName = "Coreasset_Unknown";
        }
        String fileName = RF_MONITORING + siteName + UNDERSCORE + testName + UNDERSCORE + date + PERIOD + fileExtension;
        return fileName;
    }

}
