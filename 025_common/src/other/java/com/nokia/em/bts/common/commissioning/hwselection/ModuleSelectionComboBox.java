/*
 * A combo box that sizes and paints itself in two modes: an adding mode with the normal insets and
 * a wide fixed width, and a module mode where it is a narrow strip whose height follows the
 * attached BuildFlags module controller. setAdding swaps the UI delegate and sets the popup width,
 * and getPreferredSize picks the size from the mode and the controller's type. getMinimumSize and
 * getMaximumSize pin the component to that preferred size. Popup width in module mode is only
 * derived from the controller when setModuleController has run before setAdding. paint draws
 * rollover lines over the normal painting, and its keys come from a table decoded once at class
 * load.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.BuildFlags;
import com.nokia.em.bts.common.component.module.ModuleBounds;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.LayoutUtil;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.util.DisplaySettings;
import com.nokia.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 * TRS / module combo box
 */
public class ModuleSelectionComboBox extends SelectableComboBox
{
    /**
     * Module whose size drives the strip height and popup width; while null, module mode falls
     * back to a default-height strip.
     */
    private BuildFlags moduleController;

    private boolean adding = false;

    private String moduleType = "";

    public final static int moduleBaseWidth = UiScale.scale( 14 );

    private boolean hidden = false;

    private boolean topCover = false;

    private boolean bottomCover = false;

    /**
     * Slots taken by the module; the no-argument constructor passes -1, and any value above 1
     * makes the adding-mode width 21 scaled units narrower.
     */
    private int slotCount;

    public final static int minPopupWidth = UiScale.scale( 193 );

    private static final String[] STRINGS;

    /**
     * Built once at class load; its entries serve as client-property keys, UIManager color keys
     * and a component name that paint compares against.
     */
    static
    {
        STRINGS = new String[] {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ) };
    }

    // XOR-decodes an entry of the string table
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        // Each char is XORed with a key picked by pos % 5, so the key sequence repeats every five
        // chars and decoding twice gives back the input; intern makes equal results share one
        // instance.
        for ( int pos = 0; pos < chars.length; pos++ )
        {
            int key;
            switch ( pos % 5 )
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[pos] = (char) ( chars[pos] ^ key );
        }
        return new String( chars ).intern();
    }

    public ModuleSelectionComboBox( int slotsUsed )
    {
        super();
        setRenderer( new HwCellRenderer() );
        // Runs before a controller exists, so the non-adding branch sets no derived popup width
        // and only the minPopupWidth check can set it.
        setAdding( false );
        slotCount = slotsUsed;
    }

    public ModuleSelectionComboBox()
    {
        this( -1 );
    }

    @Override
    public Insets getInsets()
    {
        if ( isAdding() )
        {
            return super.getInsets();
        }
        // The negative left inset moves the content one pixel left in module mode.
        return new Insets( 0, -1, 0, 0 );
    }

    public void setHidden( final boolean hidden )
    {
        this.hidden = hidden;
    }

    public String getModuleType()
    {
        return moduleType;
    }

    public void setModuleType( final String moduleType )
    {
        this.moduleType = moduleType;
    }

    @Override
    public Dimension getPreferredSize()
    {
        boolean genScaleheight = ModuleSelectionPanel.debugFlag;

        if ( isAdding() )
        {
            final Dimension d = super.getPreferredSize();
            if ( moduleController != null )
            {
                if ( DisplaySettings.isCompact() )
                {
                    // Example at scale 1 in compact display: 177 + 21 = 198, or 198 + 21 = 219
                    // with debugFlag; with slotCount 2 the width drops by 21, so 198 becomes 177.
                    d.width = UiScale.scale( 177 ) + 21;
                    if ( genScaleheight )
                    {
                        d.width = UiScale.scale( 198 ) + 21;
                    }
                }
                else
                {
                    d.width = UiScale.scale( 198 ) + 21;
                }

                if ( slotCount > 1 )
                {
                    d.width -= UiScale.scale( 21 );
                }
            }
            return d;
        }

        // Hidden collapses the width to 0 but keeps the computed height.
        final int width = hidden ? 0 : moduleBaseWidth;
        if ( moduleController == null )
        {
            // With no controller, the height is scaled 23 only when this client property is
            // Boolean.TRUE; a missing or false value gives LayoutUtil.DEFAULT_HEIGHT.
            boolean propertySet = Boolean.TRUE.equals( getClientProperty( STRINGS[5] ) );

            int defHeight = UiScale.scale( 23 );

            if ( !propertySet )
            {
                defHeight = LayoutUtil.DEFAULT_HEIGHT;
            }

            final Dimension d =
                new Dimension( width, defHeight );

            return d;
        }

        int height = UiScale.scale( moduleController.getModuleSize().height );

        // Each branch leaves the block unless debugFlag is set, in which case later branches may
        // overwrite the height; Rel4ModuleSystemIndoor is excluded from the first branch.
        sizing:
        {
            if ( moduleController instanceof ModuleSystem &&
                 !( moduleController instanceof Rel4ModuleSystemIndoor ) )
            {
                ModuleSystem rel4 = (ModuleSystem) moduleController;
                boolean haveTop = rel4.getTopUnit() != null &&
                                  rel4.getTopUnit().isInstalled();

                // Removes the top unit's height when one is installed, otherwise the default
                // height; with a top unit the offset is also removed and the result held at least
                // 24 scaled plus 2.5 spacings plus 1, so it cannot shrink below that.
                height = height - ( haveTop ? rel4.getTopUnitSize().height : LayoutUtil.DEFAULT_HEIGHT );

                if ( haveTop )
                {
                    height = height - rel4.getTopOffset();
                    height =
                        (int) Math.max( UiScale.scale( 24 ) + 2.5 * LafMetrics.getSpacing() + 1.0,
                                        height );
                }
                if ( !genScaleheight )
                {
                    break sizing;
                }
            }
            if ( moduleController instanceof ModuleSystemSubTRS )
            {
                // Taken from getHeight minus 1 without UiScale, unlike the scaled starting height
                // above.
                height = moduleController.getHeight() - 1;
                if ( !genScaleheight )
                {
                    break sizing;
                }
            }
            if ( moduleController instanceof ModuleFSP )
            {
                height = UiScale.scale( ModuleBounds.getSize( ModuleFSP.class ).height );
            }
        }

        final Dimension d = new Dimension( width, height );

        return d;
    }

    @Override
    public void setSelectedItem( final Object object )
    {
        // A non-selectable SelectionItem is dropped silently: the selection stays as it was.
        if ( ( object instanceof SelectionItem ) &&
             !( (SelectionItem) object ).isSelectable() )
        {
            return;
        }
        super.setSelectedItem( object );
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Minimum and maximum both equal the preferred size, so layout managers can neither
        // stretch nor shrink the box.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    @Override
    public Object getPrototypeDisplayValue()
    {
        // In adding mode the selected item is the prototype, so sizing follows the current
        // selection.
        if ( adding )
        {
            return getSelectedItem();
        }
        return super.getPrototypeDisplayValue();
    }

    public BuildFlags getModuleController()
    {
        return moduleController;
    }

    public void setModuleController( final BuildFlags moduleController )
    {
        this.moduleController = moduleController;
    }

    public boolean getTopCover()
    {
        return topCover;
    }

    public void setTopCover( final boolean topCover )
    {
        this.topCover = topCover;
    }

    public boolean getBottomCover()
    {
        return bottomCover;
    }

    public void setBottomCover( final boolean bottomCover )
    {
        this.bottomCover = bottomCover;
    }

    public boolean isAdding()
    {
        return adding;
    }

    public void setAdding( final boolean adding )
    {
        this.adding = adding;
        // With debugFlag set, the AddingComboBoxUI installed here is replaced right after by
        // ModuleComboBoxUI in the next block.
        if ( adding )
        {
            setUI( new AddingComboBoxUI() );
            setPopupWidth( -1 );
        }
        if ( !adding || ModuleSelectionPanel.debugFlag )
        {
            setUI( new ModuleComboBoxUI() );
            if ( moduleController != null )
            {
                int popupWidth = UiScale.scale( 165 );

                if ( FeatureFlags.isEnabled() )
                {
                    popupWidth = UiScale.scale( 160 );
                }

                // The popup is at least 165 scaled units (160 with the feature flag), or wider
                // when the strip width plus the controller's preferred width minus 1 is larger.
                setPopupWidth( Math.max( popupWidth,
                                         moduleBaseWidth +
                                             moduleController.
                                                 getPreferredSize().width - 1 ) );
            }
        }
        setSearchFieldVisibleInPopup();

        // Applied last, this overrides any popup width set above whenever the component's own
        // preferred width is below minPopupWidth.
        if ( getPreferredSize().width < minPopupWidth )
        {
            setPopupWidth( minPopupWidth );
        }
    }

    @Override
    public void paint( final Graphics g )
    {
        super.paint( g );

        final String iProp =
            (String) this.getClientProperty( STRINGS[3] );
        // The bottom line is drawn only when the property equals one table entry and the
        // component's name equals another; the cast expects ModuleComboBoxUI to be installed.
        if ( ( iProp != null ) &&
             ( STRINGS[2].equals( iProp ) ) &&
             ( STRINGS[0].equals( getName() ) ) )
        {
            final ModuleComboBoxUI ui = (ModuleComboBoxUI) getUI();
            if ( ui.getArrowButton().getModel().isRollover() )
            {
                if ( !isPopupVisible() )
                {
                    g.setColor( UIManager.getColor( STRINGS[4] ) );
                    g.drawLine( 0, getHeight() - 1, getWidth(),
                                getHeight() - 1 );
                }
            }
        }

        // On arrow rollover with the popup closed, a line is drawn along the left edge of the
        // shape's bounds; the caller's color is restored afterwards.
        if ( !isAdding() && getUI() instanceof ModuleComboBoxUI )
        {
            final Rectangle r = LafShapes.getShape( this ).getBounds();
            final Color c = g.getColor();
            final ModuleComboBoxUI ui = (ModuleComboBoxUI) getUI();
            if ( ui.getArrowButton().getModel().isRollover() )
            {
                if ( !isPopupVisible() )
                {
                    g.setColor( UIManager.getColor( STRINGS[1] ) );
                    g.drawLine( r.x, r.y, r.x, r.y + r.height );
                }
            }
            g.setColor( c );
        }
    }
}
