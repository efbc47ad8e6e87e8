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

/**
 * UI for FTFA unit type buttons.
 */
public class FtfaUnitButtonUI extends UnitButtonUI
{

    /**
     * One stateless UI instance is shared by every FTFA button, so per-button data must not be
     * stored in fields.
     */
    private static final FtfaUnitButtonUI SHARED_INSTANCE = new FtfaUnitButtonUI();
    private static final int INSET_TOP2 = 138;
    private static final int INSET_BOTTOM2 = 26;
    protected static final int DISABLED_TOP_AREA_HEIGHT = 127;
    protected static final int TOP_IFACE_ICON_X = 11 + NetLookAndFeel.getFontSizeIncrement();
    protected static final int TOP_IFACE1_ICON_Y = 55;
    protected static final int TOP_IFACE2_ICON_Y = 77;
    protected static final int TOP_IFACE3_ICON_Y = 103;

    /**
     * Must be set through setTopInterfaceIcon before painting, or paintSeparatorAndIcons throws
     * NullPointerException.
     */
    private static Icon theEnabledTopIfaceIcon;

    /**
     * A single static polygon is reused for every paint and reset after each fill, so painting is
     * not safe from more than one thread.
     */
    private static Polygon thePolygon = new Polygon();

    /*
     * ##########################################################################
     * Public interface
     * ##########################################################################
     */
    /**
     * Creates UI for this button.
     * @param aButton   Button which this UI renders.
     * @return User interface definition for the given button.
     */
    public static UnitButtonUI createUI(UnitButton aButton)
    {
        return SHARED_INSTANCE;
    }

    /**
     * Sets and caches the top interface icon for painting.
     * @param aEnabledIcon
     *            Enabled icon.
     * @param aDisabledIcon
     *            Disabled icon (not used).
     */
    public static void setTopInterfaceIcon(Icon aEnabledIcon,
                                 Icon aDisabledIcon)
    {
        theEnabledTopIfaceIcon = aEnabledIcon;
    }


    /*
     * ##########################################################################
     * Internal methods
     * ##########################################################################
     */

    private FtfaUnitButtonUI()
    {
        // not used publically
    }

    /**
     * Installs the UI specifics.
     *
     * @param aButton
     *            The UnitButton instance to be initialized.
     */
    public void installUI(JComponent aButton)
    {
        // The large top inset keeps inner components below the slanted area, which ends at about y
        // 127.
        super.installUI(aButton);
        ((UnitButton)aButton).setInsets(
            INSET_TOP2,
            INSET_LEFT, 7, 26);
    }

    /**
     * Returns a layout manager for laying out the inner components of the
     * button.
     *
     * @param aState
     *            Either STATE_ENABLED or STATE_DISABLED.
     * @param aNumTextLines
     *            Number of text lines to be shown.
     * @return The layout manager.
     */
    // CHECKSTYLE:OFF
    protected LayoutManager getLayout(int aState, int aNumTextLines)
    {
    // CHECKSTYLE:ON
    LayoutManager layout = null;
        switch (aState)
        {
    // State 1 gets an 8-cell matrix and every other state gets 2 cells; aNumTextLines is not used.
    case 1:
        layout = new PMatrixLayout(8, 0, 0, 0, 0);
        break;
    default:
        layout = new PMatrixLayout(2, 0, 0, 0, 0);
        break;
        }
        return layout;
    }

    /**
        * Paints the normal background of the button.
        * @param aGraphics
        *            The graphics context to use.
        * @param aButton
        *            The button that is about to be painted.
        * @param aRollover
        *            If the button is in roll-over mode.
        */
       protected void paintNormal(Graphics2D aGraphics, UnitButton aButton, boolean aRollover)
       {
           super.paintNormal(aGraphics, aButton, aRollover);
       
           // mySize is set by the base class and must be current before these helpers run.
           Dimension size = mySize;
           paintUpperAndLower(aGraphics, size, NokiaPalette.ALL_COLORS[79],
               aRollover ? NokiaPalette.WHITE : NetworkElementButtonUI.BLUE_TOUCH_BUTTON, 0, aButton);
           paintSeparatorAndIcons(aGraphics, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY4, 0, size, aButton);
           
           if (aRollover) {
               NetUtils.drawRollover(aGraphics, 0, 0, size.width, size.height);
           }
       }

    /**
     * Paints the pressed look of the button.
     *
     * @param aGraphics
     *            The graphics context to use.
     * @param aButton
     *            The button that is about to be painted.
     * @param aRollover
     *            If the button is in roll-over mode.
     */
    protected void paintPressed(Graphics2D aGraphics, UnitButton aButton, boolean aRollover)
    {
        // The base class always paints without rollover; rollover is drawn here, inset by one
        // pixel to match the pressed offset.
        super.paintPressed(aGraphics, aButton, false);

        Dimension size = mySize;
        // selected area fill
        paintUpperAndLower(aGraphics, size, NokiaPalette.ALL_COLORS[79],
            aRollover ? NokiaPalette.LNF_LARGE_COLOURED_AREA : NokiaPalette.LNF_SELECTION, 1, aButton);
        paintSeparatorAndIcons(aGraphics, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY4, 1, size, aButton);
        
        if (aRollover) {
            NetUtils.drawRollover(aGraphics, 1, 1, size.width - 2, size.height - 2);
        }
    }

    /**
     * Paints the look of a disabled and pressed button.
     *
     * @param aGraphics
     *            The graphics context to use.
     * @param aButton
     *            The button that is about to be painted.
     */
    protected void paintPressedDisabled(Graphics2D aGraphics, UnitButton aButton)
    {
        paintDisabled(aGraphics, aButton);
    }

    /**
     * Paints the look of a disabled button.
     *
     * @param aGraphics
     *            The graphics context to use.
     * @param aButton
     *            The button that is about to be painted.
     */
    protected void paintDisabled(Graphics2D aGraphics, UnitButton aButton)
    {
        super.paintDisabled(aGraphics, aButton);
        Dimension size = mySize;
        paintUpperAndLower(aGraphics, size, NokiaPalette.ALL_COLORS[55], theDisabledColor, 0, aButton);
        paintSeparatorAndIcons(aGraphics, NokiaPalette.ALL_COLORS[39], NokiaPalette.GRAY10, 0, size, aButton);
    }

    /**
     * Paints the look of a missing unit button.
     *
     * @param aGraphics
     *            The graphics context to use.
     * @param aButton
     *            The button that is about to be painted.
     */
    protected void paintMissing(Graphics2D aGraphics, UnitButton aButton)
    {
        super.paintMissing(aGraphics, aButton);
        Dimension size = mySize;
        paintUpperAndLower(aGraphics, size, NokiaPalette.GRAY10, NokiaPalette.GRAY11, 0, aButton);
        paintSeparatorAndIcons(aGraphics, NokiaPalette.GRAY9, NokiaPalette.GRAY9, 0, size, aButton);
    }

    /**
     * Paints the focus indicator of the unit button.
     *
     * @param aGraphics
     *            The graphics context to use.
     * @param aButton
     *            The button that is about to be painted.
     */
    protected void paintFocus(Graphics2D aGraphics, UnitButton aButton)
    {
        ButtonModel model = aButton.getModel();
        // The focus outline moves one pixel inward while the button is pressed or selected,
        // matching the pressed painting offset.
        int inset = (model.isEnabled() && model.isArmed() && model.isPressed()) ||
            model.isSelected() ? 1 : 0;
        Dimension size = mySize;
        Stroke oldStroke = aGraphics.getStroke();
        aGraphics.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f,
                                new float[] {1f, 1f}, 0f));

        aGraphics.setColor(NokiaPalette.BLACK);

        // top left
        aGraphics.drawLine(1, 130 + inset, size.width - 2, 127 + inset - 1);
        // bot left
        aGraphics.drawLine(1 + inset, 131 + inset, 1 + inset, size.height - 2 - inset);
        // bot
        aGraphics.drawLine(1 + inset   , size.height - 2 - inset,
                         size.width - 2 - inset, size.height - 2 - inset);
        // bot right
        aGraphics.drawLine(size.width - 2 - inset, size.height - 2 - inset,
                         size.width - 2 - inset, 127 + inset);

        // The previous stroke is restored so the dotted stroke does not leak into later painting.
        aGraphics.setStroke(oldStroke);
    }

    /**
     * Painter helper method for drawing the upper area.
     * @param aGraphics
     *            The graphics context to use.
     * @param aSize
     *            The button size.
     * @param aFillColor
     *            Fill color for the area.
     * @param aDrawColor
     *            Second area color (not used).
     * @param aOffsetY
     *            Y-axis offset to apply (typically 0 or 1 for the enable/pressed cases).
     * @param aButton
     *            The unit button reference.
     */
    private void paintUpperAndLower(Graphics2D aGraphics, Dimension aSize, Color aFillColor,
                                    Color aDrawColor, int aOffsetY, UnitButton aButton)
    {
        // draw upper part
        aGraphics.setColor(aFillColor);
        thePolygon.addPoint(1, 1);
        // The bottom edge slopes from y 127 at the left to y 123 at the right, shifted by
        // aOffsetY; for example a pressed button gets 128 to 124.
        thePolygon.addPoint(1, 127 + aOffsetY);
        thePolygon.addPoint(aSize.width - 1, 123 + aOffsetY);
        thePolygon.addPoint(aSize.width - 1, 1);
        aGraphics.fillPolygon(thePolygon);
        // Reset is needed because the polygon is shared and would otherwise keep growing points.
        thePolygon.reset();

        paintLedIcon(aGraphics, aButton, false );
    }


    /**
     * Painter helper method for drawing the lines and the icons.
     * @param aGraphics
     *            The graphics context to use.
     * @param aLine1Color   Line 1 color (upper).
     * @param aLine2Color   Line 2 color (lower).
     * @param aOffsetY     Y-axis offset to apply (typically 0 or 1 for the enable/pressed cases).
     * @param aSize        The button size.
     * @param aButton      The unit button reference.
     */
    private void paintSeparatorAndIcons(Graphics2D aGraphics, Color aLine1Color, Color aLine2Color,
                                        int aOffsetY, Dimension aSize, UnitButton aButton)
    {
        // separator line
        aGraphics.setColor(aLine1Color);
        // Two lines one pixel apart follow the same 4-pixel slope as the upper area's bottom edge.
        aGraphics.drawLine(1, 127 + aOffsetY, aSize.width - 2, 127 + aOffsetY - 4);
        aGraphics.setColor(aLine2Color);
        aGraphics.drawLine(1, 128 + aOffsetY, aSize.width - 2, 128 + aOffsetY - 4);

        // interface icons on top
        theEnabledTopIfaceIcon.paintIcon(aButton, aGraphics, TOP_IFACE_ICON_X + aOffsetY, TOP_IFACE1_ICON_Y + aOffsetY);
        // Only two top icons are painted; TOP_IFACE3_ICON_Y is not used here.
        theEnabledTopIfaceIcon.paintIcon(aButton, aGraphics, TOP_IFACE_ICON_X + aOffsetY, TOP_IFACE2_ICON_Y + aOffsetY);
    }
}
