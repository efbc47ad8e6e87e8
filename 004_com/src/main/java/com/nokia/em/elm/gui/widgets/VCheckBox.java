/*
 * Check box that, once marked invalid, paints one of four red images over its normal rendering.
 * The image is chosen by selection state and by whether the mouse is inside a small fixed box near
 * the top-left corner; mouse-move events update that hover flag and mouse-exit clears it, each
 * followed by a repaint. The four images are loaded once from the I18n base bundle when the box is
 * built.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class VCheckBox extends JCheckBox
{
    /**
     * Overlay images used only while showAsRed is true; the two "Hilighted" variants are shown
     * while the pointer is over the box area.
     */
    private ImageIcon imgSelected;
    private ImageIcon imgUnSelected;
    private ImageIcon imgSelectedHilighted;
    private ImageIcon imgUnSelectedHilighted;

    private boolean showAsRed = false;
    private boolean isMouseOver = false;

    public VCheckBox()
    {
        imgSelected = I18n.getI18n().getBaseBundle().getImageIcon("CheckboxRed_Selected");
        imgUnSelected = I18n.getI18n().getBaseBundle().getImageIcon("CheckboxRed_Unselected");
        imgSelectedHilighted = I18n.getI18n().getBaseBundle().getImageIcon("CheckboxRed_Selected_Hilighted");
        imgUnSelectedHilighted = I18n.getI18n().getBaseBundle().getImageIcon("CheckboxRed_Unselected_Hilighted");

        addMouseMotionListener(new MouseMotionListener()
            {
                @Override
                public void mouseDragged(final MouseEvent e)
                {
                }

                @Override
                public void mouseMoved(final MouseEvent e)
                {
                    // Hover is recalculated on every move, so the highlight switches on and off as
                    // the pointer enters or leaves the box area, not the whole component.
                    isMouseOver = containsPoint(e.getPoint());
                    repaint();
                }
            });

        addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseExited(final MouseEvent e)
                {
                    isMouseOver = false;
                    repaint();
                }
            });
    }

    private boolean containsPoint(final Point point)
    {
        // Hit area runs x 2..14 and y 3..14 inclusive; for example (2,3) counts as over, while
        // (15,5) and (8,2) do not.
        return point.x >= 2 && point.y >= 3 && point.x < 15 && point.y < 15;
    }

    /**
     * Switching the flag repaints at once, so the red overlay appears or disappears immediately.
     */
    public void showAsInvalid(boolean value)
    {
        showAsRed = value;
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        // When not marked invalid, only the standard check box painting happens.
        if (! showAsRed) return;

        ImageIcon imageToPaint = null;
        if (isSelected())
        {
            if (isMouseOver)
                imageToPaint = imgSelectedHilighted;
            else
                imageToPaint = imgSelected;
        }
        else
        {
            if (isMouseOver)
                imageToPaint = imgUnSelectedHilighted;
            else
                imageToPaint = imgUnSelected;
        }

        // Overlay is drawn at a fixed offset of (3,4) on top of the standard painting done above.
        g.drawImage(imageToPaint.getImage(), 3, 4, null);
    }
}
