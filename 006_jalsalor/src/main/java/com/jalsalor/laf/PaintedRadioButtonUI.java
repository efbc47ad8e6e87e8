/*
 * Metal-based radio button delegate that turns on rollover, installs colors and a highlighter
 * client property, and paints the button itself. update paints or fills the background, then paint
 * lays out icon and text with SwingUtilities.layoutCompoundLabel and passes the resulting
 * rectangles to paintIcon and paintText, which may go on to draw a focus ring. createUI returns
 * one shared instance for all buttons, so per-button state lives in client properties and in
 * ButtonRegistry rather than in fields. Many branches check the static
 * CustomMetalLookAndFeel.controlFlag and stop early when it is zero.
 */
package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

public class PaintedRadioButtonUI extends javax.swing.plaf.metal.MetalRadioButtonUI {
	/**
	 * Key suffixes chosen by index: some are appended to getPropertyPrefix() for UIManager
	 * lookups, others serve directly as client-property keys.
	 */
	private static final String[] ls;
	/**
	 * Stateless delegate shared by every button; because paint is synchronized, painting through
	 * it is serialized across all buttons.
	 */
	private static final PaintedRadioButtonUI sharedInstance;
	static {
		ls = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
		sharedInstance = new PaintedRadioButtonUI();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 7 : k == 1 ? 98 : k == 2 ? 111 : k == 3 ? 21 : 56));
		}
		return new String(chars).intern();
	}

	public static javax.swing.plaf.ComponentUI createUI(javax.swing.JComponent c) {
		return PaintedRadioButtonUI.sharedInstance;
	}

	/**
	 * The Metal defaults are installed first so that the gap, colors and highlighter set
	 * afterwards override them. The gap is read under getPropertyPrefix(), so a subclass with its
	 * own prefix gets its own value, and UIManager.getInt yields 0 when no Integer is stored.
	 */
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setRolloverEnabled(true);
		ColorUtil.initialize(b);
		b.setIconTextGap(UIManager.getInt(this.getPropertyPrefix() + PaintedRadioButtonUI.ls[0]));
		ColorUtil.installColors(b, this.getPropertyPrefix());
		b.putClientProperty(PaintedRadioButtonUI.ls[1], ValueHighlighter.create(b));
	}

	/**
	 * Looks up a ValueHighlighter client property and, if one is present, tells it the button is
	 * being removed, then sets a client property to null.
	 */
	protected void uninstallDefaults(AbstractButton b) {
		super.uninstallDefaults(b);
		ValueHighlighter h = (ValueHighlighter) b.getClientProperty(PaintedRadioButtonUI.ls[8]);
		if (h != null) h.componentRemoved((JComponent) b);
		b.putClientProperty(PaintedRadioButtonUI.ls[7], null);
	}

	/**
	 * Replaces the superclass setup. Read-only buttons get no mouse, motion or focus listeners, so
	 * this listener never sees their clicks or focus changes, yet it still tracks their property
	 * and model changes. Every button is registered with ButtonRegistry, even when no listener was
	 * created, and uninstallListeners unregisters it.
	 */
	protected void installListeners(AbstractButton b) {
		BasicButtonListener listener = createButtonListener(b);
		if (listener != null) {
			if (!ComponentUtil.isReadOnly(b)) {
				b.addMouseListener(listener);
				b.addMouseMotionListener(listener);
				b.addFocusListener(listener);
			}
			b.addPropertyChangeListener(listener);
			b.addChangeListener(listener);
		}
		ButtonRegistry.getInstance().register(b);

	}

	protected void uninstallListeners(AbstractButton c) {
		super.uninstallListeners(c);
		ButtonRegistry.getInstance().unregister(c);
	}

	/**
	 * A button with text or child components takes the Metal size. An icon-only button is sized as
	 * its icon plus insets, e.g. a 16x16 icon with insets of 2 on every side gives 20x20. A button
	 * with no icon of its own uses the read-only or normal icon from UIManager, and falls back to
	 * the Metal size if that is missing too.
	 */
	public Dimension getPreferredSize(JComponent c) {

		AbstractButton b = (AbstractButton) c;
		String t = b.getText();

		if ((c.getComponentCount() > 0) || (t != null && t.length() > 0)) {
			return super.getPreferredSize(c);
		}
		Icon i = b.getIcon();

		if (i == null) i = UIManager.getIcon(this.getPropertyPrefix() + (ComponentUtil.isReadOnly(b) ? PaintedRadioButtonUI.ls[3] : PaintedRadioButtonUI.ls[4]));
		if (i == null) return super.getPreferredSize(c);

		int width = i.getIconWidth();
		int height = i.getIconHeight();
		Insets in = b.getInsets();
		width += (in.left + in.right);
		height += (in.top + in.bottom);
		return new Dimension(width, height);
	}

	/**
	 * Opaque buttons inside a CellRendererPane defer entirely to the superclass. Otherwise a
	 * UIResource background is painted by PainterUtil, a BackgroundPainter background paints
	 * itself, and any other color fills the bounds. Non-opaque buttons go straight to paint.
	 */
	public void update(Graphics g, JComponent c) {
		int b = CustomMetalLookAndFeel.controlFlag;
		if (c.isOpaque()) {
			if (c.getParent() instanceof javax.swing.CellRendererPane) {
				super.update(g, c);
				return;
			}

			if (c.getBackground() instanceof javax.swing.plaf.UIResource) {
				PainterUtil.paintBackground(c, g);
				if (b == 0) {
					paint(g, c);
					return;
				}
			}
			if (c.getBackground() instanceof BackgroundPainter) {
				BackgroundPainter bp = (BackgroundPainter) c.getBackground();
				bp.prepare(g, c);
				bp.paint(g, c, c.getWidth(), c.getHeight());
				if (b != 0) {
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}

		}
		paint(g, c);

	}

	public synchronized void paint(Graphics g, JComponent c) {

		CustomMetalLookAndFeel.applyRenderingHints(g);

		AbstractButton b = (AbstractButton) c;
		b.setFocusPainted(false);
		Dimension s = c.getSize();
		g.setFont(c.getFont());
		FontMetrics f = g.getFontMetrics();
		Rectangle r = new Rectangle(s);
		Rectangle ir = new Rectangle();
		Rectangle tr = new Rectangle();

		// Shrinks the full size by the insets: a 100x20 button with insets of 2 on every side
		// gives x=2, y=2, width 96, height 16.
		Insets in = c.getInsets();
		r.x += in.left;
		r.y += in.top;
		r.width -= (in.right + r.x);
		r.height -= (in.bottom + r.y);

		// This icon only drives the layout below; paintIcon chooses the icon that is actually
		// drawn.
		Icon defaultIcon;
		if (ComponentUtil.isReadOnly(b)) {
			if (CustomMetalLookAndFeel.controlFlag == 0) {
				defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + PaintedRadioButtonUI.ls[6]);
			} else
				defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + PaintedRadioButtonUI.ls[5]);
		} else {
			defaultIcon = UIManager.getIcon(this.getPropertyPrefix() + PaintedRadioButtonUI.ls[5]);
		}

		Icon altIcon = b.getIcon();

		// Fills ir and tr and returns the text to draw, which may be clipped with an ellipsis when
		// space is short.
		String text = SwingUtilities.layoutCompoundLabel(c, f, b.getText(), altIcon != null ? altIcon : defaultIcon, b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), r, ir, tr, b.getIconTextGap());

		paintIcon(g, b, ir);
		paintText(g, b, text, tr, f, ir);

	}

	/**
	 * A View stored as a client property paints the text itself. Otherwise the string is drawn at
	 * the baseline textRect.y plus ascent, in the foreground color when the model is enabled and
	 * in the disabled text color when it is not. The mnemonic is underlined only on enabled
	 * buttons, since the index is -1 otherwise.
	 */
	protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fontMetrics, Rectangle iconRect) {
		int dp = CustomMetalLookAndFeel.controlFlag;
		if (text == null) return;

		javax.swing.text.View v = (javax.swing.text.View) b.getClientProperty(PaintedRadioButtonUI.ls[2]);
		if (v != null) {
			v.paint(g, textRect);
			if (dp == 0) return;

		}

		int mnemIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;

		if (b.getModel().isEnabled()) {
			g.setColor(b.getForeground());
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
			if (dp != 0) {
				g.setColor(getDisabledTextColor());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
			}
		}
		else {
			g.setColor(getDisabledTextColor());
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fontMetrics.getAscent());
		}

		if (b.hasFocus() && b.isFocusPainted()) {
			paintFocusRing(g, b, textRect, iconRect);
		}
	}

	/**
	 * The text rectangle is widened 3 pixels on the left and 2 on the right, extended 1 pixel
	 * down, and clipped to the button's own coordinates with the bounds moved to 0,0. For example,
	 * text at 20,2 sized 40x14 gives 17,2 sized 45x15 before clipping. An empty text rectangle
	 * puts the ring 1 pixel outside the icon instead.
	 */
	private void paintFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect) {

		int dp = CustomMetalLookAndFeel.controlFlag;
		if (textRect.width > 0 && textRect.height > 0) {
			Rectangle clip = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
			Rectangle bounds = b.getBounds();
			bounds.y = 0;
			bounds.x = 0;
			clip = clip.intersection(bounds);
			ColorUtil.paintFocusRect(g, clip.x, clip.y, clip.width, clip.height);
			if (dp == 0) return;
		}

		ColorUtil.paintFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
	}

	/**
	 * A custom icon is swapped for a state variant in priority order: disabled (the selected form
	 * first), pressed and armed, selected (rollover-selected first), then rollover. Without a
	 * custom icon, read-only buttons get the UIManager read-only icon and all others the Metal
	 * default icon.
	 */
	protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
		int dp = CustomMetalLookAndFeel.controlFlag;
		ButtonModel mdl = b.getModel();

		javax.swing.Icon i = b.getIcon();
		if (i != null) {
			selectIcon: {
				if (!mdl.isEnabled()) {
					if (mdl.isSelected()) {
						i = b.getDisabledSelectedIcon();
						if (dp == 0) break selectIcon;
					}
					i = b.getDisabledIcon();
					if (dp == 0) break selectIcon;
				}
				if (mdl.isPressed() && mdl.isArmed()) {
					i = b.getPressedIcon();
					if (i != null) break selectIcon;
					i = b.getSelectedIcon();
					if (dp == 0) break selectIcon;
				}
				if (mdl.isSelected()) {
					if (b.isRolloverEnabled() && mdl.isRollover()) {
						i = b.getRolloverSelectedIcon();
						if (i != null) break selectIcon;
						i = b.getSelectedIcon();
						if (dp == 0) break selectIcon;
					}
					i = b.getSelectedIcon();
					if (dp == 0) break selectIcon;
				}
				if (b.isRolloverEnabled() && mdl.isRollover()) {
					i = b.getRolloverIcon();
				}
			}
			// A missing variant reverts to the base icon, which is non-null inside this branch.
			if (i == null) {
				i = b.getIcon();
			}
			i.paintIcon(b, g, iconRect.x, iconRect.y);

			if (dp == 0) return;

		}
		if (ComponentUtil.isReadOnly(b)) {
			Icon i2 = UIManager.getIcon(this.getPropertyPrefix() + PaintedRadioButtonUI.ls[9]);
			i2.paintIcon(b, g, iconRect.x, iconRect.y);
			if (dp == 0) return;
		}
		getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
	}
}
