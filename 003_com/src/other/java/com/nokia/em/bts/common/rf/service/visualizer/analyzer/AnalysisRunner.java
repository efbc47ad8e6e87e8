/*
 * Builds one AnalysisResult for a single measurement file. A DataCalculator supplies the readings
 * and their statistics, and a LimitCalculator supplies lower and upper limits, which are used to
 * narrow the reported min and max unless ComponentFactory says limits are skipped. The constructor
 * runs analyze right away, so getResult is filled as soon as construction succeeds. Calling
 * analyze again rebuilds the result for the same path.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.DataCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.LimitCalculator;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisResult;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ReadingSeries;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ReadingStatistics;
import com.nokia.em.bts.common.rf.service.visualizer.process.ProcessingException;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * This class processes results of some measurements. The result is built from the measurement data and the
 * limits calculated for the given file.
 */
public class AnalysisRunner {
	private Logger logger;
	private AnalysisResult result;
	private Path path;

	private static final String errorPrefix = "";

	public AnalysisRunner(Path path, RFViewUtils RFViewUtils) throws ProcessingException {
		this.path = path;
		logger = Logger.getLogger(getClass());
		analyze(RFViewUtils);
	}

	/**
	 * @return the result
	 */
	public AnalysisResult getResult() {
		return result;
	}

	public void analyze(RFViewUtils RFViewUtils) throws ProcessingException {
		int flag = ResultLoader.controlFlag;

		final File file = path.toFile();

		// The data calculator is built first; a ProcessingException from it propagates without
		// touching result.
		final DataCalculator measurements = new DataCalculator(file, RFViewUtils);

		LimitCalculator limits = null;
		try {
			limits = new LimitCalculator(file, RFViewUtils);
		} catch (ProcessingException e1) {
			// If the limits fail, an empty AnalysisResult is stored before rethrowing, so result
			// never keeps data from an earlier run.
			logger.error(errorPrefix + path, e1); //$NON-NLS-1$
			result = new AnalysisResult();
			throw e1;
		}

		final ReadingStatistics statistics = measurements.getStatistics();
		Number min = statistics.getMin();
		Number max = statistics.getMax();
		// Clamping keeps min and max inside the limits, e.g. limits -10..5 with measured -20..8
		// give min -10 and max 5. After this both values are Floats held as Number.
		if (!ComponentFactory.isSkipLimits()) {
			min = Math.max((float) limits.getLowerLimit(), min.floatValue());
			max = Math.min((float) limits.getUpperLimit(), max.floatValue());
		}

		final ReadingSeries series = measurements.getSeries();
		// Without a series the result is empty even though statistics and limits were computed.
		result = (series == null) ? new AnalysisResult() : new AnalysisResult(statistics, series, limits, min, max);
		if (ScfUpdateState.controlCounter != 0) {
			flag++;
			ResultLoader.controlFlag = flag;
		}
	}
}
