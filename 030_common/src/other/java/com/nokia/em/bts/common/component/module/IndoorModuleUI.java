/*
 * Paints an indoor cabinet module as a shared Swing UI delegate, drawing through inherited
 * painting fields such as graphics2D, fontMetrics, bounds and location. paintOverlay fills the
 * header background and draws the slot rows through paintSlot. When the cabinet's zoom client
 * property is set, it draws separator lines through paintSubrackLines instead, then stacks labels.
 * paintModuleName, getIconPosition, getIconOffsetY and getGradientStartY derive positions from the
 * slot count and the ModuleFSP slot height, so text, icons and the gradient sit relative to the
 * slot stack. Every client-property key and comparison string comes from propertyKeys, built by
 * decode during static initialisation.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModulePanel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.LafColors;
import com.nokia.laf.util.PaintUtil;
import com.nokia.laf.util.ShapeFactory;
import com.nokia.widgets.util.WidgetSizes;

/**
 * UI for the indoor module system.
 */
public class IndoorModuleUI
    extends ModuleTextUI
{

    public static final int borderWidth = 3;

    private static final int labelGap = 3;

    /**
     * Single delegate shared by every component; assigned in the static block, which runs after
     * propertyKeys has been initialised because static initialisers run in textual order.
     */
    private static final IndoorModuleUI INSTANCE;

    /**
     * UI component for module.
     * @param c     unused
     * @return  UI component for module.
     */
    public static ComponentUI createUI( @SuppressWarnings( "unused" ) final JComponent c )
    {
        // Every component gets the same object, so anything stored in this class's own fields
        // would be shared across all indoor modules.
        return INSTANCE;
    }

    @Override
    protected Rel4ModuleSystemIndoor getModule()
    {
        // Narrows the base module to the indoor type; any other non-null module type fails here
        // with a ClassCastException.
        return (Rel4ModuleSystemIndoor) super.getModule();
    }

    /**
     * Inside the header area of the module a point is only contained when it lies on a child component.
     */
    @Override
    public boolean contains( final JComponent c, final int x, final int y )
    {
        // Outside the header rectangle (x at or past the width, or y at or past the FSP height),
        // or when there is no module or cabinet unit, the base hit-test rule applies unchanged.
        if ( getModule() == null
                || x >= getModule().getWidth() || y >= getModule().getFspHeight() || getModule().getCabinetUnit() == null )
        {
            return super.contains( c, x, y );
        }

        final Point p = new Point( x, y );
        // Inside the header, only points over a child's bounds count as contained, so the bare
        // header area is not hit.
        for ( final Component component : c.getComponents() )
        {
            if ( component.getBounds().contains( p ) )
            {
                return super.contains( c, x, y );
            }
        }

        return false;
    }

    /**
     * Draw module name
     */
    @Override
    protected void paintModuleName()
    {
        final Rel4ModuleSystemIndoor module = getModule();
        final Font f = module.getFont();
        final CabinetUnit element = module.getCabinetUnit();

        // If font null quit
        if ( f == null || element == null )
        {
            return;
        }

        // If no module name return
        final String name = element.getModuleName();
        // An empty module name draws nothing at all, not even the suffix or label.
        if ( name.length() == 0 )
        {
            return;
        }

        String title = element.getNameSuffix();

        // A suffix equal to this key is treated as no suffix.
        if ( title.equals( propertyKeys[4] ) )
        {
            title = "";
        }

        final Dimension slotDim = DimensionUtil.getSize( ModuleFSP.class );
        final Dimension dim = DimensionUtil.getSize( Rel4ModuleSystemIndoor.class );

        // Slot pitch is one pixel less than the ModuleFSP height, the same pitch used by
        // getIconOffsetY and getGradientStartY.
        final int slotHeight = (int) slotDim.getHeight() - 1;
        final int moduleHeight = (int) dim.getHeight();

        // Module slots
        int numSlots;
        if ( element.isSubrack() )
        {
            // A subrack always reserves three slots, whatever getSlotCount reports.
            numSlots = 3;
        }
        else
        {
            numSlots = element.getSlotCount();
        }

        // First text start x
        final int textFirstX = WidgetSizes.scale( 6 );

        // Text baseline centered in the area below the slots
        final int heightTitle = numSlots * slotHeight;
        final int heightBottomTitle = moduleHeight - heightTitle;
        // The baseline is centred in the strip under the slots; e.g. module height 100, 3 slots of
        // pitch 24 and ascent 10 give 72 + 28/2 + 10/2 = 91.
        final int textFirstY = heightTitle + heightBottomTitle / 2 + fontMetrics.getAscent() / 2;

        graphics2D.setColor( getForeground() );

        // Bold font for highlighted units
        if ( element.isHighlighted() )
        {
            // Only highlighted units switch to bold; the original font is restored after drawing,
            // so later text is not bold.
            final Font boldFont = f.deriveFont( Font.BOLD );
            graphics2D.setFont( boldFont );
        }

        final String label = element.getLabel();

        // The element's label is drawn unless it equals this key ignoring case, in which case name
        // plus suffix is drawn; offset shifts x and y by the same amount.
        drawText( !label.equalsIgnoreCase( propertyKeys[3] ) ? label : name + title, textFirstX + offset, textFirstY + offset );

        graphics2D.setFont( f );
    }

    /**
     * Draw module mesh and other UI elements that are drawn on top of modules.
     */
    @Override
    protected void paintOverlay()
    {
        final Rel4ModuleSystemIndoor module = getModule();
        final CabinetUnit cabinet = module.getCabinetUnit();
        final int width = module.getWidth();
        final int height = module.getHeight();

        // When zoom is on, the module is first resized to its scaled base size, so the width and
        // height read above come from before that resize.
        final boolean zoom = Boolean.TRUE.equals( module.getCabinet().getClientProperty( propertyKeys[6] ) );
        if ( zoom )
        {
            module.setSize( WidgetSizes.scale( module.getBaseSize() ) );
        }

        // Draw the background if the module has items
        if ( cabinet != null && ( cabinet.hasModules() || cabinet.isSubrack() ) )
        {
            // The background is drawn only for a cabinet unit that has modules or is a subrack;
            // otherwise nothing in the overlay is painted.
            graphics2D.setColor( ModuleColors.LIGHTEST );

            final int padding = module.getFspHeight();
            // Extra fill height below the header unless the module is top aligned
            final int y = module.isTopAligned() ? 0 : module.getHeight() - padding;

            final Insets moduleInsets = module.getInsets();

            if ( zoom )
            {
                // Fill modules top from left to right
                graphics2D.fillRect( moduleInsets.left, moduleInsets.top, width - 1, padding + y );
            }
            else
            {
                // The rounded header normally spans FSP height plus 2; if the type property
                // matches this key, it spans the whole module height.
                final int radius = padding + 2;

                final String typeValue = module.getCabinetUnit().getProperties().getProperty( propertyKeys[7] );

                final int heightFixer =
                    ( typeValue != null && propertyKeys[9].equalsIgnoreCase( typeValue ) ) ? height : radius;

                graphics2D.fill( ShapeFactory.createRoundedRect( null, 0, 0, width, heightFixer, 10, 5, 7 ) );

                // === MESH ===
                graphics2D.setColor( ModuleColors.MESH );

                for ( int i = 0; i < ModuleIndoorSubrack.SlotType.values().length; i++ )
                {
                    final String typeKey = cabinet.getSubrackType();
                    // Draws the three-row slot outline across the header using the subrack type to
                    // pick the corner arc.
                    paintSlot( width, padding, typeKey );
                }
            }

            graphics2D.setColor( ModuleColors.MESH );

            final int numSlots = cabinet.getSlotCount();

            // Subrack lines
            if ( zoom )
            {
                paintSubrackLines();
            }

            // === LABELS ===
            final boolean showLabels = Boolean.TRUE.equals( module.getCabinet().getClientProperty( propertyKeys[8] ) );

            // Labels are only shown when zoomed and the label mode is on
            if ( zoom && showLabels )
            {
                graphics2D.setColor( Color.BLACK );

                final String labelsText = module.getLabelText();

                final int x = WidgetSizes.scale( 6 ) + module.getInsets().left;
                int y2 = WidgetSizes.scale( 17 );

                // A module with no submodules is passed to the indicator as a motherboard.
                final boolean isMotherboard = module.getSubModules().size() == 0;

                if ( module.isTopAligned() )
                {
                    drawText( labelsText, x, y2 );
                    ShapeBuilder.paintIndicator( graphics2D, module, x, y2, isMotherboard );
                }

                graphics2D.setColor( ModuleColors.MESH );
                graphics2D.setColor( Color.BLACK );

                // Each further slot moves y2 down by a third of the FSP height; e.g. with padding
                // 30 and 3 slots, y2 goes 17, 27, 37. Text is drawn only when top aligned;
                // otherwise the loop just advances y2.
                for ( int i = 0; i < numSlots - 1; i++ )
                {
                    y2 = y2 + padding / 3;

                    if ( module.isTopAligned() )
                    {
                        drawText( labelsText, x, y2 );
                        ShapeBuilder.paintIndicator( graphics2D, module, x, y2, isMotherboard );
                    }
                }

                // Bottom label
                if ( !module.isTopAligned() )
                {
                    graphics2D.setColor( ModuleColors.MESH );
                    graphics2D.setColor( Color.BLACK );
                    drawText( labelsText, x, y2 + ( padding / 3 + WidgetSizes.scale( 3 ) ) );
                    graphics2D.setColor( ModuleColors.MESH );
                    graphics2D.setColor( Color.BLACK );
                }
            }

        }
    }

    /**
     * Draws the lines that separate the subracks
     */
    private void paintSubrackLines()
    {
        final Rel4ModuleSystemIndoor moduleSystem = getModule();
        final int width = moduleSystem.getWidth();
        final int height = moduleSystem.getHeight();
        final int padding = moduleSystem.getFspHeight();
        final int numSlots = moduleSystem.getCabinetUnit().getSlotCount();

        final Insets moduleInsets = moduleSystem.getInsets();
        final int x1 = moduleInsets.left;
        int y1 = moduleInsets.top;
        final int x2 = width;
        int y2 = moduleInsets.top;

        // Width of the cabinet selector when shown in a hardware selection panel
        int selectionEnd = 0;
        final Container c = moduleSystem.getParent();
        if ( c instanceof HWSelectionModulePanel )
        {
            // The selector width is non-zero only inside a hardware selection panel and later
            // decides whether the vertical line is drawn.
            selectionEnd = ( (HWSelectionModulePanel) c ).getCabinetSelector().getWidth();
        }

        // The border style picks the outline arc: this key draws a rounded outline with arc 3, and
        // the next one draws one with arc 7 plus a left border line.
        if ( propertyKeys[0].equals( moduleSystem.getBorderStyle() ) )
        {
            final Shape roundRect = ShapeFactory.createRoundedOutline( moduleSystem, x1, y1, width, height, 10, 3, false );
            graphics2D.draw( roundRect );
        }

        if ( propertyKeys[1].equals( moduleSystem.getBorderStyle() ) )
        {
            final Shape roundRect = ShapeFactory.createRoundedOutline( moduleSystem, x1, y1, width, height, 10, 7, false );
            graphics2D.draw( roundRect );
            // Draw also the left border line
            final Color noColor = LafColors.getBorderColor();
            graphics2D.setColor( noColor );
            graphics2D.drawLine( x1, 1, x1, height - 2 );
        }

        // Reset to the mesh colour after the left border line, which uses the look-and-feel border
        // colour.
        graphics2D.setColor( ModuleColors.MESH );

        // Vertical line starts below the header unless the module is top aligned
        int lineStartY = 0;
        if ( !moduleSystem.isTopAligned() )
        {
            lineStartY = padding;
        }

        // The vertical line runs a scaled 14 pixels plus one from the right edge, from the
        // header's bottom or from the top when top aligned.
        final int lineX = width - WidgetSizes.scale( 14 ) - 1;

        if ( selectionEnd != 0 )
        {
            graphics2D.drawLine( lineX, lineStartY, lineX, height );
        }

        // One horizontal line per slot, each a slot height lower; e.g. top inset 2, slot height 20
        // and 3 slots give lines at 22, 42 and 62.
        for ( int i = 0; i < numSlots; i++ )
        {
            y1 += moduleSystem.getSlotHeight();
            y2 += moduleSystem.getSlotHeight();

            graphics2D.drawLine( x1, y1, x2, y2 );
        }
    }

    /**
     * Paints the slot outline as three stacked rows, the first one with rounded corners.
     * 
     * @param width
     *            of the slot
     * @param height
     *            of the slot
     * @param typeKey
     *            of the subrack
     */
    private void paintSlot( final int width, final int height, final String typeKey )
    {

        // Subracks of type SLOT0 get a 3-pixel arc width, all others 7.
        final int arcWidth = ModuleIndoorSubrack.SlotType.SLOT0.getValue().equals( typeKey ) ? 3 : 7;
        final int arcHeight = 5;

        final int x = 0;
        int y = 1;

        final int w = width;
        // Each row is a third of the given height; the first row adds one pixel and h keeps that
        // extra for the remaining rows.
        int h = height / 3;

        for ( int j = 0; j < 3; j++ )
        {
            if ( j == 0 )
            {
                h += 1;
                final Shape roundRect = ShapeFactory.createRoundedRect( null, x, y, w, h, 10, arcWidth, arcHeight );
                graphics2D.draw( roundRect );
            }
            else
            {
                graphics2D.drawRect( x, y, width - 1, h - 1 );
            }

            // Adjust y
            y += h - 1;
        }

    }

    @Override
    protected Point getIconPosition( final int icon_position, final Icon icon )
    {
        // Reads a different key than the zoom check in paintOverlay.
        final boolean zoom = Boolean.TRUE.equals( getModule().getCabinet().getClientProperty( propertyKeys[5] ) );
        // Default y puts the icon bottom a scaled 6 pixels above the module's bottom edge; see
        // getIconOffsetY.
        int iconHeight = getIconOffsetY( icon ) - WidgetSizes.scale( 6 );
        int iconWidth = 0;

        if ( icon_position == 0 )
        {
            int selectionEnd = 0;
            if ( ( getModule().getParent() instanceof HWSelectionModulePanel ) )
            {
                selectionEnd = ( (HWSelectionModulePanel) getModule().getParent() ).getCabinetSelector().getWidth();
            }

            // Position 0 right-aligns the icon with a scaled 4-pixel margin, widened to a scaled
            // 18 when zoom is on inside a selection panel.
            final int spaceForIconWidth = zoom && selectionEnd != 0 ? WidgetSizes.scale( 18 ) : WidgetSizes.scale( 4 );

            iconWidth = bounds.width - icon.getIconWidth() - spaceForIconWidth;

            location.setLocation( iconWidth, iconHeight );
            return location;
        }

        if ( icon_position == 1 )
        {
            // Position 1 sits a scaled 22 pixels from the right and only a scaled 4 above the
            // bottom.
            iconWidth = bounds.width - icon.getIconWidth() - WidgetSizes.scale( 22 );
            iconHeight = getIconOffsetY( icon ) - WidgetSizes.scale( 4 );

            location.setLocation( iconWidth, iconHeight );
            return location;
        }

        if ( icon_position == 2 )
        {
            // Position 2 centres horizontally, shifted right by twice ShapeBuilder.INSET; any
            // other position keeps x at 0.
            iconWidth = ( bounds.width - icon.getIconWidth() ) / 2 + 2 * ShapeBuilder.INSET;
        }

        // location is an inherited Point, updated in place and returned.
        location.setLocation( iconWidth, iconHeight );

        return location;
    }

    /**
     * @param icon    the icon for the painting
     * @return the offset from the top.
     */
    private int getIconOffsetY( final Icon icon )
    {
        final CabinetUnit cabinet = getModule().getCabinetUnit();
        final Dimension slotDimension = DimensionUtil.getSize( ModuleFSP.class );
        final Dimension moduleDimension = DimensionUtil.getSize( Rel4ModuleSystemIndoor.class );
        final int padding = (int) slotDimension.getHeight() - 1;
        final int first = (int) moduleDimension.getHeight();
        final int moduleamount = cabinet.getSlotCount();
        // firstPadding is the height left under the slots, so the sum below equals the module
        // height: e.g. height 100 and a 16-pixel icon give 84 whatever the slot count.
        final int firstPadding = first - moduleamount * padding;
        final int iconHeight = moduleamount * padding + firstPadding - icon.getIconHeight();

        return iconHeight;
    }

    @Override
    protected boolean paintBorder()
    {
        final Rel4ModuleSystemIndoor module = getModule();
        // When this cabinet property is not TRUE, border painting is left to the base class.
        if ( !Boolean.TRUE.equals( module.getCabinet().getClientProperty( propertyKeys[2] ) ) )
        {
            return super.paintBorder();
        }
        else if ( module.isHidden() )
        {
            return false;
        }
        else
        {
            // Fill background behind the border
            final Insets insets = getModule().getInsets();
            // When the property is set and the module is not hidden, a light grey fill replaces
            // the border; both branches here return false.
            graphics2D.setColor( new Color( 245, 245, 245 ) );
            graphics2D.fillRect( insets.left, insets.top, module.getWidth(), module.getHeight() );
            return false;
        }
    }

    @Override
    protected void fillGradient( final Graphics2D g2d )
    {
        final int gradient = getGradientStartY();
        // The cyclic gradient runs vertically from the bottom of the slot stack to the bottom of
        // bounds, so the header area repeats the colour cycle.
        final GradientPaint gp =
            new GradientPaint( bounds.x,
                               gradient,
                               fillColor,
                               bounds.x,
                               bounds.y + bounds.height,
                               fillColorEnd,
                               true );

        // The caller's paint is saved and restored; the antialiasing hint is left off afterwards
        // rather than restored.
        final Paint paint = g2d.getPaint();

        g2d.setPaint( gp );
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        // Pattern fill colours are painted by PaintUtil over the outline instead of the gradient.
        if ( !ModuleColors.PATTERN_FILL.equals( fillColor ) )
        {
            g2d.fill( getModule().getOutline() );
        }
        else
        {
            PaintUtil.paintShape( g2d, getModule(), getModule().getOutline() );
        }
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

        g2d.setPaint( paint );
    }

    private int getGradientStartY()
    {
        final CabinetUnit cabinet = getModule().getCabinetUnit();
        final Dimension slotDimension = DimensionUtil.getSize( ModuleFSP.class );
        final int padding = (int) slotDimension.getHeight() - 1;

        int moduleamount = cabinet.getSlotCount();
        // Slot count times the slot pitch; e.g. 3 slots with FSP height 24 give 3 × 23 = 69.
        return moduleamount * padding;
    }

    /**
     * Keys are referenced by index throughout the class, so reordering entries changes which
     * property each check reads.
     */
    private static final String[] propertyKeys =
        // @formatter:off
        {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" )
        };
    // @formatter:on

    static
    {
        INSTANCE = new IndoorModuleUI();
    }

    /**
     * Decodes a string constant by XOR with a repeating five-value key.
     */
    private static String decode( final String value )
    {
        // Each character is XORed with a key chosen by its index modulo 5; XOR is its own inverse,
        // so decoding the output again restores the input. The result is interned.
        final char[] chars = value.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
