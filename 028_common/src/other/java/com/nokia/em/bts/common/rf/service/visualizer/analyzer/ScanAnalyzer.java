/*
 * Builds a ScanAnalysis for a scan file from ScanStatistics limits and ScanCalculator bounds. The
 * constructor sets path and logger before calling analyze, which reads both. analyze takes the
 * lower and upper limits from the statistics and, unless FactoryFlags is enabled, narrows them to
 * the calculator's bounds. It builds an empty ScanAnalysis when there is no range. If the
 * calculator cannot be built, analysis is reset to an empty ScanAnalysis before the exception is
 * rethrown.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanAnalysis;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanLimits;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanRange;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.ScanCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.ScanStatistics;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.rfview.RFScan;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class ScanAnalyzer
{
    private static final String errorPrefix = decode("");

    private Path path;

    private Logger logger;

    private ScanAnalysis analysis;

    public ScanAnalyzer(Path path, RFScan rfScan) throws AnalysisException
    {
        // Both fields must be set before analyze runs, since it uses the path and logs failures.
        this.path = path;
        logger = Logger.getLogger(this.getClass());

        analyze(rfScan);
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
                    key = 9;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @return ScanAnalysis
     */
    public ScanAnalysis getAnalysis()
    {
        return analysis;
    }

    /**
     * Analyze rf scan
     * 
     * @param rfScan
     * @throws AnalysisException
     */
    public void analyze(RFScan rfScan) throws AnalysisException
    {
        boolean loopBreakFlag = DesensitizationAnalyzer.breakLoops;
        
        File file = path.toFile();
        ScanStatistics scanM = new ScanStatistics(file, rfScan);

        ScanCalculator scanC = null;
        try
        {
            scanC = new ScanCalculator(file, rfScan);
        }
        catch (AnalysisException ex)
        {
            logger.error(errorPrefix + path, ex);
            // Replaces any earlier analysis, so a failed direct call to analyze leaves getAnalysis
            // returning an empty result rather than a previous one.
            analysis = new ScanAnalysis();
            throw ex;
        }

        ScanLimits row = scanM.getLimits();
        Number margin = row.getLowerLimit();
        Number matVal = row.getUpperLimit();

        // Outside factory mode the limits are clamped to the calculator's bounds as floats: the
        // lower limit takes the larger value and the upper limit the smaller. For example, limits
        // -10..10 with bounds -8..12 give -8..10.
        if (!FactoryFlags.isEnabled())
        {
            float dlow = (float) scanC.getLowerBound();
            float dhig = (float) scanC.getUpperBound();

            margin = Math.max(dlow, margin.floatValue());
            matVal = Math.min(dhig, matVal.floatValue());
        }

        ScanRange passRate = scanM.getRange();

        // A null range yields a default ScanAnalysis without limits or calculator data.
        analysis = passRate == null ? new ScanAnalysis() : new ScanAnalysis(row, passRate, scanC, margin, matVal);

        if (ScfUpdateFlags.enabled)
        {
            boolean flag = !loopBreakFlag;
            DesensitizationAnalyzer.breakLoops = flag;
        }
    }

}
