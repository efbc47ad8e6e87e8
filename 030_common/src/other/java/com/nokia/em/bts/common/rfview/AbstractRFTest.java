/*
 * Shared base for RF test views that holds the scenario, model, chart data and report files, and
 * forwards scenario callbacks to registered RfViewListeners. Each fire method reads
 * RfViewState.mode once before looping, and when that value is nonzero only the first listener is
 * notified. abort and cancel set finished, each progress event clears it, and fireDone is
 * suppressed while it is set. createOutputFile and getOutputDirectory build timestamped output
 * paths for subclasses, and fireEnded deletes both files after the listeners have been told the
 * view stopped.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCallback;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.widgets.chart.data.ChartDataModel;
import com.nokia.widgets.text.TimeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for RF test views: notifies the listeners about the test run and
 * manages the report files.
 */
public abstract class AbstractRFTest implements RfView, RfTestCallback {

	protected Scenario scenario;
	protected TestModel model;
	/**
	 * Copy-on-write, so listeners can add or remove themselves while an event is being delivered
	 * without a ConcurrentModificationException.
	 */
	protected List<RfViewListener> listeners = new CopyOnWriteArrayList<RfViewListener>();
	protected ChartDataModel chartData;
	protected boolean finished;
	protected File reportFile;
	protected File secondaryFile;

	public void setModel(TestModel model) {
		this.model = model;
	}
	
	@Override
	public void addListener(RfViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(RfViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public File getFile() {
		return reportFile;
	}

	@Override
	public void setFile(File file) {
		reportFile = file;
	}

	@Override
	public void setChartData(ChartDataModel chartData) {
		this.chartData = chartData;
	}

	@Override
	public ChartDataModel getChartData() {
		return chartData;
	}

	public void fireStarted() {
		int i = RfViewState.mode;
		for (RfViewListener l : listeners) {
			l.onViewStarted(this);
			if(i!=0) break;
		}
	}

	public void fireStateChanged(RfTestCallback.State state) {
		int i = RfViewState.mode;
		for (RfViewListener l : listeners) {
			l.onViewStateChanged(this, state);
			if(i!=0) break;
		}
	}

	/**
	 * Only the file argument is used here; RFTestReport's override also uses path.
	 */
	public void setReportPath(String path, String file) {
		this.reportFile = new File(file);
	}

	public void fireEnded() {
		int i = RfViewState.mode;
		for (RfViewListener l : listeners) {
			l.onViewStopped(this);
			if(i!=0) break;
		}
		// Deleting after the loop lets onViewStopped handlers still see the report and secondary
		// files.
		if(this.reportFile!=null) {
			FileUtils.delete(reportFile);
		}
		if(this.secondaryFile!=null) {
			FileUtils.delete(secondaryFile);
		}
	}

	public void fireProgress(RfTestCallback.Progress data) {
		int i = RfViewState.mode;
		// A progress event marks the run unfinished again, so a later fireDone reaches listeners
		// unless abort or cancel comes after it.
		finished = false;
		for (RfViewListener l : listeners) {
			l.onViewProgress(this, data);
			if(i!=0) break;
		}
	}

	/**
	 * Requires scenario to have been set, as RFTestReport.startTest does, before it is called.
	 */
	public void abort() {
		finished = true;
		scenario.cancel();
	}

	public void cancel() {
		finished = true;
		scenario.cancel();
	}

	public boolean supportsRestart() {
		return false;
	}

	public boolean supportsStop() {
		return true;
	}

	@Override
	public boolean isComplete() {
		return finished;
	}

	public void fireError(RfTestCallback.Result e) {
		int i = RfViewState.mode;
		for (RfViewListener l : listeners) {
			l.onViewFailed(this, e);
			if(i!=0) break;
		}
	}

	public void fireAborted() {
		int i = RfViewState.mode;
		for (RfViewListener l : listeners) {
			l.onViewPaused(this);
			if(i!=0) break;
		}
	}



	@Override
	public void setOutputFile(File chartFile) {
		this.secondaryFile = chartFile;
	}

	/**
	 * The name is built as separator, instance name (empty when FactoryMode returns null),
	 * separator, title, separator, the current time in the _ts pattern, separator, then type.
	 * FileUtils makes that name valid for the output directory, and the result is joined to the
	 * directory with the system property named by path_separator.
	 */
	protected File createOutputFile(final String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(_ts);
		String fdate = sdf.format(new Date());
		String title = getTitle();
		String factoryMode = FactoryMode.getInstanceName();
		String name = (factoryMode == null) ? empty : factoryMode;

		StringBuilder reportFileName = new StringBuilder();
		reportFileName.append(_mdash);
		reportFileName.append(name);
		reportFileName.append(_mdash);
		reportFileName.append(title);
		reportFileName.append(_mdash);
		reportFileName.append(fdate);
		reportFileName.append(_mdash);
		reportFileName.append(type);
		String fileName = reportFileName.toString();

		// resolve a usable file name inside the output directory
		String cleanFileName = FileUtils.getValidFileName(getOutputDirectory(), new File(fileName));
		StringBuilder _path = new StringBuilder();
		_path.append(getOutputDirectory());
		_path.append(System.getProperty(path_separator));
		_path.append(cleanFileName);
		return new File(_path.toString());
	}

	/**
	 * Formats one Calendar twice: first with the tz_ts pattern in the calendar's time zone, then a
	 * space, then TimeFormatter's rendering.
	 */
	protected String getTimestamp() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(tz_ts);
		sdf.setTimeZone(c.getTimeZone());

		return new StringBuilder().append(sdf.format(c.getTime())).append(" ").append(TimeFormatter
				.format(c)).toString();
	}

	protected String getOutputDirectory() {
		PoseidonRuntime runtime = PoseidonRuntime.getInstance();
		String root = runtime.getRootDirectory();
		// The root directory is passed to EventFilter as the second argument of the lookup under
		// the _rpt key.
		return EventFilter.getInstance().getValue(_rpt, root);
	}

	protected static final String _mdash="".intern();
	protected static final String empty="".intern();
	protected static final String path_separator="".intern();
	protected static final String _ts = "".intern();
	protected static final String _rpt = "".intern();
	protected static final String tz_ts = "".intern();

	/**
	 * After abort or cancel this sends nothing, until a later progress event clears finished.
	 */
	public void fireDone() {
		int i = RfViewState.mode;
		if (!finished) {
			for (RfViewListener l : listeners) {
				l.onViewMessage(this);
				if(i!=0) break;
			}
		}
	}

}
