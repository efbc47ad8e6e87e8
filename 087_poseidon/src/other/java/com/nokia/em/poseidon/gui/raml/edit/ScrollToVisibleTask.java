/*
 * Scrolls the NodeUtils tree so the editor's selected path is visible, then fires an action event
 * with id 4 and the command built in the static block. ReloadTask queues it after firing its own
 * event with id 1, so listeners see id 1 before id 4.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

class ScrollToVisibleTask implements Runnable {
    final ReloadTask reloadTask;
    private static final String string;
    
    ScrollToVisibleTask(final ReloadTask reloadTask) {
        this.reloadTask = reloadTask;
    }
    
    @Override
    public void run() {
        // NodeUtils is reached through the ReloadTask that queued this task, so both tasks act on
        // the same tree and editor.
        this.reloadTask.nodeUtils.tree.scrollPathToVisible(this.reloadTask.nodeUtils.editor.getSelectedPath());
        this.reloadTask.nodeUtils.fireEvent(new ActionEvent(this, 4, ScrollToVisibleTask.string));
    }
    
    static {
        string = decode("");
    }
    
    // Decodes an XOR-masked string literal.
    private static String decode(final String value) {
        // The key is chosen by index % 5. For index 1, the key is 53, and for index 6, the cycle
        // repeats with 53.
        final char[] chars = value.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
