package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.PopupButton;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 ** A border for buttons
 */

public class ButtonBorder extends BaseBorder {

    private static final String[] strings;
    static {
        strings = new String[12];
        strings[0] = "buIoTY`T[nh^".intern();
        strings[1] = "4;> \f8\u000e!>".intern();
        strings[2] = "T2D*U[D4".intern();
        strings[3] = "T$6c_%%66U~2[".intern();
        strings[4] = "4;> ,9>B3(\"".intern();
        strings[5] = "4;> #,%\"2\f*7".intern();
        strings[6] = "4;> )# *B#:'".intern();
        strings[7] = "4;> +23\t/-".intern();
        strings[8] = "4;> <2)8\u001f5XEy".intern();
        strings[9] = "4;> \u000e2'8/ \ff.7([\"=\u000b7/".intern();
        strings[10] = "4;> \u000e'/9,\n(/)\u00132..x".intern();
        strings[11] = "4;> )\" ,H4/ ".intern();
    }

    /**
     **  Creates an ButtonBorder
     **/
    public ButtonBorder() {
        super(new Insets(2,3,4,3));
    }

    /**
     ** Returns the border's dimension.
     */
    public Insets getBorderInsets(Component c, Insets insets) {

	if ( ComponentChecks.isUIContainer((JComponent)c) ) {
	    // UIContainers use fixed insets
	    insets.top = insets.bottom = insets.left = insets.right = 4;
	    return insets;
	}

        super.getBorderInsets(c, insets);

        if (ComponentProperties.getBooleanProperty(
                (JComponent)c, strings[0])) {

            // Reduce the bottom inset
            insets.bottom = 3;
        }
        return insets;
        
        
    }

    /**
     ** Returns the border's dimension.
     */
    public Insets getBorderInsets(Component c) {

	if ( ComponentChecks.isUIContainer((JComponent)c) ) {
	    // UIContainers use fixed insets
	    return new Insets(4, 4, 4, 4);
	}

        return super.getBorderInsets(c);
    }


    /**
     ** Paint the border
     */
    public void paintBorder(Component c, Graphics g, int x, int y,
                            int w, int h) {

        boolean countFlag = BaseBorder.countingEnabled;
        Shape oldClip = g.getClip();

        boolean clipBottom = ComponentProperties.getBooleanProperty(
                (JComponent) c , strings[3]);
        boolean clipTop = ComponentProperties.getBooleanProperty(
                (JComponent) c  , strings[2]);
        boolean isMergedBorder = Boolean.TRUE.equals(
                ( (JComponent) c).getClientProperty(WidgetConstants.MERGED_BORDER));

        if (clipBottom) {
        	g.clipRect(x, y, w, h-4);
        }
        if (clipTop && (!clipBottom || countFlag)) {
        	g.clipRect(x, y + 1, w, h);
        }

        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();

        Color buttonFillColor = UIManager.getColor(strings[6]);
        Color buttonHighlightColor = LafDefaults.getBorderColor();

        boolean pressedArmed = isPressedArmed(b);

	boolean buttonPainted = isButtonPressed(c);

        boolean uiContainer = ComponentChecks.isUIContainer(b);

        if (!model.isEnabled() || ComponentChecks.isInactive(b)) {
            buttonFillColor = LafDefaults.getDisabledColor();
            buttonHighlightColor = null;
        }
        else {

            // The button is enabled
            boolean rollover = model.isRollover();
            if (clipBottom) {
                buttonHighlightColor = UIManager.getColor(strings[5]);
            }
            if (rollover && !pressedArmed) {
                // Highlight only when not pressed
                buttonFillColor = LafDefaults.getRolloverColor();
            }
            if (pressedArmed) {
                buttonHighlightColor = UIManager.getColor(strings[7]);
            }
            if (buttonPainted) {
                if ((pressedArmed && !(c instanceof PopupButton)) || uiContainer) {
                    buttonHighlightColor = null;
                }
                else {
                    buttonHighlightColor = UIManager.getColor(strings[1]);
                }
                if (!rollover || pressedArmed) {
                    buttonFillColor = UIManager.getColor(strings[4]);
                }
            }
        }

        if (!pressedArmed && b.isEnabled() &&
                !ComponentChecks.isInactive(b) && !uiContainer) {
            if (GraphicsUtil.isCompact(b) ) {

                    // Draw a border around the button
                    GraphicsUtil.paintFrame((Graphics2D) g,
                                   (Color[]) UIManager.get(strings[10]),
                                   new Insets(1, 1, 2, 1), x, y, w, h + 1,
                                   8 /*arc size*/);
                    if (countFlag) {
                        GraphicsUtil.paintButtonOutline(g, b, x, y, w, h);
                    }
            }
            else {
                GraphicsUtil.paintButtonOutline(g, b, x, y, w, h);
            }
        }

        // Highlight
        if (!(buttonHighlightColor == null || isMergedBorder)) {
            paintHighlight(g, b, w, h, b, buttonHighlightColor, uiContainer);
        }

        // Pressed outer shadow
        if (pressedArmed && !buttonPainted && !isMergedBorder) {

            g.setColor(UIManager.getColor(strings[11]));
            g.drawLine(5, 3, w-6, 3); // Top line

            g.setColor(UIManager.getColor(strings[9]));
            g.drawLine(7, h-5, w-9, h-5); // Bottom line

            Graphics2D g2 = (Graphics2D) g;
            Color[] gradient = (Color[]) UIManager.get(strings[8]);
            g2.setPaint(new GradientPaint(0,0,gradient[0], 0, h-1, gradient[1]));
            Object state = GraphicsUtil.pushRenderingHints(g2);
            g2.draw(GraphicsUtil.createButtonShape(b));
            GraphicsUtil.popRenderingHints(g2,state);
            if (countFlag) {
            	paintButton(g, b, buttonFillColor, x, y, w, h);
            }

        }

        else {
            // Paint fill
            paintButton(g, b,
                    buttonFillColor,
                    x, y,
                    w, h);
        }

        g.setClip(oldClip);
    }



    private void paintHighlight(Graphics g, JComponent c, int w, int h,
                                AbstractButton b, Color buttonHighlightColor,
				boolean isUIContainer) {
        boolean countFlag = BaseBorder.countingEnabled;
        g.setColor(buttonHighlightColor);

	if (isUIContainer) return;

        // Top line
        if (b.getModel().isPressed()) {
            g.drawLine(5, 2, w-6, 2);
            if (!countFlag) return;
        }

        // No highlight over the default or focused button
        if ( b instanceof JButton &&
                    ((((JButton)b).isDefaultButton() || ((JButton) b).isFocusOwner()))
                    &&
                    !DoubleUtil.isDefaultHighlightEnabled())
                return;

        Shape oldClip = g.getClip();
        Object state;

        g.clipRect(0,0,w,5);
        state = GraphicsUtil.pushRenderingHints(g);

        int arcSize = LafDefaults.getArcSize(c);
        // Compact components shift the top line by one pixel
        int shift = GraphicsUtil.isCompact(c) ? 1 : 0;

        if (NokiaLookAndFeel.getWhite().equals(buttonHighlightColor)) {

            g.drawLine(arcSize/2+3-shift,
                       2-shift,
                       w-arcSize+1+2*shift,
                       2-shift);

            if (countFlag) {
                g.drawRoundRect(3,2,w-6,h,arcSize-2,arcSize-2);
            }

		} else {
			g.drawRoundRect(3,2,w-6,h,arcSize-2,arcSize-2);
		}

        GraphicsUtil.popRenderingHints(g,state);
        g.setClip(oldClip);
        return;
    }
	
	
    protected boolean isPressedArmed(AbstractButton b) {
        final ButtonModel model = b.getModel();
        return (model.isPressed() && model.isArmed());
    }

    protected boolean isButtonPressed(Component c) {
	if (c instanceof AbstractButton) {
	    return GraphicsUtil.isPaintedPressed((AbstractButton)c);
	}
	return false;
    }

    protected void paintButton(Graphics g,
	    AbstractButton button,
	    Color buttonColor,
	    int x, int y,
	    int w, int h) {

	    GraphicsUtil.fillButton(g,button,buttonColor);
    }
}
