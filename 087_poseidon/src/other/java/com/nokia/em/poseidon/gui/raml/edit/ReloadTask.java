/*
 * Rebuilds the whole editor view. It re-reads the owner from the editor, resets state, updates the
 * views, refreshes the nodes and the layout, then revalidates and repaints both panels. It then
 * restores the selection, fires an action event with id 1, and queues a ScrollToVisibleTask, which
 * fires id 4 afterwards.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

class ReloadTask implements Runnable {
    final NodeUtils nodeUtils;
    private static final String string;
    
    ReloadTask(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void run() {
        // The owner is refreshed before any other step, so every later call in this method sees
        // the editor's current owner.
        this.nodeUtils.owner = this.nodeUtils.editor.getOwner();
        this.nodeUtils.resetState();
        this.nodeUtils.updateViews();
        this.nodeUtils.refreshNodes();
        this.nodeUtils.updateLayout();
        // Each panel gets revalidate, which queues a new layout, and repaint, which queues a
        // redraw, after the layout update above.
        this.nodeUtils.leftPanel.revalidate();
        this.nodeUtils.leftPanel.repaint();
        this.nodeUtils.rightPanel.revalidate();
        this.nodeUtils.rightPanel.repaint();
        // The selection is restored only after the nodes and layout are rebuilt, so it applies to
        // the new content.
        this.nodeUtils.updateSelection();
        this.nodeUtils.fireEvent(new ActionEvent(this, 1, ReloadTask.string));
        // Scrolling is queued instead of done here, so it runs in a later event, after the layout
        // work queued by revalidate.
        SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
    }
    
    static {
        string = decode("");
    }
    
    // Decodes an XOR-masked string literal.
    private static String decode(final String value) {
        // The key depends on index % 5. For index 4, the key is 36, and index 5 starts the cycle
        // again with 77.
        final char[] chars = value.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
