package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.eac.snapshot.EACTestSnapshotHandler;
import com.nokia.em.bts.common.eac.view.EACTestView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.save.SaveTable;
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
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This controller handles the EAC alarms/controls test results. Each line of a
 * test result is included in the rows of alarm/control tables. This controller
 * also handles the saving of the test results to file.
 */
public class EACTestController extends ControllerBase implements BTSExecutable {
    private boolean blnMenuLaunch;
    /** Logger instance for this class. */
    private Logger myLogger;
    // EAC model
    private EACModel myModel;
    // Language resources:
    protected ResourceBundle myRB;
    // Status of the test.
    private Test.Status myStatus = Test.Status.RUNNING;
    // EAC alarms/controls model for UI
    private EACUIModel myUIModel;
    // EAC test view
    private EACTestView myView;
    // Helps handle the snapshot mode
    private TestSnapshotHandler mySnapshotHandler;

    /**
     * Creates the controller for EAC test.
     */
    public EACTestController(boolean MenuLaunch) {
        // Create the logger
        myLogger = Logger.getLogger(this.getClass());
        // Get the bundle of language resources
        myRB = I18n.getI18n().getBundle(this.getClass());

        // Remember whether the test was launched from the menu
        blnMenuLaunch = MenuLaunch;

        // The handler takes this controller, which is not yet fully built, so it must not use the
        // model at this point.
        mySnapshotHandler = new EACTestSnapshotHandler(this);

        boolean readSuccess = false;

        // The model is loaded the same way as in EACStatusController: from the snapshot when that
        // read succeeds, otherwise fresh.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            mySnapshotHandler.readSnapshotFile();
            readSuccess = ((EACTestSnapshotHandler) mySnapshotHandler).isReadFileOk();
            if (readSuccess) {
                myModel = ((EACTestSnapshotHandler) mySnapshotHandler).getModel();
            }
        }

        if (!readSuccess) {
            myModel = new EACModel();
            myModel.createEACLines();
        }

        myUIModel = new EACUIModel(myModel, EACUIModel.ViewType.TESTVIEW);
        myView = new EACTestView(this, myUIModel);
        super.setView(myView);
    }

    /**
     * Creates the node for a single tested line, including its name, state
     * and test status rows.
     * @param line The tested alarm/control line.
     */
    private PTitleNode getEACNode(EACTestLine line) {
        // Create a title for the table
        String theTitle = myRB.getString(line.getType() ==
                                         EACStateChangeListener.EAC_TYPE.INPUT ?
                                         "EACReport.AlarmLine_Text" :
                                         "EACReport.ControlLine_Text");
        // The title is the localised alarm or control label followed by the line id.
        theTitle = theTitle + " " + line.getId();
        // Each line becomes a title node with one table child of three label/value rows: name,
        // state and test status.
        PTitleNode theNode = new PTitleNode(theTitle, false, 1, null);
        PTableLeafNode theLeafNode = new PTableLeafNode(false, false);
        // Add the first row
        Vector r = new Vector();

        r.add(myRB.getString("EACReport.Name_Text"));
        r.add(line.getName());
        theLeafNode.addRow(r);

        // Add the second row:

        r = new Vector();

        r.add(myRB.getString("EACReport.State_Text"));
        // Every state except ON_ENABLE is shown as inactive.
        r.add(myRB.getString(line.getState() ==
                             EACStateChangeListener.EAC_STATE.
                             ON_ENABLE ? "StateActive" : "StateInactive"));
        theLeafNode.addRow(r);
        // Add the third row:

        r = new Vector();
        r.add(myRB.getString("EACReport.Status_Text"));
        // Every test status except OK is reported as faulty, so this method is only called for
        // tested lines.
        r.add(myRB.getString(line.getTestStatus() == EACTestLine.TestStatus.OK
                             ? "EACReport.OK_Text"
                             : "EACReport.Faulty_Text"));
        theLeafNode.addRow(r);
        theNode.addChild(theLeafNode);
        return theNode;
    }

    /**
     * Returns the model for this controller.
     * @return model.
     */
    public EACModel getModel() {
        return myModel;
    }

    /**
     * Returns all the input / output of EAC nodes with the testresults.
     * @return PAbstractNode node that contains testresults
     */
    public PAbstractNode getResult() {
        // Create the whole report node.
        PTitleNode testnode = new PTitleNode(myRB.getString("EACTest.Name_Text"),
                                             false,
                                             1, null);
        // A type with no tested lines adds no section, so the report may contain only the title
        // node.
        PTitleNode subNode = getSubNodes(EACStateChangeListener.EAC_TYPE.INPUT);

        if (subNode != null) {
            testnode.addChild(subNode);
        }

        subNode = getSubNodes(EACStateChangeListener.EAC_TYPE.OUTPUT);
        if (subNode != null) {
            testnode.addChild(subNode);
        }


        return testnode;
    }

    /**
     * Returns array of String, where first element contains the number of
     * passed and tested input lines, and the second element contains
     * the number of passed and tested output lines. If no lines of a type
     * were tested, the element contains the "not tested" text.
     * @return String[]
     */
    public String[] getResultLines() {
        int[] inputTestCounters = myModel.countTestedLines(EACStateChangeListener.EAC_TYPE.INPUT);
        int[] outputTestCounters = myModel.countTestedLines(EACStateChangeListener.EAC_TYPE.OUTPUT);

        String[] retval = new String[2];
        retval[0] = "";
        retval[1] = "";

        //  Input
        if (inputTestCounters[0] > 0) {
            // countTestedLines returns {tested, passed}; the text shows passed over tested, e.g.
            // {5, 3} gives "3/5".
            retval[0] = String.valueOf(inputTestCounters[1]) + "/" +
                        String.valueOf(inputTestCounters[0]);
        }
        else {
            retval[0] = myRB.getString("Common.Tests.NotTested_Text");
        }

        //  Output
        if (outputTestCounters[0] > 0) {
            retval[1] = String.valueOf(outputTestCounters[1]) + "/" +
                        String.valueOf(outputTestCounters[0]);
        }
        else {
            retval[1] = myRB.getString("Common.Tests.NotTested_Text");
        }
        return retval;
    }

    /**
     * Returns the current status of the test.
     * @return The current status .
     */
    public Test.Status getStatus() {
        return myStatus;
    }

    /**
     * Creates the node for all tested lines of the given type.
     * @param type Type of the alarms/controls.
     * @return the node, or null if no line of the type was tested
     */
    private PTitleNode getSubNodes(EACStateChangeListener.EAC_TYPE type) {

        PTitleNode theSubNode = null;
        // The section node is created lazily on the first tested line, so null means no line of
        // this type was tested.
        for (EACTestLine theLine : myModel.getEACLines(type)) {
            if (theLine.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED) {
                if (theSubNode==null) {
                    String theTitle = (type == EACStateChangeListener.EAC_TYPE.INPUT ?
                                       myRB.getString("EACReport.Alarms_Text") :
                                       myRB.getString("EACReport.Controls_Text"));
                    theSubNode = new PTitleNode(theTitle, false,
                                                1, null);
                }
                theSubNode.addChild(getEACNode(theLine));
            }
        }
        return theSubNode;
    }

    /**
     * Saves the report of the test results to a file.
     */
    public void saveReportFile(String fileName, boolean print) {
    	
    	myLogger.debug("Starting saveReportFile()");
        // Create the array of tables and their titles
        myStatus = Test.Status.SUCCESS;
        ArrayList tables = new ArrayList();

        tables.add(myUIModel.getAlarmsTableModel());
        // The controls table is wrapped so the report leaves out its first column.
        tables.add(new MyReportTableModel( (EACTestControlsTableModel)
                                          myUIModel.getControlsTableModel()));

        ArrayList titles = new ArrayList();
        titles.add(myRB.getString("EACTest.ReportAlarmTitle_Text"));
        titles.add(myRB.getString("EACTest.ReportControlTitle_Text"));

        // Create the title of the report from the site name
        BTSHwModelService btsHwModel = (BTSHwModelService)
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // The site name is appended to the report title, e.g. "Report" plus a space plus the site
        // name.
        SiteModel site = btsHwModel.getSiteModel(SiteModel.class);
        String title = myRB.getString("EACTest.Report_Text") + " " +
            site.getName();
        // Create the table save controller.
        SaveTable reportsaver = new SaveTable(this,
            ((UserInterface) PoseidonRuntime.getRuntime()
            .getService(UserInterface.class)).getFrame(), tables,
            titles, title, fileName, print);
        reportsaver.setPrintLines(true);
        reportsaver.start();
    }

    /**
     * Asks for a file name and saves the results to the report file.
     */
    public void saveResults() {
        // attr is an out-parameter; the menu dialog sets attr[0] to choose printing, while the
        // other path leaves it false.
        boolean [] attr = new boolean[1];
        String fileName;

        if (blnMenuLaunch) {
        //    new report dialog
            fileName = TestUtils.getSaveFileName(myView,
                myRB.getString("EACTest.DefaultSaveFileName_Text"),
                myRB.getString("EACTest.Results_Text"),
                "btsgui.EACTestSaveKey", attr);
        } else {
            fileName = TestUtils.getSaveFileName(myView,
                myRB.getString("EACTest.DefaultSaveFileName_Text"),
                myRB.getString("EACTest.Report_Text"),
                "btsgui.EACTestSaveKey");
        }
        // A null file name means the user cancelled, and nothing is saved.
        if (fileName != null) {
            saveReportFile(fileName, attr[0]);
        }
    }

    /**
     * @see ControllerBase#showRequest()
     */
    public void showRequest() {
        if (myModel.getEACLines().isEmpty()){
            // No EACs, let's inform user
            myView.showEmptyEacsInfo();
        }
        else {
            super.showRequest();
        }
    }

    /**
     * @see BTSExecutable#execute()
     */
    public void execute() {
        showRequest();
    }

    /**
     * Report table model that leaves out the first column of the controls
     * table and shows the fifth column empty.
     */
    public class MyReportTableModel
        extends EACTestControlsTableModel {
        public MyReportTableModel(EACTestControlsTableModel other) {
            super(other.getEACModel());
            // The rows are shared with the original controls table, so the report shows the same
            // lines.
            this.setRows(other.getRows());
        }

        public String getColumnName(int i) {
            // Column 4 maps to an empty heading instead of the shifted one.
            if (i == 4) {
                return "";
            }
            else {
                // Every other index i reads base column i + 1, so base column 0 is never shown.
                return super.getColumnName(i + 1);
            }
        }

        public Object getValueAt(int i, int j) {
            if (j == 4) {
                return "";
            }
            else {
                return super.getValueAt(i, j + 1);
            }
        }

        public int getColumnCount() {
            // One column fewer than the base model, matching the dropped first column.
            return super.getColumnCount() - 1;
        }

        public Class getColumnClass(int columnIndex) {
            return super.getColumnClass(columnIndex + 1);
        }
    }
}
