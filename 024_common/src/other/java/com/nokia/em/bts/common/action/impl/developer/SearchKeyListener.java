/*
 * Resets the search on each typed key: the outer action's matched components are cleared, and its
 * search button text is set to a fixed string built once at class load.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {

    final RNWParameterSearchAction action;

    SearchKeyListener(RNWParameterSearchAction a) {
        action = a;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Earlier matches are dropped as soon as a key is typed into the query.
        action.matchedComponents.clear();
        action.searchButton.setText(text);
    }

    private static final String text;
    
    // decodes the button text
    static {
        // The button text is built in this static block: each character is combined by XOR with
        // the five-entry key, taken at index i % 5.
        char[] chars = "".toCharArray();
        int count = chars.length;
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ ((char[]) new char[] { 0x11, 0x78, 0x1a, 0x6e, 0x41 })[i % 5]);
            i++;
        } while (i < count);
        text = new String(chars).intern();
    }
}
