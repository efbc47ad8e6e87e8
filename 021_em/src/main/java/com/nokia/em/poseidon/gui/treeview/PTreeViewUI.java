package com.nokia.em.poseidon.gui.treeview;

import com.nokia.widgets.buttons.PToolButton;

import javax.swing.Action;

/**
 * Contract for the tree view's toolbar and menu bar: visibility and enablement of the save, print
 * and help actions, the title, and custom actions or buttons.
 */
public interface PTreeViewUI {

    public void setSaveVisible(boolean saveVisible);

    public void setPrintVisible(boolean printVisible);

    public void setHelpVisible(boolean helpVisible);

    public void setSaveEnable(boolean saveEnable);

    public void setPrintEnable(boolean printEnable);

    public void setHelpEnable(boolean helpEnable);

    public void setTitle(String title);

    /**
     * Enables or disables the expand-all action; its visibility is not changed.
     */
    public void setExpandAllEnabled(boolean value);

    public void setCollapseAllEnabled(boolean value);

    public void setSearchFieldEnable(boolean value);

    public void setTreeViewTreeEnabled(boolean value);

/**
     * add a custom Action to the end menu bar (after the standard action)
     */
    public void addCustomAction(Action a);

    /**
     * Adds a tool button that the caller builds; the view does not create it.
     */
    public void addCustomToolButton(PToolButton button);

    /**
     * Set Help menu tool tip data 
     * 
     * @param value tree view name
     */
    public void setContextSpecificTooltipData(String value);

    /**
     * Add the specified array of PAbstractNode to the masterLink node of the tree
     * (talking technically the new Nodes are appended at the end of the 'main branch' of the Tree)
     * 
     * @param nodesToAdd
     */
    public void addMainLevelNodes(PAbstractNode[] nodesToAdd);

    /**
     * Remove the specified array of PAbstractNode from the masterLink node of the tree
     * 
     * @param nodesToRemove
     */
    public void removeMainLevelNodes(PAbstractNode[] nodesToRemove);
}
