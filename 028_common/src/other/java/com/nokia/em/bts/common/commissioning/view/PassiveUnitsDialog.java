/*
 * Modal dialog for editing passive units in a six-column table bound to the model's
 * CommissioningTableModel. Columns 0 and 3 use editable combo boxes, columns 1, 2 and 4 use range
 * text fields, and column 5 holds a removal checkbox. Document, focus and item listeners sync the
 * table into the model, refresh the combo lists and enable OK only while the table model reports
 * itself complete. OK validates name and value pairs before saving; Cancel undoes combo items
 * added during the session and discards table changes. Many editing steps are deferred with
 * invokeLater so that they run after Swing has finished the current edit event.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningTableModel;
import com.nokia.em.bts.common.commissioning.model.IndexedStrings;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.FlatButton;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.text.LimitedDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.util.FocusOrderPolicy;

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

public class PassiveUnitsDialog extends BaseDialog implements DocumentListener, ListSelectionListener,
		 TableModelListener {

	/**
	 * Lookup table filled by the static block at the end of the class. Action keys, component
	 * names, resource keys and layout constraints are all read from it by index.
	 */
	private static final String[] strings;
	
	// Table column indexes
	private static final int COLUMN_INDEX_0 = 0;
	private static final int COLUMN_INDEX_1 = 1;
	private static final int COLUMN_INDEX_2 = 2;
	private static final int COLUMN_INDEX_3 = 3;
	private static final int COLUMN_INDEX_4 = 4;
	private static final int COLUMN_INDEX_5 = 5;
	
	/**
	 * Scroll pane heights in pixels, chosen by computeHeight from the look-and-feel size mode.
	 */
	private static final int HEIGHT_LARGE = 420;
	private static final int HEIGHT_MEDIUM = 415;
	private static final int HEIGHT_SMALL = 410;
	
	private static final String DIALOG_TITLE;


	/**
	 * Package-private, like table and removeAction, so the helper tasks and listeners in this
	 * package can reach them directly.
	 */
	final PassiveUnitsModel model;
	
	JTable table;
	
	/**
	 * Enabled again by CommitRowTask after a complete row is committed.
	 */
	Action removeAction;
	private JPopupMenu popupMenu;
	private JScrollPane scrollPane;
	private StatusLabel titleLabel;
	private JButton okButton;
	private KeyListener keyListener;
	
	
	private ComboBoxEditorField leftCombo;
	private ComboBoxEditorField rightCombo;
	/**
	 * Last seen visibility of the vertical scroll bar; scrollListener uses it to notice when the
	 * bar first appears.
	 */
	private boolean scrollBarVisible;	

	/**
	 * Names and values added to the combo boxes since the last reset. commitAndRefresh passes them
	 * to model.removeEntries; cancelAndClose only clears them.
	 */
	private final List<String> pendingLeftItems;
	private final List<String> pendingRightItems;
	
	/**
	 * Translator for this class, used for strings, icons and key strokes; IconHeaderRenderer also
	 * reads it.
	 */
	final Translator bundle;
	
	/**
	 * Results of validateRows. MODE_THIRD means both kinds of conflict were found.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FIRST = 1;
	private static final int MODE_SECOND = 2;
	private static final int MODE_THIRD = 3;
	
	public PassiveUnitsDialog(PassiveUnitsController controller, JFrame owner, PassiveUnitsModel model) {
		// The static initializer fills strings before any constructor runs, so indexing it inside
		// the super call already sees the filled table.
		super(controller, owner, strings[30]);
		bundle = TranslatorFactory.getInstance().getTranslator(getClass());
		this.model = model;
		this.controller = controller;
		
		// Forwards key events from the table to the combo box editor while a combo cell is edited
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kfm.addKeyEventPostProcessor(new KeyEventPostProcessor() {
			
			public boolean postProcessKeyEvent(KeyEvent e)
			{
				// Only unconsumed events that come from the table while column 0 or 3 is being
				// edited are redispatched to the combo's text field and then consumed. Returning
				// true tells the focus manager to take no further action with the event.
				if(e.getComponent().equals(table) && !e.isConsumed() && table.isEditing() && (table.getEditingColumn() == COLUMN_INDEX_0 || table.getEditingColumn() == COLUMN_INDEX_3)){
					JComboBox tmpCombo = (JComboBox)table.getEditorComponent();
					JTextField comp = (JTextField)tmpCombo.getEditor().getEditorComponent();
					KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(comp, e);
					e.consume();
				}
				return true;
			}
		});

		// These lists must exist before buildLayout runs, because configureColumns ends in
		// refreshComboItems, which adds to them.
		pendingLeftItems = new LinkedList<String>();
		pendingRightItems = new LinkedList<String>();

		buildLayout();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * Runs the binding only once. When the table already shows the model's table model nothing
	 * happens, so the listener is not added twice and the columns are not reconfigured.
	 */
	private void bindTableModel() {
		if (!table.getModel().equals(model.getTableModel())) {
			TableModel tmodel = model.getTableModel();
			tmodel.addTableModelListener(this);
			table.setModel(tmodel);
			configureColumns();
		}
	}
	
	private void buildLayout() {
		setModal(true);
		setResizable(true);
		
		// The same 815 by 561 size is used as both preferred and minimum size, so the resizable
		// dialog can grow but never shrink below it.
		Dimension size = new Dimension(815, 561);
		
		setPreferredSize(size);
		setMinimumSize(size);
		
		removeAction = new RemoveRowsAction(this);
		removeAction.putValue(strings[12], bundle.getKeyStroke(strings[16]));
		removeAction.putValue(strings[26], bundle.getString(strings[9]));
		
		OkAction okAction = new OkAction(this);
		HelpAction helpAction = new HelpAction(this);
		helpAction.putValue(strings[22], bundle.getKeyStroke(strings[21]));
		helpAction.putValue(strings[19], bundle.getString(strings[18]));
		helpAction.putValue(strings[11], bundle.getIcon(strings[13]));
		
		CancelAction cancelAction = new CancelAction(this);
		
		//Creating components
		titleLabel = new StatusLabel();
		titleLabel.setName(strings[27]);
		titleLabel.setLabelType(PanelStyles.HEADER);
		
		table = createTable();
		table.setName(strings[15]);
		bindTableModel();
		
		scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// The viewport change listener lets scrollListener react when the vertical scroll bar
		// appears or disappears.
		scrollPane.getViewport().addChangeListener(scrollListener);
		final int height = computeHeight();
		scrollPane.setMinimumSize(new Dimension(400, height));
		scrollPane.setPreferredSize(new Dimension(400, height));
		
		okButton = new JButton();
		okButton.setName(strings[10]);
		okButton.setAction(okAction);
		// OK starts disabled; updateOkState enables it once the table model is complete.
		okButton.setEnabled(false);
		
		JButton cancelButton = new JButton();
		cancelButton.setName(strings[25]);
		cancelButton.setEnabled(true);
		cancelButton.setAction(cancelAction);
		
		FlatButton helpButton = new FlatButton();
		helpButton.setEnabled(true);
		helpButton.setVisible(true);
		helpButton.addActionListener(helpAction);
		// When focus leaves the help button permanently for the table, TableFocusLostListener
		// moves the selection to cell (0,0).
		helpButton.addFocusListener(new TableFocusLostListener(this));
		
		// Create popup menu and menu items
		popupMenu = new JPopupMenu();
		
		JMenuItem item1 = new JMenuItem(removeAction);
		JMenuItem item5 = new JMenuItem(helpAction);
		
		// Connect created menu items and separator to popup menu
		popupMenu.add(item1);
		popupMenu.addSeparator();
		popupMenu.add(item5);
		
		// showPopup checks isPopupTrigger on both press and release, because platforms differ in
		// which of the two is the popup trigger.
		table.addMouseListener(popupMouseListener);
		table.setComponentPopupMenu(popupMenu);
		
		// The same key listener goes on the table, OK and help buttons, so Escape and Delete work
		// from any of them except the cancel button itself.
		keyListener = new DialogKeyAdapter(this, cancelButton);
		table.addKeyListener(keyListener);
		okButton.addKeyListener(keyListener);
		helpButton.addKeyListener(keyListener);

		//Adding custom focus policy for the different components
		FocusOrderPolicy focusPolicy = new FocusOrderPolicy();
		
		focusPolicy.addComponent(table);		
		focusPolicy.addComponent(okButton);
		focusPolicy.addComponent(cancelButton);
		focusPolicy.addComponent(helpButton);
		
		focusPolicy.setInitialComponent(table);
		
		setFocusTraversalPolicy(focusPolicy);
		setFocusTraversalPolicyProvider(true);

		// Layouts for Panels
		getContentPanel().setLayout(new MigLayout("", strings[23], strings[20]));
		
		// Adding panels to content panel
		getContentPanel().add(titleLabel, strings[14]);
		getContentPanel().add(scrollPane, strings[24]);

		// Adding buttons to button area
		ButtonBarLayout gl = new ButtonBarLayout();
		getButtonPanel().setLayout(gl);
		getButtonPanel().add(okButton);
		getButtonPanel().add(cancelButton);
		getButtonPanel().add(helpButton);
		getButtonPanel().putClientProperty(strings[28], PanelStyles.DIALOG);
		
		// Setting OK button to be default
		getRootPane().setDefaultButton(okButton);
				
		// Setting title
		setTitle(bundle.getString(strings[29]));
		
		setLocation(FontMetricsUtil.getCenteredLocation(this));
		
		pack();
		
		Localizer localizer = LocalizerFactory.getLocalizer(strings[17]);
		localizer.setResourceBundle(bundle);
		localizer.addBinding(new SwingLocalizerBinding(this));
		// Starts with cell (0,0) selected, passing toggle true and extend false.
		table.changeSelection(0, 0, true, false); 
	}

	@Override
	protected LayoutPanel createLayoutPanel()
	{
		LayoutPanel panel = new LayoutPanel(new StackLayout(12, 12, 12));
		panel.putClientProperty(strings[7], PanelStyles.DIALOG);
		panel.setVisibleUpperEdge(true);
		return panel;
	}
	
	// Table height depends on the look and feel size mode
	private int computeHeight() {
		// Size mode 1 and any unlisted mode give 420 pixels, mode 2 gives 415 and mode 4 gives
		// 410.
		switch(LafMetrics.getSizeMode()){
		case 1:
			return HEIGHT_LARGE;
		case 2:
			return HEIGHT_MEDIUM;
		case 4:
			return HEIGHT_SMALL;
		default:
			return HEIGHT_LARGE;
		}
	}

	private JTable createTable() {
		
		JTable table = new TabFocusTable(this);
		
		table.getTableHeader().setResizingAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDragEnabled(false);
		// Typing into a cell moves keyboard focus into its editor component, so the combo and text
		// field editors receive the keystrokes.
		table.setSurrendersFocusOnKeystroke(true);
		table.setFocusTraversalKeysEnabled(true);
		
		// Row selection changes reach valueChanged, which removes empty rows the user moves away
		// from.
		table.getSelectionModel().addListSelectionListener(this);

		return table;
	}

	/**
	 * Installs the editors, renderers and preferred widths for columns 0 to 5. It reads those
	 * columns from the column model, so bindTableModel calls it only after the model has been set.
	 */
	private void configureColumns() {
		
		int leftColumnWidth = 140;
		int centerColumnWidth = 280;
		int rightColumnWidth = 85;
		int valueColumnWidth = 140;
		int removeColumnWidth = 70;
		
		TableColumn column = table.getColumnModel().getColumn(COLUMN_INDEX_0);
		leftCombo = new ComboBoxEditorField(new DefaultComboBoxModel());
		leftCombo.setName(strings[33]);
		leftCombo.setEditable(true);
		JTextField leftComboTextField = (JTextField) leftCombo.getEditor().getEditorComponent();
		// The document is replaced before the listener is added, so the listener ends up on the
		// LimitedDocument and not on the field's original document.
		leftComboTextField.setDocument(new LimitedDocument(model.getDefaultWidth(), true));
		column.setCellEditor(new TableCellEditor2(leftCombo));		
		leftComboTextField.getDocument().addDocumentListener(this);
		
		column.setCellRenderer(new LabelRenderer(true));
		column.setPreferredWidth(leftColumnWidth);

		KeyStroke newLine = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		InputMap leftComboMap = leftComboTextField.getInputMap(JComponent.WHEN_FOCUSED);
		leftComboMap.put(newLine, strings[38]);
		leftComboTextField.getActionMap().put(strings[37], stopEditingAction);

		// focusHandler syncs the model and refreshes the combo items when this editor loses focus.
		leftComboTextField.addFocusListener(focusHandler);
		
		column = table.getColumnModel().getColumn(COLUMN_INDEX_1);

		PTextField field = RangeTextFieldFactory.createField(model.getDefaultHeight(), true);
		field.setName(strings[36]);
		field.addDocumentListener(this);
		column.setCellEditor(new TableCellEditor2(field));
				
		column.setPreferredWidth(centerColumnWidth);

		column = table.getColumnModel().getColumn(COLUMN_INDEX_2);

		field = RangeTextFieldFactory.createField(model.getMaxWidth(), true);
		field.setName(strings[35]);
		field.addDocumentListener(this);
		column.setCellEditor(new TableCellEditor2(field));
		
		column.setPreferredWidth(rightColumnWidth);
		
		column = table.getColumnModel().getColumn(COLUMN_INDEX_3);
		
		rightCombo = new ComboBoxEditorField(new DefaultComboBoxModel());
		rightCombo.setName(strings[39]);
		rightCombo.setEditable(true);

		JTextField rightComboTextField = (JTextField) rightCombo.getEditor().getEditorComponent();
		rightComboTextField.setDocument(new LimitedDocument(model.getMinWidth(), true));
		
		column.setCellEditor(new DefaultCellEditor(rightCombo));
		rightComboTextField.getDocument().addDocumentListener(this);

		column.setCellRenderer(new LabelRenderer(true));
		column.setPreferredWidth(valueColumnWidth);
		
		InputMap rightComboMap = rightComboTextField.getInputMap(JComponent.WHEN_FOCUSED);
		rightComboMap.put(newLine, strings[31]);
		rightComboTextField.getActionMap().put(strings[34], stopEditingAction);	

		rightComboTextField.addFocusListener(focusHandler);
		
		column = table.getColumnModel().getColumn(COLUMN_INDEX_4);

		field = RangeTextFieldFactory.createField(model.getMinHeight(), true);
		field.setName(strings[32]);
		field.addDocumentListener(this);
		column.setCellEditor(new TableCellEditor2(field));
				
		column.setPreferredWidth(valueColumnWidth);

		column = table.getColumnModel().getColumn(COLUMN_INDEX_5);
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		column.setCellEditor(new DefaultCellEditor(checkBox));
		column.setPreferredWidth(removeColumnWidth);		
		column.setHeaderRenderer(new IconHeaderRenderer(this));
		
		// Fills both combos from the model and records the added items as pending.
		refreshComboItems();
		
		// The item listener is added after the initial fill, so adding the first items, which can
		// select one, does not trigger applyComboSelection.
		leftCombo.addItemListener(new ComboItemListener());
	}
	
	/**
	 * Keeps the edits: it stops editing so the editor's value is written, drops empty rows other
	 * than the last, saves the model, forgets the pending combo items and hides the dialog.
	 */
	private void cancelAndClose() {
		if(table.isEditing()){
			table.getCellEditor().stopCellEditing();
		}
		removeMarkedRows();
		model.save();
		pendingLeftItems.clear();
		pendingRightItems.clear();
		setVisible(false);
	}

	/**
	 * Collects the indexes of entries with no content, then removes them in one removeRows call.
	 */
	private void removeMarkedRows() {
		final CommissioningTableModel tmodel = model.getTableModel();
		final List<Integer> removable = new ArrayList<Integer>();
		
		for(Iterator<IndexedStrings> iterator = tmodel.getEntries().iterator(); iterator.hasNext();){
			IndexedStrings entry = iterator.next();
			// The hasNext check skips the final entry, so the last row survives even when empty;
			// for entries [A, empty, B, empty] only index 1 is removed.
			if(!entry.hasContent() && iterator.hasNext()){
				removable.add(tmodel.getEntries().indexOf(entry));
			}
		}
		if(removable.size() > 0){
			final int[] deleteIndexes = new int[removable.size()];
			for (int i = 0; i < removable.size(); i++){
				deleteIndexes[i] = removable.get(i);
			}
			tmodel.removeRows(deleteIndexes);
		}	
	}
	
	/**
	 * Looks up the help service from the runtime and opens the topic at strings[8], with this
	 * dialog as owner.
	 */
	final void showHelp2() {
		final PHelp service = (PHelp) PoseidonRuntime.getDefault().getService(PHelp.class);
		service.showHelp(this, strings[8]);
	}
	
	/**
	 * Deferred, so the edit restarts after the current document or scroll event has been handled.
	 */
	private void scheduleCellEdit(int row, int column) {
		SwingUtilities.invokeLater(new EditCellTask(this, row, column));
	}

    /**
     * The selected rows and the editing cell are captured first. An active edit is then ended
     * through editingStopped, so the edited value is kept and the editor removed before the rows
     * disappear.
     */
    final void deleteSelectedRows() {
		final int[] ix = table.getSelectedRows();
		final int row = table.getEditingRow();
		final int col = table.getEditingColumn();

		if (table.isEditing()) {
			TableCellEditor editor = table.getCellEditor(row,col);			
			ChangeEvent ce = new ChangeEvent(editor);
			table.editingStopped(ce);
		}
		model.getTableModel().removeRows(ix);
		table.requestFocusInWindow();
		// After removal, the anchor row and column of the selection models are reselected and OK
		// is re-evaluated.
		int rowSelect = table.getSelectionModel().getAnchorSelectionIndex();
		int colIndex = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		table.changeSelection(rowSelect, colIndex, false, false);
		updateOkState();
	}
	
	@Override
	protected void onCancel() {
		cancelEdit();
	}

	/**
	 * Cancels rather than stops the active edit, so typed text is dropped. It then passes the
	 * pending combo items to model.removeEntries, rebuilds the combos, discards table changes and
	 * hides the dialog.
	 */
	final void cancelEdit() {
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		commitAndRefresh();
		model.getTableModel().discardChanges();
		setVisible(false);
	}
	
	/**
	 * Shows the menu at the mouse position only when the event is the popup trigger.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/**
	 * Picks the message for the given mode and shows a dialog with two options. Choosing the first
	 * option, strings[3], saves and closes; the other option leaves the dialog open for
	 * correction.
	 */
	private void showValidationError(int mode) {
		
		final String ok = strings[3];
		final String again = strings[0];
		String message = null;
		String chosen; 
		
		switch(mode){
		case MODE_FIRST:
			message = bundle.getString(strings[4]);
			break;
		case MODE_SECOND:
			message = bundle.getString(strings[1]);
			break;
		case MODE_THIRD:
			message = bundle.getString(strings[6]);
			break;
		}
		
		final String[] options = new String[] {ok, again};

		// If the option dialog returns null, for example when it is closed,
		// options[0].equals(null) is false and the dialog stays open.
		chosen = DialogFactory.showOptionDialog(bundle.getString(strings[5]), bundle.getString(strings[2]), (Object) message, options, 0, (ActionListener) null);
		if (options[0].equals(chosen)) {
			cancelAndClose();
		}	
	}
	
	/**
	 * Only MODE_NONE closes directly; each conflict mode asks the user first.
	 */
	final void saveChanges() {
		int mode = validateRows();
		
		switch(mode){
		
		case MODE_FIRST:	// Validation error
			// FALLTHROUGH
		case MODE_SECOND:	// Validation error
			// FALLTHROUGH
		case MODE_THIRD:	// Validation error
			showValidationError(mode);
			break;
		case MODE_NONE:
			cancelAndClose();
		}		
	}
	
	// Returns MODE_FIRST when one value is used under different names, MODE_SECOND when one name
	// has different values, MODE_THIRD when both occur and MODE_NONE otherwise
	private int validateRows() {
		
		int mode = MODE_NONE;
				
		int rowCount = table.getRowCount();
		
		// Every pair i < j is compared once, so n rows cost n(n-1)/2 checks. An empty value never
		// counts as shared, and an empty name never counts as repeated.
		for (int i = 0; i < rowCount; i++ ) {
			String firstColVal1 = getLeftValue(i);	// Name column value of the compared row
			String secColVal1 = getRightValue(i);	// Value column value of the compared row
			
			// Loop rest of row count rows for finding possible duplicate columns
			for (int j = i + 1; j < rowCount; j++ ) {
				String firstColVal2 = getLeftValue(j);
				String secColVal2 = getRightValue(j);

				// Rows (A,1) and (B,1) give MODE_FIRST, and rows (A,1) and (A,2) give MODE_SECOND;
				// for rows (A,1), (B,1), (A,2), pair 0-1 sets FIRST and pair 0-2 raises it to
				// THIRD.
				if(!firstColVal1.equals(firstColVal2) && secColVal1.equals(secColVal2) && !secColVal1.isEmpty()){
					if(mode == MODE_NONE){
						mode = MODE_FIRST;
					}
					else if (mode == MODE_SECOND){
						mode = MODE_THIRD;
					}
				}
				else if(firstColVal1.equals(firstColVal2) && !secColVal1.equals(secColVal2) && !firstColVal1.isEmpty()){
					if(mode == MODE_NONE){
						mode = MODE_SECOND;
					}
					else if (mode == MODE_FIRST){
						mode = MODE_THIRD;
					}
				}
				// Returns early, since once both kinds are found the result cannot change.
				if(mode == MODE_THIRD){
					return mode;
					}
			}
		}
		return mode;
	}
	
	/**
	 * A null cell becomes an empty string, so the equals and isEmpty checks in validateRows never
	 * see null; getRightValue does the same for column 3.
	 */
	private String getLeftValue(int i){
		if(table.getValueAt(i, COLUMN_INDEX_0) == null){
			return "";
		}else{
			return table.getValueAt(i, COLUMN_INDEX_0).toString();
		}
	}
	
	private String getRightValue(int i){
		if(table.getValueAt(i, COLUMN_INDEX_3) == null){
			return "";
		}else{
			return table.getValueAt(i, COLUMN_INDEX_3).toString();
		}
	}
	
	/**
	 * Adds to the combo only the strings not already in its model, and returns those added in
	 * input order. currentItems is a snapshot taken before adding, so a string repeated in items
	 * is added once per occurrence.
	 */
	private List<String> addMissingItems(JComboBox comboBox, List<String> items) {
		final List<Object> currentItems = new LinkedList<Object>();
		final List<String> result = new LinkedList<String>();
		
		for(int i = 0; i < comboBox.getModel().getSize(); i++){
			currentItems.add(comboBox.getModel().getElementAt(i));
		}
		for(String str : items){
			if(!currentItems.contains(str)){
				comboBox.addItem(str);
				result.add(str);
			}	
		}
		return result;
	}
	
	/**
	 * Reloads the model, then appends new names to the left combo and new values to the right
	 * combo, keeping what was added as pending.
	 */
	private void refreshComboItems() {
		model.refreshAll();
		pendingLeftItems.addAll(addMissingItems(leftCombo, model.getNames()));
		pendingRightItems.addAll(addMissingItems(rightCombo, model.getValues()));
	}

	/**
	 * The order matters. Pending items go to model.removeEntries before the combos are emptied and
	 * rebuilt, and the lists are cleared last, so items re-added by refreshComboItems are not left
	 * marked as pending.
	 */
	private void commitAndRefresh() {
		model.removeEntries(pendingLeftItems, pendingRightItems);
		leftCombo.removeAllItems();
		rightCombo.removeAllItems();
		refreshComboItems();
		pendingLeftItems.clear();
		pendingRightItems.clear();
	}

	///////////////////////////////////////////////////////////////////////////
	// Document Listener                                                     //
	///////////////////////////////////////////////////////////////////////////

	public void insertUpdate(DocumentEvent e) {
		// The editing cell is captured now. The row commit check and, while editing, a restart of
		// the cell edit then run later on the event thread, after the document change has
		// finished; OK is updated at once.
		int row = table.getEditingRow();
		int col = table.getEditingColumn();
		boolean editing = table.isEditing();
		
		scheduleRowCheck();
		if(editing){
			scheduleCellEdit(row, col);
		}		
		updateOkState();
	}

	/**
	 * Deferred so CommitRowTask sees the row after the current edit has been applied.
	 */
	private void scheduleRowCheck() {
		SwingUtilities.invokeLater(new CommitRowTask(this));
	}

	/**
	 * Unlike insertUpdate, deleting text never schedules the row commit check.
	 */
	public void removeUpdate(DocumentEvent e) {
		int row = table.getEditingRow();
		int col = table.getEditingColumn();

		if (table.isEditing()) {
			scheduleCellEdit(row, col);
		}
		updateOkState();
	}

	/**
	 * Attribute changes carry no text change, so nothing is done.
	 */
	public void changedUpdate(DocumentEvent e) { }
	
	private final transient MouseListener popupMouseListener = new MouseAdapter() {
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
	 * Bound to Enter in both combo text fields. It stops the edit, which commits the value, then
	 * returns focus to the table.
	 */
	private final Action stopEditingAction = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
				// Focus is requested on a later event, after the editor has been removed from the
				// table.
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
	 * Acts only while the dialog is visible. When the vertical bar first appears, editing of the
	 * selected cell is restarted later; editCellAt does nothing if no row is selected (-1). When
	 * the bar disappears, only the flag is reset.
	 */
	private final transient ChangeListener scrollListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			
			if(isVisible()){
				if (!scrollBarVisible && scrollPane.getVerticalScrollBar().isVisible()) {
					scrollBarVisible = scrollPane.getVerticalScrollBar().isVisible();			
					scheduleCellEdit(table.getSelectedRow(), table.getSelectedColumn()); 
				}
				if(scrollBarVisible && !scrollPane.getVerticalScrollBar().isVisible()){
					scrollBarVisible = scrollPane.getVerticalScrollBar().isVisible();
				}
			}
		}
	};
	
	/**
	 * Listener on both combo text fields. It remembers the editing cell on focus gain, and on
	 * focus loss re-syncs the model and combo items only when editing has ended or moved to
	 * another cell.
	 */
	private final transient FocusListener focusHandler = new FocusAdapter() {
		private int lastRow = -1;
		private int lastColumn = -1;
		
		@Override
		public void focusGained(FocusEvent e){
			lastRow = table.getEditingRow();
			lastColumn = table.getEditingColumn();
			updateOkState();
		}
		
		@Override
		public void focusLost(FocusEvent e) {
			// No edit is active, so the remembered cell is reset to -1 and the model is always
			// synced.
			if (!table.isEditing()) {
				lastRow = -1;
				lastColumn = -1;
				model.syncFromTable();
				refreshComboItems();
				updateOkState();
				return;
			}
			
			int row = table.getEditingRow();
			int column = table.getEditingColumn();

			// Gaining focus at (2,0) and losing it while (2,0) is still edited does not sync;
			// losing it while (2,3) is edited does sync.
			if (lastRow != row || (lastRow == row && lastColumn != column)) {
				model.syncFromTable();
				refreshComboItems();
			}
			
			lastColumn = column;
			lastRow = row;

			updateOkState();
		}
	};
	
	/**
	 * Item listener on the left combo. When a name is picked while column 0 is edited and the
	 * row's column 3 is empty, it fills column 3 from model.getValueByKey; an existing value is
	 * never overwritten.
	 */
	private class ComboItemListener implements ItemListener {
		private int editingRow = -1;
		private int editingColumn = -1;

		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				editingRow = table.getEditingRow();
				editingColumn = table.getEditingColumn();
				
				applyComboSelection();
	
				// A selection in the last row may complete it, so the deferred row commit check is
				// scheduled.
				if (editingRow == table.getRowCount() - 1) {
					scheduleRowCheck();
				}
			}
			// OK is re-evaluated for deselection events as well.
			updateOkState();
		}
	
		private void applyComboSelection() {
			
			// When no cell is being edited, editingColumn is -1 and nothing is filled in.
			if(editingColumn == 0){
				String leftCombo = PassiveUnitsDialog.this.leftCombo.getSelectedItem().toString();
				if (leftCombo.length() > 0) {
					String rightCombo = "";
					if(table.getValueAt(editingRow, 3) != null){
						rightCombo = table.getValueAt(editingRow, 3).toString();
					}
					if(!(rightCombo.length() > 0)){
						if(model.getValueByKey(leftCombo) != null){
							table.setValueAt(model.getValueByKey(leftCombo), editingRow, 3);
						}
					}
				}
			}
		}
	}

	// The first decoded entry is the title, the rest fill the lookup table
	static{
		DIALOG_TITLE = decode("");
		// Forty entries give strings indexes 0 to 39, which covers the highest index used,
		// strings[39].
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XORed with one of this class's own five keys, chosen by position modulo 5;
	 * for example, position 6 uses key 45 because 6 % 5 = 1. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 7;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void setOKButton(final boolean isEnabled) {
		okButton.setEnabled(isEnabled);
	}	
	
	/**
	 * OK follows model.getTableModel().isComplete() on every call, and nearly every edit, focus
	 * and table event calls this.
	 */
	public void updateOkState() {
		if (model.getTableModel().isComplete()) {
			setOKButton(true);
		} else {
			setOKButton(false);
		}
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		// A checked box in column 5 can remove a row here before OK is re-evaluated.
		handleTableChange(e);
		updateOkState();
	}

	private void handleTableChange(TableModelEvent e) {
		Object source = e.getSource();
		if (source instanceof CommissioningTableModel) {
			final CommissioningTableModel tmodel = (CommissioningTableModel) source;
			// Only the event's first row is checked, and only for changes in column 5.
			if (e.getColumn() == COLUMN_INDEX_5 && tmodel.isCheckedRow(e.getFirstRow())) {
				tmodel.removeRow(e.getFirstRow());
				updateOkState();
			}
		}
	}

	/**
	 * Single-index events are ignored. For a change that spans several rows, the row the selection
	 * left is removed if columns 0 to colCount-2 are all null or empty, unless it is the last row.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int row;
		int col = 0;
		int rowCount = table.getRowCount();
		int colCount = table.getColumnCount();
		boolean emptyRow = true;
		
		// The row is the end of the changed range that is not the anchor. Moving from row 2 to row
		// 5 gives first 2, last 5 and anchor 5, so row 2 is checked.
		if(((DefaultListSelectionModel)e.getSource()).getAnchorSelectionIndex() != e.getFirstIndex())
		{
			row = e.getFirstIndex();
		}
		else
		{
			row = e.getLastIndex();
		}
		
		// Check if there is selection interval
		if(e.getFirstIndex() == e.getLastIndex()){
			//Do nothing because selection causes list events but these are not needed
		}else if(emptyRow){	
			// When the row is the last one, or beyond it, the method returns at once, so the
			// trailing input row is never removed.
			while(col < colCount-1){
				if(row < rowCount-1){
					if(table.getValueAt(row, col) != null && table.getValueAt(row,col).toString().length() >0){
						emptyRow = false;
						break;
					}
				}else{
					return;
				}
				col++;
			}
			if(emptyRow){
				if(rowCount-1 != row){
					model.getTableModel().removeRow(row);
					// Removes any open editor without writing its value, since the rows below the
					// removed one have shifted.
					table.editingCanceled(null);
					updateOkState();
				}
			}
		}
	}
}
