/*
 * Renders list cells for icons and file paths. An ImageIcon is shown with a fixed list icon and
 * its description as text. A String path is shown by its last segment with the full path as
 * tooltip. Any other value is shown as is.
 */
package com.nokia.em.bts.common.gps.view;

import com.jalsalor.widgets.icons.Icons;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

class FileListCellRenderer extends DefaultListCellRenderer
{
  @Override
  public Component getListCellRendererComponent(JList jlist, Object value, int i, boolean isSelected, boolean cellHasFocus)
  {
    JLabel component;
    Object valueToSend;

    if ((value instanceof ImageIcon))
    {
      ImageIcon imageIcon = (ImageIcon) value;
      component = (JLabel) super.getListCellRendererComponent(jlist, value, i, isSelected, cellHasFocus);
      component.setIcon(Icons.getListIcon());
      component.setText(imageIcon.getDescription());
      // Clears the list tooltip so a path tooltip set for an earlier cell does not linger over
      // icon entries.
      jlist.setToolTipText(null);
      return component;
    }

    if ((value instanceof String))
    {
      String name = (String) value;
      jlist.setToolTipText(name);
      // split takes a regular expression, so a backslash separator is doubled to match literally:
      // "C:\maps\a.txt" splits into C:, maps and a.txt, and "a.txt" is shown.
      String newFileSeparator = File.separator.equals("\\") ? File.separator + File.separator : File.separator;
      String nameParts[] = name.split(newFileSeparator);
      valueToSend = nameParts[(nameParts.length - 1)];
    }
    else
    {
      valueToSend = value;
    }

    return super.getListCellRendererComponent(jlist, valueToSend, i, isSelected, cellHasFocus);
  }
}
