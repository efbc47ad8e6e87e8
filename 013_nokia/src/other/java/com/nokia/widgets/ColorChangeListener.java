/*
 * On each colour button action, sets the dialog preview's foreground to the button's current
 * colour and repaints it.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChangeListener implements ActionListener {
  final FontChooserDialog outer;

  ColorChangeListener(FontChooserDialog d) {
    this.outer = d;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.previewArea.setForeground(outer.colorButton.getColor());
    outer.previewArea.repaint();
  }
}
