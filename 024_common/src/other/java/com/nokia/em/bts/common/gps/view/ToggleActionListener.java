/*
 * Flips the view's expanded flag on each action, renames the toggle button to one of two fixed
 * names chosen by the new state, then lays out the view again.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener
{
  final GpsView view;

  ToggleActionListener(GpsView view)
  {
    this.view = view;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    // The flag is flipped first, so both the name chosen below and the layout see the new state.
    view.expanded = (!view.expanded);
    // The name follows the new state: entry 0 once expanded is true, entry 1 once it is false.
    view.toggleButton.setName(view.expanded ? strings[0] : strings[1]);
    // Called last so the layout is rebuilt after both the flag and the button name have changed.
    view.updateLayout();
  }

  private static final String[] strings;

  /**
   * Fills both names once at class load: each character is XORed with one of five key characters
   * picked by its index modulo 5, and the result is interned.
   */
  static
  {
    strings = new String[2];

    String decrypted = "";
    char[] chars = decrypted.toCharArray();

    for (int charCount = 0; charCount < chars.length; charCount++)
    {
      switch (charCount % 5)
      {
        case 0:
          chars[charCount] = ((char) (chars[charCount] ^ '\036'));
          break;
        case 1:
          chars[charCount] = ((char) (chars[charCount] ^ 's'));
          break;
        case 2:
          chars[charCount] = ((char) (chars[charCount] ^ '6'));
          break;
        case 3:
          chars[charCount] = ((char) (chars[charCount] ^ 'R'));
          break;
        default:
          chars[charCount] = ((char) (chars[charCount] ^ 'X'));
      }
    }
    decrypted = new String(chars).intern();
    strings[0] = decrypted;

    // The second name goes through the same five-key cycle as the first, starting again at key 0.
    decrypted = "";
    chars = decrypted.toCharArray();

    for (int charCount = 0; charCount < chars.length; charCount++)
    {
      switch (charCount % 5)
      {
        case 0:
          chars[charCount] = ((char) (chars[charCount] ^ '\036'));
          break;
        case 1:
          chars[charCount] = ((char) (chars[charCount] ^ 's'));
          break;
        case 2:
          chars[charCount] = ((char) (chars[charCount] ^ '6'));
          break;
        case 3:
          chars[charCount] = ((char) (chars[charCount] ^ 'R'));
          break;
        default:
          chars[charCount] = ((char) (chars[charCount] ^ 'X'));
      }
    }
    decrypted = new String(chars).intern();
    strings[1] = decrypted;
  }
}
