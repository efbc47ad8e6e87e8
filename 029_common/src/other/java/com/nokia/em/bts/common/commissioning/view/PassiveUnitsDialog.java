package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController2;
import com.nokia.em.bts.common.commissioning.model.FieldGroup;
import com.nokia.em.bts.common.commissioning.model.ItemTableModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonGapLayout;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextDocument;
import com.nokia.widgets.util.OrderedFocusPolicy;

import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import net.miginfocom.swing.MigLayout;

/**
 * The dialog to show, add and remove passive units.
 * 
 */
public class PassiveUnitsDialog extends BaseDialog implements DocumentListener, ListSelectionListener, TableModelListener {

    /**
	 * Table of the passive units.
	 */
	JTable table;

    /**
	 * Underlying model for shown data.
	 */
	final PassiveUnitsModel unitsModel;

    /**
	 * Action for removing units.
	 */
	Action removeAction;
    
    /**
	 * Popup menu.
	 */
	private JPopupMenu popupMenu;

    /**
	 * Scroll pane holding the table.
	 */
	private JScrollPane scrollPane;

    /**
	 * Dialog title label.
	 */
	private FormLabel titleLabel;

    /**
	 * Ok button.
	 */
	private JButton okButton;

    /**
	 * Keyboard handler
	 */
	private KeyListener keyHandler;

    /**
	 * Editor for unit names.
	 */
	private com.nokia.widgets.ComboField nameCombo;
    
    /**
	 * Editor for unit codes.
	 */
	private com.nokia.widgets.ComboField codeCombo;

    /**
	 * List of the names just added to the combobox list.
	 */
	private final List<String> addedNames;

    /**
	 * List of the codes just added to the combobox list.
	 */
	private final List<String> addedCodes;
    
    /**
	 * Reference to the translator instance.
	 */
	final Translator messages;

    /**
	 * Name column index.
	 */
	private static final int COLUMN_NAME = 0;

    /**
	 * Location column index.
	 */
	private static final int COLUMN_LOCATION = 1;

    /**
	 * Serial number column index.
	 */
	private static final int COLUMN_SERIAL = 2;

    /**
	 * Code/type column index.
	 */
	private static final int COLUMN_TYPE = 3;

    /**
	 * Cable/note column index.
	 */
	private static final int COLUMN_NOTE = 4;

    /**
	 * Select column index.
	 */
	private static final int COLUMN_SELECTED = 5;

    /**
	 * Dialog and rows heights.
	 */
	private static final int ROW_HEIGHT_LARGE = 420;

    /**
	 * Dialog and rows heights.
	 */
	private static final int ROW_HEIGHT_MEDIUM = 415;

    /**
	 * Dialog and rows heights.
	 */
	private static final int ROW_HEIGHT_SMALL = 410;
    
    /**
	 * Decoded text that this class does not read.
	 */
	private static final String SPARE_TEXT;
    
    // Flag for checking if the scroll pane is more than one row high. Value is
	// set every time the scroll is visibility is changed.
	private boolean verticalScrollVisible;

    /**
	 * Results of the duplicate check.
	 */
	private static final int NO_DUPLICATES = 0;
	private static final int DUPLICATE_CODES = 1;
	private static final int DUPLICATE_NAMES = 2;
	private static final int DUPLICATE_BOTH = 3;

    /**
	 * Encoded UI texts, decoded once when the class is loaded.
	 */
	private static final String[] TEXTS;

	static {
		SPARE_TEXT = decode("");
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXTS[i] = decode(encoded[i]);
		}
	}

    /**
	 * Decodes a text by XOR with a key repeating every five characters.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			chars[pos] = (char) (chars[pos] ^ keyAt(pos));
		}
		return new String(chars).intern();
	}

	private static int keyAt(int pos) {
		switch (pos % 5) {
			case 0:
				return 104;
			case 1:
				return 65;
			case 2:
				return 88;
			case 3:
				return 87;
			default:
				return 51;
		}
	}

    /**
     * Allows the dialog to be interrupted.
     */
    @Override
    public boolean isInterruptible() {
        return true;
    }
    
    /**
	 * Initialize the model binding if not already bound.
	 */
	private void bindModel() {
		if (!table.getModel().equals(unitsModel.getUnitTable())) {
			TableModel model = unitsModel.getUnitTable();
			model.addTableModelListener(this);
			table.setModel(model);
			setupColumns();
		}
	}

    /**
	 * Buildup the dialog and the elements on the layout.
	 */
	private void buildLayout() {
		setModal(true);
		setResizable(true);
		Dimension dialogSize = new Dimension(815, 561);
		setPreferredSize(dialogSize);
		setMinimumSize(dialogSize);

		// Init actions.
		removeAction = new RemoveAction(this);
		removeAction.putValue(TEXTS[19], messages.getLabel(TEXTS[14]));
		removeAction.putValue(TEXTS[28], messages.getString(TEXTS[13]));

		Action addAction = new OkAction(this);

		Action helpAction = new HelpAction(this);
		helpAction.putValue(TEXTS[10], messages.getLabel(TEXTS[15]));
		helpAction.putValue(TEXTS[26], messages.getString(TEXTS[23]));
		helpAction.putValue(TEXTS[17], messages.getIcon(TEXTS[27]));

		Action cancelAction = new CancelAction(this);

		// Title label
		titleLabel = new FormLabel();
		titleLabel.setName(TEXTS[25]);
		titleLabel.setLabelType(LabelTypes.TITLE);

		// Table
		table = createTable();
		table.setName(TEXTS[18]);
		bindModel();
		scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().addChangeListener(scrollListener);
		final int scrollHeight = getDialogHeight();
		scrollPane.setMinimumSize(new Dimension(400, scrollHeight));
		scrollPane.setPreferredSize(new Dimension(400, scrollHeight));

		// OK button
		okButton = new JButton();
		okButton.setName(TEXTS[21]);
		okButton.setAction(addAction);
		okButton.setEnabled(false);

		// Cancel button
		JButton cancelButton = new JButton();
		cancelButton.setName(TEXTS[24]);
		cancelButton.setEnabled(true);
		cancelButton.setAction(cancelAction);
		HelpButton helpButton = new HelpButton();
		helpButton.setEnabled(true);
		helpButton.setVisible(true);
		helpButton.addActionListener(helpAction);
		helpButton.addFocusListener(new HelpButtonFocusListener(this));
        
        // Popup
		popupMenu = new JPopupMenu();
		JMenuItem removeItem = new JMenuItem(removeAction);
		JMenuItem helpItem = new JMenuItem(helpAction);
        
		popupMenu.add(removeItem);
		popupMenu.addSeparator();
		popupMenu.add(helpItem);
		table.addMouseListener(mouseHandler);
		table.setComponentPopupMenu(popupMenu);

		// Cancel on Esc
		keyHandler = new CancelKeyAdapter(this, cancelButton);
		table.addKeyListener(keyHandler);
		okButton.addKeyListener(keyHandler);
		helpButton.addKeyListener(keyHandler);

		// Focus order
		OrderedFocusPolicy localFocusPolicy = new OrderedFocusPolicy();
		localFocusPolicy.addComponent(table);
		localFocusPolicy.addComponent(okButton);
		localFocusPolicy.addComponent(cancelButton);
		localFocusPolicy.addComponent(helpButton);
		localFocusPolicy.setDefaultComponent(table);
		setFocusTraversalPolicy(localFocusPolicy);
		setFocusTraversalPolicyProvider(true);

		// Top layout
		getTopPanel().setLayout(new MigLayout("", TEXTS[20], TEXTS[30]));
		getTopPanel().add(titleLabel, TEXTS[22]);
		getTopPanel().add(scrollPane, TEXTS[11]);

		// Button panel
		final ButtonGapLayout gapForButtons = new ButtonGapLayout();
		getButtonPanel().setLayout(gapForButtons);
		getButtonPanel().add(okButton);
		getButtonPanel().add(cancelButton);
		getButtonPanel().add(helpButton);
		getButtonPanel().putClientProperty(TEXTS[29],
				LabelTypes.BUTTON_PANEL);

		getRootPane().setDefaultButton(okButton);

		// Finalize
		setTitle(messages.getString(TEXTS[16]));
		setLocation(FontUtil.getCenteredLocation(this));
		pack();

		// Perform binding
		final Localizer localizer = LocalizerFactory.getLocalizer(TEXTS[12]);
		localizer.setResourceBundle(messages);
		localizer.bind(new SwingLocalizerBinding(this));

		table.changeSelection(0, 0, true, false);
	}

    /**
	 * Overrides the creation of buttonPanel.
	 */
	@Override
	protected FormPanel createButtonPanel() {
		FormPanel responsiveButtonPanel = new FormPanel(new GapLayout(12, 12, 12));
		responsiveButtonPanel.putClientProperty(
                TEXTS[32], LabelTypes.BUTTON_PANEL);
		responsiveButtonPanel.setVisibleUpperEdge(true);
		return responsiveButtonPanel;
	}

    /**
	 * Returns proper dialog height for the screen size.
	 * 
	 * @return Dialog height.
	 */
	private int getDialogHeight() {
        switch (LafMetrics.getDisplayScale()) {
        case 1:
            return ROW_HEIGHT_LARGE;
        case 2:
            return ROW_HEIGHT_MEDIUM;
        case 4:
            return ROW_HEIGHT_SMALL;
        }
        return ROW_HEIGHT_LARGE;
	}

    /**
	 * Creates, sets and returns the table for the dialog.
	 * 
	 * @return The table.
	 */
	private JTable createTable() {
		JTable aTable = new UnitsTable(this);
		aTable.getTableHeader().setResizingAllowed(true);
		aTable.getTableHeader().setReorderingAllowed(false);
		aTable.setDragEnabled(false);
		aTable.setSurrendersFocusOnKeystroke(true);
		aTable.setFocusTraversalKeysEnabled(true);
		aTable.getSelectionModel().addListSelectionListener(this);
		return aTable;
	}

    /**
	 * Set commponent editors etc. to be applied to the columns of the table.
	 */
	private void setupColumns() {
        final int defWidth = 70;
        final int mediumWidth = 140;
        final int wideWidth = 280;

        // Name
        TableColumn nodeManagerCol = table.getColumnModel().getColumn(
                COLUMN_NAME);

		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		nameCombo = new com.nokia.widgets.ComboField(comboBoxModel);
		nameCombo.setName(TEXTS[0]);
		nameCombo.setEditable(true);

		JTextField nmJTextField = (JTextField) nameCombo.getEditor().getEditorComponent();
        
        nmJTextField.setDocument(new TextDocument(unitsModel.getSelectedIndex(), true));
        nodeManagerCol.setCellEditor(new com.nokia.widgets.table.TextFieldCellEditor(nameCombo));
        nmJTextField.getDocument().addDocumentListener(this);
        nodeManagerCol.setCellRenderer(new IntegerEditor(true));

        nodeManagerCol.setPreferredWidth(mediumWidth);

		// Enter in the editor text field stops the edit.
        InputMap nmInputMap  = nmJTextField.getInputMap(JComponent.WHEN_FOCUSED);
        KeyStroke returnKS = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
        nmInputMap.put(returnKS, TEXTS[6]);
        nmJTextField.getActionMap().put(TEXTS[5], stopEditAction);
        nmJTextField.addFocusListener(focusHandler);
        
        // Location
        TableColumn locationCol = table.getColumnModel().getColumn(
                COLUMN_LOCATION);
        PTextField locationTextField = com.nokia.widgets.text.TextFieldFactory.create(
                unitsModel.getSelectedColumn(), true);
		locationTextField.setName(TEXTS[1]);
		locationTextField.addDocumentListener(this);
        locationCol.setCellEditor(
                new com.nokia.widgets.table.TextFieldCellEditor(locationTextField));
        locationCol.setPreferredWidth(wideWidth);

        // Serial
        TableColumn serialNumCol = table.getColumnModel().getColumn(
                COLUMN_SERIAL);
        PTextField serialTextField = com.nokia.widgets.text.TextFieldFactory.create(
                unitsModel.getVisibleCount(), true);
		serialTextField.setName(TEXTS[3]);
		serialTextField.addDocumentListener(this);
        serialNumCol.setCellEditor(
                new com.nokia.widgets.table.TextFieldCellEditor(serialTextField));
        serialNumCol.setPreferredWidth(defWidth+15);
        
        // Type
        TableColumn codeCol = table.getColumnModel().getColumn(COLUMN_TYPE);
		DefaultComboBoxModel codeComboModel = new DefaultComboBoxModel();
		codeCombo = new com.nokia.widgets.ComboField(codeComboModel);
		codeCombo.setName(TEXTS[7]);
		codeCombo.setEditable(true);

		JTextField codeJTextField = (JTextField) codeCombo.getEditor().getEditorComponent();
		codeJTextField.setDocument(new TextDocument(unitsModel.getSortMode(), true));
		codeCol.setCellEditor(new DefaultCellEditor(codeCombo));
		codeJTextField.getDocument().addDocumentListener(this);
        codeCol.setCellRenderer(new IntegerEditor(true));
        codeCol.setPreferredWidth(mediumWidth);
        
        // Enter in the editor text field stops the edit.
        InputMap codeInputMap  = codeJTextField.getInputMap(JComponent.WHEN_FOCUSED);
        codeInputMap.put(returnKS, TEXTS[8]);
        codeJTextField.getActionMap().put(TEXTS[4], stopEditAction);
        codeJTextField.addFocusListener(focusHandler);
        
        // Note
        TableColumn noteCol = table.getColumnModel().getColumn(COLUMN_NOTE);
        PTextField noteTextField = com.nokia.widgets.text.TextFieldFactory.create(
                unitsModel.getFilterMode(), true);
		noteTextField.setName(TEXTS[2]);
		noteTextField.addDocumentListener(this);
		
		noteCol.setCellEditor(new com.nokia.widgets.table.TextFieldCellEditor(noteTextField));
        noteCol.setPreferredWidth(mediumWidth);

        // Checkbox
        TableColumn checkboxColumn = table.getColumnModel().getColumn(
                COLUMN_SELECTED);
        JCheckBox checkbox = new JCheckBox();
		checkbox.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultCellEditor cellEditor = new DefaultCellEditor(checkbox);
		checkboxColumn.setCellEditor(cellEditor);
        checkboxColumn.setPreferredWidth(defWidth);

        checkboxColumn.setHeaderRenderer(new HeaderRenderer(this));

        reloadComboItems();
        nameCombo.addItemListener(new ComboSelectionListener());
	}

    /**
	 * Saves the data and hides the dialog.
	 */
	private void saveAndHide() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		removeUnassigned();
        unitsModel.save();
		addedNames.clear();
		addedCodes.clear();
		setVisible(false);
	}

    /**
	 * Remove all unassigned rows until last row. No row is removed when
	 * containing assigned row.
	 */
	private void removeUnassigned() {
        ItemTableModel unitTable = unitsModel.getUnitTable();
		List<Integer> rows = new ArrayList<Integer>();
		for (Iterator i = unitTable.getRows().iterator(); i.hasNext();) {
			FieldGroup row = (FieldGroup) i.next();
			if (!row.hasAnyValue() && i.hasNext()) {
				rows.add(Integer.valueOf(unitTable.getRows().indexOf(row)));
			}
		}
		if (rows.size() > 0) {
			int[] selected = new int[rows.size()];
			for (int i = 0; i < rows.size(); i++) {
				selected[i] = rows.get(i).intValue();
			}
			unitTable.removeRows(selected);
		}
	}

    /**
	 * Show help for the dialog.
	 */
	final void showHelp() {
		PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(
                com.nokia.em.poseidon.services.help.PHelp.class);
        help.showHelp(this, TEXTS[31]);
	}

    /**
	 * Request an edit to be made in the specific cell and request focus to this
	 * edit box.
	 * 
	 * @param row
	 *            Row index of the cell to set in edit mode
	 * @param col
	 *            Column index of the cell to set in edit mode
	 */
	private void scheduleEdit(int row, int col) {
		SwingUtilities.invokeLater(new EditCellTask(this, row, col));
	}

    /**
	 * Schedule a refresh for the table content.
	 */
	private void scheduleRefresh() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

    /**
	 * Deletes the selected rows of the table.
	 */
	final void deleteSelectedRows() {
		int[] selRows = table.getSelectedRows();
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
		if (table.isEditing()) {
            TableCellEditor editor = table.getCellEditor(row, col);
            ChangeEvent changeEvent = new ChangeEvent(editor);
            table.editingStopped(changeEvent);
        }
        unitsModel.getUnitTable().removeRows(selRows);
        table.requestFocusInWindow();
        row = table.getSelectionModel().getAnchorSelectionIndex();
        col = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        table.changeSelection(row, col, false, false);
        updateOkButton();
	}

    /**
	 * Closes the dialog without saving by calling cancelAndHide.
	 */
	@Override
	protected void closeWindow() {
		cancelAndHide();
	}

    /**
	 * Close the dialog without saving any data.
	 */
	final void cancelAndHide() {
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		resetComboItems();
        unitsModel.getUnitTable().restore();
		setVisible(false);
	}

    /**
	 * Show popup menu when popup triggering mouse event occurs.
	 * 
	 * @param mouseEvent
	 *            Mouse event to utilize.
	 */
	private void showPopup(MouseEvent mouseEvent) {
		if (mouseEvent.isPopupTrigger()) {
			popupMenu
					.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
		}
	}

    /**
	 * Asks the user to confirm saving when duplicates were found.
	 * 
	 * @param confResult
	 *            Result of the duplicate check
	 */
	private void confirmSave(int confResult) {
		String valActionOK = TEXTS[35];
		String valActionCancel = TEXTS[37];
		String[] messageParts = { valActionOK, valActionCancel };
		String valLabel = null;

		switch (confResult) {
			case 1:
				valLabel = messages.getString(TEXTS[38]);
				break;
			case 2:
				valLabel = messages.getString(TEXTS[33]);
				break;
			case 3:
				valLabel = messages.getString(TEXTS[36]);
				break;
			default :
				break;
		}

		String answer = DialogUtil.showOptionDialog(messages.getString(TEXTS[39]), messages
				.getString(TEXTS[34]), (Object) valLabel, messageParts, 0, (ActionListener) null);

		if (valActionOK.equals(answer)) {
			saveAndHide();
		}
	}

    /**
	 * Saves the units, asking for confirmation first when rows share a name
	 * or a code.
	 */
	final void validateAndSave() {
		int confResult = checkDuplicates();

		if (confResult == 0) {
			saveAndHide();
		} else {
			confirmSave(confResult);
		}
	}

    /**
	 * Check for duplicates of rows (name and code fields)
	 * 
	 * @return Result of duplication check.
	 */
	private int checkDuplicates() {
		int confResult = 0;
		int prevNode = -1;
		int prevRNC = -1;
		String rowName = "";
		String rowType = "";
		String rowNameToCheck = "";
		String rowTypeToCheck = "";
		int nodeCount = table.getRowCount();
		checkDuplicate: for (int i = 0; i < nodeCount; i++) {
			rowName = getNameAt(i);
			rowType = getCodeAt(i);
			for (int j = i + 1; j < nodeCount; j++) {
				rowNameToCheck = getNameAt(j);
				rowTypeToCheck = getCodeAt(j);
				if (!rowName.equals(rowNameToCheck)
						&& rowType.equals(rowTypeToCheck) && !rowType.isEmpty()) {
					if (prevNode == -1) {
						prevNode = j;
						confResult = 1;
					}
					if (prevRNC != -1) {
						confResult = 3;
						break checkDuplicate;
					}
				}
				if (rowName.equals(rowNameToCheck)
						&& !rowType.equals(rowTypeToCheck)
						&& !rowName.isEmpty()) {
					if (prevRNC == -1) {
						prevRNC = j;
						confResult = 2;
					}
					if (prevNode != -1) {
						confResult = 3;
						break checkDuplicate;
					}
				}
			}
		}

		return confResult;
	}

    /**
	 * Gets unit name at given row in the table.
	 * 
	 * @param rowNumber
	 *            Row to check.
	 * @return Name
	 */
	private String getNameAt(final int rowNumber) {
		if (table.getValueAt(rowNumber, COLUMN_NAME) == null)
			return "";
		return table.getValueAt(rowNumber, COLUMN_NAME).toString();
	}

    /**
	 * Gets unit code at given row in the table.
	 * 
	 * @param rowNumber
	 *            Row to check.
	 * @return Code
	 */
	private String getCodeAt(final int rowNumber) {
		if (table.getValueAt(rowNumber, COLUMN_TYPE) == null)
			return "";
		return table.getValueAt(rowNumber, COLUMN_TYPE).toString();
	}

    // Shows the popup menu on a popup trigger
    private final transient MouseListener mouseHandler = new MouseAdapter() {
		@Override
        public void mousePressed(final MouseEvent e) {
			showPopup(e);
		}

		@Override
        public void mouseReleased(final MouseEvent e) {
			showPopup(e);
		}
	};

    /**
	 * Adds the items in name and code fields to the combo box based on contents
	 * of the table.
	 */
	private void reloadComboItems() {
        unitsModel.refresh();
        List<String> newNames = addMissingItems(nameCombo, unitsModel.getKeyNames());
		addedNames.addAll(newNames);
		List<String> newCodes = addMissingItems(codeCombo, unitsModel.getValueNames());
		addedCodes.addAll(newCodes);
	}

    /**
	 * Removes all the names and codes added to the list from the table.
	 */
	private void resetComboItems() {
        unitsModel.removeEntries(addedNames, addedCodes);
        nameCombo.removeAllItems();
        codeCombo.removeAllItems();
		reloadComboItems();
		addedNames.clear();
		addedCodes.clear();
	}

    /**
	 * Adds the items in given list to given combo box.
	 * 
	 * @param combo
	 *            References added combo box.
	 * @param items
	 *            List the added items are searched.
	 * @return The items newly added to the combo box.
	 */
	private List<String> addMissingItems(JComboBox combo, List<String> items) {
		List<Object> current = new LinkedList<Object>();
		List<String> added = new LinkedList<String>();
		
		for (int i = 0; i < combo.getModel().getSize(); i++) {
			current.add(combo.getModel().getElementAt(i));
		}

		Iterator<String> iter = items.iterator();
		while (iter.hasNext()) {
			String string = iter.next();
			// add string to combobox content list if it is not found
			if (!current.contains(string)) {
				combo.addItem(string);
				added.add(string);
			}
		}
		return added;
	}

    // Listener for detecting keypresses affecting cell value changes
    @Override
    public void insertUpdate(final DocumentEvent event) {
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        boolean edit = table.isEditing();

        scheduleRefresh();
			
        if (edit) {
            scheduleEdit(row, col);
        }
        updateOkButton();
    }

    // Listener for detecting keypresses affecting cell value changes
    @Override
    public void removeUpdate(final DocumentEvent event) {
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        if (table.isEditing()) {
            scheduleEdit(row, col);
        }
        updateOkButton();
    }

	// Listener for detecting keypresses affecting cell value changes
	@Override
	public void changedUpdate(final DocumentEvent event) {
	}	

    // Custom global actions to stop the cell edit
    private final Action stopEditAction = new AbstractAction() {
        @Override
        public void actionPerformed(final ActionEvent e) {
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
	 
    /**
	 * Scroll listener that restarts editing of the selected cell when the
	 * vertical scroll bar appears.
	 */
	private final transient ChangeListener scrollListener =
            new ChangeListener() {
        @Override
        public void stateChanged(final ChangeEvent e) {
			if (isVisible()) {
				if (!verticalScrollVisible
						&& scrollPane.getVerticalScrollBar().isVisible()) {
					verticalScrollVisible = scrollPane.getVerticalScrollBar().isVisible();
					scheduleEdit(table.getSelectedRow(), table.getSelectedColumn());
				}
				if (verticalScrollVisible
						&& !scrollPane.getVerticalScrollBar().isVisible()) {
					// just set visibility false to make next scroll to turn it
					// true and then start repainting
					verticalScrollVisible = scrollPane.getVerticalScrollBar().isVisible();
				}			
			}
		}
	};

    // Editor field focus listener to handle document events after editing
	// stopped without an event
	private final transient FocusListener focusHandler = new FocusAdapter() {
		private int focusRow = -1;
		private int focusColumn = -1;
		@Override
        public void focusGained(final FocusEvent e) {
            focusRow = table.getEditingRow();
            focusColumn = table.getEditingColumn();
			updateOkButton();
		}

		@Override
        public void focusLost(final FocusEvent e) {
			if (!table.isEditing()) {
				focusRow = -1;
				focusColumn = -1;
                unitsModel.copyTableToValues();
				reloadComboItems();
				updateOkButton();
			} else {
				int currentRow = table.getEditingRow();
				int currentCol = table.getEditingColumn();
				if (focusRow != currentRow
						|| (focusRow == currentRow && focusColumn != currentCol)) {
                    unitsModel.copyTableToValues();
					reloadComboItems();
				}
				focusColumn = currentCol;
				focusRow = currentRow;
				updateOkButton();
			}
		}
	};
    
    /**
	 * Enable/disable the OK button.
	 * 
	 * @param enabled
	 *            True to enable the button.
	 */
	public void setOKButton(boolean enabled) {
        okButton.setEnabled(enabled);
	}

    /** Enable the OK button if the unit table has been modified */
	public void updateOkButton() {
		if (unitsModel.getUnitTable().isModified()) {
			setOKButton(true);
		} else {
			setOKButton(false);
		}
	}

    /**
	 * Handles the table change and updates the OK button.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		handleTableChange(e);
		updateOkButton();
	}

    /**
	 * Removes the row whose selection checkbox was changed when the row has
	 * content.
	 */
	private void handleTableChange(TableModelEvent e) {
		Object source = e.getSource();
		if (source instanceof ItemTableModel) {
			ItemTableModel model = (ItemTableModel) source;
			if (e.getColumn() == COLUMN_SELECTED && model.hasContent(e.getFirstRow())) {
				final int row = e.getFirstRow();					
				model.removeRow(row);
				updateOkButton();
			}
		}
	}

    /**
	 * Checks if other rows have text on them. If there is no other text removes
	 * the currently edited row if it is not the last one.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {

		int lead = ((DefaultListSelectionModel) e.getSource()).getAnchorSelectionIndex();

		int row;
		if (lead != e.getFirstIndex()) {
			row = e.getFirstIndex();
		} else {
			row = e.getLastIndex();
		}

		if (e.getFirstIndex() == e.getLastIndex()) {
			return;
		}

		boolean shouldRemove = true;
		for (int column = 0; column < table.getColumnCount() - 1; column++) {
			if (row >= table.getRowCount() - 1) {
				return;
			}
			Object value = table.getValueAt(row, column);
			if (value != null && value.toString().length() > 0) {
				shouldRemove = false;
				break;
			}
		}

		// if there is not any text on other cells and this not the last row,
		// then remove it
		if (shouldRemove && table.getRowCount() - 1 != row) {
            unitsModel.getUnitTable().removeRow(row);

            table.editingCanceled(null);

			updateOkButton();
		}
	}

		
		/**
	 * Class for receiving item events from the name editor combo box. Fills
	 * the code cell with the code known for the selected name.
	 * 
	 */
	private class ComboSelectionListener implements ItemListener {

		private int lastRow = -1;
		private int lastColumn = -1;

		/**
		 * When item is selected check the selection and fill code accordingly
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				lastRow = table.getEditingRow();
				lastColumn = table.getEditingColumn();
				fillCodeFromSelection();
				if (lastRow == table.getRowCount() - 1) {
					scheduleRefresh();
				}
			}
			updateOkButton();
		}

		/**
		 * Fills the code cell with the code matching the name selected from
		 * the combo box
		 */
		private void fillCodeFromSelection() {
			if (lastColumn == 0) {
				String nmSelected = nameCombo.getSelectedItem().toString();
				if (nmSelected.length() > 0) {
					String code = "";
					if (table.getValueAt(lastRow, COLUMN_TYPE) != null) {
						code = table.getValueAt(lastRow, COLUMN_TYPE).toString();
					}
					// The code is only filled in when the cell is empty.
					if (code.length() <= 0 && unitsModel.getValueForKey(nmSelected) != null) {
						table.setValueAt(unitsModel.getValueForKey(nmSelected), lastRow,
								COLUMN_TYPE);
					}
				}
			}
		}
	}
    
    /**
	 * Constructor creates required UI elements for the dialog and initialize
	 * the values to the table accordingly.
	 * 
	 * @param controller
	 *            The parent dialog controller
	 * @param owner
	 *            Dialog's owner
	 * @param unitsModel
	 *            Reference to manager list Model.
	 */
	public PassiveUnitsDialog(final CommissioningController2 controller,
			final JFrame owner, final PassiveUnitsModel unitsModel) {
        super(controller, owner, TEXTS[9]);
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		this.unitsModel = unitsModel;

        this.controller = controller;

		// Key events reaching the table while a combo column is edited are
		// passed on to the text field of the combo editor.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(
				new KeyEventPostProcessor() {
					@Override
					public boolean postProcessKeyEvent(KeyEvent e) {
						if (e.getComponent().equals(table)) {
							if (!e.isConsumed()) {
								if (table.isEditing()
										&& (table.getEditingColumn() == 0 || table
												.getEditingColumn() == 3)) {
									JTextField col1 = ((JTextField) ((JComboBox) table
											.getEditorComponent()).getEditor()
											.getEditorComponent());
									KeyboardFocusManager.getCurrentKeyboardFocusManager()
											.redispatchEvent(col1, e);
									e.consume();
								}
							}
						}
						return true;
					}
				});

		addedNames = new LinkedList<String>();
		addedCodes = new LinkedList<String>();

		buildLayout();
	}
}
