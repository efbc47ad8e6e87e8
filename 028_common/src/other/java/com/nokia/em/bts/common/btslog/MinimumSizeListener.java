/*
 * Keeps the dialog at least 396 by 396 pixels. After each resize, any smaller dimension is raised
 * to 396 and setSize is called once, so 300 by 500 becomes 396 by 500.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MinimumSizeListener
  extends ComponentAdapter
{
  final LogSaveDialog dialog;
  
  MinimumSizeListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void componentResized(ComponentEvent e)
  {
    int width = this.dialog.getWidth();
    int height = this.dialog.getHeight();
    boolean resize = false;
    if (width < 396)
    {
      resize = true;
      width = 396;
    }
    if (height < 396)
    {
      resize = true;
      height = 396;
    }
    if (resize) {
      this.dialog.setSize(width, height);
    }
  }
}
