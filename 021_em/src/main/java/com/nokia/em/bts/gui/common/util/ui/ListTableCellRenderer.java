package com.nokia.em.bts.gui.common.util.ui;

import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  {@link ListTableCellRenderer} is a class for generating a renderer for a table consisting of lists
 *  based on their evaluated value.
 *  Derivatives of this class can override the protected members to manipulate the rendering of the
 *  table cells.
 *  In order to use a class derivated from ListTableCellRenderer in a table use the following syntax:
 *  <pre>TableColumn col = table.getColumnModel().getColumn( columnNr );
 *col.setCellRenderer( new PMyListTableCellRenderer() );</pre>
 * 
 * @see DefaultTableCellRenderer
 */
public class ListTableCellRenderer extends DefaultTableCellRenderer
{

    /** The panel being rendered. */
    private JPanel panel = new JPanel( new BorderLayout() );

    /** Value label being rendered. */
    protected PLabel valueLabel = new PLabel();

    /** Icon label being rendered. */
    private PLabel iconLabel = new PLabel();

    /**
     *  Creates the renderer.
     */
    public ListTableCellRenderer()
    {
        // Extra padding around the text; the icon label has none.
        valueLabel.setBorder( BorderFactory.createEmptyBorder( 6, 3, 6, 6 ) );
        panel.add( valueLabel, BorderLayout.CENTER );
        // Icon sits left of the text and takes only its preferred width.
        panel.add( iconLabel, BorderLayout.WEST );
    }

    /**
     *  Returns the component used for drawing the cell of a table.
     *
     * @param table       <code>JTable</code> to which the renderer belongs.
     * @param value       Value of the cell to be rendered.
     * @param isSelected  <code>true</code> if the cell is selected.
     * @param hasFocus    <code>true</code> if the cell has the focus.
     * @param row         Row number of the cell.
     * @param column      Column number of the cell.
     * @return            Component being rendered.
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        // Colours go on the panel; the labels show through only if they are non-opaque.
        if( isSelected )
        {
            panel.setBackground(table.getSelectionBackground());
            panel.setForeground(table.getSelectionForeground());
        }
        else
        {
            panel.setBackground(table.getBackground());
            panel.setForeground(table.getForeground());
        }
        
        if( hasFocus )
        {
            // Focus border comes from the look and feel defaults; without focus the inherited
            // noFocusBorder keeps the cell from shifting.
            panel.setBorder( UIManager.getBorder( "Table.focusCellHighlightBorder" ) );
        }
        else
        {
            panel.setBorder( noFocusBorder );
        }

        // Subclasses customise output through generateText and generateIcon rather than setValue,
        // since this method returns the panel, not the inherited label.
        valueLabel.setText( generateText( table, value, isSelected, hasFocus, row, column ) );
        iconLabel.setIcon( generateIcon( table, value, isSelected, hasFocus, row, column ) );

        // Return the configured component

	return panel;
    }

    /**
     *  Sets the label value of the renderer.
     *
     * @param value  Value to format.
     */
    public void setValue(Object value)
    {
	// Only affects valueLabel; getTableCellRendererComponent overwrites it with generateText.
	valueLabel.setText( value == null ? "" : value.toString() );
	
	
    }

 
   /**
    * Returns an Icon corresponding to the value given. Use <code>null</code> if no icon should be set
    * @param table The rendered <tt>JTable</tt>.
    * @param value The value that has to been evaluated for generating an icon.
    * @param selected Indicates whether this cell is selected.
    * @param hasFocus Indicates whether this cell has the focus.
    * @param row Number of the row (starting with 0).
    * @param column Number of the column (starting with 0).
    * @return Icon corresponding to the value given or <code>null</code>.
    */
   public Icon generateIcon(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
   {
       // Default shows no icon, which clears any icon left from a previously rendered cell.
       return null;
   }
   
   /**
    * Returns a text String corresponding to the value given. Simple returns value.toString() here.
    * @param table The rendered <tt>JTable</tt>.
    * @param value The value that has to been evaluated for generating a text.
    * @param selected Indicates whether this cell is selected.
    * @param hasFocus Indicates whether this cell has the focus.
    * @param row Number of the row (starting with 0).
    * @param column Number of the column (starting with 0).
    * @return Text corresponding to the value given, or an empty String for <code>null</code>.
    */
   public String generateText(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
   {
       if(value == null)
        {
            return "";
        }
        return value.toString();
   }
}
