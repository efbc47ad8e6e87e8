/*
 * Key listener that the dialog installs on itself and on every child component. When F1 is
 * released, it fetches the help service from the runtime singleton and stores it on the dialog. It
 * then shows help for the text the dialog's translator returns for helpKey, with no owner
 * component.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HelpKeyListener
  extends KeyAdapter
{
  final LogSaveDialog dialog;
  /**
   * Translation key rather than a topic: its translated text is what reaches showHelp.
   */
  private static final String helpKey;
  
  static
  {
    helpKey = decode("");
  }
  
  // Reverses the XOR obfuscation of the string literal
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 71;
        break;
      case 1: 
        key = 90;
        break;
      case 2: 
        key = 78;
        break;
      case 3: 
        key = 53;
        break;
      default: 
        key = 51;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
  
  HelpKeyListener(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void keyReleased(KeyEvent e)
  {
    // 112 is KeyEvent.VK_F1, and the check runs on key release, not on key press.
    if (e.getKeyCode() == 112)
    {
      this.dialog.helpService = ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class));
      this.dialog.helpService.showHelp(this.dialog.translator.getString(helpKey));
    }
  }
}
