/*
 * List cell renderer that centers the value drawn at index -1, which a combo box uses for its
 * closed display area, and left-aligns list rows (0 is SwingConstants.CENTER, 2 is LEFT).
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class CenteredCellRenderer extends DefaultListCellRenderer
{
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    Component comp = super.getListCellRendererComponent(
      list, value, index, isSelected, cellHasFocus
    );

    if (-1 == index) {
      ((JLabel)comp).setHorizontalAlignment(0);
      // When bypassFlag is nonzero the display area falls through and is left-aligned as well.
      if (NodeMatcher.bypassFlag == 0) {
        return comp;
      }
    }

    ((JLabel)comp).setHorizontalAlignment(2);
    return comp;
  }
}
