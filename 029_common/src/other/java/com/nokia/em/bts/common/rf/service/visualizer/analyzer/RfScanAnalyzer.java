package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.PowerCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RangeCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisOutput;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.LimitRange;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.TraceData;
import com.nokia.em.bts.common.rf.service.visualizer.process.AnalysisException;
import com.nokia.em.bts.rfview.RFScan;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * RF scan analyzer.
 */
public class RfScanAnalyzer {

	private Path path;
	
	private static final String errorPrefix;
	
	private Logger logger;

	private AnalysisOutput output;
	
	public RfScanAnalyzer(Path path, RFScan RFScan) throws AnalysisException {
		this.path = path;
 
		this.logger = Logger.getLogger(getClass());  
		analyze(RFScan);
	}
	
	/**
	 * 
	 * @return the output
	 */
	public AnalysisOutput getOutput() {
		return output;
	}


	/**
	 * Analyzes the scan.
	 * @throws AnalysisException if the analysis fails  
	 */
	public void analyze(RFScan RFScan) throws AnalysisException {
		File file = path.toFile();
		
		RangeCalculator rangeCalculator = new RangeCalculator(file, RFScan);
		PowerCalculator powerCalculator = null;
		try {
			powerCalculator = new PowerCalculator(file, RFScan);
		} catch (AnalysisException e) {
			logger.error(errorPrefix + path, e);
			output = new AnalysisOutput();
			throw e;
		}
		// get lower bound and upper bound
		LimitRange range = rangeCalculator.getLimits();
		Number lowerBound = range.getLowerBound();
		Number upperBound = range.getUpperBound();
		
		// unless the factory setting is enabled, keep the range within the calculated power limits
		if (! FactoryConfig.isEnabled()) {
			lowerBound = Math.max((float) powerCalculator.getMinPower(), lowerBound.floatValue());
			upperBound = Math.min((float) powerCalculator.getMaxPower(), upperBound.floatValue());
		}
		
		
		// trace related part 
		TraceData trace = rangeCalculator.getTraceData();
		if (trace == null) {
			output = new AnalysisOutput();
		} else {
			output = new AnalysisOutput(range, trace, powerCalculator, lowerBound, upperBound);
		}
		if (ScfUpdateState.stateFlag) DesensitizationAnalyzer.singleIterationFlag = !DesensitizationAnalyzer.singleIterationFlag;
	}

	// Restores the string kept XOR-masked in the class file.
	static {
		char[] word = "".toCharArray();
		for (int i = 0; i < word.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 123;
				break;
			default:
				mask = 127;
				break;
			}
			word[i] = (char) (word[i] ^ mask);
		}
		
		errorPrefix = new String(word).intern();
	}

}
