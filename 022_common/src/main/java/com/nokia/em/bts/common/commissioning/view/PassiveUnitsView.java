/*
 * Shows a modal dialog for editing a table of passive units, one per row, with name, comment,
 * version, product code, serial number and a delete check box. The view puts editors, listeners
 * and actions on a table whose model comes from PassiveUnitsModel. Document, selection and
 * table-model events from that table add rows for new entries, drop rows that were left empty, and
 * update whether OK is enabled. OK commits the open edit, refreshes object relations and looks for
 * name/product-code conflicts, asking the user to confirm before saving. Cancel rolls back the
 * units and the combo items added during the session.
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
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;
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
import javax.swing.ScrollPaneConstants;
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
 * The dialog is its own listener for text edits in the cell editors, for row selection changes and
 * for table-model changes; these three callbacks drive row addition, row removal and the OK button
 * state.
 */
public class PassiveUnitsView extends ManagerDialogView implements DocumentListener, ListSelectionListener, TableModelListener {

    private JTable myPassiveUnitsTable;
    private final PassiveUnitsModel myModel;
    private Action myDeleteAction;
    private JPopupMenu myPopup;
    private JScrollPane myScrollPane;
    private PLabel myPassiveLabel;
    private JButton okButton;
    /**
     * Shared by the table, the OK button and the help button, so Escape cancels and Delete removes
     * the selected rows whichever of them has focus.
     */
    private KeyListener myKeyListener;

    private PComboBox myUnitCombo;
    private PComboBox myProductCodeCombo;
    /**
     * Items appended to the unit combo during this session. They are handed to the model on cancel
     * so they can be withdrawn, and the list is cleared on OK or cancel.
     */
    private final List<String> myAddedUnitComboItems;
    /**
     * Same bookkeeping as myAddedUnitComboItems, for the product-code combo.
     */
    private final List<String> myAddedProductCodeComboItems;
    /**
     * Registered with the keyboard focus manager only while the dialog is visible; setVisible adds
     * and removes it.
     */
    private final KeyEventPostProcessor myKeyEventPostProcessor;
    private final ResourceBundle myRB;
    // Constants:
    private static final int COLUMN_INDEX_NAME = 0;
    private static final int COLUMN_INDEX_COMMENT = 1;
    private static final int COLUMN_INDEX_VERSION = 2;
    private static final int COLUMN_INDEX_PRODUCT_CODE = 3;
    private static final int COLUMN_INDEX_SERIAL_NUMBER = 4;
    private static final int COLUMN_INDEX_DELETE_UNIT = 5;
    /**
     * Scroll pane heights in pixels, chosen by getTableMaxHeigth from the look-and-feel font size
     * increment; larger fonts get a slightly shorter table.
     */
    private static final int TABLE_MAX_HEIGTH_NORMAL_FONT_SIZE = 420;
    private static final int TABLE_MAX_HEIGTH_MEDIUM_FONT_SIZE = 415;
    private static final int TABLE_MAX_HEIGTH_LARGE_FONT_SIZE = 410;
    /**
     * Help topic key, passed both to the superclass constructor and to the help service in
     * helpClicked.
     */
    private static final String ONLINE_HELP_ID = "BTS_PassiveUnits";
    /**
     * Whether the vertical scroll bar was showing at the last viewport change, so
     * myCommentChangeListener reacts only at the moment the bar first appears.
     */
    private boolean isVerticalScrollbarVisible;

    /**
     * The bundle, the model and both added-item lists must exist before buildUI runs. buildUI
     * reads the bundle and model, and initColumns, reached through it, already appends the combo
     * items it inserts to those lists.
     */
    public PassiveUnitsView(PassiveUnitsController controller, JFrame owner, PassiveUnitsModel model) {
        super(controller, owner, ONLINE_HELP_ID);
        myRB = I18n.getI18n().getBundle(getClass());
        myModel = model;
        myController = controller;
        // When a key event on the table itself is still unconsumed while a name or product-code
        // cell is being edited, it is redispatched to the text field inside that cell's combo
        // editor. Keystrokes then reach the editable combo even though keyboard focus is still on
        // the table.
        myKeyEventPostProcessor =
                new KeyEventPostProcessor() {

                    @Override
                    public boolean postProcessKeyEvent(KeyEvent ke) {
                        if (ke.getComponent().equals(myPassiveUnitsTable)
                                && !ke.isConsumed()
                                && myPassiveUnitsTable.isEditing()
                                && (myPassiveUnitsTable.getEditingColumn() == COLUMN_INDEX_NAME || myPassiveUnitsTable.
                                getEditingColumn() == COLUMN_INDEX_PRODUCT_CODE)) {

                            // These casts hold because initColumns installs editable combo box
                            // editors on exactly the NAME and PRODUCT_CODE columns.
                            final JComboBox comboBox = (JComboBox) myPassiveUnitsTable.getEditorComponent();
                            JTextField textField = (JTextField) comboBox.getEditor().getEditorComponent();
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, ke);
                            // Consumed so the table does not also act on the key it has already
                            // forwarded.
                            ke.consume();
                            return true;
                        }
                        // Returns true only for events sent on to the combo; others go to later post-processors.
                        return false;
                    }
                };

        myAddedUnitComboItems = new LinkedList<String>();
        myAddedProductCodeComboItems = new LinkedList<String>();
        buildUI();
    }

    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        // The post-processor is removed on every call, so showing the dialog repeatedly never
        // registers it twice, and hiding the dialog leaves it unregistered.
        KeyboardFocusManager kbfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kbfm.removeKeyEventPostProcessor(myKeyEventPostProcessor);
        if (visible) {
            kbfm.addKeyEventPostProcessor(myKeyEventPostProcessor);
        }
        super.setVisible(visible);
    }

    private void initTable() {
        // Swaps models only when the table does not already show the model's table model, so the
        // view is not added twice as a model listener. initColumns runs after setModel because it
        // looks up the columns by index in the table's current column model.
        if (!myPassiveUnitsTable.getModel().equals(myModel.getTableModel())) {

            TableModel tableModel = myModel.getTableModel();
            tableModel.addTableModelListener(this);
            myPassiveUnitsTable.setModel(tableModel);

            initColumns();
        }

    }

    private void buildUI() {
        setModal(true);
        setResizable(true);
        // The same size is used as preferred and minimum size, so the resizable dialog can grow
        // but not shrink below 815 by 561.
        Dimension dialogDimension = new Dimension(815, 561);
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);

        // Used by the popup menu; deletes every selected row, not only the row under the mouse.
        myDeleteAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                deletePassiveUnitByMultiSelection();
            }
        };
        myDeleteAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("PassiveUnits.DeleteButton_Mnemonic"));
        myDeleteAction.putValue(Action.NAME, myRB.getString("PassiveUnits.DeleteButton_Text"));

        // Commits any open edit so the typed value reaches the model, refreshes the relations, and
        // lets checkMisMatch either save at once or ask the user first.
        Action okAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (myPassiveUnitsTable.isEditing()) {
                    myPassiveUnitsTable.getCellEditor().stopCellEditing();
                }
                myModel.updateObjectRelations();
                checkMisMatch();
            }
        };

        Action helpAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                helpClicked();
            }
        };
        helpAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("HelpButton_Mnemonic"));
        helpAction.putValue(Action.NAME, myRB.getString("HelpButton_Text"));
        helpAction.putValue(Action.SMALL_ICON, myRB.getImageIcon("HelpAction_Icon"));

        Action cancelAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                cancelClicked();
            }
        };

        myPassiveLabel = new PLabel();
        myPassiveLabel.setName("PassiveUnits.Label");
        myPassiveLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myPassiveUnitsTable = createTable();
        myPassiveUnitsTable.setName("PassiveUnitsTable");
        initTable();

        myScrollPane = new JScrollPane(myPassiveUnitsTable);
        myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Viewport changes include the scroll bar appearing when rows are added;
        // myCommentChangeListener restarts editing in that case.
        myScrollPane.getViewport().addChangeListener(myCommentChangeListener);

        final int maxHeigth = getTableMaxHeigth();
        myScrollPane.setMinimumSize(new Dimension(400, maxHeigth));
        myScrollPane.setPreferredSize(new Dimension(400, maxHeigth));

        okButton = new JButton();
        okButton.setName("PassiveUnits.OKButton");
        okButton.setAction(okAction);
        // OK starts disabled; updateOkButtonState enables it once the table model reports changes.
        okButton.setEnabled(false);

        JButton cancelButton = new JButton();
        cancelButton.setName("PassiveUnits.CancelButton");
        cancelButton.setEnabled(true);
        cancelButton.setAction(cancelAction);

        PHelpButton helpButtonForPassiveView = new PHelpButton();
        helpButtonForPassiveView.setEnabled(true);
        helpButtonForPassiveView.setVisible(true);
        helpButtonForPassiveView.addActionListener(helpAction);
        // When focus passes permanently from the help button to the table, as when Tab wraps
        // round, selection returns to the first cell. Temporary focus changes, such as to another
        // window, leave the selection alone.
        helpButtonForPassiveView.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                if (myPassiveUnitsTable.equals(e.getOppositeComponent()) && (!e.isTemporary())) {
                    myPassiveUnitsTable.changeSelection(0, 0, false, false);
                }
            }
        });

        myPopup = new JPopupMenu();
        JMenuItem deleteMenuItem = new JMenuItem(myDeleteAction);
        JMenuItem helpMenuItem = new JMenuItem(helpAction);
        myPopup.add(deleteMenuItem);
        myPopup.addSeparator();
        myPopup.add(helpMenuItem);
        // The mouse adapter and setComponentPopupMenu both show myPopup; the adapter opens it on
        // whichever press or release the platform marks as the popup trigger.
        myPassiveUnitsTable.addMouseListener(myMouseAdapter);
        myPassiveUnitsTable.setComponentPopupMenu(myPopup);

        myKeyListener = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // doClick runs the cancel button's own action, so Escape and the Cancel button
                    // take the same cancelClicked path.
                    cancelButton.doClick();
                } else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                    deletePassiveUnitByMultiSelection();
                    ke.consume(); //block delete processing from table
                }
            }
        };
        myPassiveUnitsTable.addKeyListener(myKeyListener);
        okButton.addKeyListener(myKeyListener);
        helpButtonForPassiveView.addKeyListener(myKeyListener);
        // Tab order is table, OK, Cancel, help, and the table receives focus first.
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        policy.add(myPassiveUnitsTable);
        policy.add(okButton);
        policy.add(cancelButton);
        policy.add(helpButtonForPassiveView);
        policy.setDefaultComponent(myPassiveUnitsTable);

        setFocusTraversalPolicy(policy);
        setFocusTraversalPolicyProvider(true);

        // One column that grows, holding the title label, a 6-pixel gap, and then the scroll pane,
        // which takes the remaining height.
        getUpperPanel().setLayout(new MigLayout("", "[grow]", "[]6[grow]"));
        getUpperPanel().add(myPassiveLabel, "wrap");
        getUpperPanel().add(myScrollPane, "grow");
        PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
        getButtonPanel().setLayout(buttonRowLayout);
        getButtonPanel().add(okButton);
        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButtonForPassiveView);
        getButtonPanel().putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // Enter presses OK unless a component with focus handles Enter first, as the combo text
        // fields do through myEnterAction.
        getRootPane().setDefaultButton(okButton);
        this.setTitle(myRB.getString("PassiveUnits.MainTitle_Text"));
        this.setLocation(Tools.getCenterLocation(this));
        this.pack();

        // Localization walks the whole component hierarchy with myRB, so it runs only after every
        // component has been added and the dialog packed.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // With the toggle flag true, JTable flips the selected state of cell 0,0 instead of
        // replacing the selection.
        myPassiveUnitsTable.changeSelection(0, 0, true, false);

    }

    @Override
    protected PPanel createButtonPanel() {
        // Supplies the panel used as the button area, with its background type set and its upper
        // edge drawn.
        final PPanel panel = new PPanel(new RowAlignLayout(12, 12, 12));
        panel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        panel.setVisibleUpperEdge(true);
        return panel;
    }

    private int getTableMaxHeigth() {
        // Maps increment 1 to 420, 2 to 415 and 4 to 410; any other value, 3 or 0 for example,
        // falls back to 420.
        final int fontSize = NetLookAndFeel.getFontSizeIncrement();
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
        }
        return heigth;
    }

    private JTable createTable() {
        // A Tab press with Ctrl held, with or without Shift, moves focus to the previous component
        // and is consumed, instead of moving between cells. All other Tab events and keys get the
        // default table handling.
        JTable table = new PTable() {

            @Override
            protected void processKeyEvent(KeyEvent ke) {
                if (ke.getKeyChar() == KeyEvent.VK_TAB) {
                    if (ke.getID() == KeyEvent.KEY_PRESSED) {
                        final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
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
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        // Typing on a selected cell passes focus to its editor component, so the editor's text
        // field, not the table, receives the following keys.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        // Selection changes reach valueChanged, which drops rows left empty when the user moves to
        // another row.
        table.getSelectionModel().addListSelectionListener(this);
        return table;
    }

    private void initColumns() {
        // Preferred widths in pixels: 70 for the delete column, 140 for name, product code and
        // serial number, 280 for comment, and 85 for version.
        final int quarterWidth = 70;
        final int halfWidth = quarterWidth * 2;
        final int fullWidth = halfWidth * 2;

//unit -combo
        TableColumn unitColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_NAME);
        // Editable combo whose items come from updateComboBoxItems. Its text field is limited to
        // the model's maximum name length and reports each edit to this view's DocumentListener
        // methods.
        ComboBoxModel unitComboModel = new DefaultComboBoxModel();
        myUnitCombo = new PComboBox(unitComboModel);
        myUnitCombo.setName("UnitCombo");
        myUnitCombo.setEditable(true);
        JTextField unitTextField = (JTextField) myUnitCombo.getEditor().getEditorComponent();
        unitTextField.setDocument(new AlphaNumericDocument(myModel.getMaxPUNameValueLength(), true));
        PDefaultCellEditor unitCellEditor = new PDefaultCellEditor(myUnitCombo);
        unitColumn.setCellEditor(unitCellEditor);
        // The listener is added only after setDocument, because it must observe the new
        // length-limited document and not the one it replaced.
        unitTextField.getDocument().addDocumentListener(this);
        unitColumn.setCellRenderer(new PComboBoxRenderer(true));
        unitColumn.setPreferredWidth(halfWidth);
        // Binding Enter on the combo's own text field means Enter ends the edit through
        // myEnterAction and returns focus to the table.
        InputMap unitIm = unitTextField.getInputMap(JComponent.WHEN_FOCUSED);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        unitIm.put(enter, "enter");
        unitTextField.getActionMap().put("enter", myEnterAction);
        // myAutoFiller notes which cell is being edited when this field gains focus, and refreshes
        // relations and combo items when focus leaves for another cell.
        unitTextField.addFocusListener(myAutoFiller);

//comment-cell
        TableColumn commentColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_COMMENT);

        PTextField commentEditor = TextFieldFactory.createAlphaNumericTextField(myModel.getMaxPUCommentValueLength(), true);
        commentEditor.setName("CommentTextField");
        commentEditor.addDocumentListener(this);
        commentColumn.setCellEditor(new PDefaultCellEditor(commentEditor));
        commentColumn.setPreferredWidth(fullWidth);

//version
        TableColumn versionColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_VERSION);
        PTextField versionEditor = TextFieldFactory.createAlphaNumericTextField(myModel.getMaxPUVersionValueLength(), true);
        versionEditor.setName("VersionTextField");
        versionEditor.addDocumentListener(this);
        versionColumn.setCellEditor(new PDefaultCellEditor(versionEditor));
        versionColumn.setPreferredWidth(quarterWidth + 15);

//product code -cell
        TableColumn productCodeColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_PRODUCT_CODE);
        ComboBoxModel productCodeComboModel = new DefaultComboBoxModel();
        myProductCodeCombo = new PComboBox(productCodeComboModel);
        myProductCodeCombo.setName("ProductCodeCombo");
        myProductCodeCombo.setEditable(true);
        JTextField productCodeEditor = (JTextField) myProductCodeCombo.getEditor().getEditorComponent();
        productCodeEditor.setDocument(new AlphaNumericDocument(myModel.getMaxPUProdCodeValueLength(), true));
        // Unlike the unit column, the product-code combo is wrapped in a plain DefaultCellEditor.
        DefaultCellEditor productCodeCellEditor = new DefaultCellEditor(myProductCodeCombo);

        productCodeColumn.setCellEditor(productCodeCellEditor);
        productCodeEditor.getDocument().addDocumentListener(this);
        productCodeColumn.setCellRenderer(new PComboBoxRenderer(true));
        productCodeColumn.setPreferredWidth(halfWidth);
        InputMap productCodeIm = productCodeEditor.getInputMap(JComponent.WHEN_FOCUSED);
        productCodeIm.put(enter, "enter");
        productCodeEditor.getActionMap().put("enter", myEnterAction);
        productCodeEditor.addFocusListener(myAutoFiller);

// serial-nr-cell
        TableColumn serialNumberColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_SERIAL_NUMBER);

        PTextField serialNumberEditor = TextFieldFactory.createAlphaNumericTextField(myModel.getMaxPUSerNumValueLength(), true);
        serialNumberEditor.setName("SerialNumberTextField");
        serialNumberEditor.addDocumentListener(this);
        serialNumberColumn.setCellEditor(new PDefaultCellEditor(serialNumberEditor));
        serialNumberColumn.setPreferredWidth(halfWidth);

//delete-unit-column
        TableColumn deleteUnitColumn = myPassiveUnitsTable.getColumnModel().getColumn(COLUMN_INDEX_DELETE_UNIT);
        JCheckBox deleteUnitEditor = new JCheckBox();
        deleteUnitEditor.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultCellEditor editor = new DefaultCellEditor(deleteUnitEditor);
        deleteUnitColumn.setCellEditor(editor);
        deleteUnitColumn.setPreferredWidth(quarterWidth);
        // The header shows only an icon, centred with the standard table header border, instead of
        // a text title.
        deleteUnitColumn.setHeaderRenderer(new TableHeaderRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                setIcon(myRB.getImageIcon("PassiveUnit.DeleteUnitColumn_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setMargin(TableHeaderRenderer.COMPACT_MARGIN);
                setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });
        // Runs once both combos exist, since it fills both; every item it inserts is recorded as
        // added in this session.
        updateComboBoxItems();
        // Only the unit combo gets an AutoFillHandler, so choosing a unit can fill the product
        // code but not the other way round.
        myUnitCombo.addItemListener(new AutoFillHandler());
    }

    /**
     * Order: commit the open edit, drop invalid rows, save relations, then clear the added-item
     * lists, because a save keeps those items and cancel must not withdraw them later.
     */
    private void okClicked() {
        if (myPassiveUnitsTable.isEditing()) {
            myPassiveUnitsTable.getCellEditor().stopCellEditing();
        }
        removeInvalidRows();
        myModel.saveObjectRelations();
        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();
        setVisible(false);

    }

    /**
     * Collects the indexes of units whose isValid is false, except the last unit in the list,
     * which survives even if invalid because the iterator has no next element. For units [valid,
     * invalid, invalid] only index 1 is collected and removed.
     */
    private void removeInvalidRows() {
        PassiveUnitsTableModel tableModel = myModel.getTableModel();
        List<Integer> indexOfEmptyRowUnnecessary = new ArrayList<Integer>();
        for (final Iterator iterator = tableModel.getUnits().iterator(); iterator.hasNext();) {
            final PassiveUnit unit = (PassiveUnit) iterator.next();
            if (!unit.isValid()) {
                if (iterator.hasNext()) {
                    // The index is found with indexOf on the unit list, which returns the first
                    // element equal to this unit.
                    indexOfEmptyRowUnnecessary.add(tableModel.getUnits().indexOf(unit));
                }
            }
        }

        if (indexOfEmptyRowUnnecessary.size() > 0) {
            // removeRows takes a primitive array, so the boxed list is copied into one.
            int[] temp = new int[indexOfEmptyRowUnnecessary.size()];
            for (int i = 0; i < indexOfEmptyRowUnnecessary.size(); i++) {
                temp[i] = indexOfEmptyRowUnnecessary.get(i);
            }
            tableModel.removeRows(temp);
        }
    }

    private void helpClicked() {
        // The help service is looked up from the runtime at each click and opened on the same
        // topic key given to the superclass.
        PHelp helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helService.showHelp(this, ONLINE_HELP_ID);
    }

    /**
     * Deferred with invokeLater so it runs after the current event has finished, including any row
     * addition queued before it. It then reopens the given cell. For a text field editor the caret
     * position is read before editCellAt and set again afterwards, so the cursor stays where the
     * user was typing.
     */
    private void continueEditing(final int editingRow, final int editingColumn) {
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
                    // Other editors, such as the combos, get the focus request before editCellAt
                    // instead.
                    if (myPassiveUnitsTable.getEditorComponent() != null) {
                        myPassiveUnitsTable.getEditorComponent().requestFocusInWindow();
                    }
                    myPassiveUnitsTable.editCellAt(editingRow, editingColumn);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Selected rows and the editing cell are read first. editingStopped then commits the editor's
     * value and takes the editor out before the rows are removed, so no editor is left on a
     * removed row.
     */
    private void deletePassiveUnitByMultiSelection() {
        final int[] selectedRows = myPassiveUnitsTable.getSelectedRows();

        final int editingRow = myPassiveUnitsTable.getEditingRow();
        final int editingColumn = myPassiveUnitsTable.getEditingColumn();
        if (myPassiveUnitsTable.isEditing()) {
            TableCellEditor editor = myPassiveUnitsTable.getCellEditor(editingRow, editingColumn);
            myPassiveUnitsTable.editingStopped(new ChangeEvent(editor));
        }

        myModel.getTableModel().removeRows(selectedRows);
        myPassiveUnitsTable.requestFocusInWindow();
        // After removal, selection is moved to the row and column anchors of the selection models
        // and focus returns to the table.
        int focusRow = myPassiveUnitsTable.getSelectionModel().getAnchorSelectionIndex();
        int focusCol = myPassiveUnitsTable.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        myPassiveUnitsTable.changeSelection(focusRow, focusCol, false, false);
        updateOkButtonState();
    }

    /**
     * Called when the dialog's close button is used; handled the same way as cancel.
     */
    @Override
    protected void closeButton_actionPerformed() {
        cancelClicked();
    }

    /**
     * Cancelling the edit discards what was typed. The combo items added this session are
     * withdrawn, cancelUnits reverts the unit list, and the dialog hides.
     */
    private void cancelClicked() {
        if (myPassiveUnitsTable.isEditing()) {
            myPassiveUnitsTable.getCellEditor().cancelCellEditing();
        }
        cancelComboBoxItems();
        myModel.getTableModel().cancelUnits();
        setVisible(false);
    }

    private void showPopup(MouseEvent me) {
        // Called on both press and release, because platforms differ in which of the two events is
        // the popup trigger.
        if (me.isPopupTrigger()) {
            myPopup.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    /**
     * The button keys are the choices, and only a result equal to the first key, Keep, saves
     * through okClicked. Any other result does nothing, so the dialog stays open with the edits in
     * place.
     */
    private void showMessageBox(int messageBoxType) {
        String[] buttons = new String[]{"PassiveUnits_MessageBox_Keep", "PassiveUnits_MessageBox_Cancel"};

        String confirmText = null;
        switch (messageBoxType) {
            // NO_SAME_UNIT_PRODUCT never reaches here, because checkMisMatch saves directly in
            // that case.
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
        String result = StaticDialogs.getConfirmationDialog(myRB.getString("PassiveUnits_MessageBox_Title_Text"),
                myRB.getString("Keep_Setting_Confirm_Txt"), confirmText, buttons, 0, null);

        if (buttons[0].equals(result)) {
            okClicked();
        }
    }

    /**
     * checkMessageBoxType compares every pair of rows, so with n rows up to n(n-1)/2 pairs are
     * checked before a save.
     */
    private void checkMisMatch() {
        int messageBoxType = checkMessageBoxType();

        if (messageBoxType == NO_SAME_UNIT_PRODUCT) {
            okClicked();
        } else {
            showMessageBox(messageBoxType);
        }
    }

    // different units with the same product code give DIFF_UNIT,
    // the same unit with different product codes gives DIFF_PRODUCT.
    // Both found together give DIFF_UNIT_AND_PRODUCT, which ends the check.

    private int checkMessageBoxType() {
        // Example rows (A,P1), (B,P1), (A,P2): pair 0-1 shares P1 under different names, giving
        // DIFF_UNIT. Pair 0-2 shares name A with different codes, which raises the result to
        // DIFF_UNIT_AND_PRODUCT and returns at once.
        int messageBoxType = NO_SAME_UNIT_PRODUCT;
        // A shared empty product code or a shared empty name never counts as a match. Two rows
        // with the same non-empty name still give DIFF_PRODUCT when only one of them has a product
        // code.
        int rowCount = this.myPassiveUnitsTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String unitName = getUnitName(i);
            String productCode = getProductCode(i);
            for (int j = i + 1; j < rowCount; j++) {
                String comUnitName = getUnitName(j);
                String comProductCode = getProductCode(j);
                if (!unitName.equals(comUnitName) && productCode.equals(comProductCode) && !productCode.isEmpty()) {
                    if (messageBoxType == NO_SAME_UNIT_PRODUCT) {
                        messageBoxType = DIFF_UNIT;
                    } else if (messageBoxType == DIFF_PRODUCT) {
                        messageBoxType = DIFF_UNIT_AND_PRODUCT;
                    }
                }
                if (unitName.equals(comUnitName) && !productCode.equals(comProductCode) && !unitName.isEmpty()) {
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

    /**
     * A null cell becomes an empty string, so the equals and isEmpty checks in checkMessageBoxType
     * never meet null.
     */
    private String getUnitName(int row) {
        if (this.myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_NAME) == null) {
            return "";
        }
        return this.myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_NAME).toString();
    }

    private String getProductCode(int row) {
        if (this.myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_PRODUCT_CODE) == null) {
            return "";
        }
        return this.myPassiveUnitsTable.getValueAt(row, COLUMN_INDEX_PRODUCT_CODE).toString();
    }

    /**
     * The model refreshes its item lists first; then only items missing from each combo are
     * appended and recorded as added in this session.
     */
    private void updateComboBoxItems() {
        myModel.updateComboItems();
        myAddedUnitComboItems.addAll(updateComboBoxItems(myUnitCombo, myModel.getUnitComboItems()));
        myAddedProductCodeComboItems.addAll(updateComboBoxItems(myProductCodeCombo, myModel.getProductCodeComboItems()));
    }

    /**
     * The model withdraws the items added in this session, both combos are rebuilt from scratch,
     * and the added-item lists are cleared last, because the rebuild records every current item as
     * added again.
     */
    private void cancelComboBoxItems() {
        myModel.cancelComboItems(myAddedUnitComboItems, myAddedProductCodeComboItems);
        myUnitCombo.removeAllItems();
        myProductCodeCombo.removeAllItems();
        updateComboBoxItems();
        myAddedUnitComboItems.clear();
        myAddedProductCodeComboItems.clear();
    }

    /**
     * Appends the model items not yet in the combo, keeping the existing entries and their order,
     * and returns only the appended ones. A combo holding [X, Y] with model items [Y, Z] gains Z,
     * and [Z] is returned.
     */
    private List<String> updateComboBoxItems(JComboBox comboBox, List<String> modelItems) {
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

    /**
     * The editing row and column are captured before any change. addEmptyRow and continueEditing
     * both go through invokeLater, so the row check and addition run before editing of the same
     * cell is restarted.
     */
    @Override
    public void insertUpdate(DocumentEvent de) {
        final int editingRow = myPassiveUnitsTable.getEditingRow();
        final int editingColumn = myPassiveUnitsTable.getEditingColumn();
        final boolean isEditing = myPassiveUnitsTable.isEditing();
        addEmptyRow();
        if (isEditing) {
            continueEditing(editingRow, editingColumn);
        }
        updateOkButtonState();
    }

    /**
     * Deferred so it runs after the current document change has finished. The empty-row check uses
     * the editing row at the time the task runs, and each added row also enables the delete action
     * again.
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

    /**
     * Deleting text never adds a row; it only restarts editing of the cell and updates the OK
     * state.
     */
    @Override
    public void removeUpdate(DocumentEvent de) {
        int editingRow = myPassiveUnitsTable.getEditingRow();
        int editingColumn = myPassiveUnitsTable.getEditingColumn();

        if (myPassiveUnitsTable.isEditing()) {
            continueEditing(editingRow, editingColumn);
        }
        updateOkButtonState();
    }

    /**
     * Attribute changes do not alter the text, so they need no handling.
     */
    @Override
    public void changedUpdate(DocumentEvent de) {
    }
    private final transient MouseListener myMouseAdapter = new MouseAdapter() {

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
     * Stopping the edit commits the typed value. Focus returns to the table in a later event,
     * after the editor component has been removed.
     */
    private final Action myEnterAction = new AbstractAction() {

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

    /**
     * Listens on the unit combo. On a SELECTED event it records the editing cell, fills an empty
     * product code and, if the edit is in the last row, queues a new empty row; the OK state is
     * updated for every item event.
     */
    private class AutoFillHandler implements ItemListener {

        private int myEditingRow = -1;
        private int myEditingColumn = -1;

        @Override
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
         * Acts only for the name column and a non-empty unit. The model's candidate product code
         * is written only when the row's product code is null or empty, and a null candidate
         * leaves it unchanged.
         */
        private void fillCounterpart() {
            if (myEditingColumn == COLUMN_INDEX_NAME) {
                String unit = myUnitCombo.getSelectedItem().toString();
                if (unit.length() > 0) {
                    String productCode = "";
                    if (myPassiveUnitsTable.getValueAt(myEditingRow, COLUMN_INDEX_PRODUCT_CODE) != null) {
                        productCode = myPassiveUnitsTable.getValueAt(myEditingRow, COLUMN_INDEX_PRODUCT_CODE).toString();
                    }
                    if (productCode.length() <= 0) {
                        if (myModel.getProductCodeCandidate(unit) != null) {
                            myPassiveUnitsTable.setValueAt(myModel.getProductCodeCandidate(unit), myEditingRow,
                                    COLUMN_INDEX_PRODUCT_CODE);
                        }
                    }
                }
            }
        }
    }

    public void setOKButton(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * OK is enabled exactly while the table model reports isChanged.
     */
    public void updateOkButtonState() {
        if (myModel.getTableModel().isChanged()) {
            this.setOKButton(true);
        } else {
            this.setOKButton(false);
        }
    }

    /**
     * When the vertical scroll bar first appears while the dialog is visible, editing of the
     * selected cell is restarted through continueEditing. The flag is reset when the bar hides, so
     * its next appearance is handled again.
     */
    private final transient ChangeListener myCommentChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
            if (PassiveUnitsView.this.isVisible()) {
                if (!isVerticalScrollbarVisible && myScrollPane.getVerticalScrollBar().isVisible()) {
                    isVerticalScrollbarVisible = myScrollPane.getVerticalScrollBar().isVisible();
                    continueEditing(myPassiveUnitsTable.getSelectedRow(), myPassiveUnitsTable.getSelectedColumn());
                }
                if (isVerticalScrollbarVisible && !myScrollPane.getVerticalScrollBar().isVisible()) {
                    isVerticalScrollbarVisible = myScrollPane.getVerticalScrollBar().isVisible();
                }
            }
        }
    };

    /**
     * Receives every change of the table model, including the removals this view makes itself.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        deletePassiveUnitByCheckbox(e);
        updateOkButtonState();
    }

    /**
     * Reacts only when the event's column is the delete column and the model reports the delete
     * cell of the first changed row as enabled; that row is then removed. All other events pass
     * through unchanged.
     */
    private void deletePassiveUnitByCheckbox(TableModelEvent e) {
        final Object source = e.getSource();
        if (source instanceof PassiveUnitsTableModel) {
            PassiveUnitsTableModel passiveUnitsTableModel = (PassiveUnitsTableModel) source;
            if (e.getColumn() == COLUMN_INDEX_DELETE_UNIT
                    && passiveUnitsTableModel.isDeleteUnitCellEnabled(e.getFirstRow())) {
                passiveUnitsTableModel.removeRow(e.getFirstRow());
                updateOkButtonState();
            }
        }
    }

    /**
     * Uses the anchor to find the row just left. Moving from row 2 to row 5 gives first 2, last 5
     * and anchor 5, so row 2 is checked; moving from 5 to 2 gives anchor 2, so row 5 is checked.
     * Events covering a single index are ignored.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        final DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) e.getSource();
        int anchorIndex = selectionModel.getAnchorSelectionIndex();
        int formerEdittingRow = (anchorIndex != e.getFirstIndex()) ? e.getFirstIndex() : e.getLastIndex(); //get former edittingRow from listSelection
        if (e.getFirstIndex() != e.getLastIndex()) {
            boolean isEmptyRow = true;

            // Checks every column except the last, the delete check box, because that cell holds a
            // value even in a row with no text.
            for (int i = 0; i < myPassiveUnitsTable.getColumnCount() - 1; i++) {

                // The last row and any row past it are left alone, so the trailing entry row is
                // never removed here.
                if (formerEdittingRow >= myPassiveUnitsTable.getRowCount() - 1) {
                    return;
                }

                Object newValue = myPassiveUnitsTable.getValueAt(formerEdittingRow, i);

                if (null != newValue && newValue.toString().length() > 0) {
                    isEmptyRow = false;
                    break;
                }

            }
            if (isEmptyRow && myPassiveUnitsTable.getRowCount() - 1 != formerEdittingRow) {
                //remove row if is empty row except last empty row
                myModel.getTableModel().removeRow(formerEdittingRow);
                // Editing is cancelled after the removal, so no editor stays open on an index that
                // now belongs to another row.
                myPassiveUnitsTable.editingCanceled(null);
                updateOkButtonState();
            }
            return;
        }
    }
    /**
     * Shared by the name and product-code text fields. On focus loss, if editing has ended or
     * moved to another cell, relations and combo items are refreshed so newly typed values become
     * combo items; if focus leaves but the same cell is still being edited, nothing is refreshed.
     */
    private final transient FocusListener myAutoFiller = new FocusAdapter() {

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
            if (!myPassiveUnitsTable.isEditing()) {//editing canceled
                myEditingRow = -1;
                myEditingColumn = -1;
                myModel.updateObjectRelations();
                updateComboBoxItems();
            } else {
                int newEditingRow = myPassiveUnitsTable.getEditingRow();
                int newEditingColumn = myPassiveUnitsTable.getEditingColumn();
                // True whenever the row or the column differs, so it is simply a change of the
                // edited cell.
                if (myEditingRow != newEditingRow || (myEditingRow == newEditingRow && myEditingColumn != newEditingColumn)) {
                    myModel.updateObjectRelations();
                    updateComboBoxItems();

                }
                myEditingColumn = newEditingColumn;
                myEditingRow = newEditingRow;

            }
            updateOkButtonState();
        }
    };
    /**
     * Result codes of checkMessageBoxType. Zero means no conflict, and the other three choose the
     * warning text in showMessageBox.
     */
    private static final int NO_SAME_UNIT_PRODUCT = 0;
    private static final int DIFF_UNIT = 1;
    private static final int DIFF_PRODUCT = 2;
    private static final int DIFF_UNIT_AND_PRODUCT = 3;

}
