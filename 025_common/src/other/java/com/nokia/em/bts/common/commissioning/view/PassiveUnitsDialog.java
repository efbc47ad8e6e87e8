/*
 * Shows a modal dialog in which passive unit items from a PassiveUnitsModel are edited in a
 * six-column table, with editable combo boxes for names and values, length-limited text fields and
 * a check box column. Document, selection, table-model, item and focus listeners keep the OK
 * button enabled only while the table model reports changes. They also remove checked or empty
 * rows and reload combo suggestions after model.applyTableEdits. Saving checks for duplicate names
 * and values, asks for confirmation when any are found, drops incomplete rows and calls
 * model.save. Cancelling discards the open edit, removes combo entries recorded in this session
 * from the model and restores the table model's snapshot.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.ItemTableModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitItem;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.LafColors;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.table.ComboCellRenderer;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.text.LimitedDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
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
import javax.swing.ActionMap;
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

import com.nokia.em.bts.common.util.ui.BaseDialog;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for creating and editing passive unit items.
 */
public class PassiveUnitsDialog extends BaseDialog implements DocumentListener, ListSelectionListener, TableModelListener {
	
	/*
	 * Column indexes of the table.
	 */
	private static final int COLUMN_0 = 0;
	/**
	 * By setupColumns, column 0 is the name combo, 1 the description, 2 the vendor, 3 the value
	 * combo, 4 the serial number and 5 the check box; the key post-processor, duplicate check and
	 * row removal rely on this order.
	 */
	private static final int COLUMN_1 = 1;
	private static final int COLUMN_2 = 2;
	private static final int COLUMN_3 = 3;
	private static final int COLUMN_4 = 4;
	private static final int COLUMN_5 = 5;
	
	/*
	 * Scroll pane heights.
	 */
	private static final int DIALOG_HEIGHT_LARGE = 420;
	/**
	 * getDialogHeight picks one of these by resolution class, and the result becomes both the
	 * minimum and the preferred height of the scroll pane, not of the dialog.
	 */
	private static final int DIALOG_HEIGHT_MEDIUM = 415;
	private static final int DIALOG_HEIGHT_SMALL = 410;
	
	/*
	 * Duplicate states: none, duplicate values, duplicate names, both.
	 */
	private static final int OPTION_0 = 0;
	/**
	 * OPTION_3 equals OPTION_1 | OPTION_2, so findDuplicateState combines the two duplicate kinds
	 * as bit flags.
	 */
	private static final int OPTION_1 = 1;
	private static final int OPTION_2 = 2;
	private static final int OPTION_3 = 3;
	
	/*
	 * Field variables
	 */
	JTable table;
	/**
	 * Package-visible so that SaveAction can call applyTableEdits on it before confirmAndSave.
	 */
	final PassiveUnitsModel model;
	
	//actions
    Action removeAction;
    
    //widgets
    private JPopupMenu popupMenu;
	private JScrollPane scrollPane;
	private LabelWidget label;
	private JButton okButton;
	private KeyListener keyHandler;
	
	/**
	 * Recreated by every setupColumns call, so they always belong to the editors of the current
	 * table columns.
	 */
	private SelectableComboBox nameCombo;
	private SelectableComboBox valueCombo;
	
	/**
	 * Values that fillComboBox added to the combos in this session; cancelling hands them to
	 * model.removeEntries, saving only clears them.
	 */
	private final List<String> nameItems;
	private final List<String> valueItems;
	
	/**
	 * Scroll bar state at the last viewport change, letting scrollListener react only when the
	 * vertical bar first appears.
	 */
	private boolean scrollbarVisible;
	
	/**
	 * Package-visible because TableHeaderRenderer reads its header icon through this translator.
	 */
	final Translator strings;
	
	public PassiveUnitsDialog(CommissioningController controller, JFrame parent, PassiveUnitsModel model) {
		// The static initializer has filled stringTable before any constructor runs, so the title
		// key is available here.
		super(controller, parent, stringTable[0]);
		
		strings = TranslatorFactory.getInstance().getTranslator(this.getClass());
		this.model = model;
		this.controller = controller;
		
		/*
		 * Forward keyboard events from the JTable to the
		 * JComboBox editor components.
		 */
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// While a name or value combo is being edited, a key event that still targets the table is
		// redispatched to the combo's editor text field and consumed, so typed keys land in the
		// combo. Until buildUi assigns table, equals fails and nothing is forwarded.
		manager.addKeyEventPostProcessor(new KeyEventPostProcessor() {
			@Override
			public boolean postProcessKeyEvent(KeyEvent e) {
				if (e.getComponent().equals(table) && !e.isConsumed() && table.isEditing()) {
					if (table.getEditingColumn() == COLUMN_0 || table.getEditingColumn() == COLUMN_3) {
						// The cast holds because setupColumns installs combo box editors in
						// exactly columns 0 and 3.
						JTextField field = (JTextField) ((JComboBox) table.getEditorComponent()).getEditor().getEditorComponent();
						KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(field, e);
						e.consume();
					}
				}
				return true;
			}
		});
		
		// These must exist before buildUi, because setupColumns calls loadComboItems, which adds
		// to both lists.
		nameItems = new LinkedList<String>();
		valueItems = new LinkedList<String>();
		
		buildUi();
	}

	@Override
	public boolean isDismissible() {
		return true;
    }
	
	/**
     * Refreshes the table model, if necessary.
     */
    private void refreshModel() {
    	// Only a new table-model instance is wired up: the dialog registers as its listener once,
    	// and setupColumns runs after setModel so the columns of the new model get their editors
    	// and renderers again.
    	if (!table.getModel().equals(model.getTableModel())) {
    		TableModel tmodel = model.getTableModel();
        	tmodel.addTableModelListener(this);
        	table.setModel(tmodel);
        	setupColumns();
        }
    }
    
    /*
     * Constructor helpers start here
     */
    private void buildUi() {
    	setModal(true);
		setResizable(true);
		
		// 815 by 561 is both the preferred and the minimum size, so the dialog can grow but never
		// shrink below its first packed size.
		Dimension dialogSize = new Dimension(815, 561);
		setPreferredSize(dialogSize);
		setMinimumSize(dialogSize);
		
		// The same removeAction instance backs the popup menu item, so enabling or disabling it
		// affects every place it is shown.
		removeAction = new RemoveAction(this);
		removeAction.putValue(stringTable[25], strings.getMnemonic(stringTable[36]));
		removeAction.putValue(stringTable[29], strings.getString(stringTable[39]));
		
		Action ok = new SaveAction(this);
		Action help = new HelpAction(this);
		
		help.putValue(stringTable[38], strings.getMnemonic(stringTable[30]));
		help.putValue(stringTable[26], strings.getString(stringTable[34]));
		help.putValue(stringTable[37], strings.getIcon(stringTable[22]));
		
		ConfirmAction confirm = new ConfirmAction(this);
		
		//build content pane
		label = new LabelWidget();
		label.setName(stringTable[24]);
		label.setLabelType(WidgetConstants.LABEL_TYPE);
		
		table = createTable();
		table.setName(stringTable[20]);
		refreshModel();
		
		scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().addChangeListener(scrollListener);
		final int dialogHeight = getDialogHeight();
		scrollPane.setMinimumSize(new Dimension(400, dialogHeight));
		scrollPane.setPreferredSize(new Dimension(400, dialogHeight));
		
		//build button pane
		okButton = new JButton();
		okButton.setName(stringTable[35]);
		okButton.setAction(ok);
		// The button starts disabled; updateOkState enables it once the table model reports
		// changes.
		okButton.setEnabled(false);
		
        JButton cancelButton = new JButton();
        cancelButton.setName(stringTable[23]);
        cancelButton.setEnabled(true);
        cancelButton.setAction(confirm);
        
        HelpButton helpButton = new HelpButton();
        helpButton.setEnabled(true);
        helpButton.setVisible(true);
        helpButton.addActionListener(help);
        helpButton.addFocusListener(new HelpFocusListener(this));
        
        //popup menu
        popupMenu = new JPopupMenu();
        JMenuItem removeMenuItem = new JMenuItem(removeAction);
        JMenuItem helpMenuItem = new JMenuItem(help);
        
        popupMenu.add(removeMenuItem);
        popupMenu.addSeparator();
        popupMenu.add(helpMenuItem);
        
        table.addMouseListener(mouseHandler);
        table.setComponentPopupMenu(popupMenu);
        
        // One KeyHandler instance serves the table and both buttons and is given the cancel button
        // to work with.
        keyHandler = new KeyHandler(this, cancelButton);
        
        table.addKeyListener(keyHandler);
        okButton.addKeyListener(keyHandler);
        helpButton.addKeyListener(keyHandler);
        
        // custom focus traversal order
        OrderedFocusTraversalPolicy focusTraversalPolicy = new OrderedFocusTraversalPolicy();
        focusTraversalPolicy.addComponent(table);
		focusTraversalPolicy.addComponent(okButton);
		focusTraversalPolicy.addComponent(cancelButton);
		focusTraversalPolicy.addComponent(helpButton);
        focusTraversalPolicy.setDefaultComponent(table);
        this.setFocusTraversalPolicy(focusTraversalPolicy);
        this.setFocusTraversalPolicyProvider(true);
           		
        getMainPanel().setLayout(new MigLayout("", stringTable[33], stringTable[31]));
        
        getMainPanel().add(label, stringTable[21]);
        getMainPanel().add(scrollPane, stringTable[32]);
        
        // button panel
        ButtonBarLayout buttonLayout = new ButtonBarLayout();
        getButtonPanel().setLayout(buttonLayout);
        
        getButtonPanel().add(okButton);
        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButton);
        getButtonPanel().putClientProperty(stringTable[27], WidgetConstants.PANEL_STYLE);
       
        // With OK as the default button, Enter triggers saving unless an editor's own Enter
        // binding consumes it first.
        getRootPane().setDefaultButton(okButton);
        setTitle(strings.getString(stringTable[28]));
        
        setLocation(StringUtil.getDialogLocation(PassiveUnitsDialog.this));
        pack();
        
        //localize strings
        Localizer localizer = LocalizerFactory.getLocalizer(stringTable[19]);
        localizer.setResourceBundle(strings);
        localizer.localize(new SwingContainerLocalizer(PassiveUnitsDialog.this));
        
        // With toggle set and extend cleared, changeSelection flips the selection state of cell
        // (0, 0) instead of replacing the selection.
        table.changeSelection(0, 0, true, false);
    }
    
    @Override
    protected LayoutPanel createContentPane() {
    	LayoutPanel pContentPane = new LayoutPanel(new PaddedLayout(12, 12, 12));
		pContentPane.putClientProperty(stringTable[1], WidgetConstants.PANEL_STYLE);
		pContentPane.setVisibleUpperEdge(true);
		return pContentPane;
    }
    
    private int getDialogHeight() {
    	int defaultHeight;
    	
     	// Resolution classes 1, 2 and 4 map to 420, 415 and 410; any other class, such as 3, falls
     	// back to 420.
     	switch (LafColors.getResolutionClass()) {
         case 1:
        	 defaultHeight = DIALOG_HEIGHT_LARGE;
        	 break;
         case 2:
        	 defaultHeight = DIALOG_HEIGHT_MEDIUM;
        	 break;
         case 4:
        	 defaultHeight = DIALOG_HEIGHT_SMALL;
        	 break;
         default:
        	 defaultHeight = DIALOG_HEIGHT_LARGE;
        	 break;
        }
		return defaultHeight;
    }
    
    /**
	 * Creates a table.
	 * 
	 * @return created table
	 */
	private JTable createTable() {
		// Surrendering focus on keystroke hands focus to the cell editor as soon as typing starts,
		// and the selection listener feeds valueChanged, which prunes empty rows.
		JTable retTable = new PassiveUnitsTable(this);
		retTable.getTableHeader().setResizingAllowed(true);
		retTable.getTableHeader().setReorderingAllowed(false);
		retTable.setDragEnabled(false);
		retTable.setSurrendersFocusOnKeystroke(true);
		retTable.setFocusTraversalKeysEnabled(true);
		retTable.getSelectionModel().addListSelectionListener(this);
		return retTable;
	}
	
	/**
	 * Configures table columns and their cell editors.
	 */
	private void setupColumns() {
		// fixed column widths
		int shortColumnWidth = 70;
		int mediumColumnWidth = 140;
		int wideColumnWidth = 280;
		
		TableColumn column0 = table.getColumnModel().getColumn(COLUMN_0);
		DefaultComboBoxModel nameComboModel = new DefaultComboBoxModel();
		nameCombo = new SelectableComboBox(nameComboModel);
		nameCombo.setName(stringTable[15]);
		nameCombo.setEditable(true);
		JTextField nameComboEditorField =
			(JTextField) nameCombo.getEditor().getEditorComponent();
		// The name editor's document is limited to model.getPageSize() characters; the value
		// editor below uses getValueMaxLength instead.
		nameComboEditorField.setDocument(new LimitedDocument(model.getPageSize(), true));
					
		column0.setCellEditor(new WidgetCellEditor(nameCombo));
		nameComboEditorField.getDocument().addDocumentListener(this);
		column0.setCellRenderer(new ComboCellRenderer(true));
		column0.setPreferredWidth(mediumColumnWidth);
	
		/*
		 * Add Enter key listener
		 */
		InputMap inputMap = nameComboEditorField.getInputMap(JComponent.WHEN_FOCUSED);
		// Enter in the name editor is bound through its input and action maps to stopEditAction,
		// which commits the edit and returns focus to the table.
		KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		inputMap.put(enterStroke, stringTable[14]);
		ActionMap actionMap = nameComboEditorField.getActionMap();
		actionMap.put(stringTable[18], stopEditAction);
		// focusHandler is shared by both combo editor fields, so its last-cell tracking spans the
		// name and value columns together.
		nameComboEditorField.addFocusListener(focusHandler);
		
		TableColumn column1 = table.getColumnModel().getColumn(COLUMN_1);
		PTextField descField = TextFieldFactory.createTextField(model.getDescriptionMaxLength(), true);
		descField.setName(stringTable[17]);
		descField.addDocumentListener(this);
		column1.setCellEditor(new WidgetCellEditor(descField));
		column1.setPreferredWidth(wideColumnWidth);
		
		TableColumn column2 = table.getColumnModel().getColumn(COLUMN_2);
		PTextField vendorField = TextFieldFactory.createTextField(model.getVendorMaxLength(), true);
		vendorField.setName(stringTable[11]);
		vendorField.addDocumentListener(this);
		column2.setCellEditor(new WidgetCellEditor(vendorField));
		column2.setPreferredWidth(85);
		
		TableColumn column3 = table.getColumnModel().getColumn(COLUMN_3);
		DefaultComboBoxModel valueComboModel = new DefaultComboBoxModel();
		valueCombo = new SelectableComboBox(valueComboModel);
		valueCombo.setName(stringTable[12]);
		valueCombo.setEditable(true);
		JTextField valueComboEditorField =
			(JTextField) valueCombo.getEditor().getEditorComponent();
		valueComboEditorField.setDocument(new LimitedDocument(model.getValueMaxLength(), true));
		// The value column is filled from model.getDescriptions in loadComboItems and is read back
		// as the code by getCodeAt.
		column3.setCellEditor(new DefaultCellEditor(valueCombo));
		valueComboEditorField.getDocument().addDocumentListener(this);
		column3.setCellRenderer(new ComboCellRenderer(true));
		column3.setPreferredWidth(mediumColumnWidth);
		
		/*
		 * Add Enter key listener
		 */
		inputMap = valueComboEditorField.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(enterStroke, stringTable[16]);
		actionMap = valueComboEditorField.getActionMap();
		actionMap.put(stringTable[13], stopEditAction);
		valueComboEditorField.addFocusListener(focusHandler);
		
		TableColumn column4 = table.getColumnModel().getColumn(COLUMN_4);
		PTextField serialNumberField =
			TextFieldFactory.createTextField(model.getSerialNumberMaxLength(), true);
		serialNumberField.setName(stringTable[10]);
		serialNumberField.addDocumentListener(this);
		column4.setCellEditor(new WidgetCellEditor(serialNumberField));
		column4.setPreferredWidth(mediumColumnWidth);
		
		TableColumn column5 = table.getColumnModel().getColumn(COLUMN_5);
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		column5.setCellEditor(new DefaultCellEditor(checkBox));
		column5.setPreferredWidth(shortColumnWidth);
		// The check box column header is drawn by TableHeaderRenderer, which ignores the header
		// value.
		column5.setHeaderRenderer(new TableHeaderRenderer(this));
		
		// The combos are filled before the item listener is attached, so selection events caused
		// by this initial filling never reach ComboItemListener.
		loadComboItems();
		nameCombo.addItemListener(new ComboItemListener());
	}
	
	/*
	 * Action and state helpers start here
	 */
	private void saveAndClose() {
		// Editing is stopped first so the pending editor value reaches the model before incomplete
		// rows are pruned and the model is saved.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		removeUnselected();
		model.save();
		// Clearing the lists keeps the entries saved in this session from being removed by a later
		// cancel.
		nameItems.clear();
		valueItems.clear();
		setVisible(false);
	}
	
	/**
     * Removes all incomplete rows except the last one from the model.
     */
    private void removeUnselected() {
    	// Collects indices of incomplete items except the final one, which iter.hasNext skips. For
    	// items [complete, incomplete, incomplete] the rows are [1], so the trailing row survives.
    	// All rows go in one removeRows call, so every index refers to the list before any
    	// removal.
    	ItemTableModel tmodel = model.getTableModel();
    	List<Integer> rowNumbers = new ArrayList<Integer>();
    	
    	for (Iterator iter = tmodel.getItems().iterator(); iter.hasNext();) {
    		PassiveUnitItem item = (PassiveUnitItem) iter.next();
    		
    		if (!item.isComplete() && iter.hasNext()) {
    			rowNumbers.add(
    				tmodel.getItems().indexOf(item));
    		}
    	}
    	
    	if (rowNumbers.size() > 0) {
    		int[] rows = new int[rowNumbers.size()];
    		for (int index = 0; index < rowNumbers.size(); index++) {
    			rows[index] = rowNumbers.get(index);
    		}
    		tmodel.removeRows(rows);
    	}
    }
    
    final void showHelp() {
		PHelp pHelp = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
		pHelp.showHelp(PassiveUnitsDialog.this, stringTable[9]);
	}
    
    /**
	 * Queues selection of the given cell after the current GUI event.
	 * 
	 * @param row row number of the selected cell
	 * @param column column number of the selected cell
	 */
	private void selectCellLater(int row, int column) {
		SwingUtilities.invokeLater(new SelectCellTask(this, row, column));
	}
	
	/**
	 * The selection and the editing cell are read before editingStopped commits the editor value
	 * and removes it. After the rows are removed, the selection is moved to the anchor cell and
	 * the OK state is recomputed.
	 */
	final void deleteSelectedRows() {
		int[] rows = table.getSelectedRows();
		int editingRow = table.getEditingRow();
		int editingColumn = table.getEditingColumn();
		
		if (table.isEditing()) {
			TableCellEditor editor = table.getCellEditor(editingRow, editingColumn);
			table.editingStopped(new ChangeEvent(editor));
		}
		
		model.getTableModel().removeRows(rows);
		table.requestFocusInWindow();
	    
	    int selectionRow = table.getSelectionModel().getAnchorSelectionIndex();
	    int selectionColumn = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
	    table.changeSelection(selectionRow, selectionColumn, false, false);
	    updateOkState();
	}
	
	@Override
	protected void onCancel() {
		cancelAndClose();
		return;
	}
	
	final void cancelAndClose() {
		// cancelCellEditing drops the pending editor value, saveComboItems removes this session's
		// combo entries, and restoreSnapshot reverts the table model.
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		saveComboItems();
		model.getTableModel().restoreSnapshot();
		setVisible(false);
	}
	
	/**
	 * Shows the popup menu if the event is a popup trigger.
	 * 
	 * @param e mouse event
	 */
	private void showPopup(MouseEvent e) {
		// Called for both press and release because platforms differ in which of the two events is
		// the popup trigger.
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/**
	 * Asks the user whether to save despite duplicate entries and
	 * saves and closes the dialog if the first option is chosen.
	 * 
	 * @param duplicates duplicate state
	 */
	private void confirmDiscard(int duplicates) {
		String[] options = {stringTable[2], stringTable[3]};
		String message = null;
		
		// OPTION_0 leaves message null; confirmAndSave never passes it here.
		switch (duplicates) {
		case OPTION_1:
			message = strings.getString(stringTable[4]);
			break;
		case OPTION_2:
			message = strings.getString(stringTable[5]);
			break;
		case OPTION_3:
			message = strings.getString(stringTable[7]);
			break;
		default:
			break;
		}
		
		String title = strings.getString(stringTable[6]);
		String question = strings.getString(stringTable[8]);
		int initial = 0;
		
		String result = DialogUtil.showOptionDialog(title, question,
				message, options, initial, null);
		
		// Only the first option saves; any other result, including closing the dialog without a
		// choice, leaves the editor open.
		if (options[0].equals(result)) {
			saveAndClose();
		}
	}
	
	/**
     * Saves and closes the dialog, or asks for confirmation first
     * if duplicate names or values were found.
     */
	final void confirmAndSave() {
		int duplicates = findDuplicateState();
		
		if (duplicates == OPTION_0) {
			saveAndClose();
		} else {
			confirmDiscard(duplicates);
		}
	}
	
	/**
	 * Each pair of rows is compared once. Different names with the same non-empty code set
	 * OPTION_1; the same non-empty name with different codes sets OPTION_2; both give OPTION_3 and
	 * stop early. Rows ("A","x"), ("B","x") give 1; adding ("A","y") makes rows 0 and 2 share a
	 * name with different codes, giving 3.
	 */
	private int findDuplicateState() {
		int flags = OPTION_0;
		
		int count = table.getRowCount();
		for (int row1 = OPTION_0; row1 < count; row1++) {
			String name = getNameAt(row1);
			String code = getCodeAt(row1);
			
			for (int row2 = row1 + 1; row2 < count; row2++) {
				String nname = getNameAt(row2);
				String ncode = getCodeAt(row2);
				
				if (!name.equals(nname)) {
					if (code.equals(ncode) && !code.isEmpty()) {
						if (flags == 0) {
							flags = (flags | OPTION_1);
						}
						if (flags == OPTION_2) {
							flags = OPTION_3;
						}
					}
				}
				if (name.equals(nname)) {
					if (!code.equals(ncode) && !name.isEmpty()) {
						if (flags == OPTION_0) {
							flags = (flags | OPTION_2);
						}
						if (flags == OPTION_1) {
							flags = OPTION_3;
						}
					}
				}
				if (flags == OPTION_3) {
					return flags;
				}
			}
		}
		
		return flags;
	}
	
	private String getNameAt(int row) {
		// A null cell reads as an empty string, so the equals calls in findDuplicateState always
		// get a non-null value.
		if (table.getValueAt(row, COLUMN_0) == null) {
			return "";
		}
		return table.getValueAt(row, COLUMN_0).toString();
	}
	
	private String getCodeAt(int row) {
		if (table.getValueAt(row, COLUMN_3) == null) {
			return "";
		}
		return table.getValueAt(row, COLUMN_3).toString();
	}
	
	private void loadComboItems() {
		// The model lists are refreshed first; only values not already in a combo are added and
		// recorded as added in this session.
		model.refreshLists();
		nameItems.addAll(fillComboBox (nameCombo, model.getNames()));
		valueItems.addAll(fillComboBox (valueCombo, model.getDescriptions()));
	}
	
	private void saveComboItems() {
		// The recorded entries are removed from the model, and the combos are emptied and refilled
		// from the reduced lists. The lists are then cleared, since loadComboItems records the
		// refilled values as newly added.
		model.removeEntries(nameItems, valueItems);
		nameCombo.removeAllItems();
		valueCombo.removeAllItems();
		loadComboItems();
		nameItems.clear();
		valueItems.clear();
	}
	
	/**
	 * Adds to a combo box the values from a list that it does not contain yet.
	 * 
	 * @param comboBox combo box to fill
	 * @param values list of values for the combo box
	 * @return the values that were added
	 */
	private List<String> fillComboBox(JComboBox comboBox, List<String> values) {
		// Existing items are copied before adding, so a value is added only when the combo did not
		// already hold it.
		List<Object> current = new LinkedList<Object>();
		List<String> added = new LinkedList<String>();
		for (int i = 0; i < comboBox.getModel().getSize(); i++) {
			current.add(comboBox.getModel().getElementAt(i));
		}
		
		for (String value : values) {
			if (!current.contains(value)) {
				comboBox.addItem(value);
				added.add(value);
			}
		}
		return added;
	}
	
	/*
	 * Event handlers start here 
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		// The editing cell is read before anything is queued. The refresh task is queued ahead of
		// the reselection task, so on the event thread the table refreshes first and then the
		// edited cell is selected again.
		int row = table.getEditingRow();
		int column = table.getEditingColumn();
		boolean editing = table.isEditing();
		
		scheduleRefresh();
		
		if (editing) {
			selectCellLater(row, column);
		}
		updateOkState();
	}
	
	private void scheduleRefresh() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		// Unlike insertUpdate, deleting text queues no refresh, only the reselection of the edited
		// cell.
		int row = table.getEditingRow();
		int column = table.getEditingColumn();
		if (table.isEditing()) {
			selectCellLater(row, column);
		}
		updateOkState();
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {}
	
	public void setOKButton(boolean enabled) {
		okButton.setEnabled(enabled);
	}
	
	public void updateOkState() {
		if (model.getTableModel().hasChanges()) {
			setOKButton(true);
			return;
		}
		setOKButton(false);
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		removeCheckedRow(e);
		updateOkState();
	}
	
	/**
	 * Removes the row whose check box column was changed, if the model
	 * reports it as checked.
	 */
	private void removeCheckedRow(TableModelEvent e) {
		Object source = e.getSource();
		if (source instanceof ItemTableModel) {
			ItemTableModel tmodel = (ItemTableModel) source;
			// A row is removed only when the changed column is the check box column and the model
			// reports that row as checked; the removal itself makes the model fire further table
			// events.
			if (e.getColumn() == COLUMN_5 && tmodel.isRowChecked(e.getFirstRow())) {
				tmodel.removeRow(e.getFirstRow());
				updateOkState();
			}
		}
	}
	
	/**
	 * Removes an empty row, other than the last one, when the selection
	 * leaves it.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The row being left is the index that is not the anchor. A move from row 2 to 3 gives
		// first 2, last 3, anchor 3, so row 2 is checked; a move from 3 up to 2 gives anchor 2, so
		// row 3 is checked.
		int row = ((DefaultListSelectionModel) e.getSource()).getAnchorSelectionIndex() != e.getFirstIndex()
				? e.getFirstIndex() : e.getLastIndex();
		if (e.getFirstIndex() != e.getLastIndex()) {
			boolean empty = true;
			// The check box column is left out of the emptiness test, and a row at or past the
			// last row is never removed.
			for (int column = 0; column < table.getColumnCount() - 1; column++) {
				if (row >= table.getRowCount() - 1) {
					return;
				}
				Object value = table.getValueAt(row, column);
				if (value != null && value.toString().length() > 0) {
					empty = false;
					break;
				}
			}
			if (empty && table.getRowCount() - 1 != row) {
				model.getTableModel().removeRow(row);
				// editingCanceled removes the editor without committing, since its row has just
				// been removed.
				table.editingCanceled(null);
				updateOkState();
			}
		}
	}
	
	/**
	 * Fills in the value column from the selected name when the value
	 * is empty, and refreshes the table when the last row is edited.
	 */
	@SuppressWarnings("synthetic-access")
	private class ComboItemListener implements ItemListener {
		/**
		 * The editing cell is recorded on each selection, before syncValueFromName reads it.
		 */
		private int editingRow = -1;
		private int editingColumn = -1;
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				editingRow = table.getEditingRow();
				editingColumn = table.getEditingColumn();
				
				syncValueFromName ();
				
				// Picking a name in the last row queues a table refresh.
				if (editingRow == table.getRowCount() - 1) {
					scheduleRefresh();
				}
			}
			// The OK state is recomputed for every item event, selected or deselected.
			updateOkState();
		}

		/**
		 * Only for the name column: when the value cell is empty and model.getValue knows the
		 * selected name, its value is written into column 3. For example, picking a name whose
		 * model value is "10" into a row with an empty value sets that value to "10".
		 */
		private void syncValueFromName() {
	        // Check if value synchronization needed
	        if (editingColumn == COLUMN_0) {
	        	String itemName = nameCombo.getSelectedItem().toString();
	
	            if (itemName.length() > 0 ) {
	                String itemCode = "";
	                if (table.getValueAt(editingRow, COLUMN_3) != null) {
	                	itemCode = table.getValueAt(editingRow, COLUMN_3).toString();
	                }
	
	                // Set item code in case it is empty
	                if (itemCode.length() <= 0 && model.getValue(itemName) != null) {
	                	table.setValueAt(model.getValue(itemName), editingRow, COLUMN_3);
	                }
	            }
	        }
		}
	}
	
	/**
	 * Reselects the current cell when the vertical scroll bar appears.
	 */
	private final transient ChangeListener scrollListener = new ChangeListener() {
		// Only while the dialog is shown: when the vertical scroll bar appears, the selected cell
		// is selected again after the current event; when it disappears, only the stored state is
		// updated.
		@Override
		public void stateChanged(ChangeEvent e) {
			if (isVisible()) {
	        	if (!scrollbarVisible && scrollPane.getVerticalScrollBar().isVisible()) {
	        		scrollbarVisible = scrollPane.getVerticalScrollBar().isVisible();
	        		selectCellLater(table.getSelectedRow(), table.getSelectedColumn());
		        }
	        	if (scrollbarVisible && !scrollPane.getVerticalScrollBar().isVisible()) {
	        		scrollbarVisible = scrollPane.getVerticalScrollBar().isVisible();
		        }
			}
		}
	};
	
	/**
	 * Applies the table edits and reloads the combo items when the
	 * editor focus moves to another cell or editing ends.
	 */
	private final transient FocusListener focusHandler = new FocusAdapter() {
		// The editing cell at the time the editor field gained focus.
		private int lastRow = -1;
		private int lastColumn = -1;
		
		@Override
		public void focusGained(FocusEvent e) {
			lastRow = table.getEditingRow();
			lastColumn = table.getEditingColumn();
			updateOkState();
		}
		
		@Override
		public void focusLost(FocusEvent e) {
			// When editing has ended, the edits are applied, the combos are reloaded and the
			// tracked cell is reset.
			if (!table.isEditing()) {
				lastRow = -1;
				lastColumn = -1;
				model.applyTableEdits();
				loadComboItems();
				updateOkState();
				return;
			}
			
			int row = table.getEditingRow();
			int column = table.getEditingColumn();
			
			// While still editing, edits are applied and the combos are reloaded whenever the
			// editing cell differs from the one recorded at focus gain, whether the row or only
			// the column changed.
			if (lastRow != row) {
				model.applyTableEdits();
				loadComboItems();
			}
			if (lastRow == row && lastColumn != column) {
				model.applyTableEdits();
				loadComboItems();
			}
			
			lastRow = row;
			lastColumn = column;
			updateOkState();
		}
	};
	
	private final transient MouseListener mouseHandler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
	};
	
	/**
	 * Stops cell editing and gives the focus back to the table.
	 */
	private final Action stopEditAction = new AbstractAction() {
	    // Stopping the edit commits the value; the focus request is queued so that it runs after
	    // the editor has been removed from the table.
	    @Override
	    public void actionPerformed(ActionEvent e) {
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
	
	/*
	 * String constants defined below, stored XOR-encoded
	 */
	private static final String UNUSED_TEXT;
	
	private static final String[] stringTable;

	static {
		// Each character of each string is XORed with a key that repeats every five characters,
		// and the result is interned.
		final String[] temps = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"",
		};
		String[] decoded = new String[temps.length];
		for (int n = 0; n < temps.length; n++) {
			char[] c = temps[n].toCharArray();
			for (int i = 0; i < c.length; i++) {
				switch (i % 5) {
					case 0:  c[i] = (char) (c[i] ^ 29);  break;
					case 1:  c[i] = (char) (c[i] ^ 100); break;
					case 2:  c[i] = (char) (c[i] ^ 91);  break;
					case 3:  c[i] = (char) (c[i] ^ 62);  break;
					default: c[i] = (char) (c[i] ^ 100); break;
				}
			}
			decoded[n] = new String(c).intern();
		}

		UNUSED_TEXT = decoded[0];
        // The first decoded entry goes to UNUSED_TEXT and the next 40 to stringTable, so temps
        // needs at least 41 entries, which it has.
        stringTable = new String[40];
        for (int i = 0; i < 40; i++) {
            stringTable[i] = decoded[i + 1];
        }
    }
}
