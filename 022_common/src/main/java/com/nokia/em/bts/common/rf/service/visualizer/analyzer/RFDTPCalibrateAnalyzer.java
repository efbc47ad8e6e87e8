/*
 * Derives DTP calibration delays from a zip of capture files during construction. initialize
 * unpacks the captures and passes their directory and tx/rx prefixes, with the input's
 * getCable_lgth and getVf values, to calibrate_dtp. It then checks the returned error code and
 * stores both delays in an RFDTPCalibrateOutputData. Failures inside initialize surface as
 * InvalidDataFileException for the zip.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPCalibrateInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPCalibrateOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.process.InvalidDataFileException;
import com.nokia.em.bts.rfview.distancetopim.DistanceToPIM;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDTPCalibrateAnalyzer {
	
	private static final String DTP_TX_PREFIX = "dtp_tx";
	private static final String DTP_RX_PREFIX = "dtp_rx";
	private Object[] myOutputs;
	private RFDTPCalibrateInputData myDtpCalibrateInputData;
	private RFDTPCalibrateOutputData myDtpCalibrateOutputData;
	private Logger myLogger;

	public RFDTPCalibrateAnalyzer(Path file, RFDTPCalibrateInputData input) throws InvalidDataFileException {
		
		if (!file.toString().toLowerCase().endsWith(".zip")) {
			throw new IllegalArgumentException("Zip file expected.");
		}

		myLogger = Logger.getLogger(getClass());
		myDtpCalibrateInputData = input;
		initialize(file);
	}

	public RFDTPCalibrateOutputData getDtpCalibrateOutputData() {
		return myDtpCalibrateOutputData;
	}

	private void initialize(Path file) throws InvalidDataFileException {

		try {
			
			Object[] myInputs = createDTPInput(file);
			DistanceToPIM myDistanceToPIM = new DistanceToPIM();
			// Requests three outputs: index 0 is the error code, and indexes 1 and 2 are the two
			// delays.
			myOutputs = myDistanceToPIM.calibrate_dtp(3, myInputs);
			checkErrorCode(file);		
			
			MWNumericArray calDelayN = (MWNumericArray) myOutputs[1];
			MWNumericArray calDelayFine = (MWNumericArray) myOutputs[2];
			myDtpCalibrateOutputData = new RFDTPCalibrateOutputData();
			// Each delay is parsed from the array's string form; a parse failure is caught below
			// like any other error.
			myDtpCalibrateOutputData.setCal_delay_n(Double.valueOf(calDelayN.toString()));
			myDtpCalibrateOutputData.setCal_delay_fine(Double.valueOf(calDelayFine.toString()));
			calDelayN.dispose();
			calDelayFine.dispose();
			myDistanceToPIM.dispose();
			
		} catch (Exception e) {
			e.printStackTrace();
			myLogger.error("Error during DTP calibrate data initialization.", e);
			throw new InvalidDataFileException(file.toFile());
		}
	}

	private void checkErrorCode(Path file) throws InvalidDataFileException {
		
		MWNumericArray errorCode = (MWNumericArray) myOutputs[0];
		
		// Only a positive code fails. The array is disposed before throwing as well as on success.
		if (errorCode.getInt() > 0) {
			myLogger.error("DTP calibration failed with error code: " + errorCode.getInt());
			errorCode.dispose();
			throw new InvalidDataFileException(file.toFile());
		}
		
		errorCode.dispose();
	}

	private Object[] createDTPInput(Path files) throws IOException, InvalidDataFileException {
		
		File[] dataFiles = PFileUtils.unZipFileTree(files.toFile(), ".rfcap");
		
		// Fewer than two captures end in the plain exception at the end of the method.
		if (dataFiles.length > 1) {
			
			File rxFiles = getFile(dataFiles, DTP_RX_PREFIX);
			
			if (rxFiles == null) {
				throw new InvalidDataFileException(files.toFile(), "RX capture files missing from zip");
			}
			
			// Keeps the name up to and including its last "rx", so dtp_rx_02.rfcap gives dtp_rx.
			// The tx prefix is cut the same way from the first tx match.
			String rxPrefix = rxFiles.getName().substring(0, (rxFiles.getName().lastIndexOf("rx")+2));

			List<File> txFiles = getFiles(dataFiles, DTP_TX_PREFIX);
			File txFile = txFiles.get(0);
			String txPrefix = txFile.getName().substring(0, (txFile.getName().lastIndexOf("tx")+2));
			
			// Positional inputs for calibrate_dtp, ending with the two values read from the input
			// data.
			return new Object[] {dataFiles[0].getParent(), txPrefix, rxPrefix, myDtpCalibrateInputData.getCable_lgth(), myDtpCalibrateInputData.getVf()};
		}
		
		throw new InvalidDataFileException(files.toFile());
	}	
	
	private static List<File> getFiles(File[] files, String prefix) {
			
		List<File> result = new ArrayList<>();
		for (File file : files) {
			// Case-insensitive because the prefixes are lower case. It matches anywhere in the
			// name, not only at its start, and keeps array order.
			if (file.getName().toLowerCase().contains(prefix)) {
				result.add(file);
			}
		}
		
		return result;
	}
	
	private static File getFile(File[] files, String prefix) {
		
		List<File> allFiles = getFiles(files, prefix);
		// First match in array order, or null when nothing matches.
		return (allFiles.size() > 0) ? allFiles.get(0) : null;
	}
}
