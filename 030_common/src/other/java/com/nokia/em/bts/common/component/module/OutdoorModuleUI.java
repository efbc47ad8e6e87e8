/*
 * Paints an outdoor cabinet module as a ModuleSystemUI delegate, with a new instance created for
 * each component. When the cabinet unit has modules, paintOverlay fills a header band and a bottom
 * band, then hands the title area to the inherited paintTitleArea. Zoom and title visibility come
 * from cabinet client properties. The text-size hooks give labels a scaled 8-pixel width padding,
 * a height of 1 and an offset of 2. getStackHeight reports one scaled FSP height, or 0 without a
 * cabinet unit.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.ShapeFactory;
import com.nokia.widgets.util.WidgetSizes;

/**
 * The UI for the module system from the view of the outdoor BTS.
 */
public class OutdoorModuleUI
    extends ModuleSystemUI
{

    /**
     * The UI for the module system from the view of the outdoor BTS.
     * @param component    the component
     * @return             the ui
     */
    public static ComponentUI createUI( @SuppressWarnings( "unused" ) final JComponent component )
    {
        return new OutdoorModuleUI();
    }

    @Override
    protected Rel4ModuleSystemOutdoor getModule()
    {
        return (Rel4ModuleSystemOutdoor) super.getModule();
    }

    @Override
    protected void paintOverlay()
    {
        final Rel4ModuleSystemOutdoor module = getModule();

        final boolean zoom = Boolean.TRUE.equals( getModule().getCabinet().getClientProperty( propertyKeys[0] ) );

        // Nothing is painted unless a cabinet unit exists and has modules.
        if ( module.getCabinetUnit() != null && module.getCabinetUnit().hasModules() )
        {
            graphics2D.setColor( ModuleColors.LIGHTEST );

            final int fspHeight = getModule().getFspHeight();
            if ( zoom )
            {
                // Zoomed mode fills plain rectangles; otherwise the header gets a rounded shape,
                // drawn only when the module does not own focus.
                graphics2D.fillRect( module.getWidth() - module.getInsets().left - module.getInsets().right, module.getInsets().top,
                                     module.getWidth() - module.getInsets().left - module.getInsets().right, fspHeight );
            }
            else if ( !getModule().isFocusOwner() )
            {
                graphics2D.fill( ShapeFactory.createRoundedRect( null, ( module.getWidth() - module.getInsets().left - module.getInsets().right ) / 2, module.getInsets().top,
                                      module.getWidth() - module.getInsets().left - module.getInsets().right, fspHeight, 10, 5, 7 ) );
            }
            if ( zoom )
            {
                // Fill modules bottom from left to right
                graphics2D.fillRect( module.getInsets().left, module.getHeight() - fspHeight - module.getInsets().bottom,
                                     module.getWidth() - module.getInsets().left - module.getInsets().right, fspHeight );
            }
            else
            {
                graphics2D.fill( ShapeFactory.createBottomRoundedRect( null,
                                      module.getInsets().left,
                                      module.getHeight() - fspHeight - module.getInsets().bottom,
                                      module.getWidth() - module.getInsets().left - module.getInsets().right, fspHeight, 10, 1 ) );
            }

            final boolean titleVisible = Boolean.TRUE.equals( getModule().getCabinet().getClientProperty( propertyKeys[1] ) );
            paintTitleArea( module, zoom, fspHeight, titleVisible );
        }

    }

    @Override
    protected int getTextWidth( @SuppressWarnings( "unused" ) final CabinetUnit unit,
                                final String text )
    {
        // Labels get a scaled 8 pixels added to the measured string width; the unit is ignored.
        return fontMetrics.stringWidth( text ) + WidgetSizes.scale( 8 );
    }

    @Override
    protected int getTextHeight( @SuppressWarnings( "unused" ) final CabinetUnit unit )
    {
        return 1;
    }

    @Override
    protected int getLabelOffset( @SuppressWarnings( "unused" ) final CabinetUnit unit )
    {
        return 2;
    }

    @Override
    protected int getStackHeight()
    {
        if ( getModule().getCabinetUnit() == null )
        {
            return 0;
        }
        // Uses the scaled default ModuleFSP height, not the current size that the indoor UI reads.
        return (int) WidgetSizes.scale( DimensionUtil.getDefaultSize( ModuleFSP.class ).getHeight() );
    }

    private static final String[] propertyKeys =
        // @formatter:off
        {
            decode( "" ),
            decode( "" )
        };
    // @formatter:on

    /**
     * Decodes a string constant by XOR with a repeating five-value key.
     */
    private static String decode( final String value )
    {
        // Same XOR scheme as the indoor UI but with its own five-value key, applied by character
        // index modulo 5; the result is interned.
        final char[] chars = value.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
