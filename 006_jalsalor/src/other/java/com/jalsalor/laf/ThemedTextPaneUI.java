/*
 * Gives text panes a themed look, much like the text area delegate: a custom caret, theme colors
 * and keyboard actions, ButtonRegistry membership while installed, and a keymap wrapped when
 * ComponentUtil asks for it. installDefaults also registers an editor kit class name for a content
 * type before the basic defaults run. It then marks the pane with a Boolean client property set to
 * true.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedTextPaneUI  extends BasicTextPaneUI {

	/**
	 * Index 1 is the content type, index 2 the editor kit class name and index 0 the client
	 * property key.
	 */
	private static final String[] KEYS = {
		unscramble(""), unscramble(""), unscramble("")
	};

	/** Removes the character mask from an embedded key string. */
	private static String unscramble(String masked) {
		// Same XOR scheme with its own five masks, picked by index modulo 5; results are interned.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 53;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 3;
				break;
			default:
				mask = 33;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) {
		return new ThemedTextPaneUI();
	}
	
	@Override
	protected Caret createCaret() {
		return new CustomCaret();
	}

	  protected void installDefaults()
	    {
		    // JEditorPane's static registry keeps one kit class per content type, so installing on
		    // each pane registers the same mapping again and replaces any earlier one.
		    JTextPane.registerEditorKitForContentType(KEYS[1], KEYS[2]);
			super.installDefaults();
	    	ColorUtil.applyDefaults(getComponent());
			getComponent().putClientProperty(KEYS[0], true);
	    }

	    protected void uninstallDefaults() {
			super.uninstallDefaults();
	        // Only a UIResource popup menu is cleared; one the application set is kept.
	        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
				getComponent().setComponentPopupMenu(null);
			}
	    }

		protected void paintSafely(Graphics g) {
			super.paintSafely(g);
			ThemeManager.applyRenderingHints(g);
		}

		@Override
		protected Keymap createKeymap() {
			Keymap keymap = super.createKeymap();
			// Wraps the basic keymap only for components that ComponentUtil flags.
			if (ComponentUtil.needsCustomKeymap(getComponent())) {
				keymap = new WrappedKeymap(keymap);
			}
			return keymap;
		}

		@Override
		protected void installListeners() {
			super.installListeners();
			// Registered on install and unregistered in uninstallListeners, so the registry holds
			// the pane only while this UI is installed.
			ButtonRegistry.getInstance().register(getComponent());
		}
		
		@Override
		protected void uninstallListeners() {
			super.uninstallListeners();
			ButtonRegistry.getInstance().unregister(getComponent());
		}

		@Override
		protected void installKeyboardActions() {
			super.installKeyboardActions();
			ColorUtil.applyKeyboardActions(getComponent());			
		}
	
}
