package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.widgets.edittable.editors.PEditTableEditor;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * IP address editable combo box cell editor.
 * 
 */
public class IpAddressComboBoxCellEditor extends JComboBox implements TableCellEditor, PEditTableEditor {
	/**
	 * The constructor creates a new editable JComboBox, adds a key listener
     * (to cancel editing) and adds a listener to stop editing on item select.
	 */
	public IpAddressComboBoxCellEditor() {
		super();
		// remove border
		this.setBorder(null);
		// The editor must be set before making the combo editable so that the IP address field is
		// used for typing.
		this.setEditor(new IpAddressComboBoxEditor());
        this.setEditable(true);
        // mark the combo box as a table cell editor
        putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Cancel editing when 'ESC' is pressed
                    cancelCellEditing();
                }
            }
        });
		addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stop editing immediately on cell value select
                stopCellEditing();
            }
        });
		// Opening the pop-up on focus lets a user pick a value without an extra click.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				JComboBox cb = (JComboBox) e.getSource(); 
				if (!cb.isPopupVisible()) {
                    // The pop-up menu must be shown upon editor focus
					try {
                        cb.setPopupVisible(true);
						cb.grabFocus();
					} catch (IllegalComponentStateException ex) {
						// Silently fail, focus stays on row without pop-up box
					}
				}
			}
		});   
	}
    /*
     * @see com.nokia.em.poseidon.gui.common.edittable.editors.PEditTableEditor#doEditCell(com.nokia.em.poseidon.gui.common.edittable.PEditTable)
     */
    public void doEditCell(PEditTable aTable) {
        // Space opens the pop-up only when it is closed; the row is scrolled into view first so
        // the pop-up appears next to it.
        if (aTable.isSpacePressed() && !isPopupVisible()) {
            aTable.scrollRectToVisible(aTable.getCellRect(aTable.getSelectedRow(), 0, true));
            setPopupVisible(true);
            grabFocus();

        }
    }
    
    /**
     * The value being edited.
     */
    private PComboValue myCurrentValue;


    /*
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
        // Values that are not PComboValue leave the previous model and value in place.
        if (aValue instanceof PComboValue) {
            myCurrentValue = (PComboValue) aValue;

            DefaultComboBoxModel model = new DefaultComboBoxModel(myCurrentValue.getAvailableValues().toArray());
            model.setSelectedItem(myCurrentValue.getCurrentValue());
            setModel(model);
        }
        return this;
    }


    /*
     * @see javax.swing.CellEditor#getCellEditorValue()
     */

    public Object getCellEditorValue() {
        // Store the edited item into the current value
        myCurrentValue.setCurrentValue(getEditor().getItem());

        return myCurrentValue;
    }


    /*
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject anEventObject) {
        // Mouse events need at least one click, other events are always editable

        if (anEventObject instanceof MouseEvent) {
            return ((MouseEvent) anEventObject).getClickCount() >= 1;
        }
        else {
            return true;
        }
    }


    /*
     * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject anEventObject) {
        // Only mouse events other than drags select the cell

        if (anEventObject instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEventObject;
            return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
            // Keyboard and other non-mouse events never select the cell.
            return false;
    }


    /*
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
        // Never rejects the edit; the value is accepted as typed.
        fireEditingStopped();
        return true;
    }


    /*
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
        fireEditingCanceled();
    }


    /*
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener aCellEditorListener) {
        listenerList.add(CellEditorListener.class, aCellEditorListener);
    }


    /*
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener aCellEditorListener) {
        listenerList.remove(CellEditorListener.class, aCellEditorListener);
    }

    private void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = new ChangeEvent(this);
        // Pairs are class and listener; walking backwards notifies the most recently added
        // listener first, as Swing does.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener) listeners[i + 1]).editingStopped(e);
            }
        }
    }

    private void fireEditingCanceled() {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = new ChangeEvent(this);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener) listeners[i + 1]).editingCanceled(e);
            }
        }
    }
}
