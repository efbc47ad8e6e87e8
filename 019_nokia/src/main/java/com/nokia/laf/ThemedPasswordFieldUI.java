/*
 * Password field delegate that paints a themed background and overlay around the basic text
 * painting, and supplies its own caret, key bindings and a keymap that respects read-only fields.
 * createUI returns a new instance per field, so the listener fields belong to one component.
 * installListeners creates the text handler and mouse tracker, and uninstallListeners detaches
 * them, so uninstalling requires that installListeners ran first.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.util.ComponentUtil;

public class ThemedPasswordFieldUI extends BasicPasswordFieldUI {

/** Component listener */
	protected MousePositionTracker componentListener;

/** Property listener */
	protected NetTextComponentHandler textSupport = null;
	
	public static ComponentUI createUI(JComponent c) {
		return new ThemedPasswordFieldUI();
	}

	protected void installDefaults() {
		super.installDefaults();

		// The value is stored under strings[0] only while the strings[2] property is unset, so a
		// field that already carries it keeps its own setting.
		if(getComponent().getClientProperty(strings[2]) == null)
			getComponent().putClientProperty(strings[0], UIManager.get(strings[1]));

		// Being non-opaque keeps super.paintSafely from calling paintBackground a second time,
		// since paintSafely here calls it itself.
		getComponent().setOpaque(false);
	}
	
	protected void installListeners() {
		super.installListeners();

		textSupport = new NetTextComponentHandler(getPropertyPrefix(), getComponent());

		LafRefreshListener.getInstance().install(getComponent());

		componentListener = new MousePositionTracker();
		componentListener.install(getComponent());
	}

	protected void installKeyboardActions() {
		super.installKeyboardActions();
    
		GraphicsUtil.installKeyBindings(getComponent());
	}

	protected Keymap createKeymap() {
		Keymap k;

        k = super.createKeymap();

		// Read-only state is checked when the keymap is created. A read-only field gets the
		// default keymap wrapped in ReadOnlyKeymap.
		if (ComponentUtil.isReadOnly(getComponent())) {
			k = new ReadOnlyKeymap(k);
		}

		return k;
	}
		
	protected void uninstallListeners() {
		super.uninstallListeners();

		// This dereferences the handler made in installListeners, without a null check.
		textSupport.uninstallFrom(getComponent());

		componentListener.uninstall(getComponent());

		LafRefreshListener.getInstance().uninstall(getComponent());
	}

	protected Caret createCaret() {
		return new NetCaret();
	}

	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);

		// The background goes first, the text and caret from super next, and the overlay last so
		// it lies on top.
		paintBackground(g);
		super.paintSafely(g);
		GraphicsUtil.paintOverlay(g, getComponent());
	}

	protected void paintBackground(Graphics g) {
		GraphicsUtil.paintFieldBackground(g, getComponent());
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[3];
		for (int i = 0; i < decoded.length; i++) {
			String string = "";
			char[] chars = string.toCharArray();
			int len = chars.length;
			int j = 0;
			// XOR every character with a five-value key; the first one is decoded before the length check
			do {
				char ch = chars[j];
				switch (j % 5) {
				case 0:
					ch ^= 0x0a;
					break;
				case 1:
					ch ^= 0x73;
					break;
				case 2:
					ch ^= 0x18;
					break;
				case 3:
					ch ^= 0x18;
					break;
				default:
					ch ^= 0x63;
					break;
				}
				chars[j] = ch;
				j++;
			} while (j < len);
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
