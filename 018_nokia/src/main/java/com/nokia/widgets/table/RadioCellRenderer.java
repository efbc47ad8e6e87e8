/*
 * Renders boolean table cells as a centered radio button: one instance is reconfigured on every
 * call to show the cell's value, editability, selection colours, rollover and focus, and is then
 * returned for painting. A static initializer fills the STRINGS array of lookup keys before any
 * instance is built, and the constructor and the renderer both read keys from it by index.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class RadioCellRenderer extends JRadioButton implements TableCellRenderer{

	/**
	 * Filled by the static block below; index 0 is a UIManager border key, and indexes 1 and 2
	 * form the client property key/value pair set in the constructor.
	 */
	private static final String [] STRINGS;
	
	public RadioCellRenderer(){
		setHorizontalAlignment(JLabel.CENTER);
		putClientProperty(RadioCellRenderer.STRINGS[1], RadioCellRenderer.STRINGS[2]);
		setBorderPainted(true);
		setFocusPainted(false);		
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column){
		// The button is greyed out when the cell cannot be edited or the whole table is disabled,
		// so a read-only column still shows its value but looks inactive.
		setEnabled(table.isCellEditable(row, column) && table.isEnabled());
		if(isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			// With FilterableTable.layoutDisabled set, selected cells end up with the table's
			// normal colours, the same as unselected ones.
			if(FilterableTable.layoutDisabled){
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
	    }
		else {
			setForeground(table.getForeground());
	        setBackground(table.getBackground());
	    }
		// A null value shows as unselected; any other value must be a Boolean, or the cast throws
		// ClassCastException.
		setSelected((value != null && (((Boolean)value).booleanValue())));
		// Rollover is pushed into the button model so hover feedback appears only on the cell that
		// ComponentUtils reports as under the pointer.
		getModel().setRollover(ComponentUtils.isRolloveredCell(table, row, column));
		// A focused cell keeps the look and feel's focus border and returns at once; otherwise, or
		// when layoutDisabled is set, the border is reset below, so a focus border from an earlier
		// cell never carries over to the next cell painted with this instance.
		if (hasFocus == true) {
			setBorder(UIManager.getBorder(RadioCellRenderer.STRINGS[0]));
			if (!FilterableTable.layoutDisabled) {
				return this;
			}
        } 
		setBorder(emptyBorder);
		return this;
	}
	
	
    /**
     * Shared by all instances and set on every cell painted without the focus border.
     */
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    
    static {
		// Each entry is decoded by XOR-ing every char with a key chosen by its position modulo 5
		// (position 7 gives 7 % 5 = 2, key 10), then interned; the step counter starts at -1 so
		// the default branch stores index 0, then steps 0 and 1 store indexes 1 and 2, and STRINGS
		// is assigned only after the last one.
		String[] strings = new String[3];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
	decoding:
		while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int end = length;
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
					int at = position;
					while (true) {
						char ch = work[at];
						int key;
						switch (position % 5) {
						case 0:
							key = 81;
							break;
						case 1:
							key = 12;
							break;
						case 2:
							key = 10;
							break;
						case 3:
							key = 83;
							break;
						default:
							key = 9;
							break;
						}
						work[at] = (char) (ch ^ key);
						position++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if (end <= position) {
					String decoded = new String(buffer).intern();
					switch (step) {
					case 0:
						target[index] = decoded;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue decoding;
					case 1:
						target[index] = decoded;
						STRINGS = strings;
						break decoding;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decoding;
					}
				}
				state = 0;
			}
		}
	}
}
