/*
 * Handles a connect button press by passing a fixed string to FactoryMode.report, calling
 * changeConnection with false and setting connectRequested. ConnectionStateThread reads that flag
 * after a disconnect and clears it.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectActionListener implements ActionListener
{
  final GpsView view;

  ConnectActionListener(GpsView view)
  {
    this.view = view;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    // Presses while the view is busy or running are ignored, so no second connection change starts
    // on top of one in progress.
    if (!view.isBusy() && !view.isRunning())
    {
      FactoryMode.report(strings, null, false);
      view.changeConnection(false);
      // Set only after changeConnection returns, so a disconnect still in progress can see it and
      // then start or update the view.
      view.connectRequested = true;
    }
  }

  private static final String strings;

  /**
   * Builds the constant once at class load: each character is XORed with one of five key
   * characters chosen by its index modulo 5, and the result is interned.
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
          chars[charCount] = ((char) (chars[charCount] ^ 'm'));
          break;
        case 1:
          chars[charCount] = ((char) (chars[charCount] ^ '2'));
          break;
        case 2:
          chars[charCount] = ((char) (chars[charCount] ^ 'B'));
          break;
        case 3:
          chars[charCount] = ((char) (chars[charCount] ^ 'e'));
          break;
        default:
          chars[charCount] = ((char) (chars[charCount] ^ '\001'));
      }
    }
    decrypted = new String(chars).intern();
    strings = decrypted;
  }
}
