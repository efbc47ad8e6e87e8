/*
 * Handles a disconnect button press by passing a fixed string to FactoryMode.report and calling
 * changeConnection with true. Unlike the connect listener, it leaves connectRequested untouched,
 * so no start or update follows the disconnect.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectActionListener implements ActionListener
{
  final GpsView view;

  DisconnectActionListener(GpsView view)
  {
    this.view = view;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    // Ignores the press while the view is busy or running, so a disconnect cannot overlap a
    // connection change or a running task.
    if (!view.isBusy() && !view.isRunning())
    {
      FactoryMode.report(strings, null, false);
      view.changeConnection(true);
    }
  }

  private static final String strings;

  /**
   * Builds the constant once at class load: each character is XORed with a key character picked by
   * its index modulo 5, cycling through five keys, and the result is interned.
   */
  static
  {
    String decrypted = "";
    char[] chars = decrypted.toCharArray();

    for (int charCount = 0; charCount < chars.length; charCount++)
    {
      switch (charCount % 5)
      {
        case 0:
          chars[charCount] = ((char) (chars[charCount] ^ '0'));
          break;
        case 1:
          chars[charCount] = ((char) (chars[charCount] ^ 'L'));
          break;
        case 2:
          chars[charCount] = ((char) (chars[charCount] ^ '#'));
          break;
        case 3:
          chars[charCount] = ((char) (chars[charCount] ^ 'X'));
          break;
        default:
          chars[charCount] = ((char) (chars[charCount] ^ 'k'));
      }
    }
    decrypted = new String(chars).intern();
    strings = decrypted;
  }
}
