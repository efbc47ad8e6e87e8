package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.util.ScaleUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 * Specialized PComboBox for HW Selection.
 */
public class HWSelector extends PComboBox
{
    // the controller for the Module that this combobox belongs to
    private EqObject            myModuleController;
    
    /**
     * Adding mode means the selector is drawn as an item in the popup list rather than as the
     * narrow arrow strip.
     */
    private boolean             myIsAdding               = false;
    
    private String              myModuleType             = "";
    
    /**
     * Width of the strip in normal mode; it becomes 0 while hidden.
     */
    public static final int SELECTOR_WIDTH = ScaleUtils.scale(14);
    
    private boolean             myHidden;
    
    private boolean             myIsTopCover             = false;
    private boolean             myIsBottomCover          = false;
    
    private int                 myPositionInChain;
    
    /**
     * Lower bound for the popup width; at scale 1 it is 193 pixels.
     */
    public static final int SELECTOR_POPUP_MINIMUM_WIDTH = ScaleUtils.scale(257 - 64);

    /**
     * Constructor, this takes the position index (starting from 0) in the configuration chain as input.
     * First module has position index 0, second has index 1, etc.
     * @param positionInChain
     */
    public HWSelector( int positionInChain )
    {
        // setAdding installs a UI delegate and sizes the popup, so it must run after the base
        // combo exists.
        super();
        this.setRenderer( new HWSelectionItemRenderer() );
        setAdding( false );
        // Assigned after setAdding, so the popup sizing done there never depends on the chain
        // position.
        myPositionInChain = positionInChain;
    }

    /**
     * The position index is optional parameter and defaults to -1
     */
    public HWSelector()
    {
        this( -1 );
    }

    /**
     * Overriding the insets to take into account that the combobox has custom border
     * when not in adding mode.
     */
    public Insets getInsets()
    {
        if( isAdding() )
        {
            return super.getInsets();
        }
        else
        {
            // The custom border in normal mode takes no space, and the -1 left inset pulls content
            // one pixel over it.
            return new Insets( 0, -1, 0, 0 );
        }
    }

    public void setHidden( boolean hidden )
    {
        myHidden = hidden;
    }

    /**
     * Getter for module type String
     */
    public String getModuleType()
    {
        return myModuleType;
    }

    /**
     * Setter for the module type String
     */
    public void setModuleType( String moduleType )
    {
        myModuleType = moduleType;
    }

    /**
     * Takes the preferred size as base for this components preferred size
     */
    public Dimension getPreferredSize()
    {
        if( isAdding() )
        {
            Dimension size = super.getPreferredSize();
            
            if( myModuleController != null )
            {
                if( SystemUtils.isWindows() )
                {
                    // Fixed widths differ by platform; at scale 1 Windows gives 198 and others
                    // 219, reduced by 21 from the third chain position on.
                    size.width = ScaleUtils.scale( 177 ) + 21;
                } else
                {
                    size.width = ScaleUtils.scale( 198 ) + 21;
                }
                if( myPositionInChain > 1 )
                {
                    size.width -= ScaleUtils.scale( 21 );
                }
            }
                                        
            return size;
        }
        
        // In normal mode the width is only the strip; the height follows the attached module.
        int width = myHidden ? 0 : SELECTOR_WIDTH;
        
        if( myModuleController == null )
        {
            boolean isSimo = Boolean.TRUE.equals( getClientProperty( "HWSelector.isSimo" ) );
            // With no module the height is a fixed SIMO or sub-system height chosen by a client
            // property.
            return new Dimension( width, isSimo ? ScaleUtils.scale( 23 ) : Tools.H_B_SYSSUB );
        }
        
        int height = ScaleUtils.scale( myModuleController.getNormalSize().height );

        if( myModuleController instanceof ModuleSystem && !( myModuleController instanceof Rel4ModuleSystemIndoor ) )
        {
            ModuleSystem module = ((ModuleSystem)myModuleController);

            final boolean isSimo = module.getHwModel() != null && module.getHwModel().isSIMO();
            
            // The selector leaves out the TRS or sub-system part of the module, so it covers only
            // the upper section.
            height -= isSimo ? module.getTRSRect().height : Tools.H_B_SYSSUB;
            if( isSimo )
            {
                height -= module.getPluggableSlotHeight();
                
                // The minimum height grows with the font size increment.
                height = (int) Math.max( ScaleUtils.scale( 24 ) + 2.5 * NetLookAndFeel.getFontSizeIncrement() + 1, height );
            }
        }
        else if( myModuleController instanceof ModuleSystemSubTRS )
        {
            height = myModuleController.getHeight() - 1;
        }
        else if( myModuleController instanceof ModuleFSP )
        {
            height = ScaleUtils.scale( SizeUtils.getNormalSize( ModuleFSP.class ).height );
        }

        return new Dimension( width, height );
    }

    public void setSelectedItem( Object item )
    {
        // Disabled items are ignored silently, so programmatic selection also cannot pick them.
        if( item instanceof HWSelectionItem )
        {
            HWSelectionItem hwItem = (HWSelectionItem) item;
            if( !hwItem.isEnabled() )
            {
                return;
            }
        }
        super.setSelectedItem( item );
    }

    /**
     * Return the Preferred size as Min & Max sizes also in non-adding mode
     */
    public Dimension getMinimumSize()
    {
        // Minimum and maximum equal the preferred size, so layouts never stretch or shrink the
        // selector.
        return getPreferredSize();
    }

    /**
     * Return the Preferred size as Min & Max sizes also in non-adding mode
     */
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    /**
     * Return the prototype item when in adding mode to make sure all the selection items are
     * rendered and measured.
     */
    public Object getPrototypeDisplayValue()
    {
        if( myIsAdding )
        {
            // In adding mode the selected item is the prototype, so the width fits the shown entry
            // rather than the widest list entry.
            return getSelectedItem();
        }
        else
        {
            return super.getPrototypeDisplayValue();
        }
    }

    /**
     * Getter for the Module controller
     */
    public EqObject getModuleController()
    {
        return myModuleController;
    }

    /**
     * Setter for the moduleController
     */
    public void setModuleController( EqObject moduleController )
    {
        myModuleController = moduleController;
    }

    public boolean IsTopCover()
    {
        return myIsTopCover;
    }
    

    public void setTopCover( boolean isTopCover )
    {
        myIsTopCover = isTopCover;
    }
    
    public boolean isBottomCover()
    {
        return myIsBottomCover;
    }
    

    public void setBottomCover( boolean isBottomCover )
    {
        myIsBottomCover = isBottomCover;
    }
    

    public boolean isAdding()
    {
        return myIsAdding;
    }

    /**
     * Setting the component to adding mode. Adding mode means that the component is in the popup list, otherwise
     * it's normal combobox rendering.
     * @param adding
     */
    public void setAdding( boolean adding )
    {

        myIsAdding = adding;
        
        if( adding == true )
        {
            // Each mode switch installs a new UI delegate, replacing the arrow button and popup.
            setUI( new BaseHWSelectionComboUI() );
            // -1 clears any width set for normal mode before the minimum check below.
            setPopupWidth( -1 );
        }
        else
        {
            setUI( new HWSelectorUI() );

            if( myModuleController != null )
            {               
                // Popup is at least 160 or 165 scaled pixels, or as wide as strip plus module,
                // less one for the shared edge.
                int maxwidth = ScaleUtils.scale( HWSelectionTools.isSingleBoxUnit() ? 160 : 165 );
                setPopupWidth( Math.max( maxwidth, SELECTOR_WIDTH + myModuleController.getPreferredSize().width - 1 ) );
            }
          }
        // The search field is set up after the popup width has been set
        setSearchFieldVisibleInPopup();

        // set minimum size for a popup
        if( getPreferredSize().width < SELECTOR_POPUP_MINIMUM_WIDTH )
        {
            setPopupWidth( SELECTOR_POPUP_MINIMUM_WIDTH );
        }
    }

    /**
     * Drawing the mouse borders outside of the iconized contents
     */
    public void paint( Graphics g )
    {
        // Paint the base comp: combo + possible borders in decoration mode
        super.paint( g );

        // On rollover, paint a line at the bottom of the first segment of the FSP3 Rel4 indoor selector
        String segmentPosition = (String) getClientProperty( "JToggleButton.segmentPosition" );

        if( segmentPosition != null && "first".equals( segmentPosition ) && "FSP3Rel4IndoorSelector".equals( getName() ) )
        {

            // Cast assumes HWSelectorUI is installed; this branch only applies to the named FSP3
            // selector, which is not expected in adding mode.
            if( ((HWSelectorUI) getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible() )
            {
                g.setColor( UIManager.getColor( "Button.rolloverColor" ) );
                g.drawLine( 0, getHeight() - 1, getWidth(), getHeight() - 1 );
            }
        }

        if( !isAdding() && getUI() instanceof HWSelectorUI )
        {
            /* Paint mouseover borders when necessary */
            final Rectangle rect = NetUtils.getOutline( this ).getBounds();
            // Colour is saved and restored so later painting with this Graphics is unaffected.
            Color oldColor = g.getColor();
            if( ((HWSelectorUI) getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible() )
            {
                g.setColor( UIManager.getColor( "Button.rolloverColor" ) );
                g.drawLine( rect.x, rect.y, rect.x, rect.y + rect.height );
            }
            g.setColor( oldColor );
        }
    }
}
