/*
 * Swing action that, when fired, asks the owning panel's controller to execute a command named by
 * a fixed key. The key is produced once, at class load, by the class-local string routine below.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ApplyAction extends AbstractAction {
    final ValidationResultsPanel panel;

    ApplyAction(ValidationResultsPanel p) {
        super();
        panel = p;
    }
	
	/**
	 * The event is ignored; the panel's controller is cast to ValidationController, so the panel
	 * must have been built with one.
	 */
	public void actionPerformed(ActionEvent e) {
        ((ValidationController)panel.getController()).execute(actionKey);
	}

    /**
     * Reverses the XOR masking applied to the literals of this class.
     */
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // running the routine twice returns the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 99;
                break;
            case 1:
                key = 107;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 63;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
	
	private static final String actionKey = unmask("");
}
