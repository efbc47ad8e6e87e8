/*
 * Renders every header cell with one reused, non-editable, transparent text pane. Its alignment
 * follows the MyTableModel column alignment, and its colours and font come from the table header.
 * getTableCellRendererComponent loads the text and records the column, which paintBorder reads to
 * choose the border lines. getPreferredSize measures all header texts, so every header cell gets
 * the same height.
 */
package com.nokia.em.elm.gui.pm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This renderer renders table header cell texts left aligned or right aligned depending on column alignment
 */
public class MyTableHeaderCellRenderer extends JTextPane implements TableCellRenderer{
	
	private JTable table;
	private AttributeSet alignLeftAttr;
	private AttributeSet alignRightAttr;
	/**
	 * This holds the column from the last getTableCellRendererComponent call, so painting must
	 * follow that call.
	 */
	private int currentColumnIndex=0;
	
    public MyTableHeaderCellRenderer(JTable table){
        this.table = table;
        setEditable(false);
        setBorder(new EmptyBorder(2,4,2,4));
        setFocusable(false);
        setOpaque(false);
        alignLeftAttr=new SimpleAttributeSet();
        alignRightAttr=new SimpleAttributeSet();
        // The fields are typed as AttributeSet, so this cast is needed to set the alignment on the
        // mutable SimpleAttributeSet objects.
        StyleConstants.setAlignment((MutableAttributeSet)alignLeftAttr,StyleConstants.ALIGN_LEFT);
    	StyleConstants.setAlignment((MutableAttributeSet)alignRightAttr,StyleConstants.ALIGN_RIGHT);
    }
    
    public Dimension getPreferredSize() {
        // Compute preferred height over all columns instead of single column.
        TableColumnModel cm = table.getColumnModel();
        // The text is saved and restored so that measuring the other headers leaves this cell's
        // text unchanged. The width comes from the restored text, while the height is the tallest
        // header, so heights of 18, 34 and 18 give 34.
        String saved = getText();
        int height = 0;
        for(int col=0;col<cm.getColumnCount();col++) {
            setText(cm.getColumn(col).getHeaderValue().toString());
            Dimension sup = super.getPreferredSize();
            if(sup.height>height)height=sup.height;
        }
        setText(saved);
        Dimension sup = super.getPreferredSize();
        sup.height = height;
        return sup;
    }
  
    
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean isFocus, int row, int column) {
        setText(value.toString());
        //depending on the alignment attribute we change the alignment
        if(table.getModel() instanceof MyTableModel){
        	int alignment=((MyTableModel) table.getModel()).getColumnAlignment(column);
        	StyledDocument doc=getStyledDocument();
        	// Any value other than JLabel.RIGHT, including CENTER, gives left alignment.
        	if(alignment==JLabel.RIGHT)
        		doc.setParagraphAttributes(0, doc.getLength(), alignRightAttr, false);
        	else
        		doc.setParagraphAttributes(0, doc.getLength(), alignLeftAttr, false);
        }

        JTableHeader th = table.getTableHeader();
        if(th!=null) {
            setForeground(th.getForeground());
            setBackground(th.getBackground());
            setFont(th.getFont());
        }
        currentColumnIndex = column;
        return this;
    }

    protected void paintBorder(Graphics g) {
        Graphics g2 = g.create();
        Dimension s = getSize();
        g2.setColor(new Color(153,153,153));
        // The third column leaves out the left line. Other columns get all four lines, with each
        // line starting and ending one pixel in, so the corners stay undrawn.
        if(currentColumnIndex==2){
        	g2.drawLine(0,0,s.width-2,0); // top horisontal
        	g2.drawLine(0,s.height -1,s.width-2,s.height-1); //bottom horisontal
        	g2.drawLine(s.width-1,1,s.width-1,s.height-2); // right vertical
        }else{
        	g2.drawLine(1,0,s.width-2,0); // top horisontal
        	g2.drawLine(0,1,0,s.height-2); // left vertical
        	g2.drawLine(1,s.height - 1,s.width-2,s.height-1); //bottom horisontal
        	g2.drawLine(s.width-1,1,s.width-1,s.height-2); // right vertical
        }
    }
}
