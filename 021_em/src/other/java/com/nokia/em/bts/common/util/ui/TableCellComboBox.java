package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Combo box with changes for table cells
 *
 */

/**
 * Class representing functional combobox being used in tables.
 * To store all mouse listeners release accordingly
 */
public class TableCellComboBox extends JComboBox
{
    /**
     * The button responsible for displaying the combo box menu
     */
    private JButton arrowButton = null;

    /**
     * Border of the arrow button when the combo is borderless, built from the default border's
     * insets so the size does not change.
     */
    private EmptyBorder emptyBorder;
    private Border defaultBorder;
    private Border focusBorder;

    /**
     * Once set by clearBorder it stays true, so normalizeBorder keeps the empty border from then
     * on.
     */
    private boolean isBorderless;

    /**
     * Constructor aimed at combobox used in tables
     *
     * @param column on which combo box will reside
     */
    public TableCellComboBox( TableColumn column )
    {
        // Scale 1 keeps the derived plain font at its default size.
        this( column, 1 );
    }

    /**
     * Constructor aimed at combobox used in tables
     *
     * @param column on which combo box will reside
     * @param fontScale factor to change font size
     */
    public TableCellComboBox( TableColumn column, float fontScale )
    {
        setFont( getFont().deriveFont( Font.PLAIN ) );

        // Example: a 12-point font with scale 0.9 becomes 10.8 points.
        if( fontScale != 1F )
        {
            setFont( getFont().deriveFont( getFont().getSize() * fontScale ) );
        }

        // Need to get access to the arrow button
        Component[] components = getComponents();
        // Every JButton child gets the listeners; the last one found becomes arrowButton.
        for( int i = 0; i < components.length; i++ )
        {
            if( components[i] instanceof JButton )
            {
                arrowButton = ( JButton ) components[i];

                // And change button listeners, we need to disable custom editing
                // to be able to interact with other cells
                arrowButton.addMouseListener( new ComboMouseListener( this, column ) );
                arrowButton.addFocusListener( new ComboFocusListener( column ) );
            }
        }

        // Throws NullPointerException if the look and feel added no JButton child to the combo.
        defaultBorder = arrowButton.getBorder();
        Insets borderInsets = defaultBorder.getBorderInsets( arrowButton );
        emptyBorder = new EmptyBorder( borderInsets );

        // The focus highlight wraps this inner border, so one pixel is taken off each side; this
        // assumes the highlight is one pixel wide there, keeping the button width the same.
        borderInsets.left--;
        borderInsets.right--;

        focusBorder = BorderFactory.createCompoundBorder( UIManager.getBorder(
            "Table.focusCellHighlightBorder" ), new EmptyBorder( borderInsets ) );
    }

    /**
     * Get button width for drop-down
     *
     * @return button width (pixels)
     */
    public int getButtonWidth()
    {
        return arrowButton.getPreferredSize().width;
    }

    /**
     * Clear border
     */
    public final void clearBorder()
    {
        arrowButton.setBorder( emptyBorder );

        isBorderless = true;
    }

    /**
     * Restore border for unselected state
     */
    public final void normalizeBorder()
    {
        arrowButton.setBorder( isBorderless ? emptyBorder : defaultBorder );
    }

    /**
     * Restore border for focus gained state (small focus rect)
     */
    public final void showFocusBorder()
    {
        arrowButton.setBorder( focusBorder );
    }

    /**
     * Listener suitable for combobox mouse, serves to cancel custom editing
     */
    private class ComboMouseListener extends MouseAdapter
    {
        private JComboBox hostCombo;
        private TableColumn hostColumn;

        ComboMouseListener( TableCellComboBox hostCombo, TableColumn hostColumn )
        {
            this.hostCombo = hostCombo;
            this.hostColumn = hostColumn;
        }

        /**
         * Cancel custom editing
         *
         * @param event
         *            original event
         */
        public void mousePressed( MouseEvent event )
        {
            // Stops the column editor only while the popup is closed, so the table is not left
            // editing another cell before the popup opens.
            if( !hostCombo.isPopupVisible() )
            {
                // Throws NullPointerException if the column has no cell editor set.
                hostColumn.getCellEditor().stopCellEditing();
            }
        }

        /**
         * Show combobox menu
         * @param event
         *            original event
         */
        public void mouseReleased( MouseEvent event )
        {
            // This is standard behaviour when popup is visible - it is
            // automatically closed in such case
            if( !hostCombo.isPopupVisible() )
            {
                try
                {
                    // showPopup can throw IllegalComponentStateException when the combo is not
                    // showing on screen; that case is logged and the click ignored.
                    hostCombo.showPopup();
                }
                catch( IllegalComponentStateException e )
                {
                    Logger.getLogger( getClass() ).error( "Failed when handling combobox event : "
                        + e.getMessage() );
                    Logger.getLogger( getClass() ).debug( "", e );
                }
            }
        }
    }

    /**
     * Special listener responsible for killing edit mode when focus is lost
     */
    private class ComboFocusListener extends FocusAdapter
    {
        private TableColumn hostColumn;

        ComboFocusListener( TableColumn hostColumn )
        {
            this.hostColumn = hostColumn;
        }

        /**
         * Cancel custom editing
         * @param event
         *            original event
         */
        public void focusLost( FocusEvent event )
        {
            // Ends editing whenever the arrow button loses focus, including when focus moves into
            // its own popup.
            hostColumn.getCellEditor().stopCellEditing();
        }
    }
}
