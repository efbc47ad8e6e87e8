/*
 * A modal dialog that edits the rows of the RowTableModel from PassiveUnitsModel in a six-column
 * table, with editable combos in columns 0 and 3, text fields in columns 1, 2 and 4 and a checkbox
 * in column 5. The dialog listens to the cell editor documents, the row selection and the table
 * model, and each change re-evaluates the OK button from hasChanges. Typing queues ApplyEditTask
 * and EditCellTask on the event queue, so a blank row can be appended and editing can resume.
 * Focus changes in the combo editors copy table values into the model and refresh the combo items,
 * and the entries added to the combos are tracked in addedNames and addedTypes. OK checks for rows
 * that share a name or a type, then either commits (dropping empty rows, saving and hiding) or
 * asks first. Cancel, Escape and cleanup discard the open edit, remove the tracked combo entries
 * and restore the model backup.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsDialogController;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.RowTableModel;
import com.nokia.em.bts.common.commissioning.model.ValueRecord;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.text.ValidatingDocument;
import com.nokia.widgets.util.OrderedFocusTraversalPolicy;

import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.SwingUtilities;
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
 * Dialog for editing passive units in a table.
 *
 */
@SuppressWarnings("serial")
public class PassiveUnitsDialog extends HelpDialog implements DocumentListener, ListSelectionListener, TableModelListener {

    /**
     * Package-private so that the helper tasks and TableFocusListener in this package can read the
     * editing cell and drive editing.
     */
    JTable table;

    /**
     * Supplies the RowTableModel shown in the table, the column formats, the combo lists and the
     * name-to-type lookup used when a name is picked.
     */
    final PassiveUnitsModel model;
    /**
     * Created in initComponents and enabled by ApplyEditTask whenever it appends a row.
     */
    Action deleteAction;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private FormLabel infoLabel;
    private JButton okButton;

    private KeyListener keyListener;

    private SelectableComboBox nameCombo;
    private SelectableComboBox typeCombo;
    /**
     * Items that refreshComboItems put into the name and type combos since the last commit or
     * reset; resetComboItems passes them to model.removeEntries, and commitAndHide clears them so
     * that saved entries stay.
     */
    private final List<String> addedNames;
    private final List<String> addedTypes;

    /**
     * Message bundle for this class; HeaderIconRenderer also reads it for the header icon.
     */
    final MessageBundle bundle;

    // Table columns
    private static final int FIRST_COLUMN = 0;
    private static final int SECOND_COLUMN = 1;
    private static final int THIRD_COLUMN = 2;
    private static final int FOURTH_COLUMN = 3;
    private static final int FIFTH_COLUMN = 4;
    private static final int SIXTH_COLUMN = 5;

    // Scroll pane heights
    private static final int WIDTH_LARGE = 420;
    /**
     * computeWindowHeight uses these three values as the scroll pane height, picking one by the
     * look-and-feel mode.
     */
    private static final int WIDTH_MEDIUM = 415;
    private static final int WIDTH_SMALL = 410;
    private static final String fallbackText;
    /**
     * Last seen visibility of the vertical scroll bar, so scrollChangeListener reacts only when
     * the bar appears.
     */
    private boolean verticalScrollVisible;

    // Choice of dialog to diplay
    private static final int CHOICE_NONE = 0;
    /**
     * Results of findDuplicateRows: ONE means two rows share a non-empty type but differ in name,
     * TWO means two rows share a non-empty name but differ in type, and THREE means both kinds
     * were found.
     */
    private static final int CHOICE_ONE = 1;
    private static final int CHOICE_TWO = 2;
    private static final int CHOICE_THREE = 3;

    public PassiveUnitsDialog(PassiveUnitsDialogController controller, JFrame parentFrame, PassiveUnitsModel model1) {
        // The static initializer fills strings when the class is loaded, so it is ready before the
        // super call.
        super(controller, parentFrame, strings[8]);
       bundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
       model = model1;
       this.controller = controller;

        // Force Enter to be sent to text fields so that event will not
        // trigger the default ok button
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(new KeyEventPostProcessor() {
            @Override
            public boolean postProcessKeyEvent(KeyEvent e) {
                // Any unconsumed key that reaches the post-processor from the table while a combo
                // cell in column 0 or 3 is being edited is sent to the combo's text field and
                // consumed, not only Enter.
                if (e.getComponent().equals(table) && (!e.isConsumed())) {
                    if (table.isEditing()
                       && (table.getEditingColumn() == 0
                        || table.getEditingColumn() == FOURTH_COLUMN)) {
                        // The cast relies on the editor component in columns 0 and 3 being an
                        // editable JComboBox with a JTextField editor, as setupColumns sets up.
                        JTextField textField = (JTextField) ((JComboBox) table.getEditorComponent()).getEditor().getEditorComponent();
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, e);
                        e.consume();
                    }
                }
                return true;
            }
        });
        // Created before initComponents because setupColumns fills them through refreshComboItems.
        addedNames = new LinkedList<String>();
        addedTypes = new LinkedList<String>();
        initComponents();
    }

    @Override
    public boolean isInterruptible() {
        return true;
    }

    /**
     * Set the model's table model to the table if it has changed.
     */
    private void refreshTableModel() {
        // Nothing happens when the table already shows the model's current RowTableModel;
        // JTable.setModel rebuilds the column model by default, which is why setupColumns must run
        // after it.
        if (!table.getModel().equals(model.getModel())) {
            TableModel tableModel = model.getModel();
            tableModel.addTableModelListener(PassiveUnitsDialog.this);
            table.setModel(tableModel);
            setupColumns();
        }
    }
    private void initComponents() {

        setModal(true);
        setResizable(true);

        // 815 by 561 pixels is both the preferred and the minimum size, so the dialog can grow but
        // cannot shrink below it.
        Dimension dimension = new Dimension(800 + 15, 560 + 1);
        setPreferredSize(dimension);
        setMinimumSize(dimension);

        deleteAction = new DeleteRowsAction(this);
        // Both the property keys and the bundle keys come from the strings table; the delete
        // action gets a mnemonic and a name here.
        deleteAction.putValue(strings[27], bundle.getMnemonic(strings[10]));
        deleteAction.putValue(strings[17], bundle.getText(strings[12]));

        OkAction okAction = new OkAction(this);

        Action helpAction = new HelpAction(this);
        helpAction.putValue(strings[9], bundle.getMnemonic(strings[18]));
        helpAction.putValue(strings[28], bundle.getText(strings[29]));
        helpAction.putValue(strings[16], bundle.getIcon(strings[23]));

        CancelAction cancelAction = new CancelAction(this);

        infoLabel = new FormLabel();
        infoLabel.setName(strings[24]);
       infoLabel.setLabelType(LabelType.INFO);

        // The table gets its model, its column editors and its filled combos here, before the
        // scroll pane and the buttons exist.
        table = createTable();
        table.setName(strings[13]);
        refreshTableModel();

        scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Viewport changes drive scrollChangeListener, which restarts cell editing when the
        // vertical scroll bar appears.
        scrollPane.getViewport().addChangeListener(scrollChangeListener);

        // The width is 400 and the height is 410, 415 or 420, depending on the look-and-feel mode.
        int height = computeWindowHeight();
        scrollPane.setMinimumSize(new Dimension(400, height));
        scrollPane.setPreferredSize(new Dimension(400, height));

        okButton = new JButton();
        okButton.setName(strings[21]);
        okButton.setAction(okAction);
        // Disabled until updateOkButton finds unsaved changes in the row model.
        okButton.setEnabled(false);

        JButton cancelButton = new JButton();
        cancelButton.setName(strings[19]);
        cancelButton.setEnabled(true);
        cancelButton.setAction(cancelAction);

        HelpButton helpButton = new HelpButton();
        helpButton.setEnabled(true);
        helpButton.setVisible(true);

        // Added as a listener rather than set as the button's action, so the action's name and
        // icon are not copied onto the button.
        helpButton.addActionListener(helpAction);
        // Moves the selection to cell (0, 0) when focus goes from the help button to the table.
        helpButton.addFocusListener(new TableFocusListener(this));

        popupMenu = new JPopupMenu();
        JMenuItem deleteMenuItem = new JMenuItem(deleteAction);
        JMenuItem helpMenuItem = new JMenuItem(helpAction);

        popupMenu.add(deleteMenuItem);
        popupMenu.addSeparator();
        popupMenu.add(helpMenuItem);

        // The mouse handler shows the same popup menu at the click point, alongside the component
        // popup menu.
        table.addMouseListener(mouseHandler);
        table.setComponentPopupMenu(popupMenu);

        // Shared Escape and Delete handling for the table, OK and help buttons; the Cancel button
        // itself does not get it.
        keyListener = new CancelKeyListener(this, cancelButton);

        table.addKeyListener(keyListener);
        okButton.addKeyListener(keyListener);
        helpButton.addKeyListener(keyListener);

        // Correct tab sequence
        OrderedFocusTraversalPolicy policy = new OrderedFocusTraversalPolicy();
        // The tab order is table, OK, Cancel, help, and the table receives focus first.
        policy.addComponent(table);
        policy.addComponent(okButton);
        policy.addComponent(cancelButton);
        policy.addComponent(helpButton);
        policy.setDefaultComponent(table);

        setFocusTraversalPolicy(policy);
        setFocusTraversalPolicyProvider(true);

        getTopPanel().setLayout(new MigLayout("", strings[14], strings[22]));
        getTopPanel().add(infoLabel, strings[11]);
        getTopPanel().add(scrollPane, strings[15]);

        ButtonBarLayout buttonLayout = new ButtonBarLayout();
        getButtonPanel().setLayout(buttonLayout);
        getButtonPanel().add(okButton);
        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButton);
        getButtonPanel().putClientProperty(strings[25], LabelType.BUTTON_BAR);

        // OK is the default button, which is why the constructor redirects keys typed during combo
        // cell editing to the combo's text field.
        getRootPane().setDefaultButton(okButton);

        setTitle(bundle.getText(strings[26]));
        
        this.setLocation(WindowPositioner.computeLocation(this));
        
        pack();

        // The localizer fills in texts for the whole dialog from the bundle once all components
        // exist.
        Localizer localizer = LocalizerFactory.getLocalizer(strings[20]);
        localizer.setResourceBundle(bundle);
        localizer.localize(new SwingLocalizer(this));
        // With toggle true and nothing selected yet, this selects cell (0, 0), so the table starts
        // with a current cell.
        table.changeSelection(0, 0, true, false);
    }

    @Override
    protected WidgetPanel createButtonPanel() {
        // Button bar with spacing of 12 and a visible upper edge, used in place of the base
        // dialog's default panel.
        WidgetPanel panel = new WidgetPanel(new SpacedLayout(12, 12, 12));
        panel.putClientProperty(strings[0], LabelType.BUTTON_BAR);
        panel.setVisibleUpperEdge(true);
        return panel;
    }

    private int computeWindowHeight() {
        int height = WIDTH_LARGE;
        // Mode 2 gives 415, mode 4 gives 410 and any other mode keeps 420.
        switch (LafUtils.getLafMode()) {
            case 2:
                height = WIDTH_MEDIUM;
                break;

            case 4:
                height = WIDTH_SMALL;
                break;
        }
        return height;
    }

    private JTable createTable() {
        // UnitsTable adds Ctrl+Tab focus movement; headers can be resized but not reordered, so
        // the view column indexes this class uses stay equal to the model indexes.
        JTable table1 = new UnitsTable(this);
        table1.getTableHeader().setResizingAllowed(true);
        table1.getTableHeader().setReorderingAllowed(false);
        table1.setDragEnabled(false);

        // Activate cell by keystroke, no need to press the F2 or double click
        table1.setSurrendersFocusOnKeystroke(true);

        // Allow focus to part outside table when user presses tab or shift-tab
        table1.setFocusTraversalKeysEnabled(true);

        // Row selection changes go to valueChanged, which drops a blank row when several rows are
        // selected.
        table1.getSelectionModel().addListSelectionListener(this);
        return table1;
    }

    /**
     * Setup columns appearance in the table.
     */
    private void setupColumns() {

        // Setup widths
        final int smallWidth = 70;
        // Preferred widths: 70 for the checkbox column, 85 for column 2, 140 for columns 0, 3 and
        // 4, and 280 for column 1.
        int mediumWidth = 140;
        final int largeWidth = 280;

        // Setup name combobox
        TableColumn column = table.getColumnModel().getColumn(0);
        // Column 0 edits names in an editable combo whose text is checked by a ValidatingDocument
        // built from model.getFirstColumn().
        DefaultComboBoxModel boxModel = new DefaultComboBoxModel();

        nameCombo = new SelectableComboBox(boxModel);
        nameCombo.setName(strings[35]);
        nameCombo.setEditable(true);
        JTextField field = (JTextField) nameCombo.getEditor().getEditorComponent();
        // The validating document is set before the listener is added; adding the listener first
        // would attach it to the document that gets replaced.
        field.setDocument(new ValidatingDocument(model.getFirstColumn(), true));
        column.setCellEditor(new WidgetCellEditor(nameCombo));
        // Use document listener to follow combo currently edited
        // keyTyped does not detect field changes done with paste or cut

        field.getDocument().addDocumentListener(this);
        column.setCellRenderer(new ComboBoxCellEditor(true));
        column.setPreferredWidth(mediumWidth);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), strings[31]);
        field.getActionMap().put(strings[34], cancelEditAction);
        // One focus listener instance serves both combo fields, so its last row and column are
        // shared between them.
        field.addFocusListener(cellFocusListener);

        // Setup second column text field
        column = table.getColumnModel().getColumn(1);

        // Each column takes its format from the model: column 1 from getSecondColumn, column 2
        // from getFifthColumn, column 3 from getThirdColumn and column 4 from getFourthColumn.
        PTextField text =  TextFieldFactory.createTextField(model.getSecondColumn(), true);
        text.setName(strings[36]);
        // Every text editor, like each combo field, reports document changes to this dialog, so
        // typing updates the OK button and may append a row.
        text.addDocumentListener(this);
        column.setCellEditor(new WidgetCellEditor(text));
        column.setPreferredWidth(largeWidth);

        // Setup third column text field
        column = table.getColumnModel().getColumn(2);
        
        text = TextFieldFactory.createTextField(model.getFifthColumn(), true);
        text.setName(strings[39]);
        text.addDocumentListener(this);
        column.setCellEditor(new WidgetCellEditor(text));
        column.setPreferredWidth(smallWidth + 15);

        // Setup type combobox
        column = table.getColumnModel().getColumn(3);

        boxModel = new DefaultComboBoxModel();

        typeCombo = new SelectableComboBox(boxModel);
        typeCombo.setName(strings[33]);
        typeCombo.setEditable(true);
        field = (JTextField) typeCombo.getEditor().getEditorComponent();

        field.setDocument(new ValidatingDocument(model.getThirdColumn(), true));
        column.setCellEditor(new DefaultCellEditor(typeCombo));
        // Use document listener instead of keyTyped to follow combo currently edited
        // keyTyped does not detect field changes done with paste or cut

        field.getDocument().addDocumentListener(this);
        column.setCellRenderer(new ComboBoxCellEditor(true));
        column.setPreferredWidth(mediumWidth);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), strings[38]);
        field.getActionMap().put(strings[32], cancelEditAction);
        field.addFocusListener(cellFocusListener);

        // Setup fifth column text field
        column = table.getColumnModel().getColumn(4);

        text = TextFieldFactory.createTextField(model.getFourthColumn(), true);
        text.setName(strings[37]);
        text.addDocumentListener(this);
        column.setCellEditor(new WidgetCellEditor(text));
        column.setPreferredWidth(mediumWidth);

        // Checkbox column
        column = table.getColumnModel().getColumn(5);
        final JCheckBox box = new JCheckBox();
        // CENTER_ALIGNMENT is the float 0.5f; the int cast gives 0, which is
        // SwingConstants.CENTER.
        box.setHorizontalAlignment((int) JCheckBox.CENTER_ALIGNMENT);
        column.setCellEditor(new DefaultCellEditor(box));
        column.setPreferredWidth(smallWidth);
        column.setHeaderRenderer(new HeaderIconRenderer(this));

        // The combos are filled before ComboItemListener is registered, so the selection that the
        // first addItem makes in the empty name combo neither fills a row nor touches the OK
        // button, which does not exist yet during initComponents.
        refreshComboItems();

        nameCombo.addItemListener(new ComboItemListener());
    }

    /**
     * Save changes, and hide dialog.
     */
    private void commitAndHide() {
        // Editing is stopped first, so the value in the open editor is written into the table
        // before empty rows are dropped and the model is saved.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        removeMarkedRows();
        model.save();
        // Clearing the lists keeps a later cancel from removing combo entries that were just
        // saved.
        addedNames.clear();
        addedTypes.clear();
        setVisible(false);
    }

    /**
     * Scan thru the rows and remove ones where there's no content except in the
     * last row.
     */
    private void removeMarkedRows() {
        // Collects the positions of empty records, found with indexOf on the row list, and removes
        // them in a single removeRows call.
        RowTableModel rowMode1 = model.getModel();
        List<Integer> conversion = new ArrayList<Integer>();

        for (Iterator iterator = rowMode1.getRows().iterator(); iterator.hasNext();) {
            ValueRecord record = (ValueRecord) iterator.next();
            if (!record.hasAnyValue()) {
                // The last row is kept even when it is empty; for rows [A, empty, empty] only
                // index 1 is removed.
                if (iterator.hasNext()) {
                    // Check that record is not in the last row
                    conversion.add(rowMode1.getRows().indexOf(record));
                }
            }
        }
        if (conversion.size() > 0) {
            int[] selection = new int[conversion.size()];
            for (int i = 0; i < conversion.size(); i++) {
                selection[i] = conversion.get(i);
            }
            rowMode1.removeRows(selection);
        }
    }

    /**
     * Show help message pane with the current context.
     */
    final void showHelp4() {
        // Looks up the PHelp service from the runtime and shows the help topic keyed by
        // strings[30] for this dialog.
        PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.showHelp(this, strings[30]);
    }

    // ===============================
    // Handle the cell editing
    // ===============================

    private void scheduleEditCell(int row, int column) {
        // Deferred so that editing restarts after the current event and after any ApplyEditTask
        // queued before it.
        SwingUtilities.invokeLater(new EditCellTask(this, row, column));
    }

    /**
     * Delete one or more selected rows.
     */
    final void deleteSelectedRows() {
        // The selected rows are read before editing stops, because stopping may write the editor
        // value into the model.
        int[] ints = table.getSelectedRows();
        int editingRow = table.getEditingRow();
        int editingCol = table.getEditingColumn();
        if (table.isEditing()) {
            TableCellEditor cellEditor = table.getCellEditor(editingRow, editingCol);
            // editingStopped commits the editor value and removes the editor, so no editor is left
            // on a row about to be deleted.
            table.editingStopped(new ChangeEvent(cellEditor));
        }
        model.getModel().removeRows(ints);
        table.requestFocusInWindow();
        // The selection anchors that remain after the removal give the cell to select next.
        int rowToEdit = table.getSelectionModel().getAnchorSelectionIndex();
        int columnToEdit = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        table.changeSelection(rowToEdit, columnToEdit, false, false);
        updateOkButton();
    }

    @Override
    protected void cleanup() {
        // Whenever the base dialog calls cleanup, changes are discarded exactly as with Cancel.
        cancelAndHide();
    }

    /**
     * Cancel the operation and hide the dialog.
     */
    final void cancelAndHide() {
        if (table.isEditing()) {
            // cancelCellEditing drops the text in the open editor without writing it.
            table.getCellEditor().cancelCellEditing();
        }
        // Combo entries added since the last commit are removed before the row model's backup is
        // restored.
        resetComboItems();
        model.getModel().restoreBackup();
        setVisible(false);
    }

    private final transient MouseListener mouseHandler = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            // Popup triggers arrive on press on some platforms and on release on others, so both
            // handlers check.
            showPopupIfTriggered(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopupIfTriggered(e);
        }
    };

    private void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private void confirmClose(int choice) {
        // Asks whether to save despite the duplicates; the message depends on choice, and only the
        // first of the two options commits and hides, while any other answer leaves the dialog
        // open.
        String messageTitle = bundle.getText(strings[1]);
        String[] options = {strings[2], strings[7]};
        // Initialize message
        String message = null;
        switch (choice) {
            case CHOICE_ONE:
                message = bundle.getText(strings[6]);
                break;
            case CHOICE_TWO:
                message = bundle.getText(strings[5]);
                break;
            case CHOICE_THREE:
                message = bundle.getText(strings[3]);
                break;
        }
        String answer = Dialogs.showOptionDialog(bundle.getText(strings[4]), messageTitle, message, options, 0, null);
        if (options[0].equals(answer)) {
            commitAndHide();
        }
    }

    final void onOkPressed() {
        // With no duplicates the dialog commits at once; otherwise confirmClose asks first.
        int choice = findDuplicateRows();
        if (choice == CHOICE_NONE) {
            commitAndHide();
        } else {
            confirmClose(choice);
        }
    }

    /**
     * Scan table and check if there's duplicate rows.
     *
     * Compare rows to find duplicate entries and return the kind of
     * duplicates found.
     */
    private int findDuplicateRows() {
        // Compares every pair of rows by name (column 0) and type (column 3). Example: for rows
        // (A, X), (B, X), (A, Y), pair 0–1 shares type X with different names, giving CHOICE_ONE;
        // pair 0–2 shares name A with different types, turning it into CHOICE_THREE, which returns
        // at once. Rows equal in both name and type are not counted.
        int choice = CHOICE_NONE;
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String name1 = getNameAt(i);
            String type1 = getTypeAt(i);
            for (int j = i + 1; j < rowCount; j++) {
                String name2 = getNameAt(j);
                String type2 = getTypeAt(j);
                boolean isSameName = name1.equals(name2);
                if (!isSameName && type1.equals(type2)) {
                    // Change selection only if type is not empty
                    if (type1.isEmpty() == false) {
                        if (choice == CHOICE_NONE) {
                            choice = CHOICE_ONE;
                        }
                        if (choice == CHOICE_TWO) {
                            choice = CHOICE_THREE;
                        }
                    }
                }

                if (isSameName && !type1.equals(type2)) {
                    // Change selection only if name is not empty
                    if (name1.isEmpty() == false) {
                        if (choice == CHOICE_NONE) {
                            choice = CHOICE_TWO;
                        }
                        if (choice == CHOICE_ONE) {
                            choice = CHOICE_THREE;
                        }
                    }
                }
                if (choice == CHOICE_THREE) {
                    return choice;
                }
            }
        }
        return choice;
    }

    private String getNameAt(int row) {
        // Null cells read as an empty string, so the comparisons never meet null and two empty
        // names count as equal.
        if (table.getValueAt(row, FIRST_COLUMN) != null) {
            return table.getValueAt(row, FIRST_COLUMN).toString();
        } else {
            return "";
        }
    }

    private String getTypeAt(int row) {
        if (table.getValueAt(row, FOURTH_COLUMN) != null) {
            return table.getValueAt(row, FOURTH_COLUMN).toString();
        } else {
            return "";
        }
    }

    /**
     * Refresh model lists and combobox listening items.
     *
     * Store possibly added items by combo box for later clean up.
     */
    private void refreshComboItems() {
        // model.refreshLists runs first so that getNames and getDescriptions return current lists;
        // whatever is new to each combo is recorded for resetComboItems.
        model.refreshLists();
        addedNames.addAll(addMissingItems(nameCombo, model.getNames()));
        addedTypes.addAll(addMissingItems(typeCombo, model.getDescriptions()));
    }

    private void resetComboItems() {
        // Removes the tracked entries from the model, empties both combos and refills them from
        // the model; the refill's own additions are then dropped from tracking, so both lists
        // start empty again.
        model.removeEntries(addedNames, addedTypes);
        nameCombo.removeAllItems();
        typeCombo.removeAllItems();
        refreshComboItems();
        addedNames.clear();
        addedTypes.clear();
    }

    /**
     * Check if entries in 'items' are in 'combo'. If not add them in 'combo'.
     * Return a list of added entries.
     *
     */
    private List<String> addMissingItems(JComboBox combo, List<String> items) {
        // Snapshots the combo's items first, then appends each missing string to the combo and
        // returns those strings in the order they were added.
        List<Object> comboItems = new LinkedList<Object>();
        List<String> addable = new LinkedList<String>();
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            comboItems.add(combo.getModel().getElementAt(i));
        }
        for (String string : items) {
            if (!comboItems.contains(string)) {
                combo.addItem(string);
                addable.add(string);
            }
        }
        return addable;
    }

    // ================================
    // Tablemodel controller interface
    // ================================
    private final transient ChangeListener scrollChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Only reacts while the dialog is shown: when the bar appears, the selected cell is
            // put back into editing later, and when it disappears only the flag is reset.
            if (isVisible()) {
                if (!verticalScrollVisible
                        && scrollPane.getVerticalScrollBar().isVisible()) {
                    verticalScrollVisible = scrollPane.getVerticalScrollBar().isVisible();
                    scheduleEditCell(table.getSelectedRow(), table.getSelectedColumn());
                }
                if (verticalScrollVisible
                        && !scrollPane.getVerticalScrollBar().isVisible()) {
                    verticalScrollVisible = scrollPane.getVerticalScrollBar().isVisible();
                }
            }
        }
    };

    @Override
    public void insertUpdate(DocumentEvent e) {
        // The editing row and column are captured now, because they may change before the queued
        // tasks run.
        int row1 = table.getEditingRow();
        int column1 = table.getEditingColumn();
        boolean isEditing = table.isEditing();
        // ApplyEditTask is queued before EditCellTask, so any blank row it appends exists before
        // editing of the same cell resumes.
        scheduleApply();
        if (isEditing) {
            scheduleEditCell(row1, column1);
        }
        updateOkButton();
    }

    private void scheduleApply() {
        // ApplyEditTask appends a new row and enables deleteAction when the model reports the row
        // being edited as incomplete.
        SwingUtilities.invokeLater(new ApplyEditTask(this));
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // Deleting text does not queue ApplyEditTask, so no row is appended; editing is still
        // restarted on the same cell.
        int row1 = table.getEditingRow();
        int column1 = table.getEditingColumn();
        if (table.isEditing()) {
            scheduleEditCell(row1, column1);
        }
        updateOkButton();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Ignored
    }

    /**
     * Copy edited values to the model when focus leaves an edited cell.
     */
    private final transient FocusListener cellFocusListener = new FocusAdapter() {

        // Cell being edited when a combo field last gained or lost focus, or -1 when no cell was
        // being edited.
        private int lastRow = -1;
        private int lastColumn = -1;

        @Override
        public void focusGained(FocusEvent e) {
            lastRow = table.getEditingRow();
            lastColumn = table.getEditingColumn();
            updateOkButton();
        }

        @Override
        public void focusLost(FocusEvent e) {
            int editingRow = -1;
            int editingColumn = -1;
            // Editing has ended, so the table is copied into the model, the combo lists are
            // refreshed and the tracked cell is reset.
            if (!table.isEditing()) {
                lastRow = -1;
                lastColumn = -1;
                // Record has been edited copy changes to records
                model.copyTableToMap();
                refreshComboItems();
                updateOkButton();
                return;
            } else {
                editingRow = table.getEditingRow();
                editingColumn = table.getEditingColumn();
            }

            // Focus moved while a cell is being edited, so values are copied only when the edited
            // cell changed, meaning a different row or the same row with a different column.
            if (lastRow != editingRow
                    || (lastRow == editingRow && lastColumn != editingColumn)) {
                // Row has been edited
                model.copyTableToMap();
                refreshComboItems();
            }
            lastColumn = editingColumn;
            lastRow = editingRow;

            updateOkButton();
        }
    };

    /**
     * Stop current cell editing and return focus to the table.
     */
    private final Action cancelEditAction = new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // stopCellEditing writes the typed value into the table; focus is requested later so
            // that it lands after the editor has been removed.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        table.requestFocusInWindow();
                    }
                });
            }
        }
    };

    public void setOKButton(boolean enable) {
        okButton.setEnabled(enable);
    }

    public void updateOkButton() {
        // OK is enabled exactly when the row model reports changes; many listeners call this after
        // each edit.
        if (model.getModel().hasChanges()) {
            setOKButton(true);
        } else {
            setOKButton(false);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Row model events first get a chance to remove a row, and then the OK button is updated.
        handleTableChange(e);
        updateOkButton();
    }

    private void handleTableChange(TableModelEvent e) {
        Object source = e.getSource();
        if (source instanceof RowTableModel) {
            RowTableModel model1 = (RowTableModel) source;
            // A change in column 5, the checkbox column, removes the first changed row when
            // isRowNonEmpty reports true for it.
            if (e.getColumn() == SIXTH_COLUMN) {
                if (model1.isRowNonEmpty(e.getFirstRow())) {
                    model1.removeRow(e.getFirstRow());
                    updateOkButton();
                    return;
                }
            }
        }
    }

    /**
     * If more than 1 line selected, remove a selected blank row.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The cast requires the row selection model to be a DefaultListSelectionModel. row is the
        // end of the changed range away from the anchor: anchor 2 with range 2..5 gives 5, and
        // anchor 5 gives 2.
        DefaultListSelectionModel source = (DefaultListSelectionModel) e.getSource();
        int row = source.getAnchorSelectionIndex() != e.getFirstIndex() ? e.getFirstIndex() : e.getLastIndex();
        if (e.getFirstIndex() == e.getLastIndex()) {
            // One row selected, don't care
        } else {
            // Multiple row selected
            boolean hasBlanks = true;
            // For a row to count as blank, every column except the last one, the checkbox column,
            // must be null or hold empty text.
            for (int i = 0; i < table.getColumnCount() - 1; ++i) {
                // Column loop
                if (row >= table.getRowCount() - 1) {
                    // The last row, or any index past it, is never removed here.
                    return;
                }
                Object value = table.getValueAt(row, i);
                if (value != null && value.toString().length() > 0) {
                    hasBlanks = false;
                    break;
                }
            }
            if (hasBlanks && table.getRowCount() - 1 != row) {
                // Remove blank selected
                model.getModel().removeRow(row);
                // Any open editor is cancelled, because its row may have been removed.
                table.editingCanceled(null);
                updateOkButton();
            }
        }
    }

    /**
     * Fill in the type when a name is selected from the name combo box.
     *
     */
    private class ComboItemListener implements ItemListener {

        /**
         * Cell being edited when the last name was selected.
         */
        private int selectedRow = -1;
        private int selectedColumn = -1;

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                selectedRow = table.getEditingRow();
                selectedColumn = table.getEditingColumn();
                fillRowFromSelection();
                // Picking a name in the last row queues ApplyEditTask, which checks whether a new
                // row is needed.
                if (selectedRow == table.getRowCount() - 1) {
                    scheduleApply();
                }
            }
            // The OK button is updated for deselection events too.
            updateOkButton();
        }

        private void fillRowFromSelection() {
            // Only acts while a cell in column 0 is being edited and a non-empty name is selected.
            // Example: selecting a name that model.getValue maps to X fills X into column 3 of
            // that row when that cell is empty; a type already there is kept.
            if (selectedColumn == 0 && nameCombo.getSelectedItem().toString().length() > 0) {
                String varName = nameCombo.getSelectedItem().toString();
                String type = "";
                if (table.getValueAt(selectedRow, FOURTH_COLUMN) != null) {
                    type = table.getValueAt(selectedRow, FOURTH_COLUMN).toString();
                }
                if (type.length() <= 0 && model.getValue(varName) != null) {
                    // Fill in type
                    table.setValueAt(model.getValue(varName), selectedRow, FOURTH_COLUMN);
                }
            }
        }
    }

    /**
     * Forty entries, read by index throughout the class and filled once by the static initializer.
     */
    private static final String[] strings;

    // Strings are stored XOR-masked with a five-value key.
    static {
        fallbackText = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is run through decode, so each index holds the decoded form of the matching
        // encoded entry.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, so indexes
     * 0, 5 and 10 share a value; the result is interned, so equal results are the same String
     * instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
