/*
 * Controller for the EAC test dialog that also reports the test's status, description, summary
 * lines and result tree. The constructor takes the snapshot handler's model when a snapshot is
 * being opened and read correctly, else the shared common model, then builds the view and
 * initialises the model. execute opens the view only when the current site model lists at least
 * one EAC. The reporting methods read the model's input (alarm) list before its output (control)
 * list. saveResults asks for a file name and passes both view tables to SaveTable.
 */
package com.nokia.em.bts.gui.common.eac.controller;

import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.model.EACInputLine;
import com.nokia.em.bts.gui.common.eac.model.EACLine;
import com.nokia.em.bts.gui.common.eac.snapshot.EACTestSnapshotHandler;
import com.nokia.em.bts.gui.common.eac.view.EACTestView;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.bts.gui.common.test.TestSnapshotHandler;
import com.nokia.em.bts.gui.common.test.TestUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * EAC test controller.
 * It controls the EAC test dialog and saves test results to the file of the user's choice.
 */
public class EACTestController extends ControllerBase implements BTSExecutable
{
	private EACTestView myView;
	/**
	 * Starts as UNAVAILABLE; only saveTestStates changes it, to SUCCESS.
	 */
	private Test.Status myStatus = Test.Status.UNAVAILABLE;
	private boolean blnViewDataInitialized = false;
	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	/**
	 * True when opened by the user; it selects which save-file call saveResults makes.
	 */
	private boolean bIsMenuLaunch;
	private EACCommonModel myModel;
	private TestSnapshotHandler mySnapshotHandler;

	/**
	 * Uses the snapshot model when a snapshot is being opened and could be read,
	 * otherwise the common EAC model.
	 */
	public EACTestController(boolean isItOpenedByUser)
	{
		bIsMenuLaunch = isItOpenedByUser;
		mySnapshotHandler = new EACTestSnapshotHandler(this);
		boolean alreadyInUse = false;
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			mySnapshotHandler.readSnapshotFile();
			alreadyInUse = ((EACTestSnapshotHandler) mySnapshotHandler).isReadFileOk();
			if (alreadyInUse)
			{
				myModel = ((EACTestSnapshotHandler) mySnapshotHandler).getModel();
			}
		}

		if (alreadyInUse == false)
		{
			myModel = EACCommonModel.getEACCommonModel();
		}
		myView = new EACTestView(this, myModel);
		myModel.initModel();
		setView(myView);
	}

	/**
	 * Shows the EAC view
	 */
	public final void showView()
	{
		myView.clearPending();
		myView.setVisible(true);
	}
	
	/**
	 * Sets the view into commissioning mode.
	 */
	public final void commissionInit()
	{
		myView.setCommissionInit();
	}
	
	/**
	 * Overwritten getModel
	 */
	public EACCommonModel getModel()
	{
		return myModel;
	}

	/**
	 * Marks the test as successful.
	 */
	public void saveTestStates()
	{
		myStatus = Test.Status.SUCCESS;
	}
	
	/**
	 * Save the results
	 */
	public void saveResults()
	{
		// Menu launches use the overload that takes the one-element array, which can pass back a
		// flag in replaceExisting[0] that is then given to saveReportFile as append. In the other
		// branch the array stays false. A null name means nothing is saved.
		String fName = "";
		boolean[] replaceExisting = new boolean[1];

		if(bIsMenuLaunch)
		{
			fName = TestUtils.getSaveFileName((EACTestView)getView(), myRB.getString("EACTest.DefaultSaveFileName_Text"),
					 myRB.getString("EACTest.Results_Text"), "btsgui.EACTestSaveKey",replaceExisting);
		}
		else
		{
			fName = TestUtils.getSaveFileName((EACTestView)getView(), myRB.getString("EACTest.DefaultSaveFileName_Text"),
				myRB.getString("EACTest.Report_Text"), "btsgui.EACTestSaveKey");
		}
		
		if (fName != null)
		{
			saveReportFile(fName, replaceExisting[0]);
		}
	}

	/**
	 * Save the results to the file
	 */
	public void saveReportFile(String fileName, boolean append)
	{
		// Models and titles are parallel lists: index 0 holds the input (alarm) table, index 1 the
		// output (control) table.
		ArrayList myModelsToSave = new ArrayList();
		myModelsToSave.add(myView.getInputTable().getModel());
		myModelsToSave.add(myView.getOutputTable().getModel());
		ArrayList myTablesToSave = new ArrayList();
		myTablesToSave.add(myRB.getString("EACTest.ReportAlarmTitle_Text"));
		myTablesToSave.add(myRB.getString("EACTest.ReportControlTitle_Text"));
		// The report header is the report text followed by the current site's name.
		String tableHeader = myRB.getString("EACTest.Report_Text") +
				" " + StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getName();
		SaveTable savetable = new SaveTable(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
			myModelsToSave, myTablesToSave, tableHeader, fileName, append);
		savetable.start();
	}

	/**
	 * Return the name of the component
	 */
	private String getName()
	{
		return myRB.getString("eacInfo_Text");
	}

	/**
	 * Returns the description of test
	 */
	public String getDesc()
	{
		// Returns an empty string when the site has EACs, and the no-EACs text when the list is
		// null or empty.
		List eacs =
				StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel
				().getEACs();
		
		if(eacs != null)
		{
			if(eacs.size() > 0)
			{
				return "";
			}
			else
			{					
				return myRB.getString("EACTest.DescNoEacs_Text");
			}
		}
		else
		{	
			return myRB.getString("EACTest.DescNoEacs_Text");
		}
	}

	/**
	 * Opens the view window
	 */
	public void execute()
	{
		// With a null or empty EAC list on the site the call does nothing, and no message is
		// shown.
		boolean canOpen = true;
		List eacs =
				StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel
				().getEACs();
		if(eacs != null)
		{
			if(!(eacs.size() > 0))
			{					
				canOpen = false;
			}
		}
		else 
		{					
			canOpen = false;
		}
		
		if (canOpen)
		{
			showView();
		}
	}
	
	/**
	 * Clears the EACs of the model and destroys the controller
	 */
	public void destroy()
	{
		myModel.clearEACs();
		super.destroy();
	}

	/**
	 * Returns the status of the test
	 */
	public Test.Status getStatus()
	{
		return myStatus;
	}

	/**
	 * Returns the result of the test in PTitleNode -format
	 */
	public Object getResult()
	{
		// If either model list is null, the root is returned without children.
		PTitleNode aRootNode = new PTitleNode(getName(), false, 1,
						null);
		
		if (myModel.getInputEACs() != null && myModel.getOutputEACs() != null)
		{			
			// Section nodes are created on the first line of their list, so an empty list adds no
			// heading. For example, two inputs and no outputs give a root with one alarms node
			// holding two EAC nodes.
			PTitleNode aAlarmsTitleNode = null;
			PTitleNode aControlsTitleNode = null;	
			
			for (int i = 0; i < myModel.getInputEACs().size(); i++)
			{
				EACLine line = (EACLine)myModel.getInputEACs().get(i);
	
				if (aAlarmsTitleNode==null)
				{
					aAlarmsTitleNode = new PTitleNode(myRB.getString("EACReport.Alarms_Text"), false, 1, null);
					aRootNode.addChild(aAlarmsTitleNode);
				}
				aAlarmsTitleNode.addChild(getEACNode(line));
			}
					
			for (int i = 0; i < myModel.getOutputEACs().size(); i++)
			{
				EACLine line = (EACLine)myModel.getOutputEACs().get(i);
	
				if (aControlsTitleNode == null)
				{	
					aControlsTitleNode = new PTitleNode(myRB.getString("EACReport.Controls_Text"), false, 1, null);
					aRootNode.addChild(aControlsTitleNode);
				}
				aControlsTitleNode.addChild(getEACNode(line));
			}
		}
		
		return aRootNode;
	}

	/**
	 * Returns array of Strings in this example Alarms and Controls.
	 */
	public String[] getMainTestLines()
	{
		// Same order as getResultLines, alarms first and controls second, so the two arrays pair
		// up by index.
		String aAlarms = myRB.getString("EACTest.Alarms_Text");
		String aControls = myRB.getString("EACTest.Controls_Text");
		return new String[] {aAlarms, aControls};
	}
	
	/**
	 * Returns an array of String objects containing results of input and output EAC's
	 */
	public String[] getResultLines()
	{
		// Per list, a line counts as tested unless its status is exactly "Not tested", and as
		// faulty when its status is exactly "Faulty".
		int numberOfInputsTested = 0;
		int numberOfOutputsTested = 0;
		int numberOfFaultyInputsTested = 0;
		int numberOfFaultyOutputsTested = 0;		
		
		if (myModel.getInputEACs() != null)
		{			
			for(int i = 0; i < myModel.getInputEACs().size(); i++)
			{
				if(!myModel.getInputEACs().get(i).getTestStatus().equals("Not tested"))
				{
					numberOfInputsTested++;
					
					if(myModel.getInputEACs().get(i).getTestStatus().equals("Faulty"))
					{
						numberOfFaultyInputsTested++;
					}
				}
			}
		}
		
		if (myModel.getOutputEACs() != null)
		{	
			for(int i = 0; i < myModel.getOutputEACs().size(); i++)
			{
				if(!myModel.getOutputEACs().get(i).getTestStatus().equals("Not tested"))
				{
					numberOfOutputsTested++;
					
					if(myModel.getOutputEACs().get(i).getTestStatus().equals("Faulty"))
					{
					 numberOfFaultyOutputsTested++;
					}				
				}
			}			
		}
	
		String s1 = "";
		String s2 = "";		
		
		// Formatted as faulty/tested. For example, the statuses Faulty, Not tested and any third
		// value give 1/2. With nothing tested, or a null list, the localized not-tested text is
		// used instead.
		if (numberOfInputsTested > 0)
		{
			s1 = String.valueOf(numberOfFaultyInputsTested) + "/" +
				   String.valueOf(numberOfInputsTested);
		}
		else
		{
			s1 = myRB.getString("Common.Tests.NotTested_Text");
		}
		
		if (numberOfOutputsTested > 0)
		{
			s2 = String.valueOf(numberOfFaultyOutputsTested) + "/" +
				   String.valueOf(numberOfOutputsTested);			
		}
		else
		{
			s2 = myRB.getString("Common.Tests.NotTested_Text");			
		}
		
		return new String[] {s1, s2};
	}

	/**
	 * Returns PTitleNode containing all data which is seen in one EAC.
	 */
	private PTitleNode getEACNode(EACLine line)
	{
		// The heading is the alarm-line or control-line text plus the line id, chosen by whether
		// the line is an input line.
		String eacText = line instanceof EACInputLine
				? myRB.getString("EACReport.AlarmLine_Text")
				: myRB.getString("EACReport.ControlLine_Text");
		eacText += " " + line.getId();

		PTitleNode eacNode = new PTitleNode(eacText, false, 1,
						null);
		
		// The table has three rows, each a label then a value: name, state and test status.
		PTableLeafNode eacTable = new PTableLeafNode(false, false);
		
		Vector eacNameRow = new Vector();
		eacNameRow.add(myRB.getString("EACReport.Name_Text"));
		eacNameRow.add(line.getName());
		eacTable.addRow(eacNameRow);		
		
		Vector stateVector = new Vector();
		stateVector.add(myRB.getString("EACReport.State_Text"));

		String stateText = "";
		// Input lines compute their own state text with checkState. Output lines show active for
		// state 7 and inactive for any other value.
		if (line instanceof EACInputLine)
		{
			stateText = ((EACInputLine)line).checkState();
		}
		else
		{
			if (line.getState() == 7)
			{
				stateText = myRB.getString("StateActive");
			}
			else
			{
				stateText = myRB.getString("StateInactive");
			}
		}
		stateVector.add(stateText);
		eacTable.addRow(stateVector);	
		
		Vector statusVector = new Vector();
		statusVector.add(myRB.getString("EACReport.Status_Text"));
		statusVector.add(line.getTestStatus());
		eacTable.addRow(statusVector);		
		
		eacNode.addChild(eacTable);
		
		return eacNode;
	}	
}
