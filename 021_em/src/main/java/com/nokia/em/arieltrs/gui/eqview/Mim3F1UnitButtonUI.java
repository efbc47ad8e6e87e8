package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JComponent;

//
//  M I M   3 F 1   U N I T   B U T T O N   U I
//
/**
    The {@code UnitButtonUI} for the MIM.
*/


public class
Mim3F1UnitButtonUI
extends UnitButtonUI
{

// PRIVATE DATA
    private static final Mim3F1UnitButtonUI
    SHARED_INSTANCE = new Mim3F1UnitButtonUI();

    // Dimension Constants:

/**
    Number of pixels from the button's top-left corner to the beginning of the
    button's content area.
*/
    protected static final int
    INSET_TOP = 146;

/**
    Number of pixels from the button's bottom-left corner to the end of the
    button's content area.
*/
    protected static final int
    INSET_BOTTOM = 26;

/**
    Number of pixels from the button's top-left corner to beginning of the
    button's content area.
*/
    protected static final int
    INSET_LEFT = 2;

/**
    Number of pixels from the button's top-right corner to end of the
    button's content area.
*/
    protected static final int
    INSET_RIGHT = 5;

/**
    Height of the front panel in the button's disabled state <em>(except for
    missing units)</em>.
*/
    protected static final int
    DISABLED_TOP_AREA_HEIGHT = 134;

// Data for top interface icons:
/**
    Upper left x-coordinate of the top interface icon.
*/
    protected static final int
    TOP_IFACE_ICON_X = 3;

/**
    Upper left y-coordinate of the top interface 1 icon.
*/
    protected static final int
    TOP_IFACE1_ICON_Y = 59;

/**
    Upper left y-coordinate of the top interface 2 icon.
*/
    protected static final int
    TOP_IFACE2_ICON_Y = 81;

/**
    Upper left y-coordinate of the top interface 3 icon.
*/
    protected static final int
    TOP_IFACE3_ICON_Y = 103;

/**
    <em>Enabled</em> icon for the top interface of the MIM.
*/
    private static Icon
    theEnabledTopIfaceIcon;

/**
    <em>Missing</em> icon for the top interface of the MIM.
*/
    private static Icon
    theMissingTopIfaceIcon;

// MEMBER FUNCTIONS

/**
    Creates an instance of <em>this</em> {@code UnitButtonUI}. Because no data
    has to be maintained for a unit button this method returns a reference to
    the one and only shared instance.

    @param      ignored
                  The button to create an instance for.

    @return     Always a reference to the one and only shared instance.
*/

    public static UnitButtonUI
    createUI(final UnitButton ignored)
    {
        // The UI keeps no per-button data, so every MIM button shares this single instance,
        // whatever button is passed in.
        return SHARED_INSTANCE;
    }

/**
    Sets the two icons used to draw the button's top interface <em>enabled</em>
    and <em>missing</em> state.

    @param      enabledIcon
                  The icon used to render the button's top interface in
                  <em>enabled</em> state.

    @param      missingIcon
                  The icon used to render the button's top interface in
                  <em>missing</em> state.
*/

    public static void
    setTopInterfaceIcon(
        final Icon enabledIcon,
        final Icon missingIcon)
    {
        // These are static, so the icons apply to every MIM button at once. They must be set
        // before the first paint, because every paint method calls paintIcon on them; a null icon
        // throws NullPointerException there. Only paintMissing uses the missing icon; all other
        // states use the enabled one.
        theEnabledTopIfaceIcon = enabledIcon;
        theMissingTopIfaceIcon = missingIcon;
    }

    /**
     * Private so that SHARED_INSTANCE is the only instance.
     */
    private
    Mim3F1UnitButtonUI()
    {
        super();
    }

/**
    <P>
    Initialise the UI for this component. The initialisation process involves
    any steps which must be executed before painting the component. This
    typically includes installing default property values, listeners
    and/or any other objects needed to 'view' (handle events, paint)
    the component.
    </P>

    @param      component
                  The component to install UI on.
*/

    public void
    installUI(final JComponent component)
    {
        // The content area starts 146 px down, below the front panel top area (y 2 to 135) and the
        // focus frame's top edge at y 137. The right inset of 5 leaves room for the two-pixel
        // right bevel and frame.
        super.installUI(component);

        ((UnitButton) component).setInsets(
                                     INSET_TOP,
                                     INSET_LEFT,
                                     INSET_RIGHT,
                                     INSET_BOTTOM);
    }

    protected LayoutManager
    getLayout(
        final int      leds,
        final int      ifaces)
    {
        // Exactly one LED selects PMatrixLayout with first argument 8. Any other count, including
        // zero or negative, selects 2. The ifaces argument plays no part in the choice.
        switch (leds)
        {
            case 1 : return new PMatrixLayout(8, 0, 0, 0, 0);
            default: return new PMatrixLayout(2, 0, 0, 0, 0);
        }
    }

    protected void
    paintNormal(
        final Graphics2D g,
        final UnitButton button,
        final boolean    armed)
    {
        // All coordinates below are relative to the button's own size. For example, with width 40
        // and height 300, the top area spans y 2 to 135 and the bottom area spans y 136 to 297.
        final Dimension mySize = this.mySize;

        // Draw the front panel:

        // Draw the 'visible' (present) top area of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[79]);
        // Covers x 2 to w-3, leaving the outer two pixels on each side for the bevel and frame
        // lines drawn afterwards.
        g.fillRect(2, 2, mySize.width - 4, DISABLED_TOP_AREA_HEIGHT);

        // Draw the 'invisible' (missing) bottom area of the front panel:
        g.setColor(NokiaPalette.LNF_USER_FOREGROUND);
        // The height is h-4-134, so the fill ends at y h-3 and leaves two rows for the bottom
        // edge. For example, h = 300 gives height 162, covering y 136 to 297. If h is below 138,
        // the height is zero or negative and nothing is filled.
        g.fillRect(2,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 4,
                   mySize.height - 4 - DISABLED_TOP_AREA_HEIGHT);

        // Highlight the presence level of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[39]);
        // Two-pixel line at y 134 and 135, the last rows of the top area, marking where the
        // present part ends.
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT);
        g.setColor(NokiaPalette.GRAY4);
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT + 1,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT + 1);

        // Draw 3-D effect lines on the left and top side of the panel:
        g.setColor(NokiaPalette.WHITE);

        // White on the two left columns and top two rows, together with the dark right and bottom
        // edges drawn next, makes the panel look raised. The short segments after the long ones
        // set single corner pixels where the bevel meets the panel.
        g.drawLine(      0, mySize.height - 3,       0,              1);
        g.drawLine(      1, mySize.height - 3,       1,              1);
        g.drawLine(      1,               0,       mySize.width - 3, 0);
        g.drawLine(      2,               1,       mySize.width - 3, 1);
        g.drawLine(      2,               2,       2,                1);
        g.drawLine(mySize.width - 3,      2,       mySize.width - 3, 1);
        g.drawLine(      2, mySize.height - 3,       1, mySize.height - 3);

        // Frame the push button panel and draw 3-D effect lines on the right
        // and bottom side of the panel:
        g.setColor(NokiaPalette.GRAY4);

        // Outer dark frame: single pixels at the top corners, the full right column x w-1 and the
        // full bottom row y h-1.
        g.drawLine(0,               0,                0,                      0);
        g.drawLine(mySize.width - 2,0,                mySize.width - 1,       0);
        g.drawLine(mySize.width - 1,0,                mySize.width - 1,       mySize.height - 1);
        g.drawLine(mySize.width - 1,mySize.height - 1,                      0,mySize.height - 1);
        g.drawLine(0,               mySize.height - 1,                      0,mySize.height - 2);
        g.drawLine(mySize.width - 2, mySize.height - 2, mySize.width - 2, mySize.height - 1);

        // Inner dark shading one pixel inside the frame: row h-2 and column w-2, completing the
        // raised look.
        g.setColor(NokiaPalette.GRAY10);
        g.drawLine(1, mySize.height - 2,       mySize.width - 3, mySize.height - 2);
        g.drawLine(mySize.width - 3, mySize.height - 3, mySize.width - 2, mySize.height - 3);
        g.drawLine(mySize.width - 2, mySize.height - 3, mySize.width - 2, 1);

        // Draw the LED icon on the front panel:
        paintLedIcon(g, button, false);

        // Draw the top interface icons on the front panel:
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE1_ICON_Y);
        // Interface icons sit at fixed y offsets 59, 81 and 103, 22 px apart, all at x 3.
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE2_ICON_Y);
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE3_ICON_Y);
    }

    protected void
    paintPressed(
        final Graphics2D g,
        final UnitButton button,
        final boolean    focused)
    {
        // Pressed painting inverts the bevel, so light goes on the right and bottom and dark on
        // the left and top, and the panel looks pushed in. Fills start at x 1 instead of 2.
        final Dimension mySize = this.mySize;

        // Draw the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[79]);
        // Covers x 1 to w-3, one column further left than the normal state.
        g.fillRect(1, 2, mySize.width - 3, DISABLED_TOP_AREA_HEIGHT);

        g.setColor(NokiaPalette.LNF_SELECTION);
        g.fillRect(1,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   mySize.height - 4 - DISABLED_TOP_AREA_HEIGHT);

        g.setColor(NokiaPalette.ALL_COLORS[39]);
        // The highlight sits one pixel lower than in the normal state (y 135 and 136 against 134
        // and 135), matching the one-pixel shift of the icons.
        g.drawLine(1,
                   2 + DISABLED_TOP_AREA_HEIGHT - 1,
                   mySize.width - 3,
                   2 + DISABLED_TOP_AREA_HEIGHT - 1);
        g.setColor(NokiaPalette.GRAY4);
        g.drawLine(1,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   2 + DISABLED_TOP_AREA_HEIGHT);

        // Frame the push button panel and draw 3-D effect lines on the right and bottom side of the panel:

        g.setColor(NokiaPalette.GRAY4);
        // Dark left column x 0 and top row y 1, the inverse of the normal raised bevel.
        g.drawLine(       0, mySize.height - 2,       0,              1);
        g.drawLine(       0, 1, mySize.width-1,                        1);
        g.drawLine(mySize.width-1, 1, mySize.width-1, mySize.height-3);
        g.drawLine(mySize.width-2, mySize.height-2, mySize.width-2, mySize.height-2);
        g.drawLine(mySize.width-3, mySize.height-1,       1,                     mySize.height-1);

        // The outermost top row y 0 and the bottom corner pixels are darker still, giving the
        // sunken edge.
        g.setColor(NokiaPalette.GRAY1);
        g.drawLine(      0, mySize.height - 1,                     0, mySize.height - 1);
        g.drawLine(mySize.width-2, mySize.height-1, mySize.width-1,mySize.height-1);
        g.drawLine(mySize.width-1, mySize.height-1, mySize.width-1, mySize.height-2);
        g.drawLine(0, 0, mySize.width-1, 0);

        // White on column w-2 and row h-2 lights the right and bottom edges, as a pushed-in panel
        // would show.
        g.setColor(NokiaPalette.WHITE);
        g.drawLine(mySize.width - 3, 2,                       mySize.width - 2, 2);
        g.drawLine(mySize.width - 2, 2,                       mySize.width - 2, mySize.height - 3);
        g.drawLine(mySize.width - 2, mySize.height - 3,       mySize.width - 3, mySize.height - 3);
        g.drawLine(mySize.width - 3, mySize.height - 2,             1,          mySize.height - 2);
        g.drawLine(      1,          mySize.height - 2,             1,          mySize.height - 3);

        // Draw the LED icon on the front panel:
        paintLedIcon(g, button, true);

        // Draw the top interface icons on the front panel:
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE1_ICON_Y + 1);
        // Icons are offset by +1,+1 in the pressed state, so the top icon moves from (3,59) to
        // (4,60).
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE2_ICON_Y + 1);
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE3_ICON_Y + 1);
    }

    protected void
    paintPressedDisabled(final Graphics2D g, final UnitButton button)
    {
        // Same geometry as paintPressed; only the bevel colours differ, using GRAY10 and GRAY17
        // instead of GRAY4 and WHITE.
        final Dimension mySize = this.mySize;

        // Draw the front panel:

        // Draw the 'visible' (present) top area of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[79]);
        g.fillRect(1,
                   2,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT);

        // Draw the 'invisible' (missing) bottom area of the front panel:
        g.setColor(NokiaPalette.LNF_SELECTION);
        g.fillRect(1,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   mySize.height - 4 - DISABLED_TOP_AREA_HEIGHT);

        // Highlight the presence level of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[39]);
        g.drawLine(1,
                   2 + DISABLED_TOP_AREA_HEIGHT - 1,
                   mySize.width - 3,
                   2 + DISABLED_TOP_AREA_HEIGHT - 1);
        g.setColor(NokiaPalette.GRAY4);
        g.drawLine(1,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   2 + DISABLED_TOP_AREA_HEIGHT);

        // Draw 3-D effect lines on the left and top side of the panel:
        g.setColor(NokiaPalette.GRAY10);

        // Left column and top row of the sunken bevel. The frame lines that follow keep the
        // current GRAY10 colour rather than setting a new one.
        g.drawLine(      0, mySize.height - 2,       0,              1);
        g.drawLine(      0,               1,       mySize.width - 1, 1);
        g.drawLine(mySize.width - 1,      1,       mySize.width - 1, mySize.height - 3);
        g.drawLine(mySize.width - 2, mySize.height - 2, mySize.width - 2, mySize.height - 2);
        g.drawLine(mySize.width - 3, mySize.height - 1,       1,                     mySize.height - 1);

        // Frame the push button panel and draw 3-D effect lines on the right and bottom side of the panel:
        g.drawLine(0, mySize.height-1, 0,                     mySize.height - 1);
        g.drawLine(mySize.width-2, mySize.height-1, mySize.width-1,mySize.height-1);
        g.drawLine(mySize.width-1, mySize.height-1, mySize.width-1, mySize.height-2);
        g.drawLine(0, 0, mySize.width-1, 0);

        // The light edge on the right and bottom is GRAY17 here, not WHITE.
        g.setColor(NokiaPalette.GRAY17);
        g.drawLine(mySize.width - 3, 2,                        mySize.width - 2, 2);
        g.drawLine(mySize.width - 2, 2,                        mySize.width - 2, mySize.height - 3);
        g.drawLine(mySize.width - 2, mySize.height - 3,        mySize.width - 3, mySize.height - 3);
        g.drawLine(mySize.width - 3, mySize.height - 2,              1,          mySize.height - 2);
        g.drawLine(       1,         mySize.height - 2,              1,          mySize.height - 3);

        // Draw the LED icon on the front panel:
        paintLedIcon(g, button, true);

        // Draw the top interface icons on the front panel:
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE1_ICON_Y + 1);
        // Same +1,+1 icon offset as the pressed state, so both pressed variants place the icons
        // identically.
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE2_ICON_Y + 1);
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X + 1,
                                         TOP_IFACE3_ICON_Y + 1);
    }

    protected void
    paintDisabled(
        final Graphics2D g,
        final UnitButton button)
    {
        // Same geometry as paintNormal. The raised bevel is drawn in the bottom-area colour and
        // the shading in GRAY10 and GRAY13, so the edge contrast is lower.
        final Dimension mySize = this.mySize;

        // Draw the front panel:

        // Draw the 'visible' (present) top area of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[55]);
        g.fillRect(2,
                   2,
                   mySize.width - 4,
                   DISABLED_TOP_AREA_HEIGHT);

        // Draw the 'invisible' (missing) bottom area of the front panel:
        g.setColor(NokiaPalette.LNF_USER_FOREGROUND);
        g.fillRect(2,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 4,
                   mySize.height - 4 - DISABLED_TOP_AREA_HEIGHT);

        // Highlight the presence level of the front panel:
        g.setColor(NokiaPalette.ALL_COLORS[39]);
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT);
        g.setColor(NokiaPalette.GRAY10);
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT + 1,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT + 1);

        // Draw 3-D effect lines on the left and top side of the panel:
        g.setColor(NokiaPalette.LNF_USER_FOREGROUND);
        // The top-left bevel uses LNF_USER_FOREGROUND, the same colour as the bottom fill.
        g.drawLine(      0, mySize.height - 3,       0,              1);
        g.drawLine(      1, mySize.height - 3,       1,              1);
        g.drawLine(      1,               0,       mySize.width - 3, 0);
        g.drawLine(      2,               1,       mySize.width - 3, 1);
        g.drawLine(      2,               2,       2,                1);
        g.drawLine(mySize.width - 3,      2,       mySize.width - 3, 1);
        g.drawLine(      2, mySize.height - 3,       1, mySize.height - 3);

        // Frame the push button panel and draw 3-D effect lines on the right and bottom side of the panel:
        g.setColor(NokiaPalette.GRAY10);
        g.drawLine(0,               0,               0,         0);
        g.drawLine(mySize.width - 2,0,               mySize.width - 1,0);
        g.drawLine(mySize.width - 1,0,               mySize.width - 1,       mySize.height - 1);
        g.drawLine(mySize.width - 1,mySize.height - 1,0,        mySize.height - 1);
        g.drawLine(0, mySize.height - 1, 0,       mySize.height - 2);
        g.drawLine(mySize.width - 2, mySize.height - 2, mySize.width - 2, mySize.height - 1);

        g.setColor(NokiaPalette.GRAY13);
        g.drawLine(1, mySize.height - 2,       mySize.width - 3, mySize.height - 2);
        g.drawLine(mySize.width - 3, mySize.height - 3, mySize.width - 2, mySize.height - 3);
        g.drawLine(mySize.width - 2, mySize.height - 3, mySize.width - 2, 1);

        // Draw the LED icon on the front panel:
        paintLedIcon(g, button, false);

        // Draw the top interface icons on the front panel:
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE1_ICON_Y);
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE2_ICON_Y);
        theEnabledTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE3_ICON_Y);
    }

    protected void
    paintMissing(
        final Graphics2D g,
        final UnitButton button)
    {
        // This is the only painter that uses theMissingTopIfaceIcon. The right edge differs from
        // the other states: the top bevel stops at w-4, and the dark frame covers both columns w-2
        // and w-1.
        final Dimension mySize = this.mySize;

        // Draw the front panel:

        // Draw the 'visible' (present) top area of the front panel:
        g.setColor(NokiaPalette.GRAY10);
        g.fillRect(2,
                   2,
                   mySize.width - 4,
                   DISABLED_TOP_AREA_HEIGHT);

        // Draw the 'invisible' (missing) bottom area of the front panel:
        g.setColor(NokiaPalette.GRAY11);
        g.fillRect(2,
                   2 + DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 4,
                   mySize.height - 4 - DISABLED_TOP_AREA_HEIGHT);

        // Highlight the presence level of the front panel:
        g.setColor(NokiaPalette.GRAY9);
        // Both presence rows at y 134 and 135 are drawn in GRAY9, with no second colour.
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT);
        g.drawLine(2,
                   DISABLED_TOP_AREA_HEIGHT + 1,
                   mySize.width - 3,
                   DISABLED_TOP_AREA_HEIGHT + 1);

        // Draw 3-D effect lines on the left and top side of the panel:
        g.setColor(NokiaPalette.GRAY12);
        g.drawLine(      0, mySize.height - 3,       0,              1);
        g.drawLine(      1, mySize.height - 3,       1,              1);
        g.drawLine(      1,               0,       mySize.width - 4, 0);
        g.drawLine(      2,               1,       mySize.width - 4, 1);
        g.drawLine(      2,               2,       2,                1);
        g.drawLine(mySize.width - 4,      2,       mySize.width - 4, 1);
        g.drawLine(      2, mySize.height - 3,       1, mySize.height - 3);

        // Frame the push button panel and draw 3-D effect lines on the right and bottom side of the panel:
        g.setColor(NokiaPalette.GRAY4);
        g.drawLine(0,               0,               0,              0);
        // Dark top-right corner run from x w-3 to w-1.
        g.drawLine(mySize.width - 3,0,               mySize.width - 1,          0);
        g.drawLine(mySize.width - 1,0,               mySize.width - 1,          mySize.height - 1);
        // A second full-height dark column at x w-2 makes the right edge two pixels wide.
        g.drawLine(mySize.width - 2,0,               mySize.width - 2,          mySize.height - 1);
        g.drawLine(mySize.width - 1,mySize.height - 1, 0,                       mySize.height - 1);
        g.drawLine(0, mySize.height - 2,       1,                               mySize.height - 2);
        g.drawLine(mySize.width - 3, mySize.height - 2, mySize.width - 3, mySize.height - 1);

        // Inner shading moves one column left, to w-3, because w-2 is already frame.
        g.setColor(NokiaPalette.GRAY9);
        g.drawLine(1, mySize.height - 2,       mySize.width - 4, mySize.height - 2);
        g.drawLine(mySize.width - 4, mySize.height - 3, mySize.width - 3, mySize.height - 3);
        g.drawLine(mySize.width - 3, mySize.height - 3, mySize.width - 3, 1);

        // Draw the LED icon on the front panel:
        paintLedIcon(g, button, false);

        // Draw the top interface icons on the front panel:
        theMissingTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE1_ICON_Y);
        theMissingTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE2_ICON_Y);
        theMissingTopIfaceIcon.paintIcon(button, g,
                                         TOP_IFACE_ICON_X,
                                         TOP_IFACE3_ICON_Y);
    }

    protected void
    paintFocus(
        final Graphics2D g,
        final UnitButton button)
    {
        final Dimension mySize = this.mySize;

        // The pressed painters fill the bottom area with LNF_SELECTION, so a focus frame in that
        // colour would vanish. White keeps it visible whenever the model is pressed or selected.
        if (button.getModel().isPressed() || button.getModel().isSelected())
        {
            g.setColor(NokiaPalette.WHITE);
        }
        else
        {
            g.setColor(NokiaPalette.LNF_SELECTION);
        }

        // drawRect spans width+1 by height+1 pixels, so the frame covers x 2 to w-4 and y 137 to
        // h-4, one pixel inside the bottom area. For example, w = 40 and h = 300 give x 2 to 36
        // and y 137 to 296.
        g.drawRect(2,
                   DISABLED_TOP_AREA_HEIGHT + 3,
                   mySize.width - (2 + 2 + 2),
                   mySize.height - DISABLED_TOP_AREA_HEIGHT - 7);
    }

}
