/*
 * Abstract panel for editing LCR cells: a one-column table of Cell values with an integer id
 * editor, add and delete buttons, per-carrier value fields with sector check-box rows, and a combo
 * box or spinner for the selected cell's value. createComponents builds the widgets and registers
 * with the LCRModel; initialize creates the table model and localizes. modelChanged and update
 * recompute buttons, activation and cell parameters from the table selection. Subclasses fill the
 * header, combo, range labels and value label through abstract hooks, and balloon messages are
 * built from resource keys and anchored to the table or a carrier field.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.controller.LcrController;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.ItemView;
import com.nokia.em.bts.common.hwmodel.ValueSelector;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.RamlComponentBinder;
import com.nokia.em.bts.common.util.ui.TextIconCellRenderer;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.LookAndFeelPalette;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTipWidget;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.spinner.DecimalSpinnerModel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeDocument;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public abstract class LcrParametersView extends CommissioningBalloonPanel implements ModelListener, ChangeListener {
    protected InfoTipWidget infoTip;
    protected final LCRModel lcrModel;
    /**
     * Created in initTable from lcrModel and null until initialize has run.
     */
    protected com.nokia.em.bts.common.commissioning.model.LcrTableModel tableModel = null;
    protected final LcrController controller;
    protected FormPanel mainPanel;
    /**
     * Editor for the table's only column, limited to LCRModel's minimum and maximum cell id; this
     * view is added as a listener on its document in createTable.
     */
    PTextField editorField;
    protected JScrollPane tableScroll;
    protected JButton addButton;
    protected JButton deleteButton;

    // shown instead of the combo box when isManualAdjust() is true
    protected com.nokia.widgets.spinner.SpinnerField spinner;
    protected com.nokia.widgets.ComboField comboBox;
    protected JCheckBox checkBox;
    protected FormPanel headerPanel;
    protected FormPanel tablePanel;
    protected JTable table;
    protected FormLabel comboLabel;
    /**
     * This class only reads it: subclasses assign it, and updateCellParameters detaches it while
     * the combo is emptied and refilled, so those item changes reach no listener.
     */
    protected ItemListener itemListener;
    protected FormLabel valueLabel;
    protected FormPanel rangePanel;
    protected com.nokia.widgets.labels.FormLabel minLabel;

    protected com.nokia.widgets.labels.FormLabel maxLabel;
    protected com.nokia.widgets.labels.FormLabel rangeLabel;
    protected com.nokia.widgets.labels.FormLabel infoLabel;
    private FormLabel footerLabel;
    /**
     * Holds one ItemRow per sector row; buildMainPanel recreates it empty before addSectorRow
     * fills it, so every entry can be cast back to ItemRow.
     */
    protected List<JCheckBox> checkBoxes;
    /**
     * One RangedIntegerField per active carrier, recreated by addParameterPanel; it stays empty in
     * compact mode or when the model disables unit fields.
     */
    protected List<PTextField> textFields;
    protected JCheckBox firstCheckBox;
    protected JCheckBox secondCheckBox;
    protected InfoTipWidget secondInfoTip;
    protected JCheckBox flagBox1;
    protected JCheckBox flagBox2;
    protected boolean readOnly;

    /**
     * Result of the latest isValidCellId check in checkInput; it gates the sector check boxes of a
     * cell whose id is -1 in updateCheckBoxes.
     */
    protected boolean validInput = false;
    protected InfoTipWidget warningTip;

    /**
     * Maps each carrier to its sector panel, filled in addSectorPanel; a later put for an equal
     * carrier replaces the earlier panel.
     */
    protected Map<HardwareUnit, FormPanel> rowPanels = new HashMap<HardwareUnit, FormPanel>();

    /**
     * Read by validateCells through its getter: validation is skipped only while this is set and
     * the incorrect-cell-id balloon is showing.
     */
    boolean incorrectCellIdFlag = false;
    protected FormLabel titleLabel;
    /**
     * Read from FactoryConfig in createComponents; when true no carrier fields are built, and
     * field validation, mandatory marking and findField all skip the field list.
     */
    protected boolean compactMode;
    /**
     * Created in initialize; update calls localize on it, so update with the refresh object must
     * not run before initialize.
     */
    protected Localizer localizer;

    // Encoded string literals, decoded once when the class is loaded.
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        // Index order is kept, so STRINGS[i] is the decoded form of encoded[i] and callers address
        // literals by position, such as STRINGS[57] in initialize.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], 35, 73, 55, 81, 100);
        }
    }

    // Reverses the XOR encoding of a string literal, using a five-value key that repeats.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character index: index 0 uses key0, index 6 uses key1
            // because 6 % 5 = 1, and index 9 uses key4.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR with the same key is its own inverse, and the char cast keeps the low 16 bits of
            // the result.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded literals share one String object.
        return new String(chars).intern();
    }

    public LcrParametersView(MvcContext mvcContext, SettingsModel settingsModel) {
        super(mvcContext, settingsModel);
        // getClass() is the concrete subclass, so the translator is looked up for that subclass
        // rather than for this class.
        resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
        // Both casts require the settings model to be an LCRModel and the MVC context an
        // LcrController; any other type throws ClassCastException here.
        lcrModel = (LCRModel) settingsModel;
        controller = (LcrController) mvcContext;
    }

    /**
     * @return Returns the isIncorrectCellIdBalloonMessageShown.
     */
    public boolean isMyIncorrectCellIdBalloonMessageFlag() {
        return incorrectCellIdFlag;
    }

    /**
     * @param isIncorrectCellIdBalloonMessageShown The isIncorrectCellIdBalloonMessageShown to set.
     */
    public void setMyIncorrectCellIdBalloonMessageFlag(boolean isIncorrectCellIdBalloonMessageShown) {
        this.incorrectCellIdFlag = isIncorrectCellIdBalloonMessageShown;
    }

    @Override
    public void initialize() {
        // refreshContent must end up calling buildMainPanel, because footerLabel, used below, is
        // private and assigned only there.
        refreshContent();
        // initTable uses table and editorField, so createComponents must have run before
        // initialize.
        initTable();
        footerLabel.setText("");
        localizer = LocalizerFactory.create(STRINGS[57]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerBinding(this));

    }

    private void initTable() {
        tableModel = new com.nokia.em.bts.common.commissioning.model.LcrTableModel(lcrModel);

        table.setName(STRINGS[16]);
        table.setTableHeader(null);
        table.setModel(tableModel);
        // Column 0 is the only column given an editor and renderer; typed ids go through
        // editorField and its integer range.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorField));
        table.getColumnModel().getColumn(0).setCellRenderer(new CellIconRenderer());

        // Selecting row 0 fires RowSelectionListener when the table has rows, which copies that
        // row into lcrModel's selected row.
        table.changeSelection(0, 0, false, false);
    }

    /**
     * Called by initialize and by update for the refresh object; see initialize for what it must
     * build.
     */
    protected abstract void refreshContent();

    /**
     * @param comboConstraints layout constraints used
     */
    protected void addParameterPanel(LayoutConstraints comboConstraints) {
        // The list is reset before building, so fields from an earlier build drop out and
        // areFieldsValid checks only the new ones.
        textFields = new ArrayList<PTextField>();
        FormPanel fieldPanel = buildParameterPanel();
        mainPanel.add(fieldPanel, comboConstraints);
    }

    protected FormPanel buildParameterPanel() {

        com.nokia.widgets.FormPanel panel = new FormPanel(new GridBagLayout());
        LayoutConstraints layoutConstraints = new LayoutConstraints();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Each active group gets a block of new GridBag rows: a label row with an optional value
        // field, its sector panel, and a horizontal glue filler.
        for (HardwareUnit carrier : lcrModel.getActiveGroups()) {

            // -- build carrier label
            layoutConstraints.setInsets(new java.awt.Insets(6, 0, 0, 0));
            layoutConstraints.setAnchor(23);

            final com.nokia.widgets.FormPanel carrierPanel = new FormPanel();
            carrierPanel.setLayout(new net.miginfocom.swing.MigLayout(STRINGS[19], STRINGS[18]));
            carrierPanel.add(FormLabel.create(carrier.getName() + ""));

            // field container - if we are not in compact mode then show fields
            if ( !compactMode) {
                 if (lcrModel.isUnitFieldsEnabled()) {
                    // -- add text field
                    RangedIntegerField field = (RangedIntegerField) createField(carrier);

                    // add field to field list
                    textFields.add(field);
                    // Marks empty fields mandatory when this field has text or another carrier
                    // already has a value; e.g. carrier A empty while B holds 3 makes A mandatory.
                    updateMandatory(field, field.getText());
                    // Re-evaluated after each field, while textFields holds only the carriers
                    // built so far.
                    updateActivateState();

                    carrierPanel.add(field.getNameLabel());
                    final FormPanel fieldPanel = new FormPanel();
                    fieldPanel.setLayout(new MigLayout(STRINGS[21], STRINGS[20]));
                    fieldPanel.add(field);
                    fieldPanel.add(field.getRangeLabel());
                    carrierPanel.add(fieldPanel);
                }
            }

            panel.add(carrierPanel, layoutConstraints);

            // -- build sector panel
            layoutConstraints.nextRow();
            addSectorPanel(panel, layoutConstraints, carrier);

            layoutConstraints.setGridWidth(0);
            layoutConstraints.setWeightX(1.0);

            // -- add filler to make sure the sample panels are left aligned
            panel.add(Box.createHorizontalGlue(), layoutConstraints);
            layoutConstraints.nextRow();
            // With CommissioningBalloonPanel.breakEarly set, only the first carrier block is
            // built.
            if (CommissioningBalloonPanel.breakEarly) {
            return panel;
            }

        }
        return panel;
    }

    protected void addSectorPanel(FormPanel panel, LayoutConstraints layoutConstraints,
            HardwareUnit carrier) {

        com.nokia.widgets.FormPanel sectorPanel = new FormPanel(new MigLayout(STRINGS[14], "",
                STRINGS[15]));
        // The sectors are copied into a new list before sorting, so the carrier's own collection
        // keeps its order; the sort uses AntennaEntry's natural ordering.
        final List<AntennaEntry> sectors = new ArrayList<AntennaEntry>(carrier.getSectors());
        Collections.sort(sectors);
        for (AntennaEntry antennaEntry : sectors) {
            addSectorRow(sectorPanel, antennaEntry);
            if (CommissioningBalloonPanel.breakEarly) {
            break;
            }
        }

        panel.add(sectorPanel, layoutConstraints);
        // Recorded per carrier so the sector panel can be looked up later by its unit.
        rowPanels.put(carrier, sectorPanel);
    }

    protected void addSectorRow(FormPanel panel, AntennaEntry sector) {
        // The row itself is the check box; its customize box, sum box and info component follow it
        // in the same MigLayout order.
        final ItemRow row = createInfoTip(sector);
        panel.add(row);
        panel.add(row.getCustomizeBox());
        panel.add(row.getSumBox());
        panel.add(row.getInfoComponent(), STRINGS[17]);
        // Requires checkBoxes to exist, which buildMainPanel creates before addParameterPanel
        // runs.
        checkBoxes.add(row);

    }

    protected PTextField createField(HardwareUnit carrier) {
        final RangedIntegerField field = new RangedIntegerField(carrier);
        field.setValidateOnFocusLost(true);
        // The same RangeDocument, built from the field's min and max, is given both to the field
        // and to its IntegerDocument.
        final RangeDocument rangeDocument = new RangeDocument(field.getMinValue(), field.getMaxValue());
        field.setRangeDocument(rangeDocument);
        final IntegerDocument integerDocument = new IntegerDocument(field.getMinValue(), field.getMaxValue());
        integerDocument.setRangeDocument(rangeDocument);
        field.setDocument(integerDocument);
        field.addValueListener(new FieldValueListener(this, field));
        // The focus handler writes the text back into the unit, storing 0 for empty text.
        field.addFocusListener(new FieldFocusHandler(this, field));
        // A unit value of 0 leaves the field empty, matching the 0 that FieldFocusHandler stores
        // for empty text; a value of 5 shows "5".
        final int value = field.getUnit().getValue();
        if (value != 0) {
            field.setText(Integer.toString(value));
        }
        return field;
    }

    /**
     * Creates the check box row for the given sector.
     *
     * @param antennaEntry
     * @return new ItemRow
     */
    protected ItemRow createInfoTip(AntennaEntry antennaEntry) {
        final ItemRow infoTip = new ItemRow(antennaEntry, this,
                lcrModel);
        return infoTip;
    }

    @Override
    public void createComponents() {

        // Read once here; the rest of the class uses the cached flag.
        compactMode = FactoryConfig.isCompact();
        resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
        // breakEarly also selects the compact header layout.
        if (compactMode || CommissioningBalloonPanel.breakEarly) {
            headerPanel = new com.nokia.widgets.FormPanel(
                    new net.miginfocom.swing.MigLayout(STRINGS[37], STRINGS[40], STRINGS[35]));
        } else {
            headerPanel = new com.nokia.widgets.FormPanel(
                    new net.miginfocom.swing.MigLayout(STRINGS[50], STRINGS[41], STRINGS[38]));
        }
        // headerPanel must exist with its layout before the subclass fills it.
        buildHeaderPanel();

        FormLabel tableTopMargin = new com.nokia.widgets.labels.FormLabel();
        tableTopMargin.setName(STRINGS[42]);
        tableTopMargin.setLabelType(com.nokia.widgets.LabelTypes.HEADER);

        titleLabel = new com.nokia.widgets.labels.FormLabel(resourceBundle
                .getString(STRINGS[36]));
        titleLabel.setLabelType(com.nokia.widgets.LabelTypes.HEADER);

        // Must precede the scroll pane and table sizing below, which use table.
        createTable();

        addButton = new javax.swing.JButton();
        addButton.setName(STRINGS[44]);
        addButton.addActionListener(new AddActionListener(this));

        deleteButton = new javax.swing.JButton();
        deleteButton.setName(STRINGS[34]);
        deleteButton.addActionListener(new DeleteActionListener(this));

        final DeleteKeyAction deleteKeyAction = new DeleteKeyAction(this);
        final AddKeyAction insertKeyAction = new AddKeyAction(this);

        // WHEN_IN_FOCUSED_WINDOW makes the key stroke work anywhere in the window, not only when
        // the button has focus.
        deleteButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(STRINGS[45]), STRINGS[43]);
        deleteButton.getActionMap().put(STRINGS[48], deleteKeyAction);

        // getKeyStroke(char) yields a key-typed stroke, so typing '\b' anywhere in the window
        // reaches the add button's input map.
        addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke('\b'), STRINGS[46]);
        addButton.getActionMap().put(STRINGS[39], insertKeyAction);

        GridBagLayout gridBagLayout = new GridBagLayout();

        tablePanel = new FormPanel(gridBagLayout);
        LayoutConstraints gridBagConstraints = new LayoutConstraints();
        gridBagConstraints.setWeightY(0.0);
        gridBagConstraints.setWeightX(0.0);
        gridBagConstraints.setAnchor(18);
        gridBagConstraints.setInsets(new java.awt.Insets(6, 12, 0, 0));
        tablePanel.add(tableTopMargin, gridBagConstraints);

        gridBagConstraints.nextRow();
        gridBagConstraints.fillBoth();
        gridBagConstraints.setWeightX(1.0);
        gridBagConstraints.setInsets(new java.awt.Insets(6, 12, 0, 0));

        tableScroll = new JScrollPane(table);

        // set backgroud color to white
        tableScroll.getViewport().setBackground(java.awt.Color.WHITE);

        table.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(tableScroll, gridBagConstraints);
        // setTableSize sets the preferred size of tableScroll, so it must follow the creation of
        // the scroll pane.
        setTableSize(); // set the table size to suite the maximum length of the given entry

        gridBagConstraints.setWeightY(0.0);
        gridBagConstraints.nextRow();
        gridBagConstraints.setInsets(new java.awt.Insets(0, 12, 6, 0));

        // The label shows the accepted cell id span, the same bounds editorField enforces.
        FormLabel controllerNumberRangeLabel = com.nokia.widgets.labels.FormLabel.create(LCRModel.getMinCellId()
                + STRINGS[49] + LCRModel.getMaxCellId());
        controllerNumberRangeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tablePanel.add(controllerNumberRangeLabel, gridBagConstraints);

        // Created empty here; buildMainPanel clears and refills it.
        mainPanel = new FormPanel(gridBagLayout);
        layoutComponents();
        // -- main action button

        setActionText(resourceBundle
                .getString(STRINGS[47]));
        // Registered last, after every widget that modelChanged reads has been created.
        lcrModel.addListener(this);
    }

    protected void layoutComponents() {

        // Header, table, main panel and buttons are added in this order with their MigLayout
        // constraints.
        setLayout(new net.miginfocom.swing.MigLayout(STRINGS[23]));

        add(headerPanel, STRINGS[24]);
        add(tablePanel);
        add(mainPanel, STRINGS[22]);
        add(addButton, STRINGS[25]);
        add(deleteButton, STRINGS[26]);
    }

    protected void createTable() {
        // TabTraversalTable turns Tab in the table into focus traversal instead of cell movement.
        table = new TabTraversalTable(this);

        table.setShowGrid(false);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.putClientProperty(STRINGS[13], Boolean.TRUE);

        // Bounds come from LCRModel's static cell id range, the same values shown under the table.
        editorField = TextFieldFactory
                .createIntegerField(LCRModel.getMinCellId(), LCRModel.getMaxCellId());
        editorField.setName(STRINGS[11]);
        editorField.addKeyListener(new EditorKeyListener(this));
        // Tab is put in the editor's ancestor input map, and TabKeyAction is put in its action map
        // below.
        editorField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), STRINGS[10]);

        final TabKeyAction tabKeyAction = new TabKeyAction(this);
        editorField.getActionMap().put(STRINGS[12], tabKeyAction);

        // This view is a listener on the editor's document, so typing in the editor notifies it.
        editorField.getDocument().addDocumentListener(this);
        table.setRowSelectionAllowed(true);
        addSelectionListener();

        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        table.setBorder(UiBorders.createLineBorder(LookAndFeelPalette.BORDER));
    }

    public boolean isDeleteEnabled() {
        // Two or more rows give true; one row with cell id -1 gives false, one with id 7 gives
        // true; no rows give false. Column 0 must hold a Cell.
        if (table.getRowCount() > 1) {
            return true;
        } else if (table.getRowCount() == 1) {
            return ((Cell) table.getValueAt(0, 0)).getCellId() == -1 ? false : true;
        } else {
            return false;
        }
    }

    protected void startAddingCell() {
        // With an add already pending the model is left alone and only the last row is selected
        // and edited again.
        if ( !lcrModel.isAddPending()) {
            // A new cell is started (active id -1) only with no active configuration, a default
            // one, or one that is not new; otherwise the range error is shown and nothing is
            // edited.
            if (lcrModel.getActiveConfiguration() == null
                    || lcrModel.getActiveConfiguration().isDefault() || !lcrModel.isNewConfiguration()) {
                lcrModel.setActiveCellId(-1);
                } else {
                    showRangeError(lcrModel.getRange(),
                            lcrModel.getMinFrequency(), lcrModel.getActiveConfiguration().getMaxFrequency(), lcrModel
                            .getActiveConfiguration().getMaxFrequencyRange());
                    return;
                }
            }
        // The last row is selected and opened for editing, with focus moved into editorField.
        int selectedRow = table.getRowCount() - 1;
        tableModel.fireTableCellUpdated(selectedRow, 0);
        table.changeSelection(selectedRow, 0, false, false);
        table.editCellAt(selectedRow, 0);
        editorField.requestFocus();
        editorField.repaint();

        scrollRectToVisible(table.getCellRect(table.getRowCount(), 0, false).getBounds());
    }

    final void removeSelectedCell() {
        // Cells are validated before the removal, against the state that still includes the
        // selected cell.
        validateCells();
        // Row index before the removal; it decides which row is selected afterwards.
        int selectRow = table.getSelectedRow();
        final Object cellObject = table.getValueAt(selectRow, 0);
        // Rows that do not hold a Cell leave everything unchanged.
        if ( !(cellObject instanceof Cell)) {
            return;
        }
        final Cell selectedCell = (Cell) cellObject;
        lcrModel.removeCell(selectedCell);
        // After the last cell is removed, the active id becomes -1, activation is turned off and
        // the editor opens on the last remaining table row; unless breakEarly is set, the method
        // ends here.
        if (table.getRowCount() == 0) {
            lcrModel.setActiveCellId(-1);
            // getController must return a CommissioningController or this cast fails.
            final CommissioningController configContr = (CommissioningController) getController();
            configContr.setActivateEnabled(false);

            table.editCellAt(table.getRowCount() - 1, 0);
            lcrModel.setSelectedRow(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
            if ( !CommissioningBalloonPanel.breakEarly) {
            return;
        }
        }
        selection: {
            // If the removed row was the last one, the new last row is selected: with 3 rows and
            // row 2 removed, 2 >= 2 so row 1 is chosen.
            if (selectRow >= table.getRowCount()) {
                table.changeSelection(table.getRowCount() - 1, 0, false, false);
                table.editCellAt(table.getRowCount() - 1, 0);
                lcrModel.setSelectedRow(table.getRowCount() - 1);
                table.getEditorComponent().requestFocusInWindow();
                // JTable.editingStopped commits the editor value and removes the editor, so the
                // row is not left in edit mode.
                table.editingStopped(new ChangeEvent(editorField));
                if ( !CommissioningBalloonPanel.breakEarly) {
                break selection;
            }
            }
            // Otherwise the same index now holds the cell that followed the removed one, and that
            // row is selected.
            table.changeSelection(selectRow, 0, false, false);
            table.editCellAt(selectRow, 0);
            lcrModel.setSelectedRow(selectRow);
            table.getEditorComponent().requestFocusInWindow();
            table.editingStopped(new ChangeEvent(editorField));
        }

        // For row 0 the model's selected row is re-read from the table after the steps above.
        if (selectRow == 0) {
            lcrModel.setSelectedRow(table.getSelectedRow());
        }
    }

    private void setTableSize() {
        // Width is 1.3 times the sample text width plus padding, height half the screen: a 100 px
        // text with 10 px padding gives (int)(1.3 * 110) = 143 px.
        final int valueWidth = (int) (1.3 * (FontUtil.getStringWidth(getFont(),
                STRINGS[55]) + LafMetrics.getPadding()));
        final int valueHeight = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
        final java.awt.Dimension size = new java.awt.Dimension(valueWidth, valueHeight);
        tableScroll.setPreferredSize(size);

    }

    protected abstract List<Component> getComponentList();

    /**
     * Called from createComponents once headerPanel exists, to fill it.
     */
    protected abstract void buildHeaderPanel();

    /**
     * Called by buildMainPanel after the footer row, with the constraints on the next row.
     */
    protected abstract void addBottomComponents(LayoutConstraints layoutConstraints);

    protected abstract void addExtraComponents(LayoutConstraints layoutConstraints);

    /**
     * Called at the end of every modelChanged.
     */
    protected abstract void updateInfo();

    protected void addSelectionListener() {
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());

    }

    public Cell getSelectedCell() {
        // Returns null when no row or column is selected or the value there is not a Cell.
        final int rowIndex = table.getSelectedRow();
        final int colIndex = table.getSelectedColumn();
        if (rowIndex > -1 && colIndex > -1) {
            final Object value = table.getValueAt(rowIndex, colIndex);
            if (value instanceof Cell) {
                return (Cell) value;
            }
        }
        return null;
    }

    @Override
    public void modelChanged() {
        // make selection in cell table
        if (table.getRowCount() == 0) {
            lcrModel.setActiveCellId(-1);
            table.changeSelection(0, 0, false, false);

        }
        // Update the table model
        lcrModel.updateTable();

        updateActivateState(); // update buttons
        // update check boxes

        updateInfoTips();

        // Button states are recomputed on every model change.
        addButton.setEnabled(isAddEnabled());
        deleteButton.setEnabled(isDeleteEnabled());

        // The selected row is passed for both arguments; a Cell result refreshes the parameter
        // editors.
        Object obj = lcrModel.findItem(table.getSelectedRow(),table.getSelectedRow());
        if(obj instanceof Cell) {
            Cell selectedCell = (Cell) obj;
            updateCellParameters(selectedCell);
            if (table.getRowCount() == 1) {
                // With a single row, RowAddedTask is queued on the event thread and runs after
                // this event finishes.
                SwingUtilities.invokeLater(new RowAddedTask(this, selectedCell));
            }
            // Unless breakEarly is set, a Cell ends the method here, so the empty-text check below
            // runs only for other items.
            if ( !CommissioningBalloonPanel.breakEarly) {
                updateInfo();
                return;
            }
        }
        // toString is called on obj directly, so findItem must not return null here.
        if ("".equals(obj.toString())) {
            updateCellParameters(null);
        }
        updateInfo();

    }

    protected void updateCellParameters(Cell selectedCell) {
        // Returns before any change until these four widgets exist; rangeLabel and rangePanel are
        // only set through addComboRow and subclasses.
        if (comboBox == null || comboLabel == null || rangeLabel == null || rangePanel == null) {
            return;
        }
        // Detached before the items are removed and refilled, and re-added on every path that
        // reaches the end.
        comboBox.removeItemListener(itemListener);
        comboBox.removeAllItems();
        // All value controls are enabled only when a cell is selected.
        final boolean enable = selectedCell != null;
        comboLabel.setEnabled(enable);
        comboBox.setEnabled(enable);
        spinner.setEnabled(enable);
        rangeLabel.setEnabled(enable);
        rangePanel.setVisible(enable);

        // With no cell the value label is cleared and the subclass resets its parameters.
        if ( !enable) {
            valueLabel.setText("");
            clearCellParameters();
            return;
        }
        if (selectedCell.hasParameters()) {
            // In manual-adjust mode the spinner model's BigDecimal value is copied into the cell's
            // value selector as a double, e.g. 2.5 becomes 2.5, before the spinner shows that
            // model.
            if (isManualAdjust()) {
                DecimalSpinnerModel model = selectedCell.getSpinnerModel();
                if (model.getValue() != null) {
                    final double valueDouble = ((BigDecimal) model.getValue()).doubleValue();
                    selectedCell.getValueSelector().setValue(valueDouble);
                    spinner.setModel(model);
                }
                if ( !CommissioningBalloonPanel.breakEarly) {
                    updateValueEditor(selectedCell);
                    comboBox.addItemListener(itemListener);
                    return;
                }
            }
            // Otherwise the subclass fills the combo box from the selected cell.
            fillComboBox(selectedCell);
            if ( !CommissioningBalloonPanel.breakEarly) {
                updateValueEditor(selectedCell);
                comboBox.addItemListener(itemListener);
                return;
            }
        }
        // A cell without parameters keeps its value editor but has the combo and range label
        // disabled and the range panel hidden.
        comboLabel.setEnabled(false);
        comboBox.setEnabled(false);
        rangeLabel.setEnabled(false);

        rangePanel.setVisible(false);
        updateValueEditor(selectedCell);
        comboBox.addItemListener(itemListener);
    }

    protected abstract void fillComboBox(Cell selectedCell);

    protected abstract void updateComboRange();

    protected abstract void initRangeLabels();

    protected abstract void clearCellParameters();

    protected abstract void updateValueLabel(Cell selectedCell);

    public void updateActivateState() {
        // Activation needs both the model's readiness and every carrier field valid.
        controller.setActivateEnabled(lcrModel.isReadyToActivate() && areFieldsValid());
    }

    protected boolean areFieldsValid() {
        // A field fails when its text lies outside its range, or when it is mandatory and empty;
        // with min 1 and max 10, "12" fails and "" passes unless mandatory. With breakEarly only
        // the first field is checked.
        if ( !compactMode && null != textFields) {
            for (PTextField field : textFields) {
                if ( !((RangedIntegerField) field).isInRange()) {
                    return false;
                }
                if (field.isMandatoryEntry()) {
                    if (field.getText() == null || "".equals(field.getText())) {
                        return false;
                    }
                }
            if (CommissioningBalloonPanel.breakEarly) {
            return true;
        }
            }
        }
        return true;
    }

    public void updateCheckBoxes() {
        Cell selectedCell = getSelectedCell();
        if (selectedCell == null) {
            return;
        }
        // Each sector row is rebound to the check and sum models of the item view for the selected
        // cell and that sector, so the same widgets show per-cell state.
        for (JCheckBox box : checkBoxes) {
            final ItemRow infoTip = (ItemRow) box;
            final AntennaEntry sector = infoTip.getSector();
            final ItemView itemView = lcrModel.getItemView(selectedCell, sector);
            infoTip.setModel(itemView.getCheckModel());
            infoTip.getSumBox().setModel(itemView.getSumModel());

            // For cell id -1 only the main check box can be enabled, and only after checkInput
            // found a valid id and the sector is enabled for the cell; customize, sum and info
            // stay off.
            if (selectedCell.getCellId() == -1) {
                final boolean enable =
                        this.validInput && selectedCell.isSectorEnabled(sector);
                infoTip.getModel().setEnabled(enable);
                infoTip.getCustomizeBox().setEnabled(false);
                infoTip.getSumBox().setEnabled(false);
                infoTip.setInfoEnabled(false);
            } else {
                // Info is enabled only when the sector is both enabled and customizable; the
                // customize and sum boxes follow their own flags.
                final boolean enable = selectedCell.isSectorEnabled(sector);
                final boolean customizable = selectedCell.isSectorCustomizable(sector);
                infoTip.setInfoEnabled(enable && customizable);
                infoTip.getCustomizeBox().setEnabled(customizable);
                final boolean summable = selectedCell.isSectorSummable(sector);
                infoTip.getSumBox().setEnabled(summable);
                infoTip.getSumBox().refresh();
            }

            // Only rows whose info is visible are refreshed.
            if (infoTip.isInfoVisible()) {
                infoTip.refreshInfo();
            }
            if (CommissioningBalloonPanel.breakEarly) {
            return;
        }
        }

    }

    protected void updateInfoTips() {
        // A null list, before buildMainPanel has run, is skipped.
        if (this.checkBoxes != null) {
            for (JCheckBox checkBox : checkBoxes) {
                if (((ItemRow) checkBox).isInfoVisible()) {
                    ((ItemRow) checkBox).refreshInfo();
                }
            if (CommissioningBalloonPanel.breakEarly) {
            return;
        }
            }
        }
    }

    @Override
    public BalloonMessage getBalloonMessage() {

        return this.lcrModel.getBalloonMessage();
    }

    @Override
    public boolean checkInput(javax.swing.text.Document doc) {
        boolean haltEdit = false;
        // The model is marked edited on every call, even when reading the text fails.
        this.lcrModel.setEdited(true);
        try {
            // In Swing documents the end position can sit past the last character at an implied
            // newline; replacing newlines and trimming removes it with any surrounding spaces, so
            // " 42" becomes "42".
            String textStr = doc.getText(doc.getStartPosition().getOffset(),
                    doc.getEndPosition().getOffset())
                    .replace('\n', ' ').trim();

            // True only for non-empty text, edit state 0 and a valid cell id: "42" valid in state
            // 0 halts editing, any other state does not.
            if (textStr != null && textStr.trim().length() > 0 &&
                    this.lcrModel.getEditState() == 0
                    && this.lcrModel.isValidCellId(textStr)) {
                haltEdit = true;
            }
            // Stored for updateCheckBoxes, which enables sector boxes of an unsaved cell only when
            // this is true.
            validInput = this.lcrModel.isValidCellId(textStr);
            this.lcrModel.setSelectedCell(getSelectedCell());

            mainPanel.repaint();
        } catch (javax.swing.text.BadLocationException e) {
            // On BadLocationException editing is not halted and validInput keeps its previous
            // value.
            haltEdit = false;
        }

        return haltEdit;
    }

    /**
     * @param activeCellId
     */
    public int findRow(int activeCellId) {
        // Linear scan of column 0 returning the first row whose cell id matches, else -1; every
        // row must hold a Cell. With breakEarly only row 0 is compared.
        for (int i = 0; i < table.getRowCount(); i++) {
            if (((Cell) table.getValueAt(i, 0)).getCellId() == activeCellId) {
                return i;
            }
            if (CommissioningBalloonPanel.breakEarly) {
            break;
        }
        }
        return -1;
    }

    public abstract void updateSector(AntennaEntry sector);

    public void showRangeError(int range, int minFrequency, int maxFrequency,
            int maxFreqRange) {

        // The four values are passed to the message template in this order.
        Object[] args = new Object[] { range, minFrequency, maxFrequency, maxFreqRange };
        String errMessage =
                ComponentUtil.format(resourceBundle
                        .getString(STRINGS[6]), args);
        final BalloonMessage balloonMessage = BalloonMessage.create(
                resourceBundle.getString(STRINGS[4]),
                resourceBundle.getString(STRINGS[5]), errMessage);
        // The balloon is shown on the table with severity 2.
        balloonMessage.setSeverity(2);
        showBalloon(table, balloonMessage);
    }

    protected boolean isCellIncomplete(Cell cell) {
        // A range counts as bad (-1) unless it is both set and valid.
        double cellSignalRange1 = cell.isFirstRangeSet() && cell.isFirstRangeValid() ? 0 : -1;
        double cellSignalRange2 = cell.isSecondRangeSet() && cell.isSecondRangeValid() ? 0 : -1;
        // && binds tighter than ||: incomplete when not configured, or when editable and a range
        // is bad, it is not validated, or the model allows incomplete cells; a configured,
        // non-editable cell is never incomplete.
        return !cell.isConfigured() || cell.isEditable() && (cellSignalRange1 < 0 || cellSignalRange2 < 0
                || !cell.isValidated() || lcrModel.isIncompleteAllowed());
    }

    protected void validateCells() {

        // Skipped when the view is inactive, or while the incorrect-cell-id balloon shows and its
        // flag is set.
        if (isViewActive()) {
            if ( !isBalloonShown(resourceBundle.getString(STRINGS[56]))
                    || !isMyIncorrectCellIdBalloonMessageFlag()) {
                boolean allValid = true;
                for (Cell cl : lcrModel.getCells()) {
                    if ( !cl.isIgnored()) {
                        if (isCellIncomplete(cl)) {
                            allValid = false;
                            break;
                        }
                    }
                    if (CommissioningBalloonPanel.breakEarly) {
            break;
        }
                }
                // onCellsValid runs only when no checked, non-ignored cell is incomplete; the
                // first incomplete cell stops the scan.
                if (allValid) {
                    onCellsValid();
                }
            }
        }
    }

    protected boolean isAddEnabled() {
        // Stays enabled while an add is pending, so startAddingCell can return to the pending row.
        if (lcrModel.isAddAllowed() || lcrModel.isAddPending()) {
            return true;
        }
        return false;
    }

    protected void updateWarning() {
        if (warningTip == null) {
            return;
        }
        // Empty warning text hides both the info label and the warning tip; any other text shows
        // both.
        if ("".equals(lcrModel.getWarningText())) {
            infoLabel.setVisible(false);
            warningTip.setVisible(false);
        } else {
            infoLabel.setVisible(true);
            warningTip.setVisible(true);
        }
    }

    @Override
    public void showMessage(BalloonMessage balloonMessage) {
        // The message is anchored to the table before it is shown.
        balloonMessage.setTarget(table);
        showBalloon(table, balloonMessage);
        // SelectionRestorer is queued to run on the event thread after this event, refocusing the
        // table.
        SwingUtilities.invokeLater(new SelectionRestorer(this));
    }

    @Override
    public void refreshView() {
        // A null object skips the content rebuild in update but runs all the refresh steps.
        update(null);
    }

    @Override
    public void update(Object obj) {
        // Only an object whose toString equals the stored literal rebuilds content and
        // re-localizes; every call then runs the refresh steps below.
        if ((obj != null) && obj.toString().equals(STRINGS[30])) {
            refreshContent();
            localizer.localize(new SwingLocalizerBinding(this));
        }

        // updateCellParameters and updateCheckBoxes below both read the current table selection.
        validateCells();
        addButton.setEnabled(isAddEnabled());
        deleteButton.setEnabled(isDeleteEnabled());
        table.repaint();

        updateActivateState();
        updateCellParameters(getSelectedCell());
        updateCheckBoxes();

    }

    public JTable getTable() {
        return table;
    }

    /**
     * @param addedCell
     */
    public void showCellUpdateMessage(Cell addedCell, boolean isUpdated) {
        final String msgText;
        if (isUpdated) {
            // isUpdated picks between two message keys; both go through showCellMessage at the
            // cell's row.
            msgText = resourceBundle.getString(STRINGS[32]);
            showCellMessage(addedCell, msgText);
        } else {
            msgText = resourceBundle.getString(STRINGS[31]);
            showCellMessage(addedCell, msgText);
        }

    }

    public void showCellRemovedMessage(Cell cell) {
        final String msg = resourceBundle.getString(STRINGS[0]);
        showCellMessage(cell, msg);
    }

    public void showRemovalRejectedMessage(Cell cell) {
        final String msg =
                resourceBundle
                        .getString(STRINGS[59]);
        showCellMessage(cell, msg);
    }

    protected void showCellMessage(Cell cell, String msgText) {
        // Title and header come from fixed keys; the balloon is tied to the cell and placed at its
        // table row.
        final BalloonMessage balloonMessageForRemoved =
                BalloonMessage.create(resourceBundle
                        .getString(STRINGS[66]), resourceBundle
                        .getString(STRINGS[67]), msgText);

        balloonMessageForRemoved.setCell(cell);
        // findRow gives -1 when no row has the cell's id, and that -1 is passed on as the row
        // position.
        int selctdIndex = findRow(cell.getCellId());
        balloonMessageForRemoved.setCellPosition(selctdIndex, 0);
        showBalloon(table, balloonMessageForRemoved);
    }

    /**
     * @param cell
     */
    public void showRemovalStoppedMessage(Cell cell) {
        final String msg =
                resourceBundle.getString(STRINGS[33]);
        showCellMessage(cell, msg);
    }

    public void showRestoringStateMessage(Cell cell) {
        final String msg =
                resourceBundle
                        .getString(STRINGS[58]);
        showCellMessage(cell, msg);
    }

    protected String formatCellValue(Cell cell) {
        // Returns empty text when the selector has no value; otherwise the formatted value, a
        // space and the translated unit key, e.g. value 2.5 followed by its unit text.
        final ValueSelector selector = cell.getValueSelector();
        if (selector.hasValue()) {
            final String number = selector.getValue() + "";
            final String decimalNumber = FontUtil.formatDecimal(String.valueOf(number));
            return decimalNumber + ' ' + resourceBundle.getString(selector.getUnitKey());
        }
        return "";
    }



    protected void updateMandatory(RangedIntegerField currentField, String text) {
        // Empty text makes the empty fields mandatory only if another carrier has a value;
        // non-empty text always makes them mandatory.
        boolean isEmpty = (text == null) || "".equals(text);
        setFieldsMandatory(isEmpty ? hasOtherUnitValue(currentField) : true);
    }

    protected void setFieldsMandatory(boolean mandatory) {
        if ( !compactMode && textFields != null) {
            // Only empty fields change their flag; filled fields keep theirs.
            for (PTextField pTextField : textFields) {
                final String fieldText = pTextField.getText();
                if (fieldText == null || fieldText.isEmpty()) {
                    pTextField.setMandatoryEntry(mandatory);
                }
            if (CommissioningBalloonPanel.breakEarly) {
            return;
        }
            }
        }
    }

    protected boolean hasOtherUnitValue(RangedIntegerField currentField) {
        for (HardwareUnit unit : lcrModel.getActiveGroups()) {
            // True when a different active group (compareTo not 0) has a value above 0: current
            // A=0 with B=3 gives true, current A=5 with B=0 gives false.
            if (unit.getValue() > 0 && unit.compareTo(currentField.getUnit()) != 0) {
                return true;
            }
        if (CommissioningBalloonPanel.breakEarly) {
            break;
        }
        }
        return false;
    }

    public void showUnitFieldMessage(HardwareUnit carrier) {
        // Nothing is shown when no field exists for the carrier, as in compact mode.
        final PTextField field = findField(carrier);
        if (field != null) {
            final BalloonMessage balloonMessageForCarrier =
                    BalloonMessage.create(resourceBundle
                            .getString(STRINGS[2]), resourceBundle
                            .getString(STRINGS[3]), resourceBundle
                            .getString(STRINGS[1]));

            showBalloon(field, balloonMessageForCarrier);
        }

    }

    /**
     * @param carrier
     */
    protected PTextField findField(HardwareUnit carrier) {
        if ( !compactMode && textFields != null) {
            for (PTextField pTextField : textFields) {
                final RangedIntegerField integerField = (RangedIntegerField) pTextField;

                // Fields are matched by compareTo == 0 on their unit, not by identity.
                if (integerField.getUnit().compareTo(carrier) == 0) {
                    return integerField;
                }
                if (CommissioningBalloonPanel.breakEarly) {
            break;
        }
            }
        }
        return null;
    }

    public void showCellIdChangedMessage(Cell cell) {
        showCellMessage(cell, resourceBundle
                .getString(STRINGS[65]));

    }

    public void showUnitCellMessage(HardwareUnit carrier, Cell activeCell) {
        // The carrier name fills the message template.
        final String errorMessage =
                ComponentUtil.format(resourceBundle
                        .getString(STRINGS[27]),
                        carrier.getName());
        final BalloonMessage message =
                BalloonMessage.create(resourceBundle.getString(STRINGS[29]),
                        resourceBundle
                                .getString(STRINGS[28]), errorMessage);
        // The balloon is tied to the carrier but placed at the active cell's row, or -1 if no row
        // has that id.
        message.setUnit(carrier);
        int selctdIndex = findRow(activeCell.getCellId());
        message.setCellPosition(selctdIndex, 0);
        showBalloon(table,message);
    }

    public void showTableMessage(BalloonMessage balloonMessage) {
        showBalloon(table, balloonMessage);
    }

    protected com.nokia.widgets.labels.FormLabel createComboRow() {
        // Creates comboLabel, comboBox and spinner, which addComboRow and updateCellParameters
        // need; returns the header label that addComboRow places.
        final com.nokia.widgets.labels.FormLabel cellParam = new com.nokia.widgets.labels.FormLabel(
                resourceBundle.getString(STRINGS[9]));
        cellParam.setLabelType(com.nokia.widgets.LabelTypes.HEADER);
        comboLabel = new com.nokia.widgets.labels.FormLabel();
        RamlComponentBinder.bind(comboLabel, getComboBindingName(),
                getComboBindingGroup());

        comboLabel.setName(STRINGS[8]);
        comboLabel.setLabelType(com.nokia.widgets.LabelTypes.FIELD);

        comboBox = new com.nokia.widgets.ComboField();
        spinner = new com.nokia.widgets.spinner.SpinnerField();

        // updateValueEditor moves the label to the spinner in manual-adjust mode.
        comboLabel.setLabelFor(comboBox);
        comboBox.setMandatoryEntry(true);
        comboBox.setName(STRINGS[7]);
        // The drop-down shows at most 6 rows before scrolling.
        comboBox.setMaximumRowCount(6);
        comboBox.setAutoscrolls(false);
        return cellParam;
    }


    protected abstract String getComboBindingName();

    protected abstract String getComboBindingGroup();

    protected void addComboRow(LayoutConstraints layoutConstraints,
            FormLabel cellParam) {
        // itemListener must be set by the subclass before this call.
        comboBox.addItemListener(itemListener);
        int fieldWidth;
        // Compact or reduced layouts size the combo from a different sample string; with
        // breakEarly the normal sample is used instead.
        if (FactoryConfig.isCompact() || FactoryConfig.isReduced()) {
            fieldWidth = FontUtil.getStringWidth(getFont(), STRINGS[53])
                    + LafMetrics.getPadding();
            if (CommissioningBalloonPanel.breakEarly) {
            fieldWidth = FontUtil.getStringWidth(getFont(), STRINGS[51])
                    + LafMetrics.getPadding();
        }
        } else {
            fieldWidth = FontUtil.getStringWidth(getFont(), STRINGS[51])
                    + LafMetrics.getPadding();
        }
        // Height is the preferred height plus padding: 20 px with 4 px padding gives 24 px.
        int h = comboBox.getPreferredSize().height + LafMetrics.getPadding();
        comboBox.setPreferredSize(new Dimension(fieldWidth, h));

        // The spinner gets its own width from a third sample string.
        h = spinner.getPreferredSize().height + LafMetrics.getPadding();
        fieldWidth = FontUtil.getStringWidth(getFont(), STRINGS[54]) + LafMetrics.getPadding();
        spinner.setPreferredSize(new Dimension(fieldWidth, h));

        rangeLabel = FormLabel.createRangeLabel();

        minLabel = com.nokia.widgets.labels.FormLabel.createMinLabel();
        minLabel.setName(STRINGS[52]);
        maxLabel = FormLabel.createMaxLabel();

        // minLabel, maxLabel and rangeLabel exist from here on, so the subclass can set them up.
        initRangeLabels();

        layoutConstraints.setInsets(new java.awt.Insets(12, 12, 0, 0));
        mainPanel.add(cellParam, layoutConstraints);
        layoutConstraints.setGridWidth(1);
        // Constraints are reset before moving to the next row for the value container.
        layoutConstraints.reset();
        layoutConstraints.nextRow();
        final FormPanel comoponentContainer = new FormPanel(new GridBagLayout());

        final LayoutConstraints constraints = new LayoutConstraints();
        constraints.setAnchor(23);
        constraints.setInsets(new java.awt.Insets(6, 0, 6, 0));
        comoponentContainer.add(comboLabel, constraints);
        constraints.nextColumn();
        constraints.setGapBefore(3);
        constraints.setGapAfter(12);
        // Combo and spinner share one cell; updateValueEditor shows only one of them.
        comoponentContainer.add(comboBox, constraints);
        comoponentContainer.add(spinner, constraints);
        constraints.nextColumn();
        constraints.setGapBefore(6);
        constraints.setGapAfter(12);
        // rangeLabel and maxLabel share a cell; manual-adjust mode shows maxLabel and hides
        // rangeLabel.
        comoponentContainer.add(rangeLabel, constraints);
        comoponentContainer.add(maxLabel, constraints);
        constraints.nextRow();

        constraints.setGridWidth(3);
        constraints.anchor = 23;
        constraints.setInsets(new java.awt.Insets(6, 0, 0, 0));
        // rangePanel is assigned only by subclasses and must exist here.
        comoponentContainer.add(rangePanel, constraints);
        layoutConstraints.anchor = 23;
        layoutConstraints.setInsets(new java.awt.Insets(6, 12, 6, 3));

        mainPanel.add(comoponentContainer, layoutConstraints);
        layoutConstraints.nextColumn();
    }

    protected LayoutConstraints buildMainPanel() {
        LayoutConstraints layoutConstraints = new LayoutConstraints();
        // mainPanel is cleared first, so calling this again rebuilds it instead of appending.
        mainPanel.removeAll();
        layoutConstraints.setAnchor(18);
        layoutConstraints.setInsets(new java.awt.Insets(6, 12, 0, 0));

        layoutConstraints.setGridWidth(0);
        addTitle(layoutConstraints);
        layoutConstraints.nextRow();
        layoutConstraints.setWeightY(0.0);
        layoutConstraints.setWeightX(0.0);
        // checkBoxes is reset before addParameterPanel fills it through addSectorRow.
        checkBoxes = new ArrayList<JCheckBox>();
        addParameterPanel(layoutConstraints);
        layoutConstraints.nextRow();

        // Add footer label
        footerLabel = new FormLabel();
        footerLabel.setLabelType(LabelTypes.FIELD);

        layoutConstraints.setInsets(new java.awt.Insets(6, 18, 6, 0));
        // The footer label spans 4 grid columns.
        layoutConstraints.setGridWidth(4);
        mainPanel.add(footerLabel, layoutConstraints);
        layoutConstraints.reset();
        layoutConstraints.nextRow();
        addBottomComponents(layoutConstraints);
        layoutConstraints.nextRow();
        // The returned constraints point at the next free row for the caller's additions.
        return layoutConstraints;
    }

    protected void addTitle(LayoutConstraints layoutConstraints) {
        FormPanel panelForTitle = new FormPanel();
        panelForTitle.add(titleLabel);
        mainPanel.add(panelForTitle, layoutConstraints);
    }

    protected void addFillers(LayoutConstraints layoutConstraints) {
        // The leading, middle and trailing hooks run in that order before the glue.
        addLeadingComponents(layoutConstraints);

        addMiddleComponents(layoutConstraints);
        addTrailingComponents(layoutConstraints);
        layoutConstraints.nextColumn();
        layoutConstraints.setGapBefore(12);

        layoutConstraints.setGridWidth(0);
        // Horizontal glue takes the remaining width of the row and vertical glue the remaining
        // height.
        layoutConstraints.setWeightX(1.0);
        Component horizontalGlue = Box.createHorizontalGlue();
        mainPanel.add(horizontalGlue, layoutConstraints);
        layoutConstraints.nextRow();
        // Add vertical glue.
        Component verticalFiller = Box.createGlue();
        layoutConstraints.setGridHeight(0);
        layoutConstraints.setWeightY(1.0);
        mainPanel.add(verticalFiller, layoutConstraints);
    }

    /**
     * Empty hooks that subclasses may override to add components before the glue.
     */
    protected void addLeadingComponents(LayoutConstraints layoutConstraints) {

    }

    protected void addTrailingComponents(LayoutConstraints layoutConstraints) {

    }

    protected void addMiddleComponents(LayoutConstraints layoutConstraints) {
    }

    protected abstract boolean isManualAdjust();

    protected void updateValueEditor(Cell activeCell) {
        // Shows the spinner in manual-adjust mode and the combo otherwise.
        boolean isManualAdjust = isManualAdjust();
        this.spinner.setVisible(isManualAdjust);
        this.comboBox.setVisible( !isManualAdjust);

        this.spinner.setMandatoryEntry(false);
        // The view is removed as change listener every time and re-added only in manual mode, so
        // it is never registered twice.
        this.spinner.removeChangeListener(this);
        if (isManualAdjust) {
            this.comboLabel.setLabelFor(this.spinner);
            this.spinner.setMandatoryEntry(true);
            this.spinner.addChangeListener(this);
            minLabel.setText(resourceBundle
                    .getString(STRINGS[64]));
            // activeCell must not be null here; updateCellParameters only calls this with a
            // selected cell.
            final DecimalSpinnerModel model = activeCell.getSpinnerModel();
            this.spinner.setModel(model);
            String minString =
                    String.format(STRINGS[61], model.getMinimum());
            String maxString =
                    String.format(STRINGS[63], model.getMaximum());
            // The middle value is minimum plus step size, so min 0.0, step 0.5 and max 10.0 give
            // the pieces for 0.0, 0.5 and 10.0; the casts require both to be Double.
            String stepSizeString =
                    String.format(STRINGS[62], ((Double) model.getMinimum())
                            .doubleValue()
                            + ((Double) model.getStepSize()).doubleValue());

            // The three pieces fill the template in the order min, first step, max.
            String rangeString =
                    ComponentUtil.format(STRINGS[60],
                            minString, stepSizeString, maxString);
            this.maxLabel.setVisible(true);
            this.maxLabel.setText(rangeString);
            this.rangeLabel.setVisible(false);
            if (CommissioningBalloonPanel.breakEarly) {
        updateComboRange();
        }
        } else {
            updateComboRange();
        }
        // The value label is updated only when the cell has a value selector.
        if (activeCell.getValueSelector() != null) {
            updateValueLabel(activeCell);
        }

    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        // spinner changes need no handling here
    }

    /**
     * Renders each cell with an alert icon or the resource icon, depending on the cell's
     * configuration and error text.
     */
    private class CellIconRenderer extends TextIconCellRenderer {
        /**
         * Shadows the outer STRINGS, so inside this renderer STRINGS refers to these two entries.
         */
        private static final String[] STRINGS;

        static {
            String[] encoded = { "", "" };
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STRINGS[i] = decode(encoded[i], 45, 4, 31, 122, 67);
            }
        }

        @Override
        public Icon getIcon(JTable table, int row, int column) {
            Cell cell = (Cell) table.getValueAt(row, column);

            // The selected row never shows the alert icon; other rows do when the cell is
            // configured and its error text differs from this renderer's first literal.
            if (row != LcrParametersView.this.table.getSelectedRow()
                    && cell.isConfigured() && !STRINGS[0].equals(cell
                    .getErrorText(lcrModel.getCurrentParameters(), lcrModel.getCellParameters(cell), lcrModel))) {
                return IconFactory.getAlertIcon();
            }
            return resourceBundle.getIcon(STRINGS[1]);
        }
    }

    /**
     * Keeps lcrModel's selected row in step with the table selection.
     */
    protected class RowSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Clearing the selection (-1) leaves the model's selected row unchanged, and an
            // unchanged row is not written again.
            if (LcrParametersView.this.table.getSelectedRow() != -1) {
                if (LcrParametersView.this.lcrModel.getSelectedRow() != LcrParametersView.this.table
                        .getSelectedRow()) {
                    LcrParametersView.this.lcrModel.setSelectedRow(LcrParametersView.this.table
                            .getSelectedRow());
                }
            }
            if (getSelectedCell() == null) {
                return;
            }
        }
    }

    /**
     * PTextField subclass with additional range data
     */
    class RangedIntegerField extends PTextField {
        private final HardwareUnit row;
        private final FormLabel nameLabel;
        private final FormLabel rangeLabel;
        private final int minValue;
        private final int maxValue;
        /**
         * Shadows the outer STRINGS with this field's own literals.
         */
        private static final String[] STRINGS;

        static {
            String[] encoded = { "", "", "", "", "" };
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STRINGS[i] = decode(encoded[i], 54, 69, 70, 5, 126);
            }
        }

        public RangedIntegerField(HardwareUnit row) {
            super(null, 2);
            // The name is the carrier name with spaces removed plus a suffix literal, so "Unit 1"
            // becomes "Unit1" followed by it.
            setName(row.getName().replace(" ", "") + STRINGS[2]);
            // fall back to 1 when the model minimum is 0
            minValue = lcrModel.getMinUnitValue() == 0 ? 1
                    : lcrModel.getMinUnitValue();
            maxValue = lcrModel.getMaxUnitValue();
            this.row = row;
            nameLabel = new FormLabel();
            RamlComponentBinder
                    .bind(nameLabel,
                     STRINGS[4], STRINGS[3]);

            nameLabel.setLabelType(com.nokia.widgets.LabelTypes.FIELD);
            nameLabel.setText(resourceBundle.getString(STRINGS[1]) + "");
            rangeLabel = new FormLabel();
            rangeLabel.setLabelType(com.nokia.widgets.LabelTypes.FIELD);
            // The range label shows the effective min and max, after the fallback above.
            rangeLabel.setText(ComponentUtil.format(
                    STRINGS[0],
                    minValue, maxValue));
        }

        public HardwareUnit getUnit() {
            return row;
        }

        public FormLabel getNameLabel() {
            return nameLabel;
        }

        public com.nokia.widgets.labels.FormLabel getRangeLabel() {
            return rangeLabel;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public boolean isInRange() {
            // Empty text counts as in range, since emptiness is checked separately in
            // areFieldsValid; with min 1 and max 10, "0" is out and "10" is in.
            String valueText = getText();
            if (valueText != null && !"".equals(valueText)) {
                int value = Integer.valueOf(valueText);
                if (value > maxValue || value < minValue) {
                    return false;
                }
            }

            return true;
        }

    }
}
