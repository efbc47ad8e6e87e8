/*
 * Button action that resets the progress view. It shows the text from the view's second progress
 * text lookup for TEXT_KEY, then sets the current progress value to zero.
 */
package com.nokia.em.bts.common.test.loop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoopTestView$3
  implements ActionListener
{
  final LoopTestView view;
  private static final String TEXT_KEY = dec("");

  LoopTestView$3(LoopTestView view)
  {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e)
  {
    LoopTestView.getProgressView(this.view).setProgressText(LoopTestView.getSecondProgressText(this.view, TEXT_KEY));

    LoopTestView.getProgressView(this.view).setCurrentValue(0);
  }

  // Decodes an obfuscated string constant
  private static final String dec(String str)
  {
    char[] p = str.toCharArray();
    int i = 0;
    do {
      int key;
      // Indices with the same remainder mod 5 share a key, so index 8 is XORed like index 3.
      switch (i % 5) {
        case 0: key = 71; break;
        case 1: key = 66; break;
        case 2: key = 62; break;
        case 3: key = 39; break;
        default: key = 15; break;
      }
      p[i] = (char)(p[i] ^ key);
      i++;
    } while (i < p.length);
    return new String(p).intern();
  }
}
