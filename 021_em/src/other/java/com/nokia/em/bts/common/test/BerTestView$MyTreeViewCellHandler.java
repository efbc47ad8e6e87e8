/*
 * Cell handler for the owner's report tree that installs its own renderer panel and passes that
 * panel's elapsed-time text on to callers.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCellHandler;

import javax.swing.tree.TreeModel;

final class BerTestView$MyTreeViewCellHandler extends PTreeViewCellHandler {
    final BerTestView owner;

    BerTestView$MyTreeViewCellHandler(BerTestView owner, Controller controller, String viewType, TreeModel model)
    {
      super(controller, viewType, model);
      this.owner = owner;
      // Set after super(); getDurationText casts this field back, so it must remain this panel
      // type.
      myContentPanel = new BerTestView$MyCellRendererPanel(owner, controller, viewType, model);
      
    }
    
    /**
     * Accessor
     */
    protected final String getDurationText()
    {
      return ((BerTestView$MyCellRendererPanel)myContentPanel).getDurationText();
    }
  }
