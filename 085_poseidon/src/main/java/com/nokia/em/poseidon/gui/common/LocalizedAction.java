package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class LocalizedAction extends AbstractAction {

    private final ActionListener listener;
    
    public LocalizedAction(final String actionCommand, final ResourceNode resNode) {
        this(actionCommand, resNode, null);
    }
    
    public LocalizedAction(final String actionCommand, final ResourceNode resNode, final ActionListener listener) {
        this.listener = listener;
        putValue(strings[3], resNode.getString(actionCommand + strings[0]));
        final int mnemonic = resNode.getMnemonic(actionCommand + strings[1]);
        if (mnemonic >= 0) {
            putValue(strings[2], mnemonic);
        }
    }

    public LocalizedAction(final String text) {
        this(text, -1, null);
    }
    
    public LocalizedAction(final String text, final int mnemonic) {
        this(text, mnemonic, null);
    }
    
    public LocalizedAction(final String text, final int mnemonic, final ActionListener listener) {
        this.listener = listener;
        putValue(strings[3], text);
        if (mnemonic != -1) {
            putValue(strings[2], mnemonic);
        }
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final ActionListener l = this.listener;
        if (l != null) l.actionPerformed(e);
    }

    private static final String[] strings;
    
    // decodes the obfuscated string constants
    static {
        final String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int m = i % 5;
                final int key = m == 0 ? 0x5A : (m == 1 ? 0x1F : (m == 2 ? 0x30 : (m == 3 ? 0xE : 0x29)));
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
