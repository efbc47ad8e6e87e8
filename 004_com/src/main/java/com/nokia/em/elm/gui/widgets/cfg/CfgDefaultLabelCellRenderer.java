package com.nokia.em.elm.gui.widgets.cfg;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * CfgDefaultLabelCellRenderer is a default cell renderer
 * for use in each cell where no other Renderers are been
 * used. Displays the table value as text on a Label.
 * Changes the color if the cell is invalid.
 */
public class CfgDefaultLabelCellRenderer implements TableCellRenderer  {

    protected AbstractWidget widget;
    
	protected JLabel label;
	
	/**
	 * Two-pixel left inset keeps text off the cell edge when no focus border is drawn.
	 */
	protected Border noFocusBorder = new EmptyBorder(0, 2, 0, 0);
	
	protected Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
	
	private boolean isEditable = false;
	
    /**
     * Constructor
     * @param element 
     */
    public CfgDefaultLabelCellRenderer(AbstractWidget element) {
    	widget = element;
    	// The text is taken once from the cfg item; the value passed in at render time is ignored.
    	label = new JLabel(getLabelText());
        label.setOpaque(true);
		label.setBorder(noFocusBorder);
    }
    
    /**
     * Returns the label text for the widget.
     * 
     * @return 
     */
    protected String getLabelText(){
        return widget.getCfgItem().getValueAsText();
    }

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// cell background color: alternate dark/white/red 
		if (!widget.getCfgItem().getValidity().isValid()) {
			label.setBackground(Color.RED);
			label.setForeground(Color.WHITE);			
		} else if(row % 2 == 0) { // remember, starts from 0
			// Selection colors apply only to unfocused selected cells; the focused cell keeps the
			// row stripe plus the focus border.
			if (isSelected && !hasFocus) {
				label.setBackground(UIManager.getColor("Table.selectionBackground2"));
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(UIManager.getColor("Table.background2"));
				label.setForeground(table.getForeground());
			}
		} else {
			if (isSelected && !hasFocus) {
				label.setBackground(UIManager.getColor("Table.selectionBackground1"));
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(UIManager.getColor("Table.background1"));
				label.setForeground(table.getForeground());
			}			
		}
		
		//same dance with focus border
		if (hasFocus) {
			label.setBorder(focusBorder);
		} else {
			label.setBorder(noFocusBorder);
		}
		return label;
	}

	
}
