/*
 * Loads analysis records from a result file. The constructor checks the path suffix, builds an
 * argument array in readMatFiles, passes it to PIMDesensitization.analyze, and reads the returned
 * array by position: element 2 is a status code, element 1 holds the record count and element 0 is
 * the struct array of records. Each struct element becomes an AnalysisRecord through parseRecord.
 * getResults sorts the stored list with RecordComparator and returns a read-only view. Messages,
 * file filters and struct field names come from a static string table filled when the class loads.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisRecord;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ChannelInfo;
import com.nokia.em.bts.common.rf.service.visualizer.process.ProcessingException;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.util.UiPlatform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class parse result mat file generated from e.g. PIMDeSensitization. The content of mat file contians
 * AnalysisRecord objects with reporting data.
 */
public class ResultLoader {

    /**
     * Filled only by the constructor; getResults sorts this same list in place.
     */
    private List<AnalysisRecord> results = new ArrayList<>();

    /**
     * Used by position: 0 and 2 are messages, 1 is the required suffix, 3 to 11 drive file
     * searches and name filters, and 12 to 20 are struct field names read in parseRecord.
     */
    private static final String[] strings;

    private static final String fileSuffix;

    private static final String fileMarker;

    public static int controlFlag;

    static {
        fileSuffix = decode("");
        fileMarker = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys picked by its position modulo 5,
        // e.g. position 7 uses key 73. Since XOR undoes itself, applying decode twice returns the
        // input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * @param path mat file
     */
    public ResultLoader(Path path) throws IOException, ProcessingException {
        int flag = controlFlag;

        // Only the path is lower-cased, so the suffix in strings[1] must be lower case to match. A
        // wrong suffix fails with IllegalArgumentException before any file is read.
        if (!path.toString().toLowerCase().endsWith(strings[1]))
            throw new IllegalArgumentException(strings[0]);

        Object[] data = readMatFiles(path);

        try {
            PIMDesensitization pde = new PIMDesensitization();
            data = pde.analyze(3, data);

            MWNumericArray vector = (MWNumericArray) data[2];

            try {
                // A positive status is logged and raised as a ProcessingException. The outer catch
                // then wraps it again, so callers always see a ProcessingException for this file.
                if (vector.getInt() > 0) {
                    Logger.getLogger(getClass()).error(strings[2] + vector.getInt());
                    vector.dispose();
                    throw new ProcessingException(path.toFile());
                }
            }
            catch (Exception e) {
                throw e;
            }
            vector.dispose();

            vector = (MWNumericArray) data[1];

            // MWNumericArray.get uses 1-based indexing, so this reads the first element; the
            // record loop below is 1-based for the same reason.
            int nofRecords = (Integer) vector.get(1);

            MWStructArray structArray = (MWStructArray) data[0];
            for (int i = 1; i <= nofRecords; i++) {
                results.add(parseRecord(structArray, i));
                if (flag != 0) {
                    ScfUpdateState.controlCounter++;
                    break;
                }
            }

            structArray.dispose();
            vector.dispose();
            pde.dispose();
        }
        catch (Exception e) {
            Logger.getLogger(getClass()).error(e);
            throw new ProcessingException(path.toFile());
        }
    }

    /**
     * Returns the positional argument list for analyze. More than one match means the newer
     * layout, with nine arguments; otherwise the old layout is searched with strings[9] and six
     * arguments are returned.
     */
    private static Object[] readMatFiles(Path path) throws IOException,
        ProcessingException {
        final File[] files = FileCopier.findFiles(path.toFile(), strings[3]);

        if (files.length > 1) {
            File newMarkerFile = findFirstByName(files, strings[10]);
            if (newMarkerFile == null)
                throw new ProcessingException(path.toFile(), strings[8]);

            // filesFromSls
            String nameFilterFromSls = newMarkerFile.getName().substring(0, newMarkerFile.getName().lastIndexOf(strings[5]) + 2);
            final int nofFilesSls = filterByName(files, strings[7]).size();

            List<File> filesTx = filterByName(files, strings[11]);
            final int nofFilesTx = filesTx.size();
            // Needs at least one file matching strings[11]; otherwise get(0) throws.
            File fileTemp = filesTx.get(0);
            String nameFilterFromTx = fileTemp.getName().substring(0, fileTemp.getName().lastIndexOf(strings[6]) + 2);

            return new Object[] { files[0].getParent(),
                nameFilterFromTx, nameFilterFromSls, strings[4], "", nofFilesSls, nofFilesTx,
                1, 0 };
        }
        else { // Old result file format
            File[] oldResult = FileCopier.findFiles(path.toFile(), strings[9]);
            if (oldResult.length == 0)
                throw new ProcessingException(path.toFile());
            // Uses the canonical directory of the first old-format match.
            return new Object[] { oldResult[0].getParentFile().getCanonicalPath(), "", "", "",
                2, 7 };
        }
    }

    private static AnalysisRecord parseRecord(MWStructArray structArray, int recordIndex) {
        int flag = controlFlag;

        // Each field value arrives as a double matrix whose scalar sits at [0][0].
        double[][] ra_p = (double[][]) structArray.get(strings[20], recordIndex);
        double ra = ra_p[0][0];

        Object[][][] objects = (Object[][][]) structArray.get(strings[18], recordIndex);

        double[][] low = (double[][]) objects[12][0][0];
        // Converts Hz to MHz, e.g. 1.8e9 becomes 1800.
        double rxMinFreqMhz = low[0][0] / 1E6;
        double[][] high = (double[][]) objects[14][0][0];
        double rxMaxFreqMhz = high[0][0] / 1E6;

        double fpowerTxPilot = readDouble(structArray, recordIndex, strings[17]);
        double dpowerTxPilot = readDouble(structArray, recordIndex, strings[15]);
        double cwTxPilot = readDouble(structArray, recordIndex, strings[12]);

        double[][] spectrumInputVector = (double[][]) structArray.get(strings[16], recordIndex);

        List<DataPoint> spectrumData = new ArrayList<DataPoint>();
        double xaxisValue = 0;
        // Spreads samples evenly over [0, 1): with 4 samples the step is 0.25 and x runs 0, 0.25,
        // 0.5, 0.75.
        double xAxisStep = 1 * 1.0 / spectrumInputVector.length;
        double lastYValue = -1;
        DataPoint maxY = null;
        for (int i = 0; i < spectrumInputVector.length; i++) {
            double yValue = Math.abs(spectrumInputVector[i][0]);
            // A sample that almostEqual finds within 0.002 of the last kept value is dropped, but
            // x still advances, so kept points keep their positions. lastYValue changes only on
            // kept points.
            if (UiPlatform.almostEqual(lastYValue, yValue, 0.002)) {
                xaxisValue += xAxisStep;
                if (flag == 0) {
                    continue;
                }
            }
            DataPoint dataPoint = new DataPoint(xaxisValue, yValue);
            lastYValue = yValue;
            spectrumData.add(dataPoint);
            xaxisValue += xAxisStep;
            try {
                // The strict comparison keeps the earliest point among equal maxima; maxY stays
                // null for an empty vector.
                if (maxY == null || dataPoint.getY() > maxY.getY()) {
                    maxY = dataPoint;
                }
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
            if (flag != 0) {
                break;
            }
        }

        double gainCorrectMaxSignalStrength = ((double[][]) structArray.get(strings[14],
            recordIndex))[0][0];
        double channelBandwidthHz = ((double[][]) structArray.get(strings[19], recordIndex))[0][0];

        Object[][] channelInfoObjects = (Object[][]) structArray.get(strings[13], recordIndex);

        char[][] channel = (char[][]) channelInfoObjects[0][0];

        // The channel name is the first row of the char matrix.
        String channelName = new String(channel[0]);

        ChannelInfo rxChInfo = new ChannelInfo(channelName.toString(), rxMinFreqMhz, rxMaxFreqMhz,
            ra, dpowerTxPilot, cwTxPilot, fpowerTxPilot);

        return new AnalysisRecord(rxChInfo, spectrumData, maxY, gainCorrectMaxSignalStrength,
            channelBandwidthHz);
    }

    private static double readDouble(MWStructArray structArray, int recordIndex, String name) {
        double[][] value = (double[][]) structArray.get(name, recordIndex);
        return (double) value[0][0];
    }

    /**
     * Matching is case-insensitive only on the file name side, so the filter must be lower case.
     */
    private static List<File> filterByName(final File[] files, String filter) {
        int flag = controlFlag;
        List<File> response = new ArrayList<File>();
        for (File file : files) {
            try {
                if (file.getName().toLowerCase().contains(filter)) {
                    response.add(file);
                }
            }
            catch (IllegalArgumentException e) {
                throw e;
            }
            if (flag != 0) {
                break;
            }
        }
        return response;
    }

    private static File findFirstByName(final File[] files, String filter) {
        List<File> foundFiles = filterByName(files, filter);
        try {
            // Returns the first match in array order, or null when nothing matches.
            return foundFiles.size() > 0 ? foundFiles.get(0) : null;
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public List<AnalysisRecord> getResults() {
        // Sorts the internal list on every call; the returned view reflects later changes to it.
        Collections.sort(results, new RecordComparator());
        return Collections.unmodifiableList(results);
    }
}
