/*
 * Shows a modal editor for a table of passive units backed by PassiveUnitsModel and keeps the
 * table, two editable combo boxes and the OK button in step with that model. Document, focus,
 * selection, item and table model listeners push edits back with applyUnitsToSettings, refill the
 * name and code combos and enable OK only while the unit model has changes. Work that must wait
 * for the current event, such as reopening an editor or appending a row, is queued through
 * RestoreEditorTask and RowCheckTask. OK runs checkDuplicates and maybe confirmClose before
 * saving; cancel restores the snapshot.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.ParameterRow;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.RowListTableModel;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.laf.ThemeSupport;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.buttons.HelpButton;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.ButtonRowLayout;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldDocument;
import com.jalsalor.widgets.text.TextFields;
import com.jalsalor.widgets.util.FocusNavigator;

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
 * Listens to its own editors' documents, the table's selection and model, and key events after
 * dispatch, since it registers itself with the global focus manager.
 */
@SuppressWarnings("serial")
public class PassiveUnitsDialog extends HelpAwareDialog 
implements DocumentListener, ListSelectionListener, KeyEventPostProcessor, TableModelListener {

	JTable table;
	/**
	 * Owns the unit table model and the name and code lists; every commit, cancel and combo refill
	 * goes through it.
	 */
	final PassiveUnitsModel model;
	/**
	 * Shared with the popup menu item; RowCheckTask enables it again when a row is appended.
	 */
	Action deleteAction;
	private JScrollPane scrollPane;
	private TextLabel infoLabel;
	private JButton okButton;
	private KeyListener keyListener;
	private ComboBox nameCombo;
	private ComboBox codeCombo;
	/**
	 * Entries this dialog added to the combos during the session; resetComboItems passes them to
	 * model.removeEntries on cancel, and commitAndHide forgets them after saving.
	 */
	private final List<String> nameItems;
	private final List<String> codeItems;
	private JPopupMenu popupMenu;
	final MessageBundle bundle;
	/**
	 * Last seen visibility of the vertical scroll bar, so scrollListener reacts only when it
	 * changes.
	 */
	private boolean scrollbarVisible;

	public PassiveUnitsDialog(CommissioningController controller, JFrame parentFrame, PassiveUnitsModel model) {
		super(controller, parentFrame, strings[0]);
		bundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
		this.model = model;  
		this.controller = controller;
		// Registered globally so postProcessKeyEvent sees the table's key events after normal
		// dispatch.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
		nameItems = new LinkedList<String>();
		codeItems = new LinkedList<String>();
		// Runs last because setupColumns, reached from buildUi through bindTableModel, fills
		// nameItems and codeItems, which must already exist.
		buildUi();
	}


	@Override
	public boolean canStayOpen() {
		return true;
	}



	/**
	 * Installs the unit model only when the table does not already show it, registering the dialog
	 * as its listener first.
	 */
	private void bindTableModel() {
		if (!table.getModel().equals(model.getUnitModel())) {
			TableModel unitModel = model.getUnitModel(); 
			unitModel.addTableModelListener(this);
			table.setModel(unitModel);
			// Columns are set up after setModel, since setupColumns reads columns 0 to 5 from the
			// table's column model.
			setupColumns();
		}
	}


	/**
	 * Creates the actions, table, buttons and popup, wires the shared listeners, sets focus order
	 * and layouts, packs, and registers for language changes.
	 */
	private void buildUi() {
		this.setModal(true);
		this.setResizable(true);
		// 815 by 561 is both preferred and minimum size, so the dialog can grow but not shrink
		// below it.
		Dimension d = new Dimension(815, 561);
		this.setPreferredSize(d);
		this.setMinimumSize(d);
		deleteAction = new DeleteAction(this);
		deleteAction.putValue(strings[4], bundle.getMnemonic(strings[18]));
		deleteAction.putValue(strings[1], bundle.getString(strings[21]));
		Action okAction = new ApplyAction(this);
		Action helpAction = new HelpAction(this);
		helpAction.putValue(strings[14], bundle.getMnemonic(strings[11]));
		helpAction.putValue(strings[12], bundle.getString(strings[7]));
		helpAction.putValue(strings[5], bundle.getIcon(strings[20]));
		Action cancelButton = new CancelAction(this);
		infoLabel = new TextLabel();
		infoLabel.setName(strings[17]);
		infoLabel.setLabelType(WidgetConstants.INFO_LABEL);
		table = createTable();
		table.setName(strings[8]);
		bindTableModel();
		scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Watches viewport changes so an editor can be reopened when the vertical scroll bar
		// appears.
		scrollPane.getViewport().addChangeListener(scrollListener);
		// Height comes from the current theme, e.g. 415 for theme 2; width stays 400.
		int lines = getScrollHeight(); 
		scrollPane.setMinimumSize(new Dimension(400, lines));
		scrollPane.setPreferredSize(new Dimension(400, lines));
		okButton = new JButton();
		okButton.setName(strings[6]);
		okButton.setAction(okAction);
		// Starts disabled; updateOkButton enables it once the unit model has changes.
		okButton.setEnabled(false);
		JButton cancelSwingButton = new JButton();
		cancelSwingButton.setName(strings[13]);
		cancelSwingButton.setEnabled(true);
		cancelSwingButton.setAction(cancelButton);
		HelpButton helpBtn = new HelpButton();
		helpBtn.setEnabled(true);
		helpBtn.setVisible(true);
		helpBtn.addActionListener(helpAction);
		helpBtn.addFocusListener(new TableFocusLostListener(this));
		popupMenu = new JPopupMenu();
		JMenuItem delete = new JMenuItem(deleteAction);
		JMenuItem help = new JMenuItem(helpAction);
		popupMenu.add(delete);
		popupMenu.addSeparator();
		popupMenu.add(help);
		table.addMouseListener(mouseListener);
		table.setComponentPopupMenu(popupMenu);
		// One listener gives the table and the OK and help buttons the same Escape and Delete
		// handling; the cancel button is passed in so Escape runs through its action.
		keyListener = new DialogKeyListener(this, cancelSwingButton);
		table.addKeyListener(keyListener);
		okButton.addKeyListener(keyListener);
		helpBtn.addKeyListener(keyListener);
		FocusNavigator  focusPolicy = new FocusNavigator();
		focusPolicy.addComponent(table);
		focusPolicy.addComponent(okButton);
		focusPolicy.addComponent(cancelSwingButton);
		focusPolicy.addComponent(helpBtn);
		focusPolicy.setDefaultComponent(table);
		setFocusTraversalPolicy(focusPolicy);
		setFocusTraversalPolicyProvider(true);
		getContentPanel().setLayout(new MigLayout("", strings[10], strings[16]));
		getContentPanel().add(infoLabel, strings[15]);
		getContentPanel().add(scrollPane, strings[3]);
		ButtonRowLayout bbLayout = 
				new ButtonRowLayout();
		getButtonBar().setLayout(bbLayout);
		getButtonBar().add(okButton);
		getButtonBar().add(cancelSwingButton);
		getButtonBar().add(helpBtn);
		getButtonBar().putClientProperty(strings[2], WidgetConstants.BUTTON_BAR);
		getRootPane().setDefaultButton(okButton);
		setTitle(bundle.getString(strings[9]));
		setLocation(BuildFlags.computeLocation(this));
		this.pack();
		//start listening to language changes
		Localizer localizer = LocalizerFactory.getLocalizer(strings[19]);			
		localizer.setResourceBundle(this.bundle);
		localizer.register(new SwingLocalizerAdapter(this));
		table.changeSelection(0, 0, true, false);
	}


	@Override
	protected BasePanel createButtonBar() {
		BasePanel buttonBar = new BasePanel(new ButtonBarLayout(12,12,12));
		buttonBar.putClientProperty(strings[39], WidgetConstants.BUTTON_BAR);
		buttonBar.setVisibleUpperEdge(true);
		return buttonBar;
	}


	// height of the table area depends on the current look and feel theme
	private int getScrollHeight() {
		int theme = ThemeSupport.getCurrentTheme();
		// Theme 1 gives 420, 2 gives 415, 4 gives 410, and any other theme falls back to 420.
		return theme == 1 ? 420 :(theme == 2 ? 415 : (theme == 4 ? 410 : 420));
	}


	/**
	 * Fixed column order, no dragging, and the dialog as the row selection listener that drives
	 * valueChanged.
	 */
	private JTable createTable() {
		JTable cTable = new FocusTraversalTable(this);
		cTable.getTableHeader().setResizingAllowed(true);
		cTable.getTableHeader().setReorderingAllowed(false);
		cTable.setDragEnabled(false);
		cTable.setSurrendersFocusOnKeystroke(true);
		cTable.setFocusTraversalKeysEnabled(true);
		cTable.getSelectionModel().addListSelectionListener(this);
		return cTable;
	}


	/**
	 * Configures six columns: editable combos for names (0) and codes (3), text fields for columns
	 * 1, 2 and 4, and a checkbox in column 5 with an icon header.
	 */
	private void setupColumns() {
		final int NARROW = 70;
		final int MEDIUM = 140;
		final int WIDE = 280;
		//text field config
		TableColumn column = table.getColumnModel().getColumn(0);
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
		nameCombo = new ComboBox(comboBoxModel);
		nameCombo.setName(strings[27]);
		nameCombo.setEditable(true);
		JTextField textField = (JTextField) nameCombo.getEditor().getEditorComponent();
		textField.setDocument(new TextFieldDocument(model.getFirstColumnIndex(), true));
		column.setCellEditor(new ComboBoxCellEditor(nameCombo));
		// Added only after setDocument, since a listener on the replaced document would no longer
		// hear edits.
		textField.getDocument().addDocumentListener(this);
		column.setCellRenderer(new EditableCellRenderer(true));
		column.setPreferredWidth(MEDIUM);
		// bind Enter to our own action that stops editing and returns the focus to the table
		InputMap inputMap = textField.getInputMap(JComponent.WHEN_FOCUSED);
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		inputMap.put(enterKey, strings[23]);
		textField.getActionMap().put(strings[25], stopEditAction);
		// focusListener applies values and reloads the combos when the edited cell changes or
		// editing ends.
		textField.addFocusListener(focusListener);
		column = table.getColumnModel().getColumn(1);
		PTextField field = TextFields.createTextField(model.getSecondColumnIndex(), true);
		field.setName(strings[24]);
		field.addDocumentListener(this);
		column.setCellEditor(new ComboBoxCellEditor(field));
		column.setPreferredWidth(WIDE);
		column = table.getColumnModel().getColumn(2);
		field = TextFields.createTextField(model.getFifthColumnIndex(), true);
		field.setName(strings[30]);
		field.addDocumentListener(this);
		column.setCellEditor(new ComboBoxCellEditor(field));
		column.setPreferredWidth(85);
		column = table.getColumnModel().getColumn(3);
		comboBoxModel = new DefaultComboBoxModel();
		codeCombo = new ComboBox(comboBoxModel);
		codeCombo.setName(strings[22]);
		codeCombo.setEditable(true);
		textField = (JTextField) codeCombo.getEditor().getEditorComponent();
		textField.setDocument(new TextFieldDocument(model.getThirdColumnIndex(), true));
		// Unlike column 0, the code column wraps its combo in a plain DefaultCellEditor.
		column.setCellEditor(new DefaultCellEditor(codeCombo));;
		textField.getDocument().addDocumentListener(this);
		column.setCellRenderer(new EditableCellRenderer(true));
		column.setPreferredWidth(MEDIUM);
		inputMap = textField.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(enterKey, strings[29]);
		textField.getActionMap().put(strings[26], stopEditAction);
		textField.addFocusListener(focusListener);
		column = table.getColumnModel().getColumn(4);
		field = TextFields.createTextField(model.getFourthColumnIndex(), true);
		field.setName(strings[28]);
		field.addDocumentListener(this);
		column.setCellEditor(new ComboBoxCellEditor(field));
		column.setPreferredWidth(MEDIUM);
		// Changing the checkbox in a row the model reports as filled makes handleTableChange
		// remove that row.
		column = table.getColumnModel().getColumn(5);
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		column.setCellEditor(new DefaultCellEditor(checkBox));
		column.setPreferredWidth(NARROW);
		column.setHeaderRenderer(new HeaderRenderer(this));
		// The combos are filled before the item listener is attached, so items added during this
		// first load do not reach ComboSelectionListener.
		loadComboItems();
		nameCombo.addItemListener(new ComboSelectionListener());
	}



	@SuppressWarnings("serial")
	private final Action stopEditAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			// Does nothing when no cell is being edited.
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
				// Focus is requested later, after stopCellEditing has taken the editor component
				// out of the table.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						table.requestFocusInWindow();
					}
				});
			}
		}	};
	
	
		
	/**
	 * Acts only while the dialog is showing, and only when the vertical scroll bar's visibility
	 * changes, not on every scroll.
	 */
	private final transient ChangeListener scrollListener = new ChangeListener(){
		public void stateChanged(ChangeEvent e) {
			if (isVisible()) {
				if (!scrollbarVisible && scrollPane.getVerticalScrollBar().isVisible()) {
					scrollbarVisible = scrollPane.getVerticalScrollBar().isVisible();
					// On the bar's first appearance the layout changes, so editing is restarted on
					// the selected cell through RestoreEditorTask.
					restartEditing(table.getSelectedRow(), table.getSelectedColumn());
				}
				if (scrollbarVisible && !scrollPane.getVerticalScrollBar().isVisible()) {
					scrollbarVisible = scrollPane.getVerticalScrollBar().isVisible();
				}
			}
		}
	};	
	
	
	/**
	 * Attached to both combo editors' text fields; remembers the cell being edited when focus
	 * arrives so focusLost can tell whether the user moved to another cell.
	 */
	private final transient FocusListener focusListener = new FocusAdapter() {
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
			// Editing has ended: forget the cell, push values to the settings and reload the
			// combos from the refreshed model lists.
			if (!table.isEditing()) {
				lastRow = -1;
				lastColumn = -1;
				model.applyUnitsToSettings();
				loadComboItems();
				updateOkButton();
				return;
			}
			int row = table.getEditingRow();
			int column = table.getEditingColumn();
			// True whenever the editing cell differs from the recorded one; e.g. last 2,0 and now
			// 2,3 applies values, while still 2,0 only updates OK.
			if ((lastRow != row) || (lastRow == row && lastColumn != column)) {
				model.applyUnitsToSettings();
				loadComboItems();
			}
			lastColumn = column;
			lastRow = row;
			updateOkButton();
		}
	};
	


	// forwards keys typed on the table to the editor of the combo box columns
	public boolean postProcessKeyEvent(KeyEvent e) {
		// Acts only on unconsumed events from the table while a cell is edited; other events pass
		// through untouched.
		if (e.getComponent().equals(table) && !e.isConsumed() && table.isEditing()) {
			// User typing on the combo-box
			if (table.getEditingColumn() == 0 || table.getEditingColumn() == 3) {
				// The editor of columns 0 and 3 is a combo box; the event is redispatched to its
				// inner text field and consumed so the table does not handle it as well.
				JTextField textField = (JTextField) ((JComboBox) table.getEditorComponent()).getEditor().getEditorComponent();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, e);
				e.consume();
			}
		} 
		return true;
	}


	public void setOKButton(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	
	public void updateOkButton() {
		if (model.getUnitModel().hasChanges()) {
			setOKButton(true);
		} else {
			setOKButton(false);
		}
	}
	
	 
	public void tableChanged(TableModelEvent e) {
		this.handleTableChange(e);
		updateOkButton();
	}

	
	/**
	 * A change in column 5 on a row the model reports as filled removes that row; other changes
	 * are left alone.
	 */
	private void handleTableChange(TableModelEvent e) {
		Object source = e.getSource();
		if (source instanceof RowListTableModel) {
			RowListTableModel model = (RowListTableModel) source;
			if (e.getColumn() == 5 && model.isRowFilled(e.getFirstRow())) {
				model.removeRow(e.getFirstRow());
				updateOkButton();
			}
		}
	}



	/**
	 * When the row selection spans two rows, the row that is not the anchor is the one just left;
	 * if all its cells before the last column are empty and it is not the final row, it is
	 * removed.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// e.g. moving from row 2 to row 3 gives first 2, last 3 and anchor 3, so row is 2.
		int row = ((DefaultListSelectionModel) e.getSource()).getAnchorSelectionIndex() == e.getFirstIndex() ? e.getLastIndex():e.getFirstIndex();
		if (e.getFirstIndex() != e.getLastIndex()) {
			boolean rowIsEmpty = true;
			for (int i = 0; i < table.getColumnCount()-1; ++i) {
				// the last row is left alone
				if (row >= table.getRowCount()-1) {
					// don't do anything in this case
					return;
				}
				Object value = table.getValueAt(row, i);
				if (value != null && value.toString().length() > 0) {
					rowIsEmpty = false;
					break;
				}
			} 
			if (rowIsEmpty && table.getRowCount()-1 != row) {
				model.getUnitModel().removeRow(row);
				table.editingCanceled(null);
				updateOkButton();
			}

		}
	}



	/**
	 * Reads the selection first, then stops editing so the editor's value is committed before the
	 * rows are removed.
	 */
	final void deleteSelectedRows() {
		int[] toDeleteIndices = table.getSelectedRows();
		int editingRow = table.getEditingRow();
		int editingColumn = table.getEditingColumn();
		if (table.isEditing()) {
			TableCellEditor editor = table.getCellEditor(editingRow,editingColumn); 
			table.editingStopped(new ChangeEvent(editor));
		}
		model.getUnitModel().removeRows(toDeleteIndices);
		table.requestFocusInWindow();
		// Afterwards the anchor cell is reselected, so the table keeps a selection near the
		// deleted rows.
		int anchorRow = table.getSelectionModel().getAnchorSelectionIndex(); 
		int anchorColumn = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		table.changeSelection(anchorRow,anchorColumn,false,false);
		updateOkButton();
	}


	/**
	 * Routes the inherited close step to cancelAndHide, so it drops edits just like Cancel.
	 */
	@Override
	protected void finishClose() {
		cancelAndHide();
	}



	/**
	 * Cancels any open editor so its value is not written, removes combo entries added this
	 * session, restores the unit model's snapshot and hides.
	 */
	final void cancelAndHide() {
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		resetComboItems();
		model.getUnitModel().restoreSnapshot();
		this.setVisible(false);
	}


	/**
	 * Code 0 from checkDuplicates saves at once; codes 1 to 3 ask the user first.
	 */
	final void validateAndClose() {
		int validationCode = checkDuplicates();
		if (validationCode == 0) {
			commitAndHide();
			return;
		}
		// conflicting names or codes were found
		confirmClose(validationCode);
	}




	/**
	 * Looks up the help service from the runtime and shows this dialog's help topic.
	 */
	final void showHelp4() {
		((PHelp) PoseidonRuntime.getInstance().getService(
				PHelp.class)).
				showHelp(this, strings[38]);
	}


	/**
	 * Stops editing first so the last typed value reaches the model, then drops invalid rows,
	 * saves the settings and hides.
	 */
	private void commitAndHide() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		removeMarkedRows();
		model.saveSettings();
		// Cleared after saving so a later cancel does not remove entries that are now saved.
		nameItems.clear();
		codeItems.clear();
		this.setVisible(false);
	}


	// removes the rows that are not valid, except the last one
	private void removeMarkedRows() {
		RowListTableModel unitModel = model.getUnitModel();
		List<Integer> indices = new ArrayList<Integer>();
		Iterator iterator = unitModel.getRows().iterator();
		while (iterator.hasNext()) {
			ParameterRow row = (ParameterRow) iterator.next();
			// The last row is never collected because hasNext is false there; with three rows,
			// only invalid rows 0 and 1 can be listed.
			if (!row.isValid() && iterator.hasNext()) {
				indices.add(Integer.valueOf(unitModel.getRows().indexOf(row)));
			}
		}
		if (indices.size() > 0) {
			int[] rows = new int[indices.size()];
			for (int i = 0; i < indices.size(); i++) {
				rows[i] = indices.get(i);
			}
			unitModel.removeRows(rows);
		}
	}


	/**
	 * Shows a two-button confirmation whose message matches the conflict code; only the first
	 * button saves and closes, any other choice leaves the dialog open.
	 */
	private void confirmClose(int confirmationFlag) {
		final String[] buttons = {strings[36], strings[35] };

		final String dialogTitle = bundle.getString(strings[34]);
		final String dialogHeader = bundle.getString(strings[31]);
		String dialogMessage = null; 
		switch (confirmationFlag) {
		case 1 :
			dialogMessage = bundle.getString(strings[37]);
			break;
		case 2 :
			dialogMessage = bundle.getString(strings[32]);
			break;
		case 3 :
			dialogMessage = bundle.getString(strings[33]);
			break;
		default:
			break;
		}
		String choice = Dialogs.showOptionDialog(dialogTitle, dialogHeader, dialogMessage, buttons, 0, null);
		if (buttons[0].equals(choice)) {
			commitAndHide();
		}
		return; 
	}


	// 1: different names share a code, 2: one name has different codes, 3: both
	private int checkDuplicates() {
		// Compares every pair of rows once (i < y) by name in column 0 and code in column 3, with
		// null cells read as empty.
		int result = 0;
		int rows = table.getRowCount();
		for (int i = 0; i < rows; ++i) {
			String name = getNameAt(i); 
			String code = getCodeAt(i);
			for (int y = i +1; y < rows; ++y) {
				String nextName = getNameAt(y);
				String nextCode = getCodeAt(y);
				// Different names with the same non-empty code, e.g. A/7 and B/7, set 1, or 3 if 2
				// was already found.
				if (!name.equals(nextName) && code.equals(nextCode) && !code.isEmpty()) {
					if (result == 0) {
						result = 1;
					} 
					if (result == 2) {
						result = 3;
					}
				}
				// The same non-empty name with different codes, e.g. A/7 and A/8, sets 2, or 3 if
				// 1 was already found.
				if (name.equals(nextName) && !code.equals(nextCode) && !name.isEmpty()) {
					if (result == 0) {
						result = 2;
					} 
					if (result == 1) {
						result = 3;
					}
				}
				// 3 is the highest code, so scanning stops as soon as both kinds are found.
				if (result == 3) {
					return result;
				}
			}
		}
		return result;
	}



	private String getNameAt(int i) {
		if (table.getValueAt(i, 0) == null) {
			return "";
		}
		return table.getValueAt(i, 0).toString();
	}
	
	private String getCodeAt(int i) {
		if (table.getValueAt(i, 3) == null) {
			return "";
		}
		return table.getValueAt(i, 3).toString(); 
	}


	/**
	 * After an insertion a row check is queued, so RowCheckTask may append a new row, and editing
	 * is restarted at the same cell.
	 */
	public void insertUpdate(DocumentEvent e) {
		// The editing cell is read before anything is queued, since the queued tasks run after
		// this event.
		int erow = table.getEditingRow();
		int ecolumn = table.getEditingColumn();
		boolean isEditing = table.isEditing(); 
		scheduleRowCheck();
		if (isEditing) {
			restartEditing(erow, ecolumn);
		}
		updateOkButton();
	}

	
		
	private void scheduleRowCheck() {
		SwingUtilities.invokeLater(new RowCheckTask(this));
	}

	
	/**
	 * Deletion restarts editing like insertUpdate but queues no row check.
	 */
	public void removeUpdate(DocumentEvent e) {
		int erow = table.getEditingRow();
		int ecolumn = table.getEditingColumn();
		if (table.isEditing()) {
			restartEditing(erow, ecolumn);
		}
		updateOkButton();
	}

	
	/**
	 * The cell is captured now, so the task reopens that cell even if editing stops in between.
	 */
	private void restartEditing(final int erow, final int ecolumn) {
		SwingUtilities.invokeLater(new RestoreEditorTask(this, erow, ecolumn));
	}
	


	public void changedUpdate(DocumentEvent e) {
	}


	/**
	 * Refreshes the model's lists, adds names and codes the combos lack, and records what was
	 * added in nameItems and codeItems.
	 */
	private void loadComboItems() {
		model.refreshLists();
		nameItems.addAll(addMissingItems(nameCombo, model.getKeyNames()));
		codeItems.addAll(addMissingItems(codeCombo, model.getValueNames()));
	}


	private void resetComboItems() {
		// Entries added this session are removed from the model before reloading, so the combos
		// end up holding only what remains; the tracking lists are cleared afterwards because the
		// reload refilled them.
		model.removeEntries(nameItems, codeItems);
		nameCombo.removeAllItems();
		codeCombo.removeAllItems();
		loadComboItems();
		nameItems.clear();
		codeItems.clear();
	}



	/**
	 * Copies the combo's current items, then adds each list item not already present and returns
	 * the added ones in order.
	 */
	private List<String> addMissingItems(JComboBox comboBox, List<String> items) {
		List<String> addedValues = new LinkedList<String>();
		List<Object> existingItems = new LinkedList<Object>();
		for (int i = 0; i < comboBox.getModel().getSize(); i++) {
			existingItems.add(comboBox.getModel().getElementAt(i));
		}
		for (String item : items) {
			if (!existingItems.contains(item)) {
				comboBox.addItem(item);
				addedValues.add(item);
			}
		}
		return addedValues;
	}




	/**
	 * Checked on both press and release because platforms differ in which one is the popup
	 * trigger.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		} 
	}


	/**
	 * Fills the code column from the name chosen in the name combo, and queues a row check when
	 * the choice is made in the last row; OK is recomputed on every item event.
	 */
	private class ComboSelectionListener implements ItemListener {
		private int editingRow = -1; 
		private int editingColumn = -1; 
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				editingRow = table.getEditingRow();
				editingColumn = table.getEditingColumn();
				fillCodeFromName();
				if (editingRow == table.getRowCount() -1) {
					scheduleRowCheck();
				}
			}
			updateOkButton();
		}
		

		/**
		 * Only for column 0 and a non-empty name: if the code cell in the same row is empty, it
		 * gets model.getValue(name) when that is not null.
		 */
		private void fillCodeFromName() {
			if (editingColumn == 0) {
				// e.g. choosing name A in row 2 with column 3 empty writes model.getValue(A)
				// there; if column 3 already holds text, it is kept.
				String text = nameCombo.getSelectedItem().toString();
				if (text.length() > 0) {
					String previous = ""; 
					if (table.getValueAt(editingRow, 3) != null) {
						previous = table.getValueAt(editingRow, 3).toString();
					}
					if (previous.length() <= 0) {
						// user did not type manually something into the column code
						if (model.getValue(text) != null) {
							table.setValueAt(model.getValue(text), editingRow, 3);
						}
					}
				}
			}
		}
	}


	private final transient MouseListener mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

	};

	/**
	 * Filled once by the static block: each char of each entry is XORed with xorKey of its
	 * position and the result is interned; the class reads its keys and names from here by index.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ xorKey(position));
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Five keys used in turn by position; position 6 gives 6 % 5 = 1, so 34.
	 */
	private static int xorKey(int position) {
		switch (position % 5) {
		case 0:
			return 30;
		case 1:
			return 34;
		case 2:
			return 27;
		case 3:
			return 55;
		default:
			return 38;
		}
	}

}
