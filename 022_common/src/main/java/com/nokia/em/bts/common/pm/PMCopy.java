package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * This class is used to copy the Performance Management (PM)
 */
public final class PMCopy implements ClipboardOwner {
	
	/**
	 * PMCopy
	 */
	private static PMCopy myPMCopy = null;

	/**
	 * Logger to log the copy data details.
	 */
	private Logger 	 myLogger;
	
	/**
	 * Cell name which is current user selected cell
	 */
	private String myCellName;
	
	/**
	 * Cell ID
	 */
	private String myCellId=null;
	
	/**
	 * -- Name of the counter which has been selected from UI tree
	 */
	private String myDisplayedCounterName;
	
	/**
	 * Selection mode: 1 = single counter selected, 2 = time selected
	 */
	private int mySelectionTime;	
	
	/**
	 * Displayed Time
	 */
	private Date myDisplayedTime;
	
	/**
	 * Clipboard to copy the PM data.
	 */
	private Clipboard myClipboard;
	
	/**
	 * PIGroup Model
	 */
	private PIGroupModel mySelectedPIGroupModel;
	/**
	 * Holds only the groups that have data at the selected time; rebuilt by setPMDataTime.
	 */
	private List myPIGroupModelList = new ArrayList();
	
	/**
	 * PM result data
	 */
	private PMResult myPMResultData;	
	
	/**
	 * Resource Bundle
	 */
	protected ResourceBundle myRB;	
	
	/**
	 * Date format
	 */
	public final DateFormat DATE_FORMAT = TimeInfo.convertToBTSDateFormat(TimestampFormatter.getShortFormatter());
	/**
	 * Time Format
	 */
	public final DateFormat TIME_FORMAT = TimeInfo.convertToBTSDateFormat(new SimpleDateFormat("HH:mm") );

	/**
	 * private, because class is singleton.	 
	 */
	private PMCopy() {
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(this.getClass());
		myClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}
	
	/**
	 * Get the object reference of the PMCopy class.
	 * 
	 * @return PMCopy - object reference
	 */
	public static PMCopy getPMCopy() {
		// Lazy creation with no synchronisation; it expects to be called from a single thread,
		// such as the event thread.
		if (myPMCopy == null) {
			myPMCopy = new PMCopy();
		}
		return myPMCopy;
	}
	
	/**
	 * Logs that the ownership of the clipboard was lost
	 * 
	 * @param parClipboard - Clipboard
	 * @param parTransferable	-	Transferable object
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	@Override
	public void lostOwnership(Clipboard parClipboard,
			Transferable parTransferable) {
		myLogger.debug("PM Copy : Lost Ownership ");
	}
	
	/**
	 * Copy the PM data to the system clipboard
	 */
	public void copyContents() {
		
		String data = null;
		
		// The mode is set by the last setPMData or setPMDataTime call; before either, no case
		// matches and a null string is put on the clipboard.
		switch(mySelectionTime)
		{
			// single counter selected
			case 1:
				data = createPMData();
				break;
			
			// time selected
			case 2:
				data = createPMDataTime();			
				break;
			default:
		}		
		
		StringSelection fieldContent = new StringSelection(data);
		try {
			// The system clipboard may be held by another process and throw IllegalStateException;
			// the copy is then dropped and only logged.
			myClipboard.setContents(fieldContent, this);
		} catch (Exception e) {
			myLogger.debug("PM Copy : The system clipboard is ocupied by other appliction. ");
		}
	}
	
	 /**
     * create the PM data to paste to system clipboard.
     * 
     * @return PM data to paste
     */
	private String createPMData() {
	
		StringBuilder strTemp = new StringBuilder();		
		
		appendHeader(strTemp);
		//Add MeasurementName to clipboard
		strTemp.append(myRB.getString("PM.MeasurementName"));
		strTemp.append(",");
		strTemp.append(mySelectedPIGroupModel.getMeasurementName());
		strTemp.append(System.getProperty("line.separator"));
		String groupName = myPMResultData.getGroupMappingName();
		if(PMModel.isShowPIGroup(groupName)){
			// Add the PI group to the clip board
			strTemp.append(myRB.getString("PM.CounterGrouptext"));
			strTemp.append(",");			
			strTemp.append(groupName);
			strTemp.append(System.getProperty("line.separator"));
		}
		// Add the PI name to the clip board		
		strTemp.append(myRB.getString("PM.Countertext"));
		strTemp.append(",");
		strTemp.append(mySelectedPIGroupModel.getAbbreviation(myDisplayedCounterName));
		strTemp.append(System.getProperty("line.separator"));
		strTemp.append(myRB.getString("PM.Datetext"));
		strTemp.append(",");
		strTemp.append(myRB.getString("PM.Timetext"));
		strTemp.append(",");
		strTemp.append(myRB.getString("PM.Valuetext"));
		strTemp.append(",");
		strTemp.append(myRB.getString("PM.Unittext"));		
		strTemp.append(System.getProperty("line.separator"));

		// Assumes the result holds this cell and counter; a null here would throw on the size
		// check.
		PMCounterData[] pmCounterData = myPMResultData.getCounters(myCellName, myDisplayedCounterName);
		// Rows are written only when every time has a value, so mismatched lists give a header
		// with no data.
		if (pmCounterData.length > 0){
						
			// Get pm data and write to clip board
			for (int index = pmCounterData.length - 1;index >= 0; index--) {
				strTemp.append(DATE_FORMAT.format(pmCounterData[index].getTime()));
				strTemp.append(",");
				strTemp.append(TIME_FORMAT.format(pmCounterData[index].getTime()));
				strTemp.append(",");
				strTemp.append(pmCounterData[index].getValue());
				strTemp.append(",");
				strTemp.append(mySelectedPIGroupModel.getYaxis(pmCounterData[index].getName()));
				strTemp.append(System.getProperty("line.separator"));
			}
		}
	
		return strTemp.toString();
	}
	
	/**
	 * Create the PM header, filled site name, current PC time, Cell Name
	 * @param strTemp strigbuilder object
	 */
	private void appendHeader(StringBuilder strTemp)
	{
		Date currentDate = new Date(System.currentTimeMillis());
		strTemp.append(myRB.getString("PM.CopyCounterReportHeader"));
		strTemp.append(" ");
		strTemp.append(StaticInfo.getSiteName());
		strTemp.append(" ");
		strTemp.append(TimestampFormatter.applyLongFormat(currentDate)+ " "+ TimeZoneFormatter.formatGMTText(Calendar.getInstance().getTimeZone(), currentDate));
		strTemp.append(" ");
		strTemp.append(myRB.getString("PM.PCTimeText"));
		strTemp.append(System.getProperty("line.separator"));
		strTemp.append(System.getProperty("line.separator"));
		String fullName = null;
		// FZC products format the cell name; other products split the cell ID into text and number
		// fields.
		if (ProductInfo.isFZCBTS()) {
			fullName = PMSave.getFullCellName(myCellName, ',');
		} else {
			fullName = formatCellId(myCellId);
		}

		strTemp.append(fullName);
		strTemp.append(System.getProperty("line.separator"));
		strTemp.append(System.getProperty("line.separator"));
	}
	
	/**
	 * Splits the cell id into comma separated text and number parts.
	 */
	private String formatCellId(String id) {
		// Each run of non-digits followed by digits becomes two fields; for example "Cell 12"
		// gives "Cell,12".
		Pattern regexPattern = Pattern.compile("(\\D+)(\\d+)");
		Matcher regexMatcher = regexPattern.matcher(id);
		StringBuilder csvID = new StringBuilder();
		while (regexMatcher.find()) {
			csvID.append(regexMatcher.group(1).trim());
			csvID.append(",");
			csvID.append(regexMatcher.group(2).trim());
			csvID.append(",");
		}
		// Drops the trailing comma; if the ID has no such pair the builder is empty and is
		// left as it is.
		if (csvID.length() > 0) {
			csvID.deleteCharAt(csvID.length() - 1);
		}
		return csvID.toString();
	}
	
	/**
     * create the PM data to paste to system clip board.
     * 
     * @return PM data to paste
     */
	private String createPMDataTime() {
		
		StringBuilder strTemp = new StringBuilder();
		PIGroupModel myPIGroupModel;
		
		appendHeader(strTemp);
		//Add selected component time
		strTemp.append(myRB.getString("PM.Timetext"));
		strTemp.append(",");
		strTemp.append(DATE_FORMAT.format(myDisplayedTime));
		strTemp.append(",");
		strTemp.append(TIME_FORMAT.format(myDisplayedTime));
		strTemp.append(System.getProperty("line.separator"));
		strTemp.append(System.getProperty("line.separator"));		
		 
		// Loop the all PI group , and get the data 
		for(int i=0;i<myPIGroupModelList.size();i++)
		{
			myPIGroupModel = (PIGroupModel) myPIGroupModelList.get(i);
			// Overwrites the field set by setPMData, so the single-counter copy must call
			// setPMData again before use.
			myPMResultData = myPIGroupModel.getPMResult();
			PMCounterData pmCounterData[] = myPMResultData.getCounters(myCellName,myDisplayedTime);
			
			if(pmCounterData.length > 0)
			{
				//Add MeasurementName to clipboard
				strTemp.append(myRB.getString("PM.MeasurementName"));
				strTemp.append(",");
				strTemp.append(myPIGroupModel.getMeasurementName());
				strTemp.append(System.getProperty("line.separator"));

				String groupName = myPMResultData.getGroupMappingName();
				// The group column header is added here and the group name is written on each row
				// below, so header and rows keep the same column count.
				if(PMModel.isShowPIGroup(groupName))
				{
					// Add the PI group to the clip board
					strTemp.append(myRB.getString("PM.CounterGrouptext"));
					strTemp.append(",");
				}
				// Add the PI name to the clip board		
				strTemp.append(myRB.getString("PM.Countertext"));
				strTemp.append(",");
				strTemp.append(myRB.getString("PM.Valuetext"));
				strTemp.append(",");
				strTemp.append(myRB.getString("PM.Unittext"));		
				strTemp.append(System.getProperty("line.separator"));			
			
				
				for(PMCounterData counterData: pmCounterData)
				{					
					int timeIndex = (myDisplayedTime.equals(counterData.getTime()) ? 0 : -1);
					// A counter with no sample at the selected time is left out of the table.
					if(timeIndex != -1)
					{
						if(PMModel.isShowPIGroup(groupName))
						{
							// Add the PI group to the clip board						
							strTemp.append(myPMResultData.getGroupMappingName());						
							strTemp.append(",");
						}						
						// Add the PI name to the clip board					
						strTemp.append(myPIGroupModel.getAbbreviation(counterData.getName()));
						strTemp.append(",");
						// Get pm data and write to clip board					
						strTemp.append(counterData.getValue());
						strTemp.append(",");
						strTemp.append(myPIGroupModel.getYaxis(counterData.getName()));						
						
						strTemp.append(System.getProperty("line.separator"));
					}
				}
				strTemp.append(System.getProperty("line.separator"));
			}
		}
		
		return strTemp.toString();
	}

	
	
	/**
	 * Set the PM test data to search and paste to the system clip board.
	 * 
	 * @param mySelectedCell - Selected Cell
	 * @param mySelectedNode - Selected Node
	 * @param pmModel		-	PMModel 
	 * @return boolean		-	true / false
	 */
	public boolean setPMData(LocalCellModel mySelectedCell,DefaultMutableTreeNode mySelectedNode, PMModel pmModel)
	{
		myCellName = mySelectedCell.getCellName();
		// The selected tree node must carry a PIData, otherwise the cast throws
		// ClassCastException.
		myDisplayedCounterName = ((PIData) mySelectedNode.getUserObject()).getID();
		
		TreeNode parentNode = mySelectedNode.getParent();
		// Under a group node the group comes from the tree; otherwise it is found by counter ID in
		// the model.
		if (parentNode instanceof GroupNode)
		{
			GroupNode groupNode = (GroupNode)parentNode;
			mySelectedPIGroupModel = (PIGroupModel)groupNode.getUserObject();
		}
		else
		{
			mySelectedPIGroupModel = pmModel.getPIGroupModelByCounterId(myDisplayedCounterName);
		}

		myPMResultData = mySelectedPIGroupModel.getPMResult();
		myCellId = mySelectedCell.toString();
		
		// single counter selected
		mySelectionTime = 1;
		
		if(myCellName != null && myDisplayedCounterName != null &&	myPMResultData != null && myCellId != null)
			return true;
		else 
			return false;
	}
	
	/**
	 * Set the PM test data to search and paste to the system clip board based on the selected time
	 *  
	 * @param mySelectedCell - Selected Cell
	 * @param timeStamp		-	Date
	 * @param pmModel		-	PMModel
	 * @return boolean		- true / false 
	 */	
	
	public boolean setPMDataTime(LocalCellModel mySelectedCell,Date timeStamp, PMModel pmModel)
	{
		myCellName = mySelectedCell.getCellName();
		myDisplayedTime = timeStamp;
		myPIGroupModelList.clear();
		
    	for (PIGroupModel piGroupModel : pmModel.getPIGroupsMap().values())
    	{
    		PMResult pmResult = piGroupModel.getPMResult();
    		if(pmResult != null)
    		{
    			Date times[] = piGroupModel.getTimes(myCellName);
    			// binarySearch needs sorted input; this sorts the returned array in place and
    			// keeps only groups with an exact time match.
    			Arrays.sort(times);
    			int timeIndex = Arrays.binarySearch(times, timeStamp);
    			if(timeIndex >= 0)
    			{
    				myPIGroupModelList.add(piGroupModel);
    			}
    		}
    	}
    	
    	// time selected
    	mySelectionTime = 2;
    	myCellId = mySelectedCell.toString();
			
		// Returns true even when no group has data at that time; the copy then holds only the
		// header and time line.
		if(myCellName != null && myDisplayedTime != null &&	myCellId != null)
			return true;
		else 
			return false;
	}
}
