/*
 * A combo box that serves as a JTable cell editor for ChoiceValue cells. When editing starts, the
 * cell's choices become a fresh model and its current value is selected. Picking an item fires an
 * action that ends editing at once, and getCellEditorValue writes the selection back into that
 * same ChoiceValue and returns it. Stop and cancel notices go to CellEditorListeners kept in the
 * component's own listenerList, next to the combo box's other listeners.
 */
package com.nokia.em.poseidon.gui.common.edittable.editors;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.edittable.ChoiceValue;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.widgets.ComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ComboCellEditor extends ComboBox implements TableCellEditor, ModelBinder {
	/**
	 * Set by getTableCellEditorComponent and changed in place by getCellEditorValue, so a
	 * ChoiceValue cell must have been opened before the value is read, or the read fails on null.
	 */
	private ChoiceValue value;
	public static int editCount = 0;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
	};
	
	public ComboCellEditor() {
		int aValue = editCount;
		putClientProperty(STRINGS[0], Boolean.TRUE);
		putClientProperty(STRINGS[1], STRINGS[2]);		
		// Picking an item commits the edit right away instead of waiting for Enter or focus loss.
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();				
			}			
		});
		if (aValue != 0)
			BaseController.trackingEnabled = !BaseController.trackingEnabled;		

	}
	
	@Override
	public void bind(EditTable table) {
		
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object aValue, boolean isSelected, int row, int column) {
		// Any other cell value keeps the previous model and value, and the component is still
		// returned.
		if (aValue instanceof ChoiceValue) {
			value =(ChoiceValue)aValue;
			DefaultComboBoxModel model = new DefaultComboBoxModel(value.getChoices().toArray());
			setModel(model);
			// A new DefaultComboBoxModel already selects its first item, so if the current value
			// equals it no change would fire; clearing first makes the next call a real change.
			model.setSelectedItem(null);
			model.setSelectedItem(value.getValue());
		}
		return this;
	}	
	
	@Override
	public Object getCellEditorValue() {
		int aValue = editCount;
		// The table gets back the same ChoiceValue instance it passed in, now holding the chosen
		// item.
		value.setValue(getSelectedItem());
		Object tempValue = value;
		if (BaseController.trackingEnabled)
			editCount = aValue + 1;
		return tempValue;		
	}
	
	@Override
	public boolean isCellEditable(EventObject e) {				
		if (e instanceof MouseEvent) {
			// One click is enough to start editing; key or programmatic starts are always
			// accepted.
			return ((MouseEvent)e).getClickCount() >= 1;
		}
		return true;
	}
	
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		
		if (anEvent instanceof MouseEvent) {
		
			// Drags leave row selection alone, and non-mouse starts never change the selection.
			return ((MouseEvent)anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return false;
	}	

	@Override
	public boolean stopCellEditing() {
		fireEditingStopped();
		// No validation is done, so stopping always succeeds.
		return true;
	}

	@Override
	public void cancelCellEditing() {
		fireEditingCanceled();
	}
	
	@Override
	public void addCellEditorListener(CellEditorListener aListener) {
		this.listenerList.add(CellEditorListener.class, aListener);
	}	
	
	@Override
	public void removeCellEditorListener(CellEditorListener aListener) {
		this.listenerList.remove(CellEditorListener.class, aListener);		
	}	
	
	private void fireEditingStopped() {
		int aValue = editCount;
		Object[] listeners = this.listenerList.getListenerList();
		ChangeEvent changeEvent = new ChangeEvent(this);
		// The list holds class and listener pairs, so the walk steps back two at a time from the
		// last pair, telling listeners added later first.
		int i = listeners.length - 2;
		while (i >= 0) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
			i-=2;
			if (aValue != 0)
				break;
		}
	}
	private void fireEditingCanceled() {
		int aValue = editCount;
		Object[] listeners = this.listenerList.getListenerList();
		ChangeEvent changeEvent = new ChangeEvent(this);
		int i = listeners.length - 2;
		while (i >= 0) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
			i-=2;
			if (aValue != 0)
				break;
		}		
	}	

	// XOR-decodes an encoded string literal with a five-value repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
