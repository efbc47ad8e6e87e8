/*
 * Applies the same busy and locked guard and flag reset as ShowDialogListener, but passes true to
 * setMode and leaves the report's cancelled field untouched. Its flag key is rebuilt once, when
 * the class loads, with its own five-key cycle.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.factory.FactoryFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowOtherDialogListener
  implements ActionListener
{
  private static final String FLAG_KEY = decode("");

  private final FileAutoConfReport report;

  ShowOtherDialogListener(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    if ((!this.report.isBusy()) && (!this.report.isLocked()))
    {
      FactoryFlags.setFlag(FLAG_KEY, null, false);
      this.report.setMode(true);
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
      // The index modulo 5 picks the key, so the same five keys repeat along the string.
      switch (i % 5)
      {
      case 0: 
        j = 93;
        break;
      case 1: 
        j = 77;
        break;
      case 2: 
        j = 33;
        break;
      case 3: 
        j = 10;
        break;
      default: 
        j = 94;
      }
      // XOR is its own inverse, so one pass restores each character.
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
}
