package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy to clipboard listener.
 * 
 */
class CopySelectionListener implements ActionListener {

  /** Reference to owning Alarms view. */
  final AlarmsView view;
  
  /** Creates an instance, setting the owning {@link AlarmsView} reference.
   * @param view Owning AlarmsView instance.
   */
  CopySelectionListener(AlarmsView view) {
    this.view=view;
  }
  
  /**
   * Copies the text of the owning Alarms view's selected alarm to the system clipboard.
   * 
   * @param e
   *          The action event.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    StringSelection selection = new StringSelection(view.getSettingsStore.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents
        (selection, null);
  }
}
