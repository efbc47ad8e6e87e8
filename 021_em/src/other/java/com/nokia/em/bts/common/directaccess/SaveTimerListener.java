/*
 * Reports save progress each time the timer that SaveThread creates fires. Each tick passes the
 * listener a bundle text looked up by a fixed key, the value 5 and the controller's localisation
 * setting.
 */
package com.nokia.em.bts.common.directaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTimerListener implements ActionListener
{
  final SaveThread owner;

  /** Encoded text, decoded when the class is loaded. */
  private static final String TEXT = decode("");
  
  SaveTimerListener(final SaveThread owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void actionPerformed(final ActionEvent e)
  {
    owner.listener.taskUpdated(TelnetAndFtpAccessController.getBundle6(owner.owner).getString(TEXT), 5, owner.owner.isLocalisationRequired());
  }

  /**
   * Uses the same position-keyed XOR as CancelTimerListener, with its own five keys. Index 2 uses
   * 60, and index 7 wraps to 60 again because 7 modulo 5 is 2.
   */
  private static String decode(final String encoded)
  {
    final char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      final int key;

      switch (i % 5)
      {
      case 0:
        key = 46;
        break;
      case 1:
        key = 87;
        break;
      case 2:
        key = 60;
        break;
      case 3:
        key = 6;
        break;
      default:
        key = 113;
        break;
      }

      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars).intern();
  }
}
