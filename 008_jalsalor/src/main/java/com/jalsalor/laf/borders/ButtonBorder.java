/*
 * Paints the border and background of Swing buttons from their model state. paintBorder narrows
 * the clip for toolbar and first-position client flags, then picks a fill and an outline colour
 * from UIManager and Palette. The choice depends on enabled or read-only state, rollover,
 * pressed-and-armed and pressed state. It then paints a gradient frame or fill, the outline via
 * paintHighlight, and the background via the overridable paintButtonBackground, and restores the
 * clip at the end. Flat components get a uniform 4-pixel inset. The shared static BaseBorder.flag
 * switches several painting steps on or off.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.buttons.ComboArrowButton;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.jalsalor.widgets.util.PropertyUtil;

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

//---------------------------------------------------------------------------


public class ButtonBorder extends BaseBorder
{
	//--- Object Variables -----------------------------------------------

private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	

	//--- Constructor --------------------------------------------------------


	public ButtonBorder()
	{
		// Default insets for non-flat buttons are top 2, left 3, bottom 4 and right 3.
		super(new Insets(2, 3, 4, 3));
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// Casts to JComponent, so any other component throws ClassCastException. For flat
		// components the caller's Insets object is overwritten in place and returned.
		if(ComponentUtil.isFlat((JComponent)c))
		{
			insets.top = insets.left = insets.bottom = insets.right = 4;
			return insets;
		}
			
		Insets borderInsets = super.getBorderInsets(c, insets);
		// When the client flag at strings[11] is set, the bottom inset from BaseBorder is replaced
		// by 3.
		if (PropertyUtil.hasClientFlag((JComponent)c, strings[11]))
		{
			borderInsets.bottom = 3;
		}
		return borderInsets;
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		if(ComponentUtil.isFlat((JComponent)c))
		{
			// Allocates a new Insets on each call, unlike the two-argument variant, which fills
			// the caller's object.
			return new Insets(4,4,4,4);
		}
		return super.getBorderInsets(c);
	}


	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Reads the shared static flag once, so every branch of this paint sees the same value.
		int flag = BaseBorder.flag;
		// clipRect only narrows the clip, so the original is saved here and restored at the end;
		// otherwise the narrowing would carry over to later painting with this Graphics.
		Shape oldClip = g.getClip();

		boolean toolbar = PropertyUtil.hasClientFlag((JComponent)c, strings[8]);
		boolean first = PropertyUtil.hasClientFlag((JComponent)c, strings[0]);
		boolean ignored = Boolean.TRUE.equals(((JComponent)c).getClientProperty(WidgetProperties.ignoreKey));
		if (toolbar)
		{
			// Toolbar buttons lose their bottom 4 rows; with y 0 and height 24, only rows 0 to 19
			// can be painted.
			g.clipRect(x, y, width, height - 4);
		}
		// Clips intersect, so a first toolbar button with a non-zero flag paints only rows y+1 to
		// y+height-5.
		if (first && (!toolbar || flag != 0))
		{
			g.clipRect(x, y + 1, width, height);
		}

		AbstractButton button = (AbstractButton)c;
		ButtonModel model = button.getModel();
		Color fillColor = UIManager.getColor(strings[2]);
		Color outlineColor = Palette.getDefaultBorderColor();
		boolean pressedAndArmed = isPressedAndArmed(button);
		boolean buttonPressed = isButtonPressed(c);
		boolean flat = ComponentUtil.isFlat(button);

		// Disabled or read-only buttons skip all state colours and get the disabled fill with no
		// outline.
		if (model.isEnabled() && !ComponentUtil.isReadOnly(button))
		{
			boolean rollover = model.isRollover();

			if (toolbar)
			{
				outlineColor = UIManager.getColor(strings[4]);
			}

			// Rollover changes the fill only without a press; a pressed-and-armed button changes
			// the outline instead.
			if (rollover && !pressedAndArmed)
			{
				fillColor = Palette.getRolloverColor();
			}
			else if (pressedAndArmed)
			{
				outlineColor = UIManager.getColor(strings[1]);
			}

			if (buttonPressed)
			{
				// A null outline suppresses paintHighlight below; combo arrow buttons keep an
				// outline even when pressed and armed.
				if ((pressedAndArmed && !(c instanceof ComboArrowButton)) || flat)
				{
					outlineColor = null;
				}
				else
				{
					outlineColor = UIManager.getColor(strings[10]);
				}

				// The pressed fill replaces the rollover fill unless the pointer hovers without an
				// armed press.
				if (!rollover || pressedAndArmed)
				{
					fillColor = UIManager.getColor(strings[6]);
				}
			}
		}
		else
		{
			fillColor = Palette.getDisabledColor();
			outlineColor = null;
		}

		// first paint the background...
		if (!pressedAndArmed &&
						button.isEnabled() && !ComponentUtil.isReadOnly(button) && !flat)
		{
			// The frame is drawn one pixel taller than the border (height + 1), so its lowest row
			// falls outside the border area.
			if (GraphicsUtil.isRaised(button))
			{
				// draw gradient frame around the raised button...
				Color colors[] = (Color[])UIManager.get(strings[5]);
				GraphicsUtil.paintGradientFrame((Graphics2D)g,
								colors, new Insets(1, 1, 2, 1), x, y, width, height + 1, 8);
				if (flag != 0)
				{
					GraphicsUtil.paintButtonFill(g, button, x, y, width, height);
				}
			}
			else
			{
				GraphicsUtil.paintButtonFill(g, button, x, y, width, height);
			}
		}

		// paint outline according to state...
		if (outlineColor != null &&
				!ignored)
		{
			// The button is passed twice, once as the JComponent used for arc size and raised
			// state and once as the AbstractButton used for model checks.
			paintHighlight(g, button, width, height, button, outlineColor, flat);
		}

		if (pressedAndArmed && !buttonPressed &&
						!ignored)
		{
			// pressed state:
			// draw highlight line along the top edge...
			g.setColor(UIManager.getColor(strings[9]));
			// Coordinates are relative to the component origin and ignore x and y; with width 80,
			// the top line runs from x 5 to 74 at y 3.
			g.drawLine(5, 3, width - 6, 3);

			// draw highlight line along the bottom edge...
			g.setColor(UIManager.getColor(strings[7]));
			// With width 80 and height 30, this line runs from x 7 to 71 at y 25.
			g.drawLine(7, height-5, width - 9, height-5);

			// add rounded gradient outline...
			Graphics2D g2d = (Graphics2D)g;
			Color colors[] = (Color[])UIManager.get(strings[3]);
			// The gradient needs at least two colours: colors[0] at the top and colors[1] at the
			// last row.
			g2d.setPaint(new GradientPaint(0, 0, colors[0],
							0, height-1, colors[1]));
			Object paintState = GraphicsUtil.saveState(g2d);
			g2d.draw(GraphicsUtil.createOutline(button));
			GraphicsUtil.restoreState(g2d, paintState);

			// and finally paint the button background
			if (flag != 0)
			{
				// With the flag at zero, the pressed state skips the background pass entirely.
				paintButtonBackground(g, button, fillColor, x, y, width, height);
			}
		}
		else
		{
			// The chosen fill colour goes in as the outline parameter, and the base implementation
			// draws a button outline with it.
			paintButtonBackground(g, button, fillColor, x, y, width, height);
		}

		g.setClip(oldClip);
	}

	/**
	 * The colour is set before the flat check, so even a flat button leaves the Graphics colour
	 * changed.
	 */
	private void paintHighlight(Graphics g, JComponent c, int width, int height, AbstractButton button, Color color, boolean flat)
	{
		int flag = BaseBorder.flag;
		g.setColor(color);

		if (flat)
		{
			return;
		}
		// Pressed buttons get a line at y 2; with the flag at zero, nothing else is drawn.
		if (button.getModel().isPressed())
		{
			g.drawLine(5, 2, width - 6, 2);
			if (flag == 0)
			{
				return;
			}
		}
		boolean defaultButton = button instanceof JButton &&
						(((JButton)button).isDefaultButton() ||
						 ((JButton)button).isFocusOwner());
		// Default or focused JButtons get no further highlight, except on Mac.
		if (defaultButton && !PlatformUtil.isMac())
		{
			return;
		}

		Shape oldClip = g.getClip();
		// Clipping to the top 5 rows leaves only the upper arc and edge of the full-height round
		// rectangle visible.
		g.clipRect(0, 0, width, 5);

		Object paintState = GraphicsUtil.saveState(g);
		int arcSize = Palette.getArcSize(c);
		int offset = GraphicsUtil.isRaised(c) ? 1 : 0;
		if (CustomMetalLookAndFeel.getWhite().equals(color))
		{
			// With arcSize 8 and width 80, the line runs from x 7 to 73 at y 2, or from x 6 to 75
			// at y 1 for a raised button.
			g.drawLine(arcSize/2+3-offset, 2-offset, width-arcSize+1+2*offset, 2-offset);
			if (flag != 0)
			{
				g.drawRoundRect(3, 2, width - 6, height, arcSize - 2, arcSize - 2);
			}
		}
		else
		{
			g.drawRoundRect(3, 2, width - 6, height, arcSize - 2, arcSize - 2);
		}
		GraphicsUtil.restoreState(g, paintState);
		g.setClip(oldClip);
	}


	//--- Protected Methods --------------------------------------------------------


	protected boolean isPressedAndArmed(AbstractButton b)
	{
		ButtonModel model = b.getModel();
		// Both must hold, so a press that was dragged off the button (not armed) returns false.
		return (model.isPressed() && model.isArmed());
	}

	protected boolean isButtonPressed(Component c)
	{
		// Non-button components are never treated as pressed.
		return (c instanceof AbstractButton) ?
						GraphicsUtil.isArmedAndPressed((AbstractButton)c) : false;
	}

	protected void paintButtonBackground(Graphics g, AbstractButton button, Color outline, int x, int y, int width, int height)
	{
		// The base version ignores the position and size arguments; subclasses can override it to
		// use them.
		GraphicsUtil.paintButtonOutline(g, button, outline);
	}


	//--- Private Methods ----------------------------------------------------


	// XOR-decodes an embedded string constant
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the sixth
		// character reuses the first key. Applying the same XOR twice restores the input, and
		// interning makes equal results share one instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
