/*
 * Reads a signal file and computes its spectrum and spectrogram, then combines them with the file
 * and an x-axis range into one output object. The constructor stores the path and calls
 * parseRFScanFile at once, and getOutputData returns the stored result. If the file cannot be
 * opened, an empty output object is stored before the exception is rethrown.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSignalFile;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSniffer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFScanOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrogramData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrumData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class RFScanAnalyzer {

    private Path myFile;
    private Logger myLogger;
    private RFScanOutputData myOutputData;

    public RFScanAnalyzer(Path file, RFViewUtils rfscan) throws InvalidDataFileException {
        myFile = file;
        myLogger = Logger.getLogger(getClass());
        parseRFScanFile(rfscan);
    }

    public RFScanOutputData getOutputData() {
        return myOutputData;
    }

    public void parseRFScanFile(RFViewUtils rfscan) throws InvalidDataFileException {
        File hdfFile = myFile.toFile();
        RFSniffer sniffer = new RFSniffer(hdfFile, rfscan);
        RFSignalFile file;

        try {
            file = new RFSignalFile(hdfFile, rfscan);
        } catch (InvalidDataFileException e) {
            myLogger.error("Failed to open HDF file " + myFile, e);
            myOutputData = new RFScanOutputData();
            throw e;
        }

        RFSpectrumData spectrum = sniffer.calculateSpectrum();

        Number smallestX = spectrum.getSmallestXData();
        Number highestX = spectrum.getLargestXData();

        // Outside developer mode the range is narrowed to where the spectrum overlaps the band's
        // RX limits, e.g. spectrum 1700-1800 with band 1710-1785 gives 1710-1785.
        if (!StaticInfo.isDeveloperModeOn()) {
            smallestX = Math.max((float) file.getBandRXMinimum(), smallestX.floatValue());
            highestX = Math.min((float) file.getBandRXMaximum(), highestX.floatValue());
        }

        RFSpectrogramData spectrogram = sniffer.calculateSpectrogram();

        // Without a spectrogram, the computed spectrum is discarded and an empty output is stored.
        myOutputData = spectrogram == null ? new RFScanOutputData() : new RFScanOutputData(spectrum, spectrogram, file, smallestX, highestX);

    }
}
