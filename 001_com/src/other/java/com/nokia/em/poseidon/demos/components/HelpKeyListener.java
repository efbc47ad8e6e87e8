/*
 * Watches key events across the application and, when F1 is released while the owning demo has a
 * help URL, opens that URL with a HyperlinkLauncher and consumes the event. The IDX constants are
 * the help indexes that ComponentsDemo passes to HelpAction and switches on in setHelpUrl. The
 * launcher label is decoded once in the static block.
 */
package com.nokia.em.poseidon.demos.components;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * HelpKeyListener is AWT event listener for 'F1' key to enable context help for Poseidon Framework
 * 
 */
class HelpKeyListener implements AWTEventListener {
    final static int IDX_FORM = 7;
    final static int IDX_WIZARD = 1;
    final static int IDX_ALARMVIEW = 2;
    final static int IDX_TREEVIEW = 3;
    final static int IDX_EDITTABLE = 4;
    final static int IDX_OPTIONS = 5;
    final static int IDX_ACTIONS = 10;
    final static int IDX_LICENSE = 8;
    final static int IDX_MVC2 = 9;
    final static int IDX_I18N = 11;
    final ComponentsDemo owner;

    HelpKeyListener( ComponentsDemo demo) {
        owner = demo;

    }

    @Override
    public void eventDispatched(AWTEvent event) {
        KeyEvent keyEvent = (KeyEvent) event;
        // Only the release acts, so the press and typed events for F1 pass through unchanged.
        if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
            if ((keyEvent.getKeyCode() == KeyEvent.VK_F1) && (owner.helpUrl != null)) {
                new com.nokia.widgets.hyperlink.HyperlinkLauncher( label, owner.helpUrl).launch();
                keyEvent.consume();
            }
        }
    }
    private static final String label ;
    
    // The label is stored XOR-encoded and decoded on class load
    static {
    	// Uses the same position-modulo-5 XOR decoding as ComponentsDemo.decode, but with its own
    	// five keys.
    	char[] target = "".toCharArray();
		for (int n = 0; n < target.length; ++n) {
		    int key;
		    switch (n % 5) {
		    case 0:
		        key = 127;
		        break;
		    case 1:
		        key = 85;
		        break;
		    case 2:
		        key = 98;
		        break;
		    case 3:
		        key = 31;
		        break;
		    default:
		        key = 36;
		        break;
		    }
		    target[n] = (char) (target[n] ^ key);
		}
		label = (new String(target)).intern();
	} 
}
