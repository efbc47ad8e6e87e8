/*
 * Computes distance-to-PIM results from a zip of capture files, all during construction.
 * initialize unpacks the captures, builds the input array, runs calculate_dtp, checks its error
 * code, and turns the returned struct into an RFDTPOutputData that getDtpOutputData later returns.
 * Any failure inside initialize surfaces as InvalidDataFileException for the zip.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.common.rf.utils.FileAnalyzerUtils;
import com.nokia.em.bts.rfview.distancetopim.DistanceToPIM;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDTPAnalyzer {
	
	/**
	 * Field names read from the result struct. The tx and rx prefixes are passed to
	 * FileAnalyzerUtils to locate capture files.
	 */
	private static final String MCMAX_IP1 = "mcmax_ip1";
	private static final String DISTANCE = "distance";
	private static final String IP1_MC = "ip1_mc";
	private static final String IP1_X_A = "ip1_x_a";
	private static final String DTP_TX_PREFIX = "dtp_tx";
	private static final String DTP_RX_PREFIX = "dtp_rx";
	private Object[] myOutputs;
	private RFDTPInputData myDtpInputData;
	private RFDTPOutputData myDtpOutputData;
	private Logger myLogger;

	public RFDTPAnalyzer(Path file, RFDTPInputData input) throws InvalidDataFileException {
		
		// Checked on the path text, case-insensitively, before any unpacking. This exception is
		// thrown outside initialize's try, so it is not turned into InvalidDataFileException.
		if (!file.toString().toLowerCase().endsWith(".zip")) {
			throw new IllegalArgumentException("Zip file expected.");
		}

		myLogger = Logger.getLogger(getClass());
		myDtpInputData = input;
		initialize(file);
	}

	public RFDTPOutputData getDtpOutputData() {
		return myDtpOutputData;
	}

	private void initialize(Path file) throws InvalidDataFileException {

		try {
			
			Object[] myInputs = createDTPInput(file);
			DistanceToPIM myDistanceToPIM = new DistanceToPIM();
			// Requests two outputs: index 0 is the result struct, and index 1 is the error code
			// that checkErrorCode reads before the struct is used.
			myOutputs = myDistanceToPIM.calculate_dtp(2, myInputs);
			checkErrorCode(file);

			MWStructArray absDelayChirp = (MWStructArray) myOutputs[0];
			createOutputData(absDelayChirp);
			absDelayChirp.dispose();
			myDistanceToPIM.dispose();
			
		} catch (Exception e) {
			e.printStackTrace();
			myLogger.error("Error during DTP data initialization.", e);
			throw new InvalidDataFileException(file.toFile());
		}
	}
	
	private void createOutputData(MWStructArray absDelayChirp) {
		
		// Each field becomes a list. IP1_MC and IP1_X_A are the required builder arguments, and
		// the maxima lists are set afterwards.
		List<Double> listOfStrengthOfPIM = getListOfDoubles(IP1_MC, absDelayChirp);
		List<Double> listOfDistanceOfPIMToAntennaPort = getListOfDoubles(IP1_X_A, absDelayChirp);
		List<Double> listOfDistanceOfPIMToAntennaPortMaxima = getListOfDoubles(DISTANCE, absDelayChirp);
		List<Double> listOfStrengthOfPIMMaxima = getListOfDoubles(MCMAX_IP1, absDelayChirp);
		
		myDtpOutputData = new RFDTPOutputData.Builder(listOfStrengthOfPIM, listOfDistanceOfPIMToAntennaPort)
		.distanceOfPIMtoAntennaPortMaximas(listOfDistanceOfPIMToAntennaPortMaxima)
		.strengthOfPIMMaximas(listOfStrengthOfPIMMaxima).build();
	}
	
	private List<Double> getListOfDoubles(String fieldId, MWStructArray mwStructArray) {
		
		// Reads the field at index 1 of the struct array and keeps only its first row, so a 1-by-N
		// field yields N doubles.
		double[][] fieldValues = (double[][]) mwStructArray.get(fieldId, 1);
		double[] arrayOfDoubles = fieldValues[0];
		List<Double> listOfDoubles = new ArrayList<>();
		
		for (double item : arrayOfDoubles) {
			listOfDoubles.add(item);
		}
		
		return listOfDoubles;
	}

	private void checkErrorCode(Path file) throws InvalidDataFileException {
		
		MWNumericArray errorCode = (MWNumericArray) myOutputs[1];
		
		// Only a positive code fails; zero or negative lets processing go on. The array is
		// disposed on both paths.
		if (errorCode.getInt() > 0) {
			myLogger.error("DTP calculation failed with error code: " + errorCode.getInt());
			errorCode.dispose();
			throw new InvalidDataFileException(file.toFile());
		}
		
		errorCode.dispose();
	}
	
	private Object[] createDTPInput(Path files) throws IOException, InvalidDataFileException, MWException, IntrospectionException {
		
		File[] dataFiles = PFileUtils.unZipFileTree(files.toFile(), ".rfcap");
		
		// At least two capture files are needed; with one or none, control falls through to the
		// error below.
		if (dataFiles.length > 1) {
			
			File rxFiles = FileAnalyzerUtils.getFile(dataFiles, DTP_RX_PREFIX);
			
			if (rxFiles == null) {
				throw new InvalidDataFileException(files.toFile(), "RX capture files missing from zip");
			}
			
			// Cuts the name right after its last "rx". For dtp_rx_01.rfcap, lastIndexOf gives 4,
			// so the prefix is the first 6 characters, dtp_rx.
			String rxPrefix = rxFiles.getName().substring(0, (rxFiles.getName().lastIndexOf("rx")+2));

			List<File> txFiles = FileAnalyzerUtils.getFiles(dataFiles, DTP_TX_PREFIX);
			File txFile = txFiles.get(0);
			String txPrefix = txFile.getName().substring(0, (txFile.getName().lastIndexOf("tx")+2));
			
			MWStructArray mwArray = MWStructArray.fromBean(myDtpInputData);
			
			// Positional arguments for calculate_dtp: the directory of the first capture, the tx
			// prefix, the rx prefix and the settings struct converted from the input bean.
			return new Object[] {dataFiles[0].getParent(), txPrefix, rxPrefix, mwArray};
		}
		
		myLogger.error("Error creating DTP input.");
		throw new InvalidDataFileException(files.toFile());
	}
}
