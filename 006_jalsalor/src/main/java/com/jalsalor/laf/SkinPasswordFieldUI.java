/*
 * Renders a password field with a skinned look, and each field gets its own UI instance. Install
 * adds text listeners, a registry entry, a mouse tracker and extra key actions, and
 * uninstallListeners removes the same listeners, tracker and registry entry. The field is made
 * non-opaque, so its background comes from the explicit paintBackground call in paintSafely, not
 * from the default opaque path.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.jalsalor.laf.text.TextComponentListeners;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class SkinPasswordFieldUI extends BasicPasswordFieldUI {

	protected MousePositionTracker focusTracker;
	protected TextComponentListeners textListeners = null;

	public static ComponentUI createUI(JComponent c) {
		return new SkinPasswordFieldUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// A client property is copied from the UIManager default only when the first one is
		// absent, so a value the caller set stays in place.
		if ( getComponent().getClientProperty(strings[0]) == null ) {
			getComponent().putClientProperty(strings[1],
					UIManager.get(strings[2] ) );
		}
		// BasicTextUI paints the background only for opaque components, so after this line only
		// paintSafely's own call paints it.
		getComponent().setOpaque( false );
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// Kept in a field because uninstallListeners needs the same instance to undo it.
		textListeners = new TextComponentListeners( getPropertyPrefix(), getComponent() );
		ButtonRegistry.getInstance().register( getComponent() );
		focusTracker = new MousePositionTracker();
		focusTracker.install(getComponent());
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		ColorUtil.installActions(getComponent());
	}

	@Override
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
		// The default keymap is wrapped only when ComponentUtil reports that the field needs it.
		if ( ComponentUtil.needsWrappedKeymap( getComponent() ) ) {
			keymap = new WrappedKeymap( keymap );
		}
		return keymap;
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		textListeners.uninstall( getComponent() );
		focusTracker.uninstall(getComponent());
		ButtonRegistry.getInstance().unregister( getComponent() );
	}

	@Override
	protected Caret createCaret() {
		return new CustomCaret();
	}

	@Override
	protected void paintSafely( Graphics g) {
		CustomMetalLookAndFeel.applyRenderingHints(g);
		// The background is painted first, then text and caret, then the overlay on top.
		paintBackground(g);
		super.paintSafely( g);
		ColorUtil.paintTextOverlay(g, getComponent());
	}

	@Override
	protected void paintBackground( Graphics g) {
		ColorUtil.paintTextBackground( g, getComponent() );
	}

	private static final String[] strings = 
		decode( 
				new String[]{
						"",
						"",
						"",
		}
		);	

	// XOR-decodes every entry in place with a five-value key.
	private static String[] decode( String[] strings) {
		for ( int n = 0; n < strings.length; n++ ) {
			char[] chars = strings[n].toCharArray();
			int j = 0;
			do {
				chars[j] = (char)(chars[j] ^ switchNum( j));
				j++;
			} while ( j < chars.length );
			strings[n] = new String( chars ).intern();
		}
		return strings;
	}

	private static int switchNum( int incone) {
		int switchNum = 0;
		// The result depends on index % 5, so index 8 gives 3 and selects 6. Every non-negative
		// index hits one of the five cases.
		switch ( incone % 5 ) {
		case 0:
			switchNum = 19;
			break;
		case 1:
			switchNum = 63;
			break;
		case 2:
			switchNum = 81;
			break;
		case 3:
			switchNum = 6;
			break;
		case 4:
			switchNum = 2;
			break;
		}
		return switchNum;
	}
}
