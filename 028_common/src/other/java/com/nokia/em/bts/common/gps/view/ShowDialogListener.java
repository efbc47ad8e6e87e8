/*
 * Acts only when the report is neither busy nor locked: it clears a factory flag, switches the
 * report's mode to false and marks the report cancelled; otherwise it ignores the event. The flag
 * key is rebuilt once, when the class loads.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener
  implements ActionListener
{
  private static final String FLAG_KEY = decode("");

  private final FileAutoConfReport report;

  ShowDialogListener(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    if ((!this.report.isBusy()) && (!this.report.isLocked()))
    {
      FactoryFlags.setFlag(FLAG_KEY, null, false);
      this.report.setMode(false);
      this.report.cancelled = true;
    }
  }

  // Restores a string constant that is stored in scrambled form
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      // Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0,
      // 5 and 10 share a key; applying the same XOR twice gives back the input.
      switch (i % 5)
      {
      case 0: 
        j = 1;
        break;
      case 1: 
        j = 121;
        break;
      case 2: 
        j = 92;
        break;
      case 3: 
        j = 57;
        break;
      default: 
        j = 97;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    // intern returns the canonical String instance, so equal decoded keys share one object.
    return new String(arrayOfChar).intern();
  }
}
