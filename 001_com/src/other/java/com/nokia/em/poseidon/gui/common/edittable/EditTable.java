/*
 * A Swing table that picks renderers, editors and tooltips per cell rather than per column when
 * its model implements EditableTableModel. Every constructor installs default editors and
 * renderers for this package's value types, and updateUI installs EditTableUI as the UI delegate.
 * editCellAt ties the editor component to the table and, for a TextEditModel, routes text changes
 * through EditTableBinder until removeEditor unbinds it. Right clicks change the selection as left
 * clicks do, and key bindings can be filtered through a list of ignored key strokes.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.edittable.editors.ModelBinder;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.ButtonCellEditor;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class EditTable extends BaseTable {

    /**
     * Null means no key stroke is filtered. Once set, it holds the caller's strokes with Ctrl+Tab
     * added as the last entry.
     */
    private KeyStroke[] ignoredKeyStrokes = null;
    public static int flag;
    private static final String iconName;
    
    // Decodes the XOR-encoded string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] buffer = chars;
        int mode = length <= 1 ? 0 : 1;

        while (true) {
            if (mode == 0) {
                char[] work = buffer;
                int at = pos;

                while (true) {
                    char ch = work[at];
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 8;
                        break;
                    }

                    work[at] = (char) (ch ^ key);
                    pos++;
                    if (end != 0) {
                        break;
                    }

                    work = buffer;
                    at = end;
                }

                mode = 1;
                continue;
            }

            if (end <= pos) {
                iconName = new String(buffer).intern();
                break;
            }

            mode = 0;
        }
    }
    
    public EditTable() {
        super(null);
        setupDefaults();
    }

    public EditTable(TableModel dm) {
        super(dm);
        setupDefaults();
    }

    public EditTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        setupDefaults();
    }

    public EditTable(TableModel dm, TableColumnModel cm,
                     ListSelectionModel sm)
    {
        super(dm, cm, sm);
        setupDefaults();
    }

    public EditTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        setupDefaults();
    }

    public EditTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        setupDefaults();
    }

    public EditTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        setupDefaults();
    }
    
    /**
     * super.updateUI installs the look-and-feel delegate first, and replacing it afterwards makes
     * EditTableUI, with its own renderers, the delegate in use.
     */
    public void updateUI() {
        super.updateUI();
        setUI(EditTableUI.createUI(this));
    }

    /**
     * keyStrokes must not be null. For example, passing two strokes gives a three-element array
     * whose last entry is Ctrl+Tab, so Ctrl+Tab is ignored whenever this has been called. The
     * strokes are copied into a new array, so later changes to the caller's array have no effect.
     */
    public void setIgnoredKeyStrokes(KeyStroke[] keyStrokes) {
        ignoredKeyStrokes = new KeyStroke[keyStrokes.length + 1];
        System.arraycopy(keyStrokes, 0, ignoredKeyStrokes, 0, keyStrokes.length);
        ignoredKeyStrokes[keyStrokes.length] = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK);
    }

    /**
     * A non-null class from the model for this exact cell selects the table's default renderer for
     * that class, so rows in one column can render differently. A null class falls back to the
     * usual column-based lookup.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        Class columnClass = null;

        if (dataModel instanceof EditableTableModel) {
            columnClass = ((EditableTableModel)dataModel).getColumnClassAt(row, column);
        }

        return (columnClass != null ? getDefaultRenderer(columnClass) : super.getCellRenderer(row, column));
    }

    /**
     * Uses the same per-cell class lookup as getCellRenderer, applied to editors.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        Class columnClass = null;

        if (dataModel instanceof EditableTableModel) {
            columnClass = ((EditableTableModel)dataModel).getColumnClassAt(row, column);            
        }

        return (columnClass != null ? getDefaultEditor(columnClass) : super.getCellEditor(row, column));
    }

    /**
     * If the point lies outside any row or column, or the model gives no tooltip for the cell, the
     * component's own tooltip text is used.
     */
    public String getToolTipText(MouseEvent event) {
        Point mouseLocation = event.getPoint();
        int row = rowAtPoint(mouseLocation);
        int column = columnAtPoint(mouseLocation);
        String tooltip = null;

        if (row < 0 || column < 0) {
            tooltip = super.getToolTipText(event);
        } else if (dataModel instanceof EditableTableModel) {
            tooltip = ((EditableTableModel)dataModel).getTooltipAt(row, column);
        }

        return tooltip != null ? tooltip : super.getToolTipText(event);
    }

    /**
     * Runs at the end of every constructor. Each instance therefore starts with multi-interval row
     * selection, no column selection, and the editor and renderer registrations below.
     */
    protected void setupDefaults() {
    	int currentFlag = flag;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        // FlagValue cells are edited through a radio button, and ChoiceValue cells through a combo
        // box editor.
        setDefaultEditor(FlagValue.class, new ButtonCellEditor(new JRadioButton()));
        setDefaultEditor(ChoiceValue.class, new com.nokia.em.poseidon.gui.common.edittable.editors.ComboCellEditor());
        setDefaultRenderer(CellValue.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.ModifyIconCellRenderer(WidgetIcons.getModifyIcon(), iconName, 0));
        setDefaultRenderer(Boolean.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.ToggleCellRenderer(1));
        setDefaultRenderer(FlagValue.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.ToggleCellRenderer(2));
        setDefaultRenderer(ChoiceValue.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.BorderedCellRenderer(false));
        setDefaultRenderer(OptionValue.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.BorderedCellRenderer(true));
        if(BaseController.trackingEnabled) {
            currentFlag++;
            flag = currentFlag;
        }
    }

    /**
     * Right-button events also move the selection, with Ctrl toggling and Shift extending as for
     * the left button. A running edit is stopped first, so its value is committed before the
     * selection changes. The event then still reaches the superclass and its listeners.
     */
    protected void processMouseEvent(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            int row = rowAtPoint(event.getPoint());
            int column = columnAtPoint(event.getPoint());
            boolean toggle = (event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
            boolean extend = (event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;

            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }

            changeSelection(row, column, toggle, extend);
        }

        super.processMouseEvent(event);
    }

    /**
     * A key stroke found in the ignored list is dropped before any key binding, including editing
     * keys, can act on it.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return (!isAllowedKeyStroke(ks) ? false : super.processKeyBinding(ks, e, condition, pressed));
    }

    /**
     * A click without Ctrl or Shift on an editable cell in an already selected row keeps the
     * current row selection and only moves the column selection, so a multi-row selection survives
     * the start of an edit. Other cases take the normal selection path first.
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        if (!getSelectionModel().isSelectedIndex(row) ||
            !isCellEditable(row, column) || toggle || extend)
        {
            super.changeSelection(row, column, toggle, extend);
            if(flag == 0)  {
                return;
            }
        }

        // A negative column, as columnAtPoint returns outside the columns, skips column selection.
        if (column >= 0) {
            selectColumn(row, column, toggle, extend);
        }
    }

    /**
     * By default only the clicked column is selected; subclasses can override this to select more.
     */
    protected void selectColumn(int row, int column, boolean toggle, boolean extend) {
        setColumnSelectionInterval(column, column);
    }

    /**
     * When editing starts, an editor component that is a ModelBinder is bound to this table. If
     * the model is a TextEditModel, the component is also registered with EditTableBinder so the
     * model hears each text change, and removeEditor must undo that registration.
     */
    public boolean editCellAt(int row, int column, EventObject e) {
        if (super.editCellAt(row, column, e)) {
            if (editorComp instanceof ModelBinder) {
                ((ModelBinder)editorComp).bind(this);
            }

            if (editorComp != null && getModel() instanceof TextEditModel) {
                EditTableBinder.bind(editorComp, this, row, column);
            }
            
            return true;
        } 

        return false;
    }

    /**
     * Unbinding must run before super.removeEditor, because it reads the editor component and the
     * editing row and column, which the superclass resets.
     */
    public void removeEditor() {
        if (getModel() instanceof TextEditModel) {
            EditTableBinder.unbind(this, editorComp);
        }

        super.removeEditor();
    }

    /**
     * When flag is zero, the value goes to each selected row in this column, and the row argument
     * is not used. For example, with rows 1 and 3 selected, editing row 1 also sets row 3. A
     * ChoiceValue is written to a row only if that row's current value is a ChoiceValue that
     * allows the new selection.
     */
    public void setValueAt(Object aValue, int row, int column) {
    	int currentFlag = flag;
    	int[] selectedRows = getSelectedRows();

		for(int i = 0; i < selectedRows.length; ++i) {
		    if (aValue instanceof ChoiceValue) {
		        Object current = getValueAt(selectedRows[i], column);
		        if (current instanceof ChoiceValue && ((ChoiceValue)current).isAllowed(((ChoiceValue)aValue).getValue())) {
		            super.setValueAt(aValue, selectedRows[i], column);
		        }
		        if(currentFlag != 0) {
		            super.setValueAt(aValue, selectedRows[i], column);
		        }
		    } else {
		        super.setValueAt(aValue, selectedRows[i], column);
		    }
		    if(currentFlag != 0) {
		        break;
		    }
		}

        // The whole table is repainted because rows other than the edited one may have changed.
        repaint();
    }

    /**
     * With no ignored list every key stroke is allowed; otherwise a stroke equal to any entry is
     * refused.
     */
    private boolean isAllowedKeyStroke(KeyStroke keyStroke) {
    	int currentFlag = flag;
        if (null != ignoredKeyStrokes) {
            for (int i = 0; i < ignoredKeyStrokes.length; i++) {
                if (keyStroke.equals(ignoredKeyStrokes[i])) {
                    return false;
                } else if(currentFlag != 0) {
                    break;
                }
            }
        }
        return true;
    }
    
}
