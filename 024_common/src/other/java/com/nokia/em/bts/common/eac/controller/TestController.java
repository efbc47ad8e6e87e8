/*
 * Builds the cabinet alarm-contact test screen and its saved report. The constructor takes the
 * model from a session snapshot when one exists, or else builds and reloads a fresh one, then
 * wraps it in a view model and attaches a view. buildTree groups tested contacts by input and
 * output direction into a tree of nodes with three detail rows each. askFileName, saveReport and
 * exportReport feed the summary table and a column-shifted copy of the test table into a
 * TableExporter, and mark the commissioning result as SUCCESS. Message keys come from a static
 * table that unmask builds when the class loads.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.eac.model.AlarmContact.ContactType;
import com.nokia.em.bts.common.eac.model.CabinetTestModel;
import com.nokia.em.bts.common.eac.model.EacResult;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.eac.model.EacViewModel;
import com.nokia.em.bts.common.eac.snapshot.TestSnapshot;
import com.nokia.em.bts.common.eac.view.TestView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.bts.common.test.CellTextFormatter;
import com.nokia.em.bts.common.test.Controller;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ExternalAlarm.SwitchAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ExternalAlarm.HwTypeFilter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.jalsalor.widgets.text.TimeFormats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is responsible to load cabinet test model and create the view for test screen.
 * 
 * 
 */
public class TestController extends BaseController implements ActionTask {

    /**
     * Chooses which prompt askFileName uses; only the interactive prompt can return an overwrite
     * choice.
     */
    private boolean interactive;

    private Logger logger = Logger.getLogger(getClass());

    private CabinetTestModel eacModel;

    /**
     * Starts as RUNNING and stays so until saveReport or exportReport sets it to SUCCESS;
     * getResult reports it.
     */
    private CommissionStatus.Status result = CommissionStatus.Status.RUNNING;

    private EacViewModel viewModel;

    private TestView view;

    private Controller savedModel;

    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    // Texts are stored masked and unmasked when the class is loaded.
    private static final String[] TEXTS = {
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };

    /**
     * Reverses the character masking of a stored text.
     */
    private static String unmask(String masked) {
        // Each character is XORed with the key for its position, so applying unmask again restores
        // the masked text; the result is interned.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ maskAt(index));
        }
        return new String(chars).intern();
    }

    private static int maskAt(int index) {
        // The key repeats every five positions: index 7 gives 7 % 5 = 2 and key 47, and index 10
        // gives 0 and key 14.
        switch (index % 5) {
            case 0:
                return 14;
            case 1:
                return 37;
            case 2:
                return 47;
            case 3:
                return 81;
            default:
                return 111;
        }
    }

    /**
     * Set interactive flag to true in interactive user mode for saving file assurance test screen
     * 
     * @param interactiveMode
     */
    public TestController(boolean interactiveMode) {
        interactive = interactiveMode;
        savedModel = new TestSnapshot(this);
        boolean loadedFromSnapshot = false;
        // The snapshot is consulted only in an active session; with no session, or with no saved
        // model, a new model is built and reloaded.
        if (SessionManager.getInstance().isActive()) {
            savedModel.init();
            loadedFromSnapshot = ((TestSnapshot) savedModel).hasSavedModel();
            if (loadedFromSnapshot) {
                eacModel = ((TestSnapshot) savedModel).loadModel();
            }
        }
        if (!loadedFromSnapshot) {
            eacModel = new CabinetTestModel();
            eacModel.reload();
        }
        viewModel = new EacViewModel(eacModel, EacViewModel.ViewMode.TESTVIEW);
        // The view exists from construction onward, so askFileName can pass it to the prompt
        // before execute runs; refreshView later replaces it.
        view = new TestView(this, viewModel);
        attachView(view);

    }

    /**
     * function to build tree node for assurance result
     * 
     * @param eacResult
     * @return the tree node of the result
     */
    private TreeNode2 buildResultItem(EacResult eacResult) {
        // The node label is the direction text followed by the contact name; INPUT picks one key
        // and every other direction picks the other.
        String direction = messages.getString(eacResult.getDirection() == HwTypeFilter.INPUT ? TEXTS[6] : TEXTS[4]);
        TreeNode2 treeNode = new TreeNode2(direction + " " + eacResult.getName(), false, 1, null);
        // The options hold three two-column rows: description, the expected-state label from
        // buildResultLabel, and pass or fail.
        TreeOptions treeOptions = new TreeOptions(false, false);
        Vector row = new Vector();
        row.add(messages.getString(TEXTS[5]));
        row.add(eacResult.getDescription());
        treeOptions.addRow(row);
        Vector row1 = new Vector();
        row1.add(messages.getString(TEXTS[1]));
        row1.add(messages.getString(buildResultLabel(eacResult)));
        treeOptions.addRow(row1);
        Vector row2 = new Vector();
        row2.add(messages.getString(TEXTS[7]));
        // Only OK gives the pass key; every other result gives the failure key.
        row2.add(messages.getString(eacResult.getTestResult() == EacResult.TestResult.OK ? TEXTS[3] : TEXTS[2]));
        treeOptions.addRow(row2);
        treeNode.setOptions(treeOptions);

        return treeNode;
    }

    /**
     * function to build assurance result
     * 
     * @param eacResult
     * @return the message key of the assurance result
     */
    private String buildResultLabel(EacResult eacResult) {
        // ON_ENABLE on a NORMALLY_CLOSED contact, or OFF_DISABLE on a NORMALLY_OPEN one, selects
        // key 22; any other pairing, such as ON_ENABLE on NORMALLY_OPEN, selects key 21.
        boolean closedTest = eacResult.getAction() == SwitchAction.ON_ENABLE &&
                eacResult.getContactType() == ContactType.NORMALLY_CLOSED;

        boolean openTest = eacResult.getAction() == SwitchAction.OFF_DISABLE &&
                eacResult.getContactType() == ContactType.NORMALLY_OPEN;

        return closedTest || openTest ? TEXTS[22] : TEXTS[21];
    }
    /**
     * return cabinet test model
     * 
     * @return CabinetTestModel
     */
    public CabinetTestModel getEacModel() {
        return eacModel;
    }
    /**
     * creates test result tree view by building assurance results for both directions.
     * 
     * @return TreeNode
     */
    public TreeNode buildTree() {
        // The root is always returned; a direction with no tested items adds no child, so the tree
        // can consist of the root alone.
        TreeNode2 root = new TreeNode2(messages.getString(TEXTS[8]), false, 1, null);
        TreeNode2 inputNode = buildDirectionNode(HwTypeFilter.INPUT);
        if (inputNode != null) {
            root.addChild(inputNode);
        }
        TreeNode2 outputNode = buildDirectionNode(HwTypeFilter.OUTPUT);
        if (outputNode != null) {
            root.addChild(outputNode);
        }

        return root;
    }

    /**
     * Returns a summary of the EAC test results
     * 
     * @return String[]
     */
    public String[] getSummary() {
        // countTests returns arrays where index 0 decides whether counts are shown; when it is
        // zero, a fallback message is used instead.
        int[] input = eacModel.countTests(HwTypeFilter.INPUT);
        int[] output = eacModel.countTests(HwTypeFilter.OUTPUT);
        // The text is element 1 followed by element 0, joined as strings.
        String infoContact = input[0] > 0 ? String.valueOf(input[1]) + "" + input[0] :
                messages.getString(TEXTS[19]);
        String alarmOutput = output[0] > 0 ? String.valueOf(output[1]) + "" + output[0] :
                messages.getString(TEXTS[20]);
        String[] data = { infoContact, alarmOutput };
        return data;
    }

    public CommissionStatus.Status getResult() {
        return result;
    }

    private TreeNode2 buildDirectionNode(HwTypeFilter direction) {
        List<EacResult> resultsInThisDirection = eacModel.getItemsByType(direction);
        TreeNode2 directionNode = null;

        // The direction node is created only at the first item that was tested, so the method
        // returns null when every item is NOT_TESTED or the list is empty.
        for (EacResult testItem : resultsInThisDirection) {
            if (testItem.getTestResult() != EacResult.TestResult.NOT_TESTED) {
                if (directionNode == null) {
                    String str = direction == HwTypeFilter.INPUT ?
                            messages.getString(TEXTS[23]) : messages.getString(TEXTS[24]);
                    directionNode = new TreeNode2(str, false, 1, null);
                }
                directionNode.addChild(buildResultItem(testItem));
            }
        }

        return directionNode;
    }

    public void saveReport(String filename, boolean overWrite) {
        logger.debug(TEXTS[0]);

        // Report test result
        result = CommissionStatus.Status.SUCCESS;

        TableExporter exporter = createSaveDialog(filename, overWrite);
        // saveReport runs the exporter with runAsync, while exportReport calls exportToFile on a
        // new exporter; both build it through createSaveDialog.
        exporter.runAsync();
    }

    private TableExporter createSaveDialog(String filename, boolean overWrite) {
        Map modelsWithIndexes = new HashMap();
        List indexesNotToPrint = new LinkedList();
        List<Object> data = new ArrayList();
        // Copy of the EAC test table model with its columns shifted by one
        ColumnOffsetModel offsetModel = new ColumnOffsetModel((EacTableModel) viewModel.getTableModel());
        data.add(viewModel.getSummaryTable());
        data.add(offsetModel);
        // The column to leave out is taken from the shifted model's index for column 7, minus one,
        // and is registered only for that model.
        indexesNotToPrint.add(Integer.valueOf(offsetModel.getColumnIndex(7) - 1));
        modelsWithIndexes.put(offsetModel, indexesNotToPrint);

        List<String> header = new ArrayList();
        header.add(messages.getString(TEXTS[15]));
        header.add(messages.getString(TEXTS[16]));
        // The site name from the hardware model service becomes the report title, and the UI frame
        // is passed to the exporter as its parent window.
        SiteModel site = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);

        String siteName = messages.getString(TEXTS[17]) + " " + site.getName();
        UserInterface ui = (UserInterface)(PoseidonRuntime.getInstance().getService(UserInterface.class));

        TableExporter exporter = new TableExporter(this, ui.getFrame(), data, header, siteName, filename, overWrite);
        // Row lines and a timestamp formatter are set after construction, before the caller runs
        // the exporter.
        exporter.setPrintLines(true);
        exporter.setColumnsNotToPrint(modelsWithIndexes);
        exporter.setTimeStampFormatter(TimeFormats.getTimeStampFormatter());

        return exporter;
    }

    public void exportReport(String filename, boolean overWrite) {
        logger.debug(TEXTS[18]);
        // Report test result
        result = CommissionStatus.Status.SUCCESS;
        createSaveDialog(filename, overWrite).exportToFile();
    }

    // Ask for a file name and save the report to it.
    public void askFileName() {
        String filename = null;
        // A one-element array serves as an out parameter; the non-interactive prompt never
        // receives it, so save[0] stays false and saveReport is called without overwrite.
        boolean[] save = new boolean[1];
        if (interactive) {
            filename = CellTextFormatter.askText(view, messages.getString(TEXTS[13]), messages.getString(TEXTS[12]),
                    TEXTS[14], save);
        } else {
            filename = CellTextFormatter.askText(view, messages.getString(TEXTS[11]), messages.getString(TEXTS[10]),
                    TEXTS[9]);
        }

        // A null name means the prompt returned no file, so nothing is saved and result keeps its
        // value.
        if (filename != null) {
            saveReport(filename, save[0]);
        }
    }

    @Override
    public void execute() {
        refreshView();
    }

    public void refreshView() {
        // A new view is created and attached on every call; an empty model shows the empty state
        // instead of activating the controller.
        view = new TestView(this, viewModel);
        attachView(view);
        if (eacModel.getItems().isEmpty()) {
            view.showEmpty();
        }
        else {
            super.setActive(true);
        }
    }

    @Override
    public Object getModel() {
        return getEacModel();
    }

    // -------------------------------
    // Inner classes
    // -------------------------------

    public static class ColumnOffsetModel extends EacTableModel {

        public ColumnOffsetModel(EacTableModel model) {
            // The copy uses the source model and data of the given table model, so it shows the
            // same rows.
            super(model.getSourceModel());
            setData(model.getData());
        }

        @Override
        public String getColumnName(int column) {
            // Shown column c maps to source column c + 1, except column 4, which is blank in name;
            // column 0 shows source column 1.
            if (column == 4) {
                return "";
            }
            return super.getColumnName(column + 1);
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Values follow the same mapping, so every cell in shown column 4 is blank instead of
            // coming from source column 5.
            if (column == 4) {
                return "";
            }
            return super.getValueAt(row, column + 1);
        }

        @Override
        public int getColumnCount() {
            // One fewer column, because source column 0 can no longer be reached through the
            // shifted index.
            return super.getColumnCount() - 1;
        }

        @Override
        public Class getColumnClass(int column) {
            // Column types follow the same shift, with no blank case for column 4.
            return super.getColumnClass(column + 1);
        }

    }

}
