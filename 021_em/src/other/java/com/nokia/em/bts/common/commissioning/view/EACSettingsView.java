/*
 * Builds an abstract wizard page holding two editable tables, one for alarms and one for controls,
 * whose models come from the UI model. buildUI creates the titled tables and localizes them, and
 * initData must run afterwards to attach the models, hide empty tables and set up the column
 * editors, renderers and fixed widths. Every table change recounts the mandatory cells still
 * missing across both tables and enables Next only when that count is zero. validateAll accepts
 * one missing value if it is the cell being edited. Subclasses supply the page title.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.jalsalor.widgets.table.PTableCellRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public abstract class EACSettingsView extends PageView implements
        TableModelListener {
    /**
     * Supplies both table models and the item lists for the combo box columns.
     */
    protected EACSettingsUIModel myUIModel;
    /**
     * The page model cast to EACSettingsModel; the name editor reads its maximum description
     * length.
     */
    protected EACSettingsModel myPageMode;
    /**
     * Bundle resolved for the concrete subclass and handed to the localizer in buildUI.
     */
    protected ResourceBundle myRB;

    protected JTable myAlarmsTable;
    protected JTable myControlsTable;
    protected PLabel myControlsTableTitleLabel;
    protected PLabel myAlarmsTableTitleLabel;

    // alarm and control tables column indexes
    protected static final int COLUMN_INDEX_ID = 1;
    protected static final int COLUMN_INDEX_INUSE = 2;
    protected static final int COLUMN_INDEX_NAME = 3;
    /**
     * Module is column 0 in both tables; module, id, in use and name are the shared columns set up
     * by initCommonColumns.
     */
    protected static final int COLUMN_INDEX_MODULE = 0;
    protected static final int COLUMN_INDEX_POLARITY = 4;
    protected static final int COLUMN_INDEX_SEVERITY = 5;
    /**
     * The two delay columns exist only in the alarm table.
     */
    protected static final int COLUMN_INDEX_START_DELAY = 6;
    protected static final int COLUMN_INDEX_CANCEL_DELAY = 7;
    /**
     * Shares index 4 with polarity because polarity appears only in the alarm table and initial
     * state only in the control table.
     */
    protected static final int COLUMN_INDEX_INITIALSTATE = 4;

    // minimum alarm description colun width in pixels
    protected static final int ALARM_NAME_WIDTH = 200;
    /**
     * Content-based widths are scaled by 1.3, e.g. a 40 px measurement becomes Math.round(52.0) =
     * 52 px.
     */
    protected static final double DEFAULT_COLUMN_WIDTH_MULTIPLIER = 1.3;
    /**
     * Severity gets more room: 40 px becomes 60 px.
     */
    protected static final double SEVERITY_COLUMN_WIDTH_MULTIPLIER = 1.5;

    /**
     * The page model must be an EACSettingsModel, otherwise the cast throws ClassCastException.
     */
    public EACSettingsView(Controller controller, PageModel pageModel,
            EACSettingsUIModel uiModel) {
        super(controller, pageModel);
        this.myPageMode = (EACSettingsModel) pageModel;
        this.myRB = I18n.getI18n().getBundle(this.getClass());
        myUIModel = uiModel;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.common.commissioning.view.PageView#buildUI()
     */
    @Override
    public void buildUI() {
        // getClass() resolves to the concrete subclass, so each subclass localizes from its own
        // bundle.
        myRB = I18n.getI18n().getBundle(this.getClass());

        setInfoText(getMainTitleText());

        PPanel panel = new PPanel();
        panel.setLayout(new MigLayout());

        // Label text is not set here; it is expected from the localization pass at the end of this
        // method, which walks the component hierarchy.
        myAlarmsTableTitleLabel = new PLabel();
        myAlarmsTableTitleLabel.setName("EACSettings.AlarmTableTitle");
        myAlarmsTableTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(myAlarmsTableTitleLabel, "span,gapBottom 6");
        myAlarmsTable = createTable();
        // The table is not in a scroll pane, so Swing would not show its header; it is added as
        // its own component and "wrap 0" puts the table right below it with no gap.
        panel.add(myAlarmsTable.getTableHeader(), "wrap 0");
        panel.add(myAlarmsTable, "wrap");

        myControlsTableTitleLabel = new PLabel();
        myControlsTableTitleLabel.setName("EACSettings.ControlTableTitle");
        myControlsTableTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(myControlsTableTitleLabel, "span,gapTop 6,gapBottom 6");

        myControlsTable = createTable();
        panel.add(myControlsTable.getTableHeader(), "wrap 0");
        panel.add(myControlsTable, "wrap");
        this.add(panel);

        // Localize the view
        Localizer localizer = LocalizerRegistry
                .lookup("swing");

        // Localization must come after every component is added, since it walks the hierarchy as
        // it is at this moment.
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    protected abstract String getMainTitleText();

    protected JTable createTable() {
        JTable table = new JTable();
        // With auto-resize off, the fixed widths set during column setup are kept instead of being
        // stretched to fill the panel.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        // Swing ends a cell edit when the table loses focus.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // A keystroke on a cell moves focus into its editor.
        table.setSurrendersFocusOnKeystroke(true);
        // taller rows for enlarged fonts
        if (NetLookAndFeel.getFontSizeIncrement() > 2) {
            table.setRowHeight(table.getRowHeight()
                    + NetLookAndFeel.getFontSizeIncrement());
        }
        return table;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.common.commissioning.view.ContentView#initData()
     */
    @Override
    public void initData() {
        EACSettingsTableModel alarmModel = myUIModel.getAlarmsTableModel();
        // Registered before setModel, so every later data change reruns tableChanged and
        // re-evaluates Next.
        alarmModel.addTableModelListener(this);
        myAlarmsTable.setModel(alarmModel);

        int rowAlarmCount = alarmModel.getRowCount();
        // An empty alarm table hides its header and title and takes no focus; unlike the control
        // table below, the table component itself stays visible.
        myAlarmsTable.getTableHeader().setVisible(rowAlarmCount > 0);
        myAlarmsTable.setFocusable(rowAlarmCount > 0);
        myAlarmsTableTitleLabel.setVisible(rowAlarmCount > 0);

        // Columns must be set up after setModel, because setModel rebuilds the column model and
        // would drop editors, renderers and widths.
        initAlarmColumns();

        EACSettingsTableModel controlModel = myUIModel.getControlsTableModel();
        controlModel.addTableModelListener(this);
        myControlsTable.setModel(controlModel);

        int rowControlCount = controlModel.getRowCount();
        myControlsTable.getTableHeader().setVisible(rowControlCount > 0);
        myControlsTable.setVisible(rowControlCount > 0);
        myControlsTable.setFocusable(rowControlCount > 0);
        myControlsTableTitleLabel.setVisible(rowControlCount > 0);

        // Must run after initAlarmColumns, since the control name width is derived from alarm
        // column widths.
        initControlColumns();
    }

    /**
     * tableChanged ignores its event, so null is passed to set the Next state before the user
     * edits anything.
     */
    @Override
    public void activated() {
        // validation for empty table values
        tableChanged(null);
    }

    /**
     * Always OK; the real checks are in tableChanged and validateAll.
     */
    @Override
    public ValidationResult validateUserInput() {
        return ValidationResult.createOkResult();
    }

    protected void initAlarmColumns() {
        // common columns
        initCommonColumns(myAlarmsTable);

        // NAME column
        TableColumn nameCol = this.myAlarmsTable.getColumnModel().getColumn(
                COLUMN_INDEX_NAME);
        // Minimum, preferred and current width are all set so the column is exactly 200 px.
        nameCol.setMinWidth(ALARM_NAME_WIDTH);
        nameCol.setPreferredWidth(ALARM_NAME_WIDTH);
        nameCol.setWidth(ALARM_NAME_WIDTH);

        // POLARITY column
        TableColumn polarityCol = this.myAlarmsTable.getColumnModel()
                .getColumn(COLUMN_INDEX_POLARITY);
        // The non-editable combo limits polarity to the UI model's items; one combo instance
        // serves as editor for every row.
        JComboBox<Object> polarityInput = new JComboBox<Object>(
                myUIModel.getPolarityItems().toArray());
        polarityInput.setEditable(false);
        polarityCol.setCellEditor(new DefaultCellEditor(polarityInput));
        polarityCol.setCellRenderer(new PComboBoxRenderer());
        // e.g. a measured 50 px times 1.3 gives 65 px.
        int polarityColWidth = (int) Math.round(Tools.countTableColumnMinWidth(
                polarityCol, getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
        polarityCol.setMinWidth(polarityColWidth);
        polarityCol.setPreferredWidth(polarityColWidth);
        polarityCol.setWidth(polarityColWidth);

        // SEVERITY column
        TableColumn severityCol = this.myAlarmsTable.getColumnModel()
                .getColumn(COLUMN_INDEX_SEVERITY);
        JComboBox<Object> severityInput = new JComboBox<Object>(
                myUIModel.getSeverityItems().toArray());
        severityInput.setEditable(false);
        severityCol.setCellEditor(new DefaultCellEditor(severityInput));
        severityCol.setCellRenderer(new PComboBoxRenderer());
        // e.g. a measured 50 px times 1.5 gives 75 px.
        int severityColWidth = (int) Math.round(Tools.countTableColumnMinWidth(
                severityCol, getFont()) * SEVERITY_COLUMN_WIDTH_MULTIPLIER);
        severityCol.setMinWidth(severityColWidth);
        severityCol.setPreferredWidth(severityColWidth);
        severityCol.setWidth(severityColWidth);

        // START_DELAY column
        createDelayColumn(COLUMN_INDEX_START_DELAY,
                EACSettingsModel.getStartDelayRange());

        // CANCEL_DELAY column
        createDelayColumn(COLUMN_INDEX_CANCEL_DELAY,
                EACSettingsModel.getCancelDelayRange());
    }

    /**
     * range[0] and range[1] are the lower and upper bounds given to the integer text field; id is
     * a column index in the alarm table.
     */
    private void createDelayColumn(int id, int[] range) {
        TableColumn delayCol = myAlarmsTable.getColumnModel().getColumn(id);
        PTextField delayInput = TextFieldFactory.createIntegerTextField(
                range[0], range[1]);
        // Mandatory entry makes the field require a value before it counts as filled.
        delayInput.setMandatoryEntry(true);
        delayCol.setCellEditor(new PDefaultCellEditor(delayInput, 1));

        // Delay numbers are right-aligned.
        delayCol.setCellRenderer(new PTableCellRenderer(
                SwingConstants.RIGHT));
        // + 10 pixels of padding, columns are not auto-resized
        int delayColWidth = Math.round(Tools.countTableColumnMinWidth(delayCol,
                getFont()) + 10);
        delayCol.setMinWidth(delayColWidth);
        delayCol.setPreferredWidth(delayColWidth);
        delayCol.setWidth(delayColWidth);
    }

    protected void initControlColumns() {
        // common columns
        initCommonColumns(myControlsTable);

        // INITIALSTATE column
        TableColumn initStatCol = this.myControlsTable.getColumnModel()
                .getColumn(COLUMN_INDEX_INITIALSTATE);
        JComboBox<Object> initStatInput = new JComboBox<Object>(
                myUIModel.getInitialStateItems().toArray());
        initStatInput.setEditable(false);
        initStatCol.setCellEditor(new DefaultCellEditor(initStatInput));
        initStatCol.setCellRenderer(new PComboBoxRenderer());
        int initStatColWidth = (int) Math.round(Tools.countTableColumnMinWidth(
                initStatCol, getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);

        // Reads widths initAlarmColumns has already set on the alarm table.
        int severityWidth = myAlarmsTable.getColumnModel().getColumn(
                COLUMN_INDEX_SEVERITY).getPreferredWidth();
        int polarityWidth = myAlarmsTable.getColumnModel().getColumn(
                COLUMN_INDEX_POLARITY).getPreferredWidth();

        initStatCol.setMinWidth(initStatColWidth);
        initStatCol.setPreferredWidth(initStatColWidth);
        initStatCol.setWidth(initStatColWidth);

        // NAME column
        int nameColWidth = ALARM_NAME_WIDTH + severityWidth + polarityWidth
                - initStatColWidth;
        // Name width is 200 + severity + polarity - initial state, so that control name plus
        // initial state spans the same width as alarm name plus polarity plus severity; e.g. 200 +
        // 75 + 65 - 65 = 275 px.
        TableColumn nameCol = this.myControlsTable.getColumnModel().getColumn(
                COLUMN_INDEX_NAME);
        nameCol.setMinWidth(nameColWidth);
        nameCol.setPreferredWidth(nameColWidth);
        nameCol.setWidth(nameColWidth);
    }

    /**
     * Sets up module, id, in use and name, the columns both tables share; the name column only
     * gets an editor here, since its width differs per table.
     */
    protected void initCommonColumns(JTable table) {
        // ID column
        TableColumn idCol = table.getColumnModel().getColumn(COLUMN_INDEX_ID);
        int idColWidth = (int) Math.round(Tools.countTableColumnMinWidth(idCol,
                getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
        idCol.setMinWidth(idColWidth);
        idCol.setPreferredWidth(idColWidth);
        idCol.setWidth(idColWidth);

        // MODULE column
        TableColumn moduleCol = table.getColumnModel().getColumn(
                COLUMN_INDEX_MODULE);
        // Module width is measured from the cell values with this class's own helper, e.g. longest
        // module string 80 px gives 104 px.
        int moduleColWidth = (int) Math.round(countTableColumnMinWidth(
                getFont(), COLUMN_INDEX_MODULE, table.getModel())
                * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
        moduleCol.setMinWidth(moduleColWidth);
        moduleCol.setPreferredWidth(moduleColWidth);
        moduleCol.setWidth(moduleColWidth);

        // INUSE column
        TableColumn inuseCol = table.getColumnModel().getColumn(
                COLUMN_INDEX_INUSE);
        int inuseColWidth = (int) Math.round(Tools.countTableColumnMinWidth(
                inuseCol, getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
        inuseCol.setMinWidth(inuseColWidth);
        inuseCol.setPreferredWidth(inuseColWidth);
        inuseCol.setWidth(inuseColWidth);

        // NAME column
        TableColumn nameCol = table.getColumnModel().getColumn(
                COLUMN_INDEX_NAME);
        // Name input is alphanumeric and limited to the model's maximum description length.
        PTextField nameInput = TextFieldFactory.createAlphaNumericTextField(
                myPageMode.getMaxExtAlarmDescrValueLength());

        // The view listens to the editor's document, so it is told of each edit while a name is
        // typed, before the value reaches the table model.
        nameInput.getDocument().addDocumentListener(this);
        nameCol.setCellEditor(new PDefaultCellEditor(nameInput, 1));
    }

    /**
     * Counts every cell the model marks both mandatory and missing, over all rows and columns; a
     * table with no rows gives 0.
     */
    protected int checkTableValues(JTable table) {
        EACSettingsTableModel calModel = (EACSettingsTableModel) table
                .getModel();
        int mandatoryMissing = 0;
        for (int row = 0; row < calModel.getRowCount(); row++)
            for (int col = 0; col < calModel.getColumnCount(); col++)
                if (calModel.isMandatory(row, col) && calModel.isMissing(row, col))
                    mandatoryMissing++;
        return mandatoryMissing;
    }

    /**
     * The event is not used, which lets activated pass null; Next is enabled only when both tables
     * report zero missing mandatory cells.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        ((PageController) getController())
                .setNextEnabled((checkTableValues(myAlarmsTable) + checkTableValues(myControlsTable)) == 0);
    }

    /**
     * A cell still in its editor has not been committed to the model, so the model can report it
     * missing. E.g. with one cleared mandatory name still being edited the count is 1 and
     * invalidInput is true, so the result is true; with a second missing cell the count is 2 and
     * the result is false.
     */
    @Override
    public boolean validateAll() {
        boolean isOk;
        boolean invalidInput = editingInvalidField(myAlarmsTable)
                || editingInvalidField(myControlsTable);
        int mandatoryMissing = checkTableValues(myAlarmsTable)
                + checkTableValues(myControlsTable);
        // fine if no missing values or if some missing but it is actually
        // editor of mandatory field
        isOk = (mandatoryMissing == 0)
                || ((mandatoryMissing == 1) && invalidInput);
        return isOk;
    }

    /**
     * getEditingRow returns -1 when no cell is being edited, and the result is then false.
     */
    protected boolean editingInvalidField(JTable table) {
        boolean isInvalid = false;
        if (table.getEditingRow() > -1) {
            int editingRow = table.getEditingRow();
            int editingColumn = table.getEditingColumn();
            EACSettingsTableModel model = (EACSettingsTableModel) table
                    .getModel();
            isInvalid = model.isMandatory(editingRow, editingColumn)
                    && model.isMissing(editingRow, editingColumn);
        }
        return isInvalid;
    }

    /**
     * Adding a child view through this override has no effect.
     */
    @Override
    public void add(View view, Object constraints) {}

    /**
     * Returns the widest pixel width of the column's cell strings in font f, measured with the
     * font metrics of a fresh AWT Button; an empty model gives 0. Every value in the column must
     * be a String, or the cast throws.
     */
    public static int countTableColumnMinWidth(Font f, int columnIndex,
            TableModel model) {
        int minTableColumnWidth = 0;
        for (int curRowLoop = 0; curRowLoop < model.getRowCount(); curRowLoop++) {
            String tmpString = (String) model
                    .getValueAt(curRowLoop, columnIndex);
            Button b = new Button();
            minTableColumnWidth = Math.max(minTableColumnWidth, b
                    .getFontMetrics(f).stringWidth(tmpString));
        }
        return minTableColumnWidth;
    }
}
