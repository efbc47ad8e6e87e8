package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACTableModel;
import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.eac.snapshot.EACTestSnapshotHandler;
import com.nokia.em.bts.common.eac.view.EACTestView;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.save.SaveTableObject;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is a controller for the EAC Test Dialog.
 * <BR>
 * Contains references to 
 * <LI> EACModel test model and
 * <LI> EACTestView Test View.
 */
public class EACTestController extends ControllerBase implements BTSExecutable {

	//////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////

	/** To know who launched the dialog: Menu or tree */
	private boolean blnMenuLaunch;	
    
    /** Instance of Logger */
    private Logger myLogger;

    /** The model containing EAC's */
    private EACModel myEACTestModel;
    
    /** The Resource Bundle used for localization */
	protected ResourceBundle myRB;
    
    /** The status */
	private Test.Status myStatus;

	/**
	 * UI model built over myEACTestModel for the test view; its tables feed the saved report.
	 */
	private EACUIModel myUIModel;

	private EACTestView myEACTestView;
    
    /** TestSnapshotHandler */
    private TestSnapshotHandler mySnapshotHandler;
    
    /** Offset between the columns in Controls table and the columns in Report table */
	private static final int OFFSET_CONTROLS_TABLE_COLUMN = 1;    

    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructor for EACTestController.
     * @param isMenuLaunch launch from Menu
     */
    public EACTestController(boolean isMenuLaunch) {
        
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // The status stays RUNNING until a report file is saved, which sets SUCCESS.
        myStatus = Test.Status.RUNNING;
        
        blnMenuLaunch = isMenuLaunch;
        // The model comes from a snapshot file when one is being opened and read successfully;
        // otherwise a fresh model is built from the EAC lines.
        mySnapshotHandler = new EACTestSnapshotHandler(this);
        
        boolean isSnapshotFile = false;
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            mySnapshotHandler.readSnapshotFile();
            isSnapshotFile = ((EACTestSnapshotHandler) mySnapshotHandler).isReadFileOk();
            
            if (isSnapshotFile) {
				myEACTestModel = ((EACTestSnapshotHandler) mySnapshotHandler).getModel();
            }
        }
        if (!isSnapshotFile) {
			myEACTestModel = new EACModel();
			myEACTestModel.createEACLines();
        }
		myUIModel = new EACUIModel(myEACTestModel, EACUIModel.ViewType.TESTVIEW);
		myEACTestView = new EACTestView(this, myUIModel);
		super.setView(myEACTestView);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////////

    /**
     * Builds the report node of a single EAC line.
     * @return PTitleNode
     */
    private PTitleNode getEACNode(EACTestLine line) {
        // Title is the line-type text followed by the line id; INPUT lines are alarms, all other
        // types controls.
        String name = myRB.getString(line.getType() == EACStateChangeListener.EAC_TYPE.INPUT ? 
                "EACReport.AlarmLine_Text" : "EACReport.ControlLine_Text")
                + " " + line.getId();
        PTitleNode title = new PTitleNode(name, false, 1, null);
        Vector<String> v;
        
        PTableLeafNode n = new PTableLeafNode(false, false);
        v = new Vector<String>();
        v.add(myRB.getString("EACReport.Name_Text"));
        v.add(line.getName());
        n.addRow(v);
        
        v = new Vector<String>();
        v.add(myRB.getString("EACReport.State_Text"));
        v.add(myRB.getString(getStateText(line)));
        n.addRow(v);
        
        v = new Vector<String>();
        v.add(myRB.getString("EACReport.Status_Text"));
        v.add(myRB.getString(line.getTestStatus() == EACTestLine.TestStatus.OK ? 
                "EACReport.OK_Text" : "EACReport.Faulty_Text"));
        n.addRow(v);
        
        title.addChild(n);
        return title;
    }
    
    /**
     * Returns a text for the given line.
     * @param line Eac line
     * @return text
     */
    private String getStateText(EACTestLine line) {
    	// A line counts as active when its state differs from its polarity's resting state:
    	// enabled on a normally closed line, or disabled on a normally open line. All other
    	// combinations are inactive.
    	boolean stateEnableAndPolarityClosed = line.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE
				&& line.getPolarity() == EACLine.Polarity.NORMALLY_CLOSED;
    	boolean stateDisableAndPolarityOpen = line.getState() == EACStateChangeListener.EAC_STATE.OFF_DISABLE
				&& line.getPolarity() == EACLine.Polarity.NORMALLY_OPEN;
        boolean active = stateEnableAndPolarityClosed || stateDisableAndPolarityOpen; 
        return active ? "StateActive" : "StateInactive";
    }
    
    /** 
	 * Returns the EAC model.
	 * @return EACModel
	 */
	public EACModel getModel() {
		return myEACTestModel;		
	}
    
    /**
	 * Return the result of EAC Test as a tree <br>
	 * EAC Check Results <br>
	 * +-Alarms <br> 
	 * +-Controls 
	 */
    public PAbstractNode getResult() {        
        PTitleNode title = new PTitleNode(myRB.getString("EACTest.Name_Text"), false, 1, null);
        
        PTitleNode n = getSubNodes(EACStateChangeListener.EAC_TYPE.INPUT);
        // A type with no tested lines yields null and gets no subtree, so the result may hold only
        // the title.
        if (n != null) {
            title.addChild(n);
        }
        n = getSubNodes(EACStateChangeListener.EAC_TYPE.OUTPUT);
        if (n != null) {
            title.addChild(n);
        }
        return title;
    }
    
    /**
	 * Return the result of EAC Test on a single line <br>
	 * EAC Check Results [n/m] <br>
	 * . . . Result
	 */
    public String[] getResultLines() {
        // Index 0 holds the number of tested lines and index 1 the figure shown before the slash,
        // giving for example "3/4" from [4, 3].
        int[] countAlarms =  myEACTestModel.countTestedLines(EACStateChangeListener.EAC_TYPE.INPUT);
        int[] countControls =  myEACTestModel.countTestedLines(EACStateChangeListener.EAC_TYPE.OUTPUT);
        String alarmsResult;
        String controlssResult;
        if (countAlarms[0] > 0) {
            alarmsResult = String.valueOf(countAlarms[1]) + "/" + String.valueOf(countAlarms[0]);
        } else {
            alarmsResult = myRB.getString("Common.Tests.NotTested_Text");
        }
        if (countControls[0] > 0) {
            controlssResult = String.valueOf(countControls[1]) + "/" + String.valueOf(countControls[0]);
        } else {
            controlssResult = myRB.getString("Common.Tests.NotTested_Text");
        }
        
        return new String[] {alarmsResult, controlssResult};
    }
    
    /**
     * return the test result status.
     * @return the test result status
     */
    public Test.Status getStatus() {
        return this.myStatus;
    }

    //////////////////////////////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////////////////////////////
    
    /**
	 * Returns subnodes for EAC Checker report.
	 * @param type type of the EAC line
	 * @return PTitleNode
	 */
    private PTitleNode getSubNodes(EACStateChangeListener.EAC_TYPE type) {
        // The subtree title node is created lazily on the first tested line, so null is returned
        // when none of the lines were tested.
        PTitleNode child = null;
        
        for (EACTestLine line : myEACTestModel.getEACLines(type)) {
            if (line.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED) {
                
                if (child == null) {
                    String title = (type == EACStateChangeListener.EAC_TYPE.INPUT) ? 
                            myRB.getString("EACReport.Alarms_Text") :
                            myRB.getString("EACReport.Controls_Text");                        
                    child = new PTitleNode(title, false, 1, null);
                }
                child.addChild(getEACNode(line));
            }
        }
        
        return child;
    }
    
    /**
     * Saves the File.
     * @param strFileName the file to be saved
     * @param bAppend append or overwrite
     */
    public void saveReportFile(String strFileName, boolean bAppend) {
        myLogger.debug("Starting saveReportFile()");
        // The status becomes SUCCESS as soon as saving starts, not when it completes.
        myStatus = Test.Status.SUCCESS;
        SaveTable saveTable = createSaveTable(strFileName, bAppend);
        saveTable.start();
    }

    /**
     * Creates saveTable instance on which saving will be performed
     * @param strFileName name of the file
     * @param bAppend append or overwrite
     * @return SaveTable
     */
    private SaveTable createSaveTable(String strFileName, boolean bAppend) {
        Map<EACTableModel, List<Integer>> modelColumnsNotToPrint = new HashMap<EACTableModel, List<Integer>>();
        List<Integer> columnsNotToPrint = new LinkedList<Integer>();

        List<EACTableModel> listTableModels = new ArrayList<EACTableModel>();
        // The controls table is wrapped so the report skips its first column and blanks column 4.
        MyReportTableModel rModel = new MyReportTableModel((EACTestControlsTableModel) myUIModel.getControlsTableModel());
        listTableModels.add(myUIModel.getAlarmsTableModel());
        listTableModels.add(rModel);

        // The column index is shifted back by the offset because the report model's columns are
        // one to the left of the controls table's.
        columnsNotToPrint. add(rModel.getColumnIndex(7) 
        											- OFFSET_CONTROLS_TABLE_COLUMN);
        modelColumnsNotToPrint.put(rModel, columnsNotToPrint);

        List<String> listTableTitles = new ArrayList<String>();
        listTableTitles.add(myRB.getString("EACTest.ReportAlarmTitle_Text"));
        listTableTitles.add(myRB.getString("EACTest.ReportControlTitle_Text"));

        String strHeader = myRB.getString("EACTest.ReportTitle_Text");

        SaveTableObject saveTableObject = new SaveTableObject(listTableModels, strHeader, listTableTitles, strFileName);

        SaveTable saveTable = new SaveTable(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), saveTableObject, bAppend);
        saveTable.setPrintLines(true);
        saveTable.setColumnsNotToPrint(modelColumnsNotToPrint);
        return saveTable;
    }

    /**
     * Saves the File required in snapshot running.
     * @param strFileName the file to be saved
     * @param bAppend Appended to a file or create new file
     */
    public void saveReportFileForSnapshot(String strFileName, boolean bAppend) {
        myLogger.debug("Starting saveReportFileForSnapshot()");
        myStatus = Test.Status.SUCCESS;
        SaveTable saveTable = createSaveTable(strFileName, bAppend);
        // Synchronous so the file is complete when this returns, unlike saveReportFile, which only
        // starts the save.
        saveTable.synchronousStart();
    }

    //////////////////////////////////////////////////////////////////////////
    //	Public methods
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * Saves the Result of the EACTest.
     */
    public void saveResults() {
        // Only the menu path offers append/overwrite; from the tree, arrAppend[0] stays false, so
        // the file is overwritten.
        boolean[] arrAppend = new boolean[1]; 
        String strFileName;
        if (blnMenuLaunch) {
            strFileName = TestUtils.getSaveFileName(
                myRB.getString("EACTest.DefaultSaveFileName_Text"), 
                myRB.getString("EACTest.Results_Text"), 
                "btsgui.EACTestSaveKey",
                arrAppend);
            
        } else { // Call from BTS Tree
            strFileName = TestUtils.getSaveFileName(
                myRB.getString("EACTest.DefaultSaveFileName_Text"), 
                myRB.getString("EACTest.Report_Text"), 
                "btsgui.EACTestSaveKey");            
        }
        
        // A null name means the user cancelled and nothing is saved.
        if (strFileName != null) {
            saveReportFile(strFileName, arrAppend[0]);
        }
    }
    
    /**
	* This method opens the dialog or shows no EAC installed -info text.
	*/
    public void showRequest() {
		myEACTestView = new EACTestView(this, myUIModel);
		super.setView(myEACTestView);
        if (myEACTestModel.getEACLines().isEmpty()) {
			myEACTestView.showEmptyEacsInfo();
        } else {
            super.setVisible(true);
        }
    }
    
    /**
    * Executes the action by showing the dialog.
    */
    public void execute() {
    	showRequest();
    }
    
    /**
	 * Report table model that skips the first column of the controls table
	 * and leaves one column empty.
	 */
    public static class MyReportTableModel extends EACTestControlsTableModel {

		/**
		 * Constructor.
		 * @param model TableModel
		 */
		public MyReportTableModel(EACTestControlsTableModel model) {
    		super(model.getEACModel());
    		setRows(model.getRows());
    	}
    	
		/********************************************************
		Methods from TableModel
		********************************************************/
		public String getColumnName(int column) {
			// Column 4 of the report is always empty, header and values alike; every other column
			// reads the controls-table column one to its right.
			if (column == 4) {
				return "";
			} else {
				return super.getColumnName(column + OFFSET_CONTROLS_TABLE_COLUMN);
			}
		}
		
		public Object getValueAt(int row, int column) {
			if (column == 4) {
				return "";
			} else {
				return super.getValueAt(row, column + OFFSET_CONTROLS_TABLE_COLUMN);
			}
		}
		
		public int getColumnCount() {
			// One column fewer than the controls table, since its first column is skipped.
			return super.getColumnCount() - OFFSET_CONTROLS_TABLE_COLUMN;
		}
		
		public Class getColumnClass(int columnIndex) {
			return super.getColumnClass(columnIndex + OFFSET_CONTROLS_TABLE_COLUMN);
		}
    }

}
