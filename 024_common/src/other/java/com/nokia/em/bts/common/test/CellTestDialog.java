/*
 * Runs per-cell tests in a Swing dialog and shows their results as a report tree. loadCells reads
 * the site's cells and sizes one slot per cell in every parallel array, so a list index, an array
 * index and a tree row all name the same cell. Choosing a cell in the list makes saveCurrent store
 * the old cell's inputs and loadSelected restore the new one's. The start button hands the
 * interval and value to the controller, and the controller's callbacks (setRowValues, markPassed,
 * resetRow and the others) write row texts. updateRowState keeps the status, buttons and tree in
 * step with the controller's state. On close, collectResults returns finished cells to the
 * controller, and applyResults restores them when the dialog is rebuilt.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.print.PrintBlock;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintManager;
import com.nokia.em.poseidon.gui.treeview.NodeActionAdapter;
import com.nokia.em.poseidon.gui.treeview.NodeActionHandler;
import com.nokia.em.poseidon.gui.treeview.NodeCellEditor;
import com.nokia.em.poseidon.gui.treeview.NodePrintAction;
import com.nokia.em.poseidon.gui.treeview.NodeProvider;
import com.nokia.em.poseidon.gui.treeview.NodeStatusPanel;
import com.nokia.em.poseidon.gui.treeview.NodeWriter;
import com.nokia.em.poseidon.gui.treeview.NodeWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PrintableTree;
import com.nokia.em.poseidon.gui.treeview.ReportTree;
import com.nokia.em.poseidon.gui.treeview.TreeExporter;
import com.nokia.em.poseidon.gui.treeview.TreeExporterFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.poseidon.gui.treeview.TreeViewModel;
import com.nokia.em.poseidon.gui.treeview.TreeViewPanel;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.icons.BlankIcon;
import com.jalsalor.widgets.icons.StatusIcons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.PaddingLayout;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.layout.SpacingGridLayout;
import com.jalsalor.widgets.text.DateFormats;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.IntegerFields;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Acts as its own listener for three kinds of event: start and stop button clicks, interval radio
 * button selection, and cell list selection.
 */
class CellTestDialog extends HelpAwareDialog implements ActionListener,
        ItemListener, ListSelectionListener {

    /**
     * Holds 74 entries that the dialog reads by position, as message keys for localize, component
     * names, MigLayout constraints, log texts and the number format pattern. Inserting or removing
     * an entry shifts every later index and breaks unrelated code.
     */
    private static final String[] strings = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", ""};

    /////////////////////////////////////////////////////////////////////////////////////
    // Protected data members
    ///////////////////////////////////////////////////////////////////////////////////////
    protected final static String defaultText;

    ////////////////////////////////////////////////////////////////////////////////////
    // Statics
    //////////////////////////////////////////////////////////////////////////////////////

    private final static String labelActive;
    private final static String labelInactive;
    /**
     * Preset intervals. buildIntervalLabels puts the configured default in front of these, and its
     * label code divides by 60, so the values are handled as seconds.
     */
    private final static int[] durations = {5, 30, 60};
    /**
     * Shared by every instance. setRowValues uses it to format the minimum and maximum power.
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat(strings[73]);

    /**
     * Number of rows in each cell's table in the tree. columnLabels has exactly this many entries,
     * and every row text array passed to setRowTexts must have at least this many.
     */
    public static final int ROW_COUNT = 11;
    /**
     * From setRowValues: ROW_0 holds the status text, ROW_1 the elapsed time, ROW_2 the pass label
     * and ROW_3 the dc label. ROW_4 and ROW_5 hold the minimum and maximum power, ROW_6 to ROW_8
     * the three vswr values, and ROW_9 and ROW_10 the two swr values.
     */
    public static final int ROW_0 = 0;
    public static final int ROW_1 = 1;
    public static final int ROW_2 = 2;
    public static final int ROW_3 = 3;
    public static final int ROW_4 = 4;
    public static final int ROW_5 = 5;
    public static final int ROW_6 = 6;
    public static final int ROW_7 = 7;
    public static final int ROW_8 = 8;
    public static final int ROW_9 = 9;
    public static final int ROW_10 = 10;

    private static MessageBundle messages = MessageBundleFactory.getInstance().getBundle();
    /**
     * Gives the first column text of each table row, one entry per ROW_ index, and is read by
     * CellNodeProvider.load. It depends on messages, which is declared just above, so that static
     * initializer runs first.
     */
    private static final String[] columnLabels = new String[]{
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString(""),
        messages.getString("")};

    private final static DateFormat dateFormat = DateFormats.getDateTimeFormat();
    /**
     * Subtracted from the interval panel's height in buildLayout to size the factory-mode value
     * stack.
     */
    private final static int rowHeightBase = FactoryMode.isActive() ? 21 : 12;
    /**
     * Used by ReportTreeView.exportResults to join the directory and file name of the automatic
     * export path.
     */
    private static final String fileSeparator = System.getProperty("");

    static {
        // The static block runs after the static field initializers above it in text order, so
        // messages is already loaded when the two labels are read.
        defaultText = "";
        labelActive = messages.getString("");
        labelInactive = messages.getString("");
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Private data members
    //////////////////////////////////////////////////////////////////////////////////////
    private final Logger logger;

    /**
     * Set from a localized string in buildLayout.
     */
    private String title = "";
    /**
     * Every state query, test start, stop and cancel goes through this controller.
     */
    private BtsTestController testModel = null;
    private NodeProvider treeProvider;
    private ReportTreeView treeView;
    /**
     * One handler instance is shared by every cell node in the tree.
     */
    private final NodeActionHandler treeHandler = new TreeSaveHandler();
    /**
     * Created in buildTreePanel. It must exist before any setRowTexts or setRowStatus call,
     * because both refresh tree nodes through it.
     */
    TreeExpander treeExpander;
    /**
     * Last controller state seen per row, starting at -1. updateRowState compares it with the
     * current state so that it captures the timer and redraws the status only when the state
     * changes.
     */
    private int[] rowStates;

    /**
     * The controller is asked for its state per cell id, while the widgets below are per selected
     * row.
     */
    final JButton startButton = new JButton();
    private final JButton stopButton = new JButton();

    private int cellCount;
    /**
     * Index into cellIds of the row currently shown in the input panel. It becomes -1 when the
     * list selection is cleared, and saveCurrent checks for that.
     */
    private int selectedIndex;
    private int[] cellIds;

    private JList cellList;
    private final TextLabel cellListLabel = new TextLabel();
    private final DefaultListModel<String> cellListModel = new DefaultListModel<String>();

    // Interval selector
    private TextLabel intervalLabel, valueLabel = new TextLabel();
    /**
     * The value label, which has an initializer, shows cellValues for the selected cell. saveValue
     * parses its text as an int, so the labels from buildLabels must be numeric.
     */
    private final TextLabel modeLabel = new TextLabel();
    /**
     * In factory mode this array has one more button than intervalValues has entries, and that
     * last one is the custom interval button filled in by addCustomInterval.
     */
    private JRadioButton[] intervalButtons;
    private final ButtonGroup intervalGroup = new ButtonGroup();
    /**
     * intervalValues is parallel to the preset buttons. intervalIndexes holds, per cell, the
     * position of the chosen button in intervalButtons.
     */
    private int[] intervalValues;
    private int[] intervalIndexes;
    /**
     * Per cell, the ROW_COUNT texts that mirror the second column of that cell's tree table.
     * collectResults hands them to each CellTestRecord.
     */
    private String[][] resultRows;

    // Value panel
    private final BasePanel leftPanel = new BasePanel(new SpacingGridLayout(2, 12, 12, 0, 0));
    private final PTextField valueField = new PTextField(3);
    private final TextLabel valueFieldLabel = new TextLabel();
    private final TextLabel unitLabel = new TextLabel();
    /**
     * savedValues keeps the value field text per cell between selections. savedTexts keeps the
     * text present when the start button was pressed.
     */
    private String[] savedValues;
    private String[] savedTexts;

    // Format panel
    private BasePanel innerPanel;
    private BasePanel formPanel;

    // Misc
    private String exportPath;
    /**
     * Set to false only while the custom interval is chosen with an empty field. updateRowState
     * requires it before it enables the start and close buttons.
     */
    private boolean valueValid = true;
    /**
     * True while the custom interval button is selected in factory mode. The custom interval field
     * is enabled only then.
     */
    private boolean customSelected = false;
    private TextLabel intervalFieldLabel;
    private PTextField intervalField;
    /**
     * Per cell, the custom interval text in factory mode. collectResults parses it into the
     * interval stored in each record.
     */
    private String[] intervalTexts;
    /**
     * Set by applyResults so that the next saveCurrent does not overwrite the restored savedValues
     * with whatever the value field holds.
     */
    private boolean restoring;
    /**
     * One label per cell from the controller's buildLabels. loadCells rejects the dialog if any
     * label is missing.
     */
    private String[] cellValues;

    /**
     * The dialog is modal except in factory mode. loadCells builds all data and widgets. Once the
     * window opens, the first list item is selected, which fires valueChanged and loads that cell
     * into the inputs. Any failure is logged and rethrown, so a caller never receives a partly
     * built dialog.
     */
    CellTestDialog(BtsTestController model) throws Exception {
        super(model, strings[69]);
        this.logger = Logger.getLogger(getClass());
        testModel = model;
        setModal(!FactoryMode.isActive());
        try {
            loadCells();
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent ev) {
                    cellList.setSelectedIndex(0);
                }
            });
        } catch (Exception ex) {
            Logger.getLogger(getClass()).fatal(strings[68], ex);
            logger.error(strings[67], ex);
            throw ex;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    //////////////////////////////////////////////////////////////////////////////////
    protected final void markPassed(int id) {
        // Replaces every row text of the cell with an empty string except ROW_2, which gets the
        // inactive label. updateRowState then writes status and time over ROW_0 and ROW_1 if the
        // state has changed.
        String[] results = {"", "", labelInactive, "", "", "", "", "", "", "", ""};
        setRowTexts(indexOfCell(id), results);
        updateRowState(id);
        guiService.update(this);
    }

    /**
     * Formats the cell id into the additional message text, shows the message with this dialog as
     * listener, then refreshes the cell's row and the whole dialog.
     */
    protected final void showError(int id) {
        String title_MSG = localize(strings[54]);
        String addMsg = strings[53];
        addMsg = ComponentTextUtil.formatMessage(addMsg, Integer.toString(id));
        Dialogs.showMessage(this, getTitle(), title_MSG, addMsg, (ActionListener) null, (DialogListener) this);
        updateRowState(id);
        guiService.update(this);
    }

    /**
     * Shows an info dialog with this dialog's title. The cell id is not used.
     */
    protected final void showInfo(int id) {
        Dialogs.showInfo(this, getTitle());
    }

    protected final void refreshRow(int id) {
        updateRowState(id);
    }

    /**
     * Same flow as showError with the warning texts, but guiService.update is not called
     * afterwards.
     */
    protected final void showWarning(int id) {
        String msg = localize(strings[71]);
        String addMsg = strings[70];
        addMsg = ComponentTextUtil.formatMessage(addMsg, Integer.toString(id));
        Dialogs.showMessage(this, getTitle(), msg, addMsg, (ActionListener) null, (DialogListener) this);
        updateRowState(id);
    }

    /**
     * The state is refreshed before the values are written. All value arguments are zero rather
     * than -1, so the power rows show 0 in the decimal format, the numeric rows show "0", and
     * ROW_0 gets the failure text.
     */
    protected final void resetRow(int id) {
        updateRowState(id);
        setRowValues(id, 0, 0, false, false, 0, 0, 0, 0, 0);
    }

    /**
     * Synchronized on the dialog because the controller may report results while the user changes
     * selection. Any numeric argument equal to -1 leaves its row blank, for example vswrCur = -1
     * gives an empty ROW_8, while vswrCur = 12 gives "12".
     */
    protected final synchronized void setRowValues(int id, float minPower, float maxPower,
                    boolean pass, boolean dc, long vswrFw, long vswrRef, long vswrCur,
                    long swrFw, long swrRef) {
        boolean debugging = Flags.debug;
        String[] results = new String[ROW_COUNT];
        StringBuffer sb = new StringBuffer();
        FieldPosition pos = new FieldPosition(0);

        // One StringBuffer and FieldPosition serve both formats. The buffer is emptied in between,
        // so ROW_5 does not carry the ROW_4 text.
        decimalFormat.format(minPower, sb, pos);
        // Compares bit patterns so that only exactly -1.0f counts as the blank marker. For
        // example, minPower -1.0f leaves ROW_4 empty, while -0.5f is formatted.
        results[ROW_4] = Float.floatToIntBits(minPower) != Float.floatToIntBits(-1.0f) ? sb.toString() : "";

        sb.delete(0, sb.length());
        decimalFormat.format(maxPower, sb, pos);
        results[ROW_5] = Float.floatToIntBits(maxPower) != Float.floatToIntBits(-1.0f) ? sb.toString() : "";

        results[ROW_3] = dc ? labelActive : labelInactive;
        results[ROW_6] = vswrFw != -1 ? vswrFw + "" : "";
        results[ROW_7] = vswrRef != -1 ? vswrRef + "" : "";
        results[ROW_8] = vswrCur != -1 ? vswrCur + "" : "";
        results[ROW_9] = swrFw != -1 ? swrFw + "" : "";
        results[ROW_10] = swrRef != -1 ? swrRef + "" : "";

        if (pass) {
            results[ROW_0] = localize(strings[56]);
            if (debugging) {
                results[ROW_0] = localize(strings[55]);
            }
        } else {
            results[ROW_0] = localize(strings[55]);
        }
        // ROW_1 is cleared here. updateRowValue fills it with the elapsed time when updateRowState
        // below sees the state reach 5 for the first time.
        results[ROW_1] = "";
        results[ROW_2] = pass ? labelActive : labelInactive;

        // Row texts are written before the state update on purpose, because setRowStatus then
        // overwrites ROW_0 in the stored array and the table when the state has changed.
        setRowTexts(indexOfCell(id), results);
        updateRowState(id);
        if (ScfUpdateFlags.enabled) {
            Flags.debug = !debugging;
        }
    }

    /**
     * Restores earlier results, one record at a time. It finds each record's row by cell id,
     * selects the preset button whose value equals the stored interval, restores the saved value
     * text, refreshes the state and writes the stored rows into the tree.
     */
    protected final void applyResults(List<CellTestRecord> cells) {
        boolean debugging = Flags.debug;
        for (int i = 0; i < cells.size(); i++) {
            CellTestRecord cell = cells.get(i);
            int idx = indexOfCell(cell.getCellId());
            boolean match = false;
            // Searches the preset values for the record's interval. A match stores that button's
            // position for the row.
            for (int j = 0; j < intervalValues.length; j++) {
                if (intervalValues[j] == cell.getInterval()) {
                    intervalIndexes[idx] = j;
                    match = true;
                    if (!debugging) {
                        break;
                    }
                }
                if (debugging) {
                    break;
                }
            }
            // In factory mode, an interval that matches no preset is treated as a custom one: the
            // last button is chosen and the interval text is kept. Only the first record's
            // interval is copied into the visible custom field.
            if (FactoryMode.isActive() && !match) {
                if (i == 0) {
                    intervalField.setText("" + cell.getInterval());
                }
                intervalIndexes[i] = intervalButtons.length - 1;
                intervalTexts[i] = "" + cell.getInterval();
            }
            savedValues[idx] = cell.getValue();
            updateRowState(cell.getCellId());
            setRowTexts(indexOfCell(cell.getCellId()), cell.getRows());
            if (debugging) {
                break;
            }
        }
        // Makes the next saveCurrent keep the restored savedValues instead of copying the value
        // field over the selected row's entry.
        restoring = true;
    }

    /**
     * Exports the tree root currently held by the view, in overwrite or append mode as the caller
     * asks.
     */
    protected void exportReport(String file, boolean append) {
        TreeNode model = this.treeView.currentNode();
        writeReport(file, append, model);
    }

    /**
     * When nothing is running, or the controller reports hasActive, finished results are collected
     * before the dialog closes and the controller is destroyed. With Flags.debug off the method
     * returns there. Otherwise the user must confirm, and confirmation cancels all tests and
     * closes without collecting results.
     */
    @Override
    protected final void finishClose() {
        if (isIdle() || ((BtsTestController) getController()).hasActive()) {
            collectResults();
            super.finishClose();
            testModel.destroy();
            if (!Flags.debug) {
                return;
            }
        }
        if (guiService.confirm(this, getTitle(), localize(strings[47]),
                        localize(strings[46]))) {
            testModel.cancelAll();
            super.finishClose();
            testModel.destroy();
        }
    }

    /**
     * Builds one CellTestRecord per cell whose controller state is 5 and hands the list to the
     * controller only when it is not empty. For example, with three cells of which only the second
     * is in state 5, setCells receives a list with one record.
     */
    protected void collectResults() {
        boolean debugging = Flags.debug;
        List<CellTestRecord> cells = new ArrayList<CellTestRecord>();
        for (int i = 0; i < cellCount; i++) {
            if (testModel.getTestState(cellIds[i]) == 5) {
                int idx = indexOfCell(cellIds[i]);
                int interval = 0;
                // In factory mode with the custom button chosen, the interval comes from the
                // cell's custom text, and it stays 0 when that text is null or empty. In every
                // other case it is the chosen preset value.
                if (FactoryMode.isActive() && (intervalIndexes[i] == intervalButtons.length - 1)) {
                    if (intervalTexts[i] != null && !intervalTexts[i].isEmpty()) {
                        interval = Integer.parseInt(intervalTexts[i]);
                        if (debugging) {
                            interval = intervalValues[intervalIndexes[i]];
                        }
                    }
                } else {
                    interval = intervalValues[intervalIndexes[i]];
                }
                CellTestRecord cell = new CellTestRecord(idx, cellIds[i], cellValues[i], savedTexts[i], interval, resultRows[i]);
                cells.add(cell);
            }
            if (debugging) {
                break;
            }
        }
        if (cells.size() != 0) {
            testModel.setCells(cells);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    // //////////////////////////////////////////////////////////////////////////////////
    private void loadCells() throws Exception {
        // Reads the cell list from the site model and allocates every per-cell array to its size.
        // This must happen before buildLayout, because the cell list panel and CellNodeProvider
        // read cellCount and cellIds.
        boolean debugging = Flags.debug;
        BTSHwModelService ms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel site = ms.getSiteModel(SiteModel.class);
        List cells = site.getCellGroup().getCells();
        this.cellCount = cells.size();
        this.cellIds = new int[cellCount];
        this.intervalIndexes = new int[cellCount];
        this.intervalTexts = new String[cellCount];
        this.savedValues = new String[cellCount];
        this.savedTexts = new String[cellCount];
        this.rowStates = new int[cellCount];
        this.resultRows = new String[cellCount][ROW_COUNT];

        for (int i = 0; i < cellCount; i++) {
            this.cellIds[i] = ((CellModel) cells.get(i)).getCellId();
            this.intervalIndexes[i] = 0;
            this.savedValues[i] = strings[1];
            this.savedTexts[i] = strings[0];
            // -1 is the state that updateRowState and the renderer treat as not yet started, so
            // the first real state always differs and gets drawn.
            this.rowStates[i] = -1;
            if (debugging) {
                break;
            }
        }
        try {
            // The labels are built from the same list of cells, so cellValues lines up with
            // cellIds by index. A missing label aborts construction with an exception.
            this.cellValues = testModel.buildLabels(cells);
            if (!hasAllValues()) {
                throw new Exception(strings[2]);
            }
        } catch (Exception ex) {
            throw ex;
        }

        // Widgets are built only after all per-cell data exists.
        buildLayout();
    }

    /**
     * Returns false as soon as one label is null or equals strings[45], and true otherwise.
     */
    private boolean hasAllValues() {
        boolean debugging = Flags.debug;
        for (String value : this.cellValues) {
            if (null == value || strings[45].equals(value)) {
                return false;
            }
            if (debugging) {
                break;
            }
        }
        return true;
    }

    /**
     * Assembles the dialog. The interval panel comes first because, in factory mode, the value
     * stack is sized from its height. The tree panel comes after formPanel because the
     * ReportTreeView constructor reads formPanel's preferred height.
     */
    private void buildLayout() {
        BasePanel intervalPanel = buildIntervalPanel();
        this.leftPanel.add(intervalPanel);

        // The value field and buttons are built exactly once in either mode: here in factory mode,
        // or inside buildIntervalPanel otherwise. This matters because configureButtons adds
        // action listeners and a second call would double every click.
        if (FactoryMode.isActive()) {
            BasePanel stack = buildValueStack(intervalPanel.getPreferredSize().height - rowHeightBase);
            this.leftPanel.add(stack);
        }

        this.innerPanel = new BasePanel(new PaddingLayout(0, 6, 12, 0));
        this.innerPanel.add(Box.createVerticalStrut(20));
        this.innerPanel.add(this.leftPanel);
        this.innerPanel.setPanelType(WidgetConstants.PANEL_PLAIN);

        this.formPanel = new BasePanel(new MigLayout(strings[27],strings[21], strings[29]));
        this.formPanel.add(buildCellListPanel(), strings[19]);
        this.formPanel.add(this.innerPanel, strings[30]);

        BasePanel treePanel = buildTreePanel();

        // This local panel is separate from the innerPanel field that was added to formPanel
        // above.
        BasePanel innerPanel = new BasePanel(new MigLayout(strings[20], strings[28], strings[31]));
        innerPanel.add(formPanel, strings[18]);
        innerPanel.add(treePanel, strings[25]);
        // Clears the content panel before the new layout is installed, so only the panels built
        // here remain.
        this.getContentPanel().removeAll();
        this.getContentPanel().setLayout(new MigLayout(strings[22], strings[26], strings[24]));
        this.getContentPanel().add(innerPanel, strings[23]);

        title = localize(strings[32]);
        setTitle(title);
        addWindowListener(new InitialFocusListener(this));

        // The width grows with the look-and-feel size step. For example, a step of 2 gives 660 +
        // 50 = 710 pixels, and a minimum width of 722.
        int extra = 25 * LafMetrics.getSizeStep();
        setSize(660 + extra, 650);
        setResizable(true);
        localizeComponents(this);
        setMinimumSize(new Dimension(660 + extra + 12, (int) this.getPreferredSize().getHeight()));
        // Called last, after title, size and localization have been applied.
        completeInit();
    }

    /**
     * Lists the cell ids in the same order as cellIds, so a list index can be used directly as a
     * row index everywhere else.
     */
    private BasePanel buildCellListPanel() {
        boolean debugging = Flags.debug;
        this.cellListLabel.setName(strings[36]);
        this.cellListLabel.setLabelType(WidgetConstants.LABEL_FIELD);
        setInitialFocus(this.cellListLabel);

        for (int i = 0; i < cellCount; i++) {
            this.cellListModel.add(i, String.valueOf(cellIds[i]));
            if (debugging) {
                break;
            }
        }
        this.cellList = new JList<String>(this.cellListModel);
        this.cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each list cell is as wide as the label's preferred width plus 12 pixels.
        this.cellList.setFixedCellWidth(this.cellListLabel.getPreferredSize().width + 12);
        this.cellList.setCellRenderer(new CellListRenderer());
        this.cellList.addListSelectionListener(this);
        this.cellListLabel.setLabelFor(this.cellList);

        JScrollPane scrollPane = new JScrollPane(this.cellList);
        // Keeps the scroll pane's natural width but fixes its height at 195 pixels.
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 195));

        BasePanel listPanel = new BasePanel(new MigLayout(strings[34]));
        listPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        listPanel.add(this.cellListLabel, strings[37]);
        listPanel.add(scrollPane, strings[35]);
        return listPanel;
    }

    /**
     * Handles the start button. It records the value text for the selected cell and picks the
     * delay from the custom field in factory mode when the custom button is selected, otherwise
     * from the chosen preset. The test starts only when the session is online, and offline it just
     * shows the info dialog. Close stays disabled until stopping or a later state update turns it
     * back on.
     */
    private void saveValue() {
        boolean debugging = Flags.debug;
        savedTexts[selectedIndex] = this.valueField.getText();
        int delay = 0;
        if (FactoryMode.isActive() && this.intervalButtons[this.intervalButtons.length - 1].isSelected()) {
            delay = Integer.parseInt(this.intervalField.getText());
            if (debugging) {
                delay = intervalValues[intervalIndexes[selectedIndex]];
            }
        } else {
            delay = intervalValues[intervalIndexes[selectedIndex]];
        }
        if (!SessionManager.getInstance().isOffline()) {
            // Passes the cell id, the cell label parsed as an int, the delay, and the value parsed
            // as a long. The value field's IntegerDocument keeps the text numeric.
            testModel.startTest(cellIds[selectedIndex], Integer.parseInt(valueLabel.getText()),
                    delay, Long.parseLong(this.valueField.getText()));
            updateRowState(cellIds[selectedIndex]);
            if (debugging) {
                showInfo(cellIds[selectedIndex]);
            }
        } else {
            showInfo(cellIds[selectedIndex]);
        }
        stopButton.requestFocus();
        closeButton.setEnabled(false);
    }

    /**
     * Handles the stop button. It disables stop before asking the controller to stop, so a second
     * click cannot send another request, and then re-enables close.
     */
    private void clearValue() {
        this.stopButton.setEnabled(false);
        testModel.stopTest(cellIds[selectedIndex]);
        closeButton.setEnabled(true);
    }

    /**
     * Brings one cell's row and, if it is the selected cell, the controls in line with the
     * controller's state. State 5 captures the timer once, a changed state redraws the status, and
     * save and print follow the controller's isDone. For example, with the selected cell in state
     * 3, start and close are disabled, stop is enabled and becomes the default button, and the
     * inputs are locked. In state 4 neither start nor stop is enabled.
     */
    private synchronized void updateRowState(int id) {
        int state = testModel.getTestState(id);
        int row = indexOfCell(id);
        // The elapsed time is copied only on the transition into state 5, before the status
        // redraw, so the timer text is read while the node still holds it.
        if (state == 5 && rowStates[row] != 5) {
            updateRowValue(row);
        }
        if (state != rowStates[row]) {
            setRowStatus(row, state);
        }
        // Stored after both comparisons, so each transition is handled exactly once.
        rowStates[row] = state;
        boolean done = testModel.isDone();
        treeView.setSaveEnable(done);
        treeView.setPrintEnable(done);
        cellList.repaint();

        if (id == cellIds[selectedIndex]) {
            // Start and close need a state of -1 or 5, a non-empty value and a valid custom
            // interval.
            startButton.setEnabled((state == -1 || state == 5) && !"".equals(valueField.getText()) && valueValid);
            closeButton.setEnabled((state == -1 || state == 5) && !"".equals(valueField.getText()) && valueValid);

            if (startButton.isEnabled()) {
                getRootPane().setDefaultButton(startButton);
            }
            stopButton.setEnabled(state == 2 || state == 3);
            if (stopButton.isEnabled()) {
                getRootPane().setDefaultButton(stopButton);
            }

            setInputsEnabled((state == -1 || state == 5));
            // In factory mode the custom interval field follows the same state rule but also
            // requires the custom button, and it becomes mandatory only while enabled.
            if (FactoryMode.isActive()) {
                boolean enable = ((state == -1) || (state == 5)) && customSelected;
                intervalFieldLabel.setEnabled(enable);
                intervalField.setEnabled(enable);
                intervalField.setMandatoryEntry(enable);
                intervalField.getParent().repaint();
            }
        }
        // Offline, no test can run through this dialog, so stop is always disabled whatever the
        // state.
        if (SessionManager.getInstance().isOffline()) {
            this.stopButton.setEnabled(false);
        }
    }

    /**
     * Also forces the selected cell's chosen interval button to be selected while enabling or
     * disabling the buttons.
     */
    private void setInputsEnabled(boolean enable) {
        setButtonsEnabled(this.intervalButtons, this.intervalIndexes[selectedIndex], enable);
        valueField.setEnabled(enable);
        intervalLabel.setEnabled(enable);
        valueLabel.setEnabled(enable);
        modeLabel.setEnabled(enable);
        valueFieldLabel.setEnabled(enable);
        unitLabel.setEnabled(enable);
    }

    /**
     * Linear search for the row of a cell id. Callers must pass a loaded id, because an id that is
     * not found returns cellCount, which is past the end of every per-cell array.
     */
    protected final int indexOfCell(int cell) {
        boolean debugging = Flags.debug;
        int i = 0;
        while (i < cellCount && cellIds[i] != cell) {
            i++;
            if (debugging) {
                break;
            }
        }
        return i;
    }

    /**
     * True when the controller reports no running test.
     */
    private boolean isIdle() {
        return !testModel.hasRunning();
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // Private gui methods
    // //////////////////////////////////////////////////////////////////////////////////
    private String[] buildIntervalLabels() {
        // Builds the interval values and their button labels. The configured default, 5 when
        // unset, always comes first. If it equals a preset, that preset is not repeated and there
        // are three values, otherwise four. For example, 30 gives [30, 5, 60] and 45 gives [45, 5,
        // 30, 60].
        boolean debugging = Flags.debug;
        int current = CellTextFormatter.getInstance().getSettings().getInt(strings[63], 5);
        boolean match = false;
        int index = 0;
        while (index < durations.length) {
            if (current == durations[index]) {
                match = true;
                if (!debugging) {
                    break;
                }
            }
            index++;
            if (debugging) {
                break;
            }
        }

        int size = match ? 3 : 4;
        this.intervalValues = new int[size];
        this.intervalValues[0] = current;
        for (int i = 0, j = 1; i < durations.length; i++) {
            if (!match || i != index || debugging) {
                this.intervalValues[j++] = durations[i];
            }
            if (debugging) {
                break;
            }
        }

        String[] labels = new String[this.intervalValues.length];
        StringBuffer sb = new StringBuffer();
        // The prefix is added to the buffer only once, and the buffer is emptied after each label,
        // so only the first label, the default, carries it.
        sb.append(localize(strings[64])).append(strings[60]);
        int min, sec;
        // Values under 60 are shown as a count with one unit, exactly 60 as "1" with another unit,
        // and larger values as whole minutes or as minutes plus seconds. For example, 90 gives min
        // 1 and sec 30, so "1 unit 30 unit", and 120 gives "2" with the minutes unit.
        for (int i = 0; i < this.intervalValues.length; i++) {
            min = this.intervalValues[i] / 60;
            sec = this.intervalValues[i] % 60;
            // A do-while(false) block, so each break skips the remaining cases for this value.
            do {
                if (this.intervalValues[i] < 60) {
                    sb.append(this.intervalValues[i]).append(" ");
                    sb.append(localize(strings[58]));
                    if (!debugging) {
                        break;
                    }
                }
                if (this.intervalValues[i] == 60) {
                    sb.append(1).append(" ");
                    sb.append(localize(strings[61]));
                    if (!debugging) {
                        break;
                    }
                }
                if (sec == 0) {
                    sb.append(min).append(" ");
                    sb.append(localize(strings[62]));
                    if (debugging) {
                        sb.append(min).append(" ").append(localize(strings[59])).append(" ");
                        sb.append(sec).append(" ").append(localize(strings[57]));
                    }
                } else {
                    sb.append(min).append(" ").append(localize(strings[59])).append(" ");
                    sb.append(sec).append(" ").append(localize(strings[57]));
                }
            } while (false);
            if (i == 0) {
                sb.append("");
            }
            labels[i] = sb.toString();
            sb.delete(0, sb.length());
            if (debugging) {
                break;
            }
        }
        return labels;
    }

    /**
     * Builds the interval radio buttons and, outside factory mode, the value row and buttons
     * beneath them. The grid has two columns, so components are added as label and component
     * pairs.
     */
    private BasePanel buildIntervalPanel() {
        boolean debugging = Flags.debug;
        this.intervalLabel = new TextLabel(localize(strings[14]));
        this.intervalLabel.setLabelType(WidgetConstants.LABEL_FIELD);

        String[] labels = buildIntervalLabels();

        BasePanel intervalPane = new BasePanel(new SpacingGridLayout(1, 0, 0, 0, 0));
        intervalPane.setPanelType(WidgetConstants.PANEL_PLAIN);
        // The extra slot in factory mode is filled by addCustomInterval.
        this.intervalButtons = new JRadioButton[FactoryMode.isActive() ? labels.length + 1 : labels.length];
        for (int i = 0; i < labels.length; i++) {
            intervalButtons[i] = new JRadioButton(labels[i]);
            intervalButtons[i].addItemListener(this);
            intervalGroup.add(intervalButtons[i]);
            intervalPane.add(intervalButtons[i]);
            if (debugging) {
                break;
            }
        }
        // Selecting the first button fires itemStateChanged, which writes intervalIndexes at
        // selectedIndex. That is why loadCells allocates the arrays before building the layout.
        intervalButtons[0].setSelected(true);

        if (FactoryMode.isActive()) {
            addCustomInterval(intervalPane, labels.length);
        }
        this.modeLabel.setName(strings[13]);
        this.modeLabel.setLabelType(WidgetConstants.LABEL_FIELD);
        this.modeLabel.setLabelFor(this.intervalButtons[0]);

        BasePanel panel = new BasePanel(new SpacingGridLayout(2, 12, 12, 0, 0));
        panel.setPanelType(WidgetConstants.PANEL_PLAIN);

        panel.add(this.intervalLabel);
        panel.add(this.valueLabel);

        // In factory mode the panel ends after the interval buttons, because the value field and
        // buttons go into the separate stack built by buildLayout.
        if (FactoryMode.isActive()) {
            panel.add(this.modeLabel);
            panel.add(intervalPane);
            if (!debugging) {
                return panel;
            }
        }

        configureValueField();
        BasePanel valuePane = buildValueRow();
        // The field label is taken out of the value row so it can sit in the grid's label column
        // next to the field.
        valuePane.remove(this.valueFieldLabel);

        configureButtons();
        BasePanel buttonPane = buildButtonRow();

        panel.add(this.valueFieldLabel);
        panel.add(valuePane);
        panel.add(buttonPane);

        return panel;
    }

    /**
     * Adds the last radio button, which stands for a user-entered interval, followed by an integer
     * field. Horizontal struts fill the grid cells so the button and field line up with the preset
     * buttons.
     */
    private void addCustomInterval(JPanel intervalPane, int pos) {
        // Click button (next to text field)
        intervalButtons[pos] = new JRadioButton(localize(strings[17]));
        // updateCustomState treats a button as custom when its action command equals
        // localize(strings[72]).
        intervalButtons[pos].setActionCommand(localize(strings[16]));
        intervalButtons[pos].addItemListener(this);
        intervalGroup.add(intervalButtons[pos]);
        intervalPane.add(Box.createHorizontalStrut(1));
        intervalPane.add(Box.createHorizontalStrut(1));
        intervalPane.add(intervalButtons[pos]);

        // Insert text field (next to button)
        BasePanel customPanel = new BasePanel(new PaddingLayout2(2, 6, 22, 0));
        customPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        // Accepts integers from 0 up to Integer.MAX_VALUE.
        intervalField = IntegerFields.create(0, Integer.MAX_VALUE);
        intervalField.setMandatoryEntry(true);
        intervalField.setColumns(6);
        intervalField.setVisible(true);
        // Disabled at first. updateRowState enables it only while the custom button is selected
        // and the cell can take input.
        intervalField.setEnabled(false);
        // Re-checks validity on every edit of the custom interval.
        intervalField.addDocumentListener(new InputDocumentListener());
        this.intervalFieldLabel = new TextLabel(localize(strings[15]));

        customPanel.add(intervalField);
        customPanel.add(this.intervalFieldLabel);

        // Align panel and pad
        intervalPane.add(Box.createHorizontalStrut(1));
        intervalPane.add(Box.createHorizontalStrut(1));
        intervalPane.add(customPanel);
    }

    /**
     * Places the value row at the top and the buttons at the bottom, with a strut in between so
     * that the stack matches the interval panel's height. For example, a height of 100 with rows
     * of 24 and 26 pixels gives a strut of 100 - 24 - 26 - 6 = 44.
     */
    private BasePanel buildValueStack(int height) {
        configureValueField();
        configureButtons();

        BasePanel valuePane = buildValueRow();
        BasePanel buttonPane = buildButtonRow();

        BasePanel panel = new BasePanel(new PaddingLayout(4, 12, 0, 0));
        panel.setPanelType(WidgetConstants.PANEL_PLAIN);
        panel.add(valuePane);
        panel.add(Box.createVerticalStrut(height - valuePane.getPreferredSize().height - buttonPane.getPreferredSize().height - 6));
        panel.add(buttonPane);
        return panel;
    }

    private void configureValueField() {
        // The field is measured while it holds this text, and that size plus 5 pixels becomes its
        // fixed width.
        valueField.setText(strings[10]);
        Dimension dim = valueField.getPreferredSize();
        dim.width += 5;
        this.valueField.setPreferredSize(dim);
        this.valueField.setMinimumSize(dim);
        this.valueField.setMaximumSize(dim);

        this.valueField.setMandatoryEntry(true);
        this.valueField.setValidator(new InputValidator());
        // Installing the document replaces the field's content and limits entry to integers from 0
        // to 999, so the text is set again below.
        IntegerDocument idoc = new IntegerDocument(0, 999);

        this.valueField.setDocument(idoc);
        this.valueField.addKeyListener(new KeyReleaseRepainter(this));
        this.valueField.setText(strings[8]);

        this.valueFieldLabel.setName(strings[11]);
        this.valueFieldLabel.setLabelType(WidgetConstants.LABEL_FIELD);
        this.valueFieldLabel.setLabelFor(this.valueField);

        this.unitLabel.setName(strings[9]);
        this.unitLabel.setLabelType(WidgetConstants.LABEL_FIELD);
    }

    private BasePanel buildValueRow() {
        BasePanel panel = new BasePanel(new PaddingLayout2(0, 12, 0, 0));
        panel.setPanelType(WidgetConstants.PANEL_PLAIN);
        panel.add(this.valueFieldLabel);
        panel.add(this.valueField);
        panel.add(this.unitLabel);
        return panel;
    }

    /**
     * Must run only once per dialog, because each call adds the dialog as a listener again. Stop
     * starts disabled and is enabled by updateRowState in states 2 and 3.
     */
    private void configureButtons() {
        this.startButton.setName(strings[66]);
        this.stopButton.setName(strings[65]);

        this.startButton.addActionListener(this);
        this.stopButton.addActionListener(this);
        this.stopButton.setEnabled(false);
    }

    private BasePanel buildButtonRow() {
        BasePanel panel = new BasePanel(new PaddingLayout2(2, 12, 0, 0));
        panel.setPanelType(WidgetConstants.PANEL_PLAIN);
        panel.add(this.startButton);
        panel.add(this.stopButton);
        return panel;
    }

    /**
     * Creates the report tree, with one node per cell from CellNodeProvider. Save and print stay
     * disabled until updateRowState sees the controller report isDone.
     */
    private BasePanel buildTreePanel() {
        boolean debugging = Flags.debug;
        this.treeProvider = new CellNodeProvider();
        TreeViewModel model = new TreeViewModel(this.treeProvider, localize(strings[40]));
        this.treeView = new ReportTreeView(model, null);
        this.treeView.setSaveEnable(false);
        this.treeView.setPrintEnable(false);
        this.treeView.setContextSpecificTooltipData(localize(strings[42]));
        model.setView(this.treeView);
        model.setDescription(localize(strings[39]));

        BasePanel panel = new BasePanel(new MigLayout(strings[43], strings[44], strings[38]));
        panel.add(this.treeView, strings[41]);

        this.treeExpander = new TreeExpander(this.treeView);
        TreeNode[] nodes = this.treeProvider.getNodes();
        for (int i = 0; i < nodes.length; ++i) {
            ((TreeNode2) nodes[i]).setActionHandler(this.treeHandler);

            // Each node gets its own StopwatchNode as both renderer and editor. updateRowValue
            // later reads the elapsed time back through the node's editor.
            StopwatchNode watch = new StopwatchNode(model, null, this.treeView.getTree().getModel());
            ((TreeNode2) nodes[i]).setCellRenderer(watch);
            ((TreeNode2) nodes[i]).setCellEditor(watch);

            // All cell nodes start collapsed. valueChanged expands the selected one.
            this.treeExpander.collapseNode(i);
            if (debugging) {
                break;
            }
        }
        return panel;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // Private utility methods
    // //////////////////////////////////////////////////////////////////////////////////
    private void setButtonsEnabled(JRadioButton[] buttons, int index, boolean enable) {
        // Makes only the button at index selected and gives every button the same enabled state.
        boolean debugging = Flags.debug;
        for (int i = 0; i < buttons.length; i++) {
            boolean select = buttons[i].isSelected();
            if (i == index && !select) {
                buttons[i].setSelected(true);
            }
            if (i != index && select) {
                buttons[i].setSelected(false);
            }
            buttons[i].setEnabled(enable);
            if (debugging) {
                break;
            }
        }
    }

    /**
     * Records the position of the button in the array for the selected row. Returns false, and
     * records nothing, when the button is not in the array.
     */
    private boolean selectIndexOf(JRadioButton button, JRadioButton[] array, int[] inttab) {
        int idx = Arrays.asList(array).indexOf(button);
        if (idx > -1) {
            inttab[selectedIndex] = idx;
        }
        return idx > -1;
    }

    private void setRowTexts(int row, String[] values) {
        boolean debugging = Flags.debug;
        // Stores the given array itself, not a copy, so later writes to resultRows[row] by
        // setRowStatus or updateRowValue also change the caller's array.
        this.resultRows[row] = values;
        try {
            // Each cell node's first child is its table, and each table row is a two-element
            // vector of column label and value. Only the value at index 1 is replaced. Errors are
            // logged, not thrown.
            List dataVectors = ((TreeOptions) this.treeProvider.getNodes()[row].getChildren()[0]).getRows();
            for (int i = 0; i < ROW_COUNT; i++) {
                Vector v = (Vector) dataVectors.get(i);
                v.removeElementAt(1);
                v.add(values[i]);
                if (debugging) {
                    break;
                }
            }
            // Tells the tree model the table node changed, so the new texts are drawn.
            treeExpander.refreshNode(row);
            treeView.getTree().revalidate();
            treeView.getTree().repaint();
        } catch (Exception ex) {
            logger.error(strings[12] + ex);
        }
    }

    /**
     * Maps a controller state to the status text, icon and color code for the cell node. States 2,
     * 3 and 4 use color 1, and 3 and 4 also get the running icon. State 5 gets the done icon and
     * color 4. Any other state keeps color 3, no icon and the default text.
     */
    private void setRowStatus(int row, int state) {
        int color = 3;
        String resultText = localize(strings[4]);
        ImageIcon icon = null;

        if (state == 2) {
            resultText = localize(strings[3]);
            color = 1;
        } else if (state == 3
                || state == 4) {
            resultText = localize(strings[7]);
            icon = StatusIcons.getRunningIcon();
            color = 1;
        } else if (state == 5) {
            resultText = localize(strings[6]);
            icon = StatusIcons.getDoneIcon();
            color = 4;
        }

        // Keeps the stored ROW_0 text equal to what the table shows, so collected records carry
        // the latest status.
        this.resultRows[row][ROW_0] = resultText;
        try {
            boolean visible = treeExpander.isNodeVisible(row);

            TreeNode2 node = (TreeNode2) treeProvider.getNodes()[row];
            final List data = ((TreeOptions) node.getChildren()[0]).getRows();
            Vector resultRow = (Vector) data.get(ROW_0);
            // ROW_1 is used here as the column index 1, that is, the value column of the first
            // table row.
            resultRow.remove(ROW_1);

            resultRow.add(resultText);

            node.setStatus(color, resultText, icon);
            treeExpander.refreshNode(row);
            // When the selected row's table is visible, the selection is reapplied later on the
            // event thread through CellSelectionTask.
            if (visible && row == selectedIndex) {
                SwingUtilities.invokeLater(new CellSelectionTask(this, row));
            }
        } catch (Exception e) {
            logger.error(strings[5] + e);
        }

        // In factory mode every status change rewrites the automatic export file.
        if (FactoryMode.isActive()) {
            treeView.exportResults();
        }
    }

    /**
     * Copies the elapsed time text from the row's stopwatch into ROW_1 of both the stored rows and
     * the table. Failures are logged.
     */
    private void updateRowValue(int row) {
        try {
            String timeLabel = ((StopwatchNode) this.treeProvider.getNodes()[row].getEditor()).getTimerText();
            this.resultRows[row][ROW_1] = timeLabel;

            List dataVectors = ((TreeOptions) ((TreeNode2) this.treeProvider.getNodes()[row]).getChildren()[0]).getRows();
            Vector timeRow = (Vector) dataVectors.get(ROW_1);
            timeRow.remove(ROW_1);
            timeRow.add(timeLabel);
        } catch (Exception ex) {
            logger.error(strings[33] + ex);
        }
    }

    /**
     * Runs before the selection changes, to store the outgoing row's chosen interval, value text
     * and, in factory mode, custom interval text. When valueChanged first fires, selectedIndex is
     * still 0, so the field's initial text goes to row 0 unless applyResults set restoring.
     */
    private void saveCurrent() {
        if (selectedIndex >= 0) {
            readSelection(intervalButtons, intervalIndexes);
            // The restoring flag is consumed once, so only the first save after applyResults is
            // skipped.
            if (!this.restoring) {
                this.savedValues[selectedIndex] = this.valueField.getText();
            }
            if (FactoryMode.isActive()) {
                this.intervalTexts[selectedIndex] = this.intervalField.getText();
            }
            this.restoring = false;
        }
    }

    /**
     * valueChanged sets selectedIndex to idx before calling this, so the custom text read with
     * selectedIndex belongs to the same row.
     */
    private void loadSelected(int idx) {
        intervalButtons[this.intervalIndexes[idx]].setSelected(true);
        this.valueField.setText(this.savedValues[idx]);
        if (FactoryMode.isActive()) {
            this.intervalField.setText(this.intervalTexts[selectedIndex]);
        }
    }

    /**
     * Works only in factory mode. The custom button marks the input invalid while its field is
     * empty, and any other button resets both flags. The row state is refreshed either way, so the
     * buttons follow at once.
     */
    private void updateCustomState(JRadioButton source) {
        if (FactoryMode.isActive()) {
            String cmd = source.getActionCommand();
            if (cmd != null && cmd.equals(localize(strings[72]))) {
                customSelected = true;
                if ("".equals(intervalField.getText())) {
                    valueValid = false;
                    if (Flags.debug) {
                        valueValid = true;
                        customSelected = false;
                    }
                }
            } else {
                customSelected = false;
                valueValid = true;
            }
            updateRowState(cellIds[selectedIndex]);
        }
    }

    /**
     * Stores the position of the first selected button for the selected row, and leaves the entry
     * unchanged when none is selected.
     */
    private void readSelection(JRadioButton[] buttons, int[] inttab) {
        boolean debugging = Flags.debug;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                inttab[selectedIndex] = i;
                if (!debugging) {
                    return;
                }
            }
            if (debugging) {
                break;
            }
        }
    }

    /**
     * Writes the given tree to a file, appending or overwriting, with the shared date format and a
     * header of a localized prefix plus the site name. Errors are logged, not thrown. The stream
     * is closed in finally, and a failed close is logged only at debug level.
     */
    private void writeReport(String file, boolean append, TreeNode data) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, append);
            TreeExporter exporter = TreeExporterFactory.create(0);
            exporter.setDateFormat(dateFormat);
            BTSHwModelService ms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            SiteModel site = ms.getSiteModel(SiteModel.class);
            String header = localize(strings[50]) + " " + site.getName();
            exporter.export(fos, data, header);
        } catch (Exception ex) {
            logger.error(strings[51], ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioex) {
                    logger.debug(strings[52], ioex);
                }
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // Implemented methods
    // //////////////////////////////////////////////////////////////////////////////////
    public TreeNode getRootData() {
        // The tree root's user object is the report tree handed to exporters and printing.
        TreeNode rootData;
        TreeModel model = treeView.getTree().getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
        rootData = (TreeNode) rootNode.getUserObject();
        return rootData;
    }

    /**
     * Routes start clicks to saveValue and stop clicks to clearValue.
     */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        if (source.equals(this.startButton)) {
            saveValue();
            if (!Flags.debug) {
                return;
            }
        }
        if (source.equals(this.stopButton)) {
            clearValue();
        }
    }

    /**
     * Reacts only to SELECTED events. The deselection that ButtonGroup fires for the previously
     * chosen button is ignored, so the stored index is the new one.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            JRadioButton source = (JRadioButton) e.getSource();
            selectIndexOf(source, intervalButtons, intervalIndexes);
            if (FactoryMode.isActive() && getTitle() != null) {
                updateCustomState(source);
            }
        }
    }

    /**
     * Skips events while the selection is still adjusting. It then saves the old row, switches
     * selectedIndex, restores that row's inputs and label, refreshes its state when online, and
     * expands and scrolls to its tree node. A cleared selection, -1, only updates selectedIndex.
     */
    @Override
    public void valueChanged(ListSelectionEvent ev) {
        if (!ev.getValueIsAdjusting()) {
            saveCurrent();

            selectedIndex = cellList.getSelectedIndex();

            if (selectedIndex >= 0) {
                loadSelected(selectedIndex);
                valueLabel.setText(cellValues[selectedIndex]);
                if (!SessionManager.getInstance().isOffline()) {
                    updateRowState(cellIds[selectedIndex]);
                }
                treeExpander.expandNode(selectedIndex, true);
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    // /////////////////////////////////////////////////////////////////////////////////
    public class PrintAction extends NodePrintAction {

        private static final String printTitle = "";

        /**
         * Prints the given tree, with the site name as the header and a localized job title.
         */
        public void printNode(TreeNode data) {
            BTSHwModelService ms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            SiteModel site = ms.getSiteModel(SiteModel.class);
            PrintableTree printable = new PrintableReport(data, site.getName());
            printable.prepare();
            PrintManager.print(printable, CellTestDialog.this.localize(printTitle), null);
        }
    }

    public class PrintableReport extends PrintableTree {

        private static final String[] strings = {"", "", ""};

        /**
         * The page header is a localized prefix followed by the given header text, with dates in
         * the shared format.
         */
        public PrintableReport(TreeNode root, String header) {
            super(root, CellTestDialog.this.localize(strings[2]) + " " + header, dateFormat);
        }

        /**
         * Builds the title block: a spacer, then the bold localized prefix with the site name and
         * the current time, then another spacer and a blank line.
         */
        public PrintBlock buildPrintable() {
            PrintBlock title = null;
            BTSHwModelService ms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            SiteModel site = ms.getSiteModel(SiteModel.class);
            String name = CellTestDialog.this.localize(strings[0]) + " " + site.getName() + " ";
            name += timestampFormat.format(new Date());

            PrintText titlePart = new PrintText(name, this);
            titlePart.setAttribute(strings[1], TextAttribute.WEIGHT_BOLD);

            title = new PrintBlock(this);
            title.add(new PrintSpacer(0.0, 1.0, 0.0, 0.0, this));
            title.add(titlePart);
            title.add(new PrintSpacer(0.0, 1.0, 0.0, 0.0, this));
            title.add(new PrintText(" ", this));

            return title;
        }
    }

    /**
     * Uses a StopwatchPanel as its editor panel so that the running time can be read back through
     * getTimerText.
     */
    private final class StopwatchNode extends NodeCellEditor {

        StopwatchNode(MvcModel model, String name, TreeModel treeModel) {
            super(model, name, treeModel);
            editorPanel = new StopwatchPanel(model, name, treeModel);
        }

        protected String getTimerText() {
            return ((StopwatchPanel) this.editorPanel).getElapsedText();
        }
    }

    private final class StopwatchPanel extends NodeStatusPanel {

        private static final String[] strings = {"", ""};

        StopwatchPanel(MvcModel model, String name, TreeModel treeModel) {
            super(model, name, treeModel);
        }

        protected String getElapsedText() {
            return this.timeLabel.getText();
        }

        /**
         * Node state 1 shows the running status and starts the timer only if it is not already
         * running, so repeated updates do not reset the count. Save and print are disabled
         * meanwhile. Node state 4 stops the timer and enables save and print. Any other state
         * clears everything.
         */
        protected void updateState(TreeNode2 node) {
            boolean debugging = Flags.debug;
            if (node.getState() == 1) {
                statusLabel.setText(CellTestDialog.this.localize(strings[0]));
                statusLabel.setIcon(StatusIcons.getRunningIcon());
                statusLabel.setEnabled(true);
                // A fresh start resets the minute and second counters and the start time before
                // the timer runs.
                if (!this.timer.isRunning()) {
                    timeLabel.setEnabled(true);
                    this.minutes = 0;
                    this.seconds = 0;
                    this.startTime = System.currentTimeMillis();
                    this.timer.start();
                }
                saveButton.setEnabled(false);
                printButton.setEnabled(false);
                if (!debugging) {
                    return;
                }
            }
            if (node.getState() == 4) {
                statusLabel.setText(CellTestDialog.this.localize(strings[1]));
                statusLabel.setIcon(StatusIcons.getDoneIcon());
                statusLabel.setEnabled(true);
                this.timer.stop();
                timeLabel.setText(null);
                timeLabel.setEnabled(false);
                saveButton.setEnabled(true);
                printButton.setEnabled(true);
                if (!debugging) {
                    return;
                }
            }
            this.timer.stop();
            timeLabel.setText(null);
            timeLabel.setEnabled(false);
            statusLabel.setText(null);
            statusLabel.setIcon(null);
            saveButton.setEnabled(false);
            printButton.setEnabled(false);
        }
    }

    private final class ReportTreeView extends TreeViewPanel {


        private static final String[] strings = {"", "",
            "", "", "", "", "", "", "", "", ""};

        /**
         * Sizes the tree's scroll pane to the space left under formPanel and above the button bar.
         * For example, with a size step of 0, a form of 300 and a bar of 40, the height is 650 -
         * 300 - 40 - 69 = 241, or 246 when there are fewer than 3 cells. formPanel must be built
         * before this view.
         */
        ReportTreeView(TreeViewModel model, String title) {
            super(model, title);

            scrollPane.setBorder(null);
            // Size the tree area to the height left over by the other panels
            int extra = 25 * LafMetrics.getSizeStep();
            Dimension size = new Dimension(660 + extra - 25,
                            650 - formPanel.getPreferredSize().height - CellTestDialog.this.getButtonBar().getPreferredSize().height - 69 + (cellCount < 3 ? 5 : 0));
            scrollPane.setPreferredSize(size);
            scrollPane.setMinimumSize(size);
            scrollPane.setMaximumSize(size);
        }

        /**
         * The first call builds a path in a subfolder of the file chooser's default directory,
         * creates the folder if it is missing, and names the file from a localized prefix, the
         * name from CellTextFormatter.getBtsName() and a timestamp. Later calls reuse that path
         * and overwrite the file with the whole tree.
         */
        public void exportResults() {
            if (exportPath == null) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(null);
                File home = fileChooser.getCurrentDirectory();
                String path = home.getAbsolutePath() + fileSeparator + strings[0];
                File reportDir = new File(path);
                if (!reportDir.isDirectory()) {
                    File newdir = new File(path);
                    try {
                        newdir.mkdir();
                    } catch (Exception ex) {
                        logger.error(strings[3], ex);
                    }
                }
                SimpleDateFormat sdf = new SimpleDateFormat(strings[4]);
                exportPath = path + fileSeparator + CellTestDialog.this.localize(strings[2]) + "" + CellTextFormatter.getBtsName() + "" + sdf.format(new Date()) + strings[1];
            }

            DefaultMutableTreeNode moduleNodes = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
            TreeNode data = (TreeNode) moduleNodes.getUserObject();
            writeReport(exportPath, false, data);
        }

        /**
         * When the controller is enabled, the file chooser is opened without an append choice.
         * Otherwise it fills append[0] with the user's choice. A null result means the user
         * cancelled, and nothing is written.
         */
        protected void saveResults() {
            String link = "";
            boolean[] append = new boolean[1];
            choose: {
                if (testModel.isEnabled()) {
                    link = CellTextFormatter.chooseFile(CellTestDialog.this, CellTestDialog.this.localize(strings[8]), CellTestDialog.this.localize(strings[10]), strings[7]);
                    if (!Flags.debug) {
                        break choose;
                    }
                }
                link = CellTextFormatter.chooseFile(CellTestDialog.this, CellTestDialog.this.localize(strings[5]), CellTestDialog.this.localize(strings[9]), strings[6], append);
            }
            if (link != null) {
                DefaultMutableTreeNode moduleNodes = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
                TreeNode data = (TreeNode) moduleNodes.getUserObject();
                writeReport(link, append[0], data);
            }
        }

        protected void printReport() {
            DefaultMutableTreeNode moduleNodes = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
            TreeNode data = (TreeNode) moduleNodes.getUserObject();
            new PrintAction().printNode(data);

        }

        /**
         * Returns the user object of the tree root, which exportReport writes.
         */
        protected TreeNode currentNode() {
            DefaultMutableTreeNode moduleNodes = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
            return (TreeNode) moduleNodes.getUserObject();
        }

    }

    /**
     * Creates the cell nodes once, in cellIds order, so node i is tree row i. refresh does
     * nothing, so the node array never changes after construction.
     */
    private class CellNodeProvider implements NodeProvider {

        /**
         * Field initializers run before the constructor body, so cellCount must be set before this
         * provider is created.
         */
        private final TreeNode[] nodes = new TreeNode[cellCount];
        private static final String[] strings = {"", "", ""};

        CellNodeProvider() {
            load(null);
        }

        public void load(Object[] args) {
            boolean debugging = Flags.debug;
            try {
                for (int i = 0; i < cellCount; i++) {
                    // Each node is titled with a localized prefix and the cell id, starts with
                    // status color 3, and can be expanded and edited.
                    TreeNode2 node = new TreeNode2(CellTestDialog.this.localize(strings[0])
                            + " " + cellIds[i], false, 0, null);
                    node.setStatus(3, null, null);
                    node.setExpandable(true);
                    node.setEditable(true);
                    TreeOptions table = new TreeOptions(false, false);
                    table.setHeaders(new String[]{"", ""});
                    // Every row is a two-element vector of column label and value. setRowTexts,
                    // setRowStatus and updateRowValue all depend on this shape. Only the first row
                    // starts with a localized text, and the others start empty.
                    for (int j = 0; j < ROW_COUNT; j++) {
                        Vector<String> row = new Vector<String>(2);
                        row.add(columnLabels[j]);
                        row.add(j == 0 ? CellTestDialog.this.localize(strings[2]) : "");
                        table.addRow(row);
                        if (debugging) {
                            break;
                        }
                    }
                    node.addChild(table);
                    nodes[i] = node;
                    if (debugging) {
                        return;
                    }
                }
            } catch (Exception ex) {
                logger.error(strings[1] + ex);
            }
        }

        @Override
        public TreeNode[] getNodes() {
            return nodes;
        }

        public void refresh() {
        }
    }

    /**
     * Draws each list entry as the cell id with an icon chosen from the controller's current
     * state, so a list repaint shows the latest states.
     */
    private final class CellListRenderer extends TextLabel implements ListCellRenderer {

        private IconObserver iconObserver;

        CellListRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, 2));
            setIconTextGap(6);
            iconObserver = new IconObserver();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setIcon(iconFor(testModel.getTestState(cellIds[index])));
            setText(String.valueOf(cellIds[index]));
            setFont(list.getFont());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this;
        }

        /**
         * State 5 gets the done icon. Any state other than -1 and 1 gets the animated running icon
         * with this renderer's observer. -1, 1 and unhandled cases get a blank icon.
         */
        private Icon iconFor(int state) {
            boolean debugging = Flags.debug;
            Icon icon;
            if (state == 5) {
                icon = StatusIcons.getDoneIcon();
                if (!debugging) {
                    return icon;
                }
            }
            if (state != -1 && state != 1) {
                ImageIcon base = StatusIcons.getRunningIcon();
                base.setImageObserver(iconObserver);
                icon = base;
                if (!debugging) {
                    return icon;
                }
            }
            icon = BlankIcon.INSTANCE;
            return icon;
        }

        /**
         * Keeps the running icon animated. Each new frame or completed image repaints the list and
         * the tree. Returning false once ALLBITS or ABORT is set tells the image producer that no
         * more updates are needed.
         */
        class IconObserver implements ImageObserver {

            @Override
            public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
                if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
                    cellList.repaint();
                    treeView.repaint();
                }
                return (infoflags & (ALLBITS | ABORT)) == 0;
            }
        }
    }

    /**
     * Checks the value text only while the selected cell's state is -1, enabling start and close
     * when the text is not empty. In other states updateRowState alone decides. A document read
     * failure becomes a ValidationException.
     */
    private final class InputValidator implements TextValidator {

        public void validate(TextValidationContext ctx) throws ValidationException {
            String text = "";
            try {
                text = ctx.getDocument().getText(0, ctx.getDocument().getLength());
            } catch (BadLocationException ex) {
                throw new ValidationException();
            }

            if (testModel.getTestState(cellIds[selectedIndex]) != -1) {
                return;
            }

            startButton.setEnabled(!"".equals(text));
            closeButton.setEnabled(!"".equals(text));
        }
    }

    private final class TreeSaveHandler extends NodeActionAdapter {

        private static final String[] strings = {"", ""};

        /**
         * With no writer given, a default writer of type 0 is created. In both cases the shared
         * date format is set before writing.
         */
        @Override
        public void setNodeText(NodeWriter name, TreeNode node, String txt) {
            if (name == null) {
                NodeWriter writer = NodeWriterFactory.create(0);
                writer.setDateFormat(dateFormat);
                writer.write(node, txt);
                if (!Flags.debug) {
                    return;
                }
            }
            name.setDateFormat(dateFormat);
            name.write(node, txt);
        }

        /**
         * Strips every space from the node text to form the suggested file name, for example "Cell
         * 12 report" becomes "Cell12report". It then writes the node in the mode chosen in the
         * file dialog, and a cancelled dialog writes nothing.
         */
        public void handleTextEdit(TreeExporter name, Component comp, TreeNode node, String str1, String str2) {
            boolean debugging = Flags.debug;
            boolean[] append = new boolean[1];

            StringBuffer sb = new StringBuffer(str1);
            int pos = sb.indexOf(" ");
            while (pos > -1) {
                sb = sb.delete(pos, pos + 1);
                pos = sb.indexOf(" ");
                if (debugging) {
                    break;
                }
            }

            String tmp = sb.toString();
            String exportPath = CellTextFormatter.chooseFile(CellTestDialog.this, CellTestDialog.this.localize(strings[0]), str1, strings[1], append, tmp);
            if (exportPath != null) {
                writeReport(exportPath, append[0], node);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Inner class Input Document Listener 
    /////////////////////////////////////////////////////////////////////////////////////
    private class InputDocumentListener implements DocumentListener {

    	/**
    	 * The input stays valid when the custom field has text or when the custom button is not
    	 * selected. For example, emptying the field while custom is selected makes it invalid,
    	 * which disables start and close through updateRowState.
    	 */
    	@Override
    	public void insertUpdate(DocumentEvent ev) {
    		valueValid = false;
    		if(!"".equals(intervalField.getText()) || !intervalButtons[intervalButtons.length-1].isSelected()) {
    			valueValid = true;
    		}
    		updateRowState(cellIds[selectedIndex]);
    	}

    	/**
    	 * Deletions are checked the same way as insertions.
    	 */
    	@Override
    	public void removeUpdate(DocumentEvent ev) {
    		insertUpdate(ev);
    	}

    	/**
    	 * Attribute changes do not alter the text, so there is nothing to check.
    	 */
    	@Override
    	public void changedUpdate(DocumentEvent ev) {
    	}

    }

    /**
     * Reaches tree nodes by position: row i is the i-th child of the root, and that child's first
     * child is the cell's table.
     */
    static final class TreeExpander {

        private final ReportTree tree;
        private final DefaultTreeModel treeModel;
        private final DefaultMutableTreeNode rootNode;

        TreeExpander(TreeViewPanel panel) {
            this.tree = panel.getTree();
            this.treeModel = (DefaultTreeModel) tree.getModel();
            this.rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        }

        /**
         * Fires nodeChanged on the row's table node so that its renderer redraws the new texts.
         */
        public void refreshNode(int row) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(rootNode, row);
            DefaultMutableTreeNode grandChild = (DefaultMutableTreeNode) treeModel.getChild(child, 0);

            treeModel.nodeChanged(grandChild);
        }

        public boolean isNodeVisible(int row) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(rootNode, row);
            DefaultMutableTreeNode grandChild = (DefaultMutableTreeNode) treeModel.getChild(child, 0);
            return tree.isVisible(new TreePath(grandChild.getPath()));
        }

        /**
         * Expands the cell node. When scrolling is requested, it first scrolls to the table and
         * then back to the cell node, so the node's title stays in view while its table opens
         * below.
         */
        void expandNode(int row, boolean scroll) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(rootNode, row);
            TreePath childPath = new TreePath(child.getPath());

            tree.expandPath(childPath);
            if (scroll) {
                DefaultMutableTreeNode grandChild = (DefaultMutableTreeNode) treeModel.getChild(child, 0);
                childPath = new TreePath(grandChild.getPath());

                tree.scrollPathToVisible(childPath);

                childPath = new TreePath(child.getPath());
                tree.scrollPathToVisible(childPath);
            }
        }

        /**
         * Collapses the cell node at the given row. buildTreePanel uses it to start with every
         * cell closed.
         */
        void collapseNode(int row) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(rootNode, row);
            TreePath childPath = new TreePath(child.getPath());

            tree.collapsePath(childPath);
        }
    }
}
