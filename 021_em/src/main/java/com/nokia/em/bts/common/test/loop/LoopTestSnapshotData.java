package com.nokia.em.bts.common.test.loop;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Stores all snapshot data for the Loop Test.
 */
public class LoopTestSnapshotData {
	/**
	 * Used antennas on different radio modules.
	 * Key is name of radio module,
	 * and value is list of antennas control names.
	 * 
	 * Using linked hash map to keep radio modules in
	 * the order they were added.
	 */
	final private Map<String, List<String>> antennaMap =
		new LinkedHashMap<String, List<String>>(); 

	/** Whether optimisation was used. */
	private boolean myOptimised;
	
	/** Duration in case of RD-mode. */
	private String  myRdDurationValue;
	
	/** Captured test duration. */
	private String myDuration;
	
	/** XML report file name including whole path. */
	private String myReportFileName;
	
	/** Data model of the report shown in the view table. */
	private TableModel myReportModel;
	
	/**
	 * Run state and elapsed time are written to and read back from the snapshot settings XML.
	 */
	private String myRunningState;
	/**
	 * Not reset by clear(), so an instance reused after clear() keeps the previous elapsed time.
	 */
	private int myElapsedTime;
	
    /**
     * Starts from the same empty state that clear() produces: empty strings, no report model and
     * no antennas.
     */
    public LoopTestSnapshotData() {
    	clear();
    }
    
    /**
     * Strings are reset to "" rather than null so callers can call equals() on them without a null
     * check.
     */
    public void clear() {
    	antennaMap.clear();
    	myOptimised = false;
    	myRdDurationValue = "";
    	myDuration = "";
    	myReportFileName = "";
    	myReportModel = null;
    	myRunningState = "";
    }
    
    /**
     * A repeated radio module id replaces the earlier antenna list but keeps its original position
     * in the map order.
     */
    public void addAntennaSettings(String radioModuleId, List<String> antennaControlNames) {
        antennaMap.put(radioModuleId, antennaControlNames);	    	
    }

	public String getRunningState() {
		return myRunningState;
	}

	public void setRunningState(String state) {
		myRunningState = state;
	}

	public int getElapsedTime() {
		return myElapsedTime;
	}
	
	public void setElapsedTime(int elapsedTime) {
		myElapsedTime = elapsedTime;
	}
    
	public final void setOptimised(boolean optimised) {
		myOptimised = optimised;
	}

	public final void setDuration(String duration) {
		myDuration = duration;
	}

	public final void setRdDurationValue(String rdDurationValue) {
		myRdDurationValue = rdDurationValue;
	}

	public final void setReportFileName(String reportFileName) {
		myReportFileName = reportFileName;
	}

	public final void setReportModel(TableModel reportModel) {
		myReportModel = reportModel;
	}

	/**
	 * Returns the live map, so changes made by the caller alter this snapshot's data.
	 */
	public final Map<String, List<String>> getAntennaSettings() {
		return antennaMap;
	}

	public final boolean isOptimised() {
		return myOptimised;
	}

	public final String getDuration() {
		return myDuration;
	}

	public final String getRdDurationValue() {
		return myRdDurationValue;
	}

	public final String getReportFileName() {
		return myReportFileName;
	}

	public final TableModel getReportModel() {
		return myReportModel;
	}
}
