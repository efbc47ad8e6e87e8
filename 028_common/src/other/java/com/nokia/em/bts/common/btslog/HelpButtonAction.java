/*
 * Action for the footer help button. Each click fetches the help service from the runtime
 * singleton, stores it in the dialog's shared helpService field and asks it to show helpTopic with
 * the dialog as owner.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpButtonAction
  extends AbstractAction
{
  final LogSaveDialog dialog;
  /**
   * Passed to showHelp as it stands, with no translation step; it is built once, when the class
   * loads.
   */
  private static final String helpTopic;
  
  static
  {
    helpTopic = decode("");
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
        key = 31;
        break;
      case 1: 
        key = 23;
        break;
      case 2: 
        key = 27;
        break;
      case 3: 
        key = 68;
        break;
      default: 
        key = 100;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
  
  HelpButtonAction(LogSaveDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // The service is looked up again on every click, and the result overwrites whatever the dialog
    // held before.
    this.dialog.helpService = ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class));
    this.dialog.helpService.showHelp(this.dialog, helpTopic);
  }
}
