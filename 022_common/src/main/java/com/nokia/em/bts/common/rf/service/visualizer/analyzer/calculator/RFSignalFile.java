/*
 * Loads a captured signal file through the RFViewUtils loader and copies what the views need out
 * of the returned MATLAB struct into plain Java fields. The constructor does all the work once. It
 * reads one RFRXData per channel* field, then the capture date and time, band limits, capture
 * type, site and radio identifiers and the sampling frequency, disposing each native array after
 * reading it. After construction the object only answers getters, and getMinRX and getMaxRX derive
 * the band covered by the channels from the stored RFRXData list.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFRXData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.rfview.RFViewUtils;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A class which contains a captured data information.
 * 
 */
public class RFSignalFile implements Serializable {
	
	/**
	 * Maps raw capture type codes to display labels; it is filled once in the static block, only
	 * read afterwards, and shared by all instances.
	 */
	private static Map<String, String> theCaptureTypeUINames = new HashMap<String, String>();
	private String myCaptureDate;
	private String myCaptureTime;
	private String myCellName;
	private String myBTSName;
	private String myRadioUnitName;
	private String myRadioUnitNumber = "";
	private String myAntennaId;
	private List<RFRXData> myRxData = new ArrayList<RFRXData>();
	private String myCaptureType;
	private boolean myIsCompositeCapture;
	private double myBandRXMinimum;
	private double myBandRXMaximum;
	private double mySamplingFrequency;
	
	
	

	static {
		theCaptureTypeUINames.put("RxADC", "Raw Composite RX");
		theCaptureTypeUINames.put("PDRx", "Feedback TX");
		theCaptureTypeUINames.put("HBF0", "Composite RX");
		theCaptureTypeUINames.put("FIR9", "Carrier RX");
	}

	/**
	 * Opens a HDF file from the disk and parses the file for values needed for
	 * calculations etc.
	 * 
	 * @param theFile
	 *            - HDF file
	 */
	public RFSignalFile(File theFile, RFViewUtils rfscan) throws InvalidDataFileException {
		// Only MWException is turned into InvalidDataFileException here, after the file path and
		// the cause are logged.
		try {

			Object[] input = { theFile.toString() };

			// Only the first result, the file struct, is used.
			Object[] fileContent = rfscan.loadsignal(1, input);

			MWStructArray structArray = (MWStructArray) fileContent[0];

			// Channel fields are found by name prefix, in the order fieldNames returns them.
			List<String> theChannels = getChannels(structArray);

			for (String theChannel : theChannels) {
				MWStructArray theCurrent = (MWStructArray) structArray.getField(theChannel, 1);
				// A missing channel struct ends the loop, so channels listed after it are not
				// read.
				if (theCurrent == null) {
					break;
				}

				// Each value arrives as a 2-D double array; [0][0] takes its single element.
				double theBandwidth = ((double[][]) theCurrent.get("ChannelBandwidth", 1))[0][0];
				double theFrequency = ((double[][]) theCurrent.get("ChannelFrequency", 1))[0][0];
				double theStatusValue = ((double[][]) theCurrent.get("ChannelStatus", 1))[0][0];

				boolean theStatus = GeneralUtils.isEqual(theStatusValue, 1.0);

				myRxData.add(new RFRXData(theStatus, theBandwidth, theFrequency));

				// Frees the channel's native array once its three values are copied.
				theCurrent.dispose();
			}
			// Text fields are read by position and passed through asString, which also disposes
			// them.
			myCaptureDate = asString(structArray.getField(6));
			myCaptureTime = asString(structArray.getField(18));

			myBandRXMinimum = ((double[][]) structArray.get("rx_band_min", 1))[0][0];
			myBandRXMaximum = ((double[][]) structArray.get("rx_band_max", 1))[0][0];

			String theOriginalCaptureType = asString(structArray.getField(4));
			// Only the HBF0 and RxADC codes count as composite captures.
			myIsCompositeCapture = "HBF0".equals(theOriginalCaptureType) || "RxADC".equals(theOriginalCaptureType);
			// Known codes get a label with the code in brackets, for example HBF0 becomes
			// "Composite RX (HBF0)"; unknown codes are kept exactly as read.
			String theUiName = theCaptureTypeUINames.get(theOriginalCaptureType);
			if (theUiName != null) {
				myCaptureType = String.format("%s (%s)", theUiName, theOriginalCaptureType);
			} else {
				myCaptureType = theOriginalCaptureType;
			}

			myCellName = asString(structArray.getField(10));
			myBTSName = asString(structArray.getField(3));
			myRadioUnitName = asString(structArray.getField(16));
			myRadioUnitNumber = asString(structArray.getField(17));
			myAntennaId = asString(structArray.getField(2));

			// Sampling frequency is the reciprocal of the first XDelta value: an XDelta of 0.5E-8
			// gives 2E8, and a zero value yields Infinity rather than an exception.
			mySamplingFrequency = (1.0 / (Double) structArray.getField("XDelta", 1).get(1));

			structArray.dispose();

		} catch (MWException anEx) {
			Logger.getLogger(getClass()).error("Failed to open file: " + theFile.toString(), anEx);
			throw new InvalidDataFileException(theFile);
		}
	}

	public double getSamplingFrequency() {
		return mySamplingFrequency;
	}

	/**
	 * Returns the stored band edge divided by 1E6, so 1920000000 reads as 1920; RFRXData scales
	 * its values the same way.
	 */
	public double getBandRXMinimum() {
		return myBandRXMinimum / 1E6;
	}

	public double getBandRXMaximum() {
		return myBandRXMaximum / 1E6;
	}

	/**
	 * Fetches all RX channels from a file.
	 * <p>
	 * Channels start with channel*.
	 * 
	 * @param structArray
	 *            HDF file as a MWStructArray
	 * @return List of channel names.
	 */
	private List<String> getChannels(MWStructArray structArray) {
		List<String> channels = new ArrayList<String>();

		String[] theNames = structArray.fieldNames();

		for (int i = 0; i < theNames.length; i++) {
			if (theNames[i].startsWith("channel")) {
				channels.add(theNames[i]);
			}
		}

		return channels;
	}

	public boolean isCompositeCapture() {
		return myIsCompositeCapture;
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter this object's channel
	 * data.
	 */
	public List<RFRXData> getRxData() {
		return myRxData;
	}

	public String getCaptureDate() {
		return myCaptureDate;
	}

	public String getCaptureTime() {
		return myCaptureTime;
	}

	public String getCellName() {
		return myCellName;
	}

	public String getBTSName() {
		return myBTSName;
	}

	public String getRadioUnitName() {
		return myRadioUnitName;
	}

	public String getRadioUnitNumber() {
		return myRadioUnitNumber;
	}

	public String getAntennaId() {
		return myAntennaId;
	}

	public String getCaptureType() {
		return myCaptureType;
	}

	/**
	 * Lowest channel edge, centre minus half the bandwidth, in the 1E6-scaled units of RFRXData: a
	 * centre of 1950 and a bandwidth of 20 give 1940. With no channels the result is
	 * Double.MAX_VALUE.
	 */
	public double getMinRX() {
		double theResult = Double.MAX_VALUE;
		for (RFRXData theRXData : myRxData) {
			theResult = Math.min(theResult, theRXData.getCenterFrequency() - (theRXData.getBandwidth() / 2.0));
		}
		return theResult;
	}

	/**
	 * Highest channel edge, centre plus half the bandwidth: a centre of 1950 and a bandwidth of 20
	 * give 1960.
	 */
	public double getMaxRX() {
		double theResult = Double.MIN_VALUE;
		for (RFRXData theRXData : myRxData) {
			theResult = Math.max(theResult, theRXData.getCenterFrequency() + (theRXData.getBandwidth() / 2.0));
		}
		return theResult;
	}

	@Override
	public String toString() {
		return "SignalFile [myCaptureDate=" + myCaptureDate + ", myCaptureTime=" + myCaptureTime + ", myCellName=" + myCellName + ", myBTSName=" + myBTSName + ", myRadioUnitName="
				+ myRadioUnitName + ", myRadioUnitNumber=" + myRadioUnitNumber + ", myAntennaId=" + myAntennaId + ", myCaptureType=" + myCaptureType + "]";
	}

	/**
	 * Strips every single quote from the array's text form and trims it, then disposes the array,
	 * so the argument must not be used after this call.
	 */
	private String asString(MWArray anObject) {
		String theResult = anObject.toString().replaceAll("'", "").trim();
		anObject.dispose();
		return theResult;
	}

}
