/*
 * Declares what a tree view user interface must offer: showing or enabling its save, print and
 * help controls, setting its title and the expand-all and collapse-all state, adding custom
 * actions, tool buttons and tooltip text, and adding or removing top-level nodes.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.treeview.PAbstractNode;
import com.nokia.em.poseidon.widgets.uicl.PToolButton;

import javax.swing.Action;

/**
 * Interface for tree view UI
 */
public interface PTreeViewUI
{
   public void setSaveVisible(boolean visible);

   public void setPrintVisible(boolean visible);

   public void setHelpVisible(boolean visible);

   public void setSaveEnable(boolean enable);

   public void setPrintEnable(boolean enable);

   public void setHelpEnable(boolean enable);

   public void setTitle(String title);

   public void setExpandAllEnabled(boolean enable);

   public void setCollapseAllEnabled(boolean enable);

   public void addCustomAction(Action action);

   public void addCustomToolButton(PToolButton button);

   public void setContextSpecificTooltipData(String data);

   /**
    * Takes a whole array of nodes in one call, and removeMainLevelNodes below takes the same kind
    * of array.
    */
   public void addMainLevelNodes(PAbstractNode[] nodes);

   public void removeMainLevelNodes(PAbstractNode[] nodes);
}
