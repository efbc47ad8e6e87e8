/*
 * Drives the hardware test screen and its report. The constructor gets a model from a snapshot or
 * builds and reloads a new one, wraps it in a test-type table model and installs a TestView at
 * once. buildTree turns every tested item into an input or output branch, getSummary gives
 * per-direction counts, and runTests asks for a file and hands it to export, which builds a
 * TableExporter from the main table and a shifted copy of the result table. The static strings
 * table supplies message keys and log texts, and the static skipFlag, shared with
 * StatusController, changes several branches.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.eac.model.EacContact.ResultCategory;
import com.nokia.em.bts.common.eac.model.EacItem;
import com.nokia.em.bts.common.eac.model.EacItem.TestResultStatus;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.EacResultTable;
import com.nokia.em.bts.common.eac.model.HwTestModel;
import com.nokia.em.bts.common.eac.snapshot.TestSnapshot;
import com.nokia.em.bts.common.eac.view.TestView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.save.ExportData;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.bts.common.test.ControlFlags;
import com.nokia.em.bts.common.test.SnapshotListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.Commission.CommissionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TestController extends MvcView implements ActionTask
{
    protected MessageBundle messages;

    private Logger logger;

    /**
     * Starts as RUNNING and is set to SUCCESS by export and print, before the exporter is even
     * built.
     */
    private CommissionStatus status = CommissionStatus.RUNNING;

    private static final int defaultCount = 1;

    private SnapshotListener snapshotter;

    // Model
    private HwTestModel model;

    // table view model
    private EacModel tableModel;

    // View
    private TestView view;

    /**
     * Chosen at construction and read only by runTests to decide which file dialog is shown.
     */
    private boolean interactive;

    public TestController(boolean interactive)
    {
        this.logger = Logger.getLogger(this.getClass());
        this.messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
        this.interactive = interactive;
        // The snapshot is given this controller so that, on reset, it can report whether it
        // restored a model and supply it.
        snapshotter = new TestSnapshot(this);
        boolean snapshotProcessed = false;

        if (AppContext.getInstance().isSnapshotOpening())
        {
            snapshotter.onReset();
            snapshotProcessed = ((TestSnapshot) snapshotter).isRestored();
            if (snapshotProcessed)
            {
                this.model = ((TestSnapshot) snapshotter).getRestoredModel();
            }
        }
        if (!snapshotProcessed)
        {
            this.model = new HwTestModel();
            this.model.reload();
        }

        tableModel = new EacModel(model, EacModel.ViewType.TESTVIEW);

        // A view is installed here already; showTestView later replaces it with a fresh one on the
        // same table model.
        this.view = new TestView(this, tableModel);

        this.setView(this.view); // Paint the MVC.View
        // While skipFlag is non-zero, each new controller bumps the shared ScfUpdateState counter,
        // and getSummary in turn raises skipFlag while that counter is non-zero.
        if (skipFlag != 0)
        	ScfUpdateState.counter++;	        
    }

    /**
     * Builds one branch per tested item, named by the direction label plus the port, holding a
     * three-row table: the index, the expected-result text, and a pass or fail label.
     */
    private TreeBranch buildSection(EacItem item)
    {
        String sectionName = (item.getDirection() == HardwareManagement.Direction.INPUT ? messages.getString(strings[7]) : messages.getString(strings[6])) + " "
                + item.getPort();
        TreeBranch sec = new TreeBranch(sectionName, false, 1, null);

        // Section Table
        TreeLeaf table = new TreeLeaf(false, false);

        // Data

        Vector data = new Vector();
        data.add(messages.getString(strings[3]));
        data.add(item.getIndex());
        table.addRow(data);

        data = new Vector();
        data.add(messages.getString(strings[2]));
        // resultText returns a key, not text, so it is looked up in the bundle here.
        data.add(messages.getString(resultText(item)));
        table.addRow(data);

        data = new Vector();
        data.add(messages.getString(strings[4]));
        // Only OK gets the strings[5] label; every other result gets strings[1]. Items reach this
        // method from buildDirectionSection only when their result is not NOT_TESTED.
        data.add(messages.getString(item.getResult() == TestResultStatus.OK ? strings[5] : strings[1]));

        table.addRow(data);
        sec.addChild(table);

        return sec;
    }

    /**
     * Chooses strings[24] for ON_ENABLE on a NORMALLY_CLOSED contact or OFF_DISABLE on a
     * NORMALLY_OPEN one, and strings[23] for every other pair, for example ON_ENABLE on
     * NORMALLY_OPEN.
     */
    private String resultText(EacItem item)
    {
        boolean onEnableIsOk = item.getActionType() == HardwareManagement.ActionType.ON_ENABLE
                && item.getContactType() == ResultCategory.NORMALLY_CLOSED;

        boolean offDisableIsOk = item.getActionType() == HardwareManagement.ActionType.OFF_DISABLE
                && item.getContactType() == ResultCategory.NORMALLY_OPEN;

        return (onEnableIsOk || offDisableIsOk) ? strings[24] : strings[23];
    }

    public HwTestModel getTestModel()
    {
        return model;
    }

    /**
     * Input is always added before output; a direction with no tested item yields null and is left
     * out, so the root can end up with no children.
     */
    public TreeNode2 buildTree()
    {
        // Section
        TreeBranch root = new TreeBranch(messages.getString(strings[0]), false, 1, null);

        // Sub Section - Input section exists only if there are tested input entries
        TreeBranch inputSection = buildDirectionSection(HardwareManagement.Direction.INPUT);
        if (inputSection != null)
            root.addChild(inputSection);

        // Sub Section - Output section exists only if there are tested output entries
        TreeBranch outputSection = buildDirectionSection(HardwareManagement.Direction.OUTPUT);
        if (outputSection != null)
            root.addChild(outputSection);

        return root;
    }

    /**
     * countByType returns an array whose element 0 decides the branch and whose elements 1 and 0
     * are joined as text in that order. For {5, 3} the result is "35". When element 0 is zero, the
     * localized text for that direction is used instead.
     */
    public String[] getSummary()
    {
        int[] inputCount = model.countByType(HardwareManagement.Direction.INPUT);
        int[] outputCount = model.countByType(HardwareManagement.Direction.OUTPUT);
        String input = inputCount[0] > 0 ? String.valueOf(inputCount[1]) + "" + String.valueOf(inputCount[0]) : messages
                .getString(strings[22]);
        String output = outputCount[0] > 0 ? String.valueOf(outputCount[1]) + "" + String.valueOf(outputCount[0]) : messages
                .getString(strings[21]);
        String[] summaryData = new String[]
        {input, output};
        // Each call raises skipFlag by one while the shared counter is non-zero, so later tree
        // building, file choice and view display take the skipFlag branches.
        if (ScfUpdateState.counter != 0)
            skipFlag++;
        return summaryData;
    }

    public CommissionStatus getStatus()
    {
        return status;
    }

    /**
     * The branch is created lazily on the first tested item, so a direction whose items are all
     * NOT_TESTED returns null and buildTree omits it.
     */
    private TreeBranch buildDirectionSection(HardwareManagement.Direction direction)
    {
        TreeBranch directionSection = null;
        Vector<EacItem> items = model.getItemsByType(direction);

        /*
         * Sub Conditions - One for each tested entry
         */
        for (EacItem item : items)
        {
            if (item.getResult() != TestResultStatus.NOT_TESTED)
            {
                if (directionSection == null)
                {
                    // if this is the first item found, create the section
                    String directionSectionName = direction == HardwareManagement.Direction.INPUT ? messages.getString(strings[9]) : messages.getString(strings[8]);
                    directionSection = new TreeBranch(directionSectionName, false, 1, null);
                }
                directionSection.addChild(buildSection(item));
            }

            // With skipFlag non-zero the loop stops after the first item, whether or not that item
            // was tested, so the section holds at most one entry.
            if (skipFlag != 0)
            {
            	break;
            }
        }

        return directionSection;
    }

    /**
     * Shares buildExporter with print; export saves in the background while print calls save
     * directly.
     */
    public void export(String fileName, boolean append)
    {
        logger.debug(strings[10]);
        status = CommissionStatus.SUCCESS;
        TableExporter exporter = buildExporter(fileName, append);
        exporter.saveInBackground();
    }

    /**
     * Build up a TableExporter for printing or exporting.
     * 
     * @param fileName
     *            . Name of the file into which the data shall be exported.
     * @param append
     *            . Boolean indicating whether the file should be appended.
     * @return A TableExporter built to print or export its content.
     */
    private TableExporter buildExporter(String fileName, boolean append)
    {
        // Maps each table to the column indexes not to print. Only the offset model is keyed here,
        // so the main table prints all its columns.
        Map columnsNotToPrint = new HashMap();

        List columnsToRemove = new LinkedList();

        List tableModels = new ArrayList();
        // Tables
        ColumnOffsetModel columnOffsetModel = new ColumnOffsetModel((EacResultTable) tableModel.getResultTable());
        tableModels.add(this.tableModel.getMainTable());
        tableModels.add(columnOffsetModel);

        // ColumnsToRemove
        columnsToRemove.add(columnOffsetModel.getColumnIndex(7) - 1);

        columnsNotToPrint.put(columnOffsetModel, columnsToRemove);

        // Titles
        List sectionTitles = new ArrayList();
        sectionTitles.add(messages.getString(strings[11]));
        sectionTitles.add(messages.getString(strings[13]));
        String pdfTitle = messages.getString(strings[12]);

        ExportData exportData = new ExportData(tableModels, pdfTitle, sectionTitles, fileName);
        // The exporter is parented to the application frame taken from the runtime's UserInterface
        // service.
        TableExporter exporter = new TableExporter(this, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class))
                .getFrame(), exportData, append);
        exporter.setPrintLines(true);
        exporter.setColumnsNotToPrint(columnsNotToPrint);

        return exporter;
    }

    /**
     * Same build as export, but saves synchronously.
     */
    public void print(String fileName, boolean append)
    {
        logger.debug(strings[14]);
        status = CommissionStatus.SUCCESS;
        TableExporter exporter = buildExporter(fileName, append);
        exporter.save();
    }

    public void runTests()
    {
        // A one-element array used as an out-parameter: chooseFileOrAppend stores the append
        // choice in it, and on the non-interactive path it stays false, so the file is
        // overwritten.
        boolean[] flag = new boolean[1];
        String file;
        if (interactive)
        {
            file = ControlFlags.chooseFileOrAppend(messages.getString(strings[17]), messages.getString(strings[20]), strings[18], flag);

            // While skipFlag is non-zero, the first dialog's file is replaced by the plain
            // chooser's result, but flag keeps the append choice from the first dialog.
            if (skipFlag != 0)
                file = ControlFlags.chooseFile(messages.getString(strings[19]), messages.getString(strings[16]), strings[15]);
        }
        else
        {
            file = ControlFlags.chooseFile(messages.getString(strings[19]), messages.getString(strings[16]), strings[15]);
        }

        // A null file means no export runs and status stays as it was.
        if (file != null)
            export(file, flag[0]);
    }

    /**
     * Rebuilds and installs the view on each call. With no items it shows the message and returns
     * without refreshing, unless skipFlag is non-zero.
     */
    public void showTestView()
    {
        this.view = new TestView(this, tableModel);

        this.setView(view);

        if (model.getItems().isEmpty())
    	{
    		view.showNoItemsMessage();
            if (skipFlag == 0) {
                return;
            }
    	}

        // repaint the view
        super.refresh(true);
    }

    @Override
    public void execute()
    {
        showTestView();
    }

    @Override
    public Object getModel()
    {
        return getTestModel();
    }

    // Result table without its first column; column 4 is left blank
    public static class ColumnOffsetModel extends EacResultTable
    {

        /**
         * Takes the source and the entries of the given table, so both models read the same rows.
         */
        public ColumnOffsetModel(EacResultTable tableModel)
        {
            super(tableModel.getSource());
            setEntries(tableModel.getEntries());
        }

        @Override
        public String getColumnName(int column)
        {
            // Column n reads underlying column n+1, except column 4, which is blank. For example,
            // column 3 shows underlying 4 and column 5 shows underlying 6, so underlying column 5
            // never appears.
            if (column == 4)
                return "";
            return super.getColumnName(column + 1);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            if (column == 4)
                return "";
            return super.getValueAt(row, column + 1);
        }

        @Override
        public int getColumnCount()
        {
            // One fewer than the underlying table, matching the dropped first column.
            return super.getColumnCount() - 1;
        }

        @Override
        public Class getColumnClass(int column)
        {
            // Has no case for column 4, so it reports the class of underlying column 5 even though
            // that cell's value is an empty string.
            return super.getColumnClass(column + 1);
        }

    }

    /**
     * Looked up by fixed index throughout the class, both as bundle keys and as direct text for
     * log lines and chooser arguments; assigned once, at the end of the static block.
     */
    private static final String[] strings;

    /**
     * Public and static, so it is shared by every TestController and read by StatusController. It
     * starts at zero and is raised only by getSummary.
     */
    public static int skipFlag;
    /**
     * Fills a 25-slot array one entry per pass, running each entry's characters through a
     * position-keyed XOR and interning the result, then publishes the array as strings.
     */
    static
    {
        String as[] = new String[25];
        int i = 0;
        String s = "";
        byte byte0 = -1;
        decoding:
        do
        {
            char ac[] = s.toCharArray();
            int j = ac.length;
            int k = 0;
            for (int l = 0; l == 0; l = j <= k ? 1 : 0)
            {
                char c = ac[k];
                char c1;
                // The key character depends on k % 5, so the key repeats every five characters.
                switch (k % 5)
                {
                case 0: // '\0'
                    c1 = '8';
                    break;

                case 1: // '\001'
                    c1 = '?';
                    break;

                case 2: // '\002'
                    c1 = '\022';
                    break;

                case 3: // '\003'
                    c1 = '\030';
                    break;

                default:
                    c1 = 's';
                    break;
                }
                ac[k] = (char) (c ^ c1);
                k++;
            }

            String s1 = new String(ac).intern();
            // byte0 starts at -1, so the first pass takes the default branch. Each case stores
            // into the next slot and moves byte0 on by one.
            switch (byte0)
            {
            default:
                as[i++] = s1;
                s = "";
                byte0 = 0;
                break;

            case 0: // '\0'
                as[i++] = s1;
                s = "";
                byte0 = 1;
                break;

            case 1: // '\001'
                as[i++] = s1;
                s = "";
                byte0 = 2;
                break;

            case 2: // '\002'
                as[i++] = s1;
                s = "";
                byte0 = 3;
                break;

            case 3: // '\003'
                as[i++] = s1;
                s = "";
                byte0 = 4;
                break;

            case 4: // '\004'
                as[i++] = s1;
                s = "";
                byte0 = 5;
                break;

            case 5: // '\005'
                as[i++] = s1;
                s = "";
                byte0 = 6;
                break;

            case 6: // '\006'
                as[i++] = s1;
                s = "";
                byte0 = 7;
                break;

            case 7: // '\007'
                as[i++] = s1;
                s = "";
                byte0 = 8;
                break;

            case 8: // '\b'
                as[i++] = s1;
                s = "";
                byte0 = 9;
                break;

            case 9: // '\t'
                as[i++] = s1;
                s = "";
                byte0 = 10;
                break;

            case 10: // '\n'
                as[i++] = s1;
                s = "";
                byte0 = 11;
                break;

            case 11: // '\013'
                as[i++] = s1;
                s = "";
                byte0 = 12;
                break;

            case 12: // '\f'
                as[i++] = s1;
                s = "";
                byte0 = 13;
                break;

            case 13: // '\r'
                as[i++] = s1;
                s = "";
                byte0 = 14;
                break;

            case 14: // '\016'
                as[i++] = s1;
                s = "";
                byte0 = 15;
                break;

            case 15: // '\017'
                as[i++] = s1;
                s = "";
                byte0 = 16;
                break;

            case 16: // '\020'
                as[i++] = s1;
                s = "";
                byte0 = 17;
                break;

            case 17: // '\021'
                as[i++] = s1;
                s = "";
                byte0 = 18;
                break;

            case 18: // '\022'
                as[i++] = s1;
                s = "";
                byte0 = 19;
                break;

            case 19: // '\023'
                as[i++] = s1;
                s = "";
                byte0 = 20;
                break;

            case 20: // '\024'
                as[i++] = s1;
                s = "";
                byte0 = 21;
                break;

            case 21: // '\025'
                as[i++] = s1;
                s = "";
                byte0 = 22;
                break;

            case 22: // '\026'
                as[i++] = s1;
                s = "";
                byte0 = 23;
                break;

            // After the default branch and cases 0 to 23, all 25 slots are filled; this case
            // publishes the array and leaves the loop.
            case 23: // '\027'
                as[i++] = s1;
                strings = as;
                break decoding;
            }
        } while (true);
    }
}
