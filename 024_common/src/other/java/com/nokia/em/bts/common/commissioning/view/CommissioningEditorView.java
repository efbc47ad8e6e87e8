/*
 * Abstract Swing base view for editing a list of cell ids. It shows a one-column table of
 * CellModel rows with an integer editor field, add and commit buttons, and a content area of
 * per-board value fields and per-carrier check boxes. The order of calls matters: createComponents
 * builds the panels, table and buttons and registers the view with the model;
 * buildContentConstraints creates the status label; initialize then sets the focus order, binds
 * the table model and localizes the view. refreshState and dismissWith recompute the button
 * states, OK state, check boxes and range editors for the selected row. Validation feedback
 * appears as balloons on the table or a field, with text taken from the resource bundle of the
 * runtime class.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ControlFlags;
import com.nokia.em.bts.common.commissioning.controller.LcrController;
import com.nokia.em.bts.common.commissioning.model.CellRowTableModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellDeviceView;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Selection;
import com.nokia.em.bts.common.hwmodel.ValueFormatter;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.common.util.ui.IconTableCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.Borders;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.spinner.SpinnerField;
import com.jalsalor.widgets.spinner.SpinnerModel;
import com.jalsalor.widgets.util.FocusNavigator;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.RangeValidator;
import com.jalsalor.widgets.text.TextFields;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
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
 * Common parts for the LCR editor UI.
 * 
 */
public abstract class CommissioningEditorView extends BalloonValidationView implements CommissioningDialog,
        ChangeListener {
    // encoded string tables, decoded when the class is loaded
    private static final String[] STRINGS = decodeStrings(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "" }, 19, 112, 92, 7, 5);
    /**
     * Read by CellIconRenderer: entry 1 is compared with a row's status code, and entry 0 is the
     * bundle key of the default icon.
     */
    private static final String[] CELL_ICON_STRINGS = decodeStrings(new String[] { "", "" }, 56, 35, 87, 106, 31);
    /**
     * Read by CellTextField: entry 0 is the bundle key of the field label, entry 1 is appended to
     * the field name, and entry 2 is the format of the min/max hint.
     */
    private static final String[] TEXT_FIELD_STRINGS = decodeStrings(new String[] { "", "", "" }, 32, 10, 45, 108,
            21);

    /**
     * Same object as the model passed to the constructor, cast to LCRModel; a model of another
     * type fails the cast during construction.
     */
    protected final LCRModel lcrModel;
    /**
     * Same object as the controller passed to the constructor, cast to LcrController so that
     * updateOkState can call setOkEnabled on it.
     */
    protected final LcrController controller;
    protected BasePanel contentPanel;
    /**
     * Cell editor for the table's only column; it is package-visible so the listener and action
     * classes can read its text and stop editing.
     */
    PTextField editorField;
    protected JScrollPane tableScroll;

    protected JButton addButton;
    protected JButton commitButton;

    protected SpinnerField spinner; // spinner range selection

    protected ComboBox comboBox; // The range combo box

    /**
     * First component that setupFocus adds to the tab order.
     */
    protected JCheckBox mainCheckBox;

    /**
     * Collects components in the order that setupFocus, createEditorPanel and addCheckRow add
     * them; setupFocus installs it as the view's traversal policy at the end.
     */
    protected FocusNavigator focusPolicy;

    protected BasePanel topPanel;
    protected BasePanel bottomPanel;

    /**
     * Created in createTable; every row value is treated as a CellModel, and hasRows, findRowIndex
     * and the icon renderer cast it without checking.
     */
    protected JTable table;

    private TextLabel comboLabel; // combo label

    /**
     * Assigned outside this class; updateEditorsFor removes it while it refills the combo box, so
     * the refill does not trigger it.
     */
    protected ItemListener itemListener;

    protected TextLabel secondaryLabel;

    protected TextLabel primaryLabel;

    protected TextLabel unitLabel;

    protected BasePanel rangePanel;
    private TextLabel rangeValueLabel;
    private TextLabel rangeTextLabel;
    private TextLabel rangeTitleLabel;

    protected TextLabel helpLabel;
    private TextLabel statusLabel;
    /**
     * Recreated by buildContentConstraints before addEditorPanel fills it; commitCheckBoxes
     * accepts null, while refreshCheckBoxes needs it to exist.
     */
    protected List<JCheckBox> checkBoxes;
    /**
     * Created in addEditorPanel; allFieldsValid, setMandatoryFields and findFieldFor treat null as
     * having no fields.
     */
    protected List<PTextField> textFields;

    protected JCheckBox enableCheck;
    protected JCheckBox infoCheck;
    protected InfoTip infoTipSecondary;

    protected JCheckBox optionCheck;
    protected JCheckBox secondCheck;
    protected boolean dirty;
    /**
     * Set by validateDocument to whether the editor text is a valid id, even when disabled cells
     * block the document; refreshCheckBoxes uses it for unassigned rows.
     */
    protected boolean entryValid;
    protected InfoTip helpInfoTip;

    /**
     * Holds the carrier panel that addValueGroup built for each board.
     */
    protected Map<BoardModel, BasePanel> panelsByValue;

    protected TextLabel headerLabel;
    /**
     * Read from FactoryMode in createComponents; when true, no per-board value fields are built
     * and the field checks pass without looking.
     */
    protected boolean simplifiedMode;

    protected InfoTip infoTip;

    /**
     * Created in initialize; dismissWith uses it to relocalize, so that path needs initialize to
     * have run first.
     */
    private Localizer localizer;

    /**
     * The bundle is resolved from the runtime class, so each subclass gets its own bundle;
     * createComponents looks it up again. entryValid starts false, so an unassigned row's check
     * boxes stay disabled until validateDocument accepts the text.
     */
    public CommissioningEditorView(MvcModel controller, CommissioningModel model) {
        super(controller, model);
        this.resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());
        this.panelsByValue = new HashMap<BoardModel, BasePanel>();
        this.entryValid = false;
        this.lcrModel = (LCRModel) model;
        this.controller = (LcrController) controller;
    }

    /**
     * Decodes an encoded string table; each character is XOR-ed with a key that cycles over five values.
     */
    private static String[] decodeStrings(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // Output has the same length and order as the input, and each decoded entry is interned.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character's position within its entry. Positions 0,
                // 5 and 10 use key0; position 7 uses key2; position 9 uses key4.
                switch (pos % 5) {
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
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Raised by AddRowListener only while addRow runs; while it is true, commitPendingEdit leaves
     * the incorrect-cell-id balloon in place.
     */
    boolean incorrectCellIdFlag = false;

    public boolean isMyIncorrectCellIdBalloonMessageFlag() {
        return incorrectCellIdFlag;
    }

    public void setMyIncorrectCellIdBalloonMessageFlag(boolean incorrectCellIdFlag) {
        this.incorrectCellIdFlag = incorrectCellIdFlag;
    }

    /**
     * Must run after createComponents and buildContentConstraints, because it uses the focus
     * navigator, table, editor field and status label that those methods create.
     */
    @Override
    public void initialize() {
        setupFocus();

        initTable();

        statusLabel.setText("");

        // The localizer gets the view's bundle and walks the whole component tree through the
        // Swing adapter, so it has to run after every component exists.
        localizer = LocalizerFactory.createLocalizer(STRINGS[33]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerAdapter(this));
    }

    /**
     * Initialize the Table which is used for selecting an existing cell id
     */
    private void initTable() {
        CellRowTableModel tableModel = new CellRowTableModel(lcrModel);
        table.setName(STRINGS[34]);
        // Without a header, the scroll pane shows only the rows.
        table.setTableHeader(null);
        table.setModel(tableModel);
        // Column 0 edits through the shared editorField, so the Backspace, Tab and document
        // listeners set up in createTable apply to in-cell editing.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorField));
        table.getColumnModel().getColumn(0).setCellRenderer(new CellIconRenderer());
        // Selecting row 0 fires SelectionListener, which copies index 0 into the model's selected
        // index.
        table.changeSelection(0, 0, false, false);
    }

    protected void prepareFields() {

    }

    /**
     * Builds the tab order and calls the subclass hooks in a fixed order. The main check box comes
     * first, then the fields from prepareFields. Next come the info tip, the info, second and
     * option check boxes, and the table. Then come whatever buildFields and buildActions add, and
     * the row components last. Reordering these calls reorders keyboard traversal.
     */
    protected void setupFocus() {
        int flowCounter = BalloonValidationView.flowCounter;
        onBeforeLayout();

        focusPolicy.addComponent(mainCheckBox);

        prepareFields();

        focusPolicy.addComponent(infoTip);
        focusPolicy.addComponent(infoCheck);
        focusPolicy.addComponent(secondCheck);
        focusPolicy.addComponent(optionCheck);
        focusPolicy.addComponent(table);

        buildFields();

        buildActions();

        for (Component c : getRowComponents()) {
            focusPolicy.addComponent(c);
            if (flowCounter != 0)
                break;
        }
        // The navigator is the view's policy, and provider mode makes it govern traversal inside
        // this container.
        setFocusTraversalPolicy(focusPolicy);
        setFocusTraversalPolicyProvider(true);
    }

    protected void onBeforeLayout() {
    }

    protected abstract void buildFields();

    protected abstract void buildActions();

    /**
     * A new list replaces textFields before createEditorPanel fills it, so fields from an earlier
     * build drop out of validation and mandatory checks.
     */
    protected void addEditorPanel(LayoutConstraints constraints) {
        textFields = new ArrayList<PTextField>();
        BasePanel panel = createEditorPanel();

        contentPanel.add(panel, constraints);
    }

    /**
     * Builds one group per active board. Each group has a name label and, unless the view is in
     * simplified mode or the model has no board set, a range-checked CellTextField with its label
     * and hint. The carrier check boxes from addValueGroup go below it, and horizontal glue fills
     * the rest of the row.
     */
    protected BasePanel createEditorPanel() {
        int flowCounter = BalloonValidationView.flowCounter;
        BasePanel outer = new BasePanel(new GridBagLayout());
        LayoutConstraints localConstraints = new LayoutConstraints();
        outer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        for (BoardModel value : lcrModel.getActiveBoards()) {
            localConstraints.setInsets(new Insets(6, 0, 0, 0));
            localConstraints.setAnchor(23);

            BasePanel p = new BasePanel();
            p.setLayout(new MigLayout(STRINGS[36], STRINGS[39]));
            p.add(TextLabel.create(value.getName() + ""));
            if (!simplifiedMode && lcrModel.isBoardSetAvailable()) {
                PTextField field = createValueField(value);
                CellTextField cellTextField = (CellTextField) field;
                textFields.add(field);
                focusPolicy.addComponent(field);
                // Mandatory and OK state are recomputed as each field is added, so each check sees
                // only the fields already in textFields.
                updateMandatory(cellTextField, cellTextField.getText());
                updateOkState();
                p.add(cellTextField.getLabel());

                BasePanel inner = new BasePanel();

                inner.setLayout(new MigLayout(STRINGS[37], STRINGS[38]));
                inner.add(field);
                inner.add(cellTextField.getHintLabel());

                p.add(inner);
            }

            outer.add(p, localConstraints);
            localConstraints.nextRow();
            // The carrier panel goes on its own row under the board's name row.
            addValueGroup(outer, localConstraints, value);
            localConstraints.setGridWidth(0);
            localConstraints.setWeightX(1.0);

            outer.add(Box.createHorizontalGlue(), localConstraints);

            localConstraints.nextRow();
            if (flowCounter != 0)
                break;
        }

        return outer;
    }

    /**
     * Carriers are copied and sorted in their natural order before their rows are added; the raw
     * list needs Carrier to be Comparable, otherwise sort throws ClassCastException.
     */
    protected void addValueGroup(BasePanel contentPanel, LayoutConstraints constraints, BoardModel value) {
        int flowCounter = BalloonValidationView.flowCounter;
        BasePanel panel = new BasePanel(new MigLayout(STRINGS[8], "", STRINGS[7]));
        List btss = new ArrayList(value.getCarriers());
        Collections.sort(btss);
        for (int i = 0; i < btss.size(); i++) {
            createCheckBox((Carrier) btss.get(i));
            addCheckRow(panel, (Carrier) btss.get(i));
            if (flowCounter != 0)
                break;
        }

        contentPanel.add(panel, constraints);

        // Registers the panel under its board, so the board can later find the panel that holds
        // its carrier rows.
        panelsByValue.put(value, panel);
    }

    /**
     * Adds a check box, its title label, its cell combo and its info tip, in that order, to the
     * panel. The check box and the combo join the tab order. checkBoxes must not be null, and
     * buildContentConstraints ensures that.
     */
    protected void addCheckRow(BasePanel panel, Carrier bts) {
        CellSelectionCheckBox cb = createCheckBox(bts);
        panel.add(cb);
        panel.add(cb.getTitleLabel());
        panel.add(cb.getCellCombo());
        panel.add(cb.getInfoTip(), STRINGS[58]);

        checkBoxes.add(cb);
        focusPolicy.addComponent(cb);
        focusPolicy.addComponent(cb.getCellCombo());
    }

    /**
     * Gives both the RangeValidator (checked on focus loss) and the IntegerDocument the field's
     * min and max. The document listener keeps mandatory and OK state current, and the focus
     * listener writes the number back to the board. The text is set only for a non-zero board
     * value: a value of 5 shows "5", and 0 leaves the field empty.
     */
    protected PTextField createValueField(BoardModel value) {
        CellTextField field = new CellTextField(value);
        field.setValidateOnFocusLost(true);
        RangeValidator formatter = new RangeValidator(field.getMinimum(), field.getMaximum());

        field.setValidator(formatter);

        IntegerDocument document = new IntegerDocument(field.getMinimum(), field.getMaximum());
        document.setValidator(formatter);
        field.setDocument(document);
        field.addTextChangeListener(new ValueDocumentListener(this, field));
        field.addFocusListener(new ValueFocusListener(this, field));
        int dj = field.getValueModel().getValue();
        if (dj != 0) {
            field.setText(Integer.toString(dj));
        }

        return field;
    }

    protected CellSelectionCheckBox createCheckBox(Carrier bts) {
        return new CellSelectionCheckBox(bts, this, lcrModel);
    }

    /**
     * Builds the top panel, which uses one of two layouts by mode, and then the subclass
     * components and the table. Next come the add and commit buttons with their key bindings and
     * the bottom panel (header, scrolling table, id range text, buttons, glue). Last come an empty
     * content panel and registration of this view with the model.
     */
    @Override
    public void createComponents() {
        int flowCounter = BalloonValidationView.flowCounter;
        simplifiedMode = FactoryMode.isSimplifiedMode();
        resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());

        focusPolicy = new FocusNavigator();

        // layout depends on the simplified mode
        if (!simplifiedMode) {
            topPanel = new BasePanel(new MigLayout(STRINGS[44], STRINGS[48], STRINGS[50]));
        }
        // When this branch runs, its layout replaces the top panel built just above.
        if (simplifiedMode || flowCounter != 0) {
            topPanel = new BasePanel(new MigLayout(STRINGS[40], STRINGS[41], STRINGS[53]));
        }

        createSpecificComponents();

        TextLabel header = new TextLabel();
        header.setName(STRINGS[43]);
        header.setLabelType(WidgetConstants.LABEL_HEADER);
        headerLabel = new TextLabel(resourceBundle.getString(STRINGS[54]));
        headerLabel.setLabelType(WidgetConstants.LABEL_HEADER);

        GridBagLayout gbl = new GridBagLayout();
        LayoutConstraints localConstraints = new LayoutConstraints();
        localConstraints.setWeightY(0.0);
        localConstraints.setWeightX(0.0);
        localConstraints.setAnchor(18);

        // Create LCR table
        createTable();

        addButton = new JButton();
        addButton.setName(STRINGS[45]);
        addButton.addActionListener(new AddRowListener(this));
        commitButton = new JButton();
        commitButton.setName(STRINGS[46]);
        commitButton.addActionListener(new CommitListener(this));
        Action commitAction = new CommitAction(this);

        Action editAction = new EditCellAction(this);

        // WHEN_IN_FOCUSED_WINDOW makes the commit key work anywhere in the window. The input-map
        // value and the action-map key are separate string-table entries, and the binding fires
        // only if they name the same action.
        InputMap commitInputMap = commitButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke commitKey = KeyStroke.getKeyStroke(STRINGS[49]);
        commitInputMap.put(commitKey, STRINGS[47]);
        commitButton.getActionMap().put(STRINGS[52], commitAction);

        InputMap addInputMap = addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // A typed Backspace anywhere in the window is routed to EditCellAction, which starts
        // editing the selected row after the event finishes.
        KeyStroke deleteKey = KeyStroke.getKeyStroke('\b');
        addInputMap.put(deleteKey, STRINGS[42]);
        addButton.getActionMap().put(STRINGS[56], editAction);

        bottomPanel = new BasePanel(gbl);
        localConstraints.setInsets(new Insets(6, 12, 0, 0));
        bottomPanel.add(header, localConstraints);
        localConstraints.nextRow();
        localConstraints.setFillBoth();
        localConstraints.setWeightX(1.0);
        localConstraints.setInsets(new Insets(6, 12, 0, 0));
        bottomPanel.add(table, localConstraints);
        tableScroll = new JScrollPane(table);
        tableScroll.getViewport().setBackground(Color.WHITE);
        table.setBorder(BorderFactory.createEmptyBorder());
        bottomPanel.add(tableScroll, localConstraints);

        // Gives the scroll pane its preferred size before the layout is computed.
        updateScrollSize();

        localConstraints.setWeightY(0.0);
        localConstraints.nextRow();

        localConstraints.setInsets(new Insets(0, 12, 6, 0));
        // Shows the allowed cell id range: minimum, a separator text, then maximum.
        TextLabel usageLabel = TextLabel.create("" + LCRModel.getMinCellId() + STRINGS[55]
                + LCRModel.getMaxCellId() + "");
        usageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bottomPanel.add(usageLabel, localConstraints);

        localConstraints.clearFill();
        localConstraints.nextRow();
        bottomPanel.add(addButton, localConstraints);
        localConstraints.nextRow();
        bottomPanel.add(commitButton, localConstraints);
        localConstraints.nextRow();
        Component glue = Box.createGlue();
        localConstraints.setWeightY(1.0);
        bottomPanel.add(glue, localConstraints);

        // depending on subclass
        contentPanel = new BasePanel(gbl);

        // Subclasses can override where the top, bottom and content panels go.
        addPanelsToLayout();

        // Sets the initial message from the bundle.
        setMessage(resourceBundle.getString(STRINGS[51]));

        // Registers the view with the model once all its components exist.
        lcrModel.addView(this);
        if (ScfUpdateFlags.enabled) {
            flowCounter++;
            BalloonValidationView.flowCounter = flowCounter;
        }
    }

    protected void addPanelsToLayout() {
        add(topPanel, STRINGS[15]);
        add(bottomPanel, STRINGS[13]);
        add(contentPanel, STRINGS[14]);
    }

    /**
     * Creates the LCR table with its cell editor and key bindings. Should be initialized here and can be added to
     * the layout in the subclasses
     */
    protected void createTable() {
        table = new KeyTraversalTable(this);
        table.setShowGrid(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sets a table client property to TRUE; the key is a string-table entry.
        table.putClientProperty(STRINGS[2], Boolean.TRUE);

        // The editor accepts integers only within the model's minimum and maximum cell ids.
        editorField = TextFields.createIntegerField(LCRModel.getMinCellId(),
                LCRModel.getMaxCellId());
        editorField.setName(STRINGS[4]);
        editorField.addKeyListener(new BackspaceKeyListener(this));

        InputMap editorMap = editorField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Tab inside the editor is bound to StopEditingAction, so the typed id is committed to the
        // table.
        editorMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), STRINGS[3]);
        StopEditingAction stopEditingAction = new StopEditingAction(this);
        editorField.getActionMap().put(STRINGS[5], stopEditingAction);
        // The editor's document also reports to this view.
        editorField.getDocument().addDocumentListener(this);

        table.setRowSelectionAllowed(true);
        addSelectionListener();
        // Typing on a selected cell moves focus into its editor, so keystrokes reach the editor
        // field and its listeners.
        table.setSurrendersFocusOnKeystroke(true);

        table.setFocusTraversalKeysEnabled(true);

        table.setBorder(Borders.createLineBorder(LafColors.BORDER_COLOR));
    }

    /**
     * Returns false for an empty table and for a single row whose id is -1, the blank row that
     * addRow, commitRowSelection and refreshState add. For example, {-1} gives false, {7} gives
     * true, and {-1, 7} gives true.
     */
    public boolean hasRows() {
        if (table.getRowCount() > 1) {
            return true;
        }

        if (table.getRowCount() == 1) {
            return ((CellModel) table.getValueAt(0, 0)).getCellId() != -1;
        }

        return false;
    }

    /**
     * With no unassigned id in the model, a blank row with id -1 is appended when there is no site
     * model, getAltText is true or validateState fails. Otherwise the range error balloon shows
     * and nothing is added. When an unassigned id exists, no row is added and the last row is
     * edited.
     */
    protected void addRow() {

        if (!lcrModel.hasUnassignedId()) {
            if (lcrModel.getSiteModel() == null || lcrModel.getSiteModel().getAltText()
                    || !lcrModel.validateState()) {
                lcrModel.addCell(-1);
            } else {
                showRangeError(lcrModel.getCellCount(), lcrModel.getTotalCount(), lcrModel.getSiteModel().allUnitsConfigured(), lcrModel.getSiteModel().allUnitsAssigned());
                return;
            }
        }

        // Counts rows after any addition, so lastRow - 1 is the newest row.
        final int lastRow = table.getRowCount();

        table.changeSelection(lastRow - 1, 0, false, false);
        table.editCellAt(lastRow - 1, 0);
        // Focus goes to the editor so the user can type the new id at once.
        table.getEditorComponent().requestFocusInWindow();

        scrollRectToVisible(table.getCellRect(lastRow,0,false)
                .getBounds());
    }

    /**
     * Removes the selected row's cell from the model; the commit button, its key binding and
     * Backspace in an empty editor all use it. First, commitPendingEdit handles any open balloon.
     * If the table is then empty, a blank -1 row is added and OK is disabled, so one editable row
     * remains. Otherwise the same index is selected again, or the new last row when the removed
     * row was last. With 3 rows, removing row 2 selects row 1; removing row 0 selects the former
     * row 1, now row 0.
     */
    final void commitRowSelection() {
        int flowCounter = BalloonValidationView.flowCounter;
        commitPendingEdit();

        int row = table.getSelectedRow();
        Object valueAt = table.getValueAt(row, 0);
        if (!(valueAt instanceof CellModel)) {
            // table empty?
            return;
        }
        CellModel selected = (CellModel) valueAt;

        lcrModel.removeCell(selected);

        if (table.getRowCount() == 0) { // make sure we always have at least one editor
            lcrModel.addCell(-1);
            ((ControlFlags) getController()).setOkEnabled(false);

            table.editCellAt(table.getRowCount() - 1, 0);
            lcrModel.setSelectedIndex(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
            if (flowCounter == 0) {
                return;
            }
        }

        // Detects that the removed row was the last one, so its index no longer exists.
        boolean pastEnd = row >= table.getRowCount();
        if (pastEnd) {
            table.changeSelection(table.getRowCount() - 1, 0, false, false);
            table.editCellAt(table.getRowCount() - 1, 0);
            lcrModel.setSelectedIndex(table.getRowCount() - 1);
            table.getEditorComponent().requestFocusInWindow();
            table.editingStopped(new ChangeEvent(editorField));
        }
        if (!pastEnd || flowCounter != 0) {
            table.changeSelection(row, 0, false, false);
            table.editCellAt(row, 0);
            lcrModel.setSelectedIndex(row);
            table.getEditorComponent().requestFocusInWindow();
            table.editingStopped(new ChangeEvent(editorField));
        }

        // Syncs the model to the table's selection when the first row was removed.
        if (row == 0) {
            lcrModel.setSelectedIndex(table.getSelectedRow());
        }
    }

    /**
     * The width is 1.3 times the text width of a sample string plus padding, and the height is
     * half the screen height. For example, a text width of 100 and padding of 10 give (int)(1.3 ×
     * 110) = 143 pixels.
     */
    private void updateScrollSize() {
        int minWidth = (int) (1.3 * (BuildFlags.getTextWidth(getFont(),
                STRINGS[57]) + LafMetrics.getPadding()));
        int minHeight = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
        Dimension d = new Dimension(minWidth, minHeight);
        tableScroll.setPreferredSize(d);
    }

    /**
     * setupFocus adds these components last in the tab order.
     */
    protected abstract List<Component> getRowComponents();

    /**
     * Called from createComponents after the top panel exists and before the table and buttons are
     * built.
     */
    protected abstract void createSpecificComponents();

    /**
     * Called at the end of buildContentConstraints with the constraints on a fresh row.
     */
    protected abstract void addLeadingLayout(LayoutConstraints constraints);

    protected abstract void addTrailingLayout(LayoutConstraints constraints);

    /**
     * Runs as the last step of refreshState.
     */
    protected abstract void refreshSpecific();

    protected void addSelectionListener() {
        table.getSelectionModel().addListSelectionListener(
                new SelectionListener());
    }

    /**
     * Copies the table's selected row into the model's selected index when they differ; a cleared
     * selection (-1) is ignored, so the model keeps its last index.
     */
    protected class SelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (table.getSelectedRow() == -1) {
                return;
            }
            if (lcrModel.getSelectedIndex() != table.getSelectedRow()) {
                lcrModel.setSelectedIndex(table.getSelectedRow());
            }
            CellModel selected = getSelectedCell();
            if (selected == null) {
                return;
            }
        }
    }

    /**
     * Returns null when no row or column is selected or when the value is not a CellModel.
     */
    public CellModel getSelectedCell() {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        if (row > -1 && col > -1) {
            Object valueAt = table.getValueAt(row, col);
            if (valueAt instanceof CellModel) {
                return (CellModel) valueAt;
            }
        }

        return null;
    }

    /**
     * Keeps at least one row by adding a blank -1 cell to an empty table. It then resolves usage
     * flags and refreshes the OK state, check box info and both buttons. The model is asked for
     * the cell at the selected row, with the row passed as both arguments. When that is a cell,
     * the range editors follow it, and with a single row SelectFirstCellTask is queued to focus it
     * after current events.
     */
    @Override
    public void refreshState() {
        if (table.getRowCount() == 0) {
            lcrModel.addCell(-1);
        }

        lcrModel.resolveUsageFlags();
        updateOkState();

        commitCheckBoxes();

        addButton.setEnabled(canAddRow());
        commitButton.setEnabled(hasRows());
        Object valueAt = lcrModel.getCellAt(table.getSelectedRow(), table.getSelectedRow());
        if (valueAt instanceof CellModel) {
            CellModel cellModel = (CellModel) valueAt;
            updateEditorsFor(cellModel);

            if (table.getRowCount() == 1) { // if first row, make sure it gets the focus
                SwingUtilities.invokeLater(new SelectFirstCellTask(this, cellModel));
            }
            if (BalloonValidationView.flowCounter == 0) {
                refreshSpecific();
                return;
            }
        }
        // A value whose text is empty clears the range editors and labels.
        if ("".equals(valueAt.toString())) {
            updateEditorsFor(null);
        }
        refreshSpecific();
    }

    /**
     * Does nothing until createHeaderLabel and addRangeHeader have built the combo, label, range
     * label and panel. With no selection, the controls are disabled and the three labels are
     * cleared, and the item listener is left detached. For a locked cell in spinner mode, the
     * spinner value is copied into the selection. Otherwise the combo is filled with the
     * candidates, or with the current range when there are none. An unlocked cell ends with the
     * range controls disabled and hidden.
     */
    protected void updateEditorsFor(CellModel selected) {
        int flowCounter = BalloonValidationView.flowCounter;
        if (comboBox == null || comboLabel == null
                || rangeValueLabel == null || rangePanel == null)
            return;

        // Detached before the items are cleared and refilled, so filling the combo does not reach
        // the listener; it is reattached at each exit after the labels update.
        comboBox.removeItemListener(itemListener);

        comboBox.removeAllItems();

        boolean useSelected = selected != null;
        comboLabel.setEnabled(useSelected);
        comboBox.setEnabled(useSelected);
        spinner.setEnabled(useSelected);

        rangeValueLabel.setEnabled(useSelected);
        rangePanel.setVisible(useSelected);

        if (!useSelected) {
            primaryLabel.setText("");
            secondaryLabel.setText("");
            unitLabel.setText("");
            return;
        }

        final boolean isLocked = selected.isLocked();
        if (isLocked) {
            if (isSpinnerMode() && selected.getSpinnerModel().getValue() != null) {
                // The spinner value must be a BigDecimal here, and its double value becomes the
                // selection.
                double val = ((BigDecimal) selected.getSpinnerModel().getValue()).doubleValue();
                selected.getSelection().setValue(val);
                if (flowCounter == 0) {
                    updateRangeLabels(selected);
                    comboBox.addItemListener(itemListener);
                    return;
                }
            }
            List candidates = selected.getCandidates();
            for (Choice choice : (List<Choice>) candidates) {
                comboBox.addItem(choice);
                if (flowCounter != 0)
                    break;
            }
            if (candidates.isEmpty()){
                comboBox.addItem(selected.getSelection().getSelectionRange());
            }

            comboBox.setSelectedItem(selected.getSelection().getSelectionRange());
            // When the current range is not a candidate, the combo's selected item wins; it must
            // be a Choice holding a Double, or the casts fail.
            if (!candidates.contains(selected.getSelection().getSelectionRange())) {
                selected.getSelection().setValue(((Double) ((Choice) comboBox.getSelectedItem()).getValue()).doubleValue());
            }

            if (flowCounter == 0) {
                updateRangeLabels(selected);
                comboBox.addItemListener(itemListener);
                return;
            }
        }

        comboLabel.setEnabled(false);
        comboBox.setEnabled(false);
        rangeValueLabel.setEnabled(false);
        rangePanel.setVisible(false);

        updateRangeLabels(selected);
        comboBox.addItemListener(itemListener);
    }

    /**
     * OK is enabled only when the model reports ready and allFieldsValid passes.
     */
    public void updateOkState() {
        boolean ok = lcrModel.isReady() && allFieldsValid();
        controller.setOkEnabled(ok);
    }

    /**
     * Fails on the first field whose number is out of range, or that is mandatory and empty. With
     * no fields (simplified mode, or before addEditorPanel) it passes.
     */
    protected boolean allFieldsValid() {
        int flowCounter = BalloonValidationView.flowCounter;
        if (simplifiedMode || null == textFields) {
            return true;
        }
        for (PTextField field : textFields) {
            final CellTextField cellTextField = (CellTextField) field;
            if (!cellTextField.isValueValid()) {
                return false;
            }
            if(field.isMandatoryEntry() && (field.getText() == null || "".equals(field.getText()))) {
                return false;
            }
            if (flowCounter != 0)
                break;
        }
        return true;
    }

    /**
     * Rebinds each carrier check box and its combo to the selection and combo models that the LCR
     * model gives for the selected cell and that carrier. For an unassigned row (id -1), only the
     * check box can be enabled, and only when the editor text is a valid id and the unit is
     * enabled. For an assigned row, the info tip follows enabled-and-visible, the title follows
     * visibility and the combo follows the locked flag. With no selected cell, nothing changes.
     */
    public void refreshCheckBoxes() {
        int flowCounter = BalloonValidationView.flowCounter;
        CellModel selectedCell = getSelectedCell();
        if (selectedCell == null) {
            return;
        }

        for (JCheckBox checkbox : checkBoxes) {
            CellSelectionCheckBox cb = (CellSelectionCheckBox) checkbox;
            Carrier bts = cb.getBts();

            CellDeviceView btsView = lcrModel.getCellView(selectedCell, bts);

            cb.setModel(btsView.getSelectionModel());
            cb.getCellCombo().setModel(btsView.getComboModel());

            boolean unassigned = selectedCell.getCellId() == -1;
            if (unassigned) {
                boolean enabled = entryValid && selectedCell.isUnitEnabled(bts);
                cb.getModel().setEnabled(enabled);
                cb.getTitleLabel().setEnabled(false);
                cb.getCellCombo().setEnabled(false);
                cb.setInfoEnabled(false);
            }

            if (!unassigned || flowCounter != 0) {
                boolean enabled = selectedCell.isUnitEnabled(bts);
                boolean visible = selectedCell.isUnitVisible(bts);
                cb.setInfoEnabled(enabled && visible);
                cb.getTitleLabel().setEnabled(visible);
                boolean locked = selectedCell.isLocked(bts);
                cb.getCellCombo().setEnabled(locked);
                cb.getCellCombo().refreshSelection();
            }

            // Info is refreshed only for check boxes that have cells.
            if (cb.hasCells()) {
                cb.updateInfo();
            }
            if (flowCounter != 0)
                break;
        }
    }

    /**
     * A null checkBoxes list is accepted, so this can run before buildContentConstraints.
     */
    protected void commitCheckBoxes() {
        int flowCounter = BalloonValidationView.flowCounter;
        if (checkBoxes != null) {
            for (JCheckBox cb : checkBoxes) {
                if (((CellSelectionCheckBox) cb).hasCells()) {
                    ((CellSelectionCheckBox) cb).updateInfo();
                }
                if (flowCounter != 0)
                    break;
            }
        }
    }

    @Override
    public ViewState getDocumentContext() {
        return lcrModel.getViewState();
    }

    /**
     * Reads the document from its start to its end position, turns newlines into spaces and trims.
     * The result is true only when the text is non-empty, the model has no disabled cells and the
     * model accepts the text as an id. entryValid records id validity alone. The selected cell is
     * then refreshed in the model and the content area repainted. A BadLocationException skips all
     * of this and returns false.
     */
    @Override
    public boolean validateDocument(Document document) {
        lcrModel.setVisible(true);
        boolean valid = false;
        try {
            String str = document.getText(document.getStartPosition().getOffset(),
                    document.getEndPosition().getOffset()).replace('\n', ' ').trim();
            if (str != null
                    && str.trim().length() > 0 &&
                    lcrModel.countDisabledCells() == 0) {
                valid = lcrModel.isValidId(str);
            }
            entryValid = lcrModel.isValidId(str);

            lcrModel.refreshCell(getSelectedCell());
            contentPanel.repaint();
        } catch (BadLocationException e) {
        }

        return valid;
    }

    /**
     * Scans column 0 in row order, so with duplicate ids the first row wins; returns -1 when no
     * row holds the id. Balloons use it to point at a row.
     */
    public int findRowIndex(int cellId) {
        int flowCounter = BalloonValidationView.flowCounter;
        for (int i = 0; i < table.getRowCount(); i++) {
            if (((CellModel) table.getValueAt(i, 0)).getCellId() == cellId) {
                return i;
            }
            if (flowCounter != 0)
                break;
        }

        return -1;
    }

    public abstract void onSlotChanged(Carrier bts);

    /**
     * Formats the bundle message with four numbers in this order; addRow passes the cell count,
     * the total count, and the site model's configured and assigned unit counts. The balloon is
     * anchored on the table with severity 2.
     */
    public void showRangeError(int min, int max, int maxAmount, int maxConf) {
        String errorMessage = ComponentTextUtil.format(resourceBundle.getString(STRINGS[25]),
                min, max, maxAmount, maxConf);
        ViewState descriptor = ViewState.create(
                resourceBundle.getString(STRINGS[26]),
                resourceBundle.getString(STRINGS[24]),
                errorMessage);
        descriptor.setSeverity(2);
        showBalloon(table, descriptor);
    }


    /**
     * An unplaced cell is always editable. A placed cell must be editable and also pass one more
     * condition: normal edit not both enabled and allowed, bulk edit not both enabled and allowed,
     * the cell not modified, or the model supporting bulk edit. For example, a placed, editable,
     * modified cell with both edit modes fully on is allowed only when supportsBulkEdit is true.
     */
    protected boolean isEditAllowed(CellModel cell) {
        boolean normalEdit = cell.isNormalEditEnabled() && cell.isNormalEditAllowed();
        boolean bulkEdit = cell.isBulkEditEnabled() && cell.isBulkEditAllowed();
        return !cell.isPlaced() || (cell.isEditable() &&
                (!normalEdit || !bulkEdit
                        || !cell.isModified() || lcrModel.supportsBulkEdit()));
    }

    /**
     * Acts only while a balloon is visible. The incorrect-cell-id balloon stays while the view's
     * flag is set. Any other balloon is hidden when no used cell passes isEditAllowed; one
     * editable used cell keeps it.
     */
    protected void commitPendingEdit() {
        int flowCounter = BalloonValidationView.flowCounter;

        if (isBalloonVisible()) {
            String text = resourceBundle.getString(STRINGS[6]);
            if (isBalloonShowing(text) && isMyIncorrectCellIdBalloonMessageFlag()) {
                return;
            }

            boolean allDisabled = true;

            for (CellModel cell : lcrModel.getCellModels()) {
                if (!cell.isUnused() && isEditAllowed(cell)) {
                    allDisabled = false;
                    if (flowCounter == 0)
                        break;
                }
                if (flowCounter != 0)
                    break;
            }
            if (allDisabled) {
                hideBalloon();
            }
        }
    }

    /**
     * Returns false only when the model can neither add a cell nor offer an unassigned id.
     */
    protected boolean canAddRow() {
        if (!lcrModel.canAddCell() && !lcrModel.hasUnassignedId()) {
            return false;
        }

        return true;
    }


    /**
     * updateRangeLabels registers this view on the spinner, and spinner changes arrive here
     * without further action.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
    }

    /**
     * Hides the help label and info tip when the model's help text is empty and shows them
     * otherwise; helpLabel must exist whenever helpInfoTip does.
     */
    protected void updateInfoVisibility() {
        // no components
        if (helpInfoTip == null) {
            return;
        }
        if ("".equals(lcrModel.getHelpText())) {
            helpLabel.setVisible(false);
            helpInfoTip.setVisible(false);
            if (BalloonValidationView.flowCounter == 0) {
                return;
            }
        }
        helpLabel.setVisible(true);
        helpInfoTip.setVisible(true);
    }

    @Override
    public void showMessage(ViewState descriptor) {
        // The descriptor targets the table, and focus restoration is queued to run after the
        // balloon is shown.
        descriptor.setTarget(table);
        showBalloon(table, descriptor);

        SwingUtilities.invokeLater(new RestoreTableFocusTask(this));

    }

    @Override
    public void dismiss() {
        dismissWith(null);
    }

    /**
     * When the argument's text matches a particular string-table entry, the actions are rebuilt
     * and the view relocalized first. After that come pending-balloon handling, both buttons, a
     * repaint, check box info, OK state, the range editors and the check box bindings. The range
     * editors are refreshed before the check boxes are rebound.
     */
    @Override
    public void dismissWith(Object arg1) {
        if (arg1 != null && arg1.toString().equals(STRINGS[35])) {
            buildActions();
            localizer.localize(new SwingLocalizerAdapter(this));
        }
        commitPendingEdit();
        addButton.setEnabled(canAddRow());
        commitButton.setEnabled(hasRows());
        table.repaint();
        commitCheckBoxes();
        updateOkState();
        updateEditorsFor(getSelectedCell());
        refreshCheckBoxes();
    }

    public JTable getTable() {
        return table;
    }

    /**
     * A proposed value shows one bundle message; otherwise a different one is shown.
     */
    public void showCellNotice(CellModel cell, boolean valueIsProposed) {
        if (valueIsProposed) {
            showCellMessage(cell, resourceBundle
                    .getString(STRINGS[27]));
            if (BalloonValidationView.flowCounter == 0) {
                return;
            }
        }
        showCellMessage(cell, resourceBundle
                .getString(STRINGS[28]));

    }

    public void showEditMessage(CellModel cell) {
        showCellMessage(cell, resourceBundle.getString(STRINGS[0]));
    }

    public void showDeleteMessage(CellModel cell) {
        showCellMessage(cell, resourceBundle.getString(STRINGS[12]));
    }

    /**
     * The balloon carries the cell as its source and points at the row found by the cell's id; an
     * id not in the table gives row -1.
     */
    private void showCellMessage(CellModel cell, String str) {
        ViewState descriptor = ViewState.create(
                resourceBundle.getString(STRINGS[69]),
                resourceBundle.getString(STRINGS[70]),
                str);
        descriptor.setSource(cell);
        int rowIndex = findRowIndex(cell.getCellId());
        descriptor.setCell(rowIndex, 0);
        showBalloon(table, descriptor);
    }

    public void showAddMessage(CellModel cell) {
        showCellMessage(cell, resourceBundle.getString(STRINGS[68]));
    }

    public void showChangeMessage(CellModel cell) {
        showCellMessage(cell, resourceBundle.getString(STRINGS[1]));
    }

    /**
     * The text ends with the bundle string for the unit key. Simplified or alternate mode uses the
     * formatted secondary value; other modes use the display text. An unset selection gives an
     * empty string.
     */
    protected String describeValue(CellModel cell) {
        String selected;
        Selection unitValue = cell.getSelection();
        if (unitValue.isSet()) {
            if (simplifiedMode || FactoryMode.isAlternateMode()) {
                selected = BuildFlags.formatNumber(String.valueOf(unitValue.getSecondaryValue()))
                        + resourceBundle.getString(unitValue.getUnitKey());
            } else {
                selected = (unitValue.getDisplayText() + resourceBundle.getString(unitValue.getUnitKey()));
            }
        } else {
            selected = "";
        }
        return selected;
    }

    /**
     * A field counts as having a value when its new text is non-empty or another active board has
     * a positive value. In that case all empty fields become mandatory; otherwise none are. For
     * example, if one board holds 3, the other empty fields become mandatory; if all are empty, no
     * field is.
     */
    protected void updateMandatory(CellTextField cell, String newText) {
        boolean hasValue = ((newText != null && !"".equals(newText)) || hasOtherValue(cell));
        setMandatoryFields(hasValue);
    }

    /**
     * Only empty fields change their flag; filled fields keep it.
     */
    protected void setMandatoryFields(boolean makeBeneficial) {
        int flowCounter = BalloonValidationView.flowCounter;
        if (simplifiedMode || textFields == null) {
            return;
        }
        for (PTextField field : textFields) {
            String value = field.getText();
            if (value == null || value.isEmpty()) {
                field.setMandatoryEntry(makeBeneficial);
            }
            if (flowCounter != 0)
                break;
        }
    }

    /**
     * Looks for any active board whose value is above 0 and which compares unequal to the field's
     * own board.
     */
    protected boolean hasOtherValue(CellTextField cell) {
        int flowCounter = BalloonValidationView.flowCounter;
        for (BoardModel value : lcrModel.getActiveBoards()) {
            if (value.getValue() > 0 && value.compareTo(cell.getValueModel()) != 0) {
                return true;
            }
            if (flowCounter != 0)
                break;
        }
        return false;
    }

    /**
     * No balloon appears when the board has no field, for example in simplified mode.
     */
    public void markFieldInvalid(BoardModel value) {
        PTextField field = findFieldFor(value);
        if (field != null) {
            ViewState state = ViewState.create(resourceBundle.getString(STRINGS[22]),
                    resourceBundle.getString(STRINGS[21]),
                    resourceBundle.getString(STRINGS[23]));
            showBalloon(field, state);
        }
    }

    /**
     * Matches the field whose board compares equal (compareTo returns 0), which need not be the
     * same object.
     */
    protected PTextField findFieldFor(BoardModel value) {
        int flowCounter = BalloonValidationView.flowCounter;
        if (simplifiedMode || textFields == null) {
            return null;
        }
        for (PTextField field : textFields) {
            CellTextField cellTextField = (CellTextField) field;
            if (cellTextField.getValueModel().compareTo(value) == 0) {
                return cellTextField;
            }
            if (flowCounter != 0)
                break;
        }
        return null;
    }

    public void showHelp(CellModel cell) {
        showCellMessage(cell, resourceBundle.getString(STRINGS[29]));
    }

    /**
     * Shows a balloon that names the board, uses the board as its source and points at the row
     * found by the cell's id.
     */
    public void updateCell(BoardModel v, CellModel cell) {
        String str = ComponentTextUtil.format(resourceBundle.getString(STRINGS[11]),
                v.getName());
        ViewState descriptor = ViewState.create(resourceBundle.getString(STRINGS[10]),
                resourceBundle.getString(STRINGS[9]), str);
        descriptor.setSource(v);
        int rowIndex = findRowIndex(cell.getCellId());
        descriptor.setCell(rowIndex, 0);
        showBalloon(table, descriptor);

    }

    public void showNotice(ViewState descriptor) {
        showBalloon(table, descriptor);
    }

    /**
     * Must run before addRangeHeader and updateEditorsFor, because it creates comboLabel, comboBox
     * and spinner. The combo is mandatory and shows up to 6 rows before scrolling.
     */
    protected TextLabel createHeaderLabel() {
        // set header name
        TextLabel headerName = new TextLabel(resourceBundle.getString(STRINGS[30]));
        headerName.setLabelType(WidgetConstants.LABEL_HEADER);

        // build range comboLabel, default: range
        comboLabel = new TextLabel();
        comboLabel.setName(STRINGS[32]);
        comboLabel.setLabelType(WidgetConstants.LABEL_NORMAL);
        comboBox = new ComboBox();
        spinner = new SpinnerField();
        comboLabel.setLabelFor(comboBox);
        comboBox.setMandatoryEntry(true);
        comboBox.setName(STRINGS[31]);
        comboBox.setMaximumRowCount(6);
        comboBox.setAutoscrolls(false);

        return headerName;

    }

    /**
     * Needs createHeaderLabel first and the itemListener assigned. Each control is sized to its
     * sample text width plus padding and its preferred height plus padding. The combo and the
     * spinner share one grid cell, and updateRangeLabels makes only one of them visible.
     */
    protected void addRangeHeader(LayoutConstraints constraints,
                                  TextLabel headerLabel) {
        comboBox.addItemListener(itemListener);


        int minWidth;
        // In simplified or alternate mode the combo width uses a different sample text.
        if (FactoryMode.isSimplifiedMode() || FactoryMode.isAlternateMode()) {
            minWidth = BuildFlags.getTextWidth(getFont(),
                STRINGS[20])
                + LafMetrics.getPadding();
            if (BalloonValidationView.flowCounter != 0) {
                minWidth = BuildFlags.getTextWidth(getFont(),
                        STRINGS[18])
                        + LafMetrics.getPadding();
            }
        } else {
            minWidth = BuildFlags.getTextWidth(getFont(),
                    STRINGS[18]) + LafMetrics.getPadding();
        }
        int minHeight = comboBox.getPreferredSize().height
                + LafMetrics.getPadding();
        Dimension minPreferredSize = new Dimension(minWidth, minHeight);
        comboBox.setPreferredSize(minPreferredSize);

        minHeight = spinner.getPreferredSize().height
                + LafMetrics.getPadding();
        minWidth = BuildFlags.getTextWidth(getFont(),
                STRINGS[17])
                + LafMetrics.getPadding();
        minPreferredSize = new Dimension(minWidth, minHeight);
        spinner.setPreferredSize(minPreferredSize);
        rangeValueLabel = TextLabel.createValueLabel();
        rangeTitleLabel = TextLabel.createTitleLabel();
        rangeTitleLabel.setName(STRINGS[16]);
        rangeTextLabel = TextLabel.createInfoLabel();

        secondaryLabel = TextLabel.createTitleLabel();
        secondaryLabel.setText("");

        primaryLabel = TextLabel.createValueLabel();
        primaryLabel.setName(STRINGS[19]);
        unitLabel = TextLabel.createValueLabel();

        // Two rows by two columns with gaps of 6 and 3 are filled row by row: title and primary
        // value, then secondary label and unit value.
        rangePanel = new BasePanel(new GridLayout(2, 2, 6, 3));
        rangePanel.add(rangeTitleLabel);
        rangePanel.add(primaryLabel);
        rangePanel.add(secondaryLabel);
        rangePanel.add(unitLabel);

        constraints.setInsets(new Insets(12, 12, 0, 0));
        contentPanel.add(headerLabel, constraints);

        BasePanel panel;

        constraints.setGridWidth(1);
        constraints.clearFill();
        constraints.nextRow();

        panel = new BasePanel(new GridBagLayout());
        LayoutConstraints con = new LayoutConstraints();
        con.setAnchor(23);
        con.setInsets(new Insets(6, 0, 6, 0));

        panel.add(comboLabel, con);
        con.nextColumn();
        con.setLeftInset(3);
        con.setRightInset(12);
        panel.add(comboBox, con);
        panel.add(spinner, con);
        con.nextColumn();
        con.setLeftInset(6);
        con.setRightInset(12);
        panel.add(rangeValueLabel, con);
        panel.add(rangeTextLabel, con);

        con.nextRow();
        con.setGridWidth(3);

        con.anchor = 23;
        con.setInsets(new Insets(6, 0, 0, 0));
        panel.add(rangePanel, con);

        constraints.anchor = 23;
        constraints.setInsets(new Insets(6, 12, 6, 3));

        contentPanel.add(panel, constraints);

        // Leaves the constraints two columns further on for the caller's next component.
        constraints.nextColumn();
        constraints.nextColumn();

    }

    /**
     * Clears and rebuilds the content panel: header extras, a new checkBoxes list, the editor
     * panel, the status label, then the subclass leading layout. Returns constraints on the next
     * row for the caller to continue with. statusLabel is created only here, so initialize depends
     * on this having run.
     */
    protected LayoutConstraints buildContentConstraints() {
        LayoutConstraints localConstraints = new LayoutConstraints();

        contentPanel.removeAll();
        localConstraints.setAnchor(18);
        localConstraints.setInsets(new Insets(6, 12, 0, 0));
        localConstraints.setGridWidth(0);

        addHeaderExtras(localConstraints);

        localConstraints.nextRow();
        localConstraints.setWeightY(0.0);
        localConstraints.setWeightX(0.0);

        checkBoxes = new ArrayList<JCheckBox>();

        addEditorPanel(localConstraints);

        localConstraints.nextRow();

        statusLabel = new TextLabel();
        statusLabel.setLabelType(WidgetConstants.LABEL_NORMAL);

        localConstraints.setInsets(new Insets(6, 18, 6, 0));
        localConstraints.setGridWidth(4);
        contentPanel.add(statusLabel, localConstraints);
        localConstraints.clearFill();
        localConstraints.nextRow();

        addLeadingLayout(localConstraints);

        localConstraints.nextRow();
        return localConstraints;
    }

    protected void addHeaderExtras(LayoutConstraints localConstraints) {

        BasePanel panel = new BasePanel();
        panel.add(headerLabel);
        contentPanel.add(panel, localConstraints);
    }

    /**
     * Adds the subclass bottom row and footer content, then horizontal glue to fill the row and
     * vertical glue to take the remaining height, which keeps the content at the top left.
     */
    protected void addFooterExtras(LayoutConstraints localConstraints) {
        addBottomRow(localConstraints);

        addFooterContent(localConstraints);

        localConstraints.nextColumn();
        localConstraints.setLeftInset(12);

        localConstraints.setGridWidth(0);
        localConstraints.setWeightX(1.0);
        Component hGlue = Box.createHorizontalGlue();
        contentPanel.add(hGlue, localConstraints);

        localConstraints.nextRow();
        Component glue = Box.createGlue();
        localConstraints.setGridHeight(0);
        localConstraints.setWeightY(1.0);
        contentPanel.add(glue, localConstraints);
    }

    protected void addBottomRow(LayoutConstraints localConstraints) {
    }

    protected void addFooterContent(LayoutConstraints constraints) {
    }

    /**
     * Getting the current comboBox mode (chooses between spinner control and comboBox)
     *
     * @return boolean spinner mode, if true then spinner is used, else comboBox
     */
    abstract protected boolean isSpinnerMode();

    /**
     * Updates the labels that changes depending on the type of range selected.
     *
     * @param model CellModel
     */
    protected void updateRangeLabels(CellModel model) {
        int flowCounter = BalloonValidationView.flowCounter;
        boolean isSpinner = isSpinnerMode();
        spinner.setVisible(isSpinner);
        comboBox.setVisible(!isSpinner);

        // The spinner is reset first, so repeated calls never attach this view's change listener
        // twice.
        spinner.setMandatoryEntry(false);
        spinner.removeChangeListener(this);
        if (isSpinner) {
            comboLabel.setLabelFor(spinner);
            spinner.setMandatoryEntry(true);
            spinner.addChangeListener(this);
            rangeTitleLabel.setText(resourceBundle
                    .getString(STRINGS[64]));

            SpinnerModel spinnerModel = model.getSpinnerModel();
            spinner.setModel(spinnerModel);
            String min = String.format(
                    STRINGS[60], spinnerModel.getMinimum());
            String max = String.format(
                    STRINGS[65], spinnerModel.getMaximum());
            // The step text shows the first value above the minimum, minimum plus step: a minimum
            // of 1.0 with a step of 0.5 shows 1.5. Both values must be Doubles.
            String step = String.format(
                    STRINGS[67], ((Double) spinnerModel.getMinimum()).doubleValue() + ((Double) spinnerModel.getStepSize()).doubleValue());
            String infoText = ComponentTextUtil.format(STRINGS[63], min, step, max);

            rangeTextLabel.setVisible(true);
            rangeTextLabel.setText(infoText);
            rangeValueLabel.setVisible(false);
        }
        if (!isSpinner || flowCounter != 0) {
            comboLabel.setLabelFor(comboBox);
            // Two lookups: the string-table key names a bundle entry whose value is itself a
            // bundle key.
            String label = resourceBundle.getString(resourceBundle
                    .getString(STRINGS[59]));
            rangeValueLabel.setText(label);
            rangeTitleLabel.setText(resourceBundle
                    .getString(STRINGS[62]));

            rangeTextLabel.setVisible(false);
            rangeValueLabel.setVisible(true);
        }

        // Spinner mode shows the value through ValueFormatter and clears the secondary labels.
        // Combo mode shows the raw value and adds the secondary label and value when present,
        // otherwise it clears them.
        if (model.getSelection() != null) {
            if (isSpinner) {
                primaryLabel.setText(ValueFormatter.format(model.getSelection().getValue()));
                if (model.getSelection().hasSecondaryValue()) {
                    rangeTitleLabel.setText(resourceBundle
                            .getString(STRINGS[66]));
                }
                secondaryLabel.setText("");
                unitLabel.setText("");
                if (flowCounter == 0) {
                    return;
                }
            }
            primaryLabel.setText(model.getSelection().getValue() + "");
            if (model.getSelection().hasSecondaryValue()) {
                secondaryLabel.setText(resourceBundle
                        .getString(STRINGS[61]));
                unitLabel.setText(model.getSelection().getSecondaryValue() + "");
                if (flowCounter == 0) {
                    return;
                }
            }
            secondaryLabel.setText("");
            unitLabel.setText("");
        }
    }

    private class CellIconRenderer extends IconTableCellRenderer {

        /**
         * A row other than the selected one gets the warning icon if it is placed and its status
         * code differs from the expected code; every other row gets the bundle icon.
         */
        @Override
        public Icon getIcon(JTable table, Object arg1, boolean arg2, boolean arg3,
                                                 int row, int column) {

            final CellModel model = (CellModel) table.getValueAt(row, column);
            if (row != CommissioningEditorView.this.table.getSelectedRow() && model.isPlaced()) {
                if (!CELL_ICON_STRINGS[1].equals(model.getStatusCode(
                        lcrModel.isSingleSite(), lcrModel.canEditCell(model), lcrModel))) {
                    return Icons.getWarningIcon();
                }
            }
            return resourceBundle.getIcon(CELL_ICON_STRINGS[0]);
        }
    }

    /**
     * Per-board integer field two columns wide. Its minimum is the model's row index, or 1 when
     * that index is 0, and its maximum is the model's column index. For example, row index 0 and
     * column index 8 give a range of 1 to 8.
     */
    class CellTextField extends PTextField {
        private final BoardModel value;
        private final TextLabel label;
        private final TextLabel hint;
        private final int minimum;
        private final int maximum;

        public CellTextField(BoardModel value) {
            super(null, 2);
            // The field name is the board name with spaces removed, followed by a fixed suffix.
            setName(value.getName().replace(" ", "") + TEXT_FIELD_STRINGS[1]);
            minimum = lcrModel.getRowIndex() == 0 ? 1 : lcrModel.getRowIndex();
            maximum = lcrModel.getColumnIndex();
            this.value = value;
            this.label = new TextLabel();
            this.label.setLabelType(WidgetConstants.LABEL_NORMAL);
            this.label.setText(resourceBundle.getString(TEXT_FIELD_STRINGS[0]) + "");
            this.hint = new TextLabel();
            this.hint.setLabelType(WidgetConstants.LABEL_NORMAL);

            this.hint.setText(
                    ComponentTextUtil.format(TEXT_FIELD_STRINGS[2],
                            minimum, maximum));
        }

        public BoardModel getValueModel() {
            return value;
        }

        public TextLabel getHintLabel() {
            return hint;
        }

        public TextLabel getLabel() {
            return label;
        }

        public int getMaximum() {
            return maximum;
        }

        public int getMinimum() {
            return minimum;
        }

        /**
         * Empty text passes here, and emptiness is left to the mandatory check. Integer.valueOf
         * throws on non-digit text, so this relies on the field's integer document.
         */
        public boolean isValueValid() {
            String text = getText();
            if (text != null && !"".equals(text)) {
                int n = Integer.valueOf(text);
                if (n > maximum || n < minimum) {
                    return false;
                }
            }
            return true;
        }
    }
}
