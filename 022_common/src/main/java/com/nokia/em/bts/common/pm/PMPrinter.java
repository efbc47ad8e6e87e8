/*
 * Builds a printable text report of performance measurement counters for one cell. The caller
 * first picks a mode: setPMData covers one counter across its times, and setPMDataTime covers
 * every measurement group that has data at one timestamp. Both store the selection and the mode in
 * fields and return false when a required value is null. doPrinting then adds a page header, the
 * lines for the chosen mode and a footer to this document. The report name and centered alignment
 * go to the print framework through PPrintableSection.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableObject;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Printing the performance measurement data
 */
public class PMPrinter extends PPrintableDoc implements PPrintableSection {
	
	// Constants
	private static final String COLON_SPACE_STRING=": ";
	private static final String WHITESPACE=" ";
	
	// Attributes
	protected PPrintableArea  myFooter,myHeader;
	protected ResourceBundle myI18n;
    /**
     * Filled by setPMData or setPMDataTime; myCellId is the cell's toString text and is printed as
     * the first report line.
     */
    private String myCellName, myCellId, myDisplayedCounterName;
    private PMResult myPMResultData;
    private PIGroupModel mySelectedPIGroupModel;
    /**
     * Holds COUNTER_SELECTED or TIME_SELECTED; its initial 0 matches neither, so printing before a
     * setter call yields only header and footer.
     */
    private int mySelectionTime;
    private Date myDisplayedTime;
    /**
     * Groups that have data at myDisplayedTime, rebuilt by each setPMDataTime call.
     */
    private List myPIGroupModelList = new ArrayList();
    public static final int COUNTER_SELECTED = 1;
	public static final int TIME_SELECTED = 2;
	
    /**
     * Date and time are formatted separately and joined with a space, the time part using hours
     * and minutes only.
     */
    public final DateFormat DATE_FORMAT =TimeInfo.convertToBTSDateFormat(TimestampFormatter.getShortFormatter());
	// No seconds to printout
    public final DateFormat TIME_FORMAT =TimeInfo.convertToBTSDateFormat(new SimpleDateFormat("HH:mm"));
	/**
	 * Computed once when the printer is built, so every time line uses that zone text.
	 */
	private final String BTS_TIME_ZONE =TimeInfo.getTimezoneText(DATE_FORMAT.getTimeZone());
    
	private PPrintHelper myPrintHelper;
	private String myReportName;
    
	/**
	 * Constructor
	 */
	public PMPrinter(ResourceBundle i18n){
		myI18n = i18n;
		// The helper is bound to this document and supplies the page header and footer areas.
		myPrintHelper = new PPrintHelper(this);
		myReportName = myI18n.getString("PM.CounterReportHeader");
		
	}
	
	   
    /**
     * Takes the counter id from the selected node's PIData and the group from the parent node when
     * it is a GroupNode. Returns true only when cell name, counter id, result and cell id are all
     * non-null.
     */
    public boolean setPMData(LocalCellModel mySelectedCell, DefaultMutableTreeNode mySelectedNode, PMModel pmModel) {
   	    myCellName = mySelectedCell.getCellName();
        myDisplayedCounterName = ((PIData)mySelectedNode.getUserObject()).getID();
        
        TreeNode parentNode = mySelectedNode.getParent();
        if (parentNode instanceof GroupNode) {
        	mySelectedPIGroupModel = (PIGroupModel) ((GroupNode) parentNode).getUserObject();
        }else {//parent is not a group node, look the group up by counter id
        	mySelectedPIGroupModel = pmModel.getPIGroupModelByCounterId(myDisplayedCounterName);
        }
        myPMResultData = mySelectedPIGroupModel.getPMResult();
        myCellId = mySelectedCell.toString();
        // The mode is set before the check, so it stays set even when false is returned.
        mySelectionTime = COUNTER_SELECTED;
        
        if (myCellName==null || myDisplayedCounterName==null || myPMResultData==null ||myCellId==null) {
            return false;
        }else {
        	return true;
        }
    }
    
    /**
     * Keeps each group whose result exists and whose time list for this cell contains the
     * timestamp exactly. Returns false if cell name, time or cell id is null; an empty group list
     * still returns true.
     */
    public boolean setPMDataTime(LocalCellModel mySelectedCell, Date timeStamp, PMModel pmModel) {
    	myCellName = mySelectedCell.getCellName();
    	myDisplayedTime = timeStamp;
     
    	// Cleared first so groups from an earlier selection do not pile up.
    	myPIGroupModelList.clear();
    	
    	for (PIGroupModel piGroupModel : pmModel.getPIGroupsMap().values()) {
    		
    		PMResult pmResult = piGroupModel.getPMResult();
            if (pmResult == null) {
            	continue;
            }
            Date[] times = piGroupModel.getTimes(myCellName);
            // binarySearch needs ascending order and gives a non-negative index only on an exact
            // Date match.
            Arrays.sort(times);
            
            if(Arrays.binarySearch(times, timeStamp) >= 0 ) {
            	myPIGroupModelList.add(piGroupModel);
            }
		}
        mySelectionTime = TIME_SELECTED;
        myCellId = mySelectedCell.toString();
    	if (myCellName==null || myDisplayedTime==null ||myCellId==null) {
        	return false;
        }else {
        	return true;
        }
    }

	public void doPrinting() {
		
		// The header is set first, then the body lines for the mode, then the footer is added
		// after them.
		createPrintOut();
	}
	public PPrintableArea createPageHeader() {
		String endOfHeaderText = myI18n.getString("PM.PCTimeText");
		return myPrintHelper.createPageHeader(endOfHeaderText);
	}
	private void createPrintOut() {
		setPageHeader(createPageHeader());
		switch (mySelectionTime){
		case COUNTER_SELECTED:
			createPMPrintOut();
			break;
		case TIME_SELECTED:
			createPMPrintOutTime();
			break;
		default://do nothing
		}
				
		add(createPageFooter());
	}
	
	
	
	
	private  PPrintableObject createPageFooter() {
		return myPrintHelper.createPageFooter();
	}

	/**
	 * Layout: cell id, blank, measurement name, optional group, counter abbreviation, blank, then
	 * a time line and a value line per sample.
	 */
	private void createPMPrintOut() {
	    			
		PMCounterData[] pmCounterData =myPMResultData.getCounters(myCellName,myDisplayedCounterName);
		
		// One blank-line object is added at several places in the body.
		PPrintText emptyLine=new PPrintText(WHITESPACE,this);
		
		PPrintText line0=new PPrintText(myCellId,this);
		String myMeasurementName = mySelectedPIGroupModel.getMeasurementName();
		PPrintText line1=new PPrintText(WHITESPACE
				+myI18n.getString("PM.MeasurementName")
				+COLON_SPACE_STRING+myMeasurementName, this);
		PPrintText line3=new PPrintText("    "
				+myI18n.getString("PM.Countertext")
				+COLON_SPACE_STRING
				+mySelectedPIGroupModel.getAbbreviation(myDisplayedCounterName), this);
	   
		add(line0);		
		add(emptyLine);
		add(line1);
		
		String groupName = myPMResultData.getGroupMappingName();
		// The group line appears only when the model allows showing this group name.
		if (PMModel.isShowPIGroup(groupName)) {
			PPrintText line2=new PPrintText("  "
					+myI18n.getString("PM.CounterGrouptext")
				    +COLON_SPACE_STRING+groupName,this);	
			add(line2);
		}
		
		add(line3);
		add(emptyLine);
				
		// only when every time has a matching value
		if( pmCounterData.length > 0){			
		    // Walks the array from last to first, so samples print in reverse array order.
		    for(int j = pmCounterData.length-1 ; j>=0; j--) {
		    	add(new PPrintText("    "+myI18n.getString("PM.Timetext")
		    			+COLON_SPACE_STRING
						+ DATE_FORMAT.format(pmCounterData[j].getTime())+" "+TIME_FORMAT.format(pmCounterData[j].getTime())+" "+BTS_TIME_ZONE, this));

				add(new PPrintText("    "+myI18n.getString("PM.Valuetext")
		    			+COLON_SPACE_STRING
						+pmCounterData[j].getValue() + " " + mySelectedPIGroupModel.getYaxis(pmCounterData[j].getName()), this));			
		    }
		}
	
	}
	
	
	/**
	 * Layout: cell id, blank, selected time, blank, then per group its measurement name, optional
	 * group name, blank, counter lines and a blank.
	 */
	private void createPMPrintOutTime() {
	
		PPrintText emptyLine=new PPrintText(WHITESPACE,this);		
		PPrintText line = new PPrintText(myCellId,this);
		
		add(line);
		add(emptyLine);
		add(new PPrintText("  "+myI18n.getString("PM.Timetext")
	    			+COLON_SPACE_STRING
	    			+DATE_FORMAT.format(myDisplayedTime)+" "+TIME_FORMAT.format(myDisplayedTime)+" "+BTS_TIME_ZONE, this));
		add(emptyLine);
		
		for(int i=0;i<myPIGroupModelList.size();i++) {
			PIGroupModel myPIGroupModel = (PIGroupModel)myPIGroupModelList.get(i);
	    	// Overwrites the shared field, so after printing it holds the last group's result.
	    	myPMResultData = myPIGroupModel.getPMResult();
	    	String myMeasurementName = myPIGroupModel.getMeasurementName();
	    	PMCounterData[] data = myPMResultData.getCounters(myCellName,myDisplayedTime);
	    	// Groups with no counters at this time add no lines at all.
	    	if (data.length >0){
	    		add(new PPrintText("  "+myI18n.getString("PM.MeasurementName")
	    				+COLON_SPACE_STRING
						+myMeasurementName, this));
	    		
	    		String groupName = myPMResultData.getGroupMappingName();
	    		if (PMModel.isShowPIGroup(groupName)) {
	    			add(new PPrintText("    "+myI18n.getString("PM.CounterGrouptext")
	    		    		+COLON_SPACE_STRING+groupName, this));	
				}	
	    		add(emptyLine);
	    		
	    		for(PMCounterData counterData:data){
					// Only counters whose time equals the selected time are printed; others are
					// skipped.
					int timeIndex = (myDisplayedTime.equals(counterData.getTime()) ? 0 : -1);
					if(timeIndex != -1){
						add(new PPrintText("      "+myPIGroupModel.getAbbreviation(counterData.getName())
								+COLON_SPACE_STRING
								+counterData.getValue() + " " + myPIGroupModel.getYaxis(counterData.getName()), this));	
					}
					
				}
	    		add(emptyLine);
			}
	    	
		}   

	}


	@Override
	public String getReportName() {
		return myReportName;
	}


	/**
	 * The report is printed centered.
	 */
	private static final PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;
	@Override
	public PPrintText.ALIGN getAlignment() {
		return myAlignment;
	}
	
 }
