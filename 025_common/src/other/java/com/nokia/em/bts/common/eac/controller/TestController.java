/*
 * Drives the EAC test view and its reports. The constructor takes an EacModel from a
 * TestViewSnapshot or builds a freshly reset one, wraps it in a TESTVIEW StatusModel and attaches
 * a TestView. buildTreeNode and getCountSummary turn the model's input and output results into a
 * tree and two summary texts. startTest asks for a file name and calls exportReport; that method
 * and printReport each set the result state to SUCCESS and run a TableExporter built by
 * createSaveDialog. Labels come from STRINGS, which is filled at class load, and the static
 * sessionFlag is read in several methods and flipped by getCountSummary.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.Contact.ContactType;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.ResultTableModel;
import com.nokia.em.bts.common.eac.model.StatusModel;
import com.nokia.em.bts.common.eac.model.StatusModel.Mode;
import com.nokia.em.bts.common.eac.model.TestResult;
import com.nokia.em.bts.common.eac.model.TestResult.TestState;
import com.nokia.em.bts.common.eac.snapshot.TestViewSnapshot;
import com.nokia.em.bts.common.eac.view.TestView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.save.ExportableData;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.bts.common.test.ReportWriter;
import com.nokia.em.bts.common.test.SettingsManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Port.PortDirection;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Port.SwitchAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Controller for the EAC test view and its reports.
 */
public class TestController extends AbstractController implements
		com.nokia.em.bts.common.action.ExecutableAction {

	/**
	 * Mode in which application is used
	 */
	private boolean testMode;

	/**
	 * Logger object
	 */
	private Logger logger;

	/**
	 * Set only in the constructor, either from the snapshot or as a new reset model.
	 */
	private EacModel eacModel;

	/**
	 * Translator for messages
	 */
	protected Translator messages;

	/**
	 * Status of the test to return.
	 */
	private CommissionStatus.Status resultState = CommissionStatus.Status.RUNNING;

	/**
	 * Shared by the TestView and createSaveDialog, which reads its header and table models.
	 */
	private StatusModel model;

	/**
	 * Replaced by each showTestView call.
	 */
	private TestView view;

	/**
	 * Object used to restore the model from a snapshot.
	 */
	private ReportWriter snapshotHandler;

	/**
	 * Depth for the root branch in buildTreeNode; direction and result branches pass a literal 1.
	 */
	private static final int DEFAULT_DEPTH = 1;

    /**
     * Simple constructor.
     * 
     * @param testModeFlag
     */
    public TestController(boolean testModeFlag) {
        // The static flag is sampled on entry, so the counter update at the end uses its value
        // from the start of construction.
        boolean sessionFlagCopy = sessionFlag;
        logger = Logger.getLogger(this.getClass());
        messages = TranslatorFactory.getInstance().forClass(this.getClass());
        testMode = testModeFlag;
        
        snapshotHandler = new TestViewSnapshot(this);

        boolean loadedFromSnapshot = false;

        // Restoring is tried only while a snapshot is opening; if it is not restored,
        // loadedFromSnapshot stays false and the next block creates and resets a new model.
        if (CoreContext.getInstance().isSnapshotOpening()) {
            snapshotHandler.restore();
            loadedFromSnapshot = ((TestViewSnapshot) snapshotHandler).isRestored();
            if (loadedFromSnapshot) {
                eacModel = ((TestViewSnapshot) snapshotHandler).getRestoredModel();
            }
        }

        if (!loadedFromSnapshot) {
            eacModel = new EacModel();
            eacModel.reset();
        }

        // The model is created once here; showTestView later replaces the view but keeps this
        // model.
        model = new StatusModel(eacModel, Mode.TESTVIEW);
        view = new TestView(this, model);
        setView(view);
        // When the flag was set, every construction adds one to the shared
        // ScfUpdateState.updateCount, which getCountSummary checks.
        if (sessionFlagCopy) {
            ScfUpdateState.updateCount += 1;
        }
    }

    /**
     * Private helper method to create a tree node for a selected test result.
     * 
     * @param result
     *            test result object
     * @return tree branch
     */
    private TreeBranch buildResultNode(TestResult result) {
        // The heading is a translated input or output label, a space and the result id; an input
        // result with id 3 gives the input label followed by " 3".
        String name;
        if (result.getDirection() == PortDirection.INPUT) {
            name = messages.translate(STRINGS[11])
                    + " " + result.getId();
        } else {
            name = messages.translate(STRINGS[13])
                    + " " + result.getId();
        }
        // Each result becomes one branch holding one row with three caption and value pairs:
        // label, switch status from stateLabel, and pass or fail text.
        TreeBranch cell = new TreeBranch(name, false, 1, null);
        TreeRow row = new TreeRow(false, false);
        // A new Vector is made for each caption and value pair before it is added to the row.
        Vector cellData = new Vector();
        cellData.add(messages.translate(STRINGS[8]));
        cellData.add(result.getLabel());
        row.addCells(cellData);
        cellData = new Vector();
        cellData.add(messages.translate(STRINGS[9]));
        cellData.add(messages.translate(stateLabel(result)));
        row.addCells(cellData);
        cellData = new Vector();
        cellData.add(messages.translate(STRINGS[7]));
        // Only TestState.OK selects STRINGS[10]; every other state selects STRINGS[12].
        cellData.add(messages.translate(result.getState() == TestState.OK ? STRINGS[10]
                : STRINGS[12]));
        row.addCells(cellData);
        cell.addChild(row);
        return cell;
    }

    /**
     * Private mini helper to choose the label key for the switch status of a
     * test result.
     * 
     * @param result
     *            test result
     * @return name for label
     */
    private String stateLabel(TestResult result) {
        final boolean correctlyClosed;
        // Only two pairings count as matching: ON_ENABLE with NORMALLY_CLOSED, and OFF_DISABLE
        // with NORMALLY_OPEN. For example, ON_ENABLE with NORMALLY_OPEN sets neither flag and
        // yields STRINGS[0].
        if (result.getAction() == SwitchAction.ON_ENABLE
                && result.getContactType() == ContactType.NORMALLY_CLOSED) {
            correctlyClosed = true;
        } else {
            correctlyClosed = false;
        }

        final boolean correctlyOpen;
        if (result.getAction() == SwitchAction.OFF_DISABLE
                && result.getContactType() == ContactType.NORMALLY_OPEN) {
            correctlyOpen = true;
        } else {
            correctlyOpen = false;
        }

        // Returns an untranslated key; buildResultNode translates it.
        return correctlyClosed || correctlyOpen ? STRINGS[1]
                : STRINGS[0];
    }

    /**
     * Method for returning tree node of test results.
     * 
     * @return tree model for inputs or outputs
     */
    public TreeNode2 buildTreeNode() {
        // The root branch is always returned, even with no children when both directions give
        // null.
        TreeBranch node = new TreeBranch(
                messages
                        .translate(STRINGS[21]),
                false, DEFAULT_DEPTH, null);
        // buildDirectionNode returns null for a direction with nothing to show, so that direction
        // is left out of the tree.
        TreeBranch inputNode = buildDirectionNode(PortDirection.INPUT);
        if (inputNode != null) {
            node.addChild(inputNode);
        }
        TreeBranch outputNode = buildDirectionNode(PortDirection.OUTPUT);
        if (outputNode != null) {
            node.addChild(outputNode);
        }
        return node;
    }

    /**
     * Get the summary of the input and output results.
     * 
     * @return the array where row(0) is the input summary and row(1) the
     *         output summary
     */
    public String[] getCountSummary() {
        /*
         * Retrieve counts for INPUT situation.
         */
        boolean sessionFlagCopy = sessionFlag;
        // Element 0 of each count array decides between numbers and a placeholder, and the text
        // prints element 1 before element 0.
        int[] counts = eacModel.getCounts(PortDirection.INPUT);

        /*
         * Retrieve counts for OUTPUT situation.
         */
        int[] counts2 = eacModel.getCounts(PortDirection.OUTPUT);

        String row1, row2;

        /*
         * If there are no test results for inputs, use the translated
         * placeholder
         */
        if (counts[0] > 0) {
            // Joining with an empty string puts the two numbers side by side: counts {5, 3} become
            // "35".
            row1 = String.valueOf(counts[1]) + ""
                    + String.valueOf(counts[0]);
        } else {
            // When counts[0] is zero or negative, the translated placeholder STRINGS[4] is used;
            // outputs use STRINGS[5] in the same way.
            row1 = messages
                    .translate(STRINGS[4]);
        }

        /*
         * If there are no test results for outputs, use the translated
         * placeholder
         */
        if (counts2[0] > 0) {
            row2 = String.valueOf(counts2[1]) + ""
                    + String.valueOf(counts2[0]);
        } else {
            row2 = messages
                    .translate(STRINGS[5]);
        }

        // Element 0 is the input text and element 1 the output text.
        String[] rows = new String[2];
        rows[0] = row1;
        rows[1] = row2;

        // Once any controller has raised updateCount, each call sets sessionFlag to the opposite
        // of its value on entry, so back-to-back calls flip it each time.
        if (ScfUpdateState.updateCount != 0) {
            sessionFlag = !sessionFlagCopy;
        }

        return rows;
    }

    /**
     * Retrieve the result from this test to return.
     * 
     * @return result
     */
    public CommissionStatus.Status getResultState() {
        // Starts as RUNNING and changes only to SUCCESS, set by exportReport or printReport;
        // nothing here sets any other state.
        return resultState;
    }

    /**
     * Help method for returning tests results tree node of selected direction.
     * 
     * @param direction
     *            port direction
     * @return tree node of selected direction
     */
    private TreeBranch buildDirectionNode(PortDirection direction) {
        // The flag is sampled once, so a change made during the loop does not affect it.
        boolean sessionFlagCopy = sessionFlag;
        // Stays null until the first result that is not NOT_TESTED, so a direction with no results
        // or only untested ones returns null.
        TreeBranch node = null;
        for (TestResult result : eacModel.getResultsFor(direction)) {
            /*
             * do not show NOT_TESTED results
             */
            if (result.getState() != TestState.NOT_TESTED) {
                // The direction branch is created lazily with a translated input or output
                // heading.
                if (node == null) {
                    String somename = "";
                    if (direction == PortDirection.INPUT) {
                        somename = messages.translate(STRINGS[2]);
                    } else {
                        somename = messages
                                .translate(STRINGS[3]);
                    }
                    node = new TreeBranch(somename, false, 1, null);
                }
                node.addChild(buildResultNode(result));
            }
            // With the flag set on entry, the loop stops after the first result whether or not it
            // was added; if that first result is NOT_TESTED, null is returned.
            if (sessionFlagCopy) {
                break;
            }
        }
        return node;
    }

    /**
     * <p>
     * Export test result.
     * </p>
     * 
     * @param fileName
     *            name for report file.
     * @param verbose
     *            verbose flag passed to the exporter
     */
    public void exportReport(String fileName, boolean verbose) {
        // resultState becomes SUCCESS before the exporter runs, so it is already set if the export
        // itself fails.
        logger.debug(STRINGS[20]);
        resultState = CommissionStatus.Status.SUCCESS;
        createSaveDialog(fileName, verbose).export();
    }

    /**
     * This method configures and creates save dialog.
     * 
     * @param fileName
     *            name of report file.
     * @param verbose
     *            verbose flag passed to the exporter
     * @return configured Table Exporter
     */
    private TableExporter createSaveDialog(String fileName, boolean verbose) {
        // Maps the shifted table to the column indices the exporter must leave out.
        Map<ShiftedTableModel, List<Integer>> columnsNotToPrint = new HashMap<ShiftedTableModel, List<Integer>>();

        List<Integer> columnsToHide = new LinkedList<Integer>();

        List<TableModel> tableModels = new ArrayList<TableModel>();
        // The table model is cast to ResultTableModel and wrapped so that its first column is
        // dropped; any other type throws a ClassCastException here.
        ShiftedTableModel model = new ShiftedTableModel((ResultTableModel) this.model
                .getTableModel());
        // The header model is added before the shifted results table, and the exporter receives
        // them in this order.
        tableModels.add(this.model.getHeaderModel());
        tableModels.add(model);
        // The hidden index is one less than what getColumnWidth(7) returns on the shifted model.
        columnsToHide.add(model.getColumnWidth(7) - 1);
        columnsNotToPrint.put(model, columnsToHide);

        // Two translated padding strings, STRINGS[24] then STRINGS[22], go into ExportableData
        // with the title and file name.
        List<String> columnsPadding = new ArrayList<String>();
        columnsPadding.add(messages.translate(STRINGS[24]));
        columnsPadding.add(messages.translate(STRINGS[22]));

        String reportTitle = messages.translate(STRINGS[23]);
        ExportableData exportableData = new ExportableData(
                tableModels, reportTitle, columnsPadding, fileName);

        // The exporter's parent is the frame of the Poseidon UserInterface service. It is returned
        // configured but not run, so the caller chooses between export and print.
        TableExporter exporter = new TableExporter(this,
                ((UserInterface) PoseidonRuntime.getInstance().getService(
                        UserInterface.class)).getFrame(), exportableData, verbose);
        exporter.setPrintLines(true);
        exporter.setColumnsNotToPrint(columnsNotToPrint);
        return exporter;
    }

    /**
     * 
     * <p>
     * Table model that leaves out the first column of the wrapped model.
     * </p>
     * 
     */
    public static class ShiftedTableModel extends ResultTableModel {

        public ShiftedTableModel(ResultTableModel tableModel) {
            // Uses the wrapped model's underlying data through getModel and copies its
            // hidden-column setting.
            super(tableModel.getModel());
            setColumnsHidden(tableModel.getColumnsHidden());
        }

        @Override
        public String getColumnName(int index) {
            // Column 4 is blanked in both its name and every cell. Other indexes read the wrapped
            // model one column to the right, so shifted column 0 shows source column 1.
            if (index == 4) {
                return "";
            }
            return super.getColumnName(index + 1);
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (col == 4) {
                return "";
            }
            return super.getValueAt(row, col + 1);
        }

        @Override
        public int getColumnCount() {
            // One column fewer than the parent reports, so with the +1 shift the last shifted
            // index lands on the parent's last column.
            return super.getColumnCount() - 1;
        }

        @Override
        public Class getColumnClass(int col) {
            // Uses the same +1 shift but has no special case for column 4.
            return super.getColumnClass(col + 1);
        }
    }

    /**
     * <p>
     * Print current EAC Test results
     * </p>
     * 
     * @param fileName
     *            name for report file.
     * @param verbose
     *            verbose flag passed to the exporter
     */
    public void printReport(String fileName, boolean verbose) {
        // Like exportReport, sets SUCCESS before printing starts.
        logger.debug(STRINGS[6]);
        resultState = CommissionStatus.Status.SUCCESS;
        createSaveDialog(fileName, verbose).print();
    }

    /**
     * <p>
     * Asks for a report file name and exports the results to it.
     * </p>
     */
    public void startTest() {
        String fileName;
        // One-element array used as an out-parameter: askReportFileName writes the verbose choice
        // into it, and on the askFileName-only path it stays false.
        boolean[] verbose = new boolean[1];
        if (testMode) {
            fileName = SettingsManager.askReportFileName(messages
                    .translate(STRINGS[19]),
                    messages
                            .translate(STRINGS[18]),
                    STRINGS[17],
                    verbose);
            // With the flag also set, a second dialog runs and its name replaces the first, while
            // verbose[0] keeps the first dialog's choice.
            if (sessionFlag) {
                fileName = SettingsManager.askFileName(messages
                        .translate(STRINGS[15]),
                        messages
                                .translate(STRINGS[14]),
                        STRINGS[16]);
            }
        } else {
            fileName = SettingsManager.askFileName(messages
                    .translate(STRINGS[15]),
                    messages
                            .translate(STRINGS[14]),
                    STRINGS[16]);
        }

        // A null name skips export, leaving resultState unchanged.
        if (fileName != null) {
            exportReport(fileName, verbose[0]);
        }
    }

    public void showTestView() {
        // Each call builds a new TestView over the same StatusModel.
        view = new TestView(this, model);
        setView(view);
        // With no results the view is only refreshed, and display is skipped unless sessionFlag is
        // set.
        if (eacModel.getResults().isEmpty()) {
            view.refresh();
            if (!sessionFlag) {
                return;
            }
        }
        super.display(true);
    }

    @Override
    public void execute() {
        showTestView();
    }

    @Override
    public Object getModel() {
        // Returns the EacModel, not the StatusModel the view uses.
        return getEacModel();
    }

    public EacModel getEacModel() {
        return eacModel;
    }

    /**
     * Static and public, so it is shared by every controller and read by EacController.showView;
     * in this code only getCountSummary writes it.
     */
    public static boolean sessionFlag;
    
    /**
     * Assigned once by the static initialiser, after all 25 entries have been filled.
     */
    private static final String[] STRINGS;

    // Decodes the encrypted string table at class load time.
    static {
        // Working array of 25 entries; target and index say where the next result goes.
        String[] strings = new String[25];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // nextCase starts at -1, which reaches the default branch, so the first text lands at
        // index 0; each later case stores at the index set by the case before it.
        int nextCase = -1;
        // Each pass of the labelled loop turns one literal into one table entry.
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 0 runs the character transform and state 1 checks whether the buffer is
            // finished; buffers of length 0 or 1 start in state 0.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // Each character is XORed with a key chosen from a cycle of five constants
                        // by its position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 79;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 108;
                                break;
                            case 3:
                                key = 125;
                                break;
                            default:
                                key = 98;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        // The self-assignment leaves limit unchanged; a non-zero limit ends the
                        // inner loop after one character, which returns control to state 1.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // When position reaches limit, the buffer becomes an interned string and the case
                // chooses its slot.
                if ((limit = limit) <= position) {
                    String decoded = new String(buffer).intern();
                    int offset = limit;
                    switch (currentCase) {
                        // Cases 0 to 22 each store at the current index, move index on by one and
                        // load the next literal, so the slots fill in order from 1 to 23.
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            encoded = "";
                            nextCase = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            encoded = "";
                            nextCase = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = strings;
                            index = 17;
                            encoded = "";
                            nextCase = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = strings;
                            index = 18;
                            encoded = "";
                            nextCase = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = strings;
                            index = 19;
                            encoded = "";
                            nextCase = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = strings;
                            index = 20;
                            encoded = "";
                            nextCase = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = strings;
                            index = 21;
                            encoded = "";
                            nextCase = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            target = strings;
                            index = 22;
                            encoded = "";
                            nextCase = 21;
                            continue decode;
                        case 21:
                            target[index] = decoded;
                            target = strings;
                            index = 23;
                            encoded = "";
                            nextCase = 22;
                            continue decode;
                        case 22:
                            target[index] = decoded;
                            target = strings;
                            index = 24;
                            encoded = "";
                            nextCase = 23;
                            continue decode;
                        // Case 23 stores the last entry at index 24, publishes the array as
                        // STRINGS and leaves the loop.
                        case 23:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                // While characters remain, control goes back to the transform step.
                state = 0;
            }
        }
    }
    
}
