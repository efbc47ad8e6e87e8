package com.nokia.em.bts.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This class implements a generic state icon cell renderer
 */
public abstract class StateIconListCellRenderer extends DefaultListCellRenderer
{
    /**
     * Generate icon for given cell based on its current value
     *
     * @param list List
     * @param obj Value
     * @param row Row
     * @param isSelected Cell selected
     * @param cellHasFocus Cell has focus
     *
     * @return icon status icon
     */
    public abstract Icon generateIcon( JList list,
                                       Object obj,
                                       int row,
                                       boolean isSelected,
                                       boolean cellHasFocus );

    /**
     * @param list list
     * @param value value
     * @param index row index
     * @param isSelected is selected
     * @param cellHasFocus has focus
     *
     * @return  this
     */
    public Component getListCellRendererComponent( JList list,
                                                   Object value,
                                                   int index,
                                                   boolean isSelected,
                                                   boolean cellHasFocus )
    {
        // Opaque so the selection or list background set below is actually painted; a non-opaque
        // label would show the list through.
        setOpaque( true );

        setBorder( generateBorder( cellHasFocus ) );
        setFont( list.getFont() );
        setEnabled( list.isEnabled() );
        // The icon and the text are both produced by overridable hooks, so subclasses decide per
        // cell what is shown.
        setIcon( generateIcon( list, value, index, isSelected, cellHasFocus ) );
        setText( generateText( list, value, index, isSelected, cellHasFocus ) );
        setIconTextGap( 2 );
        // Text sits to the right of the icon, with the 2-pixel gap set above.
        setHorizontalTextPosition( SwingConstants.RIGHT );
        setBackground( isSelected ?
            list.getSelectionBackground() :
            list.getBackground() );
        setForeground( isSelected ?
            list.getSelectionForeground() :
            list.getForeground() );

        return this;
    }

    /**
     * @param cellHasFocus cell has focus
     * @return Border
     */
    public Border generateBorder( boolean cellHasFocus )
    {
        // The same empty 1-pixel border is used whether or not the cell has focus, so a focused
        // cell draws no focus rectangle.
        if( noFocusBorder == null )
        {
            noFocusBorder = new EmptyBorder( 1, 1, 1, 1 );
        }

        return noFocusBorder;
    }

    /**
     * @param list rows
     * @param value rows
     * @param index rows
     * @param isSelected selected
     * @param cellHasFocus has focus
     *
     * @return the string shown in rendered icon list
     */
    public String generateText( JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus )
    {
        // A null list value throws NullPointerException here; subclasses that allow null elements
        // must override this.
        return value.toString();
    }
}
