/*
 * Draws each tree node with an icon for its checked state, taken from the owning panel's
 * checkedNodes map. It then populates the panel's change registry for that node. When the registry
 * reports a supported node as modified, the modified icon replaces the checked icon.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditTarget;
import com.nokia.widgets.tree.BaseTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

/**
 * Customized cell renderer.
 */
class ChangeTreeCellRenderer extends BaseTreeCellRenderer {
    final QuickChangePanel owner;

    /**
     * Instantiates a new change tree cell renderer.
     */
    ChangeTreeCellRenderer(QuickChangePanel quickChangePanel) {
        super();
        owner = quickChangePanel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The cast expects every tree value to be an EditTarget.
        EditTarget target = (EditTarget) value;

        // show the checked state of the node
        Boolean state = (Boolean) owner.checkedNodes.get(target);

        if (state != null) {
            label.setIcon(state.booleanValue() ? QuickChangePanel.checkedIcon : QuickChangePanel.uncheckedIcon);
        }
        else {
            label.setIcon(QuickChangePanel.checkedIcon);
        }

        // Populating on every paint gives the registry an entry with current values before
        // isModified is asked. A node with no entry would always read as unmodified.
        owner.getRegistry().populate(target);

        // mark modified nodes
        if (!owner.getRegistry().isUnsupported(target) && owner.getRegistry().isModified(target)) {
            label.setIcon(QuickChangePanel.modifiedIcon);
        }

        return label;
    }

}
