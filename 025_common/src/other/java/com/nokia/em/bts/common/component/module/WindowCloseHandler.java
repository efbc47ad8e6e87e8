/*
 * Window listener that closes the owning cabinet's details dialog when the window it is attached
 * to starts closing.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{
  WindowCloseHandler ( ModuleCabinet moduleCabinet)
  {
    this.cabinet = moduleCabinet;
  }
  @Override
  public void windowClosing(WindowEvent e)
  {
    cabinet.detailsDialog.close();
  }
  final ModuleCabinet cabinet;
}
