package com.nokia.em.bts.coreasset.application;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared counters and formats for tools. Subclasses supply the name, version, file prefix and
 * results.
 */
public abstract class ToolImpl extends Tool {
	
	// Generic statuses
	protected int successCount = 0;
	protected int ongoing = 0;
	protected int count = 0;
	protected int maxConcurrentSites = 10;
	protected int connectedCount = 0;
	protected int loginFailedCount = 0;
	protected int reservedCount = 0;
	protected Date start;
	protected Date end;
	protected static final String LF = System.getProperty("line.separator");
	protected static final String FS = System.getProperty("file.separator");
	/**
	 * Eight digits: day, month, then a four-digit year.
	 */
	protected final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
	
	
	/**
	 * Constructor.
	 * 
	 * @param logFileName 	the log file name.
	 */
	public ToolImpl(String logFileName) {
		super(logFileName);
		// getName and getVersion run here, before the subclass's own field initialisers. Their
		// implementations must not depend on subclass instance fields.
		logWriter.logInfo(getName() + " version " + getVersion());
	}
	
	/**
	 * Constructor.
	 * 
	 * @param logFileName 	the log file name.
	 * @param reportDir		the report directory.
	 */
	public ToolImpl(String logFileName, String reportDir) {
		super(logFileName, reportDir);
		logWriter.logInfo(getName() + " version " + getVersion());
	}
	
	/** 
	 * Get the name of the tool.
	 * 
	 * @return the tool name.
	 */
	public abstract String getName();
		
	/**
	 * Get the version of the tool.
	 * 
	 * @return the version as a String.
	 */
	public abstract String getVersion();
	
	/**
	 * Get the file prefix for this tool.
	 * 
	 * @return the filename prefix.
	 */
	public abstract String getFilePrefix();
	
	/**
	 * Get the results of the tool after a run.
	 * 
	 * @return the results.
	 */
	public abstract String getResults();
}
