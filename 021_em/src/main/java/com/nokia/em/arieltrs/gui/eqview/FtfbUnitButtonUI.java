/*
 * Paints one kind of unit button through a single delegate that all buttons share. installUI moves
 * the content below a 138-pixel top inset. Each paint state lets UnitButtonUI paint first, then
 * fills a top area whose lower edge slopes up 4 pixels to the right, draws a two-tone separator on
 * that edge and paints the top-interface icon three times. Pressed painting shifts all of this one
 * pixel down and right. setTopInterfaceIcon must run before the first paint.
 */
package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.Stroke;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;

public class FtfbUnitButtonUI extends UnitButtonUI
{
    //----------------------------------------------------------------- constants

    private static final FtfbUnitButtonUI SHARED_INSTANCE = new FtfbUnitButtonUI();

    /**
     * Top inset set in installUI; it lies below the separator, which sits at y 127 on the left, so
     * laid-out content starts under the top area.
     */
    private static final int INSET_TOP2 = 138;

    private static final int INSET_BOTTOM2 = 7 + 19;

    /**
     * Y of the separator at the left edge; its right end is 4 pixels higher, and the pressed state
     * adds 1.
     */
    protected static final int DISABLED_TOP_AREA_HEIGHT = 127;

    protected static final int TOP_IFACE_ICON_X = 11 + NetLookAndFeel.getFontSizeIncrement();

    protected static final int TOP_IFACE1_ICON_Y = 55;

    protected static final int TOP_IFACE2_ICON_Y = 77;

    protected static final int TOP_IFACE3_ICON_Y = 99;

    //------------------------------------------------------------------ Instance

    private static Icon theEnabledTopIfaceIcon;

    /**
     * Scratch polygon shared by all buttons; paintUpperAndLower adds four points, fills, then
     * resets it, because without the reset each paint would keep adding to the earlier points.
     */
    private static Polygon thePolygon = new Polygon();

    //----------------------------------------------------------- Static API
    public static UnitButtonUI createUI(UnitButton theUnitButton)
    {
        return SHARED_INSTANCE;
    }

    public static void setTopInterfaceIcon(Icon theEnabledTopIfaceIcon, Icon theMissingTopIfaceIcon)
    {
        // paintSeparatorAndIcons uses this icon in every paint state, so it must be set before the
        // first paint or painting throws NullPointerException.
        FtfbUnitButtonUI.theEnabledTopIfaceIcon = theEnabledTopIfaceIcon;
    }

    //-------------------------------------------------------------- Constructor
    private FtfbUnitButtonUI() { }

    //------------------------------------------------------------- BasicButtonUI

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        ((UnitButton)c).setInsets(INSET_TOP2, INSET_LEFT, 7, 26);
    }

    //-------------------------------------------------------------------- Layout
    protected LayoutManager getLayout(int aWidth, int aHeight)
    {
        switch( aWidth )
        {
            default:
                return new PMatrixLayout( 1,0,  0,0,0);
        }
    }
    //---------------------------------------------------------- Paint Component
    protected void paintNormal( final Graphics2D g2, final UnitButton b, final boolean rollover )
    {
        super.paintNormal( g2, b, rollover);

        Dimension aSize = mySize;

        // d is 0 here; paintPressed passes 1 to shift the top area, separator and icons one pixel
        // down and right.
        paintUpperAndLower( g2, aSize, NokiaPalette.ALL_COLORS[79],
                rollover ? NokiaPalette.WHITE : NetworkElementButtonUI.BLUE_TOUCH_BUTTON, 0, b );
        paintSeparatorAndIcons( g2, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY4, 0, aSize, b );

        if (rollover) {
            NetUtils.drawRollover(g2, 0, 0, aSize.width, aSize.height);
        }
    }

    protected void paintPressed( final Graphics2D g2, final UnitButton b, final boolean rollover )
    {
        // Super gets rollover false; this method draws the rollover frame itself, inset one pixel
        // to match the shifted content.
        super.paintPressed( g2, b, false );
        Dimension aSize = mySize;

        paintUpperAndLower( g2, aSize, NokiaPalette.ALL_COLORS[79],
                rollover ? NokiaPalette.LNF_LARGE_COLOURED_AREA : NokiaPalette.LNF_SELECTION, 1, b );
        paintSeparatorAndIcons( g2, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY4, 1, aSize, b );

        if (rollover) {
            NetUtils.drawRollover(g2, 1, 1, aSize.width - 2, aSize.height - 2);
        }
    }

    protected void paintPressedDisabled( final Graphics2D g2, final UnitButton b )
    {
        paintDisabled( g2, b );
    }

    protected void paintDisabled( final Graphics2D g2, final UnitButton b )
    {
        super.paintDisabled( g2, b );

        Dimension aSize = mySize;

        paintUpperAndLower( g2, aSize, NokiaPalette.ALL_COLORS[55], UnitButtonUI.theDisabledColor, 0, b );
        paintSeparatorAndIcons( g2, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY10, 0, aSize, b );
    }

    protected void paintMissing( final Graphics2D g2, final UnitButton b )
    {
        super.paintMissing( g2, b );

        Dimension aSize = mySize;
        paintUpperAndLower( g2, aSize, NokiaPalette.GRAY10, NokiaPalette.GRAY11, 0, b );
        paintSeparatorAndIcons( g2, NokiaPalette.GRAY9, NokiaPalette.GRAY9, 0, aSize, b );
    }

    protected void paintFocus( final Graphics2D g2,
                               final UnitButton b )
    {
        ButtonModel bm = b.getModel();

        // d is 1 while an enabled button is armed and pressed, or whenever it is selected, so the
        // focus outline follows the one-pixel pressed shift.
        int d = ( bm.isEnabled() && bm.isArmed() && bm.isPressed() ) || bm.isSelected() ? 1 : 0;

        Dimension aSize = mySize;
        Stroke oldStroke = g2.getStroke();
  g2.setStroke( new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                        0.0f, new float[] {1.0f, 1.0f}, 0.0f));
  g2.setColor(NokiaPalette.BLACK);

        // Dotted outline of the lower area, its top edge parallel to the separator and 3 pixels
        // below it. Example with d 0, width 60, height 200: top (1,130)-(58,126), left
        // (1,131)-(1,198), bottom (1,198)-(58,198), right (58,198)-(58,127).
        g2.drawLine( 1, 130 + d, aSize.width - 2, 127 + d -1 );
        g2.drawLine( 1 + d, 131 + d, + 1 + d, aSize.height - 2 - d);
        g2.drawLine( 1 + d, aSize.height - 2 - d, aSize.width - 2 - d, aSize.height - 2 - d);
        g2.drawLine( aSize.width - 2 - d, aSize.height - 2 - d, aSize.width - 2 - d, 127 + d );

  // Restoring the stroke keeps later painting on this Graphics2D from being dotted; the colour
  // stays black.
  g2.setStroke( oldStroke );
    }

    private void paintUpperAndLower( final Graphics2D g2,
                                     final Dimension aSize,
                                     final Color upperColor,
                                     final Color lowerColor,
                                     int d,
                                     UnitButton b )
    {
        int leftX = 1;
        int rightX = aSize.width - 1;
        int topY = 1;
        // Example with d 0 and width 60: points (1,1), (1,127), (59,123), (59,1), so the fill's
        // lower edge slopes up 4 pixels to the right.
        int separatorY = DISABLED_TOP_AREA_HEIGHT + d;

        // Color and instantiate the upper portion
        g2.setColor( upperColor );
        thePolygon.addPoint( leftX,  topY );
        thePolygon.addPoint( leftX, separatorY );
        thePolygon.addPoint( rightX, separatorY - 4 );
        thePolygon.addPoint( rightX,  topY );

        // Draw the upper portion
        g2.fillPolygon( thePolygon );
        thePolygon.reset();

        paintLedIcon( g2, b, false );
    }

    private void paintSeparatorAndIcons(Graphics2D g2, Color color1,
                                        Color color2, int d, Dimension aSize, UnitButton b) {
        g2.setColor(color1);
        // Two one-pixel lines follow the top area's sloped edge, color1 on it and color2 one pixel
        // below, before the icons at y 55, 77 and 99 plus d.
        g2.drawLine( 1,  DISABLED_TOP_AREA_HEIGHT    + d,
                     aSize.width - 2,  DISABLED_TOP_AREA_HEIGHT - 4 + d );
        g2.setColor(color2);
        g2.drawLine( 1,  DISABLED_TOP_AREA_HEIGHT + 1 + d,
                     aSize.width - 2, DISABLED_TOP_AREA_HEIGHT - 4 + 1 + d);
        theEnabledTopIfaceIcon.paintIcon( b, g2, TOP_IFACE_ICON_X + d, TOP_IFACE1_ICON_Y + d);
        theEnabledTopIfaceIcon.paintIcon( b, g2, TOP_IFACE_ICON_X + d, TOP_IFACE2_ICON_Y + d);
        theEnabledTopIfaceIcon.paintIcon( b, g2, TOP_IFACE_ICON_X + d, TOP_IFACE3_ICON_Y + d);
    }
}
