/*
 * On each action, sets one runtime attribute to true, asks the Selector singleton to select the
 * stored node for the NodeUtils owner, refreshes all views, and then sets a second attribute to
 * false. The attribute names come from strings[0] and strings[1], which are built once in the
 * static block.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeSelectActionListener implements ActionListener {
    final NodeUtils nodeUtils;
    private final EditNode node;
    private static final String[] strings;
    
    NodeSelectActionListener(final NodeUtils nodeUtils, final EditNode node1) {
        this.nodeUtils = nodeUtils;
        this.node = node1;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        // The attribute is written before the selection and refresh, so code that reads it during
        // those calls sees true.
        PoseidonRuntime.getInstance().setAttribute(NodeSelectActionListener.strings[0], true);
        // The two trailing true arguments are passed unchanged to Selector.select, together with
        // the owner taken from NodeUtils.
        Selector.getInstance().select(this.node, this.nodeUtils.owner, true, true);
        this.nodeUtils.refreshAll();
        // This write happens only after refreshAll returns, so it brackets the selection and
        // refresh.
        PoseidonRuntime.getInstance().setAttribute(NodeSelectActionListener.strings[1], false);
    }
    
    static {
        strings = new String[] { decode(""), decode("") };
    }
    
    // Decodes an XOR-masked string literal.
    private static String decode(final String value) {
        // The key cycles over five values by index, so for index 3, 3 % 5 is 3, and the key is 76.
        // XORing again with the same key restores a character.
        final char[] chars = value.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
