/*
 * Unpacks a zip of capture files, runs the PIM desensitization calculation on them and keeps one
 * result object per RX carrier. The constructor does all the work. createDesensInput builds the
 * argument array, using .rfcap captures when there are enough of them and falling back to .mat
 * files otherwise. The calculation's error code is then checked, and createDesensOutputData turns
 * each RX carrier element of the returned struct into an output object. Errors raised inside the
 * calculation block are logged and rethrown as InvalidDataFileException for the zip.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationPimOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.util.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDesensitizationAnalyzer {

    private static final String DESENS_TX_PREFIX = "desens_tx";
    private static final String DESENS_RX_PREFIX = "desens_rx";

    /**
     * Filled by the constructor in carrier index order; the getter sorts this list in place.
     */
    private List<RFDesensitizationOutputData> myDesensOutputData = new ArrayList<RFDesensitizationOutputData>();

    public RFDesensitizationAnalyzer(Path files) throws IOException, InvalidDataFileException {

        // Validate source files.
        if (!files.toString().toLowerCase().endsWith(".zip")) {
            throw new IllegalArgumentException("Zip file expected.");
        }

        Object[] input = createDesensInput(files);
        try {
            PIMDesensitization desens = new PIMDesensitization();
            // Asks for three outputs, used below as: output[0] the RX channel struct, output[1]
            // the carrier count and output[2] the error code.
            Object[] output = desens.calculate_pim_desensitization(3, input);
            MWNumericArray errorCode = (MWNumericArray) output[2];

            // The InvalidDataFileException thrown in this branch is caught by the catch below,
            // logged, and replaced by a new one for the same file.
            if (errorCode.getInt() > 0) {
                Logger.getLogger(getClass()).error("Desens calculation failed with error code: " + errorCode.getInt());
                errorCode.dispose();
                throw new InvalidDataFileException(files.toFile());
            } else {
                errorCode.dispose();
            }

            MWNumericArray rxCount = (MWNumericArray) output[1];

            // Loop through the RX carrier results.
            int rxCarrierCount = (int) rxCount.get(1);
            MWStructArray rxChannels = (MWStructArray) output[0];

            // MATLAB arrays are indexed from 1, so carriers run from 1 to the count inclusive,
            // matching rxCount.get(1).
            for (int idx = 1; idx <= rxCarrierCount; idx++) {
                myDesensOutputData.add(createDesensOutputData(rxChannels, idx));
            }

            rxChannels.dispose();
            rxCount.dispose();

            desens.dispose();

        } catch (Exception e) {
            // Any failure in the block, including a cast or index error on unexpected output, ends
            // up as InvalidDataFileException.
            Logger.getLogger(getClass()).error(e);
            throw new InvalidDataFileException(files.toFile());
        }
    }

    /**
     * Returns nine arguments when .rfcap files are used and six when .mat files are used.
     */
    private static Object[] createDesensInput(Path files) throws IOException, InvalidDataFileException {
        // First the method will check if we have rfcap files in our package
        // If those are found, then send
        // 'parentFolder', 'tx file', 'rx file', '_0_201', '', rx file count,
        // tx file count, rx carrier, 0
        // And if it is not possible to find rfcap files, it will check for mat
        // files and will send
        // 'parentFolder', '', '', '', 2, 7

        File[] dataFiles = PFileUtils.unZipFileTree(files.toFile(), ".rfcap");

        // At least two .rfcap files are needed. A zip holding a single .rfcap file is searched
        // again for .mat files.
        if (dataFiles.length > 1) {
            File rx = getFile(dataFiles, DESENS_RX_PREFIX);

            if (rx == null) {
                throw new InvalidDataFileException(files.toFile(), "RX capture files missing from zip");
            } else {
                // Keeps the name up to and including its last uppercase "RX", e.g.
                // "desens_rx_A_RX_1.rfcap" gives "desens_rx_A_RX".
                String rxPrefix = rx.getName().substring(0, rx.getName().lastIndexOf("RX") + 2);
                int rxCount = getFiles(dataFiles, DESENS_RX_PREFIX).size();

                // This branch needs at least one tx file: with none, get(0) below throws
                // IndexOutOfBoundsException instead of InvalidDataFileException.
                List<File> txFiles = getFiles(dataFiles, DESENS_TX_PREFIX);
                int txPartCount = txFiles.size();
                // This can be any of the tx files, i'm just trying to build something
                // like 'txNCSGSMXXXXX.rfcap'
                File txFile = txFiles.get(0);
                // Unlike the RX prefix, this cut is at the last lowercase "tx".
                String txPrefix = txFile.getName().substring(0, txFile.getName().lastIndexOf("tx") + 2);
                int rxPartCount = 1;

                // The folder comes from the first extracted file. The RX part count is fixed at 1.
                return new Object[] {dataFiles[0].getParent(), txPrefix, rxPrefix, "_0_201", "", rxCount, txPartCount, rxPartCount, 0};
            }
        } else {
            dataFiles = PFileUtils.unZipFileTree(files.toFile(), ".mat");

            // Reached when there are too few .rfcap files and no .mat file either.
            if (dataFiles.length == 0) {
                throw new InvalidDataFileException(files.toFile());
            } else {
                return new Object[] {dataFiles[0].getParentFile().getCanonicalPath(), "", "", "", 2, 7};
            }
        }
    }

    /**
     * Reads the struct element at the 1-based index idx. Scalar fields come back as 1x1 matrices
     * and are read at [0][0].
     */
    private static RFDesensitizationOutputData createDesensOutputData(MWStructArray rxChannels, int idx) {
        // Get intermodulation value.
        double[][] intermodulation = (double[][]) rxChannels.get("ian2n", idx);
        double desensitization = intermodulation[0][0];

        // Create pim output from structarray rx data.
        Object[][][] rxHeader = (Object[][][]) rxChannels.get("RXheader", idx);
        // Header cells 12 and 14 are divided by 1E6, e.g. 1842500000 becomes 1842.5.
        double centerFrequency = ((double[][]) rxHeader[12][0][0])[0][0] / 1E6;
        double bandwidth = ((double[][]) rxHeader[14][0][0])[0][0] / 1E6;

        double pimPower = getFirstValue(rxChannels, idx, "pwr_est");
        double totalPower = getFirstValue(rxChannels, idx, "pwr_data");
        double clearedPower = getFirstValue(rxChannels, idx, "rx_cleaned");
        double[][] corrData = (double[][]) rxChannels.get("abs_corrdata", idx);
        List<XYPair> correlation = new ArrayList<XYPair>();

        double xValue = 0;
        // Spreads the x values evenly over 0 to just under 1; for example, 200 rows give a step of
        // 0.005.
        double step = 1.0 / corrData.length * 1.0;
        // We will exclude the similar yValues that has a difference of less than 0.002 units
        // between previous yValue
        double lastIncludedYValue = -1;
        XYPair correlationPeak = null;

        for (int index = 0; index < corrData.length; index++) {
            double yValue = Math.abs(corrData[index][0]);

            // Exclude points within a range of differences
            if (SystemUtils.isEqual(lastIncludedYValue, yValue, 0.002)) {
                // Skipped points still advance x, so each kept point stays at its own row
                // position. Points are compared with the last kept value, not with the previous
                // row.
                xValue += step;
                continue;
            }

            lastIncludedYValue = yValue;

            XYPair pair = new XYPair(xValue, yValue);
            correlation.add(pair);
            xValue += step;

            // Strict greater-than keeps the earliest point among equal maxima. The peak stays null
            // only when corrData has no rows.
            if (correlationPeak == null) {
                correlationPeak = pair;
            } else if (pair.getYAsDouble() > correlationPeak.getYAsDouble()) {
                correlationPeak = pair;
            }
        }

        double imOrder = ((double[][]) rxChannels.get("intermod", idx))[0][0];
        double hit = ((double[][]) rxChannels.get("hit", idx))[0][0];
        // RXId is a cell whose first element is a char matrix; only its first row becomes the id.
        char[][] rxIdTemp = (char[][]) ((Object[][]) rxChannels.get("RXId", idx))[0][0];
        String rxId = new String(rxIdTemp[0]);

        // Create output data object.
        RFDesensitizationPimOutputData pimOutputData = new RFDesensitizationPimOutputData(rxId, centerFrequency, bandwidth, desensitization, totalPower, clearedPower,
                pimPower);

        return new RFDesensitizationOutputData(pimOutputData, correlation, correlationPeak, imOrder, hit);
    }

    private static double getFirstValue(MWStructArray struct, int idx, String name) {
        return ((double[][]) struct.get(name, idx))[0][0];
    }

    /**
     * Matches case-insensitively anywhere in the name, not just at the start; the prefixes passed
     * in are already lowercase.
     */
    private static List<File> getFiles(File[] files, String prefix) {
        List<File> result = new ArrayList<File>();

        for (File file : files) {
            if (file.getName().toLowerCase().contains(prefix)) {
                result.add(file);
            }
        }

        return result;
    }

    private static File getFile(File[] files, String prefix) {

        List<File> allFiles = getFiles(files, prefix);

        // Returns the first match in array order, or null when nothing matches.
        return allFiles.size() > 0 ? allFiles.get(0) : null;
    }

    /**
     * @return the desensitizationOutputData
     */
    public List<RFDesensitizationOutputData> getDesensitizationOutputData() {
        // Sorting happens on every call and changes the stored list itself; the returned view is
        // read-only.
        Collections.sort(myDesensOutputData, new Comparator<RFDesensitizationOutputData>() {

            @Override
            public int compare(RFDesensitizationOutputData o1, RFDesensitizationOutputData o2) {
                // The difference is cast to int, so centers less than 1 apart compare as equal,
                // e.g. 1842.3 and 1842.9 give (int) -0.6 = 0, and keep their existing order.
                return (int) (o1.getCenterFreqeuncy() - o2.getCenterFreqeuncy());
            }

        });

        return Collections.unmodifiableList(myDesensOutputData);
    }
}
