/*
 * Brings the quick change panel in line with its current selection. It scrolls the tree to the
 * selected path, makes the selected node current, restores the parameter mode saved in
 * ActionHandler, and rebuilds and refreshes the tree and mode view. It then lays out and repaints
 * the tree and editor panels, fires an action event through the panel and applies the panel's
 * updater. The owner's selection, tree, modeCombo, panels and updater must already be set before
 * run is called.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.ActionHandler;

import java.awt.event.ActionEvent;

/**
 * Refreshes the views of the quick change panel.
 */
class ViewRefreshTask implements Runnable {

    private static final String[] STRINGS = decode(new String[] { "", "", "" });

    /**
     * The owner of this object.
     */
    final QuickChangePanel owner;

    /**
     * Instantiates a new view refresh task.
     * 
     * @param quickChangePanel
     *            the quick change panel
     */
    ViewRefreshTask(QuickChangePanel quickChangePanel) {
        owner = quickChangePanel;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        owner.tree.scrollPathToVisible(owner.selection.getPath());

        owner.currentNode = owner.selection.getNode();
        // restoreMode runs first, so parameterMode is already restored when the tree is rebuilt
        // and the mode refreshed.
        restoreMode();

        owner.rebuildTree();
        owner.refreshTree();
        owner.refreshMode();

        // The tree panel is only marked for relayout, while the editor panel is validated at once.
        owner.treePanel.invalidate();
        owner.treePanel.repaint();
        owner.editorPanel.validate();
        owner.editorPanel.repaint();

        // Event id 1, with its command taken from the string table.
        owner.fireAction(new ActionEvent(this, 1, STRINGS[0]));
        owner.updater.apply();

        // A second refreshMode runs only when the registry's edited node is still modified after
        // the updater applies.
        if (owner.getRegistry().isModified(owner.getRegistry().getEditedNode())) {
            owner.refreshMode();
        }
    }

    /**
     * Restores the previous selection from action handler.
     */
    protected void restoreMode() {
        // Online mode is checked first and wins. The code expects combo index 0 to be the online
        // entry and index 1 the all-parameters entry.
        if (QuickChangePanel.ParameterMode.ONLINEPARAMETER.toString().equals(ActionHandler.getInstance().get(STRINGS[2], ""))) {
            owner.parameterMode = QuickChangePanel.ParameterMode.ONLINEPARAMETER;
            owner.modeCombo.setSelectedIndex(0);
            return;
        }

        // If neither saved value matches, parameterMode and the combo selection are left
        // unchanged.
        if (QuickChangePanel.ParameterMode.ALLPARAMETER.toString().equals(ActionHandler.getInstance().get(STRINGS[1], ""))) {
            owner.parameterMode = QuickChangePanel.ParameterMode.ALLPARAMETER;
            owner.modeCombo.setSelectedIndex(1);
        }
    }

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with one of five masks, chosen by its position modulo 5.
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
