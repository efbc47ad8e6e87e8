package com.nokia.em.bts.gui.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  {@link StateIconListCellRenderer} is a class for generating a renderer for a list consisting of complex
 *  items based on their evaluated value.
 *  Derivatives of this class can override the protected members to manipulate the rendering of the
 *  list cells.
 *  In order to use a class derivated from StateIconListCellRenderer in a list use the following syntax:
 *  <pre>aList.setCellRenderer( new PMyStateIconListCellRenderer() );</pre>
 * 
 * @see DefaultListCellRenderer
 */
public abstract class StateIconListCellRenderer extends DefaultListCellRenderer
{

    /**
     * Reconfigures this single label for each cell; every property is reset so nothing carries
     * over from the previous cell.
     */
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
    {

        setOpaque( true );
        setBorder( generateBorder( cellHasFocus ) );
        setFont( list.getFont() );
        setEnabled( list.isEnabled() );
        
        setIcon( generateIcon( list, value, index, isSelected, cellHasFocus ) );
        setText( generateText( list, value, index, isSelected, cellHasFocus ) );
        
        // Two-pixel gap, with text to the right of the icon.
        setIconTextGap( 2 );
        setHorizontalTextPosition( SwingConstants.RIGHT );

        // Selection colours come from the list so the renderer follows its look.
        setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
        setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );

        return this;
    }
    
    
    /**
     * Returns the same one-pixel empty border whether focused or not; subclasses can override to
     * show focus.
     */
    public Border generateBorder( boolean hasFocus )
    {
        // Created lazily and shared, as the inherited field may start out null.
        if( noFocusBorder == null )
        {
            // We need some sort of non-null border since otherwise when we change
            // border later (for row selection) the icons will be rearanged slightly
            // because of a difference in insets between null border and some
            // other border.
            noFocusBorder = new EmptyBorder( 1, 1, 1, 1 );
        }
        
        return noFocusBorder;
    }
   
    
    public String generateText( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
    {
        // A null value throws here; subclasses that allow nulls must override.
        return value.toString();
    }
    

    public abstract Icon generateIcon( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus );

}
