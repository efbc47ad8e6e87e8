/*
 * Drives the port test-results screen and its report output. The constructor restores or creates
 * an EacModel the same way StatusController does, wraps it in a TESTVIEW StatusModel and sets a
 * TestView. buildTree turns tested entries into a tree of input and output sections, with a small
 * table per port. chooseAndSave asks for a file name and passes it to print, which, like export,
 * exports the summary table and a column-shifted result table. The static debugSwitch, which
 * StatusController also reads, changes several paths and is flipped by getResultCounts while
 * ScfUpdateFlags.toggleFlag is set.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.ContactConfig.ContactType;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.ResultTableModel;
import com.nokia.em.bts.common.eac.model.StatusModel;
import com.nokia.em.bts.common.eac.model.TestEntry;
import com.nokia.em.bts.common.eac.snapshot.TestSnapshot;
import com.nokia.em.bts.common.eac.view.TestView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.bts.common.save.TableSource;
import com.nokia.em.bts.common.test.Exporter;
import com.nokia.em.bts.common.test.ReportUtils;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortSettings.PortAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortSettings.PortDirection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.Commissioning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TestController extends MvcController implements Action2 {

    /**
     * Chosen at construction; when true, chooseAndSave uses the dialog that also asks the
     * tributary-unit option.
     */
    private boolean testMode = false;
    private Logger logger = Logger.getLogger(this.getClass());
    private EacModel testModel;
    protected Translator translator;

    /**
     * Starts as RUNNING and becomes SUCCESS in print and export, before the exporter is built;
     * getStatus returns it.
     */
    private Commissioning.Status status = Commissioning.Status.RUNNING;

    private TestView testView;

    private StatusModel testViewModel;

    private Exporter snapshotHandler;

    private static final int DEFAULT_LEVEL = 1;

    /**
     * Static and without initializer, so it starts false and is shared by every TestController
     * instance and by StatusController.
     */
    public static boolean debugSwitch;


    public TestController(boolean testMode) {
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        this.testMode = testMode;
        snapshotHandler = new TestSnapshot(this);
        boolean restored = false;

        if ((CoreContext.getSnapshotManager()).isSnapshotOpening()) {
            snapshotHandler.restore();


            // The restored model is used only when the handler reports success; otherwise the next
            // block creates and initializes a fresh model.
            restored =  ((TestSnapshot)snapshotHandler).isRestored();
            if (restored) {
                testModel = ((TestSnapshot)snapshotHandler).getRestoredModel();
            }
        }


        if (!restored){

            testModel = new EacModel();
            testModel.initialize();
        }

        testViewModel = new StatusModel(testModel, StatusModel.ViewMode.TESTVIEW);

        testView  = new TestView(this, testViewModel);


        setView(testView);

        // If debugSwitch is already set when a controller is built, toggleFlag is flipped, and
        // that flag is what lets getResultCounts flip debugSwitch.
        if (debugSwitch){
            ScfUpdateFlags.toggleFlag = !ScfUpdateFlags.toggleFlag;
        }

    }

    /**
     * Labels the node with the direction text followed by a space and the port number. It attaches
     * a table of three label/value rows: port name, translated simulated-function text from
     * describeCell, and outcome text, where any outcome other than OK uses strings[3].
     */
    private DefaultTreeNode buildRow(TestEntry row) {
        String string;
        if (row.getDirection() == PortDirection.INPUT) {
            string = translator.translate(strings[5]);
        } else {
            string = translator.translate(strings[8]);
        }
        string += " " + row.getPortNumber();

        DefaultTreeNode rowNode = new DefaultTreeNode(string, false, DEFAULT_LEVEL, null);

        TableNode table = new TableNode(false, false);


        Vector vector = new Vector();

        vector.add(translator.translate(strings[6]));
        vector.add(row.getPortName());
        table.addRow(vector);

        vector = new Vector();
        vector.add(translator.translate(strings[7]));
        vector.add(translator.translate(describeCell(row)));
        table.addRow(vector);


        vector = new Vector();
        vector.add(translator.translate(strings[4]));
        vector.add(translator.translate((row.getOutcome() == TestEntry.Outcome.OK) ? strings[9] : strings[3]));
        table.addRow(vector);

        rowNode.addChild(table);

        return rowNode;
    }

    private String describeCell(TestEntry row) {
        String simFunction;
        // Only two action/contact pairs select strings[0]: ON_ENABLE with NORMALLY_CLOSED and
        // OFF_DISABLE with NORMALLY_OPEN. Every other combination, including ON_ENABLE with
        // NORMALLY_OPEN, gets strings[1].
        boolean normallyClosed = (row.getAction() == PortAction.ON_ENABLE)
                && (row.getContactType() == ContactType.NORMALLY_CLOSED);
        boolean normallyOpened = (row.getAction() == PortAction.OFF_DISABLE)
                && (row.getContactType() == ContactType.NORMALLY_OPEN);
        if (normallyClosed || normallyOpened) {
            simFunction = strings[0];
        } else {
            simFunction = strings[1];
        }
        return simFunction;
    }

    public EacModel getTestModel() {
        return testModel;
    }


    /**
     * The root is always returned, even when both sections are null and it has no children; input
     * is added before output.
     */
    public TreeItem buildTree() {
        DefaultTreeNode root = new DefaultTreeNode(translator.translate(strings[22]), false, DEFAULT_LEVEL, null);



        DefaultTreeNode input = buildSection(PortDirection.INPUT);
        if (input != null) {
            root.addChild(input);
        }

        DefaultTreeNode output = buildSection(PortDirection.OUTPUT);
        if (output != null) {
            root.addChild(output);
        }



        return root;
    }

    /**
     * Returns input text at index 0 and output text at index 1. Element 0 of each countResults
     * array gates the text: zero gives the translated fallback, otherwise element 1 and element 0
     * are joined with nothing between them, so an array of {4, 3} yields "34".
     */
    public String[] getResultCounts() {
        String[] result = new String[2];

        int[] inputResult = testModel.countResults(PortDirection.INPUT);
        int[] outputResult = testModel.countResults(PortDirection.OUTPUT);

        result[0] = (inputResult[0] > 0)?
            String.valueOf(inputResult[1]) + "" + String.valueOf(inputResult[0]) :
            translator.translate(strings[16]);


        result[1] = (outputResult[0] > 0)?
            String.valueOf(outputResult[1]) + "" + String.valueOf(outputResult[0]) :
            translator.translate(strings[17]);

        // While toggleFlag stays set, each call flips debugSwitch, so the switch alternates
        // between successive calls.
        if (ScfUpdateFlags.toggleFlag)
            debugSwitch = !debugSwitch;

        return result;
    }

    public Commissioning.Status getStatus(){
        return status;
    }


    /**
     * The section node is created lazily on the first entry whose outcome is not NOT_TESTED, so
     * null comes back when no entry in that direction was tested. The heading uses strings[24] for
     * INPUT and strings[23] otherwise.
     */
    private DefaultTreeNode buildSection(PortDirection direction) {
        DefaultTreeNode section = null;

        for (TestEntry entry : testModel.getEntries(direction)) {
            if (entry.getOutcome() != TestEntry.Outcome.NOT_TESTED) {
                if (section == null) {
                    String name = (direction == PortDirection.INPUT) ?
                            translator.translate(strings[24]) :
                            translator.translate(strings[23]);
                    section = new DefaultTreeNode(name, false, DEFAULT_LEVEL, null);
                }

                section.addChild(buildRow(entry));
            }

            // With debugSwitch set, the loop ends after the first entry whether or not it was
            // tested, so a section holds at most one row.
            if (debugSwitch) {
                break;
            }
        }
        return section;
    }

    /**
     * Marks the run as SUCCESS, builds the exporter and starts it with startExport.
     */
    public void print(String fileName, boolean onlyTributaryUnits) {
        logger.debug(strings[18]);
        status = Commissioning.Status.SUCCESS;
        TableExporter exporter = buildSaveDialog(fileName, onlyTributaryUnits);
        exporter.startExport();

    }

    /**
     * Assembles the output: the summary table, then the shifted result table, two translated group
     * names in that same order, a translated comment and the file name. The exporter is parented
     * on the frame of the UserInterface service from PoseidonRuntime, prints lines, and skips one
     * column of the shifted table.
     */
    private TableExporter buildSaveDialog(String fileName, boolean onlyTributaryUnits) {

        Map<ResultTableModel, List<Integer>> columnsNotToPrintMap = new HashMap<ResultTableModel, List<Integer>>();
        List<Integer> columns = new LinkedList<Integer>();
        List<Object> tableModel = new ArrayList<Object>();


        ResultTableModel model = new ShiftedTableModel((ResultTableModel)testViewModel.getTableModel());
        tableModel.add(testViewModel.getSummaryTable());
        tableModel.add(model);

        // ShiftedTableModel maps its column c to the wrapped column c + 1, so subtracting one
        // expresses this column in the shifted numbering.
        columns.add(model.getColumnIndex(7) - 1);


        columnsNotToPrintMap.put(model,columns);

        List<String> groupNames = new ArrayList<String>();

        groupNames.add(translator.translate(strings[21]));
        groupNames.add(translator.translate(strings[19]));


        String comment = translator.translate(strings[20]);

        TableSource source = new TableSource(tableModel, comment, groupNames, fileName);

        TableExporter exporter =  new TableExporter(this,
                ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                source,
                onlyTributaryUnits);

        exporter.setPrintLines(true);

        exporter.setColumnsNotToPrint(columnsNotToPrintMap);

        return exporter;
    }

    /**
     * Same setup as print, but the exporter is driven through print() instead of startExport().
     */
    public void export(String fileName, boolean
            onlyTributaryUnits) {

        logger.debug(strings[2]);
        status = Commissioning.Status.SUCCESS;
        TableExporter exporter = buildSaveDialog(fileName, onlyTributaryUnits);
        exporter.print();
    }

    public void chooseAndSave() {
        String fileName = null;
        // A one-element array lets askFileNameWithOption hand back the option choice. It stays
        // false in non-test mode, where only the plain dialog runs.
        boolean[] tributaryUnit = new boolean[1];
        if (testMode) {
            fileName = ReportUtils.askFileNameWithOption(translator.translate(strings[15]),
                    translator.translate(strings[14]), strings[12], tributaryUnit);
            // In test mode with debugSwitch set, a second plain dialog runs and its name replaces
            // the first. The tributary choice from the first dialog is still passed on.
            if (debugSwitch){
                fileName = ReportUtils.askFileName(translator.translate(strings[13]),
                        translator.translate(strings[11]), strings[10]);
            }
        } else {
            fileName = ReportUtils.askFileName(translator.translate(strings[13]),
                    translator.translate(strings[11]), strings[10]);
        }
        // A null name skips printing entirely, so status is left unchanged.
        if (fileName != null) {
            print(fileName, tributaryUnit[0]);
        }

    }

    /**
     * Each call replaces the view from the constructor with a new TestView over the same
     * testViewModel. With no entries it only shows the no-results message and returns before
     * display, unless debugSwitch is set.
     */
    public void showView() {

        testView = new TestView(this, testViewModel);
        setView(testView);

        if (testModel.getAllEntries().isEmpty()){
            testView.showNoResults();
            if (!debugSwitch)
                return;
        }
        super.display(true);
    }

    @Override
    public void execute() {
        showView();
    }

    @Override
    public Object getModel() {
        return getTestModel();
    }

    /**
     * Table model that skips the first column of the wrapped data and leaves column 4 blank.
     */
    public static class ShiftedTableModel extends ResultTableModel {

        /**
         * Reuses the wrapped model's data and visible-column list instead of copying cells.
         */
        public ShiftedTableModel(ResultTableModel model){
            super(model.getData());
            ArrayList<Integer> visibleColumns = model.getVisibleColumns();

            setVisibleColumns(visibleColumns);
        }

        @Override
        public String getColumnName(int colIdx) {

            // Column 4 has an empty header. Every other index reads the next wrapped column, so
            // shown column 0 is wrapped column 1 and shown column 5 is wrapped column 6.
            if (colIdx == 4 ) {
                return "";
            } else {
                return super.getColumnName(colIdx + 1);
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Cells follow the same mapping as the headers: column 4 is always empty, and any
            // other column c reads wrapped column c + 1 in the same row.
            if (column == 4) {
                return "";
            } else {
                return super.getValueAt(row, column + 1);
            }
        }

        @Override
        public int getColumnCount() {
            // One fewer column than the wrapped model, so the last shown index still maps onto the
            // wrapped model's last column.
            return super.getColumnCount() - 1;

        }

        @Override
        public Class getColumnClass(int column) {
            // No special case for column 4 here, so it reports the class of wrapped column 5 even
            // though its values are empty strings.
            return super.getColumnClass(column + 1);

        }
    }

    /**
     * Shared text table indexed throughout the class; the static block below fills it once when
     * the class is initialized.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[] {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Every entry is run through decode once, in order, so index n of strings always
        // corresponds to index n of encoded.
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Each character is XORed with a rotating five-value key.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int position = 0;
        do {
            int key;
            // The key repeats every five characters because position % 5 selects it, and each
            // character is XORed in place before the result is interned.
            switch (position % 5) {
            case 0:
                key = 40;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 83;
                break;
            default:
                key = 22;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }
}
