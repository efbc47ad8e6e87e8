/*
 * Renders boolean cells through a toggle button, a checkbox or a radio button chosen when the
 * renderer is constructed. The renderer is not a component itself: each call prepares the delegate
 * button and returns it. A call resets the cell state, sets rollover from the mouse position,
 * applies default or focus colours and borders, sets the selected state from the value, and greys
 * out disabled cells. The delegate's paintComponent calls back into paintDelete, which uses the
 * deleted flag stored by the last render call.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PSingleSelectionBoolean;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PToggleCellRenderer implements TableCellRenderer
{
    /**
     * Unfocused border, with 1 pixel of padding at top and bottom and 4 at each side.
     */
    protected static Border noFocusBorder = new EmptyBorder(0+1, 0+4, 0+1, 0+4);

    /**
     * Values accepted by the constructor; any other value throws an IllegalArgumentException.
     */
    public static final int CHECK = 1;
    public static final int RADIO = 2;

    /**
     * The single button that is configured and returned for every cell.
     */
    protected JToggleButton myRenderingDelegate;
    /**
     * These fields describe the cell rendered most recently and are reset on every call;
     * paintDelete reads the deleted and disabled flags.
     */
    private boolean myIsDeleted;
    private boolean myIsDisabled;
    private boolean myIsModified;
    private TableModel myModel;
    /**
     * The button's original colours, restored before every render so focus colours don't leak to
     * other cells.
     */
    private Color myDefaultForeground;
    private Color myDefaultBackground;

    public PToggleCellRenderer(int type)
    {
        super();

        switch( type )
        {
            case CHECK:
                // The checkbox skips validation, repaints and boolean property events, and adds
                // the strike-through after its normal painting.
                myRenderingDelegate = new JCheckBox()
                {
                    /* DISABLE SOME PERFORMANCE CRITICAL METHODS */
                    public void validate() { }
                    public void revalidate() { }
                    public void repaint(long tm, int x, int y, int width, int height) { }
                    public void repaint(Rectangle r) { }
                    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
                    
                    public void paintComponent(Graphics g) 
                    {
                        super.paintComponent(g);
                        paintDelete(g);
                    }
                };
                // A fixed name lets other code find the delegate by name.
                myRenderingDelegate.setName( "PToggleCellRenderer.RenderingDelegateCheckBox" );
                break;
            case RADIO:
                // The radio button is the same as the checkbox variant, differing only in its type
                // and name.
                myRenderingDelegate = new JRadioButton()
                {
                    /* DISABLE SOME PERFORMANCE CRITICAL METHODS */
                    public void validate() { }
                    public void revalidate() { }
                    public void repaint(long tm, int x, int y, int width, int height) { }
                    public void repaint(Rectangle r) { }
                    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
                    
                    public void paintComponent(Graphics g) 
                    {
                        super.paintComponent(g);
                        paintDelete(g);
                    }
                };
                myRenderingDelegate.setName( "PToggleCellRenderer.RenderingDelegateRadioButton" );
                break;
            default:
                throw new IllegalArgumentException();
        }

        // An opaque button paints its background colour, and border painting must be turned on for
        // the focus and unfocused borders to appear.
        myRenderingDelegate.setOpaque(true);
        myRenderingDelegate.setBorderPainted(true);
        myRenderingDelegate.setHorizontalAlignment(SwingConstants.CENTER);
        // Read after the button is configured, so these are the colours used whenever no focus
        // colour applies.
        myDefaultForeground = myRenderingDelegate.getForeground();
        myDefaultBackground = myRenderingDelegate.getBackground();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                            Object value,
                                                            boolean isSelected,
                                                            boolean hasFocus,
                                                            int row,
                                                            int column) 
    {
        //      If the model is a PEditTableModel then get the current value information
        myIsModified = false;
        myIsDisabled = false;
        myIsDeleted = false;

        // The button shows its rollover look only for the cell the mouse is over.
        myRenderingDelegate.getModel().setRollover( ComponentUtils.isRolloveredCell(table, row, column) );

        myModel = table.getModel();
        // Only a PEditTableModel supplies the disabled and modified state; for any other model
        // both stay false.
        if (myModel instanceof PEditTableModel)
        {
            myIsDisabled = ((PEditTableModel)myModel).isCellDisabled(row, column);
            myIsModified = ((PEditTableModel)myModel).isCellModified(row, column);
        }
        
        myIsDeleted = PLookNFeelHelper.isCellDeleted(myModel, row, column);

        myRenderingDelegate.setForeground( myDefaultForeground );
        myRenderingDelegate.setBackground( myDefaultBackground );

        // A focused cell always gets the highlight border, and only when it is also editable and
        // not selected does it get the focus colours.
        if(hasFocus) 
        {
            myRenderingDelegate.setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );

            if( !isSelected && table.isCellEditable( row, column ) ) 
            {
                Color col;
                col = UIManager.getColor("Table.focusCellForeground");
                // A look and feel may leave this key undefined, in which case the default colour
                // stays.
                if( col != null ) {
                    myRenderingDelegate.setForeground( col );
                }
                col = UIManager.getColor("Table.focusCellBackground");
                if( col != null ) {
                    myRenderingDelegate.setBackground(col);
                }
            }
        }
        else
        {
            // Unfocused cells get the padding border, so the button stays at the same size and
            // position.
            myRenderingDelegate.setBorder(noFocusBorder);
        }

        // The button is checked or unchecked from the value before its enabled state is set.
        updateComponent( value );

        // The button is not a panel, so it is enabled or disabled directly.
        PLookNFeelHelper.paintCellState(myRenderingDelegate, !myIsDisabled);
        return myRenderingDelegate;
    }

    /**
     * Called from the delegate's paintComponent, so it uses the state stored by the most recent
     * render call.
     */
    protected void paintDelete(Graphics g)
    {
        if (myIsDeleted)
        {
            PLookNFeelHelper.paintDeletedCell(g, myRenderingDelegate, myIsDisabled);
        }
    }
    
    protected void updateComponent(Object item)
    {
        // A Boolean sets the button directly.
        if( item instanceof Boolean )
        {
            Boolean boo = (Boolean)item;
            myRenderingDelegate.setSelected( boo.booleanValue() );
        }
        else if (item instanceof PSingleSelectionBoolean)
        {
            PSingleSelectionBoolean bool = (PSingleSelectionBoolean) item;
            myRenderingDelegate.setSelected( bool.getValue() );
        }

    }
}
