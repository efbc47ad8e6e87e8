/*
 * Reacts to one named property change from a file chooser. It resets the field filter, stores the
 * chosen file on the commission page and pushes file info back into the chooser. The property name
 * is a key built at class load by XORing each character with a five-value cycle. File info comes
 * from the session's getFileInfo when the page is reconfigurable, and otherwise from
 * createFileInfo.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.nokia.em.sitemgr.frameworks.raml.FieldFilter;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

class FileChooserChangeListener
  implements PropertyChangeListener
{
  private static final String strings;

  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char)(chars[i] ^ mask(i));
    strings = new String(chars).intern();
  }

  // Key for reversing the XOR masking of the string constant
  private static int mask(int index)
  {
    switch (index % 5) {
    case 0:
      return 23;
    case 1:
      return 74;
    case 2:
      return 95;
    case 3:
      return 105;
    default:
      return 113;
    }
  }

  final FileChooser fileChooser;
  final CommissionPage page;

  FileChooserChangeListener(CommissionPage page, FileChooser fileChooser)
  {
    this.page = page;
    this.fileChooser = fileChooser;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    int f = Flags.flag1;
    // Events for any other property leave the page untouched.
    if (strings.equals(e.getPropertyName())) {
      FieldFilter.reset();

      // A null or missing selection clears page.file, but with flag1 set, selectFile still runs on
      // it.
      if ((fileChooser.getSelectedFile() == null) || 
        (!fileChooser.getSelectedFile().exists())) {
        page.file = null;
        if (f != 0) {
          page.file = page.selectFile(fileChooser.getSelectedFile());
        }
      }
      else {
        page.file = page.selectFile(fileChooser.getSelectedFile());
      }

      if ((page.file != null) && (page.isReconfigurable())) {
        fileChooser.setFileInfo(((CommissionSession)page.getController()).getFileInfo(page.file));
        if (f == 0) {
          return;
        }
      }

      fileChooser.setFileInfo(((CommissionSession)page.getController()).createFileInfo(page.file, page));
    }
  }
}
