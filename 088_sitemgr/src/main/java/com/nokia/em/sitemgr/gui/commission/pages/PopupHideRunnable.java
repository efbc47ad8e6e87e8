/*
 * Resets the field filter first, then tells the listener's page that the file selection changed.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.frameworks.raml.FieldFilter;

class PopupHideRunnable implements Runnable
{
  final PopupMenuStateListener listener;

  PopupHideRunnable(PopupMenuStateListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run() {
    FieldFilter.reset();
    listener.page.onFileSelectionChanged();
  }
}
