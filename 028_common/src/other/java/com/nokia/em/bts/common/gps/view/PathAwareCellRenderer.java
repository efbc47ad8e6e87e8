/*
 * Renders list cells in two ways. An ImageIcon entry is drawn with a fixed entry icon and labelled
 * with the icon's description. A String entry is treated as a file path and cut down to its last
 * element, with the full path kept in the list's tooltip. Any other value gets the default
 * rendering unchanged.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import com.nokia.widgets.icons.IconFactory;

class PathAwareCellRenderer
  extends DefaultListCellRenderer
{
  PathAwareCellRenderer(FileAutoConfReport paramFileAutoConfReport) {}
  
  @Override
  public Component getListCellRendererComponent(JList paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramObject instanceof ImageIcon))
    {
      ImageIcon localImageIcon = (ImageIcon)paramObject;
      JLabel localJLabel = (JLabel)super.getListCellRendererComponent(paramJList, paramObject, paramInt, paramBoolean1, paramBoolean2);
      localJLabel.setIcon(IconFactory.getEntryIcon());
      localJLabel.setText(localImageIcon.getDescription());
      // The tooltip belongs to the whole list, so it is cleared here; otherwise a path set while
      // rendering a String cell would also show over icon entries.
      paramJList.setToolTipText(null);
      return localJLabel;
    }
    if ((paramObject instanceof String))
    {
      String localString = (String)paramObject;
      paramJList.setToolTipText(localString);
      // Show only the last path element; the full path goes to the tooltip
      String str = File.separator.equals("\\") ? File.separator + File.separator : File.separator;
      String[] arrayOfString = localString.split(str);
      // split drops trailing empty strings, so "/opt/tools/run.sh" and "/opt/tools/" display
      // "run.sh" and "tools".
      paramObject = arrayOfString[(arrayOfString.length - 1)];
    }
    return super.getListCellRendererComponent(paramJList, paramObject, paramInt, paramBoolean1, paramBoolean2);
  }
}
