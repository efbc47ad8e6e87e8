/*
 * Gives text areas a themed look: createUI sends LabelComponent instances to LabelTextAreaUI and
 * gives others this delegate. It installs a custom caret, theme colors and keyboard actions,
 * registers the component with ButtonRegistry while installed, and wraps the keymap when
 * ComponentUtil asks for it. Painting sets rendering hints, lets the basic delegate draw, then
 * adds an overlay, while paintBackground chooses between the theme painter, a BackgroundPainter
 * stored as the background color, and a plain fill.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.text.TextComponentListeners;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.labels.LabelComponent;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedTextAreaUI extends BasicTextAreaUI {

	/**
	 * Client property read in paintBackground to tell label text areas apart; an absent value
	 * counts as false.
	 */
	private static final String CLIENT_PROPERTY_KEY = unscramble("");

	/** Removes the character mask from an embedded key string. */
	private static String unscramble(String masked) {
		// XORs each char with one of five masks cycled by index modulo 5, then interns the result.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 125;
				break;
			case 2:
				mask = 28;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 56;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) {
		if (c instanceof LabelComponent) {
			return LabelTextAreaUI.createUI(c);
		}
		return new ThemedTextAreaUI();
	}
	
	@Override
	protected Caret createCaret() {
		return new CustomCaret();
	}
	
	@Override
	protected void installDefaults() {
		super.installDefaults();
		ColorUtil.applyDefaults(getComponent());
	}

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a popup menu installed as a UIResource is removed; one the application set is kept.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
			getComponent().setComponentPopupMenu(null);
		}
    }

	protected TextComponentListeners listeners;
		
	@Override
	protected void installListeners() {
		super.installListeners();
		// A new listener set per install, built with this UI's property prefix; the field keeps it
		// so uninstallListeners can detach the same instance.
		listeners = new TextComponentListeners(getPropertyPrefix(), getComponent());
		ButtonRegistry.getInstance().register(getComponent());
	}
	
	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		listeners.uninstall(getComponent());
		ButtonRegistry.getInstance().unregister(getComponent());
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		ColorUtil.applyKeyboardActions(getComponent());

	}

	@Override
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
		// The basic keymap is kept as is unless ComponentUtil flags the component, in which case
		// it is wrapped.
		if (ComponentUtil.needsCustomKeymap(getComponent())) {
			keymap = new WrappedKeymap(keymap);
		}
		return keymap;
	}

	@Override
	protected void paintSafely(Graphics g) {
		ThemeManager.applyRenderingHints(g);
		super.paintSafely(g);
		// The overlay is drawn after the text so it appears on top.
		ColorUtil.paintOverlay(g, getComponent());		
	}
	
    @Override
    protected void paintBackground(Graphics g) {
    	int debug = ThemeManager.debugMode; 
    	JTextComponent c = getComponent();
    	Boolean b = (Boolean)c.getClientProperty(CLIENT_PROPERTY_KEY);
		boolean isLabelTextArea = b != null ? b : false;
		// The theme painter is used only for a UIResource background outside a viewport when the
		// area is disabled, read-only and not a label, or needs the custom keymap; a disabled area
		// placed directly in a panel takes this path, while the same area inside a JScrollPane's
		// viewport goes on to the checks below.
		if (c.getBackground() instanceof UIResource && !(c.getParent() instanceof JViewport) 
				&& (!c.isEnabled() || (!c.isEditable() && !isLabelTextArea) || ComponentUtil.needsCustomKeymap(c))){
			PainterUtil.paintBackground(c, g);
			if (debug == 0) {
				return;
			}
		}
		// A background color that is also a BackgroundPainter is prepared and asked to paint the
		// component's full size.
		if (c.getBackground() instanceof BackgroundPainter) {
			BackgroundPainter bp = (BackgroundPainter)c.getBackground();
			bp.prepare(g, c);
			bp.paintBackground(g, c, c.getWidth(), c.getHeight());
			if (debug == 0) return;
		}
    	// Otherwise the whole component is filled with its background color.
    	g.setColor(c.getBackground());
        g.fillRect(0,0,c.getWidth(), c.getHeight());
    }

}
