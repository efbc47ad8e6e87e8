/*
 * Abstract commissioning panel that shows a one-column table of cell definitions from an LCRModel,
 * together with per-unit cell-id fields, item check boxes and a combo-or-spinner editor for the
 * selected cell. refreshContent creates the table, buttons and panels and then registers the view
 * with the model. configureTable, called from build, dereferences the table and cellEditor that
 * createTable makes, so refreshContent must have run before build. Model changes arrive through
 * onUpdate, which revalidates balloons, buttons, editors and check boxes. The helper listeners and
 * actions in this package call back into refreshSelection, addNewRow, updateValidState and
 * validateRows, and the table's selected row is kept equal to the model's selected index.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardPage;
import com.nokia.em.bts.common.commissioning.controller.LcrController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ListTableModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.ItemModels;
import com.nokia.em.bts.common.hwmodel.UnitInfo;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.RamlTooltipBinder;
import com.nokia.em.bts.common.util.ui.TwoLabelTableCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.ComponentBase;
import com.nokia.laf.LookAndFeel;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.spinner.NumericSpinnerModel;
import com.nokia.widgets.spinner.SpinnerField;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.text.RangeValidator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Base class for cell definition views
 *
 */
@SuppressWarnings("PMD.ExcessiveImports")
public abstract class CellTableView extends CommissioningPanel implements ModelListener, ChangeListener {

    /**
     * Renderer for the single column that chooses between the bundle's regular icon and the error
     * icon.
     */
    private class CellIconRenderer extends TwoLabelTableCellRenderer {

        /**
         * These two texts are decoded once when the class loads, with their own five masks. Index
         * 0 is compared with the cell's status message and index 1 is the key of the regular icon.
         */
        private static final String[] RENDERER_STRINGS = decode(new String[] { "", "" }, 126, 77, 56, 103, 66);

        @Override
        public Icon iconFor(JTable table, int row, int column) {
            // The value is cast without a check, so every row of the table must hold a
            // CellModelBase.
            CellModelBase cell = (CellModelBase) table.getValueAt(row, column);
            // Selection is tested first, so the selected row never shows the error icon, even for
            // an invalid cell. Cells without an id, and cells whose status message equals the
            // first decoded text, also get the regular icon.
            if (row == CellTableView.this.table.getSelectedRow() || !cell.hasCellId()
                    || RENDERER_STRINGS[0].equals(cell.getStatusMessage(model4.isShared(), model4.getCellState(cell), model4))) {
                return resourceBundle.getIcon(RENDERER_STRINGS[1]);
            } else {
                return IconFactory.getErrorIcon();
            }
        }
    }

    /**
     * Text field for one hardware unit's cell id, carrying its own name label and range label. The
     * allowed range is fixed when the field is constructed.
     */
    class CellTextField extends PTextField {
        private final HwUnit row;
        private final StatusLabel nameLabel;
        private final StatusLabel rangeLabel;
        private final int minValue;
        private final int maxValue;
        private static final String[] FIELD_STRINGS = decode(new String[] { "", "", "", "", "" }, 39, 96, 14, 72, 68);

        public CellTextField(HwUnit row) {
            super(null, 2);
            // The component name is the unit name with its spaces removed plus a decoded suffix,
            // so two unit names that differ only in spaces give the same component name.
            setName(row.getName().replace(" ", "") + FIELD_STRINGS[3]);
            // Page 0 is mapped to 1, so the lower bound is never 0. For example, current page 0
            // with page count 6 gives the range 1..6, while current page 3 gives 3..6.
            minValue = model4.getCurrentPage() == 0 ? 1 : model4.getCurrentPage();
            maxValue = model4.getPageCount();
            this.row = row;
            nameLabel = new StatusLabel();
            RamlTooltipBinder.bind(nameLabel, FIELD_STRINGS[2], FIELD_STRINGS[1]);
            nameLabel.setLabelType(PanelStyles.LABEL);
            nameLabel.setText(resourceBundle.getString(FIELD_STRINGS[0]) + "");
            rangeLabel = new StatusLabel();
            rangeLabel.setLabelType(PanelStyles.LABEL);
            // The range label shows the bounds through a decoded format, with minValue first and
            // maxValue second.
            rangeLabel.setText(ComponentUtils.format(FIELD_STRINGS[4], minValue, maxValue));
        }

        public HwUnit getCell() {
            return row;
        }

        public StatusLabel getNameLabel() {
            return nameLabel;
        }

        public StatusLabel getRangeLabel() {
            return rangeLabel;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        /**
         * Null or empty text counts as in range, which leaves emptiness to the mandatory check in
         * allFieldsValid. Other text is compared inclusively: with range 1..6, "6" passes and "7"
         * fails.
         */
        public boolean isValueInRange() {
            boolean valueInRange = true;

            final String strValue = getText();
            if (null != strValue && !"".equals(strValue)) {
                // Integer.valueOf throws NumberFormatException for text that is not a decimal int,
                // so the field's content must be numeric when this is called.
                int entredValue = Integer.valueOf(strValue);
                if ((entredValue > maxValue) || (entredValue < minValue)) {
                    valueInRange = false;
                }
            }

            return valueInRange;
        }
    }
    /**
     * Cell-id fields, one per unit, rebuilt by addCellSection. The list is null until the first
     * layout. It stays empty in factory mode or when the model has no cells available. Callers
     * cast every entry to CellTextField.
     */
    protected List<PTextField> textFields;

    /** Model used in this view */
    protected final LCRModel model4;

    /**
     * The constructor's context, cast to LcrController. updateValidState reports the view's
     * validity to it.
     */
    protected final LcrController controller;

    /** Main view panel */
    protected LayoutPanel contentPanel;

    protected JScrollPane tableScroll;

    protected InfoTip cellInfoTip;

    protected JCheckBox primaryBox;
    protected JCheckBox secondaryBox;
    protected JCheckBox tertiaryBox;
    protected JCheckBox quaternaryBox;

    protected boolean optionFlag;

    /**
     * Single editor component for column 0. createTable creates it and configureTable wraps it in
     * a DefaultCellEditor. It is package-private so that the key adapter and the editing actions
     * can read its text and stop editing through it.
     */
    PTextField cellEditor;

    /** Field for spinner value */
    protected SpinnerField spinner;

    /** Field for dialog list value */
    protected ComboBoxEditorField comboBox;

    protected JCheckBox flagBox;

    protected LayoutPanel topPanel;

    protected LayoutPanel tablePanel;

    protected JTable table;

    protected StatusLabel comboLabel;

    protected ItemListener itemListener;

    protected StatusLabel infoLabel;

    protected LayoutPanel rangePanel;

    protected StatusLabel unitLabel;
    protected StatusLabel rangeLabel;
    protected StatusLabel hintLabel;
    protected StatusLabel titleLabel;
    protected InfoTip warningTip;

    private StatusLabel headerLabel;

    /** List of check boxes */
    protected List<JCheckBox> checkBoxes;

    /**
     * Set by isNotBlank to whether the typed id is free in the model. updateCheckBoxes uses it to
     * enable item boxes for a cell whose id is still -1.
     */
    protected boolean hasValidInput = false;

    /**
     * Table model over model4, created in configureTable. addNewRow fires cell updates through it.
     */
    protected ListTableModel cellModel = null;
    protected StatusLabel headingLabel;

    protected JButton addButton;
    protected JButton deleteButton;

    /**
     * True only while AddRowListener is running addNewRow. While it is set, validateRows leaves a
     * visible range-error balloon in place.
     */
    boolean incorrectCellIdBalloonFlag = false;

    /**
     * Metric panel of each hardware unit, filled by addRowFields. Because this is a HashMap keyed
     * by the unit, lookups depend on HwUnit's equals and hashCode.
     */
    protected Map<HwUnit, LayoutPanel> fieldPanels = new HashMap<HwUnit, LayoutPanel>();

    /**
     * Re-read from FactoryFlags on every refreshContent. When true, no cell-id fields are built,
     * and allFieldsValid, setMandatoryFields and findField skip their field checks.
     */
    protected boolean factoryMode;

    protected InfoTip helpTip;

    protected Localizer localizer;

    /** Encoded text constants, decoded once when the class is loaded. */
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "" }, 46, 121, 56, 108, 92);

    /**
     * Decodes the given text constants in place; each character is XORed with one of five mask values chosen by
     * its position.
     */
    static String[] decode(String[] texts, int mask0, int mask1, int mask2, int mask3, int mask4) {
        // The mask cycles every five characters, so character j uses mask number j mod 5. For
        // example, characters 0 and 5 both use mask0, and character 7 uses mask2. Applying XOR
        // with the same mask twice restores the input, so the same routine works in both
        // directions.
        for (int i = 0; i < texts.length; i++) {
            char[] chars = texts[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = mask0;
                        break;
                    case 1:
                        mask = mask1;
                        break;
                    case 2:
                        mask = mask2;
                        break;
                    case 3:
                        mask = mask3;
                        break;
                    default:
                        mask = mask4;
                        break;
                }
                // Every mask passed in this file is below 128, so only the low seven bits of a
                // character can change.
                chars[j] = (char) (chars[j] ^ mask);
            }
            // The array is modified in place and returned, so each static initializer keeps its
            // decoded texts in the array it passed in. Interning makes equal texts share one
            // instance.
            texts[i] = new String(chars).intern();
        }
        return texts;
    }

    /**
     * Creates a new cell table view.
     * @param context
     * @param model
     */
    public CellTableView(Controller context, CommissioningModel3 model) {
        super(context, model);
        // The translator is looked up by the runtime class, so each concrete view reads its keys
        // from its own bundle.
        resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
        // Both casts throw ClassCastException unless the caller passes an LCRModel and an
        // LcrController.
        model4 = (LCRModel) model;
        this.controller = (LcrController) context;
    }

    /**
     * Report that balloon message has been shown for invalid cell on the UI.
     */
    public boolean isBalloonMessageFlag() {
        return incorrectCellIdBalloonFlag;
    }

    /**
     * Set balloon message flag for invalid cell on the UI.
     */
    public void setMyIncorrectCellIdBalloonMessageFlag(boolean flag) {
        incorrectCellIdBalloonFlag = flag;
    }

    @Override
    public void build() {
        // buildFields runs before configureTable. headerLabel is dereferenced next, so it must
        // already have been created by createLayout. Localization is set up last, with a Swing
        // binding on this panel.
        buildFields();
        configureTable();
        headerLabel.setText("");
        localizer = LocalizerFactory.create(STRINGS[37]);
        localizer.setResourceBundle(resourceBundle);
        localizer.addBinding(new SwingLocalizerBinding(this));
    }

    private void configureTable() {
        // Installs a table model over model4 and hides the header. cellEditor and the icon
        // renderer are placed on column 0, and row 0 is selected.
        cellModel = new ListTableModel(model4);
        table.setName(STRINGS[67]);
        table.setTableHeader(null);
        table.setModel(cellModel);
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cellEditor));
        table.getColumnModel().getColumn(0).setCellRenderer(new CellIconRenderer());
        table.changeSelection(0, 0, false, false);
    }

    /**
     * Create UI fields according to Active State Model
     */
    protected abstract void buildFields();

    /** Add hwunits fileds */
    protected void addCellSection(LayoutConstraints mainLayoutConstraints) {
        // A fresh list is made on every call, so fields from a previous layout are dropped rather
        // than accumulated.
        textFields = new ArrayList<PTextField>();

        LayoutPanel namePanel = createCellPanel();
        contentPanel.add(namePanel, mainLayoutConstraints);
    }

    /**
     * Builds one grid row per sorted unit. Each row holds a MigLayout panel with the unit name
     * and, when allowed, its cell-id field with name and range labels. It is followed by the
     * unit's metric boxes from addRowFields and a horizontal glue filler that takes the spare
     * width.
     */
    protected LayoutPanel createCellPanel() {
        LayoutPanel panel = new LayoutPanel(new GridBagLayout());
        LayoutConstraints layoutConstraints = new LayoutConstraints();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        List<HwUnit> units = model4.getSortedUnits();
        for (HwUnit unit : units) {
            layoutConstraints.setInsets(new Insets(6, 0, 0, 0));
            layoutConstraints.setAnchor(23);
            LayoutPanel unitPanel = new LayoutPanel();
            unitPanel.setLayout(new MigLayout(STRINGS[59], STRINGS[58]));
            unitPanel.add(StatusLabel.create(unit.getName() + ""));

            // A field exists only outside factory mode and only while the model has cells
            // available. Otherwise textFields stays empty and allFieldsValid has nothing to check.
            if (!factoryMode && model4.hasCellsAvailable()) {
                PTextField field = createCellField(unit);
                // createCellField can be overridden, but this cast requires the override to return
                // a CellTextField.
                CellTextField cellTextField = (CellTextField) field;

                textFields.add(field);

                String text = cellTextField.getText();
                // Every added field re-runs the mandatory and validity checks over all fields
                // created so far, so the controller's valid flag is current after each unit.
                updateMandatoryState(cellTextField, text);
                updateValidState();

                unitPanel.add(cellTextField.getNameLabel());

                LayoutPanel fieldPanel = new LayoutPanel();
                fieldPanel.setLayout(new MigLayout(STRINGS[61], STRINGS[60]));

                fieldPanel.add(field);
                fieldPanel.add(cellTextField.getRangeLabel());

                unitPanel.add(fieldPanel);

            }
            panel.add(unitPanel, layoutConstraints);

            layoutConstraints.nextRow();
            // The metric panel goes on its own grid row below the unit's name row, and nextRow is
            // called again after the glue so that the next unit starts on a new row.
            addRowFields(panel, layoutConstraints, unit);

            layoutConstraints.setFill(0);
            layoutConstraints.setWeightX(1.0);
            panel.add(Box.createHorizontalGlue(), layoutConstraints);
            layoutConstraints.nextRow();
        }

        return panel;
    }

    protected void addRowFields(LayoutPanel contentPanel, LayoutConstraints mainLayoutConstraints, HwUnit row) {
        // create panel for cell metrics
        LayoutPanel metricPanel = new LayoutPanel(new MigLayout(STRINGS[56], "", STRINGS[55]));
        // A copy is sorted, so the unit's own item collection keeps its order. Collections.sort
        // needs the HwItem objects to be mutually comparable.
        List<HwItem> items = new ArrayList<HwItem>(row.getItems());
        Collections.sort(items);
        for (int i = 0; i < items.size(); i++) {
            addMetricRow(metricPanel, items.get(i));
        }
        contentPanel.add(metricPanel, mainLayoutConstraints);
        // The metric panel is recorded under the unit; a later call for the same unit replaces the
        // earlier entry.
        fieldPanels.put(row, metricPanel);
    }

    /**
     * Each metric adds four components in a fixed order: the check box, its info icon, its
     * secondary box, and its help component with a decoded constraint. checkBoxes must already
     * exist; createLayout creates it before addCellSection.
     */
    protected void addMetricRow(LayoutPanel metricPanel, HwItem metric) {
        // create info tip for each check box
        MetricCheckBox checkBox = createInfoTip(metric);
        metricPanel.add(checkBox);
        metricPanel.add(checkBox.getInfoIcon());
        metricPanel.add(checkBox.getSecondaryBox());
        metricPanel.add(checkBox.getHelpComponent(), STRINGS[27]);

        checkBoxes.add(checkBox);
    }

    /**
     * Range checking is wired twice: a RangeValidator on the field, and an IntegerDocument bounded
     * by the same min and max that shares that validator. The listeners added next update
     * mandatory and valid state on each edit and write the id back to the unit when focus leaves
     * the field.
     */
    protected PTextField createCellField(HwUnit cell) {
        CellTextField cellTextField = new CellTextField(cell);
        cellTextField.setValidateOnFocusLost(true);
        final RangeValidator rangeValidator = new RangeValidator(cellTextField.getMinValue(),
                cellTextField.getMaxValue());
        cellTextField.addValidator(rangeValidator);
        IntegerDocument structuredDocument = new IntegerDocument(cellTextField.getMinValue(),
                cellTextField.getMaxValue());
        structuredDocument.setValidator(rangeValidator);

        cellTextField.setDocument(structuredDocument);
        cellTextField.addTextListener(new FieldDocumentListener(this, cellTextField));
        cellTextField.addFocusListener(new FieldFocusLostListener(this, cellTextField));
        int cellId = cellTextField.getCell().getCellId();
        // An id of 0 means the unit has no id, so the field is left empty instead of showing 0.
        // FieldFocusLostListener writes 0 back when the field is cleared.
        if (cellId != 0) {
            cellTextField.setText(Integer.toString(cellId));
        }

        return cellTextField;
    }

    protected MetricCheckBox createInfoTip(HwItem metric) {
        return new MetricCheckBox(metric, this, model4);
    }

    /**
     * Refresh view content.
     */
    @Override
    public void refreshContent() {
        // Factory mode and the translator are re-read on every refresh. The top panel gets a
        // different set of decoded MigLayout constraints in each mode.
        factoryMode = FactoryFlags.isFactoryMode();
        resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
        if (!factoryMode) {
            topPanel = new LayoutPanel(new MigLayout(STRINGS[4], STRINGS[2], STRINGS[1]));
        } else {
            topPanel = new LayoutPanel(new MigLayout(STRINGS[15], STRINGS[3], STRINGS[7]));
        }

        createSpecificFields();

        StatusLabel cellNameLabel = new StatusLabel();
        cellNameLabel.setName(STRINGS[6]);
        cellNameLabel.setLabelType(PanelStyles.HEADER);

        headingLabel = new StatusLabel(resourceBundle.getString(STRINGS[9]));
        headingLabel.setLabelType(PanelStyles.HEADER);

        createTable();

        addButton = new JButton();
        addButton.setName(STRINGS[14]);
        // The add button runs addNewRow through AddRowListener. The delete button click goes to
        // refreshSelection through SelectCellListener.
        addButton.addActionListener(new AddRowListener(this));
        deleteButton = new JButton();
        deleteButton.setName(STRINGS[10]);
        deleteButton.addActionListener(new SelectCellListener(this));

        SelectCellAction deleteAction = new SelectCellAction(this);
        EditCellAction addAction = new EditCellAction(this);

        // The bindings are window-wide (WHEN_IN_FOCUSED_WINDOW) and go through the input and
        // action maps by name. A decoded keystroke on the delete button leads to SelectCellAction,
        // and Backspace on the add button leads to EditCellAction.
        deleteButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[0]),
                STRINGS[5]);
        deleteButton.getActionMap().put(STRINGS[12], deleteAction);

        addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('\b'),
                STRINGS[16]);
        addButton.getActionMap().put(STRINGS[11], addAction);

        GridBagLayout tableLayout = new GridBagLayout();

        tablePanel = new LayoutPanel(tableLayout);

        LayoutConstraints tableColumnConstraints = new LayoutConstraints();
        tableColumnConstraints.setWeightY(0.0);
        tableColumnConstraints.setWeightX(0.0);
        tableColumnConstraints.setAnchor(18);
        tableColumnConstraints.setInsets(new Insets(6, 12, 0, 0));
        tablePanel.add(cellNameLabel, tableColumnConstraints);

        tableColumnConstraints.nextRow();
        tableColumnConstraints.spanRemaining();
        tableColumnConstraints.setWeightX(1.0);
        tableColumnConstraints.setInsets(new Insets(6, 12, 0, 0));

        // tableScroll must exist before updateTableSize, which sets its preferred size.
        tableScroll = new JScrollPane(table);
        tableScroll.getViewport().setBackground(Color.WHITE);
        //Remove border in case when table is not focused
        table.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(tableScroll, tableColumnConstraints);

        updateTableSize();

        tableColumnConstraints.setWeightY(0.0);
        tableColumnConstraints.nextRow();
        tableColumnConstraints.setInsets(new Insets(0, 12, 6, 0));
        // Shows the model's key offset and key mask around a decoded separator. These are the same
        // two values that bound cellEditor in createTable.
        StatusLabel cellRangeLabel = StatusLabel.create("" + LCRModel.getKeyOffset() + STRINGS[8]
                + LCRModel.getKeyMask() + "");
        cellRangeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tablePanel.add(cellRangeLabel, tableColumnConstraints);

        contentPanel = new LayoutPanel(tableLayout);
        // add panels
        layoutPanels();

        setCaption(resourceBundle.getString(STRINGS[13]));
        // The view registers with the model only after the buttons, table and panels that onUpdate
        // touches have been created.
        model4.initObservers(this);
    }

    protected void layoutPanels() {
        // The five parts are added in a fixed order under decoded MigLayout constraints.
        // Subclasses can override this method to arrange them differently.
        setLayout(new MigLayout(STRINGS[24]));

        add(topPanel, STRINGS[23]);
        add(tablePanel);
        add(contentPanel, STRINGS[26]);
        add(addButton, STRINGS[22]);
        add(deleteButton, STRINGS[25]);

    }

    protected void createTable() {
        // The table allows single selection only. Its editor, cellEditor, is bounded by the
        // model's key offset and key mask, the same values the range label shows.
        table = new CellTable(this);
        table.setShowGrid(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.putClientProperty(STRINGS[43], Boolean.TRUE);
        cellEditor = RangeTextFieldFactory.create(LCRModel.getKeyOffset(),
                LCRModel.getKeyMask());
        cellEditor.setName(STRINGS[44]);
        cellEditor.addKeyListener(new CellKeyAdapter(this));
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Tab fires while the editor or one of its
        // children has focus. It ends the edit through StopEditingAction.
        cellEditor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), STRINGS[42]);
        StopEditingAction stopEditingAction = new StopEditingAction(this);
        cellEditor.getActionMap().put(STRINGS[41], stopEditingAction);
        // The view listens to the editor's document, so every edit of the table cell reaches it.
        cellEditor.getDocument().addDocumentListener(this);
        table.setRowSelectionAllowed(true);
        addSelectionListener();
        // A keystroke typed on the table moves focus into the editor, so CellKeyAdapter also sees
        // the keys typed after editing starts.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        table.setBorder(WidgetBorders.create(LookAndFeel.BORDER_COLOR));
    }

    /** Method returns true when table contains at least one valid cell. */
    public boolean hasValidCells() {
        // Two or more rows count as valid without checking ids. A single row counts only when its
        // id is not -1, the id that createCell(-1) gives a new row. An empty table is not valid.
        if (table.getRowCount() > 1) {
            return true;
        } else if (table.getRowCount() == 1) {
            CellModelBase cell = (CellModelBase) table.getValueAt(0, 0);
            return cell.getCellId() != -1;
        } else {
            return false;
        }
    }

    protected void addNewRow() {
        // An existing pending cell is reused. Otherwise, if a site model exists, has no free
        // capacity and the model is ready to commit, the range error is shown and no row is added.
        // In every other case a cell with id -1 is created.
        if (!model4.hasPendingCell()) {
            if (model4.getSiteModel() != null
                    && (!model4.getSiteModel().hasFreeCapacity() && model4.isReadyToCommit())) {
                showRangeError(model4.getCellCount(), model4.getTotalBs(), model4
                        .getSiteModel().getBlockSize(), model4.getSiteModel().getBfCount());
                return;
            }
            model4.createCell(-1);
        }
        final int rowCount = table.getRowCount();
        // The last row index is rowCount - 1. For example, with 3 rows, row 2 is updated,
        // selected, edited and its editor focused.
        cellModel.fireTableCellUpdated(rowCount - 1, 0);
        table.changeSelection(rowCount - 1, 0, false, false);
        table.editCellAt(rowCount - 1, 0);
        cellEditor.requestFocus();
        cellEditor.repaint();
        scrollRectToVisible(table.getCellRect(rowCount, 0, false).getBounds());
    }

    /**
     * Updates selection and editing state of cell table.
     */
    final void refreshSelection() {
        // Reached from Backspace in an empty editor and from the delete button and its key
        // binding. Balloons are revalidated first.
        validateRows();
        final int selectedRow = table.getSelectedRow();
        final Object value = table.getValueAt(selectedRow, 0);
        // A selected row that does not hold a CellModelBase ends the method without changing
        // selection.
        if (!(value instanceof CellModelBase)) {
            return;
        }
        final CellModelBase selectedCell = (CellModelBase) value;
        model4.isEmptyCell(selectedCell);
        // If the table has become empty, a new cell with id -1 is created, the wizard page is
        // marked incomplete, and the new last row is edited with focus in its editor.
        if (table.getRowCount() == 0) {
            model4.createCell(-1);
            ((CommissioningWizardPage) getController()).setPageComplete(false);
            table.editCellAt(table.getRowCount() - 1, 0);
            model4.setSelectedIndex(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
        } else {
            // A selection past the end, for example after the last row was removed, is clamped to
            // the last row: selected row 4 with 4 rows left moves to row 3.
            if (selectedRow >= table.getRowCount()) {
                table.changeSelection(table.getRowCount() - 1, 0, false, false);
                table.editCellAt(table.getRowCount() - 1, 0);
                model4.setSelectedIndex(table.getRowCount() - 1);
                table.getEditorComponent().requestFocusInWindow();
                // Starting an edit and then stopping it at once makes the table write the editor
                // value back and remove the editor, leaving the row selected and the model's index
                // updated.
                table.editingStopped(new ChangeEvent(cellEditor));
            } else {
                table.changeSelection(selectedRow, 0, false, false);
                table.editCellAt(selectedRow, 0);
                model4.setSelectedIndex(selectedRow);
                table.getEditorComponent().requestFocusInWindow();
                table.editingStopped(new ChangeEvent(cellEditor));
            }
            // For row 0, the model index is set once more from the table's selection after the
            // edit has been stopped.
            if (selectedRow == 0) {
                model4.setSelectedIndex(table.getSelectedRow());
            }
        }
    }

    private void updateTableSize() {
        // The width is 1.3 times the width of a decoded sample text plus padding, truncated to an
        // int. For example, a 200-pixel text with 10 pixels of padding gives 273.
        int textWidth = FontMetricsUtil.stringWidth(getFont(), STRINGS[66]) +
                ComponentBase.getPadding();
        int width = (int) ((textWidth * 1.3));

        // The height is half the screen height, for example 540 on a 1080-pixel screen.
        int height = (int) (Toolkit.getDefaultToolkit().getScreenSize().height / 2); // half of the screen height

        Dimension preferredSize = new Dimension(width, height);
        tableScroll.setPreferredSize(preferredSize);
    }

    /** Add additional fields */
    protected abstract void createSpecificFields();

    /** Add additional fields */
    protected abstract void addLeadingComponents(LayoutConstraints mainLayoutConstraints);

    /** Add additional fields */
    protected abstract List<Component> createExtraComponents();

    protected abstract void addTrailingComponents(LayoutConstraints mainLayoutConstraints);

    protected abstract void updateCustomFields();

    protected void addSelectionListener() {
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
    }

    protected class RowSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent event) {

            // Only a real selection (not -1) that differs from the model's index is copied, so an
            // unchanged index is not set again.
            if (table.getSelectedRow() != -1 && model4.getSelectedIndex() != table.getSelectedRow()) {
                model4.setSelectedIndex(table.getSelectedRow());
            }
            final CellModelBase cell = getSelectedCell();

            if (cell == null) {
                return;
            }
        }
    }

    public CellModelBase getSelectedCell() {
        // Both a selected row and a selected column are needed. The method returns null when
        // either is -1 or when the value is not a CellModelBase.
        final int row = table.getSelectedRow();
        final int column = table.getSelectedColumn();
        if (row > -1 && column > -1) {
            final Object o = table.getValueAt(row, column);
            if (o instanceof CellModelBase) {
                CellModelBase cell = (CellModelBase) o;
                return cell;
            }
        }
        return null;
    }

    /**
     * Populate VIEW
     */
    @Override
    public void populate() {
        // An empty table gets one new cell with id -1 and row 0 selected, so the editors below
        // have a row to show.
        if (table.getRowCount() == 0) {
            model4.createCell(-1);
            table.changeSelection(0, 0, false, false);
        }

        model4.refreshItemStates();
        updateValidState();
        applyCheckBoxes();

        // The button rules match onUpdate: add needs room for a unit or a pending cell, and delete
        // needs hasValidCells.
        addButton.setEnabled(canAddCell());
        deleteButton.setEnabled(hasValidCells());

        final Object cellId = model4.getCellAt(table.getSelectedRow(), table
                .getSelectedRow());
        if (cellId instanceof CellModelBase) {
            CellModelBase cell = (CellModelBase) cellId;
            updateEditors(cell);
            // With a single row, focus is moved later on the event thread, into the editor if that
            // cell still has no id.
            if (table.getRowCount() == 1) {
                SwingUtilities.invokeLater(new FocusFirstCellRunnable(this, cell));
            }
            updateCustomFields();
        } else {
            // The editors are cleared only when the value's text is empty. updateCustomFields runs
            // in both branches.
            if ("".equals(cellId.toString())) {
                updateEditors(null);
            }
            updateCustomFields();
        }
    }

    protected void updateEditors(CellModelBase cell) {
        // The method does nothing unless the combo box, combo label, unit label and range panel
        // all exist. The item listener is detached while items are removed and reloaded, and is
        // reattached at the end of the non-null path, so those programmatic changes do not reach
        // it.
        if (comboBox != null && comboLabel != null && unitLabel != null
                && rangePanel != null) {
            comboBox.removeItemListener(itemListener);
            comboBox.removeAllItems();
        } else {
            return;
        }

        // A null cell disables the combo box, spinner and unit label, hides the range panel,
        // clears the info text and values, and returns.
        final boolean enabled = cell != null;

        comboLabel.setEnabled(enabled);
        comboBox.setEnabled(enabled);
        spinner.setEnabled(enabled);

        unitLabel.setEnabled(enabled);
        rangePanel.setVisible(enabled);

        if (!enabled) {
            infoLabel.setText("");
            clearValues();
            return;
        } else {
            // Locked cells load their value into the editors. In spinner mode the spinner model's
            // value, which the cast requires to be a BigDecimal, is copied into the unit info
            // before the model is installed; in combo mode loadCell does the work. Unlocked cells
            // keep the combo box and unit label disabled and only refresh the display.
            if (cell.isLocked()) {
                if (usesSpinner()) {
                    NumericSpinnerModel model = cell.getSpinnerModel();
                    if (model.getValue() != null) {
                        final double value = ((BigDecimal) model.getValue())
                                .doubleValue();
                        cell.getUnitInfo().setValue(value);
                        spinner.setModel(model);
                    }
                } else {
                    loadCell(cell);
                }
                updateDisplay(cell);
            } else {
                comboLabel.setEnabled(false);
                comboBox.setEnabled(false);
                unitLabel.setEnabled(false);
                rangePanel.setVisible(false);
                updateDisplay(cell);
            }
        }
        comboBox.addItemListener(itemListener);
    }

    protected abstract boolean usesSpinner();

    protected abstract void loadCell(CellModelBase cell);

    protected abstract void updateComboMode();

    protected abstract void initLabels();

    protected abstract void clearValues();

    protected abstract void applyCell(CellModelBase cell);

    /**
     * Invoked when view's content is updated and should be reevaluated.
     */
    public void updateValidState() {
        // The view is valid only when the model and every cell-id field are valid. The result is
        // pushed to the controller on each call, including after every field edit through
        // FieldDocumentListener.
        final boolean valid = model4.isValid() && allFieldsValid();
        controller.setValid(valid);
    }

    protected boolean allFieldsValid() {
        // Returns false at the first field that is out of range, or that is mandatory and empty.
        // With range 1..6, "9" fails and an empty mandatory field fails, while an empty optional
        // field passes. Factory mode, or no fields built yet, counts as valid.
        if (!factoryMode && null != textFields) {
            for (PTextField field : textFields) {
                boolean isTextInRage = ((CellTextField) field).isValueInRange();
                if (!isTextInRage) {
                    return false;
                }

                if (field.isMandatory()) {
                    final String text = field.getText();
                    final boolean notValid = text == null || "".equals(text);
                    if (notValid) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Updates items check box states.
     */
    public void updateCheckBoxes() {
        // Without a selected cell, the check boxes keep their current models.
        final CellModelBase cell = getSelectedCell();

        if (cell == null) {
            return;
        }

        for (JCheckBox item : checkBoxes) {
            MetricCheckBox checkBox = (MetricCheckBox) item;
            final HwItem itemModel = checkBox.getItem();

            final ItemModels models = model4.getItemModels(cell,
                    itemModel);

            // Each metric box and its secondary box are pointed at the model's ItemModels for this
            // cell, so the boxes show the selected cell's state.
            checkBox.setModel(models.getPrimaryModel());
            checkBox.getSecondaryBox().setModel(models.getSecondaryModel());

            // A cell still at id -1 allows only the primary box, and only when the typed id is
            // free and the item is enabled. Its info icon, secondary box and info are disabled.
            if (cell.getCellId() == -1) {
                Boolean enabled = hasValidInput && cell.isEnabled2(itemModel);

                checkBox.getModel().setEnabled(enabled);
                checkBox.getInfoIcon().setEnabled(false);
                checkBox.getSecondaryBox().setEnabled(false);
                checkBox.setInfoEnabled(false);
            } else {
                // A cell with an id enables info only when the item is both enabled and selected.
                // The icon follows selection, and the secondary box follows isOperable.
                Boolean infoEnabled = cell
                        .isEnabled2(itemModel);
                Boolean selected = cell
                        .isSelected2(itemModel);
                checkBox.setInfoEnabled(infoEnabled && selected);
                checkBox.getInfoIcon().setEnabled(selected);
                Boolean enabled = cell.isOperable(itemModel);
                checkBox.getSecondaryBox().setEnabled(enabled);
                checkBox.getSecondaryBox().refreshState();
            }
            // Boxes whose state was changed are applied back at the end of each pass.
            if (checkBox.isModified()) {
                checkBox.apply();

            }
        }

    }

    /**
     * Apply changes made to check boxes.
     */
    protected void applyCheckBoxes() {
        // checkBoxes is null until createLayout runs, so this check guards calls made before the
        // first layout.
        if (checkBoxes != null) {
            for (JCheckBox item : checkBoxes) {
                if (((MetricCheckBox) item).isModified()) {
                    ((MetricCheckBox) item).apply();
                }
            }
        }
    }

    /**
     * Returns settings from view.
     */
    @Override
    public ConfirmationRequest getSettings() {
        return model4.buildSummaryAction();
    }

    /**
     * Method called when keystrokes are passed to field.
     */
    @Override
    public boolean isNotBlank(Document document) {
        // The model is made visible on every keystroke; CellKeyAdapter hides it again on Enter or
        // Tab.
        model4.setVisible(true);
        boolean textValid = false;

        try {

            // The end position of a Swing document lies past its implied trailing newline, so the
            // text read can end in '\n'. Replacing newlines and trimming turns a read of "12\n"
            // into "12".
            String text = document.getText(document.getStartPosition()
                    .getOffset(), document.getEndPosition().getOffset())
                    .replace('\n', ' ').trim();
            // Text is valid only when it is non-blank, the model has no idle cells and the id is
            // free. hasValidInput depends only on the id being free.
            if (text != null && text.trim().length() > 0
                    && model4.countIdleCells() == 0 && model4.isCellIdFree(text)) {
                textValid = true;
            }
            hasValidInput = model4.isCellIdFree(text);
            // The selected cell is refreshed in the model and the content repainted whether or not
            // the text is valid.
            model4.refreshCell(getSelectedCell());
            contentPanel.repaint();
        } catch (BadLocationException e) {

        }
        return textValid;
    }

    /**
     * Finds table row containing cell definition identified by given cell id.
     */
    public int findRowByCellId(int cellId) {
        // Linear scan of column 0 that returns the first matching row, so duplicate ids resolve to
        // the earliest row. It returns -1 when no row matches.
        for (int i = 0; i < table.getRowCount(); i++) {
            final CellModelBase row = (CellModelBase) table.getValueAt(i, 0);
            if (row.getCellId() == cellId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Must be implemented by subclasses to handle the given item.
     * @param item
     *            Item to handle.
     */
    public abstract void setMetric(HwItem item);

    public void showRangeError(final int removed, final int offset, final int blockSize, final int bfCount) {

        // The bundle's format receives the four numbers in argument order; addNewRow passes cell
        // count, total Bs, block size and BF count.
        final String strFormat = resourceBundle.getString(STRINGS[63]);
        final String errorMsg = ComponentUtils.format(strFormat, Integer.valueOf(removed), Integer
                .valueOf(offset), Integer.valueOf(blockSize), Integer.valueOf(bfCount));
        final ConfirmationRequest message = ConfirmationRequest.create(resourceBundle
                .getString(STRINGS[65]), resourceBundle.getString(STRINGS[64]), errorMsg);
        message.setType(2);
        // The range-error balloon is attached to the table, the same balloon validateRows looks
        // for by its translated title.
        showBalloon(table, message);

    }

    protected boolean isCellIncomplete(CellModelBase cell) {
        // bfMissing is true when either the first or the second BF is absent or invalid.
        boolean bfMissing = !(cell.hasFirstBf() && cell.isFirstBfValid()) || !(cell.hasSecondBf() && cell.isSecondBfValid());

        // Because && binds tighter than ||, this reads: no id, or (available to use and (a BF
        // missing, or not ready, or the model supports multi-select)). For example, a cell that
        // has an id but is not available to use is never incomplete.
        return !cell.hasCellId() || cell.isAvailableToUse()
                && (bfMissing || !cell.isReady() || model4.supportsMultiSelect());
    }

    protected void validateRows() {
        // Only hides balloons, never shows them. It returns when no balloon is up, and keeps
        // balloons while the range-error balloon is visible during addNewRow.
        if (!hasBalloons()) {
            return;
        }
        final boolean rangeErrorVisible = hasBalloon(resourceBundle.getString(STRINGS[32]));
        if (rangeErrorVisible && isBalloonMessageFlag()) {
            return;
        }
        boolean valid = true;
        for (CellModelBase cell : model4.getCells()) {
            // Cells with no units are skipped. One incomplete cell is enough to keep every
            // balloon.
            if (!cell.hasNoUnits() && isCellIncomplete(cell)) {
                valid = false;
                break;
            }
        }
        if (valid) {
            hideAllBalloons();
        }
    }

    protected boolean canAddCell() {
        return model4.canAddUnit() || model4.hasPendingCell();
    }

    protected void updateWarningVisibility() {
        if (warningTip == null) {
            return;
        }
        // The title and the warning tip are shown together exactly when the model's warning text
        // is non-empty. Views without a warning tip skip this.
        if ("".equals(model4.getWarningText())) {
            titleLabel.setVisible(false);
            warningTip.setVisible(false);
        } else {
            titleLabel.setVisible(true);
            warningTip.setVisible(true);
        }
    }

    /**
     * Shows given error message in proper format.
     * @param message
     *            Error message
     */
    @Override
    public void showErrorMessage(ConfirmationRequest message) {
        // The balloon is anchored to the table, and RestoreTableFocusRunnable returns focus to the
        // table later on the event thread.
        message.setComponent(table);
        showBalloon(table, message);
        SwingUtilities.invokeLater(new RestoreTableFocusRunnable(this));
    }

    @Override
    public void refresh() {
        // Equivalent to a model update without a source, so buildFields is not rerun.
        onUpdate(null);
    }


    @Override
    public void onUpdate(Object source) {
        // Only an update whose source text equals one decoded key rebuilds the fields and adds a
        // new localizer binding. Every update then refreshes balloons, buttons, table, validity,
        // editors and check boxes, in that order.
        if (source != null && source.toString().equals(STRINGS[19])) {
            buildFields();
            localizer.addBinding(new SwingLocalizerBinding(this));
        }
        validateRows();
        addButton.setEnabled(canAddCell());
        deleteButton.setEnabled(hasValidCells());
        table.repaint();
        updateValidState();
        updateEditors(getSelectedCell());
        updateCheckBoxes();

    }

    public JTable getTable() {
        return table;
    }

    /**
     * Shows a message balloon for the given cell.
     */
    public void showCellMessage(CellModelBase cell, boolean isIdle) {
        if (isIdle) {
            showMessageFor(cell, resourceBundle.getString(STRINGS[17]));
        } else {
            showMessageFor(cell, resourceBundle.getString(STRINGS[18]));
        }
    }

    /**
     * Shows a message balloon for the given cell.
     */
    public void showAddedMessage(CellModelBase cell) {
        showMessageFor(cell, resourceBundle.getString(STRINGS[33]));
    }

    /**
     * Shows a message balloon for the given cell.
     */
    public void showDeletedMessage(CellModelBase cell) {
        showMessageFor(cell, resourceBundle.getString(STRINGS[57]));
    }

    protected void showMessageFor(CellModelBase cell, String text) {
        final ConfirmationRequest message = ConfirmationRequest.create(resourceBundle
                .getString(STRINGS[21]), resourceBundle.getString(STRINGS[20]), text);
        message.setCell(cell);
        // The balloon is placed at the row holding the cell's id, or row -1 when no row holds it.
        final int row = findRowByCellId(cell.getCellId());
        message.setPosition(row, 0);
        showBalloon(table, message);
    }

    /**
     * Shows a message balloon for the given cell.
     */
    public void showChangedMessage(CellModelBase cell) {
        showMessageFor(cell, resourceBundle.getString(STRINGS[49]));
    }

    /**
     * Shows a message balloon for the given cell.
     */
    public void showMovedMessage(CellModelBase cell) {
        showMessageFor(cell, resourceBundle.getString(STRINGS[31]));
    }

    protected String formatValue(CellModelBase cell) {
        final UnitInfo metrics = cell.getUnitInfo();
        // The formatted value is joined to the translated unit key with one space; a unit without
        // a value gives an empty string.
        if (metrics.hasValue()) {
            final String strVal = FontMetricsUtil.formatNumber(String.valueOf(metrics.getValue()));
            return strVal + " " + resourceBundle.getString(metrics.getUnitKey());
        } else {
            return "";
        }
    }

    protected void updateMandatoryState(CellTextField source, String text) {
        // A field is mandatory when it has text, or when another unit already has a positive id.
        // For example, if unit A has id 5, unit B's empty field becomes mandatory; once all ids
        // are cleared, every field is optional again.
        boolean mandatory = (text != null && !"".equals(text)) ? true : hasOtherValue(source);

        setMandatoryFields(mandatory);
    }

    protected void setMandatoryFields(boolean mandatory) {
        // Only empty fields change their flag; fields with text keep the flag they already had.
        if (!factoryMode && textFields != null) {
            for (PTextField field : textFields) {
                String value = field.getText();
                if (value == null || value.isEmpty()) {
                    field.setMandatoryEntry(mandatory);
                }
            }
        }
    }

    protected boolean hasOtherValue(CellTextField source) {
        List<HwUnit> rows = model4.getSortedUnits();
        for (HwUnit row : rows) {
            // Units are matched by compareTo, so a unit that compares equal to the source counts
            // as the source itself. Ids of 0 or less are ignored.
            if (row.getCellId() > 0 && row.compareTo(source.getCell()) != 0) {
                return true;
            }
        }

        return false;
    }

    public void reportDuplicate(final HwUnit unit) {
        // The duplicate balloon goes on the unit's own field. Nothing is shown in factory mode or
        // when no field matches, because findField then returns null.
        final PTextField field = findField(unit);
        if (field != null) {
            showBalloon(field,
                    ConfirmationRequest.create(resourceBundle.getString(STRINGS[35]),
                            resourceBundle.getString(STRINGS[34]),
                            resourceBundle
                            .getString(STRINGS[36])));
        }
    }

    protected PTextField findField(HwUnit unit) {
        if (!factoryMode && textFields != null) {
            for (PTextField item : textFields) {
                CellTextField field = (CellTextField) item;
                // Matching uses compareTo equality rather than identity.
                if (field.getCell().compareTo(unit) == 0) {
                    return field;
                }
            }
        }

        return null;
    }

    public void showDuplicateCell(CellModelBase cell) {
        showMessageFor(cell, resourceBundle.getString(STRINGS[62]));
    }

    public void showRowError(HwUnit row, CellModelBase cell) {

        // The unit name is formatted into the bundle's message. The balloon is placed at the row
        // of the given cell's id, or -1 when no row has it.
        final String strFormat = resourceBundle.getString(STRINGS[28]);
        final String errorMsg = ComponentUtils.format(strFormat, row.getName());

        final ConfirmationRequest message = ConfirmationRequest.create(resourceBundle
                .getString(STRINGS[29]), resourceBundle.getString(STRINGS[30]), errorMsg);
        message.setUnit(row);
        int rowNumber = findRowByCellId(cell.getCellId());
        message.setPosition(rowNumber, 0);

        showBalloon(table, message);

    }

    public void showMessage(ConfirmationRequest message) {
        showBalloon(table, message);
    }

    protected StatusLabel createSpinnerLabel() {

        final StatusLabel sectionLabel = new StatusLabel(resourceBundle.getString(STRINGS[40]));
        sectionLabel.setLabelType(PanelStyles.HEADER);

        // comboLabel, comboBox and spinner are created here, and addSpinnerSection dereferences
        // them, so this method must run before it.
        comboLabel = new StatusLabel();
        RamlTooltipBinder.bind(comboLabel, getFirstLabel(), getSecondLabel());
        comboLabel.setName(STRINGS[39]);
        comboLabel.setLabelType(PanelStyles.LABEL);

        // create combo box and spinner
        comboBox = new ComboBoxEditorField();
        spinner = new SpinnerField();
        comboLabel.setLabelFor(comboBox);
        comboBox.setMandatoryEntry(true);
        comboBox.setName(STRINGS[38]);
        comboBox.setMaximumRowCount(6);
        comboBox.setAutoscrolls(false);

        return sectionLabel;
    }

    protected abstract String getFirstLabel();

    protected abstract String getSecondLabel();

    protected void addSpinnerSection(LayoutConstraints mainLayoutConstraints, StatusLabel sectionLabel) {

        // The combo box width comes from one decoded sample text in factory or extended mode and
        // from another otherwise. Heights are the preferred height plus padding.
        comboBox.addItemListener(itemListener);
        // size combo box and spinner
        int width;
        if (FactoryFlags.isFactoryMode() || FactoryFlags.isExtendedMode()) {
            width = FontMetricsUtil.stringWidth(getFont(), STRINGS[48]) + ComponentBase.getPadding();
        } else {
            width = FontMetricsUtil.stringWidth(getFont(), STRINGS[45]) + ComponentBase.getPadding();
        }

        int height = comboBox.getPreferredSize().height + ComponentBase.getPadding();

        comboBox.setPreferredSize(new Dimension(width, height));
        height = spinner.getPreferredSize().height + ComponentBase.getPadding();

        width = FontMetricsUtil.stringWidth(getFont(), STRINGS[46]) + ComponentBase.getPadding();
        spinner.setPreferredSize(new Dimension(width, height));

        // create range and info labels
        unitLabel = StatusLabel.createUnitLabel();
        hintLabel = StatusLabel.createHintLabel();
        hintLabel.setName(STRINGS[47]);
        rangeLabel = StatusLabel.createRangeLabel();
        // initLabels runs after the unit, hint and range labels exist, so subclasses can fill them
        // in.
        initLabels();

        mainLayoutConstraints.setInsets(new Insets(12, 12, 0, 0));
        contentPanel.add(sectionLabel, mainLayoutConstraints);

        mainLayoutConstraints.setFill(1);
        mainLayoutConstraints.resetSpan();
        mainLayoutConstraints.nextRow();
        final LayoutPanel spinnerPanel = new LayoutPanel(new GridBagLayout());
        final LayoutConstraints spinnerLayout = new LayoutConstraints();
        spinnerLayout.setAnchor(23);
        spinnerLayout.setInsets(new Insets(6, 0, 6, 0));
        spinnerPanel.add(comboLabel, spinnerLayout);

        spinnerLayout.nextColumn();
        spinnerLayout.setLeftGap(3);
        spinnerLayout.setRightGap(12);
        spinnerPanel.add(comboBox, spinnerLayout);

        // The spinner is added with the same constraints as the combo box, so both occupy one grid
        // cell; updateDisplay keeps only one of them visible.
        spinnerPanel.add(spinner, spinnerLayout);

        spinnerLayout.nextColumn();
        spinnerLayout.setLeftGap(6);
        spinnerLayout.setRightGap(12);
        spinnerPanel.add(unitLabel, spinnerLayout);
        spinnerPanel.add(rangeLabel, spinnerLayout);

        spinnerLayout.nextRow();
        spinnerLayout.setFill(3);
        spinnerLayout.anchor = 23;
        spinnerLayout.setInsets(new Insets(6, 0, 0, 0));
        // The range panel goes on its own row below the combo box and labels, and must already
        // exist when this section is built.
        spinnerPanel.add(rangePanel, spinnerLayout);

        mainLayoutConstraints.anchor = 23;
        mainLayoutConstraints.setInsets(new Insets(6, 12, 6, 3));
        contentPanel.add(spinnerPanel, mainLayoutConstraints);

        mainLayoutConstraints.nextColumn();
    }

    protected LayoutConstraints createLayout() {
        LayoutConstraints mainLayoutConstraints = new LayoutConstraints();
        // contentPanel is cleared first, so each call lays out the heading, unit section, header
        // label and leading components from scratch, in that order.
        contentPanel.removeAll();
        mainLayoutConstraints.setAnchor(18);
        mainLayoutConstraints.setInsets(new Insets(6, 12, 0, 0));
        mainLayoutConstraints.setFill(0);

        // add heading
        addHeading(mainLayoutConstraints);

        mainLayoutConstraints.nextRow();
        mainLayoutConstraints.setWeightY(0.0);
        mainLayoutConstraints.setWeightX(0.0);

        // add item check boxes
        checkBoxes = new ArrayList<JCheckBox>();
        addCellSection(mainLayoutConstraints);

        mainLayoutConstraints.nextRow();

        // create cell info label
        headerLabel = new StatusLabel();
        headerLabel.setLabelType(PanelStyles.LABEL);

        mainLayoutConstraints.setInsets(new Insets(6, 18, 6, 0));
        mainLayoutConstraints.setFill(4);
        contentPanel.add(headerLabel, mainLayoutConstraints);

        mainLayoutConstraints.resetSpan();
        mainLayoutConstraints.nextRow();
        // add leading components
        addLeadingComponents(mainLayoutConstraints);
        mainLayoutConstraints.nextRow();
        // The constraints are returned on the next free row, ready for the caller's further
        // sections.
        return mainLayoutConstraints;
    }

    protected void addHeading(LayoutConstraints mainLayoutConstraints) {
        LayoutPanel headerPanel = new LayoutPanel();
        headerPanel.add(headingLabel);
        contentPanel.add(headerPanel, mainLayoutConstraints);
    }

    protected void addButtons(LayoutConstraints mainLayoutConstraints) {
        // add top section
        addTopSection(mainLayoutConstraints);

        // add bottom section
        addBottomSection(mainLayoutConstraints);

        // add middle section
        addMiddleSection(mainLayoutConstraints);

        mainLayoutConstraints.nextColumn();
        mainLayoutConstraints.setLeftGap(12);
        mainLayoutConstraints.setFill(0);
        mainLayoutConstraints.setWeightX(1d);
        Component glueVertical = Box.createHorizontalGlue();
        contentPanel.add(glueVertical, mainLayoutConstraints);

        mainLayoutConstraints.nextRow();
        glueVertical = Box.createGlue();
        mainLayoutConstraints.setVerticalFill(0);
        mainLayoutConstraints.setWeightY(1d);
        contentPanel.add(glueVertical, mainLayoutConstraints);
    }

    /**
     * @param mainLayoutConstraints
     */
    protected void addTopSection(LayoutConstraints mainLayoutConstraints) {
        //Override in child class
    }

    /**
     * @param mainLayoutConstraints
     */
    protected void addMiddleSection(LayoutConstraints mainLayoutConstraints) {
        //Override in child class
    }

    /**
     * @param mainLayoutConstraints
     */
    protected void addBottomSection(LayoutConstraints mainLayoutConstraints) {
        //Override in child class
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent event) {
        // stub
    }

    protected void updateDisplay(CellModelBase cell) {
        // Shows the spinner or the combo box, never both at once. applyCell runs at the end only
        // when the cell has unit info.
        final boolean usesSpinner = usesSpinner();

        spinner.setVisible(usesSpinner);
        comboBox.setVisible(!usesSpinner);

        spinner.setMandatoryEntry(false);

        // Removing the listener before the optional add keeps the view registered at most once,
        // however often this runs.
        spinner.removeChangeListener(this);

        if (usesSpinner) {
            comboLabel.setLabelFor(spinner);
            spinner.setMandatoryEntry(true);
            spinner.addChangeListener(this);

            hintLabel.setText(resourceBundle.getString(STRINGS[50]));

            final NumericSpinnerModel model = cell.getSpinnerModel();
            spinner.setModel(model);
            // The range text shows the minimum, the minimum plus one step, and the maximum. For
            // example, min 0.0, step 0.5 and max 10.0 give 0.0, 0.5 and 10.0 before formatting.
            // The casts require minimum and step to be Double values.
            String minVal = String.format(STRINGS[54], model.getMinimum());
            String maxVal = String.format(STRINGS[53], model.getMaximum());
            String minStepVal = String.format(STRINGS[52], ((Double) model.getMinimum()).doubleValue()
                    + ((Double) model.getStepSize()).doubleValue());
            final String rangeTxt = ComponentUtils.format(STRINGS[51], new Object[] { minVal, minStepVal, maxVal });
            rangeLabel.setVisible(true);
            rangeLabel.setText(rangeTxt);
            unitLabel.setVisible(false);
        } else {
            updateComboMode();
        }
        final UnitInfo info = cell.getUnitInfo();
        if (info != null) {
            applyCell(cell);
        }
    }

}
