/*
 * Paints another kind of unit button through one delegate that all buttons share, adding two
 * top-interface icons over what UnitButtonUI paints for each state. The icons sit at one x, which
 * grows with the font size increment, and at y 161 and 184. The pressed and pressed-disabled
 * states move them one pixel down and right, and the missing state uses the missing icon instead
 * of the enabled one. Both icons must be supplied through setTopInterfaceIcon before the first
 * paint.
 */
package com.nokia.em.arieltrs.gui.eqview;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Graphics2D;

import javax.swing.Icon;

public class FtiaUnitButtonUI extends UnitButtonUI
{
    //----------------------------------------------------------------- constants

    private static final FtiaUnitButtonUI SHARED_INSTANCE = new FtiaUnitButtonUI();

    protected static final int TOP_IFACE_ICON_X = 7 + NetLookAndFeel.getFontSizeIncrement();

    protected static final int TOP_IFACE1_ICON_Y = 161;

    protected static final int TOP_IFACE2_ICON_Y = 184;

    //------------------------------------------------------------------ Instance

    private static Icon theEnabledTopIfaceIcon;

    private static Icon theMissingTopIfaceIcon;

    //----------------------------------------------------------- Static API
    public static UnitButtonUI createUI(UnitButton theUnitButton)
    {
        return SHARED_INSTANCE;
    }

    public static void setTopInterfaceIcon( Icon theEnabledTopIfaceIcon, Icon theMissingTopIfaceIcon )
    {
        // Sets the icons for all buttons at once; the enabled icon serves every state but missing,
        // and an unset icon throws NullPointerException when painted.
        FtiaUnitButtonUI.theEnabledTopIfaceIcon = theEnabledTopIfaceIcon;
        FtiaUnitButtonUI.theMissingTopIfaceIcon = theMissingTopIfaceIcon;
    }

    //-------------------------------------------------------------- Constructor
    private FtiaUnitButtonUI() { }


    //---------------------------------------------------------- Paint Component
    protected void paintNormal( final Graphics2D g2, final UnitButton b, final boolean rollover )
    {
        // Super paints first so the icons land on top of the button background.
        super.paintNormal( g2, b, rollover);

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE1_ICON_Y
        );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE2_ICON_Y
        );
    }

    protected void paintPressed( final Graphics2D g2, final UnitButton b, final boolean rollover )
    {
        super.paintPressed( g2, b, rollover );

        // The one-pixel offset gives the pressed look; paintPressedDisabled uses the same offset.
        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X + 1,
            TOP_IFACE1_ICON_Y + 1
        );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X + 1,
            TOP_IFACE2_ICON_Y + 1
        );
    }

    protected void paintPressedDisabled( final Graphics2D g2, final UnitButton b )
    {
        super.paintPressedDisabled( g2, b );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X + 1,
            TOP_IFACE1_ICON_Y + 1
        );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X + 1,
            TOP_IFACE2_ICON_Y + 1
        );
    }

    protected void paintDisabled( final Graphics2D g2, final UnitButton b )
    {
        super.paintDisabled( g2, b );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE1_ICON_Y
        );

        theEnabledTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE2_ICON_Y
        );
    }

    protected void paintMissing( final Graphics2D g2, final UnitButton b )
    {
        super.paintMissing( g2, b );

        // Missing units show the missing icon at the unshifted positions.
        theMissingTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE1_ICON_Y
        );

        theMissingTopIfaceIcon.paintIcon( b, g2,
            TOP_IFACE_ICON_X,
            TOP_IFACE2_ICON_Y
        );
    }
}
