/*
 * Renders the entries of a combo box whose items are the values of one column of a table backed by
 * a GroupedTableModel. The first entry, and the -1 index Swing uses for the closed combo's current
 * value, show a fixed localized text and, when not selected, a separator line that paintComponent
 * draws under it. An empty entry shows another localized text. Other entries are looked up in the
 * grouped model for the column's display string, except in Boolean columns, which reuse the
 * table's own cell renderer. showSeparator carries state from each render call to the paint that
 * follows it.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.ComboListCellRenderer;
import com.nokia.widgets.util.IconLoader;

/*
 * A TableColumnComboRenderer renders the entries of a combo box that lists
 * the values of a table column.
 */
public class TableColumnComboRenderer extends ComboListCellRenderer 
{
    private JTable table;
    /**
     * column is a model index; it is converted to a view index on every render, so it stays
     * correct after columns are reordered.
     */
    private int column;
    
    /**
     * Set in getListCellRendererComponent and read by the following paintComponent, so it relies
     * on Swing rendering the component before painting it.
     */
    private boolean showSeparator = false;
    /**
     * Two text keys for IconLoader.getText and one UIManager color key, filled by the static
     * block.
     */
    private static final String[] strings;

    // decodes the text keys and the color key
    static
    {
        // Fills the three slots in order. The default case runs first because next starts at -1
        // and fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and publishes the array.
        // Each value is XORed with a key that repeats every five characters and then interned.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if ((end = end) <= pos)
                {
                    String value = new String(buffer).intern();
                    int last = end;
                    switch (current)
                    {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
     
    /** Class constructor */
    public TableColumnComboRenderer ( JComboBox combo, JTable aTable, int column ) 
    {
        super(combo);
        table = aTable;
        this.column = column;
    }

    @Override
    public Component getListCellRendererComponent ( JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus )
    {
         // Reset on every call because one renderer instance serves all rows; without the reset,
         // an earlier first-row call would leave the separator on.
         showSeparator = false;
         super.getListCellRendererComponent ( list, value, index, isSelected, cellHasFocus);
         // Index 0 is the first item, and -1 is what Swing passes when painting the closed combo's
         // value, so both get the fixed text.
         if ( index <= 0 )
         {
            setText (IconLoader.getText(strings[0]));
            if ( isSelected == false )
            {
                showSeparator = true;
            }
        } 
        else if (  "".equals(getText())  )
        {
            // Only an empty text from the superclass gets this placeholder; a null text does not
            // match and falls through to the lookup below.
            setText(IconLoader.getText(strings[1]));
        } 
        else
        {
            //If the column class is boolean, use the corresponding cell renderer of the table.
            int tableRow = index;
            int tableColumn = table.convertColumnIndexToView(column);
            
            Class clazz = table.getColumnClass(tableColumn); 
            
			GroupedTableModel groupedModel = ((GroupedTableModel)table.getModel());

			// index of the value in the grouped model
			index = groupedModel.findValue( value, column );

			if ( clazz != Boolean.class )
			{
	            // A negative findValue result keeps the superclass text. Otherwise the position
	            // maps to a model row, whose display string replaces the text when that row is
	            // non-negative.
	            if ( index >= 0 )
	            {
	            	tableRow = groupedModel.getRowForValue( index );
	                if (tableRow >= 0)
	                {
	                    String str = groupedModel.getDisplayString( tableRow, column );
	                    setText(str);
	                }
	            }
	            return this;
            }
            else
            {
            	// The table's renderer for the column is used instead of this label, and its
            	// background is overwritten with this renderer's background so that selection
            	// colors match the list.
            	TableCellRenderer renderer = table.getCellRenderer(tableRow, tableColumn); 
            	Component result = renderer.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, index, tableColumn);
            	
            	result.setBackground(getBackground());
            	
            	return result;
            }
        }
        return this;
    }

    
    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent(g);
        if (showSeparator) 
        {
            g.setColor ( UIManager.getColor(strings[2])); 
            // Drawn after the normal painting so it stays on top; it runs along the bottom pixel
            // row, inset 3 pixels at the left and 4 at the right. Example: for width 100 and
            // height 20, it goes from (3,19) to (96,19).
            g.drawLine ( 3, getHeight() -1, getWidth() -4, getHeight() -1 );
        }
    }
}
