package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.editors.PDefaultTableCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PComboValueCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.poseidon.widgets.edittable.editors.PEditTableEditor;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.table.PTable;

import java.awt.Component;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Poseidon functionalities for NlxTable. Should be DataModel independent.
 *
 * 
 */
public class PEditTable extends PTable {
    /**
     * Key strokes to ignore in cell editing
     */
    private KeyStroke[] myIgnoredKeyStrokes = null;
    
    /**
     * True while the last key was space and no PEditTableEditor has started since.
     */
    private boolean myIsSpacePressed;
    
    /**
     * Constructs a default <code>JTable</code> that is initialized with a default
     * data model, a default column model, and a default selection
     * model.
     *
     */
    public PEditTable() {
        // The null model makes the superclass fall back to its default model.
        super(null);
        // Every constructor calls init after super so default editors, renderers and selection
        // settings are always installed.
        init();
    }
    
    /**
     * Constructs a default <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, a default column model,
     * and a default selection model.
     *
     *
     * @param dm the data model for the table
     */
    public PEditTable(final TableModel dm) {
        super(dm);
        init();
    }
    
    /**
     * Constructs a default <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, <code>cm</code>
     * as the column model, and a default selection model.
     *
     *
     * @param dm the data model for the table
     * @param cm the column model for the table
     */
    public PEditTable(final TableModel dm,
                      final TableColumnModel cm) {
        super(dm,
              cm);
        init();
    }
    
    /**
     * Constructs a default <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, <code>cm</code> as the
     * column model, and <code>sm</code> as the selection model.
     * If any of the parameters are <code>null</code> this method
     * will initialize the table with the
     * corresponding default model. The <code>autoCreateColumnsFromModel</code>
     * flag is set to false if <code>cm</code> is non-null, otherwise
     * it is set to true and the column model is populated with suitable
     * <code>TableColumns</code> for the columns in <code>dm</code>.
     *
     *
     * @param dm the data model for the table
     * @param cm the column model for the table
     * @param sm the row selection model for the table
     */
    public PEditTable(final TableModel dm,
                      final TableColumnModel cm,
                      final javax.swing.ListSelectionModel sm) {
        super(dm,
              cm,
              sm);
        init();
    }
    
    /**
     * Constructs a <code>JTable</code> with <code>numRows</code>
     * and <code>numColumns</code> of empty cells using
     * <code>DefaultTableModel</code>.  The columns will have
     * names of the form "A", "B", "C", etc.
     *
     *
     * @param numRows the number of rows the table holds
     * @param numColumns the number of columns the table holds
     */
    public PEditTable(final int numRows, final int numColumns) {
        super(numRows,
              numColumns);
        init();
    }
    
    /**
     * Constructs a <code>JTable</code> to display the values in the <code>Vector</code>
     * of <code>Vectors</code>, data, with column names, columnNames.  The
     * <code>Vectors</code> contained in data should contain the values for that
     * row. In other words, the value of the cell at row 1, column 5 can be obtained
     * with the following code:
     *
     * <pre>((Vector)dataVector.elementAt(1)).elementAt(5);</pre>
     *
     *
     * @param data the data of the table
     * @param columnNames names of each column
     */
    public PEditTable(final Vector data, final Vector columnNames) {
        super(data,
              columnNames);
        init();
    }
    
    /**
     * Constructs a <code>JTable</code> to display the values in the two dimensional array,
     * <code>data</code>, with column names, <code>columnNames</code>.
     * <code>data</code> is an array of rows, so the value of the cell at row 1,
     * column 5 can be obtained with the following code:
     *
     * <pre> data[1][5]; </pre>
     *
     * All rows must be of the same length as <code>columnNames</code>.
     * <p>If an array of type Object[][] is used, then the data type of the columns
     * will be Object as well. To change the default editors you have to use:
     * <pre>jtable.setDefaultEditor(Object.class, myEditor);</pre>
     *
     *
     * @param data the data of the table
     * @param columnNames the names of the columns
     */
    public PEditTable(final Object[][] data, final Object[] columnNames) {
        super(data,
              columnNames);
        init();
    }
    
    /**
     * Notification from the <code>UIManager</code> that the L&F has changed.
     * Replaces the current UI object with the latest version from the
     * <code>UIManager</code>. Subclassers can override this method to return
     * a custom UI object.
     *
     *
     */
    @Override
    public void updateUI() { //NO_UCD
        super.updateUI();
        // The table UI is replaced after the superclass update, so a look and feel change still
        // ends with the PEditTableUI delegate.
        setUI(PEditTableUI.createUI(this));
    }
    
    /**
     * Sets key strokes to be ignored by editor. Ctrl+Tab is always ignored as well.
     *
     *
     * @param keyStrokes
     */
    public void setIgnoredKeyStrokes(final KeyStroke[] keyStrokes) {
        // The array is one longer than the input so Ctrl+Tab can be appended; a null argument
        // throws NullPointerException and an empty one leaves only Ctrl+Tab ignored.
        this.myIgnoredKeyStrokes = new KeyStroke[keyStrokes.length + 1];
        System.arraycopy(keyStrokes, 0, myIgnoredKeyStrokes, 0, keyStrokes.length);
        // Ctrl+Tab is added last on every call, so passing it in yourself gives a harmless
        // duplicate.
        this.myIgnoredKeyStrokes[keyStrokes.length] = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK);
    }
    
    /**
     * Returns the appropriate renderer for the cell specified by this row and column. NLX extension. If the <code>TableModel</code>
     * returns a non-null class from the <code>PEditTableModel.getCellClass()</code> method, then use result for renderer class
     *
     *
     * @param row the row of the cell to render
     * @param column the column of the cell to render
     *
     * @return the assigned renderer; if <code>null</code> returns the default renderer
     *         for this column
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Connect renderer to cell class
        Class cellClass = null;
        
        // A per-cell class from the model overrides the column class; other models get the normal
        // column lookup.
        if (dataModel instanceof PEditTableModel) {
            cellClass = ((PEditTableModel)dataModel).getCellClass(row,
                                                           column);
        }
        
        // If property class is found then set default renderer
        return cellClass != null ? getDefaultRenderer(cellClass) : super.getCellRenderer(row,
                                                                                         column);
    }
    
    /**
     * Returns an appropriate editor for the cell specified by <code>row</code> and
     * <code>column</code>. NLX extension. If the <code>TableModel</code> returns a non-null class from the
     * <code>PEditTableModel.getCellClass()</code> method, then use the result for the editor class (override).
     *
     *
     * @param row the row of the cell to edit
     * @param column the column of the cell to edit
     *
     * @return the editor for this cell; if <code>null</code> return the default editor
     *         for this column
     */
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        // Try to connect editor to cell
        Class cellClass = null;
        
        if (dataModel instanceof PEditTableModel) {
            cellClass = ((PEditTableModel)dataModel).getCellClass(row,
                                                           column);
        }
        
        // A cell class with no registered editor falls back through getDefaultEditor's superclass
        // search, as in JTable.
        return cellClass != null ? getDefaultEditor(cellClass) : super.getCellEditor(row,
                                                                                     column);
    }
    
    /**
     * Returns the string to be used as the tooltip for <code>event</code>. NLX extension.
     * By default this returns the tooltip that has been registered with
     * <code>setToolTipText</code>.  However, if the <code>TableModel</code>
     * returns a non-null string from the <code>PEditTableModel.getCellToolTipText()</code>
     * method, then use result for the tooltip text.
     *
     *
     * @param event the <code>MouseEvent</code> that caused the
     *                <code>ToolTipManager</code> to show the tooltip
     *
     * @return the string to display as the tooltip for <code>event</code>.
     */
    @Override
    public String getToolTipText(final MouseEvent event) {
        final Point p = event.getPoint();
        final int hitColumnIndex = columnAtPoint(p);
        final int hitRowIndex = rowAtPoint(p);
        String tip = null;
        
        // Inside a cell only the model tip is asked for; outside any cell, or when the model gives
        // null, the component tip registered with setToolTipText is used.
        if (hitRowIndex >= 0 && hitColumnIndex >= 0) {
            if (dataModel instanceof PEditTableModel) {
                tip = ((PEditTableModel)dataModel).getCellToolTipText(hitRowIndex,
                                                               hitColumnIndex);
            }
        } else {
            tip = super.getToolTipText(event);
        }
        
        return tip != null ? tip : super.getToolTipText(event);
    }
    
    /**
     * Initialize table. This should be called when table is constructed.
     *
     */
    protected void init() {
        // Set default properties
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Whole rows are selected, not single cells, so changeSelection can use row selection to
        // detect a click in an already selected row.
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        // Single-selection booleans are edited with a radio button, so they look different from
        // check box booleans.
        setDefaultEditor(PSingleSelectionBoolean.class,
                         new PDefaultTableCellEditor(new JRadioButton()));
        setDefaultEditor(PComboValue.class,
                         new PComboValueEditor());
        
        setDefaultRenderer(PTextIconValue.class,
                           new PTextIconTableCellRenderer(CommonIcons.getEditIcon(),
                                                          "West",
                                                          0));
        // The literal 1 is passed as is; the single-selection renderer below uses
        // SwingConstants.LEFT.
        setDefaultRenderer(Boolean.class,
                           new PToggleCellRenderer(1));
        setDefaultRenderer(PSingleSelectionBoolean.class,
                           new PToggleCellRenderer(javax.swing.SwingConstants.LEFT));
        setDefaultRenderer(PComboValue.class,
                           new PComboValueCellRenderer(false));
        setDefaultRenderer(PEditableComboValue.class,
                           new PComboValueCellRenderer(true));
    }
    
    
    /**
     * Process mouse events for the table. On a right mouse click, stop any editing and change the selection
     * to the cell under the point before the default processing.
     *
     *
     * @param me the <code>MouseEvent</code>
     */
    @Override
    protected void processMouseEvent(final MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            final int row = rowAtPoint(me.getPoint());
            final int column = columnAtPoint(me.getPoint());
            // Ctrl and Shift are read from the mouse modifiers so a right click can toggle or
            // extend the selection like a left click.
            final boolean toggle = (me.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
            final boolean extend = (me.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
            
            // Editing is stopped first so the edited value is committed before the selection
            // moves.
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            
            // The row under a right click is selected before the default processing, so handlers
            // such as popup menus see the clicked row.
            changeSelection(row,
                            column,
                            toggle,
                            extend);
        }
        
        super.processMouseEvent(me);
    }
    
    /**
     * Pre-process every keyboard action. Ignored key strokes are not processed.
     *
     *
     * @param ks the shortcut (keyboard event identified)
     * @param e the keyboard event
     * @param condition one of the WHEN_ constants
     * @param pressed <code>true</code> if the key is pressed
     *
     * @return <code>true</code> if the event is consumed
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e, final int condition, final boolean pressed) {
        // Ignored key strokes return false, meaning not consumed, so they go on to other bindings
        // instead of starting or driving cell editing.
        if (!shouldProcessKeyEvent(ks)) {
            return false;
        }
        
        // If no binding handled space, it starts editing the lead cell, focuses the editor and
        // forwards the key to a PEditTableCheckBox, so the box toggles on the same press.
        myIsSpacePressed = e.getKeyCode() == KeyEvent.VK_SPACE;
        boolean processed = super.processKeyBinding(ks,
                                                    e,
                                                    condition,
                                                    pressed);
        if (!processed && myIsSpacePressed) {
            final int leadRow = getSelectionModel().getLeadSelectionIndex();
            final int leadCol = getColumnModel().getSelectionModel().getLeadSelectionIndex();
            if (leadRow != -1 && leadCol != -1 && !isEditing()) {
                processed = editCellAt(leadRow, leadCol);
                final Component editor = getEditorComponent();
                if (editor instanceof JComponent && getSurrendersFocusOnKeystroke()) {
                    editor.requestFocusInWindow();
                }
                if (editor instanceof PEditTableCheckBox) {
                    ((PEditTableCheckBox)editor).processSpaceKeyBinding(ks, e, pressed);
                }
            }
        }
        return processed;
    }
    
    /**
     * @return <code>true</code> while the last key was space and no PEditTableEditor has started since
     */
    public boolean isSpacePressed() {
        return myIsSpacePressed;
    }
    
    /**
     * Change selection in table. A plain selection of an editable cell in an already selected row
     * is handled as in-place selection.
     *
     *
     * @param rowIndex start row of the selection
     * @param columnIndex start column of the selection
     * @param toggle <code>true</code> if toggle selection
     * @param extend <code>true</code> if extend selection
     */
    @Override
    public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend) {
        // Plain clicks on editable cells of an already selected row keep the row selection; any
        // other case, or a toggle or extend gesture, selects normally.
        if (!getSelectionModel().isSelectedIndex(rowIndex) || !isCellEditable(rowIndex,
                                                                              columnIndex) || toggle || extend) {
            super.changeSelection(rowIndex,
                                  columnIndex,
                                  toggle,
                                  extend);
        } else if (columnIndex >= 0) {   // If not clicked automatic header column
            // A negative column index does nothing here, so the current selection stays as it is.
            handleInplaceSelection(rowIndex,
                                   columnIndex,
                                   toggle,
                                   extend);
        }
    }
    
    /**
     * Handle in-place selection of current row. Selects only the given column.
     *
     *
     * @param rowIndex The cell to start editing at
     * @param columnIndex The cell to start editing at
     * @param honorToggling if the user toggles to deselect
     * @param extendingSelection if the user attempts to extend the selection
     */
    protected void handleInplaceSelection(final int rowIndex,
                                          final int columnIndex,
                                          final boolean honorToggling,
                                          final boolean extendingSelection) {
        // Only the column selection changes; the multi-row selection is kept so setValueAt can
        // write to all selected rows.
        setColumnSelectionInterval(columnIndex,
                                   columnIndex);
    }
    
    /**
     * Set editing component as listener. Also take editing component (might be wrapped).
     *
     *
     * @param row
     * @param col
     * @param e
     *
     * @return <code>true</code> if editing was started
     */
    @Override
    public boolean editCellAt(final int row, final int col, final EventObject e) {
        // The extra wiring is done only when the superclass actually started editing and created
        // editorComp.
        if (super.editCellAt(row,
                             col,
                             e)) {
            if (editorComp instanceof PEditTableEditor) {
                ((PEditTableEditor)editorComp).doEditCell(PEditTable.this);
                myIsSpacePressed = false;
            }
            
            // If editing value should change dynamically (instead of stopping editing after ending it)
            if (editorComp != null && getModel() instanceof PEditorListenerTableModel) {
                // The listener pushes value changes while editing is still in progress, not only
                // when editing stops.
                EditorListenerFactory.createEditorListener(editorComp,
                                                           PEditTable.this,
                                                           row,
                                                           col);
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Remove editor from the table. If the model is a <code>PEditorListenerTableModel</code>, the editor listener is removed first.
     *
     */
    @Override
    public void removeEditor() { //NO_UCD
        // Remove changed listener
        if (getModel() instanceof PEditorListenerTableModel) {
            // The listener is removed before the superclass clears editorComp, since the removal
            // needs that component.
            EditorListenerFactory.removeEditorListener(editorComp);
        }
        
        super.removeEditor();
    }
    
    /**
     * Copy the value to every selected row of the given column.
     *
     *
     * @param value aValue Object to set
     * @param row Row to change
     * @param column Column to change
     */
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        // The value is written to every selected row in the column; the row argument is ignored,
        // so with no selection nothing changes.
        final int[] selectedRows = getSelectedRows();
        
        // Set selected value to every one of the selected rows
        for (int i = 0; i < selectedRows.length; i++) {
            // A combo value is only written to rows whose current cell is also a combo value that
            // lists the new value as available; other rows are skipped.
            if (value instanceof PComboValue) {
                final Object valueObject = getValueAt(selectedRows[i],
                                                                column);
                
                if (valueObject instanceof PComboValue) {
                    final PComboValue model = (PComboValue)valueObject;
                    
                    // Only set the value where it is one of the available values
                    if (model.isAvailableValue(((PComboValue)value).getCurrentValue())) {
                        super.setValueAt(value,
                                         selectedRows[i],
                                         column);
                    }
                }
            } else {
                super.setValueAt(value,
                                 selectedRows[i],
                                 column);
            }
        }
        
        // Force repaint
        repaint();
    }
    
    /**
     * Resolve if this key stroke should to be processed by editor or not. If one of the ignored key strokes, then return false, otherwise true.
     *
     *
     * @param ks the keystroke to resolve
     *
     * @return <code>true</code> if <code>ks</code> should be processed by the editor
     */
    private boolean shouldProcessKeyEvent(final KeyStroke ks) {
        // With no ignored key strokes set, every key stroke is processed.
        if (myIgnoredKeyStrokes != null) {
            for (int i = 0; i < myIgnoredKeyStrokes.length; i++) {
                if (ks.equals(myIgnoredKeyStrokes[i])) {
                    return false;
                }
            }
            
            return true;
        }
        
        return true;
    }
}
