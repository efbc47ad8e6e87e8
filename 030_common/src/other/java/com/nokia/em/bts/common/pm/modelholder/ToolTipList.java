package com.nokia.em.bts.common.pm.modelholder;

import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * List with a tool tip
 */
class ToolTipList extends JList {
    final TreeListModelHolder owner;

    ToolTipList(TreeListModelHolder owner) {
        this.owner = owner;
    }

    /**
     * Get the tool tip text
     * 
     * @return the text
     */
    @Override
    public String getToolTipText(MouseEvent evt) {
        // Get item index
        int index = locationToIndex(evt.getPoint());

        // Get item
        if (index != -1) {
            return getModel().getElementAt(index).toString();
        }

        return null;
    }
}
