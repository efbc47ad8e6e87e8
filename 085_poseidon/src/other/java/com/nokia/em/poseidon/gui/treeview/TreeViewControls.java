/*
 * Controls a tree view offers its users: showing and enabling save, print, help and search, the
 * title, expand and collapse settings, extra actions and toolbar buttons, tooltip data, and
 * expanding or collapsing given items.
 */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.Action;

import com.jalsalor.widgets.buttons.ToolbarButton;

public interface TreeViewControls {
   void setSaveVisible(boolean visible);

   void setPrintVisible(boolean visible);

   void setHelpVisible(boolean visible);

   void setSearchFieldVisible(boolean visible);

   void setSaveEnable(boolean enabled);

   void setPrintEnable(boolean enabled);

   void setHelpEnable(boolean enabled);

   void setSearchFieldEnable(boolean enabled);

   void setTitle(String title);

   void setExpandAllEnabled(boolean enabled);

   void setCollapseAllEnabled(boolean enabled);

   void setCollapseExpandTreeLevels(int levels);

   void setTreeViewTreeEnabled(boolean enabled);

   void addAction(Action action);

   void addButton(ToolbarButton button);

   void setContextSpecificTooltipData(String data);

   void expandNodes(BaseTreeItem[] items);

   void collapseNodes(BaseTreeItem[] items);
}
