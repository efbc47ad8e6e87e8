package com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrogramData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrumData;
import com.nokia.em.bts.rfview.RFViewUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Class responsible for using native functionality to open an HDF file and to
 * create a spectrum and spectrogram data sets.
 * 
 */
public class RFSniffer {
	
	public static final String AVERAGE_SERIES 	= "Average";
	public static final String MAX_SERIES 		= "Max hold";
	public static final String MIN_SERIES 		= "Min hold";

	public static final int DEFAULT_SEGMENT_LENGTH = 1024;
	
	private static final double DEFAULT_TIME_RESOLUTION = 1E-6;

	
	private File myFile;
	private int myDataId;
	private RFViewUtils myRFScan;

	/**
	 * Uses data id 1 when none is given.
	 */
	public RFSniffer(File aFile,RFViewUtils aRFScan) {
		this(aFile, 1,aRFScan);
	}

	public RFSniffer(File aFile, int aDataId,RFViewUtils aRFScan) {
		myFile = aFile;
		myDataId = aDataId;
		myRFScan = aRFScan;
	}

	/**
	 * Calculates a spectrum data set with default segment length.
	 * 
	 * @return Returns an object containing the data set.
	 */
	public RFSpectrumData calculateSpectrum() {
		return calculateSpectrum(DEFAULT_SEGMENT_LENGTH);
	}

	/**
	 * Calculates a spectrogram data set with default segment length.
	 * 
	 * @return Returns an object containing the data set.
	 */
	public RFSpectrogramData calculateSpectrogram() {
		// LTE-based products use a segment length of 1024, others 256, both with a time resolution
		// of 1E-6.
		return calculateSpectrogram(ProductInfo.isLTEBased() ? 1024 : 256,
				DEFAULT_TIME_RESOLUTION);
	}

	/**
	 * Calculates a spectrum data set with custom segment length.
	 * 
	 * @param aSegmentLength
	 *            - segment length.
	 * @return Returns an object containing the data set.
	 */
	public RFSpectrumData calculateSpectrum(double aSegmentLength) {
		
		// On an MWException the error is only logged and null is returned, so callers must check
		// for null.
		RFSpectrumData theDataSet = null;
		
		try {
			Object[] input = { myFile.toString(), myDataId, aSegmentLength };

			// Four outputs are requested, in order: x, average y, min hold and max hold.
			Object[] theResults = myRFScan.calculateSpectrumWithPreprocessing(4,
					input);

			MWNumericArray xData = (MWNumericArray) theResults[0];
			MWNumericArray yData = (MWNumericArray) theResults[1];
			MWNumericArray minHold = (MWNumericArray) theResults[2];
			MWNumericArray maxHold = (MWNumericArray) theResults[3];

			theDataSet = new RFSpectrumData(xData.getFloatData(), yData
					.getFloatData(), minHold.getFloatData(), maxHold
					.getFloatData());

			xData.dispose();
			yData.dispose();
			minHold.dispose();
			maxHold.dispose();

		} catch (MWException anEx) {
			Logger.getLogger(getClass())
					.error("Error in creating spectrum graph", anEx);
		}
		
		return theDataSet;
	}

	/**
	 * Calculates a spectrogram data set with custom segment length.
	 * 
	 * @param aSegmentLength
	 *            - Segment length.
	 * @param aTimeResolution
	 *            - Time resolution.
	 * @return Returns an object containing the data set.
	 */
	public RFSpectrogramData calculateSpectrogram(double aSegmentLength,
			double aTimeResolution) {
		
		RFSpectrogramData theDataSet = null;
		
		try {
			
			Object[] input = { myFile.toString(), myDataId, aSegmentLength, aTimeResolution };
			
			// Three outputs are requested, in order: x, y and z, matching the RFSpectrogramData
			// constructor.
			Object[] theResults = myRFScan.calculateSpectrogramWithPreprocessing(3, input);

			MWNumericArray xData = (MWNumericArray) theResults[0];
			MWNumericArray yData = (MWNumericArray) theResults[1];
			MWNumericArray zData = (MWNumericArray) theResults[2];

			theDataSet = new RFSpectrogramData(xData.getFloatData(),
					yData.getFloatData(), zData.getFloatData());

			// The native arrays are disposed after their float data has been copied into the data
			// object; on an exception they are not disposed.
			xData.dispose();
			yData.dispose();
			zData.dispose();
			
		} catch (MWException anEx) {
			
			Logger.getLogger(getClass()).error("Error in creating spectrogram graph", anEx);
			
		}
		
		return theDataSet;
	}

}
