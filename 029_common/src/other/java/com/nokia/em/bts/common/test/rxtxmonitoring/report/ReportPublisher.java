package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxModel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportPublisher implements ReportListenerSource, ReportExporter {

	
	/**
	 * List of all report listeners.
	 */
	private List<ReportListener> listeners;
	
	/**
	 * The report configuration used to build reports.
	 */
	private ReportConfig config;
		
	/**
	 * Creates a new report builder component using the provided configuration.
	 * 
	 * @param config the report configuration
	 */
	public ReportPublisher(ReportConfig config) {
		this.config = config;
		listeners = new ArrayList<ReportListener>();
	}
	
	@Override
	public void addListener(ReportListener l) {
		listeners.add(l);
	}
	
	@Override
	public List<ReportListener> getListeners() {
		return Collections.unmodifiableList(listeners);
	}
		
	@Override
	public void removeListener(ReportListener l) {
		listeners.remove(l);
	}

	@Override
    public void publish(RxTxModel model, Date date) {
    	PrintableReport report = ReportUtil.createReport(model, date, config);
    	notifyListeners(report);
    }
    
    /**
     * Notifies all listeners of the given report.
     * 
     * @param report the report
     */
    private void notifyListeners(PrintableReport report) {
    	boolean stopEarly = ReportConfig.stopEarly;
    	for (ReportListener listener : listeners) {
			listener.onReport(report);
			if (stopEarly) {
				break;
			}
		}
	}

	@Override
	public void write(RxTxModel model, OutputStream stream) {
		String header = config.getHeader();
		String fileName = config.getFileName(model);
		String footer = config.getFooter();
		
		ReportUtil.getInstance().write(stream, header, footer, fileName);
	}
}
