/*
 * Reports cancel progress each time the timer that CancelThread creates fires. Each tick sends the
 * progress listener a text from the controller's bundle under a fixed key, with the value 5 and
 * the controller's localisation setting.
 */
package com.nokia.em.bts.common.directaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelTimerListener implements ActionListener
{
  final CancelThread owner;

  /** Encoded text, decoded when the class is loaded. */
  private static final String TEXT = decode("");
  
  
  CancelTimerListener(final CancelThread owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e)
  {
    
    owner.listener.taskUpdated(TelnetAndFtpAccessController.getBundle6(owner.owner).getString(TEXT), 5,
                          owner.owner.isLocalisationRequired());
  }

  /**
   * XORs each character with one of five keys chosen by its index modulo 5. Index 0 uses 103 and
   * index 6 uses 51, because 6 modulo 5 is 1.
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
        key = 103;
        break;
      case 1:
        key = 51;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 5;
        break;
      default:
        key = 50;
        break;
      }

      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars).intern();
  }
}
