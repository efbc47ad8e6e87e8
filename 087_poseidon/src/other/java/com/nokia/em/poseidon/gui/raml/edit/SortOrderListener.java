/*
 * Maps the sort combo's selected text to a SortOrder by comparing it with three localized labels
 * from Messages. It stores the result in NodeUtils.sortOrder, then refreshes the nodes and returns
 * focus to the combo.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortOrderListener implements ActionListener {
    final NodeUtils nodeUtils;
    /**
     * These are Messages keys. strings[2] selects ALPHABETICAL, strings[1] selects RELATED, and
     * strings[0] selects CREATION.
     */
    private static final String[] strings;
    
    SortOrderListener(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        final int flag = NodeUtils.flag;
        // The selected item is cast to String and then used as the receiver of equals, so the
        // combo must hold String items and have a selection.
        final String text = (String)this.nodeUtils.sortCombo.getSelectedItem();
        // With flag 0, the first matching label sets the order and leaves the labelled block. Text
        // that matches none of the three keeps the previous sortOrder.
        select: {
            if (text.equals(Messages.get(SortOrderListener.strings[2]))) {
                this.nodeUtils.sortOrder = SortOrder.ALPHABETICAL;
                if (flag == 0) {
                    break select;
                }
            }
            if (text.equals(Messages.get(SortOrderListener.strings[1]))) {
                this.nodeUtils.sortOrder = SortOrder.RELATED;
                if (flag == 0) {
                    break select;
                }
            }
            if (text.equals(Messages.get(SortOrderListener.strings[0]))) {
                this.nodeUtils.sortOrder = SortOrder.CREATION;
            }
        }
        // The nodes are refreshed even when no label matched, so the list is redrawn with the
        // current sort order.
        this.nodeUtils.refreshNodes();
        // Focus goes back to the combo, so the user can keep changing the order from the keyboard.
        this.nodeUtils.sortCombo.requestFocusInWindow();
    }
    
    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }
    
    // Decodes an XOR-masked string literal.
    private static String decode(final String value) {
        // The key depends on index % 5. For index 2, the key is 76, and for index 12, it is 76
        // again.
        final char[] chars = value.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
