/*
 * Runs a modal dialog for editing a table of passive units, in which initColumns gives the ten
 * columns their editors: editable combo boxes for vendor name and unit type number, length-limited
 * text fields for most others, and a checkbox column whose ticking deletes the row. The view is
 * itself the document, selection and table-model listener, so edits keep a blank trailing row,
 * reopen the editor after model changes, drop abandoned empty rows and enable OK only when the
 * table model reports changes with all mandatory data filled. Pressing OK refreshes object
 * relations and then runs checkMisMatch, which asks for confirmation when rows pair names and
 * product codes inconsistently before okClicked removes invalid rows, saves and hides. Cancel
 * reverts the units and withdraws combo items added during the session. A key event post-processor
 * is registered only while the dialog is visible and forwards key events meant for the combo
 * editors.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController;
import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsTableModel;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableHeaderRenderer;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Fields are shared between the anonymous handlers below. Most of them are filled in by buildUI
 * and initColumns during construction, so they are unusable until the constructor has finished.
 */
public class PassiveUnitsView extends ManagerDialogView implements DocumentListener, ListSelectionListener, TableModelListener {
    // Table listing all passive units
    protected JTable myPassiveUnitsTable;
    /**
     * Supplies the table model, maximum field lengths, combo item lists and product code
     * candidates that every part of the view reads.
     */
    protected final PassiveUnitsModel myModel;
    protected Action myDeleteAction;
    protected JPopupMenu myPopup;
    protected JScrollPane myScrollPane;
    protected PLabel myPassiveLabel;
    protected JButton okButton;
    protected KeyListener myKeyListener;
    /**
     * Both combos are created in initColumns, so they stay null until initTable has installed the
     * model's columns.
     */
    protected PComboBox myUnitCombo;
    protected PComboBox myProductCodeCombo;
    /**
     * Items appended to the combos during this session; cancelComboBoxItems hands them to the
     * model to withdraw, and okClicked clears them because they are then kept.
     */
    protected final List<String> myAddedUnitComboItems;
    protected final List<String> myAddedProductCodeComboItems;
    /**
     * Only registered with the focus manager while the dialog is visible; see setVisible.
     */
    private final KeyEventPostProcessor myKeyEventPostProcessor;

    protected final ResourceBundle myRB;
    /**
     * These indexes address columns both in the table model and in the view, which matches because
     * the header disallows reordering; the post-processor and fillCounterpart use the literal 0
     * and 1 for the first two.
     */
    protected final static int COLUMN_INDEX_DEVICE_VENDOR_NAME = 0;
    protected final static int COLUMN_INDEX_DEVICE_VENDOR_UNIT_TYPE_NUMBER = 1;
    protected final static int COLUMN_INDEX_DEVICE_SERIAL_NUMBER = 2;
    protected final static int COLUMN_INDEX_DEVICE_VERSION_NUMBER = 3;
    protected final static int COLUMN_INDEX_DEVICE_DESCRIPTION = 4;
    private final static int COLUMN_INDEX_DEVICE_UNIT_POSITION = 5;
    private final static int COLUMN_INDEX_DEVICE_VENDOR_UNIT_FAMILY_TYPE = 6;
    private final static int COLUMN_INDEX_DEVICE_INVENTORY_UNIT_TYPE = 7;
    private final static int COLUMN_INDEX_DEVICE_MANUFACTURER_DATA = 8;
    protected final static int COLUMN_INDEX_DELETE_UNIT = 9;

    /**
     * Scroll pane heights, chosen by getTableMaxHeigth according to the look-and-feel font size
     * increment.
     */
    private final static int TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE = 420;
    private final static int TABLE_MAX_HEIGTH_MEDIUM_FONT_SIZE = 415;
    private final static int TABLE_MAX_HEIGTH_LARGE_FONT_SIZE = 410;

    private static final String ONLINE_HELP_ID = "BTS_PassiveUnits";
    /**
     * Last vertical scrollbar visibility seen by myCommentChangeListener, kept so it reacts only
     * when the bar appears rather than on every viewport change.
     */
    private boolean isVerticalScrollbarVisible;

    /**
     * Result codes of checkMessageBoxType; the two DIFF codes combine into DIFF_UNIT_AND_PRODUCT
     * when both kinds of mismatch occur.
     */
    private static final int NO_SAME_UNIT_PRODUCT = 0;
    private static final int DIFF_UNIT = 1;
    private static final int DIFF_PRODUCT = 2;
    private static final int DIFF_UNIT_AND_PRODUCT = 3;

    /**
     * The bundle and the model are assigned before buildUI because building and localizing the UI
     * read both; the post-processor is only created here and is hooked up in setVisible.
     */
    public PassiveUnitsView(PassiveUnitsController controller, JFrame owner, PassiveUnitsModel model) {
        super(controller, owner, ONLINE_HELP_ID);
        myRB = I18n.getI18n().getBundle(getClass());
        myModel = model;
        myController = controller;

        myKeyEventPostProcessor =
                new KeyEventPostProcessor() {
            @Override
            public boolean postProcessKeyEvent(KeyEvent ke) {
                // Acts only on unconsumed events whose target is the table itself while a cell in
                // column 0 or 1 is being edited. These are the combo columns, where focus can
                // still sit on the table after typing starts an edit.
                if (ke.getComponent().equals(myPassiveUnitsTable)
                        && !ke.isConsumed()
                        && myPassiveUnitsTable.isEditing()
                        && (myPassiveUnitsTable.getEditingColumn() == 0 || myPassiveUnitsTable
                                .getEditingColumn() == 1)) {

                    // The casts rely on initColumns having set an editable combo box, whose editor
                    // is a JTextField, as the editor of both columns.
                    JComboBox comboBox = (JComboBox) myPassiveUnitsTable.getEditorComponent();
                    JTextField textField = (JTextField) comboBox.getEditor().getEditorComponent();
                    KeyboardFocusManager kbfm = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    // Typed keys are re-sent to the combo's text field and the original is
                    // consumed, so the key lands in the editor and is not handled twice. Returning
                    // true tells AWT the event is fully handled, so no later post-processor sees
                    // it.
                    kbfm.redispatchEvent(textField, ke);
                    ke.consume();
                }
                return true;
            }
        };

        myAddedUnitComboItems = new LinkedList<String>();
        myAddedProductCodeComboItems = new LinkedList<String>();

        buildUI();
    }

    /**
     * Always answers true to the base dialog.
     */
    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        // The processor is removed unconditionally first, so repeated setVisible(true) calls never
        // register it twice, and hiding the dialog leaves no global key hook behind.
        KeyboardFocusManager kbfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kbfm.removeKeyEventPostProcessor(myKeyEventPostProcessor);
        if (visible) {
            kbfm.addKeyEventPostProcessor(myKeyEventPostProcessor);
        }
        super.setVisible(visible);
    }

    protected void initTable() {
        // The model is swapped in only when the table is not already using it. This stops the view
        // from being added as a listener twice and stops the column editors from being rebuilt.
        // initColumns must come after setModel because it looks the columns up by index.
        if (!myPassiveUnitsTable.getModel().equals(myModel.getTableModel())) {
            TableModel tableModel = myModel.getTableModel();
            tableModel.addTableModelListener(this);
            myPassiveUnitsTable.setModel(tableModel);
            initColumns();
        }
    }

    /**
     * Order matters here. Actions come first because buttons, the popup and keys share them. Then
     * the table, scroll pane, buttons and listeners are built and laid out, the dialog is packed
     * and centred, and localization walks the finished component hierarchy last.
     */
    protected void buildUI() {
        setModal(true);
        setResizable(true);

        // Preferred and minimum size are the same 1100 x 561, so the dialog can grow but never
        // shrink below its initial size.
        Dimension dialogDimension = new Dimension(1100, 561);
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);

        myDeleteAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                deletePassiveUnitByMultiSelection();
            }
        };

        myDeleteAction.putValue(Action.MNEMONIC_KEY, myRB
                .getMnemonic("PassiveUnits.DeleteButton_Mnemonic"));
        myDeleteAction.putValue(Action.NAME, myRB.getString("PassiveUnits.DeleteButton_Text"));

        // OK does not close the dialog directly. It refreshes the model's object relations so that
        // checkMisMatch compares current data, and only checkMisMatch or the confirmation dialog
        // leads to okClicked.
        final Action okAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                myModel.updateObjectRelations();
                checkMisMatch();
            }
        };

        final Action helpAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                helpClicked();
            }
        };
        // The help action carries the name, mnemonic and icon used by the popup menu item; the
        // help button only gets it as a listener.
        helpAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("HelpButton_Mnemonic"));
        helpAction.putValue(Action.NAME, myRB.getString("HelpButton_Text"));
        helpAction.putValue(Action.SMALL_ICON, myRB.getImageIcon("HelpAction_Icon"));

        final Action cancelAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                cancelClicked();
            }
        };

        // Header
        myPassiveLabel = new PLabel();
        myPassiveLabel.setName("PassiveUnits.Label");
        myPassiveLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Table
        myPassiveUnitsTable = createTable();
        myPassiveUnitsTable.setName("PassiveUnitsTable");
        initTable();

        myScrollPane = new JScrollPane(myPassiveUnitsTable);
        myScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Lets myCommentChangeListener reopen the editor when the viewport changes as the vertical
        // scrollbar appears.
        myScrollPane.getViewport().addChangeListener(myCommentChangeListener);
        int maxHeigth = getTableMaxHeigth();
        // Width is fixed at 1000 with no horizontal scrollbar, so all columns must fit that width;
        // the height comes from the font-size table in getTableMaxHeigth.
        myScrollPane.setMinimumSize(new Dimension(1000, maxHeigth));
        myScrollPane.setPreferredSize(new Dimension(1000, maxHeigth));

        // Buttons
        okButton = new JButton();
        okButton.setName("PassiveUnits.OKButton");
        okButton.setAction(okAction);
        // OK starts disabled, and updateOkButtonState is the only code here that turns it on.
        okButton.setEnabled(false);

        final JButton cancelButton = new JButton();
        cancelButton.setName("PassiveUnits.CancelButton");
        cancelButton.setEnabled(true);
        cancelButton.setAction(cancelAction);

        final PHelpButton helpButtonForPassiveView = new PHelpButton();
        helpButtonForPassiveView.setEnabled(true);
        helpButtonForPassiveView.setVisible(true);
        helpButtonForPassiveView.addActionListener(helpAction);
        // When focus leaves the help button permanently for the table, for example when Tab wraps
        // around the traversal order, the first cell is selected so keyboard work starts at row 0,
        // column 0.
        helpButtonForPassiveView.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (myPassiveUnitsTable.equals(e.getOppositeComponent()) && (!e.isTemporary())) {
                    myPassiveUnitsTable.changeSelection(0, 0, false, false);
                }
            }
        });

        // Popup Menu
        myPopup = new JPopupMenu();
        JMenuItem deleteMenuItem = new JMenuItem(myDeleteAction);
        JMenuItem helpMenuItem = new JMenuItem(helpAction);

        myPopup.add(deleteMenuItem);
        myPopup.addSeparator();
        myPopup.add(helpMenuItem);

        // Adding listeners
        myPassiveUnitsTable.addMouseListener(myMouseAdapter);
        myPassiveUnitsTable.setComponentPopupMenu(myPopup);

        // Escape goes through the Cancel button so it follows the same cancelClicked path. Delete
        // removes every selected row and is consumed so the table does not handle the key as well.
        myKeyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancelButton.doClick();
                } else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                    deletePassiveUnitByMultiSelection();
                    ke.consume();
                }
            }
        };

        myPassiveUnitsTable.addKeyListener(myKeyListener);
        okButton.addKeyListener(myKeyListener);
        helpButtonForPassiveView.addKeyListener(myKeyListener);

        // Tab Key flow
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        policy.add(myPassiveUnitsTable);
        policy.add(okButton);
        policy.add(cancelButton);
        policy.add(helpButtonForPassiveView);
        policy.setDefaultComponent(myPassiveUnitsTable);
        setFocusTraversalPolicy(policy);
        setFocusTraversalPolicyProvider(true);

        // One growing column and two rows separated by 6 px; only the second row, holding the
        // table, takes extra height.
        getUpperPanel().setLayout(new MigLayout("", "[grow]", "[]6[grow]"));
        getUpperPanel().add(myPassiveLabel, "wrap");
        getUpperPanel().add(myScrollPane, "grow");

        // Edit Panel with OK and Cancel buttons
        final PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
        getButtonPanel().setLayout(buttonRowLayout);
        getButtonPanel().add(okButton);
        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButtonForPassiveView);
        getButtonPanel().putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // Enter triggers OK unless the focused component handles it first; the combo and text
        // editors bind Enter to myEnterAction for that reason.
        getRootPane().setDefaultButton(okButton);

        setTitle(myRB.getString("PassiveUnits.MainTitle_Text"));
        setLocation(Tools.getCenterLocation(this));
        pack();

        // localize dialog
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        myPassiveUnitsTable.changeSelection(0, 0, true, false);

    }

    @Override
    protected PPanel createButtonPanel() {
        // The panel built here has a RowAlignLayout with 12 px spacing and a visible upper edge,
        // drawn in the button-area background.
        final PPanel panel = new PPanel(new RowAlignLayout(12, 12, 12));
        panel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        panel.setVisibleUpperEdge(true);
        return panel;
    }

    // max table height depending on the font size increment
    protected int getTableMaxHeigth() {
        // Maps the increment to a height: 1 gives 420, 2 gives 415, 4 gives 410, and any other
        // value, such as 0 or 3, falls back to 420.
        int fontSize = NetLookAndFeel.getFontSizeIncrement();
        int heigth;

        switch (fontSize) {
        case 1:
            heigth = TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE;
            break;
        case 2:
            heigth = TABLE_MAX_HEIGTH_MEDIUM_FONT_SIZE;
            break;
        case 4:
            heigth = TABLE_MAX_HEIGTH_LARGE_FONT_SIZE;
            break;
        default:
            heigth = TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE;
            break;
        }

        return heigth;
    }

    /**
     * Create a Table without initializing the columns
     * 
     * @return the created table
     */

    protected JTable createTable() {

        // Only the columns from the model exist at this point; editors and widths are set later in
        // initColumns.
        JTable table = new PTable() {
            @Override
            protected void processKeyEvent(KeyEvent ke) {

                // A key press whose character is a tab and that has Control down, with or without
                // Shift, moves focus to the previous component and is consumed. Plain Tab, Tab key
                // releases and all other keys go to the normal PTable handling.
                if ((ke.getKeyChar() == KeyEvent.VK_TAB)) {
                    if (ke.getID() == KeyEvent.KEY_PRESSED) {
                        KeyboardFocusManager focusManager = KeyboardFocusManager
                                .getCurrentKeyboardFocusManager();
                        if (ke.isControlDown()) {
                            focusManager.focusPreviousComponent();
                            ke.consume();
                            return;
                        } else if (ke.isControlDown() && ke.isShiftDown()) {
                            focusManager.focusNextComponent();
                            ke.consume();
                            return;
                        }
                    }

                    super.processKeyEvent(ke);
                } else {
                    super.processKeyEvent(ke);
                }
            }
        };
        table.getTableHeader().setResizingAllowed(true);
        // Column reordering is disabled so that view column positions stay equal to model indexes,
        // which getEditingColumn checks and the COLUMN_INDEX constants depend on.
        table.getTableHeader().setReorderingAllowed(false);

        table.setDragEnabled(false);

        // Typing into a selected cell starts editing and moves focus into the editor; for the
        // combo columns the post-processor covers the keys that still reach the table.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);

        // Row selection changes go to valueChanged, which removes an empty row the user has left.
        table.getSelectionModel().addListSelectionListener(this);

        return table;
    }

    /**
     * Initializes all of the columns in the passive units table.
     */
    protected void initColumns() {

        // Base widths. Derived widths are 400 - 100/2 = 350 for unit type number and serial
        // number, and 200 + 100/2 = 250 for vendor unit family type.
        int quarterWidth = 100;
        int halfWidth = 200;
        int fullWidth = 400;

        // --------------------------------------------------------------------------
        // Vendor Name Cell 400 Pixels Wide
        // --------------------------------------------------------------------------
        TableColumn unitColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_VENDOR_NAME);

        // The combo starts empty and is filled from the model by updateComboBoxItems at the end of
        // this method.
        ComboBoxModel unitComboModel = new DefaultComboBoxModel();

        myUnitCombo = new PComboBox(unitComboModel);
        myUnitCombo.setName("UnitCombo");
        myUnitCombo.setEditable(true);
        final JTextField unitTextField = (JTextField) myUnitCombo.getEditor().getEditorComponent();
        // The editor's document limits input to the model's maximum vendor name length.
        unitTextField.setDocument(new AlphaNumericDocument(myModel
                .getMaxVendorNameValueLength(), true));

        PDefaultCellEditor unitCellEditor = new PDefaultCellEditor(myUnitCombo);
        unitColumn.setCellEditor(unitCellEditor);
        // Every keystroke in this editor reaches insertUpdate or removeUpdate, which keep a blank
        // last row, reopen the editor and refresh the OK state.
        unitTextField.getDocument().addDocumentListener(this);
        unitColumn.setCellRenderer(new PComboBoxRenderer(true));
        unitColumn.setPreferredWidth(fullWidth);
        InputMap unitIm = unitTextField.getInputMap(JComponent.WHEN_FOCUSED);
        // Enter inside the editor field is bound to myEnterAction, so it commits the cell and
        // returns focus to the table instead of reaching the dialog's default OK button.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        unitIm.put(enter, "enter");
        unitTextField.getActionMap().put("enter", myEnterAction);

        // myAutoFiller refreshes relations and combo items when editing moves to another cell.
        unitTextField.addFocusListener(myAutoFiller);

        // --------------------------------------------------------------------------
        // Unit Type Number Cell 350 Pixels Wide
        // --------------------------------------------------------------------------

        TableColumn vendorUnitTypeNumberColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_VENDOR_UNIT_TYPE_NUMBER);

        ComboBoxModel productCodeComboModel = new DefaultComboBoxModel();

        // Same arrangement as the vendor name combo, limited to the model's maximum unit type
        // number length.
        myProductCodeCombo = new PComboBox(productCodeComboModel);
        myProductCodeCombo.setName("ProductCodeTextField");
        myProductCodeCombo.setEditable(true);
        final JTextField productCodeEditor = (JTextField) myProductCodeCombo.getEditor()
                .getEditorComponent();
        productCodeEditor.setDocument(new AlphaNumericDocument(myModel
                .getMaxVendorUnitTypeNumberValueLength(), true));

        DefaultCellEditor productCodeCellEditor = new DefaultCellEditor(myProductCodeCombo);
        vendorUnitTypeNumberColumn.setCellEditor(productCodeCellEditor);
        productCodeEditor.getDocument().addDocumentListener(this);
        vendorUnitTypeNumberColumn.setCellRenderer(new PComboBoxRenderer(true));
        vendorUnitTypeNumberColumn.setPreferredWidth(fullWidth - quarterWidth / 2);
        InputMap productCodeIm = productCodeEditor.getInputMap(JComponent.WHEN_FOCUSED);

        productCodeIm.put(enter, "enter");
        productCodeEditor.getActionMap().put("enter", myEnterAction);

        productCodeEditor.addFocusListener(myAutoFiller);

        // --------------------------------------------------------------------------
        // Version Number Cell 200 Pixels Wide
        // --------------------------------------------------------------------------

        TableColumn versionColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_VERSION_NUMBER);

        // Each remaining text column gets a single alphanumeric field capped at the model's
        // maximum for that field and reports its edits to this view like the combos do.
        PTextField versionEditor = TextFieldFactory.createAlphaNumericTextField(myModel
                .getMaxVersionNumberValueLength(), true);
        versionEditor.setName("VersionTextField");
        versionEditor.addDocumentListener(this);

        versionColumn.setCellEditor(new PDefaultCellEditor(versionEditor));
        versionColumn.setPreferredWidth(halfWidth);

        // --------------------------------------------------------------------------
        // Comment Number Cell At Least 400 Pixels Wide
        // --------------------------------------------------------------------------

        TableColumn commentColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_DESCRIPTION);

        PTextField commentEditor = TextFieldFactory.createAlphaNumericTextField(myModel
                .getMaxDeviceDescriptionValueLength(), true);
        commentEditor.setName("CommentTextField");
        commentEditor.addDocumentListener(this);

        commentColumn.setCellEditor(new PDefaultCellEditor(commentEditor));
        commentColumn.setPreferredWidth(fullWidth);

        // --------------------------------------------------------------------------
        // Serial Number Cell 350 Pixels Wide
        // --------------------------------------------------------------------------

        TableColumn serialNumberColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_SERIAL_NUMBER);

        PTextField serialNumberEditor = TextFieldFactory.createAlphaNumericTextField(myModel
                .getMaxSerialNumberValueLength(), true);
        serialNumberEditor.setName("SerialNumberTextField");
        serialNumberEditor.addDocumentListener(this);

        serialNumberColumn.setCellEditor(new PDefaultCellEditor(serialNumberEditor));
        serialNumberColumn.setPreferredWidth(fullWidth - quarterWidth / 2);

        TableColumn manufacturerDataColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_MANUFACTURER_DATA);
        PTextField manufacturerDataColumnEditor = TextFieldFactory.createAlphaNumericTextField(
                myModel.getMaxManufacturerDataValueLength(), true);
        manufacturerDataColumnEditor.setName("ManufacturerDataTextField");
        manufacturerDataColumnEditor.addDocumentListener(this);

        manufacturerDataColumn.setCellEditor(new PDefaultCellEditor(manufacturerDataColumnEditor));
        manufacturerDataColumn.setPreferredWidth(fullWidth);

        // -------------------------------------------------
        // Inventory Unit Type Cell 400 Pixels Wide
        // ------------------------------------------------

        TableColumn inventoryUnitTypeColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_INVENTORY_UNIT_TYPE);

        PTextField inventoryUnitTypeColumnEditor = TextFieldFactory.createAlphaNumericTextField(
                myModel.getMaxInventoryUnitTypeValueLength(), true);
        inventoryUnitTypeColumnEditor.setName("InventoryUnitTypeTextField");
        inventoryUnitTypeColumnEditor.addDocumentListener(this);

        inventoryUnitTypeColumn
                .setCellEditor(new PDefaultCellEditor(inventoryUnitTypeColumnEditor));
        inventoryUnitTypeColumn.setPreferredWidth(fullWidth);

        TableColumn unitPositionColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_UNIT_POSITION);

        PTextField unitPositionColumnEditor = TextFieldFactory.createAlphaNumericTextField(myModel
                .getMaxUnitPositionValueLength(), true);
        unitPositionColumnEditor.setName("UnitPositionTextField");
        unitPositionColumnEditor.addDocumentListener(this);

        unitPositionColumn.setCellEditor(new PDefaultCellEditor(unitPositionColumnEditor));
        unitPositionColumn.setPreferredWidth(halfWidth);

        TableColumn vendorUnitFamilyTypeColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DEVICE_VENDOR_UNIT_FAMILY_TYPE);

        PTextField vendorUnitFamilyTypeColumnEditor = TextFieldFactory
                .createAlphaNumericTextField(myModel.getMaxVendorUnitFamilyTypeValueLength(), true);
        vendorUnitFamilyTypeColumnEditor.setName("VendorUnitFamilyTypeTextField");
        vendorUnitFamilyTypeColumnEditor.addDocumentListener(this);

        vendorUnitFamilyTypeColumn.setCellEditor(new PDefaultCellEditor(
                vendorUnitFamilyTypeColumnEditor));
        vendorUnitFamilyTypeColumn.setPreferredWidth(halfWidth + quarterWidth / 2);

        // --------------------------------------------------------------------------
        // Delete Unit Cell 100 Pixels Wide
        // --------------------------------------------------------------------------

        TableColumn deleteUnitColumn = myPassiveUnitsTable.getColumnModel().getColumn(
                COLUMN_INDEX_DELETE_UNIT);

        // Ticking the checkbox writes to column 9, and the resulting table model event makes
        // deletePassiveUnitByCheckbox remove that row.
        JCheckBox deleteUnitEditor = new JCheckBox();
        deleteUnitEditor.setHorizontalAlignment(SwingConstants.CENTER);

        DefaultCellEditor editor = new DefaultCellEditor(deleteUnitEditor);

        deleteUnitColumn.setCellEditor(editor);
        deleteUnitColumn.setPreferredWidth(quarterWidth);

        // The header shows only the delete icon and ignores the column's header value.
        deleteUnitColumn.setHeaderRenderer(new PTableHeaderRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                setIcon(myRB.getImageIcon("PassiveUnit.DeleteUnitColumn_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setMargin(DEFAULT_MARGIN_SMALL);
                setHorizontalAlignment(SwingConstants.CENTER);

                return this;
            }
        });

        // On an empty DefaultComboBoxModel the first added item becomes selected and fires an item
        // event. Registering AutoFillHandler only afterwards keeps this initial fill from
        // auto-filling any cell.
        updateComboBoxItems();

        myUnitCombo.addItemListener(new AutoFillHandler());

    }

    protected void okClicked() {

        // A pending edit is committed first, so the last typed value is included when invalid rows
        // are removed and relations are saved.
        if (myPassiveUnitsTable.isEditing()) {
            myPassiveUnitsTable.getCellEditor().stopCellEditing();
        }

        removeInvalidRows();
        myModel.saveObjectRelations();
        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();

        // Close the dialog
        setVisible(false);

    }

    /**
     * Collects the indexes of invalid units but skips the last unit, so the blank trailing row
     * survives. For example, units [valid, invalid, valid, invalid] give the index list [1].
     */
    protected void removeInvalidRows() {
        PassiveUnitsTableModel tableModel = myModel.getTableModel();
        List<Integer> indexOfEmptyRowUnnecessary = new ArrayList<Integer>();
        for (Iterator iterator = tableModel.getUnits().iterator(); iterator.hasNext();) {
            PassiveUnit unit = (PassiveUnit) iterator.next();
            if (!unit.isValid() && iterator.hasNext()) {
                indexOfEmptyRowUnnecessary.add(tableModel.getUnits().indexOf(unit));
            }
        }
        if (indexOfEmptyRowUnnecessary.size() > 0) {
            // removeRows takes a plain int array, so the collected indexes are copied into one.
            int[] temp = new int[indexOfEmptyRowUnnecessary.size()];
            for (int i = 0; i < indexOfEmptyRowUnnecessary.size(); i++) {
                temp[i] = indexOfEmptyRowUnnecessary.get(i).intValue();
            }
            tableModel.removeRows(temp);
        }
    }

    protected void helpClicked() {
        // Shows help through the runtime's PHelp service using the same ID passed to the base
        // dialog.
        PHelp helService = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        helService.showHelp(this, ONLINE_HELP_ID);

    }

    /**
     * The reopening is deferred with invokeLater so it runs after the current event, such as a
     * document change or a queued row addition, has finished. For text editors the caret position
     * is read before editCellAt and restored afterwards. This works because each column reuses its
     * single editor instance, so the field saved here is the one edited again.
     */
    protected void continueEditing(final int editingRow, final int editingColumn) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (myPassiveUnitsTable.getEditorComponent() instanceof PTextField) {
                    PTextField textField = (PTextField) myPassiveUnitsTable.getEditorComponent();
                    int postion = textField.getCaretPosition();
                    myPassiveUnitsTable.editCellAt(editingRow, editingColumn);
                    textField.requestFocusInWindow();
                    textField.setCaretPosition(postion);
                } else {
                    if (myPassiveUnitsTable.getEditorComponent() != null) {
                        myPassiveUnitsTable.getEditorComponent().requestFocusInWindow();
                    }
                    myPassiveUnitsTable.editCellAt(editingRow, editingColumn);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    protected void deletePassiveUnitByMultiSelection() {
        // Selected rows and the editing cell are read before editing stops; editingStopped then
        // commits the editor value and removes the editor before the rows go.
        int[] selectedRows = myPassiveUnitsTable.getSelectedRows();

        int editingRow = myPassiveUnitsTable.getEditingRow();
        int editingColumn = myPassiveUnitsTable.getEditingColumn();
        if (myPassiveUnitsTable.isEditing()) {
            TableCellEditor editor = myPassiveUnitsTable.getCellEditor(editingRow, editingColumn);
            myPassiveUnitsTable.editingStopped(new ChangeEvent(editor));
        }

        myModel.getTableModel().removeRows(selectedRows);
        myPassiveUnitsTable.requestFocusInWindow();

        // After removal the row and column anchors of the selection pick the cell that gets
        // selected and focused next.
        int focusRow = myPassiveUnitsTable.getSelectionModel().getAnchorSelectionIndex();
        int focusCol = myPassiveUnitsTable.getColumnModel().getSelectionModel()
                .getAnchorSelectionIndex();
        myPassiveUnitsTable.changeSelection(focusRow, focusCol, false, false);
        updateOkButtonState();
    }

    @Override
    protected void closeButton_actionPerformed() {
        cancelClicked();
    }

    /**
     * React to the "Cancel" button being pressed. Cancel any edits and
     * hide the dialog.
     */

    protected void cancelClicked() {
        // The in-progress value is discarded before the table model's cancelUnits runs, so it is
        // never written.
        if (myPassiveUnitsTable.isEditing()) {
            myPassiveUnitsTable.getCellEditor().cancelCellEditing();
        }

        // Combo items added this session are withdrawn and the combos refilled before the units
        // are reverted.
        cancelComboBoxItems();
        myModel.getTableModel().cancelUnits();
        setVisible(false);
    }

    protected void showPopup(MouseEvent me) {
        // Checked on both press and release because platforms differ in which of the two is the
        // popup trigger.
        if (me.isPopupTrigger()) {
            myPopup.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    protected void showMessageBox(int messageBoxType) {
        // The button array holds resource keys. The dialog's result is compared with the first
        // key, Keep, and only that answer proceeds to okClicked; any other result leaves the
        // dialog open with its edits.
        String[] buttons = { "PassiveUnits_MessageBox_Keep", "PassiveUnits_MessageBox_Cancel" };
        String confirmText = null;
        // Only codes 1 to 3 pick a text; checkMisMatch never calls this with NO_SAME_UNIT_PRODUCT.
        switch (messageBoxType) {
        case DIFF_UNIT:
            confirmText = myRB.getString("PassiveUnits_MessageBox_DiffUnit_Text");
            break;
        case DIFF_PRODUCT:
            confirmText = myRB.getString("PassiveUnits_MessageBox_DiffProduct_Text");
            break;
        case DIFF_UNIT_AND_PRODUCT:
            confirmText = myRB.getString("PassiveUnits_MessageBox_DiffUnitAndProduct_Text");
            break;
        }

        String result = StaticDialogs.getConfirmationDialog(myRB
                .getString("PassiveUnits_MessageBox_Title_Text"), myRB
                .getString("Keep_Setting_Confirm_Txt"), confirmText, buttons, 0, null);
        if (buttons[0].equals(result)) {
            okClicked();
        }
    }

    /**
     * With no mismatch OK proceeds at once; otherwise the user must confirm through
     * showMessageBox.
     */
    protected void checkMisMatch() {
        int messageBoxType = checkMessageBoxType();
        if (messageBoxType == NO_SAME_UNIT_PRODUCT) {
            okClicked();
        } else {
            showMessageBox(messageBoxType);
        }
    }

    /**
     * Compares every pair of rows i < j. The same non-empty product code with different vendor
     * names sets DIFF_UNIT, and the same non-empty vendor name with different product codes sets
     * DIFF_PRODUCT. Once both kinds occur the result is DIFF_UNIT_AND_PRODUCT and the scan
     * returns. For example, rows (A,X), (B,X), (A,Y) give DIFF_UNIT for rows 0 and 1, then
     * DIFF_UNIT_AND_PRODUCT for rows 0 and 2. The isEmpty guards stop blank cells, such as the
     * trailing empty row, from counting as matches.
     */
    protected int checkMessageBoxType() {
        int messageBoxType = NO_SAME_UNIT_PRODUCT;
        int rowCount = myPassiveUnitsTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String unitName = getUnitName(i);
            String productCode = getProductCode(i);
            for (int j = i + 1; j < rowCount; j++) {
                String comUnitName = getUnitName(j);
                String comProductCode = getProductCode(j);
                if ((!unitName.equals(comUnitName)) && productCode.equals(comProductCode)
                        && !productCode.isEmpty()) {
                    if (messageBoxType == NO_SAME_UNIT_PRODUCT) {
                        messageBoxType = DIFF_UNIT;
                    } else if (messageBoxType == DIFF_PRODUCT) {
                        messageBoxType = DIFF_UNIT_AND_PRODUCT;
                    }
                }
                if (unitName.equals(comUnitName) && (!productCode.equals(comProductCode))
                        && !unitName.isEmpty()) {
                    if (messageBoxType == NO_SAME_UNIT_PRODUCT) {
                        messageBoxType = DIFF_PRODUCT;
                    } else if (messageBoxType == DIFF_UNIT) {
                        messageBoxType = DIFF_UNIT_AND_PRODUCT;
                    }
                }
                if (messageBoxType == DIFF_UNIT_AND_PRODUCT) {
                    return messageBoxType;
                }

            }
        }
        return messageBoxType;
    }

    protected String getUnitName(int row) {
        // A null cell becomes "", so the equals and isEmpty calls in checkMessageBoxType never see
        // null.
        if (myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_DEVICE_VENDOR_NAME) == null) {
            return "";
        } else {
            return (myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_DEVICE_VENDOR_NAME))
                    .toString();
        }
    }

    protected String getProductCode(int row) {
        if (myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_DEVICE_VENDOR_UNIT_TYPE_NUMBER) == null) {
            return "";
        } else {
            return myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_DEVICE_VENDOR_UNIT_TYPE_NUMBER)
                    .toString();
        }
    }

    /**
     * The model recomputes its item lists, and only items missing from each combo are appended.
     * Those appended items are recorded as added in this session.
     */
    protected void updateComboBoxItems() {
        myModel.updateComboItems();
        myAddedUnitComboItems.addAll(updateComboBoxItems(myUnitCombo, myModel.getUnitComboItems()));
        myAddedProductCodeComboItems.addAll(updateComboBoxItems(myProductCodeCombo, myModel
                .getProductCodeComboItems()));
    }

    /**
     * The model is told which items were added before the combos are emptied and refilled from its
     * lists. The refill records every item as added, so the session lists are cleared afterwards;
     * otherwise a later cancel would withdraw these baseline items too.
     */
    protected void cancelComboBoxItems() {
        myModel.cancelComboItems(myAddedUnitComboItems, myAddedProductCodeComboItems);
        myUnitCombo.removeAllItems();
        myProductCodeCombo.removeAllItems();
        updateComboBoxItems();
        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();
    }

    /**
     * Takes a snapshot of the combo's current items, appends each model item not in the snapshot
     * in model order, and returns only the appended ones. For example, combo [a,b] with model
     * items [b,c,d] becomes [a,b,c,d] and returns [c,d].
     */
    protected List<String> updateComboBoxItems(JComboBox comboBox, List<String> modelItems) {
        List<Object> currentComboItems = new LinkedList<Object>();
        List<String> returnList = new LinkedList<String>();
        for (int i = 0; i < comboBox.getModel().getSize(); i++) {
            currentComboItems.add(comboBox.getModel().getElementAt(i));
        }
        for (Iterator<String> iter = modelItems.iterator(); iter.hasNext();) {
            String someItem = iter.next();
            if (!currentComboItems.contains(someItem)) {
                comboBox.addItem(someItem);
                returnList.add(someItem);
            }
        }
        return returnList;
    }

    // Event Handlers for text fields
    @Override
    public void insertUpdate(DocumentEvent de) {
        // The editing cell is read now because both addEmptyRow and continueEditing run later.
        // Their runnables are queued in that order, so the editor reopens only after any new row
        // has been added.
        int editingRow = myPassiveUnitsTable.getEditingRow();
        int editingColumn = myPassiveUnitsTable.getEditingColumn();
        boolean isEditing = myPassiveUnitsTable.isEditing();
        addEmptyRow();
        if (isEditing) {
            continueEditing(editingRow, editingColumn);
        }
        updateOkButtonState();
    }

    /**
     * Deferred because document events arrive while the document is still being changed. When the
     * model's isEmptyRow reports true for the row being edited, a fresh empty row is appended and
     * Delete is enabled.
     */
    private void addEmptyRow() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int editingRow = myPassiveUnitsTable.getEditingRow();
                if (myModel.getTableModel().isEmptyRow(editingRow)) {
                    myModel.getTableModel().addEmptyRow();
                    myDeleteAction.setEnabled(true);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        int editingRow = myPassiveUnitsTable.getEditingRow();
        int editingColumn = myPassiveUnitsTable.getEditingColumn();
        if (myPassiveUnitsTable.isEditing()) {
            continueEditing(editingRow, editingColumn);
        }
        updateOkButtonState();
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        return;
    }

    protected final transient MouseListener myMouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent me) {
            showPopup(me);
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            showPopup(me);
        }
    };

    /**
     * Stopping the edit commits the value. The focus request is deferred so it runs after the
     * editor has been removed from the table.
     */
    protected final Action myEnterAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (myPassiveUnitsTable.isEditing()) {
                myPassiveUnitsTable.getCellEditor().stopCellEditing();
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        myPassiveUnitsTable.requestFocusInWindow();
                    }
                };
                SwingUtilities.invokeLater(runnable);
            }
        }
    };

    protected final transient ChangeListener myCommentChangeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            // Reopens editing at the selected cell only when the vertical scrollbar turns from
            // hidden to shown. The flag resets when the bar hides, so each later appearance
            // triggers once more.
            if (isVisible()) {
                if (!isVerticalScrollbarVisible && myScrollPane.getVerticalScrollBar().isVisible()) {
                    isVerticalScrollbarVisible = myScrollPane.getVerticalScrollBar().isVisible();
                    continueEditing(myPassiveUnitsTable.getSelectedRow(), myPassiveUnitsTable
                            .getSelectedColumn());
                }
                if (isVerticalScrollbarVisible && !myScrollPane.getVerticalScrollBar().isVisible()) {
                    isVerticalScrollbarVisible = myScrollPane.getVerticalScrollBar().isVisible();
                }

            }
        }
    };

    /**
     * Remembers the cell being edited when an editor gains focus. On focus loss, relations and
     * combo items are refreshed if editing ended altogether or moved to a different row or column.
     * For example, moving from (2,0) to (2,1) refreshes, while regaining the same cell does not.
     */
    protected final transient FocusListener myAutoFiller = new FocusAdapter() {

        private int myEditingRow = -1;
        private int myEditingColumn = -1;

        @Override
        public void focusGained(FocusEvent fe) {

            myEditingRow = myPassiveUnitsTable.getEditingRow();
            myEditingColumn = myPassiveUnitsTable.getEditingColumn();

            updateOkButtonState();
        }

        @Override
        public void focusLost(FocusEvent fe) {
            if (!myPassiveUnitsTable.isEditing()) {
                myEditingRow = -1;
                myEditingColumn = -1;
                myModel.updateObjectRelations();
                updateComboBoxItems();
            } else {
                int newEditingRow = myPassiveUnitsTable.getEditingRow();
                int newEditingColumn = myPassiveUnitsTable.getEditingColumn();
                if ((myEditingRow != newEditingRow)
                        || ((myEditingRow == newEditingRow) && (myEditingColumn != newEditingColumn))) {
                    myModel.updateObjectRelations();
                    updateComboBoxItems();
                }

                myEditingColumn = newEditingColumn;
                myEditingRow = newEditingRow;
            }

            updateOkButtonState();
        }
    };

    public void setOKButton(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * OK is enabled only when the table model reports both a change and all mandatory data filled;
     * either failing disables it.
     */
    public void updateOkButtonState() {
        if (myModel.getTableModel().isChanged()
                && myModel.getTableModel().isAllMandatoryDataFilled()) {
            setOKButton(true);
        } else {
            setOKButton(false);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        deletePassiveUnitByCheckbox(e);
        updateOkButtonState();
    }

    protected void deletePassiveUnitByCheckbox(TableModelEvent e) {
        Object source = e.getSource();
        if (source instanceof PassiveUnitsTableModel) {
            PassiveUnitsTableModel passiveUnitsTableModel = (PassiveUnitsTableModel) source;
            // The row named by the event's first row is removed only if the model reports its
            // delete cell as enabled.
            if (e.getColumn() == COLUMN_INDEX_DELETE_UNIT
                    && passiveUnitsTableModel.isDeleteUnitCellEnabled(e.getFirstRow())) {
                passiveUnitsTableModel.removeRow(e.getFirstRow());
                updateOkButtonState();
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The cast relies on this listener being registered only on the table's row selection
        // model in createTable.
        DefaultListSelectionModel l = (DefaultListSelectionModel) e.getSource();
        int anchorIndex = l.getAnchorSelectionIndex();
        // The former row is the end of the changed range that is not the new anchor. Moving from
        // row 2 to row 5 gives first 2, last 5 and anchor 5, so the former row is 2; moving from 5
        // to 2 gives 5.
        int formerEdittingRow = anchorIndex != e.getFirstIndex() ? e.getFirstIndex() : e
                .getLastIndex();
        // Events covering a single index are ignored. The scan checks every column except the
        // last, the delete checkbox, for non-empty text.
        if (e.getFirstIndex() != e.getLastIndex()) {
            boolean isEmptyRow = true;
            for (int i = 0; i < myPassiveUnitsTable.getColumnCount() - 1; i++) {
                // A former row at or past the last row returns at once, so the blank trailing row
                // is never removed and getValueAt is never called out of range.
                if (formerEdittingRow >= myPassiveUnitsTable.getRowCount() - 1) {
                    return;
                }
                Object newValue = myPassiveUnitsTable.getValueAt(formerEdittingRow, i);
                if (newValue != null && (newValue.toString().length() > 0)) {
                    isEmptyRow = false;
                    break;
                }
            }
            // A row left completely empty that is not the last row is removed, and its editor is
            // dropped with it.
            if (isEmptyRow && myPassiveUnitsTable.getRowCount() - 1 != formerEdittingRow) {
                myModel.getTableModel().removeRow(formerEdittingRow);
                myPassiveUnitsTable.editingCanceled(null);
                updateOkButtonState();
            }
        }
    }

    /**
     * Listens on the vendor name combo. When an item is selected it fills in the product code and,
     * if the last row was being edited, adds a new blank row so one always stays at the end.
     */
    public class AutoFillHandler implements ItemListener {

        private int myEditingRow = -1;
        private int myEditingColumn = -1;

        public void itemStateChanged(ItemEvent evt) {

            if (evt.getStateChange() == ItemEvent.SELECTED) {
                myEditingRow = myPassiveUnitsTable.getEditingRow();
                myEditingColumn = myPassiveUnitsTable.getEditingColumn();
                fillCounterpart();

                if (myEditingRow == myPassiveUnitsTable.getRowCount() - 1) {
                    addEmptyRow();
                }
            }
            updateOkButtonState();
        }

        /**
         * Acts only while editing column 0 with a non-empty selected vendor name and an empty
         * product code cell; an existing code is never overwritten. For example, choosing A in a
         * new row, where the model's candidate for A is X, sets the row's column 1 to X.
         */
        private void fillCounterpart() {
            if (myEditingColumn == 0) {

                String unit = myUnitCombo.getSelectedItem().toString();
                if (unit.length() > 0) {
                    String productCode = "";

                    if (myPassiveUnitsTable.getValueAt(myEditingRow, 1) != null) {

                        productCode = myPassiveUnitsTable.getValueAt(myEditingRow, 1).toString();
                    }
                    if (productCode.length() <= 0) {

                        if (myModel.getProductCodeCandidate(unit) != null) {

                            myPassiveUnitsTable.setValueAt(myModel.getProductCodeCandidate(unit),
                                    myEditingRow, 1);
                        }

                    }

                }

            }

        }
    }

}
