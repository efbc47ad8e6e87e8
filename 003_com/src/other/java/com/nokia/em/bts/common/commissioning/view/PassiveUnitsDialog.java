/*
 * Modal Swing dialog that edits the passive units in PassiveUnitsModel's unit table through a
 * six-column JTable. Name (column 0) and code (column 3) are editable combo boxes, columns 1, 2
 * and 4 are range text fields, and column 5 is a checkbox. Every keystroke in an editor reaches
 * insertUpdate or removeUpdate, which update the OK button and queue deferred refresh and re-edit
 * runnables, so editing resumes after the table refreshes. When focus moves between the combo text
 * fields, the table is synced to the model and the combo lists are refilled, with the appended
 * items tracked. OK runs a name/code conflict check and then either commits through cancel() or
 * asks the user first; Escape goes through saveAndClose(), which discards the open edit and calls
 * restoreRows.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController;
import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.SyncEntryTableModel;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.CompileFlags;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.DialogButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.PanelInsets;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PatternDocument;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.util.FocusOrderPolicy;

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
 * Registers itself as document listener of the five text editors, as list selection listener of
 * the table rows and as table model listener of the unit table, so these three interfaces are
 * where user edits come in.
 */
public class PassiveUnitsDialog extends BaseDialog implements DocumentListener, ListSelectionListener, TableModelListener {

	/**
	 * View column indices. Reordering is disabled in createTable, so they stay valid for
	 * getValueAt and getColumn; the key post-processor uses the literals 0 and 3 for COLUMN_NAME
	 * and COLUMN_CODE.
	 */
	private static final int COLUMN_NAME 	= 0;
	private static final int COLUMN_FIELD_1 = 1;
	private static final int COLUMN_FIELD_2 = 2;
	private static final int COLUMN_CODE 	= 3;
	private static final int COLUMN_FIELD_4 = 4;
	private static final int COLUMN_CHECKBOX = 5;
	
	/**
	 * Scroll pane heights in pixels, chosen by computeHeight; buildUi fixes the width at 400.
	 */
	private static final int HEIGHT_LARGE = 420;
	private static final int HEIGHT_MEDIUM = 415;
	private static final int HEIGHT_SMALL = 410;

    /**
     * Set once, at the end of the static block, from the first value that block produces (step
     * 39); it is kept apart from the strings array.
     */
    private static final String sharedKey;

    /**
     * Package-visible so CellEditRunnable can restart editing on it. It is created once in
     * buildUi, and refreshModel installs its model.
     */
    JTable table;
    final PassiveUnitsModel model;
    
    /**
     * Used by the popup menu's delete item; buildUi sets its two values from the bundle.
     */
    Action deleteAction;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private FormLabel label;
    private JButton okButton;
    private KeyListener keyListener;
    
    /**
     * Editor combos for the name and code columns. configureColumns creates new ones each time it
     * runs, and refreshComboBoxes and saveLists fill and empty them.
     */
    private CellEditorHelper nameCombo;
    
	private CellEditorHelper codeCombo;
	
	/**
	 * Items that fillCombo appended to the name and code combos since the last reset. saveLists
	 * hands them to model.removeEntries and then clears them, and cancel() clears them too.
	 */
	private final List<String> addedNames;
	private final List<String> addedCodes;

	/**
	 * Message bundle for this class; HeaderCellRenderer also reads its icon through this field.
	 */
	final MessageBundle resources;
    
	/**
	 * Last vertical scrollbar visibility seen by scrollListener, so it reacts only when the
	 * scrollbar goes from hidden to shown.
	 */
	private boolean verticalScrollVisible;
	
	/**
	 * A 0 to 3 scale where 3 means both kinds. checkDuplicates and confirmDiscard use the same
	 * values as literals: 1 for a code clash, 2 for a name clash, 3 for both.
	 */
	private static final int ROW_STATE_NONE 	= 0;
	private static final int ROW_STATE_FIRST 	= 1;
	private static final int ROW_STATE_SECOND 	= 2;
	private static final int ROW_STATE_BOTH		= 3; 
	

    /**
     * Fields are set before buildUi because buildUi reaches refreshComboBoxes through refreshModel
     * and configureColumns, and refreshComboBoxes writes into addedNames and addedCodes; calling
     * buildUi earlier would hit null lists.
     */
    public PassiveUnitsDialog(
    		final PassiveUnitsController aController,
    		final JFrame aParent,
    		final PassiveUnitsModel aModel) {
    	super(aController, aParent, strings[21]);
        resources = TranslatorFactory.getInstance().getBundle(getClass());
        this.model = aModel;
        this.controller  = aController;
        // Global post-processor on the current KeyboardFocusManager. A key event from the table
        // that nothing consumed while column 0 or 3 is being edited is redispatched to the combo's
        // text field and consumed, so typing while focus is still on the table lands in the combo
        // editor. It returns true for every event.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(
                new KeyEventPostProcessor() {
                public boolean postProcessKeyEvent(final KeyEvent e) {
                    if (e.getComponent().equals(table) && !e.isConsumed() ) {
                        if (table.isEditing()
                                && (table.getEditingColumn() == 0 || table.getEditingColumn() == 3)) {
                            // Assumes the editors of columns 0 and 3 are editable JComboBoxes
                            // whose editor component is a JTextField, as configureColumns
                            // installs. Any other editor type there would make this cast throw.
                            final JTextField editorComponent = (JTextField) ((JComboBox) table.getEditorComponent())
                                    .getEditor().getEditorComponent();
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editorComponent,
                                    e);
                            e.consume();
                        }
                        return true;
                    }
                    return true;
                }
            });
        
        addedNames = new LinkedList<String>();
        addedCodes = new LinkedList<String>();
        
        buildUi();
    }
    
    @Override
	public boolean isCloseable() {
		return true;
	}

	/**
	 * The equals check stops the same model from being installed again, which would add this
	 * dialog as its listener a second time. JTable.setModel rebuilds the columns by default and
	 * drops their editors and renderers, so configureColumns must follow it.
	 */
	private void refreshModel() {
		if (!table.getModel().equals(model.getUnitTable())) {
			TableModel tableModel = model.getUnitTable();
			tableModel.addTableModelListener(this);
			table.setModel(tableModel);
			configureColumns();
		}
	}

	
	/**
	 * Order matters. The table must exist before refreshModel installs the model and columns, and
	 * the scroll pane wraps it afterwards. Pack and localization run once all components are
	 * added, and the first cell is selected last.
	 */
	private void buildUi()
	{
		setModal(true);
		setResizable(true);		
		// Used as both preferred and minimum size, so the resizable dialog can grow but never
		// shrink below 815 by 561.
		Dimension dialogSize = new Dimension(815,561);
		setPreferredSize(dialogSize);
		setMinimumSize(dialogSize);
		
		deleteAction = new DeleteAction(this);
		// Both the action value keys and the bundle keys come from the strings table; the
		// displayed values come from resources.
		deleteAction.putValue(strings[10], resources.getValue(strings[2]));
		deleteAction.putValue(strings[16], resources.getString(strings[17]));
        
		OkAction okAction = new OkAction(this);
		final Action helpAction = new HelpAction(this);
		helpAction.putValue(strings[13], resources.getValue(strings[20]));
		helpAction.putValue(strings[12], resources.getString(strings[6]));
		helpAction.putValue(strings[9], resources.getIcon(strings[3]));
		CancelAction cancelAction = new CancelAction(this);
        
        label = new FormLabel();
        label.setName(strings[15]);
        label.setLabelType(LabelType.LABEL_STYLE);
        table = createTable();
        
        table.setName(strings[1]);
		refreshModel();
        scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // scrollListener restarts cell editing when the vertical scrollbar appears.
        scrollPane.getViewport().addChangeListener(scrollListener);
        
		// The width stays 400 while the height follows the build variant; see computeHeight.
		final int scrollHeight = computeHeight();
        scrollPane.setMinimumSize(new java.awt.Dimension(400, scrollHeight));
        scrollPane.setPreferredSize(new java.awt.Dimension(400, scrollHeight));       
        
        okButton = new JButton();
        okButton.setName(strings[11]);
		okButton.setAction(okAction);
	    // Starts disabled; updateOkState enables it only while the unit table reports
	    // modifications.
	    okButton.setEnabled(false);
        final JButton cancelButton = new JButton();
        cancelButton.setName(strings[18]);
		cancelButton.setEnabled(true);
		cancelButton.setAction(cancelAction);
    	final DialogButton helpButton = new DialogButton();
		helpButton.setEnabled(true);
		helpButton.setVisible(true);
  		helpButton.addActionListener(helpAction);
		// If a cell is still being edited when focus leaves the Help button, saveLists drops the
		// tracked combo additions from the model and rebuilds both combo lists.
		helpButton.addFocusListener(new FocusAdapter()
        {
            @Override
			public void focusLost(final FocusEvent e) 
            {    
                
                if (table.isEditing())
                {
                	saveLists();
                }
            }
        });
	    
       
        popupMenu = new JPopupMenu();
        final JMenuItem deleteItem = new JMenuItem(deleteAction);
        final JMenuItem helpItem = new JMenuItem(helpAction);
        popupMenu.add(deleteItem);
        popupMenu.addSeparator();
        popupMenu.add(helpItem);
        
        table.addMouseListener(mouseListener);
        table.setComponentPopupMenu(popupMenu);
		
		// One listener serves the table, OK and Help, so Escape and Delete act the same on each;
		// the Cancel button itself gets none.
		keyListener = new EscapeKeyAdapter(this, cancelButton);
        
        table.addKeyListener(keyListener);
        okButton.addKeyListener(keyListener);
        helpButton.addKeyListener(keyListener);

        // Tab order is table, OK, Cancel, Help, and focus starts in the table.
        final FocusOrderPolicy focusPolicyEdit = new FocusOrderPolicy();
        focusPolicyEdit.addComponent(table); 
        focusPolicyEdit.addComponent(okButton);
        focusPolicyEdit.addComponent(cancelButton);
        focusPolicyEdit.addComponent(helpButton);
		focusPolicyEdit.setDefaultComponent(table);
        setFocusTraversalPolicy(focusPolicyEdit);
		setFocusTraversalPolicyProvider(true);
        
        getBodyPanel().setLayout(new MigLayout("", strings[0], strings[19]));
        
        getBodyPanel().add(label, strings[8]);
        
        getBodyPanel().add(scrollPane, strings[4]);


        final ButtonBarLayout buttonBarLayout = new ButtonBarLayout();


        getButtonPanel().setLayout(buttonBarLayout);
        getButtonPanel().add(okButton);

        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButton);

        getButtonPanel().putClientProperty(strings[5], LabelType.PANEL_STYLE);

        getRootPane().setDefaultButton(okButton);

        setTitle(resources.getString(strings[14]));

        setLocation(NumberUtil.centerLocation(this));
        pack();

        final Localizer localizer = LocalizerFactory.getLocalizer(strings[7]);
        localizer.setResourceBundle(resources);
        localizer.localize(new ContainerLocalizer(this));
        

		// Select first row, first column

		table.changeSelection(0, 0, true, false);        	
        
	}

    /* (non-Javadoc)
	 * @see com.nokia.em.bts.common.util.ui.BaseDialog#createBodyPanel()
	 */
    @Override
	protected Panel createBodyPanel()
	{
		// Body panel with 12-pixel insets and a visible upper edge, tagged with PANEL_STYLE under
		// a key from the strings table.
		final Panel aPanel = new Panel(new PanelInsets(12, 12, 12));
	    aPanel.putClientProperty (strings[30], LabelType.PANEL_STYLE);
	    aPanel.setVisibleUpperEdge(true);

	    return aPanel;
	}
	
	
	
	/**
	 * Scroll pane height by build variant. With ViewFlags.singleFlag zero, variant 2 gives 415 and
	 * variant 4 gives 410. Variant 1, any other variant, or a nonzero singleFlag gives 420.
	 */
	private int computeHeight()
	{
		int singleFlag = ViewFlags.singleFlag;
		switch (CompileFlags.getVariant()) {                                                                                                      
		case 1:                                                                                                          
			return singleFlag != 0 ? HEIGHT_LARGE : HEIGHT_LARGE;                                                                            
		case 2:                                                                                                        
			return singleFlag != 0 ? HEIGHT_LARGE : HEIGHT_MEDIUM;                                                                          
		case 4:                                                                                                     
			return singleFlag != 0 ? HEIGHT_LARGE : HEIGHT_SMALL;                                                                            
		default:                                                                                                                     
			return HEIGHT_LARGE;                                                                                                             
		}
	}
	
	/**
	 * Column reordering is off because every handler addresses columns by fixed index.
	 * surrendersFocusOnKeystroke moves focus into the editor when typing starts a cell edit, so
	 * the combo text fields receive focus and fire focusHandler. Row selection changes reach
	 * valueChanged.
	 */
	private JTable createTable()
	{
	    final JTable aTable = new FocusTraversalTable(this);
	    aTable.getTableHeader().setResizingAllowed(true);
	    aTable.getTableHeader().setReorderingAllowed (false);
	    aTable.setDragEnabled(false);
	    aTable.setSurrendersFocusOnKeystroke(true);
	    aTable.setFocusTraversalKeysEnabled(true);
	    aTable.getSelectionModel().addListSelectionListener(this);
	    return aTable;
	}
	

	/**
	 * Runs after each model swap. Both combo text fields get a PatternDocument built from a model
	 * value, and the three numeric columns get range fields from RangeTextFieldFactory. All five
	 * documents report to this dialog, so every typed character reaches insertUpdate or
	 * removeUpdate.
	 */
	private void configureColumns() {        
		/* Table configurations */
		int minNameWidth = 70;
		int maxWidth = 140;
		int maxWidth2 = 280;

		// Set the first column to be the items combobox
		TableColumn unitColumn = table.getColumnModel().getColumn(COLUMN_NAME);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		nameCombo = new CellEditorHelper(comboModel);
		nameCombo.setName(strings[37]);
		nameCombo.setEditable(true);

		// The combo editor must be a JTextField for setDocument and the key bindings below. The
		// document is replaced before the listener is added, because a listener on the old
		// document would never fire.
		JTextField nameComboTextField = (JTextField) nameCombo.getEditor().getEditorComponent();
		nameComboTextField.setDocument(new PatternDocument(model.getPageSize(), true));
		
		unitColumn.setCellEditor(new CellEditor(nameCombo));
		nameComboTextField.getDocument().addDocumentListener(this);
		
		unitColumn.setCellRenderer(new EditTableRenderer(true));
		unitColumn.setPreferredWidth(maxWidth);

		// Enter in the name editor runs stopEditingAction, which stops editing and returns focus
		// to the table. The input map value and the action map key are separate entries in the
		// strings table, and the binding works only while the two are equal.
		InputMap im = nameComboTextField.getInputMap(JComponent.WHEN_FOCUSED);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        im.put(enter, strings[31]);
        nameComboTextField.getActionMap().put(strings[34], stopEditingAction);
        nameComboTextField.addFocusListener(focusHandler);
        
        TableColumn column1 = table.getColumnModel().getColumn(COLUMN_FIELD_1);
        PTextField widthTextField = RangeTextFieldFactory.create(model.getColumnWidth(), true);
        widthTextField.setName(strings[36]);
        
        widthTextField.addDocumentListener(this);
        column1.setCellEditor(new CellEditor(widthTextField));
        column1.setPreferredWidth(maxWidth2);
        
        TableColumn column2 = table.getColumnModel().getColumn(COLUMN_FIELD_2);
        PTextField heightTextField = RangeTextFieldFactory.create(model.getMaxRows(), true);
        heightTextField.setName(strings[33]);
        heightTextField.addDocumentListener(this);
        column2.setCellEditor(new CellEditor(heightTextField));
        column2.setPreferredWidth(85);
        
        TableColumn codeColumn = table.getColumnModel().getColumn(COLUMN_CODE);
		DefaultComboBoxModel comboModel2 = new DefaultComboBoxModel();
		codeCombo = new CellEditorHelper(comboModel2);
		codeCombo.setName(strings[38]);
		codeCombo.setEditable(true);

		JTextField codeComboTextField = (JTextField) codeCombo.getEditor().getEditorComponent();
		codeComboTextField.setDocument(new PatternDocument(model.getRowHeight(), true));
		
		
		// The code column wraps its combo in a DefaultCellEditor, while the name column uses
		// CellEditor.
		codeColumn.setCellEditor(new DefaultCellEditor(codeCombo));
		codeComboTextField.getDocument().addDocumentListener(this);
	
		codeColumn.setCellRenderer(new EditTableRenderer(true));
		codeColumn.setPreferredWidth(maxWidth);
		
		// Same Enter binding as the name editor, with its own pair of keys from the strings table.
		codeComboTextField.getInputMap(JComponent.WHEN_FOCUSED).put(enter, strings[39]);
        codeComboTextField.getActionMap().put(strings[35], stopEditingAction);
        codeComboTextField.addFocusListener(focusHandler);
		
		TableColumn column4 = table.getColumnModel().getColumn(COLUMN_FIELD_4);
        PTextField indentTextField = RangeTextFieldFactory.create(model.getIndentLevel(), true);
        indentTextField.setName(strings[32]);
        indentTextField.addDocumentListener(this);
        column4.setCellEditor(new CellEditor(indentTextField));
        column4.setPreferredWidth(140);

        TableColumn column5 = table.getColumnModel().getColumn(COLUMN_CHECKBOX);
        JCheckBox checkbox = new JCheckBox();
        checkbox.setHorizontalAlignment(SwingConstants.CENTER);
        // Checkbox edits reach handleTableChange, which can remove the row.
        column5.setCellEditor(new DefaultCellEditor(checkbox));
        column5.setPreferredWidth(minNameWidth);
        
        // Apply custom header renderer
        column5.setHeaderRenderer(new HeaderCellRenderer(this));
		
        
        // Fills the new combos, so it must come after both are created.
        refreshComboBoxes();

		// Added after the fill, so selection events fired while the fill adds the first item do
		// not run fillCodeFromName.
		nameCombo.addItemListener(new ComboSelectionListener());
	  }
	

	/**
	 * Commit path used by OK. stopCellEditing keeps the typed value, incomplete rows other than
	 * the last are dropped, and the model is saved. Tracking of appended combo items is then reset
	 * and the dialog is hidden.
	 */
	private void cancel() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		
		removeMarkedRows();
		model.save();
		addedNames.clear();
		addedCodes.clear();
		setVisible(false);
		
	}
	
	/**
	 * Collects the indices of rows whose PassiveUnit is not complete, skipping the last row
	 * because iter.hasNext() is false there. With rows [complete, incomplete, incomplete], only
	 * index 1 is removed. A nonzero ViewFlags.singleFlag limits both loops to their first pass,
	 * and all collected indices go to a single removeRows call.
	 */
	private void removeMarkedRows() {
		// Remove incomplete rows, except the last one
		int singleFlag = ViewFlags.singleFlag;
		SyncEntryTableModel tableModel = model.getUnitTable();
		List<Integer> indexes = new ArrayList<Integer>();
		for(Iterator iter = tableModel.getRows().iterator(); iter.hasNext();) {
			PassiveUnit obj = (PassiveUnit)iter.next();
			if(!obj.isComplete() && iter.hasNext()) {
				indexes.add(tableModel.getRows().indexOf(obj));
			}
			if (singleFlag != 0) {
				break;
			}
		}

		if(indexes.size()>0) {
			int[] indexesArray = new int[indexes.size()];
			for(int i=0;i<indexes.size();i++)
			{
				indexesArray[i]=indexes.get(i);
				if (singleFlag != 0) {
					break;
				}
			}

			tableModel.removeRows(indexesArray);
		}
	}
	
	/**
	 * Opens help topic strings[22] for this dialog through the runtime's PHelp service.
	 */
	final void showHelp2() {
        final PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.showHelp(this, strings[22]);
    }
	

	/**
	 * Deferred with invokeLater so it runs after the current event. Runnables queued earlier in
	 * the same event, such as the one from scheduleRefresh, run first because the event queue is
	 * FIFO.
	 */
	private void scheduleEdit(
			final int editingRow, 
			final int editingColumn) {
		
		SwingUtilities.invokeLater(new CellEditRunnable(this, editingRow, editingColumn));
	}
	
	/**
	 * The selected rows are read before editing stops. editingStopped commits the editor's value
	 * and removes the editor, so the editor is not left on a deleted row. Afterwards the selection
	 * moves to the anchor row and column of the selection models, and the OK state is recomputed.
	 */
	final void deleteSelectedRows() {
		int[] selectedRows = table.getSelectedRows();
		int row = table.getEditingRow();
		int col = table.getEditingColumn();

		if (table.isEditing()) {
			TableCellEditor editor = table.getCellEditor(row, col);
			ChangeEvent changeEvent = new ChangeEvent(editor);
			table.editingStopped(changeEvent);
		}
		
		model.getUnitTable().removeRows(selectedRows);
		table.requestFocusInWindow();
		
		row = table.getSelectionModel().getAnchorSelectionIndex();
		col = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		table.changeSelection(row, col, false, false);
		
		updateOkState();
	}
		

	/**
	 * BaseDialog hook, overridden so that Escape closes through saveAndClose.
	 */
	@Override
	protected void onEscape() {
		saveAndClose();
	    
	}
	
	/**
	 * Unlike cancel(), this discards the open edit with cancelCellEditing, and saveLists drops the
	 * combo additions from the model. It then calls restoreRows on the unit table, not model.save,
	 * before hiding.
	 */
	final void saveAndClose() {
	    if (table.isEditing()) {
	    	TableCellEditor editor = table.getCellEditor();
	    	editor.cancelCellEditing();
	    }
	    
	    saveLists();
	    model.getUnitTable().restoreRows();
		setVisible(false);
	}
	
    /**
     * Popup triggers arrive on mouse press on some platforms and on release on others, which is
     * why both mouse handlers call this.
     */
    private void showPopupIfTriggered(final MouseEvent event) {
        if (event.isPopupTrigger()) {
            popupMenu.show(event.getComponent(), event.getX(), event.getY());

        }
    }

    /**
     * Picks the warning for conflict code 1, 2 or 3; any other value leaves the message null. Only
     * an answer equal to the first button runs cancel(); any other answer keeps the dialog open.
     */
    private void confirmDiscard(
    		final int unitsMissing) {
	    final String[] buttons = { 
	    		strings[27], 
	    		strings[26] };    

	    String message = null;
	    
	    switch(unitsMissing) {
	    
	    case 1:
	    	message = resources.getString(strings[23]);
	    	break;
	    case 2:
	    	message = resources.getString(strings[25]);
	    	break;
	    case 3:
	    	message = resources.getString(strings[29]);
	    	break;    	
	    }

        final String answer = Dialogs.showOptionDialog(
        		resources.getString(strings[28]), 
        		resources.getString(strings[24]),
        		message, 
                buttons, 
                0, 
                null);
        
        if (buttons[0].equals(answer)) {
            cancel();
        } 
    }

    /**
     * With zero conflicts the dialog commits and closes at once; otherwise the user must confirm
     * first.
     */
    final void handleOk() {
		// Check for name/code conflicts before closing
		int unitsMissing = checkDuplicates();
		
		if( unitsMissing == 0)
			cancel();
		else
			confirmDiscard(unitsMissing);
		
		
	}

    /**
     * Compares every pair of rows. A pair with the same non-empty code under different names gives
     * 1, and the same non-empty name with different codes gives 2. Having both kinds gives 3, and
     * the scan stops as soon as it reaches 3. For example, rows (A,X),(B,X) give 1, rows
     * (A,X),(A,Y) give 2, and all three rows together give 3. A nonzero ViewFlags.singleFlag
     * compares only row 0 against the others.
     */
    private int checkDuplicates() {
    	int singleFlag = ViewFlags.singleFlag;
    	int unitsMissing = 0;
    	int rows =  table.getRowCount();
    	int thisRow;
    	int nextRow;
    	String thisName;
    	String nextName;
    	String thisCode;
    	String nextCode;
    	for (thisRow = 0; thisRow < rows; thisRow++) {
			thisName = nameAt(thisRow);
			thisCode = codeAt(thisRow);
			for (nextRow = thisRow +1 ; nextRow < rows; nextRow++) {
				nextName = nameAt(nextRow);
				nextCode = codeAt(nextRow);
				if (!thisName.equals(nextName) && thisCode.equals(nextCode) && !thisCode.isEmpty()) {
					// 0 becomes 1 and 2 becomes 3, while 1 and 3 stay as they are.
					unitsMissing = (unitsMissing == 0) ? 1 : ( (unitsMissing == 2) ? 3 : unitsMissing);
				}
				if (thisName.equals(nextName) && !thisCode.equals(nextCode) && !thisName.isEmpty()) {
					// 0 becomes 2 and 1 becomes 3, while 2 and 3 stay as they are.
					unitsMissing = (unitsMissing == 0) ? 2 : ( (unitsMissing == 1) ? 3 : unitsMissing);
				}
				if (unitsMissing == 3) {
					return unitsMissing;
				}
				
			}
			if (singleFlag != 0) {
				break;
			}
		}
    	return unitsMissing;
	}
	
	/**
	 * Null cells read as "", so the comparisons in checkDuplicates never see null.
	 */
	private String nameAt(
			int row){

		String rowName = table.getValueAt(row, COLUMN_NAME) == null ? "" : table.getValueAt(row, COLUMN_NAME).toString();
		return rowName;
	}
	
	private String codeAt(
			int row){
		String rowCode = table.getValueAt(row, COLUMN_CODE) == null ? "" : table.getValueAt(row, COLUMN_CODE).toString();
		return rowCode;
	}
    
	/**
	 * model.refreshAll runs first, so getNames and getValues reflect the refresh. The items that
	 * fillCombo appends go into the tracking lists, which keep growing until saveLists or cancel()
	 * clears them.
	 */
	private void refreshComboBoxes() {
		model.refreshAll();
		addedNames.addAll(fillCombo(nameCombo, model.getNames()));
		addedCodes.addAll(fillCombo(codeCombo, model.getValues()));
	}
	
	/**
	 * Removes the tracked additions from the model, empties both combos, refills them from the
	 * model, and only then clears tracking, so the items appended by this refill are not tracked
	 * afterwards.
	 */
	private void saveLists() {
		model.removeEntries(addedNames, addedCodes);
		nameCombo.removeAllItems();
		codeCombo.removeAllItems();
		
		refreshComboBoxes();
		
		addedNames.clear();
		addedCodes.clear();
    }
    
    /**
     * Snapshots the combo's current items, appends each entry of dataList that is not among them
     * (compared with equals), and returns what it appended. A nonzero ViewFlags.singleFlag stops
     * each loop after its first element.
     */
    private List<String> fillCombo(
    		final JComboBox combo, 
    		final List<String> dataList) {
		int singleFlag = ViewFlags.singleFlag;
		List<Object> values = new LinkedList<Object>();
		List<String> added  = new LinkedList<String>();
		
		for (int i = 0; i < combo.getModel().getSize(); i++) {
		      values.add(combo.getModel().getElementAt(i));
			if (singleFlag != 0) {
				break;
			}
		}
		
		for (String unitCode : dataList) {
			
			if (!values.contains(unitCode)) {
				combo.addItem(unitCode);
				added.add(unitCode);
			}
			
			if (singleFlag != 0) {
				break;
			}
		}
		
		return added;
	}
    
    /**
     * Editing row and column are read now because the queued runnables run later, when editing may
     * have ended. The refresh is queued before the re-edit, so on the FIFO event queue the table
     * refreshes first, and CellEditRunnable then reopens the same cell with its caret kept.
     */
    public void insertUpdate(
    		final DocumentEvent event) {
    	
    	final int editingRow = table.getEditingRow();
        final int editingColumn = table.getEditingColumn();
        final boolean isEditing = table.isEditing();
		
		scheduleRefresh();
		
		if (isEditing) {
			scheduleEdit(editingRow, editingColumn);
		}

		updateOkState();
	}

	private void scheduleRefresh() {
		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}

    /**
     * Same as insertUpdate except that no refresh is queued, so deletions only restart editing and
     * update OK.
     */
    public void removeUpdate(
    		final DocumentEvent event) {
    	
    	final int editingRow = table.getEditingRow();
	    final int editingColumn = table.getEditingColumn();
	    final boolean isEditing = table.isEditing();
	    
	    if (isEditing) {
			scheduleEdit(editingRow, editingColumn);
		}

	    updateOkState();
	}

	/**
	 * Attribute changes are ignored; only inserted and removed text drive the dialog.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	
	private final transient MouseListener mouseListener = new MouseAdapter() {
       
		public void mousePressed(final MouseEvent event) {
			showPopupIfTriggered(event);
		}
		
        
        public void mouseReleased(final MouseEvent event) {
        	showPopupIfTriggered(event);
        }

    };

	 /**
	  * Bound to Enter in both combo editors. stopCellEditing commits the value, and focus returns
	  * to the table only after the current event finishes, through invokeLater.
	  */
	 private final Action stopEditingAction = new AbstractAction() {

	        public void actionPerformed(final ActionEvent e) {
	            if (table.isEditing()) {
	                    table.getCellEditor().stopCellEditing();
	                    SwingUtilities.invokeLater(new Runnable() {

	                        public void run() {
	                            table.requestFocusInWindow();
	                        }
	                    });
	                }
	            }
	    };
	    
	    /**
	     * While the dialog is visible, a change of the vertical scrollbar from hidden to shown
	     * restarts the selected cell's edit through scheduleEdit. When the scrollbar hides again
	     * the flag is reset, so the next appearance triggers again; further events while it stays
	     * shown do nothing.
	     */
	    private final transient ChangeListener scrollListener = new ChangeListener() {
		    @SuppressWarnings("synthetic-access")
		    public void stateChanged(ChangeEvent event) {
		        if (isVisible()) {
		            if (!verticalScrollVisible
		                    && scrollPane.getVerticalScrollBar().isVisible()) {
		                // Remember the vertical scrollbar visibility state.

		                verticalScrollVisible = scrollPane.getVerticalScrollBar().isVisible();

		                // Restart editing of the selected cell

		                scheduleEdit(table.getSelectedRow(), table.getSelectedColumn());
		            }

		            if (verticalScrollVisible
		                    && !scrollPane.getVerticalScrollBar().isVisible()) {
		                verticalScrollVisible = scrollPane.getVerticalScrollBar()
		                        .isVisible();
		            }
		        }
		    }
		};

		/**
		 * Remembers the cell being edited when a combo text field last gained focus. If focus is
		 * lost while nothing is being edited, it resets to -1, syncs the table to the map and
		 * refills the combos. If focus is lost during editing, it syncs and refills only when the
		 * edited cell differs from the remembered one. For example, remembered (2,0) and now
		 * editing (2,3) syncs, while still (2,0) does not.
		 */
		private final transient FocusListener focusHandler = new FocusAdapter() {
		    private int lastRow = -1;

		    private int lastColumn = -1;

		    @Override
		    public void focusGained(FocusEvent arg0) {
		        lastRow = table.getEditingRow();
		        lastColumn = table.getEditingColumn();
		        updateOkState();
		    }

		    @Override
		    public void focusLost(FocusEvent event) {
		    	int row,column;
		        if (!table.isEditing()) {
		        	lastRow = -1;
		        	lastColumn = -1;
		            model.syncTableToMap();
		        	refreshComboBoxes();
		        	updateOkState();
		        	return;
		        }
		        row = table.getEditingRow();
		        column = table.getEditingColumn();
		        	
					// Equivalent to lastRow != row || lastColumn != column.
					if(lastRow != row || (lastRow == row && lastColumn != column)) {	
						model.syncTableToMap();
						refreshComboBoxes();
					}
	            	lastColumn = column;
	            	lastRow = row;

		        
		        updateOkState();
		    }
		};
	
    public void setOKButton(final boolean ok){
    	okButton.setEnabled(ok);
    }
    
    /**
     * The OK button is enabled exactly while the unit table reports isModified.
     */
    public void updateOkState() {
    	if (model.getUnitTable().isModified()) {
    		setOKButton(true);
		} else {
			setOKButton(false);
		}
    }
    
    /**
     * Called for every change of the unit table, because refreshModel registered this dialog as
     * its listener.
     */
    public void tableChanged(TableModelEvent event) {
    	handleTableChange(event);
		updateOkState();
    }
    
	/**
	 * Setting the checkbox column on a row that isRowFilled reports as filled removes that row;
	 * for example, an edit of column 5 on filled row 2 removes row 2. Changes in other columns,
	 * and events from any other model type, are ignored.
	 */
	private void handleTableChange(
			final TableModelEvent event) {
		final Object source = event.getSource();

		if (source instanceof SyncEntryTableModel) {
			SyncEntryTableModel tableModel = (SyncEntryTableModel) source;
			
			if (event.getColumn() == COLUMN_CHECKBOX
					&& tableModel.isRowFilled(event.getFirstRow())) {

				tableModel.removeRow(event.getFirstRow());
				updateOkState();
			}
		}
	}  

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Finds the row the selection left. Moving from row 1 to row 3 gives first 1, last 3 and
		// anchor 3, so row is 1. Moving from 3 to 1 gives anchor 1, which equals first, so row is
		// last, that is 3.
		int row = ((DefaultListSelectionModel) event.getSource()).getAnchorSelectionIndex() != event.getFirstIndex()
				? event.getFirstIndex() : event.getLastIndex();
		// Only events spanning more than one index, that is a selection move, are checked.
		if (event.getFirstIndex() != event.getLastIndex()) {
			// Remove the row that was left when it is empty and not the last one
			boolean rowEmpty = true;
			// Stops before the last column, the checkbox, whose non-null value would always count
			// as content. A row at or past the last index returns on the first pass, so the
			// trailing row is never removed here.
			for (int column = 0; column < table.getColumnCount() - 1; column++) {
				if (row >= table.getRowCount() - 1) {
					return;
				}
				Object value = table.getValueAt(row, column);
				if (value != null && value.toString().length() > 0) {
					rowEmpty = false;
					break;
				}
			}
			if (rowEmpty && table.getRowCount() - 1 != row) {
				model.getUnitTable().removeRow(row);
				// editingCanceled(null) drops any open editor without saving, since its row is
				// gone.
				table.editingCanceled(null);
				updateOkState();
			}
		}
	}

	/**
	 * Attached to nameCombo only, by configureColumns.
	 */
	private class ComboSelectionListener implements ItemListener {
		private int row = -1;
		private int column = -1;

		@Override
		public void itemStateChanged(ItemEvent event) {
			// Only a selection, not a deselection, captures the editing cell and fills the code. A
			// selection on the last row also queues a refresh.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				row = table.getEditingRow();
				column = table.getEditingColumn();
				fillCodeFromName();
				if (row == table.getRowCount() - 1) {
					scheduleRefresh();
				}
			}
			updateOkState();
		}

		// Fill in an empty code cell with the code known for the selected name
		private void fillCodeFromName() {
			// row and column are the values captured in itemStateChanged. When no cell was being
			// edited, getEditingColumn returned -1, so nothing is filled.
			if (column == COLUMN_NAME) {
				String name = nameCombo.getSelectedItem().toString();
				if (name.length() > 0) {
					String code = "";
					if (table.getValueAt(row, COLUMN_CODE) != null) {
						code = table.getValueAt(row, COLUMN_CODE).toString();
					}
					// An existing code is never overwritten, and if findCode returns null the cell
					// is left alone.
					if (code.length() <= 0 && model.findCode(name) != null) {
						table.setValueAt(model.findCode(name), row, COLUMN_CODE);
					}
				}
			}
		}
	}
	
	/**
	 * Forty entries, indices 0 to 39, referenced by literal index throughout the dialog.
	 */
	private static final String[] strings;
    
	// Decodes the string table
	static {
		// Each pass of the decode loop turns the current encoded text into one value. step starts
		// at 39, whose value goes to sharedKey. Step -1 then stores index 0, and steps 0 to 38
		// store indices 1 to 39; step 38 also publishes the array and ends the loop.
		String[] decoded = new String[40];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = 39;
		String sharedValue = null;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char c = work[offset];
						int mask;
						// Each character is XORed in place with one of five masks, chosen by
						// position % 5, and the buffer is then interned as the value.
						switch (position % 5) {
							case 0:
								mask = 4;
								break;
							case 1:
								mask = 74;
								break;
							case 2:
								mask = 95;
								break;
							case 3:
								mask = 33;
								break;
							default:
								mask = 11;
								break;
						}
						work[offset] = (char) (c ^ mask);
						position++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						offset = remaining;
					}
					state = 1;
					continue;
				}
				if (remaining <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							step = 9;
							continue decode;
						case 9:
							target[index] = value;
							target = decoded;
							index = 11;
							encoded = "";
							step = 10;
							continue decode;
						case 10:
							target[index] = value;
							target = decoded;
							index = 12;
							encoded = "";
							step = 11;
							continue decode;
						case 11:
							target[index] = value;
							target = decoded;
							index = 13;
							encoded = "";
							step = 12;
							continue decode;
						case 12:
							target[index] = value;
							target = decoded;
							index = 14;
							encoded = "";
							step = 13;
							continue decode;
						case 13:
							target[index] = value;
							target = decoded;
							index = 15;
							encoded = "";
							step = 14;
							continue decode;
						case 14:
							target[index] = value;
							target = decoded;
							index = 16;
							encoded = "";
							step = 15;
							continue decode;
						case 15:
							target[index] = value;
							target = decoded;
							index = 17;
							encoded = "";
							step = 16;
							continue decode;
						case 16:
							target[index] = value;
							target = decoded;
							index = 18;
							encoded = "";
							step = 17;
							continue decode;
						case 17:
							target[index] = value;
							target = decoded;
							index = 19;
							encoded = "";
							step = 18;
							continue decode;
						case 18:
							target[index] = value;
							target = decoded;
							index = 20;
							encoded = "";
							step = 19;
							continue decode;
						case 19:
							target[index] = value;
							target = decoded;
							index = 21;
							encoded = "";
							step = 20;
							continue decode;
						case 20:
							target[index] = value;
							target = decoded;
							index = 22;
							encoded = "";
							step = 21;
							continue decode;
						case 21:
							target[index] = value;
							target = decoded;
							index = 23;
							encoded = "";
							step = 22;
							continue decode;
						case 22:
							target[index] = value;
							target = decoded;
							index = 24;
							encoded = "";
							step = 23;
							continue decode;
						case 23:
							target[index] = value;
							target = decoded;
							index = 25;
							encoded = "";
							step = 24;
							continue decode;
						case 24:
							target[index] = value;
							target = decoded;
							index = 26;
							encoded = "";
							step = 25;
							continue decode;
						case 25:
							target[index] = value;
							target = decoded;
							index = 27;
							encoded = "";
							step = 26;
							continue decode;
						case 26:
							target[index] = value;
							target = decoded;
							index = 28;
							encoded = "";
							step = 27;
							continue decode;
						case 27:
							target[index] = value;
							target = decoded;
							index = 29;
							encoded = "";
							step = 28;
							continue decode;
						case 28:
							target[index] = value;
							target = decoded;
							index = 30;
							encoded = "";
							step = 29;
							continue decode;
						case 29:
							target[index] = value;
							target = decoded;
							index = 31;
							encoded = "";
							step = 30;
							continue decode;
						case 30:
							target[index] = value;
							target = decoded;
							index = 32;
							encoded = "";
							step = 31;
							continue decode;
						case 31:
							target[index] = value;
							target = decoded;
							index = 33;
							encoded = "";
							step = 32;
							continue decode;
						case 32:
							target[index] = value;
							target = decoded;
							index = 34;
							encoded = "";
							step = 33;
							continue decode;
						case 33:
							target[index] = value;
							target = decoded;
							index = 35;
							encoded = "";
							step = 34;
							continue decode;
						case 34:
							target[index] = value;
							target = decoded;
							index = 36;
							encoded = "";
							step = 35;
							continue decode;
						case 35:
							target[index] = value;
							target = decoded;
							index = 37;
							encoded = "";
							step = 36;
							continue decode;
						case 36:
							target[index] = value;
							target = decoded;
							index = 38;
							encoded = "";
							step = 37;
							continue decode;
						case 37:
							target[index] = value;
							target = decoded;
							index = 39;
							encoded = "";
							step = 38;
							continue decode;
						case 38:
							target[index] = value;
							strings = decoded;
							break decode;
						case 39:
							sharedValue = value;
							encoded = "";
							step = -1;
							continue decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
		// Assigned after the loop, because a static final field must be assigned exactly once.
		sharedKey = sharedValue;
	}


}
