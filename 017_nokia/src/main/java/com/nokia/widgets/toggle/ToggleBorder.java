package com.nokia.widgets.toggle;

import com.nokia.laf.NetTheme;
import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * This class handles the painting of borders for <code>JToggleButton</code> items.
 */
public class ToggleBorder extends BaseBorder
{
    /**
     * The constructor creates a ToggleBorder and initializes the border insets.
     */
    public ToggleBorder()
    {
        // Insets leave room for the outline plus the bottom drop shadow.
        super(new Insets(2, 3, 4, 3));
    }

    /**
     * This function paints the border around a component.  In this case it paints the
     * combination of outline and drop shadow that is common to buttons and uses a special
     * colors or states to indicate the selected or armed states.
     * 
     * @param comp The component.
     * @param graphics The Graphics context.
     * @param x The left edge of the component.
     * @param y The top edge of the component.
     * @param width The width of the component.
     * @param height The height of the component.
     */
    @Override
    public void paintBorder(final Component comp, 
            final Graphics graphics, 
            final int x, 
            final int y, 
            final int width, 
            final int height)
    {
        Color lineColor;

        //Setup frequently used variables
        final AbstractButton button = (AbstractButton) comp;
        final ButtonModel model = button.getModel();
        Toggle toggle = (Toggle) comp;
        ToggleUI ui = (ToggleUI) toggle.getUI();
        // Pressed is painted only while the mouse is still over the button, i.e. the model is also
        // armed.
        final boolean isPressed = model.isPressed() && model.isArmed();
        final boolean isHover = model.isRollover();
        boolean isKnobStateLeft = (ui.getState() == ToggleUI.KNOB_STATE_LEFT);
        boolean isKnobStateMovingRight = (ui.getState() == ToggleUI.KNOB_STATE_MOVING_RIGHT);

        Shape shape = graphics.getClip();
        if (toggle.isAlternate())
        {
            if (model.isEnabled())
            {
                // A knob moving right started from the selected side, so it keeps the "on" outline
                // until it finishes.
                lineColor = UIManager.getColor((isKnobStateLeft || isKnobStateMovingRight)
                        ? "Toggle.onOutline" 
                        : "Toggle.offOutline");
            }
            else
            {
                lineColor = UIManager.getColor((isKnobStateLeft)
                    ? "Toggle.disabledOnOutline" 
                    : "Toggle.disabledOffOutline");
            }
        }
        else
        {
            lineColor = UIManager.getColor((model.isEnabled())
                ? "Toggle.outline"
                : "Toggle.disabledOutline");
        }
        final int arc = NetTheme.getComponentOutlineRounding(button);
        // At rest the outline is clipped 10 pixels on one side, matching the gap ToggleUI leaves
        // beside the knob.
        if(!ui.getAnimationTimer().isRunning())
        {
            int xAxis = (isKnobStateLeft)?10:0;
            graphics.clipRect(xAxis, 0, comp.getWidth() - 10 ,comp.getHeight());
        }
        ButtonUtils.drawButtonOutline(graphics, button, lineColor);
        Color shadowColor = null;
        // The clip is restored before the knob is drawn so the knob outline is never cut.
        graphics.setClip(shape);
        //Check if the component is enabled or disabled
        if (model.isEnabled())
        {
            //Check the knob outline color in different cases
            if (isPressed) 
            {
              lineColor = NetUtils.decodeColor("#6b6b6b");
              shadowColor = NetUtils.decodeColor("#a7a7a7"); 
            }
            else if(isHover)
            {
                lineColor = NetTheme.getHoverColor();
            }
            else if (button.isFocusOwner() && button.isFocusPainted())
            {
                lineColor = UIManager.getColor("Toggle.knobFocusColor");
            } 
            else
            {
                lineColor = UIManager.getColor("Toggle.knobOutline");
            }
        } 
        else
        {
            lineColor = UIManager.getColor("Toggle.disabledKnobOutline");
        }
        
        // The knob outline follows the same x position the UI uses for the knob fill, shifted one
        // pixel out.
        int xAxis = ui.getKnobXPosition();
        if (shadowColor == null) 
        {
            NetUtils.drawRoundedRect(graphics,
                lineColor,
                xAxis - 1,
                1, 
                comp.getWidth() / 2 - 1, 
                comp.getHeight() - 5,
                arc);
        }
        else
        {
            NetUtils.drawRoundedRect((Graphics2D) graphics,
                lineColor,
                shadowColor,
                xAxis - 1,
                1, 
                comp.getWidth() / 2 - 1, 
                comp.getHeight() - 5,
                arc);
        }
        if(button.isEnabled())
        {
            //Paint drop shadow
            NetUtils.paintDropShadow((Graphics2D) graphics, button, x, y, width, height);
        }
    }
}
