/*
 * Shows File entries by name with their absolute path as tooltip, and one special string entry,
 * equal to separatorValue, with a shared icon, localized text and a tooltip picked by
 * selectionType. Any other value keeps the default text with no tooltip. Border, icon and
 * localized strings are built once in the static block from the I18nManager node for this class
 * and shared by all instances. Every cell gets the same padded empty border.
 */
package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.jalsalor.widgets.icons.IconSet;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Renders file entries in combo box and list components.
 */
public class FileListCellRenderer extends DefaultListCellRenderer {
    private static final Border emptyBorder;
    private static final ImageIcon specialIcon;

    private static final String separatorValue;
    private static final String specialText;
    private static final String fileTooltip;
    private static final String otherTooltip;
    
    static {
        separatorValue = decode( "" );
        // Padding of 4 pixels top and bottom, 6 on the left and 8 on the right, applied to every
        // cell.
        emptyBorder = BorderFactory.createEmptyBorder( 4, 6, 4, 8 );
        specialIcon = IconSet.getSpecialIcon();
        ResourceNode n;
        n = I18nManager.getInstance().getNode( FileListCellRenderer.class );
        specialText = n.getString( decode( "" ) );
        n = I18nManager.getInstance().getNode( FileListCellRenderer.class );
        fileTooltip = n.getString( decode( "" ) );
        n = I18nManager.getInstance().getNode( FileListCellRenderer.class );
        otherTooltip = n.getString( decode( "" ) );
    }
    
    // XOR-decodes an embedded string
    private static String decode( String s ){
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ ){
            int key;
            switch ( i % 5 ){
                case 0: key = 111; break;
                case 1: key = 125; break;
                case 2: key = 123; break;
                case 3: key = 32; break;
                default: key = 78; break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
    
    /**
     * Decides which localized tooltip the special entry gets; any type other than FILE_SELECTION
     * gets otherTooltip.
     */
    protected FileChooser.SelectionType selectionType = FileChooser.SelectionType.FILE_SELECTION;
    
    public void setSelectionType( FileChooser.SelectionType type ){
        selectionType = type;
    }
    
	@Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus )
    {
        // The superclass resets icon and text on each call, so the special icon set below does not
        // carry over to later cells.
        Component c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
        
        if ( c instanceof JLabel ){
            JLabel l = (JLabel)c;
            l.setBorder( emptyBorder );
            
            if ( value instanceof File ){
                File file = (File)value;
                l.setText( file.getName() );
                l.setToolTipText( file.getAbsolutePath() );
                return c;
            }
            // Calling equals on the constant keeps a null value from failing; null just falls to
            // the else branch.
            if ( separatorValue.equals( value ) ){
                l.setIcon( specialIcon );
                l.setText( specialText );
                if ( selectionType.equals( FileChooser.SelectionType.FILE_SELECTION ) ){
                    l.setToolTipText( fileTooltip );
                } else {
                    l.setToolTipText( otherTooltip );
                }
            } else
                l.setToolTipText( null );
        }
        return c;
    }
}
