/*
 * Runs the DistanceToPIM MATLAB computation for a scan folder and stores the resulting distance
 * and probability. The constructor validates the path suffix, keeps the ScanData and calls
 * computeDistance. computeDistance builds inputs from the folder's file names plus the scan's
 * start and end values, calls calculate for three outputs, and checks output 0 as an error code
 * through the shared results field. It then reads outputs 1 and 2 into a DistanceResult. Any
 * failure becomes AnalysisException, so a constructed instance always has its result set.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.nokia.em.bts.rfview.distancetopim.DistanceToPIM;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DistanceResult;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DistanceAnalyzer
{
    private static final String otherText = decode("");
    private static final String extraText = decode("");

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Raw outputs of the calculate call, shared by computeDistance and checkErrorCode.
     */
    private Object[] results;
    private ScanData scanData;
    private DistanceResult distanceResult;

    private Logger logger;

    public DistanceAnalyzer(Path path, ScanData scanData) throws AnalysisException
    {
        // The check ignores case because the path is lower-cased first; a mismatch throws
        // IllegalArgumentException before the logger or scanData are set.
        if (!path.toString().toLowerCase().endsWith(strings[7]))
        {
            throw new IllegalArgumentException(strings[8]);
        }

        logger = Logger.getLogger(this.getClass());
        this.scanData = scanData;

        computeDistance(path);
    }

    /**
     * Restores an obfuscated string literal
     *
     * @param text
     * @return String
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @return DistanceResult
     */
    public DistanceResult getDistanceResult()
    {
        return distanceResult;
    }

    /**
     * Compute distance to pim
     * 
     * @param path
     * @throws AnalysisException
     */
    private void computeDistance(Path path) throws AnalysisException
    {
        try
        {
            Object[] args = buildInputs(path);

            DistanceToPIM distinst = new DistanceToPIM();
            // Output order as used below: index 0 error code, 1 distance, 2 probability.
            results = distinst.calculate(3, args);

            // Must come after calculate, because it reads results[0].
            checkErrorCode(path);

            MWNumericArray distVal = (MWNumericArray) results[1];
            MWNumericArray distProbab = (MWNumericArray) results[2];

            distanceResult = new DistanceResult();
            // Values are parsed from each array's string form; text that is not a number makes
            // Double.valueOf throw, which the catch turns into AnalysisException.
            distanceResult.setDistance(Double.valueOf(distVal.toString()));
            distanceResult.setProbability(Double.valueOf(distProbab.toString()));

            distVal.dispose();
            distProbab.dispose();
            distinst.dispose();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(strings[9], ex);
            throw new AnalysisException(path.toFile());
        }
    }

    /**
     * Throw exception if any error code in results[0]
     * 
     * @param path
     * @throws AnalysisException
     */
    private void checkErrorCode(Path path) throws AnalysisException
    {
        MWNumericArray errCode = ((MWNumericArray) results[0]);
        try
        {
            // Only a positive code counts as failure; the code is logged and its array released
            // before the throw.
            if (errCode.getInt() > 0)
            {
                logger.error(strings[0] + errCode.getInt());
                errCode.dispose();
                throw new AnalysisException(path.toFile());
            }
        }
        catch (AnalysisException ex)
        {
            throw ex;
        }
        // On success the error-code array is released here instead.
        errCode.dispose();
    }

    /**
     * Build necessary inputs for matlab tool
     * 
     * @param path
     * @return
     * @throws IOException
     * @throws AnalysisException
     */
    private Object[] buildInputs(Path path) throws IOException, AnalysisException
    {
        File file = path.toFile();

        File[] pmFiles = FileCopier.findFiles(file, strings[6]);
        // Requires at least two matching files; zero or one throws AnalysisException at once.
        if (pmFiles.length <= 1)
            throw new AnalysisException(file);

        // ----Find Airlink name
        File airlinkFile = findFirstFileByName(pmFiles, strings[1]);
        if (airlinkFile == null)
            throw new AnalysisException(file, strings[5]);
        // Keeps the name up to two characters past the last strings[4]; if that is absent, only
        // the first character remains.
        String airlinkName = airlinkFile.getName().substring(0, airlinkFile.getName().lastIndexOf(strings[4]) + 2);

        // ----Find special filename
        File metaFiles = filterFilesByName(pmFiles, strings[3]).get(0);
        String partialMetaFileName = metaFiles.getName().substring(0, metaFiles.getName().lastIndexOf(strings[2]) + 2);

        // Five inputs: the folder, the metadata prefix, the airlink prefix, and the scan's start
        // and end values.
        return new Object[] { pmFiles[0].getParent(), partialMetaFileName, airlinkName, scanData.getStartValue(),
                scanData.getEndValue() };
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
            // Only the file name is lower-cased, so filterString has to be lower case to match.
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

        return filesFound.size() > 0 ? filesFound.get(0) : null;
    }

}
