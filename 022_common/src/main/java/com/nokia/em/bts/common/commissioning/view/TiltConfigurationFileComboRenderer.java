package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxRenderer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A cell renderer for a tilt configuration file dropdown menu. It shows a file text followed by a
 * number if several known configuration files have the same name (e.g. abc 1, abc 2). Texts that
 * are too wide for the column are shortened with "...".
 */
class TiltConfigurationFileComboRenderer extends DefaultListCellRenderer
{
    private RETManagementTableModel myTableModel;
    private JTable myTable;
    private static final String theBrowseTooltipText = 
            I18n.getI18n().getBundle( FileComboBoxRenderer.class ).getString( "File.Browse_ToolTip_Text" );

    
    
    /**
     * Creates a new instance of the renderer; this renderer can be used in a
     * TiltConfigurationFileComboEditor.
     * 
     * @param tableModel
     *            the retTableModel
     * @param table the table containing the RET's
     */
    public TiltConfigurationFileComboRenderer( RETManagementTableModel tableModel, JTable table )
    {
        this.myTableModel = tableModel;
        this.myTable = table;
    }


    /**
     * Return a component that has been configured to display the specified
     * value. That component's paint method is then called to "render" the cell.
     * If it is necessary to compute the dimensions of a list because the list
     * cells do not have a fixed size, this method is called to generate a
     * component on which getPreferredSize can be invoked.
     * 
     * @param list
     *            The JList we're painting.
     * @param value
     *            The value returned by list.getModel().getElementAt(index).
     * @param index
     *            The cells index.
     * @param isSelected
     *            True if the specified cell was selected.
     * @param cellHasFocus
     *            True if the specified cell has the focus.
     * @return A component whose paint() method will render the specified value.
     */
    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus )
    {
        JLabel renderer = null;
        // The ImageIcon is the browse entry; its description holds the localized label and it gets
        // the shared browse tooltip.
        if ( value instanceof ImageIcon )
        {
            ImageIcon icon = (ImageIcon) value;
            renderer = (JLabel) super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            renderer.setIcon( icon );
            renderer.setText( icon.getDescription() );
            renderer.setToolTipText( theBrowseTooltipText );
        }
        else
        {
            if ( value instanceof TiltConfigurationFile )
            {
                TiltConfigurationFile selectedConfigurationFile = (TiltConfigurationFile) value;
                // The empty-selection option has no file and no tooltip.
                if (selectedConfigurationFile.getConfigurationFile() == null)
                {
                    // Renderer for empty file option
                    renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    renderer.setToolTipText(null);
                }
                else
                {
                    // Counts known files with the same name to number duplicates: with known files
                    // a/x.dat, b/x.dat, c/x.dat and the value equal to b/x.dat, fileIndex becomes
                    // 2 and the text gets " 2" appended.
                    int fileIndex = 0;
                    int duplicatedFileNameIndex = 0;
                    boolean duplicatedNameFound = false;
                    for (TiltConfigurationFile file: myTableModel.getConfigurationFiles())
                    {
                        File anotherFile = file.getConfigurationFile();
                        // Entries without a file, such as the empty option, take no part in
                        // numbering.
                        if (anotherFile == null)
                        {
                            continue;
                        }
                        if (selectedConfigurationFile.getConfigurationFile().getName().equals(anotherFile.getName()))
                        {
                            duplicatedFileNameIndex++;
                            if (!selectedConfigurationFile.equals(file))
                            {
                                duplicatedNameFound = true;
                            }
                            else
                            {
                                fileIndex = duplicatedFileNameIndex;
                            }
                        }
                    }
                    StringBuilder newValue = new StringBuilder();
                    newValue.append(value);
                    // Without another file of the same name the text stays plain, so a single file
                    // shows no number.
                    if (duplicatedNameFound)
                    {
                        newValue.append(" ").append(fileIndex);
                    }
                    renderer = (JLabel) super.getListCellRendererComponent(list, getDisplayValue(newValue, list), index, isSelected,
                        cellHasFocus);
                    // The full path goes in the tooltip because the shown text may be cut short or
                    // hold only the name.
                    renderer.setToolTipText(((TiltConfigurationFile)value).getConfigurationFile().getAbsolutePath());
                }
            }
        }

        return renderer;
    }

    /**
     * Create the displayed value from the content if needed.
     * 
     * @param value
     *            the selected value
     * @param list
     *            the list displaying the files
     * 
     * @return correctly formatted display value
     */
    private String getDisplayValue( StringBuilder value, JList list )
    {
        final int widthLimit = getWidthLimit( list );
        
        // Text exactly as wide as the limit is shortened too.
        return ( getStringWidth( value ) >= widthLimit ) ? getEllipsisString( value, widthLimit ) : value.toString();
    }

    /**
     * Returns a string with max widthLimit width, i.e. number of characters is
     * reduced to fit to available space and "..." is added.
     * 
     * @param value
     *            the original string
     * @param widthLimit
     *            available width for the string
     * @return String with max widthLimit width
     */
    private String getEllipsisString( StringBuilder value, int widthLimit )
    {
        final StringBuilder ellipsisBuilder = new StringBuilder();
        final String ellipsis = "...";

        // Room is kept for the "..." so that text plus ellipsis stays within the limit.
        final int widthLimitWithEllipsis = widthLimit - getStringWidth( ellipsis );
        // NOTE: Instead of removing one character every time, we could remove
        // widthOfLeftContent pixels
        // from the selected item. At the moment this will be used only for the
        // selected item. And this
        // needs often a repaint of the combo box if the selected item is shown
        // fully in the combo popup
        // list, i.e. we only have to remove a small amount of characters from
        // the selectedItem.
        final int length = value.length();
        // Characters are added until the width is reached; the last one added is then dropped, so
        // the kept prefix stays below the limit.
        for ( int charPosition = 0; charPosition < length; charPosition++ )
        {
            ellipsisBuilder.append( value.charAt( charPosition ) );
            if ( getStringWidth( ellipsisBuilder ) >= widthLimitWithEllipsis )
            {
                break;
            }
        }

        // Even if the loop never reaches the limit, the last character is dropped before the
        // ellipsis is added.
        return ellipsisBuilder.substring( 0, ellipsisBuilder.length() - 1 ) + ellipsis;
    }

    /**
     * Returns the available width for a List cell.
     * 
     * @param list
     *            list displaying the files
     * 
     * @return The available width for a cell
     */
    private int getWidthLimit( JList list )
    {
        /* The available space of list cells depends on the available size of the list. */

        int scrollWidth = 0;
        // A vertical scrollbar only appears when there are more items than visible rows, so only
        // then is its width taken off.
        if ( list.getModel().getSize() > list.getVisibleRowCount() )
        {
            // The component using the editor might offer larger/smaller scrollbars. Retrieve the
            // size directly from the scrollpanes scrollbar.
            Container scrollPane = list.getParent().getParent();
            // The list parent's parent is expected to be the scroll pane around a combo popup
            // list; otherwise no scrollbar width is taken off.
            if ( list.getParent().getParent() instanceof JScrollPane )
            {
                scrollWidth =(int)((JScrollPane)scrollPane).getVerticalScrollBar().getPreferredSize().getWidth();
            }
        }
        // list cell has the width of the table column width - width of the scrollbar (if existing)
        return myTable.getColumnModel().getColumn( 1 ).getWidth() - getHorizontalTextPosition() - scrollWidth;
    }

    /**
     * Calculates the pixel width of the given text in the renderer's font.
     * @param input input string for getStringWidth() function
     * @return String width in pixels.
     */
    private int getStringWidth( CharSequence input )
    {
        return Tools.getStringWidth( this.getFont(), input.toString() );
    }
}
