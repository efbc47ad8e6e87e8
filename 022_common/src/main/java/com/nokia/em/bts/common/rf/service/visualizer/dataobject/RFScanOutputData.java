/*
 * Serializable bundle handed to the scan view: the spectrum and spectrogram data sets, the parsed
 * RFSignalFile, and the smallest and highest X values. The no-argument constructor leaves every
 * field null; the full constructor stores each argument by reference.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSignalFile;

import java.io.Serializable;

/**
 * Output data container for RFScanView
 * 
 */
public class RFScanOutputData implements Serializable {

	private RFSpectrumData mySpectrum;
	private RFSpectrogramData mySpectrogram;
	private RFSignalFile mySignalFile;
	private Number mySmallestX;
	private Number myHighestX;

	public RFScanOutputData() {
	}

	public RFScanOutputData(RFSpectrumData aSpectrum, RFSpectrogramData aSpectrogram, RFSignalFile aSignalFile,
			Number aSmallestX, Number aHighestX) {
		mySpectrum = aSpectrum;
		mySpectrogram = aSpectrogram;
		mySignalFile = aSignalFile;
		mySmallestX = aSmallestX;
		myHighestX = aHighestX;
	}

	public RFSpectrumData getSpectrum() {
		return mySpectrum;
	}

	public RFSpectrogramData getSpectrogram() {
		return mySpectrogram;
	}

	public RFSignalFile getFile() {
		return mySignalFile;
	}
	
	
	public Number getSmallestX(){
	    return mySmallestX;
	}
	
	public Number getHighestX(){
		return myHighestX;
	}

}
