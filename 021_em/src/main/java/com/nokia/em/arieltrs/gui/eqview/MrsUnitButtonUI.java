package com.nokia.em.arieltrs.gui.eqview;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JComponent;

//
//  M R S   U N I T   B U T T O N   U I
//
/**
    The {@code UnitButtonUI} for the MRS unit; paints like the base UI except
    for the LED icon position.
*/


public class
MrsUnitButtonUI
extends UnitButtonUI
{

// PRIVATE DATA
    private static final MrsUnitButtonUI
    SHARED_INSTANCE = new MrsUnitButtonUI();

// MEMBER FUNCTIONS

    public static UnitButtonUI
    createUI(final UnitButton ignored)
    {
        // Stateless, so every MRS button shares this one instance.
        return SHARED_INSTANCE;
    }

    public static void
    setFont(final Font font)
    {
    }

    public static void
    setManagementIcon(final Icon icon)
    {
    }

    /**
     * Private so that SHARED_INSTANCE is the only instance.
     */
    private
    MrsUnitButtonUI()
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
        super.installUI(component);
    }

// OVERRIDES


    protected void
    paintNormal(
        final Graphics2D g,
        final UnitButton b,
        final boolean    focused)
    {
        super.paintNormal(g, b, focused);
    }

    protected void
    paintPressed(
        final Graphics2D g,
        final UnitButton b,
        final boolean    focused)
    {
        super.paintPressed(g, b, focused);
    }

    protected void
    paintPressedDisabled(
        final Graphics2D g,
        final UnitButton b)
    {
        super.paintPressedDisabled(g, b);
    }

    protected void
    paintDisabled(
        final Graphics2D g,
        final UnitButton b)
    {
        super.paintDisabled(g, b);
    }

    protected void
    paintMissing(
        final Graphics2D g,
        final UnitButton b)
    {
        super.paintMissing(g, b);
    }

    protected void
    paintLedIcon(
        final Graphics2D g,
        final UnitButton b,
        final boolean    down)
    {
        // A button without an LED icon gets nothing drawn here.
        Icon icon = b.getLedIcon();

        if (icon != null)
        {
            int offs = 0;

            // The pressed painters pass down as true, so the LED shifts one pixel right and down
            // with the rest of the pushed-in panel.
            if (down)
                offs = 1;

            // The LED sits at the inherited LED_PLACEMENT_X and a fixed y of 29, or 30 when
            // pressed.
            icon.paintIcon(b, g,
                           LED_PLACEMENT_X + offs,
                           29 + offs);
        }
    }

}
