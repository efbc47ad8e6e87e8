/*
 * Passes SwingConstants.RIGHT to the PDefaultTableCellRenderer constructor; the double renderer
 * inherits this by subclassing.
 */
package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;

import javax.swing.SwingConstants;

public class  PEditTableUI$PEditTableNumberRenderer extends PDefaultTableCellRenderer 
  {
    public PEditTableUI$PEditTableNumberRenderer()
    {
      super(SwingConstants.RIGHT);
    }

  }
