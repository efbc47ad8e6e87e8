/*
 * Paints a Swing button's border and background from its model state (enabled, rollover, pressed
 * and armed), its client properties and UIManager entries. Compact components get a fixed 4-pixel
 * margin on every side; other components get the base insets, with a 3-pixel bottom when the
 * strings[0] property is set. paintBorder clips for grouped positions, picks a background and an
 * inner highlight color, then draws the frame, the highlight, a pressed outline and the fill
 * before restoring the clip. Subclasses can change the pressed tests and the fill through the
 * protected methods.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.buttons.DropDownButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PlatformUtil;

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
	private static final String[] strings;

	static {
		// Each entry is used by its index as a UIManager key or a client property name, so the
		// order must match the uses below.
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	// The string literals are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 54;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public ButtonBorder() {
		super(new Insets(2, 3, 4, 3));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets ins) {

		// Compact components skip the superclass insets and overwrite the passed object in place.
		if (ComponentUtil.isCompact((JComponent) c)) {
			ins.top = 4;
			ins.bottom = 4;
			ins.left = 4;
			ins.right = 4;
		} else {
			ins = super.getBorderInsets(c, ins);
			if (ClientPropertyUtil.hasProperty((JComponent) c, strings[0])) {
				ins.bottom = 3;
			}
		}

		return ins;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets ins = null;
		if (ComponentUtil.isCompact((JComponent) c)) {
			ins = new Insets(4, 4, 4, 4);
		} else {
			ins = super.getBorderInsets(c);
		}
		return ins;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		int flowFlag = BaseBorder.flowFlag;

		// clipRect only narrows the clip, so the old clip is kept and put back at the end of the
		// method.
		Shape oldClip = g.getClip();
		boolean isTop = ClientPropertyUtil.hasProperty((JComponent) c,
				strings[6]);
		boolean isBottom = ClientPropertyUtil.hasProperty((JComponent) c,
				strings[4]);

		boolean noborder = Boolean.TRUE.equals(((JComponent) c).getClientProperty(WidgetKeys.NO_BORDER_KEY));
		// With the strings[6] property the bottom 4 rows are clipped away; with strings[4] the top
		// row is clipped, unless strings[6] is also set and flowFlag is zero.
		if (isTop) {
			g.clipRect(x, y, w, h - 4);
		}
		if (isBottom && (!isTop || flowFlag != 0)) {
			g.clipRect(x, y + 1, w, h);
		}

		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		Color background = UIManager.getColor(strings[2]);

		Color innerHighlightPainter = LafColors.getBorderColor();
		boolean isPressed = isPressedAndArmed(b);
		boolean isParentPressed = isButtonPressed(c);
		boolean isCompact = ComponentUtil.isCompact(b);
		// A disabled or inactive button gets the disabled color and no inner highlight at all.
		if (!model.isEnabled() || ComponentUtil.isInactive(b)) {
			background = LafColors.getDisabledColor();
			innerHighlightPainter = null;
		} else {

			boolean mouseOverButton = model.isRollover();

			if (isTop) {
				innerHighlightPainter = UIManager.getColor(strings[5]);
			}
			// Rollover changes the background only while the button is not pressed and armed; a
			// pressed button keeps its background but switches the highlight to strings[11].
			if (mouseOverButton && !isPressed) {
				background = LafColors.getHoverColor();
			} else if (isPressed) {
				innerHighlightPainter = UIManager.getColor(strings[11]);
			}

			// The ColorUtil pressed state overrides the choices above. For example, hovered, not
			// pressed and not compact gives the strings[8] highlight and keeps the hover
			// background.
			if (isParentPressed) {
				if ((!isPressed || b instanceof DropDownButton) && !isCompact) {
					innerHighlightPainter = UIManager.getColor(strings[8]);
				} else {
					innerHighlightPainter = null;
				}
				if (!mouseOverButton || isPressed) {
					background = UIManager.getColor(strings[10]);
				}
			}
		}

		// The frame is drawn only for released, enabled, active, non-compact buttons.
		if (!isPressed && b.isEnabled() && !ComponentUtil.isInactive(b)
				&& !isCompact) {

			if (ColorUtil.isActive(b)) {
				ColorUtil.paintGradientBorder((Graphics2D) g,
						(Color[]) UIManager.get(strings[3]), new Insets(1, 1, 2,
								1), x, y, w, h + 1, 8);
				if (flowFlag != 0) {
					ColorUtil.paintButtonFrame(g, b, x, y, w, h);
				}
			} else {
				ColorUtil.paintButtonFrame(g, b, x, y, w, h);
			}

		}

		if (innerHighlightPainter != null && !noborder) {
			paintInnerHighlight(g, b, w, h, b, innerHighlightPainter, isCompact);
		}
		// A pressed and armed button draws two inset lines and an outline; its fill is painted
		// only when flowFlag is nonzero.
		if (isPressed && !isParentPressed && !noborder) {
			g.setColor(UIManager.getColor(strings[9]));
			g.drawLine(5, 3, (w - 1) - 5, 3);
			g.setColor(UIManager.getColor(strings[1]));
			g.drawLine(6 + 1, h - 5, (w - 1) - 8, h - 5);

			Graphics2D g2 = (Graphics2D) g;
			Color[] values = (Color[]) UIManager.get(strings[7]);
			// The gradient runs from values[0] at the top to values[1] at row h - 1, so the array
			// needs at least two colors.
			g2.setPaint(new GradientPaint(0, 0, values[0], 0, h - 1, values[1]));
			Object hints = ColorUtil.saveState(g2);

			g2.draw(ColorUtil.outlineShape(b));
			ColorUtil.restoreState(g2, hints);
			if (flowFlag != 0) {
				paintBackground(g, b, background, x, y, w, h);
			}
		} else {
			paintBackground(g, b, background, x, y, w, h);
		}

		g.setClip(oldClip);
	}

	private void paintInnerHighlight(Graphics g, JComponent c, int w, int h,
			AbstractButton b, Color p, boolean transparent) {
		int flowFlag = BaseBorder.flowFlag;
		g.setColor(p);
		// Compact buttons get the color set but no highlight drawn.
		if (transparent) {
			return;
		}
		if (b.getModel().isPressed()) {
			g.drawLine(5, 3 - 1, (w - 1) - 5, 3 - 1);
			if (flowFlag == 0) {
				return;
			}
		}
		boolean primaryButton = false;
		if (b instanceof JButton) {
			primaryButton = ((JButton) b).isDefaultButton()
					|| ((JButton) b).isFocusOwner();
		}
		// A default or focused JButton gets no top highlight except on macOS.
		if (primaryButton && !PlatformUtil.isMacOs()) {
			return;
		}
		Shape oldClip = g.getClip();
		// Clipping to the top 5 rows leaves only the upper edge of the rounded rectangle visible.
		g.clipRect(0, 0, w, 3 + 2);
		Object hints = ColorUtil.saveState(g);

		// draw the highlight along the top edge
		int cornerRadius = LafColors.getArcSize(c);
		boolean active = ColorUtil.isActive(c);
		int squash = active ? 1 : 0;
		if (AppLookAndFeel.getWhite().equals(p)) {
			// With radius 6 and an active button, squash is 1, so the line runs from x=5 to w-3 at
			// y=1.
			g.drawLine(3 + cornerRadius / 2 - squash, 2 - squash, w
					- cornerRadius + 1 + 2 * squash, 2 - squash);
			if (flowFlag != 0) {
				g.drawRoundRect(3, 2, w - 6, h, cornerRadius - 2,
						cornerRadius - 2);
			}
		} else {
			g.drawRoundRect(3, 2, w - 6, h, cornerRadius - 2,
					cornerRadius - 2);
		}
		ColorUtil.restoreState(g, hints);
		g.setClip(oldClip);
	}

	protected boolean isPressedAndArmed(AbstractButton b) {
		ButtonModel model = b.getModel();
		// Both flags are needed, so dragging the pointer off a held button stops the pressed look.
		return model.isPressed() && model.isArmed();
	}

	protected boolean isButtonPressed(Component c) {
		if (c instanceof AbstractButton) {
			return ColorUtil.isPressed((AbstractButton) c);
		}
		return false;
	}

	/**
	 * The position and size arguments are not used; ColorUtil fills the button's own shape.
	 */
	protected void paintBackground(Graphics g, AbstractButton b, Color code,
			int x, int y, int w, int h) {
		ColorUtil.fillButton(g, b, code);
	}
}
