/*
 * Menu button that stores a class name and, in its popup listener callbacks, writes boolean client
 * properties for the popup being opened, closed or cancelled, then repaints. createMenu swaps in
 * an aligning popup, and popupMenuWillBecomeVisible depends on that swap because it casts the
 * popup to AlignablePopupMenu to ask whether it opened above the button.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.event.PopupMenuEvent;

import com.nokia.widgets.AlignablePopupMenu;
import com.nokia.widgets.buttons.MenuButton;

public class ClassNameMenuButton extends MenuButton
{
  private String className;
  private static final String DEFAULT_NAME = "";
  /**
   * Used by index in the listeners: 0 and 1 on cancel, 2 and 3 on close, 4 to 7 on open.
   */
  private static final String[] popupPropertyKeys = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      // The key cycles through five values by character position.
      switch (index % 5) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 66;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public ClassNameMenuButton()
  {
    this("");
  }

  public ClassNameMenuButton(String ti) {
    super(ti);
    this.className = "";
  }

  /**
   * Title and class name are joined with no separator between them.
   */
  public ClassNameMenuButton(String title, String className) {
    super(title + className);
    this.className = className;
  }

  public String getClassName() {
    return this.className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getDefaultName() {
    return DEFAULT_NAME;
  }

  @Override
  protected void createMenu()
  {
    super.createMenu();
    AlignablePopupMenu menu = new AlignablePopupMenu();
    menu.setAlignWithInvoker(true);
    // Replaces the popup built by the superclass before installMenu runs, so the installed popup
    // is the aligning one.
    this.popupMenu = menu;
    installMenu();
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
    // Opening above sets 7 true and 6 false; with bypassFlag nonzero it also sets 4 false and 5
    // true, the same pair written when opening below.
    if (((AlignablePopupMenu)this.popupMenu).isShownAbove()) {
      super.putClientProperty(popupPropertyKeys[7], Boolean.valueOf(true));
      super.putClientProperty(popupPropertyKeys[6], Boolean.valueOf(false));
      if (NodeMatcher.bypassFlag != 0) {
        super.putClientProperty(popupPropertyKeys[4], Boolean.valueOf(false));
        super.putClientProperty(popupPropertyKeys[5], Boolean.valueOf(true));
      }
    } else {
      super.putClientProperty(popupPropertyKeys[4], Boolean.valueOf(false));
      super.putClientProperty(popupPropertyKeys[5], Boolean.valueOf(true));
    }

    repaint();
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
  {
    super.putClientProperty(popupPropertyKeys[2], Boolean.valueOf(false));
    super.putClientProperty(popupPropertyKeys[3], Boolean.valueOf(false));
    repaint();
  }

  public void popupMenuCanceled(PopupMenuEvent arg0)
  {
    super.putClientProperty(popupPropertyKeys[0], Boolean.valueOf(false));
    super.putClientProperty(popupPropertyKeys[1], Boolean.valueOf(false));
    repaint();
  }
}
