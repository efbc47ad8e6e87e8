package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.laf.util.NetUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 *
 * Defines the default plugable look and feel for <code>InterfaceButton</code> UI.
 *
 */
public class InterfaceButtonUI extends BasicButtonUI
{
    //------------------------------------------------------------------ Statics

    /**
     * Singleton instance of this class.
     */
    private static final InterfaceButtonUI SINGLETON_INSTANCE =
                            new InterfaceButtonUI();

    /**
     * Alarm overlays shared by all buttons. A null icon means that level paints nothing.
     */
    protected static Icon theWarningIcon;

    protected static Icon theMinorIcon;

    protected static Icon theMajorIcon;

    protected static Icon theCriticalIcon;

    //------------------------------------------------------------------ Static

    /**
     * Returns a instance of a <code>InterfaceButtonUI</code>.
     *
     * @param aButton The Interface button whos UI is to be created.
     */
    public static InterfaceButtonUI createUI( InterfaceButton aButton )
    {
        // The same instance for every button. mySize is overwritten on each paint, so it holds
        // only while a paint runs.
        return SINGLETON_INSTANCE;
    }

    //-------------------------------------------------------------- Alarm Icons

    public static void setAlarmIcons( Icon aWarningIcon,
                                      Icon aMinorIcon,
                                      Icon aMajorIcon,
                                      Icon aCriticalIcon )
    {
        theWarningIcon = aWarningIcon;
        theMinorIcon = aMinorIcon;
        theMajorIcon = aMajorIcon;
        theCriticalIcon = aCriticalIcon;
    }

    //------------------------------------------------------------------ Instance

    protected boolean myIsDefaultsInitialized;

    /**
     * Contains the size for this button.
     */
    protected Dimension mySize = new Dimension();

    /**
     * Creates the UI delegate. Use <code>createUI</code> to instantiate
     */
    private InterfaceButtonUI()
    {
    }

    //------------------------------------------------------------------ UI API

    /**
     * Marks the defaults as installed.
     *
     * @param aButton
     * @see #uninstallDefaults
     */
    public void installDefaults( AbstractButton aButton )
    {
        // Only records a flag; no UIManager defaults are read.
        if ( !myIsDefaultsInitialized )
        {
            myIsDefaultsInitialized = true;
        }
    }

    public void installUI( JComponent aComponent )
    {
        super.installUI( aComponent);
        // Non-opaque so the parent shows through around the centred icon.
        aComponent.setOpaque( false );

        // Needed so the model reports rollover, which paint uses to draw the rollover frame.
        if ( aComponent instanceof AbstractButton )
        {
            ((AbstractButton)aComponent).setRolloverEnabled( true );
        }
    }

    //------------------------------------------------------------------ Painting

    /**
     * Paints the UI for this button. This is called from
     * JComponent class when this button is to be displayed.
     *
     * @param aGraphics The graphics context for this button.
     * @param aComponent This button.
     * @see JComponent#paint
     */
    public void paint( Graphics aGraphics, JComponent aComponent )
    {
        // The component must be an InterfaceButton whose model is a MissingToggleButtonModel, or
        // these casts throw.
        Graphics2D g2 = (Graphics2D)aGraphics;

        // Cast the componant to a button
        InterfaceButton b = (InterfaceButton)aComponent;

        // Aquaire the current ButtonModel
        MissingToggleButtonModel bm =
            (MissingToggleButtonModel)b.getModel();

        // Aquaire the size
        mySize = b.getSize(mySize);

        // Do the paint
        boolean pressed = bm.isArmed() && bm.isPressed();

        // Missing takes priority over disabled, and disabled over the normal icon. A null icon
        // simply paints nothing.
        Icon i = b.getIcon();

        if(bm.isMissing())
        {
            i = b.getMissingIcon();
        }
        else if (!bm.isEnabled())
        {
            // AbstractButton derives a grayed version of the icon when no disabled icon is set.
            i = b.getDisabledIcon();
        }

        // Paint the button icon
        paintCenteredIcon( g2, b, i, pressed );

        // Paint highlight
        if ( b.isHighlighted() )
        {
            // The highlight is drawn before the alarm overlay, so the alarm icon ends up on top.
            paintCenteredIcon( g2, b, b.getHighlightOverlayIcon(), pressed );
        }

        // Paint alarm highlight
        if ( b.isAlarmHighlighted() )
        {
            paintCenteredIcon( g2, b, getAlarmHighlightOverlayIcon( b ), pressed );
        }

        // Rollover wins over focus; both are never drawn together.
        if (bm.isRollover())
        {
            NetUtils.drawRollover(g2, b);

        }
        else if ( b.isFocusOwner() && b.isFocusPainted() )
        {
            paintFocus( g2, b );
        }
    }

    protected void uninstallDefaults( AbstractButton aButton )
    {
        myIsDefaultsInitialized = false;
    }

    /**
     * Returns the current alarm icon depending on the alarm state of this
     * button.
     *
     * @param aButton This InterfaceButton.
     */
    protected Icon getAlarmHighlightOverlayIcon(InterfaceButton aButton)
    {
        // Stays null for levels other than 1 to 4, including 0, so no overlay is drawn.
        Icon i = null;

        // 1 = warning, 2 = minor, 3 = major, 4 = critical
        switch(aButton.getAlarmHighlight())
        {
            case 1:
            {
                i = theWarningIcon;
            }
            break;

            case 2:
            {
                i = theMinorIcon;
            }
            break;

            case 3:
            {
                i = theMajorIcon;
            }
            break;

            case 4:
            {
                i = theCriticalIcon;
            }
            break;
        }

        return i;
    }

    /**
     * Paints the icon centered within the button area.
     *
     * @param g2
     * @param b
     * @param i
     */
    protected void paintCenteredIcon( final Graphics2D g2,
                                      final InterfaceButton b,
                                      final Icon i,
                                      final boolean pressed )
    {
        Dimension aSize = mySize;

        // Lets callers pass unset icons without checking.
        if(i == null)
        {
            return;
        }

        // Calc the icon position
        int x = ((aSize.width - i.getIconWidth()) / 2);
        // Integer division rounds down. For a 19 px button and a 16 px icon, x = 3 / 2 = 1, so the
        // spare pixel falls right and bottom.
        int y = ((aSize.height - i.getIconHeight()) / 2);

        // Check for selection & press shift
        if ( b.isSelected() )
        {
            // Selected buttons draw one pixel right and down.
            x++;
            y++;
        }

        // Draw the icon
        i.paintIcon( b, g2, x, y  );
    }

    /**
     * Paints the focus rectangle around the button.
     */
    protected void paintFocus( final Graphics2D g2,
                               final InterfaceButton b )
    {
        Dimension aSize = mySize;

        g2.setColor( NokiaPalette.LNF_SELECTION );
        // Width and height minus 1 keep the outline inside the bounds: on 19 x 19 it covers pixels
        // 0 to 18.
        g2.drawRect( 0, 0, aSize.width - 1, aSize.height - 1 );
    }
}
