/*
 * Draws a table column header with a tri-state check box that summarizes and sets the Boolean
 * values of that column. Each render call records the column's model index and runs
 * updateCheckBox, which counts true, false and read-only cells to choose selected, unselected or
 * pending, and copies enabled and read-only state from the table. paintComponent then moves the
 * check box over that column's header rectangle. A click reaches actionPerformed, which writes the
 * check box state into every editable cell of the source model. Listeners on the table, its model
 * and the model property keep the header repainted and follow a model replacement.
 * ConstantsBase.mode, read throughout, changes which counts and branches apply.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Subclass of TableHeaderRenderer providing checkbox. Meant for the header of a column containing Boolean values.
 */
public class TableHeaderCheckBoxRenderer extends TableHeaderRenderer implements ActionListener, PropertyChangeListener 
{
    /**
     * One check box is shared by every render call; it is added as a child so it is laid out and
     * painted inside the renderer.
     */
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    /**
     * The table given at construction; updateCheckBox and actionPerformed use it instead of the
     * table passed to each render call.
     */
    private JTable table;
    /**
     * Model index of the most recently rendered column; paintComponent, actionPerformed and the
     * repaint listener all act on whichever column was rendered last.
     */
    private int column;
    
    /**
     * Kept in a field so propertyChange can detach it from an old model and attach it to a new
     * one.
     */
    private TableModelListener modelListener = new TableModelRepaintListener();

    
    /**
     * Insets are top, left, bottom, right; the variants without text use wider left insets (38 and
     * 34) than the variants with text (24 and 19).
     */
    private static final Insets textMarginLtr = new Insets(4, 24, 3, 3);
    private static final Insets textMarginRtl = new Insets(3, 19, 1, 4);

    private static final Insets emptyMarginLtr = new Insets(4, 38, 3, 8);
    private static final Insets emptyMarginRtl = new Insets(2, 34, 3, 4);
    /**
     * Read by index: slot 0 is the table property watched in propertyChange, slot 1 is the check
     * box size variant, and slots 2 and 3 are header client property keys.
     */
    private static final String[] strings;

    // decodes the property names and values
    static
    {
        // Fills slots 0 to 3 in order: the default case on the first pass, then cases 0, 1 and 2,
        // the last of which publishes the array. Each value is XORed with a key that repeats every
        // five characters and then interned.
        String[] decoded = new String[4];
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
                                key = 53;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 41;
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
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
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

    /** Creates a new TableHeaderCheckBoxRenderer */
    public TableHeaderCheckBoxRenderer(JTable aTable) 
    {
        super();
        
        table = aTable;
        // The check box is made transparent and borderless so that only its glyph shows over the
        // header background.
        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[1]);

        checkBox.setBorder(BorderFactory.createEmptyBorder());
        
        add(checkBox);
        checkBox.addActionListener(this);
        // Repaints the whole header whenever a child component is added to or removed from the
        // table, so the check box summary is redrawn.
        table.addContainerListener(new ContainerListener()
        {
            public void componentAdded(ContainerEvent e)
            {
                table.getTableHeader().repaint();
            }

            public void componentRemoved(ContainerEvent e)
            {
                table.getTableHeader().repaint();
            }
        });
        // Listening on the current model keeps the header in step with cell changes; the property
        // listener moves this listener when the model is replaced.
        table.getModel().addTableModelListener(modelListener);
        table.addPropertyChangeListener(this);
    }

    /**
     * @return the checkBox
     */
    public TriStateCheckBox getCheckBox( )
    {
        return checkBox;
    }

    /**
     * Overridden.
     */
    @Override
    protected boolean isHeaderRollover(int column, JTableHeader header) 
    {
        // Reads the rollover point stored on the header. If that point lies inside the check box,
        // shifted by the column's x as in paintComponent, the check box shows rollover unless it
        // is inactive, the hit is stored under strings[3], and the column itself is reported as
        // not rolled over.
        Point roPoint = (Point) header.getClientProperty(strings[2]);
        Rectangle rect = header.getHeaderRect(column);
        if (roPoint != null) 
        {
            // check the rollover point against checkBox bounds
            Rectangle checkBoxBounds = checkBox.getBounds();
            // move the checkbox rect to the column's position (see paintComponent)
            checkBoxBounds.translate(rect.x, 0);
            boolean ro = checkBoxBounds.contains(roPoint);
            // no rollover while the check box is inactive
            checkBox.getModel().setRollover(ro && !checkBox.isInactive());

            header.putClientProperty(strings[3], ro);
            if (ro) 
            {
                return false;
            }
        }
        return super.isHeaderRollover(column, header);
    }


    /**
     * Overridden.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus,
                                                   int row, 
                                                   int column) 
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // sanity check, use this instead of the passed column for the rest
        this.column = table.convertColumnIndexToModel(column);
        updateCheckBox(table, table.convertColumnIndexToModel(column));
        
        //Add space for the checkbox
        if (this.getText() != null && 
        		this.getText().length() > 0)
        {
            // A header with text uses the narrower text margins; with mode 0 that choice stands,
            // and otherwise the margins for an empty header are applied over it.
            setMargin( ComponentUtil.isRightToLeft(table) ? textMarginRtl : textMarginLtr);
            if (ConstantsBase.mode == 0)
            {
                return this;
            }
        }
        setMargin( ComponentUtil.isRightToLeft(table) ? emptyMarginRtl : emptyMarginLtr); 
        	
        return this;
    }

    @Override
    public Dimension getPreferredSize() 
    {
        // The preferred size is computed from this renderer and its icon-text gap rather than from
        // the superclass.
        return LookAndFeelUtil.computePreferredSize(this, getIconTextGap(), false);
    }

    /**
     * Update the check box according to the content of the column. Selected is 
     * determined by <code> isTrueValue()</code>, and unselected otherwise
     */
    protected void updateCheckBox(JTable table, int column)
    {
        int mode = ConstantsBase.mode;
    	TableModel model = this.table.getModel();

        // Only Boolean columns are summarized; for any other column the check box keeps its
        // previous state.
        if (model.getColumnClass(column) != Boolean.class)
            return;

        // nTrue and nFalse count editable cells, and nReadOnlyTrue and nReadOnlyFalse count
        // non-editable ones. With mode 0, null cells are skipped and count in none of the four.
        int nTrue = 0;
        int nFalse = 0;
        int nReadOnlyTrue = 0;
        int nReadOnlyFalse = 0;
        for (int i = 0, count = model.getRowCount(); i < count; i++)
        {
            Object val = model.getValueAt(i, column);
            if (val == null && mode == 0)
                continue;
            
            if ( !model.isCellEditable(i, column) )
            {
                if (isTrueValue(i, column, val) )
                {
                    nReadOnlyTrue++;
                    if( mode != 0 )
                    {
                    	nReadOnlyFalse++;
                    }
                }
                else
                {
                    nReadOnlyFalse++;
                }
                if ( mode != 0 )
                {
                	if ( isTrueValue(i, column, val) )
                	{
                		nTrue++;
                		nFalse++;
                	}
                	else
                	{
                		nFalse++;
                	}
                }                
            }
            else
            {
                if ( isTrueValue(i, column, val) )
                {
                    nTrue++;
                    if ( mode != 0 )
                    {
                    	nFalse++;
                    }
                }
                else
                {
                    nFalse++;
                }
            }
            if( mode != 0 )
            {
            	break;
            }
        }
       
        int nEditable = countEditableRows(column);
        
        //If table is disabled then header should be disabled; a read only table makes it read only.
        if ( !this.table.isEnabled() )
        {
        	// A disabled table disables the check box; with mode 0 nothing more is set in this
        	// branch.
        	checkBox.setEnabled(false);
        	
        	if (mode != 0)
        	{
        		if (ComponentUtil.isReadOnly(this.table))
    	        {
        			checkBox.setReadOnly(true);
        			checkBox.setEnabled(true);
        			checkBox.setReadOnly(false);
    	        }
        		else
        		{
        			checkBox.setEnabled(true);
        			checkBox.setReadOnly(false);
        		}
        	}
        }
        else if ( ComponentUtil.isReadOnly(this.table))
        {
        	// An enabled but read-only table marks the check box read-only.
        	checkBox.setReadOnly(true);
            if ( mode != 0 )
            {
            	checkBox.setEnabled(true);
            	checkBox.setReadOnly(false);
            }
        }
        else
        {
        	// An enabled, editable table enables the check box and clears read-only.
        	checkBox.setEnabled(true);
        	checkBox.setReadOnly(false);
        }
        
        // Enabled is then set from the table regardless of the branches above, so only the
        // read-only flag set there survives.
        checkBox.setEnabled(this.table.isEnabled());
        
        //Table has only readonly content  
        if ( nEditable == 0 )
        {
            // With no editable rows the box is never pending. If every row is read-only false, it
            // is unselected; if every row is read-only true, it is selected. Example: 5
            // non-editable rows, all false, give unselected. A mix returns without changing the
            // selection. The comparison uses the table's row count against counts made over model
            // rows.
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if ( this.table.getRowCount() == nReadOnlyFalse )
            {
                checkBox.setSelected(false);
                if ( mode == 0 )
                {
                	return;
                }
            }
            if ( this.table.getRowCount() != nReadOnlyTrue )
            {
                return;
            }
            checkBox.setSelected(true);
            if ( mode == 0 )
            {
            	return;
            }
        }
        
        // Among editable rows, all true gives selected and all false gives unselected; read-only
        // cells take no part. An editable null cell counts in neither, so 3 true plus 1 null out
        // of 4 editable rows gives pending.
        if ( nTrue == nEditable )
        {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if( mode == 0 )
            {
            	return;
            }
        }
        if ( nFalse == nEditable )
        {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            
            if( mode == 0 )
            {
            	return;
            }
        }
        // Reached when neither count equals nEditable, so the box shows the mixed state.
        checkBox.setPending(true);
    }

    private int countEditableRows(int col)
    {
        int mode = ConstantsBase.mode;
    	int rows = 0;
        // The model's row count is read again on every iteration, and each editable cell in the
        // column adds one.
        for (int i = 0; i < table.getModel().getRowCount(); i++) 
        {
            if (table.getModel().isCellEditable(i, col)) 
            {
                rows++;
            }
            
            if( mode != 0 )
            {
            	break;
            }
        }
        return rows;
    }


    /**
     * Returns true if the value is considered true. Default implementation 
     * returns <code>Boolean.TRUE.equals(value)</code>.
     * 
     * @param row the row index of the cell (model)
     * @param column the column index of the cell (model)
     * @param value the cell value
     * @return true if the value is considered true.
     */
    protected boolean isTrueValue(int row, int column, Object value) 
    {
        // Subclasses can widen what counts as true; here null and any non-Boolean value count as
        // false.
        return Boolean.TRUE.equals(value);
    }
    
    //------------------ Overridden methods
    @Override
    protected void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        
        // check box rectangle within the renderer, moved to the column's header position
        Rectangle bounds = LookAndFeelUtil.centerRectangle(getBounds(), 14, 17, null);
        
        Rectangle columnRect = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(column));
        Insets insets = table.getTableHeader().getInsets();        
        bounds.translate(columnRect.x, columnRect.y - insets.top);
       
        if(getText() != null && getText().length() > 0)
        {
        	// When the header has text, x is set to 4 outright, replacing the column offset added
        	// above.
        	bounds.x = 4;
        }
        bounds.y += 2;
        checkBox.setBounds( bounds );
    }

    //------------------- ActionListener interface
    /**
     * Implemented to update the model when the check box is clicked.
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        int mode = ConstantsBase.mode;
    	if ( table.isEnabled() == false || ComponentUtil.isReadOnly(table) == true )
        {
            // A disabled or read-only table ignores the click entirely.
            return;
        }
        
        TableModel model = null; //Model to be used
        //E.g. if grouped table
        if ( table.getModel() instanceof GroupedTableModel )
        {
            // For a grouped table the values are written to the source model, so column is used as
            // an index into that model.
            model = ((GroupedTableModel)table.getModel()).getSourceModel();
        }
        else
        {
            model = table.getModel();
        }
        
        JTableHeader tableHeader = table.getTableHeader();
        
        // Ignores the event unless ComponentUtil.isColumnPressed reports the stored column's view
        // position as pressed.
        if (ComponentUtil.isColumnPressed(tableHeader, table.convertColumnIndexToView(column)) == false )
        {
            return;
        }
        
        if (model.getColumnClass(column) == Boolean.class) 
        {
            if (table.getCellEditor() != null)
            {
                // A running edit is stopped first so that its value is committed before the column
                // is overwritten, and it cannot write over the new values afterwards.
                table.getCellEditor().stopCellEditing();
            }

            // The check box state after the click is written to each editable row, and
            // non-editable cells keep their values; for example, 3 editable rows out of 5 get 3
            // writes.
            boolean isSelected = checkBox.isSelected();
            for (int i = 0; i < model.getRowCount(); i++)
            {
                if ( model.isCellEditable(i, column))
            	{
                    model.setValueAt(isSelected, i, column);
            	}
            	
            	if( mode != 0 )
            	{
            		break;
            	}
            }
            
            // Repainting the table also lets the header re-render and recount the new values.
            table.repaint();
        }
        
    }

    
    //------------------ Implement PropertyChangeListener
    /**
     * Listens to model property change and updates listening of table model listener.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // Only changes to the property named by strings[0] are handled: the model listener leaves
        // the old value and joins the new one, and each side is skipped when it is null.
        if (strings[0].equals(evt.getPropertyName()))
        {
            TableModel old = (TableModel) evt.getOldValue();
            if (old != null)
            {
                old.removeTableModelListener(modelListener);
            }
            
            TableModel current = (TableModel) evt.getNewValue();
            
            if ( current != null )
            {
                current.addTableModelListener(modelListener);
            }
        }
    }
    
    
    private class TableModelRepaintListener implements TableModelListener 
    {
        @Override
        public void tableChanged(TableModelEvent e) 
        {
            final JTableHeader header = table.getTableHeader();
            // Repaints only the stored column's header cell, so the next render runs
            // updateCheckBox and recounts that column.
            header.repaint(header.getHeaderRect( table.convertColumnIndexToView(column)));            
        }
    }
}
