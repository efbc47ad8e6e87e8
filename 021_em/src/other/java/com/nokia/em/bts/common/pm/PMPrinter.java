package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Creates the textual representation of PM data. 
 */
public class PMPrinter extends PPrintableDoc
{
	protected PPrintableArea myFooter;

	/**
	 * PPrintableArea holding the header (i.e. the part that is printed at the top of every page of the document) for
	 * documents printed through this class.
	 * 
	 */
	protected PPrintableArea myHeader;

	/**
	 * Instance of ResourceBundle.
	 * 
	 */
	protected ResourceBundle myI18n;

	// Data member storing the information about selected Local Cell
	private String			myCellName;

	// Data member storing the selected counter name of PM result
	private String			myDisplayedCounterName;

	// Data member (i.e. copy) for storing the PM Result of selected counter data of PM result
	private PMResult		myPMResultData;

	// Data member for PMModel of solution
	private PMModel			myPMModel;

	// Data member for currently displayed PIGroupModel
	private PIGroupModel	mySelectedPIGroupModel;

	// Data member storing which kind of selection (counter, time or all) is printed
	private int				mySelectionTime;

	// Data member for get selected Local cell identifier
	private String			myCellId;

	// Data member storing the time of PM result selected
	private Date			myDisplayedTime;

	// Data member storing the list of PIGroupModel objects
	private List			myPIGroupModelList	= new ArrayList();
	
	/**
	 * Print modes kept in mySelectionTime; the setPMData methods set them and createPrintOut
	 * switches on them.
	 */
	public static final int COUNTER_SELECTED = 1;
	public static final int TIME_SELECTED = 2;
	public static final int ALL_SELECTED =	3;

	/**
	 * Constructor.
	 * 
	 * @param myI18n
	 *            Instance of ResourceBundle.
	 */
	public PMPrinter(ResourceBundle myI18n)
	{
		this.myI18n = myI18n;
	}

	/**
	 * This method retrieves all the necessary data from PM Result data object for currently display counter data.
	 * 
	 * @param localCelName
	 *            selected Local Cell.
	 * @param root
	 *            Node of PM result.
	 */
	public boolean setPMData(LocalCellModel localCelName, DefaultMutableTreeNode root)
	{
		// accessing cell name from LocalCellModel object
		myCellName = localCelName.getCellName();

		// assign PIData object to DefaultmutableTreeNode from its UserObject
		PIData data = (PIData) root.getUserObject();

		// Get ID of PIData
		myDisplayedCounterName = data.getID();

		// The parent of the counter node must be a GroupNode whose user object is a PIGroupModel,
		// or the casts below throw ClassCastException.
		GroupNode node = (GroupNode) root.getParent();

		// Get the PIGroupModel object from GroupNode
		mySelectedPIGroupModel = (PIGroupModel) node.getUserObject();

		// Get PM Result data form PIGroupModel
		myPMResultData = mySelectedPIGroupModel.getPMResult();

		// Get LocalCellModel is from toString()
		myCellId = localCelName.toString();

		// Marks the single-counter mode, which makes createPrintOut use createPMPrintOut; the
		// fields read there must all be set above.
		mySelectionTime =  COUNTER_SELECTED;

		// The fields are still set when this returns false, so a caller should not print after a
		// false result.
		if(myCellName == null || myDisplayedCounterName == null || myPMResultData == null || myCellId == null)
			return false;
		else
			return true;
	}

	/**
	 * Retrieves the data of the given Local Cell for printing all counters at the selected time.
	 */
	public boolean setPMDataTime(LocalCellModel localCelName, Date selectedTime)
	{
		//selected cell Name
		myCellName = localCelName.getCellName();

		// Get Time from currently selected Click
		myDisplayedTime = selectedTime;

		// collection for getting the PIGroupModel objects from localCelName
		Collection list = (Collection) localCelName.getUserObject();

		Iterator it = list.iterator();

		// Cleared first so that calling this method again does not mix the groups of an earlier
		// cell with the current one.
		myPIGroupModelList.clear();

		while(it.hasNext())
		{
			// adding PIGroupModel objects into teh list
			myPIGroupModelList.add(it.next());
		}

		// Same value as TIME_SELECTED, selecting createPMPrintOutTime.
		mySelectionTime = 2;

		// Get LocalCellModel is from toString()
		myCellId = localCelName.toString();

		// myPIGroupModelList is created at construction and never set to null, so that part of the
		// check never fails; an empty cell still returns true.
		if(myCellName == null || myDisplayedTime == null || myPIGroupModelList == null || myCellId == null)
			return false;
		else
			return true;
	}
	/**
	 * Getting the PM Model from currently displaying page.
	 * 
	 * @param model
	 * 
	 * @return boolean True if the data is not empty else returns false.
	 */
	public boolean setPMDataAll(PMModel model)
	{
		myPMModel = model;
		
		// Same value as ALL_SELECTED, selecting createPMPrintOutAll.
		mySelectionTime = 3;

		// Returns true for an empty results list, which prints only the header.
		if(myPMModel == null || myPMModel.getPMResults() == null)
			return false;
		else
			return true;
	}

	/**
	 * Creates the printout content.
	 */
	public void doPrinting()
	{
		// Builds the content from the data set by the last setPMData, setPMDataTime or
		// setPMDataAll call; one of them must run first.
		createPrintOut();
	}

	/**
	 * Override for createPageHeader().
	 * 
	 * @return Header for the first page.
	 */
	public PPrintableArea createPageHeader()
	{
		//
		// Set page number to be displayed on header
		//
		this.setHeaderPageNumberVisible(true);
		
		// The current time is read twice, once for the date and once for the time, so the two may
		// differ by a moment around midnight.
		String headerText = myI18n.getString("PM.CounterReportHeader") + " " + StaticInfo.getSiteName() + " " + PMSave.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + " " + PMSave.TIME_FORMAT.format(new Date(System.currentTimeMillis()));

		//Create header components
		PPrintLine pl = new PPrintLine(0.0,1,0,0,this);
		PPrintText pt = new PPrintText(headerText,this);
		pt.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
		PPrintText sp = new PPrintText(" ", this);
		
		PPrintableArea header = new PPrintableArea(this);
		header.add(sp);
		header.add(pt);
		// Order gives a blank line, the bold title, then a rule beneath it.
		header.add(pl);
		
		return header;
	}

	/**
	 * Method for creating the textual printout of PM Result data.
	 */
	private void createPrintOut()
	{
		setPageHeader(createPageHeader());

		// Chooses the printout by the mode stored by whichever setPMData method ran last; any
		// other value prints only the header and the trailing blank line.
		switch (mySelectionTime)
		{
			case COUNTER_SELECTED:
				createPMPrintOut();
				break;
			case TIME_SELECTED:
				createPMPrintOutTime();
				break;
			case ALL_SELECTED:
				createPMPrintOutAll();
				break;
		}
		// A trailing blank line ends every printout, whatever mode ran.
		PPrintText empty = new PPrintText(" ",this);
		add(empty);
	}

	/**
	 * Method for creating the print out of PM Result data.
	 */
	private void createPMPrintOut()
	{
		// The counter values come from the result of the selected group, filtered by cell and
		// counter name.
		PMCounterData[] data = myPMResultData.getCounters(myCellName, myDisplayedCounterName);
		PPrintText sp = new PPrintText(" ", this);
		PPrintText cellId = new PPrintText(myCellId, this);
		String meaurementName = mySelectedPIGroupModel.getMeasurementName();
		PPrintText measurement = new PPrintText(" " + myI18n.getString("PM.MeasurementName") + ":" + " " + meaurementName, this);
		PPrintText group = new PPrintText("  " + myI18n.getString("PM.CounterGrouptext") + ":" + " " + myPMResultData.getGroupMappingName(), this);
		PPrintText counter = new PPrintText("    " + myI18n.getString("PM.Countertext") + ":" + " " + mySelectedPIGroupModel.getAbbreviation(myDisplayedCounterName), this);

		add(cellId);
		// The same blank text object is added several times as a spacer.
		add(sp);
		add(measurement);
		add(group);
		add(counter);
		add(sp);

		for(int i = 0; i < data.length; i++)
		{
			PPrintText time = new PPrintText("    " + myI18n.getString("PM.Timetext") + ":" + " " + PMSave.DATE_FORMAT.format(data[i].getTime()) + " "
				+ PMSave.TIME_FORMAT.format(data[i].getTime()), this);
			PPrintText timeval = new PPrintText("    " + myI18n.getString("PM.Valuetext") + ":" + " " + data[i].getValue() + " " + mySelectedPIGroupModel.getYaxis(data[i].getName()), this);
			
			add(time);
			add(timeval);
		}
	}

	/**
	 * Method for creating the print out of PM Result data.
	 */
	private void createPMPrintOutTime()
	{
		PPrintText sp = new PPrintText(" ", this);
		PPrintText place = new PPrintText(myCellId, this);
		
		add(place);
		add(sp);

		PPrintText time = new PPrintText("  " + myI18n.getString("PM.Timetext") + ":" + " " + PMSave.DATE_FORMAT.format(myDisplayedTime) + " " + PMSave.TIME_FORMAT.format(myDisplayedTime), this);
		add(time);
		add(sp);

		for(int i = 0; i < myPIGroupModelList.size(); i++)
		{
			PIGroupModel model = (PIGroupModel) myPIGroupModelList.get(i);
			// Overwrites the field set by setPMData, so after a time printout myPMResultData holds
			// the result of the last group in the list.
			myPMResultData = model.getPMResult();

			String meaurementName = model.getMeasurementName();

			PMCounterData[] data = myPMResultData.getCounters(myCellName, myDisplayedTime);

			// Groups with no counters at the selected time are skipped entirely, so no measurement
			// or group heading is printed for them.
			if(data.length > 0)
			{
				PPrintText measurement = new PPrintText("  " + myI18n.getString("PM.MeasurementName") + ":" + " " + meaurementName, this);
				PPrintText group = new PPrintText("    " + myI18n.getString("PM.CounterGrouptext") + ":" + " " + myPMResultData.getGroupMappingName(), this);
				add(measurement);
				add(group);
				add(sp);

				for(int j = 0; j < data.length; j++)
				{
					PPrintText timeval = new PPrintText("      " + model.getAbbreviation(data[j].getName()) + ": " + data[j].getValue() + " "
					 + model.getYaxis(data[j].getName()), this);
					add(timeval);
				}
				add(sp);
			}
		}
	}

	/**
	 * Method for creating the print out of PM Result data.
	 */
	private void createPMPrintOutAll()
	{
		PPrintText sp = new PPrintText(" ", this);

		// Get vector of PM results from PMModel
		List Vector = myPMModel.getPMResults();

		// Used only as a set of cell names already printed, so a cell that appears in several PM
		// results is printed once; its section then gathers the counters of every result for that
		// cell through the inner loop over all results.
		HashMap map = new HashMap();

		// Iterates through the list of PM results
		for(int i = 0; i < Vector.size(); i++)
		{
			// Get Local Cell based on PM results
			String[] cellName = ((PMResult) Vector.get(i)).getCellNames();

			for(int j = 0; j < cellName.length; j++)
			{
				if(!map.containsKey(cellName[j]))
				{
					PPrintText cellId = new PPrintText(myI18n.getString("PM.LocalCelltext") + " " + cellName[j], this);
					add(cellId);
					add(sp);

					map.put(cellName[j], null);

					// Scans every PM result again, not just those from index i on, so groups from
					// results earlier in the list are included for this cell too.
					for(int k = 0; k < Vector.size(); k++)
					{
						// Get Counter Names from PM result vector
						String[] counter = ((PMResult) Vector.get(k)).getCounterNames(cellName[j]);

						// The counter group heading is printed only when the result has counters
						// for this cell, so results without data for the cell leave no empty group
						// line.
						if(counter.length != 0)
						{
							PPrintText cellGrp = new PPrintText("  " + myI18n.getString("PM.CounterGrouptext") + " " + ((PMResult) Vector.get(k)).getGroupMappingName(),
							 		this);
							add(cellGrp);
							add(sp);
						}
						for(int l = 0; l < counter.length; l++)
						{
							PMCounterData[] data = ((PMResult) Vector.get(k)).getCounters(cellName[j], counter[l]);

							PPrintText measurement = new PPrintText("    " + myI18n.getString("PM.Countertext") + " "
							 + myPMModel.getAbbreviation(counter[l]), this);
							add(measurement);
							add(sp);

							for(int m = 0; m < data.length; m++)
							{
								PPrintText Time = new PPrintText("    " + myI18n.getString("PM.Timetext") + " "
								 + PMSave.DATE_FORMAT.format(data[m].getTime()) + " " + PMSave.TIME_FORMAT.format(data[m].getTime()), this);
								add(Time);

								PPrintText val = new PPrintText("    " + myI18n.getString("PM.Valuetext") + " " + data[m].getValue(), this);
								add(val);
							}
							add(sp);
						}
					}
				}
			}

		}
	}

}
