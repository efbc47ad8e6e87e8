/*
 * Supplies the Swing UI delegate for JMenu, adding a rounded rollover highlight for top-level
 * menus, indented and shadowed text for submenus, and icons painted at the right edge. Icons are
 * wrapped in IconWrapper when defaults are installed. They are wrapped again when the delegate,
 * registered as a property listener on the menu, sees an icon property change. One shared mouse
 * listener drives rollover for top-level menus. The lookup keys decoded in the static block supply
 * the UIManager keys, property names and client property that these steps compare against.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.LogoMenuBar;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;

/**
 * {@link ComponentUI} delegate for {@link JMenu}
 * 
 * @see javax.swing.JMenu
 */
public class MenuUI extends BasicMenuUI implements PropertyChangeListener {

	protected static final int iconSpace = 22;
	/**
	 * Extra horizontal offset for submenu text. It is not final because the static block adds 30
	 * when extended menu indent is on, which gives 32 instead of 2.
	 */
	protected static int textIndent = 2;
	/**
	 * The listener holds no state, so one instance is shared by every menu this delegate is
	 * installed on.
	 */
	protected static final MouseListener rolloverListener = new RolloverMouseListener();
	private static final String[] lookupKeys;

	static {
		// the lookup keys are stored XOR-encoded
		char[] key = { 51, 67, 46, 41, 14 };
		String[] encoded = { "", "", "", "", "", "" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$
		lookupKeys = new String[encoded.length];
		// Each of the six entries is decoded on its own, and the key index restarts at zero for
		// every string.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			lookupKeys[n] = new String(chars).intern();
		}

		if (DoubleUtil.useExtendedMenuIndent()) {
			textIndent += 30;
		}
	}

	public static ComponentUI createUI(JComponent c) {
		return new MenuUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		ColorUtil.prepareMenuItem(menuItem);
		// Rollover must be enabled, or RolloverMouseListener will not set the rollover state on
		// mouse entry.
		menuItem.setRolloverEnabled(true);

		// When needsOpaque returns true, the menu is made non-opaque so that its parent paints
		// behind it.
		if (needsOpaque(menuItem)) {
			menuItem.setOpaque(false);
		}
		// The instanceof checks stop the icons from being wrapped twice when the UI is installed
		// again.
		if (menuItem.getIcon() != null && !(menuItem.getIcon() instanceof IconWrapper)) {
			menuItem.setIcon(new IconWrapper(menuItem.getIcon()));
		}
		// The disabled icon is wrapped only when a normal icon exists.
		if (menuItem.getIcon() != null && !(menuItem.getDisabledIcon() instanceof IconWrapper)) {
			menuItem.setDisabledIcon(new IconWrapper(menuItem.getDisabledIcon()));
		}
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// The same shared listener instance is removed in uninstallListeners, so each install is
		// matched by one removal.
		menuItem.addMouseListener(rolloverListener);
		menuItem.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		menuItem.removeMouseListener(rolloverListener);
		menuItem.removePropertyChangeListener(this);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		CustomMetalLookAndFeel.applyRenderingHints(g);
		super.paint(g, c);
	}

	@Override
	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap) {
		// The basic size is only ever increased. Without extended indent, a submenu with a check
		// icon is at least the icon height plus its top and bottom insets; for example, a 16-pixel
		// icon with insets 2 and 2 gives at least 20.
		Dimension size = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);
		if (!DoubleUtil.useExtendedMenuIndent()) {
			JMenu mi = (JMenu) menuItem;
			if (!mi.isTopLevelMenu() && checkIcon != null) {

				int h = checkIcon.getIconHeight();

				Insets margin = mi.getInsets();
				if (margin != null) {
					h += margin.top + margin.bottom;

				}

				size.height = Math.max(size.height, h);
			}
		}

		int fontDelta = CustomMetalLookAndFeel.getFontSizeDelta();
		// A font size delta from 1 to 5 adds that many pixels to a submenu's height; for example,
		// a delta of 3 turns 20 into 23. A delta of 0, a negative delta, or a delta of 6 or more
		// changes nothing.
		if (isSubmenu() && fontDelta > 0 && fontDelta < 6) {
			size.height += fontDelta;
		}

		return size;
	}

	/**
	 * Any item that is not a top-level JMenu counts as a submenu, including an item that is not a
	 * JMenu at all.
	 */
	private boolean isSubmenu() {
		if (menuItem instanceof JMenu) {
			if (((JMenu) menuItem).isTopLevelMenu()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {

		ButtonModel model = menuItem.getModel();
		int arrowSpace = LafColors.getIndicatorWidth(menuItem);
		boolean isRollover = model.isArmed() || (menuItem instanceof JMenu && model.isSelected());
		// This cast assumes the delegate is installed only on a JMenu; any other item would throw
		// ClassCastException here.
		boolean isTopLevel = ((JMenu) menuItem).isTopLevelMenu();

		if (isTopLevel) {

			// The hints and colour are saved here and restored after the fill, so the highlight
			// settings do not carry into later painting.
			Object hints = ColorUtil.saveHints(g);
			Color origColor = g.getColor();

			Container parent = menuItem.getParent();

			if (menuItem.isOpaque()) {
				// Opaque top-level menus are filled with the parent's background rather than their
				// own, so they blend into the bar.
				g.setColor(parent.getBackground());
				g.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
			}

			if (isRollover) {
				g.setColor(menuItem.getBackground());
				// The indicator width is taken off the highlight width and also passed to the
				// shape builder.
				Shape shape = ColorUtil.createHighlightShape(menuItem, 4, 1, menuItem.getWidth() - arrowSpace,
						menuItem.getHeight(), arrowSpace, 5);
				((Graphics2D) g).fill(shape);
			}

			g.setColor(origColor);
			ColorUtil.restoreHints(g, hints);
		} else {
			super.paintBackground(g, menuItem, bgColor);
		}
	}

	private boolean needsOpaque(Component c) {
		Container parent = c.getParent();

		// The result is true when the parent is a LogoMenuBar, or a JComponent with the client
		// property named by lookupKeys[5]. A null parent gives false.
		boolean needsOpaque = (parent instanceof LogoMenuBar)
				|| (parent instanceof JComponent && ((JComponent) parent).getClientProperty(lookupKeys[5]) != null);
		return needsOpaque;
	}

	@Override
	protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
		boolean ADVANCED_SWING_21 = (CustomMetalLookAndFeel.controlFlag != 0);

		if (ComponentUtil.isRightToLeft((Component) menuItem)) {
			if (!((JMenu) menuItem).isTopLevelMenu()) {
				// In right-to-left layout, submenu text starts at a fixed x of 27 instead of being
				// shifted by the indent.
				textRect.x = 27;
				if (ADVANCED_SWING_21) {
					textRect.x += textIndent;
				}
			}
		} else if (!((JMenu) menuItem).isTopLevelMenu()) {
			// In left-to-right layout, submenu text moves right by textIndent: 2 pixels, or 32
			// with extended indent.
			textRect.x += textIndent;
		}

		ButtonModel model = menuItem.getModel();
		FontMetrics fm = g.getFontMetrics(menuItem.getFont());

		// A value of -1 draws no mnemonic underline, so disabled items never show one.
		int mnemIndex = -1;
		if (menuItem.isEnabled()) {
			mnemIndex = menuItem.getDisplayedMnemonicIndex();
		}

		// set once the text has been painted in the disabled style
		boolean disabledPainted = false;
		if (!model.isEnabled()) {
			// When the look and feel supplies a Color for this key, the disabled text is drawn
			// once in a UIManager colour.
			if (UIManager.get(lookupKeys[1]) instanceof Color) {
				g.setColor(UIManager.getColor(lookupKeys[0]));
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
				disabledPainted = !ADVANCED_SWING_21;
			}
			// Without that colour, the text gets an etched look: a brighter copy at the text
			// position and a darker copy one pixel up and to the left.
			if (!disabledPainted) {
				g.setColor(menuItem.getBackground().brighter());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
				g.setColor(menuItem.getBackground().darker());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1);
				disabledPainted = !ADVANCED_SWING_21;
			}
		}

		if (!disabledPainted) {
			boolean highlighted = false;
			// Rollover highlights any menu, while armed or selected highlights only submenus;
			// highlighted text is drawn in selectionForeground.
			if (model.isRollover() || (!((JMenu) menuItem).isTopLevelMenu() && (model.isArmed() || model.isSelected()))) {
				g.setColor(selectionForeground);
				highlighted = !ADVANCED_SWING_21;
			}
			// Text that is not highlighted gets a shadow one pixel lower in the look-and-feel text
			// colour. The previous colour is then restored for the main pass.
			if (!highlighted) {
				// shadow below the regular text
				Color colorB = g.getColor();
				g.setColor(LafColors.getTextColor());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent() + 1);
				g.setColor(colorB);
			}
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
		}

		// An open submenu gets a selection border that starts one pixel in from the top-left
		// corner.
		if (!((JMenu) menuItem).isTopLevelMenu() && ((JMenu) menuItem).isSelected()) {
			ColorUtil.paintSelectionBorder(g, menuItem, 1, 1, menuItem.getWidth() - 3, menuItem.getHeight() - 3, textRect);
		}
	}

	/**
	 * Keeps the menu icons wrapped and the opacity in sync when the menu's properties change.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		boolean ADVANCED_SWING_21 = (CustomMetalLookAndFeel.controlFlag != 0);

		if (lookupKeys[3].equals(e.getPropertyName())) {
			// The listener is removed while the wrapped icon is set, so the icon property change
			// this causes is not handled again by this method.
			menuItem.removePropertyChangeListener(this);

			if (menuItem.getIcon() != null && !(menuItem.getIcon() instanceof IconWrapper)) {
				menuItem.setIcon(new IconWrapper(menuItem.getIcon()));
			}

			menuItem.addPropertyChangeListener(this);
			if (!ADVANCED_SWING_21) {
				return;
			}
		}

		if (lookupKeys[2].equals(e.getPropertyName())) {
			menuItem.removePropertyChangeListener(this);

			// The same removal around the disabled icon stops this method from being re-entered by
			// its own change.
			if (menuItem.getIcon() != null && !(menuItem.getDisabledIcon() instanceof IconWrapper)) {
				menuItem.setDisabledIcon(new IconWrapper(menuItem.getDisabledIcon()));
			}

			menuItem.addPropertyChangeListener(this);
			if (!ADVANCED_SWING_21) {
				return;
			}
		}
		// A change to this property re-runs the parent check and clears opacity when needsOpaque
		// holds.
		if (lookupKeys[4].equals(e.getPropertyName()) && needsOpaque(menuItem)) {
			menuItem.setOpaque(false);
		}
	}

	/**
	 * Takes its size from the wrapped icon but paints the icon at the component's right edge
	 * inside its insets, or at the left inset in right-to-left layout. Implementing UIResource
	 * marks the wrapper as supplied by the look and feel.
	 */
	public static class IconWrapper implements Icon, UIResource {

		Icon icon;

		public IconWrapper(Icon icon) {
			this.icon = icon;
		}

		public Icon getIcon() {
			return icon;
		}

		@Override
		public int getIconHeight() {
			return icon.getIconHeight();
		}

		@Override
		public int getIconWidth() {
			return icon.getIconWidth();
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			boolean ADVANCED_SWING_21 = (CustomMetalLookAndFeel.controlFlag != 0);

			// The caller's x is ignored and only y is used; the component must be a JComponent.
			Insets insets = ((JComponent) c).getInsets();
			if (ComponentUtil.isRightToLeft(c)) {
				icon.paintIcon(c, g, insets.left, y);
				if (!ADVANCED_SWING_21) {
					return;
				}
			}

			// For example, with width 200, a right inset of 4 and an icon 16 wide, the icon is
			// painted at x 180.
			icon.paintIcon(c, g, c.getWidth() - insets.right - getIconWidth(), y);
		}
	}

	/**
	 * Acts only on top-level menus. Entering without the left button held sets rollover, and
	 * entering while the model is pressed arms the menu. Leaving clears rollover when it is
	 * enabled and always disarms.
	 */
	private static class RolloverMouseListener extends MouseAdapter {

		@Override
		public void mouseEntered(MouseEvent e) {
			if (e.getSource() instanceof JMenu) {
				if (((JMenu) e.getSource()).isTopLevelMenu()) {
					AbstractButton button = (AbstractButton) e.getSource();
					ButtonModel model = button.getModel();

					if (button.isRolloverEnabled() &&

					!SwingUtilities.isLeftMouseButton(e)) {
						model.setRollover(true);
					}
					if (model.isPressed()) {
						model.setArmed(true);
					}
				}
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getSource() instanceof JMenu) {
				if (((JMenu) e.getSource()).isTopLevelMenu()) {
					AbstractButton button = (AbstractButton) e.getSource();
					ButtonModel model = button.getModel();

					if (button.isRolloverEnabled()) {
						model.setRollover(false);
					}
					model.setArmed(false);
				}
			}
		}
	}
}
