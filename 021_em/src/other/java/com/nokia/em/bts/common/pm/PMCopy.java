/*
 * Builds a comma-separated text report of performance counter data for one cell and places it on
 * the system clipboard. One shared instance holds the current selection. setPMData selects one
 * counter across all its time samples, and setPMDataTime selects every counter of every group at
 * one time. Each setter records which mode was chosen, and copyContents then builds the text for
 * that mode and passes it to the clipboard with this instance as owner. A setter must run before
 * copyContents, because the report builders read only the fields the setters fill.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Implements PM data copy functionality. Manages the clipboard
 */

public class PMCopy implements ClipboardOwner
{
	private Clipboard myClipboard;
	
	private String myCellName;
	
	private String myDisplayedCounterName;

	private PMResult myPMResultData;
	/**
	 * Report mode written by the setters: 1 means one counter over time, 2 means all counters at
	 * one time; copyContents copies nothing meaningful for any other value.
	 */
	private int mySelectionTime;
	private Date myDisplayedTime;
	private PIGroupModel mySelectedPIGroupModel;
	/**
	 * Group models copied from the cell's collection by setPMDataTime; the list is cleared first
	 * so models from an earlier selection never leak into a new report.
	 */
	private List myPIGroupModelList = new ArrayList();
		
	
	// Resourcebundle class of the assigned class
	protected ResourceBundle myRB;
	private Logger myLogger;

	/**
	 * Created lazily by getPMCopy, so every caller shares the same selection state and clipboard
	 * handle.
	 */
	private static PMCopy myPMCopy = null;

	private String myCellId = null;
	
	private PMCopy ()
	{
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		myClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}
	
	/**
	 * The first call builds the instance, and later calls return that same object.
	 */
	public static PMCopy getPMCopy()
	{
		if (myPMCopy == null)
			myPMCopy = new PMCopy();
		return myPMCopy;
	}
	
	/**
	 * Called when another owner replaces the clipboard contents; only logged, because nothing here
	 * needs releasing.
	 */
	@Override
	public void lostOwnership(Clipboard argClipboard, Transferable argContents)
	{
		myLogger.debug("PM Copy : Lost Ownership ");
	}
	
	public void copyContents()
	{
		String pmString = null;
		// 1 = single counter selected, 2 = all counters at a selected time
		switch (mySelectionTime)
		{
			case 1:
				pmString = createPMData();
				break;
			case 2:
				pmString = createPMDataTime();
				break;
			default:
				break;
		}
		// Passing this as owner makes lostOwnership fire when something else later takes the
		// clipboard.
		StringSelection contents = new StringSelection(pmString);
		myClipboard.setContents(contents, this);
	}

	
	/**
	 * Header lines give the report title, site name, current date and time, a blank line, cell id,
	 * counter group and counter abbreviation, then a column row; each sample of the chosen counter
	 * then adds one date,time,value,unit line.
	 */
	private String createPMData()
	{
		StringBuilder pmData = new StringBuilder();
		
		pmData.append(myRB.getString("PM.CounterReportHeader")).append(" ")
			  .append(StaticInfo.getSiteName()).append(" ")
			  .append(PMSave.DATE_FORMAT.format(new Date(System.currentTimeMillis()))).append(" ")
			  .append(PMSave.TIME_FORMAT.format(new Date(System.currentTimeMillis())))
			  .append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
			  .append(myCellId).append(System.getProperty("line.separator"))
			  .append(myRB.getString("PM.CounterGrouptext")).append(" ")
			  .append(myPMResultData.getGroupMappingName()).append(System.getProperty("line.separator"))
			  .append(myRB.getString("PM.Countertext")).append(" ")
			  .append(mySelectedPIGroupModel.getAbbreviation(myDisplayedCounterName))
			  .append(System.getProperty("line.separator"))
		  	  .append(myRB.getString("PM.Datetext"))
			  .append(",").append(myRB.getString("PM.Timetext"))
			  .append(",").append(myRB.getString("PM.Valuetext"))
			  .append(",").append(myRB.getString("PM.Unittext"))
			  .append(System.getProperty("line.separator"));
		
		
		// Append all counters of the selected counter name.
		PMCounterData[] counterData = myPMResultData.getCounters(myCellName, myDisplayedCounterName);
		for (PMCounterData counter : counterData)
		{
			pmData.append(PMSave.DATE_FORMAT.format(counter.getTime()))
			.append(",").append(PMSave.TIME_FORMAT.format(counter.getTime()))
			.append(",").append(counter.getValue())
			.append(",").append(mySelectedPIGroupModel.getYaxis(counter.getName()))
			.append(System.getProperty("line.separator"));
		}
		return pmData.toString();
	}

	/**
	 * Header lines give the title, site, current date and time, cell id and the chosen time; each
	 * group then adds its own column row and one line per counter.
	 */
	private String createPMDataTime()
	{
		StringBuilder pmData = new StringBuilder();
		pmData.append(myRB.getString("PM.CounterReportHeader")).append(" ")
		  .append(StaticInfo.getSiteName()).append(" ")
		  .append(PMSave.DATE_FORMAT.format(new Date(System.currentTimeMillis()))).append(" ")
		  .append(PMSave.TIME_FORMAT.format(new Date(System.currentTimeMillis())))
		  .append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
		  .append(myCellId).append(System.getProperty("line.separator"))
		  .append(myRB.getString("PM.Timetext"))
		  .append(",").append(PMSave.DATE_FORMAT.format(myDisplayedTime))
		  .append(",").append(PMSave.TIME_FORMAT.format(myDisplayedTime))
		  .append(System.getProperty("line.separator"));

		for (int i=0; i<myPIGroupModelList.size(); i++)
		{
			PIGroupModel groupModel = (PIGroupModel)myPIGroupModelList.get(i);
			// Overwrites the shared result field with each group's data in turn, so afterwards it
			// holds the last group's result; createPMData stays correct only because setPMData
			// reloads it.
			myPMResultData = groupModel.getPMResult();
			PMCounterData[] counterData = myPMResultData.getCounters(myCellName, myDisplayedTime);
			// Groups with no samples at this time add nothing, not even a column row; for example,
			// three groups where only two have data give two blocks.
			if (counterData.length > 0)
			{
				pmData.append(myRB.getString("PM.MeasurementName"))
					  .append(",").append(myRB.getString("PM.CounterGrouptext"))
					  .append(",").append(myRB.getString("PM.Countertext"))
					  .append(",").append(myRB.getString("PM.Valuetext"))
					  .append(",").append(myRB.getString("PM.Unittext"))
					  .append(System.getProperty("line.separator"));
				String measName = groupModel.getMeasurementName();
				for (PMCounterData counter : counterData)
				{
					pmData.append(measName)
					.append(",").append(myPMResultData.getGroupMappingName())
					.append(",").append(groupModel.getAbbreviation(counter.getName()))
					.append(",").append(counter.getValue())
					.append(",").append(groupModel.getYaxis(counter.getName()))
					.append(System.getProperty("line.separator"));
				}
				// Blank line separates one group's block from the next.
				pmData.append(System.getProperty("line.separator"));				
			}
		}	
		return pmData.toString();
	}
	
	/**
	 * Reads the counter id from the node's PIData and the group model from the parent GroupNode's
	 * user object; a node of another shape fails with a ClassCastException.
	 */
	public boolean setPMData(LocalCellModel argSelectedCell, DefaultMutableTreeNode argPMNode)
	{
		myCellName = argSelectedCell.getCellName();
		myDisplayedCounterName = ((PIData)argPMNode.getUserObject()).getID();
		mySelectedPIGroupModel = (PIGroupModel)((GroupNode)argPMNode.getParent()).getUserObject();
		myPMResultData = mySelectedPIGroupModel.getPMResult();
		myCellId = argSelectedCell.toString();
		mySelectionTime = 1;
		// All fields and the mode are already overwritten when false is returned, so a failed call
		// still replaces the earlier selection.
		if (myCellName == null || myDisplayedCounterName == null || myPMResultData== null || myCellId == null )
			return false;
		return true;
	}
	
	/**
	 * Expects the cell's user object to be a Collection of group models, all of which are copied
	 * into the list.
	 */
	public boolean setPMDataTime(LocalCellModel argSelectedCell, Date argDisplayedTime)
	{
		myCellName = argSelectedCell.getCellName();
		myDisplayedTime = argDisplayedTime;
		Iterator iter =  ((Collection)argSelectedCell.getUserObject()).iterator();
		myPIGroupModelList.clear();
		while (iter.hasNext())
		{
			myPIGroupModelList.add(iter.next());
		}
		mySelectionTime = 2;
		myCellId = argSelectedCell.toString();
		if (myCellName == null || myDisplayedTime == null 
				|| myPIGroupModelList == null || myCellId == null )
			return false;
		return true;
	}
}
