/*
 * Runs the PIMDesensitization MATLAB computation on a scan folder and turns each returned entry
 * into a DataPoint. The constructor checks the path suffix and builds the argument array from the
 * folder's file names with buildArguments. It then calls calculate for three outputs, rejects a
 * positive error code in the third output, reads the entry count from the second, and parses each
 * element of the first with parseEntry. filterFilesByName and findFirstFileByName pick files by a
 * substring of the lower-cased name. getSortedResults sorts the collected list in place and
 * returns an unmodifiable view of it.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.widgets.util.ChartUtils;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DataPoint;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanSummary;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.widgets.chart.data.ChartPoint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class DesensitizationAnalyzer
{
    private static final String extraText = decode("");
    private static final String otherText = decode("");

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    public static boolean breakLoops = false;
    /**
     * Filled once by the constructor, in MATLAB entry order, and reordered in place by each
     * getSortedResults call.
     */
    private List<DataPoint> dataObjects;

    @SuppressWarnings("squid:S2885")
    public DesensitizationAnalyzer(Path path) throws IOException, AnalysisException
    {
        boolean loopBreakFlag = DesensitizationAnalyzer.breakLoops;
        dataObjects = new ArrayList<>();

        // The path is lower-cased before the suffix test, so the check ignores case; a mismatch
        // throws IllegalArgumentException before any MATLAB work starts.
        if (!path.toString().toLowerCase().endsWith(strings[10]))
        {
            throw new IllegalArgumentException(strings[11]);
        }

        // buildArguments runs outside the try below, so its IOException, AnalysisException or
        // runtime exceptions reach the caller unwrapped and unlogged.
        Object[] args = buildArguments(path);
        try
        {
            Object[] results;
            PIMDesensitization eVIEWdesensi = new PIMDesensitization();
            // Asks for three outputs, read below as index 0 struct data, index 1 entry count and
            // index 2 error code.
            results = eVIEWdesensi.calculate(3, args);
            MWNumericArray errCode = (MWNumericArray) results[2];

            try
            {
                // Any positive code counts as failure; zero or a negative code passes. On failure
                // the code is logged and its native array is released before the throw, which the
                // outer catch turns into a fresh AnalysisException.
                if (errCode.getInt() > 0)
                {
                    Logger.getLogger(this.getClass()).error(strings[9] + errCode.getInt());
                    errCode.dispose();
                    throw new AnalysisException(path.toFile());
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
            // On the success path the error-code array is released here instead.
            errCode.dispose();

            MWNumericArray fLen = (MWNumericArray) results[1];
            // MATLAB array indexing is one-based, so get(1) is the first element; the cast relies
            // on that element coming back as an Integer.
            int noFiles = ((Integer) fLen.get(1)).intValue();

            MWStructArray raw_data = (MWStructArray) results[0];

            // Starts at 1 to match MWStructArray's one-based element indexing, so entries 1
            // through noFiles are all read.
            for (int ix = 1; ix <= noFiles; ix++)
            {
                DataPoint data = parseEntry(raw_data, ix);
                dataObjects.add(data);
                if (!loopBreakFlag)
                    continue;

                boolean flag = !ScfUpdateFlags.enabled;
                ScfUpdateFlags.enabled = flag;
                break;
            }
            // Releases the native memory behind the MATLAB arrays and the component once parsing
            // is done.
            raw_data.dispose();
            fLen.dispose();

            eVIEWdesensi.dispose();

        }
        catch (Exception ex)
        {
            // Every failure inside the try, including a positive error code, ends here and is
            // reported to the caller as AnalysisException for the input folder.
            Logger.getLogger(this.getClass()).error(ex);
            throw new AnalysisException(path.toFile());
        }
    }

    /**
     * Restores an obfuscated string literal
     *
     * @param text
     * @return String
     */
    private static String decode(String text)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat every five characters. Applying the method twice gives back the input, and the
        // result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Build necessary inputs for matlab tool
     *
     * @param path
     * @return
     * @throws IOException
     * @throws AnalysisException
     */
    private static Object[] buildArguments(Path path) throws IOException, AnalysisException
    {
        // Handles two folder layouts. More than one file matching strings[8] yields a nine-element
        // argument list built from airlink and metadata name prefixes. Otherwise at least one file
        // matching strings[0] must exist and a six-element list is returned.
        File file = path.toFile();
        // ----Get file list----
        File[] scanFiles = FileCopier.findFiles(file, strings[8]);
        if (scanFiles.length > 1)
        {
            // ----Find Airlink name
            File airlinkFile = findFirstFileByName(scanFiles, strings[4]);
            if (airlinkFile == null)
                throw new AnalysisException(file, strings[2]);
            // Keeps the name up to two characters past the last occurrence of strings[5]. If it
            // does not occur, lastIndexOf gives -1 and substring(0, 1) keeps only the first
            // character.
            String airlinkName = airlinkFile.getName().substring(0, airlinkFile.getName().lastIndexOf(strings[5]) + 2);

            // ----Find metadata file names
            int jnum = filterFilesByName(scanFiles, strings[7]).size();
            List<File> metaList = filterFilesByName(scanFiles, strings[6]);
            int snum = metaList.size();

            // ----Find special filename
            File metaFiles = metaList.get(0);
            String partialMetaFileName = metaFiles.getName().substring(0,
                    metaFiles.getName().lastIndexOf(strings[1]) + 2);

            return new Object[] { scanFiles[0].getParent(), partialMetaFileName, airlinkName, strings[3], "", jnum,
                    snum, 1, 0 };
        }

        // ----Get file list----
        File[] datFiles = FileCopier.findFiles(file, strings[0]);
        if (datFiles.length == 0)
        {
            throw new AnalysisException(file);
        }

        // Uses the canonical path of the first data file's directory, whereas the multi-file
        // branch passes the plain parent path.
        return new Object[] { datFiles[0].getParentFile().getCanonicalPath(), "", "", "", 2, 7 };
    }

    /**
     * Parse an desensi data entry
     *
     * @param data
     * @param ix
     * @return DataPoint
     */
    private static DataPoint parseEntry(MWStructArray data, int ix)
    {
        boolean loopBreakFlag = DesensitizationAnalyzer.breakLoops;
        // Each scalar MATLAB field arrives as a 1x1 double[][], so [0][0] holds the value.
        double[][] field_params_step = (double[][]) data.get(strings[18], ix);
        double param_step = field_params_step[0][0];

        // field_params is a cell array; its elements 12 and 14 each wrap a 1x1 double matrix for
        // the two sampling times.
        Object[][][] field_params = (Object[][][]) data.get(strings[13], ix);
        double[][] field_params_samplingtimeL = (double[][]) field_params[12][0][0];
        // Scaled down by one million, so a raw 2500000 becomes 2.5.
        double param_samplingtimeL = field_params_samplingtimeL[0][0] / 1000000;

        double[][] field_params_samplingtimeH = (double[][]) field_params[14][0][0];
        double param_samplingtimeH = field_params_samplingtimeH[0][0] / 1000000;

        double inter_5ptcorrdata = readDoubleField(data, ix, strings[20]);
        double inter_params_Peakcorr11ptfitpoly_Freq = readDoubleField(data, ix, strings[16]);
        double inter_params_Peakcorr11ptfitpoly_Val = readDoubleField(data, ix, strings[15]);

        double[][] fieldPsd = (double[][]) data.get(strings[12], ix);
        List<ChartPoint> listBBF = new ArrayList<ChartPoint>();
        double yaxis = 0.0;
        double lFreq = -1.0;
        // step is 1 divided by the row count, so positions run from 0 up toward 1; with 200 rows
        // each row adds 0.005.
        double step = 1.0 / (double) fieldPsd.length * 1.0;

        ChartPoint maxPt = null;
        // Column 0 of each row is taken as an absolute value. A row within 0.002 of the last kept
        // value is dropped, yet still advances yaxis, so kept points keep their row position.
        // lFreq starts at -1, which is at least 1 away from any absolute value, so the first row
        // is kept.
        for (int index = 0; index < fieldPsd.length; ++index)
        {
            double freq = Math.abs(fieldPsd[index][0]);
            if ((!ChartUtils.isClose(lFreq, freq, 0.002)))
            {
                lFreq = freq;
                ChartPoint pt = new ChartPoint(yaxis, freq);
                listBBF.add(pt);
                yaxis += step;

                // Tracks the kept point with the largest getY(); on a tie the earlier point stays,
                // and maxPt stays null when fieldPsd has no rows.
                if (null == maxPt || pt.getY() > maxPt.getY())
                    maxPt = pt;
            }
            else
            {
                yaxis += step;
            }

            if (loopBreakFlag)
                break;
        }

        double[][] field_params_CGOffsetFreq = (double[][]) data.get(strings[19], ix);
        double param_CGOffsetFreq = field_params_CGOffsetFreq[0][0];

        double[][] field_params_inputDeltaFreq = (double[][]) data.get(strings[17], ix);
        double param_inputDeltaFreq = field_params_inputDeltaFreq[0][0];

        // The band field is a cell whose first element is a char matrix; only its first row
        // becomes the band string.
        char[][] carrierBand = (char[][]) (((Object[][]) data.get(strings[14], ix))[0][0]);
        String band = new String(carrierBand[0]);

        ScanSummary summary = new ScanSummary(band, param_samplingtimeL, param_samplingtimeH, param_step,
                inter_params_Peakcorr11ptfitpoly_Freq, inter_params_Peakcorr11ptfitpoly_Val, inter_5ptcorrdata);

        return new DataPoint(summary, listBBF, maxPt, param_CGOffsetFreq, param_inputDeltaFreq);
    }

    /**
     * Generic method to process double params
     *
     * @param data
     * @param index
     * @param field
     * @return double
     */
    private static double readDoubleField(MWStructArray data, int index, String field)
    {
        // Shared shape for scalar struct fields: a 1x1 matrix read at [0][0] for element index.
        double[][] fields = (double[][]) data.get(field, index);
        return fields[0][0];
    }

    /**
     * Method to search filtered list of file names
     *
     * @param files
     * @param filterString
     * @return List<File>
     */
    private static List<File> filterFilesByName(File[] files, String filterString)
    {
        boolean loopBreakFlag = DesensitizationAnalyzer.breakLoops;
        List<File> filesFound = new ArrayList<File>();

        for (File file : files)
        {
            // Only the file name is lower-cased, so filterString must itself be lower case to
            // match. Every file in the list is tested, keeping array order.
            if (file.getName().toLowerCase().contains(filterString))
                filesFound.add(file);
            if (loopBreakFlag)
                break;
        }

        return filesFound;
    }

    /**
     * Method to search first filename matching filter string
     *
     * @param files
     * @param filterString
     * @return File
     */
    private static File findFirstFileByName(File[] files, String filterString)
    {

        List<File> filesFound = filterFilesByName(files, filterString);

        // Returns null instead of throwing when nothing matches, and both callers test for null.
        return filesFound.size() > 0 ? filesFound.get(0) : null;
    }

    public List<DataPoint> getSortedResults()
    {
        // The sort changes dataObjects itself, so the new order persists; the unmodifiable view
        // still reflects any later sort.
        Collections.sort(dataObjects, new ResultComparator(this));
        return Collections.unmodifiableList(dataObjects);
    }
}
