/*
 * Look-and-feel delegate for HWSelector combo boxes, covering the arrow button and the popup.
 * createArrowButton installs a SelectorButton whose border painting reads the combo's
 * "JToggleButton.segmentPosition" client property and calls paintFirstButton, paintMiddleButton or
 * paintLastButton. Those draw rollover or outer-border lines depending on the HWSelector's top and
 * bottom cover flags and its module. createPopup supplies an HWComboPopup that sizes and places
 * itself from the combo's size, search mode and the "BlueTouch.ComboBox.popupWidth",
 * "HWSelection.alignLeft" and "HWSelection.alignToParent" client properties. Mouse tracking in
 * that popup refuses to move the list selection onto a disabled HWSelectionItem.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqColors;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * User interface delegate for HWSelection
 * The user interface for the custom comboboxes used in HWSelection.
 * The main difference is in the popup rendering.
 */
public class HWSelectorUI extends BaseHWSelectionComboUI
{
    protected JButton createArrowButton()
    {       
        // The arrow icon and the button setup below both depend on whether the combo is being used
        // as a table cell editor.
        Icon popupArrowIcon = getArrowIcon( NetUtils.isTableCellEditor( comboBox ) );

        NetComboBoxButton selectorButton = new SelectorButton( comboBox, popupArrowIcon, comboBox.isEditable(),
            currentValuePane, listBox, false );

        // Registering the button as a property change listener makes it receive every bound
        // property change the combo fires, client property changes included.
        comboBox.addPropertyChangeListener( selectorButton );
        initArrowButton( selectorButton, NetUtils.isTableCellEditor( comboBox ) );

        return selectorButton;
    }
    
    /**
     * Paints the extra border for the segment marked "first": only when hovered, with the popup
     * closed and the selector flagged as a bottom cover, does it draw a line two pixels above the
     * button's bottom edge.
     */
    protected void paintFirstButton(Graphics g)
    {
        final int x = getArrowButton().getX();
        final int y = getArrowButton().getY();
        final int width = getArrowButton().getWidth();
        final int height = getArrowButton().getHeight();
        final boolean isRollover = getArrowButton().getModel().isRollover();
        
        // The casts require comboBox to be an HWSelector; any other combo fails here with a
        // ClassCastException.
        if (isRollover && !comboBox.isPopupVisible() && ((HWSelector)comboBox).isBottomCover() ) {
            g.setColor(UIManager.getColor("Button.rolloverColor"));
            g.drawLine( x, y + height - 2, x + width, y + height - 2 );
        }        

        final HWSelector hwSelector = ((HWSelector) comboBox);
        String selectorName = hwSelector.getName();
        
        // For the selector named "FSP3Rel4IndoorSelector" only the colour of g is chosen here,
        // either the rollover colour or the outer border colour, and that colour is still set on g
        // when the method returns.
        if ("FSP3Rel4IndoorSelector".equals( selectorName ))
        {
            if( isRollover && !comboBox.isPopupVisible() )
            {
                g.setColor( UIManager.getColor("Button.rolloverColor") );
            } else 
            {
                g.setColor( EqColors.C_BO_OUTER );
            }
        }

    }
    
    /**
     * Paints the border for a "middle" segment: on hover with the popup closed, lines along the
     * button's top and bottom rows; otherwise an outer-border rectangle around the button.
     */
    protected void paintMiddleButton(Graphics g)
    {
        final int x = getArrowButton().getX();
        final int y = getArrowButton().getY();
        final int width = getArrowButton().getWidth();
        int height = getArrowButton().getHeight();
        final boolean isRollover = getArrowButton().getModel().isRollover();
        
        if( isRollover && !comboBox.isPopupVisible() )
        {
            g.setColor(UIManager.getColor("Button.rolloverColor"));
            g.drawLine(x, y, x + width, y); //shows top border of the arrow button
            g.drawLine( x, y + height - 1, x + width, y + height - 1 ); //shows bottom border of the arrow button
        } else
        {                                    

            if( comboBox.getParent() instanceof ModuleSystem )
            {
                ModuleSystem moduleSystem = ((ModuleSystem) comboBox.getParent());
                
                if (moduleSystem.hasModel() && moduleSystem.getHwModel().isRel3OutdoorUnit()) {
                    // drawRect covers height + 1 rows, so for a 20-pixel button drawRect(x, y, w,
                    // 20) reaches y + 20, one row below the button; using 19 keeps the bottom edge
                    // at y + 19 when the parent is a Rel3 outdoor unit.
                    height = height - 1;
                } 
            }
                g.setColor( EqColors.C_BO_OUTER ); //border color
                
                final HWSelector hwSelector = ((HWSelector) comboBox);
                // The module controller is cast to Module; a null controller passes the cast,
                // fails the instanceof test and takes the plain rectangle branch.
                Module module = (Module) hwSelector.getModuleController();
    
                if (module instanceof Rel4ModuleSystemIndoor )
                {
                    // For Rel4 indoor modules a line is drawn across the combo's full width at its
                    // height, and the rectangle is one row shorter than in the default branch.
                    g.drawLine( 0, comboBox.getHeight(), comboBox.getWidth(), comboBox.getHeight() );
                    g.drawRect(x, y, width, height-1);
                }
                else
                {
                    g.drawRect( x, y, width, height );
                }
        }
       

    }
    /**
     * Paints the border for a "last" segment: for a top cover that is hovered with the popup
     * closed, a line one pixel below the button's top.
     */
    protected void paintLastButton(Graphics g)
    {
        int x = getArrowButton().getX();
        final int y = getArrowButton().getY();
        final int width = getArrowButton().getWidth();
        final boolean isRollover = getArrowButton().getModel().isRollover();
        
        if (isRollover && !comboBox.isPopupVisible() && ((HWSelector)comboBox).IsTopCover() ){
            g.setColor(UIManager.getColor("Button.rolloverColor"));
            g.drawLine( x, y + 1, x + width, y + 1 );  //shows upper border of the arrow button                                  
        }      
    }
    /**
     * Creates the popup up of the selector
     * @see BaseHWComboPopup
     */
    protected ComboPopup createPopup()
    {
        return new HWComboPopup( comboBox );
    }

    /**
     * A simple minor specialisation to provide the positioning of the popup
     * needed for the hw selection
     */
    protected class HWComboPopup extends BaseHWSelectionComboUI.BaseHWComboPopup
    {
        public HWComboPopup( JComboBox combo )
        {
            super( combo );
        }

        /**
         * Show the popup. Overriding in order to provide the hw selection
         * specific popup positioning. Based on the alignLeft/alignToParent
         * properties it places the popup left aligned with the combo box
         * or below it within its parent.
         */
        public void show()
        {
            // The popup starts at the combo's own size. In search mode the width shrinks by 3 for
            // the popup border and the height grows by 4 for the search field gap, and the list is
            // refilled from the combo model before the layout is arranged.
            Dimension popupSize = comboBox.getSize();
            getBorder().getBorderInsets( this );
            int searchFieldHeight = 0;
            int gapforComponentHeight = 0;
            int methodSpecificSearchWorkAreaWidthAdjustmentFactor = 0;
            if(isSearchMode())
            {
                methodSpecificSearchWorkAreaWidthAdjustmentFactor = 3;   // width adjustment for the popup border
                searchFieldHeight = searchField.getPreferredSize().height;
                gapforComponentHeight = 4; // extra height for the search field gap
                
                // update the list elements from the combo model
                resetSearch();
                arrangeSearchLayout();
                
                            }
            popupSize.setSize( popupSize.width - methodSpecificSearchWorkAreaWidthAdjustmentFactor,
                    getPopupHeightForRowCount( comboBox.getMaximumRowCount() ) + gapforComponentHeight );

            Rectangle popupBounds = computePopupBounds( 0, comboBox.getBounds().height, popupSize.width,
                    popupSize.height );
            
            // The bounds were computed for a popup placed right below the combo, so
            // popupAboveCombo is true only when the resulting y lies more than one combo height
            // above the combo's top.
            boolean popupAboveCombo = popupBounds.y < -comboBox.getHeight();     
                
            Dimension scrollerSize = popupBounds.getSize();
            
            int popupWidth = 100;
            try{
                // Falls back to 100 when the client property is missing (toString on null throws)
                // or not an integer; in search mode 3 is subtracted, so "200" gives 197.
                popupWidth = Integer.parseInt(comboBox.getClientProperty("BlueTouch.ComboBox.popupWidth").toString()) - methodSpecificSearchWorkAreaWidthAdjustmentFactor;
            }catch(Exception e){
                Logger.getLogger(this.getClass()).trace("An exception is thrown, using default value " );
            }
                                     
            // Check left align property
            boolean alignLeft = Boolean.TRUE.equals( comboBox.getClientProperty( "HWSelection.alignLeft" ) );
            // Check parent align property
            boolean alignToParent = Boolean.TRUE
                    .equals( comboBox.getClientProperty( "HWSelection.alignToParent" ) );

            // With alignLeft the width comes from the widest item text plus 15, and 20 more when
            // the popup is also aligned to the parent; otherwise the BlueTouch width property
            // decides it.
            if( alignLeft )
            {
                // TODO: figure out why +15
                scrollerSize.width = computePopupWidth() + 15;
                if( alignToParent )
                {
                    scrollerSize.width += 20;
                }
            }
            else
            {
                scrollerSize.width  = popupWidth;                
            }
            Point popupLocation = popupBounds.getLocation();
            // Shifts the popup left by its extra width plus 2, so its right edge ends 2 pixels
            // short of the combo's: a popup 200 wide over a 14-wide combo, outside search mode,
            // gives x - 188 and a right edge at x + 12.
            popupLocation.x -= scrollerSize.width - popupSize.width + 2;
            
            if(isSearchMode())
            {
                popupLocation.x++;
            }
            
            // decrease y location by 1 pixel to move comp on top of the combo
            popupLocation.y -= 1;
            
            scroller.setMaximumSize( scrollerSize );
            scroller.setPreferredSize( scrollerSize );
            scroller.setMinimumSize( scrollerSize );
            
            	// Reset this one to make sure that it render the popup at the correct position
            	comboBox.putClientProperty("OrangeTouch.popupAboveCombo", (Object)popupAboveCombo);
            	// The placement flag is stored on the combo, the popup and the scroller and is
            	// rewritten on every show, so a value from an earlier opening does not linger.
            	putClientProperty("OrangeTouch.popupAboveCombo", (Object)popupAboveCombo);
            	scroller.putClientProperty("OrangeTouch.popupAboveCombo", (Object)popupAboveCombo);
            
            
            // An upward popup in search mode is raised by the search field height plus 5 so the
            // search field fits above the list.
            if( popupAboveCombo && isSearchMode() )
            {
                // move the popup up to make room for the search field
                popupLocation.y -= (searchFieldHeight+5);
            }
            
            list.revalidate();
            // Undoes most of the leftward shift: continuing the example, x - 188 + (200 - 14)
            // gives x - 2, so the popup starts 2 pixels left of the combo.
            if( alignLeft )
            {
                // do the alignment
                popupLocation.x += scrollerSize.width - comboBox.getSize().width;
            }

            // Parent alignment ignores the computed location and shows the popup in the parent at
            // x 0, directly under the combo.
            if( alignToParent )
            {
                // do the alignment with respect to parent
                show( comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight() );
            }
            else
            {
                show( comboBox, popupLocation.x, popupLocation.y );
            }                          
            requestComboFocus();
            
           if( list.getSelectedIndex() == -1 )
           {         
               list.setSelectedIndex( 0 );            
           }
        }

        /**
         * A convenience method to compute the popup width to be 
         * used for hw selection popup.
         * @return  the widest item text (at least 40) plus the optional icon width
         */
        protected int computePopupWidth()
        {
            // Measures each non-null item's toString with the list font and keeps the widest,
            // never below 40. A numeric "iconWidth" client property is added on top, and a
            // non-numeric one is ignored. Widest text 120 with iconWidth "16" gives 136, which
            // show turns into 151.
            ListModel model = listBox.getModel();

            int maxLength = 40;
            for( int idx = 0; idx < model.getSize(); idx++ )
            {
                Object item = model.getElementAt( idx );
                if( item == null )
                {
                    continue;
                }
                int currentLength  = listBox.getFontMetrics( listBox.getFont() ).stringWidth( item.toString() );
                if( currentLength > maxLength )
                {
                    maxLength = currentLength;
                }
            }  
             
        	if(comboBox.getClientProperty("iconWidth") != null){           
			try{
				int iconWidth = Integer.parseInt(comboBox.getClientProperty("iconWidth").toString());
				maxLength += iconWidth;                
			}catch(NumberFormatException e){
				Logger.getLogger( this.getClass() ).trace( "NumberFormatException throw for icon width." );
			}
		}    
        
                
        return maxLength;
        }
        
        protected void updateListBoxSelectionForEvent( MouseEvent anEvent, boolean shouldScroll )
        {
            Point location = anEvent.getPoint();
            if( list == null )
            {
                return;
            }

            // When locationToIndex yields -1, a point above the list maps to the first row and any
            // other point maps to the last row of the combo model.
            int index = list.locationToIndex( location );
            if( index == -1 )
            {
                if( location.y < 0 )
                {
                    index = 0;
                }
                else
                {
                    index = comboBox.getModel().getSize() - 1;
                }
            }

            // Nothing changes when the row is already selected. A disabled HWSelectionItem is
            // refused, leaving the current selection and scroll position as they were.
            if( list.getSelectedIndex() != index )
            {
                // Make sure that we cannot select disabled item
                Object item = list.getModel().getElementAt( index );
                if( item instanceof HWSelectionItem )
                {
                    HWSelectionItem hwItem = (HWSelectionItem) item;
                    if( !hwItem.isEnabled() )
                    {
                        // no selection change because the
                        // item was disabled
                        return;
                    }
                }

                list.setSelectedIndex( index );
                if( shouldScroll )
                {
                    list.ensureIndexIsVisible( index );
                }
            }
        }

    }

    /**
     * Arrow button of the selector, providing the insets and the segment border painting.
     */
    protected class SelectorButton extends NetComboBoxButton
    {
        public SelectorButton( JComboBox comboBox, Icon icon, boolean onlyIcon, CellRendererPane cellrendererpane,
                JList list, boolean isTableCellEditor )
        {
            super( comboBox, icon, onlyIcon, cellrendererpane, list, isTableCellEditor );
        }

        /**
         * The insets are zero except for a scaled 10-pixel inset on the right.
         */
        public Insets getInsets()
        {
            return new Insets( 0, 0, 0, ScaleUtils.scale(10) );
        }

        
        /**
         * Draws the normal border, then the segment lines chosen by the combo's
         * "JToggleButton.segmentPosition" client property; any other value, or none, leaves just
         * the normal border.
         */
        protected void paintBorder(Graphics g) {
            super.paintBorder( g );
            final String value = (String)comboBox.getClientProperty("JToggleButton.segmentPosition");            
            final boolean isRollover = HWSelectorUI.this.getArrowButton().getModel().isRollover();
            
            if("middle".equals(value)){
                paintMiddleButton( g );
            }else if("last".equals(value)){
                paintLastButton( g );                
            }else if("first".equals(value)){  
                paintFirstButton(g);                                
            }
            
            // While hovered with the popup closed, each border paint requests another repaint of
            // the button.
            if (isRollover && !comboBox.isPopupVisible()){
                repaint();
            } 
               
        }
                
    }
}
