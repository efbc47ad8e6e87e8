/*
 * Runnable that opens an error dialog with the stored title and message, and with leading text
 * that the view looks up under TEXT_KEY.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class LoopTestView$11
  implements Runnable
{
  final String message;
  final String title;
  final LoopTestView view;
  private static final String TEXT_KEY = dec("");

  LoopTestView$11(LoopTestView view, String title, String message)
  {
    this.view = view;
    this.title = title;
    this.message = message;
  }

  public void run()
  {
    StaticDialogs.getErrorDialog(LoopTestView.getErrorDialogText(this.view, TEXT_KEY), this.title, this.message, null);
  }

  // Decodes an obfuscated string constant
  private static final String dec(String str)
  {
    char[] p = str.toCharArray();
    int i = 0;
    do {
      int key;
      // The key repeats with period five, so characters 0, 5 and 10 share one key; XOR with the
      // same key restores the input.
      switch (i % 5) {
        case 0: key = 22; break;
        case 1: key = 115; break;
        case 2: key = 53; break;
        case 3: key = 94; break;
        default: key = 22; break;
      }
      p[i] = (char)(p[i] ^ key);
      i++;
    } while (i < p.length);
    return new String(p).intern();
  }
}
