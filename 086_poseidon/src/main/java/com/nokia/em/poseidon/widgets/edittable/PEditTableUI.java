package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.laf.NetTableUI;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI for the PEditTable.  You should never generate one of these directly;
 * use createUI.
 *
 */
public class PEditTableUI extends NetTableUI
{
 // incremented by installRenderers() while ControllerBase.instanceCount is non-zero;
 // classes in this package take another path once it is non-zero
 public static int installCount;
  private PEditTableUI()
  {
    super();
  }
  
  public static ComponentUI createUI(JComponent c)
  {
    return new PEditTableUI();
  }

  protected void installDefaults()
  {
    super.installDefaults();
    installRenderers();
  }
  
  /**
   * Installs the default renderers for the cell types this table knows how to render.
   */
  protected void installRenderers()
  {
    // these are the different types we are going to know how to render.
    table.setDefaultRenderer(Number.class,    new PEditTableUI$PEditTableNumberRenderer());
    table.setDefaultRenderer(Integer.class,   new PEditTableUI$PEditTableNumberRenderer());
    table.setDefaultRenderer(Double.class,    new PEditTableUI$PEditTableDoubleRenderer());
    table.setDefaultRenderer(Float.class,     new PEditTableUI$PEditTableDoubleRenderer());
    table.setDefaultRenderer(Long.class,      new PEditTableUI$PEditTableNumberRenderer());
    table.setDefaultRenderer(Short.class,     new PEditTableUI$PEditTableNumberRenderer());
    table.setDefaultRenderer(Object.class,    new PDefaultTableCellRenderer());
    table.setDefaultRenderer(Icon.class,      new PEditTableUI$PEditTableIconRenderer());
    table.setDefaultRenderer(ImageIcon.class, new PEditTableUI$PEditTableIconRenderer());
    table.setDefaultRenderer(Date.class,      new PEditTableUI$PEditTableDateRenderer());

    if(ControllerBase.instanceCount != 0)
    PEditTableUI.installCount++;
  }
}
