/*
 * Renders text-and-icon cells as a panel with a BorderLayout: a text label in the centre and an
 * icon label fixed at EAST or WEST. Each render call reads the cell's disabled, modified and
 * deleted state, restores the default colours, applies focus styling, and greys out disabled
 * cells. It then fills both labels from the value and limits the automatic tooltip to the
 * rolled-over cell. paintComponent uses the stored deleted flag to strike the cell through, and
 * the labels skip revalidation and repaint work because the panel is only ever used as a rendering
 * stamp.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PTextIconTableCellRenderer extends JPanel implements TableCellRenderer
{
    /**
     * Fills the centre area; the tooltip text and the tooltip flag are read from this label.
     */
    protected JLabel myTextLabel;
    /**
     * Shows the value's own icon or the modify icon, depending on the value type and the cell's
     * modified state.
     */
    protected JLabel myIconLabel;
    protected boolean myIsDeleted;
    protected boolean myIsDisabled;
    protected boolean myIsModified;
    protected TableModel myModel;
    protected PTextIconValue myTextIconValue;
    /**
     * Shown in place of the value's icon on modified row-status cells, and always shown on
     * PComboValue cells.
     */
    private Icon myModifyIcon;
    /**
     * The panel's colours are captured once, after construction, and restored on every render, so
     * focus colours never carry over to the next cell.
     */
    private Color myDefaultForeground;
    private Color myDefaultBackground;

    /**
     * This class keeps its own unfocused border, with 1 pixel of padding at top and bottom and 4
     * at each side.
     */
    protected static Border noFocusBorder = new EmptyBorder(0+1, 0+4, 0+1, 0+4);

    public PTextIconTableCellRenderer( Icon modifyIcon, String iconPosition, int textPosition )
    {
        super( );

        // Called for validation only: any position other than EAST or WEST throws an
        // IllegalArgumentException before any child is added.
        checkAlignment(iconPosition);

        setLayout( new BorderLayout() );

        myModifyIcon = modifyIcon;

        init(iconPosition, textPosition);
        myDefaultForeground = getForeground();
        myDefaultBackground = getBackground();
    }

    public void setModifyIcon(Icon icon)
    {
        // Takes effect from the next render call onward.
        myModifyIcon = icon;
    }
    
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        // The strike-through is drawn over the children after the panel has painted itself.
        if (myIsDeleted)
        {
            PLookNFeelHelper.paintDeletedCell(g, this, myIsDisabled);
        }
    }

    /**
     * Overridden for performance reasons.
     */
    public void revalidate()
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(long tm, int x, int y, int width, int height)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(Rectangle r)
    { 
    }
    
    /**
     * Overridden for performance reasons.
     */    
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) 
    {
        //      If the model is a PEditTableModel then get the disabled and modified
        myIsModified = false;
        // Without this reset, a cell whose model is not a PEditTableModel would keep the state of
        // the previous cell.
        myIsDisabled = false;
        myIsDeleted = false;
        myModel = table.getModel();
        if (myModel instanceof PEditTableModel)
        {
            myIsDisabled = ((PEditTableModel)myModel).isCellDisabled(row, column);
            myIsModified = ((PEditTableModel)myModel).isCellModified(row, column);
        }
        
        myIsDeleted = PLookNFeelHelper.isCellDeleted(myModel, row, column);

        // The default colours are restored before the focus check, so only the focused cell can
        // receive focus colours.
        setForeground( myDefaultForeground );
        setBackground( myDefaultBackground );

        if( hasFocus ) 
        {
            // The focused cell always gets the look and feel's highlight border, whether or not it
            // is selected or editable.
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );

            // Focus colours are applied only to a focused cell that is editable and not selected.
            // Every other cell gets the renderer's own colours back.
            if( !isSelected && table.isCellEditable( row, column ) ) 
            {
                Color col;
                col = UIManager.getColor("Table.focusCellForeground");
                // A look and feel may leave this key undefined, in which case the default colour
                // stays in place.
                if( col != null ) 
                {
                    setForeground( col );
                }
                col = UIManager.getColor("Table.focusCellBackground");
                if( col != null ) 
                {
                    setBackground( col );
                }
            }

        }
        else
        {
            // Unfocused cells use the padding border, so the text keeps the same position as in a
            // focused cell.
            setBorder(noFocusBorder);
        }
        // Because this is a panel, only the two labels are enabled or disabled, not the panel
        // itself.
        PLookNFeelHelper.paintCellState(this, !myIsDisabled);

        // Runs after the state fields are set, because choosing the icon depends on myIsModified.
        updateComponent( value );

        // Automatic tooltip only for the rolled-over cell.
        myTextLabel.putClientProperty("OrangeTouch.automaticTooltipEnabled", 
            ComponentUtils.isRolloveredCell(table, row, column));

        return this;
    }
    
    /**
     * The panel's tooltip is the text label's tooltip, so it is the one the table shows for this
     * cell.
     */
    public String getToolTipText()
    {
        return myTextLabel.getToolTipText();
    }

    /**
     * Values of any other type leave the labels showing the previous cell's text and icon.
     */
    protected void updateComponent( Object item )
    {
        if( item instanceof PTextIconValue )
        {
            myTextIconValue = (PTextIconValue)item;

            myTextLabel.setText( myTextIconValue.getText() );
            // The modify icon is shown only when the value marks itself as a row-status cell and
            // the cell is modified. For example, a status cell that is not modified shows the
            // value's own icon.
            myIconLabel.setIcon( myTextIconValue.isRowModifyStatusCell() && myIsModified? myModifyIcon :
                                 myTextIconValue.getIcon() );
        }
        else if( item instanceof PComboValue )
        {
            myTextLabel.setText( item.toString() );
            // A PComboValue cell shows its toString text and always shows the modify icon,
            // whatever its modified state.
            myIconLabel.setIcon( myModifyIcon );
        }

    }


    protected String checkAlignment( String iconPosition )
    {
        // A null position throws a NullPointerException from the equals call.
        if( iconPosition.equals( BorderLayout.EAST ) ||
            iconPosition.equals( BorderLayout.WEST ) )
        {
            return iconPosition;
        }
        else
            throw new IllegalArgumentException("Invalid alignment");
    }




    private void init(String iconPosition, int textPosition)
    {
        // The text label ignores validation, repaints and boolean property events, but forwards
        // Object property changes for "text" only.
        myTextLabel = new JLabel()
        {
            /* DISABLE SOME PERFORMANCE CRITICAL METHODS */
            public void validate() { }
            public void revalidate() { }
            public void repaint(long tm, int x, int y, int width, int height) { }
            public void repaint(Rectangle r) { }
            public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
            protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
            { 
                /* ENABLE THE TEXT LABEL PROPERTY CHANGES */
                if (propertyName == "text")
                {
                    super.firePropertyChange(propertyName, oldValue, newValue);
                }
            }

        };
        myTextLabel.setHorizontalAlignment(textPosition);
        
        // The icon label ignores the same calls but keeps all Object property changes.
        myIconLabel = new JLabel() 
        {
            /* DISABLE SOME PERFORMANCE CRITICAL METHODS */
            public void validate() { }
            public void revalidate() { }
            public void repaint(long tm, int x, int y, int width, int height) { }
            public void repaint(Rectangle r) { }
            public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
        };

        add( myTextLabel, BorderLayout.CENTER );

        // The position has already been checked to be EAST or WEST, so the icon sits beside the
        // centred text.
        add( myIconLabel, iconPosition );
    }

}
