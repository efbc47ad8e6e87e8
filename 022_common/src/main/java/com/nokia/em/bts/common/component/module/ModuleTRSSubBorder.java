/*
 * Paints a two-pixel border around a ModuleSystemSubTRS component, with a style chosen from that
 * component's state. paintBorder first calls initialize, which stores the component, the graphics
 * context, the size and the alarm, lock and pressed state in fields. It then picks one paint
 * routine, and that routine reads those fields. So the doPaint methods depend on initialize having
 * run earlier in the same paint call. All lines are drawn relative to 0,0 using the stored width
 * and height; x and y are only stored.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Border of the TRS sub-module of the system module.
 * 
 */

public final class ModuleTRSSubBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;

    protected ModuleSystemSubTRS myObject = null;

    protected Graphics myGraphics = null;

    protected int myX = 0;

    protected int myY = 0;

    protected int myWidth = 0;

    protected int myHeight = 0;

    protected boolean myAlarm = false;

    protected boolean myLock = false;

    protected ButtonModel myModel = null;

    protected boolean myDown = false;
    
    
    /**
     * Casts c to ModuleSystemSubTRS, so installing this border on any other component type throws
     * ClassCastException. Whether the component counts as pressed comes from Tools.isDown applied
     * to its button model.
     */
    public void initialize(Component c, Graphics g, int x, int y, int width, int height)
    {
        myObject = (ModuleSystemSubTRS) c;
        myGraphics = g;
        myX = x; // The top left X position of the object.
        myY = y; // The top left Y position of the object.
        myWidth = width;
        myHeight = height;
        myAlarm = myObject.isAlarmSelected();
        myModel = myObject.getModel();
        myDown = Tools.isDown(myModel);
        myLock = myObject.isLocked();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Must come first because every doPaint routine reads the fields set here.
        initialize(c, g, x, y, width, height);

        // A component without a button model gets no border at all.
        if (myModel == null) { return; }

        // The checks run in this order: dead, then alarm, lock, pressed and raised, but those four
        // only when the component is neither lost nor disconnected. A lost or disconnected
        // component gets the raised look whatever its alarm or lock state.
        if (myObject.isDead())
        {
            doPaintNotExist();
            return;
        }
        else if (!myObject.isLost() && !EqObject.isDisconnected())
        {
            if (myAlarm)
            {
                doPaintFlat(NokiaPalette.RED);
                return;
            }
            else if (myLock && !myDown)
            {
                // The locked colour applies only while the component is not pressed; a locked,
                // pressed component takes the down style.
                doPaintFlat(Tools.COLOR_BORDER_LOCKED);
                return;
            }
            else if (myDown)
            {
                doPaintNormalDown();
                return;
            }
            else
            // Up.
            {
                doPaintNormalUp();
                return;
            }
        }
        else
        // Lost or disconnected.
        {
            doPaintNormalUp();
        }
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Two pixels on each side, matching the two rings of lines the bevel routines draw.
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Draws a one-colour outline whose right and bottom lines reach the far corner. With width 10,
     * the top line spans x 1 to 9.
     */
    protected void doPaintNotExist()
    {
        myGraphics.setColor(Tools.COMP_BORDER_COLOR);

        myGraphics.drawLine(1, 0, myWidth - 1, 0);
        myGraphics.drawLine(0, 1, 0, myHeight - 1);

        myGraphics.drawLine(myWidth - 1, myHeight - 1, 0, myHeight - 1);
        myGraphics.drawLine(myWidth - 1, myHeight - 1, myWidth - 1, 0);
    }

    /**
     * Leaves all four corner pixels unpainted. For width 10 and height 6, the top and bottom lines
     * span x 1 to 8 and the sides span y 1 to 4.
     */
    protected void doPaintFlat(Color c)
    {
        myGraphics.setColor(c);

        myGraphics.drawLine(1, 0, myWidth - 2, 0);
        myGraphics.drawLine(1, myHeight - 1, myWidth - 2, myHeight - 1);

        myGraphics.drawLine(0, 1, 0, myHeight - 2);
        myGraphics.drawLine(myWidth - 1, 1, myWidth - 1, myHeight - 2);
    }

    /**
     * The outer ring uses the border colour, the inner top and left are black and the inner bottom
     * and right are white, so the module looks sunken.
     */
    protected void doPaintNormalDown()
    {
        myGraphics.setColor(Tools.COMP_BORDER_COLOR);

        myGraphics.drawLine(1, 0, myWidth - 2, 0);
        myGraphics.drawLine(0, 1, 0, myHeight - 2);

        myGraphics.setColor(Color.black);
        myGraphics.drawLine(1, 1, myWidth - 2, 1);
        myGraphics.drawLine(1, 1, 1, myHeight - 2);

        myGraphics.setColor(Tools.COMP_BORDER_COLOR);
        myGraphics.drawLine(myWidth - 2, myHeight - 1, 1, myHeight - 1);
        myGraphics.drawLine(myWidth - 1, myHeight - 2, myWidth - 1, 1);

        myGraphics.setColor(NokiaPalette.WHITE);
        myGraphics.drawLine(myWidth - 2, myHeight - 2, 2, myHeight - 2);
        myGraphics.drawLine(myWidth - 2, myHeight - 2, myWidth - 2, 2);
    }

    /**
     * Mirrors the down style, with a white inner top and left and a separator-coloured inner
     * bottom and right, so the module looks raised.
     */
    protected void doPaintNormalUp()
    {
        myGraphics.setColor(Tools.COMP_BORDER_COLOR);
        myGraphics.drawLine(1, 0, myWidth - 2, 0);
        myGraphics.drawLine(0, 1, 0, myHeight - 2);

        myGraphics.setColor(NokiaPalette.WHITE);
        myGraphics.drawLine(1, 1, myWidth - 2, 1);
        myGraphics.drawLine(1, 1, 1, myHeight - 2);

        myGraphics.setColor(Tools.COMP_BORDER_COLOR);
        myGraphics.drawLine(myWidth - 2, myHeight - 1, 1, myHeight - 1);
        myGraphics.drawLine(myWidth - 1, myHeight - 2, myWidth - 1, 1);

        myGraphics.setColor(Tools.COLOR_SUBMODULE_SEPARATOR);
        myGraphics.drawLine(myWidth - 2, myHeight - 2, 2, myHeight - 2);
        myGraphics.drawLine(myWidth - 2, myHeight - 2, myWidth - 2, 2);
    }

}
