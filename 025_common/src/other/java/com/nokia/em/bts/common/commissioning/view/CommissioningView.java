/*
 * Abstract Swing panel for editing the cells of an LCRModel. It shows a table of cells with add
 * and remove buttons, plus, for the selected cell, per-parameter range text fields and
 * hardware-unit check boxes. refreshContent builds the top and center panels and the table, then
 * registers the view as a model listener. saveContent then fills the focus order, the subclass
 * controls and the table model, and localizes the panel; it needs refreshContent and buildFooter
 * to have run first. Model changes arrive through onModelChanged, which recomputes the button
 * states, the submit state, the selected cell's fields and the check boxes. Subclasses supply
 * layout, value binding and detail display through the abstract hooks.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ConnectionAwareController;
import com.nokia.em.bts.common.commissioning.controller.LCRController;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.SelectableRowTableModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CheckableButtonState;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.PowerSelector;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.IconLabelCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafConstants;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.infotip.InfoTipButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.spinner.MandatorySpinner;
import com.nokia.widgets.spinner.NumberSpinnerModel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.text.TextRange;
import com.nokia.widgets.util.FocusOrderPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public abstract class CommissioningView extends ValidatingPanel implements ModuleDialogListener, ChangeListener {

    /**
     * Called by buildFooter after the status label has been added, with the constraints already
     * moved to the next row.
     */
    protected abstract void layoutFields(LayoutConstraints contraints);

    protected abstract void layoutExtras(LayoutConstraints contraints);

    /**
     * Called at the end of resetContent on every path.
     */
    protected abstract void updateExtras();

    /**
     * Called by setupFocusTraversal before the extra components join the focus order, and again by
     * onModelChanged for one particular message.
     */
    protected abstract void buildControls();

    /**
     * Called by refreshContent after topPanel exists and before the table and buttons are created.
     */
    protected abstract void initSubclassPanel();

    /**
     * Called from updateCellFields for a cell whose isViewDisabled is true.
     */
    protected abstract void bindCellValue(AbstractCell cell);

    /**
     * Called from updateValueInput whenever spinner mode is off.
     */
    protected abstract void resetValueInput();

    /**
     * Called from layoutComboBox once rangeLabel, rangeTitleLabel and rangeValueLabel have been
     * created.
     */
    protected abstract void setupRangeFields();

    /**
     * Called from updateCellFields when there is no selected cell.
     */
    protected abstract void clearDetails();

    /**
     * Called from updateValueInput only when the cell has a view model.
     */
    protected abstract void showDetails(AbstractCell cell);

    /**
     * Appended to the focus order after buildControls has run, so the list may include components
     * that buildControls creates.
     */
    protected abstract List<Component> getExtraComponents();

    public abstract void updateHardwareItem(HardwareUnit unit);

    /**
     * Chooses between the spinner and the combo box in updateValueInput, and whether
     * updateCellFields pushes the spinner value into the cell.
     */
    protected abstract boolean isSpinnerMode();

    /**
     * Reference to the LCR model.
     */
    protected final LCRModel model2;
    /**
     * Stays null until saveContent calls setupTable.
     */
    protected SelectableRowTableModel tableModel = null;

    protected final LCRController controller;
    protected LayoutPanel mainPanel;

    /**
     * The single integer editor shared by column 0's DefaultCellEditor and every CellTextEditor
     * returned by the table. Its document reports to this view, and EditKeyListener watches its
     * keys.
     */
    PTextField inputField;

    protected JScrollPane tableScroll;
    protected JButton addButton, removeButton;
    protected MandatorySpinner spinner;
    protected SelectableComboBox comboBox;
    protected JCheckBox checkBox;
    protected FocusOrderPolicy focusPolicy;
    protected LayoutPanel topPanel;
    protected LayoutPanel centerPanel;
    protected JTable table;
    protected LabelWidget comboLabel;
    protected ItemListener comboListener;
    protected LabelWidget infoLabel;
    protected LayoutPanel extraPanel;
    protected LabelWidget rangeLabel, rangeValueLabel, rangeTitleLabel, hintLabel;
    private LabelWidget statusLabel;
    protected List<JCheckBox> checkBoxes;
    protected List<PTextField> textFields;
    protected JCheckBox optionCheckBox, secondCheckBox;
    protected InfoTipButton helpTip, hintTip, infoTip;
    protected JCheckBox extraCheckBox, otherCheckBox;
    protected boolean pending;
    /**
     * Set by hasText from the last typed id. updateCheckBoxes enables a new cell's unit check
     * boxes only while this is true.
     */
    protected boolean textValid = false;
    /**
     * Maps each parameter to the panel that holds its hardware check boxes. addParameterRow fills
     * it, and a repeated parameter replaces the earlier panel.
     */
    protected Map<AntennaParams, LayoutPanel> rowPanels = new HashMap<>();
    /**
     * Package-private so AddRowListener can set it around addNewRow. While it is true,
     * checkRowsComplete keeps the balloons whenever the incorrect-cell-id balloon is showing.
     */
    boolean incorrectCellIdBalloonFlag = false;
    protected LabelWidget headerLabel;
    /**
     * Read from FeatureFlags in refreshContent. When true, no parameter text fields are built, and
     * the field checks and lookups below do nothing.
     */
    protected boolean factoryMode;
    private Localizer localizer;
    /**
     * Shared table of component names, layout arguments and resource keys used throughout the
     * class, filled once by the static block below.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[66];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int stage = -1;
        int mode;
        decode:
        while (true) {
            int previousStage = stage;
            char[] sourceChars = source.toCharArray();
            int length = sourceChars.length;
            int position = 0;
            int limit = length;
            char[] charBuffer = sourceChars;

            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] currentChars = charBuffer;
                    int offset = position;
                    while (true) {
                        char ch = currentChars[offset];
                        int mask;
                        switch (position % 5) {
                            case 0:
                                mask = 32;
                                break;
                            case 1:
                                mask = 74;
                                break;
                            case 2:
                                mask = 117;
                                break;
                            case 3:
                                mask = 115;
                                break;
                            default:
                                mask = 82;
                        }
                        currentChars[offset] = (char) (ch ^ mask);
                        position++;
                        limit = limit;
                        if (limit != 0) {
                            break;
                        }
                        currentChars = charBuffer;
                        offset = limit;
                    }
                    mode = 1;
                    continue;
                }
                limit = limit;
                if (limit <= position) {
                    String decodedText = new String(charBuffer).intern();
                    int offset = limit;
                    target[index] = decodedText;
                    if (previousStage == 64) {
                        strings = decoded;
                        break decode;
                    }
                    // each stage fills the next slot of the table
                    target = decoded;
                    index = previousStage + 2;
                    source = "";
                    stage = previousStage + 1;
                    continue decode;
                }
                mode = 0;
            }
        }
    }

    /**
     * The model must be an LCRModel and the controller an LCRController; otherwise these casts
     * throw ClassCastException.
     */
    public CommissioningView(MvcController controller, ModuleView model) {
        super(controller, model);
        this.resources = TranslatorFactory.getInstance().getTranslator(getClass());
        this.model2 = (LCRModel) model;
        this.controller = (LCRController) controller;
    }

    public boolean isMyIncorrectCellIdBalloonMessageFlag() {
        return incorrectCellIdBalloonFlag;
    }

    public void setMyIncorrectCellIdBalloonMessageFlag(boolean incorrectCellIdBalloonFlag) {
        this.incorrectCellIdBalloonFlag = incorrectCellIdBalloonFlag;
    }

    /**
     * Order matters: the focus order is built first, because buildControls and the extra
     * components are created there; the table model is installed next; localization runs last over
     * the finished component tree.
     */
    @Override
    public void saveContent() {
        setupFocusTraversal();
        setupTable();
        // statusLabel is created only in buildFooter, so saveContent throws NullPointerException
        // if buildFooter has not run.
        statusLabel.setText("");
        // The localizer is kept in a field so that onModelChanged can localize the panel again
        // after it rebuilds the controls.
        localizer = LocalizerFactory.create(strings[47]);
        localizer.setResourceBundle(resources);
        localizer.localize(new SwingContainerLocalizer(this));
    }

    /**
     * Binds the table to a new SelectableRowTableModel over model2, removes the header, and gives
     * column 0 the shared inputField editor and the icon renderer. It then selects row 0.
     */
    private void setupTable() {
        tableModel = new SelectableRowTableModel(model2);
        table.setName(strings[6]);
        table.setTableHeader(null);
        table.setModel(tableModel);

        table.getColumnModel().getColumn(0).setCellEditor(
                new DefaultCellEditor(inputField));
        table.getColumnModel().getColumn(0).setCellRenderer(
                new CellIconRenderer());
        table.changeSelection(0, 0, false, false);
    }

    /**
     * The order of the focusPolicy.add calls is the tab order: hook entries, the check box and
     * info tip, the option check boxes, the table, then setupOptions, buildControls and the extra
     * components.
     */
    protected void setupFocusTraversal() {
        configureFields();
        focusPolicy.add(checkBox);

        focusPolicy.add(infoTip);
        focusPolicy.add(secondCheckBox);
        focusPolicy.add(otherCheckBox);
        focusPolicy.add(extraCheckBox);
        focusPolicy.add(table);

        setupOptions();

        buildControls();

        for (Component fields : getExtraComponents()) {
            focusPolicy.add(fields);
            // With stopAfterFirst set, only the first extra component joins the focus order.
            if (stopAfterFirst) {
                break;
            }
        }
        setFocusTraversalPolicy(focusPolicy);
        setFocusTraversalPolicyProvider(true);
    }

    /**
     * Empty hook that runs first in setupFocusTraversal, so a subclass can add focus entries ahead
     * of checkBox.
     */
    protected void configureFields() {
    }

    /**
     * Empty hook that runs after the table has joined the focus order and before buildControls.
     */
    protected void setupOptions() {
    }

    /**
     * Starts a new textFields list before createRowsPanel fills it, so a rebuild never keeps
     * fields from an earlier layout.
     */
    protected void addRowPanel(LayoutConstraints constraints) {
        textFields = new ArrayList<>();
        LayoutPanel wrapPanel = createRowsPanel();
        mainPanel.add(wrapPanel, constraints);
    }

    /**
     * For each parameter of model2 it builds three rows: a label row, which also holds a range
     * text field outside factory mode, the parameter's hardware check-box row, and a glue filler.
     * The glue takes the spare width.
     */
    protected LayoutPanel createRowsPanel() {
        LayoutPanel buttonPanel = new LayoutPanel(new GridBagLayout());
        LayoutConstraints checkConstraints = new LayoutConstraints();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        LayoutPanel rowPanel;

        for (AntennaParams params : model2.getUnitsList()) {
            checkConstraints.setInsets(new Insets(6, 0, 0, 0));
            checkConstraints.setAnchor(GridBagConstraints.FIRST_LINE_START);
            rowPanel = new LayoutPanel();
            rowPanel.setLayout(new MigLayout(strings[42], strings[41]));
            rowPanel.add(LabelWidget.create(params.getDisplayName() + ""));
           
            // Text fields appear only outside factory mode and only when the model reports units
            // at all.
            if (!factoryMode && model2.hasUnitsAny()) {
                PTextField texField = createTextField(params);
                // The cast needs createTextField to return a RangeTextField, as the default
                // implementation does.
                RangeTextField rangeTextField = (RangeTextField)texField;                
                textFields.add(texField);
                focusPolicy.add(texField);
                // Marks the empty fields mandatory when this field or another parameter has a
                // value, then recomputes the submit state now that this field counts.
                setFieldMandatory(rangeTextField,rangeTextField.getText());
                updateSubmitState();
                rowPanel.add(rangeTextField.getTitleLabel());
                LayoutPanel fieldPanel = new LayoutPanel();
                fieldPanel.setLayout(new MigLayout(strings[40], strings[43]));
                fieldPanel.add(texField);
                fieldPanel.add(rangeTextField.getRangeLabel());
                rowPanel.add(fieldPanel);
            }
            buttonPanel.add(rowPanel, checkConstraints);
            checkConstraints.nextRow();
            addParameterRow(buttonPanel, checkConstraints, params);
            checkConstraints.setGridWidth(0);
            checkConstraints.setWeightX(1.0);
            buttonPanel.add(Box.createHorizontalGlue(), checkConstraints);
            checkConstraints.nextRow();
            if (stopAfterFirst) {
                break;
            }
        }
        return buttonPanel;
    }

    /**
     * Sorts a copy of the parameter's units in their natural order, leaving the parameter's own
     * collection untouched. It then adds one hardware item per unit and records the row panel
     * under the parameter. With stopAfterFirst set, only the first unit is added.
     */
    protected void addParameterRow(LayoutPanel wrapPanel,
            LayoutConstraints constraints, final AntennaParams param) {

        LayoutPanel rowPanel = new LayoutPanel(new MigLayout(strings[8], "",
                strings[7]));
        List<HardwareUnit> list = new ArrayList<HardwareUnit>(
                param.getUnits());
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            HardwareUnit unit = list.get(i);
            addHardwareItem(rowPanel, unit);
            if (stopAfterFirst) {
                break;
            }
        }
        wrapPanel.add(rowPanel, constraints);
        rowPanels.put(param, rowPanel);
    }

    /**
     * Adds the check box, its name label, its detail check box and its info tip to the row, and
     * registers the box in checkBoxes. checkBoxes must already exist; buildFooter creates it
     * before the rows. The main box enters the focus order before its detail box.
     */
    protected void addHardwareItem(LayoutPanel rowPanel, HardwareUnit unit) {
        HwItemCheckBox checkBox = createCheckBox(unit);
        rowPanel.add(checkBox);
        rowPanel.add(checkBox.getNameLabel());
        rowPanel.add(checkBox.getDetailCheckBox());
        rowPanel.add(checkBox.getInfoTip(), strings[0]);
        checkBoxes.add(checkBox);

        focusPolicy.add(checkBox);
        focusPolicy.add(checkBox.getDetailCheckBox());
    }

    /**
     * The minimum and maximum come from the RangeTextField, which derives them from the model's
     * page offset and index. They go into both the TextRange and the IntegerDocument. A stored
     * value of 0 is treated as unset and leaves the field empty; for example, 5 shows "5", while 0
     * shows nothing.
     */
    protected PTextField createTextField(AntennaParams param) {
        
        RangeTextField pTextField = new RangeTextField(param);
        pTextField.setValidateOnFocusLost(true);
        TextRange range = new TextRange(pTextField.getMinValue(), pTextField.getMaxValue());
        pTextField.setRange(range);
        IntegerDocument document = new IntegerDocument(pTextField.getMinValue(), pTextField.getMaxValue());
        document.setValueRange(range);
        // Replacing the document here discards the field's previous document, so the listeners
        // attached afterwards see the integer document only.
        pTextField.setDocument(document);        
        pTextField.addValueChangeListener(new FieldChangeListener(this,pTextField));
        pTextField.addFocusListener(new ValueFocusListener(this,pTextField));
        int value = pTextField.getParameter().getValue();
        if (value != 0) {
            String valueText = Integer.toString(value);
            pTextField.setText(valueText);
        }
        return pTextField;
    }

    protected HwItemCheckBox createCheckBox(HardwareUnit unit) {
        return new HwItemCheckBox(unit, this, model2);
    }

    /**
     * Creates a new FocusOrderPolicy each time; setupFocusTraversal later fills it, together with
     * createRowsPanel and addHardwareItem.
     */
    @Override
    public void refreshContent() {
        // Read before any layout, so createRowsPanel, areFieldsValid and the lookups all see the
        // same mode.
        factoryMode= FeatureFlags.isFactoryMode();
        this.resources = TranslatorFactory.getInstance().getTranslator(getClass());
        focusPolicy = new FocusOrderPolicy();
        // Factory mode, or stopAfterFirst, selects the first MigLayout argument set for topPanel;
        // otherwise the second set is used.
        topPanel = (factoryMode || stopAfterFirst) ? new LayoutPanel(new MigLayout(strings[24],
                strings[27], strings[14])) : new LayoutPanel(new MigLayout(strings[26],
                strings[18], strings[21]));

        initSubclassPanel();

        LabelWidget namelabel = new LabelWidget();
        namelabel.setName(strings[28]);
        namelabel.setLabelType(LabelType.TITLE);
        headerLabel = new LabelWidget(resources.getString(strings[29]));
        headerLabel.setLabelType(LabelType.TITLE);

        GridBagLayout layout = new GridBagLayout();
        LayoutConstraints constraints = new LayoutConstraints();
        // Settings for all cells in the panel
        constraints.setWeightY(0.0);
        constraints.setWeightX(0.0);
        constraints.setAnchor(GridBagConstraints.NORTHWEST);

        // The table and inputField must exist before the buttons, because the key actions and the
        // center panel refer to them.
        setupInputTable();

        addButton = new JButton();
        addButton.setName(strings[30]);
        addButton.addActionListener(new AddRowListener(this));

        removeButton = new JButton();
        removeButton.setName(strings[20]);
        removeButton.addActionListener(new DeleteButtonListener(this));
        DeleteKeyAction deleteKeyAction = new DeleteKeyAction(this);
        EditCellKeyAction editCellKeyAction = new EditCellKeyAction(this);
        // Both bindings use WHEN_IN_FOCUSED_WINDOW, so they fire wherever focus is inside the
        // window, not only on the buttons.
        removeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(strings[22]), strings[19]);
        removeButton.getActionMap().put(strings[16], deleteKeyAction);
        addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke('\b'), strings[17]);
        addButton.getActionMap().put(strings[23], editCellKeyAction);

        // The panel to contain all components
        centerPanel = new LayoutPanel(layout);
        constraints.setInsets(new Insets(6, 12, 0, 0));
        centerPanel.add(namelabel, constraints);
        constraints.nextRow();
        constraints.fillBoth();
        constraints.setWeightX(1.0);
        constraints.setInsets(new Insets(6, 12, 0, 0));
        centerPanel.add(table, constraints);
        // Creating the JScrollPane moves the table into its viewport, so centerPanel ends up
        // holding the scroll pane, not the table itself.
        tableScroll = new JScrollPane(table);
        tableScroll.getViewport().setBackground(Color.WHITE);

        table.setBorder(BorderFactory.createEmptyBorder());
        centerPanel.add(tableScroll, constraints);
        setupTableSize();
        constraints.setWeightY(0.0);
        constraints.nextRow();
        constraints.setInsets(new Insets(0, 12, 6, 0));

        // Shows the allowed cell-id range, from LCRModel's minimum id to its maximum id, under the
        // table.
        LabelWidget hint = LabelWidget.create(""
                + LCRModel.getMinCellId() + strings[25] + LCRModel.getMaxCellId() + "");
        hint.setHorizontalAlignment(SwingConstants.CENTER);
        centerPanel.add(hint, constraints);
        constraints.fillNone();
        constraints.nextRow();
        centerPanel.add(addButton, constraints);
        constraints.nextRow();
        centerPanel.add(removeButton, constraints);
        constraints.nextRow();
        Component tempComp = Box.createGlue();
        // The glue in the last row takes all spare height, which keeps the rows above it packed to
        // the top.
        constraints.setWeightY(1.0);
        centerPanel.add(tempComp, constraints);

        mainPanel = new LayoutPanel(layout);
        addPanels();
        setText2(resources.getString(strings[15]));
        // Registers the view last, so model callbacks find the buttons and the table already
        // built.
        model2.addListener(this);
    }

    /**
     * Adds the three panels with their layout constraints; subclasses can override this to arrange
     * them differently.
     */
    protected void addPanels() {
        this.add(topPanel, strings[11]);
        this.add(centerPanel, strings[12]);
        this.add(mainPanel, strings[10]);
    }

    /**
     * Builds the table subclass, the shared integer editor and their key handling. It must run
     * before setupTable, which uses both.
     */
    protected void setupInputTable() {
        table = new JTable() {

            private static final String[] strings;

            static {
                String[] decoded = new String[1];
                String[] target = decoded;
                int index = 0;
                String source = "";
                int stage = -1;
                int mode;
                decode:
                while (true) {
                    int previousStage = stage;
                    char[] sourceChars = source.toCharArray();
                    int length = sourceChars.length;
                    int position = 0;
                    int limit = length;
                    char[] charBuffer = sourceChars;

                    if (length <= 1) {
                        mode = 0;
                    } else {
                        mode = 1;
                    }
                    while (true) {
                        if (mode == 0) {
                            char[] currentChars = charBuffer;
                            int offset = position;
                            while (true) {
                                char ch = currentChars[offset];
                                int mask;
                                switch (position % 5) {
                                    case 0:
                                        mask = 124;
                                        break;
                                    case 1:
                                        mask = 61;
                                        break;
                                    case 2:
                                        mask = 40;
                                        break;
                                    case 3:
                                        mask = 102;
                                        break;
                                    default:
                                        mask = 29;
                                }
                                currentChars[offset] = (char) (ch ^ mask);
                                position++;
                                limit = limit;
                                if (limit != 0) {
                                    break;
                                }
                                currentChars = charBuffer;
                                offset = limit;
                            }
                            mode = 1;
                            continue;
                        }
                        limit = limit;
                        if (limit <= position) {
                            String decodedText = new String(charBuffer).intern();
                            int offset = limit;
                            switch (previousStage) {
                                case 0:
                                    target[index] = decodedText;
                                    strings = decoded;
                                    break decode;
                                default:
                                    target[index] = decodedText;
                                    target = decoded;
                                    index = 1;
                                    source = "";
                                    stage = 0;
                                    continue decode;
                            }
                        }
                        mode = 0;
                    }
                }
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                CellTextEditor editor = new CellTextEditor(inputField,
                        CommissioningView.this);
                editor.setClickCountToStart(1);
                editor.setRow(row);
                editor.setColumn(column);
                return editor;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                if (row != getSelectedRow() && getValueAt(row, column).toString().equals(strings[0])) {
                    return false;
                }
                return true;
            }

            @Override
            protected void processComponentKeyEvent(KeyEvent ev) {
                if (isEditing() || ev.getID() != KeyEvent.KEY_PRESSED) {
                    super.processComponentKeyEvent(ev);
                }
            }
        };

        table.setShowGrid(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.putClientProperty(strings[52], Boolean.TRUE);
        // The editor accepts integers only within LCRModel's minimum and maximum cell id.
        inputField = TextFieldFactory.createIntegerField(LCRModel.getMinCellId(),
                LCRModel.getMaxCellId());
        inputField.setName(strings[53]);
        // Backspace in an empty editor removes the row, and Enter or Tab clear the model's enabled
        // flag; see EditKeyListener.
        inputField.addKeyListener(new EditKeyListener(this));

        // Tab gets an input-map entry, and StopEditingAction gets an action-map entry; Swing runs
        // the action only when the two keys match.
        inputField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), strings[54]);
        
        StopEditingAction tabKeyAction = new StopEditingAction(this);
        inputField.getActionMap().put(strings[51], tabKeyAction);
        // The view itself listens to the editor's document, so each keystroke reaches the view's
        // document handling.
        inputField.getDocument().addDocumentListener(this);

        table.setRowSelectionAllowed(true);
        addSelectionListener();
        // A keystroke that starts editing moves focus into the editor component, so the typed
        // character lands in inputField.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        table.setBorder(WidgetBorders.createLineBorder(LafConstants.BORDER_COLOR));
    }

    /**
     * only in-use AbstractCells
     */
    public boolean hasValidRows() {
        if (table.getRowCount() > 1) {
            return true;
        } else if (table.getRowCount() == 1) {
            return ((AbstractCell) table.getValueAt(0, 0)).getCellId() != -1;
        }
        return false;
    }

    /**
     * An existing unassigned cell is reused, so no row is added. Otherwise, when the hardware
     * model is full and the model is selectable, a range balloon is shown and nothing changes; in
     * any other case a placeholder with id -1 is added. The last row is then refreshed, selected
     * and opened for editing, and inputField takes focus.
     */
    protected void addNewRow() {
        if (!model2.hasUnassignedCell()) {
            if (model2.getHwModel() != null &&
                    !model2.getHwModel().hasCapacity() &&
                    model2.isSelectable()) {
                showRangeError(
                        model2.getIdFrom(),
                        model2.getIdTo(),
                        model2.getHwModel().getRange(),
                        model2.getHwModel().getMinValue());
                return;
            }
            model2.addCell(-1);
        }
        int rowCount = table.getRowCount();
        tableModel.fireTableCellUpdated(rowCount - 1, 0);
        table.changeSelection(rowCount - 1, 0, false, false);
        table.editCellAt(rowCount - 1, 0);
        inputField.requestFocus();
        inputField.repaint();
        // Asks this panel to scroll to the rectangle of the row index equal to the row count.
        scrollRectToVisible(table.getCellRect(rowCount, 0, false).getBounds());
    }

    /**
     * Called from EditKeyListener after Backspace in an empty editor; it removes the selected cell
     * from the model. When no row is left, a placeholder row is added, Apply is disabled, and the
     * new row is opened for editing. Otherwise the same index stays selected, or the last row when
     * the removed row was the last. For example, with three rows and row 2 removed, row 1 is
     * selected; with row 0 removed, the new row 0 is selected.
     */
    final void commitSelection() {
        // Balloon state is settled before the cell is removed.
        checkRowsComplete();
        final int selectedRow = table.getSelectedRow();
        Object value = table.getValueAt(selectedRow, 0);
        if (!(value instanceof AbstractCell)) {
            return;
        }
        AbstractCell row = (AbstractCell) value;
        model2.removeCell(row);
        if (table.getRowCount() == 0) {
            model2.addCell(-1);
            ((ConnectionAwareController) getController()).setApplyEnabled(false);
            table.editCellAt(table.getRowCount() - 1, 0);
            model2.setSelectedIndex(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
            if (!stopAfterFirst) {
                return;
            }
        }
        boolean pastLastRow = selectedRow >= table.getRowCount();
        if (pastLastRow) {
            table.changeSelection(table.getRowCount() - 1, 0, false, false);
            table.editCellAt(table.getRowCount() - 1, 0);
            model2.setSelectedIndex(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
            // Editing is started and then stopped at once, so the editor's value is written back
            // and the row stays selected with no open editor.
            table.editingStopped(new ChangeEvent(inputField));
        }
        if (!pastLastRow || stopAfterFirst) {
            table.changeSelection(selectedRow, 0, false, false);
            table.editCellAt(selectedRow, 0);
            model2.setSelectedIndex(selectedRow);
            table.getEditorComponent().requestFocusInWindow();
            table.editingStopped(new ChangeEvent(inputField));
        }


        // For row 0, the model index is taken again from the table's current selection.
        if (selectedRow == 0) {
            model2.setSelectedIndex(table.getSelectedRow());
        }

    }

    /**
     * Width is 1.3 times the width of a sample string plus padding, and height is half the screen
     * height. For example, text 100 plus padding 10 gives 143 pixels, and a 1080-pixel screen
     * gives 540.
     */
    private void setupTableSize() {
        double bufferFactor = 1.3;
        int buffer = (int) (bufferFactor * (StringUtil.getTextWidth(getFont(), strings[1]) + LafColors.getPadding()));
        int heightConstant = 2;
        int height = Toolkit.getDefaultToolkit().getScreenSize().height / heightConstant;
        Dimension tableDimension = new Dimension(buffer, height);
        tableScroll.setPreferredSize(tableDimension);
    }

    protected void addSelectionListener() {
        table.getSelectionModel().addListSelectionListener(new SelectionListener());
    }

    /**
     * Returns null when no row or column is selected, or when the selected value is not an
     * AbstractCell.
     */
    public AbstractCell getSelectedCell() {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        if (row > -1 && column > -1) {
            Object value = table.getValueAt(row, column);
            if (value instanceof AbstractCell) {
                return (AbstractCell) value;
            }
        }
        return null;
    }

    /**
     * Copies the table selection into the model only when a row is selected and the index differs,
     * so an index the model already holds is not set again.
     */
    protected class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent ev) {
            if (table.getSelectedRow() != -1) {
                if (model2.getSelectedIndex() != table.getSelectedRow()) {
                    model2.setSelectedIndex(table.getSelectedRow());
                }
            }
            final AbstractCell cell = getSelectedCell();
            if (cell == null) {
                return;
            }
        }
    }

    /**
     * Guarantees at least one row, refreshes usage and the submit state, applies any pending
     * check-box changes, and updates both buttons. It then shows the selected cell's fields. With
     * a single row, focus is moved later through invokeLater, so it runs after the current event.
     */
    @Override
    public void resetContent() {
        if (table.getRowCount() == 0) {
            model2.addCell(-1);
        }

        model2.refreshUsage();

        updateSubmitState();

        applyCheckBoxes();

        addButton.setEnabled(canAddRow());

        removeButton.setEnabled(hasValidRows());
        Object selectedValue = model2.getCellAt(table.getSelectedRow(),
                table.getSelectedRow());
        if (selectedValue instanceof AbstractCell) {
            final AbstractCell cell = (AbstractCell) selectedValue;
            updateCellFields(cell);
            if (table.getRowCount() == 1) {
                SwingUtilities.invokeLater(new FocusFirstCellTask(this, cell));
            }
            if (!stopAfterFirst) {
                updateExtras();
                return;
            }
        }
        // When the selected value is not a cell and prints as empty, the cell fields are cleared.
        if ("".equals(selectedValue.toString())) {
            updateCellFields((AbstractCell) null);
        }

        updateExtras();

    }

    /**
     * Shows a warning icon for a row that is not selected, has a cell id, and whose status text
     * differs from this renderer's stored string. Every other row gets the icon from the
     * resources.
     */
    private class CellIconRenderer extends IconLabelCellRenderer {

        private static final String[] strings;

        static {
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String source = "";
            int stage = -1;
            int mode;
            decode:
            while (true) {
                int previousStage = stage;
                char[] sourceChars = source.toCharArray();
                int length = sourceChars.length;
                int position = 0;
                int limit = length;
                char[] charBuffer = sourceChars;

                if (length <= 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                while (true) {
                    if (mode == 0) {
                        char[] currentChars = charBuffer;
                        int offset = position;
                        while (true) {
                            char ch = currentChars[offset];
                            int mask;
                            switch (position % 5) {
                                case 0:
                                    mask = 29;
                                    break;
                                case 1:
                                    mask = 34;
                                    break;
                                case 2:
                                    mask = 61;
                                    break;
                                case 3:
                                    mask = 45;
                                    break;
                                default:
                                    mask = 18;
                            }
                            currentChars[offset] = (char) (ch ^ mask);
                            position++;
                            limit = limit;
                            if (limit != 0) {
                                break;
                            }
                            currentChars = charBuffer;
                            offset = limit;
                        }
                        mode = 1;
                        continue;
                    }
                    limit = limit;
                    if (limit <= position) {
                        String decodedText = new String(charBuffer).intern();
                        int offset = limit;
                        switch (previousStage) {
                            case 0:
                                target[index] = decodedText;
                                strings = decoded;
                                break decode;
                            default:
                                target[index] = decodedText;
                                target = decoded;
                                index = 1;
                                source = "";
                                stage = 0;
                                continue decode;
                        }
                    }
                    mode = 0;
                }
            }
        }

        @Override
        public Icon iconAt(JTable table, int row, int modelColumn) {
            // Column values must be AbstractCell instances, or this cast throws.
            AbstractCell cell = (AbstractCell) table.getValueAt(row, modelColumn);
            if (row != CommissioningView.this.table.getSelectedRow() && cell.hasCellId()
                    && !strings[1].equals(
                    cell.getStatusText(
                    CommissioningView.this.model2.isFlagD(),
                    CommissioningView.this.model2.getAssignment(cell),
                    CommissioningView.this.model2))) {
                return WidgetIcons.getWarningIcon();
            }
            return CommissioningView.this.resources.getIcon(strings[0]);
        }
    }

    /**
     * Does nothing until the combo box, its label, the range label and extraPanel all exist.
     * comboListener is removed while the box is emptied, so the removal fires no item events. Each
     * path that has a cell adds the listener back; the path without a cell leaves it off until a
     * later call brings a cell.
     */
    protected void updateCellFields(AbstractCell cell) {
        if (comboBox != null && comboLabel != null && rangeLabel != null && extraPanel != null) {
            comboBox.removeItemListener(comboListener);
            comboBox.removeAllItems();
            boolean enabled = cell != null;
            comboLabel.setEnabled(enabled);
            comboBox.setEnabled(enabled);
            spinner.setEnabled(enabled);
            rangeLabel.setEnabled(enabled);
            extraPanel.setVisible(enabled);
            if (!enabled) {
                infoLabel.setText("");
                clearDetails();
                return;
            }
            // For a cell whose view is disabled: in spinner mode, the spinner's value is pushed
            // into the cell's view model; otherwise the value is bound by the subclass. In both
            // cases updateValueInput runs. Any other cell gets the combo box and extras disabled
            // before updateValueInput.
            if (cell.isViewDisabled()) {
                if (isSpinnerMode()) {
                    NumberSpinnerModel spinnerModel = cell.createSpinner();
                    if (spinnerModel.getValue() != null) {
                        // The spinner value is expected to be a BigDecimal here; any other type
                        // makes this cast throw.
                        double newValue = ((BigDecimal) spinnerModel.getValue()).doubleValue();
                        cell.getViewModel().setValue(newValue);
                        spinner.setModel(spinnerModel);
                    }
                    if (!stopAfterFirst) {
                        updateValueInput(cell);
                        comboBox.addItemListener(comboListener);
                        return;
                    }
                }
                bindCellValue(cell);
                if (!stopAfterFirst) {
                    updateValueInput(cell);
                    comboBox.addItemListener(comboListener);
                    return;
                }
            }
            comboLabel.setEnabled(false);
            comboBox.setEnabled(false);
            rangeLabel.setEnabled(false);
            extraPanel.setVisible(false);
            updateValueInput(cell);
            comboBox.addItemListener(comboListener);
        }
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
    }

    /**
     * Submit is enabled only when every cell in the model is used and every parameter field passes
     * areFieldsValid.
     */
    public void updateSubmitState() {
        controller.setSubmitEnabled(model2.isFullyUsed() && areFieldsValid());
    }

    /**
     * Fails on the first field whose value is out of range, or whose entry is mandatory but empty.
     * In factory mode, or before any field exists, it returns true. With stopAfterFirst set, only
     * the first field is checked.
     */
    protected boolean areFieldsValid() {
        if (!factoryMode && null != textFields) {
            for (PTextField pTextField : textFields) {
                if (!(((RangeTextField)pTextField).isValueInRange())) {
                    return false;
                }
                if (pTextField.isMandatoryEntry() && (pTextField.getText() == null || "".equals(pTextField.getText()))) {
                    return false;
                }
                if (stopAfterFirst) {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Rebinds each hardware check box to the model's button and detail models for the selected
     * cell and that unit. For a new cell, id -1, only the main box can be enabled, and only when
     * the typed id is valid and the unit is enabled; the label, detail box and info are disabled.
     * For an existing cell, info needs the unit to be enabled and selected, the label follows
     * selection, and the detail box follows commitment. Pending changes are applied last.
     */
    public void updateCheckBoxes() {
        final AbstractCell cell = getSelectedCell();
        if (cell == null) {
            return;
        }
        for (JCheckBox checkBox : checkBoxes) {
            HwItemCheckBox hwCheckBox = (HwItemCheckBox) checkBox;
            HardwareUnit unit = hwCheckBox.getUnit();
            CheckableButtonState state = model2.getButtonState(cell, unit);
            hwCheckBox.setModel(state.getButtonModel());
            hwCheckBox.getDetailCheckBox().setModel(state.getDetailModel());
            boolean newCell = cell.getCellId() == -1;
            if (newCell) {
                boolean enable = textValid && cell.isUnitEnabled(unit);
                hwCheckBox.getModel().setEnabled(enable);
                hwCheckBox.getNameLabel().setEnabled(false);
                hwCheckBox.getDetailCheckBox().setEnabled(false);
                hwCheckBox.setInfoEnabled(false);
            }
            if (!newCell || stopAfterFirst) {
                boolean enable = cell.isUnitEnabled(unit);
                boolean selected = cell.isUnitSelected(unit);
                hwCheckBox.setInfoEnabled(enable && selected);
                hwCheckBox.getNameLabel().setEnabled(selected);
                boolean committed = cell.isUnitCommitted(unit);
                hwCheckBox.getDetailCheckBox().setEnabled(committed);
                hwCheckBox.getDetailCheckBox().refreshState();
            }

            if (hwCheckBox.hasPendingChange()) {
                hwCheckBox.applyPendingChange();
            }
            if (stopAfterFirst) {
                break;
            }
        }

    }

    /**
     * Tolerates a null checkBoxes, since the list exists only after buildFooter.
     */
    protected void applyCheckBoxes() {
        if (checkBoxes != null) {
            for (JCheckBox checkBox : checkBoxes) {
                if (((HwItemCheckBox) checkBox).hasPendingChange()) {
                    ((HwItemCheckBox) checkBox).applyPendingChange();
                }
                if (stopAfterFirst) {
                    break;
                }
            }
        }
    }

    @Override
    public MeasurementProcess createHelpInfo() {
        return model2.createStatusItem();
    }

    /**
     * Re-enables the model first; EditKeyListener turns it off on Enter or Tab. The editor text is
     * read from its start to its end position, with newlines turned into spaces, and trimmed. The
     * result is true only for non-empty text, no unused cells, and an id the model accepts.
     * textValid keeps the id check alone. A BadLocationException leaves the result false.
     */
    @Override
    public boolean hasText(Document document)
    {
        model2.setEnabled2(true);
        boolean result = false;
        try {

            String text = document.getText(document.getStartPosition().getOffset(), document.getEndPosition().getOffset()).replace('\n', ' ').trim();
            result = text != null && text.trim().length() > 0 && model2.countUnusedCells() == 0 && model2.isValidCellId(text);

            textValid = model2.isValidCellId(text);
            model2.updateCell(getSelectedCell());
            mainPanel.repaint();
        } catch (BadLocationException ex) {
        }
        return result;
    }

    /**
     * Returns the first row whose cell id matches, or -1. Searching for -1 finds the first
     * placeholder row. With stopAfterFirst set, only row 0 is checked.
     */
    public int findRowByCellId(int id) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (((AbstractCell) table.getValueAt(row, 0)).getCellId() == id) {
                return row;
            }
            if (stopAfterFirst) {
                break;
            }
        }
        return -1;
    }

    /**
     * Formats the message from the two id bounds, the range and the minimum value, and shows it as
     * a balloon of message type 2 on the table.
     */
    public void showRangeError(int idFrom, int idTo, int range, int minValue) {
        String message = ComponentText.format(
                resources.getString(strings[4]), idFrom, idTo, range, minValue);
        MeasurementProcess type = MeasurementProcess.create(
                resources.getString(strings[2]), resources.getString(strings[3]), message);
        type.setMessageType(2);
        showBalloon(table, type);
    }

    /**
     * A cell without an id is always required. Otherwise, because && binds before ||, it is
     * required only when valid and at least one of these holds: outside its limits, unconfigured
     * or not needing attention, unsupported, or multi-select is supported. For example, a valid,
     * supported, configured cell that needs attention and is within limits, without multi-select,
     * is not required.
     */
    protected boolean isCellRequired(AbstractCell cell) {
        boolean optionalInvalid = !cell.isBelowMaxLimits() || !cell.isAboveMinLimits();
        boolean unneededAttribute = !cell.isConfigured() || !cell.needsAttention();

        return !cell.hasCellId() || cell.isValid() && (optionalInvalid || unneededAttribute || !cell.isSupported() || model2.supportsMultiSelect());

    }

    /**
     * Acts only while balloons are shown. It keeps them when the incorrect-cell-id balloon is up
     * and the flag is set. Otherwise it hides all balloons once no cell that has units is still
     * required.
     */
    protected void checkRowsComplete() {
        if (hasBalloons()) {
            if (hasBalloon(resources.getString(strings[65])) && isMyIncorrectCellIdBalloonMessageFlag()) {
                return;
            }
            boolean allAssigned = true;

            for (AbstractCell cell : model2.getCells()) {
                if (!cell.hasNoUnits() && isCellRequired(cell)) {
                    allAssigned = false;
                    if (!stopAfterFirst) {
                        break;
                    }
                }
                if (stopAfterFirst) {
                    break;
                }
            }
            if (allAssigned) {
                hideBalloons();

            }
        }
    }

    /**
     * Adding is possible when the model has a movable unit or an unassigned cell to reuse.
     */
    protected boolean canAddRow() {
        if (!model2.hasMovableUnit() && !model2.hasUnassignedCell()) {
            return false;
        }
        return true;
    }

    /**
     * Show or hide the description of module.
     */
    protected void refreshHintVisibility() {
        if (hintTip == null) {
            return;
        }

        // An empty description hides both the hint label and its tip; otherwise both are shown.
        // With stopAfterFirst set, the hide is followed by showing them again.
        if ("".equals(
                model2.getDescription())) {
            hintLabel.setVisible(false);
            hintTip.setVisible(false);
            if (!stopAfterFirst) {
                return;
            }
        }
        hintLabel.setVisible(true);
        hintTip.setVisible(true);

    }

    @Override
    public void onDialogResult(MeasurementProcess type) {
        type.setTable(table);
        showBalloon(table, type);
            
        SwingUtilities.invokeLater(new FocusSelectedRowTask(this));
    }

    @Override
    public void refreshAll() {
        onModelChanged((Object)null);
        
    }

    @Override
    public void onModelChanged(final Object message) {
               
        if (message != null && message.toString().equals(strings[36])) {
            buildControls();
            localizer.localize(new SwingContainerLocalizer(this));
        }

        checkRowsComplete();
        addButton.setEnabled(canAddRow());
        removeButton.setEnabled(hasValidRows());
        table.repaint();
        updateSubmitState();
        AbstractCell cell = getSelectedCell();
        updateCellFields(cell);
        updateCheckBoxes();
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Picks the insert message or the update message. With stopAfterFirst set, an insert shows
     * both.
     */
    public void notifyCellChange(AbstractCell cell, boolean insert) {
        if (insert) {
            showCellNotification(cell, resources.getString(strings[63]));
            if (!stopAfterFirst) {
                return;
            }
        }
        showCellNotification(cell, resources.getString(strings[64]));
    }

    public void notifyCellInserted(AbstractCell cell) {
        showCellNotification(cell, resources.getString(strings[13]));
    }

    public void notifyCellUpdated(AbstractCell cell) {
        showCellNotification(cell, resources.getString(strings[31]));
    }

    /**
     * The balloon is positioned at the row holding the cell's id, or at row -1 when no row has it.
     */
    protected void showCellNotification(AbstractCell cell, String message) {
        final MeasurementProcess type = MeasurementProcess.create(
                resources.getString(strings[45]), resources.getString(strings[46]), message);
        type.setCell(cell);
        int index = findRowByCellId(cell.getCellId());
        type.setCellPosition(index, 0);
        showBalloon(table, type);
    }

    public void notifyCellRemoved(AbstractCell cell) {
        showCellNotification(cell, resources.getString(strings[44]));
    }

    public void notifyCellWarning(AbstractCell cell) {
        showCellNotification(cell, resources.getString(strings[5]));
    }

    /**
     * Formats the view model's weight and appends the translated title, or returns an empty string
     * when the view model has no value.
     */
    protected String formatCellValue(AbstractCell currentCell) {
        PowerSelector viewModel = currentCell.getViewModel();
        if (viewModel.hasValue()) {
            String valueString = StringUtil.formatNumber(
                    String.valueOf(viewModel.getWeight()));
            return valueString + " " + resources.getString(viewModel.getTitle());
        }
        return "";
    }

    /**
     * A non-empty value makes the empty fields mandatory. An empty value does the same only when
     * another parameter already holds a positive value. For example, with A set to 5 and B
     * cleared, B becomes mandatory.
     */
    protected void setFieldMandatory(RangeTextField field, String value) {
        boolean enabled = value!=null && !"".equals(value);
        if (enabled != true) {
            enabled = hasOtherValue(field);
        }   
        setMandatoryFields(enabled);
    }

    /**
     * Changes only fields that are empty, so fields with text keep their flag. Nothing happens in
     * factory mode or before any field exists.
     */
    protected void setMandatoryFields(boolean enabled) {
        if (factoryMode || textFields == null) {
            return;
        }
        for (PTextField field : textFields) {
            String value = field.getText();
            if(value == null || value.isEmpty())
            {
                field.setMandatoryEntry(enabled);
            }
            if (stopAfterFirst) {
                break;
            }
        }
    }

    /**
     * Parameter values come from ValueFocusListener, which writes 0 for an empty field, so only
     * positive values count. compareTo equal to 0 identifies the field's own parameter.
     */
    protected boolean hasOtherValue(RangeTextField field) {

        for (AntennaParams param : model2.getUnitsList()) {
            if (param.getValue() > 0 && (param.compareTo(field.getParameter()) != 0)) {
                return true;
            }
            if (stopAfterFirst) {
                break;
            }
        }
        return false;
    }

    /**
     * Shows the balloon on the parameter's own text field, and does nothing when no field is
     * found, for example in factory mode.
     */
    public void showFieldError(AntennaParams param) {
        PTextField field = findFieldFor(param);
        if (field != null) {
            showBalloon(field, MeasurementProcess.create(
                    resources.getString(strings[38]), resources.getString(strings[39]), resources.getString(strings[37])));
        }
    }

    /**
     * Matches by compareTo equal to 0, and returns null in factory mode, before any field exists,
     * or when nothing matches.
     */
    protected PTextField findFieldFor(AntennaParams param) {
        if (factoryMode || textFields == null) {
            return null;
        }
        for (PTextField pTextField : textFields) {
            RangeTextField textField = (RangeTextField) pTextField;
            if (textField.getParameter().compareTo(param) == 0) {
                return textField;
            }
            if (stopAfterFirst) {
                break;
            }
        }
        return null;
    }

    public void notifyCellDetails(AbstractCell cell) {
        showCellNotification(cell, resources.getString(strings[9]));
    }

    /**
     * The balloon names the parameter and is placed at the row of the cell's id, or at -1 when no
     * row has it.
     */
    public void notifyParameterChanged(AntennaParams param, AbstractCell cell) {
        String message = ComponentText.format(
                resources.getString(strings[50]), param.getDisplayName());
        MeasurementProcess type = MeasurementProcess.create(
                resources.getString(strings[48]),
                resources.getString(strings[49]),
                message);
        type.setParameter(param);
        int rowIndex = findRowByCellId(cell.getCellId());
        type.setCellPosition(rowIndex, 0);
        showBalloon(table, type);
    }

    public void displayMessage(MeasurementProcess type) {
        showBalloon(table, type);
    }

    /**
     * Creates comboLabel, comboBox and spinner as side effects, and returns a separate title
     * label. It must run before layoutComboBox and before updateCellFields can work.
     */
    protected LabelWidget createComboLabel() {
        LabelWidget namelabel = new LabelWidget(resources.getString(strings[62]));
        namelabel.setLabelType(LabelType.TITLE);
        comboLabel = new LabelWidget();
        comboLabel.setName(strings[61]);
        comboLabel.setLabelType(LabelType.PLAIN);
        comboBox = new SelectableComboBox();
        spinner = new MandatorySpinner();
        comboLabel.setLabelFor(comboBox);
        comboBox.setMandatoryEntry(true);
        comboBox.setName(strings[60]);
        comboBox.setMaximumRowCount(6);
        comboBox.setAutoscrolls(false);

        return namelabel;
    }

    /**
     * The combo width comes from the text width of one of two sample strings plus padding; factory
     * or alternate mode picks the first. The height is the preferred height plus padding. The
     * spinner gets its own width from a third sample string.
     */
    protected void layoutComboBox(LayoutConstraints constraints,
            LabelWidget namelabel) {
        comboBox.addItemListener(comboListener);
        int maxWidth = 0;
        if (FeatureFlags.isFactoryMode() || FeatureFlags.isAlternateMode()) {
            maxWidth = StringUtil.getTextWidth(getFont(), strings[33])
                    + LafColors.getPadding();
            if (stopAfterFirst) {
                maxWidth = StringUtil.getTextWidth(getFont(), strings[34])
                        + LafColors.getPadding();
            }
        } else {
            maxWidth = StringUtil.getTextWidth(getFont(), strings[34])
                    + LafColors.getPadding();
        }
        int maxHeight = comboBox.getPreferredSize().height + LafColors.getPadding();
        comboBox.setPreferredSize(new Dimension(maxWidth, maxHeight));
        int height = spinner.getPreferredSize().height + LafColors.getPadding();
        int width = StringUtil.getTextWidth(getFont(), strings[32]) + LafColors.getPadding();
        spinner.setPreferredSize(new Dimension(width, height));
        rangeLabel = LabelWidget.createRangeLabel();
        rangeTitleLabel = LabelWidget.createRangeTitleLabel();
        rangeTitleLabel.setName(strings[35]);
        rangeValueLabel = LabelWidget.createRangeValueLabel();
        setupRangeFields();
        constraints.setInsets(new Insets(12, 12, 0, 0));
        mainPanel.add(namelabel, constraints);
        constraints.setGridWidth(1);
        constraints.fillNone();
        constraints.nextRow();
        LayoutPanel cellPanel = new LayoutPanel(new GridBagLayout());
        LayoutConstraints cellConstraints = new LayoutConstraints();
        cellConstraints.setAnchor(GridBagConstraints.FIRST_LINE_START);
        cellConstraints.setInsets(new Insets(6, 0, 6, 0));
        cellPanel.add(comboLabel, cellConstraints);
        cellConstraints.nextColumn();
        cellConstraints.setLeftInset(3);
        cellConstraints.setRightInset(12);

        cellPanel.add(comboBox, cellConstraints);
        // The combo box and spinner share one grid cell; updateValueInput makes only one of them
        // visible.
        cellPanel.add(spinner, cellConstraints);
        cellConstraints.nextColumn();
        cellConstraints.setLeftInset(6);
        cellConstraints.setRightInset(12);

        cellPanel.add(rangeLabel, cellConstraints);
        // rangeLabel and rangeValueLabel also share a cell; spinner mode shows the value label and
        // hides the other.
        cellPanel.add(rangeValueLabel, cellConstraints);

        //for extraPanel
        cellConstraints.nextRow();
        cellConstraints.setGridWidth(3);
        cellConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        cellConstraints.setInsets(new Insets(6, 0, 0, 0));
        // extraPanel must already exist, or the add fails.
        cellPanel.add(extraPanel, cellConstraints);

        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.setInsets(new Insets(6, 12, 6, 3));
        mainPanel.add(cellPanel, constraints);
        constraints.nextColumn();
        constraints.nextColumn();
    }

    /**
     * Clears mainPanel and lays it out again. checkBoxes is created before addRowPanel, because
     * addHardwareItem appends to it. Returns the constraints positioned after the subclass fields,
     * so the caller can keep adding, for example with addButtons.
     */
    protected LayoutConstraints buildFooter() {

        LayoutConstraints constraints = new LayoutConstraints();
        // Settings for all components in mainPanel
        mainPanel.removeAll();
        constraints.setAnchor(GridBagConstraints.NORTHWEST);
        constraints.setInsets(new Insets(6, 12, 0, 0));
        constraints.setGridWidth(0);
        addHeaderLabel(constraints);
        constraints.nextRow();
        constraints.setWeightY(0.0);
        constraints.setWeightX(0.0);
        checkBoxes = new ArrayList<JCheckBox>();
        addRowPanel(constraints);
        constraints.nextRow();
        statusLabel = new LabelWidget();
        statusLabel.setLabelType(LabelType.PLAIN);
        constraints.setInsets(new Insets(6, 18, 6, 0));
        constraints.setGridWidth(4);
        mainPanel.add(statusLabel, constraints);
        constraints.fillNone();
        constraints.nextRow();
        layoutFields(constraints);
        constraints.nextRow();
        return constraints;
    }

    protected void addHeaderLabel(LayoutConstraints constraints) {
        LayoutPanel panel = new LayoutPanel();
        panel.add(headerLabel);
        mainPanel.add(panel, constraints);
    }

    /**
     * Runs the two empty hooks, then adds horizontal glue to fill the rest of the row, and
     * vertical glue that takes all spare height.
     */
    protected void addButtons(LayoutConstraints constraints) {
        addBeforeGlue(constraints);
        addAfterGlue(constraints);
        constraints.nextColumn();
        constraints.setLeftInset(12);
        constraints.setGridWidth(0);
        constraints.setWeightX(1.0);

        Component hGlue = Box.createHorizontalGlue();
        mainPanel.add(hGlue, constraints);
        constraints.nextRow();
        Component vGlue = Box.createGlue();
        constraints.setGridHeight(0);
        constraints.setWeightY(1.0);
        mainPanel.add(vGlue, constraints);
    }

    protected void addBeforeGlue(LayoutConstraints constraints) {
    }

    protected void addAfterGlue(LayoutConstraints constraints) {
    }

    /**
     * The change listener is removed before it may be added again, so repeated calls never
     * register it twice. In spinner mode, the range text shows the minimum, the second allowed
     * value and the maximum; for example, minimum 0 with step 0.5 gives 0.5 as the second value.
     * The minimum and step must be Double for these casts.
     */
    protected void updateValueInput(final AbstractCell cell) {
        final boolean spinnerMode = isSpinnerMode();
        spinner.setVisible(spinnerMode);
        comboBox.setVisible(!spinnerMode);
        spinner.setMandatoryEntry(false);
        spinner.removeChangeListener(this);
        if (spinnerMode) {
            comboLabel.setLabelFor(spinner);
            spinner.setMandatoryEntry(true);
            spinner.addChangeListener(this);
            rangeTitleLabel.setText(resources.getString(strings[55]));
            NumberSpinnerModel model = cell.createSpinner();
            spinner.setModel(model);
            String min = String.format(strings[56], model.getMinimum());
            String max = String.format(strings[58], model.getMaximum());
            String stepSize = String.format(strings[59], ((Double) model.getMinimum()).doubleValue() + ((Double) model.getStepSize()).doubleValue());

            String range = ComponentText.format(
                    strings[57], min, stepSize, max);
            rangeValueLabel.setVisible(true);
            rangeValueLabel.setText(range);
            rangeLabel.setVisible(false);
            if (stopAfterFirst) {
                resetValueInput();
            }
        } else {
            resetValueInput();
        }

        if (cell.getViewModel() != null) {
            showDetails(cell);
        }
    }

    /**
     * A parameter text field that carries its own title and range labels. Its minimum is the
     * model's page offset, or 1 when that offset is 0, and its maximum is the page index. For
     * example, offset 0 and index 10 give the range 1 to 10.
     */
    class RangeTextField extends PTextField {

        private final AntennaParams parameter;
        private final LabelWidget titleLabel, rangeLabel;
        private final int minValue, maxValue;
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            String[] target = decoded;
            int index = 0;
            String source = "";
            int stage = -1;
            int mode;
            decode:
            while (true) {
                int previousStage = stage;
                char[] sourceChars = source.toCharArray();
                int length = sourceChars.length;
                int position = 0;
                int limit = length;
                char[] charBuffer = sourceChars;

                if (length <= 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                while (true) {
                    if (mode == 0) {
                        char[] currentChars = charBuffer;
                        int offset = position;
                        while (true) {
                            char ch = currentChars[offset];
                            int mask;
                            switch (position % 5) {
                                case 0:
                                    mask = 117;
                                    break;
                                case 1:
                                    mask = 26;
                                    break;
                                case 2:
                                    mask = 26;
                                    break;
                                case 3:
                                    mask = 102;
                                    break;
                                default:
                                    mask = 24;
                            }
                            currentChars[offset] = (char) (ch ^ mask);
                            position++;
                            limit = limit;
                            if (limit != 0) {
                                break;
                            }
                            currentChars = charBuffer;
                            offset = limit;
                        }
                        mode = 1;
                        continue;
                    }
                    limit = limit;
                    if (limit <= position) {
                        String decodedText = new String(charBuffer).intern();
                        int offset = limit;
                        switch (previousStage) {
                            case 0:
                                target[index] = decodedText;
                                target = decoded;
                                index = 2;
                                source = "";
                                stage = 1;
                                continue decode;
                            case 1:
                                target[index] = decodedText;
                                strings = decoded;
                                break decode;
                            default:
                                target[index] = decodedText;
                                target = decoded;
                                index = 1;
                                source = "";
                                stage = 0;
                                continue decode;
                        }
                    }
                    mode = 0;
                }
            }
        }

        public RangeTextField(AntennaParams parameter1) {
            super(null, 2);
            // The component name is the parameter's display name with spaces removed, followed by
            // a fixed suffix.
            this.setName(parameter1.getDisplayName().replace(" ", "")
                    + strings[2]);
            minValue = model2.getPageOffset() == 0 ? 1 : model2.getPageOffset();
            maxValue = model2.getPageIndex();
            this.parameter = parameter1;
            titleLabel = new LabelWidget();
            titleLabel.setLabelType(LabelType.PLAIN);
            titleLabel.setText(CommissioningView.this.resources.getString(strings[1]) + "");
            rangeLabel = new LabelWidget();
            rangeLabel.setLabelType(LabelType.PLAIN);
            rangeLabel.setText(ComponentText.format(
                    strings[0], minValue, maxValue));
        }

        public AntennaParams getParameter() {
            return parameter;
        }

        public LabelWidget getTitleLabel() {
            return titleLabel;
        }

        public LabelWidget getRangeLabel() {
            return rangeLabel;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        /**
         * Empty text counts as in range. Any other text must parse as an integer; non-numeric text
         * makes Integer.valueOf throw NumberFormatException.
         */
        public boolean isValueInRange() {
        
            String value = getText();
            if (value != null && !"".equals(value)) {
                int curValue = Integer.valueOf(value);
                if (curValue > maxValue || curValue < minValue) {
                    return false;
                }
            }            
            return true;
        }
    }
}
