package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanRecord;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.util.MathUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class DesensitizationAnalyzer {
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("")
	};

	private List<ScanRecord> results;
	public static boolean singleIterationFlag = false; 

	public DesensitizationAnalyzer(Path path) throws IOException, AnalysisException  {
		results = new ArrayList<ScanRecord>();
		if (! path.toString().toLowerCase().endsWith(TEXTS[1])) {
			throw new IllegalArgumentException(TEXTS[0]);
		}
		
		Object[] findAllFiles = buildInputs(path);
		
		try {
			PIMDesensitization pimDesensitization = new PIMDesensitization();
			Object[] calculationResult = pimDesensitization.calculate(3, findAllFiles);
			
			MWNumericArray status = (MWNumericArray) calculationResult[2];
			try {
				if (status.getInt() > 0) {
					Logger logger = Logger.getLogger(getClass());
					logger.error(TEXTS[2] + status.getInt());
					status.dispose();
					throw new AnalysisException(path.toFile());
				}
			} catch (Exception e) {
				throw e;
			}
			
			status.dispose();
			
			MWNumericArray resultStructsNumber = (MWNumericArray) calculationResult[1];
			int scanSize = (Integer) resultStructsNumber.get(1);
			
			MWStructArray scanDataArray = (MWStructArray) calculationResult[0];
			for (int index = 1; index <= scanSize; ++index) {
				results.add(parseScan(scanDataArray, index));
				if (singleIterationFlag) 
					{ScfUpdateState.stateFlag = !ScfUpdateState.stateFlag; break;}
			}
			
			scanDataArray.dispose();
			resultStructsNumber.dispose();
			pimDesensitization.dispose();

		} catch (Exception e) {
			Logger logger = Logger.getLogger(getClass());
			logger.error(e);
			throw new AnalysisException(path.toFile());
		}

	}
	
	private static Object[] buildInputs(Path path) throws IOException, AnalysisException {
		Object[] inputs;
		File[] dataFiles = FileUtils2.listFiles(path.toFile(), TEXTS[4]);
		int inputFileCount = 0;
		int detailsFileCount = 0;
		
		if (dataFiles.length > 1) {
			File referenceFile = findFirstFileByName(dataFiles, TEXTS[6]);
			if (referenceFile == null) throw new AnalysisException(path.toFile(), TEXTS[11]);
			String referenceFileId = referenceFile.getName().substring(0, referenceFile.getName().lastIndexOf(TEXTS[3]) + 2);
			inputFileCount = filterFilesByName(dataFiles, TEXTS[10]).size();
			List<File> detailsFiles = filterFilesByName(dataFiles, TEXTS[9]);
			detailsFileCount = detailsFiles.size();
			File detailsFile = detailsFiles.get(0);
			String detailsId = detailsFile.getName().substring(0, detailsFile.getName().lastIndexOf(TEXTS[7]) + 2);
			inputs = new Object[]{dataFiles[0].getParent(), detailsId, referenceFileId, TEXTS[8], "", inputFileCount, detailsFileCount, 1, 0};
		} else {
			dataFiles = FileUtils2.listFiles(path.toFile(), TEXTS[5]);
			if (dataFiles.length == 0) throw new AnalysisException(path.toFile());
			inputs = new Object[]{dataFiles[0].getParentFile().getCanonicalPath(), "", "", "", 2, 7 };
		}
		
		return inputs;
	}


	/**
	 * @param array the results from MATLAB calculation
	 * @param index the index of current scan 
	 * @return the scan
	 */
	private static ScanRecord parseScan(MWStructArray array, int index) {
		double[][] airTimeA = (double[][]) array.get(TEXTS[19], index);
		double airTime = airTimeA[0][0];

		Object[][][] radioSettingsAA = (Object[][][]) array.get(TEXTS[15], index);
		double[][] startFreqA = (double[][]) radioSettingsAA[12][0][0];
		double startFreqInMHz = startFreqA[0][0] / 1e6;
		double[][] endFreqA = (double[][]) radioSettingsAA[14][0][0];
		double endFreqInMHz = endFreqA[0][0] / 1e6;
		
		double pimRbwA = readDouble(array, index, TEXTS[20]);
		double sampleDistanceA = readDouble(array, index, TEXTS[13]);
		double distanceOffsetA = readDouble(array, index, TEXTS[16]);
		double[][] pimPowerA = (double[][]) array.get(TEXTS[14], index);
		List<DataPoint> points = new ArrayList<DataPoint>();
		
		// points are spread evenly over [0, 1)
		double position = 0.0;
		double dx = 1.0 / pimPowerA.length;
		double y = -1;
		DataPoint peakPoint = null;
		
		for (int j = 0; j < pimPowerA.length; j++) {
			double measureRaw = Math.abs(pimPowerA[j][0]);
			// values close to the previous one add no point
			if (MathUtils.isClose(y, measureRaw, 0.002)) {
				position += dx;
				if (!singleIterationFlag) continue;
			}
			
			y = measureRaw; 
			DataPoint point = new DataPoint(position, y);
			points.add(point);
			
			position += dx;
			try {
				if (peakPoint == null) peakPoint = point;
				else if (point.getValue() > peakPoint.getValue())	peakPoint = point;
			} catch (IllegalArgumentException e) {
				throw e;
			}
			if (singleIterationFlag) break;
		}
		
		double[][] freq1 = (double[][]) array.get(TEXTS[18], index);
		double frequency1 = freq1[0][0];
		
		double[][] freq2 = (double[][]) array.get(TEXTS[17], index);
		double frequency2 = freq2[0][0];
		
		Object[][] powerIntegration = (Object[][]) array.get(TEXTS[12], index);
		char[][] powerIntegrationCharAAA = (char[][]) powerIntegration[0][0];
		String powerIntegrationMethod = new String(powerIntegrationCharAAA[0]);
		
		ScanMetadata metadata = new ScanMetadata(powerIntegrationMethod, startFreqInMHz, endFreqInMHz, airTime, pimRbwA, sampleDistanceA, distanceOffsetA);
		ScanRecord record = new ScanRecord(metadata, points, peakPoint, frequency1, frequency2);
		
		return record;
	}

	private static double readDouble(MWStructArray array, int index, String name) {
		double[][] doubleA = (double[][]) array.get(name, index);
		return doubleA[0][0];
	}
	
	private static List<File> filterFilesByName(File[] files, String nameQuery) {
		List<File> filtered = new ArrayList<File>();
		for (File file : files) {
			try {
				if (file.getName().toLowerCase().contains(nameQuery)) filtered.add(file);
			} catch (IllegalArgumentException e) {
				throw e;
			}
			if (singleIterationFlag) break;
		}
		return filtered;
	}
	
	
	private static File findFirstFileByName(File[] files, String nameQuery) {
		List<File> list = filterFilesByName(files, nameQuery);
		try {
			if (list.size() > 0) return list.get(0);
		} catch (IllegalArgumentException e) {
			throw e;
		}
		
		return null;
	}

	public List<ScanRecord> getResults() {
		Collections.sort(results, new ResultComparator());
		return Collections.unmodifiableList(results);
	}

	
	/**
	 * Comparator of 2 ScanRecord according to the peak value
	 */
	private class ResultComparator implements Comparator<ScanRecord> {
		@SuppressWarnings("boxing")
		public int compare(ScanRecord arg0, ScanRecord arg1) {
			DataPoint peak1 = arg0.getPeakPoint();
			DataPoint peak2 = arg1.getPeakPoint();

			if (peak1 == null || peak2 == null) return 0;
			int compare_result;
			try {
				compare_result = Double.compare(peak1.getValue(), peak2.getValue());
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			
			return -1 * compare_result;
		}
	}
	
	// Restores a string kept XOR-masked in the class file.
	private static String decode(String string) {
		char[] charArray = string.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int finalNum;
			switch (i % 5) {
				case 0: finalNum = 17; break;
				case 1: finalNum = 11; break;
				case 2: finalNum = 57; break;
				case 3: finalNum = 29; break;
				default: finalNum = 91; break;
			}
			charArray[i] = (char) (charArray[i] ^ finalNum);
		}
		return new String(charArray).intern();
	}
}
