package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that flips the view's show-configure flag, renames the toggle button to one of
 * two stored labels to match the new state, and re-lays out the UI.
 */
class GPSMaintenanceAccessView$4 implements ActionListener {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$4(GPSMaintenanceAccessView view_) {
    this.view = view_;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.view.myShowConfigure = !this.view.myShowConfigure;
    // The component name changes, not its visible text; index 1 is used when configure is shown
    // and index 0 when hidden.
    GPSMaintenanceAccessView.getToggleConfigButton(this.view)
        .setName(this.view.myShowConfigure ? (GPSMaintenanceAccessView$4.strings)[1]
            : (GPSMaintenanceAccessView$4.strings)[0]);
    // Layout runs after the flip so it reads the new flag value.
    this.view.layoutUI();
  }
  
  private static final String[] strings = new String[2];
  
  // the labels are stored XOR-encoded
  static {
    String[] encoded = { "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        char aChar = chars[i];
        // Keys 124, 127, 56, 1 and 93 apply to positions 0 to 4 modulo 5.
        chars[i] = (char) (aChar ^ (i % 5 == 3 ? 1
            : (i % 5 == 2 ? 56 : (i % 5 == 1 ? 127 : (i % 5 == 0 ? 124 : 93)))));
      }
      strings[index] = new String(chars).intern();
    }
  }
}
