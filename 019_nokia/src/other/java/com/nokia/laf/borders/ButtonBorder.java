/*
 * Paints the decoration of a button: a drop shadow, a highlight line or arc near the top, and
 * either a pressed look or a background fill. Each part is chosen from the button model, the gray
 * and inactive state, and client properties. paintBorder first narrows the clip and works out a
 * shadow colour and a highlight colour. It then paints in that order and puts the original clip
 * back. Grayed buttons get insets of 4 on every side. The three protected methods let subclasses
 * change how pressed state is tested and how the background is filled.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.buttons.PopupButton;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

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

public class ButtonBorder extends BaseBorder {
	public ButtonBorder() {
		super(new Insets(2, 3, 4, 3));
	}
	
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		if (ComponentUtil.isGrayed((JComponent)c)) {
			// The caller's Insets object is overwritten in place and returned without consulting
			// BaseBorder.
			insets.top = insets.bottom = insets.left = insets.right = 4;
			return insets;
		}
		Insets result = super.getBorderInsets(c, insets);
		// Only this two-argument form applies the smaller bottom inset for the strings[11]
		// property.
		if (ClientProperties.hasProperty((JComponent)c, strings[11])) {
			result.bottom = 3;
		}
		return result;
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		return (ComponentUtil.isGrayed((JComponent)c)) ? new Insets(4, 4, 4, 4) : super.getBorderInsets(c);
	}
	
	
	// Paints the button's shadow, highlight, pressed look and background
	// according to the button model's state.
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Shape clip = g.getClip();				
		final boolean clipBottom = ClientProperties.hasProperty((JComponent)c, strings[8]);
		final boolean clipTop = ClientProperties.hasProperty((JComponent)c, strings[1]);
		
		final boolean highlightForbidden = Boolean.TRUE.equals(((JComponent)c).getClientProperty(LabelConstants.HIGHLIGHT_FORBIDDEN)); 
		// When both clip properties are set, only the bottom one applies. It cuts 4 pixels from
		// the bottom, while the top one drops the first row.
		if (clipBottom) {
			g.clipRect(x, y, w, h - 4);
		}
		else if (clipTop) {
			g.clipRect(x, y + 1, w, h);
		}
		
		AbstractButton button = (AbstractButton)c;
		ButtonModel model = button.getModel();

		Color shadowColor = UIManager.getColor(strings[0]);
		Color theHighlight = ColorPalette.getHighlightColor();

		boolean modelPressedArmed = isPressedAndArmed(button);
		// This test is separate from the model's pressed-and-armed state, and the colour rules
		// below combine the two.
		boolean pressed = isPressedButton(c);
		boolean mobilityDisabled = ComponentUtil.isGrayed(button);
		if (model.isEnabled() && !ComponentUtil.isInactive(button)) {
		    boolean isMouseOver = model.isRollover();
		    
		    if (clipBottom) {
		    	theHighlight = UIManager.getColor(strings[7]);
		    }

			if (isMouseOver && !modelPressedArmed) {
				shadowColor = ColorPalette.getRolloverShadowColor();
			}
		    if (modelPressedArmed) {
				theHighlight = UIManager.getColor(strings[5]);
			}
		    // This comes after the other rules, so it overrides them. A button that is also
		    // pressed and armed gets no highlight unless it is a PopupButton, and a grayed button
		    // gets none either.
		    if (pressed) {
				if (modelPressedArmed && !(c instanceof PopupButton)
						|| mobilityDisabled) {
					theHighlight = null;
				} else {
					theHighlight = UIManager
							.getColor(strings[6]);
				}

				if (!isMouseOver || modelPressedArmed) {
					shadowColor = UIManager
							.getColor(strings[10]);
				}
			}

		} else {
			shadowColor = ColorPalette.getDisabledShadowColor();
			theHighlight = null;
		}

		// Button shadow, only for enabled buttons that are not pressed
		if (!modelPressedArmed && button.isEnabled() && !ComponentUtil.isInactive(button) && !mobilityDisabled) {
			if (!GraphicsUtil.isAlternateStyle(button)) {
				GraphicsUtil.paintButtonShadow(g, button, x, y, w,
						h);
				
			} else {
				GraphicsUtil.paintShadow((Graphics2D) g, (Color[]) UIManager.get(strings[4]), new Insets(1, 1, 2, 1), x, y, w, h + 1,8);
			}
		}

		// Button highlight
		if (theHighlight != null && !highlightForbidden) {
			paintHighlight(g, (JComponent) c, w, h, button, theHighlight, mobilityDisabled);
		}
		
		// The pressed look replaces the background only for pressed and armed buttons that
		// GraphicsUtil does not already report as pressed.
		if (modelPressedArmed && !pressed && !highlightForbidden) {
			// Pressed look: shade lines and a gradient outline instead of the background
			Color shade = UIManager.getColor(strings[9]);
			g.setColor(shade);
			g.drawLine(5, 3, w - 6, 3);
			shade = UIManager.getColor(strings[3]);
			g.setColor(shade);
			g.drawLine(7, h - 5, w - 9, h - 5);

			Graphics2D g2 = (Graphics2D) g;

			Color[] colors = (Color[]) UIManager.get(strings[2]);	

			GradientPaint gradient = new GradientPaint(0, 0, colors[0], 0,
					h - 1, colors[1]);
			g2.setPaint(gradient);

			Object hints = GraphicsUtil.applyRenderingHints(g2);
			
			g2.draw(GraphicsUtil.createButtonShape(button));

			GraphicsUtil.restoreRenderingHints(g2, hints);
		}
		else {
			// The shadow colour chosen above is passed on as the background colour, so the state
			// rules also decide the fill.
			paintBackground(g, button, shadowColor, x, y, w, h);
		}
		
		// Restores the clip from before the narrowing so that it does not carry over to later
		// painting.
		g.setClip(clip);
	}

	private void paintHighlight(Graphics g, JComponent c, int w, int h, AbstractButton button, Color highlight, boolean gray){
		g.setColor(highlight);
		
		// The colour is already set on g before this return, so a grayed button leaves g in the
		// highlight colour.
		if (gray) {
			return;
		}
		
		if (button.getModel().isPressed()) {
			g.drawLine(5, 2, w - 6, 2);
			return;
		}

		// Default or focused buttons get no highlight here unless the platform allows it
		boolean focused = false;
		if (button instanceof JButton) {
			focused = ((JButton)button).isDefaultButton() || ((JButton)button).isFocusOwner();
		}
			
		if (focused && !PlatformUtil.allowsFocusHighlight()) {
			return;
		}

		Shape shape = g.getClip();
		// Limits drawing to the top five rows, so the rounded rectangle below shows only its upper
		// arc.
		g.clipRect(0, 0, w, 5);

		Object hints = GraphicsUtil.applyRenderingHints(g);
		
		int arc = ColorPalette.getArcSize(c);
		boolean alternate = GraphicsUtil.isAlternateStyle(c);
		if (NokiaLookAndFeel.getWhite().equals(highlight)) {
				// With arc 8, the line runs from x 7 to w minus 7 at y 2. The alternate style
				// moves it to x 6 through w minus 5 at y 1.
				g.drawLine(arc/2+3 - (alternate?1:0), 2- (alternate?1:0), w - arc + 1 + 2 * (alternate?1:0), 2- (alternate?1:0));
		} else {
	
			g.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
		}
		GraphicsUtil.restoreRenderingHints(g, hints);
		g.setClip(shape);
	}
	
	protected boolean isPressedAndArmed(AbstractButton button){
		ButtonModel model = button.getModel();
		return model.isPressed() && model.isArmed();
	}
	
	protected boolean isPressedButton(Component component){
		if (component instanceof AbstractButton) {
			return GraphicsUtil.isPressed((AbstractButton)component);
		}
		return false;
	}
	
	protected void paintBackground(Graphics g, AbstractButton button, Color color, int x, int y, int w, int h){
		GraphicsUtil.paintButtonBackground(g, button, color);
	}

	private final static String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "" });

	// Constant strings are kept XOR-masked and unmasked when the class is loaded
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
}
