package com.nokia.em.bts.common.gps.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * List cell renderer that shows ImageIcon values as the icon plus its description as text, and
 * renders any other value the default way.
 */
@SuppressWarnings("serial")
class GPSMaintenanceAccessView$3 extends DefaultListCellRenderer {
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$3(GPSMaintenanceAccessView view_) {
    super();
    this.view = view_;
  }
  
  @Override
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    if (!(value instanceof ImageIcon)) {
      return super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
    }
    ImageIcon icon = (ImageIcon) value;
    // The default renderer sets selection colours and focus; for an Icon value it sets the icon
    // with empty text, so the description is set here as the visible text.
    JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
        index, isSelected, cellHasFocus);
    label.setIcon(icon);
    label.setText(icon.getDescription());
    return label;
  }
}
